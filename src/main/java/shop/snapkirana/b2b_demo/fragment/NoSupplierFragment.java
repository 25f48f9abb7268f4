/*
 * Static empty-state screen: it inflates a fixed layout, sets its toolbar title each time it
 * resumes, and hides the search action. It reads no arguments, holds no state and makes no
 * requests.
 */
package shop.snapkirana.b2b_demo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * Empty state shown when get_retailer_suppliers counts no supplier for the retailer.
 */
public class NoSupplierFragment extends Fragment {

    /**
     * Public no-argument constructor, the form the fragment framework uses when it recreates this
     * screen.
     */
    public NoSupplierFragment() {

    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.NoSupplierTitle));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_no_supplier, container, false);
        // Without this call the framework never calls onPrepareOptionsMenu below, and the search
        // item would stay visible.
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // findItem returns null when the menu has no such id, so this relies on the host's menu
        // containing action_search.
        menu.findItem(R.id.action_search).setVisible(false);
    }
}
