/*
 * Builds one return row per order line. Each row's count field starts at the line's returnable
 * quantity. The +/- buttons move it by one within 0 and that quantity, and each change is reported
 * to the two listeners. The reason spinner shows a free-text field only while "Other" is chosen.
 * Rows are inflated fresh and keep no state beyond their own views, so the values live only in the
 * views on screen.
 */
package shop.snapkirana.b2b_demo.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import shop.snapkirana.b2b_demo.model.Product;
import shop.snapkirana.s244_myfamilymart.R;

/**
 * Rows of a partial return in OrderExpandableAdapter: per order line a checkbox with the product
 * name, the quantity to return (starting at the returnable quantity, kept between 0 and it by
 * +/-), a reason spinner and a free-text reason shown while "Other" is chosen. OrderExpandableAdapter
 * reads these views back through the list's children when the return is submitted.
 */
public class ReturnItemAdapter extends ArrayAdapter<Product> {
    private Activity activity;
    private ArrayList<Product> items;
    private CountAdapter.OnCountChangeListener countChangeListener;
    private CountAdapter.OnCountUpdateListener countUpdateListener;
    /**
     * Spinner positions index this array directly, so the order here is the order the listener
     * checks by position.
     */
    String[] returnReasons = {"Incorrect Order", "Damaged Goods", "Faulty Goods", "Other"};

    public ReturnItemAdapter(Activity activity, ArrayList<Product> items, boolean showRates,
                             CountAdapter.OnCountChangeListener countChangeListener,
                             CountAdapter.OnCountUpdateListener countUpdateListener) {
        super(activity, 0, items);
        this.activity = activity;
        this.items = items;
        this.countChangeListener = countChangeListener;
        this.countUpdateListener = countUpdateListener;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent the row keeps no layout params from the list, and a new view is built
        // on every call.
        View customView = inflater.inflate(R.layout.return_item_list_items, null);

        final Product item = items.get(position);
        // The returnable quantity of the line (returnable_qty, kept in rank by OrderDetailsFragment).
        final int returnable = item.getRank();

        CheckBox selectBox = customView.findViewById(R.id.selectReturn_cb);
        selectBox.setText(item.getName());

        final EditText countEdit = customView.findViewById(R.id.txtcount);
        // The count is set before the watcher is added, so showing the starting value sends no
        // "update".
        countEdit.setText(String.valueOf(returnable));
        countEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit fires "update", including those made by the +/- buttons. A tap
                // therefore reports "update" and then "plus" or "minus". For example, with a
                // returnable quantity of 3 and a count of 3, minus sets "2", which sends update(2)
                // and then minus(2).
                countUpdateListener.onCountChanged(readCount(countEdit), "update");
            }
        });

        customView.findViewById(R.id.imgplus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int count = readCount(countEdit);
                // When the count already equals the returnable quantity, the tap does nothing and
                // sends nothing.
                if (count < returnable) {
                    countEdit.setText(String.valueOf(count + 1));
                    countChangeListener.onCountChanged(count + 1, "plus");
                }
            }
        });
        customView.findViewById(R.id.imgminus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int count = readCount(countEdit);
                // A count of 0 ignores minus, so the buttons never produce a negative count.
                if (count > 0) {
                    countEdit.setText(String.valueOf(count - 1));
                    countChangeListener.onCountChanged(count - 1, "minus");
                }
            }
        });

        final EditText reasonEdit = customView.findViewById(R.id.edtReason_return);
        Spinner reasonSpinner = customView.findViewById(R.id.ReasonSpinner_return);
        ArrayAdapter<String> reasonAdapter = new ArrayAdapter<String>(activity, R.layout.support_simple_spinner_dropdown_item, returnReasons);
        reasonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reasonSpinner.setAdapter(reasonAdapter);
        reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // i is a position in returnReasons, because the spinner's adapter was built from
                // that same array.
                if (returnReasons[i].equals("Other")) {
                    reasonEdit.setVisibility(View.VISIBLE);
                } else {
                    reasonEdit.setVisibility(View.GONE);
                    // Clearing the text when the field is hidden means a reason typed under
                    // "Other" is not kept after another reason is picked.
                    reasonEdit.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        return customView;
    }

    // An empty or unreadable count field counts as 0.
    private int readCount(TextView countView) {
        // Blank text, non-digits, or a number beyond the int range all throw NumberFormatException
        // here and fall to 0.
        try {
            return Integer.parseInt(countView.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
