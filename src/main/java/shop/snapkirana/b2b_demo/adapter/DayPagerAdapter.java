package shop.snapkirana.b2b_demo.adapter;

import android.os.Bundle;

import java.util.ArrayList;

import b.i.a.d_2;
import b.i.a.i;
import b.i.a.n;
import shop.snapkirana.b2b_demo.fragment.RetailerFragment2;

/**
 * Pager with one retailer page per title; the page gets its index as the day number.
 */
public class DayPagerAdapter extends n {
    ArrayList<String> titles;

    public DayPagerAdapter(i fm, ArrayList<String> titles) {

        super(fm);
        this.titles = titles;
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
        // The day number is the page index, so titles must be ordered to match it, starting at 0.
        b.putString("day_num", String.valueOf(position));
        d_2 f = new RetailerFragment2();
        f.m(b);
        return f;
    }
}
