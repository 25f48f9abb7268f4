/*
 * Runs a product search screen: the toolbar search box sends the typed query to a product search
 * endpoint, the returned articles are filtered locally against the sanitized query words, and the
 * matches fill one of three lists chosen by AppConfig.orderType ("newOrder", "returnOrder" or
 * another value such as "stockUpdate"). Control flows from the query listeners through
 * search_products, which answers from the Volley cache or a GET request, into parseArticles, which
 * rebuilds the lists and refreshes the bound adapter. Row callbacks from the adapters rebuild the
 * matching entry in the static AppUtils.items, AppUtils.brands or AppUtils.categories lists and
 * then recompute the total and count in the cart bar. The adapters are built in onActivityCreated
 * around the same list objects that parseArticles clears and refills, and parseArticles refreshes
 * through those adapter fields, so they need to exist before results arrive.
 */
package shop.snapkirana.b2b_demo.fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.android.volley.toolbox.JsonObjectRequest;
import androidx.core.view.MenuItemCompat;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.adapter.MultiProductAdapter;
import shop.snapkirana.b2b_demo.adapter.ProductAdapter;
import shop.snapkirana.b2b_demo.adapter.StockUpdateProductAdapter;
import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.b2b_demo.model.Invoice;
import shop.snapkirana.b2b_demo.model.OrderDetails;
import shop.snapkirana.b2b_demo.model.OrderRecord;
import shop.snapkirana.b2b_demo.model.PriceSlab;
import shop.snapkirana.b2b_demo.model.ProductItem;
import shop.snapkirana.b2b_demo.model.ReturnCartItem;
import shop.snapkirana.b2b_demo.model.SingleValue;
import shop.snapkirana.b2b_demo.model.StockCartItem;
import shop.snapkirana.b2b_demo.model.WhereUse;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * The order of lifecycle calls matters here. onCreateView finds the views, onActivityCreated
 * builds the adapters and binds one to listView, and onCreateOptionsMenu installs the SearchView
 * and may send the first search. onDestroyView saves the cart when the screen's view goes away.
 */
