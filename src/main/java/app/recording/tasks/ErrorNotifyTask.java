/*
 * Carries an exception to the main thread and turns it into text with
 * RecordingService.describeError. Mode 0 only replaces the status message and leaves recording
 * state alone. Any other mode clears starting before calling stopWithMessage.
 */
package app.recording.tasks;

import com.torravik.jiluyi.recording.RecordingService;

// mode 0 只更新状态文字；其余结束启动状态并带错误信息停止录像。
public final class ErrorNotifyTask implements Runnable {
    public final int mode;
    public final RecordingService service;
    public final Exception error;

    public ErrorNotifyTask(RecordingService service, Exception error, int mode) {
        this.mode = mode;
        this.service = service;
        this.error = error;
    }

    @Override
    public final void run() {
        RecordingService service = this.service;
        Exception exc = this.error;
        switch (this.mode) {
            case 0:
                service.statusMessage = RecordingService.describeError(exc);
                return;
            default:
                service.starting = false;
                service.stopWithMessage(RecordingService.describeError(exc));
                return;
        }
    }
}
