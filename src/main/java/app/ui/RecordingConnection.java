package app.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.torravik.jiluyi.MainActivity;
import com.torravik.jiluyi.recording.RecordingService;

import app.recording.tasks.ServiceBinder;

/**
 * Receives the RecordingService from its binder and passes it to MainActivity. The binder must be
 * a ServiceBinder, or the cast throws ClassCastException.
 */
public final class RecordingConnection implements ServiceConnection {
    public final MainActivity activity;

    public RecordingConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        RecordingService service = ((ServiceBinder) binder).service;
        MainActivity activity = (MainActivity) this.activity;
        // The service is stored before refreshing, so the preview and the controls see the bound
        // service.
        activity.recordingService = service;
        activity.refreshPreview();
        activity.updateControls();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        MainActivity activity = (MainActivity) this.activity;
        // Only the reference is cleared here. Code that reads recordingService null-checks it, as
        // ActionTask does.
        activity.recordingService = null;
    }
}
