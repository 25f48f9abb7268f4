/*
 * Reads the login flag from the private "Store" preferences file and clears that file, using one
 * editor opened in the constructor.
 */
package shop.snapkirana.b2b_demo.Util;

import android.content.Context;
import android.content.SharedPreferences;

public class StorePreferences {

    Context context;
    SharedPreferences prefs;
    int initCount = 0;
    SharedPreferences.Editor editor;

    public StorePreferences(Context context) {

        this.context = context;

        prefs = context.getSharedPreferences("Store", Context.MODE_PRIVATE);

         editor = prefs.edit();
    }

    public void clearStorePrefs(){
        // Removes every key in the Store file and commits before returning.
        editor.clear();
        editor.commit();
    }

    public boolean isStoreLoggedIn(){
        // Separate from the IsLoggedIn key in the Login file; returns false until some code writes
        // it here.
        return prefs.getBoolean("IsLoggedIn", false);
    }

    // Members as the callers name them.
    public boolean isStoreSelected() { return isStoreLoggedIn(); }
}
