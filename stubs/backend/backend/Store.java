// Stands in for the app's backend (the real server cannot be had): the in-memory store of the
// stand-in, seeded from stubs/backend/seed.json. Tests read it (OTPs, orders, carts) through BackendServer.store().
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class Store {

    /** The whole store: one JSON object of named lists (users, stores, products, orders, ...), as in seed.json. */
    public final JSONObject data;
    private final Random random = new Random();

    Store(Path seedFile) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8));
    }

    /** The list of that name (created empty when the seed has none). */
    public JSONArray list(String name) throws Exception {
        if (!data.has(name)) data.put(name, new JSONArray());
        return data.getJSONArray(name);
    }

    /** The keyed object of that name (carts, favourites, otps), created empty when missing. */
    public JSONObject map(String name) throws Exception {
        if (!data.has(name)) data.put(name, new JSONObject());
        return data.getJSONObject(name);
    }

    /** First entry of list {@code name} whose {@code key} equals {@code value}, or null. */
    public JSONObject find(String name, String key, String value) throws Exception {
        for (JSONObject o : all(name, key, value)) return o;
        return null;
    }

    /** Every entry of list {@code name} whose {@code key} equals {@code value} (all entries when key is null). */
    public List<JSONObject> all(String name, String key, String value) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = list(name);
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            if (key == null || o.optString(key).equals(value)) out.add(o);
        }
        return out;
    }

    /** Next number of counter {@code name} (seed "counters"). */
    public int next(String name) throws Exception {
        JSONObject c = map("counters");
        int n = c.optInt(name, 1) + 1;
        c.put(name, n);
        return n;
    }

    /** The OTP last issued for that mobile number, or null. */
    public String otp(String mobile) throws Exception {
        String o = map("otps").optString(mobile, null);
        return o;
    }

    String issueOtp(String mobile) throws Exception {
        String otp = String.format(Locale.ENGLISH, "%04d", random.nextInt(10000));
        map("otps").put(mobile, otp);
        return otp;
    }

    String randomPin() {
        return String.format(Locale.ENGLISH, "%04d", random.nextInt(10000));
    }

    /** The order of that number, or null. */
    public JSONObject order(String orderNo) throws Exception {
        return find("orders", "Order_No", orderNo);
    }

    /** The cart lines of a customer ({articleId, quantity, store_no, ...}). */
    public JSONArray cart(String custNo) throws Exception {
        JSONObject carts = map("carts");
        if (!carts.has(custNo)) carts.put(custNo, new JSONArray());
        return carts.getJSONArray(custNo);
    }

    /** Lower-case hex md5, as the app sends a pin. */
    public static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    static double num(Object o) {
        try {
            return Double.parseDouble(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.format(Locale.ENGLISH, "%.2f", d);
    }
}
