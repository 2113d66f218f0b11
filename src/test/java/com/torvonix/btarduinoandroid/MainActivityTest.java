/*
 * Checks MainActivity's five button labels and where each leads. Information opens
 * InformationActivity directly. Each of the four monitor buttons opens DeviceList and stores the
 * full class name of its monitor under "intent_monitor" in INTENT_PREFS, which DeviceList reads
 * when a device is tapped.
 */
package com.torvonix.btarduinoandroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsFiveLabelledButtons() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The ids and labels are paired by index.
        int[] ids = {R.id.bInformation, R.id.bGraphView, R.id.bADCMonitor, R.id.bDHT12, R.id.bADXL345};
        String[] labels = {"Information", "Graph View", "ADC Monitor", "DHT12", "ADXL345"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(labels[i], ((Button) main.findViewById(ids[i])).getText().toString());
        }
    }

    @Test
    public void eachButtonLeadsToItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.bInformation).performClick();
        assertEquals(InformationActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        int[] monitorButtons = {R.id.bGraphView, R.id.bADCMonitor, R.id.bDHT12, R.id.bADXL345};
        // These are class names in the app's package, in the same order as monitorButtons.
        String[] monitors = {"GraphViewMonitor", "ADCMonitor", "DHT12Monitor", "ADXL345Activity"};
        for (int i = 0; i < monitors.length; i++) {
            main.findViewById(monitorButtons[i]).performClick();
            // getNextStartedActivity takes the started intents one at a time, so each click is
            // checked at once.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(DeviceList.class.getName(), next.getComponent().getClassName());
            // The preference holds only the last button's value, so it is read after each click.
            assertEquals("com.torvonix.btarduinoandroid." + monitors[i], main.getSharedPreferences(MainActivity.INTENT_PREFS,
                    Context.MODE_PRIVATE).getString("intent_monitor", null));
        }
    }
}
