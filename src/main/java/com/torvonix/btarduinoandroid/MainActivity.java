/*
 * Main menu screen: five buttons, each of which first runs InitializeLeadBolt on every click. The
 * information button opens InformationActivity directly. The other four write a screen's fully
 * qualified class name under "intent_monitor" in the "intent" preferences and then open
 * DeviceList. After starting the next activity, each handler destroys the current AppTracker
 * module and loads a fresh one: "reward" for the information button, "inapp" for the rest.
 */
package com.torvonix.btarduinoandroid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.apptracker.android.listener.AppModuleListener;
import com.apptracker.android.track.AppTracker;

public class MainActivity extends AppCompatActivity {
    /**
     * Public, so other classes can open the same preferences file by this name.
     */
    public static String INTENT_PREFS = "intent";
    private static final String APP_API_KEY = "YOUR_APP_API_KEY";
    private static final String LOCATION_CODE = "inapp";
    /**
     * LOCATION_CODE is loaded by the four device-list buttons, and LOCATION_CODE_REWARD only by
     * the information button. InitializeLeadBolt caches both.
     */
    private static final String LOCATION_CODE_REWARD = "reward";

    private Button information;
    private Button graphMonitor;
    private Button adcMonitor;
    private Button dht12;
    private Button adxl345;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The casts assume these ids exist in activity_main as Buttons; if an id is missing,
        // findViewById returns null and the setOnClickListener calls below throw.
        information = (Button) findViewById(R.id.bInformation);
        graphMonitor = (Button) findViewById(R.id.bGraphView);
        adcMonitor = (Button) findViewById(R.id.bADCMonitor);
        dht12 = (Button) findViewById(R.id.bDHT12);
        adxl345 = (Button) findViewById(R.id.bADXL345);

        // Leadbolt
        InitializeLeadBolt();

        information.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Repeats the whole setup on each click, restarting the session and re-caching
                // both locations before the reward module is loaded.
                InitializeLeadBolt();

                Intent newIntent = new Intent(MainActivity.this, InformationActivity.class);
                startActivity(newIntent);
                AppTracker.destroyModule();
                // startActivity only queues the launch, so this load is requested while
                // InformationActivity is still being started after onClick returns.
                AppTracker.loadModule(getApplicationContext(), LOCATION_CODE_REWARD);

            }
        });

        graphMonitor.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InitializeLeadBolt();

                // Every device-list button overwrites the same key, so only the most recently
                // pressed button's class name is kept.
                SharedPreferences intent_prefs = getSharedPreferences(INTENT_PREFS, Context.MODE_PRIVATE);
                SharedPreferences.Editor intent_edit = intent_prefs.edit();
                intent_edit.putString("intent_monitor", "com.torvonix.btarduinoandroid.GraphViewMonitor");
                // commit() writes synchronously before returning, so the value is on disk before
                // DeviceList is started. Its boolean result is not checked.
                intent_edit.commit();

                Intent newIntent = new Intent(MainActivity.this, DeviceList.class);
                startActivity(newIntent);
                // Destroying first means the module loaded here replaces whatever module the setup
                // above left current.
                AppTracker.destroyModule();
                AppTracker.loadModule(getApplicationContext(), LOCATION_CODE);
            }
        });

        adcMonitor.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InitializeLeadBolt();

                SharedPreferences intent_prefs = getSharedPreferences(INTENT_PREFS, Context.MODE_PRIVATE);
                SharedPreferences.Editor intent_edit = intent_prefs.edit();
                intent_edit.putString("intent_monitor", "com.torvonix.btarduinoandroid.ADCMonitor");
                intent_edit.commit();

                Intent newIntent = new Intent(MainActivity.this, DeviceList.class);
                startActivity(newIntent);
                AppTracker.destroyModule();
                AppTracker.loadModule(getApplicationContext(), LOCATION_CODE);
            }
        });

        dht12.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InitializeLeadBolt();

                SharedPreferences intent_prefs = getSharedPreferences(INTENT_PREFS, Context.MODE_PRIVATE);
                SharedPreferences.Editor intent_edit = intent_prefs.edit();
                intent_edit.putString("intent_monitor", "com.torvonix.btarduinoandroid.DHT12Monitor");
                intent_edit.commit();

                Intent newIntent = new Intent(MainActivity.this, DeviceList.class);
                startActivity(newIntent);
                AppTracker.destroyModule();
                AppTracker.loadModule(getApplicationContext(), LOCATION_CODE);
            }
        });

        adxl345.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InitializeLeadBolt();

                SharedPreferences intent_prefs = getSharedPreferences(INTENT_PREFS, Context.MODE_PRIVATE);
                SharedPreferences.Editor intent_edit = intent_prefs.edit();
                intent_edit.putString("intent_monitor", "com.torvonix.btarduinoandroid.ADXL345Activity");
                intent_edit.commit();

                Intent newIntent = new Intent(MainActivity.this, DeviceList.class);
                startActivity(newIntent);
                AppTracker.destroyModule();
                AppTracker.loadModule(getApplicationContext(), LOCATION_CODE);
            }
        });
    }

    /**
     * Order matters: the listener is registered before the session starts and before caching, so
     * callbacks for both cached locations can reach leadboltListener.
     */
    private void InitializeLeadBolt() {
        AppTracker.setModuleListener(leadboltListener);

        AppTracker.startSession(getApplicationContext(), APP_API_KEY);

        // Clears any module left from an earlier click before the two locations are cached again.
        AppTracker.destroyModule();

        AppTracker.loadModuleToCache(getApplicationContext(), LOCATION_CODE);

        AppTracker.loadModuleToCache(getApplicationContext(), LOCATION_CODE_REWARD);
        Log.d("ZED BT ArduinoAndroid", "LeadBolt Ads initialized.");
    }

    /**
     * Callbacks are told apart by comparing location with the two codes using equals, so a null
     * location would throw.
     */
    private AppModuleListener leadboltListener = new AppModuleListener() {

        @Override
        public void onModuleCached(final String location) {
            // runOnUiThread moves the branch onto the UI thread. onModuleClosed does the same,
            // while onModuleLoaded runs its checks on whatever thread calls it.
            runOnUiThread(new Runnable() {
                public void run() {
                    if (location.equals(LOCATION_CODE))
                    {

                    }
                    else if (location.equals(LOCATION_CODE_REWARD))
                    {

                    }
                }
            });
        }

        @Override
        public void onModuleClicked(String location) {
        }

        @Override
        public void onModuleClosed(final String location, final boolean clicked) {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (location.equals(LOCATION_CODE))
                    {

                    }
                    else if (location.equals(LOCATION_CODE_REWARD))
                    {

                        // Only the reward location passes on whether the module was clicked before
                        // it closed.
                        if (clicked) {
                        } else {
                        }
                    }
                }
            });
        }

        @Override
        public void onModuleFailed(String location, String errorInformation,
                                   boolean triggeredByAutoLoad) {

        }

        @Override
        public void onModuleLoaded(String location) {
            if (location.equals(LOCATION_CODE))
            {

            }
            else if (location.equals(LOCATION_CODE_REWARD))
            {
            }
        }
    };

}
