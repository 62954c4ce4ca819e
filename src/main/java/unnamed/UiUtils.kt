package unnamed

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils

import com.cloud.progressbar.ProgressButton

import java.io.File
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

import telsanix.driver.R

abstract class UiUtils {
    abstract fun getBounds(): Rect
    companion object {
        /**
         * Returns the pair with the type-2 entry first and the type-1 entry second, swapping when
         * needed. Any other pair of types, or an array not of size 2, gives null.
         */
        fun reorderPair(ss: Array<String?>?): Array<String?>? {
            if (ss == null || ss.size != 2) {
                return null
            }
            val types = IntArray(2)
            var i = 0
            while (i < 2) {
                var command = ss[i]
                var payload = ""
                // The part before ':' is classified as the answer and the part after as the
                // prompt. Text after a second ':' is ignored, no ':' means an empty prompt, and a
                // null element throws.
                val data = command!!.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (data.size > 1) {
                    payload = data[1]
                }
                command = data.getOrElse(0) { "" }
                val type: Int = classifyAnswer(payload, command)
                types[i] = type
                i++
            }
            return if (types[0] == 1 && types[1] == 2) {
                arrayOf(ss[1], ss[0])
            } else if (types[0] == 2 && types[1] == 1) {
                ss
            } else {
                null
            }
        }

        /**
         * With no list yet the value is returned alone, not wrapped. A second value starts a new
         * list, and later values are added to it in place.
         */
        fun appendToList(list: Any?, `val`: Any?): Any? {
            if (list == null) {
                return `val`
            }
            // A first value that is itself an ArrayList is taken as the list and appended to.
            if (list is ArrayList<*>) {
                (list as ArrayList<Any?>).add(`val`)
                return list
            }
            val res = ArrayList<Any?>(4)
            res.add(list)
            res.add(`val`)
            return res
        }

        fun getCenterDistance(direction: Int, source: Rect, candidate: Rect): Int {
            when (direction) {
                // Horizontal moves compare vertical centres and vertical moves horizontal ones.
                // Halves round down, so odd sizes can be off by one.
                View.FOCUS_LEFT, View.FOCUS_RIGHT -> return Math.abs(source.top + source.height() / 2 - (candidate.top + candidate.height() / 2))
                View.FOCUS_UP, View.FOCUS_DOWN -> return Math.abs(source.left + source.width() / 2 - (candidate.left + candidate.width() / 2))
                else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
            }
        }

        /**
         * Pads with zeros when i exceeds the source length and truncates otherwise. A null array
         * throws.
         */
        fun copyFloats(i: Int, fs: FloatArray?): FloatArray {
            if (i < 0) {
                throw IllegalArgumentException()
            }
            val original: FloatArray = fs!!
            if (original.size < 0) {
                throw ArrayIndexOutOfBoundsException()
            }
            val copyLength = Math.min(i, original.size)
            val result = FloatArray(i)
            System.arraycopy(original, 0, result, 0, copyLength)
            return result
        }

        // library byte channel copy that nothing in the app builds; kept out of the compile
        /*
        suspend fun transferFrom(source: cs, destination: qr): Long {
            // Copying a channel into itself fails with IllegalArgumentException.
            require(source !== destination)
            if (source is qr) {
                return destination.j(source, Long.MAX_VALUE)
            }
            return transferLoop(source, destination, Long.MAX_VALUE)
        }

        // Copies through a pooled buffer until the limit is reached or the source is exhausted.
        suspend fun transferLoop(source: cs, destination: qr, limit: Long): Long {
            val consumer: SuspendingHelper = iq.a.u() as SuspendingHelper
            var totalTransferred = 0L
            // Read once before the loop; later changes to destination.b do not affect this call.
            val collectWhenStarted = !destination.b
            try {
                while (true) {
                    val remaining = limit - totalTransferred
                    if (remaining == 0L) {
                        return totalTransferred
                    }
                    // Each round reads at most one buffer's capacity and never past the limit.
                    val size = Math.min(consumer.capacity.toLong(), remaining).toInt()
                    // Setting both positions to startGap empties the buffer before it is refilled.
                    consumer.readPosition = consumer.startGap
                    consumer.writePosition = consumer.readPosition
                    consumer.limit = size
                    val producedCount = (source as qr).u(consumer)
                    // -1 means the source is exhausted. The count moved so far is still returned.
                    if (producedCount == -1) {
                        return totalTransferred
                    }
                    destination.P(consumer)
                    if (consumer.writePosition > consumer.readPosition) {
                        telsanix.driver.R(consumer)
                    }
                    totalTransferred += producedCount
                    if (collectWhenStarted && (source as qr).n() == 0) {
                        destination.m(1)
                    }
                }
            } catch (e: Throwable) {
                // destination.i sees the error before it is rethrown. The buffer goes back to iq.a
                // in finally on every path.
                destination.i(e)
                throw e
            } finally {
                consumer.release(iq.a)
            }
        }
        */

        fun lerp(min: Float, max: Float, fraction: Float): Float {
            // Not clamped. Fraction 0 gives min and 1 gives max, lerp(10, 20, 0.25) = 5 + 7.5 =
            // 12.5, and fractions outside 0..1 extrapolate.
            return fraction * max + (1.0f - fraction) * min
        }

        // library WorkManager database move that nothing in the app builds; kept out of the compile
        /*
        fun migrateWorkDatabase(context: Context) {
            val databasePath: File = context.getDatabasePath("androidx.work.workdb")
            // Nothing moves unless the main database exists, even if files with its suffixes do.
            if (!databasePath.exists()) {
                return
            }
            Logger2.get().javaClass
            val oldDb: File = context.getDatabasePath("androidx.work.workdb")
            val noBackupDir: File = context.getNoBackupFilesDir()
            val suffixes: Array<String> = WorkDatabaseConstants.extraFileSuffixes
            val destination: Map<File, File> = suffixes.associate { suffix ->
                File(oldDb.path + suffix) to File(noBackupDir.path + suffix)
            }
            val mapping: Map<File, File> = destination + (oldDb to noBackupDir)
            for (entry in mapping.entries) {
                val current: File = entry.key
                val target: File = entry.value
                if (current.exists()) {
                    if (target.exists()) {
                        Logger2.get().javaClass
                    }
                    // A failed rename raises no exception, and an existing target does not stop
                    // the attempt.
                    if (current.renameTo(target)) {
                        current.toString()
                        target.toString()
                    } else {
                        current.toString()
                        target.toString()
                    }
                    Logger2.get().javaClass
                }
            }
        }
        */

        fun isInBeam(direction: Int, source: Rect, candidate: Rect): Boolean {
            when (direction) {
                // Edges that only touch count as overlap, since both comparisons are inclusive.
                View.FOCUS_LEFT, View.FOCUS_RIGHT -> return candidate.bottom >= source.top && candidate.top <= source.bottom
                View.FOCUS_UP, View.FOCUS_DOWN -> return candidate.right >= source.left && candidate.left <= source.right
                else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
            }
        }

        fun playTogetherWithPadding(set: AnimatorSet, list: ArrayList<Animator>) {
            var totalTime: Long = 0
            for (i in list.indices) {
                val animator: Animator = list.get(i)
                // A child ends at its start delay plus duration. An empty list gives a 0 ms
                // padding.
                totalTime = Math.max(totalTime, animator.getStartDelay() + animator.getDuration())
            }
            // Empty animator spanning the longest child so the set lasts the full time.
            val padding: ValueAnimator = ValueAnimator.ofInt(0, 0)
            padding.setDuration(totalTime)
            // The caller's list is changed: the padding animator is inserted at index 0 and stays
            // there.
            list.add(0, padding)
            set.playTogether(list)
        }

        val alphaProperty: ViewPropertyAccessor = ViewPropertyAccessor("alpha", 3)

        val xProperty: ViewPropertyAccessor = ViewPropertyAccessor("x", 1)

        val yProperty: ViewPropertyAccessor = ViewPropertyAccessor("y", 2)

        val scaleXProperty: ViewPropertyAccessor = ViewPropertyAccessor("scaleX", 11)

        val scaleYProperty: ViewPropertyAccessor = ViewPropertyAccessor("scaleY", 0)

        val translationXProperty: ViewPropertyAccessor = ViewPropertyAccessor("translationX", 6)

        val translationYProperty: ViewPropertyAccessor = ViewPropertyAccessor("translationY", 7)

        val rotationProperty: ViewPropertyAccessor = ViewPropertyAccessor("rotation", 8)

        val rotationXProperty: ViewPropertyAccessor = ViewPropertyAccessor("rotationX", 9)

        val rotationYProperty: ViewPropertyAccessor = ViewPropertyAccessor("rotationY", 10)

        val pivotXProperty: ViewPropertyAccessor = ViewPropertyAccessor("pivotX", 4)

        val pivotYProperty: ViewPropertyAccessor = ViewPropertyAccessor("pivotY", 5)

        // library int view properties that nothing in the app builds; kept out of the compile
        /*
        val scrollXProperty: IntViewProperty = IntViewProperty("scrollX", 0)

        val scrollYProperty: IntViewProperty = IntViewProperty("scrollY", 1)
        */

        // library coroutine result unwrapping that nothing in the app builds; kept out of the compile
        /*
        @Suppress("UNCHECKED_CAST")
        fun <T> unwrapValue(obj: Any?): Result<T> {
            if (obj is Failure2) {
                return Result.failure(obj.cause)
            }
            // The cast is unchecked because T is erased. A wrong type, or null for a non-null T,
            // fails only where the value is used.
            return Result.success(obj as T)
        }
        */

        // library vector path parser that nothing in the app builds; kept out of the compile
        /*
        fun parsePathData(pathData: String): Array<PathSegment> {
            // Assumes a command letter at index 0. The search for the next one starts at index 1.
            var start = 0
            var end = 1
            val list: ArrayList<PathSegment> = ArrayList<PathSegment>()
            while (end < pathData.length) {
                end = nextStart(pathData, end)
                val s = pathData.substring(start, end).trim { it <= ' ' }
                if (s.isNotEmpty()) {
                    val `val`: FloatArray
                    // Close commands carry no numbers, so their text is not parsed.
                    if (s[0] == 'z' || s[0] == 'Z') {
                        `val` = FloatArray(0)
                    } else {
                        `val` = try {
                            getFloats(s)
                        } catch (e: NumberFormatException) {
                            throw RuntimeException("error in parsing \"" + s + "\"", e)
                        }
                    }
                    val pathSegment = PathSegment(s[0], `val`)
                    list.add(pathSegment)
                }
                start = end
                end++
            }
            // Picks up a command letter that is the very last character, which the loop exits
            // before adding. "M0 0Z" ends with a Z segment, a lone "Z" gives one segment, and an
            // empty string yields an empty array.
            if (end - start == 1 && start < pathData.length) {
                val `val` = FloatArray(0)
                val pathSegment = PathSegment(pathData[start], `val`)
                list.add(pathSegment)
            }
            return list.toTypedArray()
        }

        /**
         * Create a path from the pathData which is something like "M 0 0 L 1 1".
         * @param pathData The string representing a path, the same as "d" string in svg file.
         * @return the generated Path object.
         */
        fun createPath(pathData: String): Path {
            val path: Path = Path()
            val array: Array<PathSegment> = parsePathData(pathData)
            // Only errors from building the path are wrapped here. Parsing errors leave
            // parsePathData before the try, already carrying their segment text.
            try {
                PathSegment.nodesToPath(array, path)
            } catch (e: RuntimeException) {
                throw RuntimeException("Error in parsing " + pathData, e)
            }
            return path
        }

        /**
         * @param source The array of PathSegments to be copied.
         * @return A deep copy of the `source`.
         */
        fun copyPathData(source: Array<PathSegment?>): Array<PathSegment?> {
            val copy: Array<PathSegment?> = arrayOfNulls<PathSegment>(source.size)
            for (i in copy.indices) {
                copy[i] = PathSegment(source[i])
            }
            return copy
        }
        */

        fun interleave(a: String, b: String): String {
            val diff = a.length - b.length
            // a must be as long as b or one longer, so "ace" and "bd" give "abcde".
            if (diff < 0 || diff > 1) {
                throw IllegalArgumentException("Invalid input received")
            }
            val sb = StringBuilder(a.length + b.length)
            for (i in 0 until a.length) {
                sb.append(a[i])
                if (b.length > i) {
                    sb.append(b[i])
                }
            }
            return sb.toString()
        }

        fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
            return Math.hypot((x2 - x1).toDouble(), (y2 - y1).toDouble()).toFloat()
        }

