/*
 * Shows one policy document as a PDF. onCreate reads the policy type from the "param_pdf"
 * argument, onCreateView maps it to a document URL under the domain_name string resource and
 * starts PdfLoadTask, and onResume sets a matching toolbar title. PdfLoadTask shows a progress
 * dialog, opens the URL off the main thread and hands the resulting stream, or null, to the
 * PDFView.
 */
package shop.snapkirana.b2b_demo.fragment;

import androidx.fragment.app.Fragment;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.s244_myfamilymart.R;

public class PoliciesFragment extends Fragment {
    View rootView;
    Context context;
    MenuItem searchItem;
    TextView headerView;
    PDFView pdfView;
    /**
     * pdfUrl stays empty for a type other than the three known ones; new URL then throws
     * MalformedURLException, an IOException, so the task yields null.
     */
    private String pdfType, pdfUrl = "";

    public PoliciesFragment() {

    }

    // resume: show the policy title in the toolbar
    @Override
    public void onResume() {
        super.onResume();
        // The terms title is used for any type containing "terms", while onCreateView picks the
        // terms document only for exactly "terms".
        if (pdfType.contains("terms")) {
            ((MainActivity) Objects.requireNonNull(getActivity())).setToolbarTitle("Terms & Conditions");
        }
        if (pdfType.equals("privacy")) {
            ((MainActivity) Objects.requireNonNull(getActivity())).setToolbarTitle("Privacy Policy");
        }
        if (pdfType.equals("return_cancel")) {
            ((MainActivity) Objects.requireNonNull(getActivity())).setToolbarTitle("Return & Cancellation Policy");

        }

    }


    // view creation: pick the document for the requested policy and start loading it
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_pdf_view, container,
                false);
        context = getActivity();
        headerView = (TextView) rootView.findViewById(R.id.tv_header);
        headerView.setVisibility(View.GONE);
        setHasOptionsMenu(true);

        pdfView = (PDFView) rootView.findViewById(R.id.pdfView);


        if (pdfType.equals("terms")) {
            pdfUrl = getString(R.string.domain_name) + "images/assets/samplestore/document/Terms_and_Conditions.pdf";
        }
        if (pdfType.equals("privacy")) {
            pdfUrl = getString(R.string.domain_name) + "images/assets/samplestore/document/Privacy_Policy.pdf";
        }

        if (pdfType.equals("return_cancel")) {
            pdfUrl = getString(R.string.domain_name) + "images/assets/samplestore/document/Return_and_Cancellation_Policy.pdf";
        }

        Log.d("YTagY11", "param_pdf in PoliciesFragment: " + pdfType);
        Log.d("YTagY11", "pdf_link in PoliciesFragment: " + pdfUrl);


        // AsyncTask runs doInBackground on a background thread and the pre and post callbacks on
        // the main thread, so the dialog and the PDFView are only touched on the main thread.
        new PdfLoadTask().execute(pdfUrl);

        return rootView;
    }


    // options menu: hide the search action
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    // creation: read the requested policy type from the arguments
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A "param_pdf" argument is required: without arguments pdfType stays null, and the equals
        // and contains calls on it in onCreateView and onResume fail. The "param1" and "param2"
        // values are read and not kept.
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
            pdfType = getArguments().getString("param_pdf");
        }

    }

    /**
     * An inner, non-static class, so the task reaches the fragment's context and pdfView directly;
     * the annotation silences the lint warning about that.
     */
    @SuppressLint("StaticFieldLeak")
    class PdfLoadTask extends AsyncTask<String, Void, InputStream> {

        ProgressDialog progressDialog;

        @Override
        protected InputStream doInBackground(String... urls) {

            InputStream inputStream = null;

            try {
                URL url = new URL(urls[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // Only an HTTP 200 response yields a stream; any other status leaves it null.
                if (urlConnection.getResponseCode() == 200) {
                    inputStream =
                            new BufferedInputStream(urlConnection.getInputStream());
                    Log.d("YTagY11", "inputStream: " + inputStream.toString());
                }

            } catch (IOException e) {
                return null;
            }
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream result) {
            // The viewer gets null when the request failed or returned a non-200 status. The
            // progress dialog goes first, so a failing load leaves none up; a destroyed activity
            // has taken its dialog down already.
            if (!((Activity) context).isDestroyed()) progressDialog.dismiss();
            pdfView.fromStream(result).load();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be cancelled by the user, so it stays up until onPostExecute
            // dismisses it.
            progressDialog = ProgressDialog.show(context, "Please wait...", "Loading...", false, false);


        }
    }
}
