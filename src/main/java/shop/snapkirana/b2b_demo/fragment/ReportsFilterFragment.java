/*
 * Shows four single-choice lists (seller, year, quarter and month) filled from the fragment
 * arguments, and turns the user's picks into arguments for PerformanceReportFragment. onCreate
 * copies the lists from the arguments, and onCreateView binds them to adapters and sizes each list
 * to its full content with setListViewHeight. It also wires the click handlers that record each
 * pick. Every pick starts as "All", and the apply button stays hidden until the user taps a row.
 * Picking a quarter hides the month list and resets the month to "All", while the clear link sets
 * the quarter back to "All" and shows the month list again, so at most one of the two is sent as a
 * real value.
 */
package shop.snapkirana.b2b_demo.fragment;

import androidx.fragment.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.adapter.FilterOrdersAdapter;
import shop.snapkirana.b2b_demo.adapter.MonthAdapter;
import shop.snapkirana.s244_myfamilymart.R;

public class ReportsFilterFragment extends Fragment {

    private View rootView;
    private Context context;
    ListView sellerList, yearList, quarterList, monthList;
    Button applyButton;
    TextView sellerTextView, yearTextView, quarterTextView, monthTextView, clearTextView, toolbarTitle;
    /**
     * Each pick defaults to "All", which is what apply sends for any list the user never touches.
     */
    String selectedSeller = "All", selectedYear = "All", selectedQuarter = "All", selectedMonth = "All";
    String reportType;
    /**
     * The seller and month indexes are used to pick the stored value from the parallel argument
     * lists.
     */
    int selectedSellerPosition, selectedYearPosition, selectedQuarterPosition, selectedMonthPosition;
    LinearLayout monthLayout;
    /**
     * sellers and sellerNames are parallel by index: the names label the rows, and the entry of
     * sellers at the tapped row is sent as Store_No.
     */
    ArrayList<String> sellers = new ArrayList<>();
    ArrayList<String> sellerNames = new ArrayList<>();
    ArrayList<String> years = new ArrayList<>();
    ArrayList<String> quarters = new ArrayList<>();
    ArrayList<String> months = new ArrayList<>();
    LoginPreferences sessionManager;

