package com.alvevex.thermalprinter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the printer vendor's class of this name, which cannot be had: a small Bluetooth
 * serial (SPP) client written for this project from the way the app calls it. The text handed to
 * printData (already holding the printer's ESC commands, built by Bluetooth_Printer_2inch_ThermalAPI)
 * goes to the printer as ISO-8859-1 bytes, so each char of the API's strings is sent as the one
 * byte it stands for.
 * Creating it touches no Bluetooth.
 */
public class AlvevexThermalPrinter {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private BluetoothSocket socket;

    /** Connects an RFCOMM socket to the paired printer at this Bluetooth address. */
    public void openBT(String address) throws IOException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null)
            throw new IOException("no Bluetooth adapter");
        socket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SPP_UUID);
        try {
            socket.connect();
        } catch (IOException e) {
            closeBT();
            throw e;
        }
    }

    public void printData(String data) throws IOException {
        if (socket == null)
            throw new IOException("printer not connected");
        socket.getOutputStream().write(data.getBytes(StandardCharsets.ISO_8859_1));
        socket.getOutputStream().flush();
    }

    public boolean isConnected() {
        return socket != null && socket.isConnected();
    }

    /** Closes the socket (and its stream); does nothing when none is open. */
    public void closeBT() throws IOException {
        if (socket != null)
            socket.close();
        socket = null;
    }
}
