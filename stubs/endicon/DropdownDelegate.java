// Stand-in for Material's dropdown end icon delegate (compile only).
package endicon;

import android.widget.AutoCompleteTextView;

public class DropdownDelegate extends IconDelegate {
    public AutoCompleteTextView autoCompleteView;
    public boolean popupShown;
}
