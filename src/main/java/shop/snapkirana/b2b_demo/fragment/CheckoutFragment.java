/*
 * Runs the checkout screen for one store's share of the shared cart. It reads store, address,
 * promo and total values from the fragment arguments, loads free-article scheme rules, delivery
 * slots, addresses and payment options from the server, and turns the cart into order JSON.
 * Arguments are read in onCreate, widgets are bound in onCreateView and lists are created in
 * onActivityCreated; the time-slot response then installs the delivery-type and payment radio
 * listeners and preselects defaults. Totals, delivery charge, discount and the chosen date, day
 * and slot live in the CartSummary field, which every order builder and price label reads. Cart
 * lines, edited prices and address lists are static AppUtils and AppConfig fields, so this screen
 * both reads and rewrites state that other screens use.
 */
package shop.snapkirana.b2b_demo.fragment;

import androidx.appcompat.app.AlertDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AccountBalanceFetcher;
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.BalanceListener;
import shop.snapkirana.b2b_demo.Util.CartSummary;
import shop.snapkirana.b2b_demo.Util.ExpandableListView;
import shop.snapkirana.b2b_demo.Util.JsonRequester;
import shop.snapkirana.b2b_demo.Util.LocationHelper;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.adapter.OnlinePaymentAdapter;
import shop.snapkirana.b2b_demo.adapter.OrderItemAdapter;
import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.b2b_demo.callbacks.LocationCallback;
import shop.snapkirana.b2b_demo.callbacks.ResponseListener;
import shop.snapkirana.b2b_demo.model.Address;
import shop.snapkirana.b2b_demo.model.Address2;
import shop.snapkirana.b2b_demo.model.FourFields;
import shop.snapkirana.b2b_demo.model.OrderDetails;
import shop.snapkirana.b2b_demo.model.Product;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * Clicks on the confirm button, the promo button, the promo text and the two address-edit icons
 * all arrive in onClick. Card-balance results arrive through the BalanceListener callbacks
 * onBalanceFetched and onFailure, because onCreate passes this fragment to AccountBalanceFetcher
 * as its listener.
 */
public class CheckoutFragment extends Fragment implements View.OnClickListener, BalanceListener {
    /**
     * Delivery-type codes written into the delivery info by the delivery-type listener; whichever
     * was set last is sent as delivery_type in every order JSON this class builds.
     */
    public static String homeDeliveryCode = "home_delivery";
    public static String instorePickupCode = "instore_pickup";
    /**
     * Lowercase payment key handed to OnlinePaymentAdapter. The payment listener sets it from the
     * checked label, the online branch replaces it with the server label, and handleAddressDetails
     * lowercases that label again before saving the order.
     */
    String paymentKey;

    private LinearLayout paymentLayout;
    /**
     * Availability flags for the Now, Today and Later choices of each delivery type; a value
     * containing "1" enables the matching radio button when that type is checked. The in-store
     * flags come from the arguments, the home Now and Today flags are replaced from the time-slot
     * response, and both Later flags are forced to "1" in onActivityCreated.
     */
    String nowInstoreFlag;
    String instoreTodayFlag;
    String instoreLaterFlag;
    String homeDeliveryNowFlag;
    String homeDeliveryTodayFlag;
    String homeDeliveryLaterFlag;
    String homeDeliverySelected;
    String instorePickupSelected;
    /**
     * Copied from is_served of the active address in handleAddressDetails; validateOrderAddress
     * accepts the address only when this value is not "0".
     */
    String servedFlag = "0";
    /**
     * Uppercased promo code from the last Apply press, or from the "promo" argument. It is sent as
     * promo_code in every order JSON and passed on to the address pickers so the code survives the
     * round trip.
     */
    String promoCode = "";
    String paymentType;
    /**
     * An id containing "-" means no address has been chosen. Every check in this class uses
     * contains("-"), so both ids start as "-", fall back to "-" when the argument is absent, and
     * are reset to "-" when the user asks to change an address.
     */
    String addressId = "-", billAddressId = "-";
    String addressName = null, billAddressName = null;
    String addressDistrict = null;
    String landmark = "";
    String todayDateText = "";

    /**
     * Today's date in day-abbreviated-month-year form, set at the end of onActivityCreated and
     * handed to each OnlinePaymentAdapter.
     */
    String currentDateText = "";
    /**
     * Mirror of the date spinner or date picker and of the time spinner. Each change is also
     * copied into the delivery info, which is what the order builders and the delivery-charge
     * request read.
     */
    String selectedSlotDate = "";
    String selectedTimeSlot = "";
    /**
     * Becomes 1 in placeOrder when the favourite box is ticked and is sent as
     * set_product_favourite; it is never set back to 0 within this fragment.
     */
    int favouriteFlag = 0;
    ExpandableListView productListView;
    TextView totalAmountView;
    TextView deliveryChargeView;
    TextView payableAmountView;
    /**
     * Minimum and free-delivery amounts as argument strings, both defaulting to "0".
     */
    String minimumAmount, freeAmount;
    Button confirmButton;
    TextView deliveryDateView;
    TextView discountAmountView;
    TextView deliveryAddressView;
    TextView addressEditIcon;
    TextView billingNameView;
    TextView billingAddressView;
    TextView billingEditIcon;
    TextView promoTextView;
    TextView promoStatusView;
    TextView deliveryNameView;
    TextView deliveryDateLabelView;
    RelativeLayout discountLayout;
    LinearLayout promoLayout;
    EditText promoCodeInput;
    TextView storeNameView;
    String storeName;
    String storeNumber;
    Button promoActionButton;
    private Toolbar toolbar;
    ImageView searchIcon;
    OrderItemAdapter summaryAdapter;
    CheckBox favouriteCheckbox, billAddressCheckbox;
    private RecyclerView paymentOptionsView;
    private TextView paymentDetailsView;
    private ProgressDialog progressDialog;
    LoginPreferences userSession;
    Context appContext;
    RadioButton nowRadio, todayRadio, laterRadio, homeDeliveryRadio, storePickupRadio;
    /**
     * Slot and day lists shown in the time and date spinners. onActivityCreated creates them
     * empty, and handleDeliveryDetails appends the server's values, so a slot response must arrive
     * after onActivityCreated.
     */
    ArrayList<String> todaySlots, laterSlots, nowSlots, instoreLaterDays, nowSlotLabels, deliveryDayStrings;
    /**
     * Dates one, two and three days ahead, filled at the end of onActivityCreated.
     */
    public ArrayList<String> deliveryDates;
    ArrayList<String> homeTodaySlots, homeLaterSlots;
    DatePickerDialog datePickerDialog;
    /**
     * Parallel lists of article ids and quantities for this store's cart lines, in cart order.
     * buildDeliveryChargeUrl sends them through toString, so ids A1 and B2 with quantities 2 and 5
     * travel as "[A1, B2]" and "[2, 5]".
     */
    ArrayList<String> productIds;
    ArrayList<Integer> productQuantities;

    String flatNumber = "";
    String billFlatNumber = "";
    /**
     * Progress dialog opened by fetchAddressDetails. The address handling, validation dialogs and
     * placeOrder all dismiss it, so it must have been created before any of them run.
     */
    ProgressDialog addressLoadingDialog;
    /**
     * Address object passed in as "address_model"; onCreate reads it only when
     * AppUtils.transactions already holds entries. The billing text in onActivityCreated and
     * handleDeliveryDetails reads its landmark, address and locality.
     */
    Address2 selectedAddress;

    /**
     * Starts true and is read only by requestDeliveryCharge, which opens its own progress dialog
     * only while this is false.
     */
    private boolean deliveryCheckPending = true;
    /**
     * Parallel lists filled by handleDeliveryDetails: the display label and Payment_Info text of
     * each offline, then online, payment type. Each label's position is also its radio button's
     * id, which is how the payment listener maps a checked button back to its label.
     */
    private List<String> paymentLabels;
    private List<String> paymentInfos;
    /**
     * Holds a single "Online Payment" header when the server lists any online type; it is given to
     * OnlinePaymentAdapter.
     */
    private List<String> onlinePaymentHeaders;
    private String paymentServerName;
    /**
     * Remembers each payment RadioGroup's listener so that restoreRadioListeners can re-attach it
     * after clearOtherGroups has detached it.
     */
    private Map<RadioGroup, RadioGroup.OnCheckedChangeListener> paymentListeners;
    private List<RadioGroup> paymentGroups;
    /**
     * Holds product total, delivery charge, discount, the amount for the balance-checked payment
     * and the delivery date, day, slot and type; every price label and every order builder reads
     * from it.
     */
    CartSummary costManager = new CartSummary(new FourFields());
    /**
     * Created in onCreate only when arguments are present; case 0 of the payment switch asks it
     * for the card balance.
     */
    AccountBalanceFetcher sodexoBalanceService;
    /**
     * Summary rows built by collectOrderedArticleIds, including extra rows for free scheme
     * articles. Both OrderItemAdapter instances display it, and the scheme callback also publishes
     * it as AppUtils.products.
     */
    public ArrayList<Product> productItems;
    private RelativeLayout billingAddressLayout;
    TextView productDetailsToggle;
    LinearLayout productsContainer;
    RadioGroup timeSlotGroup;
    RadioGroup deliveryTypeGroup;
    EditText deliveryDateInput;
    Spinner timeSlotSpinner;
    Spinner dateSlotSpinner;

    Calendar selectedCalendar;
    int selectedYear, selectedMonth, selectedDay;

    TextView toolbarTitle;

    /**
     * Weekday numbers from est_del_days in the slot response; the date picker disables the
     * weekdays that are not in this list.
     */
    ArrayList<String> deliveryDayNumbers = new ArrayList<>();

    /**
     * Callbacks kept in fields: one runs validation and placeOrder when a location result arrives
     * for an FSO user, the other handles the scheme-article response.
     */
    LocationCallback validationCallback = null;
    ResponseListener schemeCallback = null;
    JsonRequester apiRequester;

    /**
     * Collects the brand names of cart lines whose store number equals AppConfig.storeNo and
     * removes repeats through a HashSet. The result therefore follows the set's iteration order
     * rather than cart order. An empty cart gives an empty list, and each brand-based order
     * builder emits one group per returned brand.
     */
    public static ArrayList<String> uniqueBrands(ArrayList<OrderDetails> productsList) {
        ArrayList<String> list = new ArrayList<>();
        ArrayList<String> stringArrayList = new ArrayList<>();
        for (OrderDetails orderDetails : productsList) {
            if (stringArrayList.equals(orderDetails.getBrandName()) == false && orderDetails.getStoreNo().equals(AppConfig.storeNo)) {
                stringArrayList.add(orderDetails.getBrandName());
            }
        }
        HashSet hashSet = new HashSet(stringArrayList);
        for (Iterator iterator = hashSet.iterator(); iterator.hasNext(); ) {
            String string = (String) iterator.next();
            list.add(string);
        }
        return list;
    }

    /**
     * Returns the distinct tax-rate strings (getTaxRate) of cart lines for AppConfig.storeNo,
     * deduplicated the same way as uniqueBrands. buildBrandSchemeOrders uses them as its second
     * grouping key, so rates that differ only as text, such as "5" and "5.0", form separate
     * groups.
     */
    public static ArrayList<String> uniqueItemNames(ArrayList<OrderDetails> productsList) {
        ArrayList<String> list = new ArrayList<>();
        ArrayList<String> stringArrayList = new ArrayList<>();
        for (OrderDetails orderDetails : productsList) {
            if (stringArrayList.equals(orderDetails.getTaxRate()) == false && orderDetails.getStoreNo().equals(AppConfig.storeNo)) {
                stringArrayList.add(orderDetails.getTaxRate());
            }
        }
        HashSet hashSet = new HashSet(stringArrayList);
        for (Iterator iterator = hashSet.iterator(); iterator.hasNext(); ) {
            String string = (String) iterator.next();
            list.add(string);
        }
        return list;
    }

    /**
     * Turns a display label back into a server key by replacing spaces with underscores and
     * lowering the first character: "Cash on delivery" becomes "cash_on_delivery". The label must
     * be non-empty, because charAt(0) throws on an empty string.
     */
    private String toServerLabel(String label) {
        String serverLabel = label.replace(" ", "_");
        StringBuilder builder = new StringBuilder(serverLabel);
        builder.setCharAt(0, Character.toLowerCase(serverLabel.charAt(0)));
        return builder.toString();
    }

    /**
     * Turns a server payment type into a button label by replacing underscores with spaces and
     * title-casing the first character: "cash_on_delivery" becomes "Cash on delivery".
     * toServerLabel reverses this only for types that start lowercase and contain no spaces.
     */
    private String toDisplayLabel(String type) {
        String displayLabel = type.replace("_", " ");
        StringBuilder builder = new StringBuilder(displayLabel);
        builder.setCharAt(0, Character.toTitleCase(displayLabel.charAt(0)));
        return builder.toString();
    }

    /**
     * Clears every payment group except the one just checked. Each listener is detached before
     * clearCheck because clearing fires onCheckedChanged with -1, and the payment listener would
     * then look up paymentLabels.get(-1) and throw.
     */
    private void clearOtherGroups(RadioGroup current) {
        for (RadioGroup group : this.paymentGroups) {
            if (group != current) {
                group.setOnCheckedChangeListener(null);
                group.clearCheck();
            }
        }
    }