        /**
         * Farthest corner of the rect (0, 0, w, h) from (x, y). For (1, 1) in 4 x 3 it is the
         * bottom-right at √13 ≈ 3.61. Ties go to the later corner, with the same value.
         */
        fun maxCornerDistance(x: Float, y: Float, w: Float, h: Float): Float {
            val topLeft = distance(x, y, 0f, 0f)
            val topRight = distance(x, y, w, 0f)
            val bottomRight = distance(x, y, w, h)
            val bottomLeft = distance(x, y, 0f, h)
            if (topLeft > topRight && topLeft > bottomRight && topLeft > bottomLeft) {
                return topLeft
            }
            if (topRight > bottomRight && topRight > bottomLeft) {
                return topRight
            }
            return if (bottomRight > bottomLeft) bottomRight else bottomLeft
        }

        private fun nextStart(s: String, end: Int): Int {
            var next = end
            while (next < s.length) {
                val c: Char = s[next]
                // Note that 'e' or 'E' are not valid path commands, but could be used for floating
                // point numbers' scientific notation.
                // Therefore, when searching for next command, we should ignore 'e' and 'E'.
                if ((((c.code - 'A'.code) * (c.code - 'Z'.code) <= 0) || ((c.code - 'a'.code) * (c.code - 'z'.code) <= 0)) && c != 'e' && c != 'E') {
                    return next
                }
                next++
            }
            return next
        }

