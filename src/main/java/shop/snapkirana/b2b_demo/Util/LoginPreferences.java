/*
 * Stores and reads session details in the private "Login" preferences file: a customer or FSO
 * login, the chosen retailer, the store area and city, and transaction and order data. A single
 * Editor, opened in the constructor, serves every write, and each write ends with commit, which
 * saves to disk before it returns. String getters return null for unset keys and the login flag
 * defaults to false. The short getters at the end forward to the base getters.
 */
package shop.snapkirana.b2b_demo.Util;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginPreferences {

    Context context;
    SharedPreferences prefs;
    public static String noValue = "No";
    int initCount = 0;
    /**
     * One editor is shared by all writers in this instance; each method commits its own puts, so
     * no change waits on a later call.
     */
    SharedPreferences.Editor editor;


    public LoginPreferences(Context context) {

        this.context = context;

        prefs = context.getSharedPreferences("Login", Context.MODE_PRIVATE);

        editor = prefs.edit();

    }


    /** CLEARING SHARED PREFERENCES **/

    public void clearLoginData () {

        // clear removes every key in the Login file, including retailer, store and transaction
        // data, not only the login keys.
        editor.clear();
        editor.commit();

    }

    /** STORING SHARED PREFERENCES IN CLASS **/

    public void saveFsoId (String fsoId)
    {
        editor.putString("FSO_id", fsoId);
        editor.commit();

    }

    public void saveFsoLogin (String fsoId, String fsoName, String gstIn, String fsoNumber)
    {
        // Only the login flag, name and id are written; the FSO login and the customer login share
        // the IsLoggedIn key.
        editor.putBoolean("IsLoggedIn", true);
        editor.putString("FSO_Name", fsoName);
        editor.putString("FSO_id", fsoId);
        editor.commit();
    }

    public String getCustId() {
        // Cust_id is written by saveCustomerLogin and again by saveRetailer, so after an FSO picks
        // a retailer this returns the retailer's number.
        return prefs.getString("Cust_id", null);
    }

    public void saveStoreArea(String storeArea) {
        editor.putString("Store_Area", storeArea);
        editor .commit();
    }

    public void saveCustomerLogin (String custId, String custName, String custNumber, String custEmail)
    {
        // Marks the session as logged in and stores the customer's details in a single commit.
        editor.putBoolean("IsLoggedIn", true);
        editor.putString("Cust_Name", custName);
        editor.putString("Cust_id", custId);
        editor.putString("Cust_Number",custNumber);
        editor.putString("Cust_Email",custEmail);
        editor.commit();
    }

    public String getCustNumber() {
        return prefs.getString("Cust_Number", null);
    }

    public void saveStoreCity(String cityName) {
        editor.putString("Store_City", cityName);
        editor.commit();
    }


    public String getCustEmail() {
        return prefs.getString("Cust_Email", null);
    }

    public void saveTransactionId(String transactionId) {
        editor.putString("Transaction_ID", transactionId);
        editor.commit();
    }

    public String getFsoId() {
        return prefs.getString("FSO_id", null);
    }

    public void saveOrderObject(String orderObject) {
        // The order is stored as text, so callers serialize it before saving and parse it after
        // reading.
        editor.putString("Order_Object", orderObject);
        editor.commit();
    }

    public String getFsoName() {
        return prefs.getString("FSO_Name", null);
    }

    public void saveRedirectUrl(String url) {
        editor.putString("REDIRECT_USER_TO_URL", url);
        editor.commit();
    }

    public String getCustName() {
        return prefs.getString("Cust_Name", null);
    }

    public void saveTransactionRef(String transactionRef) {
        // Writes the same Transaction_ID key as saveTransactionId, so whichever of the two is
        // called last wins.
        editor.putString("Transaction_ID", transactionRef);
        editor.commit();
    }

    public String getStoreArea () { return prefs.getString("Store_Area", null);}

    public String getStoreCity () { return prefs.getString("Store_City", null);}

    public boolean isLoggedIn(){
        return prefs.getBoolean("IsLoggedIn", false);
    }

    public void clearAllPrefs(){
        // Same effect as clearLoginData: every key in the Login file is removed.
        editor.clear();
        editor.commit();
    }

    /**
     * The retailer an FSO picked: later requests are sent for this customer (the screens that
     * order, pay or read the ledger for him take the customer id).
     */
    public void saveRetailer(String custNo, String routeCode, String outletName, String retailerName) {
        editor.putString("Retailer_No", custNo);
        // Also replaces Cust_id, which getCustId, getCustomerNo and getCustNo read.
        editor.putString("Cust_id", custNo);
        editor.putString("Route_Code", routeCode);
        editor.putString("Outlet_Name", outletName);
        editor.putString("Retailer_Name", retailerName);
        editor.commit();
    }

    public String getRetailerNo() {
        return prefs.getString("Retailer_No", null);
    }

    public String getRouteCode() {
        return prefs.getString("Route_Code", null);
    }

    // Members as the callers name them.
    public String getCustomerNo() { return getCustId(); }
    public String getCustNo() { return getCustId(); }
    public String getFsoNo() { return getFsoId(); }
    /**
     * getUserNo returns the FSO id, not the customer id.
     */
    public String getUserNo() { return getFsoId(); }
    public String getUserEmail() { return getCustEmail(); }
    /**
     * Returns the stored customer number, which saveCustomerLogin writes.
     */
    public String getUserMobile() { return getCustNumber(); }
    // a customer's own name, else the staff member's
    public String getUserName() { return getCustName() != null ? getCustName() : getFsoName(); }
    /**
     * Reads the IsLoggedIn flag of the Login file, not the flag of the same name in the Store file
     * that StorePreferences reads.
     */
    public boolean isStoreLoggedIn() { return isLoggedIn(); }
    /**
     * Returns Retailer_No, which only saveRetailer writes, so it is null until a retailer has been
     * picked.
     */
    public String getSelectedCustomerNo() { return getRetailerNo(); }
}
