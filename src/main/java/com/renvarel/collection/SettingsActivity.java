/*
 * Builds devices and names as parallel lists from the bonded devices, so a tapped row's position
 * picks its device. The FileWriter replaces the file's content on each save, and the screen closes
 * only after a successful write.
 */
package com.renvarel.collection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Printer choice: lists the paired Bluetooth devices; the one picked is saved as
 * NewSBApps/BTaddress.txt, one line holding its 17-character address, which every print path reads.
 */
public class SettingsActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Select Printer");
		// Kept in the same order as names, so one position indexes both lists.
		final ArrayList<BluetoothDevice> devices = new ArrayList<>();
		ArrayList<String> names = new ArrayList<>();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null) {
			for (BluetoothDevice device : adapter.getBondedDevices()) {
				devices.add(device);
				names.add(device.getName() + "\n" + device.getAddress());
			}
		}
		// With no adapter or no bonded device the list is empty, and only this toast explains why.
		if (names.isEmpty())
			Toast.makeText(this, adapter == null ? "Bluetooth is NOT Available" : "No paired Bluetooth device",
					Toast.LENGTH_LONG).show();
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener((parent, view, position, id) -> {
			File dir = new File(Environment.getExternalStorageDirectory(), "NewSBApps");
			// Creates the folder if needed; if it is still missing, the write below fails into the
			// catch.
			dir.mkdirs();
			try (FileWriter writer = new FileWriter(new File(dir, "BTaddress.txt"))) {
				writer.write(devices.get(position).getAddress() + "\n");
				Toast.makeText(this, "Printer saved", Toast.LENGTH_LONG).show();
				finish();
			} catch (IOException e) {
				// On failure the screen stays open so the user can retry or pick another device.
				Toast.makeText(this, "Printer not saved: " + e.getMessage(), Toast.LENGTH_LONG).show();
			}
		});
		setContentView(list);
	}
}
