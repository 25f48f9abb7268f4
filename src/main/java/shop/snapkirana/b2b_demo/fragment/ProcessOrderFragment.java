/*
 * Delivery home: onCreateView fills a pager with an OrderStatusPagerAdapter built from the
 * process_order_tabs titles, the login type in AppConfig.selfType and the DOOrder label, then
 * links the tab strip. onResume switches MainActivity to the delivery menu and info items and sets
 * the same label as title. No arguments are read.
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
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.adapter.OrderStatusPagerAdapter;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * Home of the delivery (DO) role: one order list tab per order status, built by
 * OrderStatusPagerAdapter.
 */
public class ProcessOrderFragment extends Fragment {
    private View rootView;
    PagerSlidingTabStrip tabStrip;
    ViewPager viewPager;

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).showDeliveryMenu();
        ((MainActivity) getActivity()).showInfoMenuItems();
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.DOOrder));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab_pager, container, false);
        tabStrip = rootView.findViewById(R.id.tabs);
        viewPager = rootView.findViewById(R.id.pager);

        ArrayList<String> titles = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.process_order_tabs)));
        // selfType is read only when the view is built, so it must be set before this screen
        // opens; a later change reaches the tabs only when the view is recreated.
        viewPager.setAdapter(new OrderStatusPagerAdapter(AppConfig.selfType, getString(R.string.DOOrder), getChildFragmentManager(), titles));
        // Must follow setAdapter, since the tab strip builds its tabs from the pager's adapter.
        tabStrip.setViewPager(viewPager);
        return rootView;
    }
}
