package shop.snapkirana.b2b_demo.Util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import shop.snapkirana.b2b_demo.model.Address2;
import shop.snapkirana.b2b_demo.model.OrderDetails;
import shop.snapkirana.b2b_demo.model.Product;
import shop.snapkirana.b2b_demo.model.ReceiptData;
import shop.snapkirana.b2b_demo.model.ReturnCartItem;
import shop.snapkirana.b2b_demo.model.StockCartItem;
import shop.snapkirana.b2b_demo.model.WalletInfo;

/**
 * Shared in-memory state of the running app (cart, favourites, return and stock carts, addresses,
 * the payment session) and the small helpers every screen uses (dialogs, toasts, keyboard,
 * connectivity, hashes, request headers). The lists are created here, so screens use them without
 * null checks; nothing here outlives the process.
 */
public class AppUtils {

    /** The cart: one entry per product line. */
    public static ArrayList<OrderDetails> items = new ArrayList<OrderDetails>();
    /** The favourites of the logged-in customer. */
    public static ArrayList<OrderDetails> results = new ArrayList<OrderDetails>();
    /** Cart copy (and scheme articles) used while placing an order. */
    public static ArrayList<OrderDetails> pendingItems = new ArrayList<OrderDetails>();
    public static ArrayList<Product> products = new ArrayList<Product>();
    /** Return cart. */
    public static ArrayList<ReturnCartItem> brands = new ArrayList<ReturnCartItem>();
    /** Return-cart entries referenced from an order's details. */
    public static ArrayList<ReturnCartItem> favorites = new ArrayList<ReturnCartItem>();
    /** Stock-update cart. */
    public static ArrayList<StockCartItem> categories = new ArrayList<StockCartItem>();
    /** Supplier stores of the customer. */
    public static ArrayList<ReceiptData> banners = new ArrayList<ReceiptData>();
    /** Addresses of the customer. */
    public static ArrayList<Address2> transactions = new ArrayList<Address2>();
    /** Article ids whose offer price was edited, index-parallel to labels (the new prices). */
    public static ArrayList<String> names = new ArrayList<String>();
    /**
     * New offer prices, at the same index as their article id in names; add and remove in both
     * lists together.
     */
    public static ArrayList<String> labels = new ArrayList<String>();
    /** Words removed from a search text before it is sent. */
    public static ArrayList<String> queryFillers = new ArrayList<String>();
    public static ArrayList<JSONObject> pendingResponses = new ArrayList<JSONObject>();
    /** The order being paid online. */
    public static WalletInfo session = new WalletInfo();
    public static String confirmation;
    /** Set to 1 by a list filter when a row matched, else 0. */
    public static int retryCount = 0;

    public AppUtils() {
    }

    /**
     * Lowercase hex MD5 of the UTF-8 bytes, always 32 characters, or "" when MD5 is unavailable.
     */
    public static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // UTF-8 is fixed, so the hash does not depend on the device's default charset.
            return toHex(digest.digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Callers get "", never null.
        return "";
    }

    /** Hex HMAC-SHA256 of the message with the key. */
    public static String hmacSha256(String message, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // Any failure, including a null message or key, is caught and gives "".
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return toHex(mac.doFinal(message.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes)
            hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }

    public static void expand(final LinearLayout v) {
        // Measured before the height is forced to 1, so targetHeight is the content's full height.
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the height goes back to WRAP_CONTENT, so the view can still
                // follow its content afterwards.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // 1dp per millisecond
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    public static void collapse(final LinearLayout v) {
        // The view's last measured height, so it must have been laid out before this call.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    // The height from the last frame is left in place; expand() measures and
                    // resets it when the view reopens.
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // 1dp per millisecond
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    public static void showAlert(String title, String message, Context context) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public static void showErrorAlert(String message, Activity activity) {
        showAlert("Error", message, activity);
    }

    public static void showToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void hideKeyboard(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when there is no view or no input service.
        if (imm != null && view != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null and the result is false.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /** Today's date as the date fields show it (dd-MM-yyyy, as DatePickerFragment writes it). */
    public static String getTodayDate() {
        // A new formatter on each call, because SimpleDateFormat must not be shared between
        // threads.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
    }

    /** Headers of the app's requests to the backend. */
    public static Map<String, String> getDemoAuthHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        // Only the Accept header is set; a new map is built on each call, so callers may add to
        // it.
        headers.put("Accept", "application/json");
        return headers;
    }

    public static Map<String, String> getHeaders() {
        // The same headers as getDemoAuthHeaders.
        return getDemoAuthHeaders();
    }

    public static Map<String, String> getRequestHeaders() {
        // The same headers as getDemoAuthHeaders.
        return getDemoAuthHeaders();
    }
}
