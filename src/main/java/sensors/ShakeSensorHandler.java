/*
 * Counts shakes from accelerometer readings and also sends smoothed per-axis values. A low-pass
 * filter splits each reading into gravity and linear acceleration. When any axis exceeds
 * shakeRange, the "shake" value held by the dispatcher is incremented, and counting then latches
 * until the motion calms and shakeWait ms pass. Values for shake_range and shake_wait from the
 * dispatcher override the defaults on every event.
 */
package sensors;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.SystemClock;
import android.text.TextUtils;

import app.core.context.AnimatorWrapper;

public class ShakeSensorHandler extends SensorHandler
{
    public float[] gravity;
    public float[] deltas;

    public float lastTimestamp;
    public static float filterFactor = 0.8f;
    public long lastCountTime;

    public float[] smoothedValues;

    public float shakeRange;
    public float shakeWait;

    public long lastShakeTime;
    public boolean shaking;

    public ShakeSensorHandler(AnimatorWrapper dispatcher, String name, int sensorType,
            Sensor sensor, String[] keys)
    {
        super(dispatcher, name, sensorType, sensor, keys);

        this.lastCountTime = 0;

        this.shakeRange = 17.0f;
        // Defaults: 17 in sensor units for the per-axis delta, and 1000 ms of calm before another
        // shake can count.
        this.shakeWait = 1000.0f;

        this.gravity = new float[3];
        this.deltas = new float[3];

        try
        {
            if (this.sensor == null)
            {
                return;
            }

            this.smoothedValues = new float[3];
        }
        catch (Throwable e)
        {

        }
    }

    @Override
    public void handleEvent(SensorEvent event)
    {
        try
        {
            // The first event only stores its timestamp.
            if (this.lastTimestamp != 0)
            {
                if (this.lastCountTime == 0)
                {
                    // Starts the 500 ms hold-off used below on the second event, since gravity
                    // begins at zero and early deltas are large: a steady 9.8 reading first gives
                    // gravity 1.96 and a delta of 7.84.
                    this.lastCountTime = System.currentTimeMillis();
                }

                for (int it = 0; it < 3; it++)
                {
                    // Low-pass filter isolates gravity; the remainder is the linear acceleration
                    this.gravity[it] = filterFactor * this.gravity[it]
                            + (1 - filterFactor) * event.values[it];
                    this.deltas[it] = event.values[it] - gravity[it];

                    if ((this.keys != null) && (this.keys[it] != null))
                    {
                        this.smoothedValues[it] = 0.85f * this.smoothedValues[it] + 0.15f * event.values[it];
                        this.dispatcher.sendEvent(this.keys[it], "" + this.smoothedValues[it]);
                    }
                }

                // A value that Float.parseFloat rejects throws to the outer catch, which returns
                // before lastTimestamp is updated.
                String shakeRangeRaw = this.dispatcher.queryString("shake_range");

                if ((!TextUtils.isEmpty(shakeRangeRaw)))
                {
                    this.shakeRange = Float.parseFloat(shakeRangeRaw);
                }

                shakeRangeRaw = this.dispatcher.queryString("shake_wait");

                if ((!TextUtils.isEmpty(shakeRangeRaw)))
                {
                    this.shakeWait = Float.parseFloat(shakeRangeRaw);
                }


                if ((Math.abs(this.deltas[0]) > this.shakeRange) || (Math.abs(this.deltas[1]) > this.shakeRange) || (Math.abs(this.deltas[2]) > this.shakeRange))
                {
                    // The shaking latch stops one continuous shake from being counted more than
                    // once.
                    if ((!this.shaking) && (System.currentTimeMillis() - this.lastCountTime > 500))
                    {
                        String count = this.dispatcher.queryString("shake");

                        if ((count == null) || (count.isEmpty()))
                        {
                            count = "0";
                        }

                        // The count lives in the dispatcher; a missing or empty value starts at 0,
                        // so the first shake sends 1.
                        int nc = Integer.parseInt(count) + 1;

                        this.dispatcher.sendEvent("shake", "" + nc);

                        this.shaking = true;

                        this.lastShakeTime = SystemClock.uptimeMillis();
                    }
                }
                else
                {
                    // With the default wait and a shake at 0 ms, calm readings at 600 ms keep the
                    // latch and calm readings at 1100 ms clear it.
                    if (Math.abs(SystemClock.uptimeMillis() - this.lastShakeTime) > this.shakeWait)
                    {
                        this.shaking = false;
                    }
                }
            }
        }
        catch (Throwable e)
        {
            return;
        }

        try
        {
            this.lastTimestamp = event.timestamp;
        }
        catch (Throwable e)
        {

        }
    }

    @Override
    public void reset()
    {
        super.reset();

        // Clearing lastCountTime restarts the 500 ms hold-off on the next event, while gravity and
        // lastTimestamp keep their values.
        this.lastCountTime = 0;
    }
}
