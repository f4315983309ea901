package unnamed;

import android.app.Activity;

/**
 * The SDK's base Activity.
 */
public class BaseActivity extends Activity {
}
