/*
 * Decides whether each Android location fix is kept by passing it through a spoof detector, a
 * sky-consistency check and options re-read from the app settings. accept caches one result per
 * fix and calls evaluateFix, which refreshes options, restores a saved anchor once, builds a
 * GnssFix with clock, satellite and skew data, and starts background catalogue and TLE loads. It
 * then updates detector state under the detector's own lock and returns false only for a confirmed
 * spoof in mode 2. isTrusted adds a mode-2 gate on the last verdict. putDiagnostics and
 * putClockStats export the volatile results and detector counters to JSON, and putClockStats
 * resets those counters.
 */
package unnamed;

import android.location.Location;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.ArrayDeque;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import org.json.JSONObject;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public final class NetworkLocationConfig {

	/**
	 * Supplies settings, logging, localized strings and user notices.
	 */
	public final OsmandApplication app;

	/**
	 * Shared detector state; every read-modify-write of it here synchronizes on the detector
	 * object itself.
	 */
	public final SpoofDetector detector;
	/**
	 * Result of the last sky computation; diagnostics ignore it once lastSkyMs is more than 20 s
	 * old.
	 */
	public volatile SkyResult lastSky;
	public volatile long lastSkyMs;

	/**
	 * 0 skips evaluation entirely, 2 drops confirmed spoofed GPS fixes, and any other value (1 by
	 * default) evaluates and logs but keeps every fix.
	 */
	public int mode = 1;
	/**
	 * Trimmed gnss_spoof_debug value; the prefixes acted on are "force", "shift:", "skew:",
	 * "skyshift:", and "net:0" in netIntervalMs.
	 */
	public String debugOpt = "";
	/**
	 * False only when gnss_sky is exactly "0" after trimming.
	 */
	public boolean skyEnabled = true;
	public final Hysteresis trustHysteresis = new Hysteresis(4);
	public long lastConfigMs;
	/**
	 * Filtered sky advisory: TRUE once the hysteresis confirms it, FALSE on a clean sky match,
	 * null while undecided.
	 */
	public volatile Boolean trustFlag;

	/**
	 * Cache key for accept; Long.MIN_VALUE keeps the first fix from matching.
	 */
	public long lastNanos = Long.MIN_VALUE;
	public boolean lastNetwork;
	public boolean lastResult = true;

	/**
	 * True between the "gnss_spoof start" and "gnss_spoof end" log lines of one spoof episode.
	 */
	public boolean spoofLogged;
	public long lastSpoofLogMs;
	public long lastNoticeMs;
	public long lastAnchorSaveMs;
	public boolean anchorLoaded;
	/**
	 * Counts confirmed spoof verdicts in the current episode in every mode, not only fixes
	 * actually dropped in mode 2.
	 */
	public int droppedCount;
	public volatile JSONObject lastFixJson;

	/**
	 * Set only for GPS fixes, so network fixes never change it.
	 */
	public volatile SpoofVerdict lastVerdict;

	public NetworkLocationConfig(OsmandApplication app) {
		this.app = app;
		this.detector = new SpoofDetector();
	}

	/** Network fix interval in ms from the options; 0 when disabled. */
	public static final long netIntervalMs(OsmandApplication app) {
		// "net:0" in the debug option disables the network interval; otherwise gnss_net_interval_s
		// is read in seconds, defaulting to 30 when unparsable. "15" gives 15000, while "0" or
		// "-5" gives 0.
		Intrinsics.checkNotNullParameter(app, "app");
		String debugSrc = app.getSetting("gnss_spoof_debug");
		Intrinsics.checkNotNullExpressionValue(debugSrc, "getOptions(...)");
		if (Intrinsics.areEqual(StringsKt.trim((CharSequence) debugSrc).toString(), "net:0")) {
			return 0L;
		}
		String debugSrc2 = app.getSetting("gnss_net_interval_s");
		Intrinsics.checkNotNullExpressionValue(debugSrc2, "getOptions(...)");
		Integer number = NumberParsing.parseIntOrNull(StringsKt.trim((CharSequence) debugSrc2).toString());
		int intervalS = number != null ? number : 30;
		return intervalS > 0 ? intervalS * 1000L : 0L;
	}

	/** The last verdict found the fixes spoofed. */
	public final boolean isSpoofed() {
		// Reads the volatile verdict without locking; unconfirmed spoof verdicts count too.
		SpoofVerdict current = lastVerdict;
		return current != null && current.state == SpoofState.SPOOF;
	}

	/** Like accept, but in mode 2 also rejects GPS fixes while the last verdict is spoofed. */
	public final synchronized boolean isTrusted(Location loc) {
		Intrinsics.checkNotNullParameter(loc, "loc");
		// A GPS fix with an unconfirmed spoof verdict passes accept, yet in mode 2 it is still
		// refused here because lastVerdict is SPOOF.
		if (!accept(loc)) return false;
		if ("network".equals(loc.getProvider())) return true;
		if (mode != 2) return true;
		SpoofVerdict current = lastVerdict;
		return !(current != null && current.state == SpoofState.SPOOF);
	}

	/** Detector verdict for a location; true when rules are off. */
	public final synchronized boolean accept(Location loc) {
		Intrinsics.checkNotNullParameter(loc, "loc");
		try {
			long elapsedNanos = loc.getElapsedRealtimeNanos();
			boolean isNetwork = "network".equals(loc.getProvider());
			// Providers can deliver the same fix more than once; matching elapsed time and
			// provider kind return the cached result, so detector history is not fed twice.
			if (elapsedNanos == lastNanos && isNetwork == lastNetwork) {
				return lastResult;
			}
			// The key is stored before evaluation, so if evaluateFix throws, a repeat of the same
			// fix returns the result cached for the previous fix.
			lastNanos = elapsedNanos;
			lastNetwork = isNetwork;
			boolean processed = evaluateFix(loc);
			lastResult = processed;
			return processed;
		} catch (Exception failure) {
			this.app.logException(failure);
			// Any failure lets the fix through.
			return true;
		}
	}

	/**
	 * Runs the full pipeline for one fix and returns whether it is kept; network fixes only update
	 * detector state and always return true.
	 */
	public final boolean evaluateFix(Location loc) {
		refreshOptions();
		if (mode == 0) {
			return true;
		}
		// Restores the anchor saved at 504 as "lat,lon,timeMs,accuracy", where a negative accuracy
		// means unknown. It applies only when the detector has no anchor yet, and a parse failure
		// is not retried because the flag is already set.
		if (!anchorLoaded) {
			anchorLoaded = true;
			try {
				String geometryOptionValue = app.getSetting("gnss_anchor");
				Intrinsics.checkNotNullExpressionValue(geometryOptionValue, "getOptions(...)");
				List<String> parts = StringsKt.split(geometryOptionValue, new String[]{","}, false, 0);
				if (parts.size() == 4) {
					double accuracyMeters = Double.parseDouble((String) parts.get(3));
					SpoofDetector spoofDetector = this.detector;
					Double accuracy = accuracyMeters < 0.0 ? null : Double.valueOf(accuracyMeters);
					double latitudeDeg = Double.parseDouble((String) parts.get(0));
					double longitudeDeg = Double.parseDouble((String) parts.get(1));
					long timestamp = Long.parseLong((String) parts.get(2));
					synchronized (spoofDetector) {
						if (spoofDetector.lastAnchor == null) {
							GnssFix anchorFix = new GnssFix(latitudeDeg, longitudeDeg, timestamp, accuracy, 0.0,
									null, null, null, null, 0L, null, null, 4064);
							spoofDetector.lastAnchor = new DetectorEntry(anchorFix);
						}
					}
				}
			} catch (Exception failure) {
				// a malformed saved anchor is ignored
			}
		}
		// Every provider other than "network" is treated as GPS.
		FixSource source = "network".equals(loc.getProvider()) ? FixSource.NETWORK : FixSource.GPS;
		Long offset = null;
		if (source == FixSource.GPS) {
			// The network time offset is used when known; otherwise 0 unless automatic time is
			// reported off. With auto time off and no offset, offset stays null and the skew, rx
			// and drift values are skipped.
			Long netOffset = CollectionUtils.offsetMs();
			if (netOffset != null) {
				offset = netOffset;
			} else if (!Intrinsics.areEqual(CollectionUtils.autoTime(this.app), Boolean.FALSE)) {
				offset = 0L;
			}
		}
		long now = System.currentTimeMillis() + (offset != null ? offset.longValue() : 0L);

		Pair clockStatus = offset != null ? ClockSkewEstimator.estimate() : null;
		Integer satelliteCount = null;
		if (source == FixSource.GPS) {
			Object value = LocationDiagnostics.satellites;
			int counter = -1;
			// Satellites used in the fix are counted only if the status list was updated within
			// the last 15 s; otherwise the count is null.
			if (SystemClock.elapsedRealtime() - LocationDiagnostics.lastSatelliteUpdateMs <= 15000L) {
				counter = 0;
				for (SatelliteInfo satellite : (Iterable<? extends SatelliteInfo>) value) {
					if (satellite.usedInFix && (counter += 1) < 0) {
						CollectionsKt.throwIndexOverflow();
						throw null;
					}
				}
			}
			satelliteCount = counter < 0 ? null : Integer.valueOf(counter);
		}

		// Fix age comes from elapsed-realtime nanos, clamped to 0..600000 ms. A fix 2 s old gets
		// timeMs = now - 2000, and a stale one is placed at most 10 minutes back.
		long ageMs = (SystemClock.elapsedRealtimeNanos() - loc.getElapsedRealtimeNanos()) / 1000000L;
		long fixTimeMs = System.currentTimeMillis() - RangesKt.coerceIn(ageMs, 0L, 600000L);
		Long skewMs = null;
		if (offset != null) {
			Long correctedMs = LocationDiagnostics.toCorrectedTimeMs(loc);
			if (correctedMs != null) {
				skewMs = correctedMs.longValue() - offset.longValue();
			}
		}
		Long rxMs = null;
		if (offset != null && clockStatus != null) {
			Long sampleMs = (Long) clockStatus.getFirst();
			if (sampleMs != null) {
				rxMs = sampleMs.longValue() - offset.longValue();
			}
		}
		// Fix time minus corrected now, truncated to whole seconds: a fix stamped 5.4 s ahead
		// gives 5. It is 0 when no offset is known or the fix has no time.
		long timeDriftSec = offset != null && loc.getTime() > 0L ? (loc.getTime() - now) / 1000L : 0L;
		GnssFix fix = new GnssFix(loc.getLatitude(), loc.getLongitude(), fixTimeMs,
				loc.hasAccuracy() ? Double.valueOf(loc.getAccuracy()) : null,
				loc.hasSpeed() ? Double.valueOf(loc.getSpeed()) : null, source,
				skewMs, rxMs, satelliteCount, timeDriftSec,
				null, source == FixSource.GPS && loc.hasAltitude()
						? Double.valueOf(loc.getAltitude())
						: null, 1024);
		// One-time catalogue load on a background thread.
		if (source == FixSource.GPS) {
			OsmandApplication loadApp = this.app;
			SpoofDetector loadDetector = this.detector;
			Intrinsics.checkNotNullParameter(loadDetector, "detector");
			// The static flag is checked and set without a lock, so the catalogue load thread is
			// started once per process in the single-caller case.
			if (!GnssHelper2.initialized) {
				GnssHelper2.initialized = true;
				new Thread(new DetectorRunnable(loadApp, 1, loadDetector), "GnssCentral-load").start();
			}
		}

		// Background TLE sync, at most every 10 minutes and only once a device id is known.
		if (source == FixSource.GPS) {
			OsmandApplication app2 = this.app;
			SpoofDetector det = this.detector;
			Intrinsics.checkNotNullParameter(det, "detector");
			long now2 = System.currentTimeMillis();
			// lastLoadTime advances only when a sync actually starts, so a missing device id lets
			// the next GPS fix try again.
			if (!GnssHelper2.loading && now2 - GnssHelper2.lastLoadTime >= 600000L) {
				String deviceId = app2.deviceId;
				if (deviceId == null) { deviceId = ""; }
				if (deviceId.length() != 0) {
					GnssHelper2.lastLoadTime = now2;
					GnssHelper2.loading = true;
					new Thread(new TleSyncTask(app2, det, deviceId, now2), "GnssCentral-sync").start();
				}
			}
		}
		// Sky check: the visible satellites are compared with the TLE set every 5 s
		// and the result is filtered through the hysteresis into trustFlag.
		Boolean advisory = null;
		if (source == FixSource.GPS && this.skyEnabled) {
			long skyNow = System.currentTimeMillis();
			// The sky check runs at most every 5 s and needs both a satellite snapshot and a
			// catalogue no older than 4 days.
			if (skyNow - this.lastSkyMs >= 5000L) {
				TleSet sats = GnssHelper2.gnssSatellites;
				ArrayList<SatelliteSnapshot> satRows = LocationDiagnostics.getRecentSatellites();
				if (sats != null && satRows != null && (skyNow - sats.timeMs) / 86400000.0 <= 4.0) {
					long dbgOffsetMs = 0L;
					// "skyshift:60" moves the computation time 60000 ms ahead.
					if (StringsKt.startsWith(this.debugOpt, "skyshift:", false)) {
						Long shiftS = NumberParsing.parseLongOrNull(StringsKt.substringAfter(this.debugOpt, ':', this.debugOpt));
						dbgOffsetMs = (shiftS != null ? shiftS.longValue() : 0L) * 1000L;
					}
					Long offset2 = CollectionUtils.offsetMs();
					long nowCalc = (offset2 != null ? offset2.longValue() : 0L) + skyNow + dbgOffsetMs;
					Object calcRes;
					try {
						calcRes = SkyCalc.compute(satRows, nowCalc, fix.latitude, fix.longitude, sats);
					} catch (Throwable calcFail) {
						calcRes = ActionBarHost.handleError(calcFail);
					}
					SkyResult sky = (SkyResult) (calcRes instanceof FailureResult2 ? null : calcRes);
					this.lastSky = sky;
					Hysteresis h = this.trustHysteresis;
					// With fewer than 5 satellites compared, TRUE needs an azimuth or elevation
					// value of 5 or more; with 5 or more satellites the threshold is 3. FALSE
					// needs at least 5 satellites and both values at most 1. For example, count 6,
					// az 2.0, el 0.5 gives null, so small sets never yield FALSE.
					Boolean raw = sky == null ? null : (sky.count < 5 ? sky.azimuth >= 5.0 || sky.elevation >= 5.0 : sky.azimuth >= 3.0 || sky.elevation >= 3.0) ? Boolean.TRUE
							: (sky.count >= 5 && sky.azimuth <= 1.0 && sky.elevation <= 1.0) ? Boolean.FALSE
									: null;
					Boolean next;
					synchronized (h) {
						// TRUE increments the counter and reports TRUE from the second one. FALSE
						// resets it, and null leaves it unchanged, so TRUE, null, TRUE already
						// reaches 2.
						if (Intrinsics.areEqual(raw, Boolean.TRUE)) {
							h.count++;
							next = h.count >= 2 ? Boolean.TRUE : null;
						} else if (Intrinsics.areEqual(raw, Boolean.FALSE)) {
							h.count = 0;
							next = Boolean.FALSE;
						} else if (raw != null) {
							throw new NoWhenBranchMatchedException();
						} else {
							next = null;
						}
					}
					this.trustFlag = next;
					// Updated only when a computation ran, so with a stale catalogue the advisory
					// below becomes null 20 s after the last result.
					this.lastSkyMs = skyNow;
					if (Intrinsics.areEqual(this.trustFlag, Boolean.TRUE)) {
						Objects.toString(sky);
					}
				}
			}
			advisory = Math.abs(skyNow - this.lastSkyMs) <= 20000L ? this.trustFlag : null;
		}
		// The advisory is copied into the fix slot that is later read as skyInconsistent.
		if (advisory != null) {
			fix = new GnssFix(fix.latitude, fix.longitude, fix.timeMs, fix.accuracy, fix.speed,
					fix.source, fix.gnssTimeOffsetMs, fix.clockOffsetMs, fix.satelliteCount, fix.timeOffsetSeconds,
					advisory, fix.altitude);
		}
		SpoofVerdict debugVerdict = null;
		if (source == FixSource.GPS && this.debugOpt.length() > 0) {
			// "force" bypasses the detector with a confirmed SPOOF verdict.
			if (Intrinsics.areEqual(this.debugOpt, "force")) {
				debugVerdict = new SpoofVerdict(SpoofState.SPOOF, SpoofReason.DEBUG, true);
			} else if (StringsKt.startsWith(this.debugOpt, "shift:", false)) {
				Double shiftM = StringsKt.toDoubleOrNull(StringsKt.substringAfter(this.debugOpt, ':', this.debugOpt));
				if (shiftM != null) {
					// Shifts the fix north using 111320 m per degree, so "shift:1113.2" adds 0.01
					// degrees. The copy also clears skew, rx, the sky advisory and altitude.
					fix = new GnssFix((shiftM.doubleValue() / 111320.0) + fix.latitude, fix.longitude,
							fix.timeMs, fix.accuracy, fix.speed, fix.source, null, null, fix.satelliteCount,
							fix.timeOffsetSeconds, null, null, 2048);
				}
			} else if (StringsKt.startsWith(this.debugOpt, "skew:", false)) {
				Long skewRxMs = NumberParsing.parseLongOrNull(StringsKt.substringAfter(this.debugOpt, ':', this.debugOpt));
				if (skewRxMs != null) {
					long skewMsVal = skewRxMs.longValue();
					// "skew:" writes the value into both skew and rx and raises the satellite
					// count to at least 4, so 2 satellites become 4.
					int satellites = fix.satelliteCount != null ? fix.satelliteCount.intValue() : 0;
					Integer satellitesUsed = Math.max(satellites, 4);
					GnssFix fix2 = fix;
					fix = new GnssFix(fix2.latitude, fix2.longitude, fix2.timeMs, fix2.accuracy,
							fix2.speed, fix2.source, Long.valueOf(skewMsVal), Long.valueOf(skewMsVal),
							satellitesUsed, fix2.timeOffsetSeconds, fix2.skyInconsistent, null, 2048);
				}
			}
		}
		SpoofVerdict verdict;
		if (debugVerdict != null) {
			verdict = debugVerdict;
		} else {
			SpoofDetector spoofDetector = this.detector;
			synchronized (spoofDetector) {
				DetectorEntry evaluatedFix = new DetectorEntry(fix);
				DetectorEntry previous = spoofDetector.oldAnchor;
				// oldAnchor is the previous evaluated entry of either source. Speed is derived
				// only for a gap in (0, 120] s and kept only up to 60 m/s: 300 m in 10 s stores
				// 30, while 900 m in 10 s stores nothing.
				if (fix.speed == null && previous != null) {
					double dtSeconds = SpoofDetector.timeDeltaSeconds(previous, evaluatedFix);
					if (dtSeconds > 0.0 && dtSeconds <= 120.0) {
						double distanceMeters = spoofDetector.residualDistance(previous, evaluatedFix);
						double speedMs = Math.max(0.0, distanceMeters) / dtSeconds;
						if (speedMs <= 60.0) {
							evaluatedFix.derivedSpeed = speedMs;
						}
					}
				}
				// A fallback speed is taken only from a non-spoofed previous entry at most 600 s
				// back.
				DetectorEntry anchor = spoofDetector.oldAnchor;
				if (anchor != null && !anchor.spoofed) {
					double dtSeconds2 = SpoofDetector.timeDeltaSeconds(anchor, evaluatedFix);
					if (dtSeconds2 > 0.0 && dtSeconds2 <= 600.0) {
						double distanceMeters2 = spoofDetector.residualDistance(anchor, evaluatedFix);
						evaluatedFix.fallbackSpeed = Math.max(0.0, distanceMeters2) / dtSeconds2;
					}
				}
				if (fix.source == FixSource.GPS) {
					spoofDetector.addFix(evaluatedFix);
				}
				verdict = spoofDetector.check(evaluatedFix);
				// A REANCHOR verdict moves the current anchor to prevAnchor and is reported as an
				// unconfirmed TRUSTED verdict.
				if (verdict.reason == SpoofReason.REANCHOR) {
					spoofDetector.prevAnchor = spoofDetector.lastAnchor;
					verdict = new SpoofVerdict(SpoofState.TRUSTED, SpoofReason.REANCHOR, false);
				}
				evaluatedFix.spoofed = verdict.state == SpoofState.SPOOF;
				// Stored whatever the verdict, so the next fix measures from it.
				spoofDetector.oldAnchor = evaluatedFix;
				if (fix.source == FixSource.GPS) {
					// The confirmed flag from check is replaced here. IMPOSSIBLE and circle
					// reasons confirm at once; any other reason confirms only if one of the two
					// previous GPS entries was spoofed at most 600 s earlier. For example, spoofs
					// at t=0 and t=300 s confirm the second.
					if (evaluatedFix.spoofed) {
						SpoofReason reason = verdict.reason;
						boolean recent10Min = false;
						if (reason == SpoofReason.IMPOSSIBLE || reason == SpoofReason.CIRCLE
								|| reason == SpoofReason.CIRCLE_BACK) {
							recent10Min = true;
						} else {
							ArrayDeque deque = spoofDetector.recentFixes;
							if (!deque.isEmpty()) {
								Iterator iterator = deque.iterator();
								while (true) {
									if (!iterator.hasNext()) {
										break;
									}
									Pair pair = (Pair) iterator.next();
									boolean isSpoof = ((Boolean) pair.getSecond()).booleanValue();
									if (isSpoof) {
										if (fix.timeMs - ((Number) pair.getFirst()).longValue() <= 600000.0) {
											recent10Min = true;
											break;
										}
									}
								}
							}
						}
						verdict = new SpoofVerdict(verdict.state, verdict.reason, recent10Min);
					}
					// Holds only the two latest GPS (timeMs, spoofed) pairs, appended after the
					// confirmation scan so that scan sees earlier fixes only.
					ArrayDeque deque2 = spoofDetector.recentFixes;
					deque2.addLast(new Pair(fix.timeMs, evaluatedFix.spoofed));
					while (deque2.size() > 2) {
						deque2.removeFirst();
					}
				}
				if (evaluatedFix.spoofed) {
					spoofDetector.prevAnchor = evaluatedFix;
					// streakA counts every spoofed entry and streakB only confirmed ones;
					// putClockStats reads and clears both.
					spoofDetector.streakA++;
					spoofDetector.lastReason = verdict.reason;
					spoofDetector.lastSeen = fix.timeMs;
					if (verdict.confirmed) {
						spoofDetector.lastCheckTime = fix.timeMs;
						spoofDetector.streakB++;
					}
				} else {
					Double accuracy = fix.accuracy;
					boolean hasGoodAccuracy = false;
					// A trusted fix becomes the anchor only when its accuracy is unknown or at
					// most 150 m.
					if (accuracy == null || accuracy.doubleValue() <= 150.0) {
						hasGoodAccuracy = true;
					}
					if (hasGoodAccuracy) {
						spoofDetector.lastAnchor = evaluatedFix;
					}
					if (fix.source == FixSource.GPS) {
						spoofDetector.anchorElapsed = fix.timeMs;
					}
				}
				// Trusted GPS fixes are always recorded. A confirmed spoof is recorded only when a
				// reference entry exists within 50 km: the nearest candidate, or else the last
				// anchor if it is at most 6 hours old.
				if (fix.source == FixSource.GPS) {
					if (evaluatedFix.spoofed) {
						if (verdict.confirmed) {
							DetectorEntry nearest = spoofDetector.findNearestCandidate(evaluatedFix);
							if (nearest == null) {
								DetectorEntry previousGood = spoofDetector.lastAnchor;
								nearest = previousGood != null
										&& SpoofDetector.timeDeltaSeconds(previousGood, evaluatedFix) <= 21600.0
												? previousGood : null;
							}
							if (nearest != null) {
								if (Geo.distance(nearest.fix.latitude, nearest.fix.longitude,
										evaluatedFix.fix.latitude, evaluatedFix.fix.longitude) <= 50000.0) {
									spoofDetector.cellLookup.record(fix.latitude, fix.longitude, fix.timeMs,
											evaluatedFix.spoofed, SpoofDetector.accuracyOf(evaluatedFix),
											SpoofDetector.OK_REASONS.contains(verdict.reason));
								}
							}
						}
					} else {
						spoofDetector.cellLookup.record(fix.latitude, fix.longitude, fix.timeMs,
								evaluatedFix.spoofed, SpoofDetector.accuracyOf(evaluatedFix),
								SpoofDetector.OK_REASONS.contains(verdict.reason));
					}
				}
				// Network fixes with accuracy unknown or at most 1500 m go into a 40-entry ring of
				// candidates.
				if (fix.source == FixSource.NETWORK) {
					Double accuracy2 = fix.accuracy;
					if (accuracy2 == null || !(accuracy2.doubleValue() > 1500.0)) {
						spoofDetector.candidates2.addLast(evaluatedFix);
						while (spoofDetector.candidates2.size() > 40) {
							spoofDetector.candidates2.removeFirst();
						}
					}
				}
			}
		}
		// Network fixes only feed the detector.
		if (source == FixSource.NETWORK) {
			return true;
		}

		this.lastVerdict = verdict;
		Object fixJson;
		try {
			fixJson = LocationDiagnostics.buildLocationJson(loc);
		} catch (Throwable t2) {
			fixJson = ActionBarHost.handleError(t2);
		}
		// A failed JSON build leaves null rather than stale data.
		this.lastFixJson = (JSONObject) (fixJson instanceof FailureResult2 ? null : fixJson);
		// An unconfirmed spoof verdict keeps the fix.
		if (verdict.state == SpoofState.SPOOF && !verdict.confirmed) {
			String reason2 = verdict.reason.value;
			loc.getLatitude();
			loc.getLongitude();
			return true;
		}
		if (verdict.state == SpoofState.SPOOF) {
			this.droppedCount++;
			// The start line is written once per episode and at most every 5 minutes; spoofLogged
			// is set even when throttled, so an end line can appear without a start line.
			if (!this.spoofLogged) {
				this.spoofLogged = true;
				long now3 = SystemClock.elapsedRealtime();
				if (now3 - this.lastSpoofLogMs > 300000L) {
					this.lastSpoofLogMs = now3;
					this.app.logMessage("gnss_spoof start r=" + verdict.reason.value + " mode=" + this.mode
							+ " skew=" + fix.gnssTimeOffsetMs + " rx=" + fix.clockOffsetMs + " used=" + fix.satelliteCount
							+ " acc=" + fix.accuracy + " v=" + fix.speed + " prov=" + loc.getProvider());
				}
			}
			String reason3 = verdict.reason.value;
			loc.getLatitude();
			loc.getLongitude();
			if (this.mode == 2) {
				OsmandApplication app3 = this.app;
				long now4 = SystemClock.elapsedRealtime();
				// The notice is shown at most every 5 minutes. A custom gnss_spoof_notice replaces
				// the localized text, and the manual-coordinates hint is added only to the default
				// text.
				if (now4 - this.lastNoticeMs >= 300000L) {
					this.lastNoticeMs = now4;
					try {
						String noticeSrc = app3.getSetting("gnss_spoof_notice");
						Intrinsics.checkNotNull(noticeSrc);
						String text = noticeSrc.length() == 0 ? app3.getLocalizedString(R.string.gnss_spoof_notice) : noticeSrc;
						if (noticeSrc.length() == 0 && app3.getIntSetting("allow_set_coord_manual") == 1) {
							text = text + " " + app3.getLocalizedString(R.string.gnss_spoof_notice_manual);
						}
						app3.showNotice(2, text);
					} catch (Throwable exception) {
						ActionBarHost.handleError(exception);
					}
				}
				// Only this branch drops a fix; in other modes a confirmed spoof falls through to
				// return true.
				return false;
			}
		} else {
			long now5 = SystemClock.elapsedRealtime();
			// The trusted anchor is persisted at most every 30 s. The snapshot is copied under the
			// lock and written outside it, with the time cast back to long and -1 standing for
			// unknown accuracy.
			if (this.lastAnchorSaveMs == 0 || now5 - this.lastAnchorSaveMs >= 30000L) {
				SpoofDetector spoofDetector2 = this.detector;
				double[] snapshot = null;
				synchronized (spoofDetector2) {
					DetectorEntry best = spoofDetector2.lastAnchor;
					GnssFix bestFix = best != null ? best.fix : null;
					if (bestFix != null) {
						double latSnap = bestFix.latitude;
						double lonSnap = bestFix.longitude;
						double timeSnap = bestFix.timeMs;
						Double accSnap = bestFix.accuracy;
						double accuracySnap = accSnap != null ? accSnap.doubleValue() : -1.0;
						snapshot = new double[]{latSnap, lonSnap, timeSnap, accuracySnap};
					}
				}
				if (snapshot != null) {
					this.lastAnchorSaveMs = now5;
					try {
						this.app.putSetting("gnss_anchor", snapshot[0] + "," + snapshot[1] + "," + ((long) snapshot[2]) + "," + snapshot[3]);
					} catch (Exception failure) {
						this.app.logException(failure);
					}
				}
			}
			// Closing an episode logs the count and resets it.
			if (this.spoofLogged) {
				this.spoofLogged = false;
				this.app.logMessage("gnss_spoof end r=" + verdict.reason.value + " mode=" + this.mode + " dropped=" + this.droppedCount);
				this.droppedCount = 0;
			}
		}
		return true;
	}
	/**
	 * The gnss, wifi, cell, clock and spoof sections are added only with extended diagnostics
	 * enabled, while putClockStats always runs.
	 */
	public final void putDiagnostics(JSONObject diagnostics) {
		try {
			if (this.app.extendedDiagnostics == 1) {
				JSONObject json = this.lastFixJson;
				if (json != null) {
					diagnostics.put("gnss", json);
				}
				String wifi = LocationDiagnostics.getWifiBssid(this.app);
				if (wifi != null) {
					diagnostics.put("wifi_bssid", wifi);
				}
				String cell = LocationDiagnostics.getRegisteredCellId(this.app);
				if (cell != null) {
					diagnostics.put("cell_id", cell);
				}
				JSONObject clock = new JSONObject();
				Boolean autoTime = CollectionUtils.autoTime(this.app);
				if (autoTime != null) {
					clock.put("auto", autoTime.booleanValue() ? 1 : 0);
				}
				Number offsetNumber = CollectionUtils.offsetMs();
				if (offsetNumber != null) {
					clock.put("net", offsetNumber.longValue());
				}
				if (clock.length() > 0) {
					diagnostics.put("clk", clock);
				}
				SpoofVerdict verdict = this.lastVerdict;
				if (verdict != null) {
					JSONObject spoof = new JSONObject();
					String stateName = verdict.state.name().toLowerCase(Locale.ROOT);
					spoof.put("v", stateName);
					spoof.put("r", verdict.reason.value);
					if (verdict.state == SpoofState.SPOOF) {
						spoof.put("c", verdict.confirmed ? 1 : 0);
					}
					spoof.put("mode", this.mode);
					SkyResult sky = this.lastSky;
					if (sky != null) {
						if (System.currentTimeMillis() - this.lastSkyMs > 20000L) {
							sky = null;
						}
						if (sky != null) {
							// Sky values are rounded to two decimals, for example 1.23456 becomes
							// 1.23.
							spoof.put("sky", new JSONObject().put("n", sky.count).put("az", Math.round(sky.azimuth * 100.0) / 100.0).put("el", Math.round(sky.elevation * 100.0) / 100.0));
						}
					}
					TleSet tleSet = GnssHelper2.gnssSatellites;
					if (tleSet != null) {
						spoof.put("tle", tleSet.satellites.size());
					}
					spoof.put("zones", ((Set) this.detector.cells).size());
					diagnostics.put("spoof", spoof);
				}
			}
			putClockStats(diagnostics);
		} catch (Exception failure) {
			this.app.logException(failure);
		}
	}

	/**
	 * Copies and clears the spoof counters in one locked block, so each counted spoof appears in
	 * exactly one report. The count key depends on the mode.
	 */
	public final void putClockStats(JSONObject diagnostics) {
		try {
			SpoofDetector spoofDetector = this.detector;
			int spoofSeen;
			int spoofCount;
			SpoofReason lastReason = null;
			long lastSeen = 0L;
			synchronized (spoofDetector) {
				spoofSeen = spoofDetector.streakA;
				spoofCount = spoofDetector.streakB;
				if (spoofSeen > 0) {
					lastReason = spoofDetector.lastReason;
				}
				if (spoofSeen > 0) {
					lastSeen = spoofDetector.lastSeen;
				}
				spoofDetector.streakA = 0;
				spoofDetector.streakB = 0;
			}
			if (spoofSeen > 0) {
				diagnostics.put("spoof_seen", spoofSeen);
				diagnostics.put(this.mode == 2 ? "spoof_dropped" : "spoof_conf", spoofCount);
				if (lastReason != null) {
					diagnostics.put("spoof_reason", lastReason.value);
				}
				diagnostics.put("spoof_last", lastSeen);
			}
		} catch (Exception failure) {
			this.app.logException(failure);
		}
	}

	/**
	 * True when a confirmed spoof happened within 30 minutes and no trusted GPS fix has been
	 * timestamped since. It reads both fields without the detector lock.
	 */
	public final boolean hasRecentSpoof() {
		SpoofDetector spoofDetector = this.detector;
		long now = System.currentTimeMillis();
		long lastCheckTime = spoofDetector.lastCheckTime;
		boolean isRecent = false;
		if (lastCheckTime > 0) {
			if (now - lastCheckTime <= 1800000.0 && lastCheckTime >= spoofDetector.anchorElapsed) {
				isRecent = true;
			}
		}
		return isRecent;
	}

	/** Reads a numeric options key, falling back to `def` unless it's in [lo, hi]. */
	public final double doubleOption(double lo, double hi, double def, String key) {
		// The value is trimmed first; an unparsable value, or "5" with lo = 10, returns def.
		String src = app.getSetting(key);
		Intrinsics.checkNotNullExpressionValue(src, "getOptions(...)");
		Double v = StringsKt.toDoubleOrNull(StringsKt.trim((CharSequence) src).toString());
		return (v != null && lo <= v && v <= hi) ? v : def;
	}

	/** Re-reads mode, debug option, sky flag and the detector thresholds from the
	 *  options, at most every 30 s. */
	public final void refreshOptions() {
		OsmandApplication app = this.app;
		long now = SystemClock.elapsedRealtime();
		// lastConfigMs starts at 0, so the first call always reads the options.
		if (now - lastConfigMs >= 30000L || lastConfigMs == 0L) {
			lastConfigMs = now;
			Double vTrustParsed = null;
			try {
				String modeOpt = app.getSetting("gnss_spoof_mode");
				Intrinsics.checkNotNullExpressionValue(modeOpt, "getOptions(...)");
				String modeStr = StringsKt.trim((CharSequence) modeOpt).toString();
				Integer parsedMode;
				// An empty or unparsable mode falls back to 1.
				int newMode = (modeStr.length() == 0 || (parsedMode = NumberParsing.parseIntOrNull(modeStr)) == null) ? 1 : parsedMode.intValue();
				this.mode = newMode;
				String debugOpt = app.getSetting("gnss_spoof_debug");
				Intrinsics.checkNotNullExpressionValue(debugOpt, "getOptions(...)");
				this.debugOpt = StringsKt.trim((CharSequence) debugOpt).toString();
				String skyOpt = app.getSetting("gnss_sky");
				Intrinsics.checkNotNullExpressionValue(skyOpt, "getOptions(...)");
				this.skyEnabled = !Intrinsics.areEqual(StringsKt.trim((CharSequence) skyOpt).toString(), "0");
				String vtrustOpt = app.getSetting("gnss_v_trust");
				Intrinsics.checkNotNullExpressionValue(vtrustOpt, "getOptions(...)");
				vTrustParsed = StringsKt.toDoubleOrNull(StringsKt.trim((CharSequence) vtrustOpt).toString());
			} catch (Throwable t) {
				ActionBarHost.handleError(t);
				// A failure here returns before the thresholds are touched; lastConfigMs is
				// already set, so no retry happens for 30 s.
				return;
			}
			Double vTrust = vTrustParsed;
			SpoofDetector det = this.detector;
			try {
				// A missing or non-positive gnss_v_trust keeps the previous minLuma.
				if (vTrust != null && vTrust.doubleValue() > 0.0) {
					det.config.minLuma = vTrust.doubleValue();
				}
				InspectionThresholds config = det.config;
				String enabledOpt = app.getSetting("gnss_net_freeze");
				Intrinsics.checkNotNullExpressionValue(enabledOpt, "getOptions(...)");
				// Enabled only for the exact value "1".
				config.enabled = Intrinsics.areEqual(StringsKt.trim((CharSequence) enabledOpt).toString(), "1");
				InspectionThresholds defaults = NetworkLocationConfig.defaults;
				config.shadowLimit = doubleOption(10.0, 3600.0, defaults.shadowLimit, "gnss_net_freeze_s");
				config.maxExposure = doubleOption(200.0, 50000.0, defaults.maxExposure, "gnss_net_freeze_m");
				config.glareLimit = doubleOption(200.0, 50000.0, defaults.glareLimit, "gnss_net_consist_m");
				config.maxLuma = doubleOption(0.0, 100.0, defaults.maxLuma, "gnss_net_consist_v");
			} catch (Throwable th) {
				ActionBarHost.handleError(th);
			}
		}
	}

	/**
	 * A default-constructed instance that supplies the fallback values in refreshOptions.
	 */
	public static final InspectionThresholds defaults = new InspectionThresholds();
}
