package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.TextView;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/**
 * Утилиты для работы с разрешением на рисование поверх других окон (SYSTEM_ALERT_WINDOW).
 */
public abstract class OverlayPermissionUtils {

    public static final int[] supportedFormats = {13, 15, 14};
    public static final int defaultFlags = 0;
    /**
     * This flag is static, so it lasts for the process and is shared by every activity.
     */
    public static boolean promptShown = false;

    public OverlayPermissionUtils() {
    }

    public OverlayPermissionUtils(int variant) {
    }

    /**
     * Применяет XOR с ключом ко всем байтам, по которым проходит курсор, сегмент за сегментом.
     *
     * @param cursor курсор по буферу, байты которого изменяются на месте
     * @param key    ключ XOR, применяемый циклически
     */
    // library byte cursor XOR that nothing in the app builds; kept out of the compile
    /*
    public static void xorWithKey(ByteCursor cursor, byte[] key) {
        // The key index runs on across segments, so the key continues cyclically over the whole
        // cursor range. For example, with a 3-byte key and a 5-byte first segment, the next
        // segment starts at key[2]. An empty key throws ArithmeticException from the modulo as
        // soon as there is a byte to process.
        Preconditions2.checkParameterNotNull(cursor, "cursor");
        Preconditions2.checkParameterNotNull(key, "key");
        int keyIndex = 0;
        int keyLength = key.length;
        long nextOffset = 0;
        do {
            byte[] data = cursor.data;
            int start = cursor.start;
            int end = cursor.end;
            if (data != null) {
                while (start < end) {
                    int i = keyIndex % keyLength;
                    data[start] = (byte) (data[start] ^ key[i]);
                    start++;
                    // Storing i + 1 rather than counting up keeps keyIndex within key.length, so
                    // it cannot overflow on long inputs.
                    keyIndex = i + 1;
                }
            }
            long offset = cursor.offset;
            Utf8Builder buffer = cursor.buffer;
            Preconditions2.checkNotNull(buffer);
            if (offset == buffer.size) {
                throw new IllegalStateException("no more bytes");
            }
            long currentOffset = cursor.offset;
            // An offset of -1 means the cursor is not positioned, so the walk starts at 0.
            // Otherwise it moves past the segment just processed. The loop ends when seek returns
            // -1.
            nextOffset = currentOffset == -1 ? 0 : currentOffset + (cursor.end - cursor.start);
        } while (cursor.seek(nextOffset) != -1);
    }
    */

    /**
     * Every value must lie in [0, 1], and the sequence may drop at most once between neighbours.
     * For example, [0.2, 0.6, 0.9, 0.1] passes with one wrap, while [0.5, 0.1, 0.7, 0.3] fails
     * with two. The last-to-first pair is not counted. Zero or one value always passes.
     */
    // library progress mapping check that nothing in the app builds; kept out of the compile
    /*
    public static final void validateProgressMapping(FloatValues mapping) {
        Preconditions2.checkParameterNotNull(mapping, "p");
        Boolean bool = Boolean.TRUE;
        float[] values = mapping.values;
        int size = mapping.size;
        for (int i = 0; i < size; i++) {
            bool = Boolean.valueOf(bool && (0.0f <= values[i]) && (values[i] <= 1.0f));
        }
        if (!bool) {
            throw new IllegalArgumentException(("FloatMapping - Progress outside of range: " + FloatValues.joinToString(mapping, 31)).toString());
        }
        IntSpan range = Ranges.until(1, mapping.size);
        int wraps = 0;
        if (!(range instanceof Collection) || !((Collection) range).isEmpty()) {
            IntSpanIterator it = range.iterator();
            while (it.hasNext) {
                int index = it.nextInt();
                // The count is checked for int overflow before it is compared with the wrap limit.
                if (mapping.get(index) < mapping.get(index - 1) && ++wraps < 0) {
                    CollectionHelpers.throwCountOverflow();
                    throw null;
                }
            }
        }
        if (!(wraps <= 1)) {
            throw new IllegalArgumentException(("FloatMapping - Progress wraps more than once: " + FloatValues.joinToString(mapping, 31)).toString());
        }
    }
    */

