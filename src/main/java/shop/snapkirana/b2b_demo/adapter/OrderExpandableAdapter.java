/*
 * Binds a list of OrderRecord2 orders into an expandable list in which each group view is a full
 * order card. The card holds amounts, store and delivery details, payment history, a nested
 * product list, and buttons to track, cancel, reorder or return the order. getGroupView creates or
 * reuses a GroupViewHolder and then, on every bind, resets section visibility and replaces every
 * listener, so the closures capture the order now shown. The return controls build a JSON body for
 * submitReturn, the cancel button builds a query string for cancelOrder, and the reorder button
 * calls reorder. All three send their requests through the shared Volley queue in AppController
 * and block input with a progress dialog until a listener answers. The role in AppConfig.selfType
 * and the order's status text together pick the dialog messages, the action strings and the
 * fragment opened afterwards.
 */
package shop.snapkirana.b2b_demo.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.android.volley.toolbox.StringRequest;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shop.snapkirana.b2b_demo.Activity.MainActivity;
import shop.snapkirana.b2b_demo.Util.AnimatedExpandableListView;
import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.Util.AppUtils;
import shop.snapkirana.b2b_demo.Util.ExpandableListView;
import shop.snapkirana.b2b_demo.Util.LoginPreferences;
import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.b2b_demo.fragment.MyOrderFragment;
import shop.snapkirana.b2b_demo.fragment.OrderTrackingFragment;
import shop.snapkirana.b2b_demo.fragment.ProcessOrderFragment;
import shop.snapkirana.b2b_demo.model.OrderRecord2;
import shop.snapkirana.b2b_demo.model.Product;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * Each order is one group with exactly one child. The whole card is drawn in the group view, while
 * the child view is an empty reusable layout that carries no order data.
 */
public class OrderExpandableAdapter extends AnimatedExpandableListView.AnimatedBaseAdapter {

    /**
     * The constructor keeps the caller's list itself, not a copy. Group positions index straight
     * into it, so changes the caller makes show up on the next bind.
     */
    private ArrayList<OrderRecord2> orders;
    /**
     * Holds the product list of whichever order was bound last, whether by a group bind or a child
     * bind.
     */
    ArrayList<Product> displayedItems = new ArrayList<>();
    /**
     * Only getChild assigns or reads this; it caches the product list of the group last asked for.
     */
    private ArrayList<Product> currentChildren = new ArrayList<>();
    /**
     * Starts from the constructor argument, but getGroupView overwrites it on every bind from the
     * order's line items before using it.
     */
    boolean hasAttachments = false;
    private Activity activity;
    private LayoutInflater inflater;
    LoginPreferences userSession;
    /**
     * Set to true only by a partial-return submission in which a checked item has a quantity that
     * parses above zero. It is read when the OrderAction is chosen and again when submitReturn
     * picks its success toast. No other assignment exists, so once true it stays true for this
     * adapter and every row.
     */
    boolean partialQtyReturned = false;
    /**
     * Choices for the shared full-return reason spinner. The entry "Other" is matched by its text
     * to show the free-text field and to require text before submit, so changing that entry
     * changes both checks.
     */
    String[] returnReasons = {"Incorrect Order", "Damaged Goods", "Faulty Goods", "Other"};
    Boolean rejectMode;

    /**
     * Stores references only; the inflater is fetched lazily on the first group bind. userSession
     * later supplies the customer and FSO ids for the cancel, return and cart requests.
     */
    public OrderExpandableAdapter(Activity activity, ArrayList<OrderRecord2> orders, boolean hasAttachments,LoginPreferences userSession) {
        this.activity = activity;
        this.orders = orders;
        this.userSession = userSession;
        this.hasAttachments=hasAttachments;
        Log.d("chlist+", "created");
    }

