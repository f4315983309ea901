/*
 * Checks AdLoadManager's waterfall using Sigmob placements whose answers are set through
 * SigmobAds.settings. answer sets whether an ad id fills and after what delay. load builds a
 * position from the given items and starts it, clearing result first. result then receives the
 * listener's outcome. Items are grouped into layers by priority and ranked by weight within a
 * layer. A layer that times out hands over to the next one, and its late ads are cached for the
 * position.
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.sigmob.stub.SigmobAds;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean.PositionConfigItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WaterfallTest {
    /**
     * The message onAdFailed receives when every source has failed, as the tests assert.
     */
    static final String ALL_FAILED = "所有广告源加载失败";
    /**
     * Null until the listener reports. It is reset by load, so waiting on it sees only the current
     * load.
     */
    String result;
    final AdLoadListener listener = new AdLoadListener() {
        public void onAdLoaded() {
            result = "loaded";
        }

        public void onAdFailed(String message) {
            result = message;
        }
    };

    /**
     * Priority 1 and 2 form two layers in twoLayersThatAllFail. Weight ranks items within one
     * layer.
     */
    static PositionConfigItem item(String adId, int priority, int weight) {
        return new PositionConfigItem("Sigmob", adId, SigmobLoader.AD_TYPE_REWARD_VIDEO, priority, weight);
    }

    /**
     * Each ad gets the same second setting of 10; delay is in milliseconds.
     */
    static void answer(String adId, boolean fill, long delay) {
        SigmobAds.settings.put(adId, new SigmobAds.Setting(fill, 10, delay));
    }

    AdLoadManager load(String position, long timeout, PositionConfigItem... items) throws Exception {
        result = null;
        AdLoadManager manager = new AdLoadManager(new PositionConfigBean(position, timeout, items), listener);
        manager.load();
        return manager;
    }

    String loadedId(AdLoadManager manager) throws Exception {
        TestSdk.waitFor(() -> result != null);
        assertEquals("loaded", result);
        // The winning ad is read from the first layer's filled ad.
        return manager.getFirstLayer().findFilledAd(true).getAdId();
    }

    @Test
    public void oneFillingPlacementLoadsAndIsReported() throws Exception {
        StubServer server = TestSdk.start();
        answer("a1", true, 0);
        assertEquals("a1", loadedId(load("p1", 5000, item("a1", 1, 1))));
        // (?s) lets .* span line breaks; the layer-start event must come before the unit-request
        // event.
        TestSdk.waitFor(() -> server.posted("/event_service/api/track").toString().matches("(?s).*ad_layer_start.*ad_unit_request.*"));
    }

    @Test
    public void twoLayersThatAllFail() throws Exception {
        TestSdk.start();
        answer("f1", false, 0);
        answer("f2", false, 0);
        load("p2", 5000, item("f1", 1, 1), item("f2", 2, 1));
        TestSdk.waitFor(() -> result != null);
        assertEquals(ALL_FAILED, result);
    }

    @Test
    public void theBestLoadedWeightWinsWhenAHigherOneFails() throws Exception {
        TestSdk.start();
        // w20 fails after 300 ms, w10 fills at once and w5 fills after 100 ms. Once w20 fails, w10
        // is the highest weight that loaded, so it wins over w5.
        answer("w20", false, 300);
        answer("w10", true, 0);
        answer("w5", true, 100);
        assertEquals("w10", loadedId(load("p3", 5000, item("w20", 1, 20), item("w10", 1, 10), item("w5", 1, 5))));
    }

    @Test
    public void aTimedOutLayerMovesOnAndItsLateAdIsCached() throws Exception {
        TestSdk.start();
        answer("late", true, 1000);
        answer("fast", true, 0);
        PositionConfigItem[] items = {item("late", 1, 1), item("fast", 2, 1)};
        // The first layer times out after 100 ms, while late would answer at 1000 ms. Idling 150
        // ms therefore moves the load on to the layer holding fast.
        AdLoadManager manager = load("p4", 100, items);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals("fast", loadedId(manager));
        // When late answers after all, it joins fast in the cache, so the position holds 2 ads.
        TestSdk.waitFor(() -> AdLoadManager.cache.countCached("p4", false) == 2);
        // fast no longer fills, yet the second load still reports fast, so the ad comes from the
        // cache.
        answer("fast", false, 0);
        manager = load("p4", 100, items);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals("fast", loadedId(manager));
    }

    @Test
    public void onlySigmobSourcesOfItsAdTypeGetALoader() throws Exception {
        TestSdk.start();
        SigmobLoaderFactory factory = new SigmobLoaderFactory();
        AdLoadContext context = new AdLoadContext(0, 0);
        PositionConfigItem other = new PositionConfigItem("Gdt", "g1", SigmobLoader.AD_TYPE_REWARD_VIDEO, 1, 1);
        // A source other than Sigmob gets no loader.
        assertNull(factory.createLoader(null, new AdSourceConfig("Gdt"), other, listener, context, "Gdt"));
        PositionConfigItem banner = new PositionConfigItem("Sigmob", "b1", 99, 1, 1);
        // Ad type 99 is not reward video, so a Sigmob source still gets no loader.
        assertNull(factory.createLoader(null, new AdSourceConfig("Sigmob"), banner, listener, context, "Sigmob"));
        // A position holding only the Gdt item ends with ALL_FAILED.
        load("p5", 5000, other);
        TestSdk.waitFor(() -> result != null);
        assertEquals(ALL_FAILED, result);
    }

    @Test
    public void observersGetCompareEventsInsteadOfTheListener() throws Exception {
        TestSdk.start();
        answer("o1", true, 0);
        AdLoadManager manager = new AdLoadManager(new PositionConfigBean("p6", 5000, item("o1", 1, 1)), listener);
        List<String> events = new ArrayList<>();
        // An observer on the first layer receives the CompareEvents.
        manager.getFirstLayer().addObserver((o, event) -> events.add(((CompareEvent) event).type));
        manager.load();
        TestSdk.waitFor(() -> events.size() == 2);
        // Drains the looper after both events arrive, so a late listener call would show in
        // result.
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("COMPARE_BIDDING_GROUP_ECPM_TYPE", "UPLOAD_AD_UNIT_REQUEST_EVENT_TYPE"), events);
        // With an observer attached, the listener is never called.
        assertNull(result);
    }
}