    /**
     * Оборачивает массив байтов в {@link ByteBufferWrapper} без копирования.
     */
    // library byte buffer wrapper that nothing in the app builds; kept out of the compile
    /*
    public static final ByteBufferWrapper wrapBytes(byte[] content) {
        Preconditions2.checkParameterNotNull(content, "content");
        int length = content.length;
        Object companion = ByteBufferWrapper.companion;
        // ByteBuffer.wrap shares the array, so later writes to content show through the wrapper.
        ByteBuffer buffer = ByteBuffer.wrap(content, 0, length);
        Preconditions2.checkExpressionNotNull(buffer, "wrap(content, offset, length)");
        return new ByteBufferWrapper(buffer);
    }
    */

    /**
     * Помечает коллекцию как доступную только для чтения и возвращает её,
     * а для пустой коллекции — общий пустой экземпляр.
     */
    // library list builder and image reader helpers that nothing in the app builds; kept out of the compile
    /*
    public static BuildableList markReadyAndGet(BuildableList listBuilder) {
        // The builder is marked read-only even when the shared EMPTY instance is returned instead.
        // Callers must not rely on getting their own list back.
        listBuilder.ensureMutable();
        listBuilder.readOnly = true;
        return listBuilder.length > 0 ? listBuilder : BuildableList.EMPTY;
    }

    public static ImageGate newImageReaderHolder(int width, int height, int format, int maxImages) {
        // ImageReader.newInstance rejects a width, height or maxImages below 1 with
        // IllegalArgumentException.
        ImageReader imageReader = ImageReader.newInstance(width, height, format, maxImages);
        return new ImageGate(imageReader);
    }

    public static BuildableList createPool() {
        return new BuildableList(10);
    }
    */


    /**
     * A null content type encodes as UTF-8 and keeps a null body type. A type without a charset
     * gets "; charset=utf-8" appended so the header matches the bytes. A type with a charset is
     * encoded in that charset.
     */
    // library request body encoder that nothing in the app builds; kept out of the compile
    /*
    public static BytesRequestBody toRequestBody(String $this$toRequestBody, Interpolator2 contentType) {
        Preconditions2.checkParameterNotNull($this$toRequestBody, "<this>");
        Charset mediaType = TextCharsets.UTF_8;
        if (contentType != null) {
            Pattern pattern = Interpolator2.PATTERN;
            Charset second = contentType.charset(null);
            if (second == null) {
                contentType = CommonHelpers.parseMediaType(contentType + "; charset=utf-8");
            } else {
                mediaType = second;
            }
        }
        byte[] bytes = $this$toRequestBody.getBytes(mediaType);
        Preconditions2.checkExpressionNotNull(bytes, "this as java.lang.String).getBytes(charset)");
        Duration.checkOffsetAndCount(bytes.length, 0, bytes.length);
        return new BytesRequestBody(contentType, bytes.length, bytes);
    }
    */

