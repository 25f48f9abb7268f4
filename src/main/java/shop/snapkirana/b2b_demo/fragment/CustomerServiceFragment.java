/*
 * Shows the store's customer-support phone number. onCreateView inflates the layout, keeps
 * references to the two number views and hides the second one. onActivityCreated then opens a
 * blocking progress dialog and posts a request. The success listener writes the returned number
 * into the first view; the error listener turns the Volley error type into an alert message. Both
 * listeners dismiss the dialog. onResume sets the activity's toolbar title, which relies on
 * onCreateView having already looked that view up.
 */
package shop.snapkirana.b2b_demo.fragment;

import androidx.fragment.app.Fragment;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.s244_myfamilymart.R;

public class CustomerServiceFragment extends Fragment {

    /**
     * Filled in onCreateView, then read later by onResume and by the response listener, after the
     * view exists.
     */
    TextView toolbarTitle,firstNumberView,secondNumberView;
    @Override
    public void onResume() {
        super.onResume();
        // toolbarTitle is assigned in onCreateView(), so that method must have run before this one or this
        // line throws.
        toolbarTitle.setText("Customer Service");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The title view belongs to the hosting activity's layout, not this fragment's, which is
        // why it is looked up through getActivity() rather than in view.
        toolbarTitle = getActivity().findViewById(R.id.toolbar_title);
        View view = inflater.inflate(R.layout.fragment_customer_service, container, false);
        firstNumberView =view.findViewById(R.id.txtnumber1);
        secondNumberView =view.findViewById(R.id.txtnumber2);
        // Only one number is shown: the second view keeps its layout space but is hidden, and
        // nothing here gives it text.
        secondNumberView.setVisibility(view.INVISIBLE);

        // Lets the fragment take part in the options menu; onCreateOptionsMenu below only passes
        // the call to the superclass.
        setHasOptionsMenu(true);

        return view;

    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the host activity exists, so getActivity() is available for the progress
        // dialog and for any later alert.
        fetchCustomerService();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((MainActivity)getActivity()).showDrawerButton();
        // The host is cast to MainActivity before super.onCreate, so this fragment can only be
        // hosted by that activity; any other host throws ClassCastException.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }


    public void fetchCustomerService() {

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.PleaseWait));
        // Not cancelable, so the user stays on the dialog until one of the two listeners dismisses
        // it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The URL is the domain_name string followed by the customerservice string, and the null
        // body means the POST carries no JSON payload.
        Request<JSONObject> jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                getString(R.string.domain_name)+getString(R.string.customerservice), null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                if( response!=null){
                    try {

                        // Expects {"customerSupport": {"contactNo": ...}}; a missing key or wrong
                        // type throws JSONException, which is only printed, so the dialog closes
                        // and the number view keeps its layout text.
                        JSONObject cs=response.getJSONObject("customerSupport");
                        String number=cs.getString("contactNo");
                        firstNumberView.setText(number);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }else{
                    AppUtils.showAlert("Error", "Sorry Something wrong try later!!!",getActivity());
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    progressDialog.dismiss();

                    VolleyLog.d("TAG", "Error: " + error.getMessage());

                    String errorMsg = "";

                    if (error instanceof NetworkError) {
                        errorMsg = CustomerServiceFragment.this.getString(R.string.NetworkError);
                    } else if (error instanceof ServerError) {
                        errorMsg = CustomerServiceFragment.this.getString(R.string.ServerError);
                    } else if (error instanceof AuthFailureError) {
                        // Auth failures return before any alert, and so does any type not listed,
                        // leaving the user with only the closed dialog.
                        return;
                    } else if (error instanceof ParseError) {
                        errorMsg = CustomerServiceFragment.this.getString(R.string.ServerError);
                    } else if (error instanceof NoConnectionError) {
                        errorMsg = CustomerServiceFragment.this.getString(R.string.NoConnectionError);
                    } else if (error instanceof TimeoutError) {
                        errorMsg = CustomerServiceFragment.this.getString(R.string.NoConnectionError);
                    } else {
                        return;
                    }

                    // The surrounding catch-all swallows any exception here, such as getString
                    // failing once the fragment has detached, so no alert appears in that case.
                    AppUtils.showAlert("Error", errorMsg,getActivity());
                }catch (Exception e){}
            }
        }){
            @Override
            public java.util.Map<String, String> getHeaders() {
                // Every attempt, including the retry, sends the headers from getDemoAuthHeaders.
                return AppUtils.getDemoAuthHeaders();
            }
        };

        // The first attempt times out after 50000 ms and one retry is allowed; with multiplier 1.0
        // the retry timeout grows by 50000 to 100000 ms, so the error listener can take about 150
        // s to run.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0F));
        // The response is not stored in Volley's cache.
        jsonObjReq.setShouldCache(false);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

}
