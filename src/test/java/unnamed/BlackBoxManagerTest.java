/*
 * Checks how BlackBoxManager answers blackBox requests: from the value in memory, after a timeout,
 * from a saved value depending on its age, and with a null callback. start waits until init has
 * delivered both values and saved one. forget clears the in-memory values and ages the saved one
 * past use, so later requests have nothing known to answer with. Delays are driven by idling
 * Robolectric's main looper.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Pair;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BlackBoxManagerTest {
    /**
     * Collects every value handed to the request callbacks, in order.
     */
    private final List<String> answers = new ArrayList<>();

    /** Starts the SDK and waits until both values of its init have arrived and one is saved. */
    private static StubServer start() throws Exception {
        // Both statics are cleared before init, so the wait below sees freshly arrived values
        // rather than ones left by an earlier test.
        BlackBoxManager.callbackBlackBox = BlackBoxManager.sdkBlackBox = null;
        StubServer server = TestSdk.start();
        TestSdk.waitFor(() -> BlackBoxManager.callbackBlackBox != null && BlackBoxManager.sdkBlackBox != null
                && !BlackBoxStore.getBlackBox().isEmpty());
        return server;
    }

    private static void idle(Duration duration) {
        // Advances the main looper's clock and runs every post that falls due within the duration.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Makes the saved blackBox days old. */
    private static void age(int days) {
        // Rewrites the save time directly. answersAtOnceFromWhatIsKnown shows that a value 6 days
        // old is still used and one 8 days old is not.
        new PrefsStore(AdSdk.getContext(), "scene_adk_black_box")
                .putLong("key_save_time", System.currentTimeMillis() - Duration.ofDays(days).toMillis());
    }

    /** Runs what init posted, then forgets the values in memory and ages the saved one 8 days. */
    private static void forget() {
        // Runs the posts from init first, so they cannot set the values again after they are
        // cleared here.
        shadowOf(Looper.getMainLooper()).idle();
        BlackBoxManager.callbackBlackBox = BlackBoxManager.sdkBlackBox = null;
        age(8);
    }

    @Test
    public void answersWithTheCallbackValueAndReportsIt() throws Exception {
        StubServer server = start();
        String value = BlackBoxManager.callbackBlackBox.first;
        // Both values are now present, yet the answer is the callback value.
        BlackBoxManager.sdkBlackBox = new Pair<>("sdk", 1);
        BlackBoxManager.requestBlackBox(answers::add);
        assertEquals(List.of(value), answers);
        // The answered value is also posted as JSON to the blackbox endpoint, asynchronously.
        TestSdk.waitFor(() -> server.posted("/device_service/api/blackbox").contains("{\"blackBox\":\"" + value + "\"}"));
    }

    @Test
    public void waitsForTheValueOrTheTimeout() throws Exception {
        start();
        forget();
        // With a 3000 ms timeout there is no answer at 2999 ms, and one more millisecond yields
        // "".
        BlackBoxManager.onTimeout(3000);
        BlackBoxManager.requestBlackBox(answers::add);
        idle(Duration.ofMillis(2999));
        assertTrue(answers.isEmpty());
        idle(Duration.ofMillis(1));
        assertEquals(List.of(""), answers);

        answers.clear();
        BlackBoxManager.requestBlackBox(answers::add);
        // A request left pending until init runs again is answered with the value init saves.
        BlackBoxManager.initialize(RuntimeEnvironment.getApplication());
        TestSdk.waitFor(() -> BlackBoxManager.sdkBlackBox != null && answers.size() == 1
                && answers.get(0).equals(BlackBoxStore.getBlackBox()));
    }

    @Test
    public void answersAtOnceFromWhatIsKnown() throws Exception {
        start();
        forget();
        BlackBoxManager.requestBlackBox(answers::add);
        BlackBoxStore.saveBlackBox("saved");
        age(6);
        BlackBoxManager.requestBlackBox(answers::add);
        age(8);
        BlackBoxManager.requestBlackBox(answers::add);
        // In order: nothing usable gives "" at once; the newly saved value, aged 6 days, is
        // answered; the same value aged 8 days gives "" again.
        assertEquals(List.of("", "saved", ""), answers);
    }

    @Test
    public void nullCallbackOnlyMarksTheRequestDone() throws Exception {
        start();
        forget();
        BlackBoxManager.onTimeout(3000);
        // A null callback only marks the request done and queues nothing.
        BlackBoxManager.requestBlackBox(null);
        assertTrue(BlackBoxManager.callbackDone.get() && BlackBoxManager.pendingCallbacks.isEmpty());

        BlackBoxManager.requestBlackBox(answers::add);
        // The later null request does not drop the pending one, which still gets "" when the
        // timeout expires.
        BlackBoxManager.requestBlackBox(null);
        idle(Duration.ofMillis(3000));
        assertEquals(List.of(""), answers);
    }
}
