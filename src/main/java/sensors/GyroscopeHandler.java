/*
 * Turns gyroscope readings, or accelerometer readings when the device has no gyroscope, into
 * values pushed to the dispatcher under caller-given keys. handleEvent sends one value per axis to
 * keys 0 to 2, and when a fourth key is present processGyro sends a single tilt angle to key 3.
 * For the accelerometer that angle comes from the change since the first reading. For the
 * gyroscope it is the largest absolute angle integrated from angular speed over event timestamps.
 * reset() clears the first-reading and timing state so integration starts again after
 * re-registration.
 */
package sensors;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import app.core.context.AnimatorWrapper;

public class GyroscopeHandler extends SensorHandler
{
    public float[] smoothedValues;

    public boolean hasRotation;
    public long lastTimestamp;
    public float angleX;
    public float angleY;
    public float angleZ;

    public long startTime;

    /**
     * Shared by all instances: the window, counted from the second gyroscope event, in which large
     * early increments are discarded.
     */
    public static int minIntervalMs = 250;

    public float previousX;
    public float previousY;

    public boolean initialized;

    public GyroscopeHandler(AnimatorWrapper dispatcher, String name, int sensorType, Sensor sensor, String[] keys,
            SensorManager sensorManager)
    {
        super(dispatcher, name, sensorType, sensor, keys);

        this.initialized = false;
        this.previousX = 0;
        this.previousY = 0;
        this.startTime = 0;

        try
        {
            // Fall back to the accelerometer when no gyroscope is available
            if (this.sensor == null)
            {
                // Changing sensorType makes the dispatcher route accelerometer events to this
                // handler instead of gyroscope ones.
                this.sensorType = Sensor.TYPE_ACCELEROMETER;
                this.sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

                if (this.sensor == null)
                {
                    // With neither sensor, smoothedValues stays null; the dispatcher returns
                    // before registering or storing a handler whose sensor is null.
                    return;
                }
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
            // keys needs at least three entries; a null entry skips that axis, while a shorter or
            // null array throws and the catch drops the rest of the event.
            for (int it = 0; it < 3; it++)
            {
                if (this.keys[it] != null)
                {
                    if (this.sensorType == Sensor.TYPE_ACCELEROMETER)
                    {
                        // Exponential smoothing keeps 85% of the previous value: starting from 0,
                        // a steady reading of 10 gives 1.5, then 2.775.
                        this.smoothedValues[it] = 0.85f * this.smoothedValues[it] + 0.15f * event.values[it];
                        this.dispatcher.sendEvent(this.keys[it], "" + this.smoothedValues[it]);
                    }
                    else
                    {
                        // Gyroscope axes are sent unsmoothed, each multiplied by ten.
                        this.dispatcher.sendEvent(this.keys[it], "" + event.values[it] * 10);
                    }

                }
            }

            if (this.keys.length > 3)
            {
                processGyro(event);
            }
        }
        catch (Throwable e)
        {

        }
    }

    public final void processGyro(SensorEvent event)
    {
        try
        {
            if (this.sensor == null)
            {
                return;
            }

            if (this.sensorType == Sensor.TYPE_ACCELEROMETER)
            {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];

                if (!this.initialized)
                {
                    // The first accelerometer reading becomes the fixed reference and stays so
                    // until reset clears initialized.
                    this.previousX = x;
                    this.previousY = y;
                    this.initialized = true;
                }
                else if (this.keys.length > 3)
                {
                    float xAngle = Math.abs(this.previousX - x);
                    float yAngle = Math.abs(this.previousY - y);

                    if (z < 0)
                    {
                        // When z is negative the x change is taken from magnitudes, with 19.6
                        // (twice the 9.8 used below) added.
                        xAngle = Math.abs(Math.abs(this.previousX) - Math.abs(x) + 19.6f);
                    }

                    // The larger axis change wins; a change of 4.9 becomes 4.9 / 9.8 * 90 = 45.
                    float angle = Math.max(xAngle, yAngle);

                    // Scale the acceleration change (in units of g) to degrees
                    angle = angle / 9.8f * 90.0f;

                    this.dispatcher.sendEvent(this.keys[3], "" + angle);
                }
            }
            else if (this.sensorType == Sensor.TYPE_GYROSCOPE)
            {

                // The first event only records its timestamp, since an increment needs two
                // timestamps.
                if (this.lastTimestamp != 0)
                {
                    if (this.startTime == 0)
                    {
                        this.startTime = System.currentTimeMillis();
                    }

                    // SensorEvent timestamps are in nanoseconds, so dT is in seconds.
                    final float dT = (event.timestamp - this.lastTimestamp) * 0.000000001f;

                    // Angular speed in rad/s times dT gives radians, then degrees: 0.5 rad/s over
                    // 20 ms adds about 0.57 degrees.
                    float xInc = (float) Math.toDegrees(event.values[0] * dT);
                    float yInc = (float) Math.toDegrees(event.values[1] * dT);
                    float zInc = (float) Math.toDegrees(event.values[2] * dT);

                    // Ignore large jumps right after the first readings
                    if (!this.hasRotation)
                    {
                        // Until one increment has been accepted, any axis jumping more than 3
                        // degrees within minIntervalMs of startTime causes the event to be
                        // dropped.
                        if ((Math.abs(xInc) > 3) || (Math.abs(yInc) > 3) || (Math.abs(zInc) > 3))
                        {
                            if ((System.currentTimeMillis() - this.startTime) <= GyroscopeHandler.minIntervalMs)
                            {
                                // Returning here also skips the timestamp update, so the next
                                // accepted increment spans from the last stored timestamp.
                                return;
                            }

                        }


                    }

                    this.angleX += xInc;
                    this.angleY += yInc;
                    this.angleZ += zInc;

                    if (this.keys.length > 3)
                    {
                        float a = Math.abs(this.angleX);
                        float b = Math.abs(this.angleY);
                        float c = Math.abs(this.angleZ);

                        // Sends the largest absolute accumulated angle over the three axes, so the
                        // value is never negative.
                        float angle = Math.max(Math.max(a, b), c);

                        this.dispatcher.sendEvent(this.keys[3], "" + angle);
                    }

                    // After the first accepted increment the jump filter stays off until reset.
                    this.hasRotation = true;
                }

                this.lastTimestamp = event.timestamp;
            }
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public void reset()
    {
        super.reset();
        this.initialized = false;
        // The gyroscope accumulators angleX/Y/Z are not cleared, so the angle keeps accumulating
        // across re-registration.
        this.lastTimestamp = 0;
        // Clearing hasRotation and startTime re-arms the early-jump filter, and the zero timestamp
        // makes the next gyroscope event a fresh starting point.
        this.hasRotation = false;
        this.startTime = 0;
    }
}
