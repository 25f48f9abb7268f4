/*
 * Fetches a list of projects and their license links from the server each time the screen resumes,
 * and opens the tapped project's link in a browser. loadProjects shows a blocking progress dialog,
 * then sends a POST JsonObjectRequest with the demo auth headers through AppController's request
 * queue. On a "true" status it fills two parallel lists: project names go to LicenseListAdapter
 * and links serve the click handler, so list position i maps to licenseLinks.get(i). Volley
 * failures are reported with a toast chosen by error type.
 */
package shop.snapkirana.b2b_demo.fragment;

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

import androidx.fragment.app.Fragment;
import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.adapter.LicenseListAdapter;
import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.s244_myfamilymart.R;

public class LicensesFragment extends Fragment {
    private View rootView;
    private Context context;
    ListView licensesList;
    /**
     * Parallel to licenseLinks; both are replaced with new lists on each response rather than
     * cleared.
     */
    ArrayList<String> projectNames=new ArrayList<>();
    ArrayList<String> licenseLinks=new ArrayList<>();

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.license));
        // Runs on every resume, so returning to this screen fetches the list again.
        loadProjects();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_licenses, container, false);
        context = getActivity();
        new LoginPreferences(getActivity());
        setHasOptionsMenu(true);

        //findViewByID's
        licensesList=rootView.findViewById(R.id.licenses_lv);
        licensesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i lines up with licenseLinks because the adapter was built from
                // projectNames of the same response, filled in the same loop.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(licenseLinks.get(i)));
                startActivity(browserIntent);
            }
        });

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(false);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    public void loadProjects(){
        // The dialog cannot be cancelled by the user; each listener dismisses it as its first
        // step.
        final ProgressDialog loading = new ProgressDialog(getActivity());
        loading.setIndeterminate(true);
        loading.setMessage(getString(R.string.PleaseWait));
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);
        loading.show();

        // The first argument 1 selects the POST method; the null body means only the URL and the
        // headers from getHeaders() reach the server.
        Request<JSONObject> postReq = new JsonObjectRequest(Request.Method.POST,
                getString(R.string.domain_name) + getString(R.string.get_app_projects), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        loading.dismiss();

                        try {
                            Log.d("get_app_projects", "get_app_projectsResponse:" + response.toString());
                            // A missing "status" or "message" key throws JSONException, which is
                            // caught below after the dialog has already been dismissed.
                            String status = response.getString("status");
                            String msg = response.getString("message");
                            // Both lists are recreated before the status check, so a failed
                            // response still empties them.
                            projectNames=new ArrayList<>();
                            licenseLinks=new ArrayList<>();

                            // The status is compared as the string "true", not as a JSON boolean.
                            if (status.equals("true")) {
                                JSONArray dataArray=response.getJSONArray("data");
                                for(int i=0;i<dataArray.length();i++){
                                    // Every entry must carry both keys; a missing one throws and
                                    // skips the rest of the loop and the adapter update.
                                    projectNames.add(dataArray.getJSONObject(i).getString("Project_Name"));
                                    licenseLinks.add(dataArray.getJSONObject(i).getString("License_Link"));

                                }

                                LicenseListAdapter licenseAdapter=new LicenseListAdapter(context,projectNames);
                                licensesList.setAdapter(licenseAdapter);
                            }
                            else{

                                // On a non-"true" status the server's message is shown as a long
                                // toast.
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Any exception here, including one from getActivity() after the fragment has gone, is
                // swallowed so the error path cannot crash.
                try {
                    loading.dismiss();
                    VolleyLog.d("TAG", "Error: " + error.getMessage());
                    if (error instanceof NetworkError) {
                        AppUtils.showToast(LicensesFragment.this.getString(R.string.NetworkError), getActivity());
                    } else if (error instanceof ServerError) {
                        AppUtils.showToast(LicensesFragment.this.getString(R.string.ServerError), getActivity());
                    } else if (error instanceof AuthFailureError) {

                    } else if (error instanceof ParseError) {

                    } else if (error instanceof NoConnectionError) {
                        AppUtils.showToast(LicensesFragment.this.getString(R.string.NoConnectionError), getActivity());
                    } else if (error instanceof TimeoutError) {
                        AppUtils.showToast(LicensesFragment.this.getString(R.string.NoConnectionError), getActivity());
                    }
                } catch (Exception e) {

                }
            }

        }) {
            @Override
            public Map<String, String> getHeaders() {
                // The request carries only these headers, since the body is null.
                Map<String, String> headers = AppUtils.getDemoAuthHeaders();
                return headers;
            }
        };

        // Sets a 50000 ms timeout, one retry and a backoff multiplier of 1.0; Volley grows the
        // timeout by timeout × multiplier, so the retry waits 50000 + 50000 × 1.0 = 100000 ms.
        postReq
                .setRetryPolicy(new DefaultRetryPolicy(50000,
                        1,
                        1.0F));
        // Passes false to the request's setShouldCache(boolean) setter.
        postReq.setShouldCache(false);
        // Queues the request on the shared AppController queue; the dialog stays up until one of
        // the listeners runs.
        AppController.getInstance().addToRequestQueue(postReq);
    }
}
