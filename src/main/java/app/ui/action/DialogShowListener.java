/*
 * Attaches the quota dialog's positive-button handler once the dialog has been shown.
 */
package app.ui.action;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.torravik.jiluyi.MainActivity;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final MainActivity activity;
    public final AlertDialog dialog;
    public final EditText input;

    public DialogShowListener(EditText editText, MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
        this.input = editText;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog dialog = this.dialog;
        // The button only exists after show, so it is wired here; a listener set directly on it
        // replaces AlertDialog's dismiss-on-click, letting QuotaInputClickListener keep the dialog
        // open on bad input.
        dialog.mAlert.mButtonPositive.setOnClickListener(new QuotaInputClickListener(this.input, this.activity, dialog));
    }
}
