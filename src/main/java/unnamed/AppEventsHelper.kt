package unnamed

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.os.Parcel
import android.view.View

import java.io.EOFException
import java.util.Arrays
import java.util.Collections
import java.util.Locale
import java.util.concurrent.Executor

import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import telsanix.driver.OsmandApplication

// library interfaces of this class (app events, location, flags, time) that nothing in the app builds; kept out of the compile
// class AppEventsHelper(@JvmField val type: Int) : ByteCopier, ValueSupplier, DependencyFactory, TimeQuery, FlagSupplier, ServiceCall {
class AppEventsHelper(@JvmField val type: Int) {
    // library instance members (codeless matcher, flag supplier, last-location call, byte copy, time query) that nothing in the app builds; kept out of the compile
    /*
    @Synchronized
    fun getCodelessMatcher(): EventMatcher {
        var current: EventMatcher? = null
        if (!CrashLogger.isCrashing(EventMatcher::class.java)) {
            try {
                current = EventMatcher.instance
            } catch (e: Throwable) {
                CrashLogger.report(EventMatcher::class.java, e)
            }
        }
        // A new instance is created only when none could be read, and is then read back instead of
        // returned directly.
        if (current == null) {
            val created = EventMatcher(0)
            if (!CrashLogger.isCrashing(EventMatcher::class.java)) {
                try {
                    EventMatcher.instance = created
                } catch (e: Throwable) {
                    CrashLogger.report(EventMatcher::class.java, e)
                }
            }
        }
        var result: EventMatcher? = null
        if (!CrashLogger.isCrashing(EventMatcher::class.java)) {
            try {
                result = EventMatcher.instance
            } catch (e: Throwable) {
                CrashLogger.report(EventMatcher::class.java, e)
            }
        }
        // Each access to the shared instance is skipped while EventMatcher is marked crashing. If
        // none could be read, the cast of null throws instead of returning.
        return result as EventMatcher
    }

    /**
     * The type set at construction picks the flag. Any type not listed, such as 0–3, 19 or 25,
     * falls to the last branch.
     */
    override fun get(): Any? {
        when (type) {
            18 -> {
                // Values of the bare source reads are discarded; only the returned flag is the
                // result.
                SessionFlagSource.instance.supplier.value as SessionFlagValues
                return SessionFlags.enabled.get() as Boolean
            }
            20 -> {
                FlagRegistry.flags
                MeasurementFlagSource.instance.get()
                return MeasurementFlags.intervalMillis.get() as Long
            }
            21 -> {
                FlagRegistry.flags
                MeasurementFlagSource.instance.get()
                return MeasurementFlags.delayMillis.get() as Long
            }
            22 -> {
                FlagRegistry.flags
                MeasurementFlagSource.instance.get()
                // Narrowed with toInt, so a value above Int.MAX_VALUE wraps.
                return (MeasurementFlags.maxCount.get() as Long).toInt()
            }
            23 -> {
                FlagRegistry.flags
                MeasurementFlagSource.instance.get()
                return MeasurementFlags.endpointUrl.get() as String
            }
            24 -> {
                FlagRegistry.flags
                FeatureFlagSource.instance.supplier.value as FeatureFlagValues
                return FeatureFlags.enabled.get() as Boolean
            }
            else -> {
                FlagRegistry.flags
                ServiceFlagSource.instance.get()
                return ServiceFlags.enabled.get() as Boolean
            }
        }
    }

