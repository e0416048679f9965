/*
 * Builds ListView rows from SummaryDataObject entries with a view holder. A row view is inflated
 * from summary_list_body_layout only when no recycled view is offered, its four text views are
 * found once, and the holder is stored as the view's tag so later calls can reuse it. Each row
 * shows the four strings of its entry, each on the same fixed background colour.
 */
package com.renvarel.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renvarel.collection.R;

import java.util.ArrayList;

public class SummaryBodyCustomAdapter extends ArrayAdapter<SummaryDataObject> {

    Context context;
    private ArrayList<SummaryDataObject> dataList = new ArrayList<SummaryDataObject>();

    public SummaryBodyCustomAdapter(Context context, int textViewResourceId,
                                 ArrayList<SummaryDataObject> dataList) {
        super(context, textViewResourceId, dataList);
        // getView indexes this private copy, but the base ArrayAdapter counts items from the list
        // passed to super, so the two must stay the same length.
        this.dataList.addAll(dataList);
        this.context = context;
    }

    private class ViewHolder {
        TextView prvBill, defBill, notBill, billNotBill;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Log.v("ConvertView", String.valueOf(position));

        ViewHolder holder = null;

        if (convertView == null) {

            LayoutInflater vi = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            // The view is inflated with a null parent, so layout attributes on the row's root are
            // not applied against the ListView.
            convertView = vi.inflate(R.layout.summary_list_body_layout, null);

            holder = new ViewHolder();

            holder.prvBill = (TextView) convertView.findViewById(R.id.prvTV);

            holder.defBill = (TextView) convertView.findViewById(R.id.defcTV);

            holder.notBill = (TextView) convertView.findViewById(R.id.noticeTV);

            holder.billNotBill = (TextView) convertView.findViewById(R.id.billNoticeTV);

            // The tag lets a recycled convertView hand back its holder without new findViewById
            // lookups.
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Entries are read from the copy taken in the constructor.
        SummaryDataObject obj = dataList.get(position);

        // The colour string is parsed again on every call, and each view's background is reset
        // whether or not the view is recycled.
        holder.prvBill.setBackgroundColor(Color.parseColor("#6666ff"));

        holder.prvBill.setText(obj.getBilled());

        holder.defBill.setBackgroundColor(Color.parseColor("#6666ff"));

        // Texts are paired by order: the first view gets billed, the second prvbilled, the third
        // notice and the fourth revisit.
        holder.defBill.setText(obj.getPrvbilled());

        holder.notBill.setBackgroundColor(Color.parseColor("#6666ff"));

        holder.notBill.setText(obj.getNotice());

        holder.billNotBill.setBackgroundColor(Color.parseColor("#6666ff"));

        holder.billNotBill.setText(obj.getRevisit());

        return convertView;
    }
}
