package shop.snapkirana.b2b_demo;

import static org.junit.Assert.fail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;
import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * Shared base of the app's tests: the backend stand-in runs with a fresh store for each test class,
 * and each test starts MainActivity (as the launcher does) under Robolectric. Requests go through
 * the app's one Volley queue; waitForRequests() idles the main looper until every request has been
 * answered and its answer delivered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    /**
     * Read by the test thread and changed from Volley's event callbacks, so the count is atomic.
     */
    private final AtomicInteger pendingRequests = new AtomicInteger();

    static {
        // Spinners select as on a device (onItemSelected only when the selection changes, after
        // layout); Robolectric's default calls the listener on every setSelection, so a listener
        // that sets the selection again (GridCategoryFragment's city spinner) never ends.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /**
     * The store lives for the whole test class, so a test that changes it must undo the change or
     * set what it needs first.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Before
    public void launchApp() {
        // the app's in-memory state is static and outlives a test under Robolectric: start each test empty
        AppUtils.items.clear();
        AppUtils.results.clear();
        AppUtils.transactions.clear();
        AppUtils.brands.clear();
        AppUtils.categories.clear();
        AppUtils.banners.clear();
        // counts every request of the app's queue from queued to finished (finished = answer delivered)
        AppController.getInstance().getRequestQueue().addRequestEventListener(new RequestQueue.RequestEventListener() {
            @Override
            public void onRequestEvent(Request<?> request, int event) {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED)
                    pendingRequests.incrementAndGet();
                else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED)
                    pendingRequests.decrementAndGet();
            }
        });
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Each test begins with the launch's requests answered and shown.
        waitForRequests();
    }

    /** The store of the running stand-in. */
    protected static Store store() {
        return BackendServer.store();
    }

    /** Idles the main looper until the condition holds; fails after about 10 seconds. */
    protected void waitUntil(BooleanSupplier condition) {
        // 400 rounds of 25 ms sleep give about 10 seconds, plus the time spent idling.
        for (int i = 0; i < 400; i++) {
            // Idling comes before the check, so answers already posted to the main thread are
            // applied before the condition is read.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean())
                return;
            sleep();
        }
        fail("timed out waiting");
    }

    /** Idles the main looper until every request sent so far (and any sent by the answers) is answered. */
    protected void waitForRequests() {
        waitUntil(() -> pendingRequests.get() == 0);
        // A zero count says the last answer was delivered; this idle runs what that delivery
        // posted to the looper in turn.
        ShadowLooper.idleMainLooper();
    }

    private static void sleep() {
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so the caller can still see it.
            Thread.currentThread().interrupt();
        }
    }

    /** Texts of the shown TextViews (Buttons and EditTexts included) under the view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden or gone view drops out with its whole subtree.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out, so an unfilled field adds nothing.
            if (text != null && text.length() > 0)
                texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                collectTexts(group.getChildAt(i), texts);
        }
    }

    /** The texts the screen shows: the toolbar, then the current screen (the drawer is closed). */
    protected List<String> screenTexts() {
        // The drawer is not under either view, so its items never show up here.
        List<String> texts = visibleTexts(activity.findViewById(R.id.toolbar));
        texts.addAll(visibleTexts(activity.findViewById(R.id.frame)));
        return texts;
    }
}