        /**
         * Parse the numbers that follow the command letter of a path segment.
         * @param s the segment, starting with its command letter
         * @return the numbers found in the segment
         */
        private fun getFloats(s: String): FloatArray {
            // Sized to the segment length, an upper bound on how many numbers it can hold.
            // copyFloats trims it to count at the end.
            val results = FloatArray(s.length)
            var count = 0
            var startPosition = 1
            var endPosition: Int

            val strLength: Int = s.length

            // Splits on space, comma, a '-' that is neither first nor right after an exponent, and
            // a second '.'. So "M1-2.5.5" yields 1, -2.5 and 0.5.
            while (startPosition < strLength) {
                // Now looking for ' ', ',', '.' or '-' from the start.
                var currentIndex = startPosition
                var seenExponent = false
                var seenDot = false
                var endOfNumber = false
                var endWithNegOrDot = false
                while (currentIndex < s.length) {
                    val currentChar = s[currentIndex]
                    when (currentChar) {
                        ' ', ',' -> {
                            seenExponent = false
                            endOfNumber = true
                        }

                        'E', 'e' -> seenExponent = true

                        '-' -> {
                            // A '-' right after an exponent belongs to the same number, as in "1e-2".
                            if (currentIndex != startPosition && !seenExponent) {
                                endOfNumber = true
                                endWithNegOrDot = true
                            }
                            seenExponent = false
                        }

                        '.' -> {
                            // A second '.' starts the next number, as in "1.2.3".
                            if (!seenDot) {
                                seenDot = true
                            } else {
                                endOfNumber = true
                                endWithNegOrDot = true
                            }
                            seenExponent = false
                        }

                        else -> seenExponent = false
                    }
                    if (endOfNumber) {
                        break
                    }
                    currentIndex++
                }
                endPosition = currentIndex

                // Back-to-back separators, as in "1, 2", leave an empty piece that is skipped
                // here.
                if (startPosition < endPosition) {
                    // A piece such as "-" or "e" alone throws NumberFormatException, which
                    // parsePathData wraps with the segment text.
                    results[count++] = s.substring(startPosition, endPosition).toFloat()
                }

                startPosition =
                    if (endWithNegOrDot) {
                        // Keep the '-' or '.' sign with next number.
                        endPosition
                    } else {
                        endPosition + 1
                    }
            }
            return copyFloats(count, results)
        }

