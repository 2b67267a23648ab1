package android.ad;

import android.util.Log;

/**
 * Stand-in for the ad SDK's logger.
 */
final class Logger {
    static void logError(String message) {
        Log.e("android.ad", String.valueOf(message));
    }
}
