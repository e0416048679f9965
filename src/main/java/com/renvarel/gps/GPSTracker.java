package com.renvarel.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Gives the last known location (GPS first, then network) at construction. It waits for no
 * update, so it works on a thread without a Looper; with no known location canGetLocation is false.
 */
public class GPSTracker {
    private Location location;

    public GPSTracker(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // The network provider is asked only when GPS has no last fix; both may give null.
        if (location == null)
            location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    public boolean canGetLocation() {
        return location != null;
    }

    /**
     * Call only after canGetLocation() is true; otherwise location is null.
     */
    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }
}
