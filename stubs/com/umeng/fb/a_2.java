package com.umeng.fb;

/**
 * Stand-in for the feedback SDK's choice of how replies are announced.
 */
public enum a_2 {
    AlertDialog
}
