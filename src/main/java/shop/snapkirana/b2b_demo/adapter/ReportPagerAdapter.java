/*
 * Supplies one ReportFragment per report type to a ViewPager, titling each page with its report
 * type string. Every page's arguments carry the same user number, source, store number and year,
 * quarter and month values given to the constructor, plus the page's own report type. Pages are
 * rebuilt whenever the data changes.
 */
package shop.snapkirana.b2b_demo.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import android.os.Bundle;

import java.util.ArrayList;

import shop.snapkirana.b2b_demo.fragment.ReportFragment;

public class ReportPagerAdapter extends FragmentStatePagerAdapter {

    ArrayList<String> reportTypes;
    String userNo,source;
    String storeNo,orderYear, orderQuarter, orderMonth;


    /**
     * Keeps the report type list by reference; its size sets the page count and its strings set
     * the titles.
     */
    public ReportPagerAdapter(String userNo, FragmentManager fm, ArrayList<String> reportTypes, String source, String storeNo, String orderYear, String orderQuarter, String orderMonth) {
        super(fm);
        this.reportTypes = reportTypes;
        this.userNo = userNo;
        this.source=source;
        this.storeNo = storeNo;
        this.orderYear = orderYear;
        this.orderQuarter = orderQuarter;
        this.orderMonth = orderMonth;
    }

    // page count
    @Override
    public int getCount() {
        return reportTypes.size();
    }

    // item position: -2 makes the pager rebuild every page on data change
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE forces every page to be rebuilt when the data changes.
        return POSITION_NONE;
    }

    // page title
    @Override
    public CharSequence getPageTitle(int position) {
        return reportTypes.get(position);
    }

    // fragment for the page
    @Override
    public Fragment getItem(int position) {
        String reportType = reportTypes.get(position);
        Bundle arguments = new Bundle();
        arguments.putString("UserNo", userNo);
        arguments.putString("ReportType", reportType);
        arguments.putString("source", source);
        arguments.putString("Store_No", storeNo);
        arguments.putString("Order_Year", orderYear);
        arguments.putString("Order_Quarter", orderQuarter);
        arguments.putString("Order_Month", orderMonth);

        Fragment reportFragment = new ReportFragment();
        reportFragment.setArguments(arguments);
        return reportFragment;
    }
}
