/*
 * Shows the three acceleration values of each '#' frame that BluetoothMonitor cuts out. The base
 * class passes only frames at least 5 × 3 = 15 characters long to showFields, as four-character
 * slices, so '#0012+-034+0256' reads X = 0012, Y = -034, Z = 0256.
 */
package com.torvonix.btarduinoandroid;

import android.os.Bundle;
import android.widget.TextView;

/** Acceleration on three axes from an ADXL345; the Arduino sends frames such as "#0012+-034+0256~". */
public class ADXL345Activity extends BluetoothMonitor {
    TextView txtX, txtY, txtZ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The views are found here, before onResume starts the reader thread, so they are set
        // before showFields can first run.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adxl345);
        txtX = (TextView) findViewById(R.id.txtX);
        txtY = (TextView) findViewById(R.id.txtY);
        txtZ = (TextView) findViewById(R.id.txtZ);
    }

    @Override
    int fieldCount() {
        return 3;
    }

    @Override
    void showFields(String[] fields) {
        txtX.setText("X = " + fields[0]);
        txtY.setText("Y = " + fields[1]);
        txtZ.setText("Z = " + fields[2]);
    }
}
