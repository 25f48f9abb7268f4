package shop.snapkirana.b2b_demo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import shop.snapkirana.b2b_demo.fragment.LoginFragment;
import shop.snapkirana.s244_myfamilymart.R;

public class StartTest extends AppTestBase {

    @Test
    public void startsAtTheLoginScreenWhenNobodyIsLoggedIn() {
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof LoginFragment);
        assertNotNull(activity.findViewById(R.id.Login_btn));
        assertTrue(screenTexts().contains("Forgot password?"));
    }
}
