package com.torvonix.btarduinoandroid;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class DeviceList extends Activity {
    // Extra that carries the chosen device's MAC address to the monitor
    public static String EXTRA_DEVICE_ADDRESS = "device_address";

    private BluetoothAdapter btAdapter;
    private ArrayAdapter<String> mPairedDevicesArrayAdapter;
    private TextView textView1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_list);

        textView1 = (TextView) findViewById(R.id.textView1);
        mPairedDevicesArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView pairedListView = (ListView) findViewById(R.id.paired_devices);
        pairedListView.setAdapter(mPairedDevicesArrayAdapter);
        pairedListView.setOnItemClickListener(mDeviceClickListener);

        btAdapter = BluetoothAdapter.getDefaultAdapter();
        checkBTState(this, btAdapter);
    }

    @Override
    public void onResume() {
        // Lists again each time, so devices show once Bluetooth has been turned on.
        super.onResume();
        mPairedDevicesArrayAdapter.clear();
        if (btAdapter != null) {
            for (BluetoothDevice device : btAdapter.getBondedDevices()) {
                mPairedDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
            }
        }
        textView1.setText(mPairedDevicesArrayAdapter.isEmpty() ? "No paired devices" : "Select a paired device");
    }

    private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> av, View v, int position, long id) {
            // The MAC address is the last 17 characters of the item
            String info = mPairedDevicesArrayAdapter.getItem(position);
            String address = info.substring(info.length() - 17);

            // Starts the monitor that MainActivity stored for the pressed button
            String monitor = getSharedPreferences(MainActivity.INTENT_PREFS, Context.MODE_PRIVATE)
                    .getString("intent_monitor", null);
            Intent i = new Intent().setClassName(DeviceList.this, monitor);
            i.putExtra(EXTRA_DEVICE_ADDRESS, address);
            startActivity(i);
        }
    };

    /** Tells when there is no Bluetooth, and asks the user to turn it on when it is off. */
    static void checkBTState(Activity activity, BluetoothAdapter btAdapter) {
        if (btAdapter == null) {
            Toast.makeText(activity.getBaseContext(), "Device does not support bluetooth", Toast.LENGTH_LONG).show();
        } else if (!btAdapter.isEnabled()) {
            // Request code 1, as in ADCMonitor
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(enableBtIntent, 1);
        }
    }
}
