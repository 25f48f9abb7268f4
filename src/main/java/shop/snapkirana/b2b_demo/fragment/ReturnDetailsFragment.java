/*
 * Shows the batches recorded for one return-cart entry: a bold header with the batch count and
 * product description, and one list row per batch. The ReturnCartItem comes from the "item"
 * argument in onCreate. onCreateView takes quantities, batch numbers and reasons straight from the
 * item's own lists and rebuilds only the dates, turning yyyy-MM-dd strings into dd-MM-yyyy before
 * handing everything to BatchReturnAdapter. Menu hiding and the action bar title work the same way
 * as in ReturnBatchDetailsFragment.
 */
package shop.snapkirana.b2b_demo.fragment;

import androidx.fragment.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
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
import shop.snapkirana.b2b_demo.model.ReturnCartItem;
import shop.snapkirana.s244_myfamilymart.R;

public class ReturnDetailsFragment extends Fragment {

    private View rootView;
    private Context context;
    ListView returnDetailsList;
    TextView itemNameView, batchCountView;

    MenuItem refreshItem;
    MenuItem searchItem;
    MenuItem cartItem;

    /**
     * Copies of returnItem's batch date strings; they are parsed into parsedDatesList and
     * reformatted into formattedDates in the same order.
     */
    ArrayList<String> dateStrings;
    ArrayList<Date> parsedDatesList = new ArrayList<>();
    ArrayList<String> formattedDates;

    /**
     * Set only when arguments exist, and onCreateView reads it without a null check.
     */
    ReturnCartItem returnItem;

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_view_return_details,
                container, false);

        context = getActivity();
        LoginPreferences login = new LoginPreferences(getActivity());
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        setHasOptionsMenu(true);

        AppUtils.hideKeyboard(rootView, context);

        formattedDates = new ArrayList<>();
        dateStrings = new ArrayList<>();
        returnDetailsList = (ListView) rootView.findViewById(R.id.returnDetailsListView);
        batchCountView = (TextView) rootView.findViewById(R.id.no_of_batches_tv);
        itemNameView = (TextView) rootView.findViewById(R.id.returning_item);

        // returnItem comes from the "item" argument read in onCreate(Bundle); without that argument it
        // stays null and this line throws.
        batchCountView.setText("Number of Batches = " + returnItem.getBatchQuantities().size());
        // The batch count comes from the quantity list alone, while the rows come from all four
        // lists passed to the adapter.
        batchCountView.setTypeface(Typeface.DEFAULT_BOLD);
        itemNameView.setText(returnItem.getProductName() + " " + returnItem.getPackSize() + returnItem.getPackUnit());
        itemNameView.setTypeface(Typeface.DEFAULT_BOLD);

        // Copies the strings into a separate list, so the parsing below does not touch the item's
        // own list.
        for (int i = 0; i < returnItem.getBatchDates().size(); i++) {
            dateStrings.add(returnItem.getBatchDates().get(i));
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat parsedFormat = new SimpleDateFormat("dd-MM-yyyy");

        // An unparseable date is only printed and skipped, so formattedDates then has fewer
        // entries than the item's other batch lists.
        for (int i=0; i<dateStrings.size(); i++) {
            try {
                parsedDatesList.add(format.parse(dateStrings.get(i)));
            }
            catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Reformats each parsed date as day-month-year, keeping the order of the dates that
        // parsed.
        for (int i=0; i<parsedDatesList.size(); i++) {
            formattedDates.add(parsedFormat.format(parsedDatesList.get(i)));
        }

        // Quantities, numbers and reasons are the item's own lists, while dates are the
        // reformatted copy.
        ArrayAdapter<String> adapter =  new BatchReturnAdapter(context, returnItem.getBatchQuantities(), returnItem.getBatchNumbers(), formattedDates, returnItem.getReturnReasons());
        returnDetailsList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Takes effect only because onCreateView calls setHasOptionsMenu(true); it hides refresh,
     * search and cart on this view-only screen.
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

            // The cast requires the "item" argument to hold a ReturnCartItem, or it throws
            // ClassCastException.
            returnItem = (ReturnCartItem) getArguments().getSerializable("item");
        }
    }
}
