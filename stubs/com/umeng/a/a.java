package com.umeng.a;

import android.content.Context;

/**
 * Stand-in for a class of the analytics SDK, which no registry serves. Nothing to do here.
 */
public class a {
    public static void c(Context context) {
    }
}
