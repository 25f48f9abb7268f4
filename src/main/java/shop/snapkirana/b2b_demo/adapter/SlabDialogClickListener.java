/*
 * Shows the slab-price dialog held in a one-element array shared with the adapter row. On each
 * click it also attaches a DialogDismissListener to the dialog's cancel image, so that image
 * closes the same dialog.
 */
package shop.snapkirana.b2b_demo.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import shop.snapkirana.s244_myfamilymart.R;

class SlabDialogClickListener implements View.OnClickListener {
    final AlertDialog[] dialogs;
    final View  dialogView;
    SlabDialogClickListener(StockUpdateProductAdapter stockUpdateProductAdapter, AlertDialog[] dialogs, View dialogView) {
        this.dialogs = dialogs;
        this.dialogView = dialogView;
    }

    @Override
    public void onClick(View view) {
        dialogs[0].show();
        ImageView btnCancle=(ImageView) dialogView.findViewById(R.id.btn_cancle_dialog_slabs);
        // The cancel image is looked up in the dialog's own inflated view, and its listener is set
        // again after every show.
        btnCancle.setOnClickListener(new DialogDismissListener(this));
    }

}
