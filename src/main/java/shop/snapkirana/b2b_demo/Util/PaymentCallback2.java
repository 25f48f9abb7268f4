package shop.snapkirana.b2b_demo.Util;

import android.app.Activity;
import android.widget.Toast;

import com.billdesk.sdk.PaymentOptions;

import java.io.Serializable;

import shop.snapkirana.s244_myfamilymart.R;

/**
 * Result of the online payment screen, passed to it as the "callback" extra. The order is placed
 * before paying, so an unpaid order stays pending and can be paid again from the order list; the
 * callback tells the user which way the payment went.
 */
public class PaymentCallback2 implements PaymentOptions.Callback, Serializable {

    /**
     * Serializable so it can travel as an intent extra; it has no fields, so nothing else has to
     * survive serialization.
     */
    @Override
    public void onPaymentResult(boolean paid, Activity activity) {
        Toast.makeText(activity.getApplicationContext(),
                paid ? R.string.payment_received : R.string.ErrorMsg, Toast.LENGTH_LONG).show();
    }
}
