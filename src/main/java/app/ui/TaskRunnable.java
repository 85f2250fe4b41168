/*
 * Each kind casts the target to one type and takes a single step. The steps include running a
 * DrawPostponer's pending task and sending process lifecycle pause and stop. Others stop or
 * restart audio input, settle a side sheet, or close and reopen a camera by internal state. The
 * rest cancel futures, close databases and encoders, tell worker threads to stop, clean up
 * resource maps, load an emoji font, or post storage stats from RecordingService. A kind paired
 * with the wrong target type fails with ClassCastException; the second constructor fixes kind 4
 * for a QualitySelector and ignores its flag.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Trace;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.torravik.jiluyi.recording.RecordingService;

import app.control.RestartDownloadAction;

import media.PendingAction;

import java.nio.MappedByteBuffer;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.concurrent.ScheduledFuture;

// Runs one of several small tasks on the target object, chosen by kind.
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                DrawPostponer drawPostponer = (DrawPostponer) target;
                // Clearing the field after running keeps the postponer's onDraw from running the
                // same task again.
                Runnable runnable = drawPostponer.pendingTask;
                if (runnable != null) {
                    runnable.run();
                    drawPostponer.pendingTask = null;
                    return;
                }
                return;
            case 1:
                RestartDownloadAction.perform((RestartDownloadAction) target);
                return;
            case 2:
                ProcessLifecycleOwner lifecycleOwner = (ProcessLifecycleOwner) target;
                LifecycleRegistry registry = lifecycleOwner.registry;
                int counter = lifecycleOwner.resumedCounter;
                // ON_PAUSE goes out only when no activity is resumed, and that sets pauseSent; ON_STOP also needs it, so
                // this path never sends stop without first having sent pause.
                if (counter == 0) {
                    lifecycleOwner.pauseSent = true;
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                // The stop check also runs when no pause went out on this call, relying on
                // pauseSent from an earlier one.
                if (lifecycleOwner.startedCounter == 0 && lifecycleOwner.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    lifecycleOwner.stopSent = true;
                    return;
                }
                return;
            case 3:
                audio.AudioInput audioInput = (audio.AudioInput) target;
                // Ordinal 1 moves the input to state 1 and refreshes it; ordinal 2 means the
                // source is released and only logs a warning; any other ordinal does nothing.
                int ordinal = camera.StateOrdinals.ordinalOf(audioInput.state);
                if (ordinal == 1) {
                    audioInput.setState(1);
                    audioInput.refresh();
                    return;
                } else {
                    if (ordinal != 2) {
                        return;
                    }
                    logging.LogUtil.warn("AudioSource", "AudioSource is released. Calling stop() is a no-op.");
                    return;
                }
            case 4:
                selection.QualitySelector qualitySelector = (selection.QualitySelector) target;
                qualitySelector.getClass();
                return;
            case 5:
                audio.AudioInput callbackInput = ((audio.AudioCallback) target).input;
                // The restart flag is set in every state, but restart is called right away only
                // when the state is 2.
                callbackInput.restartPending = true;
                if (callbackInput.state == 2) {
                    callbackInput.restart();
                    return;
                }
                return;
            case 6:
                ((com.google.android.material.timepicker.e_2) target).e();
                return;
            case 7:
                ((callbacks.TaggedCallback) ((emoji.EmojiLoader) target).listener).getClass();
                return;
            case 8:
                ((emoji.EmojiState) target).update();
                return;
            case 9:
                sheet.StateSettler settler = (sheet.StateSettler) target;
                settler.posted = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) settler.behavior;
                drag.DragHelper dragHelper = sideSheetBehavior.i;
                // If the drag helper is missing or has stopped settling, the sheet takes
                // targetState only when h_2 is 2. Otherwise settling goes on through settle with
                // the same target.
                if (dragHelper == null || !dragHelper.continueSettling()) {
                    if (sideSheetBehavior.h_2 == 2) {
                        sideSheetBehavior.r(settler.targetState);
                        return;
                    }
                    return;
                }
                settler.settle(settler.targetState);
                return;
            case 10:
                camera.CloseCheck closeCheck = (camera.CloseCheck) target;
                // Only internal states 4 and 5 close the camera; any other state at run time
                // leaves it open.
                if (closeCheck.owner.internalState == 4 || closeCheck.owner.internalState == 5) {
                    closeCheck.owner.closeCamera(false);
                    return;
                }
                return;
            case 11:
                camera.ReopenCheck reopenCheck = (camera.ReopenCheck) target;
                // The camera reopens only if its owner is still in state 10 when this runs.
                if (reopenCheck.owner.internalState == 10) {
                    reopenCheck.owner.openCamera();
                    return;
                }
                return;
            case 12:
                ((work.WorkFuture) target).cancel(true);
                return;
            case 13:
                ((stream.StreamTask) target).execute();
                return;
            case 14:
                ((endicon.IconDelegate) target).updateState(true);
                return;
            case 15:
                endicon.DropdownDelegate dropdownDelegate = (endicon.DropdownDelegate) target;
                // The popup state is read once and used both for the update and as the stored
                // popupShown flag, so the two agree.
                boolean isPopupShowing = dropdownDelegate.autoCompleteView.isPopupShowing();
                dropdownDelegate.updateState(isPopupShowing);
                dropdownDelegate.popupShown = isPopupShowing;
                return;
            case 16:
                ((TextInputLayout) target).R.requestLayout();
                return;
            case 17:
                ((PendingAction) target).runAction();
                return;
            case 18:
                ((work.Completer) target).set(null);
                return;
            case 19:
                ((ScheduledFuture) target).cancel(true);
                return;
            case 20:
                ((app.clips.ClipDatabase) target).close();
                return;
            case 21:
                ((encoder.EncoderSession) target).close();
                return;
            case 22:
                encoder.EncoderWorker encoderWorker = (encoder.EncoderWorker) target;
                // The flag is set before signal so the worker can see the stop request once it is
                // woken.
                encoderWorker.stopRequested = true;
                encoderWorker.signal();
                return;
            case 23:
                AbstractMap entryMap = (encoder.EntryMap) ((callbacks.TaggedCallback) target).extra;
                // A null map means there is nothing to clean up; otherwise cleanup runs for each
                // entry.
                if (entryMap != null) {
                    for (encoder.ResourceEntry entry : (Collection<encoder.ResourceEntry>) entryMap.values()) {
                        entry.cleanup();
                    }
                    return;
                }
                return;
            case 24:
                // Loads the emoji font and hands the metadata (or the failure) to the callback.
                fonts.FontLoader loader = (fonts.FontLoader) target;
                // The load is skipped when no callback is set; each read of callback in this kind
                // happens under the loader's lock.
                synchronized (loader.lock) {
                    if (loader.callback == null) {
                        return;
                    }
                }
                try {
                    fontdata.FontEntry font = loader.fetchFont();
                    int resultCode = font.resultCode;
                    if (resultCode == 2) {
                        synchronized (loader.lock) {
                        }
                    }
                    // Any non-zero result code, 2 included, is thrown and lands in the catch
                    // block, which reports it through onFailed.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    emoji.FontMetadata metadata;
                    try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        Context context = loader.context;
                        loader.helper.getClass();
                        Typeface typeface = typefaces.TypefaceFactory.create(context, new fontdata.FontEntry[]{font}, 0);
                        MappedByteBuffer buffer = io.BufferUtils.mapFile(loader.context, font.uri);
                        // Building metadata needs both the typeface and the mapped buffer, so
                        // either one being null fails the load.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        // The nested finally blocks close both trace sections in reverse order,
                        // even when building the metadata throws.
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metadata = new emoji.FontMetadata(typeface, io.BufferUtils.readMetadata(buffer));
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }
                    synchronized (loader.lock) {
                        // The callback is read again under the lock instead of reusing the first
                        // check; if it is null by then, the result is dropped.
                        core.HeartbeatApi callback = loader.callback;
                        if (callback != null) {
                            callback.onLoaded(metadata);
                        }
                    }
                    // cleanUp runs on the success path and again in the failure path below.
                    loader.cleanUp();
                } catch (Throwable th) {
                    synchronized (loader.lock) {
                        core.HeartbeatApi callback = loader.callback;
                        if (callback != null) {
                            callback.onFailed(th);
                        }
                    }
                    loader.cleanUp();
                }
                return;
            case 25:
                ((BroadcastReceiver.PendingResult) target).finish();
                // finish ends the asynchronous handling of the broadcast that this pending result
                // belongs to.
                return;
            case 26:
                muxer.MuxerWorker muxerWorker = (muxer.MuxerWorker) target;
                muxerWorker.stopRequested = true;
                muxerWorker.signal();
                return;
            case 27:
                // This is the same per-entry cleanup as kind 23, but the map comes from an
                // AudioResources target.
                AbstractMap resourceMap = (encoder.EntryMap) ((audio.AudioResources) target).entries;
                if (resourceMap != null) {
                    for (encoder.ResourceEntry entry : (Collection<encoder.ResourceEntry>) resourceMap.values()) {
                        entry.cleanup();
                    }
                    return;
                }
                return;
            case 28:
                binding.ServiceLink link = (binding.ServiceLink) target;
                RecordingService recordingService = (RecordingService) link.service;
                // Storage stats are read on the current thread, then posted to the service's main
                // handler inside a kind-15 runnable.
                app.clips.TimeRange timeRange = recordingService.clipDatabase.getStorageStats();
                recordingService.mainHandler.post(new app.ui.action.DispatchRunnable(link, timeRange, 15));
                return;
            default:
                ((CarouselLayoutManager) target).l0();
                return;
        }
    }

    public TaskRunnable(selection.QualitySelector qualitySelector, boolean flag) {
        this.kind = 4;
        this.target = qualitySelector;
    }
}
