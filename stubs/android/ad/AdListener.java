package android.ad;

/**
 * Stand-in for the ad SDK's listener type; nothing sets one here.
 */
interface AdListener {
}
