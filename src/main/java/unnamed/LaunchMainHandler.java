/*
 * Handles a JSON action whose "type" is exactly "launch_main" by starting the SDK's configured
 * launch activity. It returns true whenever the type matches, even if no SDK instance or launch
 * activity is available. It returns false for any other type, an empty type or JSON that fails to
 * parse.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONObject;

public class LaunchMainHandler extends ActionHandler {
    @Override
    public boolean handleAction(Context context, String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            String type = jsonObj.optString("type");
            if (TextUtils.isEmpty(type) || !type.equals("launch_main")) {
                return false;
            }
            if (AdSdk.getInstance() != null && AdSdk.getInstance().getLaunchActivity() != null) {
                Intent intent = new Intent(context, AdSdk.getInstance().getLaunchActivity());
                // NEW_TASK lets startActivity work when the given context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
