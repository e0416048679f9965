/*
 * Shows Villages entries in a ListView, one row per village built from vlg_list_hd_layout, and
 * reuses recycled rows through a holder kept in the view's tag. Each row gets five values from its
 * entry: Mruno, Totalcons, VlgCount, RouteName and RouteNo.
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
import com.renvarel.collection.Villages;

import java.util.ArrayList;

public class VlgListAdapters extends ArrayAdapter<Villages> {

    private Context context;
    private ArrayList<Villages> vlgList = new ArrayList<>();

    public VlgListAdapters(Context context, int textViewResourceId,
                                 ArrayList<Villages> vlgList) {
        super(context, textViewResourceId, vlgList);
        // getView indexes this copy, while the base ArrayAdapter counts items from the list passed
        // to super, so both must keep the same length.
        this.vlgList.addAll(vlgList);
        this.context = context;
    }

    private class ViewHolder {
        TextView mruno, totcons, vlgCount, routeName, routeNo;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Log.v("ConvertView", String.valueOf(position));

        ViewHolder holder = null;

        if (convertView == null) {

            LayoutInflater vi = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            convertView = vi.inflate(R.layout.vlg_list_hd_layout, null);

            holder = new ViewHolder();

            // The view with id hdvlgListName is the one that receives the mruno value.
            holder.mruno = (TextView) convertView.findViewById(R.id.hdvlgListName);

            holder.totcons = (TextView) convertView.findViewById(R.id.hdvlgListTotCons);

            holder.vlgCount = (TextView) convertView.findViewById(R.id.hdvlgListVlgCount);

            holder.routeName = (TextView) convertView.findViewById(R.id.hdvlgListRouteName);

            holder.routeNo = (TextView) convertView.findViewById(R.id.hdvlgListRouteNo);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Entries come from the private copy, not from the adapter's own list.
        Villages vlg = vlgList.get(position);

        holder.mruno.setText(vlg.getMruno());

        holder.totcons.setText(vlg.getTotalcons());

        holder.vlgCount.setText(vlg.getVlgCount());

        holder.routeName.setText(vlg.getRouteName());

        holder.routeNo.setText(vlg.getRouteNo());

        return convertView;
    }
}
