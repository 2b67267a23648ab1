package android.ad;

import android.content.Context;

/**
 * Stand-in for the ad SDK's HTTP helper. Its only caller reports to the ad maker's server, which
 * is not here: no answer comes, as from a server that can't be reached.
 */
public final class HttpHelper {
    public static String get(Context context, String url) {
        return null;
    }
}
