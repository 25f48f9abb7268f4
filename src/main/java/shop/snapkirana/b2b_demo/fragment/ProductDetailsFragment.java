/*
 * Shows one product's details screen and lets the user set its cart quantity, price it by quantity
 * slabs, toggle it as a favourite, open its PDF and go to checkout. onCreate copies the product
 * fields, the store values and a source item (an Invoice or an InvoiceRecord, chosen by the
 * "caller" argument) out of the arguments, and onCreateView relies on those fields already being
 * filled when it binds the views. The plus and minus buttons and the count field remove this
 * product's entry from the shared AppUtils.items list and, while the quantity is above zero,
 * append a freshly built OrderDetails for it. When the has-slabs flag contains "Y", the unit price
 * of that entry comes from the slab list in AppConfig.orderList, and updateCartSummary then
 * re-totals the whole list. The favourite toggle updates the shared AppUtils.results list through
 * addMultiToFav or addChildToFav, and the nested ImagePagerAdapter pages through the argument
 * image list or falls back to the single image.
 */
package shop.snapkirana.b2b_demo.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import com.antonyt.infiniteviewpager.InfinitePagerAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Activity.ViewPdfActivity;
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.model.Invoice;
import shop.snapkirana.b2b_demo.model.InvoiceRecord;
import shop.snapkirana.b2b_demo.model.OrderDetails;
import shop.snapkirana.b2b_demo.model.PriceSlab;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * Keeps its state in plain fields that onCreate fills; the view setup, the listeners and the
 * favourite helpers all read and overwrite those same fields, so offer in particular changes as
 * slab prices are applied.
 */
public class ProductDetailsFragment extends Fragment implements Serializable {

    private View rootView;
    private Context context;
    /**
     * Slab strings from the arrayOfSlabs argument; they are only logged, while pricing reads
     * AppConfig.orderList instead.
     */
    ArrayList<String> slabs = new ArrayList<>();
    /**
     * Image strings from the arrayOfImages argument; when the list is empty the pager shows one
     * page built from singleImage instead.
     */
    ArrayList<String> images = new ArrayList<>();
    TextView minusButton, plusButton, cartCountView, articleNameView, gstView, cartTotalView, techSpecLabel, techSpecValue,articlePriceView,schemePriceView,whereUseView,schemeNameView;
    TextView makeView, modelView, yearView, oemView, brandView, outOfStockView,tagView;
    ImageView favIcon;
    /**
     * The whole checkout frame, not the checkout button, carries the click that opens the cart.
     */
    FrameLayout checkoutFrame;
    ViewPager viewPager;
    ImagePagerAdapter pagerAdapter;
    TabLayout tabLayout;
    /**
     * Running sum of the amounts of all cart entries; updateCartSummary resets it to 0.0 and
     * recomputes it whenever the cart is non-empty.
     */
    Double cartPrice =0.0;
  /**
   * Product and store values copied from the arguments in onCreate; they are stored as text, and
   * the numeric ones are parsed each time they are used.
   */
  String  articleNo,articleDesc,make,model,year,oemNo,brandName,splitStoreNo,storeId,storeName,storeMinAmount, storeFreeAmount,storeDeliveryCharge,hasSlabsFlag,gst,volume,unit;
  /**
   * offer is the current unit price: it starts as the argument value, and the slab lookup
   * overwrites it each time the quantity changes while the has-slabs flag contains "Y".
   */
  String price,offer,offerRate,singleImage,techSpec,unitRate,caseSize,prodPdf,favStatus,outOfStock,schemeId,schemePrice,schemeName;
  /**
   * Starting quantity from the prod_count argument; it is 0 when absent, because getInt defaults
   * to 0.
   */
  int prodCount;
    EditText countEdit;
    /**
     * Current quantity; the buttons write it into countEdit, and the text watcher parses it back
     * from there.
     */
    int quantity;
    /**
     * The quantity handlers and updateCartSummary switch these two as a pair: the overlay for an
     * empty cart, the cart bar otherwise.
     */
    RelativeLayout cartOverlayLayout, cartLayout;
/**
 * Source item when caller is MultiProductAdapter; addMultiToFav reads product values out of its
 * invoice-named getters.
 */
Invoice multiItem;
/**
 * Store that cart entries are tagged with; empty until onCreate reads storeid, and onCreateView
 * falls back to AppConfig.storeNo if it is still empty.
 */
String  storeIdValue="";
TextView pdfButton;
  /**
   * Source item when caller is ChildCartAdapter.
   */
  InvoiceRecord childItem;
  /**
   * Chooses which of multiItem and childItem is in use; any value other than MultiProductAdapter
   * takes the childItem branch in the quantity and favourite handlers.
   */
  String caller;
    /**
     * Only one of these is shown, decided once in onCreateView from outOfStock.
     */
    LinearLayout outOfStockLayout,addRemoveLayout;

    TextView detailsLabelView,articleDetailsView,volumeView,unitView,caseSizeView,unitRateView,offerRateView;

