/*
 * Lists Address2 entries, each with a ring icon. A row shows a field only when its text is
 * non-empty and does not contain "null". Tapping the icon, for any address type that does not
 * contain "bill", sends a GET request to make that address the customer's default. After that, if
 * a listener is set, it reports the row position and address id to the listener and stores the
 * address's city code and name in the static fields of AppConfig. The request runs in the
 * background, so the listener and the AppConfig fields are updated without waiting for the
 * server's answer.
 */
package shop.snapkirana.b2b_demo.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.b2b_demo.model.Address2;
import shop.snapkirana.s244_myfamilymart.R;

public class PickAddressAdapter extends BaseAdapter {
    String addressType;
    Context context;
    /**
     * Holds the id of the last tapped address for any type that does not contain "bill"; it stays
     * empty for bill addresses.
     */
    String selectedAddressId = "";
    private Activity activity;
    private LayoutInflater inflater;
    private List<Address2> addresses;
    private AddressSelectListener listener;
    LoginPreferences loginPrefs;

    public PickAddressAdapter(Activity activity, List<Address2> items, String addresstype, Context con, AddressSelectListener listener) {
        this.activity = activity;
        this.addresses = items;
        this.addressType = addresstype;
        this.loginPrefs = new LoginPreferences(activity);
        this.context = con;
        this.listener = listener;
    }

    /**
     * The query string is appended as is after the domain and endpoint strings, so the caller must
     * pass ready name=value pairs joined by '&'.
     */
    public void setDefaultAddress(String querystring) {
        Log.d("default", querystring);
        Request<JSONObject> objectRequest = new JsonObjectRequest(Request.Method.GET, context.getString(R.string.domain_name) + context.getResources().getString(R.string.Set_Default_Addrress) + querystring,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("respose", response.toString());
                if (response != null) {
                    try {
                        // Success means the "flag" text contains "1" anywhere; anything else shows
                        // an alert. A response without "flag" throws JSONException, which is only
                        // printed.
                        if (!response.getString("flag").contains("1")) {
                            AppUtils.showAlert("Set Address", "Sorry Something wrong try later!!!", context);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged; the user sees no message.
                try {
                    VolleyLog.d("TAG", "Error: " + error.getMessage());
                } catch (Exception e) {

                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                // Every request carries the header map built by AppUtils.getDemoAuthHeaders.
                return AppUtils.getDemoAuthHeaders();
            }

        };
        // Volley's DefaultRetryPolicy with a 50000 ms timeout, one retry and a multiplier of 1.0
        // raises the retry's timeout to 100000 ms.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0F));
        // Caching is off, so each tap really reaches the server instead of being answered from
        // Volley's cache.
        objectRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(objectRequest);
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int location) {
        return addresses.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressViewHolder holder = null;
        // The inflater is created lazily from the activity on the first getView call and then
        // reused.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_pick_address, null);
            holder = new AddressViewHolder();

            holder.name = (TextView) convertView.findViewById(R.id.txtname);
            holder.address = (TextView) convertView.findViewById(R.id.txtaddress);
            holder.locality = (TextView) convertView.findViewById(R.id.tvlocality);
            holder.city = (TextView) convertView.findViewById(R.id.txtcity);
            holder.pincode = (TextView) convertView.findViewById(R.id.tvpincode);
            holder.landmark = (TextView) convertView.findViewById(R.id.txtlandmark);
            holder.check = (ImageView) convertView.findViewById(R.id.imcheck);

            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }

        final Address2 address = addresses.get(position);
        // The position is stored on the icon at every bind, so a recycled row reports its current
        // position when clicked.
        holder.check.setTag(position);
        // The "null" test is case-sensitive and matches substrings, so a name such as "annulled"
        // is hidden while "Nullah" is shown.
        if (!address.getName().contains("null") && !address.getName().isEmpty()
                && address.getName().length() > 0) {
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(address.getName());
        } else {
            holder.name.setVisibility(View.GONE);
        }
        // The address line is shown or hidden by address line 2, and the landmark below by its
        // own value.
        if (!address.getAddressLine2().contains("null") && !address.getAddressLine2().isEmpty() && address.getAddressLine2().length() > 0) {
            holder.address.setVisibility(View.VISIBLE);
            holder.address.setText(address.getAddressLine1() + " " + address.getAddressLine2());
        } else
            holder.address.setVisibility(View.GONE);
        if (!address.getLandmark().contains("null") && !address.getLandmark().isEmpty() && address.getLandmark().length() > 0) {
            holder.landmark.setVisibility(View.VISIBLE);
            holder.landmark.setText(address.getLandmark());
        } else
            holder.landmark.setVisibility(View.GONE);
        if (!address.getLocality().contains("null") && !address.getLocality().isEmpty()
                && address.getLocality().length() > 0) {
            holder.locality.setVisibility(View.VISIBLE);
            holder.locality.setText("" + address.getLocality());
        } else
            holder.locality.setVisibility(View.GONE);
        if (!address.getCity().contains("null") && !address.getCity().isEmpty() && address.getCity().length() > 0) {
            holder.city.setVisibility(View.VISIBLE);
            // The state is appended after the city with a space, for example "Pune Maharashtra".
            holder.city.setText(address.getCity() + " " + address.getState());
        } else
            holder.city.setVisibility(View.GONE);
        // A pincode of exactly "0" is hidden as well; both branches rewrite the city text even
        // when the city view was hidden above.
        if (!address.getPincode().contains("null")
                && !address.getPincode().isEmpty()
                && address.getPincode().length() > 0
                && !address.getPincode().equals("0")) {
            holder.pincode.setVisibility(View.VISIBLE);
            holder.city.setText(address.getCity() + " "
                    + address.getState());
            holder.pincode.setText(address.getPincode() + ""
                    + "");
        } else {
            holder.pincode.setVisibility(View.GONE);
            holder.city.setText(address.getCity() + " "
                    + address.getState() + ""
                    + "");

        }

        // The icon is reset to the ring at every bind, so no row is drawn in a selected state
        // here.
        holder.check.setImageResource(R.drawable.ring);
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("Addrtype", "addrtype");
                //SaveDefaulr Addr
                if (!addressType.contains("bill")) {
                    Log.v("Step 2", "Step 2");
                    selectedAddressId = address.getId();
                    setDefaultAddress("Cust_No=" + loginPrefs.getCustId() + "&Address_ID=" + selectedAddressId);
                }

                if (listener != null) {
                    listener.onAddressSelected((Integer) v.getTag(), address.getId());

                    // The global city code and name change only when a listener is set.
                    AppConfig.userCityCode = address.getCityCode();
                    AppConfig.userCityName = address.getCity();

                    Log.d("YTag", "GlobalClass.userCurrentCity_Code " + "onClick of imcheck in PickAddressAdapter" + ": " + AppConfig.userCityCode);
                    Log.d("YTag", "GlobalClass.userCurrentCity_Name " + "onClick of imcheck in PickAddressAdapter" + ": " + AppConfig.userCityName);
                }

            }
        });

        return convertView;
    }

    public interface AddressSelectListener {
        public void onAddressSelected(int position, String addressid);
    }

    /**
     * Caches the row's views so recycled rows skip findViewById.
     */
    static class AddressViewHolder {
        TextView name;
        TextView address;
        TextView city;
        ImageView check;
        TextView locality;
        TextView pincode;
        TextView landmark;
    }
}
