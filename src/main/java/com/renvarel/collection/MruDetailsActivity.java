/*
 * Shows the villages of one MRU, taken from the "mruno" intent extra, in a list loaded from the
 * local database by a background task, with a separate one-row header list above it. Tapping a
 * row's total-consumers cell opens a two-button dialog. Both buttons split that cell's tag into
 * portion, route and village, store them in public static fields, and start ConsumerList with
 * year, reqid, vlg and portion. The buttons differ only in the value they store in
 * consumerReadOption (1 or 2). onCreate resets all the static fields first, so values from an
 * earlier visit are cleared.
 */
package com.renvarel.collection;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvarel.adapters.VlgListAdapters;

import java.util.ArrayList;

public class MruDetailsActivity extends AppCompatActivity implements
        View.OnClickListener {

	private String year;
    /**
     * 0 after onCreate, 1 after "All Consumer" is chosen, 2 after the second dialog button is
     * chosen.
     */
    public static int consumerReadOption =0;

    public static String portion_go_through =null;
    public static String village_go_through =null;
    public static String route_name_go_through =null;
	/**
	 * Overwritten each time getView binds a row, so it holds the route number of the row drawn
	 * last, not of the row tapped.
	 */
	public static String clstr_go_through =null;
    public static String scrollMsg =null;

    VlgListAdapters vlgAdapter;

	MyCustomAdapter dataAdapter = null;
	/**
	 * Assigned on the background thread in doInBackground and read on the UI thread in
	 * loadVlgList.
	 */
	ArrayList<Villages> vlgList = null;
    ProgressDialog pd;
	String mruno;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        System.out.println("1. Inside MruDetailsActivity" + "\n");
	
	    clstr_go_through = "";
        consumerReadOption =0;
	    portion_go_through = "";
	    village_go_through = "";
	    route_name_go_through = "";
        scrollMsg = "";

		setContentView(R.layout.vlg_list);

		mruno = getIntent().getStringExtra("mruno");
		System.out.println("mruno====" + mruno);

        // The header is a Villages object whose fields hold the column titles. It is shown through
        // its own adapter in vlgHDListView, so it never appears in the data list or its click
        // handling.
        Villages listHeader = new Villages("PT NO.","RT NO.","ROUTE","VILLAGE","#CONS");
        ArrayList<Villages> list = new ArrayList<>();
        list.add(listHeader);
        vlgAdapter = new VlgListAdapters(this, R.layout.list_hd_layout, list);

        ListView listView = (ListView) findViewById(R.id.vlgHDListView);
        listView.setAdapter(vlgAdapter);

        setTitle("Click On Go Button To View Village Wise Consumer Details");

        // Returns at once, and the rows appear only when the task's onPostExecute runs.
        displayListView();
        // scrollMsg becomes the second dialog button's label. Because the dialog is built at tap
        // time, setting it after the load has started still takes effect.
        if(Utils.edm.activeoperation.equalsIgnoreCase("P")) {
            this.scrollMsg = "UnPaid Consumer";
        }else {
            this.scrollMsg = "UnRead Consumer";
        }

    }

	private void displayListView() {

         AsyncTask<Void,Void,Void> task = new AsyncTask<Void, Void, Void>() {

         @Override
         protected void onPreExecute() {

             pd = new ProgressDialog(MruDetailsActivity.this,R.style.MyAlertDialogStyle);
             pd.setTitle("Loading.");
             pd.setMessage("Please wait.");
             pd.setCancelable(false);
             pd.setIndeterminate(true);
             pd.show();

         }

         @Override
         protected Void doInBackground(Void... params) {
             DatabaseUtil util = new DatabaseUtil(getBaseContext());
             try {
                // load the villages of this MRU from the local database
                vlgList = util.getVlgListInMru(mruno);
             } catch (Exception e) {
                e.printStackTrace();
                // On any failure the list is replaced with an empty one, so loadVlgList always
                // receives a non-null list and shows no rows.
                vlgList = new ArrayList<Villages>();
             } finally {
                util.close();
             }
             return null;
          }

          @Override
          protected void onPostExecute(Void result) {

              // Runs on the UI thread, where the adapter can be attached to the ListView.
              loadVlgList();
              if (pd != null && pd.isShowing()) {
                  pd.dismiss();
              }

            }
          };
        task.execute();
	}
    public void loadVlgList(){

        // create an ArrayAdapter that will contain all list items
        dataAdapter = new MyCustomAdapter(this,R.layout.vlg_list_layout, vlgList);
        ListView listView = (ListView) findViewById(R.id.vlgListView);
        listView.setAdapter(dataAdapter);
        // Row taps do nothing here; the action is attached to each row's total-consumers cell in
        // getView.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
            }
        });

    }

	@Override
	public void onClick(View view) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.back, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		if (item.getItemId() == R.id.action_settings) {
			onBackPressed();
		} else {
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}
	@Override
	public void onBackPressed() {
		finish();
		Intent mainIntent = new Intent(MruDetailsActivity.this, ConsSearchOptionActivity.class);
		startActivity(mainIntent);
	}
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Close the progressdialog
        if(pd!=null) {
        pd.dismiss();
        }
    }
	// Class to populate the list with values
	private class MyCustomAdapter extends ArrayAdapter<Villages> {

		private ArrayList<Villages> vlgList = new ArrayList<Villages>();
		public MyCustomAdapter(Context context, int textViewResourceId,
				ArrayList<Villages> vlgList) {

		    super(context, textViewResourceId, vlgList);
			this.vlgList.addAll(vlgList);
		}

		/**
		 * Caches a row's TextViews and is stored as the row view's tag, so recycled rows skip the
		 * findViewById lookups.
		 */
		private class ViewHolder {
			TextView mruno;
			TextView totcons;
			TextView vlgCount;
			TextView routeName;
			TextView routeNo;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Log.v("ConvertView", String.valueOf(position));

			ViewHolder holder = null;
			// A new row is inflated and its click listener attached only when no recycled view is
			// supplied. The listener reads the tapped view's text and tag when clicked, so it
			// stays correct after the row is rebound to another village.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				convertView = vi.inflate(R.layout.vlg_list_layout, null);
				holder = new ViewHolder();

				holder.mruno = (TextView) convertView.findViewById(R.id.vlgListName);
				holder.totcons = (TextView) convertView.findViewById(R.id.vlgListTotCons);
				holder.vlgCount = (TextView) convertView.findViewById(R.id.vlgListVlgCount);
				holder.routeName = (TextView) convertView.findViewById(R.id.vlgListRouteName);
				holder.routeNo = (TextView) convertView.findViewById(R.id.vlgListRouteNo);
				convertView.setTag(holder);

				holder.totcons.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						AlertDialog.Builder altDialog =new AlertDialog.Builder(MruDetailsActivity.this,R.style.MyAlertDialogStyle);
						altDialog.setTitle("     Select Option");
						altDialog.setPositiveButton("All Consumer",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {

                                consumerReadOption = 1;

								TextView tv = (TextView) v;
								String totcons = tv.getText().toString();
								 // The tag has the form portion|route_vlgcount, set at the end of
								 // getView. For example "P1|R2_5" gives portion "P1", route "R2"
								 // and village "5". If the tag has a '|' but no '_', substring
								 // throws because q is -1. The last '_' is taken, so an underscore
								 // in the route name stays in the route.
								 String portion_village = tv.getTag().toString();
                                System.out.println("************portion "+portion_village);
								 int p =portion_village.indexOf('|');
								 int q =portion_village.lastIndexOf('_');
                                System.out.println("p is"+ p +"q is-------------" +q);
								// Without a '|' in the tag, portion and route keep the values from
								// an earlier tap or from the reset in onCreate.
								if(p >=0) {
								portion_go_through = portion_village.substring(0,p);
								route_name_go_through = portion_village.substring(p + 1,q);
								}
								// Without a '_' past position 0, village keeps its earlier value.
								if(q >0) {
								village_go_through = portion_village.substring(q + 1);
								}
								// The route is stored only in route_name_go_through; it is not put
								// into the intent.
								Intent intent = new Intent(getApplicationContext(),ConsumerList.class);
								intent.putExtra("year", Utils.year);
                                intent.putExtra("reqid","1");
                                intent.putExtra("vlg", village_go_through);
                                System.out.println("mru code is --"+ tv.getTag().toString());
								intent.putExtra("portion", portion_go_through);
								startActivity(intent);
								System.out.println("totcons  is "+totcons);
							}
						});
                        // Parses the tag and starts ConsumerList exactly like the first button,
                        // except that consumerReadOption is set to 2.
                        altDialog.setNegativeButton(scrollMsg,new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int which) {

                                consumerReadOption = 2;
                                TextView tv = (TextView) v;
                                String portion_village = tv.getTag().toString();
                                System.out.println("************portion "+portion_village);
                                int p =portion_village.indexOf('|');
                                int q =portion_village.lastIndexOf('_');
                                System.out.println("p is"+ p +"q is-------------" +q);
                                if(p >=0) {
                                    portion_go_through = portion_village.substring(0,p);
                                    route_name_go_through = portion_village.substring(p + 1,q);
                                }
                                if(q >0) {
                                    village_go_through = portion_village.substring(q + 1);
                                }
                                Intent intent = new Intent(getApplicationContext(),ConsumerList.class);
                                intent.putExtra("year", Utils.year);
                                intent.putExtra("reqid","1");
                                intent.putExtra("vlg", village_go_through);
                                System.out.println("mru code is --"+ tv.getTag().toString());
                                intent.putExtra("portion", portion_go_through);
                                startActivity(intent);
                                System.out.println("village name is " + portion_go_through);
                            }
                        });
						altDialog.show();
                        // show() does not wait for a choice, so this prints the option value from
                        // before the user presses a button.
                        System.out.println("Afterr*******************"+consumerReadOption);
					}
				});

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Taken from the adapter's own copy of the list, not from the activity's vlgList
			// field.
			Villages vlg = vlgList.get(position);
			holder.mruno.setText(vlg.getMruno());
			holder.totcons.setText(vlg.getTotalcons());
			holder.vlgCount.setText(vlg.getVlgCount());
			holder.routeName.setText(vlg.getRouteName());
            holder.routeNo.setText(vlg.getRouteNo());
			clstr_go_through = vlg.getRouteNo();
            // Builds the tag the dialog buttons parse. The part after the last '_' comes from
            // getVlgCount and is what the buttons send as "vlg".
            holder.totcons.setTag(vlg.getMruno() + "|" + vlg.getRouteName()+"_"+vlg.getVlgCount());

			return convertView;

		}
	}
}
