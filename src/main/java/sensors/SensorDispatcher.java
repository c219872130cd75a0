/*
 * Acts as the single SensorEventListener for a set of named sensors, each wrapped in a
 * SensorHandler that forwards readings to the AnimatorWrapper. registerSensor maps a lower-case
 * sensor name to a type through a table built by reflection. It then builds the matching handler
 * on a background thread, optionally registers it with the SensorManager, and stores it by name.
 * onSensorChanged passes each event to every stored handler whose sensorType equals the event's
 * sensor type. pauseSensors and resumeSensors toggle each handler's registered flag along with its
 * listener registration, and release unregisters everything and drops the map.
 */
package sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.core.context.AnimatorWrapper;

public class SensorDispatcher implements SensorEventListener
{
    public AnimatorWrapper listener;

    public Context context;

    public HashMap<String, Integer> sensorTypes;

    /**
     * Keyed by the name passed to registerSensor; also the lock under which handlers are built and
     * stored.
     */
    public HashMap<String, SensorHandler> sensors = new HashMap<String, SensorHandler>();

    public SensorManager sensorManager;

    public SensorDispatcher(Context context, AnimatorWrapper host)
    {
        this.listener = host;
        this.context = context;
        // Obtained once here; registerSensor asks again if this came back null.
        this.sensorManager = ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent)
    {
        // Without a listener there is nowhere to send values, so events are ignored.
        if (this.listener == null)
        {
            return;
        }

        try
        {
            if (this.sensors == null || this.sensors.size() <= 0)
            {
                return;
            }

            for (Map.Entry<String, SensorHandler> entry : this.sensors.entrySet())
            {
                SensorHandler handler = entry.getValue();
                if (handler != null)
                {
                    // Matching is by type, not by map key, so a GyroscopeHandler that fell back to
                    // the accelerometer receives accelerometer events, as does every other stored
                    // handler of that type.
                    if (sensorEvent.sensor.getType() == handler.sensorType)
                    {
                        handler.handleEvent(sensorEvent);
                    }
                }
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    public void registerSensor(final String type, final String[] filters, final boolean enable)
    {
        try
        {
            // The type table must exist before the thread calls getSensorType, which reads it
            // without a null check.
            initSensorTypes();
            if (sensorManager == null)
            {
                sensorManager = ((SensorManager) context
                        .getSystemService(Context.SENSOR_SERVICE));
            }
            if (sensorManager == null)
            {
                return;
            }
            // Handler creation runs on a new thread, so this method returns before the handler is
            // stored and an immediate read of sensors may not see it.
            new Thread()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // Concurrent registerSensor calls build and store their handlers one at a
                        // time.
                        synchronized (sensors)
                        {
                            // Names with no matching TYPE_ constant yield 0.
                            int sensorType = getSensorType(type);

                            Sensor sensor = sensorManager.getDefaultSensor(sensorType);
                            SensorHandler handler = null;

                            // The name chooses the handler class: "gyroscope" and "accelerometer"
                            // get specialised handlers, any other name the plain forwarder.
                            if (type.equals("gyroscope"))
                            {
                                handler = new GyroscopeHandler(listener, type, sensorType, sensor, filters, sensorManager);
                            }
                            else if (type.equals("accelerometer"))
                            {
                                handler = new ShakeSensorHandler(listener, type, sensorType, sensor, filters);
                            }
                            else
                            {
                                handler = new SensorHandler(listener, type, sensorType,
                                        sensor, filters);
                            }

                            // 验证传感器有效性
                            if (sensorManager == null || handler.sensor == null || handler.registered)
                            {
                                return;
                            }

                            // 注册传感器
                            if (enable)
                            {
                                // reset() runs before registerListener so the handler's state is
                                // cleared before events can arrive.
                                handler.registered = true;
                                handler.reset();
                                sensorManager.registerListener(SensorDispatcher.this,
                                        handler.sensor, SensorManager.SENSOR_DELAY_UI);
                            }

                            // Stored even when enable is false, so a later resumeSensors registers
                            // it; a second call with the same name replaces the stored handler,
                            // and only the newest one then receives events through the map.
                            sensors.put(type, handler);
                        }
                    }
                    catch (Throwable e)
                    {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    // Maps lower-case sensor names (e.g. "gyroscope") to their Sensor.TYPE_* values
    public final void initSensorTypes()
    {
        // Built once; later calls return at once while the table is non-empty.
        if ((this.sensorTypes != null) && (this.sensorTypes.size() > 0))
        {
            return;
        }
        this.sensorTypes = new HashMap<String, Integer>();
        try
        {
            for (Field f : Sensor.class.getFields())
            {
                String name = f.getName();
                if (name.startsWith("TYPE_"))
                {
                    try
                    {
                        // Strips the five-letter "TYPE_" prefix, so TYPE_ACCELEROMETER becomes
                        // "accelerometer"; Locale.US keeps the lower-casing independent of the
                        // device locale.
                        String key = name.substring(5)
                                .toLowerCase(Locale.US);
                        // The fields are static, so getInt takes a null receiver; a field that is
                        // not an int throws, and only that entry is skipped.
                        int value = f.getInt(null);
                        this.sensorTypes.put(key, value);
                    }
                    catch (Throwable e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    public void release()
    {
        try
        {
            // With an empty map nothing is unregistered and the map is kept.
            if (this.sensors != null && this.sensors.size() > 0)
            {
                if (this.sensorManager != null)
                {
                    // Unregistering without a sensor argument removes this listener from every
                    // sensor at once.
                    this.sensorManager.unregisterListener(this);
                }
                this.sensors.clear();
                // After release the map is null, and a later registerSensor throws inside its
                // thread on synchronized(sensors); that exception is caught and printed. Listeners
                // are unregistered before the map is cleared.
                this.sensors = null;
            }
        }
        catch (Throwable e)
        {
        }
    }

    public void resumeSensors()
    {
        try
        {
            if (this.sensors == null || this.sensors.size() <= 0)
            {
                return;
            }

            for (Map.Entry<String, SensorHandler> entry : this.sensors.entrySet())
            {
                SensorHandler handler = entry.getValue();
                // Skips handlers already registered or lacking a sensor, so calling resume twice
                // does not register twice.
                if ((this.sensorManager == null) || (handler == null) || (handler.sensor == null) || (handler.registered))
                {
                    continue;
                }
                handler.registered = true;
                // State is reset before events flow again, such as gyroscope timing and the shake
                // hold-off.
                handler.reset();
                this.sensorManager.registerListener(this, handler.sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
        catch (Throwable e)
        {
        }
    }

    public final int getSensorType(String type)
    {
        // Requires initSensorTypes to have run; registerSensor calls it first.
        Integer value = (Integer) this.sensorTypes.get(type);
        if (value != null)
        {
            return value.intValue();
        }
        return 0;
    }

    public void pauseSensors()
    {
        try
        {
            if ((this.sensors == null) || (this.sensors.size() <= 0))
            {
                return;
            }

            for (Map.Entry<String, SensorHandler> entry : this.sensors.entrySet())
            {
                SensorHandler handler = entry.getValue();
                if ((this.sensorManager == null) || (handler == null) || (handler.sensor == null) || (!handler.registered))
                {
                    continue;
                }
                // Only the flag and the listener registration change; the handler stays in the map
                // for resumeSensors.
                handler.registered = false;
                this.sensorManager.unregisterListener(this, handler.sensor);
            }
        }
        catch (Throwable e)
        {
        }
    }
}
