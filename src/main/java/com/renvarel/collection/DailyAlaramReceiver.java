/*
 * On each alarm broadcast, asks DatabaseUtil for today's SMS summary text. If there is one, it is
 * sent by SMS with "DACRM", the current time and the device's IMEI value added, all joined by "$".
 * A toast reports success or failure, and a null summary sends nothing.
 */
package com.renvarel.collection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

public class DailyAlaramReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context ctx, Intent intent) {

        System.out.println("working alaram at  "+Utils.getDate("yyyy/MM/dd HH:mm:ss"));

    DatabaseUtil data = new DatabaseUtil(ctx);
			String msg = data.getDailySmsForMrBkp(ctx, Utils.getDate("yyyy-MM-dd"));
            data.close();
        if(msg!=null) {
            try {
                // For a summary "X" at 09:30:00 the message reads "DACRM$09:30:00$X$" followed by
                // the value from Utils.getImeiNo.
                msg = "DACRM$" + Utils.getDate("HH:mm:ss") + "$" + msg + "$" + Utils.getImeiNo(ctx);
                SmsManager smsManager = SmsManager.getDefault();
                smsManager.sendTextMessage("+910000000000", null, msg, null, null);
                Toast.makeText(ctx, "SMS Sent!", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(ctx, "SMS faild, please try again later!", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
        else{
            System.out.println("Hullalalalalallalal");
        }
        }





	private static final long REPEAT_TIME = 1000 * 60 * 60 * 24;

}
