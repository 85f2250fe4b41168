// Stand-in for androidx.appcompat AlertController: mButtonPositive is the positive Button, set once the dialog has
// built its views (first show); AlertParams holds what the builder sets.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

public final class AlertController {
    public Button mButtonPositive;

    public static final class AlertParams {
        public final Context mContext;
        public CharSequence mTitle;
        public CharSequence mMessage;
        public CharSequence mPositiveButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener;
        public CharSequence mNegativeButtonText;
        public DialogInterface.OnClickListener mNegativeButtonListener;
        public CharSequence mNeutralButtonText;
        public DialogInterface.OnClickListener mNeutralButtonListener;
        public CharSequence[] mItems;
        public DialogInterface.OnClickListener mOnClickListener;
        public View mView;
        public boolean mIsSingleChoice;
        public int mCheckedItem = -1;

        public AlertParams(Context context) {
            this.mContext = context;
        }
    }
}
