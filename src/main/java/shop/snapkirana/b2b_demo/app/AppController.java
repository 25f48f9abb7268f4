package shop.snapkirana.b2b_demo.app;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.backends.pipeline.Fresco;

import shop.snapkirana.b2b_demo.Util.BitmapLruCache;

/**
 * The Application class: holds the one Volley request queue and image loader of the app, starts
 * Fresco, and keeps the last known location and the customer address as statics.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    // LocationHelper writes the latitude and the longitude here, as text.
    public static String locationLatitude;
    public static String locationLongitude;
    // 0.0 until a location is known: the pick-address screen writes them into its new address as text
    public static Double latitude = 0.0;
    public static Double longitude = 0.0;
    public static String custAddress;
    public static String custLandmark;

    /**
     * Set in onCreate, which Android runs before any activity starts, so getInstance returns this
     * object from then on.
     */
    private static AppController mInstance;

    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Fresco has to be initialized before any of its views is inflated.
        Fresco.initialize(this);
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * The queue is built on first use and reused for the whole process. It is built on the
     * application context, so it holds no activity.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        // The loader is built on mRequestQueue directly, so the queue must exist first.
        getRequestQueue();
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(this.mRequestQueue, new BitmapLruCache());
        }
        return this.mImageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // A request with no tag gets TAG so that untagged requests can be cancelled together; a
        // tag set by the caller is kept.
        if (req.getTag() == null)
            req.setTag(TAG);
        getRequestQueue().add(req);
    }
}
