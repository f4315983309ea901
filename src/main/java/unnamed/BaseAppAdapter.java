/*
 * Keeps the Application passed to attachApplication so that subclasses can use it.
 */
package unnamed;

import android.app.Application;

public abstract class BaseAppAdapter {
    public Application application;

    public void attachApplication(Application application) {
        this.application = application;
    }
}
