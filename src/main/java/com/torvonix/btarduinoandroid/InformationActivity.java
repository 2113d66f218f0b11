package com.torvonix.btarduinoandroid;

import android.app.Activity;
import android.os.Bundle;

public class InformationActivity extends Activity {

    /** Shows what the app is for and how it is used. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
    }
}
