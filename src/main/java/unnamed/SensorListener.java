package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import telsanix.activity.tab.SquareActivity;

/** Keeps the squares screen's gravity and geomagnetic readings, which readOrientation turns into angles. */
public final class SensorListener implements SensorEventListener {
    public final SquareActivity activity;

    public SensorListener(SquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
            System.arraycopy(event.values, 0, activity.gravity, 0, 3);
        else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
            System.arraycopy(event.values, 0, activity.geomagnetic, 0, 3);
        activity.displayRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
