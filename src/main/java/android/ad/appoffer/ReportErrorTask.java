/*
 * Sends an error report made of a type code and a message over HTTP on a background thread. When
 * the request finishes, it shows a short toast on the UI thread saying whether the report went
 * through.
 */
package android.ad.appoffer;

import android.ad.HttpHelper;
import android.os.AsyncTask;
import android.widget.Toast;

import java.net.URLEncoder;

final class ReportErrorTask extends AsyncTask
{
    final ReportActivity activity;
    int type;
    String message;

    protected final Object doInBackground(Object[] params)
    {
        // The message is URL-encoded with the platform default charset. Success means only that
        // HttpHelper.get returned a non-null response.
        return Boolean.valueOf(HttpHelper.get(this.activity.getApplicationContext(), "http://client.report.example/json/push_report_error.jsp?type=" + this.type + "&message=" + URLEncoder.encode(this.message)) != null);
    }

    protected final void onPostExecute(Object result)
    {
        super.onPostExecute(result);
        // doInBackground always returns a Boolean, so this cast cannot fail.
        if (((Boolean)result).booleanValue())
        {
            Toast.makeText(this.activity, "感谢您的反馈,我们会尽快处理.", Toast.LENGTH_SHORT).show();
        }
        else
        {
            Toast.makeText(this.activity, "提交反馈失败，请稍后重试。", Toast.LENGTH_SHORT).show();
        }
    }

    public ReportErrorTask(ReportActivity activity, int type, String message)
    {
        this.activity = activity;
        this.type = type;
        this.message = message;
    }
}
