package android.ad.appoffer;

import android.app.Activity;

/**
 * Stand-in for the ad SDK's error-report screen, the activity that ReportErrorTask reports for.
 */
public class ReportActivity extends Activity {
}
