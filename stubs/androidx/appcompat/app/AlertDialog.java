// Stand-in for androidx.appcompat AlertDialog over android.app.AlertDialog, built from the AlertParams that its
// Builder sets: title, message, three buttons, a custom view, or an item list (plain or single choice).
// mAlert.mButtonPositive is the positive button after show. A plain item pick calls the item listener and
// dismisses; a single-choice pick checks the row and calls the listener (which dismisses if it wants to), as the
// library does.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Extends the platform android.app.AlertDialog, unlike the library, whose AlertDialog is an
 * AppCompatDialog.
 */
public class AlertDialog extends android.app.AlertDialog {
    public final AlertController mAlert = new AlertController();

    public AlertDialog(AlertController.AlertParams params) {
        super(params.mContext);
        if (params.mTitle != null) setTitle(params.mTitle);
        if (params.mMessage != null && params.mItems == null) setMessage(params.mMessage);
        if (params.mPositiveButtonText != null) setButton(BUTTON_POSITIVE, params.mPositiveButtonText, params.mPositiveButtonListener);
        if (params.mNegativeButtonText != null) setButton(BUTTON_NEGATIVE, params.mNegativeButtonText, params.mNegativeButtonListener);
        if (params.mNeutralButtonText != null) setButton(BUTTON_NEUTRAL, params.mNeutralButtonText, params.mNeutralButtonListener);
        if (params.mItems != null) {
            ListView list = new ListView(params.mContext);
            int layout = params.mIsSingleChoice ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_1;
            list.setAdapter(new ArrayAdapter<>(params.mContext, layout, params.mItems));
            if (params.mIsSingleChoice) {
                list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                if (params.mCheckedItem >= 0) list.setItemChecked(params.mCheckedItem, true);
            }
            DialogInterface.OnClickListener itemListener = params.mOnClickListener;
            boolean singleChoice = params.mIsSingleChoice;
            list.setOnItemClickListener((parent, view, position, id) -> {
                if (itemListener != null) itemListener.onClick(this, position);
                if (!singleChoice) dismiss();
            });
            setView(list);
        } else if (params.mView != null) {
            setView(params.mView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAlert.mButtonPositive = getButton(BUTTON_POSITIVE);
    }

    public static class Builder {
        public final AlertController.AlertParams P;

        public Builder(Context context) {
            this.P = new AlertController.AlertParams(context);
        }

        public final Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            P.mNegativeButtonText = text;
            P.mNegativeButtonListener = listener;
            return this;
        }

        public final Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            P.mPositiveButtonText = text;
            P.mPositiveButtonListener = listener;
            return this;
        }

        public final AlertDialog create() {
            return new AlertDialog(P);
        }

        public final AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
