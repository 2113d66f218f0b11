/*
 * Robolectric tests of DeviceList. Each one opens it as the ADC Monitor button of MainActivity
 * does, so the monitor's class name is stored before a device is tapped. Adapter state and bonded
 * devices are set on the default adapter's shadow before the list is built, because DeviceList
 * checks Bluetooth in onCreate and lists devices in onResume.
 */
package com.torvonix.btarduinoandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Arrays;
import java.util.LinkedHashSet;

@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    private DeviceList openFromAdcButton() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bADCMonitor).performClick();
        // The list is built from the intent that the button click started, as the app would open
        // it.
        return Robolectric.buildActivity(DeviceList.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static BluetoothDevice device(String name, String address) {
        // Each item text is the name, a newline, then the address, so a name is set here.
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        return device;
    }

    @Test
    public void listsPairedDevicesAndStartsTheStoredMonitorWithTheTappedAddress() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // A LinkedHashSet keeps this order, so items 0 and 1 can be checked by position.
        shadowOf(adapter).setBondedDevices(new LinkedHashSet<>(Arrays.asList(
                device("HC-05", "98:D3:31:FB:00:01"), device("HC-06", "98:D3:31:FB:00:02"))));
        DeviceList list = openFromAdcButton();

        ListView view = (ListView) list.findViewById(R.id.paired_devices);
        assertEquals(2, view.getAdapter().getCount());
        assertEquals("HC-05\n98:D3:31:FB:00:01", view.getAdapter().getItem(0));
        assertEquals("HC-06\n98:D3:31:FB:00:02", view.getAdapter().getItem(1));
        // Taps position 1; the click handler takes the last 17 characters of
        // "HC-06\n98:D3:31:FB:00:02", which gives the address checked below.
        view.performItemClick(null, 1, 1);

        Intent started = shadowOf(list).getNextStartedActivity();
        // The class comes from the "intent_monitor" value that the ADC button stored.
        assertEquals(ADCMonitor.class.getName(), started.getComponent().getClassName());
        assertEquals("98:D3:31:FB:00:02", started.getStringExtra(DeviceList.EXTRA_DEVICE_ADDRESS));
    }

    @Test
    public void saysSoWhenNoDeviceIsPaired() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        DeviceList list = openFromAdcButton();
        assertEquals("No paired devices", ((TextView) list.findViewById(R.id.textView1)).getText().toString());
    }

    @Test
    public void asksToTurnBluetoothOnWhenOff() {
        // Bluetooth is not enabled here, so checkBTState's enable request is the first activity
        // DeviceList starts, and no bonded devices are set.
        DeviceList list = openFromAdcButton();
        Intent request = shadowOf(list).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        assertTrue(((ListView) list.findViewById(R.id.paired_devices)).getAdapter().isEmpty());
    }
}
