package com.torvonix.btarduinoandroid;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/** Plays the Arduino on Robolectric's Bluetooth socket: feeds what the app reads, reads what it wrote. */
final class Arduino {
    static final String ADDRESS = "98:D3:31:FB:12:34";
    final BluetoothSocket socket;

    Arduino() throws IOException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // Robolectric hands every RFCOMM socket request the same socket
        socket = adapter.getRemoteDevice(ADDRESS).createRfcommSocketToServiceRecord(UUID.randomUUID());
    }

    /** Starts a monitor as DeviceList does, with this device's address. */
    <T extends Activity> T start(Class<T> monitor) {
        return build(monitor).setup().get();
    }

    static <T extends Activity> ActivityController<T> build(Class<T> monitor) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), monitor)
                .putExtra(DeviceList.EXTRA_DEVICE_ADDRESS, ADDRESS);
        return Robolectric.buildActivity(monitor, intent);
    }

    /** A device whose socket cannot be made, as when Bluetooth is off. */
    @Implements(BluetoothDevice.class)
    public static class BluetoothOff extends ShadowBluetoothDevice {
        @Implementation
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            throw new IOException("Bluetooth is off");
        }
    }

    /** Sends text to the app and waits until the app has read it. */
    void send(String text) throws IOException {
        shadowOf(socket).getInputStreamFeeder().write(text.getBytes());
        InputStream appSide = socket.getInputStream();
        waitUntil(() -> {
            try {
                return appSide.available() == 0;
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** What the app has written since the last call. */
    String received() throws IOException {
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        byte[] bytes = new byte[sink.available()];
        sink.read(bytes);
        return new String(bytes);
    }

    /** Runs the main looper until the reader thread's messages have made the condition true. */
    static void waitUntil(BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }
}
