/*
 * Opens the private "City" preferences file for the given context and keeps a handle to it; the
 * class has no methods that read or write it.
 */
package shop.snapkirana.b2b_demo.Util;

import android.content.Context;
import android.content.SharedPreferences;

public class CityPreferenceStore {

    Context context;
    SharedPreferences prefs;
    int cityCount = 0;

    public CityPreferenceStore(Context context) {

        this.context = context;

        prefs = context.getSharedPreferences("City", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();

    }
}
