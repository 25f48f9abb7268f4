/*
 * Reads the login flag from the private "City" preferences file, the same file that
 * CityPreferenceStore opens.
 */
package shop.snapkirana.b2b_demo.Util;

import android.content.Context;
import android.content.SharedPreferences;

public class CityPreferences {

    Context context;
    SharedPreferences prefs;
    int cityCount = 0;

    public CityPreferences(Context context) {

        this.context = context;

        prefs = context.getSharedPreferences("City", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();

    }

    /**
     * Returns false when IsLoggedIn has never been written to the City file.
     */
    public boolean isLoggedIn(){
        return prefs.getBoolean("IsLoggedIn", false);
    }
}
