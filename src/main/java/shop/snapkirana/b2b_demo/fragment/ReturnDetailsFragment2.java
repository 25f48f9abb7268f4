/*
 * Collects batch-wise return details for one product and stores them on that product and on its
 * matching return-cart entries. onCreate reads the ProductItem from the arguments. onCreateView
 * clears its batch lists, copies the cleared state into every AppUtils.brands entry with the same
 * article number, and wires the buttons. The user adds rows, each holding a quantity, batch
 * number, date and reason, up to the return quantity, and can attach one image per row in order.
 * Save checks each row, requires the row quantities to sum exactly to the return quantity,
 * converts the dates, pads the image list, writes everything back to the item and matching cart
 * entries, and leaves the screen.
 */
package shop.snapkirana.b2b_demo.fragment;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.common.util.IOUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;

import androidx.fragment.app.Fragment;
import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.DatePickerFragment;
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.model.ProductItem;
import shop.snapkirana.b2b_demo.model.ReturnCartItem;
import shop.snapkirana.s244_myfamilymart.R;

public class ReturnDetailsFragment2 extends Fragment {
    /**
     * Sum of the row quantities, rebuilt from zero on each save and compared with
     * item.getQuantity().
     */
    Integer returnCount = 0;
    /**
     * Set only in onCreate from the "item" argument; onCreateView reads it at once, so the
     * fragment must be created with arguments holding an "item" entry.
     */
    ProductItem item;
    /**
     * Each child is one inflated new_batch row, so the child count is the number of batches
     * entered; add and delete keep it between zero and item.getQuantity().
     */
    LinearLayout batchContainer;
    Button addImageButton, saveButton, deleteBatchButton, addBatchButton;
    TextView spinnerText, returningItemText, returningQuantityText, infoText;
    private View rootView;
    private Context context;
    /**
     * Reassigned for each picked image in onActivityResult and closed after its bytes are read.
     */
    InputStream inputStream;
    /**
     * Becomes true only after an image has been added in onActivityResult, not from the permission
     * result; while false, the add-image button first shows an explanatory dialog.
     */
    Boolean imagePermissionGranted = false;
    /**
     * Quantity, number and reason texts are collected in row order on save, so index i in each
     * list refers to the same batch.
     */
    ArrayList<String> batchQtyList = new ArrayList<>();
    ArrayList<String> batchNoList = new ArrayList<>();
    ArrayList<String> batchDateList = new ArrayList<>();
    /**
     * Raw dd-MM-yyyy texts from the date fields; inputDateFormatList holds their parsed Dates and
     * batchDateList the reformatted yyyy-MM-dd strings.
     */
    ArrayList<String> temp_batchDATE_list = new ArrayList<>();
    ArrayList<Date> inputDateFormatList = new ArrayList<>();
    ArrayList<String> batchReasonList = new ArrayList<>();
    /**
     * One Base64 string per added image, appended in the order the images are picked, so image i
     * pairs with row i; save pads it so its size matches the number of rows.
     */
    ArrayList<String> base64ImageList = new ArrayList<>();
    ProgressDialog progressDialog;

    /**
     * Found in onCreateOptionsMenu so this screen can hide them.
     */
    MenuItem refreshMenuItem, searchMenuItem, cartMenuItem;

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onResume() {
        // Runs on every return to the fragment, so the title is set again after another screen has
        // changed it.
        super.onResume();
        ((MainActivity) getActivity()).setActionBarTitle("Add " + getString(R.string.ReturnDetails_title));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_return_details, container, false);
        context = getActivity();
        // Created but not read anywhere in this method.
        LoginPreferences loginPreferences = new LoginPreferences(getActivity());

