/*
 * RecyclerView adapter that shows EBDF entries one per layout_ebdf_item row, with number, count
 * and total amount text. The caller's list is kept by reference, so its size drives getItemCount,
 * and changes to it appear after the RecyclerView is notified.
 */
package com.renvarel.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvarel.collection.EBDF;
import com.renvarel.collection.R;

import java.util.ArrayList;

public class EBDFAdapter extends RecyclerView.Adapter<EBDFAdapter.EBDFholder> {
    private ArrayList<EBDF> ebdfList;
    private Context context;

    public EBDFAdapter(ArrayList<EBDF> ebdfList, Context mContext) {
        this.ebdfList = ebdfList;
        this.context = mContext;
    }


    @Override
    public EBDFholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params and leaves RecyclerView to add the view itself.
        return new EBDFholder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ebdf_item, parent, false));
    }

    @Override
    public void onBindViewHolder(EBDFholder holder, int position) {
        EBDF ebdf = ebdfList.get(position);
        // A null entry is skipped instead of throwing, and the holder's views are left unchanged.
        if (ebdf != null) {
            holder.setData(ebdf);
        }
    }

    @Override
    public int getItemCount() {
        return ebdfList.size();
    }

    class EBDFholder extends RecyclerView.ViewHolder {
        TextView ebdfNo, count, amount;

        public EBDFholder(View itemView) {
            super(itemView);
            ebdfNo = itemView.findViewById(R.id.ebdf_no_txt);
            count = itemView.findViewById(R.id.mmrf_cnt_txt);
            amount = itemView.findViewById(R.id.ttl_amnt_txt);
        }

        /**
         * Copies getEbdfNo, getMmrfCnt and getTotalAmnt straight into the three views with no
         * formatting.
         */
        public void setData(EBDF ebdf) {
            ebdfNo.setText(ebdf.getEbdfNo());
            count.setText(ebdf.getMmrfCnt());
            amount.setText(ebdf.getTotalAmnt());
        }
    }


}
