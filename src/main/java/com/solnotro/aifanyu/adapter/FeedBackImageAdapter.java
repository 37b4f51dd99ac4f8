/*
 * Shows a grid of feedback images in a RecyclerView. Each entry is either a local file path or,
 * when it does not start with "/", the decimal id of a drawable such as an add tile. Binding picks
 * the image source and shows the delete icon only for path entries. Taps on the tile and on the
 * delete icon are forwarded, with the entry and its position, to two separately registered
 * callbacks. getValues strips a trailing non-path entry so that only picked files are returned.
 */
package com.solnotro.aifanyu.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.impl.OnItemViewClickListener;
import com.solnotro.aifanyu.utils.CommonUtils;

import java.util.ArrayList;

public class FeedBackImageAdapter extends RecyclerView.Adapter<FeedBackImageAdapter.FeedHolder> {

    /**
     * Mixed list of path strings and drawable-id strings; null yields zero items.
     */
    public ArrayList<String>values;

    /**
     * clickListener receives delete taps and itemViewClickListener receives taps on the whole
     * tile. Either may be null and is then ignored.
     */
    public OnItemViewClickListener<String>clickListener,itemViewClickListener;

    public void setDeleteClickListener(OnItemViewClickListener<String>clickListener){
        this.clickListener = clickListener;
    }

    public void setItemViewClickListener(OnItemViewClickListener<String> itemViewClickListener) {
        this.itemViewClickListener = itemViewClickListener;
    }

    @Override
    public int getItemCount() {
        return values == null?0:values.size();
    }

    class FeedHolder extends RecyclerView.ViewHolder{

        public ImageView imageView;
        public ImageView delView;


        public FeedHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_image);
            delView  = view.findViewById(R.id.iv_del);
        }
    }

    /**
     * Returns only the file-path entries to submit. When the last entry is not a path it is the
     * add tile and the loop stops before it; for example, with three entries it copies indices 0
     * and 1. When the last entry is a path the live list
     * itself is returned, not a copy. Fewer than two entries gives an empty list.
     */
    public ArrayList<String>getValues(){
        ArrayList<String>data = new ArrayList<>();
        if (values != null && values.size() > 1) {
            if (!values.get(values.size() - 1).startsWith("/")){
                for (int i = 0; i < values.size() - 1; i++) {
                    data.add(values.get(i));
                }
            } else {
                data = values;
            }
        }
        return data;
    }

    public void setValues(ArrayList<String>values){
        this.values = values;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull FeedHolder holder, int i) {
        String image = values.get(i);

        // file paths start with "/", other entries are drawable resource ids
        if (image.startsWith("/")){
            Glide.with(holder.itemView.getContext()).load(image)
                    .apply(CommonUtils.getOptions())
                    .into(holder.imageView);
            holder.delView.setVisibility(View.VISIBLE);
        }else {
            holder.delView.setVisibility(View.GONE);
            // Non-path entries must parse as an int; otherwise Integer.parseInt throws
            // NumberFormatException during binding.
            Glide.with(holder.itemView.getContext()).load(Integer.parseInt(image))
                    .apply(CommonUtils.getOptions())
                    .into(holder.imageView);
        }


        // Both listeners capture the entry and its index at bind time. setValues calls
        // notifyDataSetChanged, so every row is rebound and these captured indices stay in step
        // with the list.
        holder.itemView.setOnClickListener(new ViewClickListener(image,i));
        holder.delView.setOnClickListener(new DeletedListener(image,i));
    }

    /**
     * Holds the tapped entry and its bind-time position and forwards them to
     * itemViewClickListener. The callback is read at click time, so a callback set after binding
     * still gets the call.
     */
    class ViewClickListener implements View.OnClickListener{
        public int po;
        public String va;

        public ViewClickListener(String va,int po){
            this.po = po;
            this.va = va;
        }

        @Override
        public void onClick(View v) {
            if (itemViewClickListener != null){
                itemViewClickListener.onItemViewClick(va,po);
            }
        }
    }

    /**
     * Follows the same pattern as ViewClickListener but routes to the delete callback. The delete
     * icon is GONE on non-path tiles, so this only fires for file entries.
     */
    class DeletedListener implements View.OnClickListener{
        public int position;
        public String va;

        public DeletedListener(String va,int position){
            this.position = position;
            this.va = va;
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null){
                clickListener.onItemViewClick(va,position);
            }
        }
    }

    @NonNull
    @Override
    public FeedHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.feedback_image_item,null);
        return new FeedHolder(view);
    }
}
