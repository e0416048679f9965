/*
 * Fills ListView rows from SummaryReportListObjClass entries using summary_list_hd_layout. It uses
 * the same inflate-once, tag-the-holder reuse as the body adapter, with no background colouring.
 * getView takes its entry from a private copy of the list and writes the billed, prvbilled, notice
 * and revisit strings into four text views in that order.
 */
package com.renvarel.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renvarel.collection.R;

import java.util.ArrayList;

public class SummaryCustomListAdapter extends ArrayAdapter<SummaryReportListObjClass> {

    Context context;
    private ArrayList<SummaryReportListObjClass> consList = new ArrayList<SummaryReportListObjClass>();

    public SummaryCustomListAdapter(Context context, int textViewResourceId,
                                 ArrayList<SummaryReportListObjClass> stdList) {
        super(context, textViewResourceId, stdList);
        // getView reads this copy while the base class counts items from stdList, so items changed
        // only on one side can make the index and count disagree.
        this.consList.addAll(stdList);
        this.context = context;
    }

    private class ViewHolder {
        TextView prvBilled, defBilled, notice, billNotice;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Log.v("ConvertView", String.valueOf(position));

        ViewHolder holder = null;

        // Inflation and lookups happen only here, and recycled rows skip straight to binding.
        if (convertView == null) {

            LayoutInflater vi = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            convertView = vi.inflate(R.layout.summary_list_hd_layout, null);

            holder = new ViewHolder();

            holder.prvBilled = (TextView) convertView.findViewById(R.id.hdPrvTV);

            holder.defBilled = (TextView) convertView.findViewById(R.id.hdDefTV);

            holder.notice = (TextView) convertView.findViewById(R.id.hdNotTV);

            holder.billNotice = (TextView) convertView.findViewById(R.id.hdBilNotTV);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        SummaryReportListObjClass cons = consList.get(position);

        holder.prvBilled.setText(cons.getBilled());

        holder.defBilled.setText(cons.getPrvbilled());

        holder.notice.setText(cons.getNotice());

        holder.billNotice.setText(cons.getRevisit());

        return convertView;
    }
}
