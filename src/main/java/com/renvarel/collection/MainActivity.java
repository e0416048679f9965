/*
 * Builds the main menu grid from four parallel arrays indexed by tile position and routes each tap
 * to a screen, the upload routine or the payment-year dialog. It also registers a daily repeating
 * alarm for the SMS summary. Creating it without a loaded employee record skips all of this and
 * opens NewUser.
 */
package com.renvarel.collection;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Main menu after login: one tile per screen. Screens whose Back starts MainActivity again get this
 * one finished; BDFActivity and ManualPaymentColActivity only finish on Back, so the menu stays.
 * With no employee record loaded (none on the phone yet) it hands over to NewUser instead.
 */
public class MainActivity extends AppCompatActivity {

	/**
	 * TITLES, SCREENS, OPTIONS and ART each hold 17 entries, and index i of each describes tile i,
	 * so a tile is added or moved in all four at once.
	 */
	static final String[] TITLES = {"Download\nData", "Consumer\nSelection", "Random\nSearch",
			"Missed\nConsumer", "MR\nReturn", "Duplicate\nBill", "BDF\nDeposit", "BDF\nMMRF List",
			"Manual\nPayment", "Collection\nMenu", "Daily Report\nRoute", "Daily Report\nVillage",
			"Unbilled\nReport", "Unbilled\nConsumers", "Summary\nReport", "Upload\nData", "Setup"};
	/**
	 * The null entry is Upload Data, which runs upload_unsend_data instead of opening a screen;
	 * the ConsSearchOptionActivity entry first goes through the year dialog.
	 */
	static final Class<?>[] SCREENS = {Downloadpage.class, ConsSearchOptionActivity.class,
			RandomModeConsumerSearchActivity.class, MissedConsumerEntryActivity.class, MrReturnActivity.class,
			BillByAccNo.class, BDFDepositActivity.class, BDFActivity.class, ManualPaymentColActivity.class,
			Summarymenu.class, DailyReportActivity.class, DailyReportActivity.class, UnbilledReportActivity.class,
			UnbilledReport.class, SummaryDetailsViewActivity.class, null, Setuppage.class};
	/** The "option" extra the report screens read: "one" per route, anything else per village. */
	static final String[] OPTIONS = {null, null, null, null, null, null, null, null, null, null, "one", "two",
			null, null, "one", null, null};
	static final int[] ART = {R.drawable.upload, R.drawable.search_consumer, R.drawable.search_consumer,
			R.drawable.missed_consumer, R.drawable.ic_close, R.drawable.ic_recipt, R.drawable.ic_payment,
			R.drawable.ic_payment, R.drawable.ic_payment, R.drawable.ic_verify_id, R.drawable.test_print,
			R.drawable.test_print, R.drawable.test_print, R.drawable.test_print, R.drawable.test_print,
			R.drawable.upload, R.drawable.setup_id};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish() runs before startActivity so NewUser does not return to this menu, and return
		// skips the layout and the alarm.
		if (Utils.edm == null || Utils.edm.empcode == null) {
			finish();
			startActivity(new Intent(this, NewUser.class));
			return;
		}
		setContentView(R.layout.activity_main);
		findViewById(R.id.back_button).setOnClickListener(v -> onBackPressed());

		ArrayList<Item> gridArray = new ArrayList<>();
		// The loop is bounded by TITLES.length, so a shorter ART would throw an out-of-bounds
		// error here.
		for (int i = 0; i < TITLES.length; i++)
			gridArray.add(new Item(BitmapFactory.decodeResource(getResources(), ART[i]), TITLES[i]));
		GridView gridView = (GridView) findViewById(R.id.gridServicesIcons);
		gridView.setNumColumns(3);
		gridView.setAdapter(new CustomGridViewAdapter(this, R.layout.row_grid, gridArray));
		// position matches the array index because the adapter list was built in the same order.
		gridView.setOnItemClickListener((parent, v, position, id) -> {
			if (SCREENS[position] == null)
				ConsSearchOptionActivity.upload_unsend_data(this);
			else if (SCREENS[position] == ConsSearchOptionActivity.class)
				showPaymentYearDialog();
			else
				open(position);
		});

		// The day's collection summary goes out by SMS once a day from 20:00 on.
		Calendar calendar = Calendar.getInstance();
		// Seconds and milliseconds keep their current values; only the hour and minute are set.
		calendar.set(Calendar.HOUR_OF_DAY, 20);
		calendar.set(Calendar.MINUTE, 0);
		// At 21:30 today's 20:00 has passed, so the first alarm is 20:00 tomorrow; at 19:00 it
		// fires today.
		if (calendar.getTimeInMillis() < System.currentTimeMillis())
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		// The same Intent and request code 0 give an equal PendingIntent on every onCreate, so the
		// repeating alarm replaces the earlier one rather than adding another.
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, new Intent(this, DailyAlaramReceiver.class), 0);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		am.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);
	}

	/** Utils.year must be set before consumer selection: ConsumerList reads it. */
	private void showPaymentYearDialog() {
		DialogInterface.OnClickListener year = (dialog, which) -> {
			// The positive button sets "2017" and the negative "2018"; open(1) is always consumer
			// selection, which then finishes this menu.
			Utils.year = which == DialogInterface.BUTTON_POSITIVE ? "2017" : "2018";
			open(1);
		};
		new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).setTitle(" Payment Year")
				.setMessage("Select payment year ").setPositiveButton("2017", year)
				.setNegativeButton("2018", year).show();
	}

	private void open(int position) {
		// Only BDF MMRF List and Manual Payment leave the menu running; every other screen
		// finishes it first, and OPTIONS may put a null "option" extra.
		if (SCREENS[position] != BDFActivity.class && SCREENS[position] != ManualPaymentColActivity.class)
			finish();
		startActivity(new Intent(this, SCREENS[position]).putExtra("option", OPTIONS[position]));
	}
}
