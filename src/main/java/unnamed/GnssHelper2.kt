package unnamed

import android.content.Context
import android.graphics.Matrix
import android.hardware.camera2.CameraCharacteristics
import android.os.Build

import com.github.amsacode.predict4java.Satellite
import com.github.amsacode.predict4java.SatelliteFactory
import com.github.amsacode.predict4java.TLE

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.UUID

import kotlin.math.sqrt

import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import sidemenu.SidemenuSampleActivity

import telsanix.driver.OsmandApplication

abstract class GnssHelper2 {

	companion object {

		@JvmField @Volatile var gnssSatellites: TleSet? = null
		@JvmField @Volatile var initialized = false
		@JvmField @Volatile var loading = false
		@JvmField @Volatile var lastSyncTime: Long = 0L
		@JvmField @Volatile var lastLoadTime = 0L

		// library shared-state field that nothing in the app builds; kept out of the compile
		/*
		@JvmField val sharedState = SharedState()
		*/

		@JvmStatic
		fun applyGnssZones(
			app: OsmandApplication,
			detector: SpoofDetector,
			zonesArray: JSONArray
		) {
			// A missing setting counts as enabled, and only "0" disables zones.
			val enabled = (app.getSetting("gnss_zones") ?: "").trim() != "0"
			if (!enabled) {
				// Disabling clears the cells instead of leaving stale zones active.
				detector.cells = emptySet<Long>()
				return
			}
			val zoneSet = HashSet<Long>()
			for (i in 0 until zonesArray.length()) {
				// Entries that are not arrays are skipped. The second value is masked so its sign
				// extension cannot overwrite the first value in the high half; (1, -1) packs to
				// 0x00000001FFFFFFFF.
				val z = zonesArray.optJSONArray(i) ?: continue
				// Both cell coordinates packed into one key: first in the high 32 bits, second in the low 32 bits
				zoneSet.add((z.optInt(0).toLong() shl 32) or (z.optInt(1).toLong() and 0xffffffffL))
			}
			// The whole set is replaced, so zones missing from this array are dropped.
			detector.cells = zoneSet
			System.currentTimeMillis()
		}

		// library HTTP body reader and crash-report system-state JSON writer that nothing in the app builds; kept out of the compile
		/*
		@JvmStatic
		suspend fun fetchPayload(response: StreamedResponse): BufferedResponse {
			val bytes = PacketBytes.toByteArray(
				ChannelReader.readAll(response.body().channel())
			)
			return BufferedResponse(response.call, response.status(), response.body(), bytes)
		}

		@JvmStatic
		fun systemStateToJson(systemState: SystemState): JSONObject {
			val json = JSONObject()
			json.put("versionName", systemState.versionName)
			json.put("versionCode", systemState.versionCode)
			json.put("packageName", systemState.packageName)
			json.put("environment", systemState.environment)
			json.put("buildUuid", systemState.buildUuid)
			json.put("sessionUuid", systemState.sessionUuid)
			json.put("device", systemState.device)
			json.put("deviceId", systemState.deviceId)
			json.put("vendor", systemState.vendor)
			json.put("osVersion", systemState.osVersion)
			json.put("inBackground", systemState.inBackground)
			json.put("connection", systemState.connection)
			json.put("isRooted", systemState.isRooted)
			json.put("properties", JSONObject(systemState.properties))
			val libs = systemState.hostedLibraries
			val libsJson = if (libs.isNullOrEmpty()) null else {
				val arr = JSONArray()
				libs.forEach { lib ->
					JSONObject().apply {
						put("packageName", lib.packageName)
						put("versionName", lib.versionName)
						put("buildUuid", lib.buildUuid)
						put("environment", lib.environment)
					}.let { arr.put(it) }
				}
				arr
			}
			// org.json drops the key on a null value, so an empty library list leaves the key out.
			// parseSystemState reads that as an empty set.
			json.put("hostedLibrariesInfo", libsJson)
			return json
		}
		*/

		@JvmStatic
		fun getGnssServerUrls(app: OsmandApplication): List<String> {
			val mainHost = app.serverHost
			val manualBase = (app.getSetting("gnss_central_url") ?: "").trim()
			// A manual address replaces all defaults. A trailing slash is added so callers can
			// append file names directly.
			if (manualBase.isNotEmpty()) {
				// Используем только вручную заданный адрес
				return listOf(if (manualBase.endsWith("/")) manualBase else "$manualBase/")
			}
			// Tried in this order: HTTPS on the main host, HTTPS on the reserve host, then plain
			// HTTP on the main host.
			return listOf(
				"https://$mainHost/driverService2/",
				"https://${app.serverList.getOrElse(1) { mainHost }}/driverService2/",
				"http://$mainHost/driverService2/"
			)
		}

		@JvmStatic
		fun refreshSatelliteTles(app: OsmandApplication) {
			for (baseUrl in getGnssServerUrls(app)) {
				val url = baseUrl + "gnssTle.php"
				val body = app.postRequest(15000, url, ArrayList<NameValuePair>())
				// Non-JSON bodies, ok != 1 and unparseable groups all move on to the next server.
				// If every server fails, gnssSatellites stays unchanged.
				val response = runCatching { JSONObject(body) }.getOrNull() ?: continue
				if (response.optInt("ok") != 1) continue
				val parsed = parseSatelliteGroups(app, response) ?: continue
				val cache = File(app.filesDir, "gnss_tle.json")
				// The cache is written only after parsing succeeds, so a bad response never
				// replaces a good cache.
				cache.writeText(response.toString())
				gnssSatellites = parsed
				parsed.satellites.size
				response.optLong("at")
				break
			}
		}

		@JvmField val transitionAttrs = intArrayOf(
			android.R.attr.interpolator,
			android.R.attr.duration,
			android.R.attr.startDelay,
			android.R.attr.matchOrder
		)
		@JvmField val resizeClipAttrs = intArrayOf(
			android.R.attr.resizeClip
		)

		@JvmField val visibilityModeAttrs = intArrayOf(
			android.R.attr.transitionVisibilityMode
		)

		@JvmField val fadingModeAttrs = intArrayOf(
			android.R.attr.fadingMode
		)

		@JvmField val reparentAttrs = intArrayOf(
			android.R.attr.reparent,
			android.R.attr.reparentWithOverlay
		)

		@JvmField val slideEdgeAttrs = intArrayOf(
			android.R.attr.slideEdge
		)

		@JvmField val orderingAttrs = intArrayOf(
			android.R.attr.transitionOrdering
		)

		@JvmField val pathAngleAttrs = intArrayOf(
			android.R.attr.minimumHorizontalAngle,
			android.R.attr.minimumVerticalAngle,
			android.R.attr.maximumAngle
		)

		@JvmField val patternPathAttrs = intArrayOf(
			android.R.attr.patternPathData
		)

		// library system-state JSON reader and camera capability check that nothing in the app builds; kept out of the compile
		/*
		@JvmStatic
		fun parseSystemState(s: String): SystemState {
			val json = JSONObject(s)
			val properties: MutableMap<String, String> = LinkedHashMap()
			// Required fields use get*, so a missing one throws JSONException. Optional strings
			// map empty to null.
			val propsJson = json.getJSONObject("properties")
			val names: JSONArray? = propsJson.names()
			val len = names?.length() ?: 0
			for (i in 0 until len) {
				val name = names?.getString(i)
				name?.let { properties[it] = propsJson.getString(it) }
			}
			val libs = json.optJSONArray("hostedLibrariesInfo").let { arr ->
				if (arr == null || arr.length() == 0) emptySet() else {
					buildSet {
						for (i in 0 until arr.length()) {
							val lib = arr.getJSONObject(i)
							add(HostedLibrary(
								lib.getString("packageName"),
								lib.getString("versionName"),
								lib.optString("buildUuid").takeIf { it.isNotEmpty() },
								lib.optString("environment").takeIf { it.isNotEmpty() }
							))
						}
					}
				}
			}
			return SystemState(
				json.getString("versionName"),
				json.getLong("versionCode"),
				(json.optString("packageName").takeIf { it.isNotEmpty() }
					?: runCatching { ApplicationHolder.context().packageName }.getOrNull() ?: "NA"),
				json.optString("environment").takeIf { it.isNotEmpty() },
				json.optString("buildUuid").takeIf { it.isNotEmpty() },
				json.optString("sessionUuid").takeIf { it.isNotEmpty() }
					?: UUID.randomUUID().toString(),
				json.getString("device"),
				json.getString("deviceId"),
				json.getString("vendor"),
				json.getString("osVersion"),
				json.getBoolean("inBackground"),
				json.optString("connection").takeIf { it.isNotEmpty() },
				json.getBoolean("isRooted"),
				properties,
				libs
			)

		}

		@JvmStatic
		@Throws(CameraInitFailure::class)
		fun hasBackwardCompatibleCamera(cameraLookup: CameraLookup, cameraId: String): Boolean {
			// Under Robolectric every camera counts as compatible
			if ("robolectric" == Build.FINGERPRINT) return true
			try {
				val ints: IntArray? = cameraLookup.characteristicsFor(cameraId)
					.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES) as IntArray?

				if (ints != null) {
					for (a in ints) {
						if (a == CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE) {
							return true
						}
					}
				}
				return false
			} catch (e: CameraAccessFailure) {
				// Access errors are rethrown as CameraInitFailure, so callers handle a single
				// failure type.
				throw CameraInitFailure(CameraUnavailableFailure(e))
			}
		}
		*/

		@JvmStatic
		fun parseSatelliteGroups(app: OsmandApplication, obj: JSONObject): TleSet? {
			val groups = obj.optJSONObject("groups") ?: return null
			val tleByGroup = HashMap<String, String>()
			for (name in TleSet.groupNames) {
				groups.optString(name).takeIf { it.isNotEmpty() }?.let { tleByGroup[name] = it }
			}
			// Only groups listed in TleSet.groupNames are read, and null means none of them had
			// text.
			if (tleByGroup.isEmpty()) return null

			// Маппинг "сигнал:номер" → имя спутника
			val svidJson = runCatching {
				app.assets.open("gnss_svid_map.json").bufferedReader().use { it.readText() }
			}.getOrElse { "{}" }
			val svidMap: Map<String, String> = runCatching {
				val jo = JSONObject(svidJson)
				val map = HashMap<String, String>()
				for (k in jo.keys()) map[k] = jo.optString(k)
				map
			}.getOrElse { emptyMap() }
			val at = obj.optLong("at")

			// Парсим TLE → Satellite по имени спутника
			val satByName = HashMap<String, Satellite>()
			// Итог: ключ = сигнал*10000 + номер спутника
			val svidMapParsed = HashMap<Long, Satellite>()

			for ((group, tleText) in tleByGroup) {
				val lines = tleText.lines()
					.map { it.trimEnd() }
					.filter { it.isNotBlank() }
				// Тройки строк: имя, строка "1 ...", строка "2 ..."
				val triples = ArrayList<Array<String>>()
				var i = 0
				// On a mismatch the scan moves ahead one line, so stray lines let it resync with
				// the next name/"1 "/"2 " triple.
				while (i + 2 < lines.size) {
					if (lines[i + 1].startsWith("1 ") && lines[i + 2].startsWith("2 ")) {
						triples.add(arrayOf(lines[i].trim(), lines[i + 1], lines[i + 2]))
						i += 3
						continue
					}
					i++
				}
				for (tle in triples) {
					val satellite: Satellite = runCatching {
						SatelliteFactory.createSatellite(TLE(tle))
					}.getOrNull() ?: continue
					val name = tle[0]
					// Names are shared across groups, so a later group overwrites an earlier
					// satellite with the same name.
					satByName[name] = satellite
					when (group) {
						"gps-ops" -> {
							TleSet.gpsNamePattern.find(name)?.let {
								// GPS uses signal 1, so the satellite whose name yields 5 gets key
								// 10005.
								svidMapParsed[1 * 10_000L + it.groupValues[1].toInt()] = satellite
							}
						}
						"beidou" -> {
							TleSet.beidouNamePattern.find(name)?.let {
								val seq = it.groupValues[1].toInt()
								// BeiDou uses signal 5. Only sequence numbers from 19 up are
								// mapped, so 23 becomes key 50023.
								if (seq >= 19) svidMapParsed[5 * 10_000L + seq] = satellite
							}
						}
					}
				}
			}

			// Explicit asset mappings run after the name patterns and overwrite them on the same
			// key.
			for ((key, name) in svidMap) {
				val parts = key.split(":")
				if (parts.size != 2) continue
				val signal = parts[0].toIntOrNull() ?: continue
				val sequence = parts[1].toIntOrNull() ?: continue
				val sat = satByName[name] ?: continue
				svidMapParsed[signal * 10_000L + sequence] = sat
			}

			val tleSet = TleSet(svidMapParsed, at)
			// Fewer than 5 mapped satellites counts as a failed parse.
			return if (svidMapParsed.size >= 5) tleSet else null
		}

		@JvmStatic
		fun wrapArray(array: Array<Any?>): Iterator<Any?> {
			return array.iterator()
		}

		@JvmStatic
		fun regionEquals(
			other: ByteArray,
			thisOffset: Int,
			buffer: ByteArray,
			pos: Int,
			byteCount: Int
		): Boolean {
			for (i in 0 until byteCount) {
				// No bounds are checked here, so out-of-range offsets throw
				// ArrayIndexOutOfBoundsException.
				if (other[i + thisOffset] != buffer[i + pos]) {
					return false
				}
			}
			return true
		}

		@JvmStatic
		fun checkBounds(arrayLength: Long, offset: Long, count: Long) {
			// ORing offset and count sets the sign bit if either one is negative, so one test
			// covers both. Comparing arrayLength - offset with count avoids overflow in offset +
			// count. For example, size 10 with offset 4 accepts count 6 and throws for count 7.
			if ((offset or count) < 0 || offset > arrayLength || arrayLength - offset < count) {
				throw ArrayIndexOutOfBoundsException("size=" + arrayLength + " offset=" + offset + " byteCount=" + count)
			}
		}

		@JvmStatic
		@Throws(JSONException::class)
		fun uploadGnssCells(app: OsmandApplication, detector: SpoofDetector, login: String) {
			val pending = detector.cellLookup
			val arr = JSONArray()
			synchronized(pending) {
				// Snapshot and clear under the lock, so cells recorded during the network calls go
				// into a fresh batch and are not sent twice.
				val cells = pending.byKey as LinkedHashMap<String, CellStat>
				for (c in cells.values) {
					arr.put(JSONArray().put(c.x).put(c.y).put(c.tag).put(c.samples).put(c.spoofed))
				}
				cells.clear()
			}

			// Try each server sequentially — only give up if all fail
			var zones: JSONArray? = null
			for (baseUrl in getGnssServerUrls(app)) {
				val url = baseUrl + "gnssCells.php"
				val params = ArrayList<NameValuePair>()
				params.add(BasicNameValuePair("login", login))
				params.add(BasicNameValuePair("cells", arr.toString()))
				val resp = app.postRequest(15000, url, params)
				val resObj = runCatching { JSONObject(resp) }.getOrNull() ?: continue
				if (resObj.optInt("ok") == 1) {
					// A successful response without "zones" still counts as success and clears the
					// zones through an empty array.
					zones = resObj.optJSONArray("zones") ?: JSONArray()
					break
				}
			}

			// All servers failed — restore pending data
			if (zones == null) {
				val restore = detector.cellLookup
				synchronized(restore) {
					val cells = restore.byKey as LinkedHashMap<String, CellStat>
					for (i in 0 until arr.length()) {
						val item = arr.optJSONArray(i) ?: continue
						// Restored cells merge with any cells gathered meanwhile under the same
						// "x:y:tag" key, and their counters are summed.
						val cell = cells.getOrPut("${item.optInt(0)}:${item.optInt(1)}:${item.optString(2)}") {
							CellStat(
								item.optInt(0),
								item.optInt(1),
								item.optString(2)
							)
						}
						cell.samples += item.optInt(3)
						cell.spoofed += item.optInt(4)
					}
					// Keep at most 2000 pending cells, dropping the oldest ones
					while (cells.size > 2000) {
						// Insertion order decides what is dropped. Restored cells that were not
						// already present are appended, so they count as newer than cells gathered
						// during the request.
						cells.remove(cells.keys.first())
					}
				}
				return
			}

			applyGnssZones(app, detector, zones)
			// The zones are cached together with the time they were received.
			app.putSetting("gnss_zones_cache", JSONObject()
				.put("at", System.currentTimeMillis())
				.put("zones", zones)
				.toString())
			arr.length()
			zones.length()
		}

		@JvmStatic
		fun normalizeVector(l: Long): Long {
			val len = sqrt(vectorX(l) * vectorX(l) + vectorY(l) * vectorY(l))
			// A NaN length also fails this check, because NaN > 0 is false.
			require(len > 0) { "Can't get the direction of a 0-length vector" }
			return divideVector(l, len)
		}

		@JvmStatic
		fun parseUnsignedInt(s: String): UInt? {
			val radix = 10

			val len = s.length
			if (len == 0) return null

			var i = 0
			// Cheap overflow bound first; the exact one is computed only when it is exceeded
			var limit = 119304647
			if (s[0] < '0') {
				// A leading '+' is skipped, while '-' or a lone "+" returns null. Only the first
				// character is checked this way; later characters must be digits.
				if (len == 1 || s[0] != '+') return null
				i++
			}

			var result = 0
			while (i < len) {
				val digit = Character.digit(s[i].code, radix)
				if (digit < 0) return null
				if (Integer.compareUnsigned(result, limit) > 0) {
					// Once the limit has been raised to the exact bound, going past it again means
					// the next multiply would overflow, so the input is rejected.
					if (limit != 119304647) return null
					limit = Integer.divideUnsigned(-1, radix)
					if (Integer.compareUnsigned(result, limit) > 0) return null
				}
				val next = result * radix
				result = next + digit
				// Catches wraparound from adding the last digit. "4294967295" parses, but for
				// "4294967296" the sum 4294967290 + 6 wraps to 0, which is below next, so it
				// returns null.
				if (Integer.compareUnsigned(result, next) < 0) return null
			}
			return result.toUInt()
		}

		@JvmStatic
		fun parseUnsignedLong(s: String): ULong? {
			val radix = 10

			val uRadix = radix.toLong() and 0xffffffffL
			val len = s.length
			if (len == 0) return null

			var i = 0
			// Cheap overflow bound first; the exact one is computed only when it is exceeded
			var limit = 512409557603043100L
			if (s[0] < '0') {
				if (len == 1 || s[0] != '+') return null
				i++
			}

			var result = 0L
			while (i < len) {
				val digit = Character.digit(s[i].code, radix)
				if (digit < 0) return null
				if (java.lang.Long.compareUnsigned(result, limit) > 0) {
					// Once the limit has been raised to the exact bound, going past it again means
					// the next multiply would overflow.
					if (limit != 512409557603043100L) return null
					limit = java.lang.Long.divideUnsigned(-1L, uRadix)
					if (java.lang.Long.compareUnsigned(result, limit) > 0) return null
				}
				val next = result * uRadix
				result = (digit.toLong() and 0xffffffffL) + next
				// Catches wraparound from adding the final digit, in the same way as in
				// parseUnsignedInt.
				if (java.lang.Long.compareUnsigned(result, next) < 0) return null
			}
			return result.toULong()
		}

		@JvmStatic
		fun checkPriority(i: Int) {
			val valid = when (i) {
				100,
				102,
				104,
				105 -> true
				else -> false
			}

			require(valid) {
				String.format(
					"priority %d must be a Priority.PRIORITY_* constant",
					i
				)
			}
		}

		@JvmStatic
		fun priorityName(priority: Int): String {
			return when (priority) {
				100 -> "HIGH_ACCURACY"
				102 -> "BALANCED_POWER_ACCURACY"
				104 -> "LOW_POWER"
				105 -> "PASSIVE"
				else -> throw IllegalArgumentException()
			}
		}

		@JvmStatic
		fun addVectors(l: Long, l1: Long) =
			PackedFloats.pack(
				vectorX(l) + vectorX(l1), vectorY(l) + vectorY(l1)
			)

		// library vector mapping through a matrix holder that nothing in the app builds; kept out of the compile
		/*
		@JvmStatic
		fun mapWithMatrix(doubleLongBits: Long, transform: TodoDatabase):
			Long {
			// The points array is scratch space and must hold at least two floats. Its contents
			// are overwritten on each call.
			val points = transform.points as FloatArray
			points[0] = vectorX(doubleLongBits)
			points[1] = vectorY(doubleLongBits)
			(transform.matrix as Matrix).mapPoints(points)
			return PackedFloats.pack(points[0], points[1])
		}
		*/

		@JvmStatic
		fun vectorX(l: Long) =
			java.lang.Float.intBitsToFloat((l shr 32).toInt())


		@JvmStatic
		fun vectorY(l: Long) =
			java.lang.Float.intBitsToFloat((l and 0xFFFFFFFF).toInt())

		// library key mappings and JSON parser/encoder error builders that nothing in the app builds; kept out of the compile
		/*
		@JvmStatic
		fun registerGroupMappings(json: JSONObject) {
			for (key in json.keys()) {
				val entry = json.optJSONObject(key) ?: continue
				val k = entry.optString("k")
				val v = entry.optString("v")
				// Entries without "k" are skipped. "k" holds a comma-separated key list.
				if (k.isEmpty()) continue
				val splitKey = k.split(",")
				val mapping = GroupMapping(splitKey, key, v)
				GroupMapping.all().add(mapping)
			}
		}

		@JvmStatic
		fun unexpectedNumberError(
			unexpectedSpecialFP: Number,
			key: String,
			currentInput: String
		): JsonReadException {
			return unexpectedTokenError(
				-1,
				"Unexpected special floating-point value $unexpectedSpecialFP with key $key. By default, non-finite floating point values are prohibited because they do not conform JSON specification. It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'\nCurrent output: ${
					abbreviateInput(
						currentInput, -1
					)
				}"
			)
		}

		*/
		@JvmStatic
		fun divideVector(l: Long, f: Float) =
			PackedFloats.pack(
				vectorX(l) / f, vectorY(l) / f
			)

		/*
		@JvmStatic
		fun invalidMapKeyException(kDumpJsonConfiguration: AsyncHandle): JsonWriteException {
			return JsonWriteException(
				"Value of type '${kDumpJsonConfiguration.serialName()}' can't be used in JSON as a key in the map. " +
					"It should have either primitive or enum kind, but its kind is '${kDumpJsonConfiguration.kind()}'.\n" +
					"Use 'allowStructuredMapKeys = true' in 'Json {}' builder to convert such maps to [key1, value1, key2, value2,...] arrays."
			)
		}

		@JvmStatic
		fun unexpectedNumberException(
			currentInput: String,
			unexpectedSpecialFP: Number
		): JsonWriteException {
			return JsonWriteException(
				"Unexpected special floating-point value $unexpectedSpecialFP. " +
					"By default, non-finite floating point values are prohibited because they do not conform JSON specification. " +
					"It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'\nCurrent output: ${
						abbreviateInput(
							currentInput, -1
						)
					}"
			)
		}

		@JvmStatic
		fun throwNonFiniteNumber(json: ClientConfig, output: Number): Nothing {
			json.fail(
				"Unexpected special floating-point value $output. By default, non-finite floating point values " +
					"are prohibited because they do not conform JSON specification",
				hint = "It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'")

		}

		@JvmStatic
		fun unexpectedTokenError(i: Int, message: String): JsonReadException {
			var msg = message
			// A negative offset means unknown, and the message is then left without the offset
			// prefix.
			if (i >= 0) msg = "Unexpected JSON token at offset $i: $message"
			return JsonReadException(msg)
		}

		@JvmStatic
		fun throwTrailingComma(json: ClientConfig, at: String): Nothing {
			val start = json.currentPosition - 1
			val message = "Trailing comma before the end of JSON $at"
			json.failAt(
				start,
				message,
				"Trailing commas are non-complaint JSON and not allowed by default. Use 'allowTrailingCommas = true' in 'Json {}' builder to support them."
			)

		}

		@JvmStatic
		fun unexpectedInputError(message: String, input: CharSequence, position: Int) =
			unexpectedTokenError(position, "$message\nJSON input: ${abbreviateInput(input, position)}")
		*/

		// Shortens long input to a window around the position, or to its tail when the position is unknown (-1)
		@JvmStatic
		fun abbreviateInput(sequence: CharSequence, position: Int): CharSequence {
			// Inputs shorter than 200 characters are returned unchanged.
			if (sequence.length >= 200) {
				if (position != -1) {
					// With length 500 and position 100, the result is "....." + chars 70..130 +
					// ".....".
					val start = position - 30
					val end = position + 30
					val prefix = if (start <= 0) "" else "....."
					val suffix = if (end >= sequence.length) "" else "....."
					val from = if (start < 0) 0 else start
					val to = if (end > sequence.length) sequence.length else end
					return prefix + sequence.subSequence(from, to).toString() + suffix
				}
				// With the position unknown, only the last 60 characters are kept.
				val start = sequence.length - 60
				if (start > 0) {
					return "....." + sequence.subSequence(start, sequence.length).toString()
				}
			}
			return sequence
		}


		@JvmStatic
		fun multiply(f1: Long, f2: Float): Long {
			val r1: Float = vectorX(f1) * f2
			val r2: Float = vectorY(f1) * f2
			return PackedFloats.pack(r1, r2)
		}


		@JvmStatic
		fun dotProduct(f0: Long, f1: Long): Float {
			val x: Float = vectorX(f0)
			val x1: Float = vectorX(f1)
			val y: Float = vectorY(f0)
			val y1: Float = vectorY(f1)
			return x * x1 + y * y1
		}


		@JvmStatic
		fun subtractVectors(f1: Long, f2: Long): Long {
			val r1: Float = vectorX(f1) - vectorX(f2)
			val r2: Float = vectorY(f1) - vectorY(f2)
			return PackedFloats.pack(r1, r2)
		}

		// library permission-result dispatcher and app-event file store that nothing in the app builds; kept out of the compile
		/*
		@JvmStatic
		fun dispatchPermissionsResult(
			requestCode: Int,
			permissions: Array<String>,
			grantResults: IntArray,
			vararg receivers: Any
		) {
			val granted = ArrayList<String>()
			val denied = ArrayList<String>()
			for (index in permissions.indices) {
				val permission = permissions[index]
				// A result of 0 means granted (PackageManager.PERMISSION_GRANTED). grantResults
				// must be at least as long as permissions.
				if (grantResults[index] == 0) {
					granted.add(permission)
				} else {
					denied.add(permission)
				}
			}
			for (receiver in receivers) {
				if (granted.isNotEmpty() && receiver is PermissionResultListener) {
					// Any PermissionResultListener receiver must be a SidemenuSampleActivity, or
					// the cast throws.
					val activity = receiver as SidemenuSampleActivity
					if (requestCode == 1534 && activity.controller.permissionTask != null) {
						activity.controller.permissionTask!!.execute()
					}
				}
				if (denied.isNotEmpty() && receiver is PermissionResultListener) {
					(receiver as SidemenuSampleActivity).onDenied(denied, requestCode)
				}
				// @AfterGrant methods run only when every requested permission was granted.
				if (granted.isNotEmpty() && denied.isEmpty()) {
					var clazz: Class<*>? = receiver.javaClass
					val generated = if (receiver.javaClass.simpleName.endsWith("_")) {
						try {
							Class.forName("org.androidannotations.api.view.HasViews").isInstance(receiver)
						} catch (e: ClassNotFoundException) {
							false
						}
					} else {
						false
					}
					// Generated AndroidAnnotations subclasses: look at the original class instead
					if (generated) {
						clazz = receiver.javaClass.superclass
					}
					// Walks up the superclass chain, so annotated methods in base classes also
					// run.
					while (clazz != null) {
						for (method in clazz.declaredMethods) {
							val annotation = method.getAnnotation(AfterGrant::class.java)
							if (annotation != null && annotation.value == requestCode) {
								// Annotated methods must take no parameters.
								if (method.parameterTypes.isNotEmpty()) {
									throw RuntimeException("Cannot execute method " + method.name
										+ " because it is non-void method and/or has input parameters.")
								}
								try {
									if (!method.isAccessible) {
										method.isAccessible = true
									}
									method.invoke(receiver)
								} catch (e: IllegalAccessException) {
								} catch (e: InvocationTargetException) {
								}
							}
						}
						clazz = clazz.superclass
					}
				}
			}
		}


		@JvmStatic
		@Synchronized
		fun loadPersistedEvents(): StoredEvents {
			val context = AppContextProvider.getApplicationContext()
			var events: StoredEvents? = null
			var ois: ObjectInputStream? = null

			try {
				// The file is deleted after every read attempt, successful or not, so events are
				// consumed once and must be saved again to persist.
				val persistedEvents = context.openFileInput("AppEventsLogger.persistedevents")
				ois = PersistedEventsInputStream(BufferedInputStream(persistedEvents))

				events = ois.readObject() as StoredEvents
			} catch (e: FileNotFoundException) {
				// Expected if this is the first time loading, no events written yet.
			} catch (e: Exception) {
			} finally {
				AppState.closeQuietly(ois)

				try {
					context.getFileStreamPath("AppEventsLogger.persistedevents").delete()
				} catch (e: Exception) {
				}
			}

			// Any read failure yields an empty set of events.
			return events ?: StoredEvents()
		}



		@JvmStatic
		fun savePersistedEvents(eventsToPersist: StoredEvents?) {
			val context = AppContextProvider.getApplicationContext()
			var oos: ObjectOutputStream? = null
			try {
				oos =
					ObjectOutputStream(
						BufferedOutputStream(
							context.openFileOutput("AppEventsLogger.persistedevents", Context.MODE_PRIVATE)
						)
					)
				oos.writeObject(eventsToPersist)
			} catch (e: Throwable) {
				// A partially written file is useless, drop it
				try {
					context.getFileStreamPath("AppEventsLogger.persistedevents").delete()
				} catch (e: Exception) {
				} finally {
					AppState.closeQuietly(oos)
				}
				return
			}
			AppState.closeQuietly(oos)
		}
		*/

	}

	abstract fun apply(target: Target, x: Float, y: Float)

}
