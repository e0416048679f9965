/*
 * Shows a list of ManualMR records in a RecyclerView, inflating layout_mr_item once per holder and
 * rebinding holders as rows scroll. The adapter keeps the caller's list by reference, so the count
 * and each bind read whatever the list holds at that moment. Each MRHolder looks up its four text
 * views once, and setData copies the book number, receipt number, consumer account and total
 * amount into them.
 */
package com.renvarel.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvarel.collection.ManualMR;
import com.renvarel.collection.R;

import java.util.ArrayList;

public class ManualMRAdapter extends RecyclerView.Adapter<ManualMRAdapter.MRHolder> {

    private ArrayList<ManualMR> manualMRS;
    private Context context;

    public ManualMRAdapter(ArrayList<ManualMR> manualMRS, Context mContext) {
        this.manualMRS = manualMRS;
        this.context = mContext;
    }

    @Override
    public MRHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MRHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_mr_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MRHolder holder, int position) {
        // A null entry is skipped, so the holder keeps the text from the row it showed last.
        ManualMR manualMR = manualMRS.get(position);
        if(manualMR != null) {
            holder.setData(manualMR);
        }
    }

    @Override
    public int getItemCount() {
        return manualMRS.size();
    }


    class MRHolder extends RecyclerView.ViewHolder {


        TextView bookNo, rcptNo, consNo, amount;

        public MRHolder(View itemView) {
            super(itemView);
            // The lookups run once per holder, and every later bind reuses these references.
            bookNo = (TextView)itemView.findViewById(R.id.book_no_txt);
            rcptNo = (TextView)itemView.findViewById(R.id.rcpt_no_txt);
            consNo = (TextView)itemView.findViewById(R.id.cons_no_txt);
            amount = (TextView)itemView.findViewById(R.id.ttl_amnt_txt);

        }

        public void setData(ManualMR manualMR) {

            bookNo.setText(manualMR.getBookNo());
            rcptNo.setText(manualMR.getReceiptNo());
            consNo.setText(manualMR.getConsAcc());
            amount.setText(manualMR.getTotalAmnt());
        }
    }
}
