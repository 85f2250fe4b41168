// Stand-in for androidx.core FontsContractCompat.FontInfo (compile only).
package fontdata;

import android.net.Uri;

public class FontEntry {
    public int resultCode;
    public Uri uri;
}
