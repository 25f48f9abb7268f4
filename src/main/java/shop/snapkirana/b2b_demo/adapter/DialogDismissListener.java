/*
 * Dismisses the slab-price dialog on click, reaching it through the one-element dialog array of
 * the given SlabDialogClickListener.
 */
package shop.snapkirana.b2b_demo.adapter;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final SlabDialogClickListener slabListener;
    DialogDismissListener(SlabDialogClickListener slabListener) {
        this.slabListener=slabListener;
    }
    @Override
    public void onClick(View view) {
        slabListener.dialogs[0].dismiss();
    }
}
