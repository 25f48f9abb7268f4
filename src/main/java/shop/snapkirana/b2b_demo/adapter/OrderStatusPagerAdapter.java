/*
 * Shows one MyOrderFragment page per status title. Each fragment gets the order type passed to the
 * constructor, the fixed arguments "source" = "DOfrag", "CustNo" = "0" and "OrderYear" = "All",
 * and an order status taken from its page.
 */
package shop.snapkirana.b2b_demo.adapter;

import android.os.Bundle;

import java.util.ArrayList;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import shop.snapkirana.b2b_demo.fragment.MyOrderFragment;

public class OrderStatusPagerAdapter extends FragmentStatePagerAdapter {
    ArrayList<String> titles;
    String orderType;

    public OrderStatusPagerAdapter(String orderType, String heading, FragmentManager fm, ArrayList<String> titles) {

        super(fm);
        this.titles = titles;
        this.orderType = orderType;
    }

    // page count
    @Override
    public int getCount() {
        return titles.size();
    }

    // POSITION_NONE: pages are rebuilt whenever the data changes
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    // page title
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    // fragment shown on the page
    @Override
    public Fragment getItem(int position) {
        Bundle b = new Bundle();

        b.putString("source", "DOfrag");
        b.putString("do", orderType);
        b.putString("CustNo", "0");
        // The page at index 2 always asks for "Delivered", whatever its title; every other page
        // uses its own title, so titles [A, B, C, D] give the statuses A, B, Delivered and D.
        b.putString("OrderStatus", position == 2 ? "Delivered" : titles.get(position));
        b.putString("OrderYear", "All");
        Fragment f = new MyOrderFragment();
        f.setArguments(b);
        return f;
    }
}
