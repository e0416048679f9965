/*
 * Binds each grid cell from the adapter's own copy of the Item list, taken at construction.
 * Recycled cells carry a ViewHolder as their tag, so the text and image views are looked up only
 * when a cell is first inflated.
 */
package com.renvarel.collection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Grid adapter that shows Item tiles (picture and title) in the given row layout.
 */
public class CustomGridViewAdapter extends ArrayAdapter<Item> {
    /**
     * Filled in the constructor; getView reads positions from this copy, not from the list handed
     * to ArrayAdapter.
     */
    private ArrayList<Item> data = new ArrayList<>();
    private int layoutResourceId;
    Context context;

    public CustomGridViewAdapter(Context context, int layoutResourceId, ArrayList<Item> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.data.addAll(data);
        this.context = context;
    }

    private class ViewHolder {
        TextView txtTitle;
        ImageView imageItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no cell to reuse, so one is inflated and its holder
        // stored as the tag; otherwise the tag already holds that cell's holder.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(layoutResourceId, null);
            holder = new ViewHolder();
            holder.txtTitle = (TextView) convertView.findViewById(R.id.item_text);
            holder.imageItem = (ImageView) convertView.findViewById(R.id.item_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both fields are set on every call, since a reused cell still shows its earlier item.
        Item item = data.get(position);
        holder.txtTitle.setText(item.getTitle());
        holder.imageItem.setImageBitmap(item.getImage());
        return convertView;
    }
}
