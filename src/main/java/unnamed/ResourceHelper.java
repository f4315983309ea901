package unnamed;

import android.content.Context;

/**
 * Keeps the context and resource name for resource look-ups.
 */
public final class ResourceHelper {
    public static Context context;
    public static String resName;

    public static void init(Context ctx, String name) {
        context = ctx;
        resName = name;
    }
}
