/*
 * Static helpers here resolve theme colors, color state lists and drawables, bridge edge-effect,
 * bundle and context API levels, enumerate cameras into sorted video configurations, classify
 * stream sizes, parse SVG path data, plan clip eviction and check preconditions. Camera listing is
 * a pipeline: getAvailableCameraInfos gathers camera infos, expands each logical camera into its
 * physical cameras and passes each one to addCameraCandidate, which drops duplicates through a
 * shared seen set and appends a VideoConfig before the final sort. parsePathData trims each
 * argument buffer with resizeFloatArray, and resolveStreamSpec ends in createStreamSpec. The class
 * itself is an abstract callback base whose non-static hooks default to null, zero or no-op, while
 * the drag, touch and result methods are left for subclasses.
 */
package app.compat;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Trace;
import android.util.Size;
import android.util.SizeF;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.widget.EdgeEffect;

import app.eviction.ClipUsage;
import app.eviction.EvictionPlan;
import app.recording.tasks.DoubleExtractor;
import app.recording.tasks.FieldSelector;
import app.recording.tasks.VideoConfig;
import app.recording.tasks.WidthExtractor;
import attribution.ContextApi30;
import camera.CameraInfoEntry;
import camera.CameraInfoProvider;
import camera.ConfigSource;
import camera.EmptyUseCaseNode;
import camera.SizeCategory;
import camera.StreamSpec;
import camera.StreamType;
import camera.StreamUseCase;
import camera.SurfaceSizeTable;
import camera.UseCaseGroup;
import camera.UseCaseNode;
import camera2.Camera2Info;
import camera2.CombinedStateCallback;
import camera2.EmptyStateCallback;
import camera2.UseCaseAdapter;
import camera2.UseCaseWrapper;
import characteristics.CharacteristicsAccessException;
import characteristics.CharacteristicsHolder;
import common.HeartbeatApi;
import compat.BundleApi34;
import compat.ContextApi34;
import content.ColorStateListLoader;
import drag.AlternateHeartbeatApi;
import drag.DefaultHeartbeatApi;
import drag.DragConfig;
import drag.DragState;
import drawable.DrawableLoader;
import edgeeffect.EdgeEffectApi31;
import edgeeffect.EdgeEffectLegacy;
import eval.EvalConfig;
import eval.EvalResult;
import eval.Evaluable;
import eval.Logger;
import graphics.ColorMath;
import graphics.PathNode;
import host.ResultHost;
import interop.InteropWrapper;
import logging.CameraLog;
import parcel.ParcelTarget;
import provider.CameraContext;
import provider.CameraRequest;
import result.ImmediateResult;
import scroll.ScrollSettings;
import sizes.SizeUtil;
import storage.LongKeyExtractor;
import tint.MutableSpec;
import viewcompat.StartStopCallback;
import viewcompat.ViewOffsets;
import viewcompat.ViewSupport;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Abstract base for drag and activity-result callbacks; the static helpers need no instance, and
 * onStart and onStop from StartStopCallback do nothing unless a subclass overrides them.
 */
public abstract class CompatUtils implements StartStopCallback {

    /**
     * Resolves a theme attribute to a color, and returns fallback only when the theme lookup
     * yields no TypedValue.
     */
    public static int resolveColorAttr(Context context, int attrRes, int fallback) {
        TypedValue value = HeartbeatApi.resolveThemeValue(context, attrRes);
        Integer color;
        if (value != null) {
            int resourceId = value.resourceId;
            // An attribute that references a color resource is loaded by id, while an inline color
            // literal is read straight from the value's data field.
            color = resourceId != 0 ? context.getColor(resourceId) : value.data;
        } else {
            color = null;
        }
        return color != null ? color : fallback;
    }

    /**
     * Works like resolveColorAttr but has no fallback: the lookup goes through the throwing
     * variant and passes the view's canonical class name with it.
     */
    public static int getThemeColor(View view, int attrRes) {
        Context context = view.getContext();
        TypedValue value = HeartbeatApi.resolveThemeValueOrThrow(view.getContext(), attrRes, view.getClass().getCanonicalName());
        int resourceId = value.resourceId;
        if (resourceId != 0) {
            return context.getColor(resourceId);
        }
        return value.data;
    }

    /**
     * The spec's source must be a TypedArray, because it is cast without a check.
     */
    public static ColorStateList getTintColorStateList(Context context, MutableSpec spec, int index) {
        TypedArray array = (TypedArray) spec.source;
        // A resource id is loaded through ColorStateListLoader first; the spec's own getter is the
        // fallback when the attribute is absent, the id is 0 or the loader returns null.
        if (array.hasValue(index)) {
            int resId = array.getResourceId(index, 0);
            if (resId != 0) {
                ColorStateList list = ColorStateListLoader.getColorStateList(context, resId);
                if (list != null) {
                    return list;
                }
            }
        }
        return spec.getColorStateList(index);
    }

