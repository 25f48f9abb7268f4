/*
 * Feeds a grid of category cells from a list of SimpleRecord, each showing the category name in
 * bold above an image loaded from a URL. That URL is assembled from string resources plus the
 * record's image name, and a record with id "0" gets a fixed brand image instead. Views are
 * recycled through a small holder stored as each cell's tag.
 */
package shop.snapkirana.b2b_demo.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import shop.snapkirana.b2b_demo.Util.AppConfig;
import shop.snapkirana.b2b_demo.app.AppController;
import shop.snapkirana.b2b_demo.model.SimpleRecord;
import shop.snapkirana.s244_myfamilymart.R;

public class CategoryGridAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<SimpleRecord> categories;
    private LayoutInflater inflater;

    static {
        new ArrayList<>();
    }

    /**
     * Keeps the context and the category list by reference, so changes the caller makes to the
     * list show after notifyDataSetChanged.
     */
    public CategoryGridAdapter(Context context,
                               ArrayList<SimpleRecord> category, String freeAmount,
                               String minAmount, String deliveryCharges, String message, String show_message, String storeName, String storeId) {
        AppController.getInstance().getImageLoader();
        this.context = context;
        this.categories = category;
        String currentStoreId = AppConfig.storeNo;
        String currentStoreName = AppConfig.storeName;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleRecord category = categories.get(position);

        if (inflater == null)
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        CategoryHolder holder;
        // A new cell is inflated and its two views are looked up once. A recycled cell returns the
        // same lookups from its tag.
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_first_grid_category, null);
            holder = new CategoryHolder();
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.catimg);
            holder.name = (TextView) convertView.findViewById(R.id.txtcat);
            convertView.setTag(holder);
        } else {
            // recycle existing view if passed as parameter
            // This will save memory and time on Android
            // This only works if the base layout for all classes are the same
            holder = (CategoryHolder) convertView.getTag();
        }

        Uri imageUri;
        holder.name.setText(category.getName());

        //first category - "0" indicate generic image
        if (!"0".equals(category.getId())) {
            // The URL is the plain concatenation of the domain resource, the category image path
            // resource and the record's image name.
            imageUri = Uri.parse(context.getString(R.string.domain_name) + context.getString(R.string.First_Cat_Image_Url) + category.getImage());
            // Formats the current time only for a debug log line; the formatted value is not used
            // for display.
            String PATTERN = "EEE, d MMM yyyy, HH:mm:ss.SSS";
            SimpleDateFormat format = new SimpleDateFormat(PATTERN);
            Date date = Calendar.getInstance().getTime();
            Log.d("-----", "DynamicExpandListAdapter ---> Full date & time after rendering DynamicExpandListAdapter:" + format.format(date));
        } else {
            imageUri = Uri.parse(context.getString(R.string.domain_name) + context.getString(R.string.Brand_Cat_Image_Url));
        }
        // SimpleDraweeView fetches and shows the image for this URI, replacing the image left over
        // from a recycled cell.
        holder.image.setImageURI(imageUri);
        // Set on every bind, so each cell shows its name in bold whether it was inflated or
        // recycled.
        holder.name.setTypeface(Typeface.DEFAULT_BOLD);

        return convertView;
    }

    /**
     * Caches the two views found in a cell so rebinding avoids repeated findViewById calls.
     */
    static class CategoryHolder {
        TextView name;
        SimpleDraweeView image;
    }
}
