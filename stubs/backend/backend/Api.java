// Stands in for the app's backend (the real server cannot be had): the handlers of the stand-in, one per
// path resource of api.xml, each computing its answer from the Store and the request (spec: inventory/api.md).
// HTTP is always 200; failure is told in the body (status "false", or the flag the caller tests).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static backend.Store.money;
import static backend.Store.num;

/**
 * Every handler reads request fields through Req.s, which the handlers treat as never null and
 * test with isEmpty, or reads the JSON body. Records change only by put on objects that Store
 * lookups return, or by appending to Store lists; no handler makes a separate save call. Each
 * reply is built from ok, fail or flag.
 */
class Api {

    /** Resources served under payment_domain_name; all others under domain_name. */
    static final Set<String> PAYMENT_PATHS = new LinkedHashSet<>(Arrays.asList("Update_Payment",
            "Get_Transaction_ID", "Get_Transaction_History", "sodexo_Get_Source", "sodexo_Get_Transaction_ID"));
    /**
     * Pattern of every order, history and delivery date; a two-digit day, a dash and a
     * three-letter month put the four-digit year at index 7, which reportFilters and orderList
     * read with substring(7).
     */
    static final String DATE = "dd-MMM-yyyy";
    /**
     * Rows per page in productsForCat and daywiseRetailers: zero-based page p covers indices p*10
     * to p*10+9, so 23 rows give (23+9)/10 = 3 pages.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * The one store all handlers read and change; handlers make no copies of it.
     */
    private final Store st;
    /**
     * Prefix of the links built in sodexoTransactionId, cbmUrl and orderList; it is joined to
     * "images/..." with no separator, so any slash must already end it.
     */
    private final String domain;

    Api(Store st, String domain) {
        this.st = st;
        this.domain = domain;
    }

    /**
     * Builds a new map on each call, with LinkedHashMap keeping the put order. Several names share
     * one method: Add_Address and Update_Address differ only in the add flag, ReorderForCustomer
     * passes the customer and store of the request while Reorder passes null so the order's own
     * are used, and save_cart and save_favourites write to different Store maps under different
     * body keys.
     */
    Map<String, BackendServer.Handler> handlers() {
        Map<String, BackendServer.Handler> h = new LinkedHashMap<>();
        h.put("User_Login", this::login);
        h.put("Forgot_Password", this::forgotPassword);
        h.put("get_retailer_suppliers", this::suppliers);
        h.put("CheckOTP", this::checkOtp);
        // Resend_Otp and resend_otp differ only in case but go to different handlers: the first
        // replies with a flag and checks registration, the second replies with a status and checks
        // only the length.
        h.put("Resend_Otp", this::resendOtpGet);
        h.put("resend_otp", this::resendOtpPost);
        h.put("fso_retailer_signup", this::signUp);
        h.put("get_profile", this::getProfile);
        h.put("update_profile", this::updateProfile);
        h.put("Change_PWD", this::changePassword);
        h.put("get_all_states", r -> codeNames("states", null, null));
        // An empty State_Code passes a null key, so no state filter is applied; any other value
        // keeps only cities whose state field equals it.
        h.put("get_all_cities", r -> codeNames("cities", r.s("State_Code").isEmpty() ? null : "state", r.s("State_Code")));
        h.put("get_all_area", this::areas);
        h.put("get_society_name", this::societies);
        h.put("store_details", this::storeDetails);
        h.put("LevelWise_Cat", this::categories);
        h.put("Get_Offerred_Products", this::offeredProducts);
        h.put("Products_For_Cat", this::productsForCat);
        h.put("Search_Product", this::search);
        h.put("Get_Time_Slot", this::timeSlots);
        h.put("checkdeliverychangeapp", this::deliveryCharge);
        h.put("promo_code", this::promoCode);
        h.put("get_scheme_articles", this::schemeArticles);
        h.put("Get_Address_Cust", this::addresses);
        h.put("Set_Default_Addrress", this::setDefaultAddress);
        h.put("Add_Address", r -> saveAddress(r, true));
        h.put("Update_Address", r -> saveAddress(r, false));
        h.put("Delete_Address", this::deleteAddress);
        h.put("checkservinglocality", this::servingLocality);
        h.put("Order_Placed", this::placeOrder);
        h.put("ReorderForCustomer", r -> reorder(r.s("order_no"), r.s("cust_no"), r.s("store_no")));
        h.put("Reorder", r -> reorder(r.s("order_no"), null, null));
        h.put("Order_Cancel", this::cancelOrder);
        h.put("returnorder", this::returnOrder);
        h.put("My_Order_List", this::orderDetails);
        h.put("Cust_Order_Deliver", this::deliverOrder);
        h.put("Get_Retailer_Outstanding_Bal", this::outstanding);
        h.put("Get_Retailer_Ledger", this::ledger);
        h.put("Get_Retailer_Invoices", this::invoices);
        h.put("get_all_banks", r -> codeNames("banks", null, null));
        h.put("add_store_transaction", this::addTransaction);
        h.put("notification_history", this::notifications);
        // Unlike codeNames, the return reasons go out whole under data.Values, and an empty list
        // is still a success.
        h.put("get_Return_Reason", r -> ok().put("data", new JSONObject().put("Values", st.list("return_reasons"))));
        h.put("customer_store_inventory", this::stockCounts);
        h.put("search_retailer", this::searchRetailer);
        h.put("get_daywise_retailers", this::daywiseRetailers);
        h.put("get_performance_report", this::performanceReport);
        h.put("get_reportfilters", this::reportFilters);
        h.put("feedback", this::feedback);
        // The only reply with neither status nor flag; the app gets the customer_support object as
        // stored.
        h.put("customerservice", r -> new JSONObject().put("customerSupport", st.data.getJSONObject("customer_support")));
        h.put("get_app_projects", r -> ok().put("message", "").put("data", st.list("licences")));
        h.put("Update_Payment", this::updatePayment);
        h.put("Get_Transaction_ID", this::transactionId);
        h.put("Get_Transaction_History", this::transactionHistory);
        h.put("sodexo_Get_Source", this::sodexoSource);
        h.put("sodexo_Get_Transaction_ID", this::sodexoTransactionId);
        h.put("getCBMUrl", this::cbmUrl);
        h.put("get_cart", this::getCart);
        h.put("save_cart", r -> saveLines(r, "carts", "cart"));
        h.put("get_favourites", this::getFavourites);
        h.put("save_favourites", r -> saveLines(r, "favourites", "favourites"));
        h.put("order_list", this::orderList);
        h.put("get_brands", this::brands);
        h.put("return_without_reference", this::returnWithoutReference);
        h.put("map_retailer_beat", this::mapRetailerBeat);
        return h;
    }

    // ---------------------------------------------------------------- replies

    static JSONObject ok() throws Exception {
        // The start of every success reply; JSONObject.put returns the same object, so handlers
        // chain further fields onto it.
        return new JSONObject().put("status", "true");
    }

    /**
     * Failure replies carry status "false" and a message the app can show as it is.
     */
    static JSONObject fail(String message) throws Exception {
        return new JSONObject().put("status", "false").put("message", message);
    }

    /**
     * Flag replies carry no status, and the meaning of each code varies by handler: deliveryCharge
     * and resendOtpGet use "0" for success, while addresses, setDefaultAddress and saveAddress use
     * "1".
     */
    static JSONObject flag(String flag, String message) throws Exception {
        return new JSONObject().put("flag", flag).put("message", message);
    }

    /** {code, name} rows of a list (states, cities, banks), optionally only those whose key has that value. */
    private JSONObject codeNames(String list, String key, String value) throws Exception {
        // Only code and name are copied from each row; any other field of the stored row stays out
        // of the reply.
        JSONArray out = new JSONArray();
        for (JSONObject o : st.all(list, key, value)) out.put(new JSONObject().put("code", o.getString("code")).put("name", o.getString("name")));
        // An empty result becomes a failure naming the list, such as "No banks found.", instead of
        // an empty data array.
        return out.length() == 0 ? fail("No " + list + " found.") : ok().put("data", out);
    }

    // ---------------------------------------------------------------- accounts

    private JSONObject login(BackendServer.Req r) throws Exception {
        // One mobile number may have several user rows, one per role; every row whose stored
        // password equals the sent one, as plain strings, is collected.
        List<JSONObject> users = new ArrayList<>();
        for (JSONObject u : st.all("users", "mobile", r.s("mobile"))) {
            if (u.getString("password").equals(r.s("password"))) users.add(u);
        }
        // An unknown mobile number and a wrong password get the same message.
        if (users.isEmpty()) return fail("Invalid Mobile Number Or Password");
        JSONArray roles = new JSONArray();
        JSONArray entries = new JSONArray();
        Set<String> seen = new LinkedHashSet<>();
        for (JSONObject u : users) {
            // A row whose active field is not "1", or is missing, is skipped, so an account that
            // matches but was never activated ends at the message below.
            if (!"1".equals(u.optString("active"))) continue;
            // The set keeps each LoginType once, in first-seen order, while entries still get one
            // object per active row, so two rows of one role give one role and two entries.
            if (seen.add(u.getString("LoginType"))) roles.put(u.getString("LoginType"));
            // Each login overwrites the row's refresh token and device id with those just sent.
            u.put("refreshtoken", r.s("refreshtoken")).put("deviceid", r.s("deviceid"));
            JSONObject e = new JSONObject();
            // Only these eight fields leave the server; optString turns a missing one into an
            // empty string.
            for (String k : new String[]{"LoginType", "UserNo", "UserName", "OutletName", "City_Code", "Store_No", "CustomerId", "CustomerType"}) {
                e.put(k, u.optString(k));
            }
            entries.put(e);
        }
        // Rows matched but none was active.
        if (roles.length() == 0) return fail("Your account has not been activated yet. Please activate it with the OTP.");
        return ok().put("message", "Login successful").put("data", new JSONObject().put("Roles", roles).put("user", entries));
    }

    private JSONObject forgotPassword(BackendServer.Req r) throws Exception {
        List<JSONObject> users = st.all("users", "mobile", r.s("mobile"));
        if (users.isEmpty()) return fail("This mobile number is not registered with us.");
        // Two steps: without Login_Type it only lists the roles of the number, so the app can ask
        // which to reset; with it, the password of that role is reset.
        if (r.s("Login_Type").isEmpty()) {
            JSONArray roles = new JSONArray();
            Set<String> seen = new LinkedHashSet<>();
            for (JSONObject u : users) if (seen.add(u.getString("LoginType"))) roles.put(u.getString("LoginType"));
            return ok().put("data", new JSONObject().put("Roles", roles));
        }
        // One pin serves every row of the chosen role, so they all end with the same password.
        String pin = st.randomPin();
        boolean any = false;
        for (JSONObject u : users) {
            if (u.getString("LoginType").equals(r.s("Login_Type"))) {
                // The password becomes Store.md5 of the pin, and the plain pin is kept in
                // sent_pin.
                u.put("password", Store.md5(pin)).put("sent_pin", pin);
                any = true;
            }
        }
        // The role asked for has no row under this number.
        if (!any) return fail("No account of this role for this mobile number.");
        return ok().put("message", "New password has been sent to your registered mobile number.");
    }

    private JSONObject user(String userNo) throws Exception {
        // The user row whose UserNo equals the value, or null when none does.
        return st.find("users", "UserNo", userNo);
    }

    private JSONObject suppliers(BackendServer.Req r) throws Exception {
        JSONObject u = user(r.s("User_No"));
        // An unknown user gets the no-suppliers message, not a user-not-found one.
        if (u == null) return fail("No suppliers mapped to this outlet.");
        // A user with no stores array falls back to a one-element list of its Store_No, which
        // optString makes "" when that is missing too.
        JSONArray nos = u.optJSONArray("stores");
        if (nos == null) nos = new JSONArray().put(u.optString("Store_No"));
        JSONArray result = new JSONArray();
        for (int i = 0; i < nos.length(); i++) {
            // Numbers with no store row are left out silently, so supplier_count, sent as a
            // string, counts only the stores found.
            JSONObject s = st.find("stores", "store_no", nos.getString(i));
            if (s != null) result.put(supplier(s));
        }
        return ok().put("data", new JSONObject().put("supplier_count", String.valueOf(result.length())).put("result", result));
    }

