/*
 * Displays one PDF fetched over HTTP. onCreate sets the title from the "invoicePDF" extra and
 * starts a PdfLoadTask with the "pdf_link" URL. The task shows a progress dialog on the main
 * thread and opens the connection on a worker thread. It then hands the stream back to the PDFView
 * on the main thread and closes the dialog. The activity and the task share the task's dialog, so
 * onDestroy can close a dialog the task never got to dismiss.
 */
package shop.snapkirana.b2b_demo.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import shop.snapkirana.s244_myfamilymart.R;

/**
 * Shows one PDF: an order's invoice ("invoicePDF" = "true") or a product's document, downloaded
 * from the "pdf_link" extra.
 */
public class ViewPdfActivity extends AppCompatActivity {

    PDFView pdfView;
    PdfLoadTask pdfLoadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pdf);

        String pdfLink = getIntent().getStringExtra("pdf_link");
        // Comparing from the literal side means a missing extra gives false rather than a
        // NullPointerException, so the product title is shown.
        boolean invoice = "true".equals(getIntent().getStringExtra("invoicePDF"));

        TextView titleView = (TextView) findViewById(R.id.pdf_title);
        titleView.setText(invoice ? R.string.pdf_title_invoice : R.string.pdf_title_product);
        pdfView = (PDFView) findViewById(R.id.pdf_document);

        // An AsyncTask can be executed only once, so each onCreate builds a fresh task.
        pdfLoadTask = new PdfLoadTask();
        pdfLoadTask.execute(pdfLink);
    }

    @Override
    protected void onDestroy() {
        // Passing true interrupts the worker thread. Once cancelled, the task gets onCancelled
        // instead of onPostExecute, so the viewer is not fed after the activity is gone.
        pdfLoadTask.cancel(true);
        // The dialog is dismissed only while it is still up; after a normal load, onPostExecute
        // has already closed it.
        if (pdfLoadTask.progressDialog != null && pdfLoadTask.progressDialog.isShowing()) {
            pdfLoadTask.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Opens the link off the main thread; the viewer gets the stream (null when the request
     * failed or did not answer 200) back on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    class PdfLoadTask extends AsyncTask<String, Void, InputStream> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The last two arguments are indeterminate = false and cancelable = false. The user
            // cannot dismiss the dialog, so it stays until onPostExecute or onDestroy.
            progressDialog = ProgressDialog.show(ViewPdfActivity.this, "Please wait...", "Loading...", false, false);
        }

        @Override
        protected InputStream doInBackground(String... urls) {
            InputStream inputStream = null;
            try {
                HttpURLConnection urlConnection = (HttpURLConnection) new URL(urls[0]).openConnection();
                // Only the first URL is used. Any status other than 200 leaves inputStream null,
                // just as an IOException does.
                if (urlConnection.getResponseCode() == 200) {
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                }
            } catch (IOException e) {
                return null;
            }
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream result) {
            // result is null when the request failed or did not answer 200.
            pdfView.fromStream(result).load();
            progressDialog.dismiss();
        }
    }
}
