/*
 * Reacts to the system TIME_SET broadcast, sent when the clock is changed, by warning the user
 * with a long toast and recording a status through DatabaseUtil.
 */
package com.renvarel.collection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class MyBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context ctx, Intent intent) {
        if (intent.getAction().equals("android.intent.action.TIME_SET")) {
            Toast.makeText(ctx, "Changing Dateeeeeeeeee and Time will disable your billing application", Toast.LENGTH_LONG).show();
            System.out.println("Changing date and time will diasable your billing application");
            DatabaseUtil db= new DatabaseUtil(ctx);
            // Writes 0 through updateDateChangeSts and closes the helper right after that single
            // write.
            db.updateDateChangeSts(0);
            db.close();
        }
    }
}
