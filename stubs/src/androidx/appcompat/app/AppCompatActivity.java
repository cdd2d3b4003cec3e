// Stand-in for androidx.appcompat's AppCompatActivity, which is not served as a usable jar here: the app
// calls only Activity's own members on it.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * Extends Activity directly; androidx's extends FragmentActivity.
 */
public class AppCompatActivity extends Activity {
}
