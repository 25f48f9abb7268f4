/*
 * FSO home: a tab pager whose titles come from the beat_days array. DayPagerAdapter creates the
 * tab pages from those titles under this fragment's child fragment manager, and the tab strip is
 * attached afterwards. onResume only sets the title; CustomerListFragment reuses this screen as it
 * is.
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
import shop.snapkirana.b2b_demo.adapter.DayPagerAdapter;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * Home of the FSO role: the retailers of the beat, one RetailerFragment2 tab per day (DayPagerAdapter
 * sends the tab index as day_num, 0 = every day).
 */
public class RetailerFragment extends Fragment {
    private View rootView;
    PagerSlidingTabStrip tabStrip;
    ViewPager viewPager;

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.central_retailers));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab_pager, container, false);
        tabStrip = rootView.findViewById(R.id.tabs);
        viewPager = rootView.findViewById(R.id.pager);

        ArrayList<String> titles = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.beat_days)));
        // The tab index becomes the day number, so the beat_days order must keep the every-day
        // entry at index 0.
        viewPager.setAdapter(new DayPagerAdapter(getChildFragmentManager(), titles));
        // Must follow setAdapter, since the tab strip builds its tabs from the pager's adapter.
        tabStrip.setViewPager(viewPager);
        return rootView;
    }
}
