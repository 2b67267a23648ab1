/*
 * Callback interface with one no-argument method, onDone, for signalling completion.
 */
package android.ad.appoffer;

public interface OnDoneListener {
	
	void onDone();

}
