/*
 * Robolectric tests of ADCMonitor, driven through Arduino, which feeds and reads the socket the
 * activity gets. They check the probe and the bytes written when the pin switches change, how
 * received text is shown and carried across chunks, and how the screen closes when no socket can
 * be made or the probe cannot be written. Each test makes its Arduino before starting the
 * activity, because setup runs onResume, which connects and writes at once.
 */
package com.torvonix.btarduinoandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ADCMonitorTest {

    @Test
    public void connectsSendsTheProbeAndSwitchesPins() throws IOException {
        Arduino arduino = new Arduino();
        ADCMonitor monitor = arduino.start(ADCMonitor.class);
        // The probe is the first thing written, during setup.
        assertEquals("x", arduino.received());

        Switch s13 = (Switch) monitor.findViewById(R.id.s13);
        s13.performClick();
        assertEquals("LED 13 is ON", ShadowToast.getTextOfLatestToast());
        s13.performClick();
        assertEquals("LED 13 is OFF", ShadowToast.getTextOfLatestToast());
        // received() returns only what was written since the probe was read, so the two clicks on
        // pin 13 are expected to write these two bytes in this order.
        assertEquals("ba", arduino.received());

        Switch s2 = (Switch) monitor.findViewById(R.id.s2);
        s2.performClick();
        assertEquals("LED 2 is ON", ShadowToast.getTextOfLatestToast());
        s2.performClick();
        assertEquals("LED 2 is OFF", ShadowToast.getTextOfLatestToast());
        // The two clicks on pin 2 write their own pair of bytes, separate from those of pin 13.
        assertEquals("xw", arduino.received());
    }

    @Test
    public void showsFramesWhetherOrNotTheyStartWithHash() throws IOException {
        Arduino arduino = new Arduino();
        ADCMonitor monitor = arduino.start(ADCMonitor.class);
        TextView txtString = (TextView) monitor.findViewById(R.id.txtString);
        TextView txtLength = (TextView) monitor.findViewById(R.id.testView1);

        // The frame arrives in two chunks, so nothing may be shown until the '~' in the second
        // one.
        arduino.send("#1023+0512+00");
        arduino.send("00+0001+0100+0999~");
        Arduino.waitUntil(() -> txtString.getText().length() > 0);
        assertEquals("Data Received = #1023+0512+0000+0001+0100+0999", txtString.getText().toString());
        // The text is shown whole, with its '#': 1 + 6 × 4 + 5 separators = 30 characters.
        assertEquals("String Length = 30", txtLength.getText().toString());

        // Text without '#' is still shown, unlike on the sensor monitors.
        arduino.send("hello~");
        Arduino.waitUntil(() -> txtString.getText().toString().equals("Data Received = hello"));
        assertEquals("String Length = 5", txtLength.getText().toString());
    }

    @Test
    public void keepsWhatFollowsTheEndOfAFrame() throws IOException {
        Arduino arduino = new Arduino();
        ADCMonitor monitor = arduino.start(ADCMonitor.class);
        TextView txtString = (TextView) monitor.findViewById(R.id.txtString);

        // A '#' frame too short for six fields, then the start of the next frame
        arduino.send("#1234+5678~hel");
        Arduino.waitUntil(() -> txtString.getText().toString().equals("Data Received = #1234+5678"));
        arduino.send("lo~");
        Arduino.waitUntil(() -> txtString.getText().toString().equals("Data Received = hello"));
        // A chunk that starts with '~' and holds two frames
        arduino.send("~one~two~");
        Arduino.waitUntil(() -> txtString.getText().toString().equals("Data Received = two"));
    }

    @Test
    @Config(shadows = Arduino.BluetoothOff.class)
    public void closesWhenNoSocketCanBeMade() {
        // setup runs onCreate, onStart and onResume, and the BluetoothOff shadow makes socket
        // creation throw during resume.
        ActivityController<ADCMonitor> controller = Arduino.build(ADCMonitor.class).setup();
        assertEquals("Socket creation failed", ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());
        // Pausing a screen whose socket was never made must not throw.
        controller.pause();
    }

    @Test
    public void closesWithConnectionFailureWhenTheDeviceDoesNotAnswer() throws IOException {
        Arduino arduino = new Arduino();
        // The connect fails. With the output sink closed, the probe write is expected to fail too,
        // which gives the toast below.
        shadowOf(arduino.socket).setConnectException(new IOException("no answer"));
        shadowOf(arduino.socket).getOutputStreamSink().close();
        ADCMonitor monitor = arduino.start(ADCMonitor.class);
        assertEquals("Connection Failure", ShadowToast.getTextOfLatestToast());
        assertTrue(monitor.isFinishing());
    }
}
