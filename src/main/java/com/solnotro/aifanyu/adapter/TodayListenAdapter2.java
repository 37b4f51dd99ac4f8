/*
 * Binds FocusModel entries into item_today_listen2 rows showing a cover, title, subtitle, play
 * value and divider, and launches the entry's schema when a row is tapped. Models arrive through
 * the constructor or setModels, and setShowLine chooses whether dividers show. Both setters only
 * store the value, so the host has to notify the adapter for a visible change. Every bind replaces
 * the row's click listener with one capturing the current model and the item view's Context.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.model.FocusModel;
import com.solnotro.aifanyu.utils.CommonUtils;
import com.solnotro.aifanyu.utils.IntentUtils;

import java.util.ArrayList;

public class TodayListenAdapter2 extends RecyclerView.Adapter<TodayListenAdapter2.ViewHolder> {

    public ArrayList<FocusModel> models;
    /**
     * The divider mode is read on every bind: 0 makes the divider visible and 1 removes it. Any
     * other value leaves it as the recycled holder had it.
     */
    public int showLine = 0;

    public TodayListenAdapter2(ArrayList<FocusModel> models) {
        this.models = models;
    }

    public TodayListenAdapter2() {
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
        // No parent is passed, so the root of the row layout keeps no XML layout params from the
        // RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_today_listen2, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // models is non-null here because getItemCount returns 0 when it is null.
        FocusModel model = models.get(position);
        // Passing the ImageView lets Glide bind the load to the lifecycle of the screen that holds
        // it.
        Glide.with(holder.cover).load(model.getCover()).apply(CommonUtils.getOptions()).into(holder.cover);
        holder.title.setText(model.getTitle());
        holder.sub.setText(model.getSub_title());
        holder.itemView.setOnClickListener(new ViewClickListener(model, holder.itemView.getContext()));
        holder.tv_index.setText(model.getPlay());
        switch (showLine) {
            case 0:
                holder.line.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.line.setVisibility(View.GONE);
                break;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView cover;
        public TextView title;
        public TextView sub;
        public TextView tv_index;
        public View line;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_listen);
            title = itemView.findViewById(R.id.tv_listen_title);
            sub = itemView.findViewById(R.id.tv_listen_sub_title);
            tv_index = itemView.findViewById(R.id.tv_index);
            line = itemView.findViewById(R.id.line);
        }
    }

    class ViewClickListener implements View.OnClickListener{

        public FocusModel m;

        public Context context;

        public ViewClickListener(FocusModel model,Context context){
            m = model;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // A tap does nothing when the schema yields no Intent, or an Intent without an
            // explicit component.
            if(context != null && m != null) {
                Intent intent = IntentUtils.getIntent(context, m.getSchema());
                if (intent != null && intent.getComponent() != null) {
                    context.startActivity(intent);
                }
            }
        }
    }

}
