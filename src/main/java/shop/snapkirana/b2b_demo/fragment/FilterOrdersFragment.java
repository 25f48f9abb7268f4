/*
 * Shows two single-choice lists, one of order statuses and one of time ranges, both read from the
 * fragment's arguments, and hands the chosen pair to the next screen. onCreate takes the two
 * string lists. onCreateView binds each list to a FilterOrdersAdapter, stretches each ListView to
 * the full height of its rows, and sets click listeners that tick one radio button per list and
 * keep its text. The apply button stays hidden until a row is clicked. Pressing it opens
 * ProcessOrderFragment when AppConfig.selfType equals "DO", and otherwise opens MyOrderFragment
 * with the status and year in a bundle.
 */
package shop.snapkirana.b2b_demo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.fragment.app.Fragment;
import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.adapter.FilterOrdersAdapter;
import shop.snapkirana.s244_myfamilymart.R;

public class FilterOrdersFragment extends Fragment {
    private View rootView;
    private Context context;
    TextView toolbarTitle;
    int selectedOrderTypePosition, selectedTimeFilterPosition;
    /**
     * Both lists start empty and are replaced in onCreate only when the fragment has arguments.
     */
    ArrayList<String> orderStatusList = new ArrayList<>(), orderYearList = new ArrayList<>();
    ListView orderTypeList, timeFilterList;
    /**
     * These defaults are what apply sends for a list the user never clicked.
     */
    String orderStatus = "All", orderYear = "Last 30 Days";
    Button applyButton;
    /**
     * Adds up the measured height of every row plus the dividers between them and sets that as the
     * list's height, so the whole list shows at once. It returns without change if there is no
     * adapter. For example, three rows of 48 px with a 2 px divider give 3 × 48 + 2 × 2 = 148 px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // Uses UNSPECIFIED mode, so the list's current width is only a hint and each row measures
        // to the width it wants.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row's view goes back in as convertView, so an adapter that recycles can
            // reuse one view for every measurement.
            view = listAdapter.getView(i, view, listView);
            // Only the first row gets explicit layout params, because later passes may hand back
            // that same view.
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds count − 1 dividers, one between each pair of adjacent rows.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the shared toolbar title is set again whenever this screen
        // comes back to the foreground.
        toolbarTitle.setText(getString(R.string.Filter_Order));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_filter_orders, container, false);
        context=getActivity();
        LoginPreferences lp = new LoginPreferences(getActivity());

        // Needed so that onPrepareOptionsMenu is called and can hide the search action.
        setHasOptionsMenu(true);

        toolbarTitle = getActivity().findViewById(R.id.toolbar_title);
        TextView title = rootView.findViewById(R.id.tv_timeFilter);
        TextView orderType = rootView.findViewById(R.id.tv_order_type);
        RadioGroup rgOrderType = rootView.findViewById(R.id.rg_orderType);
        RadioGroup rgTimefilter = rootView.findViewById(R.id.rg_time_filter);
        LinearLayout llTimefilter = rootView.findViewById(R.id.LL_time_filter);

        applyButton = rootView.findViewById(R.id.btn_apply);
        orderTypeList = rootView.findViewById(R.id.order_typeList);
        View dividerTypeList = rootView.findViewById(R.id.dividerView);
        timeFilterList = rootView.findViewById(R.id.time_filterList);

        // Hidden until a row in either list is clicked, so apply cannot be pressed before any
        // choice is made.
        applyButton.setVisibility(View.GONE);

        // onCreate runs before onCreateView, so these adapters get the argument lists and not the
        // empty defaults.
        FilterOrdersAdapter adapter = new FilterOrdersAdapter(context, orderStatusList);
        orderTypeList.setAdapter(adapter);
        FilterOrdersAdapter yearAdapter = new FilterOrdersAdapter(context, orderYearList);
        timeFilterList.setAdapter(yearAdapter);

        // Called right after setAdapter, because the height is taken from the adapter's rows.
        setListViewHeightBasedOnChildren(orderTypeList);
        setListViewHeightBasedOnChildren(timeFilterList);

        orderTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                applyButton.setVisibility(View.VISIBLE);
                // Unticks the radio button in every child view the list now holds, then ticks the
                // clicked one, so only one choice is marked.
                for (int i=0;i<orderTypeList.getChildCount();i++){

                    RadioButton radioButton = orderTypeList.getChildAt(i).findViewById(R.id.radio_button);
                    radioButton.setChecked(false);
                }

                RadioButton radioButton = view.findViewById(R.id.radio_button);
                radioButton.setChecked(true);
                selectedOrderTypePosition = position;
                // The status comes from the radio button's text, not from orderStatusList at the
                // clicked position.
                orderStatus = radioButton.getText().toString();
                Log.d("-----", "----OrderStatus in listOnClick & getSelectedItem in FilterOrdersFragment:" + orderStatus+" & "+orderTypeList.getSelectedItem());
            }
        });

        timeFilterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                applyButton.setVisibility(View.VISIBLE);
                for (int i=0;i<timeFilterList.getChildCount();i++){

                    RadioButton radioButton = timeFilterList.getChildAt(i).findViewById(R.id.radio_button);
                    radioButton.setChecked(false);
                }

                RadioButton radioButton = view.findViewById(R.id.radio_button);
                radioButton.setChecked(true);
                selectedTimeFilterPosition = position;
                // As with the status list, the saved value is the ticked button's text.
                orderYear = radioButton.getText().toString();

            }
        });

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("-----","OrderStatus in FilterOrdersFragment:"+orderStatus);
                Log.d("-----","OrderYear in FilterOrdersFragment:"+orderYear);

                Bundle bundle = new Bundle();
                bundle.putString("source","FOFrag");
                bundle.putString("OrderStatus",orderStatus);
                bundle.putString("OrderYear",orderYear);
                // The bundle only reaches MyOrderFragment. In the "DO" branch,
                // ProcessOrderFragment opens without it.
                if(AppConfig.selfType.equals("DO"))
                    ((MainActivity)getActivity()).loadFragment(new ProcessOrderFragment());
                else
                    ((MainActivity) context).loadFragmentWithArgs(new MyOrderFragment(), bundle);
            }
        });
        return rootView;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides the search action while this screen is shown.
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, the empty lists from the field initialisers are kept.
        if(getArguments()!=null) {
            orderStatusList = getArguments().getStringArrayList("order_status_array");
            orderYearList = getArguments().getStringArrayList("order_year_array");
        }
    }
}