    /**
     * Re-attaches the stored listener of every payment group; it must run after clearOtherGroups,
     * or the cleared groups would no longer react to taps.
     */
    private void restoreRadioListeners() {
        for (RadioGroup group : this.paymentGroups) {
            group.setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener) this.paymentListeners.get(group));
        }
    }

    /**
     * Adds the given number of days to the current date and formats the result as two-digit day,
     * abbreviated month name and four-digit year separated by hyphens. The month name follows the
     * default locale. Passing 0 gives today, and 1 to 3 fill deliveryDates.
     */
    private String getDateAfterDays(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, days);
        return new SimpleDateFormat("dd-MMM-yyyy").format(calendar.getTime());
    }

    /**
     * Builds the delivery-charge query from the store, delivery address, cart ids and quantities,
     * the delivery date, day and slot, and the product total, then sends it. appendQueryParameter
     * percent-encodes each value, so bracketed list texts and spaces in slot names are safe in the
     * URL. productIds and productQuantities must already be filled by onActivityCreated.
     */
    private void buildDeliveryChargeUrl() {
        String url = Uri.parse(getString(R.string.domain_name) + getString(R.string.checkdeliverychangeapp)).buildUpon()
                .appendQueryParameter("Store_No", storeNumber)
                .appendQueryParameter("address_id", addressId)
                .appendQueryParameter("cart_details", productIds.toString())
                .appendQueryParameter("cart_qty", productQuantities.toString())
                .appendQueryParameter("delivery_date", costManager.getDeliveryInfo().getDeliveryDate())
                .appendQueryParameter("delivery_day", costManager.getDeliveryInfo().getDeliveryDay())
                .appendQueryParameter("time_slot", costManager.getDeliveryInfo().getTimeSlot())
                .appendQueryParameter("total_amount", costManager.getTotalProductCost().toString())
                .build().toString();
        Log.d("SK DELIVERY CHARGE URL", "OnClick: " + url);
        requestDeliveryCharge(url);
    }

    /**
     * Resets both radio groups, disables every time choice until a delivery type is picked, leaves
     * only home delivery enabled, and installs the listener that reacts to the type.
     * handleDeliveryDetails calls this before checking the home-delivery button so that the check
     * reaches the listener.
     */
    private void setupDeliveryTypeListeners() {
        timeSlotGroup.clearCheck();
        deliveryTypeGroup.clearCheck();
        nowRadio.setEnabled(false);
        todayRadio.setEnabled(false);
        laterRadio.setEnabled(false);
        billingAddressLayout.setVisibility(View.VISIBLE);
        homeDeliveryRadio.setEnabled(true);
        storePickupRadio.setEnabled(false);
        // Any checked id other than the home-delivery button, including -1 from a later
        // clearCheck, takes the in-store branch below.
        deliveryTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbtnhomedelivery) {
                    costManager.getDeliveryInfo().setDeliveryType(homeDeliveryCode);
                    // The "#.00" pattern drops the leading zero, so 0.5 prints as ".50" and 0
                    // prints as ".00". The zero charge is therefore written out as a literal
                    // "0.00" below.
                    DecimalFormat df = new DecimalFormat("#.00");
                    payableAmountView.setText(getString(R.string.Rs) + df.format(costManager.getPayableAmount()));
                    if (costManager.getDeliveryCharge() == 0.00) {
                        deliveryChargeView.setText(getString(R.string.Rs) + "0.00");
                    } else {
                        deliveryChargeView.setText(getString(R.string.Rs) + df.format(costManager.getDeliveryCharge()));
                    }
                    homeDeliverySelected = "1";
                    // Each time choice is enabled only when its home-delivery flag contains "1".
                    // The Later flag is forced to "1" in onActivityCreated, so Later is always
                    // enabled for home delivery.
                    if (homeDeliveryNowFlag.contains("1")) {
                        nowRadio.setEnabled(true);
                    } else {
                        nowRadio.setEnabled(false);
                    }
                    if (homeDeliveryTodayFlag.contains("1")) {
                        todayRadio.setEnabled(true);
                    } else {
                        todayRadio.setEnabled(false);
                    }
                    if (homeDeliveryLaterFlag.contains("1")) {
                        laterRadio.setEnabled(true);
                    } else {
                        laterRadio.setEnabled(false);
                    }
                    // Asks the server for a charge only once a delivery date is known;
                    // handleDeliveryDetails sets the estimated date before it checks the
                    // home-delivery button.
                    if (!(costManager.getDeliveryInfo() == null || costManager.getDeliveryInfo().getDeliveryDate() == null)) {
                        buildDeliveryChargeUrl();
                    }
                    // The time-slot listener is replaced every time the delivery type changes, so
                    // only the branch set for the current type handles time choices.
                    timeSlotGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // Now takes selectedSlotDate as its date, which stays empty until a
                            // spinner selection or the date picker sets it. It sends day "NOW"
                            // with an empty slot and shows nowSlotLabels in the time spinner
                            // before asking for a fresh charge.
                            if (checkedId == R.id.rbtnnow) {
                                costManager.getDeliveryInfo().setDeliveryDate(selectedSlotDate);
                                costManager.getDeliveryInfo().setDeliveryDay("NOW");
                                costManager.getDeliveryInfo().setTimeSlot("");
                                deliveryDateInput.setVisibility(View.GONE);
                                dateSlotSpinner.setVisibility(View.GONE);
                                ArrayAdapter<String> timeAdapter2 = new ArrayAdapter<>(getActivity(), R.layout.autocomplete_textview, nowSlotLabels);
                                timeAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                timeSlotSpinner.setAdapter(timeAdapter2);
                                Log.d("SK_Checkout_URL", "onClick: " + getString(R.string.domain_name) + getString(R.string.checkdeliverychangeapp));
                                buildDeliveryChargeUrl();
                            }
                            if (checkedId == R.id.rbtntoday) {
                                // Today stores today's date and day "TODAY". Setting the adapter
                                // selects its first item, so the first home slot becomes the
                                // default time slot; homeTodaySlots must not be empty, because
                                // getSelectedItem returns null for an empty adapter.
                                todayDateText = getDateAfterDays(0);
                                costManager.getDeliveryInfo().setDeliveryDate(todayDateText);
                                costManager.getDeliveryInfo().setDeliveryDay("TODAY");
                                deliveryDateInput.setVisibility(View.GONE);
                                dateSlotSpinner.setVisibility(View.GONE);
                                todayDateText = getDateAfterDays(0);
                                ArrayAdapter<String> timeAdapter3 = new ArrayAdapter<>(getActivity(), R.layout.autocomplete_textview, homeTodaySlots);
                                timeAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                timeSlotSpinner.setAdapter(timeAdapter3);
                                selectedTimeSlot = timeSlotSpinner.getSelectedItem().toString();
                                Log.d("TAG", selectedTimeSlot);
                                costManager.getDeliveryInfo().setTimeSlot(selectedTimeSlot);
                                Log.d("SK_Checkout_URL", "onClick: " + getString(R.string.domain_name) + getString(R.string.checkdeliverychangeapp));
                                buildDeliveryChargeUrl();
                            }
                            if (checkedId == R.id.rbtnday) {
                                // Later keeps the date spinner hidden but still fills it from
                                // deliveryDayStrings, whose only entry is the estimated date. That
                                // date therefore becomes the default until the date picker on
                                // deliveryDateInput replaces it, and the first later slot becomes
                                // the default time.
                                costManager.getDeliveryInfo().setDeliveryDay("LATER");
                                deliveryDateInput.setVisibility(View.VISIBLE);
                                dateSlotSpinner.setVisibility(View.GONE);
                                ArrayAdapter<String> timeAdapter4 = new ArrayAdapter<>(getActivity(), R.layout.autocomplete_textview, homeLaterSlots);
                                timeAdapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                ArrayAdapter<String> dateAdapter3 = new ArrayAdapter<>(getActivity(), R.layout.autocomplete_textview, deliveryDayStrings);
                                dateAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                timeSlotSpinner.setAdapter(timeAdapter4);
                                dateSlotSpinner.setAdapter(dateAdapter3);
                                selectedSlotDate = dateSlotSpinner.getSelectedItem().toString();
                                costManager.getDeliveryInfo().setDeliveryDate(selectedSlotDate);
                                selectedTimeSlot = timeSlotSpinner.getSelectedItem().toString();
                                costManager.getDeliveryInfo().setTimeSlot(selectedTimeSlot);
                                Log.d("SK_Checkout_URL", "onClick: " + getString(R.string.domain_name) + getString(R.string.checkdeliverychangeapp));
                                buildDeliveryChargeUrl();
                            }
                        }
                    });
                } else {
                    // In-store pickup records its code and redraws the amounts. None of its time
                    // choices requests a delivery charge, so the charge from the last
                    // home-delivery request stays in the totals.
                    costManager.getDeliveryInfo().setDeliveryType(instorePickupCode);
                    payableAmountView.setText(getString(R.string.Rs) + costManager.getPayableAmount());
                    DecimalFormat df = new DecimalFormat("#.00");
                    if (costManager.getDeliveryCharge() == 0.00) {
                        deliveryChargeView.setText(getString(R.string.Rs) + "0.00");
                    } else {
                        deliveryChargeView.setText(getString(R.string.Rs) + df.format(costManager.getDeliveryCharge()));
                    }
                    instorePickupSelected = "1";
                    // In-store time choices follow their own flags: Now and Today come from the
                    // arguments, and Later is forced to "1" in onActivityCreated.
                    if (nowInstoreFlag.contains("1")) {
                        nowRadio.setEnabled(true);
                    } else {
                        nowRadio.setEnabled(false);
                    }
                    if (instoreTodayFlag.contains("1")) {
                        todayRadio.setEnabled(true);
                    } else {
                        todayRadio.setEnabled(false);
                    }
                    if (instoreLaterFlag.contains("1")) {
                        laterRadio.setEnabled(true);
                    } else {
                        laterRadio.setEnabled(false);
                    }
                    timeSlotGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // In-store Now uses the nowSlots list and, like home delivery, takes
                            // selectedSlotDate as the date with an empty time slot.
                            if (checkedId == R.id.rbtnnow) {
                                costManager.getDeliveryInfo().setDeliveryDate(selectedSlotDate);
                                costManager.getDeliveryInfo().setDeliveryDay("NOW");
                                costManager.getDeliveryInfo().setTimeSlot("");
                                deliveryDateInput.setVisibility(View.GONE);
                                dateSlotSpinner.setVisibility(View.GONE);
                                todayDateText = getDateAfterDays(0);

                                ArrayAdapter<String> timeAdapter = new ArrayAdapter<>(getActivity(), R.layout.autocomplete_textview, nowSlots);
                                timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                timeSlotSpinner.setAdapter(timeAdapter);
                            }
                            if (checkedId == R.id.rbtntoday) {
                                // In-store Today writes today's date and the first in-store slot
                                // into the delivery info; todaySlots must hold at least one slot
                                // for getSelectedItem to return a value.
                                deliveryDateInput.setVisibility(View.GONE);
                                dateSlotSpinner.setVisibility(View.GONE);
                                todayDateText = getDateAfterDays(0);
                                ArrayAdapter<String> timeAdapter2 = new ArrayAdapter<>(getActivity(), R.layout.autocomplete_textview, todaySlots);
                                timeAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                timeSlotSpinner.setAdapter(timeAdapter2);
                                costManager.getDeliveryInfo().setDeliveryDate(todayDateText);
                                costManager.getDeliveryInfo().setDeliveryDay("TODAY");
                                selectedTimeSlot = timeSlotSpinner.getSelectedItem().toString();
                                costManager.getDeliveryInfo().setTimeSlot(selectedTimeSlot);
                            }
                            if (checkedId == R.id.rbtnday) {
                                // In-store Later also disables the hidden date spinner, so the
                                // date can change only through the date picker; until then the
                                // estimated date from deliveryDayStrings is used.
                                deliveryDateInput.setVisibility(View.VISIBLE);
                                dateSlotSpinner.setVisibility(View.GONE);
                                ArrayAdapter<String> timeAdapter3 = new ArrayAdapter<>(getActivity(), R.layout.autocomplete_textview, laterSlots);
                                timeAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                ArrayAdapter<String> dateAdapter3 = new ArrayAdapter<>(getActivity(), R.layout.autocomplete_textview, deliveryDayStrings);
                                dateAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                timeSlotSpinner.setAdapter(timeAdapter3);
                                dateSlotSpinner.setClickable(false);
                                dateSlotSpinner.setEnabled(false);
                                dateSlotSpinner.setAdapter(dateAdapter3);
                                selectedSlotDate = dateSlotSpinner.getSelectedItem().toString();
                                costManager.getDeliveryInfo().setDeliveryDay("LATER");
                                costManager.getDeliveryInfo().setDeliveryDate(selectedSlotDate);
                                selectedTimeSlot = timeSlotSpinner.getSelectedItem().toString();
                                costManager.getDeliveryInfo().setTimeSlot(selectedTimeSlot);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds the payment radio buttons from paymentLabels, two per horizontal RadioGroup; five
     * labels, for example, give groups holding labels 0 and 1, 2 and 3, and 4. Each button's id is
     * its label index. One listener per group keeps the groups mutually exclusive, and a lone
     * option is checked automatically at the end.
     */
    private void setupPaymentOptions() {
        RadioGroup currentGroup = null;
        int i = 0;
        for (String fLabel : this.paymentLabels) {
            if (i % 2 == 0) {
                currentGroup = new RadioGroup(getContext());
                currentGroup.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                currentGroup.setOrientation(LinearLayout.HORIZONTAL);
                currentGroup.setEnabled(false);
                this.paymentGroups.add(currentGroup);
                this.paymentLayout.addView(currentGroup);
            }
            RadioButton radioButton = new RadioButton(getContext());
            // Button tint lists exist only from API 21, so older devices keep the default button
            // colour.
            if (Build.VERSION.SDK_INT >= 21) {
                radioButton.setButtonTintList(getResources().getColorStateList(R.color.radio_selector));
            }
            radioButton.setText(fLabel);
            // The label index doubles as the view id, which the listener uses to read the label
            // back with paymentLabels.get(checkedId).
            radioButton.setId(i);
            radioButton.setTextColor(getResources().getColorStateList(R.color.radio_text_selector));
            currentGroup.addView(radioButton);
            Log.e("SodexoDisable", "setupPaymentOptions: " + costManager.getSodexoPrice());
            // The balance-checked option is disabled when getSodexoPrice() is zero, that is, when
            // onResume found no flagged cart line for this store.
            if (fLabel.equalsIgnoreCase("sodexo") && costManager.getSodexoPrice() == 0) {
                radioButton.setEnabled(false);
            }
            i++;
        }
        for (RadioGroup group : this.paymentGroups) {
            RadioGroup.OnCheckedChangeListener checklist = new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Log.e("RadioGroup", "onCheckedChanged: " + checkedId);
                    // Other groups are cleared first and their listeners re-attached afterwards,
                    // so only one payment button stays checked across all rows.
                    clearOtherGroups(group);
                    restoreRadioListeners();
                    String fLabel = (String) paymentLabels.get(checkedId);
                    paymentKey = fLabel.toLowerCase();
                    // A new adapter is built on every check. It receives the ids, dates and promo
                    // code as they are at this moment, so later changes to those fields reach it
                    // only when an option is checked again; costManager is shared, so its later
                    // changes do reach it.
                    paymentOptionsView.setLayoutManager(new LinearLayoutManager(getContext()));
                    OnlinePaymentAdapter paymentAdapter = new OnlinePaymentAdapter(onlinePaymentHeaders, costManager, getActivity(),
                            userSession, storeNumber, addressId, billAddressId, selectedSlotDate, promoCode, userSession.getCustId(),
                            currentDateText, paymentKey, storeName);
                    paymentOptionsView.setAdapter(paymentAdapter);
                    String lowerCase = fLabel.toLowerCase();
                    int checkId = -1;
                    // Maps the lowercased label to a case number. Each hash case is confirmed with
                    // equals, so only the exact labels "sodexo" and "billdesk" give 0 and 1, and
                    // every other label gives -1 and the default branch.
                    switch (lowerCase.hashCode()) {
                        case -897024108:
                            if (lowerCase.equals("sodexo")) {
                                checkId = 0;
                                break;
                            }
                            break;
                        case 890095392:
                            if (lowerCase.equals("billdesk")) {
                                checkId = 1;
                                break;
                            }
                            break;
                    }
                    switch (checkId) {
                        case 0:
                            Log.e("TAG11", "SODEXO");
                            // The shared progressDialog is reused if one exists; onBalanceFetched
                            // or onFailure dismisses it when the balance request ends.
                            if (progressDialog == null) {
                                progressDialog = new ProgressDialog(getActivity());
                                progressDialog.setIndeterminate(true);
                                progressDialog.setCancelable(false);
                            }
                            progressDialog.setMessage(getString(R.string.FetchingBal));
                            progressDialog.show();
                            Log.e("FinalOrder", "onCheckedChanged: " + userSession.getCustId());
                            sodexoBalanceService.fetchAccountBalance(userSession.getCustId());
                            // Sodexo continues with the same checks as the online payment
                        case 1:
                            Log.e("TAG11", "BILLDESK");
                            Log.d("TAG", " online Payment ");
                            // handleAddressDetails repeats these checks on the address response,
                            // so a missing delivery address is caught there even when the later
                            // checks here pass and the address request is sent.
                            if (userSession.isLoggedIn()) {
                                if (addressId.contains("-")) {
                                    AppUtils.showAlert("Pick Address", "Please Select Delivery Address", getActivity());
                                }
                                if (billAddressId.contains("-")) {
                                    AppUtils.showAlert("Pick Address", "Please Select Billing Address", getActivity());
                                } else if ((!homeDeliveryRadio.isChecked()) && (!storePickupRadio.isChecked())) {
                                    AppUtils.showAlert("Delivery Type", "Please Select Delivery Type", getActivity());
                                } else if (nowRadio.isChecked() || todayRadio.isChecked() || laterRadio.isChecked()) {
                                    // Converts the label back to its server key, for example
                                    // "Billdesk" becomes "billdesk"; handleAddressDetails reads
                                    // this key to choose the online-payment path.
                                    paymentServerName = toServerLabel(fLabel);
                                    paymentKey = paymentServerName;
                                    Log.d("TAG", " server name for payment " + paymentServerName);
                                    fetchAddressDetails(userSession.getCustId() + "&Store_No=" + storeNumber);
                                } else {
                                    AppUtils.showAlert("Time Slot", "Please Select Date & Time", getActivity());
                                }
                            } else {
                                // A signed-out user is sent to the login screen with this
                                // fragment's own arguments marked "final"; getArguments() must not
                                // be null here.
                                Bundle bundle = getArguments();
                                bundle.putString("type", "final");
                                navigateToFragment(new LoginFragment(), bundle);
                            }
                            return;
                        default:
                            // Every other payment type is an offline one: its label is shown, the
                            // confirm button appears, and the online list is hidden. Setting
                            // paymentServerName here makes handleAddressDetails post the order
                            // directly once confirm is pressed.
                            Log.e("Radio", "DEFAULT" + paymentServerName);
                            paymentDetailsView.setVisibility(View.VISIBLE);
                            confirmButton.setVisibility(View.VISIBLE);
                            paymentOptionsView.setVisibility(View.GONE);
                            paymentServerName = toServerLabel(fLabel);
                            Log.d("TAG", " server name for payment " + paymentServerName);
                            paymentDetailsView.setText(fLabel);
                            return;
                    }
                }
            };
            group.setOnCheckedChangeListener(checklist);
            this.paymentListeners.put(group, checklist);
        }
        Log.e("Radiogroup", "S : " + this.paymentGroups.size());
        Log.e("RadioGroup", "C: " + currentGroup.getChildCount());
        // With exactly one payment button, checking it fires the group listener at once, so a
        // single option is selected and handled without a tap.
        if (this.paymentGroups.size() == 1 && currentGroup.getChildCount() == 1) {
            int onlyId = currentGroup.getChildAt(0).getId();
            Log.e("RadioGroup", "setChceked: " + onlyId);
            currentGroup.check(onlyId);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).onCheckoutClosed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both the global and the CartSummary amount restart at zero, so resuming again does not
        // add the same cart lines twice.
        AppConfig.sodexoAmount = 0.00;
        costManager.setSodexoPrice(0.00);
        Log.d("YTagY Sodexo", "costManager.getSodexoPrice before calculation: " + costManager.getSodexoPrice());
        for (int i = 0; i < AppUtils.items.size(); i++) {
            Log.e("YTagY", "onResume: " + AppUtils.items.get(i).getArticleId());
            Log.e("YTagY", "onResume: " + AppUtils.items.get(i).getSodexoFlag());
            // Only lines flagged "1" that belong to AppConfig.storeNo count. Two flagged lines
            // priced 50.00 × 2 and 25.50 × 1 give 125.5, which the US-locale "0.00" format turns
            // into "125.50" and then parses back to 125.5.
            if (AppUtils.items.get(i).getSodexoFlag().equals("1") && AppUtils.items.get(i).getStoreNo().equals(AppConfig.storeNo)) {
                AppConfig.sodexoAmount += (Double.parseDouble(AppUtils.items.get(i).getOfferPrice())
                        * AppUtils.items.get(i).getQuantity());
                DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                costManager.setSodexoPrice(Double.parseDouble(df.format(AppConfig.sodexoAmount)));
            }
        }
        // The same amount is written as text into the shared session through setAuthToken, for
        // example "125.5".
        AppUtils.session.setAuthToken("" + costManager.getSodexoPrice());
        Log.d("YTagY Sodexo", "costManager.getSodexoPrice after calculation: " + costManager.getSodexoPrice());
        String temp = costManager.getTotalProductCost().toString();
        Log.d("YTagY in FinalFrag", "costManager.getTotalProductCost() in onResume: " + temp);
        toolbarTitle.setText("Order Summary");
        // The callback fires when the adapter reports a new total; it rounds to two decimals,
        // stores the result in costManager and AppConfig.cartTotal, and redraws the total and
        // payable labels.
        summaryAdapter = new OrderItemAdapter(getActivity(), productItems,
                true, false, true, costManager.getTotalProductCost(), new OrderItemAdapter.PriceChangeListener() {
            @Override
            public void onTotalChanged(Double newTotal) {
                Log.d("MTag", "Callback");
                DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                costManager.setTotalProductCost(Double.parseDouble(df.format(newTotal)));
                AppConfig.cartTotal = Double.parseDouble(df.format(newTotal));
                String temp = costManager.getTotalProductCost().toString();
                Log.d("YTagY in FinalFrag", "costManager.getTotalProductCost() in setting adapter: " + temp);
                totalAmountView.setText(getString(R.string.Rs) + df.format(newTotal));
                payableAmountView.setText((getString(R.string.Rs) + df.format(costManager.getPayableAmount())));
            }
        });
        temp = costManager.getTotalProductCost().toString();
        Log.d("YTagY in FinalFrag", "costManager.getTotalProductCost() after setting adapter: " + temp);
        summaryAdapter.notifyDataSetChanged();
        productListView.setAdapter(summaryAdapter);
        // Spinner selections are copied straight into the delivery info, so the order JSON always
        // carries whatever date and slot the spinners currently show.
        dateSlotSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedSlotDate = dateSlotSpinner.getSelectedItem().toString();
                costManager.getDeliveryInfo().setDeliveryDate(selectedSlotDate);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        timeSlotSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedTimeSlot = timeSlotSpinner.getSelectedItem().toString();
                costManager.getDeliveryInfo().setTimeSlot(selectedTimeSlot);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).onCheckoutOpened();
        }
        View view = inflater.inflate(R.layout.fragment_final__order__details, container, false);
        appContext = getActivity();
        toolbarTitle = (TextView) getActivity().findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        searchIcon = (ImageView) toolbar.findViewById(R.id.imgsearch);
        searchIcon.setVisibility(View.GONE);
        confirmButton = (Button) view.findViewById(R.id.txtconform);
        Log.d("YTag in FinalFrag", "GlobalClass.Order_Edit in FinalFragment: " + AppConfig.orderEdit);
        Log.d("YTag in FinalFrag", "GlobalClass.Order_Edit_Max_Percent in FinalFragment: " + AppConfig.orderEditMaxPercent);
        Log.d("YTag in FinalFrag", "GlobalClass.Offer_Edit in FinalFragment: " + AppConfig.offerEdit);
        Log.d("YTag in FinalFrag", "GlobalClass.Offer_Edit_Max_Percent in FinalFragment: " + AppConfig.offerEditMaxPercent);
        Log.d("YTagY in FinalFrag", "costManager.getTotalProductCost() in onCreateView: " + costManager.getTotalProductCost().toString());
        totalAmountView = (TextView) view.findViewById(R.id.txttotal);
        deliveryChargeView = (TextView) view.findViewById(R.id.txtdelivery);
        deliveryDateView = (TextView) view.findViewById(R.id.txtdeliverydate);
        deliveryDateLabelView = (TextView) view.findViewById(R.id.txtdeliverydatelbl);
        TextView deliveryOptionsView = (TextView) view.findViewById(R.id.txtDeliveryOptions);
        payableAmountView = (TextView) view.findViewById(R.id.txtamountpay);
        // This fragment is the click listener for the confirm button, promo button, promo text and
        // both address-edit icons; onClick tells them apart by identity.
        confirmButton.setOnClickListener(this);
        promoActionButton = (Button) view.findViewById(R.id.btnOk);
        promoActionButton.setOnClickListener(this);
        promoCodeInput = (EditText) view.findViewById(R.id.edtpromocode);
        promoLayout = (LinearLayout) view.findViewById(R.id.promolayout);
        promoTextView = (TextView) view.findViewById(R.id.txtpromotext);
        promoTextView.setOnClickListener(this);
        discountLayout = (RelativeLayout) view.findViewById(R.id.discountlayout);
        discountAmountView = (TextView) view.findViewById(R.id.txtdiscount);
        promoStatusView = (TextView) view.findViewById(R.id.txtpromostatus);
        addressEditIcon = (TextView) view.findViewById(R.id.txtaddicon);
        addressEditIcon.setOnClickListener(this);
        deliveryNameView = (TextView) view.findViewById(R.id.txtaddname);
        deliveryAddressView = (TextView) view.findViewById(R.id.txtadddis);
        billingEditIcon = (TextView) view.findViewById(R.id.txtaddiconbill);
        billingEditIcon.setOnClickListener(this);
        billingNameView = (TextView) view.findViewById(R.id.txtaddnamebill);
        billingAddressView = (TextView) view.findViewById(R.id.txtadddisbill);
        billingAddressLayout = (RelativeLayout) view.findViewById(R.id.billingaddview);
        timeSlotGroup = (RadioGroup) view.findViewById(R.id.rbtntimeslot);
        todayRadio = (RadioButton) view.findViewById(R.id.rbtntoday);
        nowRadio = (RadioButton) view.findViewById(R.id.rbtnnow);
        laterRadio = (RadioButton) view.findViewById(R.id.rbtnday);
        deliveryDateInput = (EditText) view.findViewById(R.id.etdate);
        dateSlotSpinner = (Spinner) view.findViewById(R.id.spdate_slot);
        timeSlotSpinner = (Spinner) view.findViewById(R.id.sptime_slot);
        productDetailsToggle = (TextView) view.findViewById(R.id.tvproductdetails);
        productListView = (ExpandableListView) view.findViewById(R.id.listpost);
        productsContainer = (LinearLayout) view.findViewById(R.id.productlayout);
        storeNameView = (TextView) view.findViewById(R.id.tvstorename);
        paymentOptionsView = (RecyclerView) view.findViewById(R.id.online_payment_options);
        paymentDetailsView = (TextView) view.findViewById(R.id.payment_details);
        paymentLayout = (LinearLayout) view.findViewById(R.id.payment_layout);
        TextView paymentTitleView = (TextView) view.findViewById(R.id.payment_title);
        RelativeLayout parentPaymentLayout = (RelativeLayout) view.findViewById(R.id.parent_payment_layout);
        deliveryTypeGroup = (RadioGroup) view.findViewById(R.id.rbtndeliverytype);
        homeDeliveryRadio = (RadioButton) view.findViewById(R.id.rbtnhomedelivery);
        storePickupRadio = (RadioButton) view.findViewById(R.id.rbtnstorepickup);
        favouriteCheckbox = (CheckBox) view.findViewById(R.id.checkbox_favproducts);
        billAddressCheckbox = (CheckBox) view.findViewById(R.id.checkbox_billadd);
        setHasOptionsMenu(true);
        searchIcon.setVisibility(View.INVISIBLE);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productItems = new ArrayList<>();
        // Scheme rules and summary rows from an earlier checkout are discarded before the scheme
        // request starts, so collectOrderedArticleIds only ever sees this request's rules.
        AppUtils.pendingItems = new ArrayList<>();
        AppUtils.products = new ArrayList<>();
        AppUtils.pendingItems = new ArrayList<>();
        userSession = new LoginPreferences(getActivity());
        // The scheme request carries city, customer, business and store numbers taken from
        // AppConfig and the session before the arguments are read, so it uses the store that was
        // current when this fragment was created.
        JSONObject request = new JSONObject();
        try {
            request.put("City_Code", AppConfig.selectedCityCode);
            request.put("Cust_No", userSession.getCustId());
            request.put("Business_ID", AppConfig.businessId);
            request.put("Store_No", AppConfig.storeNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fetchSchemeArticles(request);
        if (getArguments() != null) {
            storeNumber = getArguments().getString("store_id", AppConfig.storeNo);
            storeName = getArguments().getString("store_name", AppConfig.storeName);
            // Falls back to the first store when the requested one is not listed
            int storeIndex = 0;
            for (int i = 0; i < AppUtils.banners.size(); i++) {
                if (AppUtils.banners.get(i).getStoreNo().equals(storeNumber)) {
                    storeIndex = i;
                    break;
                }
            }
            // Copies the chosen banner's settings into AppConfig. splitOrder and splitRule later
            // choose which order builder runs, and storeNo is the store uniqueBrands filters on.
            // AppUtils.banners must hold at least one entry, because index 0 is read when no
            // banner matches.
            AppConfig.storeNo = AppUtils.banners.get(storeIndex).getStoreNo();
            AppConfig.storeName = AppUtils.banners.get(storeIndex).getStoreName();
            AppConfig.minOrderAmount = AppUtils.banners.get(storeIndex).getBasePrice();
            AppConfig.minOrderAmountWithoutCharge = AppUtils.banners.get(storeIndex).getSalePrice();
            AppConfig.successText = AppUtils.banners.get(storeIndex).getSuccessText();
            AppConfig.sessionKey = AppUtils.banners.get(storeIndex).getSessionKey();
            AppConfig.errorText = AppUtils.banners.get(storeIndex).getErrorText();
            AppConfig.splitOrder = AppUtils.banners.get(storeIndex).getStoreFlag();
            AppConfig.splitRule = AppUtils.banners.get(storeIndex).getLocale();
            AppConfig.channel = AppUtils.banners.get(storeIndex).getChannel();
            minimumAmount = getArguments().getString("minamount", "0");
            freeAmount = getArguments().getString("freeamount", "0");
            // The total defaults to AppConfig.cartTotal; Double.valueOf throws
            // NumberFormatException if the "total" argument is not numeric, and the same holds for
            // the minimum and free amounts parsed below.
            costManager.setTotalProductCost(Double.valueOf(getArguments().getString("total", AppConfig.cartTotal.toString())));
            String temp = costManager.getTotalProductCost().toString();
            Log.d("YTagY in FinalFrag", "costManager.getTotalProductCost() in onCreate: " + temp);
            Double minimum_value = Double.valueOf(minimumAmount);
            Double free_value = Double.valueOf(freeAmount);
            // Address ids default to "-", the marker for no address chosen, which
            // onActivityCreated checks before showing address text.
            addressId = getArguments().getString("address_id", "-");

            addressName = getArguments().getString("address_name", "");
            addressDistrict = getArguments().getString("address_dis", "");
            Log.d("YTag", "address_dis argument: " + addressDistrict);
            landmark = getArguments().getString("landmark_pick", "");
            billAddressId = getArguments().getString("billaddress_id", "-");
            billFlatNumber = getArguments().getString("billflatno", "-");
            billAddressName = getArguments().getString("billaddress_name", "");
            getArguments().getString("billaddress_dis", "");
            getArguments().getString("billlandmark_pick", "");
            promoCode = getArguments().getString("promo", "");
            // The discount arrives as a double argument, passed back by the address pickers, so an
            // applied promo survives a trip to change an address.
            costManager.setDiscount(Double.valueOf(getArguments().getDouble("discount", 0.00)));
            boolean addAddressActivity = getArguments().getBoolean("meback", false);
            getArguments().getInt("radio_check_id", 0);
            getArguments().getString("date", "");
            String instorePickupFlag = getArguments().getString("available_instorepickup");
            nowInstoreFlag = getArguments().getString("now_instorepickup");
            instoreTodayFlag = getArguments().getString("available_today_instorepickup");
            String instoreTodayTimeSlot = getArguments().getString("instore_today_timeslot");
            String instoreLaterDays = getArguments().getString("instore_later_days");
            String instoreLaterSlots = getArguments().getString("instore_later_timeslots");
            String homeDeliveryFlag = getArguments().getString("available_homedelivery");
            String homeType = getArguments().getString("delivery_charge_type");
            homeDeliveryNowFlag = getArguments().getString("now_homedelivery");
            homeDeliveryTodayFlag = getArguments().getString("available_today_homedelivery", "0");
            String homeTodayTimeSlots = getArguments().getString("homedelivery_today_timeslot");
            String homeLaterDays = getArguments().getString("homedelivery_later_days");
            String homeLaterSlots = getArguments().getString("homedelivery_later_timeslots");
            flatNumber = getArguments().getString("flatno");
            String custno = getArguments().getString("Cust_No");
            // The serialized address is read only when the shared address list is non-empty;
            // otherwise selectedAddress keeps its earlier value.
            if (AppUtils.transactions.size() > 0) {
                selectedAddress = (Address2) getArguments().getSerializable("address_model");
            }
            sodexoBalanceService = new AccountBalanceFetcher(getActivity(), this);
        }
    }

    /**
     * Sends the promo check. The parameter is the whole query string built in onClick, appended to
     * the promo_code path. A flag containing "0" means success: the server's discount_applied is
     * stored and the discount row shown. Any other flag clears the code and sets the discount back
     * to zero.
     */
    public void applyPromoCode(String promoCode) {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.PleaseWait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The progress dialog is a local final object, so only this request's callbacks dismiss
        // it, unlike the shared progressDialog field.
        String url = getString(R.string.domain_name) + getString(R.string.promo_code) + promoCode;
        Log.d("Promourl", url);
        Request<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        try {
                            if (response.getString("flag").contains("0")) {
                                AppUtils.showAlert("Promo Code", response.optString("offer_desc", "") + "\nCongratulations! Promo code applied successfully.", getActivity());
                                try {
                                    costManager.setDiscount(Double.valueOf(response.getString("discount_applied")));
                                    discountLayout.setVisibility(View.VISIBLE);
                                    payableAmountView.setText((CheckoutFragment.this.getString(R.string.Rs) + costManager.getPayableAmount()));
                                    discountAmountView.setText("-" + CheckoutFragment.this.getString(R.string.Rs) + costManager.getDiscount());
                                    promoStatusView.setVisibility(View.VISIBLE);
                                    promoStatusView.setText("Congratulations! Promo code applied successfully.");
                                    promoCodeInput.setVisibility(View.GONE);
                                    promoCodeInput.setText("");
                                    promoActionButton.setText("Cancel");
                                    promoActionButton.setVisibility(View.GONE);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // On rejection the server's message is shown, defaulting to an
                                // invalid-code text, and both promoCode and the stored discount
                                // are reset so the order JSON carries no promo.
                                AppUtils.showAlert("Promo Code", response.optString("message", "Sorry,Invalid Promo Code"), getActivity());
                                promoCodeInput.setText("");
                                promoActionButton.setText("Cancel");
                                CheckoutFragment.this.promoCode = "";
                                costManager.setDiscount(Double.valueOf(0.00));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    progressDialog.dismiss();
                    Log.d("VolleyTAG", "Error: " + error.getMessage());
                    if (error instanceof NetworkError) {
                        AppUtils.showAlert("Error", CheckoutFragment.this.getString(R.string.NetworkError), getActivity());
                    } else if (error instanceof ServerError) {
                        AppUtils.showAlert("Error", CheckoutFragment.this.getString(R.string.ServerError), getActivity());
                    } else if (error instanceof AuthFailureError) {

                    } else if (error instanceof ParseError) {
                        AppUtils.showAlert("Error", CheckoutFragment.this.getString(R.string.ServerError), getActivity());
                    } else if (error instanceof NoConnectionError) {
                        AppUtils.showAlert("Error", CheckoutFragment.this.getString(R.string.NoConnectionError), getActivity());
                    } else if (error instanceof TimeoutError) {
                        AppUtils.showAlert("Error", CheckoutFragment.this.getString(R.string.NoConnectionError), getActivity());
                    }
                } catch (Exception e) {
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return AppUtils.getDemoAuthHeaders();
            }
        };
        // DefaultRetryPolicy with a 50 000 ms timeout, one retry and multiplier 1.0: the retry
        // gets 50 000 + 50 000 × 1.0, so 100 000 ms.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                1,
                1.0f));
        jsonRequest.setShouldCache(true);
        AppController.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * Sends a GET with the given query appended to the ReorderForCustomer path. The result is only
     * logged: flag "1" counts as updated and anything else as a failure. Caching is off, so each
     * call reaches the server.
     */
    public void reorderForCustomer(String reqOrderNo) {
        String url = getActivity().getString(R.string.domain_name) + getActivity().getString(R.string.ReorderForCustomer) + reqOrderNo;
        Log.d("TAG REORDER", url);

        Request<String> stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String message = jsonObject.getString("message");
                                String status = jsonObject.getString("flag");
                                if (status.equals("1")) {
                                    Log.d("Re Order", "UPDATED CART FOR CUSTOMER ");
                                } else {
                                    Log.d("Re Order", "Sorry! something wrong,please try later");

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Log.d("VolleyTAG", "Error: " + error.getMessage());
                } catch (Exception e) {
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {

                return AppUtils.getDemoAuthHeaders();
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                1,
                1.0f));
        stringRequest.setShouldCache(false);

        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Builds one Order_Details entry per brand in this store's cart. Each entry repeats the
     * customer, address, payment and delivery-type header and holds a single stores[0] object with
     * that brand's items, promo code, slot, date and coordinates. Brands and items both need to be
     * in the cart; a cart with brands A and B gives two entries.
     */
    public JSONObject buildOrderByStore() {
        JSONObject parentJOBJ = new JSONObject();
        JSONArray parentJARRY = new JSONArray();

        // Brands come from lines of AppConfig.storeNo while items are matched on storeNumber;
        // onCreate sets AppConfig.storeNo from the banner matching storeNumber, so the two agree
        // whenever storeNumber is listed.
        ArrayList<String> brandItems = uniqueBrands(AppUtils.items);

        try {
            for (int b = 0; b < brandItems.size(); b++) {


                JSONObject storeOBJ = new JSONObject();

                storeOBJ.put("cust_no", this.userSession.getCustId());
                storeOBJ.put("store_no", storeNumber);
                storeOBJ.put("address", addressId);
                storeOBJ.put("billaddress", billAddressId);
                storeOBJ.put("default_store", storeNumber);
                storeOBJ.put("payment_type", paymentServerName);
                storeOBJ.put("set_product_favourite", favouriteFlag);
                storeOBJ.put("Business_ID", AppConfig.businessId);
                storeOBJ.put("delivery_type", costManager.getDeliveryInfo().getDeliveryType());

                JSONArray jsonArray = new JSONArray();
                JSONObject storeJSONObject = new JSONObject();
                // intValue truncates, so a delivery charge of 49.99 is sent as 49; each brand
                // entry carries the full charge and the full discount.
                storeJSONObject.put("delivery_charge", costManager.getDeliveryCharge().intValue());
                JSONArray productJARRY = new JSONArray();
                // Looping articles for each store
                for (int i = 0; i < AppUtils.items.size(); i++) {
                    try {
                        if (AppUtils.items.get(i).getStoreNo().equals(storeNumber)
                                && AppUtils.items.get(i).getBrandName().equals(brandItems.get(b))) {
                            JSONObject store = new JSONObject();
                            // AppUtils.names and AppUtils.labels are parallel lists of article ids
                            // and edited offer prices. A matching id overwrites the shared cart
                            // line's offer price, and when an id appears twice the later price
                            // wins.
                            for (int ss = 0; ss < AppUtils.names.size(); ss++) {
                                Log.d("YTag", "epage.EditList_artID in final's generatejsonForPlaceOrder: " + AppUtils.names.get(ss));
                                Log.d("YTag", "epage.EditList_newOfferPrice in final's generatejsonForPlaceOrder: " + AppUtils.labels.get(ss));
                                if (AppUtils.items.get(i).getArticleId().equals(AppUtils.names.get(ss))) {
                                    AppUtils.items.get(i).setOfferPrice(AppUtils.labels.get(ss));
                                }
                            }

                            // Scheme lines send their scheme price instead of the offer price;
                            // getSchemeId() must parse as an integer, because the
                            // NumberFormatException from parseInt is not caught here.
                            if (Integer.parseInt(AppUtils.items.get(i).getSchemeId()) == 0) {
                                store.put("offer_price", AppUtils.items.get(i).getOfferPrice());
                            } else {
                                store.put("offer_price", AppUtils.items.get(i).getSchemePrice());
                            }
                            store.put("articleId", AppUtils.items.get(i).getArticleId());
                            store.put("quantity", AppUtils.items.get(i).getQuantity());
                            store.put("unit_price", AppUtils.items.get(i).getUnitPrice());
                            store.put("brand_name", AppUtils.items.get(i).getBrandName());
                            store.put("scheme_id", AppUtils.items.get(i).getSchemeId());
                            productJARRY.put(store);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                storeJSONObject.put("items", productJARRY);
                storeJSONObject.put("promo_code", promoCode);
                storeJSONObject.put("discount_amount", costManager.getDiscount().intValue());
                storeJSONObject.put("time_slot", costManager.getDeliveryInfo().getTimeSlot());
                storeJSONObject.put("pref_date", costManager.getDeliveryInfo().getDeliveryDate());
                storeJSONObject.put("store_no", storeNumber);
                storeJSONObject.put("custType", AppConfig.selfType);
                storeJSONObject.put("fsoNo", userSession.getFsoId());
                storeJSONObject.put("latitude", AppController.locationLatitude);
                storeJSONObject.put("longitude", AppController.locationLongitude);

                // Putting at index 0 of a fresh array makes stores a one-element array for every
                // entry.
                jsonArray.put(0, storeJSONObject);
                storeOBJ.put("stores", jsonArray);
                parentJARRY.put(storeOBJ);
            }
            parentJOBJ.put("Order_Details", parentJARRY);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parentJOBJ;
    }

    /**
     * Sends the built delivery-charge URL. A flag containing "0" stores Delivery_Charge and
     * redraws the payable and charge labels; any other flag shows the server message and a "-"
     * charge. The response dismisses the shared progressDialog field, which may be the one opened
     * by fetchDeliveryTimeSlots or the payment listener.
     */
    public void requestDeliveryCharge(String domain_name_formed) {
        Log.d("SENDREQ", "check delivery change");
        if (!deliveryCheckPending) {
            deliveryCheckPending = false;

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getString(R.string.PleaseWait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


        Request<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.GET, domain_name_formed, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        try {
                            String status = response.getString("flag");
                            if (status.contains("0")) {
                                try {
                                    costManager.setDeliveryCharge(Double.valueOf(response.getString("Delivery_Charge")));
                                    DecimalFormat df = new DecimalFormat("#.00");
                                    // Labels are drawn through appContext, captured in
                                    // onCreateView, so the text lookup does not depend on
                                    // getActivity() at response time.
                                    payableAmountView.setText(appContext.getString(R.string.Rs) + df.format(costManager.getPayableAmount()));
                                    if (costManager.getDeliveryCharge() == 0.00) {
                                        deliveryChargeView.setText(appContext.getString(R.string.Rs) + "0.00");
                                    } else {
                                        deliveryChargeView.setText(appContext.getString(R.string.Rs) + df.format(costManager.getDeliveryCharge()));
                                    }
                                    Log.d("Delivery charge: ", "" + costManager.getDeliveryCharge());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                AppUtils.showAlert("Delivery Charge", response.optString("message", "No delivery charge "), getActivity());
                                deliveryChargeView.setText("-");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    progressDialog.dismiss();
                    Log.d("VolleyTAG", "Error: " + error.getMessage());
                    if (error instanceof NetworkError) {
                        AppUtils.showAlert("Error", CheckoutFragment.this.getString(R.string.NetworkError), getActivity());
                    } else if (error instanceof ServerError) {
                        AppUtils.showAlert("Error", CheckoutFragment.this.getString(R.string.ServerError), getActivity());
                    } else if (error instanceof AuthFailureError) {

                    } else if (error instanceof ParseError) {
                        AppUtils.showAlert("Error", CheckoutFragment.this.getString(R.string.ServerError), getActivity());
                    } else if (error instanceof NoConnectionError) {
                        AppUtils.showAlert("Error", CheckoutFragment.this.getString(R.string.NoConnectionError), getActivity());
                    } else if (error instanceof TimeoutError) {
                        AppUtils.showAlert("Error", CheckoutFragment.this.getString(R.string.NoConnectionError), getActivity());
                    }
                } catch (Exception e) {
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return AppUtils.getDemoAuthHeaders();
            }
        };
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                1,
                1.0f));
        jsonRequest.setShouldCache(true);
        AppController.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * Like buildOrderByStore, but splits each brand into an untaxed entry and a taxed entry and
     * emits only the ones that received items. Brand A with one 0 % and one 18 % line plus brand B
     * with only 5 % lines gives three entries: A untaxed, A taxed and B taxed. Tax rates must
     * parse as floats; a negative rate matches neither pass.
     */
    public JSONObject buildTaxedBrandOrders() {
        JSONObject parentJOBJ = new JSONObject();
        JSONArray parentJARRY = new JSONArray();
        ArrayList<String> brandItems = uniqueBrands(AppUtils.items);

        try {
            for (int b = 0; b < brandItems.size(); b++) {

                Log.v("Brand", brandItems.get(b));
                // First pass takes untaxed articles, second pass taxed ones
                for (int tx = 0; tx < 2; tx++) {
                    JSONObject storeOBJ = new JSONObject();
                    storeOBJ.put("cust_no", this.userSession.getCustId());
                    storeOBJ.put("store_no", storeNumber);
                    storeOBJ.put("address", addressId);
                    storeOBJ.put("billaddress", billAddressId);
                    storeOBJ.put("default_store", storeNumber);
                    storeOBJ.put("payment_type", paymentServerName);
                    storeOBJ.put("set_product_favourite", favouriteFlag);
                    storeOBJ.put("Business_ID", AppConfig.businessId);
                    storeOBJ.put("delivery_type", costManager.getDeliveryInfo().getDeliveryType());

                    JSONArray jsonArray = new JSONArray();
                    JSONObject storeJSONObject = new JSONObject();
                    storeJSONObject.put("delivery_charge", costManager.getDeliveryCharge().intValue());
                    JSONArray productJARRY = new JSONArray();
                    boolean available = false;
                    // Looping articles for each store
                    for (int i = 0; i < AppUtils.items.size(); i++) {
                        Log.v("Taxt", AppUtils.items.get(i).getTaxRate() + AppUtils.items.get(i).getDescription() + AppUtils.items.get(i).getBrandName());
                        JSONObject store = new JSONObject();
                        try {
                            if (tx == 0) {
                                if (AppUtils.items.get(i).getStoreNo().equals(storeNumber) && AppUtils.items.get(i).getBrandName().equals(brandItems.get(b))) {
                                    if (Float.parseFloat(AppUtils.items.get(i).getTaxRate()) == 0) {
                                        Log.v("Taxt0", AppUtils.items.get(i).getTaxRate());
                                        for (int ss = 0; ss < AppUtils.names.size(); ss++) {
                                            Log.d("YTag", "epage.EditList_artID in final's generatejsonForPlaceOrder: " + AppUtils.names.get(ss));
                                            Log.d("YTag", "epage.EditList_newOfferPrice in final's generatejsonForPlaceOrder: " + AppUtils.labels.get(ss));
                                            if (AppUtils.items.get(i).getArticleId().equals(AppUtils.names.get(ss))) {
                                                AppUtils.items.get(i).setOfferPrice(AppUtils.labels.get(ss));
                                            }
                                        }

                                        if (Integer.parseInt(AppUtils.items.get(i).getSchemeId()) == 0) {
                                            store.put("offer_price", AppUtils.items.get(i).getOfferPrice());
                                        } else {
                                            store.put("offer_price", AppUtils.items.get(i).getSchemePrice());
                                        }
                                        store.put("articleId", AppUtils.items.get(i).getArticleId());
                                        store.put("quantity", AppUtils.items.get(i).getQuantity());
                                        store.put("unit_price", AppUtils.items.get(i).getUnitPrice());
                                        store.put("brand_name", AppUtils.items.get(i).getBrandName());
                                        store.put("scheme_id", AppUtils.items.get(i).getSchemeId());
                                        productJARRY.put(store);
                                        available = true;
                                    }
                                }
                            } else {
                                if (AppUtils.items.get(i).getStoreNo().equals(storeNumber)) {
                                    if (AppUtils.items.get(i).getBrandName().equals(brandItems.get(b))) {
                                        if (Float.parseFloat(AppUtils.items.get(i).getTaxRate()) > 0) {
                                            Log.v("Taxt1", AppUtils.items.get(i).getTaxRate());
                                            for (int ss = 0; ss < AppUtils.names.size(); ss++) {
                                                Log.d("YTag", "epage.EditList_artID in final's generatejsonForPlaceOrder: " + AppUtils.names.get(ss));
                                                Log.d("YTag", "epage.EditList_newOfferPrice in final's generatejsonForPlaceOrder: " + AppUtils.labels.get(ss));

                                                if (AppUtils.items.get(i).getArticleId().equals(AppUtils.names.get(ss))) {
                                                    AppUtils.items.get(i).setOfferPrice(AppUtils.labels.get(ss));
                                                }
                                            }
                                            if (Integer.parseInt(AppUtils.items.get(i).getSchemeId()) == 0) {
                                                store.put("offer_price", AppUtils.items.get(i).getOfferPrice());
                                            } else {
                                                store.put("offer_price", AppUtils.items.get(i).getSchemePrice());
                                            }
                                            store.put("articleId", AppUtils.items.get(i).getArticleId());
                                            store.put("quantity", AppUtils.items.get(i).getQuantity());
                                            store.put("unit_price", AppUtils.items.get(i).getUnitPrice());
                                            store.put("brand_name", AppUtils.items.get(i).getBrandName());
                                            store.put("scheme_id", AppUtils.items.get(i).getSchemeId());
                                            productJARRY.put(store);
                                            available = true;
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    // A pass that found no item adds nothing, so an empty stores entry is never
                    // sent for a brand and tax pass.
                    if (available) {
                        storeJSONObject.put("items", productJARRY);
                        storeJSONObject.put("promo_code", promoCode);
                        storeJSONObject.put("discount_amount", costManager.getDiscount().intValue());
                        storeJSONObject.put("time_slot", costManager.getDeliveryInfo().getTimeSlot());
                        storeJSONObject.put("pref_date", costManager.getDeliveryInfo().getDeliveryDate());
                        storeJSONObject.put("store_no", storeNumber);
                        storeJSONObject.put("custType", AppConfig.selfType);
                        storeJSONObject.put("fsoNo", userSession.getFsoId());
                        storeJSONObject.put("latitude", AppController.locationLatitude);
                        storeJSONObject.put("longitude", AppController.locationLongitude);

                        jsonArray.put(0, storeJSONObject);
                        storeOBJ.put("stores", jsonArray);
                        parentJARRY.put(storeOBJ);
                    }
                }
            }
            parentJOBJ.put("Order_Details", parentJARRY);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parentJOBJ;
    }

    /**
     * Splits the cart by brand and by exact tax-rate string, emitting one entry per pair that
     * received at least one line. Two brands with rates "0" and "18" can give up to four entries,
     * but a pair with no matching lines is skipped.
     */
    public JSONObject buildBrandSchemeOrders() {
        JSONObject parentJOBJ = new JSONObject();
        JSONArray parentJARRY = new JSONArray();

        ArrayList<String> brandItems = uniqueBrands(AppUtils.items);
        ArrayList<String> schemeItems = uniqueItemNames(AppUtils.items);
        try {
            for (int b = 0; b < brandItems.size(); b++) {


                for (int u = 0; u < schemeItems.size(); u++) {
                    JSONObject storeOBJ = new JSONObject();

                    storeOBJ.put("cust_no", this.userSession.getCustId());
                    storeOBJ.put("store_no", storeNumber);
                    storeOBJ.put("address", addressId);
                    storeOBJ.put("billaddress", billAddressId);
                    storeOBJ.put("default_store", storeNumber);
                    storeOBJ.put("payment_type", paymentServerName);
                    storeOBJ.put("set_product_favourite", favouriteFlag);
                    storeOBJ.put("Business_ID", AppConfig.businessId);
                    storeOBJ.put("delivery_type", costManager.getDeliveryInfo().getDeliveryType());

                    JSONArray jsonArray = new JSONArray();
                    JSONObject storeJSONObject = new JSONObject();
                    storeJSONObject.put("delivery_charge", costManager.getDeliveryCharge().intValue());
                    JSONArray productJARRY = new JSONArray();
                    // Looping articles for each store
                    boolean available = false;
                    for (int i = 0; i < AppUtils.items.size(); i++) {
                        try {
                            if (AppUtils.items.get(i).getStoreNo().equals(storeNumber)
                                    && AppUtils.items.get(i).getBrandName().equals(brandItems.get(b))
                                    && AppUtils.items.get(i).getTaxRate().equals(schemeItems.get(u))) {
                                JSONObject store = new JSONObject();
                                for (int ss = 0; ss < AppUtils.names.size(); ss++) {
                                    Log.d("YTag", "epage.EditList_artID in final's generatejsonForPlaceOrder: " + AppUtils.names.get(ss));
                                    Log.d("YTag", "epage.EditList_newOfferPrice in final's generatejsonForPlaceOrder: " + AppUtils.labels.get(ss));

                                    if (AppUtils.items.get(i).getArticleId().equals(AppUtils.names.get(ss))) {
                                        AppUtils.items.get(i).setOfferPrice(AppUtils.labels.get(ss));
                                    }
                                }
                                if (Integer.parseInt(AppUtils.items.get(i).getSchemeId()) == 0) {
                                    store.put("offer_price", AppUtils.items.get(i).getOfferPrice());
                                } else {
                                    store.put("offer_price", AppUtils.items.get(i).getSchemePrice());
                                }
                                store.put("articleId", AppUtils.items.get(i).getArticleId());
                                store.put("quantity", AppUtils.items.get(i).getQuantity());
                                store.put("unit_price", AppUtils.items.get(i).getUnitPrice());
                                store.put("brand_name", AppUtils.items.get(i).getBrandName());
                                store.put("scheme_id", AppUtils.items.get(i).getSchemeId());
                                productJARRY.put(store);
                                available = true;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (available) {
                        storeJSONObject.put("items", productJARRY);
                        storeJSONObject.put("promo_code", promoCode);
                        storeJSONObject.put("discount_amount", costManager.getDiscount().intValue());
                        storeJSONObject.put("time_slot", costManager.getDeliveryInfo().getTimeSlot());
                        storeJSONObject.put("pref_date", costManager.getDeliveryInfo().getDeliveryDate());
                        storeJSONObject.put("store_no", storeNumber);
                        storeJSONObject.put("custType", AppConfig.selfType);
                        storeJSONObject.put("fsoNo", userSession.getFsoId());
                        storeJSONObject.put("latitude", AppController.locationLatitude);
                        storeJSONObject.put("longitude", AppController.locationLongitude);

                        jsonArray.put(0, storeJSONObject);
                        storeOBJ.put("stores", jsonArray);
                        parentJARRY.put(storeOBJ);
                    }
                }
            }
            parentJOBJ.put("Order_Details", parentJARRY);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parentJOBJ;
    }

    public void fetchDeliveryTimeSlots(String url) {
        // Opens the shared progress dialog and loads the slot, address and payment data;
        // handleDeliveryDetails handles both a cached and a network response and dismisses the
        // dialog.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.PleaseWait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        Cache cache = AppController.getInstance().getRequestQueue().getCache();

        String domain_name_formed = getString(R.string.domain_name) + getString(R.string.Get_Time_Slot) + url;
        Cache.Entry entry = cache.get(domain_name_formed);
        Log.d("-----TAG", cache.toString() + domain_name_formed);
        // When online, any cached copy is dropped first, so the queued request below cannot be
        // answered from a stale entry.
        if (AppUtils.isOnline(getActivity()) && entry != null) {
            cache.remove(domain_name_formed);
            Log.v("---Cache url removed", domain_name_formed);
        }
        // Offline with a cached copy, the stored bytes are decoded as UTF-8 JSON and handled at
        // once; offline without a copy, the request is still queued and ends in the error
        // listener.
        if (!AppUtils.isOnline(getActivity()) && entry != null) {
            try {
                Log.d("From Cache", entry.data.toString());
                String data = new String(entry.data, StandardCharsets.UTF_8);
                JSONObject response = new JSONObject(data);
                Log.d("From Cache", data);
                handleDeliveryDetails(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {

            Log.d("Delivery Charge url", getString(R.string.domain_name) + getString(R.string.Get_Time_Slot) + url);

            Request<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.GET, getString(R.string.domain_name) + getString(R.string.Get_Time_Slot) + url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("TAG", "response rcvd" + response);
                            handleDeliveryDetails(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        progressDialog.dismiss();
                        Log.d("VolleyTAG", "Error: " + error.getMessage());
                        if (error instanceof NetworkError) {
                            AppUtils.showAlert("Error", CheckoutFragment.this.getString(R.string.NetworkError), getActivity());
                        } else if (error instanceof ServerError) {
                            AppUtils.showAlert("Error", CheckoutFragment.this.getString(R.string.ServerError), getActivity());
                        } else if (error instanceof AuthFailureError) {

                        } else if (error instanceof ParseError) {
                            AppUtils.showAlert("Error", CheckoutFragment.this.getString(R.string.ServerError), getActivity());
                        } else if (error instanceof NoConnectionError) {
                            AppUtils.showAlert("Error", CheckoutFragment.this.getString(R.string.NoConnectionError), getActivity());
                        } else if (error instanceof TimeoutError) {
                            AppUtils.showAlert("Error", CheckoutFragment.this.getString(R.string.NoConnectionError), getActivity());
                        }
                    } catch (Exception e) {
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    return AppUtils.getDemoAuthHeaders();
                }
            };
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                    1,
                    1.0f));
            jsonRequest.setShouldCache(true);
            AppController.getInstance().addToRequestQueue(jsonRequest);
        }
    }

    /**
     * Shows a non-cancellable message whose Ok button returns to GridCategoryFragment with
     * orderType "newOrder". It is shown only while the passed context's activity is not finishing;
     * the context must be an Activity, because it is cast to one.
     */
    public void showOrderDialog(String title, String message, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("orderType", "newOrder");
                ((MainActivity) getActivity()).replaceFragment(new GridCategoryFragment(), bundle);
            }

        });
        Dialog dialog = builder.create();
        if (!((Activity) context).isFinishing()) {
            if (!dialog.isShowing()) {
                builder.show();
            }
        }
    }

    /**
     * Stores today's date in the same day-abbreviated-month-year form as getDateAfterDays, for the
     * payment adapters.
     */
    private void setCurrentDate() {

        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());

        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        currentDateText = df.format(c.getTime());
    }


    /**
     * Replaces the content of R.id.frame with a slide animation and adds the change to the back
     * stack, so Back returns to this checkout; a null bundle leaves the fragment's arguments
     * untouched.
     */
    public void navigateToFragment(Fragment fragment, Bundle bundle) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (bundle != null)
            fragment.setArguments(bundle);

        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        transaction.replace(R.id.frame, fragment);
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    // Callbacks of the Sodexo card balance request made when Sodexo is selected as payment.
    @Override
    public void onFailure(String responseStr) {
        // Shown when the card balance cannot be read: the balance reads N/A and the remainder is
        // payable - (method amount + delivery charge). Payable 500, method amount 300 and charge
        // 40 give 160.00, printed as 160.0, with 340.0 shown as the inclusive amount.
        Log.e("newuser", "onSodexoBalFailure: ");
        if (this.progressDialog != null) {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        }
        paymentDetailsView.setVisibility(View.VISIBLE);
        String rupee = getString(R.string.Rs);
        Double fetchedBalance = 0.0;
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        fetchedBalance = Double.parseDouble(df.format(costManager.getPayableAmount() - (costManager.getSodexoPrice() + costManager.getDeliveryCharge())));
        String strAmount = "Sodexo Card Balance : N/A<br> Sodexo Amount(inclusive of DC) = <b>" + rupee + (costManager.getSodexoPrice() + costManager.getDeliveryCharge()) + "</b><br> Balance Amount = <b>" + rupee + fetchedBalance + "</b>";
        paymentDetailsView.setText(Html.fromHtml(strAmount));
        Log.e("SodexoPayment", "onFailure: ----");
    }

    @Override
    public void onBalanceFetched(String cardNumStr, String cardBalStr, String cardExpStr) {
        Log.e("newuser", "onSodexoBalSuccess: ");
        if (this.progressDialog != null) {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        }
        String rupee = getString(R.string.Rs);
        Double fetchedBalance = 0.0;
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        fetchedBalance = Double.parseDouble(df.format(costManager.getPayableAmount() - (costManager.getSodexoPrice() + costManager.getDeliveryCharge())));
        String strAmount = "Sodexo Card Balance : <b>" + rupee + cardBalStr + "</b><br> Sodexo Amount(inclusive of DC) = <b>" + rupee + (costManager.getSodexoPrice() + costManager.getDeliveryCharge()) + "</b><br> Balance Amount = <b>" + rupee + fetchedBalance + "</b>";
        paymentDetailsView.setText(Html.fromHtml(strAmount));
    }

    /**
     * Sends the scheme-article request through JsonRequester with the key "POSTCALL", routing its
     * result to the listener created by initSchemeCallback, which must run first so that
     * schemeCallback is not null.
     */
    @SuppressLint("LongLogTag")
    public void fetchSchemeArticles(JSONObject jsonObject) {
        initSchemeCallback();

        this.apiRequester = new JsonRequester(schemeCallback, getActivity());
        String domain_url = getString(R.string.domain_name) + getString(R.string.get_scheme_articles);
        Log.d("YTag getscheme", "url in : " + domain_url);
        Log.d("YTag get_cart", "get_cart_slim ws input object in : " + jsonObject.toString());
        this.apiRequester.sendJsonRequest("POSTCALL", domain_url, jsonObject);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        favouriteCheckbox.setVisibility(View.GONE);
        billAddressCheckbox.setVisibility(View.GONE);
        storeNameView.setText(storeName);
        // These lists must exist before fetchDeliveryTimeSlots is called below, because even a
        // cached response is handled synchronously and appends to them.
        nowSlots = new ArrayList<String>();
        todaySlots = new ArrayList<String>();
        laterSlots = new ArrayList<String>();
        nowSlotLabels = new ArrayList<String>();
        homeTodaySlots = new ArrayList<String>();
        homeLaterSlots = new ArrayList<String>();
        instoreLaterDays = new ArrayList<>();
        deliveryDayStrings = new ArrayList<String>();
        productIds = new ArrayList<String>();
        productQuantities = new ArrayList<Integer>();

        paymentLabels = new ArrayList<String>();
        paymentInfos = new ArrayList<String>();
        onlinePaymentHeaders = new ArrayList<String>();
        ArrayList<String> arrayList = new ArrayList<>();
        paymentGroups = new ArrayList<RadioGroup>();
        paymentListeners = new HashMap<RadioGroup, RadioGroup.OnCheckedChangeListener>();

        // The shared address list is replaced with an empty one here, and handleDeliveryDetails
        // refills it from the slot response.
        AppUtils.transactions = new ArrayList<>();
        if (AppUtils.transactions.size() > 0 &&
                (selectedAddress.getLandmark().contains("null") ||
                        selectedAddress.getLandmark().isEmpty() ||
                        selectedAddress.getLandmark().length() <= 0)) {
            selectedAddress.setLandmark("");
        }
        if (addressId.contains("-")) {
            deliveryNameView.setText("Select Delivery Address");
            deliveryAddressView.setVisibility(View.GONE);
        } else {
            deliveryNameView.setText(addressName);
            if (AppUtils.transactions.size() > 0) {
                deliveryAddressView.setText(flatNumber + " " + selectedAddress.getLandmark() + "\n" +
                        selectedAddress.getAddress() + "\n" +
                        landmark + "\n" +
                        (selectedAddress.getCityName() + " " + selectedAddress.getStateName()) + "\n" +
                        selectedAddress.getPincode());

            } else {
                deliveryAddressView.setText(flatNumber + " " + addressDistrict + "," + landmark);
            }
        }
        // With a billing id from the arguments, the billing text is built from selectedAddress.
        if (billAddressId.contains("-")) {
            billingNameView.setText("Select Billing Address");
            billingAddressView.setVisibility(View.GONE);
        } else {
            billAddressCheckbox.setChecked(true);
            billingNameView.setText(billAddressName);
            billingAddressView.setText(billFlatNumber + " " + selectedAddress.getLandmark() + "\n" +
                    selectedAddress.getAddress() + "\n" +
                    selectedAddress.getLocality());

        }
        // Same "#.00" rule as in the delivery listener: the zero charge is written as a literal
        // "0.00" rather than ".00".
        DecimalFormat df = new DecimalFormat("#.00");
        totalAmountView.setText(getString(R.string.Rs) + df.format(costManager.getTotalProductCost()));
        if (costManager.getDeliveryCharge() == 0.00) {
            deliveryChargeView.setText(getString(R.string.Rs) + "0.00");
        } else {
            deliveryChargeView.setText(getString(R.string.Rs) + df.format(costManager.getDeliveryCharge()));
        }
        deliveryDateView.setText("");
        deliveryDateLabelView.setVisibility(View.GONE);
        deliveryDateView.setVisibility(View.GONE);

        // Forcing both Later flags to "1" makes the Later choice available for either delivery
        // type.
        instoreLaterFlag = "1";
        homeDeliveryLaterFlag = "1";

        // The slot request carries the customer and store numbers; its response installs the
        // delivery and payment listeners and preselects home delivery.
        String domain_name_formed = "Cust_No=" + userSession.getCustId() + "&Store_No=" + storeNumber;
        fetchDeliveryTimeSlots(domain_name_formed);

        // Fills productIds and productQuantities, which the delivery-charge URL reads when the
        // slot response arrives.
        buildProductSummaryList();
        collectOrderedQuantities();
        payableAmountView.setText(getString(R.string.Rs) + costManager.getPayableAmount());
        Log.d("discount", costManager.getDiscount() + "Promo" + promoCode);
        // A discount carried in the arguments, for example after returning from an address picker,
        // is shown as already applied, with the entry field and button hidden.
        if (costManager.getDiscount() > 0.00) {
            promoLayout.setVisibility(View.VISIBLE);
            promoTextView.setVisibility(View.GONE);
            discountLayout.setVisibility(View.VISIBLE);
            payableAmountView.setText(getString(R.string.Rs) + costManager.getPayableAmount());
            discountAmountView.setText("-" + getString(R.string.Rs) + costManager.getDiscount());
            promoStatusView.setVisibility(View.VISIBLE);
            promoStatusView.setText(promoCode + " applied successfully");
            promoCodeInput.setVisibility(View.GONE);
            promoActionButton.setText("Cancel");
            promoActionButton.setVisibility(View.GONE);
            promoCodeInput.setText("");
        }

        // The promo button reads "Apply" while the field has text and "Cancel" when it is empty;
        // onClick chooses its action from that text.
        promoCodeInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    promoActionButton.setText("Apply");
                } else {
                    promoActionButton.setText("Cancel");
                }
            }
        });

        productDetailsToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the product list and swaps the arrow between down and up to match.
                if (productsContainer.getVisibility() == View.VISIBLE) {
                    AppUtils.collapse(productsContainer);
                    productDetailsToggle.setCompoundDrawablesWithIntrinsicBounds(
                            0, 0, R.drawable.arrow_down_b, 0);
                } else {
                    AppUtils.expand(productsContainer);
                    productDetailsToggle.setCompoundDrawablesWithIntrinsicBounds(
                            0, 0, R.drawable.arrowup, 0);
                }
            }

        });

        deliveryDateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The picker opens at the estimated date shown in deliveryDateView, which must
                    // be in dd-MM-yyyy form; if parsing fails, selectedCalendar keeps whatever
                    // value it already held.
                    Date date = new SimpleDateFormat("dd-MM-yyyy").parse(String.valueOf(deliveryDateView.getText()));
                    selectedCalendar = Calendar.getInstance();
                    selectedCalendar.setTime(date);
                } catch (ParseException e) {
                    System.out.println("Exception :" + e);
                }
                selectedYear = selectedCalendar.get(Calendar.YEAR);
                selectedMonth = selectedCalendar.get(Calendar.MONTH);
                selectedDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);

                datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
                        String strMonth = null, strDay = null;
                        String choiceStr = "c";
                        // The picker gives a zero-based month, so index 2 becomes 3; months and
                        // days below 10 are zero-padded, so month index 2 and day 7 become "03"
                        // and "07" in the dd-MM-yyyy text.
                        month = month + 1;
                        if (month >= 10) {
                            strMonth = String.valueOf(month);
                        }
                        if (day >= 10) {
                            strDay = String.valueOf(day);
                        }
                        if (month < 10) {
                            strMonth = String.valueOf("0" + month);
                        }
                        if (day < 10) {
                            strDay = "0" + day;
                        }
                        if (choiceStr.equals("c")) {
                            String dailyDate = strDay + "-" + strMonth + "-" + (year);
                            SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd");
                            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                            String output = null;
                            try {
                                output = formatter.format(inFormat.parse(dailyDate));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // The picked text becomes selectedSlotDate and the delivery date in
                            // the delivery info.
                            deliveryDateInput.setText(dailyDate);
                            selectedSlotDate = String.valueOf(deliveryDateInput.getText());
                            costManager.getDeliveryInfo().setDeliveryDate(selectedSlotDate);
                        }
                    }
                }, selectedYear, selectedMonth, selectedDay);
                datePickerDialog.setThemeDark(false);
                datePickerDialog.vibrate(false);
                datePickerDialog.setTitle("Pick Delivery Date");
                // startDate is the same Calendar object as selectedCalendar, so the weekday loop
                // below advances selectedCalendar as well.
                final Calendar startDate = selectedCalendar;
                datePickerDialog.setMinDate(startDate);

                // The upper bound is the current date with its year set to one past the estimated
                // date's year.
                final Calendar endDate = Calendar.getInstance();
                endDate.set(Calendar.YEAR, (selectedYear + 1));
                datePickerDialog.setMaxDate(endDate);
                ArrayList<String> selectableDays = new ArrayList<String>();
                final ArrayList<Calendar> selectableDates = new ArrayList<Calendar>();
                for (int i = 1; i <= 7; i++) {
                    selectableDays.add(String.valueOf(i));
                }
                // Weekdays listed by the server stay selectable and the rest are disabled: server
                // days 1 to 5 leave "6" and "7", which map to Saturday and Sunday. An empty server
                // list leaves nothing to disable.
                if (deliveryDayNumbers.size() > 0) {
                    selectableDays.removeAll(deliveryDayNumbers);
                } else {
                    selectableDays = deliveryDayNumbers;
                }
                while (startDate.before(endDate)) {
                    int currentDayOfWeek = startDate.get(Calendar.DAY_OF_WEEK);
                    for (int i = 0; i < selectableDays.size(); i++) {
                        // Server day numbers are shifted by one against Calendar's, Sunday wraps to 1
                        int day = Integer.parseInt(selectableDays.get(i)) + 1;
                        if (day == 8) {
                            day = 1;
                        }
                        if (currentDayOfWeek == day) {
                            // Each matching date is passed to setDisabledDays as a one-element
                            // array, one call per date.
                            Calendar tmp = startDate;
                            Calendar[] disabledDays = new Calendar[1];
                            disabledDays[0] = tmp;
                            datePickerDialog.setDisabledDays(disabledDays);
                        }
                    }
                    startDate.add(Calendar.DATE, 1);
                }

                datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {

                    }
                });
                datePickerDialog.show(getActivity().getSupportFragmentManager(), "DatePickerDialog");
            }

        });
        // Holds the dates one to three days ahead.
        deliveryDates = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            deliveryDates.add(getDateAfterDays(i));
        }
        setCurrentDate();
    }

    /**
     * Handles the address response that confirm or the online payment listener requested. A flag
     * containing "1" looks for the first address whose def_flag is "A", copies its city and
     * locality into AppConfig, and checks address, type, slot and payment in turn. Online keys
     * save the order JSON for the payment list, and any other key places the order directly. No
     * "A" address gives an inactive-address alert, and a flag containing "0" sends the user to add
     * an address.
     */
    public void handleAddressDetails(JSONObject jSONObject) {
        try {
            String status = jSONObject.optString("flag");
            boolean count = status.contains("1");
            int i = 0;
            if (count) {
                JSONArray jSONArray = jSONObject.getJSONArray("addresses");
                int count2 = 0;
                while (true) {
                    if (count2 >= jSONArray.length()) {
                        break;
                    }
                    // Only the first active address is used; i becomes 1 when it is found so that
                    // the inactive-address alert below is skipped.
                    if (jSONArray.getJSONObject(count2).getString("def_flag").equals("A")) {
                        Log.v("Mtag", "count->" + count2);
                        Address mAddress = new Address();
                        AppConfig.userCityCode = jSONArray.getJSONObject(count2).getString("city_code");
                        AppConfig.userCityName = jSONArray.getJSONObject(count2).getString("city_name");
                        AppConfig.userLocalityCode = jSONArray.getJSONObject(count2).getString("locality_code");
                        AppConfig.userLocalityName = jSONArray.getJSONObject(count2).getString("locality");

                        // is_served is read with optString, so a missing field gives an empty
                        // string, which validateOrderAddress treats as served.
                        this.servedFlag = jSONArray.getJSONObject(count2).optString("is_served");
                        Log.d("YTag", "GlobalClass.userCurrentCity_Code: " + AppConfig.userCityCode);
                        Log.d("YTag", "GlobalClass.userCurrentCity_Name: " + AppConfig.userCityName);
                        Log.d("YTag", "GlobalClass.userCurrent_Locality_Code: " + AppConfig.userLocalityCode);
                        Log.d("YTag", "GlobalClass.userCurrent_Locality_Name: " + AppConfig.userLocalityName);
                        if (this.addressId.contains("-")) {
                            this.addressLoadingDialog.dismiss();
                            AppUtils.showAlert("Pick Address", "Please Select Delivery Address", getActivity());
                        } else if (this.billAddressId.contains("-")) {
                            this.addressLoadingDialog.dismiss();
                            AppUtils.showAlert("Pick Address", "Please Select Billing Address", getActivity());
                        } else {
                            if (!this.homeDeliveryRadio.isChecked() && !this.storePickupRadio.isChecked()) {
                                this.addressLoadingDialog.dismiss();
                                AppUtils.showAlert("Delivery Type", "Please Select Delivery Type", getActivity());
                            } else if (!this.nowRadio.isChecked() && !this.todayRadio.isChecked() && !this.laterRadio.isChecked()) {
                                this.addressLoadingDialog.dismiss();
                                AppUtils.showAlert("Time Slot", "Please Select Date & Time", getActivity());
                            } else if (this.paymentServerName == null || this.paymentServerName.isEmpty()) {
                                this.addressLoadingDialog.dismiss();
                                AppUtils.showAlert("Payment Option", "Please Select Payment Option", getActivity());
                            } else if (this.paymentServerName.toLowerCase().contains("billdesk") || this.paymentServerName.toLowerCase().contains("sodexo")) {
                                if (validateOrderAddress()) {
                                    JSONObject paymentObject;
                                    // splitOrder "Y" picks a split builder by splitRule: "2"
                                    // splits by brand and tax, "3" by brand and tax-rate text, and
                                    // "1" or any other value by brand. A value other than "Y"
                                    // builds one combined order.
                                    if (AppConfig.splitOrder.equals("Y")) {
                                        if (!AppConfig.splitRule.equals("1")) {
                                            if (AppConfig.splitRule.equals("2")) {
                                                paymentObject = buildTaxedBrandOrders();
                                            } else if (AppConfig.splitRule.equals("3")) {
                                                paymentObject = buildBrandSchemeOrders();
                                            } else {
                                                paymentObject = buildOrderByStore();
                                            }
                                        } else {
                                            paymentObject = buildOrderByStore();
                                        }
                                    } else {
                                        paymentObject = buildSingleOrder();
                                    }
                                    paymentKey = paymentServerName.toLowerCase();
                                    userSession.saveOrderObject(paymentObject.toString());
                                    confirmButton.setVisibility(View.GONE);
                                    if (!paymentServerName.equalsIgnoreCase("sodexo")) {
                                        paymentDetailsView.setText(paymentServerName);
                                    }
                                    paymentDetailsView.setVisibility(View.VISIBLE);
                                    paymentOptionsView.setVisibility(View.VISIBLE);
                                    addressLoadingDialog.dismiss();
                                }
                            } else {
                                // Stored coordinates are cleared before an offline order, so an
                                // order from a non-FSO user carries null latitude and longitude.
                                AppController.locationLatitude = null;
                                AppController.locationLongitude = null;
                                // FSO users must produce a location first; validation and
                                // placeOrder run from the LocationCallback once a result arrives,
                                // and nothing runs if location is disabled.
                                if (AppConfig.selfType == "FSO" || AppConfig.selfType.contains("FSO")) {
                                    this.validationCallback = new LocationCallback() {
                                        @Override
                                        public void onLocationResult() {
                                            if (validateOrderAddress()) {
                                                placeOrder();
                                            }
                                        }

                                        @Override
                                        public void onLocationDisabled() {

                                        }
                                    };

                                    new LocationHelper(this.validationCallback,
                                            getActivity(), "").requestLocation();
                                    this.addressLoadingDialog.dismiss();
                                    Log.v("Coordinates-2", AppController.locationLatitude + AppController.locationLongitude);
                                } else if (validateOrderAddress()) {
                                    placeOrder();
                                }
                            }

                        }
                        i = 1;
                        break;
                    }
                    count2++;
                }
                // No address flagged "A" means the chosen address is inactive.
                if (i == 0) {
                    this.addressLoadingDialog.dismiss();
                    AppUtils.showAlert("Delivery Address Error", "Selected Delivery Address is Inactive,Please activate by picking it from the list", getActivity());
                }
            } else if (jSONObject.optString("flag").contains("0")) {
                Log.d("YTag", "address_detail false response");
                this.addressLoadingDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Address Error");
                builder.setCancelable(false);
                builder.setMessage("Please add your address.");
                builder.setNeutralButton(getActivity().getString(android.R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                        addressLoadingDialog.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "pick_address");
                        bundle.putString("addrtype", "delivery");
                        bundle.putString("total", String.valueOf(costManager.getTotalProductCost()));
                        bundle.putString("promo", promoCode);
                        bundle.putDouble("discount", costManager.getDiscount());
                        ((MainActivity) Objects.requireNonNull(getActivity())).replaceFragment(new AddNewAddressFragment(), bundle);
                    }

                });
                Dialog dialog = builder.create();
                if (!((Activity) getContext()).isFinishing()) {
                    if (!dialog.isShowing()) {
                        builder.show();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(false);
    }

    /**
     * Handles the slot response from the cache or the network. It stores every address in
     * AppUtils.transactions and fills the delivery and billing views, then reads the estimated
     * date and its weekdays, the in-store and home-delivery slot lists and flags, and the payment
     * types. Finally it requests a charge, installs the delivery and payment listeners, and checks
     * home delivery plus the first available time choice. Every key except address and payments is
     * required; a missing one throws JSONException and stops the rest of the setup.
     */
    public void handleDeliveryDetails(JSONObject jSONObject) {
        progressDialog.dismiss();
        try {

            // optJSONArray returns null when "address" is missing, and the loop below then throws
            // a NullPointerException that this method does not catch.
            JSONArray jSONArray = jSONObject.optJSONArray("address");
            for (int i = 0; i < jSONArray.length(); i++) {

                Address2 addressM = new Address2();
                addressM.setCustNo(jSONArray.getJSONObject(i).getString("Cust_No"));
                addressM.setAddressId(jSONArray.getJSONObject(i).getString("Address_ID"));
                addressM.setName(jSONArray.getJSONObject(i).getString("Name"));
                addressM.setFlatNo(jSONArray.getJSONObject(i).getString("Flat_No"));
                addressM.setPincode(jSONArray.getJSONObject(i).getString("pincode"));
                addressM.setLocality(jSONArray.getJSONObject(i).getString("Locality"));
                addressM.setCityCode(jSONArray.getJSONObject(i).getString("City_Code"));
                addressM.setCityName(jSONArray.getJSONObject(i).getString("City_Name"));
                addressM.setStateCode(jSONArray.getJSONObject(i).getString("State_Code"));
                addressM.setStateName(jSONArray.getJSONObject(i).getString("State_Name"));
                addressM.setDefaultFlag(jSONArray.getJSONObject(i).getString("Default_Flag"));
                addressM.setAddress(jSONArray.getJSONObject(i).getString("Address"));
                addressM.setLandmark(jSONArray.getJSONObject(i).getString("landmark"));
                AppUtils.transactions.add(addressM);

                if (getActivity() != null) {
                    if (isAdded()) {
                        // An address becomes the delivery address when the server flags it "A" or
                        // when none has been chosen yet. Because addressId then holds a real id,
                        // later unflagged addresses do not replace it.
                        if (jSONArray.getJSONObject(i).getString("Default_Flag").contains("A") ||
                                addressId.contains("-")) {
                            deliveryNameView.setText(jSONArray.getJSONObject(i).getString("Name"));
                            deliveryAddressView.setVisibility(View.VISIBLE);
                            deliveryAddressView.setText((jSONArray.getJSONObject(i).getString("Flat_No") + " " + jSONArray.getJSONObject(i).getString("landmark")) + "\n" +
                                    jSONArray.getJSONObject(i).getString("Address") + "\n" +
                                    jSONArray.getJSONObject(i).getString("Locality") + "\n" +
                                    (jSONArray.getJSONObject(i).getString("City_Name") + " " + jSONArray.getJSONObject(i).getString("State_Name")) + "\n" +
                                    jSONArray.getJSONObject(i).getString("pincode"));
                            addressId = jSONArray.getJSONObject(i).getString("Address_ID");
                            landmark = jSONArray.getJSONObject(i).getString("landmark");
                            addressEditIcon.setText(getString(R.string.icon_pencil));
                            Log.v("Billing Address ID", "--" + billAddressId);
                            // With no billing address chosen, the delivery address is copied in as
                            // the billing address too; otherwise the stored billing name and
                            // selectedAddress fields are shown.
                            if (billAddressId.contains("-")) {
                                billingNameView.setText(jSONArray.getJSONObject(i).getString("Name"));
                                billingAddressView.setVisibility(View.VISIBLE);
                                billingAddressView.setText((jSONArray.getJSONObject(i).getString("Flat_No") + " " + jSONArray.getJSONObject(i).getString("landmark")) + "\n" +
                                        jSONArray.getJSONObject(i).getString("Address") + "\n" +
                                        jSONArray.getJSONObject(i).getString("Locality") + "\n" +
                                        (jSONArray.getJSONObject(i).getString("City_Name") + " " + jSONArray.getJSONObject(i).getString("State_Name")) + "\n" +
                                        jSONArray.getJSONObject(i).getString("pincode"));
                                billAddressId = jSONArray.getJSONObject(i).getString("Address_ID");
                                jSONArray.getJSONObject(i).getString("landmark");
                                billAddressName = jSONArray.getJSONObject(i).getString("Name");
                                billFlatNumber = jSONArray.getJSONObject(i).getString("Flat_No");
                                jSONArray.getJSONObject(i).getString("Address");
                                billingEditIcon.setText(getString(R.string.icon_pencil));
                            } else {

                                billingAddressView.setVisibility(View.VISIBLE);


                                billingNameView.setText(billAddressName);
                                if (AppUtils.transactions.size() > 0) {
                                    billingAddressView.setText(billFlatNumber + " " + selectedAddress.getLandmark() + "\n" +
                                            selectedAddress.getAddress() + "\n" +
                                            selectedAddress.getLocality() + "\n" +
                                            selectedAddress.getCityName() + " " + selectedAddress.getStateName() + "\n" +
                                            selectedAddress.getPincode());
                                } else {
                                    billingAddressView.setText(billFlatNumber + " " + selectedAddress.getLandmark() + "\n" +
                                            selectedAddress.getAddress() + "\n" +
                                            selectedAddress.getLocality());
                                }
                                billingEditIcon.setText(getString(R.string.icon_pencil));
                            }
                        }
                        // The same fill runs again for a single-address list or while addressId
                        // still contains "-", so a lone address is always selected.
                        if (jSONArray.length() != 1 &&
                                !addressId.contains("-")) {
                        } else {

                            deliveryNameView.setText(jSONArray.getJSONObject(i).getString("Name"));
                            deliveryAddressView.setVisibility(View.VISIBLE);
                            deliveryAddressView.setText((jSONArray.getJSONObject(i).getString("Flat_No") + " " + jSONArray.getJSONObject(i).getString("landmark")) + "\n" +
                                    jSONArray.getJSONObject(i).getString("Address") + "\n" +
                                    jSONArray.getJSONObject(i).getString("Locality") + "\n" +
                                    (jSONArray.getJSONObject(i).getString("City_Name") + " " + jSONArray.getJSONObject(i).getString("State_Name")) + "\n" +
                                    jSONArray.getJSONObject(i).getString("pincode"));
                            addressId = jSONArray.getJSONObject(i).getString("Address_ID");
                            landmark = jSONArray.getJSONObject(i).getString("landmark");
                            addressEditIcon.setText(getString(R.string.icon_pencil));
                            Log.v("Billing Address ID", "--" + billAddressId);
                            if (billAddressId.contains("-")) {
                                billingNameView.setText(jSONArray.getJSONObject(i).getString("Name"));
                                billingAddressView.setVisibility(View.VISIBLE);
                                billingAddressView.setText((jSONArray.getJSONObject(i).getString("Flat_No") + " " + jSONArray.getJSONObject(i).getString("landmark")) + "\n" +
                                        jSONArray.getJSONObject(i).getString("Address") + "\n" +
                                        jSONArray.getJSONObject(i).getString("Locality") + "\n" +
                                        (jSONArray.getJSONObject(i).getString("City_Name") + " " + jSONArray.getJSONObject(i).getString("State_Name")) + "\n" +
                                        jSONArray.getJSONObject(i).getString("pincode"));
                                billAddressId = jSONArray.getJSONObject(i).getString("Address_ID");
                                jSONArray.getJSONObject(i).getString("landmark");
                                billAddressName = jSONArray.getJSONObject(i).getString("Name");
                                billFlatNumber = jSONArray.getJSONObject(i).getString("Flat_No");
                                jSONArray.getJSONObject(i).getString("Address");
                                billingEditIcon.setText(getString(R.string.icon_pencil));
                            }
                        }
                    }
                }
            }
            // The estimated date fills the label, the date input the picker parses, and the
            // delivery info used by the first delivery-charge request.
            deliveryDateView.setText(jSONObject.getString("est_del_date"));
            deliveryDateInput.setText(deliveryDateView.getText());

            JSONArray jsonArray = jSONObject.getJSONArray("est_del_days");
            deliveryDayNumbers = new ArrayList<>();
            for (int j = 0; j < jsonArray.length(); j++) {
                deliveryDayNumbers.add(jsonArray.getJSONObject(j).getString("daynum"));
            }

            costManager.getDeliveryInfo().setDeliveryDate(jSONObject.getString("est_del_date"));

            // In-store Now and home-delivery days are not read from the response; the in-store Now
            // and Today flags keep their argument values.
            JSONObject storeDeliveryDetails = jSONObject.getJSONObject("store_delivery_details");
            JSONObject mainPickup = storeDeliveryDetails.getJSONObject("instore_pickup");
            JSONArray instoretimeSlots2 = mainPickup.getJSONObject("today").getJSONArray("time_slots");
            for (int pos = 0; pos < instoretimeSlots2.length(); pos++) {
                todaySlots.add(instoretimeSlots2.getString(pos));
            }

            JSONObject pickupLater = mainPickup.getJSONObject("later");
            JSONArray laterday = pickupLater.getJSONArray("days");
            JSONArray laterSlot = pickupLater.getJSONArray("time_slots");
            for (int pos = 0; pos < laterSlot.length(); pos++) {
                laterSlots.add(laterSlot.getString(pos));
            }
            for (int pos = 0; pos < laterday.length(); pos++) {
                instoreLaterDays.add(laterday.getString(pos));
            }

            JSONObject mainDelivery = storeDeliveryDetails.getJSONObject("home_delivery");
            mainDelivery.getString("delivery_charge_type");
            // The home Now and Today flags come from integers, so they become "1" or "0" and drive
            // which choices are enabled and preselected.
            homeDeliveryNowFlag = String.valueOf(mainDelivery.getInt("now"));

            JSONObject deliveryToday = mainDelivery.getJSONObject("today");
            homeDeliveryTodayFlag = String.valueOf(deliveryToday.getInt("available"));
            JSONArray homeTodayslots = deliveryToday.getJSONArray("time_slots");

            for (int pos = 0; pos < homeTodayslots.length(); pos++) {
                homeTodaySlots.add(homeTodayslots.getString(pos));
            }

            JSONObject homeLatter = mainDelivery.getJSONObject("later");
            homeLatter.getJSONArray("days");
            JSONArray homeLaterSlot = homeLatter.getJSONArray("time_slots");

            for (int pos = 0; pos < homeLaterSlot.length(); pos++) {
                homeLaterSlots.add(homeLaterSlot.getString(pos));
            }
            // The estimated date is the only entry of the Later date spinner.
            deliveryDayStrings.add(deliveryDateView.getText() + "");
            // Payment Options
            JSONObject paymentsJson = jSONObject.optJSONObject("payments");
            // Offline types are added before online ones, and each label's position becomes its
            // button id. With no types at all, or no payments object, a single cash-on-delivery
            // option is added, so setupPaymentOptions always has at least one label.
            if (paymentsJson != null) {
                JSONArray offlinePayments = paymentsJson.optJSONArray("offline");
                JSONArray onlinePayments = paymentsJson.optJSONArray("online");
                if (offlinePayments != null) {
                    for (int j = 0; j < offlinePayments.length(); j++) {
                        JSONObject offlineJSONObject = offlinePayments.getJSONObject(j);
                        this.paymentType = offlineJSONObject.getString("Type");
                        String info = offlineJSONObject.getString("Payment_Info");
                        this.paymentLabels.add(toDisplayLabel(this.paymentType));
                        this.paymentInfos.add(info);
                    }
                }
                if (onlinePayments != null && onlinePayments.length() > 0) {
                    this.onlinePaymentHeaders.add("Online Payment");
                    for (int k = 0; k < onlinePayments.length(); k++) {
                        JSONObject onlineJsonObject = onlinePayments.getJSONObject(k);
                        this.paymentType = onlineJsonObject.getString("Type");
                        String info = onlineJsonObject.getString("Payment_Info");
                        Log.v("Type", this.paymentType);
                        Log.v("Info", info);
                        this.paymentLabels.add(toDisplayLabel(this.paymentType));
                        this.paymentInfos.add(info);
                    }
                }
                if (((offlinePayments == null || offlinePayments.length() <= 0) && (onlinePayments == null || onlinePayments.length() <= 0))) {
                    this.paymentLabels.add(toDisplayLabel("cash_on_delivery"));
                    this.paymentInfos.add("Cash On Delivery");
                }
            } else {
                this.paymentLabels.add(toDisplayLabel("cash_on_delivery"));
                this.paymentInfos.add("Cash On Delivery");
            }
            // The order matters: listeners must be installed before the setChecked calls below, so
            // that checking home delivery and then a time choice runs their handlers and sets the
            // delivery info.
            buildDeliveryChargeUrl();
            setupDeliveryTypeListeners();
            setupPaymentOptions();
            // Now is preferred, then Today, then Later; Later is always available because its flag
            // is forced to "1".
            homeDeliveryRadio.setChecked(true);
            if (homeDeliveryNowFlag.contains("1")) {
                nowRadio.setChecked(true);
            } else if (homeDeliveryTodayFlag.contains("1")) {
                todayRadio.setChecked(true);
            } else if (homeDeliveryLaterFlag.contains("1")) {
                laterRadio.setChecked(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the summary rows for this store's cart lines, folding in the scheme rules from
     * AppUtils.pendingItems. Each row uses vendor for the quantity text, sku and size for the
     * effective price, weight for a line total, model for the unit rate and brand for the scheme
     * id. A buy line with a scheme gets an adjusted price plus a row for its free article, and a
     * free article already in the cart is left to that row. pendingItems is cleared at the end, so
     * each scheme response is applied once.
     */
    void collectOrderedArticleIds() {
        productItems = new ArrayList<Product>();
        AppUtils.products = new ArrayList<>();
        Boolean exists = false;
        for (int i = 0; i < AppUtils.items.size(); i++) {
            OrderDetails c = AppUtils.items.get(i);
            if (storeNumber.equals(c.getStoreNo())) {
                Product p = new Product();
                p.setProductId(c.getArticleId());
                p.setName(c.getDescription());
                p.setPackaging(c.getPackaging());
                p.setOrigin(c.getOrigin());
                p.setReview(c.getReview());
                p.setSeries(c.getSeries());
                p.setPrice(c.getPrice());
                p.setDimension(c.getBrandName());
                p.setWeight(c.getWeight().toString());
                p.setVendor(String.valueOf(c.getQuantity()));
                p.setMaterial(c.getUnitPrice());
                // Scheme lines use the scheme price and other lines the offer price; getSchemeId()
                // must be an integer string.
                if (Integer.parseInt(c.getSchemeId()) == 0) {
                    p.setSize(c.getOfferPrice());
                } else {
                    p.setSize(c.getSchemePrice());
                }

                p.setSellerId(c.getSellerId());
                p.setWarranty(c.getWarranty());
                p.setDiscountCode(c.getDiscountCode());
                p.setModel(c.getUnitRate());
                if (Integer.parseInt(c.getSchemeId()) == 0) {
                    p.setSku(c.getOfferPrice());
                } else {
                    p.setSku(c.getSchemePrice());
                }
                p.setRegion(c.getRegion());
                p.setManufacturer(c.getManufacturer());
                p.setBarcode(c.getTaxRate());
                p.setQuantity(c.getQuantityText());
                p.setBrand(c.getSchemeId());

                DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                // For FSO users with offer editing on, the lowest allowed price is sku - unit rate
                // × percent / 100. A price of 100, a unit rate of 120 and 10 % give 100 - 12 =
                // 88.00, stored as "88.0".
                if (AppConfig.selfType.equals("FSO") && !AppConfig.offerEdit.isEmpty() && !AppConfig.offerEdit.equals("") && !AppConfig.offerEdit.equals(null) && !AppConfig.offerEditMaxPercent.isEmpty() && !AppConfig.offerEditMaxPercent.equals("") && !AppConfig.offerEditMaxPercent.equals(null)) {
                    if (AppConfig.offerEdit.equals("Y") || AppConfig.offerEdit.equals("y")) {
                        Double max_offer_percent = Double.parseDouble(df.format(Double.valueOf(AppConfig.offerEditMaxPercent)));
                        Double min_product_price = Double.parseDouble(df.format(Double.valueOf(p.getSku()) - ((Double.valueOf(p.getModel()) * (max_offer_percent)) / 100.00)));
                        Log.d("YTag", "max_offer_percent: " + max_offer_percent);
                        Log.d("YTag", "min_product_price: " + min_product_price);
                        p.setLabel(String.valueOf(min_product_price));
                        Log.d("YTag", "p.getUserOfferPrice(): " + p.getLabel());
                    }
                }
                Log.d("YTag", "c.getUnit_rate(): " + c.getUnitRate());
                Log.d("YTag", "p.getUnit_rate(): " + p.getModel());

                // Prices edited on another screen replace the effective price; the same id and
                // label lists are applied to the cart lines by the order builders.
                for (int ss = 0; ss < AppUtils.names.size(); ss++) {
                    Log.d("YTag", "epage.EditList_artID in final: " + AppUtils.names.get(ss));
                    Log.d("YTag", "epage.EditList_newOfferPrice in final: " + AppUtils.labels.get(ss));
                    if (c.getArticleId().equals(AppUtils.names.get(ss))) {
                        p.setSku(AppUtils.labels.get(ss));
                    }
                }

                int schemeAvailable = 0;
                for (int y = 0; y < AppUtils.pendingItems.size(); y++) {
                    OrderDetails pendingItem = AppUtils.pendingItems.get(y);
                    Log.v("Scheme", c.getSchemeId());
                    // Only cart lines with a non-zero scheme id are matched against scheme
                    // records; for other lines a record matters only when the line is its free
                    // article.
                    if (!c.getSchemeId().equals("0")) {
                        Log.v("Compare", pendingItem.getFreeArticleNo() + c.getArticleId());
                        if (pendingItem.getArticleId().equals(c.getArticleId())) {
                            // Free quantity is the number of whole buy multiples times the free
                            // quantity, capped at the maximum. Quantity 7 with buy 3, free 1 and
                            // maximum 5 gives 7 / 3 = 2, so 2 free.
                            int Fmul = pendingItem.getMaxQty();
                            if (c.getQuantity() / pendingItem.getBuyQty() * pendingItem.getFreeQty() < pendingItem.getMaxQty())
                                Fmul = c.getQuantity() / pendingItem.getBuyQty() * pendingItem.getFreeQty();


                            // A different free article spreads its value over the bought units:
                            // (price × (qty - free) + (price - free-item price) × free) / qty.
                            // Price 30, free-item price 10, quantity 7 and 2 free give (150 + 40)
                            // / 7 = 27.142…, rounded to 27.14, with a line total of 190.00.
                            if (!pendingItem.getFreeArticleNo().equals(c.getArticleId())) {

                                // Calculating prices & qty
                                Double perPrice = ((Double.parseDouble(c.getItemPrice()) * (c.getQuantity() - Fmul) +
                                        (Double.parseDouble(c.getItemPrice()) -
                                                Double.parseDouble(pendingItem.getItemPrice())) * Fmul) / (c.getQuantity()));
                                Double totalPrice = (Double.parseDouble(c.getItemPrice()) * (c.getQuantity() - Fmul) +
                                        (Double.parseDouble(c.getItemPrice()) - Double.parseDouble(pendingItem.getItemPrice())) * Fmul);

                                Double roundOff1 = Double.parseDouble(df.format(perPrice));
                                Double roundOff2 = Double.parseDouble(df.format(totalPrice));
                                p.setSku(String.valueOf(roundOff1));
                                p.setSize(String.valueOf(roundOff1));
                                p.setWeight(String.valueOf(roundOff2));
                                p.setActive(exists);


                                Product schemeProduct = new Product();
                                OrderDetails q = new OrderDetails();
                                //Searching for product in items
                                int methodBreak = 0;
                                for (int r = 0; r < AppUtils.items.size(); r++) {
                                    q = AppUtils.items.get(r);
                                    // A free article already in the cart gets a row showing its
                                    // cart quantity plus the free units; otherwise its row is
                                    // built from the scheme record with only the free units.
                                    if (q.getArticleId().equals(pendingItem.getFreeArticleNo())) {
                                        methodBreak = 1;
                                        break;
                                    }
                                }

                                //If available then adding it to the product list.
                                if (methodBreak != 0) {

                                    schemeProduct.setProductId(q.getArticleId());
                                    schemeProduct.setName(q.getDescription());
                                    schemeProduct.setPackaging(q.getPackaging());
                                    schemeProduct.setOrigin(q.getOrigin());
                                    schemeProduct.setReview(q.getReview());
                                    schemeProduct.setSeries(q.getSeries());
                                    schemeProduct.setPrice(q.getPrice());
                                    schemeProduct.setDimension(q.getBrandName());
                                    schemeProduct.setWeight(q.getWeight().toString());
                                    schemeProduct.setVendor(String.valueOf(q.getQuantity()));
                                    schemeProduct.setMaterial(q.getUnitPrice());
                                    schemeProduct.setSellerId(q.getSellerId());
                                    schemeProduct.setWarranty(q.getWarranty());
                                    schemeProduct.setDiscountCode(q.getDiscountCode());
                                    schemeProduct.setModel(q.getUnitRate());
                                    schemeProduct.setSku(q.getItemPrice());
                                    schemeProduct.setRegion(q.getRegion());
                                    schemeProduct.setManufacturer(q.getManufacturer());
                                    schemeProduct.setBarcode(q.getTaxRate());
                                    schemeProduct.setQuantity(q.getQuantityText());
                                    schemeProduct.setBrand(c.getSchemeId());
                                    schemeProduct.setVendor(String.valueOf(q.getQuantity() + Fmul));
                                    Double roundOff3 = Double.parseDouble(df.format(Double.parseDouble(q.getItemPrice())));
                                    schemeProduct.setSku(String.valueOf(roundOff3));
                                    schemeProduct.setSize(String.valueOf(roundOff3));
                                } else {
                                    schemeProduct.setProductId(pendingItem.getFreeArticleNo());
                                    schemeProduct.setName(pendingItem.getDescription());
                                    schemeProduct.setPackaging(pendingItem.getPackaging());
                                    schemeProduct.setOrigin(pendingItem.getOrigin());
                                    schemeProduct.setReview(pendingItem.getReview());
                                    schemeProduct.setSeries(pendingItem.getSeries());
                                    schemeProduct.setPrice(pendingItem.getPrice());
                                    schemeProduct.setDimension(pendingItem.getBrandName());
                                    schemeProduct.setWeight(pendingItem.getWeight().toString());
                                    schemeProduct.setVendor(String.valueOf(pendingItem.getQuantity()));
                                    schemeProduct.setMaterial(pendingItem.getUnitPrice());
                                    schemeProduct.setSellerId(pendingItem.getSellerId());
                                    schemeProduct.setWarranty(pendingItem.getWarranty());
                                    schemeProduct.setDiscountCode(pendingItem.getDiscountCode());
                                    schemeProduct.setModel(pendingItem.getUnitRate());
                                    schemeProduct.setSku(pendingItem.getItemPrice());
                                    schemeProduct.setRegion(pendingItem.getRegion());
                                    schemeProduct.setManufacturer(pendingItem.getManufacturer());
                                    schemeProduct.setBarcode(pendingItem.getTaxRate());
                                    schemeProduct.setQuantity(pendingItem.getQuantityText());
                                    schemeProduct.setBrand(c.getSchemeId());
                                    schemeProduct.setVendor(String.valueOf(Fmul));
                                    Double roundOff3 = Double.parseDouble(df.format(Double.parseDouble(pendingItem.getItemPrice())));
                                    schemeProduct.setSku(String.valueOf(roundOff3));
                                    schemeProduct.setSize(String.valueOf(roundOff3));
                                }
                                productItems.add(schemeProduct);
                            } else {
                                // When the free article is the bought article itself, the row
                                // shows quantity plus free units at a reduced unit price: price
                                // 30, quantity 7 and 2 free give 210 / 9 = 23.33, with the total
                                // kept at 210.00.
                                p.setVendor(String.valueOf((c.getQuantity() + Fmul)));
                                Double perPrice = Double.parseDouble(c.getItemPrice()) * c.getQuantity() / (c.getQuantity() + Fmul);
                                Double totalPrice = Double.parseDouble(c.getItemPrice()) * c.getQuantity();
                                Double roundOff1 = Double.parseDouble(df.format(perPrice));
                                Double roundOff2 = Double.parseDouble(df.format(totalPrice));
                                p.setSku(String.valueOf(roundOff1));
                                p.setSize(String.valueOf(roundOff1));
                                p.setWeight(String.valueOf(roundOff2));
                                p.setActive(exists);
                            }

                            // The free-article row is added before the bought row, and the loop
                            // stops at the first matching scheme record.
                            productItems.add(p);
                            schemeAvailable = 1;

                            break;
                        } else if (c.getArticleId().equals(pendingItem.getFreeArticleNo())) {

                            for (int z = 0; z < AppUtils.items.size(); z++) {
                                if (pendingItem.getArticleId().equals(AppUtils.items.get(z).getArticleId())) {
                                    schemeAvailable = 1;
                                    break;
                                }
                            }
                        }
                    } else if (!pendingItem.getFreeArticleNo().equals(c.getArticleId())) {
                        Log.v("if reqd", "add discounting feature");
                    } else {
                        Log.v("Compare----", pendingItem.getArticleId());
                        schemeAvailable = 1;
                    }


                }
                // Lines not taken by any scheme keep their plain row.
                if (schemeAvailable == 0) {
                    productItems.add(p);
                }
            }

        }
        AppUtils.pendingItems = new ArrayList<>();
    }

    /**
     * Builds a single order for the whole store: one Order_Details entry whose header also holds a
     * one-element stores array with every line of storeNumber. It applies the same edited-price
     * override, scheme-price choice and truncated charge and discount as the split builders.
     */
    public JSONObject buildSingleOrder() {
        JSONObject parentJOBJ = new JSONObject();
        JSONObject storeOBJ = new JSONObject();
        JSONArray parentJARRY = new JSONArray();
        try {
            parentJOBJ.put("cust_no", this.userSession.getCustId());
            parentJOBJ.put("store_no", storeNumber);
            parentJOBJ.put("address", addressId);
            parentJOBJ.put("billaddress", billAddressId);
            parentJOBJ.put("default_store", storeNumber);
            parentJOBJ.put("payment_type", paymentServerName);
            parentJOBJ.put("set_product_favourite", favouriteFlag);
            parentJOBJ.put("Business_ID", AppConfig.businessId);
            parentJOBJ.put("delivery_type", costManager.getDeliveryInfo().getDeliveryType());
            JSONArray jsonArray = new JSONArray();
            JSONObject storeJSONObject = new JSONObject();
            storeJSONObject.put("delivery_charge", costManager.getDeliveryCharge().intValue());

            JSONArray productJARRY = new JSONArray();


            for (int i = 0; i < AppUtils.items.size(); i++) {
                try {
                    if (AppUtils.items.get(i).getStoreNo().equals(storeNumber)) {
                        JSONObject store = new JSONObject();
                        for (int ss = 0; ss < AppUtils.names.size(); ss++) {
                            Log.d("YTag", "epage.EditList_artID in final's generatejsonForPlaceOrder: " + AppUtils.names.get(ss));
                            Log.d("YTag", "epage.EditList_newOfferPrice in final's generatejsonForPlaceOrder: " + AppUtils.labels.get(ss));
                            if (AppUtils.items.get(i).getArticleId().equals(AppUtils.names.get(ss))) {
                                AppUtils.items.get(i).setOfferPrice(AppUtils.labels.get(ss));
                            }
                        }

                        if (Integer.parseInt(AppUtils.items.get(i).getSchemeId()) == 0) {
                            store.put("offer_price", AppUtils.items.get(i).getOfferPrice());
                        } else {
                            store.put("offer_price", AppUtils.items.get(i).getSchemePrice());
                        }

                        store.put("articleId", AppUtils.items.get(i).getArticleId());
                        store.put("quantity", AppUtils.items.get(i).getQuantity());
                        store.put("unit_price", AppUtils.items.get(i).getUnitPrice());
                        store.put("brand_name", AppUtils.items.get(i).getBrandName());
                        store.put("scheme_id", AppUtils.items.get(i).getSchemeId());

                        productJARRY.put(store);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            storeJSONObject.put("items", productJARRY);
            storeJSONObject.put("promo_code", promoCode);
            storeJSONObject.put("discount_amount", costManager.getDiscount().intValue());
            storeJSONObject.put("time_slot", costManager.getDeliveryInfo().getTimeSlot());
            storeJSONObject.put("pref_date", costManager.getDeliveryInfo().getDeliveryDate());
            storeJSONObject.put("store_no", storeNumber);
            storeJSONObject.put("custType", AppConfig.selfType);
            storeJSONObject.put("fsoNo", userSession.getFsoId());
            storeJSONObject.put("latitude", AppController.locationLatitude);
            storeJSONObject.put("longitude", AppController.locationLongitude);

            jsonArray.put(0, storeJSONObject);
            parentJOBJ.put("stores", jsonArray);
            parentJARRY.put(parentJOBJ);
            storeOBJ.put("Order_Details", parentJARRY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return storeOBJ;
    }

    /**
     * Appends the article id of each cart line of this store to productIds; the list is not
     * cleared first, so it must be called once per productIds list.
     */
    public void buildProductSummaryList() {
        for (int i = 0; i < AppUtils.items.size(); i++) {
            OrderDetails orderDetails = AppUtils.items.get(i);
            if (storeNumber.equals(orderDetails.getStoreNo())) {
                productIds.add(orderDetails.getArticleId());
            }
            new JSONArray(productIds);
        }
    }

    /**
     * Appends each matching quantity to productQuantities in the same cart order as productIds,
     * keeping the two lists aligned for the delivery-charge request.
     */
    public void collectOrderedQuantities() {
        for (int i = 0; i < AppUtils.items.size(); i++) {
            OrderDetails orderDetails = AppUtils.items.get(i);
            if (storeNumber.equals(orderDetails.getStoreNo())) {
                productQuantities.add(Integer.valueOf(orderDetails.getQuantity()));
            }
            new JSONArray(productQuantities);
        }
    }

    /**
     * Creates the listener for the scheme-article response. A status other than "true" leaves the
     * scheme list empty. Otherwise each product becomes a scheme record, the summary rows are
     * rebuilt, the displayed total is recomputed from them, and a new summary adapter replaces the
     * old one.
     */
    void initSchemeCallback() {
        schemeCallback = new ResponseListener() {
            @Override
            public void onError(String key, VolleyError error) {
                Log.d("YTag get_schemes", "Volley JSON postget_schemes work !");
            }

            @Override
            public void onResponse(String key, JSONObject response) {
                Log.d("YTag get_cart", "Volley JSON post of get_scheme_articles : " + response);
                AppUtils.pendingItems = new ArrayList<>();
                try {
                    if (!response.optString("status").equals("true")) {
                        return;
                    }
                    // The products are read from the first element of data; a missing data array
                    // throws a NullPointerException rather than a JSONException.
                    JSONArray products = response.optJSONArray("data").getJSONObject(0).getJSONArray("products");
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject product = products.getJSONObject(i);
                        try {
                            OrderDetails scheme = new OrderDetails();
                            Log.v("Product", product.optString("no"));
                            scheme.setBuyQty(product.optInt("Buy_Qty"));
                            scheme.setFreeQty(product.optInt("Free_Qty"));
                            scheme.setMaxQty(product.optInt("Max_Qty"));
                            scheme.setFreeArticleNo(product.optString("Free_Article_No"));
                            // Buy_Article_No is stored as the article id, which
                            // collectOrderedArticleIds matches against cart lines, and
                            // Free_Article_No names the article given away.
                            scheme.setArticleId(product.optString("Buy_Article_No"));
                            scheme.setSchemeId(product.optString("ID"));
                            scheme.setDescription(product.getString("desc"));
                            scheme.setSplitStoreNo(product.optString("split_store_no"));
                            scheme.setVolume(product.optString("volume"));
                            scheme.setUnit(product.optString("unit"));
                            scheme.setPrice(product.optString("price"));
                            scheme.setOfferPrice(product.optString("offer"));
                            // scheme_id overwrites the ID value set just above, so the stored
                            // scheme id is the scheme_id field.
                            scheme.setSchemeId(product.optString("scheme_id"));
                            scheme.setSchemePrice(product.optString("scheme_price"));
                            scheme.setSchemeName(product.optString("scheme_name"));
                            Log.v("CType", product.optString("cust_type"));
                            scheme.setCustType(product.optString("cust_type"));
                            scheme.setCustMargin(product.optString("cust_margin"));
                            scheme.setImage(product.optString("img"));
                            scheme.setTechSpec(product.optString("tech_spec"));
                            scheme.setProductPdf(product.optString("product_pdf"));
                            scheme.setUnitRate(product.optString("unit_rate"));
                            scheme.setOfferRate(product.optString("offer_rate"));
                            scheme.setCaseSize(product.optString("case_size"));
                            scheme.setGst(product.optString("gst"));
                            Double marginPercent;
                            try {
                                // A numeric text that will not parse makes the margin 0; the "#"
                                // pattern rounds the percentage to a whole number.
                                if (Integer.parseInt(scheme.getSchemeId()) == 0) {
                                    marginPercent = Double.valueOf(scheme.getOfferPrice()) * 100.0 / Double.valueOf(scheme.getUnitPrice());
                                } else {
                                    marginPercent = Double.valueOf(scheme.getSchemePrice()) * 100.0 / Double.valueOf(scheme.getUnitPrice());
                                }
                            } catch (NumberFormatException e) {
                                marginPercent = 0.0;
                            }
                            scheme.setMarginPercent(new DecimalFormat("#").format(marginPercent));
                            Double totalPrice = 0.0;
                            if (!scheme.getSchemeId().equals("null")) {
                                if (Integer.parseInt(scheme.getSchemeId()) == 0) {
                                    totalPrice = scheme.getQuantity() * Double.parseDouble(scheme.getOfferPrice());
                                } else {
                                    totalPrice = scheme.getQuantity() * Double.parseDouble(scheme.getSchemePrice());
                                }
                            } else if (!scheme.getOfferPrice().equals("null")) {
                                totalPrice = scheme.getQuantity() * Double.parseDouble(scheme.getOfferPrice());
                            }
                            scheme.setOutOfStock(product.optString("out_of_stock"));
                            scheme.setTotalPrice(totalPrice);
                            AppUtils.pendingItems.add(scheme);
                            Log.d("YTag get_scheme_data", AppUtils.pendingItems.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Rows are rebuilt now because the scheme records have just arrived, and they
                    // are published as AppUtils.products so that placeOrder can fold edited
                    // quantities back into the cart.
                    collectOrderedArticleIds();
                    AppUtils.products = productItems;
                    Double total = 0.0;
                    DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                    // Active rows add their stored line total; others add price × quantity, so a
                    // row at 27.14 with quantity 7 adds 189.98.
                    for (int i = 0; i < productItems.size(); i++) {
                        if (productItems.get(i).isActive()) {
                            total = total + Double.parseDouble(productItems.get(i).getWeight());
                        } else {
                            total = total + Double.parseDouble(productItems.get(i).getSku()) * Integer.parseInt(productItems.get(i).getVendor());
                        }
                    }
                    costManager.setTotalProductCost(Double.valueOf(Double.parseDouble(df.format(total))));
                    totalAmountView.setText(CheckoutFragment.this.getString(R.string.Rs) + df.format(total));
                    // The payable label is set to the bare product total here, before any delivery
                    // charge or discount is added.
                    payableAmountView.setText(CheckoutFragment.this.getString(R.string.Rs) + df.format(total));
                    summaryAdapter = new OrderItemAdapter(getActivity(), productItems,
                            true, false, true, costManager.getTotalProductCost(), new OrderItemAdapter.PriceChangeListener() {
                        @Override
                        public void onTotalChanged(Double newTotal) {
                            Log.d("MTag", "Callback");
                            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                            costManager.setTotalProductCost(Double.parseDouble(df.format(newTotal)));
                            AppConfig.cartTotal = Double.parseDouble(df.format(newTotal));
                            Log.d("YTagY in FinalFrag", "costManager.getTotalProductCost() in setting adapter: " + costManager.getTotalProductCost().toString());
                            totalAmountView.setText(CheckoutFragment.this.getString(R.string.Rs) + df.format(newTotal));
                            payableAmountView.setText(CheckoutFragment.this.getString(R.string.Rs) + df.format(costManager.getPayableAmount()));
                        }
                    });
                    Log.d("YTagY in FinalFrag", "costManager.getTotalProductCost() after setting adapter: " + costManager.getTotalProductCost().toString());
                    summaryAdapter.notifyDataSetChanged();
                    productListView.setAdapter(summaryAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Opens the address loading dialog and requests the customer's addresses; the parameter is the
     * customer number followed by "&Store_No=" and the store, appended to the Get_Address_Cust
     * path. The response goes to handleAddressDetails, which decides whether to save or place the
     * order.
     */
    public void fetchAddressDetails(String url) {
        addressLoadingDialog = new ProgressDialog(getActivity());
        addressLoadingDialog.setIndeterminate(true);
        addressLoadingDialog.setMessage(getString(R.string.PleaseWait));
        addressLoadingDialog.setCancelable(false);
        addressLoadingDialog.show();
        Log.d("YTag", "address_detail URL in Final_Order_DetailsFragment: " + getString(R.string.domain_name) + getString(R.string.Get_Address_Cust) + url);
        Request<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.GET, getString(R.string.domain_name) + getString(R.string.Get_Address_Cust) + url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            Log.d("YTag", "address_details response in Final_Order_DetailsFragment: " + response.toString());
                            handleAddressDetails(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    addressLoadingDialog.dismiss();
                    VolleyLog.d("TAG", "Error: " + error.getMessage());
                    if (error instanceof NetworkError) {
                        AppUtils.showAlert("Network Error", CheckoutFragment.this.getString(R.string.NetworkError), getActivity());
                    } else if (error instanceof ServerError) {
                        AppUtils.showAlert("Network Error", CheckoutFragment.this.getString(R.string.ServerError), getActivity());
                    } else if (error instanceof AuthFailureError) {

                    } else if (error instanceof ParseError) {
                        AppUtils.showAlert("Network Error", CheckoutFragment.this.getString(R.string.ServerError), getActivity());
                    } else if (error instanceof NoConnectionError) {
                        AppUtils.showAlert("Network Error", CheckoutFragment.this.getString(R.string.NoConnectionError), getActivity());
                    } else if (error instanceof TimeoutError) {
                        AppUtils.showAlert("Network Error", CheckoutFragment.this.getString(R.string.NoConnectionError), getActivity());
                    }
                } catch (Exception e) {
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return AppUtils.getDemoAuthHeaders();
            }
        };
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                1,
                1.0f));
        jsonRequest.setShouldCache(true);
        AppController.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * Folds the summary rows in AppUtils.products back into the cart, builds the order JSON with
     * the builder chosen by the split settings, and posts it. On status "true" this store's cart
     * lines and the summary rows are removed and OrderConfirmationFragment opens with the order
     * number; any other status shows an error that returns to the category screen.
     */
    public void placeOrder() {
        final ProgressDialog orderProgress = new ProgressDialog(getActivity());
        orderProgress.setIndeterminate(true);
        orderProgress.setMessage(getString(R.string.PleaseWait));
        orderProgress.setCancelable(false);
        orderProgress.show();
        if (favouriteCheckbox.isChecked()) {
            favouriteFlag = 1;
        }
        // Each summary row updates the first cart line of this store with the same article id: its
        // quantity comes from vendor and its price from sku, written as the scheme price when the
        // line's scheme id is above zero and as the offer price otherwise.
        for (int i = 0; i < AppUtils.products.size(); i++) {
            Log.v("NewCart", AppUtils.products.get(i).getName());
            int found = 0;
            for (int j = 0; j < AppUtils.items.size(); j++) {
                if (AppUtils.products.get(i).getProductId().equals(AppUtils.items.get(j).getArticleId())
                        && storeNumber.equals(AppUtils.items.get(j).getStoreNo())) {
                    AppUtils.items.get(j).setQuantity(Integer.parseInt(AppUtils.products.get(i).getVendor()));
                    if (Integer.parseInt(AppUtils.items.get(j).getSchemeId()) > 0) {
                        AppUtils.items.get(j).setSchemePrice(AppUtils.products.get(i).getSku());
                    } else {
                        AppUtils.items.get(j).setOfferPrice(AppUtils.products.get(i).getSku());
                    }
                    found = 1;
                }
                if (found != 0) {
                    break;
                }
            }
            // Rows with no cart line, such as free articles, are added as new cart lines of
            // AppConfig.storeNo, so they are included in the order.
            if (found == 0) {
                OrderDetails newItem = new OrderDetails();
                Log.v("NewCart", AppUtils.products.get(i).getName());
                newItem.setArticleId(AppUtils.products.get(i).getProductId());
                newItem.setQuantity(Integer.parseInt(AppUtils.products.get(i).getVendor()));
                newItem.setSchemeId(AppUtils.products.get(i).getBrand());
                newItem.setSplitStoreNo(AppUtils.products.get(i).getMaterial());
                newItem.setPrice(AppUtils.products.get(i).getModel());
                newItem.setStoreNo(AppConfig.storeNo);
                newItem.setOfferPrice(AppUtils.products.get(i).getSku());
                newItem.setSchemePrice(AppUtils.products.get(i).getSku());
                AppUtils.items.add(newItem);
            }
        }
        JSONObject orderObject;
        if (AppConfig.splitOrder.equals("Y")) {
            if (!AppConfig.splitRule.equals("1")) {
                if (AppConfig.splitRule.equals("2")) {
                    orderObject = buildTaxedBrandOrders();
                } else if (AppConfig.splitRule.equals("3")) {
                    orderObject = buildBrandSchemeOrders();
                } else {
                    orderObject = buildOrderByStore();
                }
            } else {
                orderObject = buildOrderByStore();
            }
        } else {
            orderObject = buildSingleOrder();
        }
        Log.d("YTagY", "------PlaceOrder input JSON: " + orderObject.toString());
        Log.v("BrandOrders", buildOrderByStore().toString());
        Log.v("SingleOrders", buildSingleOrder().toString());
        Request<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST, getString(R.string.domain_name) + getString(R.string.Order_Placed), orderObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.d("order", response.toString());
                            Log.d("store no", storeNumber);
                            JSONObject result = new JSONObject(response.toString());
                            // Removing through the iterator deletes every line of this store while
                            // walking the list, which a plain for-each loop would not allow.
                            if (result.optString("status").contains("true")) {
                                Iterator<OrderDetails> iterator = AppUtils.items.iterator();
                                Log.v("has Next", String.valueOf(iterator.hasNext()));
                                while (iterator.hasNext()) {
                                    if (iterator.next().getStoreNo().equals(storeNumber)) {
                                        Log.v("Article", iterator.toString());
                                        iterator.remove();
                                    }
                                }
                                AppUtils.products = new ArrayList<>();
                                Bundle bundle = new Bundle();
                                String data = result.getString("data");
                                JSONObject orderData = new JSONObject(data);
                                bundle.putString("Order_No", orderData.optString("Order_No"));
                                bundle.putString("store_name", storeName);
                                bundle.putString("OnlineOrder", "false");
                                // When the app_name string contains a fixed text and the store
                                // number parses to 4, a reorder request with fixed customer and
                                // store values is sent after the order succeeds; its outcome does
                                // not affect navigation.
                                if (CheckoutFragment.this.getString(com.shockwave.pdfium.R.string.app_name).contains("My Family Mart")) {
                                    String orderNo = orderData.optString("Order_No");
                                    Log.v("Recreate Order", orderNo);
                                    if (Integer.parseInt(storeNumber) == 4) {
                                        Log.v("Recreate Order", "For Sample Grocer");
                                        reorderForCustomer("order_no=" + orderNo + "&cust_no=11&store_no=5");
                                    }
                                }
                                orderProgress.dismiss();
                                // Both dialogs are dismissed, so the address dialog from
                                // fetchAddressDetails must exist before placeOrder runs.
                                addressLoadingDialog.dismiss();
                                ((MainActivity) getActivity()).replaceFragment(new OrderConfirmationFragment(), bundle);
                            } else {
                                orderProgress.dismiss();
                                addressLoadingDialog.dismiss();
                                showOrderDialog("Error", "Sorry! something wrong,please try later", getActivity());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    orderProgress.dismiss();
                    addressLoadingDialog.dismiss();
                    VolleyLog.d("TAG", "Error: " + error.getMessage());
                    if (error instanceof NetworkError) {
                        AppUtils.showErrorAlert(CheckoutFragment.this.getString(R.string.NetworkError), getActivity());
                    } else if (error instanceof ServerError) {
                        AppUtils.showErrorAlert(CheckoutFragment.this.getString(R.string.ServerError), getActivity());
                    } else if (error instanceof AuthFailureError || error instanceof ParseError) {

                    } else if (error instanceof NoConnectionError) {
                        AppUtils.showErrorAlert(CheckoutFragment.this.getString(R.string.NoConnectionError), getActivity());
                    } else if (error instanceof TimeoutError) {
                        AppUtils.showErrorAlert(CheckoutFragment.this.getString(R.string.NoConnectionError), getActivity());
                    }
                } catch (Exception e) {
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return AppUtils.getDemoAuthHeaders();
            }
        };
        // Zero retries: the POST is sent once, so a timeout never submits the same order twice
        // from here.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                0,
                1.0f));
        jsonRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * Returns true only when the user's city equals the cart city, the billing text contains the
     * cart city name, a locality is set with a non-zero code, and servedFlag is not "0". Every
     * other case shows a non-cancellable dialog, most of which lead to PickAddressFragment, and
     * returns false. An exception, such as a locality code that is not numeric, also returns false
     * and closes the address dialog.
     */
    public boolean validateOrderAddress() {
        boolean valid = true;
        try {
            Log.d("YTag", "GlobalClass.userCurrent_Locality_Name in validate: " + AppConfig.userLocalityName);
            AlertDialog.Builder builder;
            if (!AppConfig.userCityName.equals(AppConfig.cartCityName)) {
                builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Delivery Address Error");
                builder.setCancelable(false);
                builder.setMessage("Your cart contains articles from " + AppConfig.cartCityName
                        + " city which cannot be delivered to your delivery address in "
                        + AppConfig.userCityName + ".\nPlease change your delivery address to "
                        + AppConfig.cartCityName + ".");
                builder.setNeutralButton(getActivity().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        addressLoadingDialog.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "pick_address");
                        bundle.putString("addrtype", "delivery");
                        bundle.putString("total", String.valueOf(costManager.getTotalProductCost()));
                        bundle.putString("promo", promoCode);
                        bundle.putDouble("discount", costManager.getDiscount());
                        ((MainActivity) getActivity()).replaceFragment(new PickAddressFragment(), bundle);
                    }
                });
                Dialog dialog = builder.create();
                if (!((Activity) getContext()).isFinishing() && !dialog.isShowing()) {
                    builder.show();
                }
            } else if (!billingAddressView.getText().toString().contains(AppConfig.cartCityName)) {
                builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Billing Address Error");
                builder.setCancelable(false);
                builder.setMessage("Billing address must be same as your delivery address.\nPlease change your billing address to "
                        + AppConfig.cartCityName + ".");
                builder.setNeutralButton(getActivity().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        addressLoadingDialog.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "pick_address");
                        bundle.putString("addrtype", "bill");
                        bundle.putString("total", String.valueOf(costManager.getTotalProductCost()));
                        bundle.putString("promo", promoCode);
                        bundle.putDouble("discount", costManager.getDiscount());
                        ((MainActivity) getActivity()).replaceFragment(new PickAddressFragment(), bundle);
                    }
                });
                Dialog dialog = builder.create();
                if (!((Activity) getContext()).isFinishing() && !dialog.isShowing()) {
                    builder.show();
                }
            } else if (!AppConfig.userLocalityName.equals("") && !AppConfig.userLocalityName.isEmpty()
                    && Integer.valueOf(AppConfig.userLocalityCode).intValue() != 0) {
                // The only path that returns true; the lines after this chain set valid to false
                // for every other branch.
                if (!servedFlag.equals("0")) {
                    return valid;
                }
                // An unserved area shows a short alert and then a dialog offering to go to My
                // Addresses.
                AppUtils.showAlert("Error", "Sorry, " + storeName + " does not serve your area.", appContext);
                addressLoadingDialog.dismiss();
                AlertDialog.Builder areaBuilder = new AlertDialog.Builder(getActivity());
                areaBuilder.setTitle("Area Error");
                areaBuilder.setCancelable(false);
                areaBuilder.setMessage("Sorry, " + storeName + " does not serve your area.");
                areaBuilder.setNeutralButton(getActivity().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        addressLoadingDialog.dismiss();
                    }
                });
                areaBuilder.setPositiveButton("Go to My Addresses", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "pick_address");
                        bundle.putString("addrtype", "delivery");
                        bundle.putString("total", String.valueOf(costManager.getTotalProductCost()));
                        bundle.putString("promo", promoCode);
                        bundle.putDouble("discount", costManager.getDiscount());
                        Log.d("YTagY1", "bundle in FinalFragment: " + bundle.toString());
                        Log.d("YTagY1", "type in FinalFragment: " + bundle.getString("type"));
                        ((MainActivity) Objects.requireNonNull(getActivity())).replaceFragment(new PickAddressFragment(), bundle);
                    }
                });
                Dialog dialog = areaBuilder.create();
                if (!((Activity) Objects.requireNonNull(getContext())).isFinishing() && !dialog.isShowing()) {
                    areaBuilder.show();
                }
            } else {
                builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Incomplete Address Error");
                builder.setCancelable(false);
                builder.setMessage("Locality is not mentioned in your address, please provide your full address so that we can serve you better.");
                builder.setNeutralButton(getActivity().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        addressLoadingDialog.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "pick_address");
                        bundle.putString("addrtype", "delivery");
                        bundle.putString("total", String.valueOf(costManager.getTotalProductCost()));
                        bundle.putString("promo", promoCode);
                        bundle.putDouble("discount", costManager.getDiscount());
                        Log.d("YTagY1", "bundle in FinalFragment: " + bundle.toString());
                        Log.d("YTagY1", "type in FinalFragment: " + bundle.getString("type"));
                        ((MainActivity) getActivity()).replaceFragment(new PickAddressFragment(), bundle);
                    }
                });
                Dialog dialog = builder.create();
                if (!((Activity) getContext()).isFinishing() && !dialog.isShowing()) {
                    builder.show();
                }
            }
            valid = false;
        } catch (Exception e) {
            valid = false;
            addressLoadingDialog.dismiss();
        }
        return valid;
    }

    @Override
    public void onClick(final View v) {
        Bundle bundle = null;
        Fragment targetFragment = null;
        if (confirmButton == v) {
            if (userSession.isLoggedIn()) {
                // The confirm path always re-reads addresses so that handleAddressDetails
                // validates against fresh server data before ordering.
                String domain_name_formed = userSession.getCustId() +
                        "&Store_No=" + storeNumber;
                fetchAddressDetails(domain_name_formed);
                return;
            } else {
                bundle = getArguments();
                bundle.putString("type", "final");
                targetFragment = new LoginFragment();
            }
        } else if (promoActionButton == v) {

            // The action follows the button text set by the promo watcher: "Apply" checks the
            // code, and anything else cancels the discount.
            if (promoActionButton.getText().toString().contains("Apply")) {
                // Codes of three or more characters are sent uppercased; shorter input shows an
                // invalid-code hint in red.
                if (promoCodeInput.getText().length() > 2) {
                    promoCode = promoCodeInput.getText().toString().toUpperCase();
                    AppUtils.hideKeyboard(v, getActivity());
                    // The query carries the store, the current product total, the code and the
                    // store parameters from AppConfig.buildStoreParams; applyPromoCode appends it
                    // to its path.
                    String url = "store_no=" + storeNumber + "&total_amount=" + costManager.getTotalProductCost() + "&promo_code=" + promoCode + AppConfig.buildStoreParams(storeNumber, storeName);
                    applyPromoCode(url);
                } else {
                    promoCodeInput.setHint("Invalid Promo Code");
                    promoCodeInput.setHintTextColor(getActivity().getResources().getColor(R.color.red));
                    promoActionButton.setText("Cancel");
                    promoCodeInput.setEnabled(true);
                }
            } else {
                // Cancelling sets the discount to zero, hides the discount row, and redraws the
                // payable amount without it.
                promoLayout.setVisibility(View.GONE);
                promoTextView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_left));
                promoTextView.setVisibility(View.VISIBLE);

                costManager.setDiscount(Double.valueOf(0.00));
                discountLayout.setVisibility(View.GONE);
                payableAmountView.setText((getString(R.string.Rs) + costManager.getPayableAmount()));
                discountAmountView.setText("-" + getString(R.string.Rs) + costManager.getDiscount());
                promoStatusView.setVisibility(View.GONE);
                promoCodeInput.setVisibility(View.VISIBLE);
                promoCodeInput.setHint("Enter Promo Code");
            }
            return;

        } else if (promoTextView == v) {

            promoLayout.setVisibility(View.VISIBLE);
            promoTextView.setVisibility(View.GONE);
            promoLayout.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right));
            return;
        } else if (addressEditIcon == v) {
            Log.v("address_id", addressId + "this");
            // An empty id opens the picker through MainActivity.replaceFragment; any other id is
            // first reset to "-" and the picker opens through navigateToFragment, with back stack
            // and animation.
            if (addressId.trim().isEmpty() || addressId.trim() == "-" || addressId.trim() == null) {
                bundle = new Bundle();
                bundle.putString("type", "pick_address");
                bundle.putString("addrtype", "delivery");
                bundle.putString("total", String.valueOf(costManager.getTotalProductCost()));
                bundle.putString("promo", promoCode);
                bundle.putDouble("discount", costManager.getDiscount());
                ((MainActivity) getActivity()).replaceFragment(new PickAddressFragment(), bundle);
                return;
            } else {
                addressId = "-";
                bundle = new Bundle();
                bundle.putString("type", "pick_address");
                bundle.putString("addrtype", "delivery");
                bundle.putString("total", String.valueOf(costManager.getTotalProductCost()));
                bundle.putString("promo", promoCode);
                bundle.putDouble("discount", costManager.getDiscount());
                Log.d("discount1", costManager.getDiscount() + "Promo" + promoCode);
                targetFragment = new PickAddressFragment();
            }
        } else if (billingEditIcon == v) {
            Log.v("address_id", addressId + "this");
            if (billAddressId.trim().isEmpty() || billAddressId.trim() == "-" || billAddressId.trim() == null) {
                bundle = new Bundle();
                bundle.putString("type", "pick_address");
                bundle.putString("addrtype", "bill");
                bundle.putString("total", String.valueOf(costManager.getTotalProductCost()));
                bundle.putString("promo", promoCode);
                bundle.putDouble("discount", costManager.getDiscount());
                ((MainActivity) getActivity()).replaceFragment(new PickAddressFragment(), bundle);
                return;
            } else {
                billAddressId = "-";
                bundle = new Bundle();
                bundle.putString("type", "pick_address");
                bundle.putString("addrtype", "bill");
                bundle.putString("total", String.valueOf(costManager.getTotalProductCost()));
                bundle.putString("promo", promoCode);
                bundle.putDouble("discount", costManager.getDiscount());
                Log.d("discount1", costManager.getDiscount() + "Promo" + promoCode);
                targetFragment = new PickAddressFragment();
            }
        } else {
            return;
        }
        // Reached only by the login and picker paths, each of which sets both targetFragment and
        // bundle.
        navigateToFragment(targetFragment, bundle);
    }
}
