/*
 * Validates the quota typed into the dialog when its positive button is pressed: a valid number is
 * saved and the dialog closed, otherwise the dialog stays open with an error on the field.
 */
package app.ui.action;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.torravik.jiluyi.MainActivity;

public final class QuotaInputClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final AlertDialog dialog;
    public final EditText input;

    public QuotaInputClickListener(EditText editText, MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
        this.input = editText;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        EditText editText = this.input;
        AlertDialog dialog = this.dialog;
        try {
            int i3 = Integer.parseInt(editText.getText().toString());
            if (i3 < 1 || i3 > 256) {
                // Out-of-range numbers reuse the parse-failure path, so blank text, non-numbers, 0
                // and 257 all get the same error, while 1 and 256 pass.
                throw new NumberFormatException();
            }
            activity.confirmThenRun(new PreferenceWriter(activity, i3, 4), false);
            dialog.dismiss();
        } catch (NumberFormatException unused) {
            editText.setError("请输入 1–256");
        }
    }
}
