/*
 * check points the update URL at an XML served by the server, builds AppActivity, and waits until
 * the HTTP client has no running calls. It then drains the main looper and returns the activity
 * started, if any. A higher version of the same game starts UpdateActivity with the VersionConfig.
 * The same version, an XML without an update element, or no URL at all starts nothing. A forced
 * update of another game starts even when that game is installed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xm.hb.AppActivity;
import com.xm.hb.data.VersionConfig;
import com.xm.hb.def.AppConfigDef;
import com.xm.hb.view.UpdateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** The game's update check, as AppActivity starts it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * Each test gets its own server, stopped in stop.
     */
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = new StubServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Starts AppActivity with the XML at path ("" for no URL); the activity it started, or null. */
    private Intent check(String path) throws Exception {
        // An empty string means no URL. noUpdateElementOrNoUrlStartsNothing shows that no request
        // is then made.
        AppConfigDef.forceConfigUrl = path.isEmpty() ? "" : server.url() + path;
        // Resets the singletons so each check runs the startup path again.
        UpdateManager.instance = null;
        AppActivity.instance = null;
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The HTTP call finishing is not enough. Its result is posted to the main thread, which
        // the following idle runs.
        TestSdk.waitFor(() -> HttpUtils.client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Reading the next started activity also consumes it.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void sameGameUpdatesOnlyToAHigherVersion() throws Exception {
        Intent intent = check("/hb/XmVersion1.xml");
        assertEquals(UpdateActivity.class.getName(), intent.getComponent().getClassName());
        // The parsed config travels as a Serializable extra.
        VersionConfig config = (VersionConfig) intent.getSerializableExtra(UpdateManager.versionConfigKey);
        assertEquals("1", config.getGameid());
        assertEquals(2, config.getVersionCode());
        // UpdateActivity, built from that intent, shows the new version code as the first child of
        // its content.
        ViewGroup content = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get().findViewById(android.R.id.content);
        assertEquals("New version: 2", ((TextView) content.getChildAt(0)).getText().toString());

        assertNull(check("/hb/same.xml"));
    }

    @Test
    public void otherGameUpdatesWhenForcedEvenIfInstalled() throws Exception {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.xm.other";
        // Registers the other game as installed; the forced update still starts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);
        assertNotNull(check("/hb/force.xml"));
    }

    @Test
    public void noUpdateElementOrNoUrlStartsNothing() throws Exception {
        assertNull(check("/hb/none.xml"));
        // The GET count stays at 1 because the empty URL made no request.
        assertEquals(1, server.gets.size());
        assertNull(check(""));
        assertEquals(1, server.gets.size());
    }
}
