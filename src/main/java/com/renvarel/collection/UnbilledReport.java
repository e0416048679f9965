package com.renvarel.collection;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class UnbilledReport extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list is loaded synchronously on the UI thread before the views are bound.
		setContentView(R.layout.newcons_list);
		DatabaseUtil data = new DatabaseUtil(getBaseContext());
		ListView newConsListView = (ListView) findViewById(R.id.newConsumerList);
		ArrayList<HashMap<String,String>> mylist = data.getUnbilledconsumerlist();
		data.close();
		// Each row map must hold the keys ACC_NO, NAME and ADDR. A missing key leaves that field
		// of the row blank.
		SimpleAdapter adapter = new InteractiveArrayAdapter(this,
				R.layout.newcons_listitems,
				mylist, new String[] { "ACC_NO", "NAME", "ADDR" },
				new int[] { R.id.newConsAccNo, R.id.newConsName, R.id.newConsAddr });

		LayoutInflater inflater = getLayoutInflater();
		View header = inflater.inflate(R.layout.newcons_header, newConsListView, false);
		// The header is not selectable. Because it occupies position 0, item positions in this
		// ListView are shifted by one relative to mylist.
		newConsListView.addHeaderView(header, null, false);
		newConsListView.setAdapter(adapter);

	}


	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.back, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		switch (item.getItemId()) {

		case R.id.action_settings:

			onBackPressed();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		startActivity(new Intent(this, Summarymenu.class));
	}

}
