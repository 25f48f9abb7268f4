// Stand-in for the BillDesk payment SDK's payment screen (com.billdesk.sdk.PaymentOptions), which no package
// registry serves. It takes no payment: started with the extras msg, token, user-email, user-mobile and callback,
// it answers "not paid" through the callback and closes, unless a test's own call to setPaid(true) made it answer
// "paid".
package com.billdesk.sdk;

import android.app.Activity;
import android.os.Bundle;

public class PaymentOptions extends Activity {

    /** The result callback passed as the "callback" extra (a Serializable). */
    public interface Callback {
        void onPaymentResult(boolean paid, Activity activity);
    }

    private static boolean paid;

    /** For tests: the answer every later payment screen gives. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Callback callback = (Callback) getIntent().getSerializableExtra("callback");
        if (callback != null) {
            callback.onPaymentResult(paid, this);
        }
        finish();
    }
}
