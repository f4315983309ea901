/*
 * Checks the anti-addiction manager's login and tourist data, and the handler that starts the
 * launch activity for a launch_main action.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {

    @Test
    public void antiAddictionKeepsLoginAndTouristData() throws Exception {
        TestSdk.start();
        // Clearing the singleton makes getInstance build the manager afresh for this test's
        // application.
        AntiAddictionManager.instance = null;
        AntiAddictionManager manager = AntiAddictionManager.getInstance();
        // Saves the user, token and device, with minor limit 2 and adult true.
        manager.saveLoginInfo("user", "token", "device", 2, true);
        assertTrue(manager.islogin());
        assertTrue(manager.isAdult());
        assertEquals(2, manager.getMinorLimit());
        assertEquals("user", manager.getLoginUserName());

        manager.startTourist();
        // Two starts give a tourist count of 2. Game time adds up: 1200 + 300 returns 1500.
        manager.startTourist();
        manager.addTouristGameTime(1200);
        assertEquals(1500, manager.addTouristGameTime(300));
        // Clearing the login data resets login, adult and the minor limit (to -1), but keeps the
        // tourist count.
        manager.clearLoginData();
        assertFalse(manager.islogin());
        assertFalse(manager.isAdult());
        assertEquals(-1, manager.getMinorLimit());
        assertEquals(2, manager.getTouristTimes());

        // Resetting the tourist data zeroes the count and the game time, so adding 300 returns
        // 300.
        manager.resetTouristData();
        assertEquals(0, manager.getTouristTimes());
        assertEquals(300, manager.addTouristGameTime(300));
    }

    @Test
    public void launchMainStartsTheLaunchActivity() throws Exception {
        TestSdk.start();
        LaunchMainHandler handler = new LaunchMainHandler();
        assertTrue(handler.handleAction(RuntimeEnvironment.getApplication(), "{\"type\":\"launch_main\"}"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), intent.getComponent().getClassName());
        // The flag is needed to start an activity from the application context rather than from an
        // activity.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Any other type, or text that is not JSON, returns false without throwing.
        assertFalse(handler.handleAction(RuntimeEnvironment.getApplication(), "{\"type\":\"other\"}"));
        assertFalse(handler.handleAction(RuntimeEnvironment.getApplication(), "not json"));
    }
}