    @Override
    public int getGroupCount() {
        return orders.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every order reports one child whatever its product count, because the products are
        // listed in the view nested inside the group rather than as separate children.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return orders.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the product at childPosition from the order's getDiscounts list. Since each
        // group reports one child, callers pass index 0, and an order with an empty product list
        // makes get(0) throw IndexOutOfBoundsException.
        currentChildren = orders.get(groupPosition).getDiscounts();
        return currentChildren.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, so an id names a slot in the list rather than a
        // particular order.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Builds the whole order card. The holder is filled only when a row is first inflated.
     * Everything after the if/else runs on every bind and replaces visibility and listeners,
     * because a recycled convertView may still hold another order's state. Listeners capture the
     * final order, vh and rowItems, so a click always acts on the order bound most recently to
     * this row.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        final GroupViewHolder vh;
        final OrderRecord2 order = (OrderRecord2) getGroup(groupPosition);
        // The inflater is looked up once from the activity and then kept in the field for all
        // later binds.
        if (inflater == null) {
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // Only a new row pays for the findViewById calls. The holder is stored as the view's tag,
        // and recycled rows fetch it back in the else branch.
        if (convertView == null) {
            // Inflated with a null root, so no parent supplies layout parameters at this point.
            convertView = inflater.inflate(R.layout.custom_order_group, null);
            vh = new GroupViewHolder();
            vh.orderNo = (TextView) convertView.findViewById(R.id.tvorder_no);
            vh.invoiceLabel = (TextView) convertView.findViewById(R.id.tv_invoiceno_text);
            vh.invoiceNo = (TextView) convertView.findViewById(R.id.tvinvoiceno);
            vh.deliveryDate = (TextView) convertView.findViewById(R.id.tvdeliverydate);
            vh.orderAmount = (TextView) convertView.findViewById(R.id.tvorderamount);
            vh.discount = (TextView) convertView.findViewById(R.id.tvdiscount);
            vh.charges = (TextView) convertView.findViewById(R.id.tvcharges);
            vh.netPay = (TextView) convertView.findViewById(R.id.tvnetpay);
            vh.status = (TextView) convertView.findViewById(R.id.tvstatus);
            vh.storeName = (TextView) convertView.findViewById(R.id.tvstore_name);
            vh.storeFlat = (TextView) convertView.findViewById(R.id.tvstore_flat);
            vh.storeCity = (TextView) convertView.findViewById(R.id.tvstore_city);
            vh.storeState = (TextView) convertView.findViewById(R.id.tvstore_state);
            vh.storeMobile = (TextView) convertView.findViewById(R.id.tvstore_mobile);
            vh.customerName = (TextView) convertView.findViewById(R.id.tvname);
            vh.flat = (TextView) convertView.findViewById(R.id.tvflat);
            vh.city = (TextView) convertView.findViewById(R.id.tvcity);
            vh.state = (TextView) convertView.findViewById(R.id.tvstate);
            vh.mobile = (TextView) convertView.findViewById(R.id.tvmobile);
            vh.orderDate = (TextView) convertView.findViewById(R.id.txtorderdate);
            vh.cancelButton = (Button) convertView.findViewById(R.id.btnordercancel);
            vh.reorderButton = (Button) convertView.findViewById(R.id.btn_reorder);
            vh.orderLayout = (LinearLayout) convertView.findViewById(R.id.OrderLayout);
            vh.returnOrderLayout = (LinearLayout) convertView.findViewById(R.id.return_order_LL);
            vh.returnLayout = (LinearLayout) convertView.findViewById(R.id.returnLayout);
            vh.trackingLayout = (LinearLayout)convertView.findViewById(R.id.orderTracking_ll);
            vh.trackYourOrderLayout = (LinearLayout) convertView.findViewById(R.id.trackYourOrder_LL);
            vh.spinnerLayout=(LinearLayout)convertView.findViewById(R.id.spinner_LL);
            vh.storeLayout = (LinearLayout) convertView.findViewById(R.id.StoreLayout);
            vh.photoLayout = (LinearLayout) convertView.findViewById(R.id.OrderPhotoLayout);
            vh.addressLayout = (LinearLayout) convertView.findViewById(R.id.AddressLayout);
            vh.orderDetailsLabel = (TextView) convertView.findViewById(R.id.tvorderdetails);
            vh.trackOrderLabel = (TextView) convertView.findViewById(R.id.track_order_tv);
            vh.returnOrderLabel = (TextView) convertView.findViewById(R.id.return_order_tv);
            vh.reasonSpinner = (Spinner) convertView.findViewById(R.id.ReasonSpinner);
            vh.reasonEdit = (EditText) convertView.findViewById(R.id.edtReason);
            vh.submitButton = (Button) convertView.findViewById(R.id.btnRSubmit);
            vh.rejectButton = (Button) convertView.findViewById(R.id.rejectReturn_btn);
            vh.trackButton = (Button)convertView.findViewById(R.id.orderTracking_btn);
            vh.orderHistoryLabel = (TextView) convertView.findViewById(R.id.order_history_tv);
            vh.historyLayout = (LinearLayout) convertView.findViewById(R.id.historyoforder_LL);
            vh.historyRecycler = (RecyclerView) convertView.findViewById(R.id.order_history_rv);
            // The vertical LinearLayoutManager is attached only when the row is created, and
            // recycled rows keep it.
            vh.historyRecycler.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false));
            // The history adapter is first attached when the row is inflated; every later bind
            // replaces it with one built from the payments of the order being bound.
            TimelineAdapter timeline_adapter = new TimelineAdapter(1,order.getPayments());
            vh.historyRecycler.setAdapter(timeline_adapter);
            vh.consignmentLayout = (LinearLayout)convertView.findViewById(R.id.consignment_ll);
            vh.vendorNameLabel = (TextView) convertView.findViewById(R.id.tvVendor_Name);
            vh.consignmentNoLabel = (TextView) convertView.findViewById(R.id.tvConConNo);
            vh.returnTypeGroup = (RadioGroup) convertView.findViewById(R.id.rg_returnType);
            vh.fullReturnRadio = (RadioButton) convertView.findViewById(R.id.rb_full);
            vh.partialReturnRadio = (RadioButton) convertView.findViewById(R.id.rb_partial);
            vh.itemList=(ExpandableListView)convertView.findViewById(R.id.myListView);
            vh.addressDetailsLabel = (TextView) convertView.findViewById(R.id.tvaddressdetails);
            vh.storeDetailsLabel = (TextView) convertView.findViewById(R.id.tvstoredetails);
            vh.offerDesc = (TextView) convertView.findViewById(R.id.tvofferdesc);
            LinearLayout offerDescLayout = (LinearLayout)convertView.findViewById(R.id.offerdesclayout);
            vh.paymentMethod=(TextView)convertView.findViewById(R.id.payment_method);
            vh.orderListLabel = (TextView)convertView.findViewById(R.id.tvorderlist);
            vh.orderListLayout = (LinearLayout)convertView.findViewById(R.id.order_list_ll);
            vh.photoLabel = (TextView) convertView.findViewById(R.id.tvorderphoto);
            vh.catalogImage = (SimpleDraweeView) convertView.findViewById(R.id.catimg);
            vh.buttonsLayout = (RelativeLayout) convertView.findViewById(R.id.buttons_RL);
            vh.consignmentLabel = (TextView) convertView.findViewById(R.id.consignment_tv);
            final ProgressDialog progressDialog = new ProgressDialog(activity);
            convertView.setTag(vh);
        } else {
            vh = (GroupViewHolder) convertView.getTag();
        }
        vh.historyRecycler.setAdapter(new TimelineAdapter(1,order.getPayments()));

