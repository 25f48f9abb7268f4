/*
 * Tab host for sales reports: onCreate stores the seven string arguments, and onCreateView builds
 * a ReportPagerAdapter from the report_types array and those values, attaches the tab strip and
 * selects the requested tab. The tab pages live in this fragment's child fragment manager.
 * onResume switches MainActivity to its report menu and info items before setting the title.
 */
package shop.snapkirana.b2b_demo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Arrays;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.adapter.ReportPagerAdapter;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * Sales performance report: one ReportFragment tab per report type, all with the user, store and
 * period of the arguments (from the menu, or from ReportsFilterFragment with source "filter"). The
 * tab of the "ReportType" argument is shown first.
 */
public class PerformanceReportFragment extends Fragment {
    private View rootView;
    PagerSlidingTabStrip tabStrip;
    ViewPager viewPager;
    /**
     * Each is null when its argument is absent; they reach the adapter unchanged.
     */
    String source, userNo, storeNo, reportType, orderYear, orderQuarter, orderMonth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            source = getArguments().getString("source");
            userNo = getArguments().getString("User_No");
            storeNo = getArguments().getString("Store_No");
            reportType = getArguments().getString("ReportType");
            orderYear = getArguments().getString("Order_Year");
            orderQuarter = getArguments().getString("Order_Quarter");
            orderMonth = getArguments().getString("Order_Month");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).showReportMenu();
        ((MainActivity) getActivity()).showInfoMenuItems();
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.PerformanceReport));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab_pager, container, false);
        tabStrip = rootView.findViewById(R.id.tabs);
        viewPager = rootView.findViewById(R.id.pager);

        // The same list goes to the adapter and is used for the index lookup below, so tab
        // positions match the array order.
        ArrayList<String> reportTypes = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.report_types)));
        // Argument order matters: user number, child manager, types, source, store, then year,
        // quarter and month.
        viewPager.setAdapter(new ReportPagerAdapter(userNo, getChildFragmentManager(), reportTypes, source, storeNo, orderYear, orderQuarter, orderMonth));
        // Must follow setAdapter, since the tab strip builds its tabs from the pager's adapter.
        tabStrip.setViewPager(viewPager);
        // A null or unknown ReportType leaves the pager on tab 0; with types [A, B, C] and
        // ReportType "B" the pager opens at index 1.
        if (reportTypes.contains(reportType))
            viewPager.setCurrentItem(reportTypes.indexOf(reportType));
        return rootView;
    }
}
