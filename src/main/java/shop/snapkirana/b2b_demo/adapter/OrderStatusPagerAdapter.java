package shop.snapkirana.b2b_demo.adapter;

import android.os.Bundle;

import java.util.ArrayList;

import b.i.a.d_2;
import b.i.a.i;
import b.i.a.n;
import shop.snapkirana.b2b_demo.fragment.MyOrderFragment;

/**
 * Pager of order lists, one page per title, each a fragment filtered by that title as the status.
 */
public class OrderStatusPagerAdapter extends n {
    ArrayList<String> titles;
    String orderType;

    public OrderStatusPagerAdapter(String orderType, String heading, i fm, ArrayList<String> titles) {

        super(fm);
        this.titles = titles;
        this.orderType = orderType;
    }

    // page count
    @Override
    public int a() {
        return titles.size();
    }

    // -2 (position none): pages are rebuilt whenever the data changes
    @Override
    public int a(Object object) {
        return -2;
    }

    // page title
    @Override
    public CharSequence a(int position) {
        return titles.get(position);
    }

    // fragment shown on the page
    @Override
    public d_2 c(int position) {
        Bundle b = new Bundle();

        b.putString("source", "DOfrag");
        b.putString("do", orderType);
        // Customer number "0" is passed for every page.
        b.putString("CustNo", "0");
        // Page 2 always asks for "Delivered" whatever its title, so titles need at least three
        // entries for that page to exist.
        b.putString("OrderStatus", position == 2 ? "Delivered" : titles.get(position));
        b.putString("OrderYear", "All");
        d_2 f = new MyOrderFragment();
        f.m(b);
        return f;
    }
}
