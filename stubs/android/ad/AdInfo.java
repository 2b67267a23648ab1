package android.ad;

/**
 * Stand-in for the ad SDK's ad: no ad server here, so an ad has no image.
 */
final class AdInfo {
    int adId;
    String imageUrl;
    boolean clickable;
}
