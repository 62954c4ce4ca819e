package unnamed

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.hardware.camera2.CameraCharacteristics
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.camera.camera2.internal.compat.quirk.FlashAvailabilityBufferUnderflowQuirk

import com.cloud.progressbar.ProgressButton
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout

import java.io.EOFException
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.TreeSet

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

import org.json.JSONArray
import org.json.JSONObject

import telsanix.driver.OsmandApplication
import telsanix.driver.R

/**
 * Scores a child by its vertical translation shifted by one parent height. Orientation 0 shifts it
 * up and any other value shifts it down. The secondary score is the raw horizontal translation.
 */
class ViewAndTensorUtils(@JvmField val mOrientation: Int) :
    ChildMetricProvider {
    final override fun getPrimaryScore(
        parent: ViewGroup,
        child: View
    ): Float {
        return when (mOrientation) {
            // With translationY 10 and a parent 100 high, orientation 0 gives -90 and any other
            // value gives 110.
            0 -> child.translationY - parent.height
            else -> child.translationY + parent.height
        }
    }

    override fun getSecondaryScore(
        parent: ViewGroup,
        child: View
    ): Float {
        return child.translationX
    }

    companion object {
        @JvmStatic
        fun layoutButtonsWithFallback(
            buttonLayout: LinearLayout,
            buttons: Array<Button>?,
            order: String?,
            screenWidth: Int
        ) {
            // Null or empty input still clears the container, so buttons from an earlier layout do
            // not remain.
            if (buttons == null || buttons.isEmpty()) {
                buttonLayout.removeAllViews()
                return
            }

            // Раскладка по спецификации возможна только для AppCompatButton
            val appCompatButtons = arrayOfNulls<AppCompatButton>(buttons.size)
            var canUseAppCompat = true

            for (i in buttons.indices) {
                val btn = buttons[i]
                if (btn is AppCompatButton) {
                    appCompatButtons[i] = btn
                } else {
                    canUseAppCompat = false
                }
            }

            // The cast holds here because every slot was filled when all buttons are
            // AppCompatButton.
            if (canUseAppCompat) {
                // Всё в порядке — используем раскладку с AppCompatButton
                layoutButtonsBySpec(buttonLayout, appCompatButtons as Array<AppCompatButton?>, order, screenWidth)
            } else {
                // Fallback: просто по строкам в столбик
                buttonLayout.removeAllViews()
                // The fallback ignores order and screenWidth, and it schedules no pre-draw text
                // pass.
                buttonLayout.orientation = LinearLayout.VERTICAL
                for (btn in buttons) {
                    val row = createRowLayout(buttonLayout.context, 1f)
                    btn.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1f
                    )
                    btn.gravity = Gravity.CENTER
                    row.addView(btn)
                    buttonLayout.addView(row)
                }
            }
        }

        /**
         * Определяет, слишком ли длинный текст в кнопке для выбранного количества колонок.
         * @param button Кнопка для проверки
         * @param maxWidth Максимальная ширина контейнера (px)
         * @param colCount Запрашиваемое количество колонок
         * @return true — если текст не влезает в ширину одной колонки
         */
        @JvmStatic
        fun isTextTooLong(button: AppCompatButton, maxWidth: Int, colCount: Int): Boolean {
            // A single column or an unknown width is never judged too long.
            if (colCount <= 1 || maxWidth <= 0) return false

            val paddingHorizontal =
                button.paddingLeft + button.paddingRight // внутренние отступы
            val marginHorizontal = (8 * button.resources.displayMetrics.density).toInt() // запас 8dp
            // Example: maxWidth 1080, colCount 3, padding 24 + 24 and density 2.75 (margin 22)
            // leave 360 - 48 - 22 = 290 px per column.
            val availableWidthPerCol = (maxWidth / colCount) - paddingHorizontal - marginHorizontal

            // If padding alone uses up the column, the button stays in the grid instead of being
            // split out.
            if (availableWidthPerCol <= 0) return false // пусть будет как есть

            val textPaint = button.paint
            val text = button.text ?: return false

            val textWidth = textPaint.measureText(text.toString())
            return textWidth > availableWidthPerCol
        }

        // library protobuf text printer and coroutine timeouts that nothing in the app builds; kept out of the compile
        /*
        @JvmStatic
        fun writeField(
            output: StringBuilder,
            indent: Int,
            name: String,
            value: Any?
        ) {
            // Lists and maps are not printed as one block. Each element is written as a separate
            // field under the same name.
            if (value is List<*>) {
                for (entry in value) {
                    writeField(output, indent, name, entry)
                }
            } else if (value is Map<*, *>) {
                for (entry in value.entries) {
                    // Each entry comes back through here and is printed by the Map.Entry branch as
                    // a block with "key" and "value" sub-fields.
                    writeField(output, indent, name, entry as Any?)
                }
            } else {
                // Each scalar or block starts on a new line indented by indent spaces. Nested
                // messages and map entries add 2 spaces per level.
                output.append('\n')
                for (i in 0 until indent) {
                    output.append(' ')
                }
                output.append(name)
                if (value is String) {
                    output.append(": \"")
                    // Strings are escaped through their byte form, the same path ByteString2
                    // values take.
                    output.append(TextEscaper.escapeBytes(ByteString2.fromString(value)))
                    output.append('"')
                } else if (value is ByteString2) {
                    output.append(": \"")
                    output.append(TextEscaper.escapeBytes(value))
                    output.append('"')
                } else if (value is ProtoMessage3) {
                    output.append(" {")
                    printMessage(value, output, indent + 2)
                    output.append("\n")
                    for (i in 0 until indent) {
                        output.append(' ')
                    }
                    output.append("}")
                } else if (value is Map.Entry<*, *>) {
                    output.append(" {")
                    val entryIndent = indent + 2
                    writeField(output, entryIndent, "key", value.key)
                    writeField(output, entryIndent, "value", value.value)
                    output.append("\n")
                    for (i in 0 until indent) {
                        output.append(' ')
                    }
                    output.append("}")
                } else {
                    output.append(": ")
                    // A null value that reaches this branch throws NullPointerException.
                    output.append(value!!.toString())
                }
            }
        }

        @JvmStatic
        fun printMessage(
            message: ProtoMessage3,
            sb: StringBuilder,
            indent: Int
        ) {
            val fieldMethodsByName = HashMap<String, Method>()
            val accessorMethodsByName = HashMap<String, Method>()
            // This is a sorted set, so fields print in alphabetical order of their getter names,
            // not in declaration order.
            val accessorMethodNames = TreeSet<String>()
            for (method in message.javaClass.declaredMethods) {
                // This map holds every declared method, including ones with parameters, so the
                // setter lookup below can find setX(value). fieldMethodsByName keeps only methods
                // with no arguments.
                accessorMethodsByName.put(method.getName(), method)
                if (method.getParameterTypes().size == 0) {
                    fieldMethodsByName.put(method.getName(), method)
                    if (method.getName().startsWith("get")) {
                        accessorMethodNames.add(method.getName())
                    }
                }
            }
            for (accessorMethodName in accessorMethodNames) {
                var suffix =
                    if (accessorMethodName.startsWith("get")) accessorMethodName.substring(3) else accessorMethodName
                // getPhoneNumbersList gives the suffix "PhoneNumbersList", then f_camel
                // "phoneNumbers", then the printed name "phone_numbers". OrBuilderList getters and
                // a bare getList fall through to the checks below.
                if (suffix.endsWith("List") && !suffix.endsWith("OrBuilderList") && suffix != "List") {
                    val f_camel =
                        suffix.substring(0, 1).lowercase(Locale.getDefault()) + suffix.substring(
                            1,
                            suffix.length - 4
                        )
                    val getter = fieldMethodsByName.get(accessorMethodName)
                    // The return type has to be exactly java.util.List. A getter declared with a
                    // subtype is not treated as a list here.
                    if (getter != null && getter.returnType == MutableList::class.java) {
                        writeField(sb, indent, toSnakeCase(f_camel), ProtoMessage3.invokeOrDie(getter, message))
                        continue
                    }
                }

                // getTagsMap prints as "tags". This happens only when the getter returns exactly
                // java.util.Map, is public and is not marked @Deprecated.
                if (suffix.endsWith("Map") && suffix != "Map") {
                    val f_camel =
                        suffix.substring(0, 1).lowercase(Locale.getDefault()) + suffix.substring(
                            1,
                            suffix.length - 3
                        )
                    val getter = fieldMethodsByName.get(accessorMethodName)
                    if (getter != null && getter.returnType == MutableMap::class.java &&
                        !getter.isAnnotationPresent(java.lang.Deprecated::class.java) &&
                        Modifier.isPublic(getter.modifiers)
                    ) {
                        writeField(
                            sb,
                            indent,
                            toSnakeCase(f_camel),
                            ProtoMessage3.invokeOrDie(getter, message)
                        )
                        continue
                    }
                }

                val setter = accessorMethodsByName.get("set" + suffix)
                // Any other getter counts as a field only if a method named "set" + suffix exists,
                // whatever its parameters.
                if (setter == null) {
                    continue
                }
                // When getFooBytes sits next to getFoo, only getFoo is printed, so the same field
                // does not appear twice.
                if (suffix.endsWith("Bytes") &&
                    fieldMethodsByName.containsKey("get" + suffix.substring(0, suffix.length - 5))
                ) {
                    continue
                }
                val f_camel = suffix.substring(0, 1).lowercase(Locale.getDefault()) + suffix.substring(1)
                val getter = fieldMethodsByName.get("get" + suffix)
                val has = fieldMethodsByName.get("has" + suffix)
                if (getter != null) {
                    val value = ProtoMessage3.invokeOrDie(getter, message)
                    val hasBit: Boolean
                    // Types not listed here, such as Long, count as set and print even when zero.
                    // An enum prints only if its ordinal is not 0. A message prints unless it is
                    // the very default instance.
                    if (has == null) {
                        // Без has-метода поле печатается, только если значение не по умолчанию
                        hasBit = when (value) {
                            is Boolean -> value
                            is Int -> value != 0
                            is Float -> value != 0f
                            is Double -> value != 0.0
                            is String -> value != ""
                            is ByteString2 -> value != ByteString2.EMPTY
                            is MessageLite -> value !== value.getDefaultInstanceForType()
                            is Enum<*> -> value.ordinal != 0
                            else -> true
                        }
                    } else {
                        // The has-method's result is cast to Boolean as it is.
                        hasBit = ProtoMessage3.invokeOrDie(has, message) as Boolean
                    }
                    if (hasBit) {
                        writeField(sb, indent, toSnakeCase(f_camel), value)
                    }
                }
            }
            val unknownFields = message.unknownFields
            if (unknownFields != null) {
                for (i in 0 until unknownFields.count) {
                    writeField(
                        sb,
                        indent,
                        java.lang.Long.toString((unknownFields.tags[i] ushr 3).toLong()),
                        unknownFields.values[i]
                    )
                }
            }
        }

        @JvmStatic
        fun runWithTimeout(
            coroutine: TimeoutCoroutine,
            block: Function2<*, *, *>
        ): Any? {
            // The timeout is scheduled before the block starts. Its handle is passed to a
            // completion handler on the same coroutine.
            val handle = AbstractBase.delayOf(
                coroutine.continuation.context
            ).invokeOnTimeout(coroutine.time, coroutine, coroutine.parentContext)
            JobHandlers.invokeOnCompletion(coroutine, DisposingHandler(0, handle))
            return AttestHelper.startUndispatched(coroutine, false, coroutine, block)
        }

        /** Выполняет блок с таймаутом; при неположительном таймауте сразу бросает исключение */
        @JvmStatic
        suspend fun withTimeout(timeMillis: Long, block: Function2<*, *, *>): Any? {
            // A non-positive timeout throws before the block runs, so the block has no effects in
            // that case.
            if (timeMillis <= 0L) {
                throw CoroutineTimeoutException("Timed out immediately", null)
            }
            return suspendCoroutineUninterceptedOrReturn { uCont ->
                runWithTimeout(TimeoutCoroutine(timeMillis, uCont), block)
            }
        }

        /** Выполняет блок с таймаутом; по истечении своего таймаута возвращает null */
        @JvmStatic
        suspend fun withTimeoutOrNull(timeMillis: Long, block: Function2<*, *, *>): Any? {
            // A non-positive timeout returns null without running the block.
            if (timeMillis <= 0L) return null
            // This keeps this call's coroutine so the catch below can tell its own timeout apart
            // from one raised by an enclosing withTimeout.
            var coroutine: TimeoutCoroutine? = null
            try {
                return suspendCoroutineUninterceptedOrReturn { uCont ->
                    val timeoutCoroutine = TimeoutCoroutine(timeMillis, uCont)
                    coroutine = timeoutCoroutine
                    runWithTimeout(timeoutCoroutine, block)
                }
            } catch (e: CoroutineTimeoutException) {
                // Чужой таймаут пробрасываем дальше
                if (e.coroutine !== coroutine) {
                    throw e
                }
                // Only this call's own timeout is turned into a null result.
                return null
            }
        }
        */

        /** Возвращает множитель масштабирования для типа скейлинга  */
        @JvmStatic
        fun getScaleFactor(scaleMode: ScaleMode): Float {
            // The factors follow the declaration order of the ScaleMode constants, so reordering
            // them changes the results. Ordinals above 2 throw.
            return when (scaleMode.ordinal) {
                0 -> 1.0f
                1 -> 0.0f
                2 -> 0.5625f
                else -> throw IllegalArgumentException()
            }
        }

        /** Преобразует числовой код в тип масштабирования изображения */
        @JvmStatic
        fun toScaleType(mode: Int): ImageView.ScaleType {
            // Code 4 and any unknown code map to CENTER.
            return when (mode) {
                0 -> ImageView.ScaleType.FIT_XY
                1 -> ImageView.ScaleType.FIT_START
                2 -> ImageView.ScaleType.FIT_CENTER
                3 -> ImageView.ScaleType.FIT_END
                5 -> ImageView.ScaleType.CENTER_CROP
                6 -> ImageView.ScaleType.CENTER_INSIDE
                else -> ImageView.ScaleType.CENTER
            }
        }

        /**
         * Раскладывает кнопки по требуемому порядку "строки x колонки": "3x2", "2x3", "1x1" и т.д.
         */
        @JvmStatic
        fun layoutButtonsBySpec(
            buttonLayout: LinearLayout,
            buttons: Array<AppCompatButton?>?,
            order: String?,
            screenWidth: Int
        ) {
            // order means rows x columns, so "3x2" is 3 rows of 2. Both parts must parse as
            // integers, and values such as "x" or "ax2" throw instead of falling back.
            if (order != null && order.contains("x")) {
                val parts = order.split("x".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                val rows = parts[0].toInt()
                val cols = parts[1].toInt()
                layoutButtonGrid(buttonLayout, buttons, rows, cols, screenWidth)
            } else {
                // Просто кнопки в столбик
                buttonLayout.removeAllViews()
                // Without an "x", including a null order, every button gets its own full-width
                // row.
                if (buttons == null || buttons.isEmpty()) return
                buttonLayout.orientation = LinearLayout.VERTICAL
                for (btn in buttons) {
                    addButtonToRow(buttonLayout, btn)
                }
                layoutOnPreDraw(buttonLayout, buttons)
            }
        }

        /**
         * Раскладывает кнопки в сетку. Если текст длинный — один ряд = одна кнопка.
         */
        @JvmStatic
        fun layoutButtonGrid(
            buttonLayout: LinearLayout,
            buttons: Array<AppCompatButton?>?,
            rowCount: Int,
            colCount: Int,
            screenWidth: Int
        ) {
            buttonLayout.removeAllViews()
            if (buttons == null || buttons.isEmpty()) return

            buttonLayout.orientation = LinearLayout.VERTICAL
            // A non-positive column count is treated as 1.
            val max = if (colCount > 0) colCount else 1
            val length = buttons.size
            var btnIndex = 0

            var row = 0
            // rowCount counts spec rows, not views. One spec row can become several LinearLayouts
            // when long-text buttons are split out. A non-positive rowCount sends every button to
            // the single-row pass below.
            while (row < rowCount && btnIndex < length) {
                // Сколько мест в текущей строке уже занято (из max штук)
                var filled = 0

                while (filled < max && btnIndex < length) {
                    // Entries must not be null, or this throws.
                    val btn = buttons[btnIndex]!!

                    // A button whose text does not fit one column takes a whole spec row, so
                    // filled jumps straight to max.
                    if (isTextTooLong(btn, screenWidth, max)) {
                        // Текст не влезет — отделяем эту кнопку в отдельный ряд
                        addButtonToRow(buttonLayout, btn)
                        btnIndex++
                        filled = max
                        continue
                    }

                    val rowLayout = createRowLayout(buttonLayout.context, max.toFloat())
                    var countInRow = 0
                    while (countInRow < max && btnIndex < length) {
                        val currentBtn = buttons[btnIndex]!!

                        // This stops the row at a long button without consuming it. If slots
                        // remain, the filled loop then puts that button on its own row; otherwise
                        // it opens the next spec row. With 2 columns and [A, long B, C], A sits
                        // alone in a row, B gets its own row, and C starts the next spec row.
                        if (isTextTooLong(currentBtn, screenWidth, max)) {
                            break
                        }

                        val scale = currentBtn.resources.displayMetrics.density

                        val params = LinearLayout.LayoutParams(
                            0, LinearLayout.LayoutParams.MATCH_PARENT, 1f
                        )
                        // The 48dp minimum is applied only when no minimum height was set. Buttons
                        // placed through addButtonToRow do not get it.
                        if (currentBtn.minHeight <= 0) {
                            // Минимальная высота не задана — ставим 48dp
                            val minHeight = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                48f,
                                currentBtn.resources.displayMetrics
                            ).toInt()
                            currentBtn.minHeight = minHeight
                            currentBtn.minimumHeight = minHeight
                        }
                        // The margin is one dp truncated to whole pixels, so density 2.75 gives 2
                        // px on each side.
                        val margin = scale.toInt()
                        params.setMargins(margin, margin, margin, margin)
                        currentBtn.layoutParams = params
                        currentBtn.gravity = Gravity.CENTER
                        currentBtn.minimumWidth = 0
                        rowLayout.addView(currentBtn)
                        countInRow++
                        btnIndex++
                    }

                    if (countInRow > 0) {
                        // weightSum is set to the number of buttons actually placed, so a row cut
                        // short still spreads its buttons across the full width.
                        rowLayout.weightSum = countInRow.toFloat()
                        buttonLayout.addView(rowLayout)
                        filled += countInRow
                    } else {
                        addButtonToRow(buttonLayout, btn)
                        btnIndex++
                        filled = max
                    }
                }
                row++
            }

            // Если остались кнопки — добавляем их по одной в ряд
            for (i in btnIndex until length) {
                addButtonToRow(buttonLayout, buttons[i])
            }
            // The text-size pass covers every button, including those split into single rows.
            layoutOnPreDraw(buttonLayout, buttons)
        }

        /**
         * Добавляет одну кнопку в строку (занимает всю ширину)
         */
        @JvmStatic
        fun addButtonToRow(buttonLayout: LinearLayout, button: AppCompatButton?) {
            // button must not be null.
            val scale = button!!.resources.displayMetrics.density
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            val margin = scale.toInt()
            params.setMargins(margin, margin, margin, margin)
            button.layoutParams = params
            button.gravity = Gravity.CENTER
            button.minimumWidth = 0
            // The button takes the full width at WRAP_CONTENT height. Grid cells instead use
            // MATCH_PARENT height.
            buttonLayout.addView(button)
        }

        /**
         * Создаёт новую строку для кнопок
         */
        @JvmStatic
        fun createRowLayout(context: Context, weightSum: Float): LinearLayout {
            val row = LinearLayout(context)
            row.orientation = LinearLayout.HORIZONTAL
            row.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // This is a starting value. layoutButtonGrid replaces it with the count actually
            // placed.
            row.weightSum = weightSum
            return row
        }

        /**
         * Пересчёт размеров текста в кнопках перед отрисовкой layout'а.
         */
        @JvmStatic
        fun layoutOnPreDraw(
            buttonLayout: LinearLayout?,
            buttons: Array<AppCompatButton?>?
        ) {
            if (buttonLayout == null || buttons == null || buttons.isEmpty()) {
                return
            }
            val observer = buttonLayout.viewTreeObserver
            // A dead ViewTreeObserver throws IllegalStateException on addOnPreDrawListener, so no
            // listener is added in that case.
            if (observer.isAlive) {
                observer.addOnPreDrawListener(
                    AutoSizeTextListener(buttonLayout, buttons)
                )
            }
        }

        /**
         * Раскладывает все кнопки в одну строку равной ширины.
         *
         * @param buttonLayout контейнер кнопок
         * @param buttons массив кнопок
         */
        @JvmStatic
        fun layoutButtonRow(buttonLayout: LinearLayout, buttons: Array<Button?>?) {
            buttonLayout.removeAllViews()
            if (buttons == null || buttons.isEmpty()) return

            buttonLayout.orientation = LinearLayout.VERTICAL
            val rowLayout = createRowLayout(buttonLayout.context, buttons.size.toFloat())
            for (button in buttons) {
                // Each button has weight 1 against a weightSum equal to the button count, so four
                // buttons get a quarter of the width each. Entries must not be null.
                button!!.layoutParams = LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.MATCH_PARENT, 1f
                )
                button.gravity = Gravity.CENTER
                button.minimumWidth = 0
                // Устанавливаем минимальную ширину в 0, чтобы кнопки могли сжиматься
                button.minWidth = 0
                button.maxLines = 2 // разрешаем перенос
                rowLayout.addView(button)
            }
            buttonLayout.addView(rowLayout)
            val appCompatButtons = arrayOfNulls<AppCompatButton>(buttons.size)

            // The views are already placed at this point. A single non-AppCompatButton skips only
            // the text-size pass.
            for (i in buttons.indices) {
                val btn = buttons[i]
                if (btn is AppCompatButton) {
                    appCompatButtons[i] = btn
                } else {
                    // Если найдена не AppCompatButton — выходим без пересчёта
                    return
                }
            }
            layoutOnPreDraw(buttonLayout, appCompatButtons as Array<AppCompatButton?>?)
        }

        /**
         * Генерирует MapLibre style.json для растрового источника карты.
         *
         * Учитывает ночной режим: тёмный фон и приглушённый растровый слой.
         *
         * @param tileSourceRef имя источника тайлов (например, MAPBOX, 2GIS, GOOGLE)
         * @param app OsmandApplication
         * @param nightMode true если включён ночной режим
         */
        @JvmStatic
        fun buildRasterStyleJson(
            tileSourceRef: String, app: OsmandApplication, nightMode: Boolean
        ): String? {
            // Any failure, including an unknown or null sourceRef from getTileUrls, is reported
            // and turns into a null result.
            try {

                val tileUrls = getTileUrls(tileSourceRef, app)
                // Сначала собираем source (тайлы)
                val source = JSONObject()
                    .put("type", "raster")
                    .put("tiles", JSONArray(tileUrls))
                    .put("tileSize", 256)
                    .put("minzoom", 0)
                    .put("maxzoom", 19)
                // Затем собираем layers (слои)
                // 1) Фоновый слой (заглушка)
                val background = JSONObject()
                    .put("id", "background")
                    .put("type", "background")
                    .put("paint", JSONObject().put("background-color", if (nightMode) "#000000" else "#aaaaaa"))
                // 2) Основной слой, внешний вид задаётся через paint
                val paint = JSONObject()
                // The night values are fixed: brightness is capped at 0.45 and saturation is
                // lowered by 0.5.
                if (nightMode) {
                    // Приглушаем для ночного режима
                    paint.put("raster-brightness-max", 0.45)
                    paint.put("raster-saturation", -0.5)
                }
                // The background layer comes first and is drawn underneath. This layer's "source"
                // must match the key the source is stored under in "sources".
                val baseLayer = JSONObject()
                    .put("id", "base")
                    .put("type", "raster")
                    .put("source", "base")
                    .put("paint", paint)
                // 3) Собираем style JSON
                val style = JSONObject()
                    .put("version", 8)
                    .put( "sources", JSONObject().put("base", source) )
                    .put("layers", JSONArray().put(background).put(baseLayer))

                return style.toString()

            } catch (e: Exception) {
                app.logException(e)
                return null
            }
        }

        /**
         * Возвращает массив URL-шаблонов тайлов для: google (m,s,y), mapbox, 2gis, KGIS, FALLBACK
         * @throws IllegalArgumentException если sourceRef неизвестен
         */
        @JvmStatic
        fun getTileUrls(sourceRef: String?, app: OsmandApplication): Array<String?> {

            // Names are compared in upper case, so "google-sat" matches "GOOGLE-SAT". A null name
            // throws NullPointerException.
            when (sourceRef!!.uppercase(Locale.getDefault())) {

                // Mapbox: токен из настроек или встроенный
                "MAPBOX" -> {
                    val osmand = app
                    val ACCESS_TOKEN =
                        "YOUR_MAPBOX_ACCESS_TOKEN"
                    try {
                        val s: String? = osmand.getSetting("mapbox_access_token")
                        if (s != null && s != "") {
                            return arrayOf<String?>(
                                "https://api.mapbox.com/styles/v1/mapbox/streets-v12/tiles/{z}/{x}/{y}@2x?access_token=$s"
                            )
                        }
                    } catch (e: Exception) {
                        osmand.logException(e)
                    }
                    // Fallback to hardcoded token
                    return arrayOf<String?>(
                        "https://api.mapbox.com/styles/v1/mapbox/streets-v12/tiles/{z}/{x}/{y}@2x?access_token=$ACCESS_TOKEN"
                    )
                }
                // 2GIS
                "2GIS" -> {
                    // Попытка получить из настроек, затем из strings, иначе пустой ключ
                    var apiKey = ""
                    // Keys are looked up in this order: config "2gis_api_key", then config
                    // "dgis_api_key", then the string resource. A failed lookup is reported and
                    // the next source is tried.
                    val osmand = app
                    var key: String? = null
                    try {
                        key = osmand.getSetting("2gis_api_key")
                        if (key == null || key.isEmpty()) {
                            key = osmand.getSetting("dgis_api_key")
                        }
                    } catch (e: Exception) {
                        osmand.logException(e)
                    }
                    if (key == null || key.isEmpty()) {
                        try {
                            key = osmand.getString(R.string.dgis_api_key)
                        } catch (e: Exception) {
                            osmand.logException(e)
                        }
                    }
                    if (key != null && !key.isEmpty()) {
                        apiKey = key
                    }

                    // The five URLs differ only in the host index, 0 to 4.
                    val urls = arrayOfNulls<String>(5)
                    for (i in urls.indices) {
                        urls[i] = "https://tile$i.maps.2gis.com/v2/tiles/online_hd/{z}/{x}/{y}.png?key=$apiKey"
                    }
                    return urls
                }
                // KGIS
                "KGIS" -> return arrayOf<String?>("http://tile.to.kg/osm_tiles/{z}/{x}/{y}.png")
                // GOOGLE группа
                "GOOGLE" -> return getGoogleTileUrls("m")!!
                "GOOGLE-SAT" -> return getGoogleTileUrls("s")
                "GOOGLE-HYBRID" -> return getGoogleTileUrls("y")
                "FALLBACK" -> {
                    // Попытка взять пользовательский хост из настроек
                    val customHost = app.getSetting("osm_tile_server")
                    // The setting must start with "http", and a missing trailing slash is added,
                    // so "…/tiles" becomes "…/tiles/{z}/{x}/{y}.png". Any other value falls back
                    // to the "m" layer set.
                    if (customHost != null && customHost.startsWith("http")) {
                        return arrayOf<String?>(
                            (if (customHost.endsWith("/")) customHost else "$customHost/") + "{z}/{x}/{y}.png"
                        )
                    } else {
                        return getGoogleTileUrls("m")
                    }
                }
                else -> throw IllegalArgumentException("нет растрового источника для типа карты " + sourceRef)
            }
        }

        /** Возвращает URL стиля векторной карты из настроек или стиль OpenFreeMap по умолчанию */
        @JvmStatic
        fun getVectorStyleUrl(app: OsmandApplication, nightMode: Boolean): String {
            val key = if (nightMode) "vector_style_night_url" else "vector_style_url"
            var url = ""
            try {
                val value: String? = app.getSetting(key)
                // A stored literal "null" counts as unset, as does a value that is blank after
                // trimming. Config errors also fall back to the default styles.
                if (value != null && "null" != value) {
                    url = value.trim()
                }
            } catch (e: Exception) {
                // используем стиль по умолчанию
            }
            return if (url.isEmpty()) {
                if (nightMode) "https://tiles.openfreemap.org/styles/fiord" else "https://tiles.openfreemap.org/styles/liberty"
            } else {
                url
            }
        }

        // Хелпер для Google
        @JvmStatic
        fun getGoogleTileUrls(type: String?): Array<String?> {
            val urls = arrayOfNulls<String>(4)
            // The four URLs differ only in the host index, 0 to 3. Any "uz" locale, such as
            // "uz_UZ", is reduced to "uz". Others, such as "ru_RU", pass unchanged.
            for (i in 0..3) {
                var language = Locale.getDefault().toString()
                if (language.startsWith("uz")) {
                    language = "uz"
                }
                urls[i] = ("http://mt" + i + ".google.com/vt/lyrs=" + type
                        + "@176000000&hl=" + language + "&scale=2&x={x}&y={y}&z={z}")
            }
            return urls
        }

        // library CameraX flash check that nothing in the app builds; kept out of the compile
        /*
        @JvmStatic
        fun isFlashAvailable(cameraInfo: CameraInfo): Boolean {
            val flashAvailable: Boolean?
            try {
                flashAvailable = (cameraInfo.characteristics as CharacteristicsSource).get(
                    CameraCharacteristics.FLASH_INFO_AVAILABLE
                ) as Boolean?
            } catch (e: BufferUnderflowException) {
                // A BufferUnderflowException counts as no flash. The quirk only decides whether it
                // is logged at debug or error level.
                if (FactoryRegistry.quirks.get(FlashAvailabilityBufferUnderflowQuirk::class.java) !=
                    null
                ) {
                    String.format(
                        "Device is known to throw an exception while checking flash availability. Flash is not available. [Manufacturer: %s, Model: %s, API Level: %d].",
                        Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT
                    )
                    IoUtil.log(
                        Log.DEBUG,
                        "FlashAvailability"
                    )
                } else {
                    String.format(
                        "Exception thrown while checking for flash availability on device not known to throw exceptions during this check. Please file an issue at https://issuetracker.google.com/issues/new?component=618491&template=1257717 with this error message [Manufacturer: %s, Model: %s, API Level: %d].\nFlash is not available.",
                        Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT
                    )
                    IoUtil.logError("FlashAvailability")
                }
                return false
            }

            // A device that reports no value is treated as having no flash.
            if (flashAvailable == null) {
                IoUtil.log(
                    Log.WARN,
                    "FlashAvailability"
                )
                return false
            }

            return flashAvailable
        }
        */

        @JvmStatic
        fun isFreeTileSource(sourceRef: String?): Boolean {
            // Null, empty, "OSM" and any name not listed below count as free. Only the six listed
            // names are treated as paid.
            if (sourceRef == null || sourceRef.isEmpty()) {
                return true // пустой источник считается бесплатным
            }

            // Учитываем "OSM"
            if ("OSM" == sourceRef.uppercase(Locale.getDefault())) {
                return true
            }
            when (sourceRef.uppercase(Locale.getDefault())) {
                "MAPBOX", "GOOGLE-SAT", "2GIS", "KGIS", "GOOGLE-HYBRID", "GOOGLE" -> return false
                else -> return true // все остальные бесплатны
            }
        }

        @JvmStatic
        fun updateClickableState(button: CheckableImageButton, clickListener: View.OnLongClickListener?) {
            // Focus and accessibility follow either kind of listener. Clickable and pressable
            // follow only click listeners, and long-clickable follows only the passed long-click
            // listener, which is not installed here.
            val hasOnClickListeners = button.hasOnClickListeners()
            val hasOnLongClickListeners = clickListener != null
            val isClickable = hasOnClickListeners || hasOnLongClickListeners
            button.setFocusable(isClickable)
            button.isClickable = hasOnClickListeners
            button.setPressable(hasOnClickListeners)
            button.isLongClickable = hasOnLongClickListeners
            button.importantForAccessibility =
                if (isClickable) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }

        @JvmStatic
        fun applyIconTintMode(
            textInputLayout: TextInputLayout,
            iconView: CheckableImageButton,
            iconTintList: ColorStateList?,
            iconTintMode: PorterDuff.Mode?
        ) {
            var icon: Drawable? = iconView.getDrawable()
            if (icon != null) {
                // mutate() gives the drawable its own state, so tinting does not change other
                // drawables loaded from the same resource.
                icon = icon.mutate()
                if (iconTintList != null && iconTintList.isStateful()) {
                    // Объединяем состояния поля ввода и кнопки
                    val inputStateSet: IntArray = textInputLayout.getDrawableState()
                    val buttonStateSet: IntArray = iconView.getDrawableState()
                    val length = inputStateSet.size
                    // Field state [focused] and button state [pressed] merge into [focused,
                    // pressed]. The color for that combined state is frozen into a single-color
                    // list, so later state changes show only after another call.
                    val mergedState: IntArray =
                        Arrays.copyOf(inputStateSet, inputStateSet.size + buttonStateSet.size)
                    System.arraycopy(buttonStateSet, 0, mergedState, length, buttonStateSet.size)
                    icon.setTintList(
                        ColorStateList.valueOf(
                            iconTintList.getColorForState(
                                mergedState,
                                iconTintList.defaultColor
                            )
                        )
                    )
                } else {
                    icon.setTintList(iconTintList)
                }

                if (iconTintMode != null) {
                    icon.setTintMode(iconTintMode)
                }
            }

            // The drawable is set again only when mutate() returned a different instance.
            if (iconView.getDrawable() !== icon) {
                iconView.setImageDrawable(icon)
            }
        }

        @JvmStatic
        fun applyIconTint(
            textInputLayout: TextInputLayout, iconView: CheckableImageButton,
            iconTintList: ColorStateList?
        ) {
            val icon: Drawable? = iconView.getDrawable()
            // Unlike applyIconTintMode, a null or non-stateful tint list leaves the icon untouched
            // here.
            if (iconView.getDrawable() != null && iconTintList != null && iconTintList.isStateful()) {
                // Объединяем состояния поля ввода и кнопки
                val inputStateSet: IntArray = textInputLayout.getDrawableState()
                val buttonStateSet: IntArray = iconView.getDrawableState()
                val length = inputStateSet.size
                val mergedState: IntArray =
                    Arrays.copyOf(inputStateSet, inputStateSet.size + buttonStateSet.size)
                System.arraycopy(buttonStateSet, 0, mergedState, length, buttonStateSet.size)
                val color = iconTintList.getColorForState(mergedState, iconTintList.defaultColor)

                val iconMutable = (icon!!.mutate())

                iconMutable.setTintList(ColorStateList.valueOf(color))

                iconView.setImageDrawable(iconMutable)
            }
        }

        /**
         * Установка стилей прогресс-кнопки с учётом количества колонок.
         * При нескольких колонках длинный текст уменьшается.
         */
        @JvmStatic
        fun styleProgressButton(
            button: ProgressButton,
            tagTextView: CharSequence?,
            colCount: Int
        ) {
            val ctx = button.context
            // At density 3 this gives 18 px horizontal and 12 px vertical padding, a 144 px
            // minimum height and a 54 px icon.
            val scale = ctx.resources.displayMetrics.density
            val paddingHorizontal = (6 * scale).toInt()
            val paddingVertical = (4 * scale).toInt()
            val minHeightPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                48f,
                ctx.resources.displayMetrics
            ).toInt()

            // Базовая настройка
            button.gravity = Gravity.CENTER
            button.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
            button.minHeight = minHeightPx
            button.minimumHeight = minHeightPx
            button.maxLines = 2
            button.ellipsize = null
            // Убираем внутренний отступ шрифта
            button.includeFontPadding = false

            // Размер текста: базово 20sp, при нескольких колонках для длинного текста уменьшаем до 18/16
            var textSizeSp = 20f
            val length = if (tagTextView == null) 0 else tagTextView.length
            // Shrinking applies only with more than one column. 21 to 28 characters give 18sp, and
            // 29 or more give 16sp. A single column keeps 20sp whatever the length.
            if (colCount > 1) {
                if (length > 28) {
                    textSizeSp = 16f
                    // очень длинный текст — уменьшаем
                } else if (length > 20) {
                    textSizeSp = 18f
                }
            }
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp)

            // Прозрачная заглушка-иконка размером 18dp справа от текста
            val iconPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                18f,
                button.resources.displayMetrics
            ).toInt()
            val d: Drawable = ColorDrawable(0x00000000)
            // setCompoundDrawables uses the drawable's current bounds, and a ColorDrawable has no
            // intrinsic size, so without these bounds the spacer would take no room.
            d.setBounds(0, 0, iconPx, iconPx)
            // компактный отступ между иконкой и текстом
            button.compoundDrawablePadding = (4 * button.resources.displayMetrics.density).toInt()
            button.setCompoundDrawables(null, null, d, null)
        }

        // library packet buffer reader that nothing in the app builds; kept out of the compile
        /*
        @JvmStatic
        fun writeIntoBuffer(buffer: SegmentBuffer, data: ByteBuffer) {
            while (data.hasRemaining()) {
                var segment = buffer.currentChunk()
                // When the head has no readable byte left, the next segment is prepared before
                // copying.
                if (buffer.headLimit - buffer.headPosition < 1) {
                    segment = buffer.prepareRead(1, segment)
                }
                // When no segment is left, the loop stops and the check below reports how many
                // bytes are still missing.
                if (segment == null) {
                    break
                }
                val remaining = data.remaining()
                val length = segment.writePosition - segment.readPosition
                if (remaining < length) {
                    IoUtil.copyInto(segment, data, remaining)
                    // A partly used segment is kept, and the head moves to where this copy stopped
                    // so the next call continues from there.
                    buffer.headPosition = segment.readPosition
                    break
                } else {
                    IoUtil.copyInto(segment, data, length)
                    // A segment consumed completely, including an exact fit, is released before
                    // the loop moves on.
                    buffer.releaseChunk(segment)
                }
            }
            if (data.hasRemaining()) {
                throw EOFException("Not enough data in packet to fill buffer: " + data.remaining() + " more bytes required")
            }
        }
        */

        @JvmStatic
        fun toSnakeCase(camel: String): String {
            val sb = StringBuilder()
            for (i in 0 until camel.length) {
                val c = camel.get(i)
                // An underscore goes before each upper-case letter, so "phoneNumbers" gives
                // "phone_numbers". A leading capital gives a leading underscore, so "Url" gives
                // "_url".
                if (Character.isUpperCase(c)) {
                    sb.append("_")
                }
                sb.append(Character.toLowerCase(c))
            }
            return sb.toString()
        }

        // library emoji font config and tensor maths that nothing in the app builds; kept out of the compile
        /*
        @JvmStatic
        fun createDefaultEmojiConfig(context: Context): EmojiConfig? {
            val signatureProvider: SignatureProvider
            if (Build.VERSION.SDK_INT >= 28) {
                signatureProvider = SignatureProviderApi28(8)
            } else {
                signatureProvider = SignatureProvider(8)
            }

            var providerInfo: ProviderInfo? = null

            val packageManager = context.getPackageManager()
            Checks.checkNotNull(packageManager, "Package manager required to locate emoji font provider")

            val emojiProvidersQuery = Intent("androidx.content.action.LOAD_EMOJI_FONT")
            val resolveInfos: MutableList<ResolveInfo?> = packageManager.queryIntentContentProviders(
                emojiProvidersQuery, 0
            )

            // Ищем системный провайдер шрифта эмодзи
            for (resolveInfo in resolveInfos) {
                val currentInfo: ProviderInfo? = resolveInfo?.providerInfo
                if (currentInfo != null) {
                    // Only a provider from a system-flagged app is accepted. The first match wins
                    // and the rest are ignored.
                    if (currentInfo.applicationInfo != null && (currentInfo.applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                        providerInfo = currentInfo
                        break
                    }
                }
            }

            var fontRequest: FontRequest? = null

            if (providerInfo != null) {
                try {
                    val providerAuthority = providerInfo.authority
                    val providerPackage = providerInfo.packageName
                    val emojiFontQuery = "emojicompat-emoji-font"

                    val signatures =
                        signatureProvider.getProviderSignatures(packageManager, providerPackage)
                    val array = ArrayList<ByteArray>()
                    for (signature in signatures) {
                        array.add(signature.toByteArray())
                    }

                    // All signatures go into one certificate set.
                    fontRequest = FontRequest(
                        providerAuthority,
                        providerPackage,
                        emojiFontQuery,
                        Collections.singletonList(array)
                    )
                } catch (e: PackageManager.NameNotFoundException) {
                    Log.wtf("emoji2.text.DefaultEmojiConfig", e)
                }
            }

            // Returns null when no system provider was found or its package could not be resolved.
            return if (fontRequest != null) EmojiConfig(EmojiFontLoader(context, fontRequest)) else null
        }

        /** Матричное умножение x (batch x in) на w (in x out) */
        @JvmStatic
        fun matMul(
            x: Tensor,
            w: Tensor
        ): Tensor? {
            // Each tensor helper here returns null or does nothing while CrashLogger has this
            // class disabled. Any Throwable is reported instead of being thrown.
            if (CrashLogger.isDisabled(ViewAndTensorUtils::class.java)) return null
            try {
                val batch = x.shape[0]
                // x is read as batch × w.shape[0], and x.shape[1] is never checked. x 2×3 times w
                // 3×4 gives 2×4, and result[1][2] (index 6) sums x[3..5] times w[2], w[6] and
                // w[10].
                val inFeatures = w.shape[0]
                val outFeatures = w.shape[1]
                val result = Tensor(
                    intArrayOf(
                        batch,
                        outFeatures
                    )
                )
                val xData = x.data
                val wData = w.data
                val resultData = result.data
                for (b in 0 until batch) {
                    for (out in 0 until outFeatures) {
                        val resultIdx = b * outFeatures + out
                        resultData[resultIdx] = 0f
                        for (inIdx in 0 until inFeatures) {
                            val xIdx = b * inFeatures + inIdx
                            val wIdx = inIdx * outFeatures + out
                            resultData[resultIdx] += xData[xIdx] * wData[wIdx]
                        }
                    }
                }
                return result
            } catch (t: Throwable) {
                CrashLogger.report(ViewAndTensorUtils::class.java, t)
                return null
            }
        }

        /**
         * Обнуляет отрицательные значения тензора (ReLU) на месте.
         */
        @JvmStatic
        fun relu(x: Tensor) {
            if (CrashLogger.isDisabled(ViewAndTensorUtils::class.java)) return
            try {
                val d = x.data
                for (i in d.indices) {
                    if (d[i] < 0f) d[i] = 0f
                }
            } catch (t: Throwable) {
                CrashLogger.report(ViewAndTensorUtils::class.java, t)
            }
        }

        /**
         * Построчный softmax для двумерного тензора на месте.
         */
        @JvmStatic
        fun softmax(x: Tensor) {
            if (CrashLogger.isDisabled(ViewAndTensorUtils::class.java)) return
            try {
                val rows = x.shape[0]
                val cols = x.shape[1]
                val d = x.data
                for (row in 0 until rows) {
                    val start = row * cols
                    val end = start + cols
                    // Subtracting the row maximum keeps exp from overflowing. The row [1, 2]
                    // becomes [0.269, 0.731].
                    var max = Float.MIN_VALUE
                    for (i in start until end) {
                        if (d[i] > max) max = d[i]
                    }
                    var sum = 0f
                    for (i in start until end) {
                        d[i] = Math.exp((d[i] - max).toDouble()).toFloat()
                        sum += d[i]
                    }
                    for (i in start until end) {
                        // After this division each row sums to 1.
                        d[i] /= sum
                    }
                }
            } catch (t: Throwable) {
                CrashLogger.report(ViewAndTensorUtils::class.java, t)
            }
        }

        /**
         * Транспонирование двумерного тензора.
         */
        @JvmStatic
        fun transpose2d(x: Tensor): Tensor? {
            if (CrashLogger.isDisabled(ViewAndTensorUtils::class.java)) return null
            try {
                val rows = x.shape[0]
                val cols = x.shape[1]
                val result = Tensor(intArrayOf(cols, rows))
                val src = x.data
                val dst = result.data
                for (i in 0 until rows) {
                    for (j in 0 until cols) {
                        // In row-major order, x[i][j] at i*cols + j goes to y[j][i] at j*rows + i.
                        // For a 2×3 tensor, x[0][2] (index 2) lands at index 4.
                        dst[j * rows + i] = src[i * cols + j]
                    }
                }
                return result
            } catch (t: Throwable) {
                CrashLogger.report(ViewAndTensorUtils::class.java, t)
                return null
            }
        }

        /**
         * Транспонирование трёхмерного тензора: порядок осей меняется на обратный.
         */
        @JvmStatic
        fun transpose3d(x: Tensor): Tensor? {
            if (CrashLogger.isDisabled(ViewAndTensorUtils::class.java)) return null
            try {
                val d0 = x.shape[0]
                val d1 = x.shape[1]
                val d2 = x.shape[2]
                val result = Tensor(intArrayOf(d2, d1, d0))
                val src = x.data
                val dst = result.data
                for (i in 0 until d0) {
                    for (j in 0 until d1) {
                        for (k in 0 until d2) {
                            // The result has shape (d2, d1, d0), so x[i][j][k] lands at
                            // y[k][j][i]. For shape 2×3×4, x[0][1][2] is read from src index 6 and
                            // written to dst index 14.
                            dst[j * d0 + k * d0 * d1 + i] = src[j * d2 + i * d1 * d2 + k]
                        }
                    }
                }
                return result
            } catch (t: Throwable) {
                CrashLogger.report(ViewAndTensorUtils::class.java, t)
                return null
            }
        }

        /**
         * Прибавляет вектор смещения к последней оси трёхмерного тензора на месте.
         */
        @JvmStatic
        fun addInPlace(x: Tensor, bias: Tensor) {
            if (CrashLogger.isDisabled(ViewAndTensorUtils::class.java)) return
            try {
                val dx = x.shape[0]
                val dy = x.shape[1]
                val dz = x.shape[2]
                val ct = x.data
                val c2 = bias.data
                for (i in 0 until dx) {
                    for (y in 0 until dy) {
                        for (z in 0 until dz) {
                            // The index addresses x[i][y][z]. bias needs at least shape[2] values,
                            // and the same bias is added for every i and y.
                            ct[y * dz + i * dy * dz + z] += c2[z]
                        }
                    }
                }
            } catch (t: Throwable) {
                CrashLogger.report(ViewAndTensorUtils::class.java, t)
            }
        }

        /**
         * Максимальный пулинг по второй оси с окном pool.
         */
        @JvmStatic
        fun maxPool(x: Tensor, pool: Int): Tensor? {
            if (CrashLogger.isDisabled(ViewAndTensorUtils::class.java)) return null
            try {
                val b = x.shape[0]
                val h = x.shape[1]
                val w = x.shape[2]
                val outH = h - pool + 1
                val y = Tensor(intArrayOf(b, outH, w))
                val c = x.data
                val cy = y.data
                for (bi in 0 until b) {
                    for (i in 0 until outH) {
                        for (j in 0 until w) {
                            val yi = (bi * outH + i) * w + j
                            val xi = (bi * h + i) * w + j
                            cy[yi] = Float.MIN_VALUE
                            var pi = 0
                            while (pi < pool) {
                                val xj = xi + pi * w
                                // The window covers rows i to i + pool - 1 of column j with stride
                                // 1. With h 10 and pool 3, outH is 8.
                                cy[yi] = Math.max(cy[yi], c[xj])
                                pi++
                            }
                        }
                    }
                }
                return y
            } catch (t: Throwable) {
                CrashLogger.report(ViewAndTensorUtils::class.java, t)
                return null
            }
        }

        /**
         * Эмбеддинг строк: каждая строка кодируется в 128 индексов строк матрицы весов.
         */
        @JvmStatic
        fun embedWords(enc: Array<String?>, weight: Tensor): Tensor? {
            if (CrashLogger.isDisabled(ViewAndTensorUtils::class.java)) return null
            try {
                val b = enc.size
                val d = weight.shape[1]
                val emb = Tensor(intArrayOf(b, 128, d))
                val eCpu = emb.data
                val wCpu = weight.data
                for (i in 0 until b) {
                    // Each string must encode to at least 128 ids, each below weight.shape[0]. Id
                    // n copies row n of weight to position j. With d 64, word 1 at position 2
                    // starts at (1*128 + 2)*64 = 8320.
                    val ids = TypeCode.instance.encode(enc[i])
                    for (j in 0 until 128) {
                        val dstOff = (i * 128 + j) * d
                        val srcOff = ids!![j] * d
                        System.arraycopy(wCpu, srcOff, eCpu, dstOff, d)
                    }
                }
                return emb
            } catch (t: Throwable) {
                CrashLogger.report(ViewAndTensorUtils::class.java, t)
                return null
            }
        }

        /**
         * Сворачивает все измерения, кроме первого, в одно.
         */
        @JvmStatic
        fun flatten(x: Tensor) {
            if (CrashLogger.isDisabled(ViewAndTensorUtils::class.java)) return
            try {
                // A tensor with one dimension or none is left as it is.
                if (1 >= x.shape.size) return
                var size = 1
                for (i in 1 until x.shape.size) size *= x.shape[i]
                // Shape [2, 3, 4] becomes [2, 12]. The data array is reallocated to the new
                // element count and copied, and x itself is changed.
                x.shape = intArrayOf(x.shape[0], size)
                val shape = AppEventsHelper.elementCount(x.shape)
                val c = FloatArray(shape)
                System.arraycopy(x.data, 0, c, 0, Math.min(x.size, shape))
                x.data = c
                x.size = shape
            } catch (t: Throwable) {
                CrashLogger.report(ViewAndTensorUtils::class.java, t)
            }
        }

        /**
         * Свёртка по второй оси: x (batch x len x in), k (kernel x in x out).
         */
        @JvmStatic
        fun conv2d(x: Tensor, k: Tensor): Tensor? {
            if (CrashLogger.isDisabled(ViewAndTensorUtils::class.java)) return null
            try {
                val b = x.shape[0]
                val ih = x.shape[1]
                val iw = x.shape[2]
                val kh = k.shape[0]
                val kw = k.shape[2]
                // Stride is 1 with no padding. With ih 10 and kh 3 there are 8 output rows, and
                // each one sums a kh × iw window.
                val oh = ih - kh + 1
                val y = Tensor(intArrayOf(b, oh, kw))
                val xc = x.data
                val yc = y.data
                val kc = k.data
                for (bi in 0 until b) {
                    for (ko in 0 until kw) {
                        for (i in 0 until oh) {
                            var sum = 0f
                            for (ii in 0 until kh) {
                                for (wi in 0 until iw) {
                                    val yi = bi * ih * iw + (ii + i) * iw + wi
                                    // The kernel is read as k[ii][wi][ko] with a middle extent of
                                    // iw, so k.shape[1] has to equal x.shape[2]. The input index
                                    // above reads x[bi][ii + i][wi].
                                    val ki = (ii * iw + wi) * kw + ko
                                    sum += xc[yi] * kc[ki]
                                }
                            }
                            val zi = bi * oh * kw + i * kw + ko
                            yc[zi] = sum
                        }
                    }
                }
                return y
            } catch (t: Throwable) {
                CrashLogger.report(ViewAndTensorUtils::class.java, t)
                return null
            }
        }

        /**
         * Склеивает двумерные тензоры по столбцам.
         */
        @JvmStatic
        fun concatColumns(list: Array<Tensor>): Tensor? {
            if (CrashLogger.isDisabled(ViewAndTensorUtils::class.java)) return null
            try {
                // Every tensor must have the row count of the first. An empty array throws here
                // and yields null. 2×3 and 2×1 give 2×4, with each output row being the first
                // tensor's row followed by the second's.
                val rows = list[0].shape[0]
                var cols = 0
                for (t in list) cols += t.shape[1]
                val result = Tensor(intArrayOf(rows, cols))
                val res = result.data
                for (row in 0 until rows) {
                    var offset = row * cols
                    for (tensor in list) {
                        val part = tensor.data
                        val partCols = tensor.shape[1]
                        System.arraycopy(part, row * partCols, res, offset, partCols)
                        offset += partCols
                    }
                }
                return result
            } catch (t: Throwable) {
                CrashLogger.report(ViewAndTensorUtils::class.java, t)
                return null
            }
        }

        /**
         *
         * Линейный слой
         *
         */
        @JvmStatic
        fun linear(x: Tensor, w: Tensor, b: Tensor): Tensor? {
            if (CrashLogger.isDisabled(ViewAndTensorUtils::class.java)) return null
            try {
                val batch = x.shape[0]
                val out = b.shape[0]
                // b.shape[0] has to equal w.shape[1]. If matMul yields null, the !! throws and the
                // catch turns that into null.
                val result = matMul(x, w)!!
                val bc = b.data
                val rc = result.data
                for (i in 0 until batch) for (j in 0 until out) {
                    rc[i * out + j] += bc[j]
                }
                return result
            } catch (t: Throwable) {
                CrashLogger.report(ViewAndTensorUtils::class.java, t)
                return null
            }
        }
        */

        @JvmStatic
        fun checkNotNullEntry(key: Any?, value: Any?) {
            if (key == null) {
                // The key is checked first, so when both are null the message reports the key. The
                // capacities are only initial StringBuilder sizes.
                val valueString = value.toString()
                throw NullPointerException(
                    StringBuilder(24 + valueString.length)
                        .append("null key in entry: null=")
                        .append(valueString)
                        .toString()
                )
            } else if (value == null) {
                val keyString = key.toString()
                throw NullPointerException(
                    StringBuilder(26 + keyString.length)
                        .append("null value in entry: ")
                        .append(keyString)
                        .append("=null")
                        .toString()
                )
            }
        }

        @JvmStatic
        fun checkNonNegative(value: Int, name: String) {
            // Zero passes; only negative values throw.
            if (value < 0) {
                throw IllegalArgumentException(
                    StringBuilder(40 + name.length)
                        .append(name)
                        .append(" cannot be negative but was: ")
                        .append(value)
                        .toString()
                )
            }
        }

        // library observer subscription that nothing in the app builds; kept out of the compile
        /*
        /**
         * Подписывает наблюдателя на изменения источника.
         */
        @JvmStatic
        fun subscribeTo(target: ChangeObserver, observer: Observer) {
            (target).onChange(ObserverAdapter(SpacingSpec(observer)))
        }
        */
    }
}
