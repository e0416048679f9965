/*
 * Binds DailyReportListObjClass items to daily_list_hd_layout rows, each showing the route and
 * five count strings in six TextViews. Rows are reused through a ViewHolder stored in the view
 * tag, and data is read from a private copy of the list taken in the constructor.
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

public class DailyCustomListAdapter extends ArrayAdapter<DailyReportListObjClass> {
    private ArrayList<DailyReportListObjClass> consList = new ArrayList<>();
    Context context;

    public DailyCustomListAdapter(Context context, int textViewResourceId, ArrayList<DailyReportListObjClass> stdList) {
        super(context, textViewResourceId, stdList);
        // getView indexes this copy by position, so the rows show the items as they were at
        // construction.
        this.consList.addAll(stdList);
        this.context = context;
    }

    private class ViewHolder {
        TextView portion;
        TextView totalBilled;
        TextView okBilled;
        TextView defBilled;
        TextView notice;
        TextView prvBilled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.v("ConvertView", String.valueOf(position));
        ViewHolder holder;
        // Only a missing convertView leads to inflation and tagging; reused rows get their holder
        // back from the tag set here.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.daily_list_hd_layout, null);
            holder = new ViewHolder();
            holder.portion = (TextView) convertView.findViewById(R.id.hdPortionTV);
            holder.totalBilled = (TextView) convertView.findViewById(R.id.hdTotBilledTV);
            holder.okBilled = (TextView) convertView.findViewById(R.id.hdOkTV);
            holder.prvBilled = (TextView) convertView.findViewById(R.id.hdPrvTV);
            holder.defBilled = (TextView) convertView.findViewById(R.id.hdDefTV);
            holder.notice = (TextView) convertView.findViewById(R.id.hdNotTV);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView
                    .getTag();
        }

        DailyReportListObjClass cons = consList.get(position);
        // Cells are filled in field order, not by holder name: okBilled shows prvbilled, prvBilled
        // shows notice, defBilled shows revisit and notice shows unbilled.
        holder.portion.setText(cons.getRoute());
        holder.totalBilled.setText(cons.getBilled());
        holder.okBilled.setText(cons.getPrvbilled());
        holder.prvBilled.setText(cons.getNotice());
        holder.defBilled.setText(cons.getRevisit());
        holder.notice.setText(cons.getUnbilled());

        return convertView;
    }

}
