package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.xm.hb.AppActivity;
import com.xm.hb.def.AppConfigDef;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * The example: plays the host app. Starts the server stand-in, calls AdSdk.init with params
 * pointing at it, runs each job once and prints what came back. Run: mvn -B test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        StubServer server = new StubServer();
        Application app = RuntimeEnvironment.getApplication();
        AdSdkParams params = new AdSdkParams();
        params.appId = "example-app";
        params.platformId = "example-platform";
        params.channelName = "example-channel";
        params.serverDomain = server.url();
        params.debug = true;
        params.oaidProvider = () -> "example-oaid";
        params.launchActivity = BaseActivity.class;
        AdSdk.init(app, params);

        AntiAddictionManager antiAddiction = AntiAddictionManager.getInstance();
        antiAddiction.saveLoginInfo("player", "token-1", "device-1", 3, false);
        antiAddiction.startTourist();
        System.out.println("anti-addiction: login=" + antiAddiction.islogin() + " adult=" + antiAddiction.isAdult()
                + " minorLimit=" + antiAddiction.getMinorLimit() + " touristTimes=" + antiAddiction.getTouristTimes());

        boolean launched = new LaunchMainHandler().handleAction(app, "{\"type\":\"launch_main\"}");
        System.out.println("launch_main: " + launched + " -> " + shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        AppAdapter adapter = AdSdk.appAdapter;
        TestSdk.waitFor(() -> adapter.getFilterEvents() != null);
        System.out.println("adapter: appId=" + adapter.getAppId() + " platformId=" + adapter.getPlatformId()
                + " channel=" + adapter.getChannelName() + " filterEvents=" + adapter.getFilterEvents()
                + " versionCode=" + adapter.getAppVersionCode() + " network=" + adapter.isNetworkAvailable());
        adapter.trackEvent("example_event", new JSONObject().put("from", "example"));
        new ReportTask("example report").run();
        TestSdk.waitFor(() -> !server.posted("/event_service/api/track").isEmpty());
        System.out.println("events posted: " + server.posted("/event_service/api/track"));

        AppConfigDef.forceConfigUrl = server.url() + "/hb/XmVersion1.xml";
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        TestSdk.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        System.out.println("update: versionCode " + UpdateManager.getInstance().versionConfig.getVersionCode()
                + " -> " + shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        // jobs of the later issues go here

        server.stop();
    }
}
