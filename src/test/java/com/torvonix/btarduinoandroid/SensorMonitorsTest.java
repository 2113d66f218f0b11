/*
 * Robolectric tests of the monitors built on BluetoothMonitor, fed frames through Arduino. They
 * check that only '#' frames long enough for fieldCount reach showFields, that a later frame
 * replaces what an earlier one showed, that the graph numbers its points by frame, and that a
 * failed connection or socket closes the screen with a toast.
 */
package com.torvonix.btarduinoandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.jjoe64.graphview.series.DataPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Iterator;

@RunWith(RobolectricTestRunner.class)
public class SensorMonitorsTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void dht12ShowsTheLatestTemperatureAndHumidity() throws IOException {
        Arduino arduino = new Arduino();
        DHT12Monitor monitor = arduino.start(DHT12Monitor.class);
        // onResume writes the probe during setup.
        assertEquals("x", arduino.received());
        arduino.send("#21.0+39.5~");
        arduino.send("#23.5+41.0~");
        // Frames are handled in order, so once the second humidity shows, the second temperature
        // shows too.
        Arduino.waitUntil(() -> text(monitor, R.id.txtHumidity).equals("Humidity = 41.0 %"));
        assertEquals("Temperature = 23.5 °C", text(monitor, R.id.txtTemperature));
    }

    @Test
    public void frameWithoutHashOrTooShortIsNotRead() throws IOException {
        Arduino arduino = new Arduino();
        DHT12Monitor monitor = arduino.start(DHT12Monitor.class);
        // One chunk, so all three frames are handled before the screen is read
        arduino.send("#21.0+39.5~x19.0+50.0~#19~");
        Arduino.waitUntil(() -> text(monitor, R.id.txtTemperature).length() > 0);
        // Both values still come from the first frame.
        assertEquals("Temperature = 21.0 °C", text(monitor, R.id.txtTemperature));
        assertEquals("Humidity = 39.5 %", text(monitor, R.id.txtHumidity));
    }

    @Test
    public void adxl345ShowsTheLatestThreeAxes() throws IOException {
        Arduino arduino = new Arduino();
        ADXL345Activity monitor = arduino.start(ADXL345Activity.class);
        arduino.send("#0001+0002+0003~");
        arduino.send("#0012+-034+0256~");
        // "-034" fills the four-character slice at characters 6 to 9, sign included.
        Arduino.waitUntil(() -> text(monitor, R.id.txtZ).equals("Z = 0256"));
        assertEquals("X = 0012", text(monitor, R.id.txtX));
        assertEquals("Y = -034", text(monitor, R.id.txtY));
    }

    @Test
    public void graphPlotsA0OfEachFrame() throws IOException {
        Arduino arduino = new Arduino();
        GraphViewMonitor monitor = arduino.start(GraphViewMonitor.class);
        // A0 is the first slice, "0100", which Double.parseDouble reads as 100.
        arduino.send("#0100+0512+0000+0001+0100+0999~");
        arduino.send("#1023+0512+0000+0001+0100+0999~");
        // The frame count starts at 0 and is raised before each point, so the second frame is
        // plotted at x = 2.
        Arduino.waitUntil(() -> monitor.series.getHighestValueX() == 2);
        // Takes the points with x from 0 to 10, which here are both frames.
        Iterator<DataPoint> points = monitor.series.getValues(0, 10);
        assertEquals(100, points.next().getY(), 0);
        DataPoint second = points.next();
        assertEquals(2, second.getX(), 0);
        assertEquals(1023, second.getY(), 0);
    }

    @Test
    public void closesWithConnectionFailureWhenTheDeviceDoesNotAnswer() throws IOException {
        Arduino arduino = new Arduino();
        // The connect fails, but onResume still starts the reader thread and writes the probe.
        // With the sink closed, that write is expected to throw, so write shows the toast and
        // calls finish().
        shadowOf(arduino.socket).setConnectException(new IOException("no answer"));
        shadowOf(arduino.socket).getOutputStreamSink().close();
        DHT12Monitor monitor = arduino.start(DHT12Monitor.class);
        assertEquals("Connection Failure", ShadowToast.getTextOfLatestToast());
        assertTrue(monitor.isFinishing());
    }

    @Test
    @Config(shadows = Arduino.BluetoothOff.class)
    public void closesWhenNoSocketCanBeMade() {
        // onResume catches the failed socket creation, shows the toast, calls finish() and
        // returns, so btSocket stays null.
        ActivityController<DHT12Monitor> controller = Arduino.build(DHT12Monitor.class).setup();
        assertEquals("Socket creation failed", ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());
        // onPause then finds btSocket null and skips the close.
        controller.pause();
    }
}
