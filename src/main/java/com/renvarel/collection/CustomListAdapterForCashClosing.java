/*
 * Turns a list of cash-closing rows into list items showing date, MR number and amount. The
 * constructor copies the given rows into consList, and getView reads each row by position from
 * that copy. The ArrayAdapter superclass keeps the list that was passed in.
 */
package com.renvarel.collection;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomListAdapterForCashClosing extends
        ArrayAdapter<ConsumersObjClassForCashClosing> {

    private ArrayList<ConsumersObjClassForCashClosing> consList = new ArrayList<ConsumersObjClassForCashClosing>();
    Context context ;

    public CustomListAdapterForCashClosing(Context context, int textViewResourceId,
                                           ArrayList<ConsumersObjClassForCashClosing> stdList) {
        super(context, textViewResourceId, stdList);

        // Because consList is a separate copy, later add or remove calls on the adapter change
        // only the superclass list, not the rows getView reads.
        this.consList.addAll(stdList);
        this.context = context;
    }

    private class ViewHolder {
        TextView mr_no,date,amount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Log.v("ConvertView", String.valueOf(position));

        ViewHolder holder = null;

        // A new row view is inflated only when no recycled view is offered. The ViewHolder stored
        // in its tag spares the findViewById lookups when the view is reused.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.list_hd_layout_for_cash_closing, null);

            holder = new ViewHolder();
            holder.date = (TextView) convertView.findViewById(R.id.hdwsTv);
            holder.mr_no = (TextView) convertView.findViewById(R.id.hdvlgTv);
            holder.amount = (TextView) convertView.findViewById(R.id.hdconsNameTV);
            convertView.setTag(holder);

        } else
            holder = (ViewHolder) convertView.getTag();

        ConsumersObjClassForCashClosing cons = consList.get(position);
        holder.date.setText(cons.getDt());
        holder.mr_no.setText(cons.getMr_no());
        holder.amount.setText(cons.getAmount());

        return convertView;
    }

}
