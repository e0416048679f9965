package com.renvarel.collection;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * SimpleAdapter whose constructor takes the row layout before the data.
 */
public class InteractiveArrayAdapter extends SimpleAdapter {

    /**
     * Only the argument order differs: resource goes to SimpleAdapter's third parameter and data
     * to its second.
     */
    public InteractiveArrayAdapter(Context context, int resource, List<? extends Map<String, ?>> data,
                                   String[] from, int[] to) {
        super(context, data, resource, from, to);
    }
}
