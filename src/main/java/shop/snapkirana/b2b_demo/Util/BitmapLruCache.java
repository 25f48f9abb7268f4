/*
 * Caches bitmaps for Volley's ImageLoader, keyed by URL. Each entry is sized in kilobytes, and the
 * least recently used bitmaps are evicted once the total passes the limit set in the constructor.
 */
package shop.snapkirana.b2b_demo.Util;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache extends LruCache<String, Bitmap>
        implements ImageLoader.ImageCache {

    public BitmapLruCache() {
        this(getDefaultCacheSize());
    }

    /**
     * The limit must be in kilobytes, because sizeOf measures entries in kilobytes.
     */
    public BitmapLruCache(int sizeInKiloBytes) {
        super(sizeInKiloBytes);
    }

    // Returns an eighth of the maximum heap, in kilobytes.
    public static int getDefaultCacheSize() {
        final long maxMemory = Runtime.getRuntime().maxMemory();
        // With a 256 MB heap, 268435456 / 1024 = 262144 KB, and dividing by 8 gives 32768 KB.
        final int size = (int) (maxMemory / 1024) / 8;
        return size;
    }

    // Size of an entry in kilobytes.
    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // For example, a 100 × 100 ARGB_8888 bitmap has 400 row bytes, so it counts as 400 × 100 /
        // 1024 = 39 KB. Integer division counts any bitmap under 1 KB as 0.
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
