/*
 * Confirmation screen after checkout: onCreate copies the order number, store name and online flag
 * from the arguments, and onCreateView fills the message and payment line from them. Its two
 * buttons replace this screen through MainActivity.replaceFragment, each with a new fragment and a
 * bundle of keys for it. The order list opens on all statuses over the last 30 days; the catalogue
 * opens as a new order.
 */
package shop.snapkirana.b2b_demo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * Shown once an order is placed: its number and store ("Order_No", "store_name"), whether it was
 * paid online ("OnlineOrder" = "true") or is paid on delivery, and the ways on: the order list or
 * the catalogue.
 */
public class OrderConfirmationFragment extends Fragment {
    private View rootView;
    /**
     * All three stay null when the fragment was given no arguments.
     */
    String orderNo, storeName, onlineOrder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderNo = getArguments().getString("Order_No");
            storeName = getArguments().getString("store_name");
            onlineOrder = getArguments().getString("OnlineOrder");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.OrderConfirmation));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_confirmation, container, false);
        TextView placedText = rootView.findViewById(R.id.order_placed_tv);
        TextView paymentText = rootView.findViewById(R.id.payment_method);
        Button viewOrdersButton = rootView.findViewById(R.id.view_orders_btn);
        Button continueButton = rootView.findViewById(R.id.continue_shopping_btn);

        // OrderPlacedMsg is a format string that takes orderNo first, then storeName.
        placedText.setText(getString(R.string.OrderPlacedMsg, orderNo, storeName));
        // Only the exact string "true" counts as paid online; null, "false" or any other value,
        // including "True", shows the pay-on-delivery text.
        paymentText.setText("true".equals(onlineOrder) ? getString(R.string.OnlinePaidMsg) : getString(R.string.PayOnDeliveryMsg));

        viewOrdersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are passed as they stand: source "MainActivity", status "All" and
                // period "Last 30 Days".
                Bundle bundle = new Bundle();
                bundle.putString("source", "MainActivity");
                bundle.putString("OrderStatus", "All");
                bundle.putString("OrderYear", "Last 30 Days");
                ((MainActivity) getActivity()).replaceFragment(new MyOrderFragment(), bundle);
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same key ReviewReturnFragment sets to "returnOrder"; here "newOrder" opens the
                // category grid for a new order.
                Bundle bundle = new Bundle();
                bundle.putString("orderType", "newOrder");
                ((MainActivity) getActivity()).replaceFragment(new GridCategoryFragment(), bundle);
            }
        });
        return rootView;
    }
}
