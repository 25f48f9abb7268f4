/*
 * Shows the slab-price dialog built in ProductAdapter.getView when a row's Offers view is clicked,
 * then wires the dialog's close icon to a DismissDialogListener that dismisses the same dialog
 * through the shared one-element array.
 */
package shop.snapkirana.b2b_demo.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import shop.snapkirana.s244_myfamilymart.R;

class SlabDialogListener implements View.OnClickListener {
    final AlertDialog[] dialogs;
    final View slabView;
    SlabDialogListener(ProductAdapter productAdapter, AlertDialog[] dialogs, View slabView) {
        this.dialogs = dialogs;
        this.slabView =slabView;
    }

    @Override
    public void onClick(View view1) {
        dialogs[0].show();
        ImageView close_dialog_popup = (ImageView) slabView.findViewById(R.id.btn_cancle_dialog_slabs);
        close_dialog_popup.setOnClickListener(new DismissDialogListener(this));
    }
}
