package unnamed

import android.content.Context
import android.location.Location
import android.net.wifi.WifiManager
import android.os.Build
import android.os.SystemClock
import android.telephony.CellIdentityNr
import android.telephony.CellInfo
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.CellInfoWcdma
import android.telephony.TelephonyManager
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.sqrt
import org.json.JSONObject

/**
 * Holds the last GNSS readings; each read is taken once into a local so the checks and the use see
 * the same list.
 */
object LocationDiagnostics {
    @JvmField
    val invalidBssids: Set<String> = setOf("00:00:00:00:00:00", "02:00:00:00:00:00", "ff:ff:ff:ff:ff:ff")
    @Volatile @JvmField var satellites: List<SatelliteInfo> = emptyList()
    @Volatile @JvmField var lastSatelliteUpdateMs: Long = 0L

    @JvmStatic
    fun toCellIdString(info: CellInfo): String? = when {
        info is CellInfoLte -> formatCellId(info.cellIdentity.mcc.toLong(), info.cellIdentity.mnc.toLong(), info.cellIdentity.tac.toLong(), info.cellIdentity.ci.toLong())
        info is CellInfoGsm -> formatCellId(info.cellIdentity.mcc.toLong(), info.cellIdentity.mnc.toLong(), info.cellIdentity.lac.toLong(), info.cellIdentity.cid.toLong())
        info is CellInfoWcdma -> formatCellId(info.cellIdentity.mcc.toLong(), info.cellIdentity.mnc.toLong(), info.cellIdentity.lac.toLong(), info.cellIdentity.cid.toLong())
        // Needs Q or later for CellInfoNr. MCC and MNC come as strings here, and a missing or
        // non-numeric one yields null.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && info is CellInfoNr -> {
            val ci = info.cellIdentity as? CellIdentityNr
            val mcc = ci?.mccString?.toLongOrNull()
            val mnc = ci?.mncString?.toLongOrNull()
            if (ci == null || mcc == null || mnc == null || ci.nci == CellInfo.UNAVAILABLE_LONG) null else formatCellId(mcc, mnc, ci.tac.toLong(), ci.nci)
        }
        else -> null
    }

    /**
     * Returns the fix's wall time minus the wall time implied by its age. For example, time
     * 1_000_000, now 1_000_500 and age 400 give 1_000_000 - 1_000_100 = -100.
     */
    @JvmStatic
    fun toCorrectedTimeMs(loc: Location): Long? {
        if (loc.time <= 0L) return null
        val ageMs = (SystemClock.elapsedRealtimeNanos() - loc.elapsedRealtimeNanos) / 1_000_000L
        // A negative age or one over ten minutes gives null rather than a skew.
        if (ageMs !in 0L..TimeUnit.MINUTES.toMillis(10)) return null
        return loc.time - (System.currentTimeMillis() - ageMs)
    }

    @JvmStatic
    fun getWifiBssid(context: Context): String? {
        // Any exception while reading the connection info gives null, as do strings under 11
        // characters.
        return runCatching { (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.connectionInfo?.bssid?.trim()?.lowercase(Locale.ROOT) }.getOrNull()?.takeIf { it.length >= 11 && it !in invalidBssids }
    }

    @JvmStatic
    fun getRegisteredCellId(context: Context): String? {
        // Uses the first registered cell. An empty or missing list, or a failure, gives null.
        return runCatching {
            (context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.allCellInfo.orEmpty().firstOrNull(CellInfo::isRegistered)?.let(::toCellIdString)
        }.getOrNull()
    }

    /**
     * Int.MAX_VALUE is the platform's "unavailable" marker, so it is rejected. 310, 5, 1234, 5678
     * gives "310:05:1234:5678".
     */
    @JvmStatic
    fun formatCellId(mcc: Long, mnc: Long, lac: Long, cid: Long): String? = if (mcc in 100..999 && mnc in 0..999 && lac > 0 && cid > 0 && cid != Int.MAX_VALUE.toLong() && lac != Int.MAX_VALUE.toLong()) "%03d:%02d:%d:%d".format(mcc, mnc, lac, cid) else null

    /** Returns the current satellites, or null if none were seen in the last 15 seconds. */
    @JvmStatic
    fun getRecentSatellites(): ArrayList<SatelliteSnapshot>? {
        // While lastSatelliteUpdateMs is still 0, this is true only during the first 15 s after
        // boot.
        if (SystemClock.elapsedRealtime() - lastSatelliteUpdateMs <= 15_000L) {
            val current = satellites
            if (current.isNotEmpty()) {
                return current.mapTo(ArrayList(current.size)) {
                    SatelliteSnapshot(it.constellationType, it.svid, it.cn0DbHz, it.elevationDegrees, it.azimuthDegrees)
                }
            }
        }
        return null
    }

    // ── JSON builder ─────────────────────────────────────────────────────────

    /**
     * Builds the location diagnostics payload.
     *
     * Returns null if no field besides the provider was populated.
     */
    @JvmStatic
    fun buildLocationJson(location: Location): JSONObject? {
        val json = JSONObject()
        toCorrectedTimeMs(location)?.let { json.put("skew_ms", it) }
        // This key is always present, so the final check needs more than one entry.
        json.put("prov", location.provider ?: "")
        // Satellite data older than 15 seconds is ignored.
        val current = if (SystemClock.elapsedRealtime() - lastSatelliteUpdateMs <= 15_000L) satellites else emptyList()
        if (current.isNotEmpty()) {
            val used = current.filter { it.usedInFix }
            // Prefers satellites used in the fix and falls back to all seen ones when none were
            // used. Readings of 0 or below are dropped.
            val withSignal = used.ifEmpty { current }.filter { it.cn0DbHz > 0f }
            json.put("seen", current.size)
            json.put("used", used.size)
            val constellations = JSONObject()
            // Only used satellites are counted, and codes outside 1..6 go under "X".
            used.groupingBy {
                when (it.constellationType) {
                    1 -> "G"
                    2 -> "S"
                    3 -> "R"
                    4 -> "J"
                    5 -> "C"
                    6 -> "E"
                    else -> "X"
                }
            }.eachCount().forEach { (letter, count) -> constellations.put(letter, count) }
            json.put("const", constellations)
            if (withSignal.isNotEmpty()) {
                val cn0 = withSignal.map { it.cn0DbHz.toDouble() }
                val mean = cn0.average()
                // Population standard deviation, dividing by n rather than n - 1.
                val std = sqrt(cn0.sumOf { (it - mean) * (it - mean) } / cn0.size)
                // Rounds to one decimal, so 34.56 gives 34.6.
                json.put("cn0_mean", Math.round(mean * 10.0) / 10.0)
                json.put("cn0_std", Math.round(std * 10.0) / 10.0)
                json.put("cn0_max", Math.round(cn0.maxOf { it } * 10.0) / 10.0)
                // With fewer than four points the correlation is not reported.
                if (withSignal.size >= 4) {
                    // Pearson correlation between signal strength and elevation.
                    val elevation = withSignal.map { it.elevationDegrees.toDouble() }
                    val elevationMean = elevation.average()
                    val cn0Mean = cn0.average()
                    var covariance = 0.0
                    var elevationVar = 0.0
                    var cn0Var = 0.0
                    for (i in elevation.indices) {
                        val de = elevation[i] - elevationMean
                        val dc = cn0[i] - cn0Mean
                        covariance += dc * de
                        elevationVar += de * de
                        cn0Var += dc * dc
                    }
                    // If either variance is zero, 0 is reported instead of dividing by zero.
                    val corr = if (!(elevationVar <= 0.0) && !(cn0Var <= 0.0)) covariance / sqrt(elevationVar * cn0Var) else 0.0
                    json.put("cn0_elev_corr", Math.round(corr * 100.0) / 100.0)
                }
            }
        }
        ClockSkewEstimator.estimate()?.let { (skewMs, drift) ->
            skewMs?.let { json.put("rx_skew_ms", it) }
            drift?.let { json.put("rx_drift", it) }
        }
        return if (json.length() > 1) json else null
    }
}
