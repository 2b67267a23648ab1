/*
 * Base activity that reports every resume and pause to MobclickAgent analytics. It also offers a
 * long-toast helper that quietly ignores null messages.
 */
package com.belralia.filelock;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

public class BaseActivity
  extends Activity
{
  protected final void showToast(String message)
  {
    if (message != null) {
      Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
  }
  
  protected void onResume()
  {
    super.onResume();
    MobclickAgent.onResume(this);
  }
  
  protected void onPause()
  {
    super.onPause();
    MobclickAgent.onPause(this);
  }
}