    override fun accept(s: Any?, s2: Any?) {
        val call = s2 as ResultSink
        val client: ApiClient = s as LocationClient
        val request = LastLocationQuery(Long.MAX_VALUE, 0, false, null)
        val features = client.getAvailableFeatures()
        var lastLocationFeature: ApiFeature? = null
        if (features != null) {
            var callbackFeature: ApiFeature? = null
            for (feature in features) {
                if ("location_updates_with_callback" == feature.name) {
                    callbackFeature = feature
                    break
                }
            }
            // Three paths in order of preference. First is the callback transaction (90) when
            // "location_updates_with_callback" is at version 1 or higher. Next is the request
            // transaction (82) for "get_last_location_with_request". Last is the plain transaction
            // 7.
            if (callbackFeature != null && callbackFeature.version() >= 1L) {
                val service: ServiceProxy = client.getService() as LocationServiceProxy
                val callback = LocationCallbackBinder(call)
                val parcel = service.obtainRequest()
                // The 1 written before each parcelable marks it as present (non-null) ahead of its
                // fields.
                parcel.writeInt(1)
                request.writeToParcel(parcel, 0)
                parcel.writeInt(1)
                val header = ParcelWriter.beginObject(parcel, 20293)
                ParcelWriter.writeHeader(parcel, 1, 4)
                parcel.writeInt(4)
                ParcelWriter.writeBinder(parcel, 3, callback)
                ParcelWriter.finishObject(parcel, header)
                service.call(parcel, 90)
                return
            }
        }
        val features2 = client.getAvailableFeatures()
        if (features2 != null) {
            for (feature in features2) {
                if ("get_last_location_with_request" == feature.name) {
                    lastLocationFeature = feature
                    break
                }
            }
            if (lastLocationFeature != null && lastLocationFeature.version() >= 1L) {
                val service: ServiceProxy = client.getService() as LocationServiceProxy
                val callback = LocationCallbackBinder(call)
                val parcel = service.obtainRequest()
                parcel.writeInt(1)
                request.writeToParcel(parcel, 0)
                parcel.writeStrongBinder(callback)
                service.call(parcel, 82)
                return
            }
        }
        // Fallback: plain last-location transaction without a request object
        val service: ServiceProxy = client.getService() as LocationServiceProxy
        val parcel = service.obtainRequest()
        val parcel2 = Parcel.obtain()
        try {
            // The request parcel is recycled on every exit. The reply is recycled before a
            // RuntimeException is rethrown, and otherwise only after the location is read.
            service.remote.transact(7, parcel, parcel2, 0)
            parcel2.readException()
        } catch (e: RuntimeException) {
            parcel2.recycle()
            throw e
        } finally {
            parcel.recycle()
        }
        val location = ParcelCodec.readTyped(parcel2, Location.CREATOR) as Location?
        parcel2.recycle()
        // The location may be null when the reply holds none.
        call.setResult(location)
    }

    override fun copy(bs: ByteArray, offset: Int, length: Int): ByteArray? {
        // The end index is offset + length, exclusive. copyOfRange throws if offset is negative or
        // past the end, and pads with zeros past the array end. For example, 4 bytes with offset 2
        // and length 4 give two copied bytes and two zeros.
        return Arrays.copyOfRange(bs, offset, offset + length)
    }

    override fun create(cp: DependencyContainer?): Any? {
        // The container must be non-null, and the executor is looked up by its
        // BackgroundExecutorTag qualifier.
        return DispatcherFactory.fromExecutor(cp!!.get(QualifiedKey(BackgroundExecutorTag::class.java, Executor::class.java)) as Executor)
    }

    override fun queryFrom(u: TimeAccessor?): Any? {
        val field = TimeField.NANO_OF_DAY
        // Returns null when the accessor has no nano-of-day field instead of throwing.
        return if (u!!.isSupported(field)) TimeOfDay.ofNanoOfDay(u.getLong(field)) else null
    }

    fun reportClockSkew() {
        // Logging is skipped entirely while this instance is marked crashing.
        if (CrashLogger.isCrashing(this)) {
            return
        }
        try {
            SdkLog.shared.log(LogCategory.APP_EVENTS, "vs3", "Clock skew detected")
        } catch (e: Throwable) {
            CrashLogger.report(this, e)
        }
    }
    */

