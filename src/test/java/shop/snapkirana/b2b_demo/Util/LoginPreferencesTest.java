/*
 * Checks that the login session lives outside the LoginPreferences object. Values saved through
 * one instance are read by a new one, and clearing through either instance is seen by both, so any
 * instance built on the same context shares one session.
 */
package shop.snapkirana.b2b_demo.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The login session: an FSO logs in, picks a retailer for whom later requests are sent, and logging
 * out forgets both.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPreferencesTest {

    @Test
    public void fsoPicksRetailerAndLogoutForgetsBoth() {
        Context context = RuntimeEnvironment.getApplication();
        LoginPreferences session = new LoginPreferences(context);
        session.saveFsoLogin("F7", "Ravi", "GST1", "98765");
        session.saveRetailer("C42", "R1", "Corner Store", "Corner Store");

        // A fresh instance on the same context reads back what the first one saved, so the data is
        // not held in fields of one instance.
        LoginPreferences reread = new LoginPreferences(context);
        assertTrue(reread.isLoggedIn());
        assertEquals("F7", reread.getFsoId());
        assertEquals("C42", reread.getRetailerNo());
        assertEquals("R1", reread.getRouteCode());

        reread.clearLoginData();
        // Cleared through reread but checked through session: clearLoginData removes the stored
        // values for every instance, including the retailer number.
        assertFalse(session.isLoggedIn());
        assertNull(session.getRetailerNo());
    }
}
