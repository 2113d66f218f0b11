package com.torvonix.btarduinoandroid;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class ADCMonitor extends Activity implements CompoundButton.OnCheckedChangeListener {
   	Switch   s2;
   	Switch   s3;
   	Switch   s4;
   	Switch   s5;
   	Switch   s6;
   	Switch   s7;
   	Switch   s8;
   	Switch   s9;
   	Switch   s10;
   	Switch   s11;
   	Switch   s12;
   	Switch   s13;
   	
    TextView txtArduino, txtString, txtStringLength;
    Handler bluetoothIn;
  
    /**
     * This is the message code shared by ConnectedThread and bluetoothIn; both sides must use the
     * same value.
     */
    final int handlerState = 0;                        				 
 	private BluetoothAdapter btAdapter = null;
 	private BluetoothSocket btSocket = null;
 	private StringBuilder recDataString = new StringBuilder();
 	
 	private ConnectedThread mConnectedThread;
 	
 // SPP UUID service 
 	private static final UUID BTMODULEUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    // String for MAC address
    private static String address;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adcmonitor);
        
        //Link the buttons and textViews to respective views
        txtString = (TextView) findViewById(R.id.txtString);
        txtStringLength = (TextView) findViewById(R.id.testView1);
       	s13 = (Switch) findViewById(R.id.s13);        
       	s12 = (Switch) findViewById(R.id.s12);  
       	s11 = (Switch) findViewById(R.id.s11);  
       	s10 = (Switch) findViewById(R.id.s10);  
       	s9 = (Switch) findViewById(R.id.s9);  
       	s8 = (Switch) findViewById(R.id.s8);  
       	s7 = (Switch) findViewById(R.id.s7);  
       	s6 = (Switch) findViewById(R.id.s6);  
       	s5 = (Switch) findViewById(R.id.s5);  
       	s4 = (Switch) findViewById(R.id.s4);  
       	s3 = (Switch) findViewById(R.id.s3);  
       	s2 = (Switch) findViewById(R.id.s2);
       	
       	s13.setOnCheckedChangeListener(this);
       	s12.setOnCheckedChangeListener(this);
       	s11.setOnCheckedChangeListener(this);
       	s10.setOnCheckedChangeListener(this);
       	s9.setOnCheckedChangeListener(this);
       	s8.setOnCheckedChangeListener(this);
       	s7.setOnCheckedChangeListener(this);
       	s6.setOnCheckedChangeListener(this);
       	s5.setOnCheckedChangeListener(this);
       	s4.setOnCheckedChangeListener(this);
       	s3.setOnCheckedChangeListener(this);
       	s2.setOnCheckedChangeListener(this);

        bluetoothIn = new Handler() {
        	public void handleMessage(Message msg) {
        		// Runs on the main thread, since the Handler is created in onCreate; bytes arrive
        		// in arbitrary chunks, so text is buffered until a '~' ends a frame.
        		if (msg.what == handlerState) {									//if message is what we want, refer to handlerState above
        			String readMessage = (String) msg.obj;						// msg.arg1 = bytes from connect thread
        			recDataString.append(readMessage);								//keep appending to string until "~" is encountered
        			int endOfLineIndex = recDataString.indexOf("~");				// determine the end-of-line with ~
        			// Every frame in the buffer is handled in turn, an empty one too, so the last
        			// one stays on screen.
        			while (endOfLineIndex >= 0) { 										// while there is a "~"
        				// The '~' is excluded: for a buffer "#1234+5678~" this yields "#1234+5678"
        				// with length 10.
        				String dataInPrint = recDataString.substring(0, endOfLineIndex);		// extract string
        				txtString.setText("Data Received = " + dataInPrint);
        				int dataLength = dataInPrint.length();							//get length of data
        				txtStringLength.setText("String Length = " + String.valueOf(dataLength));        				
        				// Checks the buffer, not dataInPrint, but both share the same first
        				// character unless the frame is empty.
        				if (recDataString.charAt(0) == '#' && dataLength >= 30) 										//if it starts with #, then it's the beginning
        				{
        					// sensor fields; the extracted values are not used
        					recDataString.substring(1,5);
        					// Fields are four characters wide, separated by one character,
        					// starting after '#': 1-4, 6-9, 11-14 and so on up to 26-29, so they
        					// are read only from a frame of at least 30 characters.
        					recDataString.substring(6,10);
        					recDataString.substring(11,15);
        					recDataString.substring(16,20);
        					recDataString.substring(21,25);
        					recDataString.substring(26,30);
        				}
        				// Anything after the '~' is kept for the next frame.
        				recDataString.delete(0, endOfLineIndex + 1); 					//clear the frame and its "~"
        				endOfLineIndex = recDataString.indexOf("~");
        			}
        		}
        	}
        };
        
        // Returns null on hardware without Bluetooth, which checkBTState reports.
        btAdapter = BluetoothAdapter.getDefaultAdapter();		// get Bluetooth adapter
        checkBTState();
        

    }
    	
    
    private BluetoothSocket createBluetoothSocket(BluetoothDevice device) throws IOException {
        
    	// RFCOMM socket for the Serial Port Profile UUID declared in BTMODULEUUID.
    	return  device.createRfcommSocketToServiceRecord(BTMODULEUUID);
        }
    
    @Override
    public void onResume() {
      // Runs after every onPause, which closes the socket, so a fresh socket and reader thread are
      // built each time.
      super.onResume();
     
    	
    	//Get MAC address from DeviceList via intent
      Intent intent = getIntent();
      
    	//Get the MAC address from the DeviceList via EXTRA
      address = intent.getStringExtra(DeviceList.EXTRA_DEVICE_ADDRESS);
     
      
      //create device and set the MAC address
      BluetoothDevice device = btAdapter.getRemoteDevice(address);
     
       try {
            btSocket = createBluetoothSocket(device);
        } catch (IOException e) {
        	Toast.makeText(getBaseContext(), "Socket creation failed", Toast.LENGTH_LONG).show();
        	finish();
        	return;
        }
      	 // Establish the Bluetooth socket connection.
        try {
          btSocket.connect();
        } catch (IOException e) {
          try {
            btSocket.close();
          } catch (IOException e2) {
          }
        }   
     // Establish the connection. 
  	  mConnectedThread = new ConnectedThread(btSocket);
  	  // The reader thread is started before the probe write below, so a reply to "x" is not
  	  // missed.
  	  mConnectedThread.start();
      
        //I send a character when resuming.beginning transmission to check device is connected
        //If it is not an exception will be thrown in the write method and finish() will be called
        mConnectedThread.write("x");			
  }
    
    @Override
    public void onPause() {
      super.onPause();
        if (btSocket != null) try     
        {
        // Closing the socket makes the blocked read in ConnectedThread.run throw, which ends that
        // thread.
        btSocket.close();
        } catch (IOException e2) {
        }
    }
    
  
    private void checkBTState() {
    	//check for bluetooth supported
        if(btAdapter==null) { 
        	Toast.makeText(getBaseContext(), "Device does not support bluetooth", Toast.LENGTH_LONG).show();
    	} else {
    		if (btAdapter.isEnabled()) {
    		} else {
    			// Asks the user to turn Bluetooth on; request code 1.
    			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
    			startActivityForResult(enableBtIntent, 1);
    		}
    	}
    }
    
   
      
    private class ConnectedThread extends Thread {
    	private final InputStream mmInStream;
    	private final OutputStream mmOutStream;

    	/**
    	 * If either stream cannot be obtained, both fields may end up null.
    	 */
    	public ConnectedThread(BluetoothSocket socket) {
    		InputStream tmpIn = null;
    		OutputStream tmpOut = null;

    		//create I/O streams for connection
    		try {
    			tmpIn = socket.getInputStream();
    			tmpOut = socket.getOutputStream();
    		} catch (IOException e) { }
    		mmInStream =  tmpIn;
    		mmOutStream = tmpOut;
    	}

    	public void run() {
    		// Each read returns at most 256 bytes, often only part of a frame.
    		byte[] buffer = new byte[256];  // buffer store for the stream, bytes returned from read()
    		int bytes; 						// bytes returned from read()

    		// Keep listening to the InputStream until an exception occurs
    		while (true) {
    			try {
    				// Read from the InputStream
    				bytes = mmInStream.read(buffer); 					//read bytes from input buffer
    				String readMessage = new String(buffer, 0, bytes);
    				// Convert character data to String
    				// Send the obtained bytes to the UI Activity via handler
    				bluetoothIn.obtainMessage(handlerState, bytes, -1, readMessage).sendToTarget();
    			} catch (IOException e) {
    				break;
    			}
    		}
    	}
    	//write method
    	public void write(String input) {
    		// Each command is a single letter, so it encodes to one byte.
    		byte[] msgBuffer = input.getBytes();					//converts entered String into bytes
    		try {
    			mmOutStream.write(msgBuffer);					//write bytes over BT connection via outstream
    		} catch (IOException e) {
    			// write is called from the main thread (onResume and onCheckedChanged), so showing
    			// a Toast and calling finish here are allowed.
    			Toast.makeText(getBaseContext(), "Connection Failure", Toast.LENGTH_LONG).show();
    			finish(); 

    		}
    	}
    }
    
    /**
     * Each switch sends one letter: the off letter for pin n is 'a' + 2*(13 - n), and the on
     * letter is the next one. For example, pin 13 uses 'a'/'b' and pin 3 uses 'u'/'v'.
     */
    public void onCheckedChanged(CompoundButton ChkBox, boolean currentCheckedChange) 
    {

    	switch (ChkBox.getId()) {

    	case R.id.s13: {
    		// Reads the field rather than currentCheckedChange; both give the new state of the
    		// same view.
    		if (s13.isChecked()){
    			mConnectedThread.write("b");	
    			Toast.makeText(this, "LED 13 is ON", Toast.LENGTH_SHORT).show();
    		}
    		else{
    			mConnectedThread.write("a"); // send 'a' if switch is off
    			Toast.makeText(this, "LED 13 is OFF", Toast.LENGTH_SHORT).show();
    		}
    		break;
    	}

    	case R.id.s12: {
    		if (s12.isChecked()){
    			mConnectedThread.write("d");	// send 'd' if switch is on
    			Toast.makeText(this, "LED 12 is ON = ",Toast.LENGTH_SHORT).show();
    		}
    		else{
    			mConnectedThread.write("c"); // send 'c' if switch is off
    			Toast.makeText(this, "LED 12 is OFF", Toast.LENGTH_SHORT).show();
    		}
    		
    		break;
    	}
    	
    	case R.id.s2: {

    		if (s2.isChecked()){
    			mConnectedThread.write("x");
    			Toast.makeText(this, "LED 2 is ON", Toast.LENGTH_SHORT).show();
    		}
    		else{
    			mConnectedThread.write("w");
    			Toast.makeText(this, "LED 2 is OFF", Toast.LENGTH_SHORT).show();
    		}
    		
    		break;
    	}

    	case R.id.s3: {
     		
    		if (s3.isChecked()){
    			mConnectedThread.write("v");	
    			Toast.makeText(this, "LED 3 is ON", Toast.LENGTH_SHORT).show();
    		}
    		else{
    			mConnectedThread.write("u"); 
    			Toast.makeText(this, "LED 3 is OFF", Toast.LENGTH_SHORT).show();
    		}
    		
    		break;
    	}

    	case R.id.s4: {

    		if (s4.isChecked()){
    			mConnectedThread.write("t");
    			Toast.makeText(this, "LED 4 is ON", Toast.LENGTH_SHORT).show();
    		}
    		else{
    			mConnectedThread.write("s");
    			Toast.makeText(this, "LED 4 is OFF", Toast.LENGTH_SHORT).show();
    		}
    		
    		break;
    	}
    	case R.id.s5: {

    		if (s5.isChecked()){
    			mConnectedThread.write("r");
    			Toast.makeText(this, "LED 5 is ON", Toast.LENGTH_SHORT).show();
    		}
    		else{
    			mConnectedThread.write("q");
    			Toast.makeText(this, "LED 5 is OFF", Toast.LENGTH_SHORT).show();
    		}
    		
    		break;
    	}
    	case R.id.s6: {

    		if (s6.isChecked()){
    			mConnectedThread.write("p");
    			Toast.makeText(this, "LED 6 is ON", Toast.LENGTH_SHORT).show();
    		}
    		else{
    			mConnectedThread.write("o");
    			Toast.makeText(this, "LED 6 is OFF", Toast.LENGTH_SHORT).show();
    		}
    		
    		break;
    	}
    	case R.id.s7: {

    		if (s7.isChecked()){
    			mConnectedThread.write("n");
    			Toast.makeText(this, "LED 7 is ON", Toast.LENGTH_SHORT).show();
    		}
    		else{
    			mConnectedThread.write("m");
    			Toast.makeText(this, "LED 7 is OFF", Toast.LENGTH_SHORT).show();
    		}
    		
    		break;
    	}
    	case R.id.s8: {

    		if (s8.isChecked()){
    			mConnectedThread.write("l");
    			Toast.makeText(this, "LED 8 is ON", Toast.LENGTH_SHORT).show();
    		}
    		else{
    			mConnectedThread.write("k");
    			Toast.makeText(this, "LED 8 is OFF", Toast.LENGTH_SHORT).show();
    		}
    		
    		break;
    	}
    	case R.id.s9: {

    		if (s9.isChecked()){
    			mConnectedThread.write("j");
    			Toast.makeText(this, "LED 9 is ON", Toast.LENGTH_SHORT).show();
    		}
    		else{
    			mConnectedThread.write("i");
    			Toast.makeText(this, "LED 9 is OFF", Toast.LENGTH_SHORT).show();
    		}
    		
    		break;
    	}
    	case R.id.s10: {

    		if (s10.isChecked()){
    			mConnectedThread.write("h");
    			Toast.makeText(this, "LED 10 is ON", Toast.LENGTH_SHORT).show();
    		}
    		else{
    			mConnectedThread.write("g");
    			Toast.makeText(this, "LED 10 is OFF", Toast.LENGTH_SHORT).show();
    		}
    		
    		break;
    	}
    	case R.id.s11: {

    		if (s11.isChecked()){
    			mConnectedThread.write("f");
    			Toast.makeText(this, "LED 11 is ON", Toast.LENGTH_SHORT).show();
    		}
    		else{
    			mConnectedThread.write("e");
    			Toast.makeText(this, "LED 11 is OFF", Toast.LENGTH_SHORT).show();
    		}
    		
    		break;
    	}

    	
    	}



    }

}
