/*
 * Every submission shown comes from StartRecordingTask. Mode 0 is used when recording was turned
 * off or the service was destroyed. Mode 1 is used while saving, mode 2 for a clip inside the
 * protect window, and mode 3 after a start failure. Apart from mode 2, each mode closes the
 * descriptor and then deletes the clip, so deletion does not run while this handle still holds the
 * file open.
 */
package app.recording.tasks;

import app.ui.action.DispatchRunnable;

import app.clips.MediaFileHandle;

import com.torravik.jiluyi.recording.RecordingService;

import java.io.IOException;

// 按 mode 关闭并删除片段、标记紧急片段；mode 0 在服务销毁时关闭数据库与后台线程，mode 1 之后重新打开相机。
public final class SessionCleanupTask implements Runnable {
    public final int mode;
    public final RecordingService service;
    public final MediaFileHandle session;

    public SessionCleanupTask(RecordingService service, MediaFileHandle session, int mode) {
        this.mode = mode;
        this.service = service;
        this.session = session;
    }

    @Override
    public final void run() {
        RecordingService service = this.service;
        MediaFileHandle output = this.session;
        switch (this.mode) {
            case 0:
                try {
                    output.descriptor.close();
                } catch (IOException e) {
                    // 无需救援：仅为尽力关闭，删除在下一行进行
                }
                service.clipDatabase.deleteClip(output.info, true);
                // Checked after the delete, so the database is still open for deleteClip.
                if (service.destroyed) {
                    service.clipDatabase.close();
                    service.executor.shutdown();
                    return;
                }
                return;
            case 1:
                try {
                    output.descriptor.close();
                } catch (IOException e) {
                    // 无需救援：仅为尽力关闭，删除在下一行进行
                }
                service.clipDatabase.deleteClip(output.info, true);
                // Posted through mainHandler rather than run here, so the camera is reopened on
                // that handler's thread.
                service.mainHandler.post(new ClipMaintenanceTask(service, 2));
                return;
            case 2: {
                try {
                    service.clipDatabase.markEmergency(output.info.id);
                } catch (IOException e) {
                    // A failed mark is reported as DispatchRunnable mode 13 and does not stop
                    // recording.
                    service.mainHandler.post(new DispatchRunnable(service, e, 13));
                }
                return;
            }
            default:
                // Mode 3 cleans up like mode 0 but never closes the database or the executor.
                try {
                    output.descriptor.close();
                } catch (IOException e) {
                    // 无需救援：仅为尽力关闭，删除在下一行进行
                }
                service.clipDatabase.deleteClip(output.info, true);
        }
    }
}
