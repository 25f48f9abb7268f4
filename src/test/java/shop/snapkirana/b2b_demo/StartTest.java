/*
 * Runs the app from launch under Robolectric through AppTestBase. One test checks that with no
 * session the login screen shows. The other logs in, crashes a thread and follows the crash
 * screen's restart back to login. The second test depends on the app's uncaught-exception handling
 * starting CrashScreen and killing the process, and on a restart clearing the saved login.
 */
package shop.snapkirana.b2b_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProcess;

import shop.snapkirana.b2b_demo.Activity.CrashScreen;
import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.fragment.LoginFragment;
import shop.snapkirana.s244_myfamilymart.R;

public class StartTest extends AppTestBase {

    @Test
    public void startsAtTheLoginScreenWhenNobodyIsLoggedIn() {
        // With no saved login, the fragment in the frame container is the login fragment, and its
        // button and forgot-password text are shown.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof LoginFragment);
        assertNotNull(activity.findViewById(R.id.Login_btn));
        assertTrue(screenTexts().contains("Forgot password?"));
    }

    @Test
    public void aCrashOpensTheCrashScreenWhoseRestartReturnsToLogin() throws Exception {
        ((EditText) activity.findViewById(R.id.etnumber)).setText("9000000001");
        ((EditText) activity.findViewById(R.id.etpassword)).setText("1234");
        // The click sends the login request. waitForRequests lets it be answered and delivered
        // before the session is checked, so isLoggedIn reflects the response.
        activity.findViewById(R.id.Login_btn).performClick();
        waitForRequests();
        assertTrue(new LoginPreferences(activity).isLoggedIn());
        // an exception that nothing catches, on a thread of the app
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("crash");
        });
        worker.start();
        // Joining makes sure the handler has finished before the started activity and the process
        // kill are checked.
        worker.join();
        Intent crash = shadowOf(activity).getNextStartedActivity();
        assertEquals(CrashScreen.class.getName(), crash.getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // The crash screen is built from the exact intent that was started, so it sees any extras
        // the handler put there.
        CrashScreen screen = Robolectric.buildActivity(CrashScreen.class, crash).setup().get();
        screen.findViewById(R.id.restart_btn).performClick();
        // the restarted app asks for the login again
        MainActivity again = Robolectric.buildActivity(MainActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof LoginFragment);
    }
}
