package android.ad;

import android.app.Activity;
import android.app.Dialog;

/**
 * Stand-in for the ad SDK's manager, as far as its exit dialogs use it. There is no ad server:
 * impressions and clicks go nowhere, and no ad image comes.
 */
final class AdManager {
    AdListener adListener;
    Dialog exitDialog;
    ImageLoader imageLoader = new ImageLoader();
    boolean singleImageLoaded;
    boolean firstImageLoaded;
    boolean secondImageLoaded;
    boolean thirdImageLoaded;
    /**
     * Set by reportExit: the activity that the next dismissal of the exit dialog closes.
     */
    private static Activity exitingActivity;

    void trackImpression(int adId) {
    }

    void handleAdClick(AdInfo adInfo) {
    }

    void closeAd() {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }

    /**
     * Runs on every dismissal of the exit dialog: after reportExit it closes the app, else the
     * dialog alone closes.
     */
    void exitAppOrDismissDialog() {
        if (exitingActivity != null) {
            exitingActivity.finish();
            exitingActivity = null;
        }
    }

    static void reportExit(Activity activity) {
        exitingActivity = activity;
    }

    /**
     * The text that the exit dialog toasts first: none here.
     */
    String getExitMessage() {
        return null;
    }
}
