package com.torvonix.btarduinoandroid;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The Bluetooth link of the sensor monitors, as ADCMonitor keeps it: connects over SPP to the
 * address from DeviceList when resumed, sends the probe "x", closes the socket when paused, and
 * gathers the received text into frames that end with '~'.
 */
public abstract class BluetoothMonitor extends Activity {
    // SPP UUID service
    private static final UUID BTMODULEUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    final int handlerState = 0;
    Handler bluetoothIn;
    private BluetoothAdapter btAdapter = null;
    private BluetoothSocket btSocket = null;
    private StringBuilder recDataString = new StringBuilder();
    private ConnectedThread mConnectedThread;

    /** How many four-character fields a frame must hold to be read. */
    abstract int fieldCount();

    /** Shows the fields of a frame that starts with '#'. */
    abstract void showFields(String[] fields);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bluetoothIn = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == handlerState) {
                    recDataString.append((String) msg.obj);
                    int endOfLineIndex;
                    while ((endOfLineIndex = recDataString.indexOf("~")) >= 0) {
                        String frame = recDataString.substring(0, endOfLineIndex);
                        recDataString.delete(0, endOfLineIndex + 1);
                        // Fields are four characters wide, each followed by one separator,
                        // starting after '#': 1-4, 6-9, 11-14 and so on.
                        if (frame.startsWith("#") && frame.length() >= 5 * fieldCount()) {
                            String[] fields = new String[fieldCount()];
                            for (int i = 0; i < fields.length; i++) {
                                fields[i] = frame.substring(5 * i + 1, 5 * i + 5);
                            }
                            showFields(fields);
                        }
                    }
                }
            }
        };

        btAdapter = BluetoothAdapter.getDefaultAdapter();
        DeviceList.checkBTState(this, btAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        String address = getIntent().getStringExtra(DeviceList.EXTRA_DEVICE_ADDRESS);
        BluetoothDevice device = btAdapter.getRemoteDevice(address);
        try {
            btSocket = device.createRfcommSocketToServiceRecord(BTMODULEUUID);
        } catch (IOException e) {
            Toast.makeText(getBaseContext(), "Socket creation failed", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        try {
            btSocket.connect();
        } catch (IOException e) {
            try {
                btSocket.close();
            } catch (IOException e2) {
            }
        }
        mConnectedThread = new ConnectedThread(btSocket);
        mConnectedThread.start();
        // The probe: if the device does not answer, write fails and the screen closes
        mConnectedThread.write("x");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (btSocket != null) try {
            btSocket.close();
        } catch (IOException e2) {
        }
    }

    private class ConnectedThread extends Thread {
        private final InputStream mmInStream;
        private final OutputStream mmOutStream;

        public ConnectedThread(BluetoothSocket socket) {
            InputStream tmpIn = null;
            OutputStream tmpOut = null;
            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) { }
            mmInStream = tmpIn;
            mmOutStream = tmpOut;
        }

        public void run() {
            byte[] buffer = new byte[256];
            while (true) {
                try {
                    int bytes = mmInStream.read(buffer);
                    String readMessage = new String(buffer, 0, bytes);
                    bluetoothIn.obtainMessage(handlerState, bytes, -1, readMessage).sendToTarget();
                } catch (IOException e) {
                    break;
                }
            }
        }

        public void write(String input) {
            try {
                mmOutStream.write(input.getBytes());
            } catch (IOException e) {
                Toast.makeText(getBaseContext(), "Connection Failure", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }
}
