package shop.snapkirana.b2b_demo.handler;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import shop.snapkirana.b2b_demo.Activity.CrashScreen;

/**
 * Uncaught-exception handler: logs the crash, opens CrashScreen (from which the user restarts the
 * app) and ends the crashed process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Held for the life of the handler. It is the context for starting CrashScreen and the
     * activity finished on a crash.
     */
    private final Activity activity;

    public CrashHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Logged first, so the stack trace is kept even if a step below fails.
        Log.e("YTagY Crash", "Uncaught exception", throwable);

        Intent intent = new Intent(activity, CrashScreen.class);
        // With NEW_TASK, CLEAR_TASK starts CrashScreen in a fresh task and removes the crashed
        // activities beneath it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);

        activity.finish();
        // ends the app's process; it does not return on a device, and under Robolectric the host
        // records it, where System.exit would end the host itself
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