    companion object {
        // library app-events constants and validation check that nothing in the app builds; kept out of the compile
        /*
        @JvmField
        var matcher: EventMatcher? = null

        @JvmField
        val ZERO: AppEventsHelper = AppEventsHelper(0)

        // Upper bounds (ms) of the "time between sessions" buckets
        @JvmField
        val SESSION_QUANTA_MS: LongArray = longArrayOf(
            300000L, 900000L, 1800000L, 3600000L, 21600000L, 43200000L, 86400000L, 172800000L,
            259200000L, 604800000L, 1209600000L, 1814400000L, 2419200000L, 5184000000L, 7776000000L, 10368000000L,
            12960000000L, 15552000000L, 31536000000L
        )

        @JvmField
        val ONE: AppEventsHelper = AppEventsHelper(1)

        @JvmField
        val TWO: AppEventsHelper = AppEventsHelper(2)

        @JvmField
        val THREE: AppEventsHelper = AppEventsHelper(3)

        @JvmField
        val EIGHTEEN: AppEventsHelper = AppEventsHelper(18)

        @JvmField
        val NINETEEN: AppEventsHelper = AppEventsHelper(19)

        @JvmField
        val TWENTY: AppEventsHelper = AppEventsHelper(20)

        @JvmField
        val TWENTY_ONE: AppEventsHelper = AppEventsHelper(21)

        @JvmField
        val TWENTY_TWO: AppEventsHelper = AppEventsHelper(22)

        @JvmField
        val TWENTY_THREE: AppEventsHelper = AppEventsHelper(23)

        @JvmField
        val TWENTY_FOUR: AppEventsHelper = AppEventsHelper(24)

        @JvmField
        val TWENTY_FIVE: AppEventsHelper = AppEventsHelper(25)

        @JvmStatic
        fun check(cp: Boolean) {
            if (cp) {
                return
            }
            // A false condition always throws SdkException.
            throw SdkException("Validation failed")
        }

        */
        @JvmStatic
        fun elementCount(ints: IntArray): Int {
            // Empty input throws. Overflow wraps without error, so {65536, 65536} gives 0.
            if (ints.isEmpty()) {
                throw UnsupportedOperationException("Empty array can't be reduced.")
            }
            var cp = ints[0]
            for (i in 1 until ints.size) {
                cp *= ints[i]
            }
            return cp
        }

        // library HTTP protocol list, codeless event bundle and VM check that nothing in the app builds; kept out of the compile
        /*
        @JvmStatic
        fun protocolNames(protocols: List<HttpProtocol>): ArrayList<String> {
            val filtered = ArrayList<HttpProtocol>()
            for (protocol in protocols) {
                // HTTP_1_0 is never listed; other protocols keep their order.
                if (protocol !== HttpProtocol.HTTP_1_0) {
                    filtered.add(protocol)
                }
            }
            val names = ArrayList<String>(filtered.size)
            for (protocol in filtered) {
                names.add(protocol.protocolId)
            }
            return names
        }

        // Length-prefixed protocol list
        @JvmStatic
        @Throws(EOFException::class)
        fun encodeProtocols(protocols: List<HttpProtocol>): ByteArray {
            val sink = ByteSink()
            for (name in protocolNames(protocols)) {
                // Each name is preceded by one byte holding its character count. For example, "h2"
                // encodes as 0x02 'h' '2'.
                sink.writeByte(name.length)
                sink.writeUtf8(name)
            }
            return sink.readByteArray(sink.size)
        }

        @JvmStatic
        fun extractBundle(binding: CodelessBinding?, view: View?, view2: View?): Bundle {
            val bundle = Bundle()
            val unmodifiableList = Collections.unmodifiableList(binding!!.parameters)
            for (parameter in unmodifiableList) {
                val value = parameter.value
                val name = parameter.name
                val list = parameter.path
                // A literal value wins over the view path. When matching views give a non-empty
                // text, the first one is used. A later parameter with the same name overwrites an
                // earlier one.
                if (value != null && value.length > 0) {
                    bundle.putString(name, parameter.value)
                } else if (list.size > 0) {
                    // Only pathType "relative" searches from view2; anything else searches from
                    // view. The chosen view must be non-null.
                    val relative =
                        if (parameter.pathType == "relative") ViewPathMatcher.findViewsByPath(view2, list, 0, -1, view2!!.javaClass.simpleName)
                        else ViewPathMatcher.findViewsByPath(view, list, 0, -1, view!!.javaClass.simpleName)
                    for (match in relative) {
                        if (match.view != null) {
                            val text = ViewTextReader.getTextOfView(match.view)
                            if (text.length > 0) {
                                bundle.putString(name, text)
                                break
                            }
                        }
                    }
                }
            }
            return bundle
        }

        @JvmStatic
        fun isDalvik(): Boolean {
            return "Dalvik" == System.getProperty("java.vm.name")
        }
        */

        /** Fresh links from the central server (getS3Links, as requestS3Links stores them); null when none answered. */
        @JvmStatic
        fun fetchLinks(app: OsmandApplication) = if (requestS3Links("price", app)) loadCachedConfig(app) else null

        @JvmStatic
        fun loadCachedConfig(app: OsmandApplication): S3Links? {
            return parseConfig(0, app.getSetting("s3_links"))
        }

        // library app activate/deactivate event logging that nothing in the app builds; kept out of the compile
        /*
        @JvmStatic
        fun logAppActivate(context: Context, activityName: String?, applicationId: String?) {
            if (CrashLogger.isCrashing(AppEventsHelper::class.java)) {
                return
            }
            try {
                val bundle = Bundle()
                bundle.putString("fb_mobile_launch_source", "Unclassified")
                val accessTokenAppId = EventLogger(activityName, applicationId)
                if (AutoLogSettings.isEnabled()) {
                    accessTokenAppId.logEvent(bundle, "fb_mobile_activate_app")
                }
                // The flush is skipped when the flush behavior is 2, and a failure in it is
                // reported without cancelling the logged event.
                if (FlushSettings.getBehavior() != 2 && !CrashLogger.isCrashing(accessTokenAppId)) {
                    try {
                        EventFlusher.flush(1)
                    } catch (e: Throwable) {
                        CrashLogger.report(accessTokenAppId, e)
                    }
                }
            } catch (th: Throwable) {
                CrashLogger.report(AppEventsHelper::class.java, th)
            }
        }

        @JvmStatic
        fun logAppDeactivate(activityName: String?, sessionInfo: SessionInfo?, applicationId: String?) {
            if (CrashLogger.isCrashing(AppEventsHelper::class.java)) {
                return
            }
            // Without session data nothing is logged at all.
            if (sessionInfo == null) {
                return
            }
            var longValue: Long
            try {
                longValue = (sessionInfo.timeBetweenSessions as Long?) ?: 0L
            } catch (th: Throwable) {
                CrashLogger.report(AppEventsHelper::class.java, th)
                return
            }
            try {
                val b: AppEventsHelper = ZERO
                // A negative gap between sessions is reported as clock skew and then counted as
                // zero, so it lands in bucket 0 rather than producing a negative value.
                if (longValue < 0) {
                    b.reportClockSkew()
                    longValue = 0L
                }
                val start = sessionInfo.startTime as Long?
                val end = sessionInfo.lastEventTime as Long?
                var longValue2 = if (start != null && end != null) end - start else 0L
                // The session length is clamped the same way. It stays 0 when either timestamp is
                // missing.
                if (longValue2 < 0) {
                    b.reportClockSkew()
                    longValue2 = 0L
                }
                val bundle = Bundle()
                bundle.putInt("fb_mobile_app_interruptions", sessionInfo.interruptionCount)
                // Index of the first bucket that covers the time between sessions
                var i = 0
                if (!CrashLogger.isCrashing(AppEventsHelper::class.java)) {
                    try {
                        var index = 0
                        // The bound 19 is the length of SESSION_QUANTA_MS, and each bound is
                        // inclusive. For example, 1,000,000 ms passes 300000 and 900000 and stops
                        // at 1800000, giving index 2. Exactly 300000 gives 0, and anything above
                        // 31536000000 gives 19.
                        while (index < 19 && SESSION_QUANTA_MS[index] < longValue) {
                            index++
                        }
                        i = index
                    } catch (th: Throwable) {
                        CrashLogger.report(AppEventsHelper::class.java, th)
                    }
                }
                bundle.putString(
                    "fb_mobile_time_between_sessions",
                    String.format(
                        Locale.ROOT,
                        "session_quanta_%d",
                        i
                    )
                )
                val launchSource = sessionInfo.launchSource as LaunchSource?
                val value = launchSource?.toString() ?: "Unclassified"
                bundle.putString("fb_mobile_launch_source", value)
                val lastEventTime = sessionInfo.lastEventTime as Long?
                bundle.putLong("_logTime", (lastEventTime ?: 0L) / 1000)
                val accessTokenAppId = EventLogger(activityName, applicationId)
                // The logged value is the session length in seconds, keeping fractions. For
                // example, 90500 ms becomes 90.5.
                val d: Double = longValue2.toDouble() / 1000L
                if (AutoLogSettings.isEnabled() && !CrashLogger.isCrashing(accessTokenAppId)) {
                    try {
                        EventLogger.logEventWithValue(
                            accessTokenAppId,
                            "fb_mobile_deactivate_app",
                            d,
                            bundle,
                            false,
                            SessionTracker.currentSessionId()
                        )
                    } catch (e: Throwable) {
                        CrashLogger.report(accessTokenAppId, e)
                    }
                }
            } catch (th2: Throwable) {
                CrashLogger.report(AppEventsHelper::class.java, th2)
            }
        }
        */

        @JvmStatic
        fun parseConfig(defaultFetched: Long, text: String?): S3Links? {
            // Null, empty or whitespace-only text means no config.
            if (text == null || text.isBlank()) {
                return null
            }
            try {
                val json = JSONObject(text)
                val list = ArrayList<S3Storage>()
                val storesArray = json.optJSONArray("stores")
                if (storesArray != null) {
                    for (i in 0 until storesArray.length()) {
                        val storeJson = storesArray.optJSONObject(i) ?: continue
                        val store = S3StoreParser.parse("s$i", storeJson)
                        store?.also { list.add(it) }
                    }
                } else {
                    // Without a "stores" array the whole object is parsed as one store named
                    // "default". Stores in an array are named s0, s1, … by position, and entries
                    // that are not objects are skipped.
                    S3StoreParser.parse("default", json)?.also { list.add(it) }
                }
                val rawCell = json.optString("cell", "")
                // Out-of-range poll intervals are clamped, not rejected. For example, 100 becomes
                // 500 and 60000 becomes 30000.
                val rawPollMs = json.optLong("poll_ms", 1000).coerceIn(500, 30000)
                val enabledFlag = json.optInt("enabled", 0)
                // Only the exact value 1 enables; 2 or -1 count as disabled. The same applies to
                // "http".
                val rawEnabled = enabledFlag == 1
                // Cached text without "fetched" takes the caller's value. loadCachedConfig passes
                // 0, which makes such a cache look stale.
                val rawFetched = json.optLong("fetched", defaultFetched)
                val rawPriceHour = json.optDouble("price_hour", 1.0)
                val rawThreshold = json.optInt("threshold_sec", 120)
                val httpFlag = json.optInt("http", 0)
                val cell = rawCell
                val stores = list
                val pollMs = rawPollMs
                val enabled = rawEnabled
                val fetched = rawFetched
                val priceHour = rawPriceHour
                val threshold = rawThreshold
                val http = httpFlag == 1
                return S3Links(cell, stores, pollMs, enabled, fetched, priceHour, threshold, http)
            } catch (e: Exception) {
                return null
            }
        }

        @JvmStatic
        fun fetchConfig(flags: Int, reason: String?, application: OsmandApplication) {
            // With bit 4 set, a fresh cached config skips the request
            val checkCache = (flags and 4) != 0
            val s3Config: S3Links? = loadCachedConfig(application)
            if (checkCache && s3Config != null) {
                val nowSeconds = System.currentTimeMillis() / 1000
                // The cache counts as fresh only if it was fetched under 21600 s (6 h) ago and
                // still has at least 172800 s (48 h) before expiresAt. Otherwise a request goes
                // out even with bit 4 set.
                if (nowSeconds - s3Config.fetchedAt < 21600 && s3Config.expiresAt() - nowSeconds >= 172800) {
                    return
                }
            }
            // The flag is set before the thread starts, so calls made while it is set start no
            // second fetch. This method never clears it.
            if (!S3Links.fetchInProgress) {
                S3Links.fetchInProgress = true
                Thread { try { requestS3Links(reason, application) } catch (e: Exception) { application.logException(e) } finally { S3Links.fetchInProgress = false } }.start()
            }
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun requestS3Links(reason: String?, application: OsmandApplication): Boolean {
            val login = application.driverLogin ?: ""
            // Nothing is requested without a login or a session key.
            if (login.length == 0) return false
            val client = application.getAuthToken()
            if (client != null && client.length != 0) {
                val bases = listOf(
                    "https://${application.primaryServerHost}",
                    "https://${application.secondaryServerHost}"
                )
                val iterator = bases.iterator()
                // Servers are tried in order, primary then backup. The first one that returns a
                // parsable config ends the loop with true, and failing with both returns false.
                while (iterator.hasNext()) {
                    val base = iterator.next()
                    val params = ArrayList<NameValuePair>()
                    params.add(BasicNameValuePair("login", login))
                    params.add(BasicNameValuePair("reason", reason))
                    var revokeParams: Collection<NameValuePair> = emptyList()
                    val consent = application.getSetting("s3_consent")
                    // Consent goes with the request only while it is "yes" or "no" and has not yet
                    // been marked synced. A price is added only for "yes".
                    if ((consent == "yes" || consent == "no") && application.getSetting("s3_consent_synced") != "1") {
                        val positiveNegativeConsent =
                            BasicNameValuePair("consent", if (consent == "yes") "1" else "0")
                        var consentSource = application.getSetting("s3_consent_source")
                        if (consentSource.length == 0) consentSource = "app"
                        val positionedConsentSource = BasicNameValuePair("source", consentSource)
                        val trackedParams = arrayListOf<NameValuePair>(positiveNegativeConsent, positionedConsentSource)
                        revokeParams = trackedParams
                        if (consent == "yes") {
                            val orderPrice = application.getDoubleSetting("s3_consent_price")
                            val f = ReportFactory.formatAmount(orderPrice)
                            val feePrice = BasicNameValuePair("consent_price", f)
                            trackedParams.add(feePrice)
                        }
                    }
                    params.addAll(revokeParams)
                    val body = application.postRequest(6000, "$base/driverService2/getS3Links.php", params)
                    // An empty reply or one containing "connectionerror" (case-sensitive) moves on
                    // to the next server.
                    if (body == null || body.length == 0 || body.contains("connectionerror", false)) continue
                    val config: S3Links? = parseConfig(System.currentTimeMillis() / 1000, body)
                    if (config == null) continue
                    // The config is rewritten under the same top-level keys parseConfig reads,
                    // including "fetched". This lets loadCachedConfig restore the fetch time for
                    // the freshness check.
                    val obj = JSONObject()
                    obj.put("cell", config.cell)
                    val locator = JSONArray()
                    val ipsKey = config.stores.iterator()
                    while (ipsKey.hasNext()) {
                        val name = ipsKey.next()
                        val store = JSONObject()
                        store.put("name", name.name)
                        store.put("probe_host", name.host)
                        store.put("put_up", name.putUp)
                        store.put("get_down", name.getDown)
                        store.put("expires", name.expires)
                        val ips = name.ips as Collection<*>
                        if (!ips.isEmpty()) store.put("ips", JSONArray(ips))
                        locator.put(store)
                    }
                    obj.put("stores", locator)
                    obj.put("poll_ms", config.pollMs)
                    obj.put("enabled", if (config.enabled) 1 else 0)
                    obj.put("fetched", config.fetchedAt)
                    obj.put("price_hour", config.price)
                    obj.put("threshold_sec", config.thresholdSec)
                    obj.put("http", if (config.http) 1 else 0)
                    val jsonStr = obj.toString()
                    application.putSetting("s3_links", jsonStr)
                    // Consent is marked synced only after a config was parsed and stored, so a
                    // failed request resends it next time.
                    if (revokeParams.isNotEmpty()) {
                        application.putSetting("s3_consent_synced", "1")
                    }
                    config.stores.joinToString(",") { it.name }
                    val expirationHours = (config.expiresAt() - System.currentTimeMillis() / 1000) / 3600
                    return true
                }
                return false
            } else {
                return false
            }
        }
    }
}
