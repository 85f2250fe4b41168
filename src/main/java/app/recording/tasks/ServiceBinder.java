/*
 * Binder that gives bound clients a direct reference to the RecordingService instance.
 */
package app.recording.tasks;

import android.os.Binder;

import com.torravik.jiluyi.recording.RecordingService;

public final class ServiceBinder extends Binder {
    public final RecordingService service;

    public ServiceBinder(RecordingService service) {
        this.service = service;
    }
}