    public static Dialog createOverlayPermissionDialog(Activity activity, DialogCallback onDismiss) {
        OsmandApplication app = (OsmandApplication) activity.getApplicationContext();

        String title = activity.getString(R.string.overlay_permission_title);

        String message = activity.getString(R.string.overlay_permission_dialog, activity.getString(R.string.app_name2));

        // A null MANUFACTURER or BRAND becomes "" so the contains checks below cannot throw.
        String manufacturer = android.os.Build.MANUFACTURER;
        if (manufacturer == null) {
            manufacturer = "";
        } else {
            manufacturer = manufacturer.toLowerCase();
        }
        String miRom = android.os.Build.BRAND;
        if (miRom == null) {
            miRom = "";
        } else {
            miRom = miRom.toLowerCase();
        }

        String hint = "";
        
        // Xiaomi is tested first, so a device matching several vendors gets only the Xiaomi hint.
        // Other devices get no hint and see the base message.
        if (isXiaomiDevice()) {
            hint = activity.getString(R.string.overlay_hint_xiaomi);
        } else if (manufacturer.contains("huawei") || manufacturer.contains("honor")
                || miRom.contains("honor")) {
            hint = activity.getString(R.string.overlay_hint_huawei, activity.getString(R.string.app_name2));
        } else if (manufacturer.contains("oppo") || manufacturer.contains("realme")
                || manufacturer.contains("oneplus") || miRom.contains("realme")) {
            hint = activity.getString(R.string.overlay_hint_oppo, activity.getString(R.string.app_name2));
        } else if (manufacturer.contains("vivo") || miRom.contains("iqoo")) {
            hint = activity.getString(R.string.overlay_hint_vivo, activity.getString(R.string.app_name2));
        } else if (manufacturer.contains("samsung")) {
            hint = activity.getString(R.string.overlay_hint_samsung, activity.getString(R.string.app_name2));
        }
        
        if (!hint.isEmpty()) {
            message = message + "\n\n" + hint;
        }

        return CoroutineUtils2.createDialog(activity, title, message,
                activity.getString(R.string.overlay_permission_open_settings),
                (dialog, which) -> startOverlayPermissionSettings(activity),
                activity.getString(R.string.overlay_permission_later),
                (dialog, which) -> {
                    // Only the later button reports back, and only when a callback was given.
                    if (onDismiss != null) {
                        onDismiss.invoke();
                    }
                },
                "ok");
    }