    /**
     * Sizes a ListView to the summed height of all its rows plus the dividers between them, so the
     * whole list is laid out without scrolling. For example, three rows of 48 px with 2 px
     * dividers give 48×3 + 2×2 = 148 px. Each row is built from the adapter, with the previous row
     * view passed as convertView, and measured with an unspecified height.
     */
    public static void setListViewHeight(ListView listView){
        ListAdapter adapter = listView.getAdapter();
        if(adapter == null){
            return;
        }
        // The width spec carries the list's current width in UNSPECIFIED mode, so each row
        // measures at its natural size; before layout getWidth() returns 0.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;
        int totalHeight = 0;

        for(int i = 0; i<adapter.getCount(); i++){
            view = adapter.getView(i, view, listView);
            // The first row gets layout params before measuring, since a freshly inflated row may
            // have none.
            if(i == 0){
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count − 1 of them.
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    public ReportsFilterFragment() {
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // toolbarTitle belongs to the host activity's layout; setting it here restores the filter
        // title whenever this screen resumes.
        toolbarTitle.setText(getString(R.string.Filter_Report));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_reports_filter, container, false);
        context = getActivity();
        //Session Manager Class
        sessionManager = new LoginPreferences(getActivity());

        setHasOptionsMenu(true);

        // Looked up in the activity's view hierarchy rather than the fragment's, because the
        // toolbar belongs to the host.
        toolbarTitle = getActivity().findViewById(R.id.toolbar_title);
        yearTextView = (TextView) rootView.findViewById(R.id.orderYear_tv);
        quarterTextView = (TextView) rootView.findViewById(R.id.quarter_tv);
        monthTextView = (TextView) rootView.findViewById(R.id.month_tv);
        clearTextView = (TextView) rootView.findViewById(R.id.clear_tv);
        sellerTextView = (TextView) rootView.findViewById(R.id.seller_tv);
        RadioGroup sellerRadioGroup = (RadioGroup) rootView.findViewById(R.id.seller_rg);
        RadioGroup ordersYearRadioGroup = (RadioGroup) rootView.findViewById(R.id.orderYear_rg);
        RadioGroup ordersQuarterRadioGroup = (RadioGroup) rootView.findViewById(R.id.quarter_rg);
        RadioGroup ordersMonthRadioGroup = (RadioGroup) rootView.findViewById(R.id.month_rg);
        applyButton = (Button) rootView.findViewById(R.id.btn_apply);

        sellerList = (ListView) rootView.findViewById(R.id.sellerList);
        View dividerView = (View) rootView.findViewById(R.id.dividerView);
        yearList = (ListView) rootView.findViewById(R.id.order_yearList);
        quarterList = (ListView) rootView.findViewById(R.id.quarterList);
        monthList = (ListView) rootView.findViewById(R.id.monthList);
        monthLayout = (LinearLayout) rootView.findViewById(R.id.month_LL);

        // The apply button appears only after the first tap on any list, and the clear link only
        // after a quarter is picked.
        applyButton.setVisibility(View.GONE);
        monthLayout.setVisibility(View.VISIBLE);
        clearTextView.setVisibility(View.GONE);

        FilterOrdersAdapter sellerAdapter = new FilterOrdersAdapter(context, sellerNames);
        sellerList.setAdapter(sellerAdapter);

        FilterOrdersAdapter yearAdapter = new FilterOrdersAdapter(context, years);
        yearList.setAdapter(yearAdapter);

        FilterOrdersAdapter quarterAdapter = new FilterOrdersAdapter(context, quarters);
        quarterList.setAdapter(quarterAdapter);

        MonthAdapter monthAdapter = new MonthAdapter(context, months);
        monthList.setAdapter(monthAdapter);

        // Every list is sized to its full height before any click, so each row exists as a child
        // view and the uncheck loops in the click handlers reach all rows.
        setListViewHeight(sellerList);
        setListViewHeight(yearList);
        setListViewHeight(quarterList);
        setListViewHeight(monthList);

        sellerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                applyButton.setVisibility(View.VISIBLE);
                // Unchecks every row's radio button, then checks the tapped one, so the list
                // behaves as a single-choice group.
                for (int i = 0; i < sellerList.getChildCount(); i++) {
                    ((RadioButton) sellerList.getChildAt(i).findViewById(R.id.radio_button)).setChecked(false);
                }
                RadioButton radioButton = view.findViewById(R.id.radio_button);
                radioButton.setChecked(true);
                selectedSellerPosition = position;
                // The loop sets selectedSeller to sellers.get(position): tapping row 2 sends the
                // third entry of sellers, not the displayed name.
                for (int j = 0; j < sellers.size(); j++) {
                    if (selectedSellerPosition == j) {
                        selectedSeller = sellers.get(j);
                    }
                }
                Log.d("-----", "----selectedSeller in listOnClick & getSelectedItem in ReportsFilterFragment:" + selectedSeller + " & " + sellerList.getSelectedItem());
            }
        });

