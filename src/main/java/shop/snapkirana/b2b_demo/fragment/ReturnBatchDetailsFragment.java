/*
 * Shows, read-only, the batches of one product chosen for return: a bold header with the batch
 * count and product description, and one list row per batch with quantity, batch number, date and
 * reason. The Product arrives serialized under the "item" argument in onCreate. onCreateView,
 * which runs afterwards, copies the product's batch details into parallel lists, converts each
 * batch date from yyyy-MM-dd to dd-MM-yyyy and hands the lists to BatchReturnAdapter.
 * onCreateOptionsMenu hides the refresh, search and cart actions, and onResume sets the action bar
 * title.
 */
package shop.snapkirana.b2b_demo.fragment;

import androidx.fragment.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.adapter.BatchReturnAdapter;
import shop.snapkirana.b2b_demo.model.Attachment;
import shop.snapkirana.b2b_demo.model.Product;
import shop.snapkirana.s244_myfamilymart.R;

public class ReturnBatchDetailsFragment extends Fragment {

    private View rootView;
    private Context context;
    ListView returnDetailsList;
    TextView itemNameView, batchCountView;

    MenuItem refreshItem;
    MenuItem searchItem;
    MenuItem cartItem;

    /**
     * Parallel per-batch lists filled in onCreateView; index i in each list describes the i-th
     * entry of returnItem's batch details.
     */
    ArrayList<String> quantities;
    ArrayList<String> batchNumbers;
    ArrayList<String> batchDates;
    /**
     * Holds the dates that parsed; formattedDates is built from it in the same order.
     */
    ArrayList<Date> parsedDates = new ArrayList<>();
    ArrayList<String> formattedDates;
    ArrayList<String> returnReasons;

    /**
     * Set from the "item" argument in onCreate. It stays null when no arguments are passed, and
     * onCreateView then throws at its first use.
     */
    Product returnItem;

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).setActionBarTitle(getString(R.string.ReturnDetails_title));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_view_return_details,
                container, false);

        context = getActivity();
        LoginPreferences login = new LoginPreferences(getActivity());
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        setHasOptionsMenu(true);

        AppUtils.hideKeyboard(rootView, context);

        returnDetailsList = (ListView) rootView.findViewById(R.id.returnDetailsListView);
        batchCountView = (TextView) rootView.findViewById(R.id.no_of_batches_tv);
        itemNameView = (TextView) rootView.findViewById(R.id.returning_item);

        quantities = new ArrayList<>();
        batchNumbers = new ArrayList<>();
        formattedDates = new ArrayList<>();
        batchDates = new ArrayList<>();
        returnReasons = new ArrayList<>();

        // Each batch entry is cast to Attachment, so an entry of any other type throws
        // ClassCastException here.
        for (int i = 0; i < returnItem.getBatchDetailsList().size(); i++) {
            Attachment batch = (Attachment) returnItem.getBatchDetailsList().get(i);
            quantities.add(batch.getQuantity());
            batchNumbers.add(batch.getBatchNo());
            batchDates.add(batch.getBatchDate());
            returnReasons.add(batch.getReturnReason());
        }

        Log.d("YTag", "item.getBatchDetails_list(): " + returnItem.getBatchDetailsList().size() + " " + returnItem.getBatchDetailsList().toString());
        Log.d("YTag", "bquantity:" + quantities.toString());
        Log.d("YTag", "bno:" + batchNumbers.toString());
        Log.d("YTag", "bdate:" + formattedDates.toString());
        Log.d("YTag", "breturnreason:" + returnReasons.toString());

        // The count is the number of batch entries; for example, three batches show "Number of
        // Batches = 3".
        batchCountView.setText("Number of Batches = " + returnItem.getBatchDetailsList().size());
        batchCountView.setTypeface(Typeface.DEFAULT_BOLD);
        // Product name, a space, then pack size and unit joined with no space between them.
        itemNameView.setText(returnItem.getProductName() + " " + returnItem.getPackSize() + returnItem.getPackUnit());
        itemNameView.setTypeface(Typeface.DEFAULT_BOLD);

        // Batch dates are read as year-month-day strings and shown as day-month-year.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat parsedFormat = new SimpleDateFormat("dd-MM-yyyy");

        // A date that fails to parse is only printed and skipped, which leaves formattedDates
        // shorter than the other three lists.
        for (int i = 0; i < batchDates.size(); i++) {
            try {
                parsedDates.add(format.parse(batchDates.get(i)));
            }
            catch (ParseException e) {
                e.printStackTrace();
            }
        }
        for (int i=0; i<parsedDates.size(); i++) {
            formattedDates.add(parsedFormat.format(parsedDates.get(i)));
        }

        // The adapter takes the lists in this order: quantity, batch number, formatted date,
        // reason.
        ArrayAdapter<String> adapter =  new BatchReturnAdapter(context, quantities, batchNumbers, formattedDates, returnReasons);
        returnDetailsList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Called only because onCreateView calls setHasOptionsMenu(true). It hides three actions that
     * the activity's menu provides, since this screen is view-only.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        refreshItem = menu.findItem(R.id.action_refresh);
        searchItem = menu.findItem(R.id.action_search);
        cartItem = menu.findItem(R.id.action_cart);

        refreshItem.setVisible(false);
        searchItem.setVisible(false);
        cartItem.setVisible(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");

            // The cast requires the "item" argument to hold a Product, or it throws
            // ClassCastException.
            returnItem = (Product) getArguments().getSerializable("item");
        }
    }
}
