/*
 * Drives the account screens end to end through their views and checks the outcome in three
 * places: the fragment in the frame, the login preferences, and the user records of the backing
 * store. Each test fills fields and clicks with the small helpers at the top, and each click waits
 * for pending requests before any assertion, so the order type, click, then assert must be kept.
 * Seed users share the pin 1234 and a mobile starting with 90000000. The store lives for the whole
 * class, so restoreSeedPins resets those pins after each test, while sign-ups and activations stay
 * for the tests that follow.
 */
package shop.snapkirana.b2b_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Store;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.fragment.ActivateAccountFragment;
import shop.snapkirana.b2b_demo.fragment.BuyerProfileFragment;
import shop.snapkirana.b2b_demo.fragment.ChangeRoleFragment;
import shop.snapkirana.b2b_demo.fragment.GridCategoryFragment;
import shop.snapkirana.b2b_demo.fragment.LoginFragment;
import shop.snapkirana.b2b_demo.fragment.PerformanceReportFragment;
import shop.snapkirana.b2b_demo.fragment.ProcessOrderFragment;
import shop.snapkirana.b2b_demo.fragment.ProfileFragment;
import shop.snapkirana.b2b_demo.fragment.RetailerFragment;
import shop.snapkirana.b2b_demo.fragment.SelectRoleFragment;
import shop.snapkirana.b2b_demo.fragment.UserSignUpFragment;
import shop.snapkirana.s244_myfamilymart.R;

/** Accounts: login, logout, sign-up with OTP, account activation, forgot password, profile, roles. */
public class AccountsTest extends AppTestBase {

