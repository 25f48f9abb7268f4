/*
 * Shows a paged product list for one category and keeps three shared carts in step with it,
 * choosing one of three adapters by AppConfig.orderType: new orders, returns or stock updates.
 * fetchProducts sends a Volley GET for the current page, handleProductsResponse turns each product
 * into an Invoice, a ProductItem and an OrderRecord, and the scroll listener asks for the next
 * page. When an adapter reports a change, its listener replaces that product's entry in
 * AppUtils.items, brands or categories, prices it from its slabs, and publishes the store's entry
 * count and total. onCreateView must run first, since every later callback uses the views and
 * session it sets up.
 */
package shop.snapkirana.b2b_demo.fragment;

import androidx.appcompat.app.AlertDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import androidx.fragment.app.Fragment;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionMenu;
import com.melnykov.fab.FloatingActionButton;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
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
import shop.snapkirana.b2b_demo.widget.RangeSeekBar;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * Acts as its own click listener for the filter button and the two floating menu buttons, and as
 * touch listener for the floating menu so the menu can be dragged. Most state lives in fields
 * shared by the lifecycle callbacks, the adapter listeners and the Volley callbacks, which Volley
 * delivers on the main thread: the three item lists feeding the adapters, the paging counters, and
 * the price range used by the filter dialog.
 */
