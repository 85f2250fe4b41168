/*
 * Holds one deferred action as an owner, an index and a value, then runs the branch its kind
 * selects. Kinds 0 and 1 deliver a parsed result or an IntentSender failure through a
 * ResultRegistry. Kind 2 saves the chosen camera name, and kind 3 finishes RecordingService
 * start-up by sharing one camera init future and building a provider from it. The rest forward an
 * indexed event to a media dispatcher or to a relay's listener. The owner and value are cast per
 * kind, so each kind must be paired with matching object types.
 */
package app.ui;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentSender;

import com.torravik.jiluyi.MainActivity;
import com.torravik.jiluyi.recording.RecordingService;

import java.util.List;

import camera.CallbackRelay;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final int index;
    public final Object owner;
    public final Object value;

    /**
     * Both constructors fill the same fields; this one takes a ContextWrapper owner and the value
     * before the index.
     */
    public DispatchRunnable(ContextWrapper contextWrapper, Object value, int index, int kind) {
        this.kind = kind;
        this.owner = contextWrapper;
        this.index = index;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ResultRegistry registry = (ResultRegistry) this.owner;
                int requestCode = this.index;
                Object resultValue = ((contract.SyncResult) this.value).value;
                // A request code with no registered key is ignored, so its result is dropped.
                String key = (String) registry.keyByRequestCode.get(requestCode);
                if (key != null) {
                    outcome.CallbackEntry entry = (outcome.CallbackEntry) registry.callbacksByKey.get(key);
                    outcome.WindowInsetsCallback callback = entry != null ? entry.callback : null;
                    // With no callback attached, the value is stored in parsedResults and the key
                    // is removed from pendingResults instead of being delivered.
                    if (callback == null) {
                        registry.pendingResults.remove(key);
                        registry.parsedResults.put(key, resultValue);
                        return;
                    } else {
                        // The callback fires only while the key is still in launchedKeys; because
                        // remove also consumes the key, a second result for the same key is not
                        // delivered.
                        if (registry.launchedKeys.remove(key)) {
                            callback.onResult(resultValue);
                            return;
                        }
                        return;
                    }
                }
                return;
            case 1:
                ResultRegistry senderRegistry = (ResultRegistry) this.owner;
                int senderRequestCode = this.index;
                Object error = this.value;
                // The failure is sent as result code 0 (RESULT_CANCELED) with an intent carrying
                // the SendIntentException under the INTENT_SENDER_REQUEST action. It then takes
                // the normal dispatchResult path.
                senderRegistry.dispatchResult(senderRequestCode, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException) error));
                return;
            case 2:
                MainActivity mainActivity = (MainActivity) this.owner;
                List<app.recording.tasks.VideoConfig> list = (List) this.value;
                int position = this.index;
                // The index selects the config in the list and its name is stored under the camera
                // preference; an index outside the list throws.
                mainActivity.prefs.putString("camera", ((app.recording.tasks.VideoConfig) list.get(position)).name);
                return;
            case 3:
                RecordingService recordingService = (RecordingService) this.owner;
                recordingService.stats = (app.clips.TimeRange) this.value;
                int unfinished = this.index;
                // Only a positive count sets the status message; for example, 2 gives a message
                // naming 2 segments, while 0 leaves the current message as it is.
                if (unfinished > 0) {
                    recordingService.statusMessage = "上次异常中断：" + unfinished + " 段未正常完成；紧急原文件尽可能保留";
                }
                // Starts the shared camera setup once, then builds the provider for the service.
                provider.ProviderHolder providerHolder = provider.ProviderRegistry.shared.holder;
                concurrent.ObservableFuture initFuture;
                // The null check and the assignment run under one lock, so concurrent starts reuse
                // the first init future rather than creating a second CameraRuntime.
                synchronized (providerHolder.lock) {
                    initFuture = providerHolder.initFuture;
                    if (initFuture == null) {
                        engine.CameraRuntime cameraRuntime = new engine.CameraRuntime(recordingService, null);
                        futures.ChainedFuture configChain = futures.ChainedFuture.from(providerHolder.configFuture);
                        io.TaggedCall initCall = new io.TaggedCall(1, cameraRuntime);
                        futures.AsyncTransform initTransform = futures.FutureUtils.transformAsync(configChain, new audio.AudioFunction(17, initCall), core.HeartbeatApi.defaultExecutor());
                        providerHolder.initFuture = initTransform;
                        futures.FutureUtils.addCallback(initTransform, new callbacks.TaggedCallback(providerHolder, cameraRuntime, recordingService, 17), core.HeartbeatApi.defaultExecutor());
                        // The holder keeps the raw transform while this caller continues with the
                        // wrapped form from nonCancelling.
                        initFuture = futures.FutureUtils.nonCancelling(initTransform);
                    }
                }
                provider.ProviderBuilder providerBuilder = new provider.ProviderBuilder();
                adapters.FunctionAdapter adapter = new adapters.FunctionAdapter(providerBuilder);
                core.TaskExecutor executor = core.HeartbeatApi.defaultExecutor();
                futures.ChainedFuture providerFuture = futures.FutureUtils.transformAsync(initFuture, new callbacks.TaggedFunction(18, adapter), executor);
                // When the provider future completes, a kind-12 runnable handles it on the
                // service's main executor.
                providerFuture.addListener(new app.ui.action.DispatchRunnable(recordingService, providerFuture, 12), recordingService.getMainExecutor());
                return;
            case 4:
                ((media.EventDispatcher) this.owner).dispatchPayload(this.index, (payload.MediaPayload) this.value);
                return;
            case 5:
                ((media.EventDispatcher) this.owner).dispatchState(this.index, (media.StateEvent) this.value);
                return;
            default:
                ((listeners.IndexedListener) ((CallbackRelay) this.owner).listener).onItem(this.index, this.value);
                return;
        }
    }

    public DispatchRunnable(Object owner, int index, Object value, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.index = index;
        this.value = value;
    }
}
