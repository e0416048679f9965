package com.renvarel.collection;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedOutputStream;
import java.util.UUID;

/**
 * Test helper: what the app sends to the Bluetooth printer. Robolectric hands every
 * createRfcommSocketToServiceRecord call of a test the same socket; capture() (call it before the
 * app prints) swaps that socket's output stream for one that keeps every byte written, with no
 * pipe limit, and returns the bytes as they arrive.
 */
public final class TestPrinter {

    public static ByteArrayOutputStream capture(String address) throws IOException {
        final ByteArrayOutputStream received = new ByteArrayOutputStream();
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        // Overriding every write sends the bytes to the buffer directly, so this pipe never needs
        // a connected reader.
        shadowOf(socket).setOutputStream(new PipedOutputStream() {
            @Override public void write(int b) { received.write(b); }
            @Override public void write(byte[] b, int off, int len) { received.write(b, off, len); }
            // Flush and close do nothing, so the app closing the socket leaves the captured bytes
            // readable.
            @Override public void flush() { }
            @Override public void close() { }
        });
        return received;
    }
}
