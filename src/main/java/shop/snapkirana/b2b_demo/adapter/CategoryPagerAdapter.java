/*
 * Supplies one ProductFragment per category to a ViewPager, passing the category id, name and
 * level along with store and delivery settings in the fragment's arguments. A category with id "0"
 * becomes an "ALL" page that uses the parent category id given to the constructor. Pages are
 * rebuilt on every data change, and no pager state is saved or restored. A NullPointerException
 * thrown while finishing a page update is caught and logged to standard output.
 */
package shop.snapkirana.b2b_demo.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.fragment.ProductFragment;
import shop.snapkirana.b2b_demo.model.SimpleRecord;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Every page built by getItem receives these values unchanged.
     */
    String minAmount, freeAmount, deliveryCharges, categoryId, storeId, storeName;

    ArrayList<SimpleRecord> categories;
    String message;
    String showMessage;

    /**
     * Only the second set of amount and delivery parameters, together with categoryId, categories,
     * message and show_message, is stored. The parameters prefixed with ignored and position are
     * not kept.
     */
    public CategoryPagerAdapter(FragmentManager fm, String categoryId, String ignoredFreeAmount,
                                String ignoredMinAmount, String ignoredDeliveryCharges, int position, ArrayList<SimpleRecord> categories,
                                String ignoredStoreName, String ignoredStoreId, String minAmount, String freeAmount,
                                String deliveryCharges, String message, String show_message) {
        super(fm);
        this.categoryId = categoryId;
        this.categories = categories;
        // Store id and name are read from AppConfig once, here, so later changes to AppConfig do
        // not reach pages built by this adapter.
        this.storeId = AppConfig.storeNo;
        this.storeName = AppConfig.storeName;
        this.minAmount = minAmount;
        this.freeAmount = freeAmount;
        this.deliveryCharges = deliveryCharges;
        this.message = message;
        this.showMessage = show_message;
    }

    // page count
    @Override
    public int getCount() {
        return categories.size();
    }

    // item position: -2 makes the pager rebuild every page on data change
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE drops and rebuilds every page after notifyDataSetChanged.
        return POSITION_NONE;
    }

    // page title
    @Override
    public CharSequence getPageTitle(int position) {
        SimpleRecord category = categories.get(position);
        return category.getName();
    }

    // state restore is skipped
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    // finish update
    @Override
    public void finishUpdate(ViewGroup container) {
        // Any NullPointerException from the base pager's commit is swallowed after a console
        // message, so the update goes on without failing.
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }

    // no state is saved
    @Override
    public Parcelable saveState() {
        return null;
    }

    // fragment for the page
    @Override
    public Fragment getItem(int position) {
        SimpleRecord category = categories.get(position);
        Bundle arguments = new Bundle();
        Log.v("Calling", "Product Fragment" + category.getId());
        // The "0" record stands for all products under the parent category, so the page gets the
        // constructor's categoryId and the fixed name "ALL".
        if (category.getId().equals("0")) {
            arguments.putString("first_cat_id", categoryId);
            arguments.putString("first_cat_name", "ALL");
        } else {
            arguments.putString("first_cat_id", category.getId());
            arguments.putString("first_cat_name", category.getName());
        }

        // The level is stored as text and parsed here; for example "2" gives cat_level 2, and a
        // non-numeric level throws NumberFormatException.
        arguments.putInt("cat_level", Integer.parseInt(category.getLevel()));
        arguments.putString("store_id", storeId);
        arguments.putString("store_name", storeName);
        arguments.putString("minamount", minAmount);
        arguments.putString("freeamount", freeAmount);
        arguments.putString("delivery_charges", deliveryCharges);
        arguments.putString("message", message);
        arguments.putString("show_message", showMessage);

        // Formats the current time only for a debug log line before the fragment is created.
        String PATTERN = "EEE, d MMM yyyy, HH:mm:ss.SSS";
        SimpleDateFormat format = new SimpleDateFormat(PATTERN);
        Date date = Calendar.getInstance().getTime();
        Log.d("-----", "DynamicSecCatTabPageAdapter ---> Full date & time before redirecting to DynamicProductFragment:" + format.format(date));

        // Each call builds a new fragment; FragmentStatePagerAdapter calls getItem whenever a page
        // needs an instance.
        Fragment dynamicProductFragment = new ProductFragment();
        dynamicProductFragment.setArguments(arguments);
        return dynamicProductFragment;
    }

    // rebuilds the pages, so they show the cart's current quantities
    public void refresh() {
        notifyDataSetChanged();
    }
}
