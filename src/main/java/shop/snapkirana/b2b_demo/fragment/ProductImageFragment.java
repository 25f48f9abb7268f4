/*
 * One image page: newInstance stores the URL in the arguments, onCreate reads it back, and
 * onCreateView hands it to a Fresco SimpleDraweeView, which loads it.
 */
package shop.snapkirana.b2b_demo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;

import shop.snapkirana.s244_myfamilymart.R;

/**
 * One page of the product image pager in ProductDetailsFragment: shows the image at the URL the
 * page was created with.
 */
public class ProductImageFragment extends Fragment {

    String imageUrl;

    public static ProductImageFragment newInstance(Context context, int position, String imageUrl) {
        ProductImageFragment fragment = new ProductImageFragment();
        Bundle args = new Bundle();
        // Kept in the arguments bundle rather than a field, so the URL survives the framework
        // recreating the page.
        args.putString("image_url", imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key gives "", but a fragment created with no arguments at all keeps a null
            // URL.
            imageUrl = getArguments().getString("image_url", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_image, container, false);
        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.product_image);
        // Fresco fetches and shows the image asynchronously; onCreateView returns before it
        // arrives.
        imageView.setImageURI(imageUrl);
        return view;
    }
}