        // library message JSON writer that nothing in the app builds; kept out of the compile
        /*
        fun toJson(m: Message): String {
            val consent: Int = m.consent
            val jobject = JSONObject()
            jobject.put("v", m.version)
            jobject.put("t", m.type)
            jobject.put("sid", m.sid)
            jobject.put("ack", m.ack)
            jobject.put("from", m.from)
            val jlines = JSONArray()
            // Every line must be a String, or the cast throws.
            for (s in m.lines) jlines.put(s as String)
            jobject.put("lines", jlines)
            // With consent 0 neither consent nor cp is written. cp also needs a positive value.
            if (consent != 0) jobject.put("consent", consent)
            if (consent != 0 && m.cp > 0.0) jobject.put("cp", m.cp)
            return jobject.toString()
        }
        */

        fun getGapDistance(direction: Int, source: Rect, candidate: Rect): Int {
            var distance = 0
            distance =
                 when (direction) {
                     // 0 when the rects touch or overlap in that direction, never negative.
                     View.FOCUS_LEFT -> Math.max(0, source.left - candidate.right)
                     View.FOCUS_UP -> Math.max(0, source.top - candidate.bottom)
                     View.FOCUS_RIGHT -> Math.max(0, candidate.left - source.right)
                     View.FOCUS_DOWN -> Math.max(0, candidate.top - source.bottom)
                     else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
                 }
            return distance
        }