        // An order with any line items counts as having attachments, and that decides a little
        // further down whether the full-return radio is shown.
        if (order.getLineItems().isEmpty())
        {
            hasAttachments=false;
        }
        else
        {
            hasAttachments=true;
        }
        vh.trackingLayout.setVisibility(View.GONE);
        vh.trackingLayout.setVisibility(View.GONE);
        // Passes the whole order under the key order_details_obj to OrderTrackingFragment. The
        // host activity must be a MainActivity, or the cast throws ClassCastException.
        vh.trackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b= new Bundle();
                b.putSerializable("order_details_obj",order);
                ((MainActivity)activity).replaceFragment(new OrderTrackingFragment(),b);
            }
        });
        if(hasAttachments)
        {
            vh.fullReturnRadio.setVisibility(View.GONE);
        }
        else
        {
            vh.fullReturnRadio.setVisibility(View.VISIBLE);
        }

        for(int i=0;i<order.getDiscounts().size();i++)
            order.getDiscounts().get(i).getRank();

        vh.returnLayout.setVisibility(View.GONE);

        if((AppConfig.selfType.equals("FSO")||AppConfig.selfType.equals("DO"))&&order.getEmail().equals("Return Request"))
            vh.rejectButton.setVisibility(View.VISIBLE);
        else
            vh.rejectButton.setVisibility(View.GONE);

        // displayedItems is a field, not a per-row value: every group bind and every getChildView
        // replaces it, so the click listeners below use rowItems, the list of this row's order.
        displayedItems = new ArrayList<>();
        // The nested list shows the order's own product list object; no copy is made here.
        displayedItems=order.getDiscounts();
        final ArrayList<Product> rowItems = displayedItems;
        vh.itemList=(ExpandableListView)convertView.findViewById(R.id.myListView);
        // The default item view uses all-false flags, 0.0 and null. The No button of the
        // full-return dialog rebuilds this same adapter to undo the full-return view.
        OrderItemAdapter itemAdapter = new OrderItemAdapter(activity,displayedItems,false,false,false,0.0,null);
        vh.itemList.setAdapter(itemAdapter);
        // Sets the nested list's height from its measured rows, so every product row is laid out
        // at full height inside the card.
        fitListViewHeight(vh.itemList);

        vh.spinnerLayout.setVisibility(View.GONE);
        // Choosing a return type swaps the nested list's adapter. Full return shows the order's
        // items with the second flag set, together with the shared reason spinner. Partial return
        // shows rows from ReturnItemAdapter, and each row carries its own checkbox, quantity,
        // reason spinner and reason field, which the submit handler reads by id.
        vh.returnTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                vh.buttonsLayout.setVisibility(View.VISIBLE);
                vh.submitButton.setVisibility(View.VISIBLE);
                if(checkedId == R.id.rb_full){
                    OrderItemAdapter itemAdapter = new OrderItemAdapter(activity,rowItems,false,true,false,0.0,null);
                    vh.itemList.setAdapter(itemAdapter);
                    fitListViewHeight(vh.itemList);
                    vh.spinnerLayout.setVisibility(View.VISIBLE);
                    // Applies the spinner's current choice at once instead of waiting for a new
                    // selection, so an earlier choice of Other shows its text field again.
                    if(vh.reasonSpinner.getSelectedItem().equals("Other"))
                    {
                        vh.reasonEdit.setVisibility(View.VISIBLE);
                    }
                    else{
                        vh.reasonEdit.setVisibility(View.GONE);
                        vh.reasonEdit.setText("");
                    }
                }
                if(checkedId == R.id.rb_partial){
                    // Both count listeners are left empty. The submit handler reads quantities
                    // straight from each row's txtcount field instead.
                    ReturnItemAdapter itemAdapter = new ReturnItemAdapter(activity,rowItems,false,new CountAdapter.OnCountChangeListener() {
                        @Override
                        public void onCountChanged(Integer text, String action) {

                        }
                    },new CountAdapter.OnCountUpdateListener() {
                        @Override
                        public void onCountChanged(Integer text, String action) {

                        }
                    });
                    vh.itemList.setAdapter(itemAdapter);
                    // Uses the compact height fit, which starts from a smaller base than the
                    // default one.
                    fitListViewHeightCompact(vh.itemList);
                    // The shared reason spinner and text field are hidden, because each
                    // partial-return row has its own.
                    vh.spinnerLayout.setVisibility(View.GONE);
                    vh.reasonEdit.setVisibility(View.GONE);
                }
            }
        });
        // Submit branches on whichever radio is checked. With neither checked, the click does
        // nothing.
        vh.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rejectMode = false;
                if(vh.fullReturnRadio.isChecked())
                {
                    // A reason of Other needs text: the error is shown on the field and no dialog
                    // opens. Any other reason skips the text check, and its field was already
                    // cleared when that reason was picked.
                    if((vh.reasonSpinner.getSelectedItem().equals("Other")) && vh.reasonEdit.getText().toString().equals("")){
                        vh.reasonEdit.setError("Please enter your reason");
                    }
                    else{
                        // At most one of the three messages applies, because each test needs a
                        // different role or status. For any other combination the dialog shows
                        // only its buttons.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        if((AppConfig.selfType.equals("FSO")||AppConfig.selfType.equals("DO"))&&order.getEmail().equals("Return Request"))
                            builder.setMessage("Are you sure to collect goods?");

                        if((AppConfig.selfType.equals("FSO")||AppConfig.selfType.equals("DO"))&&order.getEmail().equals("Delivered"))
                            builder.setMessage("Are you sure to collect goods?");

                        if(AppConfig.selfType.equals("Self")&&order.getEmail().equals("Delivered"))
                            builder.setMessage("Are you sure to return full order?");

                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Builds the full-return body. Its order_info holds Order_No from
                                // getCity, Cust_No from getReason, the chosen reason type and
                                // text, PartialFlag N and the current status from getEmail. FSO_No
                                // is added only for FSO and DO users.
                                dialogInterface.dismiss();
                                JSONObject returnFullOrder_json = new JSONObject();
                                JSONObject order_info = new JSONObject();
                                try {
                                    order_info.put("Order_No", order.getCity());
                                    order_info.put("Cust_Type",AppConfig.selfType);
                                    if(AppConfig.selfType.equals("FSO"))
                                        order_info.put("FSO_No",userSession.getFsoId());

                                    if(AppConfig.selfType.equals("DO"))
                                        order_info.put("FSO_No",userSession.getFsoId());

                                    order_info.put("Cust_No",order.getReason());
                                    order_info.put("Return_Reason_Type", vh.reasonSpinner.getSelectedItem().toString());
                                    order_info.put("ReturnDescription", vh.reasonEdit.getText().toString().toString());
                                    order_info.put("PartialFlag", "N");
                                    order_info.put("CurrentOrderStatus",order.getEmail());

                                    // OrderAction is the string resource that fits the role and
                                    // status. Self on Delivered requests a return, and FSO or DO
                                    // on Delivered or Return Request marks the goods collected.
                                    // Any other combination leaves OrderAction out of the body.
                                    if(AppConfig.selfType.equals("Self")&&order.getEmail().equals("Delivered"))
                                    order_info.put("OrderAction",activity.getResources().getString(R.string.ReturnRequest_txt));

                                    if((AppConfig.selfType.equals("FSO")||AppConfig.selfType.equals("DO"))&&order.getEmail().equals("Delivered"))
                                        order_info.put("OrderAction",activity.getResources().getString(R.string.GoodsCollected_txt));

                                    if((AppConfig.selfType.equals("FSO")||AppConfig.selfType.equals("DO"))&&order.getEmail().equals("Return Request"))
                                        order_info.put("OrderAction",activity.getResources().getString(R.string.GoodsCollected_txt));

                                    returnFullOrder_json.put("order_info", order_info);
                                    Log.d("------","-----returnFullOrder_json:"+returnFullOrder_json.toString());

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // submitReturn runs even after a JSONException, and the body then
                                // holds whatever was put before the failure.
                                submitReturn(returnFullOrder_json);
                            }
                        });
                        // No restores the card to how it looked before a return type was picked.
                        // clearCheck fires the radio listener with -1, which makes the button bar
                        // and submit button visible again. The hides that follow must therefore
                        // stay after the clearCheck call.
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                vh.returnTypeGroup.clearCheck();
                                vh.spinnerLayout.setVisibility(View.GONE);
                                vh.reasonEdit.setVisibility(View.GONE);
                                vh.reasonEdit.setText("");
                                vh.submitButton.setVisibility(View.GONE);
                                vh.buttonsLayout.setVisibility(View.GONE);
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.support_simple_spinner_dropdown_item,returnReasons);
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                vh.reasonSpinner.setAdapter(adapter);
                                OrderItemAdapter itemAdapter = new OrderItemAdapter(activity,rowItems,false,false,false,0.0,null);
                                vh.itemList.setAdapter(itemAdapter);
                                fitListViewHeight(vh.itemList);
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
                else if(vh.partialReturnRadio.isChecked())
                {
                    // The first pass checks every row, checked or not. counter counts rows whose
                    // reason is Other with empty text, and flag records whether any row is
                    // checked. Example: three rows, only row 2 checked, row 3 set to Other with no
                    // text, gives flag true and counter 1, so the toast shows and no dialog opens.
                    boolean flag=false;
                    int counter=0;
                    // Each row's widgets are read from the list's child views. The same index i is
                    // used to pick the product at line 435, so the order of child views must match
                    // rowItems.
                    for(int i=0;i<vh.itemList.getCount();i++){
                        EditText reason=(EditText)vh.itemList.getChildAt(i).findViewById(R.id.edtReason_return);
                        CheckBox checkBox=(CheckBox) vh.itemList.getChildAt(i).findViewById(R.id.selectReturn_cb);
                        Spinner spinner = (Spinner)vh.itemList.getChildAt(i).findViewById(R.id.ReasonSpinner_return);
                        if(spinner.getSelectedItem().equals("Other") && reason.getText().toString().equals(""))
                        {
                            counter++;
                            reason.setError("Please enter return reason.");
                        }


                        if(checkBox.isChecked())
                            flag=true;
                    }
                    // If no row is checked, the user gets the select-items alert instead of a
                    // confirmation.
                    if(flag==true){
                        if(counter>0)
                            Toast.makeText(activity, "Please enter return reason", Toast.LENGTH_LONG).show();
                        else{
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            // Picks the message by role and status in the same way as for a full
                            // return. Combinations outside these three leave the dialog without a
                            // message.
                            if((AppConfig.selfType.equals("FSO")||AppConfig.selfType.equals("DO"))&&order.getEmail().equals("Return Request"))
                                builder.setMessage("Are you sure?");

                            if((AppConfig.selfType.equals("FSO")||AppConfig.selfType.equals("DO"))&&order.getEmail().equals("Delivered"))
                                builder.setMessage("Are you sure to collect goods?");

                            if(AppConfig.selfType.equals("Self")&&order.getEmail().equals("Delivered"))
                                builder.setMessage("Are you sure to return partial order?");

                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialogInterface.dismiss();
                                    JSONObject partialReturn_inputObj = new JSONObject();
                                    JSONObject order_info = new JSONObject();
                                    JSONArray item_detail = new JSONArray();
                                    try {
                                        // Builds order_info with PartialFlag Y plus an item_detail
                                        // array. The array holds one object per checked row, with
                                        // the typed quantity as text, the product id at the same
                                        // index in rowItems, and that row's reason type and text.
                                        order_info.put("Order_No", order.getCity());
                                        order_info.put("Cust_Type",AppConfig.selfType);
                                        if(AppConfig.selfType.equals("FSO"))
                                            order_info.put("FSO_No",userSession.getFsoId());

                                        if(AppConfig.selfType.equals("DO"))
                                            order_info.put("FSO_No",userSession.getFsoId());
                                        order_info.put("Cust_No",order.getReason());
                                        order_info.put("PartialFlag", "Y");
                                        order_info.put("CurrentOrderStatus",order.getEmail());
                                        for(int i=0;i<vh.itemList.getCount();i++){

                                            EditText qty=(EditText) vh.itemList.getChildAt(i).findViewById(R.id.txtcount);
                                            EditText reason=(EditText)vh.itemList.getChildAt(i).findViewById(R.id.edtReason_return);
                                            CheckBox checkBox=(CheckBox) vh.itemList.getChildAt(i).findViewById(R.id.selectReturn_cb);
                                            Spinner spinner = (Spinner)vh.itemList.getChildAt(i).findViewById(R.id.ReasonSpinner_return);
                                            JSONObject item = new JSONObject();
                                            if(checkBox.isChecked()){
                                                item.put("Order_Quantity",qty.getText().toString());
                                                item.put("ArticleID", rowItems.get(i).getProductId());
                                                item.put("Return_Reason_Type",spinner.getSelectedItem().toString());
                                                item.put("ReturnDescription",reason.getText().toString());
                                                item_detail.put(item);
                                                // An empty quantity is skipped by the isEmpty test.
                                                // Text that is not an integer makes parseInt throw
                                                // NumberFormatException, which the JSONException
                                                // handler below does not catch.
                                                if(!qty.getText().toString().isEmpty() && Integer.parseInt(qty.getText().toString())>0)
                                                    partialQtyReturned = true;
                                            }
                                        }
                                        // The action is chosen only after the loop, so that
                                        // partialQtyReturned already reflects the quantities of
                                        // this submission.
                                        if(AppConfig.selfType.equals("Self")&&order.getEmail().equals("Delivered"))
                                            order_info.put("OrderAction",activity.getResources().getString(R.string.ReturnRequest_txt));

                                        else if((AppConfig.selfType.equals("FSO")||AppConfig.selfType.equals("DO"))&&order.getEmail().equals("Delivered"))
                                            order_info.put("OrderAction",activity.getResources().getString(R.string.GoodsCollected_txt));

                                        // One choice per role and status: FSO or DO collecting
                                        // some quantity of a return request marks the goods
                                        // collected, and anything else rejects the return.
                                        else if((AppConfig.selfType.equals("FSO")||AppConfig.selfType.equals("DO"))&&order.getEmail().equals("Return Request")&&partialQtyReturned)
                                            order_info.put("OrderAction",activity.getResources().getString(R.string.GoodsCollected_txt));

                                        else
                                            order_info.put("OrderAction",activity.getResources().getString(R.string.RejectReturnRequest_txt));

                                        partialReturn_inputObj.put("order_info", order_info);
                                        partialReturn_inputObj.put("item_detail", item_detail);
                                        Log.d("------","-----partialReturn_inputObj:"+partialReturn_inputObj.toString());

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // As with a full return, the request is sent even if building
                                    // the body failed partway.
                                    submitReturn(partialReturn_inputObj);
                                }
                            });
                            // No only closes the dialog; the checked rows and typed quantities
                            // stay as they are.
                            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();


                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    }
                    else{
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage("Please select item(s) to return.");
                        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
            }
        });

        // Reject sends a full-order body with PartialFlag N and the reject-return action string.
        // Unlike the return paths, it puts FSO_No for every role.
        vh.rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rejectMode = true;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Are you sure to reject full order?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        JSONObject rejectFullOrder_json = new JSONObject();
                        JSONObject order_info = new JSONObject();
                        try {
                            order_info.put("Order_No", order.getCity());
                            order_info.put("Cust_Type",AppConfig.selfType);
                            order_info.put("FSO_No",userSession.getFsoId());
                            order_info.put("Cust_No",order.getReason());
                            order_info.put("PartialFlag", "N");
                            order_info.put("OrderAction",activity.getResources().getString(R.string.RejectReturnRequest_txt));
                            order_info.put("CurrentOrderStatus",order.getEmail());

                            rejectFullOrder_json.put("order_info", order_info);
                            Log.d("------","-----rejectFullOrder_json:"+rejectFullOrder_json.toString());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        submitReturn(rejectFullOrder_json);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        // The spinner gets a new adapter on each bind, which sets a recycled row's selection back
        // to the first reason.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.support_simple_spinner_dropdown_item,returnReasons);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vh.reasonSpinner.setAdapter(adapter);
        // Because the text field is cleared whenever a reason other than Other is picked, such
        // reasons are always submitted with an empty ReturnDescription.
        vh.reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(vh.reasonSpinner.getSelectedItem().equals("Other"))
                {
                    vh.reasonEdit.setVisibility(View.VISIBLE);
                }
                else{
                    vh.reasonEdit.setVisibility(View.GONE);
                    vh.reasonEdit.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        Log.d("group+", order.getCity());
        // The order number shown here, from getCity, is the same value every request from this
        // adapter sends as the order number.
        vh.orderNo.setText(order.getCity());
        vh.orderAmount.setText(activity.getString(R.string.Rs) + order.getLandmark());
        // Payment method, discount and charges show a dash for placeholder values: the text null
        // for payment method, 0.00 for discount and 0 for charges. Otherwise, a discount of 150.00
        // shows as a minus sign, then the R.string.Rs text, then 150.00.
        boolean checkPayMethod=(order.getCustomerCode()).equals("null");
        if(checkPayMethod)
            vh.paymentMethod.setText("-");
        else
            vh.paymentMethod.setText(order.getCustomerCode());
        if(order.getMobile().equals("0.00"))
            vh.discount.setText("-");
        else
        vh.discount.setText("-"+activity.getString(R.string.Rs) + order.getMobile());
        vh.orderDate.setText(order.getState());
        vh.deliveryDate.setText(order.getPincode());
        if(order.getGstin().equals("0"))
            vh.charges.setText("-");
        else
        vh.charges.setText(activity.getString(R.string.Rs) + order.getGstin());
        // Invoice number and label are made visible first, then hidden when getSize is 0 or
        // getCustomerName holds the text null. With size 1 and a real name, that name is shown as
        // the invoice number.
        vh.invoiceNo.setVisibility(View.VISIBLE);
        vh.invoiceLabel.setVisibility(View.VISIBLE);
        if(order.getSize().equals("1") && order.getCustomerName()!=null)
            vh.invoiceNo.setText(order.getCustomerName());
        else if(order.getSize().equals("1") && order.getCustomerName().equals("null"))
            vh.invoiceNo.setText("-");
        else if (order.getSize().equals("0"))
        {
            vh.invoiceNo.setVisibility(View.GONE);
            vh.invoiceLabel.setVisibility(View.GONE);
        }
        if(order.getCustomerName().equals("null"))
        {
            vh.invoiceNo.setVisibility(View.GONE);
            vh.invoiceLabel.setVisibility(View.GONE);
        }

        // The offer line is hidden when getCountry holds the text null; otherwise it shows that
        // text.
        if(order.getCountry().equals("null"))
        {
            vh.offerDesc.setVisibility(View.GONE);
        }
        else
        {
            vh.offerDesc.setText(order.getCountry());
        }


        vh.netPay.setText(activity.getString(R.string.Rs) + order.getInvoiceNo());
        vh.status.setText(order.getEmail());
        vh.storeName.setText(order.getReference());

        // The store line joins getAmount and getDiscount with a comma. The delivery address puts
        // shipping address and street on one line, then getTag and getNotes on lines of their own.
        vh.storeFlat.setText(order.getAmount()+","+order.getDiscount());
        vh.storeCity.setText(order.getUnit());
        vh.storeState.setText(order.getColor());
        vh.storeMobile.setText(order.getTax());
        vh.customerName.setText(order.getBillingAddress());
        vh.flat.setText(order.getShippingAddress()+" "+order.getStreet()+"\n"+order.getTag()+"\n"+order.getNotes());
        vh.city.setText(order.getCode());
        vh.state.setText(order.getGrade() + " " + order.getDeliveryNote());
        vh.mobile.setText(order.getArea());
        // These two labels fill the consignment section, and the same two getters decide below
        // whether its header appears.
        vh.consignmentNoLabel.setText("Consignment No: "+order.getStatus());
        vh.vendorNameLabel.setText("Vendor Name: "+order.getOrderDate());

        // Cancelling is offered only while the status is Open or Accepted.
        if (order.getEmail().equals("Open") || order.getEmail().equals("Accepted")) {
            vh.cancelButton.setVisibility(View.VISIBLE);
        }
        else
        {
            vh.cancelButton.setVisibility(View.GONE);
        }

        // A getCustomerPhone value of 1 shows the reorder button (except to DO users) and hides
        // the photo section. Any other value hides reorder and shows the order photo instead.
        if (order.getCustomerPhone().equals("1")) {
            if(AppConfig.selfType.equals("DO"))
                vh.reorderButton.setVisibility(View.GONE);
            else
                vh.reorderButton.setVisibility(View.VISIBLE);
            vh.photoLayout.setVisibility(View.GONE);
            vh.catalogImage.setVisibility(View.GONE);
        }
        else {
            vh.reorderButton.setVisibility(View.GONE);
            vh.photoLayout.setVisibility(View.VISIBLE);
            vh.catalogImage.setVisibility(View.VISIBLE);
        }
        // contains("Return") matches statuses such as Return Request, Reject Return and Return, so
        // those orders and Goods Collected never offer reorder, whatever the check above set.
        if(order.getEmail().contains("Return") || order.getEmail().equals("Goods Collected")){
            vh.reorderButton.setVisibility(View.GONE);
        }
        // Every collapsible section starts closed on each bind, so a recycled row does not keep
        // another order's expanded state. The consignment header stays hidden unless the check
        // below shows it.
        vh.storeLayout.setVisibility(View.GONE);
        vh.addressLayout.setVisibility(View.GONE);
        vh.orderLayout.setVisibility(View.GONE);
        vh.returnOrderLayout.setVisibility(View.GONE);
        vh.trackYourOrderLayout.setVisibility(View.GONE);
        vh.historyLayout.setVisibility(View.GONE);
        vh.orderListLayout.setVisibility(View.GONE);
        vh.consignmentLayout.setVisibility(View.GONE);
        vh.consignmentLabel.setVisibility(View.GONE);

        // Each header toggles its section through AppUtils.expand or collapse and swaps its arrow
        // icon. The section's current visibility, not a stored flag, decides the direction.
        vh.orderDetailsLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
//                if collapsed then expand and vice-versa
                if (vh.orderLayout.getVisibility() == View.VISIBLE) {
                    AppUtils.collapse(vh.orderLayout);
                    vh.orderDetailsLabel.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.arrow_down_b,0);
                }
                else {
                    AppUtils.expand(vh.orderLayout);
                    vh.orderDetailsLabel.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.arrowup,0);
                }
            }
        });

        // Same toggle for the payment history list.
        vh.orderHistoryLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
