/*
 * Turns gyroscope rates into angle steps: eventListener multiplies the x and y rates (rad/s) by
 * the time since the previous event and passes the results to callback. lastTime holds that
 * previous timestamp, and 0 means there is none. So the first event after construction or after
 * unregister only records its time. The registered flag lets unregister skip the manager when
 * nothing is registered.
 */
package common.app.core.parallax.data;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

// Gyroscope listener: hands the Callback the angle (radians) turned since the previous reading.
public class SensorListener {

    public interface Callback {
        void onRotation(float dx, float dy);
    }

    public final SensorManager sensorManager;
    public final Sensor sensor;
    public final int rate;
    public final Callback callback;
    public boolean registered;
    public long lastTime;

    public final SensorEventListener eventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (lastTime != 0) {
                // Event timestamps are in nanoseconds. Events 20,000,000 ns apart give a dt of
                // 0.02 s, so a rate of 1.5 rad/s becomes a step of 0.03 rad.
                float dt = (event.timestamp - lastTime) / 1e9f;
                callback.onRotation(event.values[0] * dt, event.values[1] * dt);
            }
            lastTime = event.timestamp;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public SensorListener(Context context, int rate, Callback callback) {
        this.rate = rate;
        this.callback = callback;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
    }

    public void unregister() {
        if (registered) {
            sensorManager.unregisterListener(eventListener);
            registered = false;
        }
        // The next reading after a pause starts a new measure instead of counting the pause.
        lastTime = 0;
    }
}
