package shop.snapkirana.b2b_demo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.adapter.TimelineAdapter;
import shop.snapkirana.b2b_demo.model.OrderRecord2;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * Tracking of one order (argument "order_details_obj" from the order details screen): its number,
 * its current status and the status history, newest entries as the server sent them.
 */
public class OrderTrackingFragment extends Fragment {
    private View rootView;
    OrderRecord2 order;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            order = (OrderRecord2) getArguments().getSerializable("order_details_obj");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.OrderTracking));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_tracking, container, false);
        TextView orderNo = rootView.findViewById(R.id.tvorder_no);
        TextView status = rootView.findViewById(R.id.tvstatus);
        RecyclerView history = rootView.findViewById(R.id.order_history_rv);

        // OrderDetailsFragment keeps the order number in city and the status in email, as
        // OrderExpandableAdapter reads them.
        orderNo.setText("Order Id: " + order.getCity());
        // Both values come from the serialized order argument, so this screen makes no server
        // call.
        status.setText(order.getEmail());
        // A plain vertical manager that is not reversed, so the history keeps the order of the
        // list it is given.
        history.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The status history travels in the payments list of the order record.
        history.setAdapter(new TimelineAdapter(1, order.getPayments()));
        return rootView;
    }
}