        progressDialog = new ProgressDialog(getActivity());
        // Needed so that onCreateOptionsMenu is called and can hide the toolbar actions.
        setHasOptionsMenu(true);
        AppUtils.hideKeyboard(rootView, context);
        batchContainer = rootView.findViewById(R.id.parent_ll_batch_details);;
        LinearLayout buttonLayout = (LinearLayout) rootView.findViewById(R.id.button_ll_batch_details);
        addBatchButton = (Button) rootView.findViewById(R.id.addBatch_btn);
        deleteBatchButton = (Button) rootView.findViewById(R.id.deleteBatch_btn);
        saveButton = (Button) rootView.findViewById(R.id.saveReturnDetails_btn);
        addImageButton = (Button) rootView.findViewById(R.id.addImage_btn);
        infoText = (TextView) rootView.findViewById(R.id.info_text);
        returningQuantityText = (TextView) rootView.findViewById(R.id.returning_quantity);
        returningItemText = (TextView) rootView.findViewById(R.id.returning_item);
        spinnerText = (TextView) rootView.findViewById(R.id.spinner_text);
        ImageView rotate = (ImageView) rootView.findViewById(R.id.rotate);
        // The return quantity is both the upper bound on the number of rows and the exact total
        // the rows must reach on save.
        returningQuantityText.setText("Return Quantity = " + item.getQuantity());
        returningQuantityText.setTypeface(Typeface.DEFAULT_BOLD);
        returningItemText.setText(item.getName() + " " + item.getVolume() + item.getUnit());
        returningItemText.setTypeface(Typeface.DEFAULT_BOLD);
        // Each time the view is created, earlier details are thrown away: the lists are emptied
        // and the item is marked as having no return details until a later save.
        imagePermissionGranted = false;
        batchQtyList.clear();
        batchNoList.clear();
        batchDateList.clear();
        temp_batchDATE_list.clear();
        batchReasonList.clear();
        base64ImageList.clear();
        item.setBatchQtyList(batchQtyList);
        item.setBatchNoList(batchNoList);
        item.setBatchDateList(batchDateList);
        item.setBatchReasonList(batchReasonList);
        item.setBase64ImageList(base64ImageList);
        item.setReturnDetailsAvailable(false);
        // Spreads the cleared state to every cart entry with the same article number. The image
        // list and availability flag are copied here the same way, except that the image list is
        // not passed to the cart entry.
        for (int position = 0; position < AppUtils.brands.size(); position++) {
            final ReturnCartItem rItem = AppUtils.brands.get(position);
            if (item.getArticleNo().equals(rItem.getArticleNo())) {
                rItem.setBatchQtyList(item.getBatchQtyList());
                rItem.setBatchNoList(item.getBatchNoList());
                rItem.setBatchDateList(item.getBatchDateList());
                rItem.setBatchReasonList(item.getBatchReasonList());
                rItem.setReturnDetailsAvailable(item.getReturnDetailsAvailable());
            }
        }
        Log.d("YTag", "item.batchQTY_list before saving: " + item.getBatchQtyList().toString());
        Log.d("YTag", "item.batchNO_list before saving: " + item.getBatchNoList().toString());
        Log.d("YTag", "item.batchDATE_list before saving: " + item.getBatchDateList().toString());
        Log.d("YTag", "item.batchREASON_list before saving: " + item.getBatchReasonList().toString());
        Log.d("YTag", "item.Base64Image_list size before saving: " + item.getBase64ImageList().size());
        Log.d("YTag", "item.getReturnDetailsAvailable before saving: " + item.getReturnDetailsAvailable().toString());
        Log.d("YTag", "returnCount: " + returnCount + " ProductCount: " + item.getQuantity());
        Log.d("YTag", "In onCreateView of ReturnDetailsFragment, child count: " + batchContainer.getChildCount());

