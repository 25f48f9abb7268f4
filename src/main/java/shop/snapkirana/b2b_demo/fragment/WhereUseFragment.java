/*
 * Lists the where-use entries of a product passed in through the fragment arguments and lets the
 * user filter them from the toolbar search. onCreate picks the source object by the caller
 * argument: an Invoice for MultiProductAdapter or FavProductAdapter, and an InvoiceRecord for
 * ChildCartAdapter. onCreateView copies each WhereUse's name, code and details into three parallel
 * lists. Refresh, an emptied query and filterList each set a fresh WhereUseAdapter on the
 * ListView, and filterList builds it from the matching rows only.
 */
package shop.snapkirana.b2b_demo.fragment;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.adapter.WhereUseAdapter;
import shop.snapkirana.b2b_demo.model.Invoice;
import shop.snapkirana.b2b_demo.model.InvoiceRecord;
import shop.snapkirana.b2b_demo.model.WhereUse;
import shop.snapkirana.s244_myfamilymart.R;

public class WhereUseFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private Context context;
    /**
     * Only one of productList and childCartList is set, depending on caller. The other stays null.
     */
    Invoice productList;
    InvoiceRecord childCartList;
    ListView whereUseList;
    String caller;
    MenuItem refreshItem;
    MenuItem searchItem;
    MenuItem menuSearchItem;
    /**
     * Holds the most recent query longer than two characters that was passed to filterList.
     */
    String query;
    /**
     * These three lists are parallel: index i holds the name, code and details of the same
     * WhereUse entry. They must grow together so that the adapter's rows line up.
     */
    private ArrayList<String> productNames;
    private ArrayList<String> productCodes;
    private ArrayList<String> productDetails;

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.WhereUse));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_where_use, container, false);
        context = getActivity();

        LoginPreferences pref = new LoginPreferences(getActivity());

        setHasOptionsMenu(true);

        whereUseList = rootView.findViewById(R.id.WhereUseListView);
        productNames = new ArrayList<>();
        productCodes = new ArrayList<>();
        productDetails = new ArrayList<>();

        // The source's entries are cast to WhereUse, so the list passed in must contain only
        // WhereUse objects.
        if (caller.equals("MultiProductAdapter") || caller.equals("FavProductAdapter")) {
            for (int i = 0; i < productList.getPayments().size(); i++) {
                productNames.add(((WhereUse) productList.getPayments().get(i)).getProductName());
                productCodes.add(((WhereUse) productList.getPayments().get(i)).getProductCode());
                productDetails.add(((WhereUse) productList.getPayments().get(i)).getProductDetails());
            }
        }
        // Same copy as above, reading from the cart record's where-use list.
        if (caller.equals("ChildCartAdapter")) {
            for (int i = 0; i < childCartList.getWhereUseList().size(); i++) {
                productNames.add(((WhereUse) childCartList.getWhereUseList().get(i)).getProductName());
                productCodes.add(((WhereUse) childCartList.getWhereUseList().get(i)).getProductCode());
                productDetails.add(((WhereUse) childCartList.getWhereUseList().get(i)).getProductDetails());
            }
        }

        WhereUseAdapter whereUseAdapter = new WhereUseAdapter(context, productNames, productCodes, productDetails);
        whereUseList.setAdapter(whereUseAdapter);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Shows refresh and the expandable menu_search item, and hides the plain action_search
        // item.
        refreshItem = menu.findItem(R.id.action_refresh);
        refreshItem.setVisible(true);

        searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(false);

        menuSearchItem = menu.findItem(R.id.menu_search);
        menuSearchItem.setVisible(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_refresh) {
            // Refresh always rebuilds from the full lists, which drops any filter currently
            // applied.
            WhereUseAdapter whereUseAdapter = new WhereUseAdapter(context, productNames, productCodes, productDetails);
            whereUseList.setAdapter(whereUseAdapter);
        }

        if (item.getItemId() == R.id.menu_search) {

            Log.v("Search", "where use search");

            menuSearchItem.setVisible(true);
            menuSearchItem.expandActionView();

            SearchView searchView = (SearchView) menuSearchItem.getActionView();


            EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
            searchEditText.setHintTextColor(getResources().getColor(R.color.windowBackground));

            // Turning off iconified mode keeps the text field open and focused as soon as the item
            // expands.
            searchView.setIconifiedByDefault(false);
            searchView.setFocusable(true);
            searchView.setIconified(false);
            searchView.requestFocusFromTouch();
            searchView.setQueryHint("Make/Model Search...");


            // Get SearchView autocomplete object.
            final AutoCompleteTextView searchAutoComplete = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);

            // If the reflective cursor swap fails, for example because the field does not exist on
            // the running platform, the exception is swallowed and the default cursor stays.
            try {
                // Swap the cursor drawable of the search text field through reflection
                Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                mCursorDrawableRes.setAccessible(true);
                mCursorDrawableRes.set(searchAutoComplete, R.drawable.cursor);
            } catch (Exception e) {

            }

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {

                    // An empty query restores the full list. One or two characters leave the
                    // current list as it is. Three or more characters filter it. For example,
                    // typing "bo" changes nothing, while "bol" filters.
                    if (newText.length() == 0) {
                        WhereUseAdapter whereUseAdapter = new WhereUseAdapter(context, productNames, productCodes, productDetails);
                        whereUseList.setAdapter(whereUseAdapter);
                    } else if (newText.length() > 2) {
                        query = newText;
                        filterList(query);
                    }
                    // Returning false leaves the default SearchView handling in place.
                    return false;

                }

                @Override
                public boolean onQueryTextSubmit(String query) {

                    if (query.length() == 0) {
                        WhereUseAdapter whereUseAdapter = new WhereUseAdapter(context, productNames, productCodes, productDetails);
                        whereUseList.setAdapter(whereUseAdapter);
                    } else if (query.length() > 2) {
                        // On submit the keyboard is hidden before filtering, and focus is cleared
                        // for every query length.
                        AppUtils.hideKeyboard(searchView, context);
                        WhereUseFragment.this.query = query;
                        filterList(WhereUseFragment.this.query);
                    }
                    searchView.clearFocus();
                    return false;


                }
            });

            searchView.setOnSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.v("here", "clicked");
                }
            });


            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    Log.i("SearchView:", "onClose");
                    searchView.onActionViewCollapsed();
                    return false;
                }
            });

            MenuItemCompat.setOnActionExpandListener(menuSearchItem, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem menuItem) {
                    // Returning true allows the search item to expand.
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem menuItem) {

                    // On collapse the two search items swap visibility. invalidateOptionsMenu then
                    // has the menu rebuilt, which runs onCreateOptionsMenu again.
                    menuSearchItem.setVisible(false);
                    searchItem.setVisible(true);
                    getActivity().invalidateOptionsMenu();

                    return false;
                }
            });

        }


        return super.onOptionsItemSelected(item);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // caller decides both which argument type is read here and which list onCreateView
            // copies from.
            caller = getArguments().getString("caller");

            if (caller.equals("MultiProductAdapter") || caller.equals("FavProductAdapter")) {
                productList = ((Invoice) getArguments().getSerializable("item"));
            }
            if (caller.equals("ChildCartAdapter")) {
                childCartList = ((InvoiceRecord) getArguments().getSerializable("item"));
            }
        }
    }

    /**
     * Keeps the rows where the query appears in the name, code or details, either exactly or
     * ignoring case. For example, "Bolt" matches the name "HEX BOLT M8" through the lower-case
     * comparison of "bolt". A row that matches several fields is still added only once, because
     * all the checks sit in one if. Rows are kept in their original order, and the three result
     * lists stay aligned.
     */
    public void filterList(String query) {

        ArrayList<String> nameList = new ArrayList<>();
        ArrayList<String> codeList = new ArrayList<>();
        ArrayList<String> detailList = new ArrayList<>();

        for (int i = 0; i < productNames.size(); i++) {


            if (productNames.get(i).contains(query) || productNames.get(i).toLowerCase().contains(query.toLowerCase()) ||
                    productCodes.get(i).contains(query) || productCodes.get(i).toLowerCase().contains(query.toLowerCase()) ||
                    productDetails.get(i).contains(query) || productDetails.get(i).toLowerCase().contains(query.toLowerCase())) {
                nameList.add(productNames.get(i));
                codeList.add(productCodes.get(i));
                detailList.add(productDetails.get(i));
            }

        }

        WhereUseAdapter whereUseAdapter = new WhereUseAdapter(context, nameList, codeList, detailList);
        whereUseList.setAdapter(whereUseAdapter);

    }
}
