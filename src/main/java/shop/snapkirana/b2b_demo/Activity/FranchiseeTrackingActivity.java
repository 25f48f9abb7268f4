/*
 * Shows a web page inside this activity, using an address that the server supplies. onCreate
 * configures the WebView and then calls fetchFranchiseeUrl. That method posts the stored mobile
 * number and AppConfig.lastResponse, and loads the reply's message as a URL when the reply's
 * status is 1. File inputs on the page open a system picker through startActivityForResult with
 * request code 100, and onActivityResult returns the chosen URIs through the stored
 * filePathCallback. Downloads the page starts are queued with the system DownloadManager into the
 * public Downloads folder, and the back key walks the WebView history before closing the screen.
 */
package shop.snapkirana.b2b_demo.Activity;

import androidx.core.content.ContextCompat;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;


import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.s244_myfamilymart.R;

public class FranchiseeTrackingActivity extends AppCompatActivity {
    /**
     * Log tag used by the Log calls in this class; its value is MainActivity's simple name, not
     * this class's.
     */
    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Set to this activity in onCreate and used for toasts and alerts in the network and chooser
     * callbacks, so it is null until onCreate has run.
     */
    private Context appContext;

    WebView webView;

    /**
     * Pending answer for the page's file input on API 21 and above. It holds at most one request
     * and is set back to null once answered, so a later chooser can start.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Single-URI callback read only on devices below API 21 with request code 1; it receives null
     * when the pick fails or is cancelled.
     */
    private ValueCallback<Uri> uploadCallback;

