/*
 * Robolectric tests that start the SDK against a StubServer and check the app adapter. They cover
 * values from the init params, event filtering, the debug pack version override, and whether
 * decrypt errors and reports arrive in the track batches the server receives.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppConfigAdapterTest {
    /**
     * The path the sink posts batches to, built by buildUrl from event_service and /api/track.
     */
    private static final String TRACK = "/event_service/api/track";

    /** The properties of each event of that name that the stand-in received. */
    private static List<JSONObject> events(StubServer server, String name) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (String body : server.posted(TRACK)) {
            // Each posted body has the form {events:[{event, properties}]}, as ServerEventSink
            // builds it.
            JSONArray batch = new JSONObject(body).getJSONArray("events");
            for (int i = 0; i < batch.length(); i++) {
                if (batch.getJSONObject(i).getString("event").equals(name)) {
                    found.add(batch.getJSONObject(i).getJSONObject("properties"));
                }
            }
        }
        return found;
    }

    @Test
    public void answersFromTheParams() throws Exception {
        // Params are nulled first so that a fresh adapter must report its config missing before
        // the SDK starts.
        AdSdk.params = null;
        assertTrue(new AppConfigAdapter().isConfigMissing());
        StubServer server = TestSdk.start();
        AppAdapter adapter = AdSdk.appAdapter;
        assertFalse(adapter.isConfigMissing());
        assertEquals("app-1", adapter.getAppId());
        assertEquals("platform-1", adapter.getPlatformId());
        // The server domain is the stub's URL, so every request in these tests reaches the stub.
        assertEquals(server.url(), adapter.getServerDomain());
        assertEquals("channel-1", adapter.getChannelName());
    }

    @Test
    public void filteredEventsAreNotPosted() throws Exception {
        StubServer server = TestSdk.start();
        AppAdapter adapter = AdSdk.appAdapter;
        assertNull(adapter.getFilterEvents());
        // The filter list starts null and is filled asynchronously, hence the wait before
        // asserting its contents.
        TestSdk.waitFor(() -> adapter.getFilterEvents() != null);
        assertEquals(List.of("filtered_event"), adapter.getFilterEvents());

        adapter.trackEvent("filtered_event", new JSONObject());
        adapter.trackEvent("kept_event", new JSONObject());
        // Seeing the kept event means its batch arrived, and the filtered event was tracked before
        // it in the same or an earlier batch.
        TestSdk.waitFor(() -> server.posted(TRACK).toString().contains("kept_event"));
        assertEquals(List.of(), events(server, "filtered_event"));
    }

    @Test
    public void packVersionOverridesInDebugBuilds() throws Exception {
        TestSdk.start();
        SharedPreferences prefs = AdSdk.getContext().getSharedPreferences(DebugSettings.PREFS_NAME, Context.MODE_PRIVATE);
        // commit() writes synchronously, so the adapter reads the new value at once.
        prefs.edit().putString(DebugSettings.KEY_PACK_VERSION, "5").commit();
        assertEquals(5, AdSdk.appAdapter.getAppVersionCode());
        prefs.edit().putString(DebugSettings.KEY_PACK_VERSION, "0").commit();
        // The value "0" does not take effect, and the adapter answers 1 instead.
        assertEquals(1, AdSdk.appAdapter.getAppVersionCode());
    }

    @Test
    public void decryptErrorsAndReportsReachTheServer() throws Exception {
        StubServer server = TestSdk.start();
        AdSdk.appAdapter.reportDecryptError(new JSONObject("{\"errorMessage\":\"m\"}"));
        new ReportTask("content-1").run();
        TestSdk.waitFor(() -> server.posted(TRACK).toString().contains("content-1"));
        List<JSONObject> errors = events(server, "sdk_error");
        assertEquals(1, errors.size());
        assertEquals("m", errors.get(0).getString("message"));
        // The JSON gave no source, yet the event carries an empty string rather than omitting the
        // key.
        assertEquals("", errors.get(0).getString("source"));
        assertEquals("content-1", events(server, "report").get(0).getString("content"));
    }
}
