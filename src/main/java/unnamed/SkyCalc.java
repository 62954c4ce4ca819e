package unnamed;

import com.github.amsacode.predict4java.GroundStationPosition;
import com.github.amsacode.predict4java.SatPos;
import com.github.amsacode.predict4java.Satellite;

import java.util.Date;
import java.util.List;

/** Compares the satellites the receiver sees with where their orbits put them at the fix. */
public final class SkyCalc {

    /** Mean absolute azimuth and elevation error (degrees) of the known satellites above the horizon; null with none. */
    public static SkyResult compute(List<SatelliteSnapshot> seen, long timeMs, double latitude, double longitude, TleSet tles) {
        GroundStationPosition station = new GroundStationPosition(latitude, longitude, 0);
        Date date = new Date(timeMs);
        int count = 0;
        double azimuthSum = 0, elevationSum = 0;
        for (SatelliteSnapshot s : seen) {
            Satellite satellite = tles.satellites.get(s.constellationType * 10000L + s.svid);
            if (satellite == null || s.elevationDegrees <= 0)
                continue;
            SatPos pos = satellite.getPosition(station, date);
            double azimuthError = Math.abs(Math.toDegrees(pos.getAzimuth()) - s.azimuthDegrees) % 360.0;
            azimuthSum += Math.min(azimuthError, 360.0 - azimuthError);
            elevationSum += Math.abs(Math.toDegrees(pos.getElevation()) - s.elevationDegrees);
            count++;
        }
        return count == 0 ? null : new SkyResult(count, azimuthSum / count, elevationSum / count);
    }
}
