/*
 * Stores one sensor's type, Sensor object, output keys and registered flag, and forwards each
 * reading value to the dispatcher under the key with the same index.
 */
package sensors;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import app.core.context.AnimatorWrapper;

public class SensorHandler
{
    public int sensorType;

    public Sensor sensor;


    public String[] keys;

    public AnimatorWrapper dispatcher;

    public boolean registered;

    public SensorHandler(AnimatorWrapper dispatcher, String name, int sensorType,
            Sensor sensor, String[] keys)
    {
        this.dispatcher = dispatcher;

        this.sensorType = sensorType;

        this.sensor = sensor;

        if (keys != null)
        {
            // The copy keeps later changes to the caller's array out of this handler.
            this.keys = keys.clone();
        }
    }

    public void handleEvent(SensorEvent event)
    {
        try
        {
            if ((this.keys != null) && (this.keys.length > 0))
            {
                // keys needs one entry per value; with fewer keys, earlier values are sent before
                // the index throws.
                for (int it = 0; it < event.values.length; it++)
                {
                    if (this.keys[it] != null)
                    {
                        this.dispatcher.sendEvent(this.keys[it], "" + event.values[it]);
                    }
                }
            }
        }
        catch (Throwable e)
        {
        }
    }

    public void reset()
    {

    }
}
