/*
 * Renders one promoted product record as an offer card and keeps the shared cart and favourite
 * lists in AppUtils in step with the user's taps. newInstance stores the record, onCreateView
 * inflates the layout and binds view references, and onResume then restores the count from
 * AppUtils.items, marks the favourite state from AppUtils.results, fills texts and visibilities,
 * and installs the click listeners. The plus and minus listeners rebuild this product's
 * OrderDetails line in AppUtils.items after each change. The heart button calls updateFavorite to
 * add or drop the product's line in AppUtils.results. onResume relies on the views bound in
 * onCreateView, so it must run after it.
 */
package shop.snapkirana.b2b_demo.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;
import java.util.Objects;

import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.adapter.MultiProductAdapter;
import shop.snapkirana.b2b_demo.model.Invoice;
import shop.snapkirana.b2b_demo.model.OrderDetails;
import shop.snapkirana.b2b_demo.model.PriceSlab;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * Shows one offer product with its cart counter, favourite toggle and price display. The product,
 * its position and the offer total are held on the fragment, and also in static fields, which keep
 * whatever the last newInstance call stored.
 */
public class OfferProductFragment extends Fragment {
    /**
     * Offer count from the latest newInstance call, used in the header only when this instance has
     * no ownProduct.
     */
    public static int total;
    /**
     * Fallback record for onResume when ownProduct is null; overwritten by every newInstance call,
     * so several fragments share the last one stored.
     */
    public static Invoice product;
    /**
     * Position from the latest newInstance call; onResume's debug log reads this static value even
     * when ownPosition is in use.
     */
    public static int position;
    /**
     * Set only through newInstance; a fragment built through the no-argument constructor leaves it
     * null and falls back to the static fields.
     */
    private Invoice ownProduct;
    private int ownPosition;
    private int ownTotal;
    /**
     * View references bound in onCreateView and read in onResume and the click listeners, which
     * assume they are non-null.
     */
    SimpleDraweeView productImage;
    TextView mrpText, brandText, modelText, yearText, makeText, caseSizeText, oemNoText, productNameText;
    TextView unitText, volumeText, offerPriceText, plusButton, minusButton, countText, discountText, outText;
    TextView schemePriceText, schemeNameText, tagText;
    ImageView favButton;
    LinearLayout addCartLayout;
    LoginPreferences session;
    /**
     * Called after each plus tap only when non-null, with the plus button's tag and the product's
     * invoice date.
     */
    private MultiProductAdapter.AddListener plusListener = null;
    /**
     * Counterpart of plusListener for minus taps, with the same null check.
     */
    private MultiProductAdapter.RemoveListener minusListener = null;

