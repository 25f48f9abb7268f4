package shop.snapkirana.b2b_demo.fragment;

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

public class CustomerServiceFragment extends b.i.a.d_2 {

    TextView toolbarTitle,firstNumberView,secondNumberView;
    @Override
    public void P() {
        super.P();
        // toolbarTitle is assigned in a(), so that method must have run before this one or this
        // line throws.
        toolbarTitle.setText("Customer Service");

    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The title view belongs to the hosting activity's layout, not this fragment's, which is
        // why it is looked up through c() rather than in view.
        toolbarTitle = c().findViewById(R.id.toolbar_title);
        View view = inflater.inflate(R.layout.fragment_customer_service, container, false);
        firstNumberView =view.findViewById(R.id.txtnumber1);
        secondNumberView =view.findViewById(R.id.txtnumber2);
        // INVISIBLE rather than GONE keeps the second number's space in the layout, so the first
        // number does not shift position.
        secondNumberView.setVisibility(view.INVISIBLE);

        f(true);

        return view;

    }
    @Override
    public void a(Menu menu, MenuInflater inflater){
        super.a(menu, inflater);

    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        // The request starts here; firstNumberView is only filled in when the response arrives.
        fetchCustomerService();
    }

    @Override
    public void c(Bundle savedInstanceState) {
        ((MainActivity)c()).showDrawerButton();
        super.c(savedInstanceState);
        if (i() != null) {
            String mParam1 = i().getString("param1");
            String mParam2 = i().getString("param2");
        }
    }


    public void fetchCustomerService() {

        final ProgressDialog progressDialog = new ProgressDialog(c());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(a(R.string.PleaseWait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        d.a.a.n<JSONObject> jsonObjReq = new d.a.a.w.m(1,
                a(R.string.domain_name)+a(R.string.customerservice), null, new d.a.a.p.b_2<JSONObject>() {

            @Override
            public void a(JSONObject response) {
                progressDialog.dismiss();
                if( response!=null){
                    try {

                        // Only "contactNo" inside "customerSupport" is read; other fields of the
                        // response are ignored.
                        JSONObject cs=response.optJSONObject("customerSupport");
                        String number=cs.getString("contactNo");
                        firstNumberView.setText(number);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }else{
                    AppUtils.showAlert("Error", "Sorry Something wrong try later!!!",c());
                }

            }
        }, new d.a.a.p.a_2() {

            @Override
            public void a(d.a.a.u error) {

                try {
                    progressDialog.dismiss();

                    d.a.a.v.c("TAG", "Error: " + error.getMessage());

                    // Two branches below return without any alert, as does any error type not
                    // listed, so those failures only dismiss the dialog.
                    String errorMsg = "";

                    if (error instanceof d.a.a.j) {
                        errorMsg = CustomerServiceFragment.this.a(R.string.NetworkError);
                    } else if (error instanceof d.a.a.s) {
                        errorMsg = CustomerServiceFragment.this.a(R.string.ServerError);
                    } else if (error instanceof d.a.a.a_2) {
                        return;
                    } else if (error instanceof d.a.a.m) {
                        errorMsg = CustomerServiceFragment.this.a(R.string.ServerError);
                    } else if (error instanceof d.a.a.l) {
                        errorMsg = CustomerServiceFragment.this.a(R.string.NoConnectionError);
                    } else if (error instanceof d.a.a.t) {
                        errorMsg = CustomerServiceFragment.this.a(R.string.NoConnectionError);
                    } else {
                        return;
                    }

                    AppUtils.showAlert("Error", errorMsg,c());
                }catch (Exception e){}
            }
        }){
            @Override
            public java.util.Map<String, String> j() {
                return AppUtils.getDemoAuthHeaders();
            }
        };

        // These retry settings match the order details request.
        jsonObjReq.a(new d.a.a.e_2(50000, 1, 1.0F));
        jsonObjReq.a(false);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

}
