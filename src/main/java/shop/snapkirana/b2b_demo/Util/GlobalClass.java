package shop.snapkirana.b2b_demo.Util;

/**
 * The store chosen on the store list (copied from its entry in AppUtils.banners), and the city
 * code that is chosen when no city has been saved.
 */
public class GlobalClass {
    public static String store_id;
    public static String store_name;
    public static String basePrice;
    public static String salePrice;
    public static String successText;
    public static String sessionKey;
    public static String errorText;
    public static String storeFlag;
    public static String locale;
    public static String channel;
    // no default city code is set, so no city is chosen until one is saved
    public static String userPhone = "";
}
