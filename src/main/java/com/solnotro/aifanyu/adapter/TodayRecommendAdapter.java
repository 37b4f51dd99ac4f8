/*
 * Displays FocusModel entries as image-only tiles, loading each cover through Glide with the
 * shared CommonUtils options, and opens the entry's schema when a tile is tapped. The list is held
 * by reference from the constructor or setModels. setModels does not refresh the list, so the host
 * must notify the adapter after replacing it.
 */
package com.solnotro.aifanyu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.model.FocusModel;
import com.solnotro.aifanyu.utils.CommonUtils;
import com.solnotro.aifanyu.utils.IntentUtils;

import java.util.ArrayList;

public class TodayRecommendAdapter extends RecyclerView.Adapter<TodayRecommendAdapter.ViewHolder> {

    public ArrayList<FocusModel> models;
    public int showLine = 0;

    public TodayRecommendAdapter(ArrayList<FocusModel> models) {
        this.models = models;
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    public void setModels(ArrayList<FocusModel> models){
        this.models = models;
    }

    public void setShowLine(int showLine){
        this.showLine = showLine;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the row root loses its XML layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_today_recommend, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Reached only for positions below getItemCount, so models is non-null here.
        FocusModel model = models.get(position);
        Glide.with(holder.iv.getContext()).load(model.getCover()).apply(CommonUtils.getOptions()).into(holder.iv);
        // A new listener on each bind keeps the click tied to the model this recycled holder now
        // shows.
        holder.itemView.setOnClickListener(new ViewClickListener(model, holder.itemView.getContext()));
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv_today_recommend);
        }
    }

    /**
     * Holds the model and Context captured at bind time until the next bind replaces the listener.
     */
    class ViewClickListener implements View.OnClickListener{

        public FocusModel m;

        public Context context;

        public ViewClickListener(FocusModel model,Context context){
            m = model;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // Only an Intent from IntentUtils that names an explicit component is started;
            // otherwise the tap is ignored.
            if(context != null && m != null) {
                Intent intent = IntentUtils.getIntent(context, m.getSchema());
                if (intent != null && intent.getComponent() != null) {
                    context.startActivity(intent);
                }
            }
        }
    }

}
