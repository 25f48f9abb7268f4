package shop.snapkirana.b2b_demo.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import b.i.a.d_2;
import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.adapter.LicenseListAdapter;
import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * Shows the projects returned by the server in a list and opens the License_Link of the tapped row
 * in a browser.
 */
public class LicensesFragment extends d_2 {
    private View rootView;
    private Context context;
    ListView licensesList;
    /**
     * These two lists stay parallel: index i of projectNames and index i of licenseLinks come from
     * the same entry of the "data" array.
     */
    ArrayList<String> projectNames=new ArrayList<>();
    ArrayList<String> licenseLinks=new ArrayList<>();

    @Override
    public void N() {
        super.N();
    }

    @Override
    public void P() {
        super.P();
        ((MainActivity) c()).setToolbarTitle(a(R.string.license));
        // The list is fetched again every time this method runs, so the shown projects follow the
        // server rather than any cached copy.
        loadProjects();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_licenses, container, false);
        context = c();
        new LoginPreferences(c());
        f(true);

        //findViewByID's
        licensesList=rootView.findViewById(R.id.licenses_lv);
        licensesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Relies on the parallel-list rule: position i in the adapter, built from
                // projectNames, picks the link at the same index.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(licenseLinks.get(i)));
                a(browserIntent);
            }
        });

        return rootView;
    }

    @Override
    public void a(Context context) {
        super.a(context);
    }

    @Override
    public void b(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(false);
    }


    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        if (i() != null) {
            String mParam1 = i().getString("param1");
            String mParam2 = i().getString("param2");
        }
    }

    public void loadProjects(){
        final ProgressDialog loading = new ProgressDialog(c());
        loading.setIndeterminate(true);
        loading.setMessage(a(R.string.PleaseWait));
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);
        loading.show();

        // The first argument 1 selects the POST method; the null body means only the URL and the
        // headers from j() reach the server.
        d.a.a.n<JSONObject> postReq = new d.a.a.w.m(1,
                a(R.string.domain_name) + a(R.string.get_app_projects), null,
                new d.a.a.p.b_2<JSONObject>() {

                    @Override
                    public void a(JSONObject response) {
                        // Dismissed before parsing, so a JSONException below still closes the
                        // dialog.
                        loading.dismiss();

                        try {
                            Log.d("get_app_projects", "get_app_projectsResponse:" + response.toString());
                            String status = response.getString("status");
                            String msg = response.getString("message");
                            // Fresh lists replace the old ones before parsing; if parsing fails
                            // partway, the rows already read stay in these lists, but no adapter
                            // is built from them.
                            projectNames=new ArrayList<>();
                            licenseLinks=new ArrayList<>();

                            // The status is compared as the string "true", not as a JSON boolean.
                            if (status.equals("true")) {
                                JSONArray dataArray=response.getJSONArray("data");
                                for(int i=0;i<dataArray.length();i++){
                                    // A missing Project_Name or License_Link throws JSONException
                                    // and aborts the whole loop, so no adapter is set.
                                    projectNames.add(dataArray.getJSONObject(i).getString("Project_Name"));
                                    licenseLinks.add(dataArray.getJSONObject(i).getString("License_Link"));

                                }

                                LicenseListAdapter licenseAdapter=new LicenseListAdapter(context,projectNames);
                                licensesList.setAdapter(licenseAdapter);
                            }
                            else{

                                Toast.makeText(c(), msg, Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }

                }, new d.a.a.p.a_2() {

            @Override
            public void a(d.a.a.u error) {

                // Any exception here, including one from c() after the fragment has gone, is
                // swallowed so the error path cannot crash.
                try {
                    loading.dismiss();
                    d.a.a.v.c("TAG", "Error: " + error.getMessage());
                    // Some error kinds deliberately show no toast; the dialog is still dismissed.
                    if (error instanceof d.a.a.j) {
                        AppUtils.showToast(LicensesFragment.this.a(R.string.NetworkError), c());
                    } else if (error instanceof d.a.a.s) {
                        AppUtils.showToast(LicensesFragment.this.a(R.string.ServerError), c());
                    } else if (error instanceof d.a.a.a_2) {

                    } else if (error instanceof d.a.a.m) {

                    } else if (error instanceof d.a.a.l) {
                        AppUtils.showToast(LicensesFragment.this.a(R.string.NoConnectionError), c());
                    } else if (error instanceof d.a.a.t) {
                        AppUtils.showToast(LicensesFragment.this.a(R.string.NoConnectionError), c());
                    }
                } catch (Exception e) {

                }
            }

        }) {
            @Override
            public Map<String, String> j() {
                Map<String, String> headers = AppUtils.getDemoAuthHeaders();
                return headers;
            }
        };

        postReq
                .a(new d.a.a.e_2(50000,
                        1,
                        1.0F));
        // Passes false to the request's a(boolean) setter.
        postReq.a(false);
        AppController.getInstance().addToRequestQueue(postReq);
    }
}
