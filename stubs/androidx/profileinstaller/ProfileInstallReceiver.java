// Stand-in for ProfileInstallReceiver (compile only); setResultCode is BroadcastReceiver's.
package androidx.profileinstaller;

import android.content.BroadcastReceiver;

public abstract class ProfileInstallReceiver extends BroadcastReceiver {
}
