/*
 * Lists MyCollData records in a RecyclerView using the emrf_record_item layout, and highlights
 * rows whose collected and deposited amounts differ. The caller's list is held by reference and
 * read on each count and bind. MyViewHolder keeps its whole row view so setData can change that
 * view's background, and it stores the record it last bound.
 */
package com.renvarel.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvarel.collection.R;

import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder>{

    private List<MyCollData> myCollDataList;
    private Context mContext;

    public RecyclerAdapter(List<MyCollData> myCollDataList, Context mContext) {
        this.myCollDataList = myCollDataList;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new holder replaces the context given to the constructor with the parent's context.
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.emrf_record_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MyCollData myCollData = myCollDataList.get(position);
        // A null entry is skipped, so the holder keeps its old text and background.
        if(myCollData != null) {
            holder.setData(myCollData);
        }

    }

    @Override
    public int getItemCount() {
        return myCollDataList.size();
    }

     class MyViewHolder extends RecyclerView.ViewHolder {

        TextView date, eMrfNo, collAmnt, depAmnt;
        /**
         * The root row view is kept because the highlight applies to the whole row, not to one
         * text view.
         */
        View view;
        MyCollData myCollData;

        MyViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            date = (TextView)itemView.findViewById(R.id.date);
            eMrfNo = (TextView)itemView.findViewById(R.id.eMrf_no);
            collAmnt = (TextView)itemView.findViewById(R.id.coll_amnt);
            depAmnt = (TextView)itemView.findViewById(R.id.dep_amnt);

        }

        public void setData(MyCollData myCollData) {
            this.myCollData = myCollData;
            // Highlight rows where collected and deposited amounts differ
            if(!myCollData.getCollAmnt().equals(myCollData.getDepAmnt())) {
                view.setBackgroundResource(R.color.colorAccent);
            } else {
                // Resource 0 clears the background. Without it, a recycled holder that was once
                // highlighted would keep the accent colour on a row whose amounts match.
                view.setBackgroundResource(0);
            }
            date.setText(myCollData.getDate());
            eMrfNo.setText(myCollData.getEmrfNo());
            collAmnt.setText(myCollData.getCollAmnt());
            depAmnt.setText(myCollData.getDepAmnt());
        }
    }
}
