/*
 * Lists information articles in a RecyclerView, one thumbnail and title per row. The model list
 * can be given to the constructor or to setModels, and binding reads it by position. A tap builds
 * an Intent from the article's schema through IntentUtils and starts it only when the Intent names
 * a component.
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
import com.solnotro.aifanyu.model.InformationModel;
import com.solnotro.aifanyu.utils.CommonUtils;
import com.solnotro.aifanyu.utils.IntentUtils;

import java.util.ArrayList;

public class InformationAdapter extends RecyclerView.Adapter<InformationAdapter.ViewHolder> {

    public ArrayList<InformationModel> models;
    public int showLine = 0;
    public InformationAdapter(){
    }

    /**
     * Swaps the list without calling notifyDataSetChanged, so the RecyclerView shows the new list
     * only after the caller notifies it or the adapter is attached.
     */
    public void setModels(ArrayList<InformationModel> models) {
        this.models = models;
    }

    public InformationAdapter(ArrayList<InformationModel> models){
        this.models = models;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

      public ImageView iv_image;
      public TextView tv_title;

        public ViewHolder(@NonNull View view) {
            super(view);
            iv_image = view.findViewById(R.id.iv_image);
            tv_title = view.findViewById(R.id.tv_title);
        }
    }

    /**
     * A null list, as left by the no-argument constructor, counts as zero rows.
     */
    @Override
    public int getItemCount() {
        return models == null?0:models.size();
    }

    public void setShowLine(int showLine) {
        this.showLine = showLine;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        InformationModel m = models.get(i);
        Glide.with(viewHolder.iv_image)
                .load(m.getThumb())
                .apply(CommonUtils.getOptions())
                .into(viewHolder.iv_image);
        viewHolder.tv_title.setText(m.getTitle());
        viewHolder.itemView.setOnClickListener(new ViewClickListener(m, viewHolder.itemView.getContext()));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false lets the row's root keep the layout
        // params declared in its XML, while RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.information_item,viewGroup,false);
        return new ViewHolder(view);
    }

    /**
     * Captures the article and the row's context at bind time. Clicks are ignored when either is
     * null or when the resolved Intent has no component.
     */
    class ViewClickListener implements View.OnClickListener{

        public InformationModel m;
        public Context context;
        public ViewClickListener(InformationModel m, Context context){
            super();
            this.m = m;
            this.context = context;
        }
        @Override
        public void onClick(View v) {
            if (context != null &&  m!= null){
                Intent intent = IntentUtils.getIntent(context,m.getSchema());
                if (intent != null && intent.getComponent() != null){
                    context.startActivity(intent);
                }
            }
        }
    }
}
