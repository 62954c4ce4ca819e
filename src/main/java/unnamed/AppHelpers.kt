package unnamed

import android.content.Context
import android.content.res.Resources
import android.database.Cursor
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Process
import android.os.StrictMode
import android.telephony.TelephonyManager
import org.json.JSONArray
import org.json.JSONObject
import telsanix.driver.OsmandApplication
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.lang.reflect.InvocationTargetException
import java.net.URLDecoder
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.Arrays
import java.util.ServiceConfigurationError
import java.util.UUID
import java.util.concurrent.Future
import java.util.logging.Level
import java.util.logging.Logger
import java.util.zip.ZipException

object AppHelpers {

    @JvmField val diagLock = Any()
    /**
     * At least 300000 ms, five minutes, must pass between flush starts.
     */
    private val net = 300 * 1000L
    @JvmField @Volatile var lastFlushMillis: Long = 0L
    @JvmField @Volatile var flushInProgress = false

    @JvmStatic
    fun recordDiagnostic(app: OsmandApplication, kind: String?, sub: String?, host: String?, reason: String?) {
        try {
            val now = System.currentTimeMillis() / 1000
            val op = getNetworkOperatorInfo(app)
            // This local holds the network type and hides the 300-second field of the same name.
            // It stays "" if the lookup throws.
            var net = ""
            try {
                val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val caps = cm.getNetworkCapabilities(cm.activeNetwork)
                net = when {
                    caps == null -> "none"
                    caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cell"
                    caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                    else -> "other"
                }
            } catch (_: Exception) { }
            // Load, change and save run under diagLock so concurrent records cannot overwrite each
            // other; flushDiagnostics reads under the same lock.
            synchronized(diagLock) {
                val arr = loadDiagnostics(app)
                val last = if (arr.length() > 0)
                    arr.optJSONObject(arr.length() - 1) else null
                // Consecutive identical events are merged into one entry. A missing optional key
                // reads as "" through optString, which is why null arguments are compared as "".
                if (last != null
                    && last.optString("k") == kind
                    && last.optString("s") == (sub ?: "")
                    && last.optString("h") == (host ?: "")
                    && last.optString("r") == (reason ?: "")
                    && last.optString("op") == op
                    && last.optString("n") == net) {
                    // A new entry carries no "c", so it counts as 1; the first repeat stores 2,
                    // and "tl" holds the time of the latest repeat.
                    last.put("c", last.optInt("c", 1) + 1)
                    last.put("tl", now)
                } else {
                    val o = JSONObject().apply {
                        put("t", now); put("k", kind)
                        if (sub != null) put("s", sub)
                        if (host != null) put("h", host)
                        if (reason != null) put("r", reason.take(120))
                        put("op", op); put("n", net)
                    }
                    arr.put(o)
                }
                val maxEntries = 50
                // Only the newest 50 entries are kept. With 51 entries, indices 1..50 are copied
                // and the oldest is dropped.
                val trimmed = if (arr.length() > maxEntries) {
                    val out = JSONArray()
                    for (i in (arr.length() - maxEntries) until arr.length()) out.put(arr.get(i))
                    out
                } else arr
                app.putSetting("s3_diag", trimmed.toString())
            }
        } catch (e: Exception) {
            app.logException(e)
        }
    }

