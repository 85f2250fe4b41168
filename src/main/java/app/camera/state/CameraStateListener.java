/*
 * Observes camera state values and reacts in one of two ways chosen by kind. Kind 0 serves a
 * presence provider: while it is still monitoring, an error or state value 5 is logged and
 * triggers a refresh. Every other kind updates a RecordingService: an error marks the camera
 * unready, stores a message and stops any running recording, while state value 3 marks it ready.
 */
package app.camera.state;

import android.util.Log;

import androidx.camera.core.Logger;

import com.torravik.jiluyi.recording.RecordingService;

import app.camera.state.h0_2;

public final class CameraStateListener implements androidx.lifecycle.Observer {

    public final int kind;
    public final Object first;
    public final Object second;

    public CameraStateListener(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.kind;
        Object first = this.first;
        Object second = this.second;
        switch (i) {
            case 0:
                h0_2 presenceProvider = (h0_2) first;
                String str = (String) second;
                z.d_2 state = (z.d_2) obj;
                // Once h is false, monitoring has stopped, so updates are dropped without logging
                // state or refreshing.
                if (!presenceProvider.h.get()) {
                    Logger.d("CameraPresencePrvdr", "Ignore camera state change handling since already stop monitoring");
                    return;
                } else {
                    // A null state passes neither test (no error, value 0), so it never triggers a
                    // refresh; a state with value 5 triggers one even without an error.
                    if (((state != null ? state.b : null) != null) || (state != null ? state.a : 0) == 5) {
                        StringBuilder builder = new StringBuilder("Camera ");
                        builder.append(str);
                        builder.append(" state changed to ");
                        // state is non-null here because the condition above can only be true for
                        // a non-null state.
                        builder.append(b1.h.o(state.a));
                        builder.append(" with error: ");
                        z.e_2 error = state.b;
                        builder.append(error != null ? Integer.valueOf(error.a) : null);
                        builder.append(". Triggering refresh.");
                        Logger.i("CameraPresencePrvdr", builder.toString());
                        s.i0_2 refreshTarget = presenceProvider.e;
                        // With no refresh target, the change is only logged.
                        if (refreshTarget != null) {
                            refreshTarget.b();
                            return;
                        }
                        return;
                    }
                    return;
                }
            default:
                RecordingService recordingService = (RecordingService) first;
                provider.CameraBinding gestureAdapter = (provider.CameraBinding) second;
                z.d_2 cameraState = (z.d_2) obj;
                // Updates from a binding that is no longer the service's current one, or arriving
                // while the service is closing, are ignored.
                if (recordingService.cameraBinding != gestureAdapter || recordingService.closing) {
                    return;
                }
                z.e_2 stateError = cameraState.b;
                // An error wins over the state value; while recording, it also stops the recording
                // with the message.
                if (stateError != null) {
                    recordingService.cameraReady = false;
                    // The message embeds the error's numeric code and is reused both for the log
                    // and for stopping the recording.
                    recordingService.errorMessage = "摄像头暂时不可用（" + stateError.a + "），请关闭占用相机的应用后重试";
                    Log.e("JiLuYiCamera", recordingService.errorMessage, cameraState.b.b);
                    if (recordingService.recording) {
                        recordingService.stopWithMessage(recordingService.errorMessage);
                        return;
                    }
                    return;
                }
                // Only state value 3 sets ready and clears the message; other values without an
                // error leave both fields as they were.
                if (cameraState.a == 3) {
                    recordingService.cameraReady = true;
                    recordingService.errorMessage = "";
                    return;
                }
                return;
        }
    }
}