    /**
     * Stores the arguments on the new fragment and in the shared static fields rather than in a
     * Bundle. A fragment the system recreates later gets no arguments of its own and shows the
     * latest stored product. The Context parameter is not used.
     */
    public static OfferProductFragment newInstance(Context c, Invoice p, int i, int t) {
        // Uses the no-argument constructor, which is also what the system calls when it recreates
        // the fragment.
        OfferProductFragment fragment = new OfferProductFragment();
        fragment.ownProduct = p;
        fragment.ownPosition = i;
        fragment.ownTotal = t;
        // These static writes replace whatever an earlier call stored, including one made for a
        // different fragment.
        product = p;
        position = i;
        total = t;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the returned root is what the fragment shows, and every
        // findViewById below searches it.
        View rootView = inflater.inflate(R.layout.custom_offer_product, null);

        ((TextView) rootView.findViewById(R.id.txtoffers_tv)).setText("Offers and Promotions (" + (ownProduct != null ? ownPosition : position) + "/" + (ownProduct != null ? ownTotal : total) + ")");
        LinearLayout rl_prodName = (LinearLayout) rootView.findViewById(R.id.rl_prodName);
        RelativeLayout Prod_Details_RL = (RelativeLayout) rootView.findViewById(R.id.Prod_Details_RL);
        RelativeLayout Vehicle_Details_RL = (RelativeLayout) rootView.findViewById(R.id.Vehicle_Details_RL);
        productImage = (SimpleDraweeView) rootView.findViewById(R.id.imgproduct);
        productNameText = (TextView) rootView.findViewById(R.id.txtproduct);
        caseSizeText = (TextView) rootView.findViewById(R.id.txtcasesize);
        mrpText = (TextView) rootView.findViewById(R.id.txtprice);
        TextView txtcasepricelbl = (TextView) rootView.findViewById(R.id.txtcasepricelabeled);
        makeText = (TextView) rootView.findViewById(R.id.Vehicle_Make_tv);
        modelText = (TextView) rootView.findViewById(R.id.Vehicle_Model_tv);
        yearText = (TextView) rootView.findViewById(R.id.Vehicle_Year_tv);
        oemNoText = (TextView) rootView.findViewById(R.id.Vehicle_OEMNO_tv);
        brandText = (TextView) rootView.findViewById(R.id.Vehicle_Brand_Name);
        volumeText = (TextView) rootView.findViewById(R.id.txtvolume);
        unitText = (TextView) rootView.findViewById(R.id.txtunit);
        offerPriceText = (TextView) rootView.findViewById(R.id.txtofferprice);
        plusButton = (TextView) rootView.findViewById(R.id.imgplus);
        minusButton = (TextView) rootView.findViewById(R.id.imgminus);
        countText = (TextView) rootView.findViewById(R.id.txtcount);
        discountText = (TextView) rootView.findViewById(R.id.txtdiscount);
        // Session state decides whether the plus and minus taps change the cart and whether the
        // heart button is shown.
        session = new LoginPreferences(getActivity());

        favButton = (ImageView) rootView.findViewById(R.id.txtfav);
        // Only clickability is set here; onResume decides the heart's visibility and installs its
        // listener.
        favButton.setClickable(true);
        outText = (TextView) rootView.findViewById(R.id.txtout);
        addCartLayout = (LinearLayout) rootView.findViewById(R.id.addcart);

        schemePriceText = (TextView) rootView.findViewById(R.id.txtschemeprice);
        schemeNameText = (TextView) rootView.findViewById(R.id.txtschemename);
        // A TextView scrolls with marquee ellipsizing only while selected; whether the layout uses
        // marquee is decided by the XML.
        schemeNameText.setSelected(true);
        tagText = (TextView) rootView.findViewById(R.id.txttag);

        // Views are only bound here; all data binding happens in onResume, so it is redone every
        // time the fragment resumes.
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This local shadows the static field and is captured by all three listeners, so their
        // count and price changes land on the same Invoice object the caller passed in.
        final Invoice product = ownProduct != null ? ownProduct : OfferProductFragment.product;
        // Provisional visibility; the check at the end of the product branch overrides it whenever
        // a product exists.
        if (AppConfig.selfType.equals("Self")) {
            favButton.setVisibility(View.VISIBLE);
        } else {
            favButton.setVisibility(View.GONE);
        }

        // With no product the screen stays unbound and no listeners are installed, so taps do
        // nothing.
        if (product != null) {
            oemNoText.setVisibility(View.GONE);
            brandText.setVisibility(View.VISIBLE);
            // Debug log joining the product name with the static position.
            Log.d("Product", product.getInvoiceDate() + position);
            int index;
            OrderDetails item;
            // Restore the quantity from the cart line amount
            for (index = 0; index < AppUtils.items.size(); ++index) {
                item = AppUtils.items.get(index);
                if (product.getInvoiceNo().equals(item.getInvoiceNo()) && AppConfig.storeNo.equals(item.getStoreId())) {
                    // The quantity is rebuilt from the cart line as amount divided by unit price,
                    // cast to int and therefore truncated: amount 250.0 over unit price 100.0
                    // gives 2.5 and a count of 2. Only the first line matching both invoice number
                    // and current store is used; with no match the count on the product stays as
                    // it was.
                    product.setItemCount((int) (Double.valueOf(Double.valueOf(item.getAmount())) / Double.valueOf(Double.valueOf(item.getUnitPrice()))));
                    break;
                }
            }

            // A matching line in AppUtils.results marks the product as a favourite by setting
            // shipAddress to "1", which later selects the filled heart; with no match shipAddress
            // keeps its value.
            for (index = 0; index < AppUtils.results.size(); ++index) {
                item = AppUtils.results.get(index);
                if (product.getInvoiceNo().equals(item.getInvoiceNo()) && AppConfig.storeNo.equals(item.getStoreId())) {
                    product.setShipAddress("1");
                    break;
                }
            }

            // The image URL is the domain string resource, then the image path resource, then the
            // product's bill address value appended as it is.
            Uri image = Uri.parse(getActivity().getString(R.string.domain_name) + getActivity().getString(R.string.Product_Image_Url) + product.getBillAddress());
            productImage.setImageURI(image);
            productNameText.setText(product.getInvoiceDate());
            caseSizeText.setText(product.getPoNumber());
            makeText.setText(product.getStatus());
            modelText.setText(product.getTotal());
            yearText.setText(product.getSubtotal());
            oemNoText.setText(product.getBalance());
            brandText.setText(product.getTax());
            mrpText.setText(getActivity().getString(R.string.MRP) + " " + getActivity().getString(R.string.Rs) + product.getBillEmail());
            volumeText.setText(product.getDueDate());
            unitText.setText(product.getBillName());

            offerPriceText.setText(getActivity().getString(R.string.Offer) + " " + getActivity().getString(R.string.Rs) + " " + product.getBillPhone());
            // The grand total must parse as a double or this throws. The "#.00" pattern always
            // gives two decimals and drops a zero integer part: 45.5 shows as "45.50" and 0.5 as
            // ".50".
            Double Calcprice = Double.parseDouble(product.getGrandTotal());
            DecimalFormat df = new DecimalFormat("#.00");
            String CalcDelPrice = df.format(Calcprice);
            schemePriceText.setText(getActivity().getString(R.string.Scheme) + " " + getActivity().getString(R.string.Rs) + CalcDelPrice);
            schemeNameText.setText(product.getRoundOff());
            // The view is reused across resumes, so all paint flags are reset first; this clears
            // any strike-through set by an earlier pass before the branch below decides again.
            offerPriceText.setPaintFlags(0);
            offerPriceText.invalidate();
            // The shipping charge must parse as an int; a value such as "0.0" throws here. Zero
            // hides the scheme name, price and tag.
            if (Integer.parseInt(product.getShippingCharge()) == 0) {
                schemeNameText.setVisibility(View.GONE);
                schemePriceText.setVisibility(View.GONE);
                tagText.setVisibility(View.GONE);
                offerPriceText.setPaintFlags(0);
                offerPriceText.invalidate();
            } else {
                // Prices are compared as strings, so "50" and "50.0" count as different and take
                // the strike-through branch. When equal, the scheme price is INVISIBLE, keeping
                // its space, and the offer price stays unstruck.
                if (product.getGrandTotal().equals(product.getBillPhone())) {
                    // Writes back the current flags, which were reset to 0 above, so the offer
                    // price is not struck.
                    offerPriceText.setPaintFlags(offerPriceText.getPaintFlags());
                    schemeNameText.setVisibility(View.VISIBLE);
                    schemePriceText.setVisibility(View.INVISIBLE);
                } else {
                    // Scheme differs from offer, so the offer price is struck through and both
                    // scheme views are shown.
                    offerPriceText.setPaintFlags(offerPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    schemeNameText.setVisibility(View.VISIBLE);
                    schemePriceText.setVisibility(View.VISIBLE);
                }
                tagText.setVisibility(View.VISIBLE);
            }


            // Shows the count restored from the cart above, or the product's own count when no
            // cart line matched.
            countText.setText(String.valueOf(product.getItemCount()));
            // An empty ref selects the discount wording from shipName, e.g. "12" becomes "12%"
            // over "Off" on two lines; any other ref shows remark with "Margin".
            if (product.getRef() == "" || product.getRef().isEmpty() || product.getRef().equals("")) {
                discountText.setText(product.getShipName() + "%\nOff");
            } else {
                discountText.setText(product.getRemark() + "%\nMargin");
            }

            try {
                // Discount and MRP show only for a positive shipName. "NaN" parses to Double.NaN,
                // and NaN <= 0 is false, so the contains check is what hides it; "null" and other
                // unparseable text throw and land in the catch.
                if (!(Double.valueOf(product.getShipName()) <= 0) && !product.getShipName().contains("null") && !product.getShipName().contains("NaN")) {
                    discountText.setVisibility(View.VISIBLE);
                    mrpText.setVisibility(View.VISIBLE);
                } else {
                    discountText.setVisibility(View.INVISIBLE);
                    mrpText.setVisibility(View.INVISIBLE);
                }
            } catch (Exception ex) {
                discountText.setVisibility(View.INVISIBLE);
                mrpText.setVisibility(View.INVISIBLE);
            }

            // A shipPhone of exactly "1" marks the product unavailable: the out label replaces the
            // add-to-cart controls.
            if (product.getShipPhone().equals("1")) {
                outText.setVisibility(View.VISIBLE);
                addCartLayout.setVisibility(View.GONE);
            } else {
                outText.setVisibility(View.GONE);
                addCartLayout.setVisibility(View.VISIBLE);
            }

            // Every resume installs a fresh listener, replacing the previous one on the same
            // button.
            plusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a login the cart is untouched and the user is sent to the login
                    // screen instead.
                    if (session.isLoggedIn()) {
                        // Counts are never negative here, so this always passes and the count
                        // grows by one.
                        if (product.getItemCount() >= 0) {
                            int count = product.getItemCount() + 1;
                            product.setItemCount(count);
                            // Asks the activity to rebuild its options menu after the count
                            // changes; requireNonNull throws if the fragment is detached.
                            Objects.requireNonNull(getActivity()).invalidateOptionsMenu();
                            OrderDetails temp;

                            // Drops the lines this pass finds for the same invoice number and
                            // current store, so a fresh line with the new count can be appended.
                            for (int i = 0; i < AppUtils.items.size(); i++) {
                                temp = AppUtils.items.get(i);
                                if (product.getInvoiceNo().equals(temp.getInvoiceNo()) && AppConfig.storeNo.equals(temp.getStoreId())) {
                                    AppUtils.items.remove(i);
                                }
                            }

                            // Always true after an increment; the same check in the minus listener
                            // is what lets a count of zero leave the cart.
                            if (product.getItemCount() > 0) {
                                // The cart line is a field-by-field copy of the product, so later
                                // edits to the product do not reach it.
                                OrderDetails orderItem = new OrderDetails();
                                orderItem.setInvoiceNo(product.getInvoiceNo());
                                orderItem.setInvoiceDate(product.getInvoiceDate());
                                orderItem.setSignature(product.getSignature());
                                orderItem.setStatus(product.getStatus());
                                orderItem.setTotal(product.getTotal());
                                orderItem.setSubtotal(product.getSubtotal());
                                orderItem.setBalance(product.getBalance());
                                orderItem.setTax(product.getTax());
                                orderItem.setDiscount(product.getDiscount());
                                orderItem.setShipAddress(product.getShipAddress());
                                orderItem.setBillAddress(product.getBillAddress());
                                orderItem.setBillName(product.getBillName());
                                orderItem.setDueDate(product.getDueDate());
                                orderItem.setBillEmail(product.getBillEmail());
                                orderItem.setBillPhone(product.getBillPhone());
                                orderItem.setShippingCharge(product.getShippingCharge());

                                orderItem.setRoundOff(product.getRoundOff());
                                orderItem.setGrandTotal(product.getGrandTotal());
                                orderItem.setRef(product.getRef());
                                orderItem.setRemark(product.getRemark());
                                orderItem.setShipPhone(product.getShipPhone());
                                orderItem.setItemCount(product.getItemCount());
                                orderItem.setCustomerId(product.getCustomerId());
                                orderItem.setTerms(product.getTerms());
                                orderItem.setShipEmail(product.getShipEmail());
                                orderItem.setCurrency(product.getCurrency());
                                orderItem.setPoNumber(product.getPoNumber());
                                orderItem.setNotes(product.getNotes());
                                // Store number and name are kept on the line in storeVersion and
                                // storeSeparator; storeVersion is parsed as an int just below and
                                // throws if not numeric.
                                orderItem.setStoreVersion(AppConfig.storeNo);
                                orderItem.setStoreSeparator(AppConfig.storeName);
                                // Store 0 prices the line from bill phone, other stores from grand
                                // total: 3 items at a bill phone of "40" give an amount of 120.0.
                                if (Integer.parseInt(orderItem.getStoreVersion()) == 0) {
                                    orderItem.setAmount(Double.valueOf((double) product.getItemCount() * Double.parseDouble(product.getBillPhone())));
                                } else {
                                    orderItem.setAmount(Double.valueOf((double) product.getItemCount() * Double.parseDouble(product.getGrandTotal())));
                                }

                                // Order thresholds and delivery charge from AppConfig are stamped
                                // onto every line.
                                orderItem.setBasePrice(AppConfig.minOrderAmount);
                                orderItem.setSalePrice(AppConfig.minOrderAmountWithoutCharge);
                                orderItem.setDeliveryCharge(AppConfig.deliveryCharge);
                                orderItem.setTaxLines(product.getTaxLines());
                                orderItem.setPayments(product.getPayments());
                                orderItem.setDiscounts(product.getDiscounts());
                                orderItem.setCustomerName(product.getCustomerName());

                                // Pick the slab price that fits the current quantity
                                if (product.getCustomerName().contains("Y")) {
                                    // 99999 and 0 are starting bounds for the smallest minimum and
                                    // largest maximum. With an empty slab list both prices stay
                                    // "0.0" and any count up to 99999 takes the "0.0" price.
                                    int minCount = 99999;
                                    int maxCount = 0;
                                    String maxSlabPrice = "0.0";
                                    String minSlabPrice = "0.0";
                                    PriceSlab slab;
                                    int Size = product.getDiscounts().size();
                                    // Finds the slab with the lowest min quantity; on a tie the
                                    // first slab keeps it because the test is strict.
                                    for (int i = 0; i < Size; i++) {
                                        slab = (PriceSlab) product.getDiscounts().get(i);
                                        int min = Integer.parseInt(slab.getMinQty());
                                        if (min < minCount) {
                                            minCount = min;
                                            minSlabPrice = slab.getPrice();
                                        }
                                    }

                                    // Finds the slab with the highest max quantity, again keeping
                                    // the first on a tie.
                                    for (int i = 0; i < Size; i++) {
                                        slab = (PriceSlab) product.getDiscounts().get(i);
                                        int max = Integer.parseInt(slab.getMaxQty());
                                        if (max > maxCount) {
                                            maxCount = max;
                                            maxSlabPrice = slab.getPrice();
                                        }
                                    }

                                    // The slab price is written to the product, then copied to
                                    // this line's bill phone and amount.
                                    if (product.getItemCount() <= minCount) {
                                        // Any count at or below the lowest minimum takes that
                                        // slab's price, including counts below it.
                                        product.setBillPhone(minSlabPrice);
                                    } else if (product.getItemCount() < maxCount) {
                                        // Slabs 1–5 at 10, 6–10 at 9 and 11–20 at 8 give minCount
                                        // 1 and maxCount 20: count 7 matches the middle slab and
                                        // gets 9, while 20 or more skips this loop and takes 8. A
                                        // count in a gap between slabs matches nothing and keeps
                                        // the earlier bill phone.
                                        for (int i = 0; i < Size; i++) {
                                            slab = (PriceSlab) product.getDiscounts().get(i);
                                            int min = Integer.parseInt(slab.getMinQty());
                                            int max = Integer.parseInt(slab.getMaxQty());
                                            if (product.getItemCount() >= min && product.getItemCount() <= max) {
                                                product.setBillPhone(slab.getPrice());
                                                Log.v("slab", slab.getPrice());
                                                break;
                                            }
                                        }
                                    } else {
                                        product.setBillPhone(maxSlabPrice);
                                    }
                                    // The chosen price goes back onto the line; only store 0
                                    // recomputes the amount, since other stores price from grand
                                    // total, which slabs do not change.
                                    orderItem.setBillPhone(product.getBillPhone());
                                    if (Integer.parseInt(orderItem.getStoreVersion()) == 0) {
                                        orderItem.setAmount(Double.valueOf((double) product.getItemCount() * Double.parseDouble(product.getBillPhone())));
                                    }
                                } else {
                                    // Without the slab marker the price copied earlier is written
                                    // again unchanged.
                                    orderItem.setBillPhone(product.getBillPhone());
                                }

                                // The rebuilt line is appended, so the product's cart line moves
                                // to the end of the list.
                                AppUtils.items.add(orderItem);
                            }
                        }
                        // Runs after every logged-in tap; the tag is cast to Integer and a null
                        // tag is passed as null.
                        countText.setText(String.valueOf(product.getItemCount()));
                        if (plusListener != null)
                            plusListener.onCountChanged((Integer) v.getTag(), product.getInvoiceDate());
                    } else {
                        AppUtils.showAlert("Error", getActivity().getString(R.string.CartLoginError), getActivity());
                        LoginFragment fragment2 = new LoginFragment();
                        FragmentTransaction fragmentTransaction2 = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction2.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                        // Replaces the content of R.id.frame with the login screen and adds the
                        // change to the back stack, so Back returns to the offer.
                        fragmentTransaction2.replace(R.id.frame, fragment2);
                        fragmentTransaction2.addToBackStack(null);
                        fragmentTransaction2.commit();
                    }
                }
            });