//                if collapsed then expand and vice-versa
                if (vh.historyLayout.getVisibility() == View.VISIBLE) {
                    AppUtils.collapse(vh.historyLayout);
                    vh.orderHistoryLabel.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.arrow_down_b,0);
                }
                else {
                    AppUtils.expand(vh.historyLayout);
                    vh.orderHistoryLabel.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.arrowup,0);
                }
            }
        });

        // Same toggle for the nested product list.
        vh.orderListLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
//                if collapsed then expand and vice-versa
                if (vh.orderListLayout.getVisibility() == View.VISIBLE) {
                    AppUtils.collapse(vh.orderListLayout);
                    vh.orderListLabel.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.arrow_down_b,0);
                }
                else {
                    AppUtils.expand(vh.orderListLayout);
                    vh.orderListLabel.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.arrowup,0);
                }
            }
        });

        // Same toggle for the tracking section.
        vh.trackOrderLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
//                if collapsed then expand and vice-versa
                if (vh.trackYourOrderLayout.getVisibility() == View.VISIBLE) {
                    AppUtils.collapse(vh.trackYourOrderLayout);
                    vh.trackOrderLabel.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.arrow_down_b,0);
                }
                else {
                    AppUtils.expand(vh.trackYourOrderLayout);
                    vh.trackOrderLabel.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.arrowup,0);
                }
            }
        });

        // Same toggle for the return section, which holds the return radios, reason controls and
        // item list.
        vh.returnOrderLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
