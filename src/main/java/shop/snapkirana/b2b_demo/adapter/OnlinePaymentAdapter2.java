package shop.snapkirana.b2b_demo.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

import shop.snapkirana.b2b_demo.Util.CartSummary;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * OnlinePaymentAdapter for RetryPaymentFragment: the order already exists, so tapping the online
 * option asks for a transaction id for that order (BillDesk, or Sodexo for the food-card amount)
 * instead of placing a new order. The amount is the one RetryPaymentFragment keeps in the cart
 * summary's discount amount (the net payable, or the balance when Sodexo is not usable).
 */
public class OnlinePaymentAdapter2 extends OnlinePaymentAdapter {

    String balanceFoodAmount;

    public OnlinePaymentAdapter2(List<String> brands, CartSummary cartSummary, Activity activity,
                                 LoginPreferences session, String paymentGateway, String storeNo,
                                 String orderNo, String balanceFoodAmount) {
        super(brands, cartSummary, activity, session, storeNo, "", "", orderNo, "", session.getCustId(),
                session.getCustId(), paymentGateway, "");
        this.balanceFoodAmount = balanceFoodAmount;
        // the parent takes its order number from the placed order's reply; here the order exists
        this.orderNo = orderNo;
        // Set after super, so these values replace whatever the parent constructor set.
        orderTotal = cartSummary.getDiscountAmount();
        netOrderTotal = cartSummary.getDiscountAmount();
    }

    @Override
    public void onBindViewHolder(@NonNull PaymentOptionHolder holder, int position) {
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Case-insensitive match on the gateway name; a gateway that matches neither makes
                // the tap do nothing.
                if (paymentGateway.toLowerCase().contains("billdesk")) {
                    // String.valueOf prints a double with its decimal, e.g. 480.0 becomes "480.0".
                    requestTransactionId(Uri.parse(activity.getString(R.string.payment_domain_name)
                            + activity.getString(R.string.Get_Transaction_ID)).buildUpon()
                            .appendQueryParameter("cid", customerId)
                            .appendQueryParameter("amt", String.valueOf(orderTotal))
                            .appendQueryParameter("sid", storeNo)
                            .appendQueryParameter("oid", orderNo).build().toString());
                } else if (paymentGateway.toLowerCase().contains("sodexo")) {
                    // Sodexo is charged balanceFoodAmount, not orderTotal.
                    requestSodexoTransactionId(activity.getString(R.string.payment_domain_name)
                            + activity.getString(R.string.sodexo_Get_Transaction_ID), orderNo, balanceFoodAmount);
                }
            }
        });
    }
}
