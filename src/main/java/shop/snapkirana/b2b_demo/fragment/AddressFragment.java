/*
 * Shows a customer's saved delivery addresses in a list and lets the user make one the default or
 * open the form for a new one. onCreate reads type, addrtype and total from the arguments,
 * onCreateView binds the views and the session, and onResume builds the adapter and calls
 * loadAddresses, so it depends on both earlier steps. loadAddresses either parses a cached
 * response while offline or drops that entry and fetches a fresh one, and both paths end in
 * parseAddresses, which fills the shared addresses list or moves to AddNewAddressFragment. Picking
 * an address calls setDefaultAddress, and on success the dialog's Ok button replaces this fragment
 * with a new one carrying the same three arguments.
 */
package shop.snapkirana.b2b_demo.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.adapter.AddressAdapter;
import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.b2b_demo.model.Address2;
import shop.snapkirana.s244_myfamilymart.R;

public class AddressFragment extends Fragment implements View.OnClickListener {
    /**
     * Backs the adapter; onResume swaps in a new empty list before each load, so parseAddresses
     * never appends onto rows from an earlier resume.
     */
    ArrayList<Address2> addresses = new ArrayList<>();
    ListView addressList;
    AddressAdapter adapter;
    LoginPreferences session;
    RelativeLayout progressLayout, errorLayout;
    TextView errorText, toolbarTitle;
    Button addNewAddressButton;
    FloatingActionButton fabAdd;
    /**
     * Read from the arguments in onCreate and passed on unchanged to the adapter and to every
     * fragment this one opens, so the caller's values survive each navigation step.
     */
    String type = "", addressType = "";
    /**
     * Kept as a string and defaults to "0" when no total argument is given.
     */
    String total = "0";

    @Override
    public void onResume() {
        // Runs on every resume, not once, so the list is rebuilt and fetched again each time; it
        // uses toolbarTitle, progressLayout, addressList and session, which onCreateView must
        // already have set.
        super.onResume();
        toolbarTitle.setText("My Addresses");
        // The progress layout stays visible until parseAddresses finds at least one address or the
        // request's error listener hides it.
        progressLayout.setVisibility(View.VISIBLE);

        addresses = new ArrayList<>();
        adapter = new AddressAdapter(getActivity(), addresses, type, addressType, total, getContext(), new AddressAdapter.AddressSelectListener() {
            @Override
            public void onAddressSelected(int position, String itemId) {
                // The parameters become a query string appended to the Set_Default_Addrress URL;
                // customer 42 choosing address 7 gives "Cust_No=42&Address_ID=7".
                String params = "Cust_No=" + session.getCustId() + "&" + "Address_ID=" + itemId;
                setDefaultAddress(params);
            }
        });
        addressList.setAdapter(adapter);
        loadAddresses(session.getCustId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address, container, false);
        setHasOptionsMenu(true);

        // A non-empty type shows the drawer button and an empty one the back button; the cast
        // requires the host activity to be a MainActivity.
        if (!type.equals("")){
            ((MainActivity) getActivity()).showDrawerButton();
        } else {
            ((MainActivity) getActivity()).showBackButton();
        }

        fabAdd = (FloatingActionButton) view.findViewById(R.id.fabadd);
        // The toolbar title belongs to the activity's layout, not this fragment's view, so it is
        // looked up through getActivity().
        toolbarTitle = (TextView) getActivity().findViewById(R.id.toolbar_title);
        addNewAddressButton = (Button) view.findViewById(R.id.btn_addNewAddress);
        fabAdd.setOnClickListener(this);
        addNewAddressButton.setOnClickListener(this);
        progressLayout = (RelativeLayout) view.findViewById(R.id.progrssbarload);
        errorLayout = (RelativeLayout) view.findViewById(R.id.errorlayout);
        addressList = (ListView) view.findViewById(R.id.listaddress);
        errorText = (TextView) view.findViewById(R.id.txterrormsg);
        // Created here so the session is ready before onResume asks it for the customer id.
        session = new LoginPreferences(getActivity());
        setHasOptionsMenu(true);
        return view;

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides the search action on this screen; it relies on the activity's menu containing
        // action_search, since findItem returns null otherwise.
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(false);
    }

