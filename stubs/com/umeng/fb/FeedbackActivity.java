/*
 * Builds a text box and send button in code; sending trims the text, rejects blank input, appends
 * it as one UTF-8 line, then clears the box.
 */
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.FileOutputStream;

/**
 * Stand-in for the feedback SDK's screen. There is no feedback server here: what the user sends
 * is kept on the device, appended to the app's file feedback.txt.
 */
public class FeedbackActivity extends Activity implements View.OnClickListener {
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(this);
        input.setHint("请写下您的意见或建议");
        input.setGravity(Gravity.TOP);
        input.setMinLines(5);
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(this);
        layout.addView(input);
        layout.addView(send);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        String text = input.getText().toString().trim();
        if (text.length() == 0) {
            Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            FileOutputStream out = openFileOutput("feedback.txt", MODE_APPEND);
            out.write((text + "\n").getBytes("UTF-8"));
            out.close();
            input.setText(null);
            Toast.makeText(this, "反馈已保存在本机（这里没有反馈服务器）", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(this, "保存反馈失败", Toast.LENGTH_SHORT).show();
        }
    }
}