    // library string-join helper (appendValue) that nothing in the app builds; kept out of the compile
    /*
    @JvmStatic
    fun appendValue(builder: StringBuilder, value: Any?, transform: ResultCallback2?) {
        when {
            transform != null -> builder.append(transform.invoke(value) as CharSequence?)
            // A null value matches this branch because null is a CharSequence?, so StringBuilder
            // appends "null" and the !! below never sees null.
            value is CharSequence? -> builder.append(value as CharSequence?)
            value is Char -> builder.append(value)
            else -> builder.append(value!!.toString())
        }
    }
    */

    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        if (closeable != null) {
            try {
                // Only IOException is swallowed; other exceptions still propagate.
                closeable.close()
            } catch (ignored: IOException) {
            }
        }
    }

    @JvmStatic
    fun findColumnIndex(cursor: Cursor, columnName: String): Int {
        var index = indexOfColumn(cursor, columnName)
        if (index >= 0) return index

        // Falls back to the backtick-quoted form of the name.
        index = indexOfColumn(cursor, "`" + columnName + "`")
        if (index >= 0) return index

        return -1
    }

    @JvmStatic
    fun indexOfColumn(cursor: Cursor, name: String): Int {
        for (i in 0 until cursor.getColumnCount()) {
            if (name == cursor.getColumnName(i)) {
                return i
            }
        }
        return -1
    }

    @JvmStatic
    fun compareLongs(a: Long, b: Long): Int = when {
        a < b -> -1
        a > b -> 1
        else -> 0
    }

    @JvmStatic
    fun copyTo(source: ByteBuffer, target: ByteBuffer, offset: Int) {
        // Copies exactly target.remaining() bytes from source, starting at the absolute index
        // offset. The position of source is never moved.
        val length = target.remaining()
        if (source.hasArray() && !source.isReadOnly && target.hasArray() && !target.isReadOnly) {
            val targetPos = target.position()
            System.arraycopy(
                source.array(),
                source.arrayOffset() + offset,
                target.array(),
                target.arrayOffset() + targetPos,
                length
            )
            (target as Buffer).position(targetPos + length)
        } else {
            val duplicate = source.duplicate()
            (duplicate as Buffer).limit(offset + length)
            (duplicate as Buffer).position(offset)
            target.put(duplicate)
        }
    }

    @JvmStatic
    fun copyRawResourceToFile(file: File, resources: Resources, resId: Int): Boolean {
        val input = resources.openRawResource(resId)
        try {
            // Disk writes are allowed on this thread only for the copy, and the previous policy is
            // restored in finally.
            val savedPolicy = StrictMode.allowThreadDiskWrites()
            var output: FileOutputStream? = null
            try {
                // false truncates any existing file.
                output = FileOutputStream(file, false)
                val buffer = ByteArray(1024)
                var length = input.read(buffer)
                while (length != -1) {
                    output.write(buffer, 0, length)
                    length = input.read(buffer)
                }
                return true
            } catch (ioe: IOException) {
                ioe.message
                return false
            } finally {
                closeQuietly(output)
                StrictMode.setThreadPolicy(savedPolicy)
            }
        } finally {
            closeQuietly(input)
        }
    }

    // library protobuf extension-registry loader that nothing in the app builds; kept out of the compile
    /*
    @JvmStatic
    fun loadExtensionRegistry(): dl5? {
        val loaderClassName: String
        val loaderClassLoader = AppHelpers::class.java.classLoader
        if (dl5::class.java == dl5::class.java) {
            loaderClassName = "com.google.protobuf.BlazeGeneratedExtensionRegistryLiteLoader"
        } else if (dl5::class.java.`package` == AppHelpers::class.java.`package`) {
            loaderClassName = dl5::class.java.getPackage().name + "." +
                    "BlazeGenerated" + dl5::class.java.simpleName + "Loader"
        } else {
            throw IllegalArgumentException(dl5::class.java.name)
        }

        try {
            val loaderClass = Class.forName(loaderClassName, true, loaderClassLoader)
            try {
                Casts.castLoader(loaderClass.getConstructor().newInstance())
            } catch (e: NoSuchMethodException) {
                throw IllegalStateException(e)
            } catch (e: InstantiationException) {
                throw IllegalStateException(e)
            } catch (e: IllegalAccessException) {
                throw IllegalStateException(e)
            } catch (e: InvocationTargetException) {
                throw IllegalStateException(e)
            }
        } catch (ignored: ClassNotFoundException) {
            // This list is empty, so the loop never runs and the lookup returns null.
            val loaders: Iterator<AppHelpers?> = try {
                Arrays.asList<AppHelpers>().iterator()
            } catch (cause: Throwable) {
                throw ServiceConfigurationError(cause.message, cause)
            }
            val results: MutableList<dl5> = ArrayList()
            while (loaders.hasNext()) {
                // Only configuration errors are skipped; any listed entry ends the lookup with an exception.
                try {
                    if (loaders.next() != null) {
                        throw ClassCastException()
                    }
                } catch (downstreamCause: ServiceConfigurationError) {
                    // Continue on to the next loader.
                    val logger = Logger.getLogger(RegistryLoader::class.java.getName())
                    logger.logp(
                        Level.SEVERE, "com.google.protobuf.GeneratedExtensionRegistryLoader", "load",
                        "Unable to load " + dl5::class.java.simpleName, downstreamCause
                    )
                    continue
                }
                throw NullPointerException()
            }

            val numResults = results.size
            if (numResults == 1) {
                return results[0]
            }
            if (numResults == 0) {
                return null
            }

            return try {
                val combinedMethod = dl5::class.java.getMethod("combine", MutableCollection::class.java)
                combinedMethod.invoke(null, results) as dl5?
            } catch (e: NoSuchMethodException) {
                throw IllegalStateException(e)
            } catch (e: IllegalAccessException) {
                throw IllegalStateException(e)
            } catch (e: InvocationTargetException) {
                throw IllegalStateException(e)
            }
        }
        throw NullPointerException()
    }
    */

    // library zip end-record reader that nothing in the app builds; kept out of the compile
    /*
    @JvmStatic
    fun readZipEndRecord(raf: RandomAccessFile): ZipEndRecord {
        val archiveSize = raf.length()
        // The end record is at least 22 bytes long
        var scanOffset = archiveSize - 22
        var stopOffset = 0L
        if (scanOffset < 0) {
            throw ZipException("File too short to be a zip file: " + raf.length())
        }
        // The archive comment after the end record is at most 65535 bytes long
        val lowestOffset = archiveSize - 65558
        if (lowestOffset >= 0) {
            stopOffset = lowestOffset
        }

        // Scan back, looking for the end record signature.
        val signature = Integer.reverseBytes(101010256)
        do {
            raf.seek(scanOffset)
            if (raf.readInt() == signature) {
                raf.skipBytes(2) // diskNumber
                raf.skipBytes(2) // diskWithCentralDir
                raf.skipBytes(2) // numEntries
                raf.skipBytes(2) // totalNumEntries
                val result = ZipEndRecord()
                // Masking with 0xFFFFFFFF reads the 32-bit field as unsigned, so sizes above 2 GB
                // stay positive.
                result.centralDirectorySize = Integer.reverseBytes(raf.readInt()).toLong() and 0xFFFFFFFFL
                result.centralDirectoryOffset = Integer.reverseBytes(raf.readInt()).toLong() and 0xFFFFFFFFL
                return result
            }
            scanOffset--
        } while (scanOffset >= stopOffset)
        throw ZipException("End Of Central Directory signature not found")
    }
    */

    @JvmStatic
    fun flushDiagnostics(app: OsmandApplication) {
        val now = System.currentTimeMillis()
        if (flushInProgress) return
        if (now - lastFlushMillis < net) return
        val posted = synchronized(diagLock) { loadDiagnostics(app) }
        if (posted.length() == 0) return
        val token = app.login ?: ""
        if (token.length == 0) return
        // The interval starts only once there is data and a token, so an empty queue or missing
        // token does not delay the next attempt.
        lastFlushMillis = now
        flushInProgress = true
        val snapshot = posted
        Thread(ProbeTask(snapshot, app, token, 25), "S3Diag-flush").start()
    }

    @JvmStatic
    fun loadDiagnostics(app: OsmandApplication): JSONArray {
        return try {
            val raw = app.getSetting("s3_diag")
            // Missing or unparseable data yields an empty array, so the next record replaces the
            // stored value.
            if (raw == null || raw.length == 0) JSONArray()
            else JSONArray(raw)
        } catch (ignored: Exception) {
            JSONArray()
        }
    }

    @JvmStatic
    fun getNetworkOperatorInfo(app: OsmandApplication): String =
        try {
            val tm = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // A null name or code becomes "", and the joined text is trimmed. Any failure returns
            // "".
            ((tm.networkOperatorName ?: "") + " " + (tm.networkOperator ?: "")).trim()
        } catch (ignored: Exception) { "" }

    @JvmStatic
    fun requireNonNull(obj: Any?, message: String) {
        if (obj == null) {
            throw NullPointerException(message + " must not be null")
        }
    }

    /**
     * Extracts the `utm_source` value from a URL-encoded query string.
     *
     * Only the part before the first `:` is used, and it is returned only if it
     * consists of digits.
     *
     * @param referrer the query string
     * @return the digits-only value, or `null` if not found or malformed
     */
    @JvmStatic
    fun extractUtmSource(referrer: String?): String? {
        if (referrer == null) return null
        // The whole string is decoded before splitting, so encoded '&' and '=' also act as
        // separators. If decoding fails, the raw text is used.
        val decoded: String = try {
            URLDecoder.decode(referrer, "UTF-8")
        } catch (e: Exception) {
            referrer
        }
        val pairs = decoded.split("&")
        for (pair in pairs) {
            val eq = pair.indexOf('=')
            // Skips pairs with no '=' or an empty key.
            if (eq <= 0) continue
            val key = pair.substring(0, eq).trim()
            if ("utm_source" != key) continue
            val rawValue = pair.substring(eq + 1)
            val colon = rawValue.indexOf(':')
            // "utm_source=123:abc" yields "123". Only the first utm_source counts; an invalid
            // value returns null without looking further.
            val valueToCheck = if (colon >= 0) rawValue.substring(0, colon) else rawValue
            val affId = valueToCheck.trim()
            if (affId.isEmpty()) return null
            // Char.isDigit accepts any Unicode digit, not only ASCII 0-9.
            for (ch in affId) if (!ch.isDigit()) return null
            return affId
        }
        return null
    }

    @JvmStatic
    fun checkedAdd(a: Long, b: Long): Long {
        val result = a + b
        // Overflow happens only when both operands differ in sign from the result. For example,
        // Long.MAX_VALUE + 1 wraps to Long.MIN_VALUE and throws.
        if (((a xor result) and (b xor result)) < 0) {
            throw ArithmeticException("Addition overflows a long: $a + $b")
        }
        return result
    }

    @JvmStatic
    fun checkedDecrement(a: Int): Int {
        val result = a - 1
        // For a - 1, overflow happens only when a and 1 differ in sign and the result's sign
        // differs from a, which means only Int.MIN_VALUE.
        if (((a xor result) and (a xor 1)) < 0) {
            throw ArithmeticException("Subtraction overflows an int: $a - 1")
        }
        return result
    }

    @JvmStatic
    fun checkedMultiply(a: Long, b: Long): Long {
        if (b == 1L) return a
        if (a == 1L) return b
        if (a == 0L || b == 0L) return 0
        val result = a * b
        // The division test alone misses Long.MIN_VALUE * -1, which wraps back to MIN_VALUE. The
        // explicit pairs cover that case.
        if (result / b != a ||
            (a == Long.MIN_VALUE && b == -1L) ||
            (b == Long.MIN_VALUE && a == -1L)
        ) {
            throw ArithmeticException("Multiplication overflows a long: $a * $b")
        }
        return result
    }

    @JvmStatic
    fun checkedMultiplyByInt(a: Int, b: Long): Long {
        return when (a) {
            0 -> 0L
            1 -> b
            -1 -> {
                if (b == Long.MIN_VALUE) {
                    throw ArithmeticException("Multiplication overflows a long: $b * $a")
                }
                -b
            }
            else -> {
                val result = a * b
                if (result / a != b) {
                    throw ArithmeticException("Multiplication overflows a long: $b * $a")
                }
                result
            }
        }
    }

    @JvmStatic
    fun checkedSubtract(a: Long, b: Long): Long {
        val result = a - b
        // Overflow happens only when a and b differ in sign and the result's sign differs from a.
        if (((a xor b) and (a xor result)) < 0) {
            throw ArithmeticException("Subtraction overflows a long: $a - $b")
        }
        return result
    }

    @JvmStatic
    fun toIntChecked(value: Long): Int {
        if (value > Int.MAX_VALUE || value < Int.MIN_VALUE) {
            throw ArithmeticException("Calculation overflows an int: $value")
        }
        return value.toInt()
    }

    @JvmStatic
    fun floorDivide(num: Long, den: Long): Long {
        // When den is positive this rounds toward negative infinity: -7 / 2 gives (-6 / 2) - 1 =
        // -4.
        return if (num >= 0) num / den else ((num + 1) / den) - 1
    }

    @JvmStatic
    fun modulo7(a: Int): Int {
        val m = 7
        // Adding 7 makes negative inputs non-negative: -1 gives 6.
        return (a % m + m) % m
    }

    @JvmStatic
    fun positiveModulo(a: Int, m: Long): Int {
        // m modulo a, always non-negative for a positive a
        return ((m % a + a) % a).toInt()
    }

    @JvmStatic
    fun sliceBuffer(buffer: ByteBuffer, begin: Int, end: Int): ByteBuffer {
        val bb = buffer.duplicate()
        // Called through Buffer so the base class methods are used
        (bb as Buffer).position(begin)
        (bb as Buffer).limit(end)
        return bb.slice()
    }

    @JvmStatic
    fun getColumnIndexOrThrow(cursor: Cursor, columnName: String): Int {
        val index = findColumnIndex(cursor, columnName)
        if (index >= 0) {
            return index
        }

        val columnCount = cursor.getColumnCount()
        val availableColumns: MutableList<String?> = ArrayList(columnCount)
        for (i in 0 until columnCount) {
            availableColumns.add(cursor.getColumnName(i))
        }
        throw IllegalArgumentException(
            "Column '" + columnName + "' does not exist. Available columns: [" +
                    availableColumns.joinToString() + "]"
        )
    }

    @JvmStatic
    fun getUninterruptibly(future: Future<*>) {
        // Only for futures that are already done. Interrupts during get() are retried, then the
        // interrupt flag is set again on exit.
        if (!future.isDone) {
            throw IllegalStateException(String.format("Future was expected to be done: %s", future))
        }
        var interrupted = false
        try {
            while (true) {
                try {
                    future.get()
                    return
                } catch (e: InterruptedException) {
                    interrupted = true
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt()
            }
        }
    }

    // library future runner (runSafely, called only by CameraX pieces and AppUtils) that nothing in the app builds; kept out of the compile
    /*
    @JvmStatic
    fun runSafely(work: Executable): Task2 {
        val listener = SurfaceListener()
        listener.handler = FailingExceptionHandler()
        val t2 = Task2(listener)
        listener.task = t2
        listener.tag = work.javaClass
        // Exceptions from work go to the task's error handler instead of the caller. tag stays as
        // the work's class unless work returns a non-null result.
        try {
            val result = work.execute(listener)
            if (result != null) listener.tag = result
        } catch (e: Exception) {
            t2.inner.handleError(e)
        }
        return t2
    }
    */

    // library handle unwrapper that nothing in the app builds; kept out of the compile
    /*
    @JvmStatic
    fun resolveWrapped(handle: AsyncHandle): FunctionRef? {
        if (handle is DirectHandle) return handle.target
        // Unwraps nested handles recursively; other handle types give null.
        if (handle is WrappingHandle) return resolveWrapped(handle.wrapped)
        return null
    }
    */

    @JvmStatic
    fun createTempFontFile(context: Context): File? {
        val cacheDir: File? = context.getCacheDir()
        if (cacheDir == null) {
            return null
        }
        // Process and thread ids in the name keep concurrent callers from picking the same names.
        // createNewFile claims a name atomically, and an IOException is treated like a taken name.
        val namePrefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-"
        // Try at most 100 names.
        for (i in 0..99) {
            val attempt = File(cacheDir, namePrefix + i)
            try {
                if (attempt.createNewFile()) {
                    return attempt
                }
            } catch (expected: IOException) {
            }
        }
        return null
    }

    @JvmStatic
    fun mapUriToBuffer(context: Context, uri: Uri): MappedByteBuffer? = try {
        context.contentResolver.openFileDescriptor(uri, "r", null)?.use { pfd ->
            FileInputStream(pfd.fileDescriptor).use { fis ->
                fis.channel.let { it.map(FileChannel.MapMode.READ_ONLY, 0L, it.size()) }
            }
        }
    } catch (_: IOException) { null }

    // library anonymous device-id store that nothing in the app builds; kept out of the compile
    /*
    @JvmStatic
    fun getAnonymousDeviceId(context: Context): String {
        if (DeviceIdStore.currentDeviceId() == null) {
            // Double-checked so the preferences are read and the id created only once.
            synchronized(DeviceIdStore.lockObject()) {
                if (DeviceIdStore.currentDeviceId() == null) {
                    val deviceId: String? = context.getSharedPreferences(
                        "com.facebook.sdk.appEventPreferences",
                        Context.MODE_PRIVATE
                    )
                        .getString("anonymousAppDeviceGUID", null)
                    if (!CrashGuard.isDisabled(DeviceIdStore::class.java)) {
                        try {
                            DeviceIdStore.deviceId = deviceId
                        } catch (e: Throwable) {
                            CrashGuard.handle(DeviceIdStore::class.java, e)
                        }
                    }
                    // No stored id, so a new random one is made and persisted. The value written
                    // is whatever the store now holds.
                    if (DeviceIdStore.currentDeviceId() == null) {
                        // Not in shared prefs, create and write out a new one
                        val deviceId2 = "XZ" + UUID.randomUUID().toString()
                        if (!CrashGuard.isDisabled(DeviceIdStore::class.java)) {
                            try {
                                DeviceIdStore.deviceId = deviceId2
                            } catch (e: Throwable) {
                                CrashGuard.handle(DeviceIdStore::class.java, e)
                            }
                        }
                        context.getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE)
                            .edit()
                            .putString("anonymousAppDeviceGUID", DeviceIdStore.currentDeviceId())
                            .apply()
                    }
                }
            }
        }

        val id = DeviceIdStore.currentDeviceId()
        // Reached when the store could not be assigned, for example when CrashGuard has it
        // disabled.
        if (id == null) {
            throw IllegalStateException("Required value was null.")
        }
        return id
    }
    */

}
