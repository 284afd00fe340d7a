/*
 * Listens to the orientation sensor and passes the first reading of each event to a listener.
 * register fetches the sensor service and the orientation sensor, and subscribes only if both
 * exist. unregister uses the manager that register stored.
 */
package sybeto.siji.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 方向传感器监听，方位角变化超过1度时回调
 */
public class ShakeDetector implements SensorEventListener {


    private Context context;



    private SensorManager register;
    private Sensor sensor;

    private float lastValue;

    public ShakeDetector(Context context) {
        this.context = context;

    }

    public void register() {
        register = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        if (register != null) {
            sensor = register.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }

        if (sensor != null) {
            register.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * Needs register to have run first, because the manager field is set only there.
     */
    public void unregister() {
        register.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        if (sensorType == Sensor.TYPE_ORIENTATION) {
            float value = event.values[0];
            // lastValue starts at 0 and is updated on every event, so each reading is compared
            // with the previous event, not with the last reported one. For example, readings 10,
            // 10.5 and 11.2 fire only at 10: 10−0 is above 1, and the later steps are 0.5 and 0.7.
            if (Math.abs(value - lastValue) > 1) {
                if (shakeListener != null) {
                    shakeListener.onShake(value);
                }
            }
            lastValue = value;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    private OnShakeListener shakeListener;

    public void setOnShakeListener(OnShakeListener shakeListener) {
        this.shakeListener = shakeListener;
    }

    public interface OnShakeListener {
        void onShake(float value);
    }


}
