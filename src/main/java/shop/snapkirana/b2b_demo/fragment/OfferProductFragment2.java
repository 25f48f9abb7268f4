/*
 * Shows one offer product on a card, with its quantity controls and a favourite toggle that write
 * into the shared cart and favourites lists. newInstance stores the product and its place in the
 * offer list. onCreateView inflates the card, binds the views and writes the heading. On every
 * onResume the product's cart quantity is read back from AppUtils.items and its favourite flag
 * from AppUtils.results, the views are filled from the Invoice getters, and the plus, minus and
 * favourite click handlers are attached. Each quantity change removes this product's cart entries
 * for the current store and, while the count stays above zero, adds a rebuilt OrderDetails with
 * slab pricing applied.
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

public class OfferProductFragment2 extends Fragment {

    TextView productNameText;
    TextView caseSizeText;
    TextView mrpText;
    TextView offerPriceText;
    TextView discountText;
    TextView outOfStockText;
    LinearLayout addCartLayout;
    TextView minusButton;
    TextView plusButton;
    TextView countText;
    ImageView favButton;
    SimpleDraweeView productImage;
    LoginPreferences session;
    TextView schemePriceText;
    TextView schemeNameText;
    TextView tagText;
    TextView brandText;
    TextView makeText;
    TextView modelText;
    TextView yearText;
    TextView oemNoText;
    /**
     * Static, so it holds the position from the latest newInstance call on any instance; onResume
     * logs it and onCreateView reads it when this instance has no product of its own.
     */
    public static int position;
    TextView volumeText;
    TextView unitText;
    /**
     * Static count of offers from the latest newInstance call, read by onCreateView when
     * ownProduct is null.
     */
    public static int totalCount;
    /**
     * Both listeners start as null and are only called when non-null, after each count change.
     */
    private MultiProductAdapter.AddListener plusListener = null;
    private MultiProductAdapter.RemoveListener minusListener = null;
    /**
     * Static product from the latest newInstance call; onResume falls back to it when this
     * instance has no product of its own.
     */
    public static Invoice product;
    /**
     * Per-instance copies of the newInstance arguments, so several cards alive at once each keep
     * their own product, position and count.
     */
    private Invoice ownProduct;
    private int ownPosition;
    private int ownCount;

    /**
     * Stores the product, position and count on the new fragment, and also in the static fields,
     * which keep whichever values were passed last.
     */
    public static OfferProductFragment2 newInstance(Context context, Invoice bookModel, int pos, int count) {
        OfferProductFragment2 fragment = new OfferProductFragment2();
        fragment.ownProduct = bookModel;
        fragment.ownPosition = pos;
        fragment.ownCount = count;
        product = bookModel;
        position = pos;
        totalCount = count;
        return fragment;
    }

    /**
     * Called each time the card becomes visible, so the quantity, favourite flag, price views and
     * click handlers are all rebuilt from the current shared lists. The views bound in
     * onCreateView must already exist, and the lifecycle makes onCreateView run first. When no
     * product is available at all, only the favourite button's visibility is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        // An instance not built through newInstance has a null ownProduct and falls back to the
        // static product. The handlers below capture this local, so they change that same Invoice
        // object.
        final Invoice product = ownProduct != null ? ownProduct : OfferProductFragment2.product;

        // This visibility is set again at the end of the product block, where the login state is
        // also checked.
        if (AppConfig.selfType.equals("Self")) {
            favButton.setVisibility(View.VISIBLE);
        } else {
            favButton.setVisibility(View.GONE);
        }

        if (product != null) {
            oemNoText.setVisibility(View.GONE);
            brandText.setVisibility(View.VISIBLE);
            Log.d("Product", product.getInvoiceDate() + position);
            // Restore the quantity already in the cart for this product
            for (int i = 0; i < AppUtils.items.size(); i++) {
                OrderDetails value = AppUtils.items.get(i);
                // A cart entry matches only when both its invoice number equals the product's and
                // its status equals the current AppConfig.storeNo.
                if (product.getInvoiceNo().equals(value.getInvoiceNo()) && AppConfig.storeNo.equals(value.getStatus())) {
                    // The count is the entry's balance divided by its currency value, truncated by
                    // the int cast; for example "10" over "4" gives 2.5, stored as 2. A value that
                    // is not a number throws NumberFormatException.
                    product.setItemCount((int) (Double.valueOf(value.getBalance()) / Double.valueOf(value.getCurrency())));
                    break;
                }
            }

            // Mark the product as favourite when it is in the favourites list
            for (int i = 0; i < AppUtils.results.size(); i++) {
                OrderDetails value1 = AppUtils.results.get(i);
                if (product.getInvoiceNo().equals(value1.getInvoiceNo()) && AppConfig.storeNo.equals(value1.getStatus())) {
                    // A shipAddress of "1" marks a favourite. The icon code below tests for "1"
                    // and the toggle tests for "0".
                    product.setShipAddress("1");
                    break;
                }
            }

            // The image address is the domain string resource, then the image path resource, then
            // the product's billAddress value.
            Uri uri = Uri.parse(getActivity().getString(R.string.domain_name) + getActivity().getString(R.string.Product_Image_Url) + product.getBillAddress());
            productImage.setImageURI(uri);
            productNameText.setText(product.getInvoiceDate());
            caseSizeText.setText(product.getPoNumber());
            makeText.setText(product.getStatus());
            modelText.setText(product.getTotal());
            yearText.setText(product.getSubtotal());
            oemNoText.setText(product.getBalance());
            brandText.setText(product.getTax());
            // The MRP line shows billEmail, the offer line shows billPhone and the scheme line
            // shows grandTotal.
            mrpText.setText(getActivity().getString(R.string.MRP) + " " + getActivity().getString(R.string.Rs) + product.getBillEmail());
            volumeText.setText(product.getDueDate());
            unitText.setText(product.getBillName());
            offerPriceText.setText(getActivity().getString(R.string.Offer) + " " + getActivity().getString(R.string.Rs) + " " + product.getBillPhone());

            // grandTotal must parse as a double or this throws. The "#.00" pattern always gives
            // two decimals and may drop the integer digit, so 45.5 shows as "45.50" and 0.5 shows
            // as ".50".
            Double price = Double.parseDouble(product.getGrandTotal().toString());
            DecimalFormat formatter = new DecimalFormat("#.00");
            schemePriceText.setText(getActivity().getString(R.string.Scheme) + " " + getActivity().getString(R.string.Rs) + formatter.format(price).toString());
            schemeNameText.setText(product.getRoundOff());
            // Every paint flag is cleared first, so a strike-through left from an earlier onResume
            // does not stay when the branches below choose no strike-through.
            offerPriceText.setPaintFlags(0);
            offerPriceText.invalidate();

            // shippingCharge must be an integer string. "0" means no scheme, so the scheme name,
            // scheme price and tag are all hidden.
            if (Integer.parseInt(product.getShippingCharge()) == 0) {
                schemeNameText.setVisibility(View.GONE);
                schemePriceText.setVisibility(View.GONE);
                tagText.setVisibility(View.GONE);
                offerPriceText.setPaintFlags(0);
                offerPriceText.invalidate();
            } else {
                // When the scheme price string equals the offer price string, the offer price is
                // not struck through and the scheme price goes INVISIBLE, keeping its space. The
                // comparison is on text, so "50" and "50.0" count as different.
                if (product.getGrandTotal().equals(product.getBillPhone())) {
                    offerPriceText.setPaintFlags(offerPriceText.getPaintFlags());
                    schemeNameText.setVisibility(View.VISIBLE);
                    schemePriceText.setVisibility(View.INVISIBLE);
                } else {
                    // A different scheme price strikes through the offer price and shows the
                    // scheme price beside it.
                    offerPriceText.setPaintFlags(offerPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    schemeNameText.setVisibility(View.VISIBLE);
                    schemePriceText.setVisibility(View.VISIBLE);
                }
                tagText.setVisibility(View.VISIBLE);
            }

            int count = product.getItemCount();
            countText.setText(String.valueOf(count));

            // An empty ref shows shipName as a discount, for example "10%\nOff". Otherwise remark
            // is shown as a margin.
            if (product.getRef() == "" || product.getRef().isEmpty() || product.getRef().equals("")) {
                discountText.setText(product.getShipName() + "%\nOff");
            } else {
                discountText.setText(product.getRemark() + "%\nMargin");
            }

            try {
                // A shipName that does not parse, such as "null", throws and goes to the catch.
                // "NaN" does parse, but NaN <= 0 is false, so the contains check is what hides it.
                // Zero or a negative value also hides the discount and MRP.
                if (Double.valueOf(product.getShipName()) <= 0 || product.getShipName().contains("null") || product.getShipName().contains("NaN")) {
                    discountText.setVisibility(View.INVISIBLE);
                    mrpText.setVisibility(View.INVISIBLE);
                } else {
                    discountText.setVisibility(View.VISIBLE);
                    mrpText.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
                discountText.setVisibility(View.INVISIBLE);
                mrpText.setVisibility(View.INVISIBLE);
            }

            // A shipPhone of "1" shows the out-of-stock label and hides the whole add-to-cart
            // control.
            if (product.getShipPhone().equals("1")) {
                outOfStockText.setVisibility(View.VISIBLE);
                addCartLayout.setVisibility(View.GONE);
            } else {
                outOfStockText.setVisibility(View.GONE);
                addCartLayout.setVisibility(View.VISIBLE);
            }

            // For a guest, the handler shows an alert and opens the login screen. For a logged-in
            // user it raises the count by one and replaces this product's cart entry.
            plusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (session.isLoggedIn()) {
                        // Counts never drop below zero, because the minus handler only decrements
                        // above zero.
                        if (product.getItemCount() >= 0) {
                            product.setItemCount(product.getItemCount() + 1);
                            // The options menu is rebuilt after each count change.
                            Objects.requireNonNull(getActivity()).invalidateOptionsMenu();

                            // This drops the existing entries for this product and store before
                            // one fresh entry is added, so the cart holds the new count rather
                            // than a second copy.
                            for (int i = 0; i < AppUtils.items.size(); i++) {
                                OrderDetails value = AppUtils.items.get(i);
                                if (product.getInvoiceNo().equals(value.getInvoiceNo()) && AppConfig.storeNo.equals(value.getStatus())) {
                                    AppUtils.items.remove(i);
                                }
                            }

                            // After an increment the count is at least 1, so a new entry is always
                            // added here.
                            if (product.getItemCount() > 0) {
                                OrderDetails items = new OrderDetails();
                                items.setInvoiceNo(product.getInvoiceNo());
                                items.setInvoiceDate(product.getInvoiceDate());
                                items.setSignature(product.getSignature());
                                items.setStatus(product.getStatus());
                                items.setTotal(product.getTotal());
                                items.setSubtotal(product.getSubtotal());
                                items.setBalance(product.getBalance());
                                items.setTax(product.getTax());
                                items.setDiscount(product.getDiscount());
                                items.setShipAddress(product.getShipAddress());
                                items.setBillAddress(product.getBillAddress());
                                items.setBillName(product.getBillName());
                                items.setDueDate(product.getDueDate());
                                items.setBillEmail(product.getBillEmail());
                                items.setBillPhone(product.getBillPhone());
                                items.setShippingCharge(product.getShippingCharge());
                                items.setGrandTotal(product.getGrandTotal());
                                items.setRoundOff(product.getRoundOff());
                                items.setRef(product.getRef());
                                items.setRemark(product.getRemark());
                                items.setShipPhone(product.getShipPhone());
                                items.setItemCount(product.getItemCount());
                                items.setCustomerId(product.getCustomerId());
                                items.setTerms(product.getTerms());
                                items.setShipEmail(product.getShipEmail());
                                items.setCurrency(product.getCurrency());
                                items.setPoNumber(product.getPoNumber());
                                items.setNotes(product.getNotes());
                                items.setStoreVersion(AppConfig.storeNo);
                                items.setStoreSeparator(AppConfig.storeName);
                                items.setBasePrice(AppConfig.minOrderAmount);
                                items.setSalePrice(AppConfig.minOrderAmountWithoutCharge);
                                double c = product.getItemCount();

                                // storeVersion holds AppConfig.storeNo and must parse as an int.
                                // Store 0 prices by the offer price in billPhone and any other
                                // store by grandTotal; for example, count 3 with billPhone "20"
                                // gives an amount of 60.0.
                                if (Integer.parseInt(items.getStoreVersion()) == 0) {
                                    items.setAmount(c * Double.parseDouble(product.getBillPhone()));
                                } else {
                                    items.setAmount(c * Double.parseDouble(product.getGrandTotal()));
                                }

                                items.setDeliveryCharge(AppConfig.deliveryCharge);
                                items.setTaxLines(product.getTaxLines());
                                items.setPayments(product.getPayments());
                                items.setDiscounts(product.getDiscounts());
                                items.setCustomerName(product.getCustomerName());

                                // Slab pricing: choose the price whose quantity range holds the current count
                                if (product.getCustomerName().contains("Y")) {
                                    int low = 99999;
                                    int max = 0;
                                    String lowPrice = "0.0";
                                    String highPrice = "0.0";

                                    int size = product.getDiscounts().size();
                                    for (int s = 0; s < size; s++) {
                                        PriceSlab model = product.getDiscounts().get(s);
                                        if (Integer.parseInt(model.getMinQty()) < low) {
                                            low = Integer.parseInt(model.getMinQty());
                                            lowPrice = model.getPrice();
                                        }
                                    }

                                    for (int s = 0; s < size; s++) {
                                        PriceSlab model = product.getDiscounts().get(s);
                                        if (Integer.parseInt(model.getMaxQty()) > max) {
                                            max = Integer.parseInt(model.getMaxQty());
                                            highPrice = model.getPrice();
                                        }
                                    }

                                    // A count inside the range that no slab covers leaves
                                    // billPhone unchanged. Whatever price is chosen is written
                                    // back into the product, so later screens and clicks see it.
                                    if (product.getItemCount() <= low) {
                                        product.setBillPhone(lowPrice);
                                    } else if (product.getItemCount() < max) {
                                        for (int s = 0; s < size; s++) {
                                            PriceSlab model = product.getDiscounts().get(s);
                                            if (product.getItemCount() >= Integer.parseInt(model.getMinQty()) && product.getItemCount() <= Integer.parseInt(model.getMaxQty())) {
                                                product.setBillPhone(model.getPrice());
                                                Log.v("slab",model.getPrice());
                                                break;
                                            }
                                        }
                                    } else {
                                        product.setBillPhone(highPrice);
                                    }
                                    items.setBillPhone(product.getBillPhone());
                                    // Only store 0 prices by billPhone, so only that case needs
                                    // the amount recomputed with the slab price.
                                    if (Integer.parseInt(items.getStoreVersion()) == 0) {
                                        items.setAmount(c * Double.parseDouble(product.getBillPhone()));
                                    }
                                } else {
                                    items.setBillPhone(product.getBillPhone());
                                }

                                AppUtils.items.add(items);
                            }
                        }

                        countText.setText(String.valueOf(product.getItemCount()));
                        // The clicked view's tag must hold an Integer, because it is cast before
                        // being passed to the listener with the product's display name.
                        if (plusListener != null)
                            plusListener.onCountChanged(((Integer) v.getTag()).intValue(), product.getInvoiceDate());
                    } else {
                        AppUtils.showAlert("Error", getActivity().getString(R.string.CartLoginError), getActivity());
                        // The login screen replaces the content of R.id.frame and is put on the
                        // back stack, so Back returns to the previous screen.
                        LoginFragment fragment = new LoginFragment();
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                        ft.replace(R.id.frame, fragment);
                        ft.addToBackStack((String) null);
                        ft.commit();
                    }
                }
            });

            minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (session.isLoggedIn()) {

                        // At zero nothing changes, but the count text is still refreshed and the
                        // listener is still called.
                        if (product.getItemCount() > 0) {
                            product.setItemCount(product.getItemCount() - 1);
                            Objects.requireNonNull(getActivity()).invalidateOptionsMenu();

                            for (int i = 0; i < AppUtils.items.size(); i++) {
                                OrderDetails value = AppUtils.items.get(i);
                                if (product.getInvoiceNo().equals(value.getInvoiceNo()) && AppConfig.storeNo.equals(value.getStatus())) {
                                    AppUtils.items.remove(i);
                                }
                            }

                            // When the decrement reaches zero, no entry is added back, so the
                            // product leaves the cart.
                            if (product.getItemCount() > 0) {
                                OrderDetails items = new OrderDetails();
                                items.setInvoiceNo(product.getInvoiceNo());
                                items.setInvoiceDate(product.getInvoiceDate());
                                items.setSignature(product.getSignature());
                                items.setStatus(product.getStatus());
                                items.setTotal(product.getTotal());
                                items.setSubtotal(product.getSubtotal());
                                items.setBalance(product.getBalance());
                                items.setTax(product.getTax());
                                items.setDiscount(product.getDiscount());
                                items.setShipAddress(product.getShipAddress());
                                items.setBillAddress(product.getBillAddress());
                                items.setBillName(product.getBillName());
                                items.setDueDate(product.getDueDate());
                                items.setBillEmail(product.getBillEmail());
                                items.setBillPhone(product.getBillPhone());
                                items.setShippingCharge(product.getShippingCharge());
                                items.setGrandTotal(product.getGrandTotal());
                                items.setRoundOff(product.getRoundOff());
                                items.setRef(product.getRef());
                                items.setRemark(product.getRemark());
                                items.setShipPhone(product.getShipPhone());
                                items.setItemCount(product.getItemCount());
                                items.setCustomerId(product.getCustomerId());
                                items.setTerms(product.getTerms());
                                items.setShipEmail(product.getShipEmail());
                                items.setCurrency(product.getCurrency());
                                items.setPoNumber(product.getPoNumber());
                                items.setNotes(product.getNotes());
                                items.setStoreVersion(AppConfig.storeNo);
                                items.setStoreSeparator(AppConfig.storeName);
                                items.setBasePrice(AppConfig.minOrderAmount);
                                items.setSalePrice(AppConfig.minOrderAmountWithoutCharge);
                                double c = product.getItemCount();

                                if (Integer.parseInt(items.getStoreVersion()) == 0) {
                                    items.setAmount(c * Double.parseDouble(product.getBillPhone()));
                                } else {
                                    items.setAmount(c * Double.parseDouble(product.getGrandTotal()));
                                }

                                items.setTaxLines(product.getTaxLines());
                                items.setPayments(product.getPayments());
                                items.setDiscounts(product.getDiscounts());
                                items.setCustomerName(product.getCustomerName());

                                // Slab pricing: choose the price whose quantity range holds the current count
                                if (product.getCustomerName().contains("Y")) {
                                    int low = 99999;
                                    int max = 0;
                                    String lowPrice = "0.0";
                                    String highPrice = "0.0";
                                    int size = product.getDiscounts().size();

                                    for (int s = 0; s < size; s++) {
                                        PriceSlab model = product.getDiscounts().get(s);
                                        if (Integer.parseInt(model.getMinQty()) < low) {
                                            low = Integer.parseInt(model.getMinQty());
                                            lowPrice = model.getPrice();
                                        }
                                    }

                                    for (int s = 0; s < size; s++) {
                                        PriceSlab model = product.getDiscounts().get(s);
                                        if (Integer.parseInt(model.getMaxQty()) > max) {
                                            max = Integer.parseInt(model.getMaxQty());
                                            highPrice = model.getPrice();
                                        }
                                    }

                                    if (product.getItemCount() <= low) {
                                        product.setBillPhone(lowPrice);
                                    } else if (product.getItemCount() < max) {
                                        for (int s = 0; s < size; s++) {
                                            PriceSlab model = product.getDiscounts().get(s);
                                            if (product.getItemCount() >= Integer.parseInt(model.getMinQty()) && product.getItemCount() <= Integer.parseInt(model.getMaxQty())) {
                                                product.setBillPhone(model.getPrice());
                                                Log.v("slab",model.getPrice());
                                                break;
                                            }
                                        }
                                    } else {
                                        product.setBillPhone(highPrice);
                                    }
                                    items.setBillPhone(product.getBillPhone());
                                    if (Integer.parseInt(items.getStoreVersion()) == 0) {
                                        items.setAmount(c * Double.parseDouble(product.getBillPhone()));
                                    }
                                } else {
                                    items.setBillPhone(product.getBillPhone());
                                }

                                // The delivery charge is set here, after the slab step, whereas
                                // the plus handler sets it before that step; both entries end up
                                // with the same value.
                                items.setDeliveryCharge(AppConfig.deliveryCharge);
                                AppUtils.items.add(items);
                            }
                        }

                        countText.setText(String.valueOf(product.getItemCount()));
                        if (minusListener != null)
                            minusListener.onCountChanged(((Integer) v.getTag()).intValue(), product.getInvoiceDate());
                    } else {
                        AppUtils.showAlert("Error", getActivity().getString(R.string.CartLoginError), getActivity());
                        LoginFragment fragment = new LoginFragment();
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                        ft.replace(R.id.frame, fragment);
                        ft.addToBackStack((String) null);
                        ft.commit();
                    }
                }
            });

            favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String status = "0";
                    // A flag containing "0" adds the favourite and sets the flag to "1". Any other
                    // value, including an empty one, removes the favourite and sets it to "0".
                    if (product.getShipAddress().contains("0")) {
                        updateFavorite(product, true);
                        status = "1";
                        product.setShipAddress("1");
                        favButton.setImageResource(R.drawable.favorite);
                    } else {
                        updateFavorite(product, false);
                        product.setShipAddress("0");
                        favButton.setImageResource(R.drawable.heart);
                    }
                    Log.d("Status", status);
                }
            });

            // The icon shows the flag as it stands after the cart and favourites lists were read
            // above.
            if (product.getShipAddress().contains("1")) {
                favButton.setImageResource(R.drawable.favorite);
            } else {
                favButton.setImageResource(R.drawable.heart);
            }

            // The button is shown only to a logged-in user of the "Self" type. INVISIBLE keeps its
            // space in the layout.
            if (session.isLoggedIn() && AppConfig.selfType.equals("Self")) {
                favButton.setVisibility(View.VISIBLE);
            } else {
                favButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Only inflates the layout, binds views and writes the heading. The product data is filled in
     * later by onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.custom_offer_product, null);

        TextView heading = (TextView) v.findViewById(R.id.txtoffers_tv);
        // The heading uses the position and total count set in newInstance.
        heading.setText("Offers and Promotions" + " (" + (ownProduct != null ? ownPosition : position) + "/" + (ownProduct != null ? ownCount : totalCount) + ")");

        LinearLayout prodlin = (LinearLayout) v.findViewById(R.id.rl_prodName);
        RelativeLayout prodtv = (RelativeLayout) v.findViewById(R.id.Prod_Details_RL);
        RelativeLayout vihltv = (RelativeLayout) v.findViewById(R.id.Vehicle_Details_RL);

        productImage = (SimpleDraweeView) v.findViewById(R.id.imgproduct);
        productNameText = (TextView) v.findViewById(R.id.txtproduct);
        caseSizeText = (TextView) v.findViewById(R.id.txtcasesize);
        mrpText = (TextView) v.findViewById(R.id.txtprice);
        TextView casePriceText = (TextView) v.findViewById(R.id.txtcasepricelabeled);
        makeText = v.findViewById(R.id.Vehicle_Make_tv);
        modelText = v.findViewById(R.id.Vehicle_Model_tv);
        yearText = v.findViewById(R.id.Vehicle_Year_tv);
        oemNoText = v.findViewById(R.id.Vehicle_OEMNO_tv);
        brandText = v.findViewById(R.id.Vehicle_Brand_Name);
        volumeText = (TextView) v.findViewById(R.id.txtvolume);
        unitText = (TextView) v.findViewById(R.id.txtunit);
        offerPriceText = (TextView) v.findViewById(R.id.txtofferprice);
        plusButton = (TextView) v.findViewById(R.id.imgplus);
        minusButton = (TextView) v.findViewById(R.id.imgminus);
        countText = (TextView) v.findViewById(R.id.txtcount);
        discountText = (TextView) v.findViewById(R.id.txtdiscount);
        // The session is created once per view and read by onResume and by every click handler to
        // check the login state.
        session = new LoginPreferences(getActivity());
        favButton = v.findViewById(R.id.txtfav);
        favButton.setClickable(true);
        outOfStockText = v.findViewById(R.id.txtout);
        addCartLayout = v.findViewById(R.id.addcart);
        schemePriceText = v.findViewById(R.id.txtschemeprice);
        schemeNameText = v.findViewById(R.id.txtschemename);
        schemeNameText.setSelected(true);
        tagText = v.findViewById(R.id.txttag);
        return v;
    }

    /**
     * Copies the product, together with the current store settings, into a new favourites entry.
     * It removes any entries for this product and store from AppUtils.results, then adds the new
     * one only when addFavorite is true, so passing false only removes.
     */
    public void updateFavorite(Invoice bookModel, boolean addFavorite) {
        OrderDetails favourites = new OrderDetails();
        favourites.setStoreVersion(AppConfig.storeNo);
        favourites.setStoreSeparator(AppConfig.storeName);
        favourites.setBasePrice(AppConfig.minOrderAmount);
        favourites.setSalePrice(AppConfig.minOrderAmountWithoutCharge);
        favourites.setDeliveryCharge(AppConfig.deliveryCharge);

        favourites.setInvoiceNo(bookModel.getInvoiceNo());
        favourites.setInvoiceDate(bookModel.getInvoiceDate());
        favourites.setSignature(bookModel.getSignature());
        favourites.setStatus(bookModel.getStatus());
        favourites.setTotal(bookModel.getTotal());
        favourites.setSubtotal(bookModel.getSubtotal());
        favourites.setBalance(bookModel.getBalance());
        favourites.setTax(bookModel.getTax());
        favourites.setDiscount(bookModel.getDiscount());
        favourites.setTaxLines(bookModel.getTaxLines());
        favourites.setPayments(bookModel.getPayments());
        favourites.setShipAddress(bookModel.getShipAddress());
        favourites.setBillName(bookModel.getBillName());
        favourites.setDueDate(bookModel.getDueDate());
        favourites.setBillAddress(bookModel.getBillAddress());
        favourites.setBillEmail(bookModel.getBillEmail());
        favourites.setBillPhone(bookModel.getBillPhone());
        favourites.setShippingCharge(bookModel.getShippingCharge());
        favourites.setGrandTotal(bookModel.getGrandTotal());
        favourites.setRoundOff(bookModel.getRoundOff());
        favourites.setRef(bookModel.getRef());
        favourites.setRemark(bookModel.getRemark());
        favourites.setItemCount(bookModel.getItemCount());
        favourites.setCustomerId(bookModel.getCustomerId());
        favourites.setTerms(bookModel.getTerms());
        favourites.setShipEmail(bookModel.getShipEmail());
        favourites.setCurrency(bookModel.getCurrency());
        favourites.setPoNumber(bookModel.getPoNumber());
        favourites.setNotes(bookModel.getNotes());
        favourites.setShipName(bookModel.getShipName());
        favourites.setShipPhone(bookModel.getShipPhone());
        double c = bookModel.getItemCount();

        // The amount is priced the same way as a cart entry: count times billPhone for store 0,
        // otherwise count times grandTotal.
        if (Integer.parseInt(favourites.getStoreVersion()) == 0) {
            favourites.setAmount(c * Double.parseDouble(bookModel.getBillPhone()));
        } else {
            favourites.setAmount(c * Double.parseDouble(bookModel.getGrandTotal()));
        }
        favourites.setDiscounts(bookModel.getDiscounts());
        favourites.setCustomerName(bookModel.getCustomerName());

        // Slab pricing: choose the price whose quantity range holds the current count
        if (bookModel.getCustomerName().contains("Y")) {
            int low = 99999;
            int max = 0;
            String lowPrice = "0.0";
            String highPrice = "0.0";
            int size = bookModel.getDiscounts().size();

            for (int s = 0; s < size; s++) {
                PriceSlab model = bookModel.getDiscounts().get(s);
                if (Integer.parseInt(model.getMinQty()) < low) {
                    low = Integer.parseInt(model.getMinQty());
                    lowPrice = model.getPrice();
                }
            }

            for (int s = 0; s < size; s++) {
                PriceSlab model = bookModel.getDiscounts().get(s);
                if (Integer.parseInt(model.getMaxQty()) > max) {
                    max = Integer.parseInt(model.getMaxQty());
                    highPrice = model.getPrice();
                }
            }

            if (bookModel.getItemCount() <= low) {
                bookModel.setBillPhone(lowPrice);
            } else if (bookModel.getItemCount() < max) {
                for (int s = 0; s < size; s++) {
                    PriceSlab model = bookModel.getDiscounts().get(s);
                    if (bookModel.getItemCount() >= Integer.parseInt(model.getMinQty()) && bookModel.getItemCount() <= Integer.parseInt(model.getMaxQty())) {
                        bookModel.setBillPhone(model.getPrice());
                        Log.v("slab",model.getPrice());
                        break;
                    }
                }
            } else {
                bookModel.setBillPhone(highPrice);
            }
        }

        for (int i = 0; i < AppUtils.results.size(); i++) {
            OrderDetails value = AppUtils.results.get(i);
            // Entries for this invoice are removed only when their status equals the current store
            // number, so favourites saved under other stores stay in the list.
            if (bookModel.getInvoiceNo().equals(value.getInvoiceNo())) {
                if (value.getStatus().equals(AppConfig.storeNo)) {
                    AppUtils.results.remove(i);
                }
            }
        }

        if (addFavorite) {
            AppUtils.results.add(favourites);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
