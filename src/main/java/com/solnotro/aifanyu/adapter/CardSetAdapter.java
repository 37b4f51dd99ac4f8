/*
 * Shows a list of setting rows, each with a title and, depending on the model's type string,
 * either a text input or a selection field. A tap anywhere on a row passes its model to the
 * OnItemViewClickListener set through setItemViewClickListener, with 0 as the second argument.
 * Nothing happens on a tap when no listener has been set. setModels stores the list without
 * notifying.
 */
package com.solnotro.aifanyu.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.impl.OnItemViewClickListener;
import com.solnotro.aifanyu.model.PkgListModel;

import java.util.ArrayList;

public class CardSetAdapter extends RecyclerView.Adapter<CardSetAdapter.ViewHolder> {

    public ArrayList<PkgListModel> models;
    public OnItemViewClickListener<PkgListModel> itemViewClickListener;

    public void setItemViewClickListener(OnItemViewClickListener<PkgListModel> itemViewClickListener) {
        this.itemViewClickListener = itemViewClickListener;
    }

    public void setModels(ArrayList<PkgListModel> models) {
        this.models = models;
    }

    @NonNull
    @Override
    public CardSetAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = View.inflate(viewGroup.getContext(), R.layout.item_card_set, null);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CardSetAdapter.ViewHolder viewHolder, int i) {
        PkgListModel model = models.get(i);
        // Type "0" shows the input and hides the selection, and "1" does the reverse. Any other
        // type leaves both views as the recycled row had them.
        switch (model.getType()) {
            case "0":
                viewHolder.inputView.setVisibility(View.VISIBLE);
                viewHolder.selectView.setVisibility(View.GONE);
                break;
            case "1":
                viewHolder.selectView.setVisibility(View.VISIBLE);
                viewHolder.inputView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        viewHolder.titleView.setText(model.getTitle());
        // A new listener on each bind keeps the click tied to the model this row currently shows.
        viewHolder.itemView.setOnClickListener(new ViewClickListener(model));
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, selectView;
        public EditText inputView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.card_set_item_left);
            inputView = itemView.findViewById(R.id.card_set_item_input);
            selectView = itemView.findViewById(R.id.card_set_item_select);
        }
    }

    class ViewClickListener implements View.OnClickListener {
        public PkgListModel m;

        public ViewClickListener(PkgListModel m) {
            this.m = m;
        }

        @Override
        public void onClick(View v) {
            // The adapter's listener field is read when the click happens, so a listener set after
            // binding still receives the click.
            if (itemViewClickListener != null) {
                itemViewClickListener.onItemViewClick(m, 0);
            }
        }
    }

}