            // Mirrors the plus listener; the differences are the lower bound and that reaching
            // zero leaves the product out of the cart.
            minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (session.isLoggedIn()) {
                        // At zero nothing changes, but the count text is still refreshed and the
                        // listener still notified.
                        if (product.getItemCount() > 0) {
                            int count = product.getItemCount() - 1;
                            product.setItemCount(count);
                            Objects.requireNonNull(getActivity()).invalidateOptionsMenu();
                            OrderDetails temp;

                            // Same removal pass as in the plus listener, matching invoice number
                            // and current store.
                            for (int i = 0; i < AppUtils.items.size(); i++) {
                                temp = AppUtils.items.get(i);
                                if (product.getInvoiceNo().equals(temp.getInvoiceNo()) && AppConfig.storeNo.equals(temp.getStoreId())) {
                                    AppUtils.items.remove(i);
                                }
                            }

                            // When the count drops to 0 no line is rebuilt, so the removal above
                            // takes the product out of the cart.
                            if (product.getItemCount() > 0) {
                                OrderDetails orderItem = new OrderDetails();
                                orderItem.setInvoiceNo(product.getInvoiceNo());
                                orderItem.setInvoiceDate(product.getInvoiceDate());
                                orderItem.setSignature(product.getSignature());
                                orderItem.setStatus(product.getStatus());
                                orderItem.setTotal(product.getTotal());
                                orderItem.setSubtotal(product.getSubtotal());
                                orderItem.setBalance(product.getBalance());
                                orderItem.setTax(product.getTax());
                                orderItem.setDiscount(product.getDiscount());
                                orderItem.setShipAddress(product.getShipAddress());
                                orderItem.setBillAddress(product.getBillAddress());
                                orderItem.setBillName(product.getBillName());
                                orderItem.setDueDate(product.getDueDate());
                                orderItem.setBillEmail(product.getBillEmail());
                                orderItem.setBillPhone(product.getBillPhone());
                                orderItem.setShippingCharge(product.getShippingCharge());

                                orderItem.setRoundOff(product.getRoundOff());
                                orderItem.setGrandTotal(product.getGrandTotal());
                                orderItem.setRef(product.getRef());
                                orderItem.setRemark(product.getRemark());
                                orderItem.setShipPhone(product.getShipPhone());
                                orderItem.setItemCount(product.getItemCount());
                                orderItem.setCustomerId(product.getCustomerId());
                                orderItem.setTerms(product.getTerms());
                                orderItem.setShipEmail(product.getShipEmail());
                                orderItem.setCurrency(product.getCurrency());
                                orderItem.setPoNumber(product.getPoNumber());
                                orderItem.setNotes(product.getNotes());
                                orderItem.setStoreVersion(AppConfig.storeNo);
                                orderItem.setStoreSeparator(AppConfig.storeName);
                                // Same store-0 rule as the plus path: bill phone for store 0,
                                // grand total otherwise.
                                if (Integer.parseInt(orderItem.getStoreVersion()) == 0) {
                                    orderItem.setAmount(Double.valueOf((double) product.getItemCount() * Double.parseDouble(product.getBillPhone())));
                                } else {
                                    orderItem.setAmount(Double.valueOf((double) product.getItemCount() * Double.parseDouble(product.getGrandTotal())));
                                }

                                orderItem.setBasePrice(AppConfig.minOrderAmount);
                                orderItem.setSalePrice(AppConfig.minOrderAmountWithoutCharge);
                                orderItem.setDeliveryCharge(AppConfig.deliveryCharge);
                                orderItem.setTaxLines(product.getTaxLines());
                                orderItem.setPayments(product.getPayments());
                                orderItem.setDiscounts(product.getDiscounts());
                                orderItem.setCustomerName(product.getCustomerName());

                                // Pick the slab price that fits the current quantity
                                if (product.getCustomerName().contains("Y")) {
                                    // Same sentinel bounds as the plus path; an empty slab list
                                    // still yields "0.0".
                                    int minCount = 99999;
                                    int maxCount = 0;

                                    String minSlabPrice = "0.0";
                                    String maxSlabPrice = "0.0";
                                    PriceSlab slab;

                                    int Size = product.getDiscounts().size();
                                    for (int i = 0; i < Size; i++) {
                                        slab = (PriceSlab) product.getDiscounts().get(i);
                                        int min = Integer.parseInt(slab.getMinQty());
                                        if (min < minCount) {
                                            minCount = min;
                                            minSlabPrice = slab.getPrice();
                                        }
                                    }

                                    for (int i = 0; i < Size; i++) {
                                        slab = (PriceSlab) product.getDiscounts().get(i);
                                        int max = Integer.parseInt(slab.getMaxQty());
                                        if (max > maxCount) {
                                            maxCount = max;
                                            maxSlabPrice = slab.getPrice();
                                        }
                                    }

                                    // Same three-way slab choice as on the plus path, so pricing
                                    // after a decrement follows the same ranges.
                                    if (product.getItemCount() <= minCount) {
                                        product.setBillPhone(minSlabPrice);
                                    } else if (product.getItemCount() < maxCount) {
                                        for (int i = 0; i < Size; i++) {
                                            slab = (PriceSlab) product.getDiscounts().get(i);
                                            int min = Integer.parseInt(slab.getMinQty());
                                            int max = Integer.parseInt(slab.getMaxQty());
                                            if (product.getItemCount() >= min && product.getItemCount() <= max) {
                                                product.setBillPhone(slab.getPrice());
                                                Log.v("slab", slab.getPrice());
                                                break;
                                            }
                                        }
                                    } else {
                                        product.setBillPhone(maxSlabPrice);
                                    }
                                    // Line and product share the slab price; only store 0
                                    // recomputes the amount from it.
                                    orderItem.setBillPhone(product.getBillPhone());
                                    if (Integer.parseInt(orderItem.getStoreVersion()) == 0) {
                                        orderItem.setAmount(Double.valueOf((double) product.getItemCount() * Double.parseDouble(product.getBillPhone())));
                                    }
                                } else {
                                    orderItem.setBillPhone(product.getBillPhone());
                                }

                                // Appended after removal, as on the plus path.
                                AppUtils.items.add(orderItem);
                            }
                        }
                        countText.setText(String.valueOf(product.getItemCount()));
                        if (minusListener != null)
                            minusListener.onCountChanged((Integer) v.getTag(), product.getInvoiceDate());
                    } else {
                        AppUtils.showAlert("Error", getActivity().getString(R.string.CartLoginError), getActivity());
                        LoginFragment fragment2 = new LoginFragment();
                        FragmentTransaction fragmentTransaction2 = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction2.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                        fragmentTransaction2.replace(R.id.frame, fragment2);
                        fragmentTransaction2.addToBackStack(null);
                        fragmentTransaction2.commit();
                    }
                }
            });

            // shipAddress carries the favourite state: any value containing "0" is treated as not
            // yet favourite.
            favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String active;
                    if (product.getShipAddress().contains("0")) {
                        // updateFavorite runs before shipAddress flips, so the stored favourite
                        // line holds the old value.
                        updateFavorite(product, true);
                        product.setShipAddress("1");
                        favButton.setImageResource(R.drawable.favorite);
                        active = "1";
                    } else {
                        updateFavorite(product, false);
                        product.setShipAddress("0");
                        favButton.setImageResource(R.drawable.heart);
                        active = "0";
                    }

                    // Debug log of the new favourite state.
                    Log.d("Status", active);
                }
            });

            // Initial icon from shipAddress, which the results scan above may have set to "1".
            if (product.getShipAddress().contains("1")) {
                favButton.setImageResource(R.drawable.favorite);
            } else {
                favButton.setImageResource(R.drawable.heart);
            }

            // Final visibility needs both a login and the "Self" type; otherwise the heart keeps
            // its space but is hidden.
            if (session.isLoggedIn() && AppConfig.selfType.equals("Self"))
                favButton.setVisibility(View.VISIBLE);
            else
                favButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds a snapshot of pref as an OrderDetails line, runs the same slab pricing on pref
     * itself, then removes pref's lines for the current store from AppUtils.results and, when flag
     * is true, appends the snapshot. flag false only removes, which is how a favourite is cleared.
     */
    public void updateFavorite(Invoice pref, boolean flag) {
        OrderDetails temp;
        OrderDetails item = new OrderDetails();
        // Store number, name, thresholds and delivery charge are stamped as on the cart lines.
        item.setStoreVersion(AppConfig.storeNo);
        item.setStoreSeparator(AppConfig.storeName);
        item.setBasePrice(AppConfig.minOrderAmount);
        item.setSalePrice(AppConfig.minOrderAmountWithoutCharge);
        item.setDeliveryCharge(AppConfig.deliveryCharge);
        item.setInvoiceNo(pref.getInvoiceNo());
        item.setInvoiceDate(pref.getInvoiceDate());
        item.setSignature(pref.getSignature());
        item.setStatus(pref.getStatus());
        item.setTotal(pref.getTotal());
        item.setSubtotal(pref.getSubtotal());
        item.setBalance(pref.getBalance());
        item.setTax(pref.getTax());
        item.setDiscount(pref.getDiscount());
        item.setTaxLines(pref.getTaxLines());
        item.setPayments(pref.getPayments());

        item.setShipAddress(pref.getShipAddress());
        item.setBillName(pref.getBillName());
        item.setDueDate(pref.getDueDate());
        item.setBillAddress(pref.getBillAddress());
        item.setBillEmail(pref.getBillEmail());
        // Bill phone is copied before the slab step below, so the stored line keeps the earlier
        // price while pref receives the slab price.
        item.setBillPhone(pref.getBillPhone());
        item.setShippingCharge(pref.getShippingCharge());

        item.setRoundOff(pref.getRoundOff());
        item.setGrandTotal(pref.getGrandTotal());
        item.setRef(pref.getRef());
        item.setRemark(pref.getRemark());
        item.setItemCount(pref.getItemCount());
        item.setCustomerId(pref.getCustomerId());
        item.setTerms(pref.getTerms());
        item.setShipEmail(pref.getShipEmail());
        item.setCurrency(pref.getCurrency());
        item.setPoNumber(pref.getPoNumber());
        item.setNotes(pref.getNotes());
        // Same store-0 rule as the cart lines; storeVersion must parse as an int.
        if (Integer.parseInt(item.getStoreVersion()) == 0)
            item.setAmount(Double.valueOf((double) pref.getItemCount() * Double.parseDouble(pref.getBillPhone())));
        else
            item.setAmount(Double.valueOf((double) pref.getItemCount() * Double.parseDouble(pref.getGrandTotal())));
        // Ship name is copied here as well, unlike on the cart lines built by the listeners.
        item.setShipName(pref.getShipName());
        item.setShipPhone(pref.getShipPhone());
        item.setDiscounts(pref.getDiscounts());
        item.setCustomerName(pref.getCustomerName());

        // Pick the slab price that fits the current quantity
        if (pref.getCustomerName().contains("Y")) {
            // Same sentinel bounds as the listeners; an empty slab list sets pref's bill phone to
            // "0.0".
            int minCount = 99999;
            int maxCount = 0;
            String maxSlabPrice = "0.0";
            String minSlabPrice = "0.0";
            PriceSlab slab;
            int Size = pref.getDiscounts().size();
            for (int i = 0; i < Size; i++) {
                slab = (PriceSlab) pref.getDiscounts().get(i);
                int min = Integer.parseInt(slab.getMinQty());
                if (min < minCount) {
                    minCount = min;
                    minSlabPrice = slab.getPrice();
                }
            }

            for (int i = 0; i < Size; i++) {
                slab = (PriceSlab) pref.getDiscounts().get(i);
                int max = Integer.parseInt(slab.getMaxQty());
                if (max > maxCount) {
                    maxCount = max;
                    maxSlabPrice = slab.getPrice();
                }
            }

            // The price chosen here changes pref only; the item built above is not updated with
            // it.
            if (pref.getItemCount() <= minCount) {
                pref.setBillPhone(minSlabPrice);
            } else if (pref.getItemCount() < maxCount) {
                for (int i = 0; i < Size; i++) {
                    slab = (PriceSlab) pref.getDiscounts().get(i);
                    int min = Integer.parseInt(slab.getMinQty());
                    int max = Integer.parseInt(slab.getMaxQty());
                    if (pref.getItemCount() >= min && pref.getItemCount() <= max) {
                        pref.setBillPhone(slab.getPrice());
                        Log.v("slab", slab.getPrice());
                        break;
                    }
                }
            } else {
                pref.setBillPhone(maxSlabPrice);
            }
        }

        // Drops the lines this pass finds for the same invoice number and store before any re-add,
        // so marking again replaces rather than appends.
        for (int i = 0; i < AppUtils.results.size(); i++) {
            temp = AppUtils.results.get(i);
            if (pref.getInvoiceNo().equals(temp.getInvoiceNo()) && temp.getStoreId().equals(AppConfig.storeNo)) {
                AppUtils.results.remove(i);
            }
        }

        // Appended at the end, so a re-marked favourite moves to the end of the results list.
        if (flag) {
            AppUtils.results.add(item);
        }
    }

    /**
     * Only calls through to the superclass; arguments and saved state are not read here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
