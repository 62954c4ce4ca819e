/*
 * Classifies each satellite fix as trusted or spoofed by running ordered checks in `check`, and
 * the first rule that matches gives the verdict. The checks cover physical limits, clock offsets
 * (tolerating whole GNSS week rollovers), fitting a circular orbit to recent history, returning to
 * a known orbit, sky consistency, and agreement with a nearby candidate fix. After those come
 * distance and speed checks against the current and previous anchors, and blacklisted grid cells.
 * `addFix` keeps a short time-ordered history, and each history entry also records the anchor in
 * force at that moment. When `check` detects an orbit it can roll the anchor back to that recorded
 * value. The circle-return test takes the second-to-last history entry as the previous fix, so it
 * expects the checked fix to have been added already.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

import kotlin.collections.ArrayDeque;
import kotlin.collections.ArraysKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SpoofDetector {

    /**
     * These three reasons are the ones `check` returns with `TRUSTED` after positive evidence: a
     * clock that agrees, a consistent sky, or agreement with a candidate fix.
     */
    public static final Set OK_REASONS = SetsKt.setOf(new SpoofReason[]{SpoofReason.TIME_OK, SpoofReason.SKY_OK, SpoofReason.EVIDENCE_OK});

    /**
     * Fractions of the 150 s history window tried in order for circle fitting, giving windows of
     * 150, 90 and 45 s. The first window that yields a valid circle decides the result.
     */
    public static final double[] WEIGHTS = {1.0, 0.6, 0.3};

    public final InspectionThresholds config = new InspectionThresholds();

    /**
     * Stored alongside every history entry, and restored together with `lastAnchor` when an orbit
     * is detected.
     */
    public volatile long anchorElapsed;

    public DetectorEntry oldAnchor;

    /**
     * Holds a `HistoryEntry` for each accepted fix in time order. The newest entry never spans
     * more than 150 s back from the oldest, and the history restarts after a gap longer than 30 s.
     */
    public final ArrayDeque history;

    /**
     * Searched by `findNearestCandidate`. Only entries within 600 s of the checked fix are
     * considered.
     */
    public final ArrayDeque candidates2;

    public final ArrayDeque recentFixes;

    /**
     * A set of Long grid-cell keys built as in `check`. It is volatile, so a replacement set is
     * seen by later checks.
     */
    public volatile Object cells;

    public final CellLookup cellLookup;

    /**
     * The most recently fitted orbit. It expires at `expiresAt` and is cleared by the first fix
     * that arrives after that time.
     */
    public CircleFix circleFix;

    public DetectorEntry lastAnchor;

    public DetectorEntry prevAnchor;

    /**
     * A time in milliseconds compared against fix times. A value of zero or less disables the
     * short-gap tolerance in `check`.
     */
    public long lastSeen;

    public int streakA;

    public int streakB;

    public SpoofReason lastReason;

    public volatile long lastCheckTime;

    public SpoofDetector() {
        this.history = new ArrayDeque();
        this.candidates2 = new ArrayDeque();
        this.recentFixes = new ArrayDeque();
        this.cells = SetsKt.emptySet();
        this.cellLookup = new CellLookup(this.config);
    }

    /**
     * Uses the absolute difference, so the argument order does not matter. For example, 10000 ms
     * and 12500 ms give 2.5 s.
     */
    public static double timeDeltaSeconds(DetectorEntry detectorEntry, DetectorEntry detectorEntry2) {
        return ((double) Math.abs(detectorEntry2.fix.timeMs - detectorEntry.fix.timeMs)) / ((double) 1000);
    }

    /**
     * A missing accuracy counts as 30 m, and the result is clamped to 0–500 m. For example, a
     * reported accuracy of 800 gives 500.
     */
    public final double clampedAccuracy(GnssFix fix) {
        Double accuracy = fix.accuracy;
        return Math.min(Math.max(accuracy != null ? accuracy.doubleValue() : 30.0, 0.0), 500.0);
    }

    /**
     * Returns the candidate closest in time and no more than 600 s away, or null if there is none.
     * Because the comparison is strict, the earlier of two equally close candidates is kept.
     */
    public final DetectorEntry findNearestCandidate(DetectorEntry detectorEntry) {
        Iterator it2 = this.candidates2.iterator();
        DetectorEntry next;
        DetectorEntry next2 = null;
        double d = 0.0d;
        while (it2.hasNext()) {
            next = (DetectorEntry) it2.next();
            double dE = timeDeltaSeconds(detectorEntry, next);
            if (dE <= 600.0d && (next2 == null || dE < d)) {
                next2 = next;
                d = dE;
            }
        }
        return next2;
    }

    /**
     * Despite the name, this returns a speed: the reported speed, then the derived speed, then 0
     * if neither exists. Every threshold applied to it in `check` is therefore a speed limit.
     */
    public static double accuracyOf(DetectorEntry fix) {
        Double d = fix.fix.speed;
        if (d != null) {
            return d;
        } else {
            Double hdopMeters = fix.derivedSpeed;
            if (hdopMeters != null) {
                return hdopMeters;
            }
            return 0.0d;
        }
    }

    /**
     * Appends the fix together with the current anchor and its elapsed value, then trims the
     * history so it spans at most 150 s.
     */
    public final void addFix(DetectorEntry fix) {
        ArrayDeque deque = this.history;
        Object last;
        if (deque.isEmpty()) {
            last = null;
        } else {
            last = deque.last();
        }
        HistoryEntry lk = (HistoryEntry) last;
        if (lk != null) {
            long time = fix.fix.timeMs;
            DetectorEntry previous = lk.entry;
            // A fix that is not newer than the last entry, or arrives more than 30 s after it,
            // starts a fresh history. For example, a last entry at 100 s and a new fix at 131 s
            // (31 s gap) clears the history.
            if (time <= previous.fix.timeMs || timeDeltaSeconds(previous, fix) > 30.0d) {
                this.history.clear();
            }
        }
        this.history.addLast(new HistoryEntry(fix, lastAnchor, anchorElapsed));
        // Drop the oldest fixes once they are more than 150 s older than the newest one
        while (true) {
            ArrayDeque current = this.history;
            // The newest entry itself is always kept, even when it is the only one left.
            if (current.size() <= 1) {
                return;
            }
            if (current.isEmpty()) {
                throw new NoSuchElementException("ArrayDeque is empty.");
            }
            // For example, with the first entry at 0 s and the new fix at 151 s, the first entry
            // is dropped and the next one is tested.
            if (!(timeDeltaSeconds(((HistoryEntry) current.first()).entry, fix) > 150.0d)) {
                break;
            }
            this.history.removeFirst();
        }
    }

    /**
     * Each rule returns at once, so moving a block changes which reason wins. Only the circle
     * rules and the anchor rollback change detector state here.
     */
    public final SpoofVerdict check(DetectorEntry entry) {
        GnssFix fix = entry.fix;
        // Network fixes are trusted before any other test, and they never reach the circle
        // bookkeeping.
        if (fix.source == FixSource.NETWORK) {
            return new SpoofVerdict(SpoofState.TRUSTED, SpoofReason.INDEPENDENT, false);
        }
        Double altitude = fix.altitude;
        // An altitude above 9000 m or below −1000 m, or a speed above 90, is treated as physically
        // impossible.
        if (altitude != null && (altitude > 9000.0 || altitude < -1000.0)) {
            return new SpoofVerdict(SpoofState.SPOOF, SpoofReason.IMPOSSIBLE, false);
        }
        Double speed = fix.speed;
        if (speed != null && speed > 90.0) {
            return new SpoofVerdict(SpoofState.SPOOF, SpoofReason.IMPOSSIBLE, false);
        }

        Long gnssOffset = fix.gnssTimeOffsetMs;
        Integer satellites = fix.satelliteCount;
        long offsetSeconds = fix.timeOffsetSeconds;
        Long clockOffset = fix.clockOffsetMs;
        // The time check triggers on any of three conditions: a GNSS offset beyond 30 s with at
        // least 4 satellites (a null satellite count counts as 0), a clock offset beyond 60 s, or
        // an offset over 600 s.
        if (gnssOffset != null && (satellites != null ? satellites : 0) >= 4 && Math.abs(gnssOffset) > 30000L
                || clockOffset != null && Math.abs(clockOffset) > 60000L || offsetSeconds > 600L) {
            // Offsets that are whole multiples of 1024 GNSS weeks (619315200000 ms) are tolerated
            boolean rolloverOnly = false;
            // Rollover tolerance applies only when the sky is explicitly consistent. A null or
            // true `skyInconsistent` always gives `TIME`.
            if (Intrinsics.areEqual(fix.skyInconsistent, Boolean.FALSE)) {
                Long badGnssOffset = gnssOffset != null && (satellites != null ? satellites : 0) >= 4
                        && Math.abs(gnssOffset) > 30000L ? gnssOffset : null;
                Long badClockOffset = clockOffset == null || Math.abs(clockOffset) <= 60000L ? null : clockOffset;
                Long offsetMs = 1000L * offsetSeconds;
                // Only the offsets that actually triggered are tested, and all of them must fit
                // the rollover pattern.
                ArrayList offsets = new ArrayList(ArraysKt.filterNotNull(new Long[]{badGnssOffset, badClockOffset, offsetSeconds <= 600L ? null : offsetMs}));
                if (!offsets.isEmpty()) {
                    rolloverOnly = true;
                    int size = offsets.size();
                    for (int n = 0; n < size; n++) {
                        long offset = Math.abs(((Number) offsets.get(n)).longValue());
                        long rollovers = Math.round((double) offset / 619315200000L);
                        // For example, an offset of 619315230000 ms rounds to 1 rollover and sits
                        // 30000 ms from it, so it is tolerated. An offset of 100000 ms rounds to 0
                        // rollovers and fails.
                        if (rollovers < 1L || Math.abs(offset - rollovers * 619315200000L) > 60000L) {
                            rolloverOnly = false;
                            break;
                        }
                    }
                }
            }
            if (!rolloverOnly) {
                return new SpoofVerdict(SpoofState.SPOOF, SpoofReason.TIME, false);
            }
        }

        int historySize = this.history.size();
        if (historySize >= 8) {
            for (double weight : WEIGHTS) {
                int start;
                // Moves `start` back while the earlier entry is still within 150 × weight seconds
                // of the checked fix. With weight 0.6, the window covers 90 s.
                for (start = historySize - 1; start > 0
                        && timeDeltaSeconds(((HistoryEntry) this.history.get(start - 1)).entry, entry) <= 150.0 * weight; start--) {
                }
                if (historySize - start >= 8) {
                    ArrayDeque points = this.history;
                    int count = points.size() - start;
                    double originLat = ((HistoryEntry) points.get(start)).entry.fix.latitude;
                    double originLon = ((HistoryEntry) points.get(start)).entry.fix.longitude;
                    // Local metric projection around the first point of the window
                    double metersPerDegreeLon = Math.cos(Math.toRadians(originLat)) * 111320.0;
                    double[] xs = new double[count];
                    for (int k = 0; k < count; k++) {
                        xs[k] = (((HistoryEntry) points.get(start + k)).entry.fix.longitude - originLon) * metersPerDegreeLon;
                    }
                    double[] ys = new double[count];
                    for (int k = 0; k < count; k++) {
                        ys[k] = (((HistoryEntry) points.get(start + k)).entry.fix.latitude - originLat) * 111320.0;
                    }
                    double[][] matrix = new double[3][];
                    for (int r = 0; r < 3; r++) {
                        matrix[r] = new double[4];
                    }
                    // Least-squares normal equations for x^2 + y^2 = 2ax + 2by + c
                    for (int k = 0; k < count; k++) {
                        double x = xs[k];
                        double y = ys[k];
                        // Each point adds the outer product of [2x, 2y, 1] to the left-hand 3×3
                        // block and that row times x²+y² to column 3. Solving gives a, b and c.
                        double[] terms = {2.0 * x, 2.0 * y, 1.0};
                        double rhs = y * y + x * x;
                        for (int r = 0; r < 3; r++) {
                            for (int col = 0; col < 3; col++) {
                                matrix[r][col] = terms[r] * terms[col] + matrix[r][col];
                            }
                            matrix[r][3] = terms[r] * rhs + matrix[r][3];
                        }
                    }
                    // Stays null whenever any test breaks out of `solve`, and each break means no
                    // orbit was found.
                    double[] circle = null;
                    solve:
                    {
                        // Gauss-Jordan elimination with partial pivoting
                        for (int col = 0; col < 3; col++) {
                            int pivot = col;
                            for (int r = col + 1; r < 3; r++) {
                                if (Math.abs(matrix[r][col]) > Math.abs(matrix[pivot][col])) {
                                    pivot = r;
                                }
                            }
                            // A pivot near zero means the points do not determine a circle, for
                            // example when they are nearly collinear.
                            if (Math.abs(matrix[pivot][col]) < 1e-09) {
                                break solve;
                            }
                            double[] swap = matrix[col];
                            matrix[col] = matrix[pivot];
                            matrix[pivot] = swap;
                            for (int r = 0; r < 3; r++) {
                                if (r != col) {
                                    double factor = matrix[r][col] / matrix[col][col];
                                    for (int c2 = col; c2 < 4; c2++) {
                                        matrix[r][c2] -= matrix[col][c2] * factor;
                                    }
                                }
                            }
                        }
                        // After elimination the 3×3 block is diagonal, so each unknown is its
                        // row's right-hand side divided by the diagonal entry. Then r² = a² + b² +
                        // c.
                        double centerX = matrix[0][3] / matrix[0][0];
                        double centerY = matrix[1][3] / matrix[1][1];
                        double radiusSquared = centerY * centerY + (centerX * centerX + matrix[2][3] / matrix[2][2]);
                        if (radiusSquared <= 0.0) {
                            break solve;
                        }
                        double radius = Math.sqrt(radiusSquared);
                        // Only orbits with a radius from 500 to 5000 m are accepted. Every point
                        // must lie within 30 m of the circle, and the RMS residual must be at most
                        // 12 m.
                        if (radius < 500.0 || radius > 5000.0) {
                            break solve;
                        }
                        double[] angles = new double[count];
                        double squaredResiduals = 0.0;
                        for (int k = 0; k < count; k++) {
                            double dx = xs[k] - centerX;
                            double dy = ys[k] - centerY;
                            double residual = Math.abs(Math.sqrt(dy * dy + dx * dx) - radius);
                            if (residual > 30.0) {
                                break solve;
                            }
                            squaredResiduals = residual * residual + squaredResiduals;
                            angles[k] = Math.atan2(dy, dx);
                        }
                        if (Math.sqrt(squaredResiduals / count) > 12.0) {
                            break solve;
                        }
                        // Total swept angle; the direction of travel must not reverse
                        double sweep = 0.0;
                        int direction = 0;
                        for (int k = 1; k < count; k++) {
                            double previousAngle = angles[k - 1];
                            // Wraps the angle difference into [−π, π). For example, moving from
                            // 170° to −170° counts as +20°, not −340°.
                            double wrapped = (angles[k] - previousAngle + 3.141592653589793) % 6.283185307179586;
                            if (wrapped < 0.0) {
                                wrapped += 6.283185307179586;
                            }
                            double step = wrapped - 3.141592653589793;
                            // Steps shorter than 3 m of arc add no sweep and cannot count as a
                            // change of direction, so jitter does not break a turn.
                            if (!(Math.abs(step) * radius < 3.0)) {
                                int stepDirection;
                                if (step > 0.0) {
                                    stepDirection = 1;
                                } else {
                                    stepDirection = -1;
                                }
                                if (direction != 0 && stepDirection != direction) {
                                    break solve;
                                }
                                sweep += step;
                                direction = stepDirection;
                            }
                        }
                        double totalSweep = Math.abs(sweep);
                        // At least 120° of arc must be swept in one direction.
                        if (Math.toDegrees(totalSweep) < 120.0) {
                            break solve;
                        }
                        long startTime = ((HistoryEntry) points.get(start)).entry.fix.timeMs;
                        double duration = (((HistoryEntry) points.get(points.size() - 1)).entry.fix.timeMs - startTime) / 1000.0;
                        if (duration <= 0.0) {
                            break solve;
                        }
                        // Arc length over elapsed time, in metres per second. For example, radius
                        // 1000 m, a sweep of 2.1 rad and 90 s give 23.3, which passes the minimum
                        // of 20.
                        double circularSpeed = totalSweep * radius / duration;
                        if (circularSpeed < 20.0) {
                            break solve;
                        }
                        // The speed along the circle must stay steady over segments of at least 10 s
                        double slowestSegment = Double.MAX_VALUE;
                        double fastestSegment = 0.0;
                        int segments = 0;
                        int segmentStart = 0;
                        // A segment closes once at least 10 s have passed since it started. Its
                        // speed is the arc turned times the radius, divided by its duration.
                        for (int k = 1; k < count; k++) {
                            double segmentSeconds = (((HistoryEntry) points.get(start + k)).entry.fix.timeMs
                                    - ((HistoryEntry) points.get(start + segmentStart)).entry.fix.timeMs) / 1000.0;
                            if (segmentSeconds >= 10.0) {
                                double segmentStartAngle = angles[segmentStart];
                                double turn = (angles[k] - segmentStartAngle + 3.141592653589793) % 6.283185307179586;
                                if (turn < 0.0) {
                                    turn += 6.283185307179586;
                                }
                                double segmentSpeed = Math.abs(turn - 3.141592653589793) * radius / segmentSeconds;
                                slowestSegment = Math.min(slowestSegment, segmentSpeed);
                                fastestSegment = Math.max(fastestSegment, segmentSpeed);
                                segments++;
                                segmentStart = k;
                            }
                        }
                        // For example, segment speeds of 22 and 27 with a mean of 24 give a spread
                        // of 5/24 ≈ 0.21, which is above 0.2 and rejects the circle.
                        if (segments >= 2 && (fastestSegment - slowestSegment) / circularSpeed > 0.2) {
                            break solve;
                        }
                        // Converts the centre from local metres back to degrees around the window
                        // origin.
                        double centerLat = centerY / 111320.0 + originLat;
                        double centerLon = centerX / metersPerDegreeLon + originLon;
                        circle = new double[]{centerLat, centerLon, radius};
                    }
                    if (circle != null) {
                        // The orbit stays valid for one hour after this fix.
                        this.circleFix = new CircleFix(circle[0], circle[1], circle[2], entry.fix.timeMs + 3600000L);
                        HistoryEntry circleStart = (HistoryEntry) this.history.get(start);
                        DetectorEntry anchor = this.lastAnchor;
                        // If the current anchor was set at or after the start of the orbit window,
                        // it is replaced by the anchor recorded with the window's first entry. An
                        // anchor taken during the orbit is therefore not kept.
                        if (anchor != null && anchor.fix.timeMs >= circleStart.entry.fix.timeMs) {
                            this.lastAnchor = circleStart.anchor;
                            this.anchorElapsed = circleStart.anchorElapsed;
                        }
                        return new SpoofVerdict(SpoofState.SPOOF, SpoofReason.CIRCLE, false);
                    }
                }
            }
        }

        ArrayDeque recent = this.history;
        CircleFix activeCircle = this.circleFix;
        circleBack:
        {
            // A fix within 60 m of the remembered orbit's radius, moving at 10 or more and not
            // heading off the orbit, is reported as `CIRCLE_BACK`, and the orbit's expiry is
            // pushed out another hour.
            if (activeCircle != null) {
                double centerLat = activeCircle.latitude;
                if (fix.timeMs > activeCircle.expiresAt) {
                    this.circleFix = null;
                } else if (!(Math.abs(Geo.distance(centerLat, activeCircle.longitude, fix.latitude, fix.longitude) - activeCircle.radius) > 60.0)) {
                    DetectorEntry previous;
                    // Takes the second-to-last history entry as the previous fix, because the
                    // checked fix is expected to be the last one.
                    if (recent.size() >= 2) {
                        previous = ((HistoryEntry) recent.get(recent.size() - 2)).entry;
                    } else {
                        previous = null;
                    }
                    Double currentSpeed = fix.speed;
                    // The speed falls back to the derived speed, then to the distance from the
                    // previous fix divided by the gap, with the gap floored at 1 s.
                    if (currentSpeed == null) {
                        currentSpeed = entry.derivedSpeed;
                        if (currentSpeed == null) {
                            if (previous != null) {
                                GnssFix previousFix = previous.fix;
                                currentSpeed = Geo.distance(previousFix.latitude, previousFix.longitude, fix.latitude, fix.longitude)
                                        / Math.max(timeDeltaSeconds(previous, entry), 1.0);
                            } else {
                                currentSpeed = null;
                            }
                        }
                    }
                    // A missing speed, or one below 10, skips `CIRCLE_BACK` without clearing the
                    // orbit.
                    if (currentSpeed != null && !(currentSpeed < 10.0)) {
                        if (previous != null) {
                            double metersPerDegreeLon = Math.cos(Math.toRadians(centerLat)) * 111320.0;
                            double lon = fix.longitude;
                            double radialX = (lon - activeCircle.longitude) * metersPerDegreeLon;
                            double lat = fix.latitude;
                            double radialY = (lat - centerLat) * 111320.0;
                            GnssFix previousFix = previous.fix;
                            double moveX = (lon - previousFix.longitude) * metersPerDegreeLon;
                            double moveY = (lat - previousFix.latitude) * 111320.0;
                            double moved = Math.sqrt(moveY * moveY + moveX * moveX);
                            double radialDistance = Math.sqrt(radialY * radialY + radialX * radialX);
                            // Moving mostly along the radius means the orbit is being left
                            if (moved >= 5.0 && radialDistance > 0.0 && Math.abs(radialY * moveY + radialX * moveX) / (moved * radialDistance)
                                    > Math.sin(Math.toRadians(25.0))) {
                                break circleBack;
                            }
                        }
                        activeCircle.expiresAt = fix.timeMs + 3600000L;
                        return new SpoofVerdict(SpoofState.SPOOF, SpoofReason.CIRCLE_BACK, false);
                    }
                }
            }
        }

        // The time is confirmed when the GNSS offset is under 5 s with at least 4 satellites.
        // `SKY` is reported only when the time is not confirmed.
        boolean timeOk = gnssOffset != null && (satellites != null ? satellites : 0) >= 4 && Math.abs(gnssOffset) < 5000L;
        if (!timeOk && Intrinsics.areEqual(fix.skyInconsistent, Boolean.TRUE)) {
            return new SpoofVerdict(SpoofState.SPOOF, SpoofReason.SKY, false);
        }

        DetectorEntry candidate = findNearestCandidate(entry);
        if (candidate != null) {
            InspectionThresholds thresholds = this.config;
            // Distance minus both accuracies: the current one clamped to 0–500 m, and the
            // candidate's defaulting to 30 and capped at 1500. For example, 400 m apart with
            // accuracies of 20 and 50 gives 330.
            double gap = Geo.distance(fix.latitude, fix.longitude, candidate.fix.latitude, candidate.fix.longitude)
                    - clampedAccuracy(entry.fix);
            Double candidateAccuracy = candidate.fix.accuracy;
            double residual = gap - Math.min(candidateAccuracy != null ? candidateAccuracy.doubleValue() : 30.0, 1500.0);
            long seen;
            double tolerance;
            // Within `shadowLimit` seconds of `lastSeen`, when enabled, the fixed `maxExposure`
            // tolerance is used. Otherwise the tolerance grows with the time gap, with
            // `glareLimit` as its floor.
            if (thresholds.enabled && (seen = this.lastSeen) > 0L
                    && Math.abs(entry.fix.timeMs - seen) <= thresholds.shadowLimit * 1000.0) {
                tolerance = thresholds.maxExposure;
            } else {
                tolerance = Math.max(thresholds.glareLimit, timeDeltaSeconds(entry, candidate) * thresholds.maxLuma);
            }
            if (residual <= tolerance) {
                return new SpoofVerdict(SpoofState.TRUSTED, SpoofReason.EVIDENCE_OK, false);
            }
            return new SpoofVerdict(SpoofState.SPOOF, SpoofReason.EVIDENCE_CONFLICT, false);
        }

        DetectorEntry anchor = this.lastAnchor;
        DetectorEntry previousAnchor = this.prevAnchor;
        // An anchor counts only for 6 hours.
        boolean anchorFresh = anchor != null && timeDeltaSeconds(anchor, entry) <= 21600.0;
        if (anchor != null && anchorFresh) {
            // For example, a 60 s gap allows 480 + 1000 = 1480 m. The growth stops at 3000 m, so a
            // one-hour gap allows 4000 m.
            double allowed = Math.min(timeDeltaSeconds(anchor, entry) * 8.0, 3000.0) + 1000.0;
            if (residualDistance(anchor, entry) <= allowed) {
                return new SpoofVerdict(SpoofState.TRUSTED, SpoofReason.NEAR, false);
            }
        }
        // `CONTINUITY` applies when the previous anchor is at most 180 s old and still reachable
        // at the widened speed limit of 60.
        if (previousAnchor != null && timeDeltaSeconds(previousAnchor, entry) <= 180.0 && isWithinSpeed(previousAnchor, entry, 60.0)) {
            return new SpoofVerdict(SpoofState.SPOOF, SpoofReason.CONTINUITY, false);
        }
        // `FAST_CONTINUITY` widens the window to 600 s, but only when both the entry and the
        // previous anchor move at 25 or more.
        if (previousAnchor != null && timeDeltaSeconds(previousAnchor, entry) <= 600.0 && accuracyOf(entry) >= 25.0
                && accuracyOf(previousAnchor) >= 25.0 && isWithinSpeed(previousAnchor, entry, 60.0)) {
            return new SpoofVerdict(SpoofState.SPOOF, SpoofReason.FAST_CONTINUITY, false);
        }
        Object cellSet = this.cells;
        if (!((Collection) cellSet).isEmpty()) {
            // For example, latitude 52.015 gives index 2600 and longitude −0.013 gives index −1.
            // Masking keeps the negative longitude index from overwriting the latitude bits.
            int latCell = (int) Math.floor(fix.latitude / 0.02);
            // Cell key: latitude index in the high 32 bits, longitude index in the low 32 bits
            if (((Set) cellSet).contains((int) Math.floor(fix.longitude / 0.02) & 0xffffffffL | (long) latCell << 32)) {
                return new SpoofVerdict(SpoofState.SPOOF, SpoofReason.CELL, false);
            }
        }
        // With no rule above matching, a confirmed clock or a consistent sky is enough to trust
        // the fix.
        if (timeOk) {
            return new SpoofVerdict(SpoofState.TRUSTED, SpoofReason.TIME_OK, false);
        }
        if (Intrinsics.areEqual(fix.skyInconsistent, Boolean.FALSE)) {
            return new SpoofVerdict(SpoofState.TRUSTED, SpoofReason.SKY_OK, false);
        }
        if (anchor != null && anchorFresh) {
            // `HOP` applies to a fix moving at 20 or more that lies over 5000 m beyond a slow
            // anchor (under 6) set within the last 600 s. The anchor's speed is taken from the
            // reported speed, then the derived speed, then the fallback speed.
            if (accuracyOf(entry) >= 20.0) {
                Double anchorSpeed = anchor.fix.speed;
                if (anchorSpeed == null) {
                    anchorSpeed = anchor.derivedSpeed;
                }
                if ((anchorSpeed != null || (anchorSpeed = anchor.fallbackSpeed) != null)
                        && (anchorSpeed < 6.0 && timeDeltaSeconds(anchor, entry) <= 600.0 && residualDistance(anchor, entry) > 5000.0)) {
                    return new SpoofVerdict(SpoofState.SPOOF, SpoofReason.HOP, false);
                }
            }
            if (isWithinSpeed(anchor, entry, this.config.minLuma)) {
                return new SpoofVerdict(SpoofState.TRUSTED, SpoofReason.PLAUSIBLE, false);
            }
            // `REANCHOR` trusts a nearly stationary fix (under 3) after a fast anchor (25 or
            // more), unless the fix reports an accuracy worse than 150.
            if (accuracyOf(entry) < 3.0 && accuracyOf(anchor) >= 25.0) {
                Double accuracy = fix.accuracy;
                if (accuracy == null || accuracy <= 150.0) {
                    return new SpoofVerdict(SpoofState.TRUSTED, SpoofReason.REANCHOR, false);
                }
            }
            return new SpoofVerdict(SpoofState.SPOOF, SpoofReason.TELEPORT, false);
        }
        // Without a fresh anchor, nothing is left to compare against, so the fix is trusted.
        return new SpoofVerdict(SpoofState.TRUSTED, SpoofReason.NO_ANCHOR, false);
    }

    /**
     * Returns true for gaps over 6 h, and when the distance after subtracting accuracies is zero
     * or less. Otherwise the average speed, with the gap floored at 1 s, must stay within the
     * limit.
     */
    public final boolean isWithinSpeed(DetectorEntry detectorEntry, DetectorEntry detectorEntry2, double d) {
        double seconds = timeDeltaSeconds(detectorEntry, detectorEntry2);
        if (!(seconds > 21600.0)) {
            double distance = residualDistance(detectorEntry, detectorEntry2);
            double fallback = 0.0;
            if (!(distance <= 0.0)) {
                // Over short gaps the reported speeds widen the allowed speed
                if (seconds <= 120.0) {
                    Double speed = detectorEntry.fix.speed;
                    double firstSpeed = speed != null ? speed.doubleValue() : 0.0;
                    Double speed2 = detectorEntry2.fix.speed;
                    // For gaps of 120 s or less, the limit becomes at least 1.3 × the larger
                    // reported speed + 5. For example, speeds of 20 and 30 give 44, so a limit of
                    // 60 stays at 60.
                    d = Math.max(d, Math.max(firstSpeed, speed2 != null ? speed2.doubleValue() : fallback) * 1.3 + 5.0);
                }
                if (!(distance / Math.max(seconds, 1.0) <= d)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Can be negative when the accuracy circles overlap. For example, fixes 1000 m apart with
     * accuracies of 30 and 800 (clamped to 500) give 470.
     */
    public final double residualDistance(DetectorEntry detectorEntry, DetectorEntry detectorEntry2) {
        GnssFix first = detectorEntry.fix;
        GnssFix second = detectorEntry2.fix;
        return Geo.distance(first.latitude, first.longitude, second.latitude, second.longitude) - clampedAccuracy(detectorEntry.fix) - clampedAccuracy(second);
    }
}