    /**
     * Fields copied by supplier(); a field missing from the store row goes out as "".
     */
    static final String[] SUPPLIER_KEYS = {"store_no", "store_name", "min_order_amt", "min_order_amt_without_chrg",
            "delivery_charge", "ratings", "image_url", "delivery_limit", "latitude", "longitude", "promotional_message",
            "Split_Order", "Split_Rule", "Order_Edit", "Order_Edit_Max_Percent", "Offer_Edit", "Offer_Edit_Max_Percent", "Seller_Type"};

    private JSONObject supplier(JSONObject s) throws Exception {
        JSONObject o = new JSONObject();
        for (String k : SUPPLIER_KEYS) o.put(k, s.optString(k));
        return o;
    }

    private JSONObject checkOtp(BackendServer.Req r) throws Exception {
        String mobile = r.s("Mobile_No");
        // st.otp gives null when the number has no pending code, and any mismatch fails the same
        // way.
        String otp = st.otp(mobile);
        if (otp == null || !otp.equals(r.s("otp"))) return fail("Invalid OTP. Please enter the OTP sent to your mobile number.");
        // After a match the number's entry is dropped from the otps map.
        st.map("otps").remove(mobile);
        // Activation covers every row of the number, whatever its role.
        for (JSONObject u : st.all("users", "mobile", mobile)) u.put("active", "1");
        return ok().put("message", "Your account has been activated.");
    }

    private JSONObject resendOtpGet(BackendServer.Req r) throws Exception {
        // The number is trimmed here, but resendOtpPost uses it as sent.
        String mobile = r.s("Mobile_No").trim();
        List<JSONObject> users = st.all("users", "mobile", mobile);
        // Flag codes: "2" for an unregistered number, "0" when a code was sent, "7" when every row
        // is already active.
        if (users.isEmpty()) return flag("2", "This number is not registered with us. Please sign up.");
        for (JSONObject u : users) {
            // A new code is issued as soon as one row of the number is inactive.
            if (!"1".equals(u.optString("active"))) {
                st.issueOtp(mobile);
                return flag("0", "OTP has been sent to " + mobile);
            }
        }
        return flag("7", "Your account is already activated. Please login.");
    }

    private JSONObject resendOtpPost(BackendServer.Req r) throws Exception {
        // Only the length is checked, so any ten characters pass and "98765" fails; registration
        // is not checked.
        if (r.s("Mobile_No").length() != 10) return fail("Please enter a valid mobile number.");
        st.issueOtp(r.s("Mobile_No"));
        return ok().put("message", "OTP has been sent to " + r.s("Mobile_No"));
    }

    private JSONObject signUp(BackendServer.Req r) throws Exception {
        // Sign-up details come in the body under cust_details, not as request fields.
        JSONObject c = r.body.optJSONObject("cust_details");
        if (c == null) return fail("Please fill in your details.");
        String mobile = c.optString("mobile");
        List<JSONObject> existing = st.all("users", "mobile", mobile);
        // Type "B" may register further outlets under a mobile already used, as long as the outlet
        // name differs ignoring case; any other type needs an unused mobile.
        if ("B".equals(c.optString("cust_type"))) {
            for (JSONObject u : existing) {
                if (u.optString("OutletName").equalsIgnoreCase(c.optString("outlet_name"))) return fail("This outlet is already registered.");
            }
        } else if (!existing.isEmpty()) {
            return fail("This mobile number is already registered as a customer.");
        }
        // A new row starts inactive ("0") as LoginType Self on beat day "1", with UserNo from
        // st.next("user") as a string and a store list holding the given store_no, or "4" when
        // none is given.
        JSONObject u = new JSONObject()
                .put("UserNo", String.valueOf(st.next("user")))
                .put("mobile", mobile).put("password", c.optString("password")).put("active", "0")
                .put("LoginType", "Self").put("UserName", c.optString("name")).put("OutletName", c.optString("outlet_name"))
                .put("City_Code", c.optString("city")).put("GSTIN", c.optString("gstin")).put("PAN", c.optString("pan"))
                .put("Email_ID", "").put("License_No", c.optString("licenseno")).put("License_Expiry_Date", c.optString("license_expiry_date"))
                .put("ref_code", c.optString("ref_code")).put("fso", c.optString("fsono")).put("day_num", "1")
                .put("stores", new JSONArray().put(c.optString("store_no").isEmpty() ? "4" : c.optString("store_no")));
        // The row is stored before the code goes out, so CheckOTP can then activate it.
        st.list("users").put(u);
        st.issueOtp(mobile);
        return ok().put("message", "OTP has been sent to " + mobile);
    }

    private JSONObject getProfile(BackendServer.Req r) throws Exception {
        JSONObject u = user(r.s("User_No"));
        if (u == null) return fail("User not found.");
        // FSO_Name and Cust_Name both come from UserName, since a row keeps only one name.
        return ok().put("data", new JSONObject().put("User_No", u.getString("UserNo"))
                .put("FSO_Name", u.optString("UserName")).put("Cust_Name", u.optString("UserName"))
                .put("Outlet_Name", u.optString("OutletName")).put("GSTIN", u.optString("GSTIN")).put("PAN", u.optString("PAN"))
                .put("Email_ID", u.optString("Email_ID")).put("Mobile_No", u.optString("mobile"))
                .put("License_No", u.optString("License_No")).put("License_Expiry_Date", u.optString("License_Expiry_Date")));
    }

    private JSONObject updateProfile(BackendServer.Req r) throws Exception {
        JSONObject u = user(r.s("User_No"));
        if (u == null) return fail("User not found.");
        // Self users, and any request with an empty FSO_Name, take Cust_Name; other roles take
        // FSO_Name. So an FSO row sent FSO_Name "A" and Cust_Name "B" is renamed "A".
        String name = "Self".equals(u.optString("LoginType")) || r.s("FSO_Name").isEmpty() ? r.s("Cust_Name") : r.s("FSO_Name");
        if (name.isEmpty()) return fail("Please enter name.");
        // Each listed field is overwritten even when the request leaves it empty; only Mobile_No
        // keeps its old value when sent empty.
        u.put("UserName", name).put("OutletName", r.s("Outlet_Name")).put("GSTIN", r.s("GSTIN")).put("PAN", r.s("PAN"))
                .put("Email_ID", r.s("Email_ID")).put("License_No", r.s("License_No")).put("License_Expiry_Date", r.s("License_Expiry_Date"));
        if (!r.s("Mobile_No").isEmpty()) u.put("mobile", r.s("Mobile_No"));
        return ok().put("message", "Profile updated successfully.");
    }

    private JSONObject changePassword(BackendServer.Req r) throws Exception {
        // Self, FSO and DO send their number (Cust_No); ADMIN, STADM and SO only their mobile number and role
        JSONObject u = user(r.s("Cust_No"));
        // With no Cust_No the row is found by mobile and Login_Type; when several match, the last
        // one wins.
        if (r.s("Cust_No").isEmpty()) {
            for (JSONObject o : st.all("users", "mobile", r.s("mobile"))) if (o.getString("LoginType").equals(r.s("Login_Type"))) u = o;
        }
        // The old password is compared as a plain string with the stored one.
        if (u == null || !u.getString("password").equals(r.s("Old_Password"))) return fail("Invalid Mobile Number Or Password");
        // The new password goes to every row sharing this mobile and role, so rows of the same
        // role keep one password.
        for (JSONObject o : st.all("users", "mobile", u.getString("mobile"))) {
            if (o.getString("LoginType").equals(u.getString("LoginType"))) o.put("password", r.s("Password"));
        }
        return ok().put("message", "Password changed successfully.");
    }

    // ---------------------------------------------------------------- geography and stores

    private JSONObject areas(BackendServer.Req r) throws Exception {
        JSONArray out = new JSONArray();
        // Rows are filtered on their city field with the City_Code sent; each reply row also
        // carries its Pincode.
        for (JSONObject a : st.all("areas", "city", r.s("City_Code"))) {
            out.put(new JSONObject().put("name", a.getString("name")).put("code", a.getString("code")).put("Pincode", a.getString("Pincode")));
        }
        // An empty result fails, unlike societies.
        return out.length() == 0 ? fail("No area found for this city.") : ok().put("data", out);
    }

    private JSONObject societies(BackendServer.Req r) throws Exception {
        JSONArray out = new JSONArray();
        // Unlike areas, an empty list here is still a success with an empty data array.
        for (JSONObject s : st.all("societies", "area", r.s("Area_Code"))) out.put(new JSONObject().put("SocietyName", s.getString("SocietyName")));
        return ok().put("data", out);
    }

    private boolean serves(JSONObject store, String areaCode) throws Exception {
        // The store must have an areas array, since getJSONArray throws JSONException when it is
        // missing; codes are compared as strings.
        JSONArray a = store.getJSONArray("areas");
        for (int i = 0; i < a.length(); i++) if (a.getString(i).equals(areaCode)) return true;
        return false;
    }

