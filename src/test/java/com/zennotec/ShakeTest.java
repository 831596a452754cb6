/*
 * Feeds made-up accelerometer readings to the listeners registered with the sensor shadow and
 * checks whether the overlay toggles for the stored shake strengths. A second shake right after a
 * toggle is ignored until the clock moves on.
 */
package com.zennotec;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShakeTest {
    /**
     * ShadowSensor builds an accelerometer that does not otherwise exist under Robolectric. setUp
     * adds it before the service is provided, so the service finds an accelerometer when it
     * starts.
     */
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private ShadowSensorManager sensors;

    @Before
    public void setUp() {
        Host.reset(true);
        sensors = shadowOf((SensorManager) Host.app().getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(accelerometer);
        Host.provideService();
    }

    private static void setLevels(String on, String off) {
        MainActivity.putSharedString(Host.app(), "SHAKE_TURN_ON", "SHAKE_TURN_ON", on);
        MainActivity.putSharedString(Host.app(), "SHAKE_TURN_OFF", "SHAKE_TURN_OFF", off);
    }

    /** Holds the device still for a while, then jerks it to the given acceleration (m/s^2). */
    private void shake(float acceleration) {
        // Forty readings at rest, z equal to standard gravity (about 9.81 m/s²), come first; the
        // forty-first reading carries the given acceleration.
        for (int i = 0; i <= 40; i++) {
            float z = i < 40 ? SensorManager.GRAVITY_EARTH : acceleration;
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[] {0, 0, z}).build());
        }
        Host.idle();
    }

    @Test
    public void hardShakeSwitchesTheOverlayOnThenOff() {
        setLevels("hard", "hard");
        shake(30);
        assertNotNull(Host.overlay());
        shake(30);
        assertNotNull("a shake right after a toggle is the same shake", Host.overlay());

        // Two seconds on the system clock make the next shake count as a new one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        shake(30);
        assertNull(Host.overlay());
    }

    @Test
    public void slightMovesAndOffDoNothing() {
        setLevels("hard", "gently");
        // 20 m/s² is not enough for "hard", while 30 was enough in the test above.
        shake(20);
        assertNull(Host.overlay());
        // "OFF" disables switching on by shaking, even at 40 m/s².
        setLevels("OFF", "gently");
        shake(40);
        assertNull(Host.overlay());
    }
}
