/*
 * Binds a list of Consumers to RecyclerView rows built from list_body_layout and passes taps back
 * to the caller. Each ViewHolder keeps the Consumers it last showed in setData, and both row
 * buttons hand that object to the ItemListener's onItemClick. The listener can be replaced later
 * through setListener. A null listener makes taps do nothing.
 */
package com.renvarel.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renvarel.collection.R;

import java.util.ArrayList;

/**
 * This class acts as bridge between ArrayList<Consumers> and RecyclerView to display item in RecyclerView.
 * */

public class MyCustomAdapter extends RecyclerView.Adapter<MyCustomAdapter.ViewHolder>{
    private Context context;
    private ArrayList<Consumers> consList;
    /**
     * The listener is read when a click happens, not when a row is bound, so a listener set after
     * rows are shown still gets their taps.
     */
    private ItemListener mListener;


    public MyCustomAdapter(Context context, ArrayList<Consumers> items, ItemListener listener) {
        this.context = context;
        this.consList = items;
        this.mListener = listener;
    }

    public void setListener(ItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_body_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // There is no null check here, so a null element throws inside setData when it reads the
        // consumer's fields.
        holder.setData(consList.get(position));
    }

    @Override
    public int getItemCount() {
        return consList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView ws, vlg, consName, cons_no, mtrNo, addr;
        Button payTab, billTab;
        /**
         * Replaced on every bind, so a click always reports the consumer now shown in this row,
         * not the one shown before recycling.
         */
        Consumers consumers;

        ViewHolder(View itemView) {
            super(itemView);
            ws = (TextView)itemView.findViewById(R.id.wsTv);
            vlg = (TextView)itemView.findViewById(R.id.vlgTv);
            consName = (TextView)itemView.findViewById(R.id.consNameTV);
            cons_no = (TextView)itemView.findViewById(R.id.consNoTv);
            mtrNo = (TextView)itemView.findViewById(R.id.mtrNoTv);
            addr = (TextView)itemView.findViewById(R.id.addrTv);
            payTab = (Button)itemView.findViewById(R.id.paytabTv);
            billTab = (Button)itemView.findViewById(R.id.billtabTv);

            payTab.setOnClickListener(this);
            billTab.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The switch has only a default branch, so the pay and bill buttons both lead to the
            // same callback, and the callback cannot tell which button was pressed.
            switch (v.getId()) {
                default:
                    if(mListener != null) {
                        mListener.onItemClick(consumers);
                    }
                    break;
            }

        }

        public void setData(Consumers cons) {
            this.consumers = cons;
            ws.setText(cons.getWs());
            vlg.setText(cons.getVlg());
            consName.setText(cons.getName());
            cons_no.setText(cons.getCons_no());
            addr.setText(cons.getAddr());
            mtrNo.setText(cons.getMtrno());
        }

    }

    /**
     * Implemented by the caller to act on the consumer behind a tapped row.
     */
    public interface ItemListener {
        void onItemClick(Consumers consumer);
    }
}
