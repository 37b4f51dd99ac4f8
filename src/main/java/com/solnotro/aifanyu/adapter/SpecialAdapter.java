/*
 * Shows a list of FocusModel entries as cover-and-title cards and opens each entry's schema when
 * tapped. The list passed to the constructor is held by reference, and getItemCount reports its
 * size, or 0 when it is null. onBindViewHolder loads the cover through Glide with the shared
 * CommonUtils options. Each bind attaches a fresh ItemClickListener that captures the model, so a
 * recycled holder always opens the entry it currently shows.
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

public class SpecialAdapter extends RecyclerView.Adapter<SpecialAdapter.ViewHolder> {

    public ArrayList<FocusModel> models;

    public SpecialAdapter(ArrayList<FocusModel> models) {
        this.models = models;
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row's root layout params from XML are not applied
        // against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_special, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only reached for positions below getItemCount, so models is non-null here.
        FocusModel model = models.get(position);
        Glide.with(holder.cover.getContext()).load(model.getCover()).apply(CommonUtils.getOptions()).into(holder.cover);
        holder.titleView.setText(model.getTitle());
        holder.itemView.setOnClickListener(new ItemClickListener(holder.itemView.getContext(), model));
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView cover;
        public TextView titleView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_special);
            titleView = itemView.findViewById(R.id.tv_special_title);
        }
    }

    /**
     * Resolves the captured model's schema to an Intent through IntentUtils when the card is
     * tapped.
     */
    class ItemClickListener implements View.OnClickListener{

        public FocusModel m;
        public Context context;

        public ItemClickListener(Context context,FocusModel model){
            m = model;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            if(m != null && context != null) {
                Intent intent = IntentUtils.getIntent(context, m.getSchema());
                // Starts nothing unless the Intent names an explicit component; a null Intent, or
                // one without a component, makes the tap do nothing.
                if (intent != null && intent.getComponent() != null) {
                    context.startActivity(intent);
                }
            }
        }
    }

}
