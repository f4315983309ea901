package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** Starts the server stand-in and the SDK as a host does, for the tests. */
final class TestSdk {

    static StubServer start() throws IOException {
        // Events left by an earlier test go to that test's server, and the flush marker starts over.
        ConfigUtils.eventSink.flush();
        StubServer server = new StubServer();
        AdSdkParams params = new AdSdkParams();
        params.appId = "app-1";
        params.platformId = "platform-1";
        params.channelName = "channel-1";
        params.serverDomain = server.url();
        params.debug = true;
        params.oaidProvider = () -> "oaid-1";
        params.launchActivity = BaseActivity.class;
        // Each test has a new application: the SDK's statics start over with it.
        RequestQueueHolder.instance = null;
        GlobalConfigManager.globalConfig = null;
        AdSdk.init(RuntimeEnvironment.getApplication(), params);
        return server;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
