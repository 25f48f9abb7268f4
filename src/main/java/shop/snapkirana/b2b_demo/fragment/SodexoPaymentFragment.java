package shop.snapkirana.b2b_demo.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * Sodexo (meal-card) payment page of an order: shows the page sodexo_Get_Transaction_ID returned
 * (arg "redirectUserTo") for the transaction (arg "transactionId"). The payment itself happens on
 * that page; this screen marks nothing as paid.
 */
public class SodexoPaymentFragment extends Fragment {

    String transactionId;
    String redirectUserTo;
    boolean paymentRetry;

    /**
     * Kept public and empty so the framework can recreate the fragment after a configuration
     * change or process death; the values come back from the arguments in onCreate.
     */
    public SodexoPaymentFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, transactionId and redirectUserTo stay null and paymentRetry stays
        // false.
        if (getArguments() != null) {
            transactionId = getArguments().getString("transactionId");
            redirectUserTo = getArguments().getString("redirectUserTo");
            paymentRetry = getArguments().getBoolean("paymentRetry", false);
        }
    }

    /**
     * The host must be MainActivity; under any other activity the cast throws ClassCastException.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.SodexoPayment));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sodexo_payment, container, false);
        // Needed for onPrepareOptionsMenu to be called, which hides the search action on this
        // screen.
        setHasOptionsMenu(true);

        Log.d("SodexoPayment", "transactionId: " + transactionId + " retry: " + paymentRetry + " url: " + redirectUserTo);

        WebView webView = rootView.findViewById(R.id.sodexo_webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links of the payment page open inside this screen, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(redirectUserTo);
        return rootView;
    }

    /**
     * The host's menu must contain action_search, or findItem returns null and setVisible throws.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_search).setVisible(false);
    }
}