    private void fetchFranchiseeUrl() {
        JSONObject param = new JSONObject();
        try {
            // Concatenating with "" turns a null field into the text "null" instead of failing the
            // put.
            param.put("mobile_no", "" + AppConfig.mobileNumber);
            param.put("password", "" + AppConfig.lastResponse);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e(TAG, "fetchFranchiseeUrl: " + param.optString("mobile_no"));

        String grievanceURL = getString(R.string.domain_name) + getString(R.string.getCBMUrl);
        Log.e(TAG, "onCreateView: " + Uri.parse(grievanceURL).getPath());

        Request<JSONObject> jsonObjReq = new JsonObjectRequest(Request.Method.POST, grievanceURL, param,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // getInt throws if status is missing or not a number; the catch below
                            // swallows that, so nothing is loaded or shown.
                            int status = response.getInt("status");
                            String msgStr = response.optString("message");
                            Log.e(TAG, "onResponse: "+msgStr);
                            // For example, status 0 with message "Invalid user" shows "Invalid
                            // user" in a toast and leaves the WebView empty.
                            if (status == 1) {
                                webView.loadUrl(msgStr);
                            }else {
                                Toast.makeText(appContext,msgStr,Toast.LENGTH_SHORT).show();
                            }

                            Log.d("FranchiseeTrackingForm", response.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    VolleyLog.d("TAG", "Error: " + error.getMessage());

                    String msgStr;
                    // Each listed failure type is mapped to a string resource shown in an alert; a
                    // failure type not listed here shows nothing.
                    if (error instanceof NetworkError) {
                        msgStr = getString(R.string.NetworkError);
                        AppUtils.showAlert("Error", msgStr, appContext);
                    } else if (error instanceof ServerError) {
                        msgStr = getString(R.string.ServerError);
                        AppUtils.showAlert("Error", msgStr, appContext);
                    } else if (error instanceof AuthFailureError) {
                        // An authentication failure returns quietly, without any alert.
                        return;

                    } else if (error instanceof ParseError) {
                        // A reply that cannot be parsed as JSON reuses the server-error text.
                        msgStr = getString(R.string.ServerError);
                        AppUtils.showAlert("Error", msgStr, appContext);
                    } else if (error instanceof NoConnectionError) {
                        msgStr = getString(R.string.NoConnectionError);
                        AppUtils.showAlert("Error", msgStr, appContext);
                    } else if (error instanceof TimeoutError) {
                        // A timeout reuses the no-connection text.
                        msgStr = getString(R.string.NoConnectionError);
                        AppUtils.showAlert("Error", msgStr, appContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Volley asks for headers when it sends the request, so each attempt, including
                // the retry, carries AppUtils.getDemoAuthHeaders.
                return AppUtils.getDemoAuthHeaders();
            }
        };
        // 50000 ms initial timeout, one retry, multiplier 1.0. Volley grows the timeout by timeout
        // × multiplier, so the retry waits 100000 ms and a silent server can take about 150 s to
        // reach the error listener.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                1,
                1.0F));

        // Adding request to request queue
        jsonObjReq.setShouldCache(false);
        // Caching is off, so each call goes to the network; the request runs on the app-wide
        // queue.
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

     /**
      * Completes a file pick started by onShowFileChooser. On API 21+, parseResult yields null
      * when the user cancels, and the page needs that null to release its input. Clearing the
      * callback afterwards lets the next chooser start.
      */
     @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        if (Build.VERSION.SDK_INT >= 21) {
            if (requestCode == 100) {
                if (filePathCallback == null) return;

                filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                filePathCallback = null;
            }
        } else {


            if (requestCode == 1) {
                if (uploadCallback == null)
                    return;

                Uri result = null;
                if (intent != null && resultCode == RESULT_OK) {
                    result = intent.getData();
                }

                uploadCallback.onReceiveValue(result);
                uploadCallback = null;
            } else {
                // Below API 21, any request code other than 1 shows this failure toast.
                Toast.makeText(appContext, "Failed to Upload Image", Toast.LENGTH_LONG).show();

            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
     /**
      * Sets up the WebView and starts the URL request. The two WebView clients installed here are
      * replaced further down with ones that handle file choosing and link loading.
      */
     @Override
    @SuppressLint({"SetJavaScriptEnabled", "WrongViewCast"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_franchisee_tracking);
         appContext=this;

         // Marks this screen, not the home screen, as the active one in the shared AppConfig
         // flags.
         AppConfig.homeScreenActive = false;
         AppConfig.franchiseeTrackingActive = true;

        webView = (WebView) findViewById(R.id.webView);
        TextView toolbar_title=findViewById(R.id.toolbar_title);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // File and content access let the page read local files and content URIs.
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSaveFormData(true);

        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setSupportZoom(true);

        //Configuration of Webview
        webView.setWebViewClient(new WebViewClient());

        webView.setClickable(true);
        webView.setWebChromeClient(new WebChromeClient());

         fetchFranchiseeUrl();
        // The permission prompt is shown only when the device is online; offline, an alert
        // explains the problem instead.
        if (AppUtils.isOnline(this)) {
            int permissionCheck = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // 0 is PackageManager.PERMISSION_GRANTED. Any other value shows a non-cancelable
            // explanation, and its OK button requests the permission with request code 2.
            if (permissionCheck != 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Storage Permission Required");
                builder.setCancelable(false);
                builder.setMessage("Storage permission is required to download file.\nPlease grant the storage permission on the next window for downloading Franchisee Tracking Form.");
                builder.setNeutralButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(FranchiseeTrackingActivity.this, new
                                        String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                2);
                    }
                });
                Dialog dialog = builder.create();
                // The prompt is shown only while the activity is not finishing.
                if (!this.isFinishing() && !dialog.isShowing()) {
                    //show dialog
                    builder.show();
                }
            }
        } else {
            AppUtils.showAlert("Network Error",
                    "No internet connection. Please connect to internet and try again.",
                    this);
        }

        webView.setWebChromeClient(new WebChromeClient() {

            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallb,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // make sure there is no pending callback
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;

                }

                filePathCallback =
                        filePathCallb;
                // createIntent builds the picker intent from the input's accept types and its
                // multiple-selection flag.
                Intent intent =
                        fileChooserParams.
                                createIntent();

                try {

                    startActivityForResult
                            (intent, 100
                            );

                } catch (
                        ActivityNotFoundException e) {
                    // When no app can handle the intent, the callback is cleared and false is
                    // returned. This tells the WebView that no chooser is open, so the callback
                    // must not be called.
                    filePathCallback = null;
                    Toast.makeText(appContext, "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            // Every link is loaded in this same WebView rather than handed to an external browser.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }
        });
        // Hands page downloads to the system DownloadManager, which runs outside the WebView and
        // keeps going after this screen closes.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Log.v("tracking url", url);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setMimeType(mimetype);
                // The system downloader does not share WebView cookies, so the page's cookies are
                // copied in to keep a logged-in session for the file request.
                String cookies = CookieManager.getInstance().getCookie(url);
                request.addRequestHeader("cookie", cookies);
                request.addRequestHeader("User-Agent", userAgent);
                request.setDescription("Downloading file...");
                request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); //Notify client once download is completed!
                // The file is saved under the same guessed name in the public Downloads directory.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                        URLUtil.guessFileName(url, contentDisposition, mimetype));
                DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                dm.enqueue(request);
                Toast.makeText(getApplicationContext(), "Downloading File", Toast.LENGTH_LONG).show(); //To notify the Client that the file is being downloaded
            }
        });
    }

    /**
     * The back key first steps back through the page history. At the first page it either asks for
     * confirmation or finishes, depending on AppConfig.confirmExit. Returning true consumes the
     * key, and any other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack())
                webView.goBack();
            else {
                if (AppConfig.confirmExit)
                    showExitDialog();
                else
                    finish();
            }
            return true;
        } else {
            return (super.onKeyDown(keyCode, event));
        }
    }

    /**
     * Yes finishes the activity and No only dismisses the dialog. The dialog stays cancelable, so
     * a back press or a tap outside it also dismisses it.
     */
    public void showExitDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.ExitMsg);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // In case of no
                dialog.dismiss();
            }
        });

        builder.create().show();

    }
}