    /**
     * The fragment now in the frame container; tests compare its class to learn which screen a
     * click or login reached.
     */
    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        // Every click is followed by waitForRequests, so anything the click started has finished
        // before the caller asserts on screen, preferences or store.
        activity.findViewById(id).performClick();
        waitForRequests();
    }

    /**
     * The pin is passed through unchecked, so tests also use this to send wrong or too-short pins
     * and see how the app refuses them.
     */
    private void login(String mobile, String pin) {
        type(R.id.etnumber, mobile);
        type(R.id.etpassword, pin);
        click(R.id.Login_btn);
    }

    private void openDrawerItem(int id) {
        NavigationView drawer = activity.findViewById(R.id.navigation_view);
        // Checking visibility first makes a test fail when the drawer of a role lacks the item,
        // instead of running the action of a hidden item.
        assertTrue(drawer.getMenu().findItem(id).isVisible());
        drawer.getMenu().performIdentifierAction(id, 0);
        waitForRequests();
    }

    /** Titles of the shown items of the drawer's main group (the info items aside). */
    private List<String> drawerItems() {
        Menu menu = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
        List<String> titles = new ArrayList<>();
        // Items are walked in menu order, so the list keeps the drawer's order; visible items of
        // other groups are left out.
        for (int i = 0; i < menu.size(); i++)
            if (menu.getItem(i).isVisible() && menu.getItem(i).getGroupId() == R.id.group_main)
                titles.add(menu.getItem(i).getTitle().toString());
        return titles;
    }

    private static String dialogMessage() {
        // Reads the newest dialog only: if no dialog was shown, or it has no standard message
        // view, this throws; if the action showed none, it returns an older dialog's text.
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static JSONObject user(String userNo) throws Exception {
        // Tests read fields such as active, password and sent_pin from the returned record after
        // the app has acted.
        return store().find("users", "UserNo", userNo);
    }

    /** Clicks the row of the shown role list whose label contains the text. */
    private void pickRole(String label) {
        ListView roles = activity.findViewById(R.id.rolesList);
        // The list is measured and laid out in a fixed 1000 by 2000 frame so its adapter rows
        // become child views that the loop below can read.
        roles.measure(0, 0);
        roles.layout(0, 0, 1000, 2000);
        for (int i = 0; i < roles.getChildCount(); i++) {
            TextView row = roles.getChildAt(i).findViewById(R.id.tv_Name_role);
            if (row.getText().toString().contains(label)) {
                // The child index serves as both position and id, as the freshly laid-out list
                // starts at its first row.
                roles.performItemClick(roles.getChildAt(i), i, i);
                waitForRequests();
                return;
            }
        }
        // Reached when no laid-out row's label contains the text.
        throw new AssertionError("no role " + label);
    }

    /** The store lives as long as the test class: give back the seed pins that a test changed. */
    @After
    public void restoreSeedPins() throws Exception {
        // Every user whose mobile starts with 90000000 gets the hash of 1234 back; users added by
        // sign-up tests keep their own pins. Without this, a test that changed a pin would make
        // the seed logins of later tests fail.
        for (JSONObject u : store().all("users", null, null))
            if (u.getString("mobile").startsWith("90000000"))
                u.put("password", Store.md5("1234"));
    }

    @Test
    public void buyerLogsInToTheHomeOfHisStore() {
        // A buyer lands on the category grid, with the logged-in flag set, customer id 1001
        // stored, and his store's name among the screen texts.
        login("9000000001", "1234");
        assertTrue(screen() instanceof GridCategoryFragment);
        assertTrue(new LoginPreferences(activity).isLoggedIn());
        assertEquals("1001", new LoginPreferences(activity).getCustId());
        assertTrue(screenTexts().contains("Fresh Basket Wholesale"));
    }

    @Test
    public void logoutFromTheDrawerReturnsToLogin() {
        login("9000000001", "1234");
        openDrawerItem(R.id.logout);
        assertTrue(screen() instanceof LoginFragment);
        assertFalse(new LoginPreferences(activity).isLoggedIn());
    }

    @Test
    public void deliveryAndAdminUsersGetTheirDrawerAndLogOut() {
        // One pass per role: mobile 9000000004 reaches order processing with a three-item drawer
        // in that exact order.
        login("9000000004", "1234");
        assertTrue(screen() instanceof ProcessOrderFragment);
        assertEquals(List.of("Deliver Orders", "Profile", "Logout"), drawerItems());
        openDrawerItem(R.id.logout);
        assertTrue(screen() instanceof LoginFragment);

        // Each entry packs mobile:expected profile name; split on the colon, [0] is typed as the
        // mobile and [1] must match the name field. Logging out at the end of each pass leaves the
        // login screen ready for the next one.
        for (String admin : List.of("9000000005:Anita Desai", "9000000006:Sunil Mehta")) {
            login(admin.split(":")[0], "1234");
            assertTrue(screen() instanceof PerformanceReportFragment);
            assertEquals(List.of("Reports", "Profile", "Logout"), drawerItems());
            openDrawerItem(R.id.profile);
            assertEquals(admin.split(":")[1], ((EditText) activity.findViewById(R.id.Name_edt)).getText().toString());
            openDrawerItem(R.id.logout);
            assertTrue(screen() instanceof LoginFragment);
            assertFalse(new LoginPreferences(activity).isLoggedIn());
        }
    }

    @Test
    public void buyerAfterAStateAdminSeesOnlyHisStoreInTheToolbar() {
        // The admin's session comes first, so this checks that the toolbar title is reset for the
        // buyer rather than left from the admin.
        login("9000000006", "1234");
        openDrawerItem(R.id.logout);
        login("9000000001", "1234");
        assertEquals("Fresh Basket Wholesale", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void wrongPinOrUnknownNumberIsRefused() {
        // 9999 has the right four digits but the wrong value, so the refusal comes from the login
        // check as a dialog.
        login("9000000001", "9999");
        assertTrue(screen() instanceof LoginFragment);
        assertEquals("Invalid Mobile Number Or Password", dialogMessage());
        assertFalse(new LoginPreferences(activity).isLoggedIn());

        // a pin that is not 4 digits never reaches the server
        login("9000000001", "12");
        // dialogMessage reads the newest dialog, so this different text shows that a second dialog
        // was raised for the short pin.
        assertEquals("Please Enter 4 Digit Password", dialogMessage());
    }

    @Test
    public void newBuyerSignsUpAndActivatesWithTheOtp() throws Exception {
        click(R.id.Sign_Up_tv);
        assertTrue(screen() instanceof UserSignUpFragment);
        type(R.id.Name_edt, "Ravi Kirana");
        type(R.id.Mobile_Number_edt, "9876543210");
        type(R.id.Password_edt, "4321");
        ((Spinner) activity.findViewById(R.id.etcity)).setSelection(1);
        click(R.id.Next_btn);
        // The OTP the store recorded for the mobile is read back directly so the test can type it
        // in.
        String otp = store().otp("9876543210");
        JSONObject created = store().find("users", "mobile", "9876543210");
        // Next already creates the user record, but with active set to "0" until the OTP is
        // confirmed.
        assertEquals("0", created.getString("active"));

        type(R.id.OTP_edt, otp);
        click(R.id.Submit_btn);
        assertTrue(screen() instanceof LoginFragment);
        assertEquals("1", created.getString("active"));

        login("9876543210", "4321");
        assertTrue(new LoginPreferences(activity).isLoggedIn());
    }

    @Test
    public void signUpWithoutCityOrWithAWrongOtpActivatesNothing() throws Exception {
        click(R.id.Sign_Up_tv);
        type(R.id.Name_edt, "Sunita Stores");
        type(R.id.Mobile_Number_edt, "9876500000");
        type(R.id.Password_edt, "4321");
        // without a city nothing is sent
        click(R.id.Next_btn);
        assertEquals("Please select a city", dialogMessage());
        // A failed city check creates no record at all.
        assertNull(store().find("users", "mobile", "9876500000"));

        ((Spinner) activity.findViewById(R.id.etcity)).setSelection(1);
        click(R.id.Next_btn);
        String otp = store().otp("9876500000");
        // Picks a four-digit code that cannot equal the real OTP: 0000, or 1111 when the OTP
        // happens to be 0000.
        type(R.id.OTP_edt, otp.equals("0000") ? "1111" : "0000");
        click(R.id.Submit_btn);
        // A wrong OTP keeps the sign-up screen and leaves the record inactive.
        assertTrue(screen() instanceof UserSignUpFragment);
        assertTrue(dialogMessage().startsWith("Invalid OTP"));
        assertEquals("0", store().find("users", "mobile", "9876500000").getString("active"));
    }

    @Test
    public void inactiveBuyerActivatesHisAccountWithTheOtp() throws Exception {
        // Seed user 1002 with mobile 9000000002 is inactive, so its login is refused with a
        // message about activation.
        login("9000000002", "1234");
        assertTrue(screen() instanceof LoginFragment);
        assertTrue(dialogMessage().contains("not been activated"));

        // signing up again with the registered number leads to the activation screen
        click(R.id.Sign_Up_tv);
        type(R.id.Name_edt, "Bharat Shah");
        type(R.id.Mobile_Number_edt, "9000000002");
        type(R.id.Password_edt, "1234");
        ((Spinner) activity.findViewById(R.id.etcity)).setSelection(1);
        click(R.id.Next_btn);
        assertTrue(screen() instanceof ActivateAccountFragment);

        // The activation screen asks for the mobile again; submitting it issues the OTP that is
        // then read from the store and typed.
        type(R.id.etmobile, "9000000002");
        click(R.id.btnsubmit);
        type(R.id.OTP_edt, store().otp("9000000002"));
        click(R.id.Submit_btn);
        assertTrue(screen() instanceof LoginFragment);
        assertEquals("1", user("1002").getString("active"));

        login("9000000002", "1234");
        assertTrue(new LoginPreferences(activity).isLoggedIn());
    }

    @Test
    public void forgotPasswordSendsANewPin() throws Exception {
        // Forgot password reads the mobile from the login field, so the number is typed there
        // before the link is clicked.
        type(R.id.etnumber, "9000000001");
        click(R.id.Forgot_Password_tv);
        assertEquals("New password has been sent to your registered mobile number.", dialogMessage());
        // The store keeps the plain new pin as sent_pin; its md5 must equal the stored password,
        // and logging in with it must reach the grid.
        String pin = user("1001").getString("sent_pin");
        assertEquals(Store.md5(pin), user("1001").getString("password"));

        login("9000000001", pin);
        assertTrue(screen() instanceof GridCategoryFragment);
    }

    @Test
    public void forgotPasswordOfAUserWithTwoRolesResetsTheChosenRole() throws Exception {
        // Mobile 9000000009 belongs to users 2006 and 2007, so forgot password first asks which
        // role to reset, and only the chosen user gets a sent_pin.
        type(R.id.etnumber, "9000000009");
        click(R.id.Forgot_Password_tv);
        assertTrue(screen() instanceof SelectRoleFragment);
        pickRole("Delivery");
        assertTrue(screen() instanceof LoginFragment);
        assertTrue(user("2007").has("sent_pin"));
        assertFalse(user("2006").has("sent_pin"));

        // unknown number
        type(R.id.etnumber, "9111111111");
        click(R.id.Forgot_Password_tv);
        assertEquals("This mobile number is not registered with us.", dialogMessage());
    }

    @Test
    public void userWithTwoRolesChoosesOneAfterLogin() {
        // The same two-role mobile goes to the role chooser after login; picking Salesman opens
        // the retailer list and stores 2006 as getFsoId's value.
        login("9000000009", "1234");
        assertTrue(screen() instanceof ChangeRoleFragment);
        pickRole("Salesman");
        assertTrue(screen() instanceof RetailerFragment);
        assertEquals("2006", new LoginPreferences(activity).getFsoId());
    }

    @Test
    public void buyerEditsHisProfile() throws Exception {
        login("9000000001", "1234");
        openDrawerItem(R.id.profile);
        assertTrue(screen() instanceof BuyerProfileFragment);
        assertEquals("Asha Patil", ((EditText) activity.findViewById(R.id.Name_edt)).getText().toString());

        // The fields are editable only after edit_tv; Next opens a confirmation dialog, and its
        // positive button sends the update, so the wait follows that click.
        click(R.id.edit_tv);
        type(R.id.Name_edt, "Asha P. Patil");
        type(R.id.EmailID_edt, "asha@example.com");
        click(R.id.Next_btn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForRequests();
        assertEquals("Asha P. Patil", user("1001").getString("UserName"));
        assertEquals("asha@example.com", user("1001").getString("Email_ID"));
        // A field that was not retyped keeps its stored value, so the outlet name is unchanged.
        assertEquals("Asha General Store", user("1001").getString("OutletName"));
        assertEquals("Profile updated successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyersNewOutletTakesHisOwnPin() throws Exception {
        // Gives every record of this mobile the pin 4321 instead of the seed 1234, so the test can
        // tell whether the new outlet copies the buyer's pin; restoreSeedPins resets it
        // afterwards.
        for (JSONObject u : store().all("users", "mobile", "9000000001"))
            u.put("password", Store.md5("4321"));
        login("9000000001", "4321");
        openDrawerItem(R.id.addoutlet);
        assertTrue(screen() instanceof UserSignUpFragment);
        type(R.id.Name_edt, "Asha Mart Baner");
        ((Spinner) activity.findViewById(R.id.etcity)).setSelection(1);
        click(R.id.Next_btn);
        // Several records share the mobile once the outlet is added, and the new one is found by
        // its outlet name; if none matches, outlet stays null and the last line throws.
        JSONObject outlet = null;
        for (JSONObject u : store().all("users", "mobile", "9000000001"))
            if (u.getString("OutletName").equals("Asha Mart Baner"))
                outlet = u;
        assertEquals(Store.md5("4321"), outlet.getString("password"));
    }

    @Test
    public void staffEditsHisProfileWithAnOtp() throws Exception {
        // Unlike the buyer, staff confirm the edit with an OTP sent to their mobile, and the new
        // name is saved only after Submit with that code.
        login("9000000003", "1234");
        openDrawerItem(R.id.profile);
        assertTrue(screen() instanceof ProfileFragment);
        assertEquals("Vikram Rao", ((EditText) activity.findViewById(R.id.Name_edt)).getText().toString());

        click(R.id.edit_tv);
        type(R.id.Name_edt, "Vikram S. Rao");
        click(R.id.Next_btn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForRequests();
        type(R.id.OTP_edt, store().otp("9000000003"));
        click(R.id.Submit_btn);
        assertEquals("Vikram S. Rao", user("2001").getString("UserName"));
    }

    @Test
    public void staffChangesPinAndMustLogInAgain() throws Exception {
        login("9000000003", "1234");
        openDrawerItem(R.id.profile);
        assertTrue(screen() instanceof ProfileFragment);
        click(R.id.btnchange_pwd);
        Dialog dialog = ShadowDialog.getLatestDialog();

        // a wrong old pin is refused on the phone
        ((EditText) dialog.findViewById(R.id.editconfirmpwd)).setText("1111");
        ((EditText) dialog.findViewById(R.id.editnewpassword)).setText("4321");
        dialog.findViewById(R.id.btnsubmit).performClick();
        waitForRequests();
        assertEquals("Old password is incorrect.", dialogMessage());
        assertEquals(Store.md5("1234"), user("2001").getString("password"));

        ((EditText) dialog.findViewById(R.id.editconfirmpwd)).setText("1234");
        dialog.findViewById(R.id.btnsubmit).performClick();
        waitForRequests();
        assertEquals(Store.md5("4321"), user("2001").getString("password"));
        // A successful change logs the user out to the login screen and clears the logged-in flag.
        assertTrue(screen() instanceof LoginFragment);
        assertFalse(new LoginPreferences(activity).isLoggedIn());
    }
}