    /**
     * Builds a non-cancelable dialog whose Ok button asks MainActivity to fetch addresses again
     * and then replaces this fragment with a fresh instance, so the list reloads with the new
     * default.
     */
    public void showMessageDialog(String flag, String message, Context mContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(flag);
        builder.setCancelable(false);
        builder.setMessage(message);

        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        ((MainActivity) getActivity()).fetchAddresses();
                        Bundle bundle = new Bundle();
                        bundle.putString("type", type);
                        bundle.putString("addrtype", addressType);
                        bundle.putString("total", total);
                        AddressFragment addressFragment = new AddressFragment();
                        ((MainActivity) getActivity()).replaceFragment(addressFragment,bundle);
                    }
                });

        final AlertDialog alertDialog = builder.create();
        // mContext must be an Activity for this cast; the dialog is shown only while that activity
        // is not finishing.
        if (!((Activity) mContext).isFinishing()) {
            if (!alertDialog.isShowing()) {
                builder.show();
            }
        }
    }

    /**
     * Branches on a substring test of flag: any flag containing "1" reads the addresses, otherwise
     * one containing "0" opens the add form. A missing flag gives optString's empty string, which
     * matches neither branch.
     */
    public void parseAddresses(JSONObject jsonObject) {

        try {
            if (jsonObject.optString("flag").contains("1")) {
                // Every field is read with getString, so one entry missing any key throws
                // JSONException; entries added before it stay in the list, but the catch skips the
                // visibility step below, leaving the progress layout showing.
                JSONArray Jarray = jsonObject.getJSONArray("addresses");
                for (int i = 0; i < Jarray.length(); i++) {
                    Address2 address2 = new Address2();
                    address2.setCustNo(Jarray.getJSONObject(i).getString("cust_no"));
                    address2.setAddId(Jarray.getJSONObject(i).getString("add_id"));
                    address2.setName(Jarray.getJSONObject(i).getString("name"));
                    address2.setFlatNo(Jarray.getJSONObject(i).getString("flat_no"));
                    address2.setPincode(Jarray.getJSONObject(i).getString("pincode"));
                    address2.setLocality(Jarray.getJSONObject(i).getString("locality"));
                    address2.setCityCode(Jarray.getJSONObject(i).getString("city_code"));
                    address2.setCityName(Jarray.getJSONObject(i).getString("city_name"));
                    address2.setStateCode(Jarray.getJSONObject(i).getString("state_code"));
                    address2.setStateName(Jarray.getJSONObject(i).getString("state_name"));
                    address2.setDefFlag(Jarray.getJSONObject(i).getString("def_flag"));
                    address2.setAddress(Jarray.getJSONObject(i).getString("address"));
                    address2.setEmail(Jarray.getJSONObject(i).getString("email"));
                    address2.setLandmark(Jarray.getJSONObject(i).getString("landmark"));
                    address2.setLocLat(Jarray.getJSONObject(i).getString("loc_lat"));
                    address2.setLocLong(Jarray.getJSONObject(i).getString("loc_long"));
                    addresses.add(address2);
                }
            }else if (jsonObject.optString("flag").contains("0")){
                Bundle bundle = new Bundle();
                bundle.putString("type", type);
                bundle.putString("addrtype", addressType);
                bundle.putString("total", total);
                AddNewAddressFragment addNewAddressFragment = new AddNewAddressFragment();
                ((MainActivity) getActivity()).replaceFragment(addNewAddressFragment,bundle);
            }
            // Only a non-empty list hides the progress layout and refreshes the adapter; an empty
            // result leaves the progress layout on screen.
            if (addresses.size() > 0) {
                progressLayout.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                addressList.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults of "", "" and "0".
        if (getArguments() != null) {
            type = getArguments().getString("type","");
            Log.d("YTagY1","type in AddressFragment: "+type);
            addressType = getArguments().getString("addrtype","");
            total = getArguments().getString("total", "0");
        }
    }

    /**
     * Shows msg in the error layout with a fade-in; a NullPointerException, such as from views not
     * yet bound, is caught and ignored.
     */
    public void showError(String msg) {
        try {
            errorLayout.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.VISIBLE);
            Animation fadein = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
            errorText.setFocusable(true);
            errorText.setAnimation(fadein);
            errorText.setText(msg);
        } catch (NullPointerException e) {

        }
    }

    public void loadAddresses(String cust_no) {

        // The cache is keyed by the full request URL, built here the same way as the request URL
        // below, so the lookup finds the entry Volley stored for that GET.
        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        String url = getString(R.string.domain_name) + getString(R.string.Get_Address_Cust) + cust_no;
        Cache.Entry entry = cache.get(url);
        Log.d("TAG", cache.toString());

        // Offline with a cached response: parse it instead of requesting
        if (!AppUtils.isOnline(getActivity()) && entry != null) {
            // Offline without a cached entry, control falls to the else branch and the request is
            // sent anyway, so the error listener reports the failure.
            try {
                String data = new String(entry.data, "UTF-8");
                JSONObject jsonObject = new JSONObject(data);
                Log.d("From Cache", data);
                parseAddresses(jsonObject);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {

            // Online, any stale entry is removed so this request gets a network reply;
            // setShouldCache(true) below then stores that reply for the next offline load.
            if (AppUtils.isOnline(getActivity()) && entry != null) {
                cache.remove(url);
                Log.v("Cache url removed", url);
            }

            String address_detail_url = getString(R.string.domain_name) + getString(R.string.Get_Address_Cust) + cust_no;
            Log.d("YTag","address_detail URL in AddressFragment: "+address_detail_url);
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                    address_detail_url, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            // Skips parsing once the fragment has no activity, since
                            // parseAddresses may call into MainActivity and touch views.
                            if (response != null && getActivity() != null) {

                                Log.d("YTag", "address_details response in AddressFragment: " + response.toString());
                                parseAddresses(response);
                            }
                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // getString throws IllegalStateException when the fragment is detached, so the
                    // whole handler sits in a try whose catch ignores it.
                    try {
                        progressLayout.setVisibility(View.GONE);
                        VolleyLog.d("TAG", "Error: " + error.getMessage());
                        String message = null;
                        // The first matching type wins; ParseError reuses the server-error text,
                        // TimeoutError reuses the no-connection text, and AuthFailureError only
                        // hides the progress layout without any message.
                        if (error instanceof NetworkError) {
                            message = (getString(R.string.NetworkError));
                            showError(message);

                        } else if (error instanceof ServerError) {
                            message = (getString(R.string.ServerError));
                            showError(message);
                        } else if (error instanceof AuthFailureError) {
                            // no message shown for authentication failures
                        } else if (error instanceof ParseError) {
                            message = (getString(R.string.ServerError));
                            showError(message);
                        } else if (error instanceof NoConnectionError) {
                            message = (getString(R.string.NoConnectionError));
                            showError(message);
                        } else if (error instanceof TimeoutError) {
                            message = (getString(R.string.NoConnectionError));
                            showError(message);
                        }
                    } catch (Exception e){

                    }

                }
            }) {

                @Override
                public Map<String, String> getHeaders() {
                    // Each attempt of this request sends the headers built by
                    // AppUtils.getDemoAuthHeaders.
                    Map<String, String> params = AppUtils.getDemoAuthHeaders();
                    return params;
                }
            };
            // Timeout in milliseconds for the first attempt; DefaultRetryPolicy adds timeout times
            // the backoff multiplier on each retry, so with the default multiplier of 1 the next
            // attempt waits 100000 ms.
            int socketTimeout = 50000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjReq.setRetryPolicy(policy);
            jsonObjReq.setShouldCache(true);
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        }
    }

    public void setDefaultAddress(String param) {

        // Non-cancelable, so the user waits; each listener dismisses it before it acts on the
        // result.
        final ProgressDialog loading = new ProgressDialog(getActivity());
        loading.setIndeterminate(true);
        loading.setMessage(getString(R.string.PleaseWait));
        loading.setCancelable(false);
        loading.show();

        Log.d("default", param);
        // The parameter string is appended straight onto the Set_Default_Addrress path as the
        // query.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, getString(R.string.domain_name) + getString(R.string.Set_Default_Addrress) + param,
                null,

                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("respose", response.toString());
                        loading.dismiss();
                        if (response != null && getActivity() != null) {
                            try {
                                // Any flag containing "1" counts as success; a response with no
                                // flag throws JSONException, which is only logged, so no dialog
                                // appears even though loading was dismissed.
                                if (response.getString("flag").contains("1")) {
                                    showMessageDialog("Set Address", "Default Address set successfully!!!", getActivity());
                                } else {
                                    AppUtils.showAlert("Set Address","Sorry Something wrong try later!!!",getActivity());
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }


                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Mirrors the list request's mapping, but shows an alert dialog instead of the
                    // inline error layout.
                    loading.dismiss();
                    VolleyLog.d("TAG", "Error: " + error.getMessage());
                    String message = null;
                    if (error instanceof NetworkError) {
                        message = getString(R.string.NetworkError);
                        AppUtils.showAlert("Error",message,getActivity());
                    } else if (error instanceof ServerError) {
                        message = getString(R.string.ServerError);
                        AppUtils.showAlert("Error",message,getActivity());
                    } else if (error instanceof AuthFailureError) {
                        // no alert shown for authentication failures
                    } else if (error instanceof ParseError) {
                        message = getString(R.string.ServerError);
                        AppUtils.showAlert("Error",message,getActivity());
                    } else if (error instanceof NoConnectionError) {
                        message = getString(R.string.NoConnectionError);
                        AppUtils.showAlert("Error",message,getActivity());
                    } else if (error instanceof TimeoutError) {
                        message = getString(R.string.NoConnectionError);
                        AppUtils.showAlert("Error",message,getActivity());
                    }
                } catch (Exception e){

                }


            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = AppUtils.getDemoAuthHeaders();
                return params;
            }
        };
        int socketTimeout = 50000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        // Not cached, unlike the list request, so every attempt to set the default reaches the
        // server.
        jsonObjReq.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    @Override
    public void onClick(View v) {
        // Both the floating button and the plain button open the same add form with the three
        // arguments this fragment was given.
        if(v == fabAdd || v == addNewAddressButton){
            Bundle bundle = new Bundle();
            Log.d("YTagY1","type in AddressFragment: "+type);
            bundle.putString("type", type);
            bundle.putString("addrtype", addressType);
            bundle.putString("total", total);
            AddNewAddressFragment addNewAddressFragment = new AddNewAddressFragment();
            ((MainActivity) getActivity()).replaceFragment(addNewAddressFragment,bundle);
        }
    }
}