    private JSONObject storeDetails(BackendServer.Req r) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject s : st.all("stores", null, null)) {
            // Only stores whose areas include Area_Code are listed.
            if (!serves(s, r.s("Area_Code"))) continue;
            // The reply renames fields for the app: store_no as Store_No, latitude as
            // Store_Latitude, longitude as Store_Longitude.
            out.put(new JSONObject().put("Store_No", s.getString("store_no")).put("Store_Name", s.getString("store_name"))
                    .put("min_order_amt", s.optString("min_order_amt")).put("min_order_amt_without_chrg", s.optString("min_order_amt_without_chrg"))
                    .put("promotional_message", s.optString("promotional_message")).put("Store_Latitude", s.optString("latitude"))
                    .put("Store_Longitude", s.optString("longitude")).put("Split_Order", s.optString("Split_Order"))
                    .put("Split_Rule", s.optString("Split_Rule")).put("Seller_Type", s.optString("Seller_Type")));
        }
        return out.length() == 0 ? fail("Sorry, no store serves this area yet.") : ok().put("data", new JSONObject().put("Store", out));
    }

    // ---------------------------------------------------------------- catalogue

    /** The brand picked in "Shop by Brand" (Brand_No), or null when none ("null" or empty). */
    private static String brand(BackendServer.Req r) {
        String b = r.s("Brand_No");
        return b.isEmpty() || b.equals("null") ? null : b;
    }

    /** Whether product p is of category cat or of one of its sub-categories. */
    private boolean inCategory(JSONObject p, String cat) throws Exception {
        JSONObject c = st.find("categories", "cat", p.getString("cat"));
        return p.getString("cat").equals(cat) || (c != null && c.optString("parent").equals(cat));
    }

    private JSONArray categories(BackendServer.Req r) throws Exception {
        JSONArray out = new JSONArray();
        // Cat_Level "1" lists the depth-1 categories; any other level lists the children of
        // Parent_Cat.
        boolean root = "1".equals(r.s("Cat_Level"));
        String brand = brand(r);
        for (JSONObject c : st.all("categories", null, null)) {
            if (root ? c.getInt("depth") != 1 : !c.optString("parent").equals(r.s("Parent_Cat"))) continue;
            if (brand != null) {
                boolean has = false;
                // With a brand, a category stays only if some product of the store of that brand
                // lies in it by inCategory; |= keeps looping over every product even after a
                // match.
                for (JSONObject p : products(r.s("Store_No"))) has |= brand.equals(p.optString("brandname")) && inCategory(p, c.getString("cat"));
                if (!has) continue;
            }
            out.put(new JSONObject().put("cat", c.getString("cat")).put("desc", c.getString("desc"))
                    .put("Image_Url", c.getString("Image_Url")).put("depth", String.valueOf(c.getInt("depth")))
                    .put("Is_Leaf_Node", c.getString("Is_Leaf_Node")));
        }
        // A bare array with no status; no match gives an empty array.
        return out;
    }

    /** Products sold by the store (any store when the number is unknown or empty). */
    private List<JSONObject> products(String storeNo) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : st.all("products", null, null)) {
            // The stores array is tested by searching its JSON text for the quoted number, so "4"
            // matches only an element "4", not "14"; an element stored as a JSON number has no
            // quotes and is not matched.
            if (storeNo.isEmpty() || p.getJSONArray("stores").toString().contains("\"" + storeNo + "\"")) out.add(p);
        }
        return out;
    }

    private JSONObject product(String no) throws Exception {
        // The product whose no equals the value, or null.
        return st.find("products", "no", no);
    }

    /**
     * Fields copied into every product reply, each taking defaultOf when the product lacks it.
     */
    static final String[] PRODUCT_KEYS = {"dietary_code", "make", "model", "year", "oemno", "brandname", "scheme_id",
            "scheme_price", "scheme_name", "cust_type", "cust_margin", "unit_rate", "offer_rate", "case_size", "tech_spec",
            "product_pdf", "gst", "out_of_stock", "slabs_flag"};

    /** A product as the app reads it; style "cat" (Products_For_Cat, schemes), "offer" or "search" spellings. */
    private JSONObject productOut(JSONObject p, String storeNo, String style) throws Exception {
        JSONObject o = new JSONObject();
        // optString gives the stored value when the key exists and defaultOf otherwise.
        for (String k : PRODUCT_KEYS) o.put(k, p.optString(k, defaultOf(p, k)));
        // the app reads out_of_stock as "1" (out of stock) or "0"; the store holds Y/N
        o.put("out_of_stock", "Y".equals(p.optString("out_of_stock")) ? "1" : "0");
        // the offer pages price a line at scheme_price: an article without a scheme sells at its offer
        if (style.equals("offer") && !p.has("scheme_price")) o.put("scheme_price", p.optString("offer"));
        // split_store_no is the store the request named, not a store read from the product.
        o.put("split_store_no", storeNo);
        // Three spellings of the same seven values: names[i] receives the product's keys[i], so
        // both arrays must keep the same length and order. A product's price goes out as
        // Unit_Price for search, unit_price for offer and price for cat.
        String[] names = style.equals("search") ? new String[]{"Article_No", "Article_Desc", "Valume", "Unit", "Unit_Price", "Offer_Price", "Image_Url"}
                : style.equals("offer") ? new String[]{"article_no", "desc", "volume", "unit", "unit_price", "offer_price", "img"}
                : new String[]{"no", "desc", "volume", "unit", "price", "offer", "img"};
        String[] keys = {"no", "desc", "volume", "unit", "price", "offer", "img"};
        for (int i = 0; i < keys.length; i++) o.put(names[i], p.optString(keys[i]));
        // A missing array goes out as an empty array rather than being left out.
        for (String a : new String[]{"slabs", "more_images", "where_use"}) o.put(a, p.optJSONArray(a) == null ? new JSONArray() : p.getJSONArray(a));
        return o;
    }

    /**
     * Defaults for product fields a row lacks: make falls back to brandname, unit_rate to price,
     * offer_rate to offer, and slabs_flag is "Y" only when slabs is a non-empty array.
     */
    private static String defaultOf(JSONObject p, String k) {
        switch (k) {
            case "make": return p.optString("brandname");
            case "scheme_id": case "scheme_price": case "cust_margin": case "gst": return "0";
            case "unit_rate": return p.optString("price");
            case "offer_rate": return p.optString("offer");
            case "case_size": return "1";
            case "out_of_stock": return "N";
            case "dietary_code": return "V";
            case "slabs_flag": return p.optJSONArray("slabs") != null && p.optJSONArray("slabs").length() > 0 ? "Y" : "N";
            default: return "";
        }
    }

    private JSONArray offeredProducts(BackendServer.Req r) throws Exception {
        JSONArray out = new JSONArray();
        // Only products with offered "Y" are listed, in the offer spelling; the reply is a bare
        // array.
        for (JSONObject p : products(r.s("Store_No"))) if ("Y".equals(p.optString("offered"))) out.put(productOut(p, r.s("Store_No"), "offer"));
        return out;
    }

    private JSONArray productsForCat(BackendServer.Req r) throws Exception {
        String cat = r.s("Merch_Cat");
        List<JSONObject> found = new ArrayList<>();
        String brand = brand(r);
        for (JSONObject p : products(r.s("Store_No"))) {
            if (inCategory(p, cat) && (brand == null || brand.equals(p.optString("brandname")))) found.add(p);
        }
        JSONArray out = new JSONArray();
        // No match gives an empty array, not a page object with zero products.
        if (found.isEmpty()) return out;
        // Page is zero-based: page 0 holds the first ten products.
        int page = (int) num(r.s("Page"));
        // Rounds up: 23 products give 3 pages.
        int pages = (found.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        JSONArray items = new JSONArray();
        // A page past the last yields an empty products array while pages and product_count stay
        // filled; with 23 products, page 2 covers indices 20 to 22.
        for (int i = page * PAGE_SIZE; i < Math.min(found.size(), (page + 1) * PAGE_SIZE); i++) items.put(productOut(found.get(i), r.s("Store_No"), "cat"));
        // The reply is an array holding one page object.
        return out.put(new JSONObject().put("cat", cat).put("pages", pages).put("product_count", found.size()).put("products", items));
    }

    private JSONObject search(BackendServer.Req r) throws Exception {
        // The query is lower-cased, trimmed and split on runs of whitespace; every word must
        // appear in a product for it to match.
        String[] words = r.s("Product_Search").toLowerCase(Locale.ENGLISH).trim().split("\\s+");
        JSONArray out = new JSONArray();
        for (JSONObject p : products(r.s("Store_No"))) {
            // The searched text joins the description, the brand and the JSON text of where_use,
            // so a word naming a use can match too.
            String text = (p.optString("desc") + " " + p.optString("brandname") + " " + p.optJSONArray("where_use")).toLowerCase(Locale.ENGLISH);
            boolean all = true;
            // Words match as substrings, so "ric" finds "rice"; an empty query splits into one
            // empty word that every text contains, so it returns every product of the store.
            for (String w : words) all &= text.contains(w);
            if (all) out.put(productOut(p, r.s("Store_No"), "search"));
        }
        // The reply has no status, only the articles array.
        return new JSONObject().put("articles", out);
    }

    // ---------------------------------------------------------------- checkout

    private JSONObject timeSlots(BackendServer.Req r) throws Exception {
        JSONObject s = st.find("stores", "store_no", r.s("Store_No"));
        if (s == null) return fail("Store not found.");
        JSONArray addr = new JSONArray();
        // Addresses go through addressOut with no store, then are renamed to the capitalised keys
        // this reply uses.
        for (JSONObject a : st.all("addresses", "Cust_No", r.s("Cust_No"))) {
            JSONObject o = addressOut(a, null);
            addr.put(new JSONObject().put("Cust_No", a.getString("Cust_No")).put("Address_ID", a.getString("Address_ID"))
                    .put("Name", o.getString("name")).put("Flat_No", o.getString("flat_no")).put("pincode", o.getString("pincode"))
                    .put("Locality", o.getString("locality")).put("City_Code", o.getString("city_code")).put("City_Name", o.getString("city_name"))
                    .put("State_Code", o.getString("state_code")).put("State_Name", o.getString("state_name"))
                    .put("Default_Flag", o.getString("def_flag")).put("Address", o.getString("address")).put("landmark", o.getString("landmark")));
        }
        // The estimated delivery date is today plus the store's est_days, 1 when missing.
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.add(java.util.Calendar.DATE, s.optInt("est_days", 1));
        // The store row must hold delivery, est_del_days and payments, as the getJSON calls throw
        // when any is missing.
        return new JSONObject().put("address", addr).put("store_delivery_details", s.getJSONObject("delivery"))
                .put("est_del_date", new java.text.SimpleDateFormat(DATE, Locale.ENGLISH).format(cal.getTime()))
                .put("est_del_days", s.getJSONArray("est_del_days")).put("payments", s.getJSONObject("payments"));
    }

    private JSONObject deliveryCharge(BackendServer.Req r) throws Exception {
        JSONObject s = st.find("stores", "store_no", r.s("Store_No"));
        if (s == null) return flag("1", "Store not found.");
        // An address_id with no row skips the area check; a known address must have its Locality
        // among the store's area codes.
        JSONObject a = st.find("addresses", "Address_ID", r.s("address_id"));
        if (a != null && !serves(s, a.optString("Locality"))) return flag("1", "Sorry, this store does not deliver to the selected address.");
        double total = num(r.s("total_amount"));
        // Delivery is free at or above min_order_amt_without_chrg: with a threshold of 500 and a
        // charge of 30, a total of 499 pays 30 and 500 pays 0.
        double charge = total >= num(s.optString("min_order_amt_without_chrg")) ? 0 : num(s.optString("delivery_charge"));
        return flag("0", "").put("Delivery_Charge", money(charge));
    }

    private JSONObject promoCode(BackendServer.Req r) throws Exception {
        JSONObject p = null;
        // The code is upper-cased before lookup, so stored codes must be upper-case; among rows of
        // this code the last one for the store wins.
        for (JSONObject o : st.all("promo_codes", "code", r.s("promo_code").toUpperCase(Locale.ENGLISH))) {
            if (o.getString("store_no").equals(r.s("store_no"))) p = o;
        }
        if (p == null) return flag("1", "Sorry,Invalid Promo Code");
        double total = num(r.s("total_amount"));
        // A total below min_amount fails with flag "1".
        if (total < p.getDouble("min_amount")) return flag("1", "This promo code needs an order of at least Rs " + money(p.getDouble("min_amount")) + ".");
        // The discount is percent of the total, capped at max and floored to whole rupees: 10
        // percent of 567 gives 56, while of 1234 the cap of 100 applies.
        double discount = Math.floor(Math.min(p.getDouble("max"), total * p.getDouble("percent") / 100));
        return flag("0", "Promo code applied").put("discount_applied", money(discount)).put("offer_desc", p.getString("offer_desc"));
    }

    private JSONObject schemeArticles(BackendServer.Req r) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject s : st.all("schemes", "store_no", r.s("Store_No"))) {
            // Each scheme is shown through its free article; a scheme whose free article is no
            // product is skipped.
            JSONObject p = product(s.getString("Free_Article_No"));
            if (p == null) continue;
            JSONObject o = productOut(p, r.s("Store_No"), "cat");
            // Ids go out as strings and quantities as ints, read with getString and getInt.
            for (String k : new String[]{"ID", "Buy_Article_No", "Free_Article_No"}) o.put(k, s.getString(k));
            for (String k : new String[]{"Buy_Qty", "Free_Qty", "Max_Qty"}) o.put(k, s.getInt(k));
            out.put(o);
        }
        if (out.length() == 0) return fail("No schemes.");
        // The products sit in an object inside a one-element data array.
        return ok().put("data", new JSONArray().put(new JSONObject().put("products", out)));
    }

    // ---------------------------------------------------------------- addresses

    private String nameOf(String list, String code) throws Exception {
        JSONObject o = st.find(list, "code", code);
        // An unknown code gives "" rather than a failure.
        return o == null ? "" : o.getString("name");
    }

    private JSONObject addressOut(JSONObject a, String storeNo) throws Exception {
        JSONObject s = storeNo == null ? null : st.find("stores", "store_no", storeNo);
        String area = a.optString("Locality");
        return new JSONObject().put("cust_no", a.getString("Cust_No")).put("add_id", a.getString("Address_ID"))
                .put("name", a.optString("Name")).put("flat_no", a.optString("Flat_No")).put("pincode", a.optString("pincode"))
                .put("locality", nameOf("areas", area)).put("locality_code", area.matches("\\d+") ? area : "0")
                .put("city_code", a.optString("City_Code")).put("city_name", nameOf("cities", a.optString("City_Code")))
                .put("state_code", a.optString("State_Code")).put("state_name", nameOf("states", a.optString("State_Code")))
                .put("def_flag", a.optString("Default_Flag")).put("address", a.optString("Address")).put("landmark", a.optString("landmark"))
                .put("email", a.optString("Email_ID")).put("loc_lat", a.optString("Latitude")).put("loc_long", a.optString("Longitude"))
                .put("is_served", s == null || serves(s, area) ? "1" : "0");
    }

    private JSONObject addresses(BackendServer.Req r) throws Exception {
        // The store may come as Store_No or store_id; Store_No wins when both are sent.
        String store = r.s("Store_No").isEmpty() ? r.s("store_id") : r.s("Store_No");
        JSONArray out = new JSONArray();
        for (JSONObject a : st.all("addresses", "Cust_No", r.s("Cust_No"))) out.put(addressOut(a, store.isEmpty() ? null : store));
        // Here flag "0" means no address and "1" means some; the addresses key is present either
        // way.
        return out.length() == 0 ? flag("0", "No address found.").put("addresses", out) : flag("1", "").put("addresses", out);
    }

    private JSONObject setDefaultAddress(BackendServer.Req r) throws Exception {
        List<JSONObject> list = st.all("addresses", "Cust_No", r.s("Cust_No"));
        JSONObject chosen = null;
        // The address must belong to Cust_No; the last match wins.
        for (JSONObject a : list) if (a.getString("Address_ID").equals(r.s("Address_ID"))) chosen = a;
        if (chosen == null) return flag("0", "Address not found.");
        // The chosen address becomes "A" and all other addresses of the customer "I", compared by
        // object identity.
        for (JSONObject a : list) a.put("Default_Flag", a == chosen ? "A" : "I");
        return flag("1", "Default address changed.");
    }

    private JSONObject saveAddress(BackendServer.Req r, boolean add) throws Exception {
        JSONObject a;
        if (add) {
            // Adding needs a customer number and a name that is not blank.
            if (r.s("Cust_No").isEmpty() || r.s("Name").trim().isEmpty()) return flag("0", "Please enter name and address.");
            // The new ID comes from st.next("address"), and a customer's first address becomes the
            // default "A".
            a = new JSONObject().put("Address_ID", String.valueOf(st.next("address"))).put("Cust_No", r.s("Cust_No"))
                    .put("Default_Flag", st.all("addresses", "Cust_No", r.s("Cust_No")).isEmpty() ? "A" : "I");
        } else {
            // An update finds the address by Address_ID alone.
            a = st.find("addresses", "Address_ID", r.s("Address_ID"));
            if (a == null) return flag("0", "Address not found.");
        }
        // Each field is overwritten from the request, empty ones too; request Flat is stored as
        // Flat_No and Landmark as landmark.
        a.put("Name", r.s("Name")).put("Email_ID", r.s("Email_ID")).put("Flat_No", r.s("Flat")).put("Locality", r.s("Locality"))
                .put("Address", r.s("Address")).put("State_Code", r.s("State_Code")).put("City_Code", r.s("City_Code"))
                .put("Latitude", r.s("Latitude")).put("Longitude", r.s("Longitude")).put("pincode", r.s("pincode"))
                .put("landmark", r.s("Landmark")).put("Contact_No", r.s("Contact_No"));
        // Only a new address is appended, after all checks, so a failed check leaves no partial
        // row.
        if (add) st.list("addresses").put(a);
        return flag("1", add ? "Address added successfully." : "Address updated successfully.").put("Address_ID", a.getString("Address_ID"));
    }

    private JSONObject deleteAddress(BackendServer.Req r) throws Exception {
        JSONArray list = st.list("addresses");
        for (int i = 0; i < list.length(); i++) {
            JSONObject a = list.getJSONObject(i);
            if (!a.getString("Address_ID").equals(r.s("Address_ID"))) continue;
            // The row is removed before the customer's rest are fetched, so the deleted address
            // cannot become the new default.
            list.remove(i);
            List<JSONObject> rest = st.all("addresses", "Cust_No", a.getString("Cust_No"));
            // When the default is deleted, the first remaining address of the customer becomes
            // "A"; a customer with none left has no default.
            if ("A".equals(a.optString("Default_Flag")) && !rest.isEmpty()) rest.get(0).put("Default_Flag", "A");
            // Returns after the first match, so a duplicate Address_ID would leave its other rows
            // in place.
            return flag("1", "Address deleted.");
        }
        return flag("0", "Address not found.");
    }

    private JSONObject servingLocality(BackendServer.Req r) throws Exception {
        JSONObject s = st.find("stores", "store_no", r.s("store_id"));
        // An unknown store_id falls back to the first store in the list.
        if (s == null) s = st.list("stores").getJSONObject(0);
        double km = distanceKm(num(r.s("cust_lat")), num(r.s("cust_long")), num(s.optString("latitude")), num(s.optString("longitude")));
        // The location is served when its great-circle distance is within delivery_limit km;
        // status goes out as the string "1" or "0".
        boolean served = km <= num(s.optString("delivery_limit"));
        return new JSONObject().put("status", served ? "1" : "0")
                .put("message", served ? "We deliver at your location." : "Sorry, we do not deliver at this location yet. Save the address anyway?");
    }

    /**
     * Haversine distance on a sphere of radius 6371 km, inputs in degrees: two points one degree
     * of latitude apart on the same meridian are 6371 × π / 180, about 111.2 km, apart.
     */
    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---------------------------------------------------------------- orders

    private void history(JSONObject order, String memo) throws Exception {
        // Appends to the order's history array, which must already exist; placeOrder creates it
        // empty before its first call.
        order.getJSONArray("history").put(new JSONObject().put("Memo", memo)
                .put("History_Date", Store.now(DATE)).put("History_Time", Store.now("hh:mm a")));
    }

    private void notify(String store, String cust, String title, String message, String orderNo) throws Exception {
        // Appends to the notifications list that the notifications handler filters by Store_No and
        // Cust_No.
        st.list("notifications").put(new JSONObject().put("Store_No", store).put("Cust_No", cust).put("Notif_Title", title)
                .put("Notif_Message", message).put("Sent_Date", Store.now("dd-MMM-yyyy hh:mm a")).put("Order_No", orderNo));
    }

    /** A ledger row; balance = running balance after it (deposits up, orders down), outstanding = unpaid bills. */
    private void ledgerEntry(String cust, String store, String type, String orderNo, String invoice, double deposit,
                             double withdraw, double outstanding, String mode, String ref, String bank, String branch, String remark) throws Exception {
        // Balances come from the last existing row of this customer and store, since the loop
        // keeps overwriting them; zero when there is none.
        double balance = 0, outstandingBalance = 0;
        for (JSONObject e : st.all("ledger", "cust_no", cust)) {
            if (!e.getString("store_no").equals(store)) continue;
            balance = e.getDouble("Balance_Amt");
            outstandingBalance = e.getDouble("Outstanding_Balance_Amt");
        }
        balance += deposit - withdraw;
        // A payment (type "1") lowers outstanding by the deposit; other types add the outstanding
        // argument. Trace: an order of 500 (type 2) takes balance to -500; delivery (type 3)
        // raises outstanding to 500; a payment of 200 gives balance -300 and outstanding 300.
        outstandingBalance += "1".equals(type) ? -deposit : outstanding;
        st.list("ledger").put(new JSONObject().put("cust_no", cust).put("store_no", store)
                .put("Transaction_Date", Store.now("yyyy-MM-dd hh:mm:ss")).put("Transaction_Type", type).put("Order_NO", orderNo)
                .put("Invoice_No", invoice).put("Deposit_Amt", deposit).put("Withdraw_Amt", withdraw).put("Balance_Amt", balance)
                .put("Outstanding_Amt", outstanding).put("Outstanding_Balance_Amt", outstandingBalance).put("Ref_No", ref)
                .put("Branch_Name", branch).put("Bank_Name", bank).put("Deposit_Mode", mode).put("Remark", remark));
    }

    private JSONObject placeOrder(BackendServer.Req r) throws Exception {
        // The body holds customer entries under Order_Details, each with store entries; one order
        // is made for each store entry that has items.
        JSONArray details = r.body.optJSONArray("Order_Details");
        List<JSONObject> made = new ArrayList<>();
        for (int d = 0; details != null && d < details.length(); d++) {
            JSONObject od = details.getJSONObject(d);
            JSONArray stores = od.optJSONArray("stores");
            for (int s = 0; stores != null && s < stores.length(); s++) {
                JSONObject so = stores.getJSONObject(s);
                JSONArray items = so.optJSONArray("items");
                // A store entry without items makes no order.
                if (items == null || items.length() == 0) continue;
                // The store entry's store_no wins over the customer entry's.
                String cust = od.optString("cust_no"), storeNo = so.optString("store_no", od.optString("store_no"));
                JSONArray lines = new JSONArray();
                double total = 0;
                for (int i = 0; i < items.length(); i++) {
                    JSONObject it = items.getJSONObject(i);
                    int qty = (int) num(it.opt("quantity"));
                    // a scheme's free article the checkout lists before the quantity earns one comes with quantity 0
                    if (qty == 0 && !it.optString("articleId").isEmpty()) continue;
                    // A quantity below zero, a zero quantity with an empty articleId, or an
                    // article with no product fails the request with the article's id.
                    if (qty <= 0 || product(it.optString("articleId")) == null) return fail("Sorry! something wrong: unknown article " + it.optString("articleId"));
                    // The total uses the offer_price the app sends, not the stored product price.
                    total += qty * num(it.opt("offer_price"));
                    lines.put(new JSONObject().put("ArticleID", it.optString("articleId")).put("Order_Quantity", String.valueOf(qty))
                            .put("Order_Mrp", it.optString("unit_price")).put("Order_Offer_Price", it.optString("offer_price"))
                            .put("returnable_qty", String.valueOf(qty)).put("brand_name", it.optString("brand_name")).put("scheme_id", it.optString("scheme_id")));
                }
                // Delivery charge and discount are taken as sent, not computed again.
                double charge = num(so.opt("delivery_charge")), discount = num(so.opt("discount_amount"));
                // The promo code is looked up only for its description; the discount sent is not
                // checked against it.
                JSONObject promo = st.find("promo_codes", "code", so.optString("promo_code"));
                // Net_Amount = total + charge - discount: 450 with a charge of 30 and a discount
                // of 20 gives 460. The order starts Open and Pending, and each line's
                // returnable_qty equals its ordered quantity.
                JSONObject order = new JSONObject().put("Order_No", "ORD" + st.next("order")).put("Cust_No", cust).put("Store_No", storeNo)
                        .put("Order_Date", Store.now(DATE)).put("Pref_Del_Date", so.optString("pref_date")).put("time_slot", so.optString("time_slot"))
                        .put("delivery_type", od.optString("delivery_type")).put("Address_ID", od.optString("address"))
                        .put("billaddress", od.optString("billaddress")).put("Payment_Type", od.optString("payment_type"))
                        .put("Payment_Status", "Pending").put("Order_Status", "Open").put("Sk_Invoice_No", "").put("Set_Billing", "0")
                        .put("reorder", "1").put("Delivery_Charges", money(charge)).put("Header_Discount", money(discount))
                        .put("Promo_Code", so.optString("promo_code")).put("Offer_Desc", promo == null ? "" : promo.getString("offer_desc"))
                        .put("Order_Tot_Amt", money(total)).put("Net_Amount", money(total + charge - discount)).put("Image_Path", "order.png")
                        .put("Return_Order_No", new JSONArray()).put("placed_by", so.optString("fsoNo")).put("custType", so.optString("custType"))
                        .put("items", lines).put("history", new JSONArray());
                history(order, "Order placed");
                st.list("orders").put(order);
                made.add(order);
                // the ordered lines leave the customer's cart for that store
                JSONArray cart = st.cart(cust);
                // The cart is walked backwards so that remove(i) does not skip the next line.
                for (int i = cart.length() - 1; i >= 0; i--) {
                    JSONObject c = cart.getJSONObject(i);
                    // A cart line goes when its store_no, or this store when it has none, is the
                    // order's store and its quoted articleId appears anywhere in the JSON text of
                    // the ordered lines.
                    if (c.optString("store_no", storeNo).equals(storeNo) && lines.toString().contains("\"" + c.optString("articleId") + "\"")) cart.remove(i);
                }
                // A type 2 ledger row withdraws the net amount.
                ledgerEntry(cust, storeNo, "2", order.getString("Order_No"), "", 0, total + charge - discount, 0, "", "", "", "", "Order placed");
                notify(storeNo, cust, "Order placed", "Your order " + order.getString("Order_No") + " has been placed.", order.getString("Order_No"));
            }
        }
        // Every store entry had no items, or there were none.
        if (made.isEmpty()) return fail("Sorry! something wrong: the order has no items.");
        StringBuilder nos = new StringBuilder();
        double tot = 0, net = 0;
        for (JSONObject o : made) {
            // Order numbers from several stores go back comma-joined, such as "ORD5,ORD6", with
            // totals summed over them as numbers.
            nos.append(nos.length() == 0 ? "" : ",").append(o.getString("Order_No"));
            tot += o.getDouble("Order_Tot_Amt");
            net += o.getDouble("Net_Amount");
        }
        return ok().put("message", "Order placed successfully").put("data",
                new JSONObject().put("Order_No", nos.toString()).put("Order_Tot_Amt", tot).put("Order_Net_Tot_Amt", net));
    }

    /** Puts an order's lines into a cart (of the order's customer and store unless others are given). */
    private JSONObject reorder(String orderNo, String cust, String store) throws Exception {
        JSONObject o = st.order(orderNo);
        if (o == null) return flag("0", "Order not found.");
        if (cust == null || cust.isEmpty()) cust = o.getString("Cust_No");
        if (store == null || store.isEmpty()) store = o.getString("Store_No");
        JSONArray cart = st.cart(cust);
        JSONArray items = o.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject it = items.getJSONObject(i);
            JSONObject line = null;
            // Looks for a cart line of the same article and store; when several match, the last
            // one wins.
            for (int c = 0; c < cart.length(); c++) {
                JSONObject l = cart.getJSONObject(c);
                if (l.optString("articleId").equals(it.getString("ArticleID")) && l.optString("store_no").equals(store)) line = l;
            }
            int qty = (int) num(it.getString("Order_Quantity"));
            if (line == null) {
                // A new line takes the prices of the old order, not current product prices.
                cart.put(new JSONObject().put("articleId", it.getString("ArticleID")).put("quantity", qty).put("store_no", store)
                        .put("unit_price", it.getString("Order_Mrp")).put("offer_price", it.getString("Order_Offer_Price"))
                        .put("brand_name", it.optString("brand_name")).put("scheme_id", it.optString("scheme_id")));
            } else {
                // An existing line grows by the ordered quantity: 2 in the cart plus 3 ordered
                // gives 5.
                line.put("quantity", line.optInt("quantity") + qty);
            }
        }
        return flag("1", "Items of order " + orderNo + " added to the cart.");
    }

    private JSONObject cancelOrder(BackendServer.Req r) throws Exception {
        JSONObject o = st.order(r.s("Order_No"));
        if (o == null) return flag("0", "Order not found.");
        String status = o.getString("Order_Status");
        // Only Open or Accepted orders can be cancelled.
        if (!status.equals("Open") && !status.equals("Accepted")) return flag("0", "This order can not be cancelled now.");
        o.put("Order_Status", "Cancelled");
        history(o, "Order cancelled by " + r.s("Login_Type") + " " + r.s("User_No"));
        // A type 5 row deposits the net amount back, offsetting the type 2 withdrawal; outstanding
        // is unchanged because only delivery adds to it.
        ledgerEntry(o.getString("Cust_No"), o.getString("Store_No"), "5", o.getString("Order_No"), "", o.getDouble("Net_Amount"), 0, 0, "", "", "", "", "Order cancelled");
        return flag("1", "Your order has been cancelled.");
    }

    private JSONObject returnOrder(BackendServer.Req r) throws Exception {
        JSONObject info = r.body.optJSONObject("order_info");
        // A missing order_info fails as order not found.
        JSONObject o = info == null ? null : st.order(info.optString("Order_No"));
        if (o == null) return fail("Order not found.");
        String status = o.getString("Order_Status");
        String action = info.optString("OrderAction").toLowerCase(Locale.ENGLISH);
        // Words are tried in order reject, collect, return, so "Reject Return", which holds both
        // reject and return, means Reject Return; any other action gives "" and is refused.
        String next = action.contains("reject") ? "Reject Return" : action.contains("collect") ? "Goods Collected" : action.contains("return") ? "Return Request" : "";
        // Allowed changes: Return Request only from Delivered, Goods Collected from Delivered or
        // Return Request, Reject Return only from Return Request.
        boolean allowed = next.equals("Return Request") ? status.equals("Delivered")
                : next.equals("Goods Collected") ? status.equals("Delivered") || status.equals("Return Request")
                : next.equals("Reject Return") && status.equals("Return Request");
        if (!allowed) return fail("This order can not be changed to " + info.optString("OrderAction") + ".");
        // A Delivered order gets a new return record, either as a request or collected at once.
        if (!next.equals("Reject Return") && status.equals("Delivered")) {
            // a new return: the whole order, or the listed quantities
            JSONArray items = o.getJSONArray("items"), returned = new JSONArray();
            JSONArray asked = r.body.optJSONArray("item_detail");
            double value = 0;
            for (int i = 0; i < items.length(); i++) {
                JSONObject it = items.getJSONObject(i);
                // A full return takes each line's whole returnable_qty.
                int qty = (int) num(it.getString("returnable_qty"));
                String reason = info.optString("Return_Reason_Type"), text = info.optString("ReturnDescription");
                // With PartialFlag Y only the articles listed in item_detail are returned, with
                // their quantity and reason; an unlisted line gets 0 and is skipped, and for an
                // article listed twice the last entry wins.
                if ("Y".equals(info.optString("PartialFlag"))) {
                    qty = 0;
                    for (int a = 0; asked != null && a < asked.length(); a++) {
                        JSONObject x = asked.getJSONObject(a);
                        if (!x.optString("ArticleID").equals(it.getString("ArticleID"))) continue;
                        qty = (int) num(x.optString("Order_Quantity"));
                        reason = x.optString("Return_Reason_Type");
                        text = x.optString("ReturnDescription");
                    }
                    if (qty > num(it.getString("returnable_qty"))) return fail("Return quantity is more than the returnable quantity.");
                }
                if (qty <= 0) continue;
                // returnable_qty drops now, so a later request cannot return the same units again.
                it.put("returnable_qty", String.valueOf((int) num(it.getString("returnable_qty")) - qty));
                // The return is valued at the line's offer price.
                value += qty * num(it.getString("Order_Offer_Price"));
                returned.put(new JSONObject().put("ArticleID", it.getString("ArticleID")).put("Order_Quantity", String.valueOf(qty))
                        .put("Return_Reason_Type", reason).put("ReturnDescription", text));
            }
            if (returned.length() == 0) return fail("Please select items to return.");
            // Return number is "RET" plus a counter, also added to the order's Return_Order_No
            // list.
            String returnNo = "RET" + st.next("return");
            o.getJSONArray("Return_Order_No").put(returnNo);
            st.list("returns").put(new JSONObject().put("Return_Order_No", returnNo).put("Order_No", o.getString("Order_No"))
                    .put("PartialFlag", info.optString("PartialFlag")).put("items", returned).put("value", value)
                    .put("by", info.optString("Cust_Type")).put("Status", next));
        }
        // Read after any new return was stored, so for a new return this is the record just made.
        JSONObject last = lastReturn(o);
        // A partial collection cuts each requested quantity to what was collected and gives the
        // rest back to returnable_qty: requested 5 and collected 3 adds 2 back, leaves the request
        // line at 3 and values it at 3 × offer price.
        if (next.equals("Goods Collected") && status.equals("Return Request") && last != null && "Y".equals(info.optString("PartialFlag"))) {
            // the listed quantities of the request are collected; what is not collected can be returned again
            JSONArray asked = last.getJSONArray("items"), collected = r.body.optJSONArray("item_detail");
            double value = 0;
            for (int a = 0; a < asked.length(); a++) {
                JSONObject x = asked.getJSONObject(a);
                // An article missing from item_detail counts as 0 collected.
                int qty = (int) num(listedQuantity(collected, x.getString("ArticleID")));
                if (qty > num(x.getString("Order_Quantity"))) return fail("Collected quantity is more than the return request.");
                JSONObject ordered = line(o.getJSONArray("items"), x.getString("ArticleID"));
                ordered.put("returnable_qty", String.valueOf((int) (num(ordered.getString("returnable_qty")) + num(x.getString("Order_Quantity")) - qty)));
                x.put("Order_Quantity", String.valueOf(qty));
                value += qty * num(ordered.getString("Order_Offer_Price"));
            }
            last.put("value", value);
        }
        if (last != null) last.put("Status", next);
        // Collection writes a type 7 row whose negative outstanding lowers the outstanding balance
        // by the return's value.
        if (next.equals("Goods Collected") && last != null) {
            ledgerEntry(o.getString("Cust_No"), o.getString("Store_No"), "7", o.getString("Order_No"), o.optString("Sk_Invoice_No"),
                    0, 0, -last.getDouble("value"), "", "", "", "", "Credit note for return " + last.getString("Return_Order_No"));
        }
        // A rejection gives each requested quantity back to its order line.
        if (next.equals("Reject Return") && last != null) {
            JSONArray back = last.getJSONArray("items");
            for (int b = 0; b < back.length(); b++) {
                JSONObject it = line(o.getJSONArray("items"), back.getJSONObject(b).getString("ArticleID"));
                it.put("returnable_qty", String.valueOf((int) (num(it.getString("returnable_qty")) + num(back.getJSONObject(b).getString("Order_Quantity")))));
            }
        }
        // The order's status becomes the new step, so after Goods Collected or Reject Return the
        // order is no longer Delivered and no new return is allowed.
        o.put("Order_Status", next);
        history(o, next);
        notify(o.getString("Store_No"), o.getString("Cust_No"), next, "Order " + o.getString("Order_No") + ": " + next, o.getString("Order_No"));
        return ok().put("message", next + " saved for order " + o.getString("Order_No") + ".");
    }

    /** The order's latest return, or null. */
    private JSONObject lastReturn(JSONObject o) throws Exception {
        List<JSONObject> returns = st.all("returns", "Order_No", o.getString("Order_No"));
        return returns.isEmpty() ? null : returns.get(returns.size() - 1);
    }

    /** The line of the article in a list of order or return lines, or null. */
    private static JSONObject line(JSONArray lines, String articleId) throws Exception {
        for (int i = 0; lines != null && i < lines.length(); i++)
            if (lines.getJSONObject(i).optString("ArticleID").equals(articleId)) return lines.getJSONObject(i);
        return null;
    }

    /** The Order_Quantity of the article in a list of return lines ("0" when it is not listed). */
    private static String listedQuantity(JSONArray lines, String articleId) throws Exception {
        JSONObject l = line(lines, articleId);
        return l == null ? "0" : l.optString("Order_Quantity");
    }

    private JSONObject orderDetails(BackendServer.Req r) throws Exception {
        JSONObject o = st.order(r.s("orderno"));
        if (o == null) return fail("Order not found.");
        JSONObject info = new JSONObject();
        for (String k : new String[]{"Order_No", "Order_Date", "Image_Path", "Set_Billing", "Sk_Invoice_No", "Payment_Type", "reorder",
                "Pref_Del_Date", "Header_Discount", "Delivery_Charges", "Net_Amount", "Promo_Code", "Order_Status", "Offer_Desc", "Cust_No"}) {
            info.put(k, o.optString(k));
        }
        // without_del_amount = Net_Amount - Delivery_Charges: 460 with charges of 30 gives 430.
        info.put("without_del_amount", money(o.getDouble("Net_Amount") - num(o.optString("Delivery_Charges"))));
        info.put("Return_Order_No", o.getJSONArray("Return_Order_No"));
        JSONObject s = st.find("stores", "store_no", o.getString("Store_No"));
        JSONObject storeInfo = new JSONObject();
        // Store fields go out as "" when the store row is missing.
        for (String k : new String[]{"Address1", "Locality", "City_Name", "State_Name", "Email_ID", "Mobile_No_1"}) storeInfo.put(k, s == null ? "" : s.optString(k));
        storeInfo.put("Store_Name", s == null ? "" : s.getString("store_name"));
        JSONObject u = user(o.getString("Cust_No"));
        JSONObject a = st.find("addresses", "Address_ID", o.optString("Address_ID"));
        JSONObject ao = a == null ? null : addressOut(a, null);
        JSONObject addr = new JSONObject().put("Cust_Name", u == null ? "" : u.optString("UserName"))
                .put("Flat_No", ao == null ? "" : ao.getString("flat_no")).put("Address", ao == null ? "" : ao.getString("address"))
                .put("Locality", ao == null ? "" : ao.getString("locality")).put("Landmark", ao == null ? "" : ao.getString("landmark"))
                .put("Pincode", ao == null ? "" : ao.getString("pincode")).put("City_Name", ao == null ? "" : ao.getString("city_name"))
                .put("State_Name", ao == null ? "" : ao.getString("state_name")).put("Email_ID", ao == null ? "" : ao.getString("email"))
                .put("Mobile_No", u == null ? "" : u.optString("mobile"));
        JSONArray items = new JSONArray(), lines = o.getJSONArray("items");
        // on a return request, what can be collected of a line is what the request asks for
        JSONObject request = o.getString("Order_Status").equals("Return Request") ? lastReturn(o) : null;
        for (int i = 0; i < lines.length(); i++) {
            JSONObject l = lines.getJSONObject(i);
            // Otherwise the line's stored returnable_qty.
            String returnable = request == null ? l.getString("returnable_qty") : listedQuantity(request.getJSONArray("items"), l.getString("ArticleID"));
            JSONObject p = product(l.getString("ArticleID"));
            // The search spelling gives the Article_Desc, Image_Url, Unit and Valume keys read
            // below.
            JSONObject po = productOut(p, o.getString("Store_No"), "search");
            items.put(new JSONObject().put("Article_Desc", po.getString("Article_Desc")).put("ArticleID", l.getString("ArticleID"))
                    .put("make", po.getString("make")).put("model", po.getString("model")).put("year", po.getString("year"))
                    .put("oemno", po.getString("oemno")).put("brandname", po.getString("brandname"))
                    .put("Order_Amount", money(num(l.getString("Order_Quantity")) * num(l.getString("Order_Offer_Price"))))
                    .put("Order_Quantity", l.getString("Order_Quantity")).put("returnable_qty", returnable)
                    .put("Order_Mrp", l.getString("Order_Mrp")).put("Order_Offer_Price", l.getString("Order_Offer_Price"))
                    .put("Image_Url", po.getString("Image_Url")).put("Unit", po.getString("Unit")).put("Valume", po.getString("Valume"))
                    .put("GST", po.getString("gst")).put("Case_Size", po.getString("case_size")).put("split_store_no", o.getString("Store_No"))
                    .put("batch_detail", new JSONArray()));
        }
        return ok().put("data", new JSONObject().put("order_info", info).put("history_detail", o.getJSONArray("history"))
                .put("store_info_info", storeInfo).put("address_info", addr).put("con_detail", new JSONObject()).put("item_detail", items));
    }

    private JSONObject deliverOrder(BackendServer.Req r) throws Exception {
        JSONObject o = st.order(r.s("Order_No"));
        if (o == null) return fail("Order not found.");
        String status = o.getString("Order_Status");
        // Open, Accepted and Ready To Deliver orders can be delivered.
        if (!status.equals("Open") && !status.equals("Accepted") && !status.equals("Ready To Deliver")) return fail("This order can not be delivered.");
        // The invoice number is INV plus the digits of the order number: ORD12 gives INV12.
        String invoice = "INV" + o.getString("Order_No").replaceAll("\\D", "");
        o.put("Order_Status", "Delivered").put("Sk_Invoice_No", invoice).put("Set_Billing", "1").put("Delivered_By", r.s("User_No"))
                .put("Actual_Delivery_Date", Store.now(DATE));
        history(o, "Order delivered");
        // A new invoice starts with its balance at the full net amount; addTransaction lowers it.
        st.list("invoices").put(new JSONObject().put("Order_No", o.getString("Order_No")).put("Invoice_No", invoice)
                .put("Cust_No", o.getString("Cust_No")).put("Store_No", o.getString("Store_No"))
                .put("Amount", o.getString("Net_Amount")).put("Balance_Amount", o.getString("Net_Amount")));
        // A type 3 row adds the net amount to the outstanding balance.
        ledgerEntry(o.getString("Cust_No"), o.getString("Store_No"), "3", o.getString("Order_No"), invoice, 0, 0, o.getDouble("Net_Amount"), "", "", "", "", "Bill");
        notify(o.getString("Store_No"), o.getString("Cust_No"), "Order delivered", "Your order " + o.getString("Order_No") + " has been delivered.", o.getString("Order_No"));
        return ok().put("message", "Order delivered.");
    }

    // ---------------------------------------------------------------- credit, ledger, payments collected

    private List<JSONObject> ledgerOf(String cust, String store) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        // Rows keep their stored order, so the last one holds the latest balances.
        for (JSONObject e : st.all("ledger", "cust_no", cust)) if (e.getString("store_no").equals(store)) out.add(e);
        return out;
    }

    private JSONObject outstanding(BackendServer.Req r) throws Exception {
        // Request keys differ in case (cust_no, store_No); both must be sent as spelled.
        String cust = r.s("cust_no"), store = r.s("store_No");
        JSONObject credit = null;
        // The last credit row for this customer and store wins.
        for (JSONObject c : st.all("credit", "cust_no", cust)) if (c.getString("store_no").equals(store)) credit = c;
        if (credit == null) return fail("No credit account for this store.");
        List<JSONObject> l = ledgerOf(cust, store);
        JSONObject last = l.isEmpty() ? null : l.get(l.size() - 1);
        JSONObject u = user(cust), s = st.find("stores", "store_no", store);
        // Balances come from the last ledger row, zero when there is none.
        return ok().put("Data", new JSONObject().put("Cust_Name", u == null ? "" : u.optString("UserName"))
                .put("Store_Name", s == null ? "" : s.getString("store_name")).put("Credit_Limit", credit.getDouble("Credit_Limit"))
                .put("Credit_Days", credit.getInt("Credit_Days"))
                .put("Outstanding_Balance_Amt", last == null ? 0 : last.getDouble("Outstanding_Balance_Amt"))
                .put("Credit_Balance_Amt", last == null ? 0 : last.getDouble("Balance_Amt")));
    }

    private JSONObject ledger(BackendServer.Req r) throws Exception {
        List<JSONObject> l = ledgerOf(r.s("cust_No"), r.s("store_No"));
        // Rows go out as stored, cust_no and store_no included.
        return l.isEmpty() ? fail("No transactions yet.") : ok().put("Data", new JSONArray(l));
    }

    private JSONObject invoices(BackendServer.Req r) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject i : st.all("invoices", "Cust_No", r.s("cust_no"))) {
            // Only invoices of this store with a balance above 0 are listed.
            if (i.getString("Store_No").equals(r.s("store_no")) && num(i.getString("Balance_Amount")) > 0) {
                out.put(new JSONObject().put("Order_No", i.getString("Order_No")).put("Invoice_No", i.getString("Invoice_No"))
                        .put("Amount", i.getString("Amount")).put("Balance_Amount", i.getString("Balance_Amount")));
            }
        }
        return out.length() == 0 ? fail("No pending invoices.") : ok().put("data", new JSONObject().put("Order_Details", out));
    }

    private JSONObject addTransaction(BackendServer.Req r) throws Exception {
        JSONObject t = r.body.optJSONObject("transaction_details");
        // The total amount must be above 0.
        if (t == null || num(t.optString("Trans_Amt")) <= 0) return fail("Please enter a valid amount.");
        JSONArray info = t.optJSONArray("Info");
        // a delivery user's collection (MyOrderAdapter) sends the order at the top level and one line without
        // invoice number: what he collected is paid on the invoice of that order
        if (!t.optString("Order_No").isEmpty() && info != null && info.length() == 1 && info.getJSONObject(0).optString("Invoice_No").isEmpty()) {
            JSONObject inv = st.find("invoices", "Order_No", t.optString("Order_No"));
            if (inv == null) return fail("No invoice for order " + t.optString("Order_No") + ".");
            // The invoice of the order is filled in, and the line's amount is set to the whole
            // amount paid.
            info.getJSONObject(0).put("Invoice_No", inv.getString("Invoice_No")).put("Trans_Amt", t.optString("Trans_Amt"));
        }
        double sum = 0;
        // First pass checks only: each invoice must exist and its amount must not exceed its
        // balance by more than 0.001, so no invoice changes when any line fails.
        for (int i = 0; info != null && i < info.length(); i++) {
            JSONObject x = info.getJSONObject(i);
            JSONObject inv = st.find("invoices", "Invoice_No", x.optString("Invoice_No"));
            if (inv == null) return fail("Invoice " + x.optString("Invoice_No") + " not found.");
            if (num(x.optString("Trans_Amt")) > num(inv.getString("Balance_Amount")) + 0.001) return fail("Amount is more than the balance of invoice " + x.optString("Invoice_No") + ".");
            sum += num(x.optString("Trans_Amt"));
        }
        // The lines must add up to Trans_Amt within 0.001: 300 split as 200 and 100 passes.
        if (info != null && info.length() > 0 && Math.abs(sum - num(t.optString("Trans_Amt"))) > 0.001) return fail("The invoice amounts do not add up to the amount paid.");
        for (int i = 0; info != null && i < info.length(); i++) {
            JSONObject x = info.getJSONObject(i);
            JSONObject inv = st.find("invoices", "Invoice_No", x.optString("Invoice_No"));
            // Second pass applies the amounts: a balance of 460 paid 200 leaves 260 and marks the
            // order Partial Paid; a balance within 0.001 of zero marks it Paid.
            double left = num(inv.getString("Balance_Amount")) - num(x.optString("Trans_Amt"));
            inv.put("Balance_Amount", money(left));
            JSONObject o = st.order(inv.getString("Order_No"));
            if (o != null) o.put("Payment_Status", left <= 0.001 ? "Paid" : "Partial Paid");
        }
        // One type 1 row for the whole amount lowers the outstanding balance; with no Info lines
        // only this row and the stored payment change.
        ledgerEntry(t.optString("Cust_No"), t.optString("Store_No"), "1", t.optString("Order_No"), "", num(t.optString("Trans_Amt")), 0, 0,
                t.optString("Payment_Mode"), t.optString("Cheque_No"), t.optString("Bank_Name"), t.optString("Branch_Name"), t.optString("Remark"));
        // The request object itself is stored, with any Invoice_No filled in above.
        st.list("payments").put(t);
        return ok().put("message", "Payment of Rs " + t.optString("Trans_Amt") + " saved.");
    }

    // ---------------------------------------------------------------- staff, reports, misc

    private JSONObject notifications(BackendServer.Req r) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject n : st.all("notifications", "Store_No", r.s("Store_No"))) {
            // one without Cust_No goes to every customer of the store
            if (r.s("Cust_No").isEmpty() || n.optString("Cust_No").isEmpty() || n.optString("Cust_No").equals(r.s("Cust_No"))) out.put(n);
        }
        return out.length() == 0 ? fail("No notifications.") : ok().put("data", out);
    }

    private JSONObject stockCounts(BackendServer.Req r) throws Exception {
        JSONObject sd = r.body.optJSONObject("stock_data");
        JSONArray stores = sd == null ? null : sd.optJSONArray("stores");
        int n = 0;
        for (int s = 0; stores != null && s < stores.length(); s++) {
            JSONArray items = stores.getJSONObject(s).optJSONArray("items");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject it = items.getJSONObject(i);
                // Each item is stored as its own row stamped with today's date; n counts them.
                st.list("stock").put(new JSONObject().put("cust_no", sd.optString("cust_no")).put("Login_Type", sd.optString("Login_Type"))
                        .put("FSO_No", sd.optString("FSO_No")).put("store_no", stores.getJSONObject(s).optString("store_no"))
                        .put("no", it.optString("no")).put("quantity", it.optString("quantity")).put("date", Store.now(DATE)));
                n++;
            }
        }
        // The failure still carries data, the text "no items".
        return n == 0 ? fail("Something went wrong. ").put("data", "no items") : ok().put("message", n + " stock counts saved.");
    }

    private JSONObject searchRetailer(BackendServer.Req r) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject u : st.all("users", "mobile", r.s("mobile"))) {
            // Only Self rows, the retailers, are listed.
            if (!"Self".equals(u.getString("LoginType"))) continue;
            out.put(new JSONObject().put("Cust_No", u.getString("UserNo")).put("Outlet_Name", u.optString("OutletName"))
                    .put("Status", "1".equals(u.optString("active")) ? "Active" : "Inactive").put("Mobile_No", u.getString("mobile")));
        }
        return out.length() == 0 ? fail("No retailer found with this mobile number.") : ok().put("data", new JSONObject().put("retailers", out));
    }

    private JSONObject daywiseRetailers(BackendServer.Req r) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        // An empty or "0" day_num means every beat day.
        String day = r.s("day_num").isEmpty() ? "0" : r.s("day_num");
        for (JSONObject u : st.all("users", "fso", r.s("User_No"))) {
            if (!"Self".equals(u.getString("LoginType"))) continue;
            if (!day.equals("0") && !u.optString("day_num").equals(day)) continue;
            // Cust_Name must appear, ignoring case, in the user name or the outlet name; an empty
            // Cust_Name matches everyone.
            if (!u.optString("UserName").toLowerCase(Locale.ENGLISH).contains(r.s("Cust_Name").toLowerCase(Locale.ENGLISH))
                    && !u.optString("OutletName").toLowerCase(Locale.ENGLISH).contains(r.s("Cust_Name").toLowerCase(Locale.ENGLISH))) continue;
            found.add(u);
        }
        int page = (int) num(r.s("Page"));
        // A page past the end fails here, while productsForCat returns an empty page.
        if (page * PAGE_SIZE >= found.size()) return fail("No retailers found.");
        JSONArray out = new JSONArray();
        String today = Store.now(DATE);
        for (int i = page * PAGE_SIZE; i < Math.min(found.size(), (page + 1) * PAGE_SIZE); i++) {
            JSONObject u = found.get(i);
            String orderNo = "";
            // Shows today's order of the retailer; with several, the last in the list.
            for (JSONObject o : st.all("orders", "Cust_No", u.getString("UserNo"))) if (o.getString("Order_Date").equals(today)) orderNo = o.getString("Order_No");
            out.put(new JSONObject().put("Cust_No", u.getString("UserNo")).put("Cust_Name", u.optString("UserName"))
                    .put("Outlet_Name", u.optString("OutletName")).put("Latitude", u.optString("Latitude")).put("Longitude", u.optString("Longitude"))
                    .put("City_Code", u.optString("City_Code")).put("License_No", u.optString("License_No"))
                    .put("License_Expiry_Date", u.optString("License_Expiry_Date")).put("Order_No", orderNo));
        }
        int pages = (found.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        // totalpages goes out as a string.
        return ok().put("data", new JSONObject().put("result", out).put("totalpages", String.valueOf(pages)));
    }

    /** Orders matching the report filters ("All" or a number), with their date parts. */
    private List<JSONObject> reportOrders(BackendServer.Req r) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat(DATE, Locale.ENGLISH);
        java.util.Calendar c = java.util.Calendar.getInstance();
        for (JSONObject o : st.all("orders", null, null)) {
            c.setTime(f.parse(o.getString("Order_Date")));
            // Calendar months count from 0, hence the +1; the quarter is (month + 2) / 3, so April
            // gives 2 and December 4.
            int month = c.get(java.util.Calendar.MONTH) + 1;
            if (!match(r.s("Store_No"), o.getString("Store_No")) || !match(r.s("Order_Year"), String.valueOf(c.get(java.util.Calendar.YEAR)))
                    || !match(r.s("Order_Month"), String.valueOf(month)) || !match(r.s("Order_Quarter"), String.valueOf((month + 2) / 3))) continue;
            // Cancelled orders never count in reports.
            if (o.getString("Order_Status").equals("Cancelled")) continue;
            out.add(o);
        }
        return out;
    }

    private static boolean match(String filter, String value) {
        // An empty filter or "All" in any case matches every value; anything else must match
        // exactly.
        return filter.isEmpty() || filter.equalsIgnoreCase("All") || filter.equals(value);
    }

    private JSONObject performanceReport(BackendServer.Req r) throws Exception {
        Map<String, JSONObject> rows = new LinkedHashMap<>();
        for (JSONObject o : reportOrders(r)) {
            // ReportType Salesman groups by the user who placed the order, any other type by the
            // customer; an unknown user is named "Self".
            JSONObject who = user("Salesman".equalsIgnoreCase(r.s("ReportType")) ? o.optString("placed_by") : o.getString("Cust_No"));
            String name = who == null ? "Self" : who.optString("UserName");
            JSONObject s = st.find("stores", "store_no", o.getString("Store_No"));
            // Rows are keyed by name and store, so two users sharing a name at one store share a
            // row.
            String key = name + "|" + o.getString("Store_No");
            JSONObject row = rows.get(key);
            if (row == null) {
                row = new JSONObject().put("Count", "0").put("Name", name).put("Store_Name", s == null ? "" : s.getString("store_name"))
                        .put("SaleAmount", "0").put("OrderAmount", "0");
                rows.put(key, row);
            }
            row.put("Count", String.valueOf((int) num(row.getString("Count")) + 1));
            // OrderAmount sums the net amount of every order counted, while SaleAmount adds only
            // delivered ones.
            row.put("OrderAmount", money(num(row.getString("OrderAmount")) + o.getDouble("Net_Amount")));
            if (o.getString("Order_Status").equals("Delivered")) row.put("SaleAmount", money(num(row.getString("SaleAmount")) + o.getDouble("Net_Amount")));
        }
        return rows.isEmpty() ? fail("No orders for these filters.") : ok().put("data", new JSONArray(rows.values()));
    }

    private JSONObject reportFilters(BackendServer.Req r) throws Exception {
        JSONArray nos = new JSONArray().put("All"), names = new JSONArray().put("All"), years = new JSONArray().put("All");
        for (JSONObject s : st.all("stores", null, null)) {
            nos.put(s.getString("store_no"));
            names.put(s.getString("store_name"));
        }
        Set<String> ys = new java.util.TreeSet<>();
        // Years are taken from order dates and sorted by the TreeSet as strings, which orders
        // four-digit years correctly.
        for (JSONObject o : st.all("orders", null, null)) ys.add(o.getString("Order_Date").substring(7));
        for (String y : ys) years.put(y);
        JSONArray quarters = new JSONArray().put("All"), months = new JSONArray().put("All");
        for (int q = 1; q <= 4; q++) quarters.put(String.valueOf(q));
        for (int m = 1; m <= 12; m++) months.put(String.valueOf(m));
        return ok().put("data", new JSONObject().put("store_no", nos).put("store_name", names).put("order_year", years)
                .put("order_quarter", quarters).put("order_month", months));
    }

    private JSONObject feedback(BackendServer.Req r) throws Exception {
        // A blank message is refused with flag "0".
        if (r.s("Message").trim().isEmpty()) return flag("0", "Please write your feedback.");
        JSONObject f = new JSONObject();
        for (String k : new String[]{"Cust_No", "Store_No", "FSO_No", "Cust_Type", "Title", "Type", "Message"}) f.put(k, r.s(k));
        st.list("feedback").put(f.put("date", Store.now(DATE)));
        // feedback on an order (its number as the title) is kept on the order, where order_list gives it back
        JSONObject o = "Order".equals(r.s("Type")) ? st.order(r.s("Title")) : null;
        if (o != null) o.put("Feedback", r.s("Message"));
        return flag("1", "Thank you for your feedback.");
    }

    // ---------------------------------------------------------------- payment domain

    private JSONObject updatePayment(BackendServer.Req r) throws Exception {
        JSONObject o = st.order(r.s("order_no"));
        // An empty payment_type gets the same order-not-found reply.
        if (o == null || r.s("payment_type").isEmpty()) return flag("0", "Order not found.");
        o.put("Payment_Type", r.s("payment_type"));
        history(o, "Payment mode changed to " + r.s("payment_type"));
        return flag("1", "Payment mode updated.");
    }

    private JSONObject newTransaction(String orderNo, String amount, String source) throws Exception {
        // The order number may be the comma list placeOrder returns; the first order gives
        // customer and store, while Order_No keeps the whole list. null means that first order is
        // unknown.
        JSONObject o = st.order(orderNo.split(",")[0]);
        if (o == null) return null;
        JSONObject s = st.find("stores", "store_no", o.getString("Store_No"));
        JSONObject t = new JSONObject().put("Transaction_Id", "TXN" + st.next("transaction")).put("Ref_Transaction_Id", "")
                .put("Order_No", orderNo).put("Cust_No", o.getString("Cust_No")).put("Store_No", o.getString("Store_No"))
                .put("Store_Name", s == null ? "" : s.getString("store_name")).put("Amount", amount).put("Status", "Pending")
                .put("Source", source).put("Remark", "Payment started").put("Created_Date", Store.now("dd-MMM-yyyy hh:mm a"))
                .put("Updated_Date", Store.now("dd-MMM-yyyy hh:mm a"));
        st.list("transactions").put(t);
        return t;
    }

    private JSONObject transactionId(BackendServer.Req r) throws Exception {
        JSONObject t = newTransaction(r.s("oid"), r.s("amt"), "billdesk");
        if (t == null) return new JSONObject().put("flag", "0").put("data", new JSONObject().put("error", "Order not found."));
        // The message joins a fixed prefix, the transaction id, the amount and the customer with
        // "|"; the checksum is Store.md5 of that text.
        String msg = "STANDIN|" + t.getString("Transaction_Id") + "|" + r.s("amt") + "|" + r.s("cid");
        return new JSONObject().put("flag", "1").put("data", new JSONObject().put("transactionId", t.getString("Transaction_Id"))
                .put("msgwithoutchecksum", msg).put("checksum", Store.md5(msg)).put("token", "failed"));
    }

    private JSONObject transactionHistory(BackendServer.Req r) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject t : st.all("transactions", "Cust_No", r.s("cid"))) {
            // An empty store_id lists the customer's transactions of every store.
            if (r.s("store_id").isEmpty() || t.getString("Store_No").equals(r.s("store_id"))) out.put(t);
        }
        return out.length() == 0 ? flag("0", "No transactions.") : flag("1", "").put("data", out);
    }

    private JSONObject sodexoSource(BackendServer.Req r) throws Exception {
        JSONObject card = st.find("sodexo_cards", "cust_no", r.s("cust_no"));
        if (card == null) return fail("No Sodexo card linked to this account.");
        // Replies with the linked card's source object as stored.
        return ok().put("data", card.getJSONObject("source"));
    }

    private JSONObject sodexoTransactionId(BackendServer.Req r) throws Exception {
        JSONObject t = newTransaction(r.s("order_no"), r.s("amount"), "sodexo");
        if (t == null) return fail("Order not found.");
        // The redirect link carries the new transaction id as its query.
        return ok().put("data", new JSONObject().put("transactionId", t.getString("Transaction_Id"))
                .put("redirectUserTo", domain + "images/assets/samplestore/payment.html?transactionId=" + t.getString("Transaction_Id")));
    }

    private JSONObject cbmUrl(BackendServer.Req r) throws Exception {
        for (JSONObject u : st.all("users", "mobile", r.s("mobile_no"))) {
            // Only SO rows with a matching plain password get the link; status here is the number
            // 1 or 0, not a string.
            if ("SO".equals(u.getString("LoginType")) && u.getString("password").equals(r.s("password"))) {
                return new JSONObject().put("status", 1).put("message", domain + "images/assets/samplestore/tracking.html?so=" + u.getString("UserNo"));
            }
        }
        return new JSONObject().put("status", 0).put("message", "Invalid mobile number or password.");
    }

    // ---------------------------------------------------------------- cart and favourites (MainActivity)

    /** A saved line ({articleId, quantity, store_no, prices}) as get_cart / get_favourites give it. */
    private JSONObject lineOut(JSONObject l, boolean cart) throws Exception {
        JSONObject p = product(l.optString("articleId"));
        JSONObject s = st.find("stores", "store_no", l.optString("store_no"));
        // A price saved on the line wins, then the product's offer, then "0" when the product is
        // unknown.
        String offer = l.optString("offer_price", p == null ? "0" : p.optString("offer"));
        JSONObject o = new JSONObject().put("articleId", l.optString("articleId")).put("desc", p == null ? "" : p.optString("desc"))
                .put("brand", p == null ? l.optString("brand") : p.optString("brandname")).put("store_no", l.optString("store_no"))
                .put("store_name", s == null ? "" : s.getString("store_name"))
                .put("unit_price", l.optString("unit_price", p == null ? "0" : p.optString("price"))).put("offer_price", offer)
                .put("scheme_id", l.optString("scheme_id", p == null ? "0" : p.optString("scheme_id", "0")))
                .put("scheme_price", p == null ? "0" : p.optString("scheme_price", "0")).put("scheme_name", p == null ? "" : p.optString("scheme_name"))
                .put("gst", p == null ? "0" : p.optString("gst", "0")).put("img", p == null ? "" : p.optString("img"));
        // These fields stay "" for an unknown product.
        for (String k : new String[]{"volume", "unit", "case_size", "unit_rate", "offer_rate"}) o.put(k, p == null ? "" : p.optString(k, defaultOf(p, k)));
        // amount = quantity × offer price: 3 at 45.5 gives 136.5.
        if (cart) o.put("quantity", l.optInt("quantity")).put("amount", l.optInt("quantity") * num(offer));
        return o;
    }

    private JSONObject getCart(BackendServer.Req r) throws Exception {
        JSONObject u = user(r.s("Cust_No"));
        if (u == null) return fail("Customer not found.");
        // The city comes from the request, or from the user's own City_Code when none is sent.
        String city = r.s("City_Code").isEmpty() ? u.optString("City_Code") : r.s("City_Code");
        JSONArray out = new JSONArray(), cart = st.cart(r.s("Cust_No"));
        for (int i = 0; i < cart.length(); i++) out.put(lineOut(cart.getJSONObject(i), true));
        return ok().put("city_name", nameOf("cities", city)).put("data", out);
    }

    private JSONObject getFavourites(BackendServer.Req r) throws Exception {
        // Favourites are kept per customer number in the favourites map; none saved gives an empty
        // list.
        JSONArray out = new JSONArray(), fav = st.map("favourites").optJSONArray(r.s("Cust_No"));
        for (int i = 0; fav != null && i < fav.length(); i++) out.put(lineOut(fav.getJSONObject(i), false));
        return ok().put("data", out);
    }

    /** save_cart / save_favourites: the customer's saved lines become the lines sent. */
    private JSONObject saveLines(BackendServer.Req r, String map, String key) throws Exception {
        if (user(r.s("Cust_No")) == null) return fail("Customer not found.");
        JSONArray lines = r.body.optJSONArray(key);
        // The saved list is replaced whole; a body without the key saves an empty list, clearing
        // it.
        st.map(map).put(r.s("Cust_No"), lines == null ? new JSONArray() : lines);
        return ok().put("message", "Saved.");
    }

    // ---------------------------------------------------------------- order list, brands, returns, beats

    private JSONObject orderList(BackendServer.Req r) throws Exception {
        String type = r.s("Login_Type"), cust = r.s("Cust_No");
        // A Self user who sends no Cust_No sees their own orders.
        if (cust.isEmpty() && "Self".equals(type)) cust = r.s("User_No");
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat(DATE, Locale.ENGLISH);
        java.util.Calendar since = java.util.Calendar.getInstance();
        String period = r.s("Order_Year");
        // Order_Year holds a period: "Last 30 Days", "Last 6 Months", or a year or All matched by
        // match().
        if (period.equals("Last 30 Days")) since.add(java.util.Calendar.DATE, -30);
        else if (period.equals("Last 6 Months")) since.add(java.util.Calendar.MONTH, -6);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : st.all("orders", null, null)) {
            // A customer number other than "0" shows only that customer's orders; otherwise an FSO
            // sees orders of customers mapped to them, and other roles see every order.
            if (!cust.isEmpty() && !cust.equals("0")) {
                if (!o.getString("Cust_No").equals(cust)) continue;
            } else if ("FSO".equals(type)) {
                JSONObject c = user(o.getString("Cust_No"));
                if (c == null || !r.s("User_No").equals(c.optString("fso"))) continue;
            }
            if (!match(r.s("Order_Status"), o.getString("Order_Status"))) continue;
            java.util.Date date = f.parse(o.getString("Order_Date"));
            // An Order_Date parses to midnight while the cutoff keeps the current time of day, so
            // an order dated exactly 30 days back falls before it and is left out.
            if (period.startsWith("Last") ? date.before(since.getTime()) : !match(period, o.getString("Order_Date").substring(7))) continue;
            found.add(o);
        }
        if (found.isEmpty()) return fail("No orders found.");
        // Newest date first, then Order_No descending as strings, so ORD9 comes before ORD10; a
        // date that fails to parse counts as equal.
        found.sort((a, b) -> {
            try {
                int c = f.parse(b.getString("Order_Date")).compareTo(f.parse(a.getString("Order_Date")));
                return c != 0 ? c : b.getString("Order_No").compareTo(a.getString("Order_No"));
            } catch (Exception e) {
                return 0;
            }
        });
        JSONArray out = new JSONArray();
        for (JSONObject o : found) {
            JSONObject s = st.find("stores", "store_no", o.getString("Store_No"));
            JSONObject by = user(o.optString("placed_by"));
            JSONObject inv = st.find("invoices", "Order_No", o.getString("Order_No"));
            // The balance comes from the invoice when there is one, else 0 for a Paid order and
            // the net amount otherwise.
            String balance = inv != null ? inv.getString("Balance_Amount") : "Paid".equals(o.optString("Payment_Status")) ? "0" : o.getString("Net_Amount");
            // Brand comes from the first item, so each order must have at least one line.
            JSONObject first = product(o.getJSONArray("items").getJSONObject(0).getString("ArticleID"));
            // an invoiced order offers its invoice: one placeholder PDF for all, as for the policies
            String pdf = o.optString("Sk_Invoice_No").isEmpty() ? "" : domain + "images/assets/samplestore/document/Invoice.pdf";
            // km from the store to the delivery address, "0.0" (shown "Not Available") when either has no position
            JSONObject a = st.find("addresses", "Address_ID", o.optString("Address_ID"));
            String distance = s == null || a == null || a.optString("Latitude").isEmpty() || s.optString("latitude").isEmpty() ? "0.0"
                    : String.format(Locale.ENGLISH, "%.1f", distanceKm(num(s.getString("latitude")), num(s.getString("longitude")),
                    num(a.getString("Latitude")), num(a.optString("Longitude"))));
            out.put(new JSONObject().put("Order_No", o.getString("Order_No")).put("Original_Order_Id", "")
                    .put("Order_Date", o.getString("Order_Date")).put("Store_Name", s == null ? "" : s.getString("store_name"))
                    .put("Store_No", o.getString("Store_No")).put("Cust_No", o.getString("Cust_No"))
                    .put("Placed_By", by == null ? "Self" : by.optString("UserName")).put("Order_Status", o.getString("Order_Status"))
                    .put("Payment_Status", o.optString("Payment_Status")).put("Payment_Type", o.optString("Payment_Type"))
                    .put("Order_Amount", o.optString("Order_Tot_Amt")).put("Delivery_Charges", o.optString("Delivery_Charges"))
                    .put("Net_Amount", o.getString("Net_Amount")).put("Balance_Amount", balance).put("Balance_Food_Amount", "0.00")
                    .put("Invoice_No", o.optString("Sk_Invoice_No")).put("Pdf_Link", pdf).put("Offer_Desc", o.optString("Offer_Desc"))
                    .put("Delivery_Date", o.optString("Pref_Del_Date")).put("Actual_Delivery_Date", o.optString("Actual_Delivery_Date"))
                    .put("Distance", distance).put("Feedback", o.optString("Feedback")).put("Brand", first == null ? "" : first.optString("brandname"))
                    .put("Return_Order_No", o.getJSONArray("Return_Order_No")));
        }
        return ok().put("data", out);
    }

    private JSONObject brands(BackendServer.Req r) throws Exception {
        Set<String> names = new java.util.TreeSet<>();
        // The TreeSet sorts the brand names and keeps each only once.
        for (JSONObject p : products(r.s("Store_No"))) names.add(p.optString("brandname"));
        JSONArray out = new JSONArray();
        for (String n : names) out.put(new JSONObject().put("brandname", n));
        return out.length() == 0 ? fail("No brands found.") : ok().put("data", out);
    }

    private JSONObject returnWithoutReference(BackendServer.Req r) throws Exception {
        JSONObject rd = r.body.optJSONObject("return_data");
        JSONArray stores = rd == null ? null : rd.optJSONArray("stores");
        JSONArray items = new JSONArray();
        String storeNo = "";
        double value = 0;
        for (int s = 0; stores != null && s < stores.length(); s++) {
            JSONArray its = stores.getJSONObject(s).optJSONArray("items");
            for (int i = 0; its != null && i < its.length(); i++) {
                JSONObject it = its.getJSONObject(i);
                JSONObject p = product(it.optString("no"));
                if (p == null || num(it.optString("quantity")) <= 0) return fail("Please check the items and quantities.");
                // Each line is valued at the product's current offer price.
                value += num(it.optString("quantity")) * num(p.optString("offer"));
                items.put(it.put("store_no", stores.getJSONObject(s).optString("store_no")));
                // The record keeps the store_no of the last store entry that had items, and an
                // empty Order_No.
                storeNo = stores.getJSONObject(s).optString("store_no");
            }
        }
        if (items.length() == 0) return fail("Please add items to return.");
        String returnNo = "RET" + st.next("return");
        st.list("returns").put(new JSONObject().put("Return_Order_No", returnNo).put("Order_No", "").put("cust_no", rd.optString("cust_no"))
                .put("store_no", storeNo).put("FSO_No", rd.optString("FSO_No")).put("items", items).put("value", value)
                .put("by", rd.optString("Login_Type")).put("Status", "Return Request"));
        return ok().put("message", "Return request " + returnNo + " created.");
    }

    private JSONObject mapRetailerBeat(BackendServer.Req r) throws Exception {
        JSONObject u = user(r.s("Cust_No"));
        if (u == null || !"Self".equals(u.optString("LoginType"))) return fail("Retailer not found.");
        int day = (int) num(r.s("day_num"));
        // Only days 1 to 7 are accepted.
        if (day < 1 || day > 7) return fail("Please select a day of the week.");
        // The fso and day_num written here are what daywiseRetailers and the FSO view of orderList
        // filter on.
        u.put("fso", r.s("FSO_No")).put("day_num", String.valueOf(day));
        return ok().put("message", "Retailer mapped to your beat.");
    }
}
