/*
 * Builds the body rows of a daily summary table from DailyDataObject items, one
 * daily_list_body_layout row per item with six text cells. A row whose route is exactly "Total" is
 * painted red in every cell, and all other rows use the fixed blue #6666ff. Rows are recycled
 * through a ViewHolder in the view tag, and row data comes from the list copied at construction.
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

public class DailyBodyCustomAdapter extends ArrayAdapter<DailyDataObject> {
    private ArrayList<DailyDataObject> dataList = new ArrayList<>();
    Context context;
    private int lastAdded;
    public DailyBodyCustomAdapter(Context context, int textViewResourceId, ArrayList<DailyDataObject> dataList) {
        super(context, textViewResourceId, dataList);
        // Keeps its own copy of the items; getView reads rows from this copy by position instead
        // of through getItem.
        this.dataList.addAll(dataList);
        this.context = context;

    }

    /**
     * Holds the six cells of one row, so a recycled row is rebound without new findViewById calls.
     */
    private class ViewHolder {
        TextView portion;
        TextView totBill;
        TextView okBill;
        TextView prvBill;
        TextView defBill;
        TextView notBill;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.v("ConvertView", String.valueOf(position));
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.daily_list_body_layout, null);
            holder = new ViewHolder();
            holder.portion = (TextView) convertView.findViewById(R.id.portionTV);
            holder.totBill = (TextView) convertView.findViewById(R.id.totalTV);
            holder.okBill = (TextView) convertView.findViewById(R.id.okTV);
            holder.prvBill = (TextView) convertView.findViewById(R.id.prvTV);
            holder.defBill = (TextView) convertView.findViewById(R.id.defcTV);
            holder.notBill = (TextView) convertView.findViewById(R.id.noticeTV);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView
                    .getTag();
        }

        // Position indexes the copied list, so it must be below that list's size.
        DailyDataObject obj = dataList.get(position);
        // The match is exact and case-sensitive: "Total" gets the red style, while "total" or
        // "Total " is drawn as an ordinary row.
        if(obj.getRoute().equals("Total")){
            // Each cell's colour is set in both branches because rows are reused; if a branch
            // skipped a cell, a row that had shown the total would keep red there when rebound to
            // an ordinary item.
            holder.portion.setBackgroundColor(Color.RED);
            holder.portion.setText(obj.getRoute());
            holder.totBill.setBackgroundColor(Color.RED);
            // Cells are filled in field order: totBill from billed, okBill from prvbilled, prvBill
            // from notice, defBill from revisit and notBill from unbilled. The else branch repeats
            // this mapping, so a change must be made in both.
            holder.totBill.setText(obj.getBilled());
            holder.okBill.setBackgroundColor(Color.RED);
            holder.okBill.setText(obj.getPrvbilled());
            holder.prvBill.setBackgroundColor(Color.RED);
            holder.prvBill.setText(obj.getNotice());
            holder.defBill.setBackgroundColor(Color.RED);
            holder.defBill.setText(obj.getRevisit());
            holder.notBill.setBackgroundColor(Color.RED);
            holder.notBill.setText(obj.getUnbilled());
        }
        else {
            holder.portion.setBackgroundColor(Color.parseColor("#6666ff"));
            holder.portion.setText(obj.getRoute());
            holder.totBill.setBackgroundColor(Color.parseColor("#6666ff"));
            holder.totBill.setText(obj.getBilled());
            holder.okBill.setBackgroundColor(Color.parseColor("#6666ff"));
            holder.okBill.setText(obj.getPrvbilled());
            holder.prvBill.setBackgroundColor(Color.parseColor("#6666ff"));
            holder.prvBill.setText(obj.getNotice());
            holder.defBill.setBackgroundColor(Color.parseColor("#6666ff"));
            holder.defBill.setText(obj.getRevisit());
            holder.notBill.setBackgroundColor(Color.parseColor("#6666ff"));
            holder.notBill.setText(obj.getUnbilled());

        }

        return convertView;
    }
}
