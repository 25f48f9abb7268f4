package shop.snapkirana.b2b_demo.app;

import com.facebook.soloader.SoLoader;

/**
 * The Application class under Robolectric: Fresco.initialize loads native code through SoLoader,
 * which the JVM host has none of, so SoLoader is put in test mode first.
 */
public class TestAppController extends AppController {
    @Override
    public void onCreate() {
        // This must come before super.onCreate, where Fresco is initialised.
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
