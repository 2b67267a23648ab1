package com.umeng.fb;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the feedback SDK's entry point, which no registry serves.
 */
public class b_2 {
    /**
     * Would announce replies from the feedback server; there is none here, so nothing to announce.
     */
    public static void a(Activity activity, a_2 style) {
    }

    /**
     * Opens the feedback screen.
     */
    public static void a(Activity activity) {
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }
}
