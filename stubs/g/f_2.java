// Stand-in for androidx.appcompat AlertDialog (minified g.f_2) over android.app.AlertDialog, built from g.b_2
// params: title, message, three buttons, a custom view, or an item list (plain or single choice). T.i is the
// positive button after show. A plain item pick calls the item listener and dismisses; a single-choice pick
// checks the row and calls the listener (which dismisses if it wants to), as the library does.
package g;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class f_2 extends AlertDialog {
    public final e_2 T = new e_2();

    public f_2(b_2 params) {
        super(params.a);
        if (params.d != null) setTitle(params.d);
        if (params.f != null && params.n == null) setMessage(params.f);
        if (params.g != null) setButton(BUTTON_POSITIVE, params.g, params.h);
        if (params.i != null) setButton(BUTTON_NEGATIVE, params.i, params.j);
        if (params.k != null) setButton(BUTTON_NEUTRAL, params.k, params.l);
        if (params.n != null) {
            ListView list = new ListView(params.a);
            int layout = params.r ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_1;
            list.setAdapter(new ArrayAdapter<>(params.a, layout, params.n));
            if (params.r) {
                list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                if (params.s >= 0) list.setItemChecked(params.s, true);
            }
            DialogInterface.OnClickListener itemListener = params.p;
            boolean singleChoice = params.r;
            list.setOnItemClickListener((parent, view, position, id) -> {
                if (itemListener != null) itemListener.onClick(this, position);
                if (!singleChoice) dismiss();
            });
            setView(list);
        } else if (params.q != null) {
            setView(params.q);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        T.i = getButton(BUTTON_POSITIVE);
    }
}
