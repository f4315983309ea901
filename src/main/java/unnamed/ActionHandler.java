/*
 * An abstract handler that receives a Context and a JSON string and returns a boolean.
 */
package unnamed;

import android.content.Context;

public abstract class ActionHandler {
    public abstract boolean handleAction(Context context, String json);
}
