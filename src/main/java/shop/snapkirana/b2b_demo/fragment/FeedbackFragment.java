/*
 * Collects a feedback title, type and message, posts them to the server, and shows the server's
 * reply in a dialog. The arguments read in onCreate decide in onActivityCreated whether the form
 * opens blank or prefilled. When the source argument is OrderPlacedFragment, the title becomes the
 * locked order number and the only type offered is "Order". The spinner listener set in onResume
 * keeps selectedType current; pressing submit copies both text fields, validateInputs checks them,
 * and onClick builds the URL that sendFeedback queues with Volley. On success the OK button moves
 * the host MainActivity to another screen.
 */
package shop.snapkirana.b2b_demo.fragment;

import androidx.appcompat.app.AlertDialog;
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
import com.android.volley.toolbox.StringRequest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * {@link Fragment} subclass.
 */
public class FeedbackFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity, captured in onCreateView and later cast to MainActivity for toolbar and
     * navigation calls; it is null until that method has run.
     */
    Context activity;
    View rootView;

    Spinner categorySpinner;
    EditText titleInput, descriptionInput;
    Button submitButton;
    MenuItem searchMenuItem;

    /**
     * title and description are filled only when submit is pressed; orderNo, feedbackText and
     * source come from the fragment arguments; selectedType follows the spinner's current item.
     */
    String selectedType, title, description, orderNo, feedbackText, source;
    //Session Manager Class
    LoginPreferences sessionManager;

    public FeedbackFragment() {
    }


    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) activity).setToolbarTitle("Feedback");
        // Attached here, after onActivityCreated has installed the adapter; a spinner holds a
        // single listener, so each resume replaces the earlier one.
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner's first entry, "Select Type", is an ordinary item; validateInputs
                // rejects it as the type.
                selectedType = categorySpinner.getSelectedItem().toString();}
            @Override public void onNothingSelected(AdapterView<?> parent) {}});
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_feedback, container, false);
        // Stored before any view work, because onActivityCreated and sendFeedback build adapters
        // and dialogs with this context.
        activity = getActivity();

        categorySpinner = (Spinner) rootView.findViewById(R.id.sp_category);
        titleInput = (EditText) rootView.findViewById(R.id.ettitle);
        descriptionInput = (EditText) rootView.findViewById(R.id.etdescription);
        submitButton = (Button) rootView.findViewById(R.id.btnfeedback);
        submitButton.setOnClickListener(this);

        //Session Manager Class
        sessionManager = new LoginPreferences(getActivity());
        // Lets onCreateOptionsMenu run for this fragment so the search action can be hidden on the
        // feedback screen.
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Requires the host menu to define action_search; the item is hidden each time this
        // fragment's menu is created.
        searchMenuItem = menu.findItem(R.id.action_search);
        searchMenuItem.setVisible(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both controls are enabled first so a plain feedback form is editable; the
        // OrderPlacedFragment branch below locks them again.
        titleInput.setEnabled(true);
        categorySpinner.setEnabled(true);
        List<String> categoryList = new ArrayList<>();
        categoryList.add("Select Type");
        categoryList.add("Complaint");
        categoryList.add("Suggestion");
        categoryList.add("Other");

        // The default list puts the "Select Type" placeholder at index 0, so a freshly opened
        // plain form shows it as the current selection.
        ArrayAdapter<String> addrDataAdapter = new ArrayAdapter<String>(activity,
                R.layout.autocomplete_textview, categoryList);
        // Drop down layout style - list view with radio button
        addrDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        categorySpinner.setAdapter(addrDataAdapter);

        // source and feedbackText come from the arguments read in onCreate(Bundle). If either key is
        // missing, or there are no arguments, these equals calls throw a NullPointerException.
        if(source.equals("OrderPlacedFragment")) {
            titleInput.setText(orderNo);
            titleInput.setEnabled(false);
            // The list shared with the first adapter is cleared, but a new adapter is set just
            // after, so the spinner shows only "Order"; disabling it keeps that as the one type
            // sent.
            categoryList.clear();
            categoryList.add("Order");
            ArrayAdapter<String> orderDataAdapter = new ArrayAdapter<String>(activity,
                    R.layout.autocomplete_textview, categoryList);
            orderDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // Drop down layout style - list view with radio button
            categorySpinner.setAdapter(orderDataAdapter); // attaching data adapter to spinner
            categorySpinner.setEnabled(false);
        }

        // The argument is compared with the four-letter text "null", so a caller that stored that
        // string gets an empty message box; any other text is copied in and the cursor moved to
        // its end, e.g. a 12-character text leaves the cursor at 12.
        if(!feedbackText.equals("null")){
            descriptionInput.setText(feedbackText);
            descriptionInput.setSelection(descriptionInput.getText().length());
        }
        else{
            descriptionInput.setText("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values are read once here, before onCreateView, so onActivityCreated can use them to
        // prefill the form.
        if (getArguments()!= null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
            orderNo = getArguments().getString("Order_No");
            source = getArguments().getString("source");
            feedbackText = getArguments().getString("Feedback");
        }
    }


    public void sendFeedback(String url) {
        // Hides the soft keyboard and shows a modal, non-cancelable progress dialog, so the user
        // cannot press submit again while the request is in flight.
        AppUtils.hideKeyboard(rootView, activity);
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.PleaseWait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Logs the full URL, which holds every form field as query parameters; the POST built
        // below sends no body parameters, since getParams is not overridden.
        Log.d("Feedback", url);
        // Request a string response from the provided URL.
        Request<String> stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            progressDialog.dismiss();
                            try {
                                // The reply must be a JSON object with string fields "message" and
                                // "flag"; a missing field or non-JSON text lands in the
                                // JSONException catch, which only prints the trace and shows
                                // nothing to the user.
                                JSONObject jsonObject = new JSONObject(response);
                                Log.d("-----feedbackResponse", response);

                                String message = jsonObject.getString("message");
                                String flag = jsonObject.getString("flag");

                                // The success test uses substrings and runs first: a flag of "1"
                                // or "10" counts as success. Only a flag with no "1" that contains
                                // "0" reaches the failure branch, and any other flag shows no
                                // dialog.
                                if (jsonObject.getString("flag").contains("1")) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    builder.setTitle("Success");
                                    builder.setCancelable(false);
                                    builder.setMessage(jsonObject.getString("message"));
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            // The OK action depends on the customer type kept in
                                            // AppConfig: for "DO" it opens MyOrderFragment with no
                                            // arguments, otherwise GridCategoryFragment with
                                            // orderType set to newOrder.
                                            if (AppConfig.selfType.equals("DO")) {
                                                ((MainActivity) activity).replaceFragmentNoBundle(new MyOrderFragment());
                                            } else {
                                                Bundle b = new Bundle();
                                                b.putString("orderType", "newOrder");
                                                ((MainActivity) getActivity()).replaceFragment(new GridCategoryFragment(), b);
                                            }
                                        }
                                    });
                                    Dialog alert = builder.create();
                                    // The dialog is shown only while the host activity is not
                                    // finishing, since a dialog cannot attach to a finishing
                                    // window; requireNonNull throws if the fragment has already
                                    // been detached.
                                    if (!Objects.requireNonNull(getActivity()).isFinishing() && !alert.isShowing()) {
                                        builder.show();
                                    }
                                }
                                else if (flag.contains("0")) {
                                    AlertDialog.Builder builder = new

                                            AlertDialog.Builder(activity);
                                    // Failure replies use the same dialog shape, titled "Add
                                    // Address", with the server's message and an OK that only
                                    // closes it.
                                    builder.setTitle("Add Address");
                                    builder.setCancelable(false);
                                    builder.setMessage(message);
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });

                                    // get alert dialog object
                                    Dialog alert = builder.create();
                                    if (!Objects.requireNonNull(getActivity()).isFinishing() && !alert.isShowing()) {
                                        builder.show();
                                    }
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
                    // The progress dialog is closed before the error is classified, so it also
                    // goes away in the silent AuthFailureError case.
                    progressDialog.dismiss();
                    Log.d("VolleyTAG", "Error: " + error.getMessage());
                    String errorMessage;
                    // Each Volley error class maps to a string resource shown in an alert: network
                    // errors to NetworkError, server and parse errors to ServerError, and timeouts
                    // to the NoConnectionError text.
                    if (error instanceof NetworkError) {
                        errorMessage = FeedbackFragment.this.getString(R.string.NetworkError);
                        AppUtils.showAlert("Error", errorMessage, FeedbackFragment.this.getActivity());

                    } else if (error instanceof ServerError) {
                        errorMessage = FeedbackFragment.this.getString(R.string.ServerError);
                        AppUtils.showAlert("Error", errorMessage, FeedbackFragment.this.getActivity());

                    } else if (error instanceof AuthFailureError) {
                        // no alert is shown for this error type
                        return;

                    } else if (error instanceof ParseError) {
                        errorMessage = FeedbackFragment.this.getString(R.string.ServerError);
                        AppUtils.showAlert("Error", errorMessage, FeedbackFragment.this.getActivity());

                    } else if (error instanceof NoConnectionError) {
                        errorMessage = FeedbackFragment.this.getString(R.string.NoConnectionError);
                        AppUtils.showAlert("Error", errorMessage, FeedbackFragment.this.getActivity());

                    } else if (error instanceof TimeoutError) {
                        errorMessage = FeedbackFragment.this.getString(R.string.NoConnectionError);
                        AppUtils.showAlert("Error", errorMessage, FeedbackFragment.this.getActivity());

                    }
                } catch (Exception e) {
                    // getString throws once the fragment is no longer attached; that and any other
                    // exception ends the handler without an alert.
                    return;
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Every attempt, the retry included, sends the headers returned by
                // AppUtils.getDemoAuthHeaders.
                return AppUtils.getDemoAuthHeaders();
            }
        };

        // Set the RetryPolicy
        stringRequest.setRetryPolicy((new DefaultRetryPolicy(
                50000,
                1,
                1.0F)));

        stringRequest.setShouldCache(true);
        // Queued on the app-wide Volley queue. Under the retry policy above, the first attempt may
        // wait 50 s, and Volley adds timeout × 1.0 before its one retry, so the retry may wait 100
        // s. The progress dialog can therefore stay up for about two and a half minutes.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    public boolean validateInputs() {
        boolean validate = false;

        // Checks run in the order title, description, type and stop at the first failure, so only
        // one alert appears; isEmpty lets a title of a single space pass.
        if(title.isEmpty()) {
            AppUtils.showAlert("Title", "Title cannot be empty"
                    , getActivity());
        } else if(description.isEmpty()) {
            AppUtils.showAlert("Description", "Description cannot be empty", getActivity());
        } else if("Select Type".equals(selectedType)) {
            AppUtils.showAlert("Type", "Please select a type", getActivity());
        } else {
            validate = true;
        }

        return validate;
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is wired to this listener, and the check keeps any other view
        // from triggering a send.
        if (v == submitButton) {
            title = titleInput.getText().toString();
            description = descriptionInput.getText().toString();
            if (validateInputs()) {
                // Uri.Builder percent-encodes each value, so a title like "Late order & damage"
                // arrives intact; the base is the domain_name resource joined to the feedback path
                // resource.
                String url = Uri.parse(getString(R.string.domain_name) + getString(R.string.feedback)).buildUpon()
                        .appendQueryParameter("Cust_No", sessionManager.getCustId())
                        .appendQueryParameter("Store_No", AppConfig.storeNo)
                        .appendQueryParameter("FSO_No", sessionManager.getFsoId())
                        .appendQueryParameter("Cust_Type", AppConfig.selfType)
                        .appendQueryParameter("Title", title)
                        .appendQueryParameter("Type", selectedType)
                        .appendQueryParameter("Message", description)
                        .build().toString();
                Log.d("-----Feedback Details", "Title:" + title + " Type:" + selectedType +
                        " Feedback:" + description + url);
                // sendFeedback runs only after validation succeeds, with the URL already built
                // from the values just checked.
                sendFeedback(url);
            }
        }
    }
}
