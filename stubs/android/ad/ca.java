package android.ad;

/**
 * Stand-in for the ad SDK's count that the title-bar ad entry shows: no ads here.
 */
public final class ca {
    public static int a() {
        return 0;
    }
}