//                if collapsed then expand and vice-versa
                if (vh.returnOrderLayout.getVisibility() == View.VISIBLE) {
                    AppUtils.collapse(vh.returnOrderLayout);
                    vh.returnOrderLabel.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.arrow_down_b,0);
                }
                else {
                    AppUtils.expand(vh.returnOrderLayout);
                    vh.returnOrderLabel.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.arrowup,0);
                }
            }
        });

        // The consignment header appears only when both the vendor name and the consignment number
        // are non-null and non-empty. An order with only one of them keeps it hidden.
        if (order.getOrderDate()!=null && !order.getOrderDate().equals("") && order.getStatus()!=null && !order.getStatus().equals("")) {
            vh.consignmentLabel.setVisibility(View.VISIBLE);
        }

        vh.consignmentLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
//                if collapsed then expand and vice-versa
                if (vh.consignmentLayout.getVisibility() == View.VISIBLE) {
                    AppUtils.collapse(vh.consignmentLayout);
                    vh.consignmentLabel.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.arrow_down_b,0);
                }
                else {
                    AppUtils.expand(vh.consignmentLayout);
                    vh.consignmentLabel.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.arrowup,0);
                }
            }
        });

        // The image address is domain_name, then Bulk_order_image_url, then getFirmName, joined
        // with no separator, so any slash between them has to come from the resource texts.
        Uri uri = Uri.parse(activity.getString(R.string.domain_name) + activity.getString(R.string.Bulk_order_image_url) + order.getFirmName());
        vh.catalogImage.setImageURI(uri);

        // The zoom dialog reuses the drawable already in the thumbnail rather than loading the
        // image again. If the image has not loaded yet, the dialog shows whatever the view holds
        // at that moment.
        vh.catalogImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                dialogBuilder.setCancelable(true);
                FrameLayout frameView = new FrameLayout(activity);
                dialogBuilder.setView(frameView);

                final AlertDialog alertDialog = dialogBuilder.create();
                LayoutInflater inflater = alertDialog.getLayoutInflater();
                View dialoglayout = inflater.inflate(R.layout.image_zoom, frameView);
                ImageView imgZoom = (ImageView) dialoglayout.findViewById(R.id.imgzoom);
                imgZoom.setImageDrawable(vh.catalogImage.getDrawable());
                alertDialog.show();

                // Sized after show(); -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                alertDialog.getWindow().setLayout(-1, -2);

            }
        });

        vh.photoLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
