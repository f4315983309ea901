/*
 * Checks three reports made through the SDK: the heartbeat count, the heartbeat being skipped when
 * the service time lags, and the predict-attribute upload retrying after a failure. Each test
 * calls TestSdk.start first, so it runs against a fresh StubServer. The report helper turns a
 * reporter's callback into a return value.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BehaviorTest {

    /**
     * Returns whatever the reporter passes to its callback during the call, or null if it never
     * calls back synchronously; the heartbeat test relies on that null to mean skipped. The
     * one-element array lets the lambda write a result the method can read.
     */
    private static String report(BehaviorReporter reporter) {
        String[] got = {null};
        reporter.report(value -> got[0] = value);
        return got[0];
    }

    @Test
    public void heartbeatCountGoesOnInANewReporter() throws Exception {
        TestSdk.start();
        HeartbeatBehaviorReporter reporter = new HeartbeatBehaviorReporter();
        assertEquals("1", report(reporter));
        assertEquals("2", report(reporter));
        // A new reporter answers "3", not "1", so the count does not live in the reporter
        // instance.
        assertEquals("3", report(new HeartbeatBehaviorReporter()));
    }

    @Test
    public void heartbeatSkipsAServiceTimeMoreThanADayBehind() throws Exception {
        TestSdk.start();
        HeartbeatBehaviorReporter reporter = new HeartbeatBehaviorReporter();
        // 86460000 ms is one day (86400000) plus one minute, so the report is skipped.
        ServiceLocator.register(ServiceTimeInfo.class, () -> System.currentTimeMillis() - 86460000L);
        assertNull(report(reporter));
        // A day minus one minute is close enough. The answer is "1" because the skipped call did
        // not advance the count.
        ServiceLocator.register(ServiceTimeInfo.class, () -> System.currentTimeMillis() - 86340000L);
        assertEquals("1", report(reporter));
    }

    @Test
    public void uploadPredictRetriesAfterServerDownAndKeepsSuccess() throws Exception {
        // The SDK stays initialised but points at a stopped server, so the first upload fails.
        TestSdk.start().stop();
        PredictAttributeManager manager = PredictAttributeManager.getInstance();
        manager.predictUploaded.set(false);
        manager.uploadPredict();
        TestSdk.waitFor(() -> !manager.isPredictUploaded());
        // The persisted flag in the USER store stays false after the failure.
        assertFalse(MmkvHelper.getMmkv("USER").decodeBool("KEY_UPLOAD_PREDICT", false));

        StubServer server = TestSdk.start();
        manager.uploadPredict();
        TestSdk.waitFor(() -> MmkvHelper.getMmkv("USER").decodeBool("KEY_UPLOAD_PREDICT", false));
        assertEquals("{\"is_predict\":true}", server.posted("/user_service/api/attribute").get(0));
        // A new instance reads the saved flag, so the success outlives the singleton.
        assertTrue(new PredictAttributeManager().isPredictUploaded());
    }
}
