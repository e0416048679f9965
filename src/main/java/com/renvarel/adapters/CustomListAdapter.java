/*
 * Supplies the rows of a consumer list: each ConsumersObjClass becomes one list_hd_layout row
 * showing its ws, vlg, name, number, bill, profile and payTab text. Inflated rows are reused, and
 * a ViewHolder kept in each row's tag saves repeated view lookups.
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

public class CustomListAdapter extends ArrayAdapter<ConsumersObjClass> {
    private  ArrayList<ConsumersObjClass> consList=new ArrayList<>();
    Context context;
    public CustomListAdapter(Context context, int textViewResourceId, ArrayList<ConsumersObjClass> stdList) {
        super(context, textViewResourceId, stdList);
        // A private copy is made at construction, but getView reads rows through getItem, so it
        // follows later add, remove or clear calls on the adapter as getCount does.
        this.consList.addAll(stdList);
        this.context=context;
    }

    /**
     * Caches the seven TextViews of one inflated row, so rebinding a recycled row only needs
     * setText calls.
     */
    private class ViewHolder {
        TextView ws;
        TextView vlg;
        TextView consName;
        TextView cons_no;
        TextView bb;
        TextView profile;
        TextView payTab;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        // Logs the position on every bind, including each rebind of a recycled row while
        // scrolling.
        Log.v("ConvertView", String.valueOf(position));
        ViewHolder holder;
        // A null convertView means there is no row to reuse, so a new one is inflated and its
        // holder stored as the tag; the else branch relies on that tag being set here.
        if(convertView==null){
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView=vi.inflate(R.layout.list_hd_layout,null);
            holder=new ViewHolder();
            holder.ws=(TextView)convertView.findViewById(R.id.hdwsTv);
            holder.vlg=(TextView)convertView.findViewById(R.id.hdvlgTv);
            holder.consName=(TextView)convertView.findViewById(R.id.hdconsNameTV);
            holder.cons_no=(TextView)convertView.findViewById(R.id.hdconsNoTv);
            holder.bb=(TextView)convertView.findViewById(R.id.hdbbTv);
            holder.profile =(TextView)convertView.findViewById(R.id.hdprofileTv);
            holder.payTab =(TextView)convertView.findViewById(R.id.hdpaytabTv);

            convertView.setTag(holder);
        }
        else {
            holder=(ViewHolder)convertView.getTag();
        }

        // Every field is set on each bind, so a reused row keeps none of the previous item's text.
        ConsumersObjClass cons=getItem(position);
        holder.ws.setText(cons.getWs());
        holder.vlg.setText(cons.getVlg());
        holder.consName.setText(cons.getName());
        holder.cons_no.setText(cons.getCons_no());
        holder.bb.setText(cons.getBill());
        holder.profile.setText(cons.getProfile());
        holder.payTab.setText(cons.getPayTab());
        return convertView;
    }

}
