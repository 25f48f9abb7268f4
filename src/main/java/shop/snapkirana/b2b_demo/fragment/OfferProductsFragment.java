/*
 * Placeholder page for the offer pager: it builds a single centred TextView in code, with no
 * layout file, showing the no_offers text.
 */
package shop.snapkirana.b2b_demo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import shop.snapkirana.s244_myfamilymart.R;

/**
 * The offer pager's page while the store has no offered products.
 */
public class OfferProductsFragment extends Fragment {

    /**
     * Each call returns a new fragment with no arguments, so every page made this way is the same.
     */
    public static OfferProductsFragment newInstance(Context context) {
        return new OfferProductsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getContext is non-null here because onCreateView runs only while the fragment is
        // attached.
        TextView empty = new TextView(getContext());
        empty.setGravity(Gravity.CENTER);
        empty.setText(R.string.no_offers);
        return empty;
    }
}