public class ProductFragment extends Fragment implements View.OnClickListener,View.OnTouchListener{
    /**
     * Receives the new-order cart count and total and is set by onAttachFragment from the parent
     * fragment. Nothing in this class assigns the return and stock listeners below, so while they
     * stay null updateReturnCartTotal and updateStockCartTotal compute totals without delivering
     * them.
     */
    OrderTotalListener orderTotalListener = null;
    ReturnTotalListener returnTotalListener = null;
    StockTotalListener stockTotalListener = null;
    FloatingActionButton filterFab;
    View rootView;
    ListView productList;
    MultiProductAdapter newOrderAdapter;
    ProductAdapter returnOrderAdapter;
    StockUpdateProductAdapter stockUpdateAdapter;
    /**
     * Backing list for the new-order adapter. Each Invoice carries product data under unrelated
     * names: invoice number holds the product number, bill phone the offer price, bill email the
     * list price, shipping charge the scheme id, grand total the scheme price, customer name the
     * slab flag, discounts the slab list, tax lines the images, payments the where-use list and
     * item count the cart quantity.
     */
    ArrayList<Invoice> productItems=new ArrayList<>();
    /**
     * Backing lists for the return and stock adapters; each parsed product is appended to all
     * three lists whatever the order type, built from the same JSON object as its Invoice.
     */
    ArrayList<ProductItem> returnItems=new ArrayList<>();
    ArrayList<OrderRecord> stockItems=new ArrayList<>();
    /**
     * The list last reported as the full set: handleProductsResponse points it at productItems
     * after each page with results, and the refresh, reset and submit paths point productItems
     * back at it.
     */
    ArrayList<Invoice> allProductItems=new ArrayList<>();
    /**
     * Scratch list that is replaced with a new instance for each slab array parsed, so every model
     * gets its own slab list and reassigning this field never alters slabs already stored.
     */
    ArrayList<PriceSlab> slabList;
    ArrayList<SingleValue> imageList=new ArrayList<>();
    LoginPreferences customerSession;
    TextView errorText;
    RelativeLayout progressLayout,errorLayout;
    /**
     * Lowest and highest offer price seen while parsing, used as the bounds of the price seek bar
     * in the filter dialog. A minPrice of 0 counts as unset, so the first parsed offer seeds it.
     * Nothing in this class resets them, so the range spans every product parsed since the
     * fragment was created, including reloads from onResume.
     */
    Double minPrice = 0.0, maxPrice = 0.0;
    /**
     * Drag state for the floating menu: the offsets keep the menu's position relative to the
     * finger fixed while it moves, and dragstate is 0 after a press and 2 once a move has
     * happened.
     */
    float dragOffsetX,dragOffsetY;
    int dragstate;
    FloatingActionMenu filterMenu;
    com.github.clans.fab.FloatingActionButton sortButton, filterButton;
    MenuItem refreshItem;
    /**
     * categoryId, minAmount, freeAmount and deliveryCharges come from the arguments in onCreate;
     * storeNo and regionCode are copied from AppConfig.storeNo and AppConfig.storeName. The last
     * three strings are copied onto every cart entry built here, and storeNo is the store key for
     * cart matching and totals.
     */
    String categoryId,storeNo,regionCode,minAmount,freeAmount,deliveryCharges;
    /**
     * loadingFooter is attached to the list while a next page is loading and removed when its
     * response or error arrives; bottomView is hidden during a page load and shown again once
     * products are present.
     */
    View loadingFooter,bottomView;
    /**
     * Paging state: canLoadMore gates the scroll listener so only one page request is outstanding,
     * page is the zero-based page sent in the URL, and pageCount is the page total reported by the
     * server. canLoadMore turns true again only when a response yields a product for this
     * category.
     */
    public boolean canLoadMore = true;
    public int page = 0;
    public int pageCount = 0;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Persists the new-order cart through the host activity when a user is logged in; the cast
        // requires the host to be MainActivity, and customerSession must already have been set by
        // onCreateView.
        if(customerSession.isLoggedIn()){
            ((MainActivity) getActivity()).Save_Cart(rootView);

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 0. The lists are emptied in place rather than replaced,
        // so they stay the same objects that were handed to the adapters in onActivityCreated, and
        // the adapters are told before the new request goes out.
        page=0;
        productItems.clear();
        returnItems.clear();
        stockItems.clear();
        if (newOrderAdapter != null) newOrderAdapter.notifyDataSetChanged();
        if (returnOrderAdapter != null) returnOrderAdapter.notifyDataSetChanged();
        if (stockUpdateAdapter != null) stockUpdateAdapter.notifyDataSetChanged();
        // Both filter controls start hidden; handleProductsResponse keeps filterFab gone on every
        // path as well.
        filterFab.setVisibility(View.GONE);
        filterMenu.setVisibility(View.GONE);
        Log.d("-----", "DynamicProductFragment ---> Full date & time before WS call:" +
                new SimpleDateFormat("EEE, d MMM yyyy, HH:mm:ss.SSS").format(Calendar.getInstance().getTime()));
        // Builds the page-0 URL from the selected city, this category, the store, business, brand
        // and customer number; the scroll listener builds the same URL with the advanced page
        // number.
        fetchProducts(getString(R.string.domain_name)+getString(R.string.Products_For_Cat)+"?City_Code="+AppConfig.selectedCityCode+
                "&Merch_Cat="+categoryId+"&Store_No="+storeNo+"&Page="+page+"&Business_ID="+AppConfig.businessId+"&Brand_No="+AppConfig.brandNo+"&Cust_No="+customerSession.getCustId());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Looks up every view this class touches later; onActivityCreated, onResume and the
        // network callbacks rely on these fields being set here.
        rootView = inflater.inflate(R.layout.fragment_product, container, false);
        progressLayout=(RelativeLayout)rootView.findViewById(R.id.progrssbarload);
        getActivity();
        setHasOptionsMenu(true);
        // Clears any earlier search text held in AppConfig each time the view is created.
        AppConfig.searchedString = "";
        productList = (ListView)rootView.findViewById(R.id.listpost);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.errorlayout);
        errorText = (TextView) rootView.findViewById(R.id.txterrormsg);
        filterFab = (FloatingActionButton)rootView.findViewById(R.id.fab);
        bottomView = (View) rootView.findViewById(R.id.v);
        customerSession = new LoginPreferences(getActivity());
        // Inflated with no parent so it can be added and removed as a list footer during paging.
        loadingFooter = inflater.inflate(R.layout.listview_footer, null);
        Log.v("Product","CreateView");
        // Calls onAttachFragment directly with the parent fragment to hook up orderTotalListener.
        // A parent that does not implement OrderTotalListener makes it throw ClassCastException;
        // with no parent the cast of null succeeds, so totals are computed but not delivered.
        onAttachFragment(getParentFragment());
        filterFab.setOnClickListener(this);
        filterMenu = (FloatingActionMenu)rootView.findViewById(R.id.menu2);
        // The floating menu is draggable through onTouch, while its two inner buttons open the
        // sort and filter dialog through onClick.
        filterMenu.setOnTouchListener(this);
        sortButton = (com.github.clans.fab.FloatingActionButton) rootView.findViewById(R.id.fab22);
        filterButton = (com.github.clans.fab.FloatingActionButton) rootView.findViewById(R.id.fab12);
        sortButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        Log.d("-----", "DynamicProductFragment ---> Full date & time after rendering in onCreateView:" +
                new SimpleDateFormat("EEE, d MMM yyyy, HH:mm:ss.SSS").format(Calendar.getInstance().getTime()));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views exist. The product lists are replaced with fresh
        // ones before the adapters are built from them, and the saved cart's count and total are
        // published once before any product has loaded.
        filterMenu.hideMenuButton(true);
        errorLayout.setVisibility(View.GONE);
        productItems=new ArrayList<Invoice>();
        allProductItems=new ArrayList<Invoice>();
        updateCartTotal();
        // storeNo is read again here, so a store change in AppConfig between onCreate and this
        // call is picked up; the adapter listeners below match cart entries against this field.
        storeNo = AppConfig.storeNo;
        regionCode = AppConfig.storeName;
        // At most one adapter is created, chosen by AppConfig.orderType, and the other two fields
        // stay null, which is why later code checks the order type or null before touching an
        // adapter.
        if (AppConfig.orderType.equals("newOrder")) {

            // Runs when a product's count goes up, with id as the adapter position. The listener
            // rebuilds the product's cart entry from scratch instead of editing it, so the entry
            // mirrors the Invoice's current count and price.
            newOrderAdapter = new MultiProductAdapter(getActivity(), productItems, new MultiProductAdapter.AddListener() {
                @Override
                public void onCountChanged(Integer id, String count) {
                    // count is not read; the new quantity comes from getItemCount() on the Invoice
                    // found at this position.
                    Invoice resultItem = newOrderAdapter.getItem(id);
                    // Drops the existing entry for this product and store from the shared cart so
                    // the entry built below replaces it; entries for the same product under
                    // another store are kept.
                    for (int i = 0; i < AppUtils.items.size(); i++) {
                        OrderDetails listItem = AppUtils.items.get(i);
                        if (resultItem.getInvoiceNo().equals(listItem.getProductNo()) && storeNo.equals(listItem.getStoreNo())) {
                            AppUtils.items.remove(i);
                        }

                    }

                    // A count of zero leaves the product out of the cart, which is how taking away
                    // the last unit deletes the entry.
                    if (resultItem.getItemCount() > 0) {
                        // Copies the Invoice fields into the cart entry; the names differ between
                        // the two types, for example the Invoice's shipping charge becomes the
                        // scheme id and its bill email becomes the price.
                        OrderDetails item = new OrderDetails();
                        item.setProductNo(resultItem.getInvoiceNo());
                        item.setDescription(resultItem.getInvoiceDate());
                        item.setMake(resultItem.getStatus());
                        item.setModel(resultItem.getTotal());
                        item.setYear(resultItem.getSubtotal());
                        item.setOemNo(resultItem.getBalance());
                        item.setBrandName(resultItem.getTax());
                        item.setSplitStoreNo(resultItem.getDiscount());
                        item.setImages(resultItem.getTaxLines());
                        item.setWhereUse(resultItem.getPayments());
                        item.setOfferFlag(resultItem.getShipAddress());
                        item.setImage(resultItem.getBillAddress());
                        item.setUnit(resultItem.getBillName());
                        item.setVolume(resultItem.getDueDate());
                        item.setPrice(resultItem.getBillEmail());
                        item.setSchemeId(resultItem.getShippingCharge());
                        item.setSchemeName(resultItem.getRoundOff());
                        item.setSchemePrice(resultItem.getGrandTotal());
                        item.setCustType(resultItem.getRef());
                        item.setCustMargin(resultItem.getRemark());
                        item.setOutOfStock(resultItem.getShipPhone());
                        // slab pricing: the offer price follows the slab covering the chosen quantity
                        if (resultItem.getCustomerName().contains("Y")) {
                            // Worked example with slabs 1-10 at 50, 11-20 at 45 and 21-50 at 40:
                            // minqty becomes 1 with price 50 and maxqty 50 with price 40. A count
                            // of 1 takes 50, a count of 15 matches the 11-20 slab at 45, and 50 or
                            // more takes 40. Min_Qty and Max_Qty must be integer text or parseInt
                            // throws, and a count falling between two slabs keeps the offer price
                            // it had.
                            int slabSize = resultItem.getDiscounts().size();
                            // minqty starts at 99999 and maxqty at 0, so the first slab replaces
                            // both; with an empty slab list they stay put and any count up to
                            // 99999 gets the price "0.0".
                            int minqty = 99999;
                            int maxqty = 0;
                            String minprice = "0.0";
                            String maxprice = "0.0";
                            for (int k = 0; k < slabSize; k++) {
                                PriceSlab priceSlab = (PriceSlab) resultItem.getDiscounts().get(k);
                                if (Integer.parseInt(priceSlab.getMinQty()) < minqty) {
                                    minqty = Integer.parseInt(priceSlab.getMinQty());
                                    minprice = priceSlab.getOfferPrice();
                                }
                            }

                            for (int l = 0; l < slabSize; l++) {
                                PriceSlab priceSlab = (PriceSlab) resultItem.getDiscounts().get(l);
                                if (Integer.parseInt(priceSlab.getMaxQty()) > maxqty) {
                                    maxqty = Integer.parseInt(priceSlab.getMaxQty());
                                    maxprice = priceSlab.getOfferPrice();
                                }
                            }

                            if (resultItem.getItemCount() <= minqty) {
                                resultItem.setBillPhone(minprice);

                            } else {
                                if (resultItem.getItemCount() < maxqty) {
                                    for (int m = 0; m < slabSize; m++) {
                                        PriceSlab priceSlab = (PriceSlab) resultItem.getDiscounts().get(m);

                                        if (resultItem.getItemCount() >= Integer.parseInt(priceSlab.getMinQty()) && resultItem.getItemCount() <= Integer.parseInt(priceSlab.getMaxQty())) {
                                            resultItem.setBillPhone(priceSlab.getOfferPrice());
                                            Log.v("slab", priceSlab.getOfferPrice());
                                            break;
                                        }
                                    }

                                } else {
                                    resultItem.setBillPhone(maxprice);
                                }

                            }

                        } else {
                            // Without slabs the Invoice's existing offer price is kept; the
                            // setOffer after this block copies the same value either way.
                            item.setOffer(resultItem.getBillPhone());
                        }
                        item.setSlabsFlag(resultItem.getCustomerName());
                        item.setSlabs(resultItem.getDiscounts());
                        // Copies the offer price after any slab update above, so the cart entry
                        // carries the slab price chosen for this count.
                        item.setOffer(resultItem.getBillPhone());
                        item.setQuantity(resultItem.getItemCount());
                        item.setUnitRate(resultItem.getCustomerId());
                        item.setOfferRate(resultItem.getTerms());
                        item.setTechSpec(resultItem.getShipEmail());
                        item.setProductPdf(resultItem.getCurrency());
                        item.setCaseSize(resultItem.getPoNumber());
                        item.setGst(resultItem.getNotes());
                        item.setStoreNo(storeNo);
                        item.setRegionCode(regionCode);
                        // A scheme id of 0 prices by the offer, any other value by the scheme
                        // price. Example: 3 units with offer "45.0" give an amount of 135.0. A
                        // scheme id that is not integer text, or a price that is not numeric,
                        // throws out of the listener before the entry is added.
                        if (Integer.parseInt(item.getSchemeId()) == 0) {
                            double gst = item.getQuantity() * (Double.parseDouble(item.getOffer()));
                            item.setAmount(gst);
                        } else {
                            double gst = item.getQuantity() * (Double.parseDouble(item.getSchemePrice()));
                            item.setAmount(gst);
                        }
                        // The order thresholds and delivery charge taken from the fragment
                        // arguments travel with every cart entry.
                        item.setMinAmount(minAmount);
                        item.setFreeAmount(freeAmount);
                        item.setDeliveryCharges(deliveryCharges);
                        item.setTechSpec(resultItem.getShipEmail());
                        item.setProductPdf(resultItem.getCurrency());
                        item.setUnitRate(resultItem.getCustomerId());
                        item.setOfferRate(resultItem.getTerms());
                        item.setDietaryCode(resultItem.getSignature());
                        AppUtils.items.add(item);
                    }
                    ((MainActivity) getActivity()).Save_Cart(rootView);

                    // Refreshes the rows, then republishes the store's entry count and total to
                    // orderTotalListener.
                    newOrderAdapter.notifyDataSetChanged();
                    updateCartTotal();
                    Log.d("YTagY", "epage.CartList in Product's PlusClickListener in DPF: " + AppUtils.items.size() + "ELEMENTS & List: " + AppUtils.items.toString());

                }
            }, new MultiProductAdapter.RemoveListener() {
                // Runs when a count goes down and rebuilds the entry the same way as the add
                // listener; the result depends only on the Invoice's current count, not on which
                // button was pressed.
                @Override
                public void onCountChanged(Integer id, String count) {
                    Invoice resultItem = newOrderAdapter.getItem(id);
                    for (int i = 0; i < AppUtils.items.size(); i++) {
                        OrderDetails listItem = AppUtils.items.get(i);
                        if (resultItem.getInvoiceNo().equals(listItem.getProductNo()) && storeNo.equals(listItem.getStoreNo())) {
                            AppUtils.items.remove(i);

                        }
                    }

                    // Only a count above zero is put back, so a count that reaches zero leaves no
                    // entry for this product and store.
                    if (resultItem.getItemCount() > 0) {
                        OrderDetails item = new OrderDetails();
                        item.setProductNo(resultItem.getInvoiceNo());
                        item.setDescription(resultItem.getInvoiceDate());
                        item.setMake(resultItem.getStatus());
                        item.setModel(resultItem.getTotal());
                        item.setYear(resultItem.getSubtotal());
                        item.setOemNo(resultItem.getBalance());
                        item.setBrandName(resultItem.getTax());
                        item.setSplitStoreNo(resultItem.getDiscount());
                        item.setImages(resultItem.getTaxLines());
                        item.setWhereUse(resultItem.getPayments());
                        item.setOfferFlag(resultItem.getShipAddress());
                        item.setImage(resultItem.getBillAddress());
                        item.setUnit(resultItem.getBillName());
                        item.setVolume(resultItem.getDueDate());
                        item.setPrice(resultItem.getBillEmail());
                        item.setSchemeId(resultItem.getShippingCharge());
                        item.setSchemeName(resultItem.getRoundOff());
                        item.setSchemePrice(resultItem.getGrandTotal());
                        item.setCustType(resultItem.getRef());
                        item.setCustMargin(resultItem.getRemark());
                        item.setOutOfStock(resultItem.getShipPhone());
                        // slab pricing: the offer price follows the slab covering the chosen quantity
                        if (resultItem.getCustomerName().contains("Y")) {
                            int slabSize = resultItem.getDiscounts().size();
                            int minqty = 99999;
                            String minprice = "0.0";
                            int maxqty = 0;
                            String maxprice = "0.0";
                            for (int k = 0; k < slabSize; k++) {
                                PriceSlab priceSlab = (PriceSlab) resultItem.getDiscounts().get(k);
                                if (Integer.parseInt(priceSlab.getMinQty()) < minqty) {
                                    minqty = Integer.parseInt(priceSlab.getMinQty());
                                    minprice = priceSlab.getOfferPrice();
                                }
                            }
                            for (int l = 0; l < slabSize; l++) {
                                PriceSlab priceSlab = (PriceSlab) resultItem.getDiscounts().get(l);
                                if (Integer.parseInt(priceSlab.getMaxQty()) > maxqty) {
                                    maxqty = Integer.parseInt(priceSlab.getMaxQty());
                                    maxprice = priceSlab.getOfferPrice();

                                }
                            }
                            if (resultItem.getItemCount() <= minqty) {
                                resultItem.setBillPhone(minprice);

                            } else {
                                if (resultItem.getItemCount() < maxqty) {
                                    for (int m = 0; m < slabSize; m++) {
                                        PriceSlab priceSlab = (PriceSlab) resultItem.getDiscounts().get(m);

                                        if (resultItem.getItemCount() >= Integer.parseInt(priceSlab.getMinQty()) && resultItem.getItemCount() <= Integer.parseInt(priceSlab.getMaxQty())) {
                                            resultItem.setBillPhone(priceSlab.getOfferPrice());
                                            Log.v("slab", priceSlab.getOfferPrice());

                                            break;
                                        }
                                    }
                                } else {
                                    resultItem.setBillPhone(maxprice);
                                }

                            }

                        } else {
                            item.setOffer(resultItem.getBillPhone());
                        }
                        item.setSlabsFlag(resultItem.getCustomerName());
                        item.setSlabs(resultItem.getDiscounts());
                        item.setOffer(resultItem.getBillPhone());
                        item.setQuantity(resultItem.getItemCount());
                        item.setUnitRate(resultItem.getCustomerId());
                        item.setOfferRate(resultItem.getTerms());
                        item.setTechSpec(resultItem.getShipEmail());
                        item.setProductPdf(resultItem.getCurrency());
                        item.setCaseSize(resultItem.getPoNumber());
                        item.setGst(resultItem.getNotes());
                        item.setStoreNo(storeNo);
                        item.setRegionCode(regionCode);
                        if (Integer.parseInt(item.getSchemeId()) == 0) {
                            double gst = item.getQuantity() * (Double.parseDouble(item.getOffer()));
                            item.setAmount(gst);
                        } else {
                            double gst = item.getQuantity() * (Double.parseDouble(item.getSchemePrice()));
                            item.setAmount(gst);
                        }
                        item.setMinAmount(minAmount);
                        item.setFreeAmount(freeAmount);
                        item.setDeliveryCharges(deliveryCharges);
                        item.setDietaryCode(resultItem.getSignature());
                        AppUtils.items.add(item);
                    }

                    ((MainActivity) getActivity()).Save_Cart(rootView);

                    newOrderAdapter.notifyDataSetChanged();
                    updateCartTotal();
                    Log.d("YTagY", "epage.CartList in Product's MinusClickListener in DPF: " + AppUtils.items.size() + "ELEMENTS & List: " + AppUtils.items.toString());

                }
            });
        }
        if (AppConfig.orderType.equals("returnOrder")) {
            // Return listeners work on AppUtils.brands with ReturnCartItem entries built from
            // ProductItem, which also carry return reason, remark, batch, expiry date, return type
            // and return quantity. Their totals go to returnTotalListener, not orderTotalListener.
            returnOrderAdapter = new ProductAdapter(getActivity(), returnItems, new ProductAdapter.QuantityListener() {
                @Override
                public void onQuantityChanged(Integer id, String qty) {
                    // qty is not read; the quantity comes from the ProductItem at adapter position
                    // id.
                    ProductItem productItem = returnOrderAdapter.getItem(id);
                    for (int i = 0; i < AppUtils.brands.size(); i++) {
                        ReturnCartItem listItem = AppUtils.brands.get(i);
                        if (productItem.getProductNo().equals(listItem.getProductNo()) && storeNo.equals(listItem.getStoreNo())) {
                            AppUtils.brands.remove(i);

                        }
                    }

                    if (productItem.getQuantity() > 0) {
                        ReturnCartItem item = new ReturnCartItem();
                        item.setProductNo(productItem.getProductNo());
                        item.setDescription(productItem.getDescription());
                        item.setMake(productItem.getMake());
                        item.setModel(productItem.getModel());
                        item.setYear(productItem.getYear());
                        item.setOemNo(productItem.getOemNo());
                        item.setBrandName(productItem.getBrandName());
                        item.setSplitStoreNo(productItem.getSplitStoreNo());
                        item.setImages(productItem.getImages());
                        item.setWhereUse(productItem.getWhereUse());
                        item.setOfferFlag(productItem.getOfferFlag());
                        item.setImage(productItem.getImage());
                        item.setUnit(productItem.getUnit());
                        item.setVolume(productItem.getVolume());
                        item.setPrice(productItem.getPrice());
                        item.setSchemeId(productItem.getSchemeId());
                        item.setSchemeName(productItem.getSchemeName());
                        item.setSchemePrice(productItem.getSchemePrice());
                        item.setCustType(productItem.getCustType());
                        item.setCustMargin(productItem.getCustMargin());
                        item.setOutOfStock(productItem.getOutOfStock());
                        item.setReturnReason(productItem.getReturnReason());
                        item.setReturnRemark(productItem.getReturnRemark());
                        item.setBatchNo(productItem.getBatchNo());
                        item.setExpiryDate(productItem.getExpiryDate());
                        item.setReturnType(productItem.getReturnType());
                        item.setReturnQuantity(productItem.getReturnQuantity());
                        // slab pricing: the offer price follows the slab covering the chosen quantity
                        if (productItem.getSlabsFlag().contains("Y")) {
                            int slabSize = productItem.getSlabs().size();
                            int minqty = 99999;
                            int maxqty = 0;
                            String minprice = "0.0";
                            String maxprice = "0.0";
                            for (int k = 0; k < slabSize; k++) {
                                PriceSlab priceSlab = (PriceSlab) productItem.getSlabs().get(k);
                                if (Integer.parseInt(priceSlab.getMinQty()) < minqty) {
                                    minqty = Integer.parseInt(priceSlab.getMinQty());
                                    minprice = priceSlab.getOfferPrice();
                                }
                            }
                            for (int l = 0; l < slabSize; l++) {
                                PriceSlab priceSlab = (PriceSlab) productItem.getSlabs().get(l);
                                if (Integer.parseInt(priceSlab.getMaxQty()) > maxqty) {
                                    maxqty = Integer.parseInt(priceSlab.getMaxQty());
                                    maxprice = priceSlab.getOfferPrice();

                                }
                            }
                            if (productItem.getQuantity() <= minqty) {
                                productItem.setOffer(minprice);

                            } else {
                                if (productItem.getQuantity() < maxqty) {
                                    for (int m = 0; m < slabSize; m++) {
                                        PriceSlab priceSlab = (PriceSlab) productItem.getSlabs().get(m);

                                        if (productItem.getQuantity() >= Integer.parseInt(priceSlab.getMinQty()) && productItem.getQuantity() <= Integer.parseInt(priceSlab.getMaxQty())) {
                                            productItem.setOffer(priceSlab.getOfferPrice());
                                            Log.v("slab", priceSlab.getOfferPrice());

                                            break;
                                        }
                                    }
                                } else {
                                    productItem.setOffer(maxprice);
                                }

                            }

                        } else {
                            item.setOffer(productItem.getOffer());
                        }
                        item.setSlabsFlag(productItem.getSlabsFlag());
                        item.setSlabs(productItem.getSlabs());
                        item.setOffer(productItem.getOffer());
                        item.setQuantity(productItem.getQuantity());
                        item.setUnitRate(productItem.getUnitRate());
                        item.setOfferRate(productItem.getOfferRate());
                        item.setTechSpec(productItem.getTechSpec());
                        item.setProductPdf(productItem.getProductPdf());
                        item.setCaseSize(productItem.getCaseSize());
                        item.setGst(productItem.getGst());
                        item.setStoreNo(storeNo);
                        item.setRegionCode(regionCode);
                        // Here the line value goes into setTotal, which is what
                        // updateReturnCartTotal sums; the scheme rule is the same as for new
                        // orders.
                        if (Integer.parseInt(item.getSchemeId()) == 0) {
                            double gst = item.getQuantity() * (Double.parseDouble(item.getOffer()));
                            item.setTotal(gst);
                        } else {
                            double gst = item.getQuantity() * (Double.parseDouble(item.getSchemePrice()));
                            item.setTotal(gst);
                        }
                        item.setMinAmount(minAmount);
                        item.setFreeAmount(freeAmount);
                        item.setDeliveryCharges(deliveryCharges);
                        item.setTechSpec(productItem.getTechSpec());
                        item.setProductPdf(productItem.getProductPdf());
                        item.setUnitRate(productItem.getUnitRate());
                        item.setOfferRate(productItem.getOfferRate());
                        item.setDietaryCode(productItem.getDietaryCode());
                        AppUtils.brands.add(item);
                    }

                    returnOrderAdapter.notifyDataSetChanged();
                    updateReturnCartTotal();
                    Log.d("YTagY", "epage.returnCartList in Product's PlusClickListener in DPF: " + AppUtils.brands.size() + "ELEMENTS & List: " + AppUtils.brands.toString());

                }
            }, new ProductAdapter.CartListener() {
                // Second return listener with the same rebuild; the entry differs only in that
                // out-of-stock is set after the store fields.
                @Override
                public void onCartChanged(Integer id, String qty) {
                    ProductItem productItem = returnOrderAdapter.getItem(id);
                    for (int i = 0; i < AppUtils.brands.size(); i++) {
                        ReturnCartItem listItem = AppUtils.brands.get(i);
                        if (productItem.getProductNo().equals(listItem.getProductNo()) && storeNo.equals(listItem.getStoreNo())) {
                            AppUtils.brands.remove(i);

                        }
                    }

                    if (productItem.getQuantity() > 0) {
                        ReturnCartItem item = new ReturnCartItem();
                        item.setProductNo(productItem.getProductNo());
                        item.setDescription(productItem.getDescription());
                        item.setMake(productItem.getMake());
                        item.setModel(productItem.getModel());
                        item.setYear(productItem.getYear());
                        item.setOemNo(productItem.getOemNo());
                        item.setBrandName(productItem.getBrandName());
                        item.setSplitStoreNo(productItem.getSplitStoreNo());
                        item.setImages(productItem.getImages());
                        item.setWhereUse(productItem.getWhereUse());
                        item.setOfferFlag(productItem.getOfferFlag());
                        item.setImage(productItem.getImage());
                        item.setUnit(productItem.getUnit());
                        item.setVolume(productItem.getVolume());
                        item.setPrice(productItem.getPrice());
                        item.setSchemeId(productItem.getSchemeId());
                        item.setSchemeName(productItem.getSchemeName());
                        item.setSchemePrice(productItem.getSchemePrice());
                        item.setCustType(productItem.getCustType());
                        item.setCustMargin(productItem.getCustMargin());
                        item.setReturnReason(productItem.getReturnReason());
                        item.setReturnRemark(productItem.getReturnRemark());
                        item.setBatchNo(productItem.getBatchNo());
                        item.setExpiryDate(productItem.getExpiryDate());
                        item.setReturnType(productItem.getReturnType());
                        item.setReturnQuantity(productItem.getReturnQuantity());
                        // slab pricing: the offer price follows the slab covering the chosen quantity
                        if (productItem.getSlabsFlag().contains("Y")) {
                            int slabSize = productItem.getSlabs().size();
                            int minqty = 99999;
                            int maxqty = 0;
                            String minprice = "0.0";
                            String maxprice = "0.0";
                            for (int k = 0; k < slabSize; k++) {
                                PriceSlab priceSlab = (PriceSlab) productItem.getSlabs().get(k);
                                if (Integer.parseInt(priceSlab.getMinQty()) < minqty) {
                                    minqty = Integer.parseInt(priceSlab.getMinQty());
                                    minprice = priceSlab.getOfferPrice();
                                }
                            }
                            for (int l = 0; l < slabSize; l++) {
                                PriceSlab priceSlab = (PriceSlab) productItem.getSlabs().get(l);
                                if (Integer.parseInt(priceSlab.getMaxQty()) > maxqty) {
                                    maxqty = Integer.parseInt(priceSlab.getMaxQty());
                                    maxprice = priceSlab.getOfferPrice();

                                }
                            }
                            if (productItem.getQuantity() <= minqty) {
                                productItem.setOffer(minprice);

                            } else {
                                if (productItem.getQuantity() < maxqty) {
                                    for (int m = 0; m < slabSize; m++) {
                                        PriceSlab priceSlab = (PriceSlab) productItem.getSlabs().get(m);

                                        if (productItem.getQuantity() >= Integer.parseInt(priceSlab.getMinQty()) && productItem.getQuantity() <= Integer.parseInt(priceSlab.getMaxQty())) {
                                            productItem.setOffer(priceSlab.getOfferPrice());
                                            Log.v("slab", priceSlab.getOfferPrice());

                                            break;
                                        }
                                    }
                                } else {
                                    productItem.setOffer(maxprice);
                                }

                            }
                        } else {
                            item.setOffer(productItem.getOffer());
                        }
                        item.setSlabsFlag(productItem.getSlabsFlag());
                        item.setSlabs(productItem.getSlabs());
                        item.setOffer(productItem.getOffer());
                        item.setQuantity(productItem.getQuantity());
                        item.setUnitRate(productItem.getUnitRate());
                        item.setOfferRate(productItem.getOfferRate());
                        item.setTechSpec(productItem.getTechSpec());
                        item.setProductPdf(productItem.getProductPdf());
                        item.setCaseSize(productItem.getCaseSize());
                        item.setGst(productItem.getGst());
                        item.setStoreNo(storeNo);
                        item.setRegionCode(regionCode);
                        item.setOutOfStock(productItem.getOutOfStock());
                        if (Integer.parseInt(item.getSchemeId()) == 0) {
                            double gst = item.getQuantity() * (Double.parseDouble(item.getOffer()));
                            item.setTotal(gst);
                        } else {
                            double gst = item.getQuantity() * (Double.parseDouble(item.getSchemePrice()));
                            item.setTotal(gst);
                        }
                        item.setMinAmount(minAmount);
                        item.setFreeAmount(freeAmount);
                        item.setDeliveryCharges(deliveryCharges);
                        item.setDietaryCode(productItem.getDietaryCode());
                        AppUtils.brands.add(item);
                    }

                    returnOrderAdapter.notifyDataSetChanged();
                    updateReturnCartTotal();
                    Log.d("YTagY", "epage.returnCartList in Product's MinusClickListener in DPF: " + AppUtils.brands.size() + "ELEMENTS & List: " + AppUtils.brands.toString());

                }

            });
        }
        // Stock-update listeners key on selection rather than quantity: a selected OrderRecord
        // gets a StockCartItem in AppUtils.categories carrying its selected and stock-updated
        // flags, and an unselected one is left out whatever its quantity.
        if (AppConfig.orderType.equals("stockUpdate")) {
            stockUpdateAdapter = new StockUpdateProductAdapter(getActivity(), stockItems, new StockUpdateProductAdapter.OnQuantityChangeListener() {
                @Override
                public void onItemChanged(Integer id, String quantity) {
                    // Removes the existing entry for this product and store before re-adding, as
                    // the other carts do.
                    OrderRecord orderRecord = stockUpdateAdapter.getItem(id);
                    for (int i = 0; i < AppUtils.categories.size(); i++) {
                        StockCartItem listItem = AppUtils.categories.get(i);
                        if (orderRecord.getProductNo().equals(listItem.getProductNo()) && storeNo.equals(listItem.getStoreNo())) {
                            AppUtils.categories.remove(i);

                        }
                    }

                    if (orderRecord.isSelected()) {
                        StockCartItem item = new StockCartItem();
                        item.setProductNo(orderRecord.getProductNo());
                        item.setSelected(orderRecord.isSelected());
                        item.setStockUpdated(orderRecord.isStockUpdated());
                        item.setDescription(orderRecord.getDescription());
                        item.setMake(orderRecord.getMake());
                        item.setModel(orderRecord.getModel());
                        item.setYear(orderRecord.getYear());
                        item.setOemNo(orderRecord.getOemNo());
                        item.setBrandName(orderRecord.getBrandName());
                        item.setSplitStoreNo(orderRecord.getSplitStoreNo());
                        item.setImages(orderRecord.getImages());
                        item.setWhereUse(orderRecord.getWhereUse());
                        item.setOfferFlag(orderRecord.getOfferFlag());
                        item.setImage(orderRecord.getImage());
                        item.setUnit(orderRecord.getUnit());
                        item.setVolume(orderRecord.getVolume());
                        item.setPrice(orderRecord.getPrice());
                        item.setSchemeId(orderRecord.getSchemeId());
                        item.setSchemeName(orderRecord.getSchemeName());
                        item.setSchemePrice(orderRecord.getSchemePrice());
                        item.setCustType(orderRecord.getCustType());
                        item.setCustMargin(orderRecord.getCustMargin());
                        item.setOutOfStock(orderRecord.getOutOfStock());

                        // slab pricing: the offer price follows the slab covering the chosen quantity
                        if (orderRecord.getSlabsFlag().contains("Y")) {
                            int slabSize = orderRecord.getSlabs().size();
                            int minqty = 99999;
                            int maxqty = 0;
                            String minprice = "0.0";
                            String maxprice = "0.0";
                            for (int k = 0; k < slabSize; k++) {
                                PriceSlab priceSlab = (PriceSlab) orderRecord.getSlabs().get(k);
                                if (Integer.parseInt(priceSlab.getMinQty()) < minqty) {
                                    minqty = Integer.parseInt(priceSlab.getMinQty());
                                    minprice = priceSlab.getOfferPrice();
                                }
                            }
                            for (int l = 0; l < slabSize; l++) {
                                PriceSlab priceSlab = (PriceSlab) orderRecord.getSlabs().get(l);
                                if (Integer.parseInt(priceSlab.getMaxQty()) > maxqty) {
                                    maxqty = Integer.parseInt(priceSlab.getMaxQty());
                                    maxprice = priceSlab.getOfferPrice();

                                }
                            }
                            if (orderRecord.getQuantity() <= minqty) {
                                orderRecord.setOffer(minprice);

                            } else {
                                if (orderRecord.getQuantity() < maxqty) {
                                    for (int m = 0; m < slabSize; m++) {
                                        PriceSlab priceSlab = (PriceSlab) orderRecord.getSlabs().get(m);

                                        if (orderRecord.getQuantity() >= Integer.parseInt(priceSlab.getMinQty()) && orderRecord.getQuantity() <= Integer.parseInt(priceSlab.getMaxQty())) {
                                            orderRecord.setOffer(priceSlab.getOfferPrice());
                                            Log.v("slab", priceSlab.getOfferPrice());

                                            break;
                                        }
                                    }
                                } else {
                                    orderRecord.setOffer(maxprice);
                                }

                            }

                        } else {
                            item.setOffer(orderRecord.getOffer());
                        }
                        item.setSlabsFlag(orderRecord.getSlabsFlag());
                        item.setSlabs(orderRecord.getSlabs());
                        item.setOffer(orderRecord.getOffer());
                        item.setQuantity(orderRecord.getQuantity());
                        item.setUnitRate(orderRecord.getUnitRate());
                        item.setOfferRate(orderRecord.getOfferRate());
                        item.setTechSpec(orderRecord.getTechSpec());
                        item.setProductPdf(orderRecord.getProductPdf());
                        item.setCaseSize(orderRecord.getCaseSize());
                        item.setGst(orderRecord.getGst());
                        item.setStoreNo(storeNo);
                        item.setRegionCode(regionCode);
                        // Total is quantity times offer or scheme price by the same scheme rule,
                        // so a selected record with quantity 0 adds 0 to the stock total.
                        if (Integer.parseInt(item.getSchemeId()) == 0) {
                            double gst = item.getQuantity() * (Double.parseDouble(item.getOffer()));
                            item.setTotal(gst);
                        } else {
                            double gst = item.getQuantity() * (Double.parseDouble(item.getSchemePrice()));
                            item.setTotal(gst);
                        }
                        item.setMinAmount(minAmount);
                        item.setFreeAmount(freeAmount);
                        item.setDeliveryCharges(deliveryCharges);
                        item.setTechSpec(orderRecord.getTechSpec());
                        item.setProductPdf(orderRecord.getProductPdf());
                        item.setUnitRate(orderRecord.getUnitRate());
                        item.setOfferRate(orderRecord.getOfferRate());
                        AppUtils.categories.add(item);
                    }

                    stockUpdateAdapter.notifyDataSetChanged();
                    updateStockCartTotal();

                    Log.d("YTagY", "epage.stockUpdateCartList in Product's PlusClickListener in DPF: " + AppUtils.categories.size() + "ELEMENTS & List: " + AppUtils.categories.toString());

                }
            }, new StockUpdateProductAdapter.OnQuantityMinusListener() {
                // Minus listener for stock updates; it rebuilds the entry the same way as the plus
                // listener and then republishes the stock total.
                @Override
                public void onItemChanged(Integer id, String quantity) {
                    OrderRecord orderRecord = stockUpdateAdapter.getItem(id);
                    for (int i = 0; i < AppUtils.categories.size(); i++) {
                        StockCartItem listItem = AppUtils.categories.get(i);
                        if (orderRecord.getProductNo().equals(listItem.getProductNo()) && storeNo.equals(listItem.getStoreNo())) {
                            AppUtils.categories.remove(i);

                        }
                    }

                    if (orderRecord.isSelected()) {
                        StockCartItem item = new StockCartItem();
                        item.setProductNo(orderRecord.getProductNo());
                        item.setSelected(orderRecord.isSelected());
                        item.setStockUpdated(orderRecord.isStockUpdated());
                        item.setDescription(orderRecord.getDescription());
                        item.setMake(orderRecord.getMake());
                        item.setModel(orderRecord.getModel());
                        item.setYear(orderRecord.getYear());
                        item.setOemNo(orderRecord.getOemNo());
                        item.setBrandName(orderRecord.getBrandName());
                        item.setSplitStoreNo(orderRecord.getSplitStoreNo());
                        item.setImages(orderRecord.getImages());
                        item.setWhereUse(orderRecord.getWhereUse());
                        item.setOfferFlag(orderRecord.getOfferFlag());
                        item.setImage(orderRecord.getImage());
                        item.setUnit(orderRecord.getUnit());
                        item.setVolume(orderRecord.getVolume());
                        item.setPrice(orderRecord.getPrice());
                        item.setSchemeId(orderRecord.getSchemeId());
                        item.setSchemeName(orderRecord.getSchemeName());
                        item.setSchemePrice(orderRecord.getSchemePrice());
                        item.setCustType(orderRecord.getCustType());
                        item.setCustMargin(orderRecord.getCustMargin());
                        item.setOutOfStock(orderRecord.getOutOfStock());

                        // slab pricing: the offer price follows the slab covering the chosen quantity
                        if (orderRecord.getSlabsFlag().contains("Y")) {
                            int slabSize = orderRecord.getSlabs().size();
                            int minqty = 99999;
                            int maxqty = 0;
                            String minprice = "0.0";
                            String maxprice = "0.0";
                            for (int k = 0; k < slabSize; k++) {
                                PriceSlab priceSlab = (PriceSlab) orderRecord.getSlabs().get(k);
                                if (Integer.parseInt(priceSlab.getMinQty()) < minqty) {
                                    minqty = Integer.parseInt(priceSlab.getMinQty());
                                    minprice = priceSlab.getOfferPrice();
                                }
                            }
                            for (int l = 0; l < slabSize; l++) {
                                PriceSlab priceSlab = (PriceSlab) orderRecord.getSlabs().get(l);
                                if (Integer.parseInt(priceSlab.getMaxQty()) > maxqty) {
                                    maxqty = Integer.parseInt(priceSlab.getMaxQty());
                                    maxprice = priceSlab.getOfferPrice();

                                }
                            }
                            if (orderRecord.getQuantity() <= minqty) {
                                orderRecord.setOffer(minprice);

                            } else {
                                if (orderRecord.getQuantity() < maxqty) {
                                    for (int m = 0; m < slabSize; m++) {
                                        PriceSlab priceSlab = (PriceSlab) orderRecord.getSlabs().get(m);

                                        if (orderRecord.getQuantity() >= Integer.parseInt(priceSlab.getMinQty()) && orderRecord.getQuantity() <= Integer.parseInt(priceSlab.getMaxQty())) {
                                            orderRecord.setOffer(priceSlab.getOfferPrice());
                                            Log.v("slab", priceSlab.getOfferPrice());

                                            break;
                                        }
                                    }
                                } else {
                                    orderRecord.setOffer(maxprice);
                                }

                            }

                        } else {
                            item.setOffer(orderRecord.getOffer());
                        }
                        item.setSlabsFlag(orderRecord.getSlabsFlag());
                        item.setSlabs(orderRecord.getSlabs());
                        item.setOffer(orderRecord.getOffer());
                        item.setQuantity(orderRecord.getQuantity());
                        item.setUnitRate(orderRecord.getUnitRate());
                        item.setOfferRate(orderRecord.getOfferRate());
                        item.setTechSpec(orderRecord.getTechSpec());
                        item.setProductPdf(orderRecord.getProductPdf());
                        item.setCaseSize(orderRecord.getCaseSize());
                        item.setGst(orderRecord.getGst());
                        item.setStoreNo(storeNo);
                        item.setRegionCode(regionCode);
                        if (Integer.parseInt(item.getSchemeId()) == 0) {
                            double gst = item.getQuantity() * (Double.parseDouble(item.getOffer()));
                            item.setTotal(gst);
                        } else {
                            double gst = item.getQuantity() * (Double.parseDouble(item.getSchemePrice()));
                            item.setTotal(gst);
                        }
                        item.setMinAmount(minAmount);
                        item.setFreeAmount(freeAmount);
                        item.setDeliveryCharges(deliveryCharges);
                        AppUtils.categories.add(item);
                    }

                    stockUpdateAdapter.notifyDataSetChanged();
                    updateStockCartTotal();

                    Log.d("YTagY", "epage.stockUpdateCartList in Product's MinusClickListener in DPF: " + AppUtils.categories.size() + "ELEMENTS & List: " + AppUtils.categories.toString());

                }
            });
        }

