package app.network;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.lang.ref.WeakReference;

/**
 * A gyroscope listener that tells its listener when the device turns about its x axis faster
 * than sensor noise (0.05 rad/s). The caller registers it with the sensor manager it keeps here
 * and unregisters it.
 */
public class GyroscopeMonitor implements SensorEventListener {

    /**
     * In rad/s, about 2.9 degrees per second; turns at or below this are never reported.
     */
    private static final float NOISE = 0.05f;

    /**
     * Weak, so holding the monitor does not keep an activity alive; the listener is held strongly.
     */
    private final WeakReference<Context> contextRef;
    private final GyroscopeChangeListener listener;
    private SensorManager sensorManager;

    private GyroscopeMonitor(Context context, GyroscopeChangeListener listener) {
        this.contextRef = new WeakReference<>(context);
        this.listener = listener;
    }

    public static GyroscopeMonitor create(Context context, GyroscopeChangeListener listener) {
        return new GyroscopeMonitor(context, listener);
    }

    public WeakReference<Context> getContextRef() {
        return contextRef;
    }

    public SensorManager getSensorManager() {
        return sensorManager;
    }

    public void setSensorManager(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only the x axis is read; turns about y or z are never reported.
        float x = event.values[0];
        if (Math.abs(x) > NOISE) {
            // Converts rad/s to whole degrees per second, cut toward zero: 0.5 gives 28, -0.5
            // gives -28, and the smallest report is 2.
            listener.onGyroscopeChanged((int) Math.toDegrees(x));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
