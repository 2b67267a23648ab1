package android.ad;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the ad SDK's entry point, which no registry serves. There are no ads here; Back at
 * the main list asks with the SDK's exit dialog.
 */
public final class m {
    private static m instance;

    /**
     * The one instance.
     */
    public static m a(Context context) {
        if (instance == null) {
            instance = new m();
        }
        return instance;
    }

    /**
     * Whether the title-bar ad entry shows: no ads here.
     */
    public boolean b() {
        return false;
    }

    /**
     * Whether Back at the main list shows the exit dialog.
     */
    public boolean i() {
        return true;
    }

    /**
     * Shows the exit dialog, with an ad that has no image.
     */
    public void a(Activity activity) {
        activity.runOnUiThread(new SingleImageExitDialog(new AdManager(), activity, null, new AdInfo()));
    }

    /**
     * Would open the ad list; no ads here.
     */
    public static void b(Activity activity) {
    }
}