    /**
     * Any exception or a false result from canDrawOverlays falls through to the app-op check. Only
     * MODE_ALLOWED counts as granted, and any failure there yields false.
     */
    public static boolean hasOverlayPermission(Context context) {
        try {
            if (Settings.canDrawOverlays(context)) {
                return true;
            }
        } catch (Exception e) {
            e.toString();
        }
        try {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(
                    Context.APP_OPS_SERVICE);
            if (appOpsManager == null) {
                return false;
            }
            int mode = appOpsManager.checkOpNoThrow(
                    "android:system_alert_window", android.os.Process.myUid(),
                    context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean hasSufficientRam(Context context) {
        try {
            // Начиная с API 29 оверлей не запрашиваем на устройствах с малым объёмом памяти.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // A missing ActivityManager, or an exception, counts as enough memory, so the
                // prompt is not blocked.
                return am == null || !am.isLowRamDevice();
            }
        } catch (Exception e) {
            e.toString();
        }
        return true; // На старых версиях API проверку не делаем
    }

    public static boolean isXiaomiDevice() {
        String manufacturer = android.os.Build.MANUFACTURER;
        if (manufacturer == null) {
            manufacturer = "";
        } else {
            manufacturer = manufacturer.toLowerCase();
        }
        String miRom = android.os.Build.BRAND;
        if (miRom == null) {
            miRom = "";
        } else {
            miRom = miRom.toLowerCase();
        }

        // Manufacturer is matched only for "xiaomi". Brand also matches the "redmi" and "poco"
        // lines.
        return manufacturer.contains("xiaomi") || miRom.contains("redmi") || miRom.contains("poco") || miRom.contains("xiaomi");
    }

    /**
     * Возвращает значение из yValues с линейной интерполяцией;
     * прогресс задается в xValues.
     */
    // library progress interpolation that nothing in the app builds; kept out of the compile
    /*
    public static final float interpolateProgress(FloatValues xValues, FloatValues yValues, float progress) {
        Preconditions2.checkParameterNotNull(xValues, "xValues");
        Preconditions2.checkParameterNotNull(yValues, "yValues");
        if (!((0.0f <= progress) && (progress <= 1.0f))) {
            throw new IllegalArgumentException(("Invalid progress: " + progress).toString());
        }
        Iterator iterator = Ranges.until(0, xValues.size).iterator();
        while (iterator.hasNext()) {
            int index = ((IntSpanIterator) iterator).nextInt();
            float startX = xValues.get(index);
            float endX = xValues.get((index + 1) % xValues.size);
            if (endX >= startX) {
                if ((startX <= progress) && (progress <= endX)) {
                    float min = FloatMath.positiveModulo(xValues.get(((index + 1) % xValues.size)) - xValues.get(index), 1f);
                    // Segments shorter than 0.001 use the midpoint factor 0.5 instead of dividing
                    // by a near-zero span.
                    return FloatMath.positiveModulo(FloatMath.positiveModulo(yValues.get(((index + 1) % xValues.size)) - yValues.get(index), 1f) * (min < 0.001f ? 0.5f : FloatMath.positiveModulo(progress - xValues.get(index), 1f) / min) + yValues.get(index), 1f);
                }
            } else {
                // Сегмент переходит через 1.0 обратно к 0.0
                if ((progress >= startX) || (progress <= endX)) {
                    float min = FloatMath.positiveModulo(xValues.get(((index + 1) % xValues.size)) - xValues.get(index), 1f);
                    // For example, x=[0.2, 0.8], y=[0.2, 0.8] and progress 0.9 give a span of 0.4
                    // and a factor of 0.25. The result is 0.8 + 0.4 * 0.25 = 0.9.
                    return FloatMath.positiveModulo(FloatMath.positiveModulo(yValues.get(((index + 1) % xValues.size)) - yValues.get(index), 1f) * (min < 0.001f ? 0.5f : FloatMath.positiveModulo(progress - xValues.get(index), 1f) / min) + yValues.get(index), 1f);
                }
            }
        }
        // Empty xValues always reach this throw.
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }
    */


    public static List singletonList2(Object element) {
        List<Object> hasFeatureGlobal = Collections.singletonList(element);
        Intrinsics.checkNotNullExpressionValue(hasFeatureGlobal, "singletonList(...)");
        return hasFeatureGlobal;
    }

    /**
     * The intents are tried in order from most to least specific, and the first that starts
     * without an exception wins. The order is this app's overlay screen, the MIUI editors on
     * Xiaomi only, the general overlay list, then app details. The result arrives with request
     * code 1404. Returns false when none could start.
     */
    public static boolean startOverlayPermissionSettings(Activity activity) {
        String packageName = activity.getPackageName();
        Uri packageUri = Uri.parse("package:" + packageName);
        List<Intent> intents = new ArrayList<>();

        intents.add(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri));


        if (isXiaomiDevice()) {
            String[] miuiActivities = {
                    "com.miui.permcenter.permissions.PermissionsEditorActivity",
                    "com.miui.permcenter.permissions.AppPermissionsEditorActivity"
            };
            for (String act : miuiActivities) {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", act);
                intent.putExtra("extra_pkgname", packageName);
                intents.add(intent);
            }
        }

        intents.add(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION));
        intents.add(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri));

