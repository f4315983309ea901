/*
 * Drives every SDK feature in turn, in one application against one StubServer, and prints what
 * each returns. Init comes first because every later step reads the params it was given. Steps
 * that answer asynchronously are followed by a TestSdk.waitFor on their visible effect before
 * printing. Several steps reuse helpers and settings from the other tests: the bid helper from
 * GdtBiddingClientTest, SigmobAds.settings, and the update XML also used by UpdateCheckTest.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xm.hb.AppActivity;
import com.xm.hb.def.AppConfigDef;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sigmob.stub.SigmobAds;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import server.StubServer;

/**
 * The example: plays the host app. Starts the server stand-in, calls AdSdk.init with params
 * pointing at it, runs each part once and prints what came back. Run: mvn -B test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        // The server is made directly rather than through TestSdk.start, so the SDK statics are
        // whatever this fresh test begins with.
        StubServer server = new StubServer();
        Application app = RuntimeEnvironment.getApplication();
        AdSdkParams params = new AdSdkParams();
        params.appId = "example-app";
        params.platformId = "example-platform";
        params.channelName = "example-channel";
        params.serverDomain = server.url();
        params.debug = true;
        params.oaidProvider = () -> "example-oaid";
        // This is the activity that launch_main starts, as printed below.
        params.launchActivity = BaseActivity.class;
        AdSdk.init(app, params);

        AntiAddictionManager antiAddiction = AntiAddictionManager.getInstance();
        // The arguments are the user name, token, device, minor limit 3 and adult false.
        antiAddiction.saveLoginInfo("player", "token-1", "device-1", 3, false);
        antiAddiction.startTourist();
        System.out.println("anti-addiction: login=" + antiAddiction.islogin() + " adult=" + antiAddiction.isAdult()
                + " minorLimit=" + antiAddiction.getMinorLimit() + " touristTimes=" + antiAddiction.getTouristTimes());

        // The action JSON with type launch_main makes handleAction return true and start an
        // activity.
        boolean launched = new LaunchMainHandler().handleAction(app, "{\"type\":\"launch_main\"}");
        System.out.println("launch_main: " + launched + " -> " + shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        AppAdapter adapter = AdSdk.appAdapter;
        // The filter events arrive asynchronously after init, so the test waits before printing
        // them.
        TestSdk.waitFor(() -> adapter.getFilterEvents() != null);
        System.out.println("adapter: appId=" + adapter.getAppId() + " platformId=" + adapter.getPlatformId()
                + " channel=" + adapter.getChannelName() + " filterEvents=" + adapter.getFilterEvents()
                + " versionCode=" + adapter.getAppVersionCode() + " network=" + adapter.isNetworkAvailable());
        adapter.trackEvent("example_event", new JSONObject().put("from", "example"));
        // The report task runs on this thread. Its text is then awaited in the bodies posted to
        // the track endpoint.
        new ReportTask("example report").run();
        TestSdk.waitFor(() -> server.posted("/event_service/api/track").toString().contains("example report"));
        System.out.println("events posted: " + server.posted("/event_service/api/track"));

        // The server answers bids for this position id with price 8.8.
        server.bidding.prices.put("example-pos", "8.8");
        System.out.println("bid: " + GdtBiddingClientTest.bid("example-pos"));
        // The test does not wait for this callback; it prints whenever the answer comes.
        BlackBoxManager.requestBlackBox(blackBox -> System.out.println("blackBox: " + blackBox));
        // The placement fills, with 12.5 as the second setting, after a 100 ms delay.
        SigmobAds.settings.put("example-placement", new SigmobAds.Setting(true, 12.5, 100));
        String[] adResult = new String[1];
        // One position with a 3000 ms timeout and a single Sigmob reward-video item at priority 1,
        // weight 10.
        AdLoadManager ads = new AdLoadManager(new PositionConfigBean("example-position", 3000,
                new PositionConfigBean.PositionConfigItem("Sigmob", "example-placement", SigmobLoader.AD_TYPE_REWARD_VIDEO, 1, 10)),
                new AdLoadListener() {
                    public void onAdLoaded() {
                        adResult[0] = "loaded";
                    }

                    public void onAdFailed(String message) {
                        adResult[0] = "failed " + message;
                    }
                });
        ads.load();
        TestSdk.waitFor(() -> adResult[0] != null);
        // The first layer's filled ad is the one the listener reported as loaded.
        AdLoader ad = ads.getFirstLayer().findFilledAd(true);
        System.out.println("ad position: " + adResult[0] + " -> " + ad.getSource().getName() + " " + ad.getAdId() + " ecpm=" + ad.getEcpm());
        // A built and resumed activity gives the native views a real window to attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(content);
        NativeAdData<Object> nativeAd = new NativeAdData<>();
        nativeAd.title = "Example ad";
        nativeAd.description = "A big-image native ad";
        // The icon and the main image both load the same image from the server.
        nativeAd.iconUrl = nativeAd.imageUrl = server.url() + "/images/placeholder.png";
        NativeAdBigImageView bigImage = new NativeAdBigImageView(activity, content);
        bigImage.setNativeDate(nativeAd);
        NativeAdMarqueeView marqueeAd = new NativeAdMarqueeView(activity, content);
        // Both images load asynchronously, so both drawables are awaited before the bitmap is
        // read.
        TestSdk.waitFor(() -> bigImage.getIconImage().getDrawable() != null && bigImage.getMainImage().getDrawable() != null);
        Bitmap icon = ((BitmapDrawable) bigImage.getIconImage().getDrawable()).getBitmap();
        TextView marquee = marqueeAd.marqueeView;
        System.out.println("big image: title=" + bigImage.getTitleText().getText() + " description="
                + bigImage.getDescriptionText().getText() + " icon=" + icon.getWidth() + "x" + icon.getHeight()
                + " #" + Integer.toHexString(icon.getPixel(0, 0)) + " style=" + bigImage.getStyleType());
        System.out.println("marquee: background=#" + Integer.toHexString(((ColorDrawable) marquee.getBackground()).getColor())
                + " text=#" + Integer.toHexString(marquee.getCurrentTextColor()));
        // Setting the service time to now keeps the heartbeat from being skipped, since
        // BehaviorTest shows it is dropped when more than a day behind.
        ServiceLocator.register(ServiceTimeInfo.class, System::currentTimeMillis);
        new HeartbeatBehaviorReporter().report(count -> System.out.println("heartbeat count: " + count));
        PredictAttributeManager.getInstance().uploadPredict();
        TestSdk.waitFor(() -> MmkvHelper.getMmkv("USER").decodeBool("KEY_UPLOAD_PREDICT", false));
        System.out.println("predict uploaded: " + server.posted("/user_service/api/attribute"));
        // Forces AppActivity to fetch this XML. UpdateCheckTest shows that it leads to
        // UpdateActivity being started.
        AppConfigDef.forceConfigUrl = server.url() + "/hb/XmVersion1.xml";
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        TestSdk.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        System.out.println("update: versionCode " + UpdateManager.getInstance().versionConfig.getVersionCode()
                + " -> " + shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        // Stops the server once every step has been printed.
        server.stop();
    }
}