//                if collapsed then expand and vice-versa
                if (vh.photoLayout.getVisibility() == View.VISIBLE) {
                    AppUtils.collapse(vh.photoLayout);
                    vh.photoLabel.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.arrow_down_b,0);
                }
                else {
                    AppUtils.expand(vh.photoLayout);
                    vh.photoLabel.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.arrowup,0);
                }
            }
        });

        vh.storeDetailsLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
//                if collapsed then expand and vice-versa
                if (vh.storeLayout.getVisibility() == View.VISIBLE) {
                    AppUtils.collapse(vh.storeLayout);
                    vh.storeDetailsLabel.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.arrow_down_b,0);
                }
                else {
                    AppUtils.expand(vh.storeLayout);
                    vh.storeDetailsLabel.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.arrowup,0);
                }
            }
        });

        vh.addressDetailsLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
//                if collapsed then expand and vice-versa
                if (vh.addressLayout.getVisibility() == View.VISIBLE) {
                    AppUtils.collapse(vh.addressLayout);
                    vh.addressDetailsLabel.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.arrow_down_b,0);
                }
                else {
                    AppUtils.expand(vh.addressLayout);
                    vh.addressDetailsLabel.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.arrowup,0);
                }
            }
        });

        // The confirmation cannot be dismissed with back or an outside tap; only Yes or No closes
        // it, and Yes sends the cancel request.
        vh.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder uos_builder = new AlertDialog.Builder(activity);
                uos_builder.setTitle("Order Cancel");
                uos_builder.setCancelable(false);
                uos_builder.setMessage("Are you sure want cancel this Order ?");
                uos_builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Log.v("user No", userSession.getCustId()+""+ userSession.getFsoId());
                        String uos = "";
                        // Self users cancel under the customer id and every other role under the
                        // FSO id. The id goes in User_No beside Order_No and Login_Type.
                        if (AppConfig.selfType.equals("Self") || AppConfig.selfType=="Self")
                            uos = userSession.getCustId();
                        else
                            uos = userSession.getFsoId();

                        // AppConfig.storeName is passed as the store name that appears in the
                        // success message.
                        cancelOrder("Order_No=" + order.getCity() + "&User_No=" + uos + "&Login_Type=" + AppConfig.selfType, order.getCity(), AppConfig.storeName);
                    }
                });
                uos_builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog order_cancelAlert = uos_builder.create();
                // The dialog is shown only while the activity is not finishing, because showing a
                // dialog on a finishing activity can fail with a bad window token.
                if (!activity.isFinishing()) {
                    if (!order_cancelAlert.isShowing())
                        uos_builder.show();
                }
            }
        });

        vh.reorderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reorder sends only the order number; the server's reply then decides whether the
                // cart is refreshed.
                reorder("order_no=" + order.getCity());
            }
        });

        vh.submitButton.setVisibility(View.GONE);

        if((order.getEmail().equals("Goods Collected"))||(order.getEmail().equals("Ready To Deliver")))
            vh.submitButton.setVisibility(View.GONE);
        if((order.getEmail().equals("Reject Return"))||(order.getEmail().equals("Return")))
            vh.submitButton.setVisibility(View.GONE);

        vh.rejectButton.setVisibility(View.GONE);

        // The button bar is hidden when all four buttons are invisible or gone, so a card with no
        // actions leaves no empty bar.
        if ((vh.rejectButton.getVisibility() == View.INVISIBLE || vh.rejectButton.getVisibility() == View.GONE )&& (vh.submitButton.getVisibility() == View.INVISIBLE || vh.submitButton.getVisibility() == View.GONE )&& (vh.cancelButton.getVisibility() == View.INVISIBLE || vh.cancelButton.getVisibility() == View.GONE ) && (vh.reorderButton.getVisibility() == View.INVISIBLE || vh.reorderButton.getVisibility() == View.GONE ))
        {
            vh.buttonsLayout.setVisibility(View.GONE);
        }
        else
        {
            vh.buttonsLayout.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * The child carries no order data. It only updates displayedItems and returns an empty
     * custom_cart_child layout, reusing convertView when it can.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        displayedItems = new ArrayList<>();
        displayedItems = orders.get(groupPosition).getDiscounts();

        Log.d("chlist+",String.valueOf(childPosition));

        return resolveChildView(convertView,parent);
    }

    /**
     * Any ViewGroup convertView is reused as it is, whatever layout it came from. A null or
     * non-group view leads to a fresh inflation with a null root.
     */
    private ViewGroup resolveChildView(View convertView,ViewGroup parent){
        ViewGroup resp = null;
        if (convertView instanceof ViewGroup){
            resp = (ViewGroup)convertView;
        } else {
            resp = (ViewGroup) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_cart_child,null);
        }
        return resp;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Sends a GET to domain_name plus Reorder plus the given query text. A flag of 1 in the JSON
     * reply makes MainActivity request the cart, and any other flag shows an alert. A reply that
     * is not JSON or lacks flag is caught and only printed, so the user just sees the progress
     * dialog close.
     */
    public void reorder(String param) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(activity.getString(R.string.PleaseWait));
        progressDialog.setCancelable(false);
        // The non-cancellable progress dialog blocks input until the response or error listener
        // dismisses it.
        progressDialog.show();

        String url = activity.getString(R.string.domain_name) + activity.getString(R.string.Reorder) + param;
        Log.d("TAG REORDER", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                progressDialog.dismiss();
                if (s != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(s);
                        String flag = jsonObj.getString("flag");
                        if (flag.equals("1")) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                    // The cart request reads its values from AppConfig.selectedCityCode,
                                    // the session customer id and AppConfig.businessId, under the
                                    // keys shown.
                                    jsonObject.put("City_Code",  AppConfig.selectedCityCode);
                                jsonObject.put("Cust_No", userSession.getCustId());
                                jsonObject.put("Business_ID", AppConfig.businessId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            ((MainActivity)activity).requestCart(jsonObject, true,"OrderListAdapter");
                        }
                        else
                        {
                            AppUtils.showAlert("Re Order", "Sorry! something wrong, please try later",activity);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Errors are mapped to alerts by type. An AuthFailureError, or any type not listed,
            // only dismisses the progress dialog, and exceptions inside this handler are
            // swallowed.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    progressDialog.dismiss();
                    Log.d("VolleyTAG", "Error: " + volleyError.getMessage());

                    String message = null;

                    if (volleyError instanceof NetworkError) {
                        message = activity.getString(R.string.NetworkError);
                        AppUtils.showAlert("Error", message,activity);

                    } else if (volleyError instanceof ServerError) {
                        message = activity.getString(R.string.ServerError);
                        AppUtils.showAlert("Error", message,activity);

                    } else if (volleyError instanceof AuthFailureError) {

                    } else if (volleyError instanceof ParseError) {
                        message = activity.getString(R.string.ServerError);
                        AppUtils.showAlert("Error", message,activity);

                    } else if (volleyError instanceof NoConnectionError) {
                        message = activity.getString(R.string.NoConnectionError);
                        AppUtils.showAlert("Error", message,activity);

                    } else if (volleyError instanceof TimeoutError) {
                        message = activity.getString(R.string.NoConnectionError);
                        AppUtils.showAlert("Error", message,activity);

                    }
                } catch (Exception e) {

                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers for this request come from AppUtils.getHeaders, as for the other two
                // requests here.
                return AppUtils.getHeaders();
            }

        };
        // Allows one retry. The first attempt times out after 50000 ms, and with multiplier 1.0
        // the retry's timeout grows to 50000 + 50000 × 1.0 = 100000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        // Responses are not cached, so each reorder reaches the server.
        stringRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(stringRequest);
    }


    /**
     * Measures every row the adapter produces and sets the list's layout height to their sum, plus
     * the dividers, plus a fixed base of 650. The same view is handed back as convertView each
     * time and is measured before the next getView call. Example: rows of 100, 120 and 80 px with
     * 2 px dividers give 650 + 300 + 4 = 954 px. With no rows the result is 650 minus one divider
     * height.
     */
    public static void fitListViewHeight(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter == null) {
            return;
        }

        // In UNSPECIFIED mode the width value is not a limit, so rows are measured with no width
        // constraint.
        int spec1 = View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int height = 650;
        View view = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            view = adapter.getView(i, view, list);
            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(spec1, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.measure(spec1, View.MeasureSpec.UNSPECIFIED);
            height += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = list.getLayoutParams();
        // Dividers sit only between rows, hence the count minus one.
        params.height = height + (list.getDividerHeight() * (adapter.getCount() - 1));
        list.setLayoutParams(params);
    }

    /**
     * Measures the same way as fitListViewHeight but from a base of 600; it sizes the
     * partial-return rows. Example: two rows of 150 px with 1 px dividers give 600 + 300 + 1 = 901
     * px.
     */
    public static void fitListViewHeightCompact(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter == null) {
            return;
        }

        int spec1 = View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int height = 600;
        View view = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            view = adapter.getView(i, view, list);
            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(spec1, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.measure(spec1, View.MeasureSpec.UNSPECIFIED);
            height += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = list.getLayoutParams();
        params.height = height + (list.getDividerHeight() * (adapter.getCount() - 1));
        list.setLayoutParams(params);
    }

    /**
     * Shows a non-cancellable notice whose Ok button replaces the fragment in R.id.frame with a
     * new MyOrderFragment and adds that step to the back stack. The context is cast to both
     * FragmentActivity and Activity, so it must be a FragmentActivity.
     */
    public void showMessageDialog(String title, String message, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title); // Setting Dialog Title
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setNeutralButton("Ok",

                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Fragment fragment = new MyOrderFragment();
                        FragmentTransaction orderfragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                        orderfragmentTransaction.replace(R.id.frame, fragment);
                        orderfragmentTransaction.addToBackStack(null);
                        orderfragmentTransaction.commit();
                    }
                });

        AlertDialog alert = builder.create();
        if (!((Activity) context).isFinishing()) {
            if (!alert.isShowing())
                builder.show();
        }
    }

    /**
     * Sends a POST whose parameters are all in the URL: domain_name, Order_Cancel, the given query
     * text, then whatever AppConfig.buildStoreParams returns for the current store. A flag of 1
     * opens the success notice naming orderno and storename, and any other flag shows an alert.
     */
    public void cancelOrder(String param, final String orderno, final String storename) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(activity.getString(R.string.PleaseWait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        String url = activity.getString(R.string.domain_name) + activity.getString(R.string.Order_Cancel) + param+AppConfig.buildStoreParams(AppConfig.storeNo,AppConfig.storeName);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                progressDialog.dismiss();
                if (s != null) {
                    try {
                        // A reply that is not JSON or has no flag throws JSONException, which is
                        // only printed, so no message follows the closing progress dialog.
                        JSONObject jsonObj = new JSONObject(s);
                        String flag = jsonObj.getString("flag");
                        if (flag.equals("1")) {
                            showMessageDialog("Order Cancel", "Your Order ID " + orderno + " with " + storename + " is cancelled successfully.",activity);
                        }
                        else
                        {
                            AppUtils.showAlert("Order Cancel", "Sorry! something wrong,please try later",activity);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    progressDialog.dismiss();
                    Log.d("VolleyTAG", "Error: " + volleyError.getMessage());

                    String message = null;

                    if (volleyError instanceof NetworkError) {
                        message = activity.getString(R.string.NetworkError);
                        AppUtils.showAlert("Error", message,activity);

                    } else if (volleyError instanceof ServerError) {
                        message = activity.getString(R.string.ServerError);
                        AppUtils.showAlert("Error", message,activity);

                    } else if (volleyError instanceof AuthFailureError) {

                    } else if (volleyError instanceof ParseError) {
                        message = activity.getString(R.string.ServerError);
                        AppUtils.showAlert("Error", message,activity);

                    } else if (volleyError instanceof NoConnectionError) {
                        message = activity.getString(R.string.NoConnectionError);
                        AppUtils.showAlert("Error", message,activity);

                    } else if (volleyError instanceof TimeoutError) {
                        message = activity.getString(R.string.NoConnectionError);
                        AppUtils.showAlert("Error", message,activity);

                    }
                } catch (Exception e) {

                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return AppUtils.getHeaders();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        stringRequest.setShouldCache(true);
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Posts the given JSON body to domain_name plus returnorder. Success needs the reply's status
     * to be the text true; optString returns an empty string for a missing status, which leads to
     * the error toast. After a success toast, the host MainActivity opens the next fragment with
     * filters All and Last 30 Days.
     */
    public void submitReturn(JSONObject inp){
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(activity.getResources().getString(R.string.PleaseWait));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        Log.d("------:", "-----JSONObject returnOrder_json in WS:" + inp.toString());
        Log.d("order",activity.getResources().getString(R.string.domain_name)+activity.getResources().getString(R.string.returnorder));
        JsonObjectRequest js=new JsonObjectRequest(Request.Method.POST,activity.getResources().getString(R.string.domain_name)+activity.getResources().getString(R.string.returnorder),inp,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                try {
                    Log.d("-----:","-----ReturnOrder onResponse:" + response.toString());
                    if(response.optString("status").equals("true"))
                    {
                        Toast t = null;
                        // Self users get the return-placed message, and FSO or DO users with
                        // partialQtyReturned still false get a short Success. Every other case,
                        // including FSO or DO after that flag was set, gets the goods-collected
                        // message.
                        if(AppConfig.selfType.equals("Self"))
                        {
                            t = Toast.makeText(activity,"Return request has been placed successfully, we will contact you soon.",Toast.LENGTH_LONG );

                        }
                        else if(((AppConfig.selfType.equals("FSO"))||(AppConfig.selfType.equals("DO")))&& (!partialQtyReturned))
                            t = Toast.makeText(activity,"Success...!",Toast.LENGTH_SHORT );
                        else
                            t = Toast.makeText(activity,"Goods have been collected successfully.",Toast.LENGTH_LONG );

                        t.show();

                        Fragment frag=null;
                        Bundle b = new Bundle();
                        // source starts as MainActivity and is replaced with DOfrag for DO roles.
                        b.putString("source","MainActivity");
                        b.putString("OrderStatus","All");
                        b.putString("OrderYear","Last 30 Days");
                        // Uses contains, not equals, so any role text that holds DO gets source
                        // DOfrag and ProcessOrderFragment.
                        if(AppConfig.selfType.contains("DO"))
                        {
                            b.putString("source","DOfrag");
                            frag = new ProcessOrderFragment();
                        }
                        else{
                            frag = new MyOrderFragment();
                        }
                        ((MainActivity)activity).replaceFragment(frag,b);
                    }
                    else
                        Toast.makeText(activity,"Error, Sorry! something's wrong, please try again",Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    progressDialog.dismiss();
                    VolleyLog.d("TAG", "Error: " + error.getMessage());

                    String message = null;

                    // Failures show toasts here rather than alerts. ParseError and
                    // AuthFailureError show nothing beyond closing the progress dialog.
                    if (error instanceof NetworkError) {
                        message =activity.getResources().getString(R.string.NetworkError);
                        AppUtils.showToast(message,activity);

                    } else if (error instanceof ServerError) {
                        message = activity.getResources().getString(R.string.ServerError);
                        AppUtils.showToast(message,activity);

                    } else if (error instanceof AuthFailureError) {

                    } else if (error instanceof ParseError) {

                    } else if (error instanceof NoConnectionError) {
                        message = activity.getResources().getString(R.string.NoConnectionError);
                        AppUtils.showToast(message,activity);

                    } else if (error instanceof TimeoutError) {
                        message = activity.getResources().getString(R.string.NoConnectionError);
                        AppUtils.showToast(message,activity);

                    }
                } catch (Exception e) {

                }
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return AppUtils.getHeaders();
            }
        };
        js.setRetryPolicy(new DefaultRetryPolicy(50000,1,1.0f));
        js.setShouldCache(false);

        AppController.getInstance().addToRequestQueue(js);
    }

    /**
     * Caches every view the card uses, so a recycled row skips the lookups. The adapter stores it
     * as the row's tag, and the listeners capture it to reach the same row's widgets later.
     */
    static class GroupViewHolder {
        TextView orderNo;
        TextView invoiceNo;
        TextView invoiceLabel;
        TextView status;
        TextView deliveryDate;
        TextView orderAmount;
        TextView discount;
        TextView netPay;
        TextView charges;
        TextView storeName;
        TextView storeFlat;
        TextView storeCity;
        TextView storeState;
        TextView consignmentNoLabel;
        TextView vendorNameLabel;
        TextView storeMobile;
        TextView customerName;
        TextView flat;
        TextView city;
        TextView state;
        TextView mobile;
        LinearLayout returnLayout;
        LinearLayout spinnerLayout;
        LinearLayout trackingLayout;
        RadioButton fullReturnRadio;
        RadioButton partialReturnRadio;
        RadioGroup returnTypeGroup;
        Button submitButton;
        Button rejectButton;
        Button cancelButton;
        Button reorderButton;
        Button trackButton;
        TextView orderDate;
        TextView orderDetailsLabel;
        TextView trackOrderLabel;
        TextView returnOrderLabel;
        TextView addressDetailsLabel;
        TextView orderListLabel;
        TextView orderHistoryLabel;
        TextView offerDesc;
        LinearLayout trackYourOrderLayout;
        LinearLayout returnOrderLayout;
        LinearLayout orderLayout;
        LinearLayout storeLayout;
        TextView storeDetailsLabel;
        LinearLayout addressLayout;
        LinearLayout orderListLayout;
        TextView photoLabel;
        SimpleDraweeView catalogImage;
        LinearLayout photoLayout;
        LinearLayout historyLayout;
        RecyclerView historyRecycler;
        TextView paymentMethod;
        LinearLayout consignmentLayout;
        TextView consignmentLabel;
        RelativeLayout buttonsLayout;
        ExpandableListView itemList;
        EditText reasonEdit;
        Spinner reasonSpinner;
    }

}
