package unnamed;

import android.content.Context;

/**
 * Base of the bid request clients: keeps the context they were made with.
 */
public abstract class BaseBiddingClient {
    protected final Context context;

    protected BaseBiddingClient(Context context) {
        this.context = context;
    }

    public abstract String getTag();
}
