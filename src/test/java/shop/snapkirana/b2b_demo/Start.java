package shop.snapkirana.b2b_demo;

import org.junit.Test;

/**
 * The README's start command, `mvn -q test -Dtest=Start`: starts the backend stand-in, launches
 * MainActivity under Robolectric as the launcher would, and prints what the first screen shows.
 * (Not a check; its name keeps it out of the ordinary test run.)
 */
public class Start extends AppTestBase {

    @Test
    public void start() {
        // The first screen fills in from backend answers, so they must all arrive before its texts
        // are printed.
        waitForRequests();
        System.out.println("=== " + activity.getString(shop.snapkirana.s244_myfamilymart.R.string.app_name) + " ===");
        for (String text : screenTexts())
            System.out.println(text);
    }
}