    @Override
    public void onResume() {
        // Casts the host to MainActivity, so this fragment must be hosted by that activity; the
        // title is set again on every resume, including when the user comes back to this screen.
        super.onResume();
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.ProductDetails));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // Binds the views, then reads fields that onCreate filled from the arguments; outOfStock,
         // favStatus, schemePrice, schemeId, techSpec and prodPdf must be non-null here, or the
         // equals and parse calls throw.
         rootView = inflater.inflate(R.layout.fragment_particular_product_details, container, false);
        context =getActivity();
        new LoginPreferences(getActivity());
        // setHasOptionsMenu(true) is called on this fragment before the menu hook onCreateOptionsMenu(Menu, MenuInflater) below can
        // take effect on its own item.
        setHasOptionsMenu(true);
        favIcon = rootView.findViewById(R.id.txtfav);
        pdfButton = rootView.findViewById(R.id.txtpdf);
        cartTotalView = rootView.findViewById(R.id.txttotal);
        ImageView cartImageView = rootView.findViewById(R.id.imgcart);

        plusButton = rootView.findViewById(R.id.imgplus);
        cartCountView = rootView.findViewById(R.id.txtcount);
        countEdit = rootView.findViewById(R.id.edtcount);
        minusButton = rootView.findViewById(R.id.imgminus);
        Button checkoutButton = rootView.findViewById(R.id.btncheckout);
        whereUseView= rootView.findViewById(R.id.txtWhereUse);
        TextView minShopView =  rootView.findViewById(R.id.txtmin_shop);
        TextView gstLabelView = rootView.findViewById(R.id.tv_GSTlabel);
        TextView mrpLabelView= rootView.findViewById(R.id.tv_MRPlabel);
        articleNameView = rootView.findViewById(R.id.tv_articleName);
        cartLayout = rootView.findViewById(R.id.cartlayout);
        unitView = rootView.findViewById(R.id.tv_unitLabel);

        TextView minShopView1 = rootView.findViewById(R.id.txtmin_shop1);
        TextView unitRateLabelView = rootView.findViewById(R.id.tv_RateLabel);
        TextView caseSizeLabelView= rootView.findViewById(R.id.tv_CaseLabel);
         makeView = rootView.findViewById(R.id.Vehicle_Make_tv);
        modelView = rootView.findViewById(R.id.Vehicle_Model_tv);
        yearView = rootView.findViewById(R.id.Vehicle_Year_tv);
         oemView = rootView.findViewById(R.id.Vehicle_OEMNO_tv);
        brandView = rootView.findViewById(R.id.Vehicle_Brand_Name);
        gstView = rootView.findViewById(R.id.tv_articleGST);

         checkoutFrame = rootView.findViewById(R.id.framecheckout);
         detailsLabelView = rootView.findViewById(R.id.tv_DetailsLabel);
         articlePriceView = rootView.findViewById(R.id.tv_articlePrice);
         volumeView =rootView.findViewById(R.id.tv_articleVolume);
         TextView caseSizeHeaderView = rootView.findViewById(R.id.tv_CasesizeLabel);
         caseSizeView =rootView.findViewById(R.id.tv_articleCasesize);
         unitRateView=rootView.findViewById(R.id.tv_articleUnitrate);
        TextView discountLabelView=rootView.findViewById(R.id.tv_percentageLabel);
         articleDetailsView = rootView.findViewById(R.id.tv_articleDetails);

        LinearLayout vehicleDetailsLayout = rootView.findViewById(R.id.Vehicle_Details_RL);
        offerRateView = rootView.findViewById(R.id.tv_articleOfferRate);
        cartOverlayLayout = rootView.findViewById(R.id.cart_overlay_layout);
       schemePriceView = rootView.findViewById(R.id.txtschemeprice);
      schemeNameView = rootView.findViewById(R.id.txtschemename);
      // A TextView has to be selected for marquee ellipsizing to animate, so the scheme name can
      // scroll when it is too long.
      schemeNameView.setSelected(true);
      tagView = rootView.findViewById(R.id.txttag);
        outOfStockLayout=rootView.findViewById(R.id.outofstock_ll);
        addRemoveLayout=rootView.findViewById(R.id.addRemove_ll);
        outOfStockView=rootView.findViewById(R.id.tv_outOfStock);
        // Only the exact string "0" counts as in stock and shows the add/remove controls; any
        // other value, such as "1", shows the out-of-stock row instead.
        if(outOfStock.equals("0")){
            addRemoveLayout.setVisibility(View.VISIBLE);
            outOfStockLayout.setVisibility(View.GONE);
        }else{
            addRemoveLayout.setVisibility(View.GONE);
            outOfStockLayout.setVisibility(View.VISIBLE);

        }

        // The where-used link starts hidden; if it is shown, its click listener below still builds
        // the bundle for WhereUseFragment.
        whereUseView.setVisibility(View.GONE);


        whereUseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the same caller string with the matching source item, so
                // WhereUseFragment gets one of the two item types; for any other caller the bundle
                // stays empty.
                Bundle bundle = new Bundle();
                if(caller.equals("MultiProductAdapter")){
                    bundle.putString("caller","MultiProductAdapter");
                    bundle.putSerializable("item",multiItem);
                }
                if(caller.equals("ChildCartAdapter")){
                    bundle.putString("caller","ChildCartAdapter");
                    bundle.putSerializable("item",childItem);
                }

                ((MainActivity) getActivity()).replaceFragment(new WhereUseFragment(), bundle);


            }
        });

        // The part-number row stays hidden even though its text is set below, while the brand row
        // is shown.
        oemView.setVisibility(View.GONE);
        brandView.setVisibility(View.VISIBLE);

        // Shows the cart bar or the empty overlay from the current shared cart before any quantity
        // is applied; it runs again at the end, once the starting count has been written.
        updateCartSummary();
        Log.d("-----", "item in ParticularProductDetailsFragment:"+multiItem);
        Log.d("-----","item1 in ParticularProductDetailsFragment:"+childItem);
        // For the FSO and DO self types the favourite icon is hidden, so only other types can
        // toggle favourites here.
        if(AppConfig.selfType.equals("FSO")||AppConfig.selfType.equals("DO")){
            favIcon.setVisibility(View.GONE);
        }else{
            favIcon.setVisibility(View.VISIBLE);
        }
        // Only "1" shows the filled icon; any other status shows the outline.
        if(favStatus.equals("1")){
            favIcon.setImageResource(R.drawable.favorite);
        }else{
            favIcon.setImageResource(R.drawable.heart);
        }


        articleNameView.setText(articleDesc);
        makeView.setText(make);
        modelView.setText(model);
        yearView.setText(year);
        oemView.setText(context.getString(R.string.PartNumber)+" "+oemNo);
        brandView.setText(brandName);
        volumeView.setText(volume);
        unitView.setText(unit);
        caseSizeView.setText(caseSize);
       // Prices are shown as the Rs string followed by the raw argument text, without
       // reformatting.
       unitRateView.setText(getString(R.string.Rs)+ unitRate);
        offerRateView.setText(getString(R.string.Rs)+offerRate);
        articlePriceView.setText(getString(R.string.Rs)+offer);
        // schemePrice must parse as a number even when there is no scheme, because it is parsed
        // before the schemeId check; "#.00" always prints two decimals and drops a leading zero,
        // so 12.5 shows as 12.50 and 0.5 as .50.
        Double sprice = Double.parseDouble(schemePrice);

        DecimalFormat prup = new DecimalFormat("#.00");
        schemePriceView.setText(getActivity().getString(R.string.Scheme)+" "+getActivity().getString(R.string.Rs)+prup.format(sprice));

        schemeNameView.setText(schemeName);

        // Clears the paint flags, which removes any strike-through, before the scheme branch below
        // decides whether to add one.
        articlePriceView.setPaintFlags(0);
        articlePriceView.invalidate();
        // schemeId 0 means no scheme: the scheme name, scheme price and tag are hidden, and the
        // regular price is left unstruck. schemeId must be an integer string.
        if (Integer.parseInt(schemeId)==0){
            schemeNameView.setVisibility(View.GONE);
            schemePriceView.setVisibility(View.GONE);
            tagView.setVisibility(View.GONE);
            articlePriceView.setPaintFlags(0);
            articlePriceView.invalidate();

        }else{
            // The comparison is on the raw strings, so "90" and "90.0" count as different; when
            // they match, the scheme name shows, the scheme price keeps its space but is
            // invisible, and the regular price is not struck.
            if(offer.equals(schemePrice)){
                articlePriceView.setPaintFlags(articlePriceView.getPaintFlags());
                schemeNameView.setVisibility(View.VISIBLE);
                schemePriceView.setVisibility(View.INVISIBLE);
            }else{
                // When the scheme price differs, for example offer "100" and schemePrice "90", the
                // regular price is struck through and both scheme views are shown.
                articlePriceView.setPaintFlags(articlePriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                schemeNameView.setVisibility(View.VISIBLE);
                schemePriceView.setVisibility(View.VISIBLE);
            }
            tagView.setVisibility(View.VISIBLE);

        }

        gstView.setText(gst);
        // An empty tech spec hides both the details label and the details text.
        if (techSpec.equals("")){
            detailsLabelView.setVisibility(View.GONE);
            articleDetailsView.setVisibility(View.GONE);
        }else{
            detailsLabelView.setVisibility(View.VISIBLE);
            articleDetailsView.setVisibility(View.VISIBLE);
            articleDetailsView.setText(techSpec);
        }

        Log.d("---","pdf_data in product details fragment:"+prodPdf);
        // An empty PDF link hides the PDF button; otherwise a click on it opens ViewPdfActivity
        // with that link.
        if(prodPdf.equals("")){

            pdfButton.setVisibility(View.GONE);
        }else{
            pdfButton.setVisibility(View.VISIBLE);


        }

        // The PDF button's glyph is drawn with the FontAwesome font from the assets, which is
        // loaded again each time the view is created.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/fontawesome.ttf");

        pdfButton.setTypeface(font);
        pdfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // invoicePDF is passed as the string "false", not as a boolean extra, next to the
                // product PDF link.
                Intent i = new Intent(getActivity(),  ViewPdfActivity.class);
                i.putExtra("pdf_link",prodPdf);
                i.putExtra("invoicePDF","false");


                getActivity().startActivity(i);
            }
        });

        // Without a storeid argument, the store comes from AppConfig; the name, minimum,
        // free-delivery amount and delivery charge are copied with it, so all of them describe the
        // same store.
        if (storeIdValue.equals("")){
            storeIdValue = AppConfig.storeNo;
            storeName = AppConfig.storeName;
            storeMinAmount = AppConfig.minOrderAmount;
            storeFreeAmount = AppConfig.minOrderAmountWithoutCharge;
            storeDeliveryCharge=AppConfig.deliveryCharge;
        }



        Log.i("---arrayOfImagesParent", String.valueOf(images.size()));
        Log.i("-----articleNo", articleNo);
        Log.i("-----articleDesc", articleDesc);
        Log.i("-----tech_spec", techSpec);
        Log.i("-----arrayOfSlabs", slabs.toString());
        Log.i("-----arrayOfImages", images.toString());
        Log.i("-----temp_prod_slabs", AppConfig.orderList.toString());
        Log.i("-----store id", AppConfig.storeNo);
        Log.i("-----store name", AppConfig.storeName);
        Log.i("-----store name", storeName);



        viewPager = rootView.findViewById(R.id.as_view_pager);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        pagerAdapter = new ImagePagerAdapter(getChildFragmentManager());
        new InfinitePagerAdapter(pagerAdapter);
        // With images, the tab strip serves as a page indicator; with none, the pager still gets
        // the adapter, whose count of 1 shows singleImage.
        if(images.size()> 0){
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
        }
        else {
            tabLayout.setVisibility(View.GONE);
            viewPager.setAdapter(pagerAdapter);

        }

        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quantity++;
                // setText fires the TextWatcher registered below at once, and that watcher already
                // parses the new count and rebuilds the cart entry; the rest of this handler then
                // removes the entry and builds it again with the same quantity.
                countEdit.setText(String.valueOf(quantity));
                countEdit.setSelection(countEdit.getText().length());
                // Shows the cart bar right away, before updateCartSummary re-checks the list at
                // the end.
                cartOverlayLayout.setVisibility(View.GONE);
                cartLayout.setVisibility(View.VISIBLE);

                // Removes, by index, entries whose article number equals articleNo and whose make
                // equals storeIdValue, before a fresh entry is built for the new quantity.
                for (int i = 0; i < AppUtils.items.size(); i++) {
                    OrderDetails orderDetails = AppUtils.items.get(i);
                    if (articleNo.equals(orderDetails.getArticleNo())&&
                            storeIdValue.equals(orderDetails.getMake())) {
                        AppUtils.items.remove(i);
                    }
                }
                // An entry is added only for a positive quantity; otherwise the removal above is
                // the whole effect.
                if (quantity > 0) {
                    OrderDetails orderDetails = new OrderDetails();
                    orderDetails.setArticleNo(articleNo);
                    orderDetails.setArticleDesc(articleDesc);
                    orderDetails.setMake(make);
                    orderDetails.setModel(model);
                    orderDetails.setYear(year);
                    orderDetails.setOemNo(oemNo);
                    orderDetails.setBrandName(brandName);
                    orderDetails.setSplitStoreNo(splitStoreNo);
                    orderDetails.setFavStatus(favStatus);
                    orderDetails.setSingleImage(singleImage);
                    orderDetails.setUnit(unit);
                    orderDetails.setVolume(volume);
                    orderDetails.setPrice(price);
                    orderDetails.setOutOfStock(outOfStock);


                    // Slab pricing finds the lowest minimum quantity with its price and the
                    // highest maximum quantity with its price, then picks the unit price. With
                    // slabs 1-9 at 10.0, 10-49 at 9.5 and 50-99 at 9.0, quantity 1 gets 10.0, 20
                    // gets 9.5, and 99 or 120 gets 9.0.
                    if (hasSlabsFlag.contains("Y")) {
                        int arraySize = AppConfig.orderList.size();

                        int maxQuantity = 0;

                        // With an empty slab list, minQuantity stays 99999 and maxQuantity stays
                        // 0, so any quantity up to 99999 takes firstSlabPrice and the price
                        // becomes "0.0".
                        int minQuantity = 99999;

                        String firstSlabPrice = "0.0";
                        String lastSlabPrice = "0.0";

                        for (int k = 0; k < arraySize; k++) {
                            PriceSlab slab = AppConfig.orderList.get(k);

                            // Strict < keeps the first slab found when two share the lowest
                            // minimum; the minimum and maximum quantities must be integer strings,
                            // or parseInt throws.
                            if (Integer.parseInt(slab.getMinQty()) < minQuantity) {
                                minQuantity = Integer.parseInt(slab.getMinQty());
                                firstSlabPrice = slab.getPrice();
                            }
                        }
                        for (int k = 0; k < arraySize; k++) {
                            PriceSlab slab = AppConfig.orderList.get(k);

                            if (Integer.parseInt(slab.getMaxQty()) > maxQuantity) {
                                maxQuantity = Integer.parseInt(slab.getMaxQty());
                                lastSlabPrice = slab.getPrice();
                            }
                        }


                        // At or below the lowest minimum, the first slab's price applies; offer
                        // and the shown price are updated too, so later changes start from it.
                        if (quantity <= minQuantity) {
                            offer = firstSlabPrice;
                            orderDetails.setOffer(firstSlabPrice);
                            articlePriceView.setText(getString(R.string.Rs) + offer);
                        } else if (quantity < maxQuantity) {
                            // Below the highest maximum, the first slab whose range contains the
                            // quantity wins; a quantity in a gap between slabs matches none, and
                            // offer keeps its previous value.
                            for (int k = 0; k < arraySize; k++) {
                                PriceSlab slab = AppConfig.orderList.get(k);

                                if (quantity >= Integer.parseInt(slab.getMinQty()) && quantity <= Integer.parseInt(slab.getMaxQty())) {
                                    articlePriceView.setText(getString(R.string.Rs) + slab.getPrice());
                                    offer=slab.getPrice();
                                    orderDetails.setOffer(slab.getPrice());
                                    Log.v("slab", slab.getPrice());
                                    break;
                                }
                            }
                        } else {
                            // At or above the highest maximum, the price of the slab with that
                            // maximum applies.
                            offer=lastSlabPrice;
                            orderDetails.setOffer(lastSlabPrice);
                            articlePriceView.setText(getString(R.string.Rs) + offer);
                        }
                    } else {
                        // Without slabs, the argument offer is used unchanged.
                        orderDetails.setOffer(offer);
                    }


                    orderDetails.setHasSlabs(hasSlabsFlag);
                    orderDetails.setPriceSlabs(AppConfig.orderList);
                    orderDetails.setItemList(AppConfig.itemList);

                    // The description and signature come from the source item chosen by caller and
                    // replace the articleDesc value set above; the else branch needs childItem to
                    // be set.
                    if(caller.equals("MultiProductAdapter")){
                        orderDetails.setArticleDesc(multiItem.getArticleName());
                        orderDetails.setSignature(multiItem.getSignature());
                    }else{
                        orderDetails.setArticleDesc(childItem.getArticleName());
                        orderDetails.setSignature(childItem.getSignature());
                    }
                    // By this point offer already holds the slab price when slabs apply, so this
                    // call agrees with the one made inside the slab branch.
                    orderDetails.setOffer(offer);
                    orderDetails.setSchemeId(schemeId);
                    orderDetails.setSchemePrice(schemePrice);
                    orderDetails.setSchemeName(schemeName);
                    orderDetails.setQuantity(quantity);
                    orderDetails.setUnitRate(unitRate);
                    orderDetails.setOfferRate(offerRate);
                    orderDetails.setTechSpec(techSpec);
                    orderDetails.setProdPdf(prodPdf);
                    orderDetails.setCaseSize(caseSize);
                    orderDetails.setGst(gst);


                    // After the fallback in view creation, storeIdValue is empty only when
                    // AppConfig.storeNo is empty too. Only then do the AppConfig values below
                    // apply.
                    if(!storeIdValue.equals("")){
                        orderDetails.setStoreId(storeIdValue);
                        orderDetails.setStoreName(storeName);
                        orderDetails.setStoreMinAmount(storeMinAmount);
                        orderDetails.setFreeAmount(storeFreeAmount);
                        orderDetails.setDeliveryCharge(storeDeliveryCharge);
                    }else{
                        orderDetails.setStoreId(storeIdValue);
                        orderDetails.setStoreName(AppConfig.storeName);
                        orderDetails.setStoreMinAmount(AppConfig.minOrderAmount);
                        orderDetails.setFreeAmount(AppConfig.minOrderAmountWithoutCharge);
                        orderDetails.setStoreMinAmount(AppConfig.minOrderAmount);
                        // Here the delivery value comes from AppConfig.deliveryLimit, unlike the
                        // AppConfig.deliveryCharge fallback used in onCreateView.
                        orderDetails.setDeliveryCharge(AppConfig.deliveryLimit);
                    }

                    // The amount is quantity times the unit price: the offer without a scheme, the
                    // scheme price with one. For example, quantity 3 at offer "9.5" gives 28.5,
                    // and with a scheme priced "9.0" it gives 27.0.
                    if (Integer.parseInt(schemeId)==0){
                        orderDetails.setAmount(quantity *Double.valueOf(offer));
                    }else{
                        orderDetails.setAmount(quantity *Double.valueOf(schemePrice));
                    }

                    // The entry is appended to the shared list, so its position in the cart moves
                    // to the end each time the quantity changes.
                    AppUtils.items.add(orderDetails);
                }

                // Re-totals the whole cart, so the entry count and total bar reflect the new
                // entry.
                updateCartSummary();
            }
        });

        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // At zero the count cannot go lower; the handler writes "0" again and clears this
                // product's entry instead of going negative.
                if (quantity == 0) {
                    // Writing "0" makes the text watcher blank the field and run its own
                    // zero-quantity removal.
                    countEdit.setText("0");
                    countEdit.setSelection(countEdit.getText().length());
                    for (int i = 0; i < AppUtils.items.size(); i++) {
                        OrderDetails orderDetails = AppUtils.items.get(i);
                        if (articleNo.equals(orderDetails.getArticleNo())&&
                                storeIdValue.equals(orderDetails.getMake())) {
                            AppUtils.items.remove(i);
                        }
                    }

                    updateCartSummary();
                    Log.d("---CartList when qty=0", AppUtils.items.toString());

                } else {
                    // Decrementing from 1 leaves 0: the removal below runs and nothing is
                    // re-added, which takes the product out of the cart.
                    quantity--;
                    countEdit.setText(String.valueOf(quantity));
                    countEdit.setSelection(countEdit.getText().length());

                    for (int i = 0; i < AppUtils.items.size(); i++) {
                        OrderDetails orderDetails = AppUtils.items.get(i);
                        if (articleNo.equals(orderDetails.getArticleNo())&&
                                storeIdValue.equals(orderDetails.getMake())) {
                            AppUtils.items.remove(i);
                        }
                    }

                    // The same entry-building steps also appear in the plus handler and in the
                    // text watcher, so a change to how entries are built has to be made in each of
                    // the three.
                    if (quantity > 0) {
                        OrderDetails orderDetails = new OrderDetails();
                        orderDetails.setArticleNo(articleNo);
                        orderDetails.setArticleDesc(articleDesc);
                        orderDetails.setMake(make);
                        orderDetails.setModel(model);
                        orderDetails.setYear(year);
                        orderDetails.setOemNo(oemNo);
                        orderDetails.setBrandName(brandName);
                        orderDetails.setSplitStoreNo(splitStoreNo);
                        orderDetails.setFavStatus(favStatus);
                        orderDetails.setSingleImage(singleImage);
                        orderDetails.setUnit(unit);
                        orderDetails.setVolume(volume);
                        orderDetails.setPrice(price);
                        orderDetails.setOutOfStock(outOfStock);

                        if (hasSlabsFlag.contains("Y")) {
                            int arraySize = AppConfig.orderList.size();

                            int maxQuantity = 0;

                            int minQuantity = 99999;

                            String firstSlabPrice = "0.0";
                            String lastSlabPrice = "0.0";

                            for (int k = 0; k < arraySize; k++) {
                                PriceSlab slab = AppConfig.orderList.get(k);

                                if (Integer.parseInt(slab.getMinQty()) < minQuantity) {
                                    minQuantity = Integer.parseInt(slab.getMinQty());
                                    firstSlabPrice = slab.getPrice();
                                }
                            }
                            for (int k = 0; k < arraySize; k++) {
                                PriceSlab slab = AppConfig.orderList.get(k);

                                if (Integer.parseInt(slab.getMaxQty()) > maxQuantity) {
                                    maxQuantity = Integer.parseInt(slab.getMaxQty());
                                    lastSlabPrice = slab.getPrice();
                                }
                            }


                            // Same slab rule as in the plus handler: lowest minimum or below takes
                            // the first price, gaps keep the previous offer, and the highest
                            // maximum or above takes the last price.
                            if (quantity <= minQuantity) {
                                offer = firstSlabPrice;
                                orderDetails.setOffer(firstSlabPrice);
                                articlePriceView.setText(getString(R.string.Rs) + offer);
                            } else if (quantity < maxQuantity) {
                                for (int k = 0; k < arraySize; k++) {
                                    PriceSlab slab = AppConfig.orderList.get(k);

                                    if (quantity >= Integer.parseInt(slab.getMinQty()) && quantity <= Integer.parseInt(slab.getMaxQty())) {
                                        articlePriceView.setText(getString(R.string.Rs) + slab.getPrice());
                                        offer=slab.getPrice();
                                        orderDetails.setOffer(slab.getPrice());
                                        Log.v("slab", slab.getPrice());
                                        break;
                                    }
                                }
                            } else {
                                offer=lastSlabPrice;
                                orderDetails.setOffer(lastSlabPrice);
                                articlePriceView.setText(getString(R.string.Rs) + offer);
                            }
                        } else {
                            orderDetails.setOffer(offer);
                        }


                        orderDetails.setHasSlabs(hasSlabsFlag);
                        orderDetails.setPriceSlabs(AppConfig.orderList);
                        orderDetails.setItemList(AppConfig.itemList);

                        if(caller.equals("MultiProductAdapter")){
                            orderDetails.setArticleDesc(multiItem.getArticleName());
                            orderDetails.setSignature(multiItem.getSignature());
                        }else{
                            orderDetails.setArticleDesc(childItem.getArticleName());
                            orderDetails.setSignature(childItem.getSignature());
                        }
                        orderDetails.setOffer(offer);
                        orderDetails.setSchemeId(schemeId);
                        orderDetails.setSchemePrice(schemePrice);
                        orderDetails.setSchemeName(schemeName);
                        orderDetails.setQuantity(quantity);
                        orderDetails.setUnitRate(unitRate);
                        orderDetails.setOfferRate(offerRate);
                        orderDetails.setTechSpec(techSpec);
                        orderDetails.setProdPdf(prodPdf);
                        orderDetails.setCaseSize(caseSize);
                        orderDetails.setGst(gst);


                        if(!storeIdValue.equals("")){
                            orderDetails.setStoreId(storeIdValue);
                            orderDetails.setStoreName(storeName);
                            orderDetails.setStoreMinAmount(storeMinAmount);
                            orderDetails.setFreeAmount(storeFreeAmount);
                            orderDetails.setDeliveryCharge(storeDeliveryCharge);
                        }else{
                            orderDetails.setStoreId(storeIdValue);
                            orderDetails.setStoreName(AppConfig.storeName);
                            orderDetails.setStoreMinAmount(AppConfig.minOrderAmount);
                            orderDetails.setFreeAmount(AppConfig.minOrderAmountWithoutCharge);
                            orderDetails.setStoreMinAmount(AppConfig.minOrderAmount);
                            orderDetails.setDeliveryCharge(AppConfig.deliveryLimit);
                        }

                        // Example: going down from 4 to 3 with offer "9.5" and no scheme stores an
                        // amount of 28.5.
                        if (Integer.parseInt(schemeId)==0){
                            orderDetails.setAmount(quantity *Double.valueOf(offer));
                        }else{
                            orderDetails.setAmount(quantity *Double.valueOf(schemePrice));
                        }



                        AppUtils.items.add(orderDetails);
                        Log.d("---CartList in imgminus", AppUtils.items.toString());
                    }
                    updateCartSummary();

                }
            }
        });
        // Runs on every text change, including the setText calls made by the buttons and by the
        // starting count below, and does the actual parsing of the quantity.
        countEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A typed or written "0" is replaced by an empty field; that setText re-enters
                // this method with "", which clears quantity and the cart entry before the outer
                // call continues.
                if (countEdit.getText().toString().equals("0")) {
                    countEdit.setText("");
                }

                // Empty text, or a value such as "00" that parses to 0, means no quantity; any
                // other text must be digits only, since Integer.valueOf throws on anything else.
                if(countEdit.getText().toString().equals("")  || Integer.valueOf(countEdit.getText().toString())==0){

                    quantity=0;
                    for (int i = 0; i < AppUtils.items.size(); i++) {
                        OrderDetails orderDetails = AppUtils.items.get(i);
                        if (articleNo.equals(orderDetails.getArticleNo())&&
                                storeIdValue.equals(orderDetails.getMake())) {
                            AppUtils.items.remove(i);
                        }
                    }

                    updateCartSummary();
                    Log.d("---CartList if edt=null", AppUtils.items.toString());

                } else{
                    // A positive typed count replaces quantity directly; for example, typing "12"
                    // sets 12 and prices the entry by the slab that covers 12.
                    quantity = Integer.parseInt(countEdit.getText().toString());
                    countEdit.setSelection(countEdit.getText().length());
                    cartOverlayLayout.setVisibility(View.GONE);
                    cartLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < AppUtils.items.size(); i++) {
                        OrderDetails orderDetails = AppUtils.items.get(i);
                        if (articleNo.equals(orderDetails.getArticleNo())&&
                                storeIdValue.equals(orderDetails.getMake())) {
                            AppUtils.items.remove(i);
                        }
                    }
                    // The entry is built the same way as in the button handlers, including the
                    // slab lookup and the store fallback.
                    if (quantity > 0) {
                        OrderDetails orderDetails = new OrderDetails();
                        orderDetails.setArticleNo(articleNo);
                        orderDetails.setArticleDesc(articleDesc);
                        orderDetails.setMake(make);
                        orderDetails.setModel(model);
                        orderDetails.setYear(year);
                        orderDetails.setOemNo(oemNo);
                        orderDetails.setBrandName(brandName);
                        orderDetails.setSplitStoreNo(splitStoreNo);
                        orderDetails.setFavStatus(favStatus);
                        orderDetails.setSingleImage(singleImage);
                        orderDetails.setUnit(unit);
                        orderDetails.setVolume(volume);
                        orderDetails.setPrice(price);
                        orderDetails.setOutOfStock(outOfStock);

                        if (hasSlabsFlag.contains("Y")) {
                            int arraySize = AppConfig.orderList.size();

                            int maxQuantity = 0;

                            int minQuantity = 99999;

                            String firstSlabPrice = "0.0";
                            String lastSlabPrice = "0.0";

                            for (int k = 0; k < arraySize; k++) {
                                PriceSlab slab = AppConfig.orderList.get(k);

                                if (Integer.parseInt(slab.getMinQty()) < minQuantity) {
                                    minQuantity = Integer.parseInt(slab.getMinQty());
                                    firstSlabPrice = slab.getPrice();
                                }
                            }
                            for (int k = 0; k < arraySize; k++) {
                                PriceSlab slab = AppConfig.orderList.get(k);

                                if (Integer.parseInt(slab.getMaxQty()) > maxQuantity) {
                                    maxQuantity = Integer.parseInt(slab.getMaxQty());
                                    lastSlabPrice = slab.getPrice();
                                }
                            }


                            // For example, with slabs 1-9, 10-49 and 50-99, typing "55" skips this
                            // branch and the middle loop matches the 50-99 slab.
                            if (quantity <= minQuantity) {
                                offer = firstSlabPrice;
                                orderDetails.setOffer(firstSlabPrice);
                                articlePriceView.setText(getString(R.string.Rs) + offer);
                            } else if (quantity < maxQuantity) {
                                for (int k = 0; k < arraySize; k++) {
                                    PriceSlab slab = AppConfig.orderList.get(k);

                                    if (quantity >= Integer.parseInt(slab.getMinQty()) && quantity <= Integer.parseInt(slab.getMaxQty())) {
                                        articlePriceView.setText(getString(R.string.Rs) + slab.getPrice());
                                        offer=slab.getPrice();
                                        orderDetails.setOffer(slab.getPrice());
                                        Log.v("slab", slab.getPrice());
                                        break;
                                    }
                                }
                            } else {
                                offer=lastSlabPrice;
                                orderDetails.setOffer(lastSlabPrice);
                                articlePriceView.setText(getString(R.string.Rs) + offer);
                            }
                        } else {
                            orderDetails.setOffer(offer);
                        }


                        orderDetails.setHasSlabs(hasSlabsFlag);
                        orderDetails.setPriceSlabs(AppConfig.orderList);
                        orderDetails.setItemList(AppConfig.itemList);

                        if(caller.equals("MultiProductAdapter")){
                            orderDetails.setArticleDesc(multiItem.getArticleName());
                            orderDetails.setSignature(multiItem.getSignature());
                        }else{
                            orderDetails.setArticleDesc(childItem.getArticleName());
                            orderDetails.setSignature(childItem.getSignature());
                        }
                        orderDetails.setOffer(offer);
                        orderDetails.setSchemeId(schemeId);
                        orderDetails.setSchemePrice(schemePrice);
                        orderDetails.setSchemeName(schemeName);
                        orderDetails.setQuantity(quantity);
                        orderDetails.setUnitRate(unitRate);
                        orderDetails.setOfferRate(offerRate);
                        orderDetails.setTechSpec(techSpec);
                        orderDetails.setProdPdf(prodPdf);
                        orderDetails.setCaseSize(caseSize);
                        orderDetails.setGst(gst);



                        if(!storeIdValue.equals("")){
                            orderDetails.setStoreId(storeIdValue);
                            orderDetails.setStoreName(storeName);
                            orderDetails.setStoreMinAmount(storeMinAmount);
                            orderDetails.setFreeAmount(storeFreeAmount);
                            orderDetails.setDeliveryCharge(storeDeliveryCharge);
                        }else{
                            orderDetails.setStoreId(storeIdValue);
                            orderDetails.setStoreName(AppConfig.storeName);
                            orderDetails.setStoreMinAmount(AppConfig.minOrderAmount);
                            orderDetails.setFreeAmount(AppConfig.minOrderAmountWithoutCharge);
                            orderDetails.setStoreMinAmount(AppConfig.minOrderAmount);
                            orderDetails.setDeliveryCharge(AppConfig.deliveryLimit);
                        }

                        if (Integer.parseInt(schemeId)==0){
                            orderDetails.setAmount(quantity *Double.valueOf(offer));
                        }else{
                            orderDetails.setAmount(quantity *Double.valueOf(schemePrice));
                        }




                        AppUtils.items.add(orderDetails);
                        Log.d("---CartList in edt", AppUtils.items.toString());
                    }


                    updateCartSummary();
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });

        checkoutFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new Bundle is discarded: this fragment's own arguments are reused with
                // type=Checkout added, so MyCartFragment also gets all the product arguments, and
                // getArguments() must be non-null here.
                Bundle bundle = new Bundle();
                bundle = getArguments();
                bundle.putString("type", "Checkout");

                Fragment fragment = new MyCartFragment();

                FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
                // backStackCount is the count expected once this transaction has been committed.
                final int backStackCount = supportFragmentManager.getBackStackEntryCount() + 1;
                Log.v("First Count", "FirstCount" + backStackCount);
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                fragment.setArguments(bundle);
                transaction.replace(R.id.frame, fragment);
                transaction.addToBackStack((String) null);
                transaction.commit();
                // A listener is registered on each checkout click; it only acts once the back
                // stack falls below the count recorded above.
                supportFragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                    @Override
                    public void onBackStackChanged() {
                        // Example: with 2 entries before checkout, backStackCount is 3; leaving
                        // the cart drops the count to 2, so the listener removes itself and pops
                        // one more entry as well. Growth beyond 3 is ignored.
                        int newbackStackCount = getFragmentManager().getBackStackEntryCount();
                        Log.v("Second Count", "SecondCount" + newbackStackCount);
                        if (backStackCount != newbackStackCount) {
                            if (backStackCount > newbackStackCount) {
                                getFragmentManager().removeOnBackStackChangedListener(this);
                                getFragmentManager().popBackStack();
                            }
                        }
                    }
                });

            }
        });

        // String.valueOf of an int is never empty, so only prodCount != 0 decides the branch, and
        // a negative count leaves quantity and the field as they are. Since the watcher is already
        // registered, writing "4" here adds or refreshes this product's cart entry for 4, and
        // writing "0" clears it.
        if (!(prodCount == 0) && !String.valueOf(prodCount).equals("")) {
            if (prodCount > 0) {
                quantity = prodCount;
                countEdit.setText(String.valueOf(quantity));
                countEdit.setSelection(countEdit.getText().length());
            }
        } else {
            quantity = 0;
            countEdit.setText("0");
            countEdit.setSelection(countEdit.getText().length());

        }


        favIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads and writes favourite state through getShipAddress/setShipAddress.
                // The Invoice mapping in addMultiToFav stores the same state in the
                // favStatus slot.
                if(caller.equals("MultiProductAdapter")){
                    // Each click updates the shared favourites list first, then flips the local
                    // status and the icon.
                    if(multiItem.getShipAddress().contains("0")){
                        addMultiToFav(multiItem,true);
                        multiItem.setShipAddress("1");
                        favIcon.setImageResource(R.drawable.favorite);
                    }else{
                        addMultiToFav(multiItem,false);
                        multiItem.setShipAddress("0");
                        favIcon.setImageResource(R.drawable.heart);

                    }
                }else{
                    // Same toggle for the child item, using its favStatus field: a status
                    // containing "0" is added, and any other status is removed.
                    if(childItem.getFavStatus().contains("0")){
                        addChildToFav(childItem,true);
                        childItem.setFavStatus("1");
                        favIcon.setImageResource(R.drawable.favorite);

                    }else{
                        addChildToFav(childItem,false);
                        childItem.setFavStatus("0");
                        favIcon.setImageResource(R.drawable.heart);
                    }
                }


            }
        });
        // Second pass, after the starting count has run through the text watcher, so the cart bar
        // matches the entry that was just added or cleared.
        updateCartSummary();

        outOfStockView.setTypeface(Typeface.DEFAULT_BOLD);

        return rootView;
    }
    /**
     * Built with getChildFragmentManager, so the page fragments belong to this fragment; each page
     * is a ProductImageFragment made from the host activity, a position and one image string.
     */
    public class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);

        }

        // POSITION_NONE: pages are always rebuilt on data change
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            FragmentActivity context=null;
            // Uses the list image at that position when the list is non-empty, otherwise
            // singleImage for the single page that getCount reports.
            if(images.size()>0) {
                context = ProductDetailsFragment.this.getActivity();
                return ProductImageFragment.newInstance(context, position, images.get(position));
            }else{
               context = ProductDetailsFragment.this.getActivity();
                return ProductImageFragment.newInstance(context, position, singleImage);

            }
        }

        @Override
        public void finishUpdate(ViewGroup parent) {
            // A NullPointerException thrown by the base finishUpdate is caught and printed to
            // standard output, so the pager update does not end the screen.
            try {
                super.finishUpdate(parent);
            } catch (NullPointerException nullPointerException) {
                System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
            }
        }

        /**
         * Restoring does nothing and saveState returns null, so the page fragments' saved state is
         * not carried across a state restore.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public int getCount() {

            // Never fewer than one page: with no list images the count is 1.
            if(images.size()>0) {
                return images.size();
            }
            else {
                return 1;
            }

               }
    }

    /**
     * Totals the amounts of every entry in AppUtils.items, not only this product's, and shows the
     * entry count with the total; for example, entries of 28.5 and 40.0 show 2 and Rs68.50. With
     * an empty list it shows the overlay and hides the cart bar, and the old count and total text
     * stay in place.
     */
    public void updateCartSummary() {
        if (AppUtils.items.size() > 0) {
            cartPrice = 0.0;

            for (int i = 0; i < AppUtils.items.size(); i++) {
                OrderDetails orderDetails = AppUtils.items.get(i);
                cartPrice = cartPrice + orderDetails.getAmount();
            }
            cartOverlayLayout.setVisibility(View.GONE);
            cartLayout.setVisibility(View.VISIBLE);
            cartCountView.setText(String.valueOf(AppUtils.items.size()));
            DecimalFormat pric = new DecimalFormat("#.00");
            cartTotalView.setText(getString(R.string.Rs) +
                    pric.format(cartPrice));
            Log.d("---cart_price", String.valueOf(cartPrice));
        } else {
            cartOverlayLayout.setVisibility(View.VISIBLE);
            cartLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a favourite entry from an Invoice whose invoice-named getters carry product values:
     * bill phone as offer, grand total as scheme price, shipping charge as scheme id, item count
     * as quantity, customer name as the has-slabs flag and discounts as slabs. It then removes any
     * favourite with the same number and adds the entry back only when addtoFav is true.
     */
    public void addMultiToFav(Invoice invoice, boolean addtoFav){
        OrderDetails orderDetails = new OrderDetails();
        // The store fields follow the same rule as cart entries: the fragment's store values when
        // storeIdValue is set, otherwise AppConfig's.
        if (!storeIdValue.equals("")){
            orderDetails.setStoreId(storeIdValue);
            orderDetails.setStoreName(storeName);
            orderDetails.setStoreMinAmount(storeMinAmount);
            orderDetails.setFreeAmount(storeFreeAmount);
            orderDetails.setDeliveryCharge(storeDeliveryCharge);
        }else{

            orderDetails.setStoreId(storeIdValue);
            orderDetails.setStoreName(AppConfig.storeName);

            orderDetails.setStoreMinAmount(AppConfig.minOrderAmount);
            orderDetails.setFreeAmount(AppConfig.minOrderAmountWithoutCharge);
            orderDetails.setStoreMinAmount(AppConfig.minOrderAmount);
            orderDetails.setDeliveryCharge(AppConfig.deliveryLimit);
        }
        orderDetails.setArticleNo(invoice.getInvoiceNo()); //setArticleNo stores invoiceNo
        orderDetails.setArticleDesc(invoice.getPayments());
        orderDetails.setSignature(invoice.getSignature());
        orderDetails.setMake(invoice.getStatus());
        orderDetails.setModel(invoice.getTotal());
        orderDetails.setYear(invoice.getSubtotal());
        orderDetails.setOemNo(invoice.getBalance());
        orderDetails.setBrandName(invoice.getTax());
        orderDetails.setSplitStoreNo(invoice.getDiscount());
        orderDetails.setItemList(invoice.getTaxLines());
        orderDetails.setArticleDesc(invoice.getArticleName());
        orderDetails.setFavStatus(invoice.getShipAddress());
        orderDetails.setUnit(invoice.getBillName());
        orderDetails.setVolume(invoice.getDueDate());
        orderDetails.setSingleImage(invoice.getBillAddress());
        orderDetails.setPrice(invoice.getBillEmail());
        orderDetails.setOffer(invoice.getBillPhone());
        orderDetails.setSchemeId(invoice.getShippingCharge());
        orderDetails.setSchemePrice(invoice.getGrandTotal());
        orderDetails.setSchemeName(invoice.getRoundOff());
        orderDetails.setRef(invoice.getRef());
        orderDetails.setRemark(invoice.getRemark());
        orderDetails.setQuantity(invoice.getItemCount());
        orderDetails.setCaseSize(invoice.getNotes());
        orderDetails.setGst(invoice.getGst());
        orderDetails.setHasSlabs(invoice.getCustomerName());
        orderDetails.setPriceSlabs(invoice.getDiscounts());
        orderDetails.setShipName(invoice.getShipName());
        orderDetails.setOutOfStock(invoice.getShipPhone());
        orderDetails.setUnitRate(invoice.getTerms());
        orderDetails.setOfferRate(invoice.getOfferRate());
        orderDetails.setTechSpec(invoice.getShipEmail());
        orderDetails.setProdPdf(invoice.getCurrency());




        // The amount is item count times the bill-phone price without a scheme, or times the
        // grand-total price with one; for example, 4 × "12.5" = 50.0. It is computed before the
        // slab step, so it uses the price the invoice held on entry.
        if (Integer.parseInt(invoice.getShippingCharge())==0){
            orderDetails.setAmount(invoice.getItemCount() *Double.parseDouble(invoice.getBillPhone()));
        }else{
            orderDetails.setAmount(invoice.getItemCount() *Double.parseDouble(invoice.getGrandTotal()));
        }


        // The slab step uses the same bounds and gap rules as the cart handlers, but writes the
        // chosen price back into the invoice only, through setBillPhone; the amount computed above
        // is not recalculated.
        if (invoice.getCustomerName().contains("Y")) {
            int arraySize = invoice.getDiscounts().size();

            int maxQuantity = 0;

            int minQuantity = 99999;

            String firstSlabPrice = "0.0";
            String lastSlabPrice = "0.0";

            for (int k = 0; k < arraySize; k++) {
                // Each discount element is cast to PriceSlab, so the list may contain only
                // PriceSlab objects, or the cast throws.
                PriceSlab slab = (PriceSlab) invoice.getDiscounts().get(k);

                if (Integer.parseInt(slab.getMinQty()) < minQuantity) {
                    minQuantity = Integer.parseInt(slab.getMinQty());
                    firstSlabPrice = slab.getPrice();
                }
            }
            for (int k = 0; k < arraySize; k++) {
                PriceSlab slab = (PriceSlab) invoice.getDiscounts().get(k);

                if (Integer.parseInt(slab.getMaxQty()) > maxQuantity) {
                    maxQuantity = Integer.parseInt(slab.getMaxQty());
                    lastSlabPrice = slab.getPrice();
                }
            }


            if (invoice.getItemCount() <= minQuantity) {
                invoice.setBillPhone(firstSlabPrice);

            } else if (invoice.getItemCount() < maxQuantity) {
                for (int k = 0; k < arraySize; k++) {
                    PriceSlab slab = (PriceSlab) invoice.getDiscounts().get(k);

                    if (invoice.getItemCount() >= Integer.parseInt(slab.getMinQty()) && invoice.getItemCount() <= Integer.parseInt(slab.getMaxQty())) {
                        invoice.setBillPhone(slab.getPrice());
                        Log.v("slab", slab.getPrice());
                        break;
                    }
                }
            } else {
                invoice.setBillPhone(lastSlabPrice);

            }
        }



        // Favourites are removed by index while looping, matching the invoice number against each
        // favourite's article number, so turning a favourite off just deletes it.
        for (int i = 0; i < AppUtils.results.size(); i++) {
            if (invoice.getInvoiceNo().equals(AppUtils.results.get(i).getArticleNo())) {
                AppUtils.results.remove(i);
            }
        }
        if (addtoFav) {
            AppUtils.results.add(orderDetails);
        }
        Log.d("---", "epage.FavList in ProductDetails's addtofav():" + AppUtils.results.toString());


    }

    /**
     * Same flow as addMultiToFav, but an InvoiceRecord exposes the product fields directly, so
     * they map one to one, and the slab price is written back through setSingleImage.
     */
    public void addChildToFav(InvoiceRecord invoice, boolean addtoFav){
        OrderDetails orderDetails = new OrderDetails();
        if (!storeIdValue.equals("")){
            orderDetails.setStoreId(storeIdValue);
            orderDetails.setStoreName(storeName);
            orderDetails.setStoreMinAmount(storeMinAmount);
            orderDetails.setFreeAmount(storeFreeAmount);
            orderDetails.setDeliveryCharge(storeDeliveryCharge);
        }else{

            orderDetails.setStoreId(storeIdValue);
            orderDetails.setStoreName(AppConfig.storeName);

            orderDetails.setStoreMinAmount(AppConfig.minOrderAmount);
            orderDetails.setFreeAmount(AppConfig.minOrderAmountWithoutCharge);
            orderDetails.setStoreMinAmount(AppConfig.minOrderAmount);
            orderDetails.setDeliveryCharge(AppConfig.deliveryLimit);
        }
        orderDetails.setArticleNo(invoice.getArticleNo());
        orderDetails.setArticleDesc(invoice.getArticleDesc());
        orderDetails.setSignature(invoice.getSignature());
        orderDetails.setMake(invoice.getMake());
        orderDetails.setModel(invoice.getModel());
        orderDetails.setYear(invoice.getYear());
        orderDetails.setOemNo(invoice.getOemNo());
        orderDetails.setBrandName(invoice.getBrandName());
        orderDetails.setSplitStoreNo(invoice.getSplitStoreNo());
        orderDetails.setItemList(invoice.getItemList());
        orderDetails.setArticleDesc(invoice.getArticleName());
        orderDetails.setFavStatus(invoice.getFavStatus());
        orderDetails.setUnit(invoice.getUnit());
        orderDetails.setVolume(invoice.getVolume());
        orderDetails.setSingleImage(invoice.getSingleImage());
        orderDetails.setPrice(invoice.getPrice());
        orderDetails.setOffer(invoice.getOffer());
        orderDetails.setSchemeId(invoice.getSchemeId());
        orderDetails.setSchemePrice(invoice.getSchemePrice());
        orderDetails.setSchemeName(invoice.getSchemeName());
        orderDetails.setRef(invoice.getRef());
        orderDetails.setRemark(invoice.getRemark());
        orderDetails.setQuantity(invoice.getQuantity());
        orderDetails.setCaseSize(invoice.getCaseSize());
        orderDetails.setGst(invoice.getGst());
        orderDetails.setHasSlabs(invoice.getHasSlabs());
        orderDetails.setPriceSlabs(invoice.getPriceSlabs());
        orderDetails.setShipName(invoice.getShipName());
        orderDetails.setOutOfStock(invoice.getOutOfStock());
        orderDetails.setUnitRate(invoice.getUnitRate());
        orderDetails.setOfferRate(invoice.getOfferRate());
        orderDetails.setTechSpec(invoice.getTechSpec());
        orderDetails.setProdPdf(invoice.getProdPdf());



        // For example, quantity 2 with offer "15.0" and scheme id "0" gives 30.0; the scheme id
        // must be an integer string.
        if (Integer.parseInt(invoice.getSchemeId())==0){
            orderDetails.setAmount(invoice.getQuantity()*Double.parseDouble(invoice.getOffer()));
        }else{
            orderDetails.setAmount(invoice.getQuantity()*Double.parseDouble(invoice.getSchemePrice()));
        }




        // The slab rules are as above: lowest minimum or below takes the first price, a gap
        // between slabs leaves the record unchanged, and the highest maximum or above takes the
        // last price.
        if (invoice.getHasSlabs().contains("Y")) {
            int arraySize = invoice.getPriceSlabs().size();

            int maxQuantity = 0;

            int minQuantity = 99999;

            String firstSlabPrice = "0.0";
            String lastSlabPrice = "0.0";

            for (int k = 0; k < arraySize; k++) {
                PriceSlab slab = (PriceSlab) invoice.getPriceSlabs().get(k);

                if (Integer.parseInt(slab.getMinQty()) < minQuantity) {
                    minQuantity = Integer.parseInt(slab.getMinQty());
                    firstSlabPrice = slab.getPrice();
                }
            }
            for (int k = 0; k < arraySize; k++) {
                PriceSlab slab = (PriceSlab) invoice.getPriceSlabs().get(k);

                if (Integer.parseInt(slab.getMaxQty()) > maxQuantity) {
                    maxQuantity = Integer.parseInt(slab.getMaxQty());
                    lastSlabPrice = slab.getPrice();
                }
            }


            if (invoice.getQuantity() <= minQuantity) {
                invoice.setSingleImage(firstSlabPrice);

            } else if (invoice.getQuantity() < maxQuantity) {
                for (int k = 0; k < arraySize; k++) {
                    PriceSlab slab = (PriceSlab) invoice.getPriceSlabs().get(k);

                    if (invoice.getQuantity() >= Integer.parseInt(slab.getMinQty()) && invoice.getQuantity() <= Integer.parseInt(slab.getMaxQty())) {
                        invoice.setSingleImage(slab.getPrice());
                        Log.v("slab", slab.getPrice());
                        break;
                    }
                }
            } else {
                invoice.setSingleImage(lastSlabPrice);

            }
        }



        // Favourites with the same article number are dropped before the optional re-add, which
        // happens only when addtoFav is true.
        for (int i = 0; i < AppUtils.results.size(); i++) {
            if (invoice.getArticleNo().equals(AppUtils.results.get(i).getArticleNo())) {
                AppUtils.results.remove(i);
            }
        }
        if (addtoFav) {
            AppUtils.results.add(orderDetails);
        }
        Log.d("---", "epage.FavList in ProductDetails's addtofav_ChildCart():" + AppUtils.results.toString());


    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the arguments before any view exists; only caller and the store values have
        // defaults (MultiProductAdapter, empty store id and name, "0.00" amounts, "0" delivery
        // charge), while the other strings stay null if absent.
        super.onCreate(savedInstanceState);

        // Without arguments every product field stays null, and onCreateView then fails on its
        // first equals call.
        if (getArguments() != null) {

            caller = getArguments().getString("caller",  "MultiProductAdapter");
            storeIdValue = getArguments().getString("storeid",  "");
            storeName = getArguments().getString("storename", "");
            storeMinAmount = getArguments().getString("storeminamt",  "0.00");
            storeFreeAmount = getArguments().getString("storefreeamt",  "0.00");
            storeDeliveryCharge = getArguments().getString("storedelcharge", "0");
            articleNo = getArguments().getString("articleNo");
            articleDesc = getArguments().getString("articleDesc");
            make = getArguments().getString("make");
            model = getArguments().getString("model");
            year = getArguments().getString("year");
            oemNo = getArguments().getString("oemno");
            brandName = getArguments().getString("brandname");
            splitStoreNo = getArguments().getString("split_store_no");
            volume = getArguments().getString("volume");
            unit = getArguments().getString("unit");
            price = getArguments().getString("price");
            offer = getArguments().getString("offer");
            schemeId = getArguments().getString("scheme_id");
            schemePrice = getArguments().getString("scheme_price");
            schemeName = getArguments().getString("scheme_name");

            singleImage= getArguments().getString("singleImg");
            prodCount = getArguments().getInt("prod_count");
            techSpec = getArguments().getString("tech_spec");
            prodPdf = getArguments().getString("prod_pdf");
            unitRate = getArguments().getString("unit_rate");
            offerRate = getArguments().getString("offer_rate");
            caseSize = getArguments().getString("case_size");
            gst = getArguments().getString("gst");
            String discount = getArguments().getString("discount");
            favStatus= getArguments().getString("fav_status");
            outOfStock= getArguments().getString("out_of_stock");

            Log.d("YTagY", "out_of_stock in ParticularProductDetailsFragment: "+outOfStock);
            hasSlabsFlag= getArguments().getString("has_slabs_flag");

            // Both lists replace the empty defaults, and they become null if their keys are
            // absent.
            slabs = getArguments().getStringArrayList("arrayOfSlabs");
            images = getArguments().getStringArrayList("arrayOfImages");
            // The item is cast to Invoice or InvoiceRecord according to caller; with any other
            // caller, neither is set.
            if(caller.equals("MultiProductAdapter")) {
                multiItem = (Invoice) getArguments().getSerializable("item");
            }
            if(caller.equals("ChildCartAdapter")) {
                childItem = (InvoiceRecord) getArguments().getSerializable("item");
            }


        }

    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Hides the search action on this screen; menu.findItem returns null when the menu has no
        // action_search, so the host's menu must contain it.
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(false);
    }
}
