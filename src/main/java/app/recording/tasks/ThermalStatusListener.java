/*
 * Stops an active recording with a message once the thermal status reaches THERMAL_STATUS_SEVERE
 * or any higher level. Lower levels, and a service that is not recording, are ignored.
 */
package app.recording.tasks;

import android.os.PowerManager;

import com.torravik.jiluyi.recording.RecordingService;

// 温度达到严重级别时停止录像。
public final class ThermalStatusListener implements PowerManager.OnThermalStatusChangedListener {
    public final RecordingService service;

    public ThermalStatusListener(RecordingService service) {
        this.service = service;
    }

    @Override
    public final void onThermalStatusChanged(int status) {
        if (status >= PowerManager.THERMAL_STATUS_SEVERE) {
            if (service.recording) service.stopWithMessage("手机温度过高，录像已安全停止");
        }
    }
}