        yearList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                applyButton.setVisibility(View.VISIBLE);
                for (int j = 0; j < yearList.getChildCount(); j++) {
                    ((RadioButton) yearList.getChildAt(j).findViewById(R.id.radio_button)).setChecked(false);
                }
                RadioButton radioButton = view.findViewById(R.id.radio_button);
                radioButton.setChecked(true);
                selectedYearPosition = position;
                // The year is taken from the radio button's text, the label shown in the tapped
                // row.
                selectedYear = radioButton.getText().toString();
            }
        });

        quarterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                applyButton.setVisibility(View.VISIBLE);
                clearTextView.setVisibility(View.VISIBLE);
                // Choosing a quarter hides the month section, rebuilds the month rows with a new
                // adapter and resets the month to "All".
                monthLayout.setVisibility(View.GONE);
                MonthAdapter monthAdapter = new MonthAdapter(context, months);
                monthList.setAdapter(monthAdapter);
                setListViewHeight(monthList);
                selectedMonth = "All";
                for (int j = 0; j < quarterList.getChildCount(); j++) {
                    ((RadioButton) quarterList.getChildAt(j).findViewById(R.id.radio_button)).setChecked(false);
                }
                RadioButton radioButton = view.findViewById(R.id.radio_button);
                radioButton.setChecked(true);
                selectedQuarterPosition = position;
                selectedQuarter = radioButton.getText().toString();
            }
        });

        clearTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing rebuilds the quarter rows, resets the quarter to "All" and shows the
                // month section again; the month is still "All" from the earlier quarter tap.
                FilterOrdersAdapter quarterAdapter = new FilterOrdersAdapter(context, quarters);
                quarterList.setAdapter(quarterAdapter);
                setListViewHeight(quarterList);
                selectedQuarter = "All";
                monthLayout.setVisibility(View.VISIBLE);
                clearTextView.setVisibility(View.GONE);
            }
        });

        monthList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                applyButton.setVisibility(View.VISIBLE);
                for (int k = 0; k < monthList.getChildCount(); k++) {
                    ((RadioButton) monthList.getChildAt(k).findViewById(R.id.radio_button)).setChecked(false);
                }
                RadioButton radioButton = view.findViewById(R.id.radio_button);
                radioButton.setChecked(true);
                selectedMonthPosition = position;
                // Stores months.get(position), the argument list's value at the tapped row.
                for (int l = 0; l < months.size(); l++) {
                    if (selectedMonthPosition == l) {
                        selectedMonth = months.get(l);
                    }
                }
            }
        });

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("-----", "selectedSeller in ReportsFilterFragment:" + selectedSeller);
                Log.d("-----", "selectedYear in ReportsFilterFragment:" + selectedYear);
                // These keys are what PerformanceReportFragment receives: source "filter" names
                // this screen as the caller, User_No comes from the login preferences, and any
                // untouched pick arrives as "All".
                Bundle b = new Bundle();
                b.putString("source", "filter");
                b.putString("User_No", sessionManager.getFsoId());
                b.putString("Store_No", selectedSeller);
                b.putString("ReportType", reportType);
                b.putString("Order_Year", selectedYear);
                b.putString("Order_Quarter", selectedQuarter);
                b.putString("Order_Month", selectedMonth);
                Log.d("YTag", "Bundle b: " + b.toString());
                ((MainActivity) context).replaceFragment(new PerformanceReportFragment(), b);
            }
        });

        sellerTextView.setTypeface(null, Typeface.BOLD_ITALIC);
        yearTextView.setTypeface(null, Typeface.BOLD_ITALIC);
        quarterTextView.setTypeface(null, Typeface.BOLD_ITALIC);
        monthTextView.setTypeface(null, Typeface.BOLD_ITALIC);

        return rootView;
    }


    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The host menu must contain action_search; it is hidden each time the menu is prepared
        // for this screen.
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        searchMenuItem.setVisible(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // These lists replace the empty defaults. A missing key gives null, and the adapters
            // and loops in onCreateView(...) would then fail.
            sellers = getArguments().getStringArrayList("seller");
            sellerNames = getArguments().getStringArrayList("sellerName");
            years = getArguments().getStringArrayList("order_year");
            quarters = getArguments().getStringArrayList("order_quarter");
            months = getArguments().getStringArrayList("order_month");
            // reportType is passed through unchanged to PerformanceReportFragment under the key
            // ReportType.
            reportType = getArguments().getString("ReportType");
        }
    }
}
