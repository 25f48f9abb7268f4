/*
 * Fetches a store's brands from get_brands and shows them in a ListView. Tapping a brand records
 * it in AppConfig.brandNo and replaces this screen with GridCategoryFragment. onCreate settles
 * which store to ask about, and onCreateView wires the views and starts loadBrands. The Volley
 * listeners refill the shared brands list and toggle the progress and error layouts. The adapter
 * holds the same list object that the response refills, so notifyDataSetChanged is enough to
 * redraw it.
 */
package shop.snapkirana.b2b_demo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.adapter.RetailerAdapter;
import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.b2b_demo.model.Brand;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * "Shop by Brand": the brands of the store. Picking one opens the category grid for that brand
 * (brand_no), and the category and product pages after it send it as Brand_No
 * (AppConfig.brandNo).
 */
public class BrandListFragment extends Fragment {
    private View rootView;
    private Context context;
    LoginPreferences userSession;
    ListView brandList;
    RelativeLayout progressLayout, errorLayout;
    TextView errorText;
    /**
     * Shared with brandAdapter as the same object; only the response listener changes its
     * contents.
     */
    ArrayList<Brand> brands = new ArrayList<>();
    RetailerAdapter brandAdapter;
    String storeId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AppConfig.storeNo is the default; a "store_id" argument, when present, replaces it.
        storeId = AppConfig.storeNo;
        if (getArguments() != null) {
            storeId = getArguments().getString("store_id", storeId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_brand_list, container, false);
        context = getActivity();
        userSession = new LoginPreferences(getActivity());
        setHasOptionsMenu(true);

        brandList = rootView.findViewById(R.id.listpost);
        progressLayout = rootView.findViewById(R.id.progrssbarload);
        errorLayout = rootView.findViewById(R.id.errorlayout);
        errorText = rootView.findViewById(R.id.txterrormsg);

        brandAdapter = new RetailerAdapter(getActivity(), brands);
        brandList.setAdapter(brandAdapter);
        brandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The brand's name is what is passed on as the brand number, both in
                // AppConfig.brandNo and in the brand_no argument.
                String brandNo = brandAdapter.getItem(position).getName();
                AppConfig.brandNo = brandNo;
                Bundle bundle = new Bundle();
                bundle.putString("brand_no", brandNo);
                // orderType is passed to the grid unchanged from AppConfig.orderType.
                bundle.putString("orderType", AppConfig.orderType);
                ((MainActivity) context).replaceFragment(new GridCategoryFragment(), bundle);
            }
        });
        // Runs on each onCreateView, so coming back to this screen fetches the brands again.
        loadBrands();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.ShopByBrand));
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_search).setVisible(false);
    }

    void loadBrands() {
        String url = getString(R.string.domain_name) + getString(R.string.get_brands);
        JSONObject inputObj = new JSONObject();
        try {
            inputObj.put("Store_No", storeId);
            inputObj.put("Business_ID", AppConfig.businessId);
            // Cust_No comes from the LoginPreferences session; Store_No is the store settled in
            // onCreate.
            inputObj.put("Cust_No", userSession.getCustId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("YTagY", "get_brands input obj in BrandListFragment: " + inputObj.toString());
        // Shows the spinner and hides any earlier error before the request goes out; both
        // listeners hide the spinner again.
        progressLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, inputObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressLayout.setVisibility(View.GONE);
                        // Cleared before the status check, so a failed reply leaves the list empty
                        // rather than showing the previous brands.
                        brands.clear();
                        if (response.optString("status").equals("true")) {
                            JSONArray data = response.optJSONArray("data");
                            // The null check in the loop condition covers a reply without a data
                            // array, in which case the loop does not run; a missing brandname
                            // becomes "" through optString.
                            for (int i = 0; data != null && i < data.length(); i++) {
                                Brand brand = new Brand();
                                brand.setName(data.optJSONObject(i).optString("brandname"));
                                brands.add(brand);
                            }
                        }
                        // Covers a status other than "true", a missing data array and an empty one
                        // alike: it shows the server message, or NoBrands when the reply has none.
                        if (brands.isEmpty()) {
                            errorText.setText(response.optString("message", getString(R.string.NoBrands)));
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                        brandAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the error layout stays hidden, and
                // MainActivity.handleVolleyError reports the failure.
                progressLayout.setVisibility(View.GONE);
                ((MainActivity) getActivity()).handleVolleyError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return AppUtils.getDemoAuthHeaders();
            }
        };
        // No retry policy is set here, so Volley's default timeout and retry count apply, unlike
        // the 50 s policy in BeatRouteMappingFragment.
        request.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(request);
    }
}
