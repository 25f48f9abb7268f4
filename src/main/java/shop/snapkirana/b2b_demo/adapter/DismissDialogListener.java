/*
 * Dismisses the slab-price dialog held in slot 0 of the array shared through SlabDialogListener
 * when the dialog's close icon is clicked.
 */
package shop.snapkirana.b2b_demo.adapter;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    private final SlabDialogListener slabDialogListener;
    DismissDialogListener(SlabDialogListener slabDialogListener) {
        this.slabDialogListener =slabDialogListener;
    }

    @Override
    public void onClick(View view) {
        slabDialogListener.dialogs[0].dismiss();
    }
}