        // Binds the adapter matching the order type; any type other than newOrder or returnOrder
        // binds stockUpdateAdapter, which is null unless the type is stockUpdate.
        if (AppConfig.orderType.equals("newOrder")) {
            productList.setAdapter(newOrderAdapter);
            Log.d("YTagY","orderType for MultiProductAdapter:"+AppConfig.orderType);
        } else if (AppConfig.orderType.equals("returnOrder")) {
            productList.setAdapter(returnOrderAdapter);
            Log.d("YTagY","orderType for MultiReturnProductAdapter:"+AppConfig.orderType);

        } else {
            productList.setAdapter(stockUpdateAdapter);
            Log.d("YTagY","orderType for MultiStockUpdateProductAdapter:"+AppConfig.orderType);
        }

        // Pagination
        productList.setFooterDividersEnabled(true);
        // Starts the next page when the last row becomes visible. Example: 20 rows with 6 visible
        // from row 14 gives 14 + 6 = 20, so a request starts. A totalItemCount of 0 is excluded,
        // so an empty list never triggers paging.
        productList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.d("ListViewFragment", "onScroll()");
                if((firstVisibleItem + visibleItemCount == totalItemCount) && (totalItemCount != 0))
                {
                    //check if add footer isn't already added
                    if(canLoadMore == true)
                    {
                        // The footer shows progress, and canLoadMore drops to false so further
                        // scroll events send nothing until a product for this category is parsed.
                        // page advances before the request; with pages reported as 3, pages 1 and
                        // 2 load and page 3 adds nothing, leaving canLoadMore false.
                        productList.addFooterView(loadingFooter);
                        canLoadMore = false;
                        page++;

                        // bottomView stays hidden until a response shows products again.
                        bottomView.setVisibility(View.GONE);
                        fetchProducts(getString(R.string.domain_name) + getString(R.string.Products_For_Cat) + "?City_Code=" + AppConfig.selectedCityCode +
                                "&Merch_Cat="+categoryId+ "&Store_No=" + storeNo + "&Page=" + page + "&Business_ID=" + AppConfig.businessId+"&Brand_No="+AppConfig.brandNo+"&Cust_No="+customerSession.getCustId());

                    }
                }
            }
        });

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The refresh item is hidden here; the search item is shown for every order type, since
        // both branches make it visible.
        refreshItem = menu.findItem(R.id.action_refresh);
        refreshItem.setVisible(false);
        MenuItem filterItem = menu.findItem(R.id.action_search);
        if(AppConfig.orderType.equals("newOrder")){
            filterItem.setVisible(true);
        }else{
            filterItem.setVisible(true);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Points productItems back at the full list and passes an empty filter string to the
        // adapter for the current order type, the same steps as the dialog's reset button;
        // adapters for other types are null and are not touched.
        if (item.getItemId() == R.id.action_refresh) {
            productItems=new ArrayList<Invoice>();
            productItems=allProductItems;
            Log.d("Size",String.valueOf(productItems.size()));
            productItems=allProductItems;

            if(AppConfig.orderType.equals("newOrder")){
                newOrderAdapter.getFilter().filter("");
                newOrderAdapter.notifyDataSetChanged();
            }
            if(AppConfig.orderType.equals("returnOrder")){

                returnOrderAdapter.getFilter().filter("");
                returnOrderAdapter.notifyDataSetChanged();
            }
            if(AppConfig.orderType.equals("stockUpdate")){
                stockUpdateAdapter.getFilter().filter("");
                stockUpdateAdapter.notifyDataSetChanged();
            }


        }
        // Search swaps in a SearchFragment through MainActivity and consumes the event.
        if (item.getItemId() == R.id.action_search) {
            ((MainActivity) getActivity()).replaceFragmentNoBundle(new SearchFragment());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }




    /**
     * Returns the quantity of the first AppUtils.items entry for this product in the current
     * store, or 0 when none exists. It compares against AppConfig.storeNo rather than the storeNo
     * field. Parsing uses it to restore counts already in the cart.
     */
    public Integer getCartQuantity(String invoiceNo){
        Integer quantity = 0;
        for (int i = 0; i < AppUtils.items.size(); i++) {
            OrderDetails listItem = AppUtils.items.get(i);
            if (listItem.getProductNo().equals(invoiceNo)&&listItem.getStoreNo().equals(AppConfig.storeNo)) {
                quantity = listItem.getQuantity();
                break;
            }
        }
        return quantity;
    }

    /**
     * Same lookup against the return cart in AppUtils.brands, giving 0 when the product is absent.
     */
    public Integer getReturnCartQuantity(String productNo){
        Integer quantity = 0;
        for (int i = 0; i < AppUtils.brands.size(); i++) {
            ReturnCartItem listItem = AppUtils.brands.get(i);
            if (listItem.getProductNo().equals(productNo)&&listItem.getStoreNo().equals(AppConfig.storeNo)) {
                quantity = listItem.getQuantity();
                break;
            }
        }
        return quantity;
    }

    /**
     * Same lookup against AppUtils.categories; parsing puts the stored quantity back on each
     * OrderRecord.
     */
    public Integer getStockUpdateQuantity(String productNo){
        Integer quantity = 0;
        for (int i = 0; i < AppUtils.categories.size(); i++) {
            StockCartItem listItem = AppUtils.categories.get(i);
            if (listItem.getProductNo().equals(productNo)&&listItem.getStoreNo().equals(AppConfig.storeNo)) {
                quantity = listItem.getQuantity();
                break;
            }
        }
        return quantity;
    }




    /**
     * Returns the stored selection of the first matching stock entry, false when none exists;
     * entries added by this class's stock listeners are only ever selected ones.
     */
    public Boolean isProductSelected(String productNo){
        Boolean isSelected=false;
        for (int i = 0; i < AppUtils.categories.size(); i++) {
            StockCartItem listItem = AppUtils.categories.get(i);
            if (listItem.getProductNo().equals(productNo)&&listItem.getStoreNo().equals(AppConfig.storeNo)) {
                isSelected = listItem.isSelected();
                break;
            }
        }
        return isSelected;
    }




    /**
     * Returns the stock-updated flag of the first entry for this product and store, false when
     * none exists.
     */
    public Boolean isStockUpdated(String productNo){
        Boolean isSelected=false;
        for (int i = 0; i < AppUtils.categories.size(); i++) {
            StockCartItem listItem = AppUtils.categories.get(i);
            if (listItem.getProductNo().equals(productNo)&&listItem.getStoreNo().equals(AppConfig.storeNo)) {
                isSelected = listItem.isStockUpdated();
                break;
            }
        }
        return isSelected;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the category id and the order thresholds before any view exists; without arguments
        // categoryId, minAmount, freeAmount and deliveryCharges stay null.
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
            categoryId = getArguments().getString("first_cat_id", "");
            getArguments().getString("first_cat_name", "");
            storeNo = AppConfig.storeNo;
            regionCode = AppConfig.storeName;
            // The three thresholds default to "0" when their keys are absent and are copied
            // unchanged onto every cart entry the listeners build.
            minAmount = getArguments().getString("minamount", "0");
            freeAmount = getArguments().getString("freeamount", "0");
            deliveryCharges = getArguments().getString("delivery_charges", "0");
            getArguments().getString("show_message", "");
            getArguments().getString("message", "");

        }

    }

    @Override
    public void onClick(final View v) {

        // One dialog serves three buttons: filterButton hides the two ordering choices, sortButton
        // hides the price and name choices, and filterFab leaves all four visible.
        if (v == filterFab || v == sortButton || v == filterButton) {
            filterMenu.hideMenuButton(true);
            AppUtils.hideKeyboard(v, getActivity());

            final AlertDialog.Builder builder =
                    new AlertDialog.Builder(getActivity(), R.style.MyAlertDialogTheme);
            builder.setCancelable(true);
            FrameLayout frameView = new FrameLayout(getActivity());
            builder.setView(frameView);

            // The dialog is created first so its layout inflater can be used; the custom_filter
            // views are inflated into frameView, which is already the dialog's content view.
            final AlertDialog dialog = builder.create();
            LayoutInflater inflater = dialog.getLayoutInflater();
            View sortView = inflater.inflate(R.layout.custom_filter, frameView);
            ImageView close = (ImageView) sortView.findViewById(R.id.imclose);
            final RadioButton info =(RadioButton) sortView.findViewById(R.id.rbtnatoz);
            final RadioButton info2 =(RadioButton) sortView.findViewById(R.id.rbtnztoa);
            final RadioButton info3 =(RadioButton) sortView.findViewById(R.id.rbtnprice);
            RadioGroup radioGroupfilter=(RadioGroup) sortView.findViewById(R.id.rbtnfilter);
            final RadioButton info4 =(RadioButton) sortView.findViewById(R.id.rbtnname);
            TextView textTitle =(TextView) sortView.findViewById(R.id.textViewtitle);
            final TextView txtprice =(TextView) sortView.findViewById(R.id.txtprice);
            final EditText editTextSearch=(EditText)sortView.findViewById(R.id.etsearch);
            Button resetbtn=(Button)sortView.findViewById(R.id.btnreset);
            if (v == filterButton) {
                textTitle.setText("Filter Products");
                info.setVisibility(View.GONE);
                info2.setVisibility(View.GONE);

            } else if (v == sortButton) {
                textTitle.setText("Sort Products");
                info3.setVisibility(View.GONE);
                info4.setVisibility(View.GONE);
            }

            // Seek bar bounds are the parsed offer range truncated to whole numbers, so 45.9 to
            // 120.4 becomes 45 to 120. The bar is built in code, added to the radio group and
            // starts hidden.
            RangeSeekBar seekBar = new RangeSeekBar<Integer>(getActivity());
            seekBar.setRangeValues(minPrice.intValue(), maxPrice.intValue());
            radioGroupfilter.addView(seekBar);
            seekBar.setVisibility(View.GONE);
            Log.d("Skbvalue",minPrice+","+maxPrice);
            String.valueOf(minPrice);
            // The label starts with the bar's absolute bounds; onValuesChanged rewrites it as the
            // thumbs move.
            txtprice.setText("Product price between: "+getActivity().getString(R.string.Rs)+seekBar.getAbsoluteMinValue()+" To "+getActivity().getString(R.string.Rs)+seekBar.getAbsoluteMaxValue());

            // Shows the seek bar and price text only while the price choice is checked, and the
            // name box only while the name choice is checked; any other choice hides both.
            radioGroupfilter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                public void onCheckedChanged(RadioGroup group,int checkedId)
                {
                    if(checkedId==R.id.rbtnprice)
                    {
                        seekBar.setVisibility(View.VISIBLE);
                        txtprice.setVisibility(View.VISIBLE);
                    }else
                    {
                        seekBar.setVisibility(View.GONE);
                        txtprice.setVisibility(View.GONE);
                    }
                    if(checkedId==R.id.rbtnname)
                    {
                        editTextSearch.setVisibility(View.VISIBLE);
                    }else
                    {
                        editTextSearch.setVisibility(View.GONE);
                    }
                }
            });

            seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                @Override
                public void onValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                    // handle changed range values
                    txtprice.setText("Product price between: "+getActivity().getString(R.string.Rs)+minValue+" To "+getActivity().getString(R.string.Rs)+maxValue);
                }
            });
            Button cartButton;
            cartButton  = (Button) sortView.findViewById(R.id.btnsubmit);
            cartButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    AppUtils.hideKeyboard(v, getActivity());
                    // Submit acts through newOrderAdapter for every choice. The atoz choice sorts
                    // by the Invoice offer price (bill phone) ascending and ztoa descending, each
                    // followed by an empty filter; an offer that is not numeric throws
                    // NumberFormatException from the comparator.
                    productItems=allProductItems;
                    if(info.isChecked()){
                        newOrderAdapter.sort(new Comparator<Invoice>() {
                            @Override
                            public int compare(final Invoice object1, final Invoice object2) {
                                return Double.valueOf(object1.getBillPhone()).compareTo(Double.valueOf(object2.getBillPhone()));
                            }
                        });
                        newOrderAdapter.getFilter().filter("");

                    }else if(info2.isChecked()){
                        newOrderAdapter.sort(new Comparator<Invoice>() {
                            @Override
                            public int compare(final Invoice object1, final Invoice object2) {
                                return Double.valueOf(object2.getBillPhone()).compareTo(Double.valueOf(object1.getBillPhone()));
                            }
                        });
                        newOrderAdapter.getFilter().filter("");


                    }else if(info3.isChecked()){
                        // a leading "%" marks a price range filter
                        newOrderAdapter.getFilter().filter("%"+String.valueOf(seekBar.getSelectedMinValue())+","+String.valueOf(seekBar.getSelectedMaxValue()));
                    }else if(info4.isChecked()){
                        // The name choice passes the typed text as the filter string; for the
                        // price choice above, thumbs at 50 and 200 send "%50,200". With no choice
                        // checked nothing is applied and the dialog just closes.
                        newOrderAdapter.getFilter().filter(editTextSearch.getText().toString());
                    }

                    dialog.dismiss();
                }
            });

            resetbtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Reset repeats the refresh menu action: productItems points at the full list
                    // again, the current type's adapter gets an empty filter, and the dialog
                    // closes.
                    productItems=new ArrayList<Invoice>();
                    productItems=allProductItems;
                    Log.d("Size",String.valueOf(productItems.size()));
                    productItems=allProductItems;

                    if(AppConfig.orderType.equals("newOrder")){
                        newOrderAdapter.getFilter().filter("");
                        newOrderAdapter.notifyDataSetChanged();
                    }
                    if(AppConfig.orderType.equals("returnOrder")){

                        returnOrderAdapter.getFilter().filter("");
                        returnOrderAdapter.notifyDataSetChanged();
                    }
                    if(AppConfig.orderType.equals("stockUpdate")){
                        stockUpdateAdapter.getFilter().filter("");
                        stockUpdateAdapter.notifyDataSetChanged();
                    }
                    dialog.dismiss();
                }
            });


            close.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // All listeners are attached before show; the dialog is cancelable, so the back key
            // also dismisses it.
            dialog.show();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Log.v("onTouch","touchlistener");
        // lets the floating menu be dragged around the screen
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen-based, so the offset stays valid while the menu moves
                // under the finger. Example: menu at x 300 and press at raw x 320 give an offset
                // of -20; moving to raw x 400 puts the menu at 380.
                dragOffsetX = view.getX() - motionEvent.getRawX();
                dragOffsetY = view.getY() - motionEvent.getRawY();
                dragstate = 0;
                return true;
            // Down, move and up are all consumed; dragstate tells whether a move came between down
            // and up, but both outcomes return true. Other actions return false.
            case MotionEvent.ACTION_UP:
                if(dragstate==0){
                    Log.v("Clicked","click");
                    return true;
                }else{
                    return true;
                }
            case MotionEvent.ACTION_MOVE:
                view.setY(motionEvent.getRawY() + dragOffsetY);
                view.setX(motionEvent.getRawX() + dragOffsetX);
                dragstate=2;
                return true;
            default:
                return false;
        }
    }

    /**
     * Counts and sums the shared cart entries for this store only, using getTotal(). Each partial
     * sum is formatted to two decimals with US symbols and parsed back, so it is rounded at every
     * step, and the dot separator parses under any device locale. Example: 10.456 then 5.0 give
     * 10.46 and 15.46; an empty cart gives count 0 and total 0.0.
     */
    public void updateCartTotal(){
        Double total = 0.00;
        DecimalFormat decim = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        int count = 0;
        for (int i = 0; i < AppUtils.items.size(); i++) {
            if(AppUtils.items.get(i).getStoreNo().equals(storeNo)){
                total = Double.parseDouble(decim.format(total + AppUtils.items.get(i).getTotal()));
                count++;
            }
        }

        Log.v("Product","1->"+count);
        if(orderTotalListener != null) {
            Log.v("Product","2->"+count);
            orderTotalListener.onTotalChanged(count,total);
        }
    }

    /**
     * Same store filter and step-wise rounding over the return cart in AppUtils.brands, delivered
     * only when returnTotalListener is set.
     */
    public void updateReturnCartTotal(){
        Double total = 0.00;
        DecimalFormat decim = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        int count = 0;
        for (int i = 0; i < AppUtils.brands.size(); i++) {
            if(AppUtils.brands.get(i).getStoreNo().equals(storeNo)){
                total = Double.parseDouble(decim.format(total + AppUtils.brands.get(i).getTotal()));
                count++;
            }
        }

        Log.v("Product","1->"+count);
        if(returnTotalListener != null) {
            Log.v("ReturnProduct","2->"+count);
            returnTotalListener.onTotalChanged(count,total);
        }
    }

    /**
     * Same calculation over AppUtils.categories for stock updates, delivered only when
     * stockTotalListener is set.
     */
    public void updateStockCartTotal(){
        Double total = 0.00;
        DecimalFormat decim = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        int count = 0;
        for (int i = 0; i < AppUtils.categories.size(); i++) {
            if(AppUtils.categories.get(i).getStoreNo().equals(storeNo)){
                total = Double.parseDouble(decim.format(total + AppUtils.categories.get(i).getTotal()));
                count++;
            }
        }

        Log.v("Product","1->"+count);
        if(stockTotalListener != null) {
            Log.v("Product","2->"+count);
            stockTotalListener.onTotalChanged(count,total);
        }
    }

    /**
     * newTotal is the number of cart entries for the current store and price their rounded money
     * total; the return and stock listener types share this signature.
     */
    public interface OrderTotalListener
    {
        void onTotalChanged(int newTotal,Double price);
    }

    public interface ReturnTotalListener
    {
        void onTotalChanged(int newTotal,Double price);
    }

    public interface StockTotalListener
    {
        void onTotalChanged(int newTotal,Double price);
    }

    /**
     * Called by onCreateView with the parent fragment; it is also the framework hook for child
     * fragments attached to this one, so any child passes through the same cast. Only
     * orderTotalListener is taken from the given fragment.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        try
        {
            orderTotalListener = (OrderTotalListener)fragment;
            Log.v("interface","attached");
        }
        catch(ClassCastException e)
        {
            throw new ClassCastException(fragment.toString() + " must implement OnTotalChange");
        }
    }


    /**
     * Returns "1" when AppUtils.results holds an entry whose article id matches this product
     * number in the current store, otherwise "0". The flag is stored as the Invoice's ship address
     * and as the offer flag on the other two models, and from there reaches cart entries.
     */
    public String getOfferFlag(String invoiceNo){
        String offer = "0";
        for (int i = 0; i < AppUtils.results.size(); i++) {
            OrderDetails listItem = AppUtils.results.get(i);
            if (listItem.getArticleId().equals(invoiceNo)&&listItem.getStoreNo().equals(AppConfig.storeNo)) {
                offer = "1";
                break;
            }
        }
        return offer;
    }

    /**
     * Any exception from the removal is ignored, so it can be called whether or not the footer was
     * added.
     */
    public void removeLoadingFooter(){
        try {
            productList.removeFooterView(loadingFooter);
        }catch(Exception e){}
    }

    /**
     * Shows the progress view and queues a Volley GET for the given URL; the result arrives later
     * through the listeners below. Parsing and the paging flags are handled by
     * handleProductsResponse, so callers only build the URL and set page.
     */
    public void fetchProducts(String urlVal){
        progressLayout.setVisibility(View.VISIBLE);
        Log.v("YTag","get_articles_for_cat_level URL: "+urlVal);
        AppController.getInstance().getRequestQueue().getCache().get(urlVal);
        // No body is sent; each request carries the headers returned by
        // AppUtils.getDemoAuthHeaders.
        Request<JSONArray> eReq = new JsonArrayRequest(Request.Method.GET,
                urlVal, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d("YTag","get_articles_for_cat_level response: "+response.toString());
                // Hides progress and any earlier error before parsing; handleProductsResponse
                // shows the message again if nothing is found.
                progressLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                if (response != null) {
                    Log.d("-----", "DynamicProductFragment ---> Full date & time after WS response:" +
                            new SimpleDateFormat("EEE, d MMM yyyy, HH:mm:ss.SSS").format(Calendar.getInstance().getTime()));
                    handleProductsResponse(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Progress and the paging footer are cleared for every error type, and canLoadMore
                // is left false, so scrolling does not retry the page while a resume reloads from
                // page 0. The checks run in order, and Volley's NoConnectionError extends
                // NetworkError, so a missing connection gets the NetworkError text. Exceptions
                // here, such as getString on a detached fragment, are swallowed.
                try {
                    progressLayout.setVisibility(View.GONE);
                    VolleyLog.d("TAG", "Error: " + error.getMessage());
                    removeLoadingFooter();
                    if (error instanceof NetworkError) {
                        showErrorMessage(ProductFragment.this.getString(R.string.NetworkError));
                    } else if (error instanceof ServerError) {
                        showErrorMessage(ProductFragment.this.getString(R.string.ServerError));
                    } else if (error instanceof AuthFailureError) {
                        // This error type returns without showing a message. Only the progress
                        // view and the loading footer are removed.
                        return;
                    } else if (error instanceof ParseError) {
                        showErrorMessage(ProductFragment.this.getString(R.string.ServerError));
                    } else if (error instanceof NoConnectionError) {
                        showErrorMessage(ProductFragment.this.getString(R.string.NoConnectionError));
                    } else if (error instanceof TimeoutError) {
                        showErrorMessage(ProductFragment.this.getString(R.string.NoConnectionError));
                    }
                } catch (Exception e) {
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = AppUtils.getDemoAuthHeaders();
                return headers;
            }

        };
        // Adding request to request queue
        eReq.setRetryPolicy(new DefaultRetryPolicy(50000, 1,
                1.0f));
        // The retry policy above gives each attempt 50000 ms and allows one retry with backoff
        // multiplier 1.0. Caching is off, so every page is fetched fresh.
        eReq.setShouldCache(false);
        // Queued on the app-wide request queue held by AppController.
        AppController.getInstance().addToRequestQueue(eReq);
    }

    /**
     * Expects an array of category objects, each with a page count "pages", a category string
     * "cat" and a "products" array. Only objects whose cat contains categoryId are parsed, and
     * only while page is below that object's page count. Each product becomes an Invoice, a
     * ProductItem and an OrderRecord appended to the three lists, so each new page adds to the
     * rows already shown.
     */
    public void handleProductsResponse(JSONArray response) {

        try {
            if(response.length()>0){
                for(int i =0;i<response.length();i++){
                    // pageCount is read before the category check, so the comparison uses this
                    // object's own page count; after the loop it holds the last object's value.
                    pageCount=response.getJSONObject(i).getInt("pages");
                    Log.v("page",pageCount+" "+page);
                    if(response.getJSONObject(i).getString("cat").contains(categoryId) && page < pageCount){

                        JSONObject mainObject = response.optJSONObject(i);
                        JSONArray  jarray = mainObject.optJSONArray("products");
                        for(int j=0;j<jarray.length();j++) {
                            // Any product in a matching category re-enables paging, so the scroll
                            // listener may ask for the next page; a page without such products
                            // leaves it false and paging ends.
                            canLoadMore = true;
                            Log.v("page",String.valueOf(pageCount));
                            JSONObject p = jarray.getJSONObject(j);
                            Invoice feedItem = null;
                            // This catch covers only NullPointerException; a missing desc, make,
                            // model, year, oemno or brandname makes getString throw JSONException,
                            // which ends parsing of the whole response at the outer catch.
                            try {
                                feedItem = new Invoice();
                                feedItem.setInvoiceNo(p.optString("no"));
                                Log.v("Product",p.optString("no"));
                                feedItem.setInvoiceDate(p.getString("desc"));
                                feedItem.setSignature(p.optString("dietary_code"));
                                feedItem.setStatus(p.getString("make"));
                                feedItem.setTotal(p.getString("model"));
                                feedItem.setSubtotal(p.getString("year"));
                                feedItem.setBalance(p.getString("oemno"));
                                feedItem.setTax(p.getString("brandname"));
                                feedItem.setDiscount(p.optString("split_store_no"));
                                feedItem.setDueDate(p.optString("volume"));
                                feedItem.setBillName(p.optString("unit"));
                            } catch (NullPointerException ne) {
                                continue;
                            }
                            double perItemDiscount = 0.0;
                            try {
                                // Optional fields use optString, which does not throw when a key
                                // is absent.
                                feedItem.setBillEmail(p.optString("price"));
                                feedItem.setBillPhone(p.optString("offer"));
                                feedItem.setShippingCharge(p.optString("scheme_id"));
                                feedItem.setGrandTotal(p.optString("scheme_price"));
                                feedItem.setRoundOff(p.optString("scheme_name"));
                                Log.v("CType",p.optString("cust_type"));
                                feedItem.setRef(p.optString("cust_type"));
                                feedItem.setRemark(p.optString("cust_margin"));
                                feedItem.setBillAddress(p.optString("img"));
                                // The count is restored from the new-order cart, so rows show
                                // quantities chosen before a reload.
                                feedItem.setItemCount(getCartQuantity(p.optString("no")));
                                feedItem.setShipEmail(p.optString("tech_spec"));
                                feedItem.setCurrency(p.optString("product_pdf"));
                                feedItem.setCustomerId(p.optString("unit_rate"));
                                feedItem.setTerms(p.optString("offer_rate"));
                                feedItem.setPoNumber(p.optString("case_size"));
                                feedItem.setNotes(p.optString("gst"));

                                // discount percent against the list price; also tracks the offer price range
                                try {
                                    // Example with scheme id 0, price 50 and offer 45: 100 -
                                    // 45*100/50 = 10, formatted as "10" below. A scheme id or
                                    // price that is not numeric lands in the catch and gives 0.
                                    // The price range always tracks the offer price, whatever the
                                    // scheme.
                                    if (Integer.parseInt(feedItem.getShippingCharge()) == 0) {
                                        perItemDiscount = 100.0 - (Double.valueOf(feedItem.getBillPhone())*100.0 / (Double.valueOf(feedItem.getBillEmail())));
                                    } else {
                                        perItemDiscount = 100.0 - (Double.valueOf(feedItem.getGrandTotal())*100.0 / (Double.valueOf(feedItem.getBillEmail())));
                                    }
                                    Double slab2Val = Double.valueOf(feedItem.getBillPhone());
                                    if (minPrice == 0) {
                                        minPrice = slab2Val;
                                    }
                                    if (minPrice > slab2Val) {
                                        minPrice = slab2Val;

                                    }
                                    if (maxPrice < slab2Val) {
                                        maxPrice = slab2Val;

                                    }

                                } catch (NumberFormatException ne) {
                                    perItemDiscount = 0.0;
                                }

                                // DecimalFormat "#" rounds to a whole number half-even, so 12.5
                                // becomes "12" and 13.5 becomes "14"; the result is stored as the
                                // Invoice's ship name.
                                String roundDiscount = new DecimalFormat("#").format(perItemDiscount);
                                feedItem.setShipName(roundDiscount);
                                // The offer flag from getOfferFlag goes into ship address, then
                                // out-of-stock into ship phone and the slab flag into customer
                                // name.
                                feedItem.setShipAddress(getOfferFlag(feedItem.getInvoiceNo()));
                                feedItem.setShipPhone(p.optString("out_of_stock"));
                                feedItem.setCustomerName(p.optString("slabs_flag"));


                                // optJSONArray returns null when "slabs" is missing, so the length
                                // call throws NullPointerException and the catch for this block
                                // drops the rest of the product; a slab without Min_Qty throws
                                // JSONException instead and ends the whole response.
                                JSONArray slabarray = new JSONArray();
                                slabarray = p.optJSONArray("slabs");
                                slabList = new ArrayList<PriceSlab>();
                                for (int k = 0; k < slabarray.length(); k++) {

                                    JSONObject pSlab = null;
                                    pSlab = slabarray.getJSONObject(k);
                                    PriceSlab priceSlab = new PriceSlab();
                                    priceSlab.setMinQty(pSlab.getString("Min_Qty"));
                                    priceSlab.setMaxQty(pSlab.optString("Max_Qty"));
                                    priceSlab.setSupplierPrice(pSlab.optString("Supplier_Price"));
                                    priceSlab.setOfferPrice(pSlab.optString("SK_Offer_Price"));
                                    priceSlab.setOfferFrom(pSlab.optString("Offer_From"));
                                    priceSlab.setOfferTo(pSlab.optString("Offer_To"));
                                    slabList.add(priceSlab);

                                }
                                // Each slab supplies the quantity range and offer price that the
                                // adapter listeners choose from.
                                feedItem.setDiscounts(slabList);

                                JSONArray imgarray = new JSONArray();
                                imgarray = p.optJSONArray("more_images");
                                imageList = new ArrayList<SingleValue>();
                                for (int l = 0; l < imgarray.length(); l++) {

                                    JSONObject pImg = null;
                                    pImg = imgarray.getJSONObject(l);
                                    SingleValue A_Single_Image = new SingleValue();
                                    A_Single_Image.setValue(pImg.optString("Large_Image_Url"));
                                    imageList.add(A_Single_Image);
                                    Log.i("---feedImages in PF", imageList.get(l).toString());

                                }
                                feedItem.setTaxLines(imageList);

                                JSONArray whereusearray = new JSONArray();
                                whereusearray = p.optJSONArray("where_use");
                                ArrayList<WhereUse> whereUseList = new ArrayList<WhereUse>();
                                for (int m = 0; m < whereusearray.length(); m++) {

                                    JSONObject pwhereUse = null;
                                    pwhereUse = whereusearray.getJSONObject(m);
                                    WhereUse whereUse = new WhereUse();
                                    whereUse.setMake(pwhereUse.optString("make"));
                                    whereUse.setModel(pwhereUse.optString("model"));
                                    whereUse.setYear(pwhereUse.optString("year"));
                                    whereUseList.add(whereUse);
                                    Log.i("---", "whereUse in getCart in LoginFragment" + whereUseList.get(m).toString());

                                }
                                feedItem.setPayments(whereUseList);


                                Log.i("---feedimgs size in PF", String.valueOf(imageList.size()));
                                Log.i("---feedImages in PF", imageList.toString());
                                Log.i("---p.getProd_imgs", feedItem.getTaxLines().toString());
                                // The Invoice is listed only after its slabs, images and where-use
                                // entries are read; the ProductItem and OrderRecord are built
                                // afterwards from the same JSON, so a NullPointerException in
                                // their part leaves this Invoice listed without matching return
                                // and stock items.
                                productItems.add(feedItem);
                                // The ProductItem repeats the parsing for the return adapter, with
                                // its count from the return cart and the rounded discount stored
                                // as discount percent.
                                ProductItem rp = new ProductItem();
                                rp.setProductNo(p.optString("no"));
                                Log.v("ReturnProduct: ",p.optString("no"));
                                rp.setDescription(p.getString("desc"));
                                rp.setMake(p.getString("make"));
                                rp.setModel(p.getString("model"));
                                rp.setYear(p.getString("year"));
                                rp.setOemNo(p.getString("oemno"));
                                rp.setBrandName(p.getString("brandname"));
                                rp.setSplitStoreNo(p.optString("split_store_no"));
                                rp.setVolume(p.optString("volume"));
                                rp.setUnit(p.optString("unit"));

                                rp.setPrice(p.optString("price"));
                                rp.setOffer(p.optString("offer"));
                                rp.setSchemeId(p.optString("scheme_id"));
                                rp.setSchemePrice(p.optString("scheme_price"));
                                rp.setSchemeName(p.optString("scheme_name"));
                                rp.setCustType(p.optString("cust_type"));
                                rp.setCustMargin(p.optString("cust_margin"));
                                rp.setImage(p.optString("img"));
                                rp.setQuantity(getReturnCartQuantity(p.optString("no")));
                                rp.setTechSpec(p.optString("tech_spec"));
                                rp.setProductPdf(p.optString("product_pdf"));
                                rp.setUnitRate(p.optString("unit_rate"));
                                rp.setOfferRate(p.optString("offer_rate"));
                                rp.setCaseSize(p.optString("case_size"));
                                rp.setGst(p.optString("gst"));
                                // Same discount and range rule as for the Invoice; the offer fed
                                // to the range is the same value, so the bounds do not move.
                                try {
                                    if (Integer.parseInt(rp.getSchemeId()) == 0) {
                                        perItemDiscount = 100 - (Double.valueOf(rp.getOffer())*100.0 / (Double.valueOf(rp.getPrice())));
                                    } else {
                                        perItemDiscount = 100 - (Double.valueOf(rp.getSchemePrice())*100.0 / (Double.valueOf(rp.getPrice())));
                                    }

                                    Double slab2Val = Double.valueOf(rp.getOffer());
                                    if (minPrice == 0) {
                                        minPrice = slab2Val;
                                    }
                                    if (minPrice > slab2Val) {
                                        minPrice = slab2Val;

                                    }
                                    if (maxPrice < slab2Val) {
                                        maxPrice = slab2Val;

                                    }

                                } catch (NumberFormatException ne) {
                                    perItemDiscount = 0.0;
                                }

                                roundDiscount = new DecimalFormat("#").format(perItemDiscount);

                                rp.setDiscountPercent(roundDiscount);
                                rp.setOfferFlag(getOfferFlag(rp.getProductNo()));
                                rp.setOutOfStock(p.optString("out_of_stock"));
                                rp.setSlabsFlag(p.optString("slabs_flag"));


                                // Slabs, images and where-use entries are parsed again into new
                                // lists, so the three models do not share list instances.
                                JSONArray slabarray1 = new JSONArray();
                                slabarray1 = p.optJSONArray("slabs");
                                slabList = new ArrayList<PriceSlab>();
                                for (int p1 = 0; p1 < slabarray1.length(); p1++) {

                                    JSONObject pSlab1 = null;
                                    pSlab1 = slabarray1.getJSONObject(p1);
                                    PriceSlab priceSlab1 = new PriceSlab();
                                    priceSlab1.setMinQty(pSlab1.getString("Min_Qty"));
                                    priceSlab1.setMaxQty(pSlab1.optString("Max_Qty"));
                                    priceSlab1.setSupplierPrice(pSlab1.optString("Supplier_Price"));
                                    priceSlab1.setOfferPrice(pSlab1.optString("SK_Offer_Price"));
                                    priceSlab1.setOfferFrom(pSlab1.optString("Offer_From"));
                                    priceSlab1.setOfferTo(pSlab1.optString("Offer_To"));
                                    slabList.add(priceSlab1);

                                }
                                rp.setSlabs(slabList);

                                JSONArray imgarray1 = new JSONArray();
                                imgarray1 = p.optJSONArray("more_images");
                                imageList = new ArrayList<SingleValue>();
                                for (int q = 0; q < imgarray1.length(); q++) {

                                    JSONObject pImg1 = null;
                                    pImg1 = imgarray1.getJSONObject(q);
                                    SingleValue A_Single_Image1 = new SingleValue();
                                    A_Single_Image1.setValue(pImg1.optString("Large_Image_Url"));
                                    imageList.add(A_Single_Image1);
                                    Log.i("---feedImages in PF", imageList.get(q).toString());

                                }
                                rp.setImages(imageList);

                                JSONArray whereusearray1 = new JSONArray();
                                whereusearray1 = p.optJSONArray("where_use");
                                whereUseList = new ArrayList<WhereUse>();
                                for (int j1 = 0; j1 < whereusearray1.length(); j1++) {

                                    JSONObject pwhereUse1 = null;
                                    pwhereUse1 = whereusearray1.getJSONObject(j1);
                                    WhereUse whereUse1 = new WhereUse();
                                    whereUse1.setMake(pwhereUse1.optString("make"));
                                    whereUse1.setModel(pwhereUse1.optString("model"));
                                    whereUse1.setYear(pwhereUse1.optString("year"));
                                    whereUseList.add(whereUse1);
                                    Log.i("---", "whereUse in getCart in LoginFragment" + whereUseList.get(j1).toString());

                                }
                                rp.setWhereUse(whereUseList);


                                Log.i("---feedimgs size in PF", String.valueOf(imageList.size()));
                                Log.i("---feedImages in PF", imageList.toString());
                                Log.i("---rp.getProd_imgs", rp.getImages().toString());
                                returnItems.add(rp);

                                Log.i("----------:", "returnfeeditem: " + returnItems.toString());

                                // The OrderRecord restores selection, stock-updated flag and
                                // quantity from AppUtils.categories, so earlier stock choices
                                // reappear after a reload.
                                OrderRecord op = new OrderRecord();
                                op.setProductNo(p.optString("no"));
                                op.setSelected(isProductSelected(p.optString("no")));
                                op.setStockUpdated(isStockUpdated(p.optString("no")));
                                Log.v("StockUpdateProduct", p.optString("no"));
                                op.setDescription(p.getString("desc"));
                                op.setMake(p.getString("make"));
                                op.setModel(p.getString("model"));
                                op.setYear(p.getString("year"));
                                op.setOemNo(p.getString("oemno"));
                                op.setBrandName(p.getString("brandname"));
                                op.setSplitStoreNo(p.optString("split_store_no"));
                                op.setVolume(p.optString("volume"));
                                op.setUnit(p.optString("unit"));

                                op.setPrice(p.optString("price"));
                                op.setOffer(p.optString("offer"));
                                op.setSchemeId(p.optString("scheme_id"));
                                op.setSchemePrice(p.optString("scheme_price"));
                                op.setSchemeName(p.optString("scheme_name"));
                                Log.v("CType",p.optString("cust_type"));
                                op.setCustType(p.optString("cust_type"));
                                op.setCustMargin(p.optString("cust_margin"));
                                op.setImage(p.optString("img"));
                                op.setQuantity(getStockUpdateQuantity(p.optString("no")));
                                op.setTechSpec(p.optString("tech_spec"));
                                op.setProductPdf(p.optString("product_pdf"));
                                op.setUnitRate(p.optString("unit_rate"));
                                op.setOfferRate(p.optString("offer_rate"));
                                op.setCaseSize(p.optString("case_size"));
                                op.setGst(p.optString("gst"));
                                try {
                                    if (Integer.parseInt(op.getSchemeId()) == 0) {
                                        perItemDiscount = 100 - (Double.valueOf(op.getOffer())*100.0 / (Double.valueOf(op.getPrice())));
                                    } else {
                                        perItemDiscount = 100 - (Double.valueOf(op.getSchemePrice())*100.0 / (Double.valueOf(op.getPrice())));
                                    }
                                    Double slab2Val = Double.valueOf(op.getOffer());
                                    if (minPrice == 0) {
                                        minPrice = slab2Val;
                                    }
                                    if (minPrice > slab2Val) {
                                        minPrice = slab2Val;

                                    }
                                    if (maxPrice < slab2Val) {
                                        maxPrice = slab2Val;

                                    }

                                } catch (NumberFormatException ne) {
                                    perItemDiscount = 0.0;
                                }


                                String roundDiscount1 = new DecimalFormat("#").format(perItemDiscount);

                                op.setDiscountPercent(roundDiscount1);
                                op.setOfferFlag(getOfferFlag(op.getProductNo()));
                                op.setOutOfStock(p.optString("out_of_stock"));
                                op.setSlabsFlag(p.optString("slabs_flag"));


                                JSONArray slabarray2 = new JSONArray();
                                slabarray2 = p.optJSONArray("slabs");
                                slabList = new ArrayList<PriceSlab>();
                                for (int p2 = 0; p2 < slabarray2.length(); p2++) {

                                    JSONObject pSlab2 = null;
                                    pSlab2 = slabarray2.getJSONObject(p2);
                                    PriceSlab priceSlab2 = new PriceSlab();
                                    priceSlab2.setMinQty(pSlab2.getString("Min_Qty"));
                                    priceSlab2.setMaxQty(pSlab2.optString("Max_Qty"));
                                    priceSlab2.setSupplierPrice(pSlab2.optString("Supplier_Price"));
                                    priceSlab2.setOfferPrice(pSlab2.optString("SK_Offer_Price"));
                                    priceSlab2.setOfferFrom(pSlab2.optString("Offer_From"));
                                    priceSlab2.setOfferTo(pSlab2.optString("Offer_To"));
                                    slabList.add(priceSlab2);

                                }
                                op.setSlabs(slabList);

                                JSONArray imgarray2 = new JSONArray();
                                imgarray2 = p.optJSONArray("more_images");
                                imageList = new ArrayList<SingleValue>();
                                // requireNonNull turns a missing more_images array into the same
                                // NullPointerException the other arrays give, which the catch for
                                // this block absorbs.
                                for (int r = 0; r < Objects.requireNonNull(imgarray2).length(); r++) {

                                    JSONObject pImg2 = null;
                                    pImg2 = imgarray2.getJSONObject(r);
                                    SingleValue A_Single_Image2 = new SingleValue();
                                    A_Single_Image2.setValue(pImg2.optString("Large_Image_Url"));
                                    imageList.add(A_Single_Image2);
                                    Log.i("---feedImages in PF", imageList.get(r).toString());

                                }
                                op.setImages(imageList);

                                JSONArray whereusearray2 = new JSONArray();
                                whereusearray2 = p.optJSONArray("where_use");
                                whereUseList = new ArrayList<WhereUse>();
                                for (int k2 = 0; k2 < whereusearray2.length(); k2++) {

                                    JSONObject pwhereUse2 = null;
                                    pwhereUse2 = whereusearray2.getJSONObject(k2);
                                    WhereUse whereUse2 = new WhereUse();
                                    whereUse2.setMake(pwhereUse2.optString("make"));
                                    whereUse2.setModel(pwhereUse2.optString("model"));
                                    whereUse2.setYear(pwhereUse2.optString("year"));
                                    whereUseList.add(whereUse2);
                                    Log.i("---", "whereUse in getCart in LoginFragment" + whereUseList.get(k2).toString());

                                }
                                op.setWhereUse(whereUseList);


                                Log.i("---feedimgs size in PF", String.valueOf(imageList.size()));
                                Log.i("---feedImages in PF", imageList.toString());
                                Log.i("---p.getProd_imgs", feedItem.getTaxLines().toString());
                                // The stock record is added last; only now is the product present
                                // in all three lists.
                                stockItems.add(op);

                            } catch (NullPointerException ne) {

                            }

                        }
                    }
                }

            }else{
                // An empty array hides progress, stops paging and shows the no-products message.
                // If earlier pages had products, the check below still finds them, hides the error
                // layout again and keeps the list visible.
                progressLayout.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
                canLoadMore = false;
                removeLoadingFooter();
                showErrorMessage("Sorry, No Product Found!!");
                filterFab.setVisibility(View.GONE);
                filterMenu.hideMenuButton(true);
            }

            // productItems decides the outcome for all order types, since a return or stock item
            // is only ever added after its Invoice; allProductItems then becomes the same list
            // object as productItems.
            if(productItems.size()>0) {
                allProductItems= productItems;
                progressLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                if (AppConfig.orderType.equals("newOrder")) {
                    newOrderAdapter.notifyDataSetChanged();
                }
                if (AppConfig.orderType.equals("returnOrder")) {
                    returnOrderAdapter.notifyDataSetChanged();
                }
                if (AppConfig.orderType.equals("stockUpdate")) {
                    stockUpdateAdapter.notifyDataSetChanged();
                }
                // Shows the list, drops the paging footer and brings back the bottom view;
                // filterFab stays hidden.
                productList.setVisibility(View.VISIBLE);
                removeLoadingFooter();
                filterFab.setVisibility(View.GONE);
                bottomView.setVisibility(View.VISIBLE);

            }else{
                // Nothing has been parsed for this category on any page so far: same end state as
                // an empty array.
                progressLayout.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
                canLoadMore = false;
                removeLoadingFooter();
                showErrorMessage("Sorry,No Product Found!!");
                filterFab.setVisibility(View.GONE);
                filterMenu.hideMenuButton(true);
            }
        }catch(JSONException e){
            // A JSONException stops parsing where it happened. Items already appended stay in the
            // lists, but no adapter is notified here, the error layout stays hidden and paging is
            // turned off.
            e.printStackTrace();
            progressLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            canLoadMore = false;
            removeLoadingFooter();
            filterFab.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the error layout with the message and a fade-in animation; any exception while doing
     * so is ignored.
     */
    public void showErrorMessage(String message) {
        try{
            errorLayout.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.VISIBLE);
            Animation fadeIn = AnimationUtils.loadAnimation(getActivity(),R.anim.fadein);
            errorText.setFocusable(true);
            errorText.setAnimation(fadeIn);
            errorText.setText(message);
        }catch(Exception e){}
    }

}