    /**
     * Same resolution order as getTintColorStateList, but it reads the TypedArray directly.
     */
    public static ColorStateList getColorStateListFromArray(Context context, TypedArray array, int attr) {
        if (array.hasValue(attr)) {
            int resId = array.getResourceId(attr, 0);
            if (resId != 0) {
                ColorStateList list = ColorStateListLoader.getColorStateList(context, resId);
                if (list != null) {
                    return list;
                }
            }
        }
        return array.getColorStateList(attr);
    }

    /**
     * Below API 31 the platform exposes no pull distance, so 0 is reported.
     */
    public static float getEdgeEffectDistance(EdgeEffect edgeEffect) {
        return Build.VERSION.SDK_INT >= 31 ? EdgeEffectApi31.getDistance(edgeEffect) : 0.0f;
    }

    /**
     * Prefers DrawableLoader for a resource id and falls back to the array's own getDrawable when
     * there is no id or the loader returns null.
     */
    public static Drawable getDrawableFromArray(Context context, TypedArray a, int index) {
        if (a.hasValue(index)) {
            int resId = a.getResourceId(index, 0);
            if (resId != 0) {
                Drawable drawable = DrawableLoader.loadDrawable(context, resId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        return a.getDrawable(index);
    }

    // Returns an empty set unless the hidden platform API yields a set made only of int arrays.
    public static Set<int[]> loadEmojiConsistencySet() {
        try {
            // Reflection is used because the method is looked up by name at run time; any
            // Throwable, such as a missing class or method, ends in the catch and yields an empty
            // set.
            Class<?> emojiConsistencyClass = Class.forName("android.text.EmojiConsistency");
            Method method = emojiConsistencyClass.getMethod("getEmojiConsistencySet", new Class[0]);
            // The method is invoked as static, so the receiver is null.
            Object invoke = method.invoke(null, new Object[0]);
            if (invoke == null) {
                return Collections.emptySet();
            }
            Set<int[]> set = (Set<int[]>) invoke;
            // A single element that is not an int[] rejects the whole set.
            for (Object element : set) {
                if (!(element instanceof int[])) {
                    return Collections.emptySet();
                }
            }
            return set;
        } catch (Throwable th) {
            return Collections.emptySet();
        }
    }

    /**
     * Builds a fresh config holding a new Logger and an EvalResult, links that result back into
     * the config, and tags the config with the evaluable's class before evaluating.
     */
    public static EvalResult evaluateOrLog(Evaluable evaluable) {
        EvalConfig config = new EvalConfig();
        config.logger = new Logger();
        EvalResult result = new EvalResult(config);
        config.result = result;
        config.tag = evaluable.getClass();
        try {
            // A non-null string returned by evaluate replaces the class tag; a null return keeps
            // it.
            String alternativeAnchorValue = evaluable.evaluate(config);
            if (alternativeAnchorValue != null) {
                config.tag = alternativeAnchorValue;
            }
        } catch (Exception e) {
            // Exceptions are logged through the result's logger instead of being thrown, so the
            // caller always gets the result object back.
            result.logger.log(e);
        }
        return result;
    }

    /**
     * From API 34 the typed platform getter does the work; older releases read an untyped
     * Parcelable and keep it only if it is a ParcelTarget, so a missing key or another type gives
     * null.
     */
    public static Object getParcelableCompat(Bundle bundle, String key) {
        if (Build.VERSION.SDK_INT >= 34) {
            return BundleApi34.getParcelable(bundle, key);
        }
        Class<ParcelTarget> targetClass = ParcelTarget.class;
        Parcelable parcelable = bundle.getParcelable(key);
        if (targetClass.isInstance(parcelable)) {
            return parcelable;
        }
        return null;
    }

    // A color is light when its relative luminance (Y of CIE XYZ) is above 0.5.
    public static boolean isColorLight(int color) {
        // A color of 0 returns false at once; the alpha channel is never read, so only RGB
        // decides.
        if (color != 0) {
            // A lazily created three-element scratch array per thread avoids allocating on every
            // call.
            ThreadLocal tempArray = ColorMath.tempArray;
            double[] xyz = (double[]) tempArray.get();
            if (xyz == null) {
                xyz = new double[3];
                tempArray.set(xyz);
            }
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            if (xyz.length != 3) {
                throw new IllegalArgumentException("outXyz must have a length of 3.");
            }
            // Each channel goes through sRGB linearisation: values under 0.04045 use the linear
            // segment, the rest use the 2.4 power curve.
            double sRed = red / 255.0;
            double linearRed;
            if (sRed < 0.04045) {
                linearRed = sRed / 12.92;
            } else {
                linearRed = Math.pow((sRed + 0.055) / 1.055, 2.4);
            }
            double sGreen = green / 255.0;
            double linearGreen;
            if (sGreen < 0.04045) {
                linearGreen = sGreen / 12.92;
            } else {
                linearGreen = Math.pow((sGreen + 0.055) / 1.055, 2.4);
            }
            double sBlue = blue / 255.0;
            double linearBlue;
            if (sBlue < 0.04045) {
                linearBlue = sBlue / 12.92;
            } else {
                linearBlue = Math.pow((sBlue + 0.055) / 1.055, 2.4);
            }
            xyz[0] = (0.1805 * linearBlue + (0.3576 * linearGreen + 0.4124 * linearRed)) * 100.0;
            // Only Y decides the result; X and Z are written to the scratch array but not read.
            // White gives linear 1.0 per channel, Y = 100 and true; mid-gray 128 gives about 0.216
            // per channel, Y ≈ 21.6 and false.
            double luminance = xyz[1] = (0.0722 * linearBlue + (0.7152 * linearGreen + 0.2126 * linearRed)) * 100.0;
            xyz[2] = (linearBlue * 0.9505 + (linearGreen * 0.1192 + linearRed * 0.0193)) * 100.0;
            if (luminance / 100.0 > 0.5) {
                return true;
            }
        }
        return false;
    }

    public static boolean isLargeFontScale(Context context) {
        // A font scale of exactly 1.3 already counts as large.
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    // Spreadtrum/Unisoc chipsets, also Itel devices with "sp" hardware.
    public static final boolean isUnsupportedSoc() {
        // The SoC manufacturer check runs only on API 31 and above, where the field exists;
        // otherwise a hardware string starting with "ums" in any case matches.
        if (Build.VERSION.SDK_INT < 31 || !"Spreadtrum".equalsIgnoreCase(Build.SOC_MANUFACTURER)) {
            String str = Build.HARDWARE;
            Locale locale = Locale.ROOT;
            String hardware = str.toLowerCase(locale);
            if (!hardware.startsWith("ums")) {
                if (!Build.MANUFACTURER.equalsIgnoreCase("Itel") && !Build.BRAND.equalsIgnoreCase("Itel")) {
                    return false;
                }
                // Itel is matched by either manufacturer or brand, and then only when the hardware
                // starts with "sp".
                return str.toLowerCase(locale).startsWith("sp");
            }
        }
        return true;
    }

    public static int applyAlphaFactor(int background, int foreground, float factor) {
        // The foreground's alpha is scaled and rounded before compositing over the background; for
        // example, alpha 200 with factor 0.5 becomes 100.
        return ColorMath.compositeColor(ColorMath.setAlpha(foreground, Math.round(Color.alpha(foreground) * factor)), background);
    }

    public static ArrayList<VideoConfig> getAvailableCameraInfos(CameraRequest request) {
        ArrayList<VideoConfig> result = new ArrayList<>();
        HashSet<String> seen = new HashSet<>();
        CameraContext cameraContext = request.cameraContext;
        // The trace section covers only the provider enumeration, and the finally block closes it
        // even when enumeration throws.
        Trace.beginSection(HeartbeatApi.buildTraceName("CX:getAvailableCameraInfos"));
        ArrayList<CameraInfoEntry> infos;
        try {
            infos = new ArrayList<>();
            CameraRepository cameraRepository = cameraContext.repository;
            Iterator iterator = cameraRepository.provider.getCameraInfos().iterator();
            while (iterator.hasNext()) {
                CameraInfoEntry info = ((CameraInfoProvider) iterator.next()).getCameraInfo();
                infos.add(info);
            }
        } finally {
            Trace.endSection();
        }
        for (CameraInfoEntry cameraInfo : infos) {
            Camera2Info camera2Info = (Camera2Info) InteropWrapper.fromCameraInfo(cameraInfo).target;
            String cameraId = camera2Info.cameraId;
            // Insertion order keeps the logical camera first, followed by physical ids in the
            // order the set returns them.
            LinkedHashMap<String, CameraCharacteristics> cameraIdToCharacteristicMap = new LinkedHashMap<>();
            CharacteristicsHolder characteristicsHolder = camera2Info.characteristicsHolder;
            cameraIdToCharacteristicMap.put(cameraId, (CameraCharacteristics) characteristicsHolder.impl.target);
            Set physicalCameraIds;
            try {
                physicalCameraIds = ((CameraCharacteristics) characteristicsHolder.impl.target).getPhysicalCameraIds();
            } catch (Exception e) {
                CameraLog.warn("CameraCharacteristicsImpl", "CameraCharacteristics.getPhysicalCameraIds throws an exception.", e);
                // A failing physical-id query is logged and treated as having no physical cameras.
                physicalCameraIds = Collections.EMPTY_SET;
            }
            for (String physicalCameraId : (Set<String>) physicalCameraIds) {
                // A physical id equal to the logical id is skipped so that it cannot overwrite the
                // logical entry.
                if (Objects.equals(physicalCameraId, cameraId)) {
                    continue;
                }
                try {
                    // A physical camera whose characteristics cannot be read is logged and left
                    // out, and the other cameras still go ahead.
                    cameraIdToCharacteristicMap.put(physicalCameraId, (CameraCharacteristics) camera2Info.cameraManager.getCharacteristics(physicalCameraId).impl.target);
                } catch (CharacteristicsAccessException e) {
                    CameraLog.warn("Camera2CameraInfo", "Failed to get CameraCharacteristics for cameraId " + physicalCameraId, e);
                }
            }
            if (cameraIdToCharacteristicMap.isEmpty()) {
                CameraInfoEntry underlyingCameraInfo = cameraInfo.getImplementation();
                checkState("CameraInfo does not contain any Camera2 information.", underlyingCameraInfo instanceof Camera2Info);
                CameraCharacteristics characteristics = (CameraCharacteristics) ((Camera2Info) underlyingCameraInfo).characteristicsHolder.impl.target;
                addCameraCandidate(result, seen, cameraInfo, cameraId, null, characteristics);
            } else {
                // More than one entry means at least one physical camera was added next to the
                // logical one.
                boolean hasPhysicalCameras = cameraIdToCharacteristicMap.size() > 1;
                for (Map.Entry<String, CameraCharacteristics> entry : cameraIdToCharacteristicMap.entrySet()) {
                    // With physical cameras present, the logical camera itself is skipped
                    if (hasPhysicalCameras && cameraId.equals(entry.getKey())) {
                        continue;
                    }
                    // For logical camera "0" with physical cameras "2" and "3", this yields
                    // candidates "0|2" and "0|3"; with no physical cameras it yields a single "0".
                    addCameraCandidate(result, seen, cameraInfo, cameraId, hasPhysicalCameras && !cameraId.equals(entry.getKey()) ? entry.getKey() : null, entry.getValue());
                }
            }
        }
        // The order is FieldSelector(0) descending, then DoubleExtractor(0) descending, then
        // FieldSelector(1) ascending as the final tie-break.
        result.sort(Comparator.comparing(new FieldSelector(0)).reversed()
                .thenComparing(Comparator.comparingDouble(new DoubleExtractor(0)).reversed())
                .thenComparing(new FieldSelector(1)));
        return result;
    }

    /**
     * Returns an immutable one-element list.
     */
    public static List singletonListOf(Object item) {
        List list = Collections.singletonList(item);
        return list;
    }

    /**
     * On API 31 and above the platform returns the distance it actually consumed; older releases
     * call the legacy onPull and report the whole delta as consumed.
     */
    public static float onPullDistanceCompat(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffectApi31.onPullDistance(edgeEffect, deltaDistance, displacement);
        }
        EdgeEffectLegacy.onPull(edgeEffect, deltaDistance, displacement);
        return deltaDistance;
    }

    // Picks the oldest evictable clips until enough bytes are freed; clips newer than 15 s are kept.
    public static EvictionPlan selectItemsToEvict(ArrayList clips, long limitBytes, long currentUsageBytes, long budgetBytes, long currentTime) {
        long totalBytes = 0L;
        for (Object item : clips) {
            // Negative clip sizes count as zero in the total.
            totalBytes += Math.max(0L, ((ClipUsage) item).bytes);
        }
        // The target is the larger of two needs, floored at 0: how far clips plus budget exceed
        // the limit, and how far current usage falls short of budget plus 512 MiB. With limit 1000
        // MiB, budget 100 MiB, clips 950 MiB and usage 600 MiB, the needs are 50 and 12 MiB, so
        // the target is 50 MiB.
        long targetBytes = Math.max(0L, Math.max(totalBytes + budgetBytes - limitBytes, budgetBytes + 536870912L - currentUsageBytes));
        ArrayList<Long> plannedEvictions = new ArrayList<>();
        ArrayList sortedClips = new ArrayList<>(clips);
        // The sort runs on a copy, so the caller's list keeps its order; clips are taken in
        // ascending LongKeyExtractor(0) key order.
        sortedClips.sort(Comparator.comparingLong(new LongKeyExtractor(0)));
        long selectedBytes = 0L;
        for (Object item : sortedClips) {
            ClipUsage clip = (ClipUsage) item;
            // Selection stops once the target is met, so the last clip picked may push the freed
            // total past the target.
            if (selectedBytes >= targetBytes) {
                break;
            }
            // Locked or pinned clips are never chosen, whatever their age.
            if (!clip.locked && !clip.pinned && currentTime - clip.timestamp >= 15000L) {
                plannedEvictions.add(clip.id);
                selectedBytes += Math.max(0L, clip.bytes);
            }
        }
        // The boolean is false when all evictable clips together still fall short of the target; a
        // target of 0 gives an empty plan that counts as satisfied.
        return new EvictionPlan(plannedEvictions, selectedBytes >= targetBytes, selectedBytes);
    }

    public static void updateTranslationOffset(View view, DragState state) {
        ScrollSettings scrollSettings = state.config.settings;
        // Nothing happens unless scroll settings exist and are enabled.
        if (scrollSettings != null && scrollSettings.enabled) {
            ViewParent parent = view.getParent();
            float offset = 0.0f;
            // Sums the measured offset of every ancestor that is a View, stopping at the first
            // non-View parent, such as the view root.
            for (; parent instanceof View; parent = parent.getParent()) {
                View parentView = (View) parent;
                WeakHashMap propertyMap = ViewSupport.propertyMap;
                offset += ViewOffsets.measure(parentView);
            }
            DragConfig dragConfig = state.config;
            // The refresh runs only when the summed offset changed, so repeated calls with an
            // unchanged hierarchy do no extra work.
            if (dragConfig.offset != offset) {
                dragConfig.offset = offset;
                state.refresh();
            }
        }
    }

    /**
     * Throws for a frame size of 0 or less; integer division truncates, so 1001 bytes at 4 bytes
     * per frame gives 250 frames.
     */
    public static long bytesToFrameCount(int bytesPerFrame, long byteCount) {
        long frameSize = bytesPerFrame;
        checkArgument("bytesPerFrame must be greater than 0.", frameSize > 0L);
        return byteCount / frameSize;
    }

    public static void addCameraCandidate(ArrayList results, HashSet seen, CameraInfoEntry cameraInfo, String baseCameraId, String subCameraId, CameraCharacteristics characteristics) {
        String characteristicsId;
        if (subCameraId == null) {
            characteristicsId = baseCameraId;
        } else {
            // Physical candidates are keyed "logical|physical", so the same physical camera under
            // two logical cameras stays distinct.
            characteristicsId = baseCameraId + "|" + subCameraId;
        }
        // The shared seen set drops any id already added in this enumeration.
        if (!seen.add(characteristicsId)) {
            return;
        }
        Integer cameraFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
        // LENS_FACING value 1 is LENS_FACING_BACK; a missing value counts as front.
        boolean rear = cameraFacing != null && cameraFacing == 1;
        float[] availableFocalLengths = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
        SizeF physicalSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
        float focalLengthMm = (availableFocalLengths == null || availableFocalLengths.length == 0) ? 0.0f : availableFocalLengths[0];
        double fovDegrees;
        // The field of view uses the shortest available focal length and the sensor width:
        // 2·atan(w / 2f). A 6.4 mm sensor at 4 mm gives 2·atan(0.8) ≈ 77.3°.
        if (availableFocalLengths != null && availableFocalLengths.length > 0 && physicalSize != null && focalLengthMm > 0.0f) {
            for (float focalLength : availableFocalLengths) {
                focalLengthMm = Math.min(focalLengthMm, focalLength);
            }
            fovDegrees = Math.toDegrees(Math.atan(physicalSize.getWidth() / (2.0f * focalLengthMm))) * 2.0;
        } else {
            // With no focal lengths, no physical size or a first focal length of 0 or less, the
            // field of view is 0, and focalLengthMm keeps the first value or 0.
            fovDegrees = 0.0;
        }
        // A zoom state without a value defaults to ratio 1.0.
        float zoomRatio = cameraInfo.getZoomState().getValue() == null ? 1.0f : ((ZoomRatioValue) cameraInfo.getZoomState().getValue()).getRatio();
        StreamConfigurationMap configurationMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        List availableSizes;
        if (configurationMap == null) {
            availableSizes = Collections.EMPTY_LIST;
        } else {
            // MediaRecorder output sizes are preferred, SurfaceTexture sizes are the fallback, and
            // an empty list results when neither exists.
            Size[] videoSizes = configurationMap.getOutputSizes(MediaRecorder.class);
            if (videoSizes == null) {
                videoSizes = configurationMap.getOutputSizes(SurfaceTexture.class);
            }
            if (videoSizes == null) {
                availableSizes = Collections.EMPTY_LIST;
            } else {
                ArrayList<Size> copiedSizes = new ArrayList<>(videoSizes.length);
                for (Size size : videoSizes) {
                    Objects.requireNonNull(size);
                    copiedSizes.add(size);
                }
                ArrayList<Size> sortedSizes = new ArrayList<>(Collections.unmodifiableList(copiedSizes));
                // Sizes are ordered by LongKeyExtractor(1) descending, then by width descending,
                // so the first entry becomes largestSize.
                sortedSizes.sort(Comparator.comparingLong(new LongKeyExtractor(1)).reversed()
                        .thenComparing(Comparator.comparingInt(new WidthExtractor()).reversed()));
                ArrayList<Size> resultSizes = new ArrayList<>(sortedSizes.size());
                for (Size size : sortedSizes) {
                    Objects.requireNonNull(size);
                    resultSizes.add(size);
                }
                availableSizes = Collections.unmodifiableList(resultSizes);
            }
        }
        Size largestSize = availableSizes.isEmpty() ? null : (Size) availableSizes.get(0);
        // Rear cameras are labelled by field of view first (at least 90° ultra-wide, at least 58°
        // wide), then by focal length (at least 7 mm telephoto, otherwise periscope); every front
        // camera gets the selfie label.
        String facingLabel = rear ? "后置" : "前置";
        String shotLabel = rear && fovDegrees >= 90.0 ? "超广角"
                : rear && fovDegrees >= 58.0 ? "广角"
                : rear && focalLengthMm >= 7.0f ? "长焦" : rear ? "潜望长焦" : "自拍";
        // The label joins facing and type, then the physical id when present or else the logical
        // id, and then W×H of the largest size when one exists.
        String label = facingLabel + shotLabel + " · " + (subCameraId == null ? baseCameraId : subCameraId)
                + (largestSize == null ? "" : " · " + largestSize.getWidth() + "×" + largestSize.getHeight());
        results.add(new VideoConfig(characteristicsId, baseCameraId, subCameraId, label, rear, fovDegrees, zoomRatio, largestSize, availableSizes));
    }

    /**
     * Depth-first and in order: groups recurse into their children, wrappers give up their wrapped
     * use case, and any other node is wrapped in a UseCaseAdapter.
     */
    public static void flattenUseCases(UseCaseNode node, ArrayList list) {
        if (node instanceof UseCaseGroup) {
            ArrayList useCases = ((UseCaseGroup) node).useCases;
            for (Object child : useCases) {
                flattenUseCases((UseCaseNode) child, list);
            }
            return;
        }
        if (node instanceof UseCaseWrapper) {
            list.add(((UseCaseWrapper) node).useCase);
            return;
        }
        list.add(new UseCaseAdapter(node));
    }

    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            // String.valueOf turns a null message into "null" instead of failing.
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    public static StreamSpec resolveStreamSpec(int format, Size size, SurfaceSizeTable surfaceSizeDefinition, int resolutionHelperMode, ConfigSource configSource, StreamUseCase streamUseCase) {
        HashMap maximumSizes = surfaceSizeDefinition.maximumSizes;
        // A format missing from the table is treated as PRIV.
        StreamType streamType = (StreamType) StreamSpec.formats.get(format);
        if (streamType == null) {
            streamType = StreamType.PRIV;
        }
        SizeCategory streamResolutionLevel = SizeCategory.NOT_SUPPORT;
        Size emptySize = SizeUtil.EMPTY_SIZE;
        // Apart from the feature-combination branch, categories are chosen by pixel area, not by
        // exact dimensions.
        int areaRound = size.getHeight() * size.getWidth();
        // Mode 1 knows only the 720p and 1440p buckets; anything larger stays NOT_SUPPORT.
        if (resolutionHelperMode == 1) {
            if (areaRound <= SizeUtil.area((Size) surfaceSizeDefinition.size720pMap.get(format))) {
                streamResolutionLevel = SizeCategory.S720P_16_9;
            } else if (areaRound <= SizeUtil.area((Size) surfaceSizeDefinition.size1440pMap.get(format))) {
                streamResolutionLevel = SizeCategory.S1440P_4_3;
            }
        } else if (configSource == ConfigSource.FEATURE_COMBINATION_TABLE) {
            Size maximum = (Size) maximumSizes.get(format);
            for (SizeCategory stdSize : StreamSpec.STANDARD_SIZES) {
                if (size.equals(stdSize.resolution)) {
                    streamResolutionLevel = stdSize;
                    break;
                }
            }
            if (streamResolutionLevel == SizeCategory.NOT_SUPPORT && size.equals(maximum)) {
                streamResolutionLevel = SizeCategory.MAXIMUM;
            }
        } else if (areaRound <= SizeUtil.area(surfaceSizeDefinition.vgaSize)) {
            streamResolutionLevel = SizeCategory.VGA;
        } else if (areaRound <= SizeUtil.area(surfaceSizeDefinition.previewSize)) {
            streamResolutionLevel = SizeCategory.PREVIEW;
        } else if (areaRound <= SizeUtil.area(surfaceSizeDefinition.recordSize)) {
            streamResolutionLevel = SizeCategory.RECORD;
        } else {
            Size maximum2 = (Size) maximumSizes.get(format);
            Size ultraMaximum = (Size) surfaceSizeDefinition.ultraMaximumSizes.get(format);
            // A format with no maximum entry counts as MAXIMUM; mode 2 skips MAXIMUM so that only
            // ULTRA_MAXIMUM can match, and a size larger than both stays NOT_SUPPORT.
            if ((maximum2 == null || areaRound <= maximum2.getHeight() * maximum2.getWidth()) && resolutionHelperMode != 2) {
                streamResolutionLevel = SizeCategory.MAXIMUM;
            } else if (ultraMaximum != null && areaRound <= ultraMaximum.getHeight() * ultraMaximum.getWidth()) {
                streamResolutionLevel = SizeCategory.ULTRA_MAXIMUM;
            }
        }
        return createStreamSpec(streamType, streamResolutionLevel, streamUseCase);
    }

    public static void checkArgumentValid(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Both bounds are inclusive; checkInRange(5, 0, 3, "x") throws "x is out of range of [0, 3]
     * (too high)".
     */
    public static void checkInRange(int value, int lower, int upper, String description) {
        if (value < lower) {
            Locale locale = Locale.US;
            throw new IllegalArgumentException(description + " is out of range of [" + lower + ", " + upper + "] (too low)");
        }
        if (value > upper) {
            Locale locale = Locale.US;
            throw new IllegalArgumentException(description + " is out of range of [" + lower + ", " + upper + "] (too high)");
        }
    }

    public static void checkNonNegative(int n) {
        if (n < 0) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * String.valueOf keeps a null message from causing a second failure.
     */
    public static void checkNotNull(Object obj, String message) {
        if (obj == null) {
            throw new NullPointerException(String.valueOf(message));
        }
    }

    public static void checkState(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    /**
     * Truncates or zero-pads: [1, 2, 3] resized to 2 gives [1, 2], and resized to 5 gives [1, 2,
     * 3, 0, 0].
     */
    public static float[] resizeFloatArray(float[] floatArray, int newSize) {
        if (newSize < 0) {
            throw new IllegalArgumentException();
        }
        int oldSize = floatArray.length;
        if (oldSize < 0) {
            throw new ArrayIndexOutOfBoundsException();
        }
        int copyLength = Math.min(newSize, oldSize);
        float[] newArray = new float[newSize];
        System.arraycopy(floatArray, 0, newArray, 0, copyLength);
        return newArray;
    }

    public static StreamSpec createStreamSpec(StreamType streamType, SizeCategory size, StreamUseCase streamUseCase) {
        return new StreamSpec(streamType, size, streamUseCase);
    }

    /**
     * An empty list gets a no-op callback and a single callback is returned unwrapped, so only two
     * or more are combined.
     */
    public static CameraDevice.StateCallback combineStateCallbacks(ArrayList callbacks) {
        if (callbacks.isEmpty()) {
            return new EmptyStateCallback();
        }
        if (callbacks.size() == 1) {
            return (CameraDevice.StateCallback) callbacks.get(0);
        }
        return new CombinedStateCallback(callbacks);
    }

    /**
     * Mirrors combineStateCallbacks; the group receives a list view backed by the varargs array,
     * and flattenUseCases undoes the grouping.
     */
    public static UseCaseNode combineUseCases(UseCaseNode... useCases) {
        List useCaseList = Arrays.asList(useCases);
        if (useCaseList.isEmpty()) {
            return new EmptyUseCaseNode();
        }
        if (useCaseList.size() == 1) {
            return (UseCaseNode) useCaseList.get(0);
        }
        return new UseCaseGroup(useCaseList);
    }

    /**
     * Only type 1 selects the alternate implementation; 0 and every other value get the default.
     */
    public static HeartbeatApi createOverscrollDelegate(int type) {
        if (type != 0) {
            if (type != 1) {
                return new DefaultHeartbeatApi();
            }
            return new AlternateHeartbeatApi();
        }
        return new DefaultHeartbeatApi();
    }

    // Splits SVG path data into command nodes, each with its parsed float arguments.
    public static PathNode[] parsePathData(String pathData) {
        ArrayList<PathNode> list = new ArrayList<>();
        int start = 0;
        int end;
        // start marks where the current command segment begins; end starts at 1 so the first
        // command letter does not close an empty segment.
        for (end = 1; end < pathData.length(); end++) {
            // advance to the next command letter; 'e'/'E' belong to exponents
            for (; end < pathData.length(); end++) {
                char c = pathData.charAt(end);
                // A product of two differences is at most 0 exactly when c lies between the two
                // letters, so this tests for A–Z or a–z.
                if (((c - 'Z') * (c - 'A') <= 0 || (c - 'z') * (c - 'a') <= 0) && c != 'e' && c != 'E') {
                    break;
                }
            }
            // Each segment holds the command letter followed by its raw argument text.
            String s = pathData.substring(start, end).trim();
            if (!s.isEmpty()) {
                float[] valData;
                // z and Z close the path and take no arguments.
                if (s.charAt(0) != 'z' && s.charAt(0) != 'Z') {
                    try {
                        // The buffer is sized to the segment length, an upper bound on the number
                        // count, and is trimmed later.
                        float[] results = new float[s.length()];
                        int length = s.length();
                        int count = 0;
                        // Index 0 is the command letter, so scanning starts at 1.
                        int startPosition = 1;
                        while (startPosition < length) {
                            boolean isPrevExponent = false;
                            boolean seenDecimalPoint = false;
                            boolean endOfNumber = false;
                            // a '-' or second '.' starts the next number at the same position
                            boolean nextStartsHere = false;
                            int currentIndex;
                            for (currentIndex = startPosition; currentIndex < s.length(); currentIndex++) {
                                char currentChar = s.charAt(currentIndex);
                                if (currentChar == ' ') {
                                    isPrevExponent = false;
                                    endOfNumber = true;
                                } else if (currentChar == 'E' || currentChar == 'e') {
                                    isPrevExponent = true;
                                } else {
                                    switch (currentChar) {
                                        case ',':
                                            isPrevExponent = false;
                                            endOfNumber = true;
                                            break;
                                        case '-':
                                            // A '-' right after an exponent marker belongs to that
                                            // exponent, and at the token start it is the number's
                                            // own sign.
                                            if (currentIndex != startPosition && !isPrevExponent) {
                                                endOfNumber = true;
                                                nextStartsHere = true;
                                            }
                                            isPrevExponent = false;
                                            break;
                                        case '.':
                                            if (!seenDecimalPoint) {
                                                seenDecimalPoint = true;
                                            } else {
                                                endOfNumber = true;
                                                nextStartsHere = true;
                                            }
                                            isPrevExponent = false;
                                            break;
                                        default:
                                            isPrevExponent = false;
                                            break;
                                    }
                                }
                                if (endOfNumber) {
                                    break;
                                }
                            }
                            // Consecutive separators produce empty tokens, which are skipped.
                            // "M10-5.5.5" yields 10, -5.5 and .5.
                            if (startPosition < currentIndex) {
                                results[count] = Float.parseFloat(s.substring(startPosition, currentIndex));
                                count++;
                            }
                            if (nextStartsHere) {
                                startPosition = currentIndex;
                            } else {
                                startPosition = currentIndex + 1;
                            }
                        }
                        valData = resizeFloatArray(results, count);
                    } catch (NumberFormatException e) {
                        // The offending segment text is included in the message so that bad path
                        // data can be found.
                        throw new RuntimeException("error in parsing \"" + s + "\"", e);
                    }
                } else {
                    valData = new float[0];
                }
                char command = s.charAt(0);
                list.add(new PathNode(command, valData));
            }
            start = end;
        }
        // A final one-letter command, such as the Z in "M1Z", is reached only after the outer loop
        // ends, so it is added here with no arguments.
        if (end - start == 1 && start < pathData.length()) {
            char command = pathData.charAt(start);
            list.add(new PathNode(command, new float[0]));
        }
        return list.toArray(new PathNode[0]);
    }

    /**
     * Builds a new array of new PathNode instances, one from each source node, so replacing
     * entries in the copy leaves the source array untouched.
     */
    public static PathNode[] deepCopyPathNodes(PathNode[] source) {
        PathNode[] copy = new PathNode[source.length];
        for (int i = 0; i < source.length; i++) {
            copy[i] = new PathNode(source[i]);
        }
        return copy;
    }

    public static long durationForSamples(int sampleRate, long sampleCount) {
        long rate = sampleRate;
        checkArgument("sampleRate must be greater than 0.", rate > 0L);
        // Multiplying before dividing keeps sub-second precision: 24000 samples at 48000 Hz gives
        // 500,000,000 ns.
        return TimeUnit.SECONDS.toNanos(1L) * sampleCount / rate;
    }

    // Application context that keeps the caller's device id and attribution tag.
    public static Context getApplicationContextCompat(Context context) {
        Context applicationContext = context.getApplicationContext();
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 34 and above, a device context is created when the caller's device id differs
        // from the application's.
        if (sdkInt >= 34) {
            int deviceId = ContextApi34.getDeviceId(context);
            if (deviceId != ContextApi34.getDeviceId(applicationContext)) {
                applicationContext = ContextApi34.createDeviceContext(applicationContext, deviceId);
            }
        }
        // The attribution context is built on top of the device-adjusted context, so both the
        // device id and the attribution tag carry over.
        if (sdkInt >= 30) {
            String attributionTag = ContextApi30.getAttributionTag(context);
            if (!Objects.equals(attributionTag, ContextApi30.getAttributionTag(applicationContext))) {
                return ContextApi30.createAttributionContext(applicationContext, attributionTag);
            }
        }
        return applicationContext;
    }

    /**
     * Default hook that returns null; subclasses override it to supply an immediate result.
     */
    public ImmediateResult getImmediateResult(ResultHost host, Object input) {
        return null;
    }

    /**
     * Default scroll range of 0 until a subclass overrides it.
     */
    public int getDefaultScrollRange(View targetView) {
        return 0;
    }

    /**
     * Default child count hint of 0.
     */
    public int getChildCountHint() {
        return 0;
    }

    /**
     * Default capture hook that does nothing.
     */
    public void onChildViewCaptured(View view, int pointerId) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    /**
     * Subclasses must supply child lookup, drag and touch handling, position clamping, and the
     * creation and parsing of result intents.
     */
    public abstract View getChildAt(int index);

    public abstract boolean isDragging();

    public abstract void onTouchStateChanged(int state);

    public abstract void onViewPositionChanged(View view, int left, int top);

    public abstract void onViewReleased(View view, float xVelocity, float yVelocity);

    public abstract Object parseResult(Intent intent, int resultCode);

    public abstract void setEnabledState(boolean enabled);

    public abstract void setInteractionEnabled(boolean enabled);

    public abstract void onDragEnd();

    public abstract void setDragState(int state);

    public abstract boolean tryCaptureView(View child, int pointerId);

    public abstract int clampViewPositionHorizontal(View child, int left);

    public abstract int clampViewPositionVertical(View child, int top);

    public abstract Intent createIntent(ResultHost host, Object input);
}
