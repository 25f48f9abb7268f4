/*
 * Builds a LoginPreferences for the context and discards it, which opens the "Login" preferences
 * file and an editor for it.
 */
package shop.snapkirana.b2b_demo.Util;

import android.content.Context;

public class PrefsInitializer {

    public PrefsInitializer(Context context) {

        new LoginPreferences(context);

    }


}