public class SearchFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so the SearchView built in onCreateOptionsMenu can be reached without a fragment
     * reference; it is replaced each time the menu is created and so always refers to the last
     * menu built.
     */
    public static SearchView searchView;
    /**
     * Created in onCreateView and read while building every search URL, for the Cust_No and,
     * outside self mode, the FSO_No parameters.
     */
    LoginPreferences session;
    View rootView;
    ListView listView;
    TextView count_txt, totaltxt,errormsg_txt,mintxt;
    /**
     * There is one adapter per order type. Only the adapter matching AppConfig.orderType is set on
     * listView, but parseArticles and the row callbacks reach each adapter through its field.
     */
    ProductAdapter returnProductAdapter;
    MultiProductAdapter productAdapter;
    StockUpdateProductAdapter stockProductAdapter;
    /**
     * These are the backing lists handed to the adapters. parseArticles empties and refills these
     * same objects instead of replacing them, which is what lets notifyDataSetChanged show the new
     * rows.
     */
    ArrayList<OrderRecord> stockArticleList = new ArrayList<>();
    /**
     * Reassigned once in onActivityCreated just before productAdapter is created around it;
     * replacing it after that point would leave the adapter holding a list that parseArticles no
     * longer fills.
     */
    ArrayList<Invoice> articleList = new ArrayList<>();
    ArrayList<ProductItem> articleCartList = new ArrayList<>();
    RelativeLayout progresslayot,overlaycartlayout,cartlayout,errorlayout;
    /**
     * Sanitized copy of the query, with fillers replaced, double spaces collapsed and ends
     * trimmed. parseArticles splits it on single spaces and keeps an article only when every word
     * matches, while the request itself carries the raw query instead.
     */
    String searched_string;
    Button btncheckout, reviewReturn_btn, reviewStock_btn;
    Context context;
    FrameLayout fragment_chekout;
    ImageView imgcart;
    MenuItem menuSearchItem;
    MenuItem actionSearchItem;
    /**
     * This list and the two below are rebuilt for each article in parseArticles and handed to that
     * article's object. After a parse they therefore hold only the last article's values.
     */
    ArrayList<PriceSlab> pricelist;
    ArrayList<WhereUse> searchfitmentList;
    ArrayList<WhereUse> whereuseList;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView =  inflater.inflate(R.layout.fragment_search, container, false);
        progresslayot =  rootView.findViewById(R.id.progrssbarload);
        // This is the hosting activity. onDestroyView and onClick cast it to MainActivity, so the
        // fragment relies on being shown inside that activity.
        context = getActivity();
        Log.d("YTagY", "epage.stockUpdateCartList in SearchFragment: "+AppUtils.categories.size()+"ELEMENTS & "+AppUtils.categories.toString());

        // Without this the framework never calls onCreateOptionsMenu, which is where the
        // SearchView is set up and the first search is sent.
        setHasOptionsMenu(true);

        // lock/close drawer
        MainActivity.drawer.setDrawerLockMode(1);

        totaltxt = rootView.findViewById(R.id.txttotal);
        listView = rootView.findViewById(R.id.listpost);

        errorlayout = rootView.findViewById(R.id.errorlayout);
        errormsg_txt = rootView.findViewById(R.id.txterrormsg);

        count_txt = rootView.findViewById(R.id.txtcount);
        btncheckout = rootView.findViewById(R.id.btncheckout);
        // Every clickable view here shares this fragment as its listener; onClick tells the views
        // apart by comparing references.
        btncheckout.setOnClickListener(this);

        reviewReturn_btn = rootView.findViewById(R.id.reviewReturn_btn);
        reviewStock_btn = rootView.findViewById(R.id.reviewStock_btn);
        reviewReturn_btn.setOnClickListener(this);
        reviewStock_btn.setOnClickListener(this);

        session = new LoginPreferences(getActivity());
        inflater.inflate(R.layout.listview_footer, null);

        overlaycartlayout = rootView.findViewById(R.id.cart_overlay_layout);
        cartlayout = rootView.findViewById(R.id.cartlayout);
        mintxt = rootView.findViewById(R.id.txtmin_shop);
        mintxt.setSelected(true);
        fragment_chekout = rootView.findViewById(R.id.framecheckout);
        imgcart = rootView.findViewById(R.id.imgcart);
        // The checkout frame, the cart icon and the count text all lead to the same branch in
        // onClick, which opens the cart fragment.
        fragment_chekout.setOnClickListener(this);
        imgcart.setOnClickListener(this);
        count_txt.setOnClickListener(this);

        Log.d("---------", "GlobalClass.searched_string in onCreateView: "+AppConfig.searchedString);

        return rootView;
    }

    /**
     * Persists the cart and favourites through the hosting MainActivity each time this view is
     * destroyed, so quantity changes made in the row callbacks outlive the screen; context must
     * still be that activity at this point.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((MainActivity) context).Save_Cart(rootView);
        ((MainActivity) context).save_favourite(rootView);
        // unlock drawer
        MainActivity.drawer.setDrawerLockMode(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    /**
     * Builds the search UI and, when a query was stored from an earlier visit, searches for it at
     * once. It also wires the listeners that turn typing, submitting, closing and collapsing into
     * searches or navigation.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Swaps the two toolbar items: action_search is hidden and menu_search is shown already
        // expanded, so the search box is open as soon as the screen appears. The collapse listener
        // below swaps them back.
        actionSearchItem = menu.findItem(R.id.action_search);
        actionSearchItem.setVisible(false);
        menuSearchItem = menu.findItem(R.id.menu_search);
        menuSearchItem.setVisible(true);
        menuSearchItem.expandActionView();
        searchView = (SearchView) menuSearchItem.getActionView();
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setHintTextColor(getResources().getColor(R.color.windowBackground));

        searchView.setIconifiedByDefault(false);
        searchView.setFocusable(true);
        searchView.setIconified(false);
        // The activity's searchable info drives SearchView's own submit handling. That handling
        // still applies because both query listeners below return false.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.requestFocusFromTouch();

        searchView.setQueryHint("Product Search...");


        // Puts the last stored query back into the box with submit set to true. The query listener
        // is attached only further down, so this submit never reaches onQueryTextSubmit; the
        // stored query is searched explicitly in the block below instead.
        searchView.setQuery(AppConfig.searchedString,true);

        Log.d("--------", "searchView.getQuery: " + searchView.getQuery().toString());


        // The try covers URLEncoder.encode with a charset name, which declares
        // UnsupportedEncodingException, and also a null AppConfig.searchedString, whose equals
        // call would throw. Either case is printed and no search is sent.
        try {
            if (!AppConfig.searchedString.equals( ""))
            {
                // searched_string gets the trimmed stored query so parseArticles can filter by its
                // words. Unlike in the listeners, fillers are not stripped for this first search.
                searched_string = AppConfig.searchedString.trim();

                // There are two URL shapes. When AppConfig.selfType contains "Self", the request
                // sends Login_Type=Buyer and no FSO_No; otherwise selfType itself becomes
                // Login_Type and the session's FSO number is added. The same pair of branches
                // recurs in both query listeners.
                if(AppConfig.selfType.contains("Self"))
                {
                    // Only the search term is URL-encoded, so the other concatenated values have
                    // to be URL-safe already. Example: "brake pad" is sent as
                    // Product_Search=brake+pad.
                    search_products("City_Code="+AppConfig.userCityCode+"&Store_No="+AppConfig.storeNo+"&Login_Type=Buyer&Cust_No=" + session.getCustId() + "&Business_ID=" + AppConfig.businessId + "&Product_Search=" + URLEncoder.encode(AppConfig.searchedString, "UTF-8"));

                    Log.d("--------", "GlobalClass.store_id First Call: " + AppConfig.storeNo);
                }else {
                    search_products("City_Code="+AppConfig.userCityCode+"&Store_No="+AppConfig.storeNo+"&Login_Type=" + AppConfig.selfType + "&FSO_No=" + session.getFsoId() + "&Cust_No=" + session.getCustId() + "&Business_ID=" + AppConfig.businessId + "&Product_Search=" + URLEncoder.encode(AppConfig.searchedString, "UTF-8"));
                    Log.d("--------", "GlobalClass.store_id Second Call: " + AppConfig.storeNo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set to "searchProduct" every time the menu is built; the value is not read anywhere in
        // this fragment.
        AppConfig.searchEndpoint = "searchProduct";
        AutoCompleteTextView textArea = searchView.findViewById(R.id.search_src_text);
        // Uses reflection on the private TextView field mCursorDrawableRes to point the search
        // field's cursor at R.drawable.cursor. Any failure to find or set the field is swallowed,
        // and the default cursor stays.
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(textArea, R.drawable.cursor);
        } catch (Exception ignored) {
        }
        // Both callbacks follow the same steps: show the spinner, hide the error and the list,
        // sanitize the text into searched_string, and store the raw text in
        // AppConfig.searchedString so the box is restored next time. They then send the search.
        // They differ only in the minimum length and in submit clearing focus.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String query) {
                // Typing searches from two characters on. A single character or an empty box sends
                // nothing and leaves the current results in place; for example, "o" does nothing
                // and "oi" searches.
                if (query.length() > 1) {
                    progresslayot.setVisibility(View.VISIBLE);
                    errorlayout.setVisibility(View.GONE);
                    // INVISIBLE keeps the list's layout space while loading. parseArticles makes
                    // the list VISIBLE again only when rows were found.
                    listView.setVisibility(View.INVISIBLE);

                    try {
                        searched_string = query;

                        // Each filler from AppUtils.queryFillers is replaced by a space wherever
                        // it occurs as a substring, also inside longer words. The word split in
                        // parseArticles then treats the filler as a separator.
                        for (int i = 0; i < AppUtils.queryFillers.size(); i++) {
                            Log.d("ignore", AppUtils.queryFillers.get(i));
                            searched_string = searched_string.replace(AppUtils.queryFillers.get(i), " ");
                        }
                        // Each pass turns every pair of spaces into one, roughly halving a run, so
                        // five passes bring any run of up to 32 spaces down to one. Example: "a
                        // b" with three spaces becomes "a  b" after the first pass and "a b" after
                        // the second.
                        searched_string = searched_string.replace("  ", " ");
                        searched_string = searched_string.replace("  ", " ");
                        searched_string = searched_string.replace("  ", " ");
                        searched_string = searched_string.replace("  ", " ");
                        searched_string = searched_string.replace("  ", " ");

                        // Trimming removes the spaces left at the ends when a filler stood at the
                        // start or end of the query; a leading space would otherwise give an empty
                        // first word after the split.
                        searched_string = searched_string.trim();

                        Log.d("Sanitized string", searched_string);

                        // The raw box text, not searched_string, is what the request sends and
                        // what is kept for the next visit. The sanitized form only drives the
                        // local filter in parseArticles.
                        AppConfig.searchedString = searchView.getQuery().toString();
                        Log.d("---------", "GlobalClass.searched_string in onQueryTextChange: "+AppConfig.searchedString);

                        if(AppConfig.selfType.contains("Self"))
                        {
                            search_products("City_Code="+AppConfig.userCityCode+"&Store_No="+AppConfig.storeNo+"&Login_Type=Buyer&Cust_No=" + session.getCustId() + "&Business_ID=" + AppConfig.businessId + "&Product_Search=" + URLEncoder.encode(AppConfig.searchedString, "UTF-8"));

                            Log.d("--------", "GlobalClass.store_id Fifth Call: " + AppConfig.storeNo);
                        }else {
                            search_products("City_Code="+AppConfig.userCityCode+"&Store_No="+AppConfig.storeNo+"&Login_Type=" + AppConfig.selfType + "&FSO_No=" + session.getFsoId() + "&Cust_No=" + session.getCustId() + "&Business_ID=" + AppConfig.businessId + "&Product_Search=" + URLEncoder.encode(AppConfig.searchedString, "UTF-8"));

                            Log.d("--------", "GlobalClass.store_id Sixth Call: " + AppConfig.storeNo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Returning false marks the change as not consumed, so SearchView still runs its
                // own handling.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {

                // Submitting needs at least three characters, one more than typing. A shorter
                // submit sends nothing but still clears focus below.
                if (query.length() > 2) {
                    progresslayot.setVisibility(View.VISIBLE);
                    errorlayout.setVisibility(View.GONE);
                    listView.setVisibility(View.INVISIBLE);
                    try {
                        searched_string = query;
                        for (int i = 0; i < AppUtils.queryFillers.size(); i++) {
                            Log.d("ignore", AppUtils.queryFillers.get(i));
                            searched_string = searched_string.replace(AppUtils.queryFillers.get(i), " ");
                        }
                        searched_string = searched_string.replace("  ", " ");
                        searched_string = searched_string.replace("  ", " ");
                        searched_string = searched_string.replace("  ", " ");
                        searched_string = searched_string.replace("  ", " ");
                        searched_string = searched_string.replace("  ", " ");
                        searched_string = searched_string.trim();

                        Log.d("Sanitized string", searched_string);

                        AppConfig.searchedString = searchView.getQuery().toString();
                        Log.d("---------", "GlobalClass.searched_string in onQueryTextChange: "+AppConfig.searchedString);

                        if(AppConfig.selfType.contains("Self"))
                        {
                            search_products("City_Code="+AppConfig.userCityCode+"&Store_No="+AppConfig.storeNo+"&Login_Type=Buyer&Cust_No=" + session.getCustId() + "&Business_ID=" + AppConfig.businessId + "&Product_Search=" + URLEncoder.encode(AppConfig.searchedString, "UTF-8"));

                            Log.d("--------", "GlobalClass.store_id Third Call: " + AppConfig.storeNo);
                        }else {
                            search_products("City_Code="+AppConfig.userCityCode+"&Store_No="+AppConfig.storeNo+"&Login_Type=" + AppConfig.selfType + "&FSO_No=" + session.getFsoId() + "&Cust_No=" + session.getCustId() + "&Business_ID=" + AppConfig.businessId + "&Product_Search=" + URLEncoder.encode(AppConfig.searchedString, "UTF-8"));

                            Log.d("--------", "GlobalClass.store_id Fourth Call: " + AppConfig.storeNo);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Clearing focus after every submit takes the cursor out of the search box,
                // whether or not a search was sent.
                searchView.clearFocus();
                // Returning false lets SearchView also perform its default submit action, based on
                // the searchable info set above.
                return false;
            }
        });
        searchView.setOnSearchClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A click on the search icon only shows the spinner; no request is sent from here.
                // The spinner stays until parseArticles or the request's error listener hides it.
                progresslayot.setVisibility(View.VISIBLE);
                Log.v("here", "clicked");
            }});
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {

            @Override
            public boolean onClose() {
                Log.i ("SearchView:", "onClose");
                // Collapses the action view when the close button is pressed; returning false
                // keeps SearchView's own close behaviour as well.
                searchView.onActionViewCollapsed();
                return false;
            }

        });
        MenuItemCompat.setOnActionExpandListener(menuSearchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Reverses the toolbar item swap made at the top of onCreateOptionsMenu before
                // leaving.
                menuSearchItem.setVisible(false);
                actionSearchItem.setVisible(true);

                // Collapsing the search box counts as leaving the screen, so the activity's back
                // handling runs. requireNonNull throws at once if the fragment is no longer
                // attached to an activity.
                Objects.requireNonNull(SearchFragment.this.getActivity()).onBackPressed();
                // unlock drawer
                MainActivity.drawer.setDrawerLockMode(0);
                // Returning true from both callbacks lets the item collapse and expand.
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
        });

    }

    /**
     * Rebuilds the result list for the current order type from a search response and refreshes the
     * matching adapter. Each entry of "articles" becomes an Invoice, a ProductItem or an
     * OrderRecord, depending on AppConfig.orderType. It picks up the quantity already held in the
     * shared cart for this store and is kept only if every word of searched_string matches it. The
     * method is called with live responses and also synchronously with cached data.
     */
    public void parseArticles(final JSONObject response) {

        try {
            // All three lists are cleared, not only the one for the current mode, so every parse
            // starts from empty results.
            articleList.clear();
            articleCartList.clear();
            stockArticleList.clear();

            // getJSONArray throws when "articles" is missing. Control then jumps to the outer
            // catch, which prints the error and skips the adapter refresh at the end.
            JSONArray articlesArray = response.getJSONArray("articles");
            if (articlesArray.length() > 0) {

                Log.d("respose", articlesArray.toString());

                // Match flag of the stock update search, kept across articles
                Boolean isStockFounded = false;

                // The branch is chosen for each article, but by the global AppConfig.orderType, so
                // all articles of one response go to the same list.
                for (int i = 0; i < (articlesArray.length()); i++) {
                    JSONObject article = articlesArray.getJSONObject(i);

                    Invoice art = new Invoice();
                    ProductItem cartItem = new ProductItem();
                    new OrderRecord();

                    // "newOrder" fills articleList and "returnOrder" fills articleCartList. Any
                    // other value falls to the last branch, which fills stockArticleList.
                    if (AppConfig.orderType.equals("newOrder")) {
                        art.b(article.optString("Article_No"));
                        art.a(article.optString("Article_Desc"));
                        art.g(article.getString("dietary_code"));

                        art.y(article.optString("make"));
                        art.z(article.optString("model"));
                        art.B(article.optString("year"));
                        art.A(article.optString("oemno"));
                        art.c(article.getString("brandname"));
                        art.C(article.optString("split_store_no"));
                        art.x(article.optString("Valume"));
                        art.u(article.optString("Unit"));
                        art.v(article.optString("Unit_Price"));
                        art.m(article.optString("Offer_Price"));

                        art.q(article.optString("scheme_id"));
                        art.r(article.optString("scheme_name"));
                        art.s(article.optString("scheme_price"));
                        art.f(article.optString("cust_type"));
                        art.e(article.optString("cust_margin"));

                        art.l(article.optString("Image_Url"));

                        // The quantity comes from AppUtils.items through getCartQuantity for this
                        // article and the current store, so an article already in the cart
                        // reappears with its count. It is 0 when the article is absent.
                        String artNo = article.optString("Article_No");
                        art.a(getCartQuantity(artNo).intValue());

                        art.t(article.optString("tech_spec"));
                        art.p(article.optString("product_pdf"));

                        art.w(article.optString("unit_rate"));
                        art.n(article.optString("offer_rate"));
                        art.d(article.optString("case_size"));
                        art.j(article.optString("gst"));

                        // The int parsed from the value returned by u decides which numerator the
                        // margin uses below: the value from n when it is 0, the value from w
                        // otherwise.
                        int type = Integer.parseInt(art.u());

                        Double sk_margin = 0.0;

                        // The margin is 100 minus the chosen numerator taken as a percentage of
                        // the value from z. Example: a numerator of "45" and a z of "60" give 100
                        // - 45*100/60 = 25. A non-numeric string, including the empty string
                        // optString returns for a missing key, raises NumberFormatException, and
                        // the margin falls back to 0.
                        try {
                            if(type == 0)
                            {
                                sk_margin = (100 - (Double.valueOf(art.n()) * 100 / Double.valueOf(art.z())));
                            }
                            else
                            {
                                sk_margin = (100 - (Double.valueOf(art.w()) * 100 / Double.valueOf(art.z())));
                            }
                        }
                        catch (NumberFormatException d)
                        {
                            sk_margin = 0.0;
                        }

                        // The "#" pattern formats the margin with no decimals and rounds half to
                        // even: 33.33 gives "33", 12.5 gives "12" and 13.5 gives "14".
                        DecimalFormat formate = new DecimalFormat("#");

                        String skmargin = formate.format(sk_margin);

                        art.h(skmargin);

                        // Stores "1" or "0" from getResultsFlag, looked up in AppUtils.results for
                        // the current store using the value b returns.
                        art.i(getResultsFlag(art.b()));

                        art.o(article.optString("out_of_stock"));

                        art.k(article.optString("slabs_flag"));

                        Log.v("Article", art.b());
                        // Each slab object becomes a PriceSlab. Min_Qty is read with getString, so
                        // a slab without it throws JSONException and aborts the whole parse; the
                        // other slab keys fall back to empty strings.
                        JSONArray slabarray = article.optJSONArray("slabs");
                        pricelist = new ArrayList<>();

                        for (int k = 0; k < slabarray.length(); k++) {
                            JSONObject slab_object = slabarray.getJSONObject(k);
                            PriceSlab pr = new PriceSlab();
                            pr.b(slab_object.getString("Min_Qty"));
                            pr.a(slab_object.optString("Max_Qty"));
                            pr.f(slab_object.optString("Supplier_Price"));
                            pr.e(slab_object.optString("SK_Offer_Price"));
                            pr.d(slab_object.optString("Offer_From"));
                            pr.c(slab_object.optString("Offer_To"));
                            pricelist.add(pr);
                        }

                        art.c(pricelist);

                        // Add fitments
                        JSONArray whereUseArray = article.optJSONArray("where_use");
                        // This first pass over where_use uses getString, which throws for any
                        // entry missing make, model or year. The second pass below uses optString
                        // and hands its list to the same setter.
                        searchfitmentList = new ArrayList<>();

                        for (int k = 0; k < whereUseArray.length(); k++) {
                            JSONObject jsonObject = whereUseArray.getJSONObject(k);

                            WhereUse widget = new WhereUse();

                            widget.a(jsonObject.getString("make"));
                            widget.b(jsonObject.getString("model"));
                            widget.c(jsonObject.getString("year"));

                            searchfitmentList.add(widget);
                        }

                        art.a(searchfitmentList);

                        // Add more images
                        JSONArray imagesArray = article.optJSONArray("more_images");
                        // Each more_images entry becomes a SingleValue built from Large_Image_Url;
                        // a missing key yields an empty string.
                        ArrayList<SingleValue> feedImages = new ArrayList<>();

                        for (int k = 0; k < imagesArray.length(); k++) {
                            JSONObject data = imagesArray.getJSONObject(k);
                            SingleValue image = new SingleValue();
                            image.a(data.optString("Large_Image_Url"));
                            feedImages.add(image);
                            Log.d("-------", "-----feedImages in SearchFragment" + feedImages.get(k).toString());

                        }

                        art.b(feedImages);

                        JSONArray jsonArray = article.getJSONArray("where_use");
                        whereuseList = new ArrayList<>();

                        for (int k = 0; k < jsonArray.length(); k++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(k);

                            WhereUse widget = new WhereUse();

                            widget.a(jsonObject.optString("make"));
                            widget.b(jsonObject.optString("model"));
                            widget.c(jsonObject.optString("year"));

                            whereuseList.add(widget);
                            Log.i("---", "whereUse in getCart in SearchFragment" + whereuseList.get(k).toString());

                        }
                        art.a(whereuseList);

                        // Splitting on a single space gives one word per token. An empty
                        // searched_string gives the single word "", which contains() finds in
                        // every text, so every article is then kept.
                        String[] words = searched_string.split(" ");

                        Boolean isFounded = false;

                        // A word matches when it occurs in one of three text values of the
                        // article, either as written or in the lowercased text; the word itself is
                        // never lowercased. Example: "Oil" matches "Oil Filter" but not "OIL
                        // FILTER", while "oil" matches both.
                        for (String word : words) {
                            if (!art.a().contains(word) &&
                                    !art.a().toLowerCase().contains(word) &&
                                    !art.E().contains(word) &&
                                    !art.E().toLowerCase().contains(word) &&
                                    !art.c().contains(word) &&
                                    !art.c().toLowerCase().contains(word)) {

                                isFounded = false;

                                Log.v("whereuse", whereUseArray.length() + "length");
                                // When the article text misses the word, it still matches if any
                                // where_use entry's model, make or year contains it. The flag is
                                // reset to false first, so only this inner check decides.
                                for (int k = 0; k < whereUseArray.length(); k++) {
                                    JSONObject w = whereUseArray.getJSONObject(k);

                                    if (w.getString("model").contains(word) ||
                                            w.getString("model").toLowerCase().contains(word) ||
                                            w.getString("make").contains(word) ||
                                            w.getString("make").toLowerCase().contains(word) ||
                                            w.getString("year").contains(word) ||
                                            w.getString("year").toLowerCase().contains(word)) {
                                        isFounded = true;
                                    }

                                }

                            } else {
                                isFounded = true;
                            }

                            // The first unmatched word stops the loop, so an article is kept only
                            // when all its words match. Example: for "oil filter", an article that
                            // matches "oil" is dropped if neither its text nor any where_use entry
                            // contains "filter".
                            if (!isFounded)
                                break;

                        }

                        if (isFounded)
                            articleList.add(art);
                    }

                    else if(AppConfig.orderType.equals("returnOrder"))
                    {
                        // "returnOrder" builds a ProductItem from the same JSON keys through
                        // differently named setters. Its quantity comes from AppUtils.brands
                        // through getReturnQuantity.
                        cartItem.b(article.optString("Article_No"));
                        cartItem.a(article.optString("Article_Desc"));
                        cartItem.x(article.optString("make"));
                        cartItem.y(article.optString("model"));
                        cartItem.A(article.optString("year"));
                        cartItem.z(article.optString("oemno"));
                        cartItem.c(article.getString("brandname"));
                        cartItem.B(article.optString("split_store_no"));
                        cartItem.w(article.optString("Valume"));
                        cartItem.t(article.optString("Unit"));
                        cartItem.u(article.optString("Unit_Price"));
                        cartItem.l(article.optString("Offer_Price"));

                        cartItem.p(article.optString("scheme_id"));
                        cartItem.q(article.optString("scheme_name"));
                        cartItem.r(article.optString("scheme_price"));
                        cartItem.f(article.optString("cust_type"));
                        cartItem.e(article.optString("cust_margin"));

                        cartItem.k(article.optString("Image_Url"));

                        String artNo = article.optString("Article_No");
                        cartItem.a(getReturnQuantity(artNo).intValue());

                        cartItem.s(article.optString("tech_spec"));
                        cartItem.o(article.optString("product_pdf"));

                        cartItem.v(article.optString("unit_rate"));
                        cartItem.m(article.optString("offer_rate"));
                        cartItem.d(article.optString("case_size"));
                        cartItem.i(article.optString("gst"));

                        // Same margin rule as in the first branch. Here the value from A chooses
                        // between s and C as numerator, and F is the divisor.
                        int type = Integer.parseInt(cartItem.A());

                        Double sk_margin = 0.0;

                        try {
                            if(type == 0)
                            {
                                sk_margin = (100 - (Double.valueOf(cartItem.s()) * 100 / Double.valueOf(cartItem.F())));
                            }
                            else
                            {
                                sk_margin = (100 - (Double.valueOf(cartItem.C()) * 100 / Double.valueOf(cartItem.F())));
                            }
                        }
                        catch (NumberFormatException d)
                        {
                            sk_margin = 0.0;
                        }



                        DecimalFormat formate = new DecimalFormat("#");

                        String skmargin = formate.format(sk_margin);

                        cartItem.g(skmargin);

                        cartItem.h(getResultsFlag(cartItem.b()));

                        cartItem.n(article.optString("out_of_stock"));

                        cartItem.j(article.optString("slabs_flag"));

                        Log.v("Article", cartItem.b());
                        JSONArray slabarray = article.optJSONArray("slabs");
                        pricelist = new ArrayList<>();

                        for (int k = 0; k < slabarray.length(); k++) {
                            JSONObject slab_object = slabarray.getJSONObject(k);
                            PriceSlab pr = new PriceSlab();
                            pr.b(slab_object.getString("Min_Qty"));
                            pr.a(slab_object.optString("Max_Qty"));
                            pr.f(slab_object.optString("Supplier_Price"));
                            pr.e(slab_object.optString("SK_Offer_Price"));
                            pr.d(slab_object.optString("Offer_From"));
                            pr.c(slab_object.optString("Offer_To"));
                            pricelist.add(pr);
                        }

                        cartItem.h(pricelist);

                        // Add fitments
                        JSONArray whereUseArray = article.optJSONArray("where_use");
                        searchfitmentList = new ArrayList<>();

                        for (int k = 0; k < whereUseArray.length(); k++) {
                            JSONObject jsonObject = whereUseArray.getJSONObject(k);

                            WhereUse widget = new WhereUse();

                            widget.a(jsonObject.getString("make"));
                            widget.b(jsonObject.getString("model"));
                            widget.c(jsonObject.getString("year"));

                            searchfitmentList.add(widget);
                        }

                        cartItem.f(searchfitmentList);

                        // Add more images
                        JSONArray JsonArray = article.optJSONArray("more_images");
                        ArrayList<SingleValue> feedImages = new ArrayList<>();

                        for (int k = 0; k < JsonArray.length(); k++) {
                            JSONObject data = JsonArray.getJSONObject(k);
                            SingleValue image = new SingleValue();
                            image.a(data.optString("Large_Image_Url"));
                            feedImages.add(image);
                            Log.d("-------", "-----feedImages in SearchFragment" + feedImages.get(k).toString());

                        }

                        cartItem.g(feedImages);

                        JSONArray jsonArray = article.getJSONArray("where_use");
                        whereuseList = new ArrayList<>();


                        for (int k = 0; k < jsonArray.length(); k++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(k);

                            WhereUse widget = new WhereUse();

                            widget.a(jsonObject.optString("make"));
                            widget.b(jsonObject.optString("model"));
                            widget.c(jsonObject.optString("year"));

                            whereuseList.add(widget);
                            Log.i("---","whereUse in getCart in SearchFragment"+whereuseList.get(k).toString());

                        }
                        cartItem.f(whereuseList);

                        String[] words = searched_string.split(" ");

                        Boolean isFounded = false;

                        for (String word : words) {
                            // Same all-words match as above, here against the values from a, K and
                            // h, with where_use as the fallback again.
                            if (!cartItem.a().contains(word) &&
                                    !cartItem.a().toLowerCase().contains(word) &&
                                    !cartItem.K().contains(word) &&
                                    !cartItem.K().toLowerCase().contains(word)
                                    && !cartItem.h().contains(word)
                                    && !cartItem.h().toLowerCase().contains(word)
                            ) {

                                isFounded = false;

                                Log.v("whereuse", whereUseArray.length() + "length");
                                for (int k = 0; k < whereUseArray.length(); k++) {
                                    JSONObject w = whereUseArray.getJSONObject(k);

                                    if (w.getString("model").contains(word) ||
                                            w.getString("model").toLowerCase().contains(word) ||
                                            w.getString("make").contains(word) ||
                                            w.getString("make").toLowerCase().contains(word) ||
                                            w.getString("year").contains(word) ||
                                            w.getString("year").toLowerCase().contains(word)) {
                                        isFounded = true;
                                    }

                                }

                            } else {
                                isFounded = true;
                            }

                            if (!isFounded)
                                break;

                        }

                        // Matching ProductItems go to articleCartList, which backs
                        // returnProductAdapter.
                        if (isFounded)
                            articleCartList.add(cartItem);
                    }

                    else {

                        // Any order type other than the two above builds an OrderRecord. Its two
                        // flags and its quantity come from the AppUtils.categories entry for this
                        // article and store, or are false and 0 when there is no such entry.
                        OrderRecord stockItem = new OrderRecord();

                        stockItem.b(article.optString("Article_No"));
                        stockItem.b(getStockCartFlag(article.optString("Article_No")));
                        stockItem.a(getFavouriteFlag(article.optString("Article_No")));
                        stockItem.a(article.optString("Article_Desc"));

                        stockItem.x(article.optString("make"));
                        stockItem.y(article.optString("model"));
                        stockItem.A(article.optString("year"));
                        stockItem.z(article.optString("oemno"));
                        stockItem.c(article.getString("brandname"));
                        stockItem.B(article.optString("split_store_no"));
                        stockItem.w(article.optString("Valume"));
                        stockItem.t(article.optString("Unit"));
                        stockItem.u(article.optString("Unit_Price"));
                        stockItem.l(article.optString("Offer_Price"));

                        stockItem.p(article.optString("scheme_id"));
                        stockItem.q(article.optString("scheme_name"));
                        stockItem.r(article.optString("scheme_price"));
                        stockItem.f(article.optString("cust_type"));
                        stockItem.e(article.optString("cust_margin"));

                        stockItem.k(article.optString("Image_Url"));
                        stockItem.a(getStockQuantity(article.optString("Article_No")).intValue());

                        stockItem.s(article.optString("tech_spec"));
                        stockItem.o(article.optString("product_pdf"));
                        stockItem.v(article.optString("unit_rate"));
                        stockItem.m(article.optString("offer_rate"));
                        stockItem.d(article.optString("case_size"));
                        stockItem.i(article.optString("gst"));

                        // Same margin rule again: the parsed value from u chooses n or w as
                        // numerator, divided by the value from A.
                        int type = Integer.parseInt(stockItem.u());

                        Double sk_margin = 0.0;

                        try {
                            if(type == 0)
                            {
                                sk_margin = (100 - (Double.valueOf(stockItem.n()) * 100 / Double.valueOf(stockItem.A())));
                            }
                            else
                            {
                                sk_margin = (100 - (Double.valueOf(stockItem.w()) * 100 / Double.valueOf(stockItem.A())));
                            }
                        }
                        catch (NumberFormatException d)
                        {
                            sk_margin = 0.0;
                        }

                        DecimalFormat formate = new DecimalFormat("#");

                        String skmargin = formate.format(sk_margin);


                        stockItem.g(skmargin);
                        stockItem.h(getResultsFlag(stockItem.b()));

                        stockItem.n(article.optString("out_of_stock"));
                        stockItem.j(article.optString("slabs_flag"));

                        Log.v("Article",stockItem.b());
                        JSONArray slabarray= article.optJSONArray("slabs");
                        pricelist = new ArrayList<>();

                        for(int k=0;k<slabarray.length();k++)
                        {
                            JSONObject slab_object = slabarray.getJSONObject(k);
                            PriceSlab pr=new PriceSlab();
                            pr.b(slab_object.getString("Min_Qty"));
                            pr.a(slab_object.optString("Max_Qty"));
                            pr.f(slab_object.optString("Supplier_Price"));
                            pr.e(slab_object.optString("SK_Offer_Price"));
                            pr.d(slab_object.optString("Offer_From"));
                            pr.c(slab_object.optString("Offer_To"));
                            pricelist.add(pr);
                        }

                        stockItem.c( pricelist);

                        // Add fitments
                        JSONArray whereUseArray = article.optJSONArray("where_use");
                        searchfitmentList = new ArrayList<>();

                        for (int k = 0; k < whereUseArray.length(); k++) {
                            JSONObject jsonObject = whereUseArray.getJSONObject(k);

                            WhereUse widget = new WhereUse();

                            widget.a(jsonObject.getString("make"));
                            widget.b(jsonObject.getString("model"));
                            widget.c(jsonObject.getString("year"));

                            searchfitmentList.add(widget);
                        }

                        stockItem.a(searchfitmentList);

                        // Add more images
                        JSONArray imagesArray = article.optJSONArray("more_images");
                        ArrayList<SingleValue> feedImages = new ArrayList<>();

                        for (int k = 0; k < imagesArray.length(); k++) {
                            JSONObject data = imagesArray.getJSONObject(k);
                            SingleValue image = new SingleValue();
                            image.a(data.optString("Large_Image_Url"));
                            feedImages.add(image);
                            Log.d("-------", "-----feedImages in SearchFragment" + feedImages.get(k).toString());

                        }

                        stockItem.b(feedImages);

                        JSONArray jsonArray = article.getJSONArray("where_use");
                        whereuseList = new ArrayList<>();

                        for (int k = 0; k < jsonArray.length(); k++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(k);

                            WhereUse widget = new WhereUse();

                            widget.a(jsonObject.optString("make"));
                            widget.b(jsonObject.optString("model"));
                            widget.c(jsonObject.optString("year"));

                            whereuseList.add(widget);
                            Log.i("---","whereUse in getCart in SearchFragment"+whereuseList.get(k).toString());

                        }
                        stockItem.a(whereuseList);

                        // The stock flag is reassigned for every word, and the split always yields
                        // at least one word, so its value after this loop depends only on this
                        // article.
                        for (String word : searched_string.split(" ")) {

                            if (!stockItem.a().contains(word) &&
                                    !stockItem.a().toLowerCase().contains(word) &&
                                    !stockItem.F().contains(word) &&
                                    !stockItem.F().toLowerCase().contains(word) &&
                                    !stockItem.c().contains(word) &&
                                    !stockItem.c().toLowerCase().contains(word))
                            {
                                isStockFounded = false;

                                Log.v("whereuse", whereUseArray.length() + "length");
                                for (int k = 0; k < whereUseArray.length(); k++) {
                                    JSONObject w = whereUseArray.getJSONObject(k);

                                    if (w.getString("model").contains(word) ||
                                            w.getString("model").toLowerCase().contains(word) ||
                                            w.getString("make").contains(word) ||
                                            w.getString("make").toLowerCase().contains(word) ||
                                            w.getString("year").contains(word) ||
                                            w.getString("year").toLowerCase().contains(word)) {
                                        isStockFounded = true;
                                    }

                                }
                            } else {
                                isStockFounded = true;
                            }

                            if (!isStockFounded)
                                break;

                        }

                        if (isStockFounded) {
                            stockArticleList.add(stockItem);
                        }

                    }
                }
            }
            else
            {
                // An empty articles array only hides the spinner here. The code below then finds
                // the current list empty and shows the no-product message.
                progresslayot.setVisibility(View.GONE);
            }

            Log.d("feedsize", String.valueOf(articleList.size()));
            Log.d("feedsize", String.valueOf(articleCartList.size()));

            // Shows whichever list belongs to the current order type. A non-empty list hides the
            // spinner and the error, makes the list visible, refreshes the adapter and returns. An
            // empty one hides the spinner and refreshes so old rows disappear, then falls through
            // to the message without touching listView's visibility.
            try {
                if (AppConfig.orderType.equals("newOrder")) {
                    if (articleList.size() > 0) {
                        progresslayot.setVisibility(View.GONE);
                        errorlayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        productAdapter.notifyDataSetChanged();
                        return;
                    }
                    progresslayot.setVisibility(View.GONE);
                    productAdapter.notifyDataSetChanged();
                } else if (AppConfig.orderType.equals("returnOrder")) {
                    if (articleCartList.size() > 0) {
                        progresslayot.setVisibility(View.GONE);
                        errorlayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        returnProductAdapter.notifyDataSetChanged();
                        return;
                    }
                    progresslayot.setVisibility(View.GONE);
                    returnProductAdapter.notifyDataSetChanged();
                } else {
                    if (stockArticleList.size() > 0) {
                        progresslayot.setVisibility(View.GONE);
                        errorlayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        stockProductAdapter.notifyDataSetChanged();
                        return;
                    }
                    progresslayot.setVisibility(View.GONE);
                    stockProductAdapter.notifyDataSetChanged();
                }
                // Any exception raised while updating the views in this block is printed and
                // ignored.
                showError("No product Found!!");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs after onCreateView, so the views found there exist. It resets the results list and
     * shows the current cart totals. It then builds all three adapters with their row callbacks
     * and binds the one for AppConfig.orderType.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The minimum-shop text gets AppConfig.greeting only when zeroCount contains "1";
        // otherwise it keeps its layout text.
        if (AppConfig.zeroCount.contains("1")) {
            mintxt.setText(AppConfig.greeting);
        }
        progresslayot.setVisibility(View.GONE);
        errorlayout.setVisibility(View.GONE);

        // A fresh list is made just before productAdapter is created around it; parseArticles
        // later only clears and refills this object.
        articleList = new ArrayList<>();
        // The AppUtils.items totals are shown on entry, whatever the order type, and this call
        // also sets the review buttons for the mode. The return and stock callbacks switch to
        // their own totals once a row changes.
        updateCartTotals();
        // The plus and minus callbacks of the new-order rows run the same rebuild. Each drops this
        // article's entry for the current store from AppUtils.items and, when the row's t() is
        // above 0, adds a freshly built OrderDetails. It then refreshes the rows, recomputes the
        // totals and saves the cart.
        productAdapter = new MultiProductAdapter(getActivity(), articleList, new MultiProductAdapter.AddListener() {
            @Override
            public void onCountChanged(Integer count, String artNumberAndSplit) {
                // The first argument is used as the row position in productAdapter, whatever its
                // name says.
                int position = count;
                Invoice data = (productAdapter.getItem(position));

                // Entries are compared by b and by G against the current store, so the same
                // article in another store's cart is left alone.
                for (int j = 0; j < AppUtils.items.size(); j++) {
                    OrderDetails prevData = AppUtils.items.get(j);

                    if (data.b().equals(prevData.b()) && AppConfig.storeNo.equals(prevData.G())) {
                        AppUtils.items.remove(j);
                    }
                }

                // When t() is 0, nothing is added back, and that is how a row leaves the cart.
                if (data.t() > 0) {
                    OrderDetails cartItem = new OrderDetails();

                    cartItem.b(data.b());
                    cartItem.a(data.a());
                    cartItem.h(data.h());
                    cartItem.G(data.C());
                    cartItem.H(data.D());
                    cartItem.J(data.F());
                    cartItem.I(data.E());
                    cartItem.c(data.c());
                    cartItem.K(data.G());
                    cartItem.b(data.q());
                    cartItem.a(data.d());
                    cartItem.n(data.m());
                    cartItem.C(data.y());
                    cartItem.F(data.B());
                    cartItem.D(data.z());

                    // When the row's l() contains "Y", the first PriceSlab whose two bounds, read
                    // through b and a and parsed as ints, enclose t() inclusively supplies e(),
                    // which is written to the row through m. Example: bounds 10 and 49 select the
                    // slab for a t() of 20 but skip it for 50. If no slab encloses t(), the row's
                    // value is left unchanged.
                    if (data.l().contains("Y")) {
                        for (int j = 0; j < data.r().size(); j++) {
                            PriceSlab p = (PriceSlab) data.r().get(j);
                            if (data.t() >= Integer.parseInt(p.b()) && data.t() <= Integer.parseInt(p.a())) {
                                data.m(p.e());
                                Log.v("Eligible slab", p.e());
                                break;
                            }
                        }
                    }
                    cartItem.m(data.l());
                    cartItem.c(data.r());
                    cartItem.q(data.n());
                    cartItem.u(data.u());
                    cartItem.v(data.v());
                    cartItem.w(data.w());
                    cartItem.d(data.t());
                    cartItem.E(data.A());
                    cartItem.r(data.o());
                    cartItem.B(data.x());
                    cartItem.t(data.s());
                    cartItem.d(data.e());
                    cartItem.l(data.k());
                    cartItem.A(AppConfig.storeNo);
                    cartItem.z(AppConfig.storeName);
                    cartItem.f(data.g());
                    cartItem.e(data.f());
                    cartItem.s(data.p());

                    double price;

                    // The line price is z() times one of two parsed strings, chosen by whether A()
                    // parses to 0. Example: a z() of 3 and a chosen string of "12.50" give 37.5,
                    // which is stored through a(Double).
                    if (Integer.parseInt(cartItem.A()) == 0) {
                        price = cartItem.z() * Double.parseDouble(cartItem.t());
                    } else {
                        price = cartItem.z() * Double.parseDouble(cartItem.C());
                    }

                    cartItem.a(Double.valueOf(price));

                    // Copies AppConfig.minOrderAmount, minOrderAmountWithoutCharge and
                    // deliveryCharge as they stand at the moment of the change.
                    cartItem.p(AppConfig.minOrderAmount);
                    cartItem.k(AppConfig.minOrderAmountWithoutCharge);
                    cartItem.g(AppConfig.deliveryCharge);
                    cartItem.B(data.x());
                    cartItem.t(data.s());
                    cartItem.E(data.A());
                    cartItem.r(data.o());

                    // The rebuilt entry is appended, so an edited article moves to the end of
                    // AppUtils.items.
                    AppUtils.items.add(cartItem);
                }

                // Refreshes the rows and recounts the totals, then persists through Save_Cart so
                // the change survives leaving the screen.
                productAdapter.notifyDataSetChanged();
                updateCartTotals();
                ((MainActivity) getActivity()).Save_Cart(rootView);
            }


        }, new MultiProductAdapter.RemoveListener() {
            // Same rebuild as the plus callback above. Both build the entry from the row exactly
            // as it is when the callback fires.
            @Override
            public void onCountChanged(Integer count, String artNumberAndSplit) {
                int position = count;
                Invoice data = (productAdapter.getItem(position));

                for (int j = 0; j < AppUtils.items.size(); j++) {
                    OrderDetails prevData = AppUtils.items.get(j);

                    if (data.b().equals(prevData.b()) && AppConfig.storeNo.equals(prevData.G())) {
                        AppUtils.items.remove(j);
                    }
                }

                if (data.t() > 0) {
                    OrderDetails cartItem = new OrderDetails();

                    cartItem.b(data.b());
                    cartItem.a(data.a());
                    cartItem.h(data.h());
                    cartItem.G(data.C());
                    cartItem.H(data.D());
                    cartItem.J(data.F());
                    cartItem.I(data.E());
                    cartItem.c(data.c());
                    cartItem.K(data.G());
                    cartItem.b(data.q());
                    cartItem.a(data.d());
                    cartItem.n(data.m());
                    cartItem.C(data.y());
                    cartItem.F(data.B());
                    cartItem.D(data.z());

                    if (data.l().contains("Y")) {
                        for (int j = 0; j < data.r().size(); j++) {
                            PriceSlab p = (PriceSlab) data.r().get(j);
                            if (data.t() >= Integer.parseInt(p.b()) && data.t() <= Integer.parseInt(p.a())) {
                                data.m(p.e());
                                Log.v("Eligible slab", p.e());
                                break;
                            }
                        }
                    }
                    cartItem.m(data.l());
                    cartItem.c(data.r());
                    cartItem.q(data.n());
                    cartItem.u(data.u());
                    cartItem.v(data.v());
                    cartItem.w(data.w());
                    cartItem.d(data.t());
                    cartItem.E(data.A());
                    cartItem.r(data.o());
                    cartItem.B(data.x());
                    cartItem.t(data.s());
                    cartItem.d(data.e());
                    cartItem.l(data.k());
                    cartItem.A(AppConfig.storeNo);
                    cartItem.z(AppConfig.storeName);
                    cartItem.f(data.g());
                    cartItem.e(data.f());
                    cartItem.s(data.p());

                    double price;

                    if (Integer.parseInt(cartItem.A()) == 0) {
                        price = cartItem.z() * Double.parseDouble(cartItem.t());
                    } else {
                        price = cartItem.z() * Double.parseDouble(cartItem.C());
                    }

                    cartItem.a(Double.valueOf(price));

                    cartItem.p(AppConfig.minOrderAmount);
                    cartItem.k(AppConfig.minOrderAmountWithoutCharge);
                    cartItem.g(AppConfig.deliveryCharge);
                    cartItem.B(data.x());
                    cartItem.t(data.s());
                    cartItem.E(data.A());
                    cartItem.r(data.o());

                    AppUtils.items.add(cartItem);
                }

                productAdapter.notifyDataSetChanged();
                updateCartTotals();
                ((MainActivity) getActivity()).Save_Cart(rootView);
            }


        });
        // Both return-row callbacks rebuild the article's ReturnCartItem in AppUtils.brands when
        // y() is above 0 and then refresh the return totals. Unlike the new-order callbacks, they
        // do not call Save_Cart.
        returnProductAdapter = new ProductAdapter(getActivity(), articleCartList, new ProductAdapter.QuantityListener() {

            @Override
            public void onQuantityChanged(Integer position, String artNumber) {
                // As with the new-order rows, the first argument is the row position in
                // returnProductAdapter.
                int itemPosition = position;
                ProductItem data = returnProductAdapter.getItem(itemPosition);

                for (int i = 0; i < AppUtils.brands.size(); i++) {
                    ReturnCartItem itemData = AppUtils.brands.get(i);

                    if (data.b().equals(itemData.b()) && AppConfig.storeNo == itemData.v()) {
                        AppUtils.brands.remove(i);
                    }
                }

                // When y() is 0, the article is only dropped from the return cart.
                if (data.y() > 0) {
                    ReturnCartItem obj = new ReturnCartItem();

                    obj.b(data.b());
                    obj.a(data.a());
                    obj.h(data.m());
                    obj.C(data.I());
                    obj.D(data.J());
                    obj.F(data.L());
                    obj.E(data.K());
                    obj.c(data.h());
                    obj.G(data.M());
                    obj.g(data.v());
                    obj.f(data.i());
                    obj.i(data.o());
                    obj.m(data.r());
                    obj.y(data.E());
                    obj.B(data.H());
                    obj.z(data.F());
                    obj.s(data.A());
                    obj.t(data.B());
                    obj.u(data.C());
                    obj.d(data.f());
                    obj.c(data.e());
                    obj.b(data.d());
                    obj.e(data.g());
                    obj.a(data.c());
                    obj.a(data.z());

                    // For "Y" rows the price comes from three tiers of PriceSlab bounds, read
                    // through b and a. Example with slabs 1-9 at "10.00", 10-49 at "9.00" and
                    // 50-99 at "8.00": a y() of 1 gets "10.00", 20 gets "9.00", and 99 or 150 gets
                    // "8.00". The chosen price is written to the row through l.
                    if (data.q().contains("Y")) {
                        String basePrice = "0.0";
                        // 99999 is the start value for the lowest b bound, and 0 below is the
                        // start value for the highest a bound. With no slabs both stay as they
                        // are, so any y() up to 99999 gets basePrice "0.0".
                        int minQty = 99999;

                        for (int k = 0; k < data.w().size(); k++) {
                            PriceSlab slab = (PriceSlab) data.w().get(k);
                            if (Integer.parseInt(slab.b()) < minQty) {
                                minQty = Integer.parseInt(slab.b());
                                basePrice = slab.e();
                            }
                        }

                        String maxPrice = "0.0";
                        int maxQty = 0;

                        for (int k = 0; k < data.w().size(); k++) {
                            PriceSlab slab = (PriceSlab) data.w().get(k);
                            if (Integer.parseInt(slab.a()) > maxQty) {
                                maxQty = Integer.parseInt(slab.a());
                                maxPrice = slab.e();
                            }
                        }


                        // A y() at or below the lowest bound takes the base price, and one at or
                        // above the highest bound takes the top price; only values between them
                        // search the slabs.
                        if (data.y() <= minQty) {
                            data.l(basePrice);
                        } else if (data.y() < maxQty) {
                            // A y() that falls between slabs keeps the row's previous price.
                            // Example: with slabs 1-9 and 20-49, a y() of 15 is below 49 but
                            // inside no slab, so nothing is written.
                            for (int k = 0; k < data.w().size(); k++) {
                                PriceSlab slab = (PriceSlab) data.w().get(k);
                                if (data.y() >= Integer.parseInt(slab.b()) && data.y() <= Integer.parseInt(slab.a())) {
                                    data.l(slab.e());
                                    Log.v("slab", slab.e());
                                    break;
                                }
                            }
                        } else {
                            data.l(maxPrice);
                        }
                    } else {
                        obj.o(data.s());
                    }

                    obj.l(data.q());
                    obj.h(data.w());
                    obj.o(data.s());
                    obj.a(data.y());
                    obj.A(data.G());
                    obj.p(data.t());
                    obj.x(data.D());
                    obj.r(data.x());
                    obj.d(data.j());
                    obj.k(data.p());
                    obj.w(AppConfig.storeNo);
                    obj.v(AppConfig.storeName);
                    obj.f(data.l());
                    obj.e(data.k());
                    obj.q(data.u());

                    double price;

                    // The price is q() times m() or u(), depending on whether s() parses to 0.
                    if (Integer.parseInt(obj.s()) == 0) {
                        price = obj.q() * Double.parseDouble(obj.m());
                    } else {
                        price = obj.q() * Double.parseDouble(obj.u());
                    }
                    obj.a(Double.valueOf(price));

                    obj.n(AppConfig.minOrderAmount);
                    obj.j(AppConfig.minOrderAmountWithoutCharge);
                    obj.g(AppConfig.deliveryCharge);
                    obj.x(data.D());
                    obj.r(data.x());
                    obj.A(data.G());
                    obj.p(data.t());

                    // Appended at the end, so an edited article moves to the end of
                    // AppUtils.brands.
                    AppUtils.brands.add(obj);

                }

                returnProductAdapter.notifyDataSetChanged();
                updateReturnCartTotals();
            }

        }, new ProductAdapter.CartListener() {

            // Runs the same rebuild as the quantity callback above, but without repeating the last
            // field copies after the price.
            @Override
            public void onCartChanged(Integer position, String artNumber) {
                int itemPosition = position;
                ProductItem item = returnProductAdapter.getItem(itemPosition);


                for (int i = 0; i < AppUtils.brands.size(); i++) {
                    ReturnCartItem v = AppUtils.brands.get(i);

                    if (item.b().equals(v.b()) && AppConfig.storeNo == v.v()) {
                        AppUtils.brands.remove(i);
                    }
                }
                if (item.y() > 0) {
                    ReturnCartItem obj = new ReturnCartItem();

                    obj.b(item.b());
                    obj.a(item.a());
                    obj.h(item.m());
                    obj.C(item.I());
                    obj.D(item.J());
                    obj.F(item.L());
                    obj.E(item.K());
                    obj.c(item.h());
                    obj.G(item.M());
                    obj.g(item.v());
                    obj.f(item.i());
                    obj.i(item.o());
                    obj.m(item.r());
                    obj.y(item.E());
                    obj.B(item.H());
                    obj.z(item.F());
                    obj.s(item.A());
                    obj.t(item.B());
                    obj.u(item.C());
                    obj.d(item.f());
                    obj.c(item.e());
                    obj.b(item.d());
                    obj.e(item.g());
                    obj.a(item.c());
                    obj.a(item.z());

                    if (item.q().contains("Y")) {
                        String basePrice = "0.0";
                        int minQty = 99999;

                        for (int k = 0; k < item.w().size(); k++) {
                            PriceSlab slab = (PriceSlab) item.w().get(k);
                            if (Integer.parseInt(slab.b()) < minQty) {
                                minQty = Integer.parseInt(slab.b());
                                basePrice = slab.e();
                            }
                        }

                        String maxPrice = "0.0";
                        int maxQty = 0;

                        for (int k = 0; k < item.w().size(); k++) {
                            PriceSlab slab = (PriceSlab) item.w().get(k);
                            if (Integer.parseInt(slab.a()) > maxQty) {
                                maxQty = Integer.parseInt(slab.a());
                                maxPrice = slab.e();
                            }
                        }


                        if (item.y() <= minQty) {
                            item.l(basePrice);
                        } else if (item.y() < maxQty) {
                            for (int k = 0; k < item.w().size(); k++) {
                                PriceSlab slab = (PriceSlab) item.w().get(k);
                                if (item.y() >= Integer.parseInt(slab.b()) && item.y() <= Integer.parseInt(slab.a())) {
                                    item.l(slab.e());
                                    Log.v("slab", slab.e());
                                    break;
                                }
                            }
                        } else {
                            item.l(maxPrice);
                        }
                    } else {
                        obj.o(item.s());
                    }

                    obj.l(item.q());
                    obj.h(item.w());
                    obj.o(item.s());
                    obj.a(item.y());
                    obj.A(item.G());
                    obj.p(item.t());
                    obj.x(item.D());
                    obj.r(item.x());
                    obj.d(item.j());
                    obj.k(item.p());
                    obj.w(AppConfig.storeNo);
                    obj.v(AppConfig.storeName);
                    obj.f(item.l());
                    obj.e(item.k());
                    obj.q(item.u());

                    double price;

                    if (Integer.parseInt(obj.s()) == 0) {
                        price = obj.q() * Double.parseDouble(obj.m());
                    } else {
                        price = obj.q() * Double.parseDouble(obj.u());
                    }

                    obj.a(Double.valueOf(price));
                    obj.n(AppConfig.minOrderAmount);
                    obj.j(AppConfig.minOrderAmountWithoutCharge);
                    obj.g(AppConfig.deliveryCharge);

                    AppUtils.brands.add(obj);
                }

                returnProductAdapter.notifyDataSetChanged();
                updateReturnCartTotals();

            }

        });
        // Both stock-row callbacks rebuild the article's StockCartItem in AppUtils.categories,
        // keyed by b and the store via s(), then refresh the stock totals. They do not call
        // Save_Cart either.
        stockProductAdapter = new StockUpdateProductAdapter(getActivity(), stockArticleList, new StockUpdateProductAdapter.OnQuantityChangeListener() {
            @Override
            public void onItemChanged(Integer position, String quantity) {
                int itemPosition = position;
                OrderRecord item = stockProductAdapter.getItem(itemPosition);

                for (int i = 0; i < AppUtils.categories.size(); i++) {
                    StockCartItem cartItem = AppUtils.categories.get(i);
                    if (item.b().equals(cartItem.b()) && AppConfig.storeNo.equals(cartItem.s())) {
                        AppUtils.categories.remove(i);
                    }
                }

                // An entry is added only while x() is true. Unlike the order and return carts, a
                // t() of 0 still produces an entry, so a zero count can be recorded.
                if ((item.t() >= 0) && (item.x())) {
                    StockCartItem obj = new StockCartItem();

                    obj.b(item.b());
                    obj.b(item.x());
                    obj.a(item.m());
                    obj.a(item.a());
                    obj.B(item.D());
                    obj.C(item.E());
                    obj.E(item.G());
                    obj.D(item.F());
                    obj.c(item.c());
                    obj.F(item.H());
                    obj.b(item.q());
                    obj.a(item.d());
                    obj.h(item.i());
                    obj.l(item.l());
                    obj.x(item.z());
                    obj.A(item.C());
                    obj.y(item.A());
                    obj.r(item.u());
                    obj.s(item.v());
                    obj.t(item.w());
                    obj.f(item.g());
                    obj.e(item.f());
                    obj.p(item.p());

                    // Same three-tier slab choice as for the return rows, applied to t() and the
                    // slab list from r(), and written through l.
                    if (item.k().contains("Y")) {
                        String basePrice = "0.0";
                        int minQty = 99999;

                        for (int k = 0; k < item.r().size(); k++) {
                            PriceSlab slab = (PriceSlab) item.r().get(k);

                            if (Integer.parseInt(slab.b()) < minQty) {
                                minQty = Integer.parseInt(slab.b());
                                basePrice = slab.e();
                            }
                        }
                        String maxPrice = "0.0";
                        int maxQty = 0;

                        for (int k = 0; k < item.r().size(); k++) {
                            PriceSlab slab = (PriceSlab) item.r().get(k);
                            if (Integer.parseInt(slab.a()) > maxQty) {
                                maxQty = Integer.parseInt(slab.a());
                                maxPrice = slab.e();
                            }
                        }

                        if (item.t() <= minQty) {
                            item.l(basePrice);
                        } else if (item.t() < maxQty) {
                            for (int k = 0; k < item.r().size(); k++) {
                                PriceSlab slab = (PriceSlab) item.r().get(k);
                                if (item.t() >= Integer.parseInt(slab.b()) && item.t() <= Integer.parseInt(slab.a())) {
                                    item.l(slab.e());
                                    Log.v("slab", slab.e());
                                    break;
                                }
                            }
                        } else {
                            item.l(maxPrice);
                        }
                    } else {
                        obj.n(item.n());
                    }

                    obj.k(item.k());
                    obj.c(item.r());
                    obj.n(item.n());
                    obj.a(item.t());
                    obj.z(item.B());
                    obj.o(item.o());
                    obj.w(item.y());
                    obj.q(item.s());
                    obj.d(item.e());
                    obj.j(item.j());

                    // Each entry is tagged with the current store number and name at the time of
                    // the change.
                    obj.v(AppConfig.storeNo);
                    obj.u(AppConfig.storeName);

                    double price;

                    // The price is n() times j() or q(), depending on whether o() parses to 0.
                    if (Integer.parseInt(obj.o()) == 0) {
                        price = obj.n() * Double.parseDouble(obj.j());
                    } else {
                        price = obj.n() * Double.parseDouble(obj.q());
                    }

                    obj.a(Double.valueOf(price));

                    obj.m(AppConfig.minOrderAmount);
                    obj.i(AppConfig.minOrderAmountWithoutCharge);
                    obj.g(AppConfig.deliveryCharge);
                    obj.w(item.y());
                    obj.q(item.s());
                    obj.z(item.B());
                    obj.o(item.o());

                    // Appended at the end, so an edited article moves to the end of
                    // AppUtils.categories.
                    AppUtils.categories.add(obj);

                }

                stockProductAdapter.notifyDataSetChanged();
                updateStockCartTotals();
                Log.d("YTagY", "epage.stockUpdateCartList in Product's PlusClickListener in SF: "+AppUtils.categories.size()+"ELEMENTS & List: "+AppUtils.categories.toString());
            }
        }, new StockUpdateProductAdapter.OnQuantityMinusListener() {

            // Same as the plus callback, except that the last four field copies after the price
            // are not repeated.
            @Override
            public void onItemChanged(Integer position, String quantity) {
                int itemPosition = position;
                OrderRecord item = stockProductAdapter.getItem(itemPosition);

                for (int i = 0; i < AppUtils.categories.size(); i++) {
                    StockCartItem cartItem = AppUtils.categories.get(i);
                    if (item.b().equals(cartItem.b()) && AppConfig.storeNo.equals(cartItem.s())) {
                        AppUtils.categories.remove(i);
                    }
                }

                if ((item.t() >= 0) && (item.x())) {
                    StockCartItem obj = new StockCartItem();

                    obj.b(item.b());
                    obj.b(item.x());
                    obj.a(item.m());
                    obj.a(item.a());
                    obj.B(item.D());
                    obj.C(item.E());
                    obj.E(item.G());
                    obj.D(item.F());
                    obj.c(item.c());
                    obj.F(item.H());
                    obj.b(item.q());
                    obj.a(item.d());
                    obj.h(item.i());
                    obj.l(item.l());
                    obj.x(item.z());
                    obj.A(item.C());
                    obj.y(item.A());
                    obj.r(item.u());
                    obj.s(item.v());
                    obj.t(item.w());
                    obj.f(item.g());
                    obj.e(item.f());
                    obj.p(item.p());

                    if (item.k().contains("Y")) {
                        String basePrice = "0.0";
                        int minQty = 99999;

                        for (int k = 0; k < item.r().size(); k++) {
                            PriceSlab slab = (PriceSlab) item.r().get(k);

                            if (Integer.parseInt(slab.b()) < minQty) {
                                minQty = Integer.parseInt(slab.b());
                                basePrice = slab.e();
                            }
                        }
                        String maxPrice = "0.0";
                        int maxQty = 0;

                        for (int k = 0; k < item.r().size(); k++) {
                            PriceSlab slab = (PriceSlab) item.r().get(k);
                            if (Integer.parseInt(slab.a()) > maxQty) {
                                maxQty = Integer.parseInt(slab.a());
                                maxPrice = slab.e();
                            }
                        }

                        if (item.t() <= minQty) {
                            item.l(basePrice);
                        } else if (item.t() < maxQty) {
                            for (int k = 0; k < item.r().size(); k++) {
                                PriceSlab slab = (PriceSlab) item.r().get(k);
                                if (item.t() >= Integer.parseInt(slab.b()) && item.t() <= Integer.parseInt(slab.a())) {
                                    item.l(slab.e());
                                    Log.v("slab", slab.e());
                                    break;
                                }
                            }
                        } else {
                            item.l(maxPrice);
                        }
                    } else {
                        obj.n(item.n());
                    }

                    obj.k(item.k());
                    obj.c(item.r());
                    obj.n(item.n());
                    obj.a(item.t());
                    obj.z(item.B());
                    obj.o(item.o());
                    obj.w(item.y());
                    obj.q(item.s());
                    obj.d(item.e());
                    obj.j(item.j());

                    obj.v(AppConfig.storeNo);
                    obj.u(AppConfig.storeName);

                    double price;

                    if (Integer.parseInt(obj.o()) == 0) {
                        price = obj.n() * Double.parseDouble(obj.j());
                    } else {
                        price = obj.n() * Double.parseDouble(obj.q());
                    }

                    obj.a(Double.valueOf(price));

                    obj.m(AppConfig.minOrderAmount);
                    obj.i(AppConfig.minOrderAmountWithoutCharge);
                    obj.g(AppConfig.deliveryCharge);

                    AppUtils.categories.add(obj);

                }

                stockProductAdapter.notifyDataSetChanged();
                updateStockCartTotals();
                Log.d("YTagY", "epage.stockUpdateCartList in Product's MinusClickListener in SF: "+AppUtils.categories.size()+"ELEMENTS & List: "+AppUtils.categories.toString());

            }

        });



        // Binds only the adapter whose order type string matches exactly. Any other value leaves
        // listView without an adapter, although parseArticles would still fill stockArticleList
        // for it.
        if((AppConfig.orderType.equals("newOrder"))) {

            listView.setAdapter(productAdapter);
            productAdapter.notifyDataSetChanged();
            Log.d("YTag", "orderType for MultiProductAdapter in SearchFragment:" + AppConfig.orderType);
        }

        if((AppConfig.orderType.equals("returnOrder"))) {
            listView.setAdapter(returnProductAdapter);
            returnProductAdapter.notifyDataSetChanged();
            Log.d("YTag", "orderType for MultiReturnProductAdapter in SearchFragment:" + AppConfig.orderType);
        }

        if((AppConfig.orderType.equals("stockUpdate"))) {
            listView.setAdapter(stockProductAdapter);
            stockProductAdapter.notifyDataSetChanged();
            Log.d("YTag", "orderType for MultiStockUpdateProductAdapter in SearchFragment:" + AppConfig.orderType);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns z() of the first AppUtils.items entry for this article in the current store, or 0
     * when that store's cart lacks the article.
     */
    public Integer getCartQuantity(String artNo) {
        Integer quantity = 0;
        for (int i = 0; i < AppUtils.items.size(); i++) {
            if (AppUtils.items.get(i).b().equals(artNo) && AppUtils.items.get(i).G().equals(AppConfig.storeNo)) {
                quantity = AppUtils.items.get(i).z();
                break;
            }
        }

        return quantity;
    }
    /**
     * Same lookup over AppUtils.brands, with the store matched through v() and the quantity read
     * through q().
     */
    public Integer getReturnQuantity(String artNo) {
        Integer quantity = 0;
        for (int i = 0; i <  AppUtils.brands.size(); i++) {
            if ( AppUtils.brands.get(i).b().equals(artNo) &&  AppUtils.brands.get(i).v().equals(AppConfig.storeNo)) {
                quantity =  AppUtils.brands.get(i).q();
                break;
            }
        }

        return quantity;
    }

    /**
     * Same lookup over AppUtils.categories, with the store matched through s() and the quantity
     * read through n().
     */
    public Integer getStockQuantity(String artNo) {
        Integer quantity = 0;
        for (int i = 0; i <  AppUtils.categories.size(); i++) {
            if ( AppUtils.categories.get(i).b().equals(artNo) &&  AppUtils.categories.get(i).s().equals(AppConfig.storeNo)) {
                quantity =  AppUtils.categories.get(i).n();
                break;
            }
        }
        return quantity;
    }
    /**
     * Returns r() of the first matching stock entry, or false when there is none.
     */
    public Boolean getStockCartFlag(String artNo) {
        Boolean c = false;
        for (int i = 0; i <  AppUtils.categories.size(); i++) {
            if ( AppUtils.categories.get(i).b().equals(artNo) &&  AppUtils.categories.get(i).s().equals(AppConfig.storeNo)) {
                c =  AppUtils.categories.get(i).r();
                break;
            }
        }
        return c;
    }

    /**
     * Also looks in AppUtils.categories, returning i() of the first match, so the flag is false
     * whenever the article has no stock entry for this store.
     */
    public Boolean getFavouriteFlag(String artNo) {
        Boolean c = false;
        for (int i = 0; i <  AppUtils.categories.size(); i++) {
            if ( AppUtils.categories.get(i).b().equals(artNo) &&  AppUtils.categories.get(i).s().equals(AppConfig.storeNo)) {
                c =  AppUtils.categories.get(i).i();
                break;
            }
        }
        return c;
    }

    /**
     * Totals AppUtils.items for the current store into the total and count texts, then sets the
     * cart bar, the overlay and the two review buttons according to the order type.
     */
    public void updateCartTotals() {
        Double total = 0d;
        // US symbols make '.' the decimal separator, so Double.parseDouble can read the rounded
        // string back whatever the device locale.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        int count = 0;
        for (int i = 0; i < AppUtils.items.size(); i++) {


            if (AppUtils.items.get(i).G().equals(AppConfig.storeNo)) {
                // The running total is rounded to two decimals after each addition. Example: 0 +
                // 12.346 formats to "12.35", and adding 7.5 then gives "19.85". Only entries whose
                // G equals the current store add to the total and the count.
                total = Double.parseDouble(df.format(total + AppUtils.items.get(i).I()));
                count++;
            }
        }

        Double tp = total;
        // The display format uses the device locale, so its separator may differ from the US one
        // above. "#.00" prints no leading zero, so 0 shows as ".00" and 0.5 as ".50" after the
        // currency string.
        DecimalFormat df1 = new DecimalFormat("#.00");
        totaltxt.setText(getActivity().getString(R.string.Rs) + df1.format(tp));

        Log.d("CartSize", String.valueOf( AppUtils.items.size()));

        count_txt.setText(String.valueOf(count));
        // Slides the count down from one view height above into place over 500 ms; fillAfter keeps
        // it at the end position.
        TranslateAnimation getanimation = new TranslateAnimation(0, 0, -count_txt.getHeight(), 0);
        getanimation.setDuration(500);
        getanimation.setFillAfter(true);
        count_txt.startAnimation(getanimation);
        count_txt.setVisibility(View.VISIBLE);


        // The cart bar replaces the overlay only in "newOrder" mode and only when AppUtils.items
        // is non-empty. The size check counts entries from all stores, not the per-store count
        // above.
        if (( AppUtils.items.size() >0)&&( AppConfig.orderType.equals("newOrder"))) {
            overlaycartlayout.setVisibility(View.GONE);
            cartlayout.setVisibility(View.VISIBLE);
            reviewReturn_btn.setVisibility(View.GONE);
        } else {
            overlaycartlayout.setVisibility(View.VISIBLE);
            cartlayout.setVisibility(View.GONE);

            if((AppConfig.orderType.equals("returnOrder"))){
                reviewReturn_btn.setVisibility(View.VISIBLE);
            }
            else if((AppConfig.orderType.equals("stockUpdate"))){
                reviewReturn_btn.setVisibility(View.GONE);
                reviewStock_btn.setVisibility(View.VISIBLE);
                // Returning here is the only path that leaves reviewStock_btn visible; every other
                // path reaches the last line and hides it.
                return;
            }
            else
                reviewReturn_btn.setVisibility(View.GONE);
        }
        reviewStock_btn.setVisibility(View.GONE);
    }

    /**
     * Stock counterpart of updateCartTotals, with the same rounding, display and button logic,
     * summing u() over AppUtils.categories entries whose s() is the current store.
     */
    public void updateStockCartTotals(){
        Double total = 0d;
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        int count = 0;
        for (int i = 0; i <  AppUtils.categories.size(); i++) {
            if (AppUtils.categories.get(i).s().equals(AppConfig.storeNo)) {
                total = Double.parseDouble(df.format(total +  AppUtils.categories.get(i).u()));
                count++;
            }
        }

        Double tp = total;
        DecimalFormat df1 = new DecimalFormat("#.00");
        totaltxt.setText(getActivity().getString(R.string.Rs) + df1.format(tp));
        Log.d("YTagY", "Stock Update CartSize: "+ AppUtils.categories.size());

        count_txt.setText(String.valueOf(count));
        TranslateAnimation getanimation = new TranslateAnimation(0, 0, -count_txt.getHeight(), 0);
        getanimation.setDuration(500);
        getanimation.setFillAfter(true);
        count_txt.startAnimation(getanimation);
        count_txt.setVisibility(View.VISIBLE);


        // This tests for "newOrder", so in "stockUpdate" mode the cart bar stays hidden and the
        // overlay with the review-stock button is shown.
        if (( AppUtils.categories.size() >0)&&( AppConfig.orderType.equals("newOrder"))) {
            overlaycartlayout.setVisibility(View.GONE);
            cartlayout.setVisibility(View.VISIBLE);
            reviewReturn_btn.setVisibility(View.GONE);
        } else {
            overlaycartlayout.setVisibility(View.VISIBLE);
            cartlayout.setVisibility(View.GONE);

            if((AppConfig.orderType.equals("returnOrder"))){
                reviewReturn_btn.setVisibility(View.VISIBLE);
            }
            else if((AppConfig.orderType.equals("stockUpdate"))){
                reviewReturn_btn.setVisibility(View.GONE);
                reviewStock_btn.setVisibility(View.VISIBLE);
                return;
            }
            else
                reviewReturn_btn.setVisibility(View.GONE);
        }
        reviewStock_btn.setVisibility(View.GONE);
    }

    /**
     * Return counterpart of updateCartTotals, summing x() over AppUtils.brands entries whose v()
     * is the current store.
     */
    public void updateReturnCartTotals() {
        Double total = 0d;
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        int count = 0;
        for (int i = 0; i < AppUtils.brands.size(); i++) {
            if (AppUtils.brands.get(i).v().equals(AppConfig.storeNo)) {
                total = Double.parseDouble(df.format(total + AppUtils.brands.get(i).x()));
                count++;
            }
        }

        Double tp = total;
        DecimalFormat df1 = new DecimalFormat("#.00");
        totaltxt.setText(getActivity().getString(R.string.Rs) + df1.format(tp));
        Log.d("Return CartSize", String.valueOf( AppUtils.brands.size()));

        count_txt.setText(String.valueOf(count));
        TranslateAnimation getanimation = new TranslateAnimation(0, 0, -count_txt.getHeight(), 0);
        getanimation.setDuration(500);
        getanimation.setFillAfter(true);
        count_txt.startAnimation(getanimation);
        count_txt.setVisibility(View.VISIBLE);


        if (( AppUtils.brands.size() >0)&&( AppConfig.orderType.equals("newOrder"))) {
            overlaycartlayout.setVisibility(View.GONE);
            cartlayout.setVisibility(View.VISIBLE);
            reviewReturn_btn.setVisibility(View.GONE);
        } else {
            overlaycartlayout.setVisibility(View.VISIBLE);
            cartlayout.setVisibility(View.GONE);

            if((AppConfig.orderType.equals("returnOrder"))) {
                reviewReturn_btn.setVisibility(View.VISIBLE);
            }
            else if((AppConfig.orderType.equals("stockUpdate"))){
                reviewReturn_btn.setVisibility(View.GONE);
                reviewStock_btn.setVisibility(View.VISIBLE);
                return;
            }
            else
                reviewReturn_btn.setVisibility(View.GONE);

        }
        reviewStock_btn.setVisibility(View.GONE);
    }

    // "1" when the article of the current store is in the results list, else "0"
    public String getResultsFlag(String s_i) {
        String k = "0";
        for (int i = 0; i < AppUtils.results.size(); i++) {
            if (AppUtils.results.get(i).b().equals(s_i) && AppUtils.results.get(i).G().equals(AppConfig.storeNo)) {
                k = "1";
                break;
            }
        }
        return k;
    }

    /**
     * Shows the message in the error layout. Callers hide the spinner themselves, and the message
     * stays until a new search hides the layout.
     */
    public void showError(String msg){
        errorlayout.setVisibility(View.VISIBLE);
        errormsg_txt.setVisibility(View.VISIBLE);
        errormsg_txt.setFocusable(true);
        errormsg_txt.setText(msg);

    }

    /**
     * Sends one product search. param must already be the full query string; it is appended
     * directly after the domain_name and Search_Product resources. The response reaches
     * parseArticles, either at once from the cache or later from the network.
     */
    public void search_products(String param) {
        Log.d("search product", getString(R.string.domain_name) + getString(R.string.Search_Product) + param);

        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        String url = getString(R.string.domain_name) + getString(R.string.Search_Product)+param;
        Log.d("---------", "search_article_in_store URL: " + url);

        // A cache entry for the exact same URL is parsed at once on the calling thread, with no
        // network call and no check of its age. This request turns caching off, so only an entry
        // stored elsewhere under the same URL can hit.
        Cache.Entry entry = cache.get(url);
        if (entry != null) {
            try {
                Log.v("Using cached url", url);
                progresslayot.setVisibility(View.GONE);
                errorlayout.setVisibility(View.GONE);
                // The cached bytes are decoded as UTF-8 before being parsed as a JSON object.
                String data = new String(entry.data, StandardCharsets.UTF_8);
                JSONObject jsonObject = new JSONObject(data);
                parseArticles(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {


            final Request<JSONObject> apiRequest =  new JsonObjectRequest(Request.Method.GET, url,null,
                    new Response.Listener<JSONObject>() {


                        @Override
                        public void onResponse(JSONObject response) {
                            // A null response is ignored, which leaves the spinner as it was.
                            if (response != null) {
                                parseArticles(response);
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error){
                    // Hides the spinner and the error layout, then maps the error type to a
                    // message. AuthFailureError returns without one, ParseError and TimeoutError
                    // reuse the server error text, and any unmatched type shows nothing.
                    // Exceptions are swallowed, including the one getString throws once the
                    // fragment has lost its context.
                    try {
                        progresslayot.setVisibility(View.GONE);
                        errorlayout.setVisibility(View.GONE);

                        VolleyLog.d("TAG", "Error: " + error.getMessage());
                        if (error instanceof NetworkError) {
                            showError(SearchFragment.this.getString(R.string.NetworkError));
                        } else if (error instanceof ServerError) {
                            showError(SearchFragment.this.getString(R.string.ServerError));
                        } else if (error instanceof AuthFailureError) {
                            return;
                        } else if (error instanceof ParseError) {
                            showError(SearchFragment.this.getString(R.string.ServerError));
                        } else if (error instanceof NoConnectionError) {
                            showError(SearchFragment.this.getString(R.string.NoConnectionError));
                        } else if (error instanceof TimeoutError) {
                            showError(SearchFragment.this.getString(R.string.ServerError));
                        }
                    } catch (Exception ignored) {
                    }
                }
            }){
                @Override
                public Map<String, String> getHeaders() {
                    return AppUtils.getDemoAuthHeaders();
                }
            };

            // Adding request to request queue

            apiRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
            // The retry policy above gives the first attempt 50 s and allows one retry, with the
            // timeout grown by the 1.0 multiplier to 100 s. setShouldCache(false) keeps this
            // response out of Volley's cache.
            apiRequest.setShouldCache(false);

            // Queued on the app-wide AppController queue. Volley delivers the listeners on the
            // main thread, so parseArticles can touch views.
            AppController.getInstance().addToRequestQueue(apiRequest);

        }
    }

    /**
     * The three checks below are independent ifs, but each compares against a different view, so a
     * click runs at most one of them.
     */
    @Override
    public void onClick(View v) {
        if (v == fragment_chekout || v == imgcart || v == count_txt) {

            Bundle argument=new Bundle();
            argument.putString("type","Checkout");
            // Opens MyCartFragment with "type" set to "Checkout" in R.id.frame, using slide
            // animations. The transaction goes on the back stack, so back returns to this search.
            Fragment fragobj=new MyCartFragment();
            FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
            trans.setCustomAnimations(R.anim.slide_in_right,R.anim.slide_out_left);
            fragobj.setArguments(argument);


            trans.replace(R.id.frame, fragobj);

            trans.addToBackStack((String) null);
            trans.commit();
        }


        // An empty AppUtils.brands gives a "Nothing to review." alert. Otherwise every entry from
        // every store is checked, and the first one whose r() is false stops with an alert naming
        // it; only when all pass does ReviewReturnFragment replace this screen.
        if (v == reviewReturn_btn) {
            if(AppUtils.brands.size() <= 0){
                AppUtils.showAlert("Error", "Nothing to review.", getActivity());
            }else {
                for(int i = 0; i < AppUtils.brands.size(); i++){
                    ReturnCartItem cartItem = AppUtils.brands.get(i);
                    Log.d("YTag", "getReturnDetailsAvailable in SearchFragment: "+cartItem.r());
                    Log.d("YTag", "getBatchQTY_list in SearchFragment: "+cartItem.e());
                    Log.d("YTag", "getBatchNO_list in SearchFragment: "+cartItem.d());
                    Log.d("YTag", "getArticleDesc in SearchFragment: "+cartItem.a());
                    if(!cartItem.r()){
                        AppUtils.showAlert("Error", "Return details not available for " + cartItem.a() + " " + cartItem.B() + cartItem.y() + ".", getActivity());
                        return;
                    }
                }
                ((MainActivity) context).replaceFragmentNoBundle(new ReviewReturnFragment());
            }
        }


        // Review stock checks only that AppUtils.categories is non-empty, for any store, before
        // replacing this screen with ReviewStockFragment; there is no check on individual entries.
        if (v == reviewStock_btn) {
            if(AppUtils.categories.size() <= 0){
                AppUtils.showAlert("Error", "Nothing to review.", context);
            }else {
                ((MainActivity) context).replaceFragmentNoBundle(new ReviewStockFragment());
            }
        }

    }

}
