package shop.snapkirana.b2b_demo.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import shop.snapkirana.s244_myfamilymart.R;

/**
 * Shows the dialog in slot 0 of the shared array, then attaches a DismissDialogClickListener to
 * its close icon so the same dialog can be dismissed.
 */
class ShowSlabsClickListener implements View.OnClickListener {
    final AlertDialog[] dialogs;
    final View view;
    ShowSlabsClickListener(MultiProductAdapter outer, AlertDialog[] alertDialog, View mainView) {
        dialogs = alertDialog;
        view = mainView;
    }
        
    @Override
    public void onClick(View v) {
        dialogs[0].show();
        // The close icon is looked up in the dialog's content view, not in the row.
        ImageView btnCross = (ImageView) view.findViewById(R.id.btn_cancle_dialog_slabs);

        btnCross.setOnClickListener(new DismissDialogClickListener(this));
    }
}
