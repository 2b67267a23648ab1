package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's MobclickAgent, which no registry serves. There is no analytics
 * here: both calls do nothing.
 */
public class MobclickAgent {
    /**
     * Unlike the real analytics agent, which records session starts and ends with these calls,
     * this stub records nothing.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
