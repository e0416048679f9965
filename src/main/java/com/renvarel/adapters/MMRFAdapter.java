/*
 * RecyclerView adapter that lists MMRF entries in layout_mmrf_item rows, each showing the number,
 * receipt count and total amount. It holds the caller's list itself rather than a copy, so
 * getItemCount follows that list, and edits show once the RecyclerView is notified.
 */
package com.renvarel.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvarel.collection.MMRF;
import com.renvarel.collection.R;

import java.util.ArrayList;

public class MMRFAdapter extends RecyclerView.Adapter<MMRFAdapter.MMRFHolder> {
    private ArrayList<MMRF> mmrfList;
    private Context context;

    public MMRFAdapter(ArrayList<MMRF> mmrfList, Context mContext) {
        this.mmrfList = mmrfList;
        this.context = mContext;
    }


    @Override
    public MMRFHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds each row to the parent itself; the
        // parent is passed only so its layout params apply.
        return new MMRFHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_mmrf_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MMRFHolder holder, int position) {
        MMRF mmrf = mmrfList.get(position);
        // A null entry is skipped rather than causing an exception, and the holder's views are
        // left unchanged.
        if (mmrf != null) {
            holder.setData(mmrf);
        }
    }

    @Override
    public int getItemCount() {
        return mmrfList.size();
    }

    class MMRFHolder extends RecyclerView.ViewHolder {
        TextView mmrfNo, count, amount;

        public MMRFHolder(View itemView) {
            super(itemView);
            mmrfNo = itemView.findViewById(R.id.mmrf_no_txt);
            count = itemView.findViewById(R.id.mr_cnt_txt);
            amount = itemView.findViewById(R.id.ttl_amnt_txt);
        }

        /**
         * Reads getEmmrfNo, getReceiptCnt and getTotalAmnt directly into the three views with no
         * formatting.
         */
        public void setData(MMRF mmrf) {
            mmrfNo.setText(mmrf.getEmmrfNo());
            count.setText(mmrf.getReceiptCnt());
            amount.setText(mmrf.getTotalAmnt());
        }
    }


}