        for (Intent intent : intents) {
            try {
                activity.startActivityForResult(intent, 1404);
                intent.toString();
                return true;
            } catch (Exception e) {
                intent.toString();
                e.toString();
            }
        }
        return false;
    }

    /**
     * The checks run cheapest first, and any exception yields no dialog.
     */
    public static Dialog showOverlayPermissionPromptIfNeeded(Activity activity) {
        try {
            if (activity == null || activity.isFinishing()) {
                return null;
            }
            if (hasOverlayPermission(activity)) {
                return null;
            }
            if (!hasSufficientRam(activity)) {
                return null;
            }

            OsmandApplication app = (OsmandApplication) activity.getApplicationContext();
            long lastPromptTime = 0;
            try {
                // A missing or unparsable timestamp leaves 0, so the 24-hour wait counts as
                // elapsed.
                lastPromptTime = Long.parseLong(app.getSetting("overlay_permission_last_prompt"));
            } catch (Exception ignored) {
            }

            // Only the exact string "true" marks a pending prompt.
            boolean isPendingPrompt = "true".equals(app.getSetting("overlay_permission_pending_prompt"));
            
            // Показываем, если запрос отложен, либо если в этом процессе ещё не показывали
            // и с прошлого показа прошло не меньше 24 часов
            boolean shouldShow = isPendingPrompt || (!promptShown && (System.currentTimeMillis() - lastPromptTime >= 24 * 60 * 60 * 1000L));

            if (shouldShow) {
                // The timestamp is saved and the pending flag cleared before the dialog is built,
                // so a failure while building it still counts as a shown prompt.
                promptShown = true;
                // Обновляем время показа и сбрасываем флаг отложенного запроса
                app.putSetting("overlay_permission_last_prompt", String.valueOf(System.currentTimeMillis()));
                app.putSetting("overlay_permission_pending_prompt", "");

                return createOverlayPermissionDialog(activity, null);
            }
        } catch (Exception e) {
            e.toString();
        }
        return null;
    }


    // library transformer and drawable tint helpers that nothing in the app builds; kept out of the compile
    /*
    public static void setupDefaultTransformer(Receiver flowable) {
        flowable.install(new ObserverAdapter(new DefaultTransformer()));
    }

    public static Drawable tintDrawable(Drawable drawable, ColorStateList color) {
        if (drawable != null) {
            Drawable mutate = CommonHelpers.mutate(drawable);
            Rect bounds = mutate.getBounds();
            if (bounds.right == 0 || bounds.bottom == 0) {
                // When the drawable has no size and no intrinsic size, it is returned untinted.
                if (mutate.getIntrinsicHeight() == -1 || mutate.getIntrinsicWidth() == -1) {
                    return CommonHelpers.mutate(mutate);
                }

                bounds.right = mutate.getIntrinsicWidth();
                bounds.bottom = mutate.getIntrinsicHeight();
            }

            DrawableTint.setTintList(mutate, color);
            // setCompoundDrawablesRelative uses the drawables' bounds as they are, so zero bounds
            // would leave them invisible.
            mutate.setBounds(bounds);
            return mutate;
        } else {
            return drawable;
        }
    }

    public static void tintCompoundDrawables(TextView textView, ColorStateList color) {
        textView.setTextColor(color);
        // The array order is start, top, end, bottom. Null entries pass through unchanged.
        Drawable[] drawables = textView.getCompoundDrawablesRelative();
        textView.setCompoundDrawablesRelative(
                tintDrawable(drawables[0], color),
                tintDrawable(drawables[1], color),
                tintDrawable(drawables[2], color),
                tintDrawable(drawables[3], color)
        );
    }
    */

    // library date-time accessor members that nothing in the app builds; kept out of the compile
    /*
    @Override // TimeAccessor
    public int get(TimeField field) {
        // The range check runs before narrowing, so an out-of-range long throws instead of being
        // truncated.
        return range(field).checkValidIntValue(getLong(field), field);
    }

    @Override // TimeAccessor
    public ValueBounds range(TimeField field) {
        // Non-standard fields compute their own range. Standard fields must be supported here or
        // they throw.
        if (!(field instanceof StandardTimeField)) {
            return field.rangeRefinedBy(this);
        }
        if (isSupported(field)) {
            return ((StandardTimeField) field).range;
        }
        throw new UnsupportedFieldException(CalendarConstants.concat("Unsupported field: ", field));
    }

    @Override // TimeAccessor
    public Object query(TimeQuery query) {
        // These three shared queries answer null here instead of reaching queryFrom.
        if (query == SharedCaches.intCache || query == SharedCaches.longCache || query == SharedCaches.floatCache) {
            return null;
        }
        return query.queryFrom(this);
    }
    */

    public abstract void setDate(Date date);
}
