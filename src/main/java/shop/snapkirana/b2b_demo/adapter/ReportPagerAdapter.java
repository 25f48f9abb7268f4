package shop.snapkirana.b2b_demo.adapter;

import android.os.Bundle;

import java.util.ArrayList;

import shop.snapkirana.b2b_demo.fragment.ReportFragment;

/**
 * Pager adapter with one ReportFragment per report type; the type string is also used as the tab
 * title.
 */
public class ReportPagerAdapter extends b.i.a.n {

    ArrayList<String> reportTypes;
    String userNo,source;
    String storeNo,orderYear, orderQuarter, orderMonth;


    public ReportPagerAdapter(String userNo, b.i.a.i fm, ArrayList<String> reportTypes, String source, String storeNo, String orderYear, String orderQuarter, String orderMonth) {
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
    public int a() {
        return reportTypes.size();
    }

    // item position: -2 makes the pager rebuild every page on data change
    @Override
    public int a(Object object) {
        // Returning -2 forces every page to be rebuilt when the data changes.
        return -2;
    }

    // page title
    @Override
    public CharSequence a(int position) {
        return reportTypes.get(position);
    }

    // fragment for the page
    @Override
    public b.i.a.d_2 c(int position) {
        String reportType = reportTypes.get(position);
        Bundle arguments = new Bundle();
        // Every page gets the same user, store and period arguments; only ReportType differs
        // between pages.
        arguments.putString("UserNo", userNo);
        arguments.putString("ReportType", reportType);
        arguments.putString("source", source);
        arguments.putString("Store_No", storeNo);
        arguments.putString("Order_Year", orderYear);
        arguments.putString("Order_Quarter", orderQuarter);
        arguments.putString("Order_Month", orderMonth);

        b.i.a.d_2 reportFragment = new ReportFragment();
        reportFragment.m(arguments);
        return reportFragment;
    }
}