        // Visibility follows the row count: with no rows, the delete button, reason header and
        // save button are hidden and the info text is shown. Adding the first row reverses this.
        if (batchContainer.getChildCount() <= 0) {

            deleteBatchButton.setVisibility(View.GONE);
            spinnerText.setVisibility(View.GONE);
            infoText.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.GONE);

        } else {

            deleteBatchButton.setVisibility(View.VISIBLE);
            spinnerText.setVisibility(View.VISIBLE);
            infoText.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);

        }

        addBatchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Inflated with no parent and then attached through addView at the end of the
                // container, so new rows always come after existing ones.
                final View newBatch = inflater.inflate(R.layout.new_batch, null);
                // Rows are limited to the return quantity. For example, with a quantity of 3 the
                // third add is allowed (count 2 < 3) and the fourth shows the error alert.
                if (batchContainer.getChildCount() < item.getQuantity()) {
                    batchContainer.addView(newBatch, batchContainer.getChildCount());
                    Log.d("YTag", "Add batch button pressed, child count: " + batchContainer.getChildCount());
                    if (batchContainer.getChildCount() > 0) {

                        deleteBatchButton.setVisibility(View.VISIBLE);
                        spinnerText.setVisibility(View.VISIBLE);
                        infoText.setVisibility(View.GONE);
                        saveButton.setVisibility(View.VISIBLE);

                    }
                    // Each row's reason spinner lists the entries of AppConfig.couponCodes, with a
                    // separate layout for its dropdown items.
                    Spinner spinner = (Spinner) newBatch.findViewById(R.id.return_reason_spinner);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.support_simple_spinner_dropdown_item, AppConfig.couponCodes);
                    adapter.setDropDownViewResource(R.layout.return_reason_spinner_item);
                    spinner.setAdapter(adapter);
                    // The date text starts empty so that save can reject rows with no date chosen;
                    // save later parses this text as dd-MM-yyyy.
                    TextView tv1 = (TextView) newBatch.findViewById(R.id.batchDate1);
                    tv1.setText("");
                    tv1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(final View view) {

                            // The instance built here is not kept; the dialog shown is the one
                            // returned by DatePickerFragment.forView for the tapped field.
                            new DatePickerFragment();
                            DatePickerFragment.forView(view).show(getActivity().getFragmentManager().beginTransaction(), "DatePicker");

                        }

                    });

                } else {

                    AppUtils.showAlert("Error", "You cannot add batches more than return quantity.", context);

                }

            }
        });

        deleteBatchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Rows are removed from the end, matching the first-to-last order in which images
                // are attached. The button is hidden whenever there are no rows.
                batchContainer.removeViewAt(batchContainer.getChildCount() - 1);
                Log.d("YTag", "Delete batch button pressed, child count: " + batchContainer.getChildCount());
                if (batchContainer.getChildCount() <= 0) {

                    AppUtils.hideKeyboard(rootView, context);
                    deleteBatchButton.setVisibility(View.GONE);
                    spinnerText.setVisibility(View.GONE);
                    infoText.setVisibility(View.VISIBLE);
                    saveButton.setVisibility(View.GONE);
                    // With every row gone, all attached images are dropped as well.
                    base64ImageList.clear();
                    Log.d("YTag", "base64Image_list after whole list deletion: " + base64ImageList.toString());

                } else {

                    // The last image is dropped only if every row had one before this deletion.
                    // For example, 3 rows with 3 images become 2 rows and 2 + 1 == 3, so one image
                    // is removed. With 3 rows and 1 image, 3 != 1 and the image stays.
                    if(batchContainer.getChildCount() > 0 && (batchContainer.getChildCount() + 1) == base64ImageList.size()) {
                        Log.d("YTag", "Delete batch button pressed1, child count: " + batchContainer.getChildCount() + " & base64Image_list size: " + base64ImageList.size());

                        Log.d("YTag", "base64Image_list before deletion: " + base64ImageList.toString());
                        Log.d("YTag", "base64Image_list size before deletion: " + base64ImageList.size());
                        base64ImageList.remove(base64ImageList.size() - 1);
                        Log.d("YTag", "base64Image_list after deletion: " + base64ImageList.toString());
                        Log.d("YTag", "base64Image_list size after deletion: " + base64ImageList.size());

                    } else {

                        Log.d("YTag", "Delete batch button pressed2, child count: " + batchContainer.getChildCount() + " & base64Image_list size: " + base64ImageList.size());
                        Log.d("YTag", "base64Image_list as it is: " + base64ImageList.toString());
                        Log.d("YTag", "base64Image_list size as it is: " + base64ImageList.size());

                    }

                }

            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every save rebuilds the lists from the current rows, so earlier saved values
                // never linger.
                returnCount = 0;
                batchQtyList.clear();
                batchNoList.clear();
                batchDateList.clear();
                temp_batchDATE_list.clear();
                inputDateFormatList.clear();
                batchReasonList.clear();
                item.setBatchQtyList(batchQtyList);
                item.setBatchNoList(batchNoList);
                item.setBatchDateList(batchDateList);
                item.setBatchReasonList(batchReasonList);
                // This first pass only checks the rows. The first invalid field gets an error and
                // the method returns before the progress dialog is shown, so nothing is saved. A
                // quantity of zero counts as invalid.
                for (int i = 0; i < batchContainer.getChildCount(); i++) {

                    View item = batchContainer.getChildAt(i);
                    EditText qty = (EditText) item.findViewById(R.id.batchQty);
                    EditText number = (EditText) item.findViewById(R.id.batchNo);
                    TextView date = (TextView) item.findViewById(R.id.batchDate1);


                    if (qty.getText().toString().equals("") || Integer.parseInt(qty.getText().toString()) == 0) {

                        qty.setText("");
                        qty.setError("Please enter valid batch quantity");
                        return;

                    }
                    if (number.getText().toString().equals("")) {

                        number.setError("Please enter batch number");
                        return;

                    }
                    if (date.getText().toString().equals("") || date.getText().length() == 0) {

                        date.setError("Please select batch date");
                        return;

                    }
                    // Reached only for a row that passed all three checks, so returnCount is the
                    // total of valid quantities.
                    returnCount += Integer.parseInt(qty.getText().toString());

                }

                // Shown only after every row has passed the checks; both branches below dismiss
                // it.
                progressDialog.setMessage(getString(R.string.PleaseWait));
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                // The total must match exactly. For example, with a quantity of 5, rows of 2 and 3
                // are saved, while rows of 2 and 2 produce the alert and the screen stays open.
                if (returnCount == item.getQuantity()) {
                    Log.d("YTag", "returnCount: " + returnCount + " ProductCount: " + item.getQuantity());

                    AppUtils.hideKeyboard(rootView, context);
                    // Second pass over the same rows, in the same order, to collect their values.
                    for (int i = 0; i < batchContainer.getChildCount(); i++) {

                        View item = batchContainer.getChildAt(i);
                        EditText qty = (EditText) item.findViewById(R.id.batchQty);
                        EditText number = (EditText) item.findViewById(R.id.batchNo);
                        TextView date = (TextView) item.findViewById(R.id.batchDate1);
                        Spinner reason = (Spinner) item.findViewById(R.id.return_reason_spinner);

                        batchQtyList.add(qty.getText().toString());
                        batchNoList.add(number.getText().toString());
                        temp_batchDATE_list.add(date.getText().toString());
                        // Stores the text of the chosen spinner entry, not its position.
                        batchReasonList.add(reason.getSelectedItem().toString());

                    }
                    // Day-first text is parsed and then printed year-first, the form stored in
                    // batchDateList. A text that fails to parse is logged and skipped, which
                    // leaves batchDateList shorter than the other lists.
                    SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                    SimpleDateFormat outputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    for (int i = 0; i < temp_batchDATE_list.size(); i++) {

                        try {
                            Date inputDate = inputDateFormat.parse(temp_batchDATE_list.get(i));
                            inputDateFormatList.add(inputDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                    for (int i = 0; i < inputDateFormatList.size(); i++) {

                        String outputDate = outputDateFormat.format(inputDateFormatList.get(i));
                        batchDateList.add(outputDate);

                    }
                    Log.d("YTagY1", "temp_batchDATE_list: " + temp_batchDATE_list.toString());
                    Log.d("YTagY1", "inputDateFormat: " + inputDateFormatList.toString());
                    Log.d("YTagY1", "batchDATE_list: " + batchDateList.toString());
                    Log.d("YTag quick", "base64Image_list & size before: " + base64ImageList.size() + " " + base64ImageList.toString());
                    Log.d("YTag quick", "item.Base64Image_list & size before: " + item.getBase64ImageList().size() + " " + item.getBase64ImageList().toString());
                    // Number of rows without an image. For example, 3 rows and 1 image give y = 2,
                    // so two empty entries are appended. If y is zero or negative, the loop does
                    // not run.
                    int y = batchQtyList.size() - base64ImageList.size();
                    Log.d("YTag", "y: " + y);
                    // Pad the image list with empty entries so every batch has one
                    for (int i = 0; i < y; i++) {

                        base64ImageList.add("");

                    }
                    // Marking details as available here is what tells other code that this
                    // product's batches were saved.
                    item.setBatchQtyList(batchQtyList);
                    item.setBatchNoList(batchNoList);
                    item.setBatchDateList(batchDateList);
                    item.setBatchReasonList(batchReasonList);
                    item.setBase64ImageList(base64ImageList);
                    item.setReturnDetailsAvailable(true);
                    Log.d("YTag quick", "base64Image_list & size: " + base64ImageList.size() + " " + base64ImageList.toString());
                    Log.d("YTag quick", "item.Base64Image_list & size: " + item.getBase64ImageList().size() + " " + item.getBase64ImageList().toString());
                    Log.d("YTag", "item.getReturnDetailsAvailable in ReturnDetailsFragment: " + item.getReturnDetailsAvailable().toString());
                    // Every cart entry with the same article number gets the saved lists, this
                    // time including the image list.
                    for (int position = 0; position < AppUtils.brands.size(); position++) {


                        final ReturnCartItem rItem = AppUtils.brands.get(position);


                        if (item.getArticleNo().equals(rItem.getArticleNo())) {

                            rItem.setBatchQtyList(item.getBatchQtyList());
                            rItem.setBatchNoList(item.getBatchNoList());
                            rItem.setBatchDateList(item.getBatchDateList());
                            rItem.setBatchReasonList(item.getBatchReasonList());
                            rItem.setBase64ImageList(item.getBase64ImageList());
                            rItem.setReturnDetailsAvailable(item.getReturnDetailsAvailable());

                        }

                    }
                    Log.d("YTag", "item.batchQTY_list after saving: " + item.getBatchQtyList().toString());
                    Log.d("YTag", "item.batchNO_list after saving: " + item.getBatchNoList().toString());
                    Log.d("YTag", "item.batchDATE_list after saving: " + item.getBatchDateList().toString());
                    Log.d("YTag", "item.batchREASON_list after saving: " + item.getBatchReasonList().toString());
                    Log.d("YTag", "item.Base64Image_list size after saving: " + item.getBase64ImageList().size());
                    Log.d("YTag", "item.getReturnDetailsAvailable after saving: " + item.getReturnDetailsAvailable().toString());
                    // Dismissed before leaving so that the dialog does not outlive the screen;
                    // onBackPressed then returns to the previous screen.
                    progressDialog.dismiss();
                    getActivity().onBackPressed();

                } else {

                    progressDialog.dismiss();
                    AppUtils.showAlert("Error", "Total quantity must be equal to return quantity.", context);

                }

            }
        });

        addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // At most one image per row. For example, with 2 rows and 2 images the user sees
                // "Cannot add more than 2 images."
                if (base64ImageList.size() < batchContainer.getChildCount()) {

                    // After the first image has been added, this goes straight to the permission
                    // check and picker. Before that, the note dialog below is shown first.
                    if (imagePermissionGranted) {

                        try {

                            // Check for the READ_EXTERNAL_STORAGE permission
                            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                // We don't have permission so prompt the user
                                ActivityCompat.requestPermissions(
                                        getActivity(),
                                        new String[]{
                                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        },
                                        1
                                );
                            } else {
                                // The picker result comes back to onActivityResult with request
                                // code 1777. A permission request uses code 1 and is handled in
                                // onRequestPermissionsResult.
                                Intent intent = new Intent();
                                intent.setType("image/*");
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1777);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {

                        // Explains the one-image-per-batch order. Ok dismisses the dialog and
                        // follows the same permission-then-picker path as the branch above, and
                        // Cancel only dismisses it.
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle("Note:");
                        alertDialogBuilder.setMessage("You can add one image for every batch and Images will be added batch wise starting from first batch to last batch.");
                        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                                try {

                                    // Check for the READ_EXTERNAL_STORAGE permission
                                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        // We don't have permission so prompt the user
                                        ActivityCompat.requestPermissions(
                                                getActivity(),
                                                new String[]{
                                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                },
                                                1
                                        );
                                    } else {
                                        Intent intent = new Intent();
                                        intent.setType("image/*");
                                        intent.setAction(Intent.ACTION_GET_CONTENT);
                                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1777);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                dialogInterface.dismiss();

                            }
                        });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();

                    }

                } else {

                    AppUtils.showAlert("Error", "Cannot add more than " + batchContainer.getChildCount() + " images.", context);

                }

            }
        });
        // The image button starts hidden each time the view is created.
        addImageButton.setVisibility(View.GONE);
        return rootView;

    }

    /**
     * Handles only request code 1777. Null data for that code shows an alert, other request codes
     * do nothing, and an image that is read successfully is Base64-encoded and appended as the
     * next batch's image.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.d("YTag", "CAPTURE_IMAGE_FULLSIZE_ACTIVITY_REQUEST_CODE: 1777");
        Log.d("YTag", "requestCode: " + requestCode);
        Log.d("YTag", "resultCode: " + resultCode);
        Log.d("YTag", "data: " + data);

        if (data == null && requestCode == 1777) {

            AppUtils.showAlert("Alert", "Image is not selected.", context);

        } else {

            if (requestCode == 1777) {

                try {
                    // Opens the chosen content URI through the ContentResolver. A
                    // FileNotFoundException is only logged here.
                    inputStream = context.getContentResolver().openInputStream(data.getData());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                Log.d("YTag", "InputStream: " + inputStream);

                try {

                    // Reads the whole stream into memory, so the encoded string grows with the
                    // image file size.
                    byte[] bytes = IOUtils.toByteArray(inputStream);
                    int read = inputStream.read(bytes, 0, bytes.length);
                    inputStream.close();
                    // Standard Base64 of the raw file bytes, with no resizing or recompression.
                    String imageStr = Base64.getEncoder().encodeToString(bytes);

                    Log.d("YTag", "imageBytes.length: " + bytes.length);
                    Log.d("YTag", "imageBytes.toString: " + Arrays.toString(bytes));
                    Log.d("YTag", "imageStr: " + imageStr);
                    base64ImageList.add(imageStr);
                    // Recording the first successful add switches later add-image taps to skip the
                    // note dialog.
                    imagePermissionGranted = true;
                    AppUtils.showToast("Image is added.", context);

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        }

    }

    /**
     * For request code 1, a granted first permission opens the gallery picker with request code 1;
     * a denial or cancelled request, which gives an empty grantResults, shows an alert.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        Log.d("YTag", "in onRequestPermissionsResult " + requestCode);
        if (requestCode == 1) {
            // The length check comes before indexing, since a cancelled request returns an empty
            // array.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("YTag", "in IF of onRequestPermissionsResult " + requestCode);
                Intent i = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, 1);
            } else {
                // Permission was denied or request was cancelled
                AppUtils.showAlert("Alert!", "Permission denied by the user.", context);
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Hides the refresh, search and cart actions while this screen is shown; it runs only because
     * onCreateView calls setHasOptionsMenu(true).
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        refreshMenuItem = menu.findItem(R.id.action_refresh);
        searchMenuItem = menu.findItem(R.id.action_search);
        cartMenuItem = menu.findItem(R.id.action_cart);
        refreshMenuItem.setVisible(false);
        searchMenuItem.setVisible(false);
        cartMenuItem.setVisible(false);
    }

    /**
     * Reads the product under the "item" key through getSerializable. Without arguments, item
     * stays null, and onCreateView dereferences it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
            item = (ProductItem) getArguments().getSerializable("item");
        }
    }

}
