/*
 * Holds app-wide mutable state as public static fields that any code can read or write directly:
 * session and user values, city and store choices, cart and order data as JSON arrays and lists,
 * order amounts and screen flags. The values exist only for the life of the process and start at
 * the defaults shown; nothing here saves them. Two helpers build the store_id, store_name and src
 * URL parameters, form-encoding each value.
 */
package shop.snapkirana.b2b_demo.Util;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;

import shop.snapkirana.b2b_demo.model.Notifier;
import shop.snapkirana.b2b_demo.model.PriceSlab;
import shop.snapkirana.b2b_demo.model.SingleValue;

public class AppConfig {

    public static String sourceName = "storecustomerapp";
    public static String selfType = "Self";
    public static String defaultCount = "0";
    /**
     * Stays null until code assigns it, unlike most String fields here, which start empty, so
     * check it for null before use.
     */
    public static String pendingUserId;
    /**
     * businessId and requestTimeout hold the numbers 3 and 2000 as text, so callers must parse
     * them before doing arithmetic.
     */
    public static String businessId = String.valueOf(3);
    public static String pageSize = "1";
    public static String requestTimeout = String.valueOf(2000);
    public static String brandNo = null;
    public static int supplierCount = 1;
    public static String searchQuery = "";
    public static String mobileNumber = "";
    public static String lastResponse = "";
    public static String lastError = "";

    public static String searchEndpoint = "searchProduct";

    /**
     * cityCodes and cityNames are null until they are assigned, not empty lists.
     */
    public static ArrayList<String> cityCodes;
    public static ArrayList<String> cityNames;

    /**
     * Created once at class load and shared by reference, so an add from one screen is seen by
     * every other reader until the field is replaced.
     */
    public static ArrayList<PriceSlab> orderList = new ArrayList<PriceSlab>();
    public static ArrayList<SingleValue> itemList = new ArrayList<SingleValue>();

    /**
     * Null until assigned, unlike the lists above.
     */
    public static ArrayList<Notifier> productList;

    public static String searchedString = "";
    /**
     * The JSON arrays start empty and are shared by reference; appending to one changes it for all
     * code that holds the array.
     */
    public static JSONArray cartItemsArray = new JSONArray();
    public static JSONArray orderArray = new JSONArray();

    public static JSONArray addressArray = new JSONArray();
    public static JSONArray priceArray = new JSONArray();
    public static JSONArray discountArray = new JSONArray();
    public static JSONArray taxArray = new JSONArray();
    public static JSONArray couponArray = new JSONArray();
    public static JSONArray giftArray = new JSONArray();
    public static ArrayList<String> categoryNames = new ArrayList<String>();
    public static String userName = "";
    public static String outletCityCode = "";
    public static String selectedCityCode = "";
    public static String selectedCityName = "";
    public static String userCityCode = "";
    public static String userCityName = "";
    public static String userLocalityCode = "";
    public static String userLocalityName = "";

    public static ArrayList<String> bannerUrls = new ArrayList<String>();
    public static ArrayList<String> storeNoList = new ArrayList<String>();

    public static String paymentMode = "";
    /**
     * isOnline has no default, so unboxing it into a boolean before it is set throws
     * NullPointerException.
     */
    public static Boolean isOnline;
    public static Boolean isCodAllowed = true;
    public static Boolean selectedCityFlag = false;

    /**
     * The Double fields here are boxed and start at 0.0.
     */
    public static Double amountDefault = 0.0;
    public static String orderType = "newOrder";


    public static ArrayList<String> couponCodes = new ArrayList<String>();

    public static String debugFlag = "false";
    public static boolean isSynced = false;
    public static boolean isPaid = false;
    public static boolean isShipped = false;

    public static String storeNo = String.valueOf(4);

    public static String storeName = " ";

    public static String splitOrder = "N";

    public static String invoicePrefix = "SU-";
    public static String defaultStore = null;
    public static String currentStore = "";

    public static String quantity = "1";
    /**
     * Money amounts are kept as decimal text such as "100.00" and "30.00", and must be parsed
     * before comparing them with a cart total.
     */
    public static String minOrderAmount = "100.00";
    public static String minOrderAmountWithoutCharge = "100.00";
    public static String deliveryCharge = "30.00";
    public static String minOrder = "0.00";
    public static String placeholderImage = "abc.png";
    public static String zeroCount = "0";
    public static String greeting = "Hello";
    public static String errorText = "";
    public static String successText = "";

    public static String sessionKey = "";
    public static String deliveryLimit = "";
    public static String appVersion = "";
    public static String osVersion = "";
    public static String buildNumber = "";
    public static String channel = "";

    public static String lastSync = "";
    public static String pendingAction = "";

    public static Double sodexoAmount = 0d;

    /**
     * Null until set, so unboxing it before assignment throws NullPointerException.
     */
    public static Boolean isUpdating;


    static {
        // encoded once at class load; the results are not kept
        String apiParams = "&store_id="+
                URLEncoder.encode(storeNo)+
                "&store_name="+
                URLEncoder.encode(storeName)+
                "&src="+
                URLEncoder.encode(sourceName);

        String apiQueryParams = "?&store_id="+
                URLEncoder.encode(storeNo)+
                "&store_name="+
                URLEncoder.encode(storeName)+
                "&src="+
                URLEncoder.encode(sourceName);
    }


    /**
     * Builds a fragment that starts with & for appending to a URL that already has a query. For
     * example, buildStoreParams("4", "Main St") gives
     * "&store_id=4&store_name=Main+St&src=storecustomerapp". A null storeId or storeName makes
     * URLEncoder.encode throw NullPointerException.
     */
    public static String buildStoreParams(String storeId, String storeName) {

        return "&store_id=" + URLEncoder.encode(storeId) + "&store_name=" + URLEncoder.encode(storeName) + "&src=" + URLEncoder.encode(sourceName);
    }

    /**
     * Same parameters, but opening with ? for a URL that has no query yet. For example, ("4",
     * "A&B") gives "?store_id=4&store_name=A%26B&src=storecustomerapp", so the & inside the name
     * cannot split the query.
     */
    public static String buildStoreQuery(String storeId, String storeName) {

        return "?store_id=" + URLEncoder.encode(storeId) + "&store_name=" + URLEncoder.encode(storeName) + "&src=" + URLEncoder.encode(sourceName);
    }

    /**
     * Screen and checkout flags start at these defaults each time the process starts.
     */
    public static boolean homeScreenActive = true;
    public static boolean franchiseeTrackingActive = false;
    public static boolean confirmExit = false;
    public static boolean payOnDelivery = false;
    public static boolean workingStore = false;
    /**
     * cartTotal and checkoutAmount start at 0.0 and hold nothing until code writes them.
     */
    public static Double cartTotal = 0.0;
    public static Double checkoutAmount = 0.0;
    public static String orderEdit = "";
    public static String orderEditMaxPercent = "";
    public static String offerEdit = "";
    public static String offerEditMaxPercent = "";
    public static String cartCityName = "";
    public static String currentScreen = "";
    public static String freeAmount = "";
    public static String splitRule = "";
}