        /**
         * rect3 is the current best. Only a candidate in the beam can beat a rect3 outside it.
         */
        fun isBetterCandidate(direction: Int, source: Rect, candidate: Rect, rect3: Rect): Boolean {
            val candidateInBeam = isInBeam(direction, source, candidate)
            // Only a candidate in the beam can beat a current rect outside of it.
            if (isInBeam(direction, source, rect3) || !candidateInBeam) {
                return false
            }

            // The current rect does not lie fully beyond the source in this direction.
            val currentNotBeyond = when (direction) {
                View.FOCUS_LEFT -> source.left < rect3.right
                View.FOCUS_UP -> source.top < rect3.bottom
                View.FOCUS_RIGHT -> source.right > rect3.left
                View.FOCUS_DOWN -> source.bottom > rect3.top
                else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
            }
            // rect3 does not lie fully past the source, so the in-beam candidate wins.
            if (currentNotBeyond) {
                return true
            }

            // Horizontally, being in the beam is enough.
            if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
                return true
            }

            // Distance from the source to the far edge of the current rect.
            val farEdgeDistance = when (direction) {
                View.FOCUS_LEFT -> source.left - rect3.left
                View.FOCUS_UP -> source.top - rect3.top
                View.FOCUS_RIGHT -> rect3.right - source.right
                View.FOCUS_DOWN -> rect3.bottom - source.bottom
                else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
            }
            // Vertically, the candidate wins only if its gap is shorter than the distance to
            // rect3's far edge. For FOCUS_UP with source.top 100, rect3.top 40 and
            // candidate.bottom 80, 20 < 60 gives true. max(1, …) lets a touching candidate with
            // gap 0 still win.
            return getGapDistance(direction, source, candidate) < Math.max(1, farEdgeDistance)
        }

        /**
         * Return true if the supplied candidate rect is a valid candidate for the
         * next rect to consider in the specified direction. Areas that are behind
         * the source rect are not candidates.
         *
         * @param direction the direction of the focus search
         * @param src the source rectangle (we are moving away from it)
         * @param dest the destination rectangle (could it be a candidate)
         * @return true if [dest] can be a potential destination rectangle
         * to focus next, otherwise false.
         */
        fun isCandidate(direction: Int, src: Rect, dest: Rect): Boolean {
            // For FOCUS_LEFT, dest must start strictly left of src, and its right edge must stay
            // left of src.right or at or left of src.left. A rect equal to src is never a
            // candidate.
            val result: Boolean
            when (direction) {
                View.FOCUS_LEFT -> result = ((src.right > dest.right || src.left >= dest.right)
                        && src.left > dest.left)

                View.FOCUS_RIGHT -> result = ((src.left < dest.left || src.right <= dest.left)
                        && src.right < dest.right)

                View.FOCUS_UP -> result = ((src.bottom > dest.bottom || src.top >= dest.bottom)
                        && src.top > dest.top)

                View.FOCUS_DOWN -> result = ((src.top < dest.top || src.bottom <= dest.top)
                        && src.bottom < dest.bottom)

                else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
            }
            return result
        }

        fun applyButtonStyle(button: ProgressButton, action: String?, choice: String?, index: Int) {
            // Any exception is swallowed, so a failure partway leaves the button partly styled.
            try {
                val ctx: Context = button.getContext()
                val type: Int = classifyAnswer(choice, action)
                // Shadows the parameter. It is lowercased, "" when null, and used only for the
                // headset check below.
                val choice = if (choice == null) "" else choice.lowercase(Locale.getDefault())

                // These defaults stand for ordinals with no branch of their own. Ordinals 2 and 6
                // change only the icon.
                var iconRes = R.drawable.ic_ws_circle_check
                var fgRes = R.color.ws_warn_text
                var bgRes = R.color.ws_warn_bg
                when (AnswerTypes.ordinalOf(type)) {
                    0 -> {
                        bgRes = R.color.brand_action
                        fgRes = R.color.brand_on_action
                    }

                    1 -> {
                        bgRes = R.color.ws_danger_bg
                        fgRes = R.color.ws_danger_text
                        iconRes = R.drawable.ic_ws_x
                    }

                    2 -> iconRes = R.drawable.ic_ws_hourglass

                    3 -> {
                        fgRes = R.color.white
                        bgRes = R.color.ws_action_blue
                    }

                    4 -> {
                        iconRes = R.drawable.ic_ws_chat
                        fgRes = R.color.white
                        bgRes = R.color.ws_action_blue
                    }

                    5 -> {
                        iconRes = R.drawable.ic_ws_info
                        fgRes = R.color.white
                        bgRes = R.color.ws_action_blue
                    }

                    6 -> iconRes = R.drawable.ic_ws_clock

                    else -> {
                        bgRes = R.color.ws_neutral_bg
                        fgRes = R.color.home_text_primary
                        // The headset icon appears only when the choice contains "dial" or "disp";
                        // otherwise 0 is passed as the icon.
                        iconRes = if (choice.contains("dial") || choice.contains("disp"))
                            R.drawable.ic_ws_headset
                        else
                            0
                    }
                }

                val bg = ContextCompat.getColor(ctx, bgRes)
                val fg = ContextCompat.getColor(ctx, fgRes)
                val stroke = ColorUtils.setAlphaComponent(fg, 85)

                val dp14 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, ctx.resources.displayMetrics)
                button.setCornerRadius(dp14)

                // Background colours
                button.k.setColor(bg)
                button.l.setColor(bg)
                button.m.setColor(stroke)
                button.a()
                if (!button.j) button.setBackgroundDrawable(button.k)
                button.invalidate()

                // Text / aspect
                button.setTextColor(fg)
                button.isAllCaps = false
                button.stateListAnimator = null
                val h = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54f, ctx.resources.displayMetrics).toInt()
                // TextView and View keep separate minimum heights, so both are set to 54dp.
                button.minHeight = h
                button.minimumHeight = h
                try {
                    var tf: Typeface? = null
                    // A restricted context skips the font load. A null font or an exception keeps
                    // the current typeface, still bold.
                    if (!ctx.isRestricted) {
                        tf = ResourcesCompat.getFont(ctx, R.font.app_font)
                    }
                    button.setTypeface(tf ?: button.typeface, Typeface.BOLD)
                } catch (e: Exception) {
                    button.setTypeface(button.typeface, Typeface.BOLD)
                }
                button.getPaint().isFakeBoldText = true

                // Label in sentence case with the type icon in front
                var label = action?.trim { it <= ' ' } ?: ""
                // Only all-caps labels are lowered first, so "TAKE ORDER" becomes "Take order"
                // while "take Order" only gains a capital.
                if (label.isNotEmpty() && label == label.uppercase(Locale.getDefault())) {
                    label = label.lowercase(Locale.getDefault())
                }
                label = label.replaceFirstChar { it.uppercase(Locale.getDefault()) }
                // Buttons past index 4 get no icon.
                button.setText(MessageTextUtils.prependIcon(ctx, label, if (index <= 4) iconRes else 0, fg))
            } catch (e: Exception) { }
        }

        // Returns the answer type code (1..8) for a prompt and the answer text.
        fun classifyAnswer(prompt: String?, answer: String?): Int {
            // Null becomes "", and both inputs are lowercased in the default locale and trimmed,
            // so matching ignores case and outer spaces.
            val prompt = prompt?.lowercase(Locale.getDefault())?.trim{it <= ' '} ?: ""
            val answer = answer?.lowercase(Locale.getDefault())?.trim{it <= ' '} ?: ""
            // Checks run in order and the first match wins. A plain yes or no answer decides
            // before any prompt hint, so "нет" with a "beru" prompt gives 2. Two empty inputs fall
            // through to 8.
            if (answer == "да" || answer.startsWith("да,") || answer.startsWith("да ")) return 1
            if (answer == "нет" || answer.startsWith("нет,")
                || answer.startsWith("нет ")
            ) {
                return 2
            }
            if (prompt.contains("news") || prompt.contains("rules")
                || answer.startsWith("прочитать") || answer.startsWith("читать")
                || answer.startsWith("подробнее")
            ) {
                return 6
            }
            if (answer.startsWith("позже") || answer.startsWith("потом")) return 7
            if (prompt.contains("otkaz") || prompt.contains("otmena") || prompt.contains("cancel")
                || answer.startsWith("не ") || answer == "нет" || answer.startsWith("отказ") || answer.startsWith(
                    "отмен"
                )
            ) {
                return 2
            }
            if (prompt == "taxometr tochka") return 4
            if (prompt.startsWith("chat_otvet") || answer.startsWith("ответить")) return 5
            if (prompt.startsWith("chat_ok") || answer == "закрыть" || answer == "ок" || answer == "ok") return 1
            if (prompt.contains("gdu klienta temp") || prompt.contains("gdu klienta taxometr temp")
                || prompt.contains("prostoi") || answer.startsWith("простой") || answer.startsWith(
                    "жду"
                )
            ) {
                return 3
            }
            // "dau=-1" is kept out of this group and ends as 8 unless another clause matches.
            if ((prompt.startsWith("dau=") && prompt != "dau=-1") || prompt.startsWith("ok")
                || prompt.contains("prinyat") || prompt.contains("beru") || prompt.contains("get")
                || prompt.contains("vzyat") || prompt.contains("podtver") || prompt == "tochka"
                || prompt.contains("tochka gdu") || prompt.contains("klient v mashine")
                || answer == "да" || answer.startsWith("конечно") || answer.startsWith("взять")
                || answer.startsWith("беру") || answer.startsWith("подтвержда")
                || answer.startsWith("принять") || answer.startsWith("принима")
                || answer.startsWith("соглас")
            ) {
                return 1
            }
            return 8
        }
    }
}
