package com.solnotro.aifanyu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.model.FocusModel;
import com.solnotro.aifanyu.model.ItemListModel;
import com.solnotro.aifanyu.utils.CommonUtils;
import com.solnotro.aifanyu.utils.IntentUtils;

import java.util.ArrayList;

/**
 * Home list: one row per ItemListModel, a title bar, an optional recom image and a RecyclerView
 * whose row adapter is chosen by the model's layout value:
 * 1 HomeButtonAdapter, 2 HomeHorizontalAdapter, 3 HomeHorizontalHotAdapter (all horizontal),
 * 4 HotAdapter (two columns), 5 SpecialAdapter, 6 TodayRecommendAdapter, 7 TodayListenAdapter
 * (vertical); any other value shows no items.
 */
public class MainListAdapter extends BaseAdapter {

    /**
     * A null list counts as no rows.
     */
    public ArrayList<ItemListModel> values;
    /**
     * Needed to start schema pages. While it is null every tap does nothing.
     */
    public FragmentActivity context;

    public void setContext(FragmentActivity context) {
        this.context = context;
    }

    public void setValue(ArrayList<ItemListModel> values) {
        this.values = values;
    }

    @Override
    public int getCount() {
        return values == null ? 0 : values.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this expects values to be non-null.
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse their holder. Every field below is set again for each position, so
        // nothing from an earlier row stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ItemListModel model = values.get(position);
        holder.title.setText(model.getTitle());
        holder.subTitle.setText(model.getSub_title());
        // Title and sub title open the same schema.
        holder.title.setOnClickListener(new SchemaClickListener(model.getSchema()));
        holder.subTitle.setOnClickListener(new SchemaClickListener(model.getSchema()));

        final FocusModel recom = model.getRecom();
        if (recom == null) {
            holder.banner.setVisibility(View.GONE);
        } else {
            holder.banner.setVisibility(View.VISIBLE);
            Glide.with(holder.banner).load(recom.getCover()).apply(CommonUtils.getOptions()).into(holder.banner);
            holder.banner.setOnClickListener(new SchemaClickListener(recom.getSchema()));
        }

        ArrayList<FocusModel> infos = model.getInfos();
        Context c = parent.getContext();
        // A null layout becomes 0 and takes the default branch.
        int layout = model.getLayout() == null ? 0 : model.getLayout();
        switch (layout) {
            case 1:
                // A new adapter and layout manager are made on every bind, so a row's inner scroll
                // position starts over when it is rebound.
                setList(holder.list, new HomeButtonAdapter(infos), new LinearLayoutManager(c, LinearLayoutManager.HORIZONTAL, false));
                break;
            case 2:
                setList(holder.list, new HomeHorizontalAdapter(infos), new LinearLayoutManager(c, LinearLayoutManager.HORIZONTAL, false));
                break;
            case 3:
                setList(holder.list, new HomeHorizontalHotAdapter(infos), new LinearLayoutManager(c, LinearLayoutManager.HORIZONTAL, false));
                break;
            case 4:
                setList(holder.list, new HotAdapter(infos), new GridLayoutManager(c, 2));
                break;
            case 5:
                setList(holder.list, new SpecialAdapter(infos), new LinearLayoutManager(c));
                break;
            case 6:
                setList(holder.list, new TodayRecommendAdapter(infos), new LinearLayoutManager(c));
                break;
            case 7:
                setList(holder.list, new TodayListenAdapter(infos), new LinearLayoutManager(c));
                break;
            default:
                // A null adapter clears what a recycled row showed.
                setList(holder.list, null, new LinearLayoutManager(c));
                break;
        }
        return convertView;
    }

    private void setList(RecyclerView list, RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager) {
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
    }

    /**
     * Opens the schema's page when it resolves to a component; otherwise a tap does nothing.
     */
    class SchemaClickListener implements View.OnClickListener {

        public String schema;

        public SchemaClickListener(String schema) {
            this.schema = schema;
        }

        @Override
        public void onClick(View v) {
            if (context == null) {
                return;
            }
            Intent intent = IntentUtils.getIntent(context, schema);
            if (intent != null && intent.getComponent() != null) {
                context.startActivity(intent);
            }
        }
    }

    class ViewHolder {
        public TextView title;
        public TextView subTitle;
        public ImageView banner;
        public RecyclerView list;

        public ViewHolder(View view) {
            title = view.findViewById(R.id.item_main_title);
            subTitle = view.findViewById(R.id.item_main_sub_title);
            banner = view.findViewById(R.id.item_main_banner);
            list = view.findViewById(R.id.item_main_list);
            // The rows scroll with the page, not on their own.
            list.setNestedScrollingEnabled(false);
        }
    }
}
