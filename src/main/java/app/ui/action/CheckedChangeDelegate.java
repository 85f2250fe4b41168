/*
 * Forwards a checked-state change from a compound button. Type 0 passes the new state to a
 * Consumer as a Boolean, and any other type hands the event to the listener held in the Chip's W
 * field.
 */
package app.ui.action;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

import java.util.function.Consumer;

public final class CheckedChangeDelegate implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final Object target;

    public CheckedChangeDelegate(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.type) {
            case 0:
                Consumer consumer = (Consumer) this.target;
                consumer.accept(Boolean.valueOf(z));
                return;
            default:
                CompoundButton.OnCheckedChangeListener listener = ((Chip) this.target).W;
                // W may be null, in which case the change is dropped without error.
                if (listener != null) {
                    listener.onCheckedChanged(compoundButton, z);
                    return;
                }
                return;
        }
    }
}
