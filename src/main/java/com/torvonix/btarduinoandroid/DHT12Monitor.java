/*
 * Shows temperature and humidity from each '#' frame that BluetoothMonitor cuts out. With two
 * fields, a frame needs at least 10 characters. '#23.5+41.0' gives 23.5 °C and 41.0 %, and the
 * characters are shown as received.
 */
package com.torvonix.btarduinoandroid;

import android.os.Bundle;
import android.widget.TextView;

/** Temperature and humidity from a DHT12; the Arduino sends frames such as "#23.5+41.0~". */
public class DHT12Monitor extends BluetoothMonitor {
    TextView txtTemperature, txtHumidity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are set here, before onResume starts reading, so showFields never finds them
        // unset.
        setContentView(R.layout.activity_dht12);
        txtTemperature = (TextView) findViewById(R.id.txtTemperature);
        txtHumidity = (TextView) findViewById(R.id.txtHumidity);
    }

    @Override
    int fieldCount() {
        return 2;
    }

    @Override
    void showFields(String[] fields) {
        txtTemperature.setText("Temperature = " + fields[0] + " °C");
        txtHumidity.setText("Humidity = " + fields[1] + " %");
    }
}
