/*
 * Shows one RetailerFragment2 page per title in the list it is given, so the page count equals the
 * number of titles. Each page's fragment receives its zero-based index as the string argument
 * "day_num", for example "0" for the first page and "2" for the third. The titles list is held by
 * reference, and because every page returns POSITION_NONE, pages are rebuilt when the data set
 * changes.
 */
package shop.snapkirana.b2b_demo.adapter;

import android.os.Bundle;

import java.util.ArrayList;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import shop.snapkirana.b2b_demo.fragment.RetailerFragment2;

public class DayPagerAdapter extends FragmentStatePagerAdapter {
    ArrayList<String> titles;

    public DayPagerAdapter(FragmentManager fm, ArrayList<String> titles) {

        super(fm);
        this.titles = titles;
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
        b.putString("day_num", String.valueOf(position));
        Fragment f = new RetailerFragment2();
        f.setArguments(b);
        return f;
    }
}
