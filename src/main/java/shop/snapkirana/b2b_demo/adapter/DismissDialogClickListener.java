/*
 * Closes the slab-price dialog by dismissing slot 0 of the dialog array held by the wrapped
 * ShowSlabsClickListener.
 */
package shop.snapkirana.b2b_demo.adapter;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final ShowSlabsClickListener listener;
    DismissDialogClickListener(ShowSlabsClickListener obj) {
        listener = obj;
    }

        @Override
        public void onClick(View v) {
            listener.dialogs[0].dismiss();
        }
}
