/*
 * Lists send items in a ListView; each row shows a Glide-loaded cover, a title, a subtitle and a
 * state area whose tag, state badge, send button, more icon and description text are switched by
 * showStateView according to the model's issetup, play_type, isend and flag values. Tapping a
 * row's more icon stores that row's position in clickPosition, builds a new CardSelectMenuWindow
 * whose menu state depends on isend and play_type, and shows it through the FragmentManager passed
 * to the constructor. Menu clicks come back to ViewClickListener, which dismisses the menu,
 * forwards the item at clickPosition to the external listener, or starts CardShareActivity with
 * that item's id.
 */
package com.solnotro.aifanyu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import basicinfo.BaseApplication;

import com.bumptech.glide.Glide;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.listen.CardShareActivity;
import com.solnotro.aifanyu.dialog.CardSelectMenuWindow;
import com.solnotro.aifanyu.impl.OnItemViewClickListener;
import com.solnotro.aifanyu.model.SendModel;
import com.solnotro.aifanyu.utils.CommonUtils;
import com.solnotro.aifanyu.utils.Constant;

import java.util.ArrayList;

public class SendAdapter extends BaseAdapter {
    public ArrayList<SendModel> values;
    public OnItemViewClickListener<SendModel> itemViewClickListener;
    /**
     * The menu opened most recently; ViewClickListener dismisses the window held in this field.
     */
    public CardSelectMenuWindow cardSelectMenuWindow;
    /**
     * Stays -1 until a more icon is tapped; ViewClickListener indexes values with it, so menu
     * actions depend on a tap having set it first.
     */
    public int clickPosition = -1;
    public Context mContext;
    public FragmentManager mFragmentManager;


    public SendAdapter(FragmentManager fragmentManager) {
        // The application context is used both for resources and to start CardShareActivity, which
        // is why the share intent adds FLAG_ACTIVITY_NEW_TASK.
        mContext = BaseApplication.getContext();
        mFragmentManager = fragmentManager;

    }

    /**
     * Rows are recycled, so a view that a branch does not touch keeps whatever the previous row
     * set on it. The outer switch is on issetup: 0 branches on play_type 0, 2 or 3, and 1 shows
     * the expected-delivery layout; any other value changes nothing.
     */
    private void showStateView(SendModel model, ViewHolder holder) {
        switch (model.getIssetup()) {
            case 0:
                switch (model.getPlay_type()) {
                    case 0:
                        holder.tv_tag.setVisibility(View.GONE);
                        // For play_type 0, a flag of type -1 shows a warning badge with the flag
                        // label, the more icon and the expected delivery time; any other case
                        // shows the set layout and the send button and hides the rest.
                        if (model.getFlag() != null && model.getFlag().getType() == -1) {
                            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.send_state_warn);
                            // setCompoundDrawables draws using the drawable's bounds, so they are
                            // set to its minimum size first; otherwise the icon would have zero
                            // size.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            holder.stateView.setCompoundDrawables(drawable, null, null, null);
                            holder.stateView.setBackgroundResource(R.drawable.shape_send_state_warn);
                            holder.stateView.setText(model.getFlag().getLabel());
                            holder.stateView.setVisibility(View.VISIBLE);
                            holder.moreView.setVisibility(View.VISIBLE);
                            holder.moreLayout.setVisibility(View.GONE);
                            holder.sendView.setVisibility(View.GONE);
                            holder.descView.setText("预计送达时间:\n" + model.getCall_time());
                            holder.descView.setVisibility(View.VISIBLE);
                        } else {
                            holder.moreLayout.setVisibility(View.VISIBLE);
                            holder.sendView.setVisibility(View.VISIBLE);
                            holder.descView.setVisibility(View.GONE);
                            holder.stateView.setVisibility(View.GONE);
                            holder.moreView.setVisibility(View.GONE);
                        }
                        break;
                    // For play_type 2 the tag shows the model label; an unsent item (isend 0)
                    // shows the to_send button, while a sent one shows its listen time instead.
                    case 2:
                        holder.tv_tag.setText(model.getLabel());
                        holder.tv_tag.setVisibility(View.VISIBLE);
                        holder.moreView.setVisibility(View.VISIBLE);
                        holder.stateView.setVisibility(View.GONE);
                        if (model.getIsend() == 0) {
                            holder.sendView.setText(mContext.getResources().getString(R.string.to_send));
                            holder.sendView.setVisibility(View.VISIBLE);
                            holder.descView.setVisibility(View.GONE);
                        } else {
                            holder.descView.setText("收听时间:\n" + model.getReporttime());
                            holder.descView.setVisibility(View.VISIBLE);
                            holder.sendView.setVisibility(View.GONE);
                        }
                        break;
                    case 3:
                        holder.tv_tag.setText(model.getLabel());
                        holder.tv_tag.setVisibility(View.VISIBLE);
                        // For play_type 3 the warning badge appears only when a flag is present
                        // and its type is -1; a missing flag or any other type hides the badge.
                        if (model.getFlag() != null) {
                            if (model.getFlag().getType() == -1) {
                                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.send_state_warn);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                holder.stateView.setCompoundDrawables(drawable, null, null, null);
                                holder.stateView.setBackgroundResource(R.drawable.shape_send_state_warn);
                                holder.stateView.setText(model.getFlag().getLabel());
                                holder.stateView.setVisibility(View.VISIBLE);
                                holder.descView.setText("购买时间:\n" + model.getBuytime());
                                holder.descView.setVisibility(View.VISIBLE);
                            } else {
                                holder.stateView.setVisibility(View.GONE);
                            }
                        } else {
                            holder.stateView.setVisibility(View.GONE);
                        }

                        if (model.getIsend() == 0) {
                            holder.sendView.setText(mContext.getResources().getString(R.string.to_set));
                            holder.sendView.setVisibility(View.VISIBLE);
                            // When unsent, the description is visible only in the flag-type -1
                            // case, where the warning branch above has already filled it with the
                            // purchase time.
                            if (model.getFlag() != null) {
                                if (model.getFlag().getType() == -1) {
                                    holder.descView.setVisibility(View.VISIBLE);
                                } else {
                                    holder.descView.setVisibility(View.GONE);
                                }
                            } else {
                                holder.descView.setVisibility(View.GONE);
                            }
                            holder.moreView.setVisibility(View.GONE);
                        } else {
                            holder.descView.setText("购买时间:\n" + model.getBuytime());
                            holder.descView.setVisibility(View.VISIBLE);
                            holder.sendView.setVisibility(View.GONE);
                            holder.moreView.setVisibility(View.VISIBLE);

                        }
                        break;
                }
                break;
            // With issetup 1 the more icon and the expected delivery time are always shown;
            // stateView then depends on isend.
            case 1:
                holder.moreLayout.setVisibility(View.GONE);
                holder.sendView.setVisibility(View.GONE);
                holder.moreView.setVisibility(View.VISIBLE);
                holder.descView.setText("预计送达时间:\n" + model.getCall_time());
                holder.descView.setVisibility(View.VISIBLE);
                holder.tv_tag.setVisibility(View.GONE);
                switch (model.getIsend()) {
                    case 0:
                        if (model.getFlag() == null) {
                            holder.stateView.setVisibility(View.GONE);
                        } else {
                            // The normal badge is shown only for a flag of type 0; for any other
                            // type this branch leaves stateView as it was.
                            if (model.getFlag().getType() == 0) {
                                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.send_state_normal);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                holder.stateView.setCompoundDrawables(drawable, null, null, null);
                                holder.stateView.setBackgroundResource(R.drawable.shape_send_state_normal);
                                holder.stateView.setText(model.getFlag().getLabel());
                                holder.stateView.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case 1:
                        holder.stateView.setVisibility(View.GONE);
                        break;
                }

                //类型为3时，底部改为显示购买时间
                if (model.getPlay_type() == 3) {
                    holder.descView.setText("购买时间:\n" + model.getBuytime());
                }

                break;
        }

    }

    @Override
    public int getCount() {
        // A null list reports 0 rows.
        return values == null ? 0 : values.size();
    }

    @Override
    public Object getItem(int position) {

        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_send, null);
            holder = new ViewHolder();
            holder.coverView = convertView.findViewById(R.id.item_send_cover);
            holder.moreView = convertView.findViewById(R.id.item_send_more);

            holder.stateView = convertView.findViewById(R.id.item_send_state);
            holder.titleView = convertView.findViewById(R.id.item_send_title);
            holder.subTitleView = convertView.findViewById(R.id.item_send_subtitle);
            holder.descView = convertView.findViewById(R.id.item_send_desc);
            holder.moreLayout = convertView.findViewById(R.id.item_send_set_layout);
            holder.sendView = convertView.findViewById(R.id.tv_to_send);
            holder.tv_tag = convertView.findViewById(R.id.tv_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final copies let the anonymous click listener capture this row's holder and model.
        final ViewHolder finalHolder = holder;
        final SendModel model = values.get(position);
        // Loads the cover into the image view using the request options shared through
        // CommonUtils.getOptions.
        Glide.with(parent.getContext()).load(model.getCover()).apply(CommonUtils.getOptions()).into(holder.coverView);
        holder.titleView.setText(model.getTitle());
        holder.subTitleView.setText(model.getSub_title());
        showStateView(model, holder);
        holder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records which row opened the menu; the set and share actions later read values
                // at this index.
                clickPosition = position;
                // A new menu window is built on every tap and replaces the one stored in the
                // field.
                cardSelectMenuWindow = new CardSelectMenuWindow();
                cardSelectMenuWindow.setMenuClickListener(new SendAdapter.ViewClickListener(finalHolder, model));

                // Menu state is 1 for any sent item and for an unsent play_type 2 item, and 0
                // otherwise; for example, isend 0 with play_type 3 gives state 0.
                if (model.getIsend() == 0) {
                    if (model.getPlay_type() == 2) {
                        cardSelectMenuWindow.setMenuState(1);
                    } else {
                        cardSelectMenuWindow.setMenuState(0);
                    }
                } else {
                    cardSelectMenuWindow.setMenuState(1);
                }
                cardSelectMenuWindow.show(mFragmentManager, "CardSelectMenuWindow");
            }
        });

        return convertView;
    }

    private class ViewHolder {
        public ImageView coverView;
        public ImageView moreView;
        public LinearLayout moreLayout;

        public TextView stateView;
        public TextView titleView;
        public TextView subTitleView;
        public TextView descView;
        public TextView sendView;
        public TextView tv_tag;

    }

    /**
     * Handles clicks from the menu window. It keeps the tapped row's holder and model, but the set
     * and share actions read values.get(clickPosition), so both refer to the same row only while
     * values is left unchanged between opening the menu and clicking.
     */
    class ViewClickListener implements View.OnClickListener {
        public SendModel sendModel;
        public ViewHolder viewHolder;

        public ViewClickListener(ViewHolder holder, SendModel model) {
            viewHolder = holder;
            sendModel = model;
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                // Tapping the rl view or the cancel button only closes the menu.
                case R.id.rl:
                    cardSelectMenuWindow.dismiss();
                    break;
                case R.id.tv_cancel:
                    cardSelectMenuWindow.dismiss();
                    break;
                case R.id.tv_set_card:
                    if (itemViewClickListener != null) {
                        // Forwards the item at clickPosition with a fixed position argument of 0.
                        itemViewClickListener.onItemViewClick(values.get(clickPosition), 0);
                    }
                    cardSelectMenuWindow.dismiss();
                    break;
                case R.id.tv_share_card:
                    Intent intent = new Intent(mContext, CardShareActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The isSend extra is added only for unsent items; for sent items the receiver
                    // gets its default value.
                    if (sendModel.getIsend() == 0) {
                        intent.putExtra("isSend", false);
                    }
                    // The item id is passed under the key returned by
                    // Constant.INSTANCE.getSTRING().
                    intent.putExtra(Constant.INSTANCE.getSTRING(), values.get(clickPosition).getId());
                    mContext.startActivity(intent);
                    cardSelectMenuWindow.dismiss();
                    break;
            }
        }
    }

    public void setItemViewClickListener(OnItemViewClickListener<SendModel> itemViewClickListener) {
        this.itemViewClickListener = itemViewClickListener;
    }

    /**
     * Only stores the list; callers must call notifyDataSetChanged themselves for the ListView to
     * redraw.
     */
    public void setValues(ArrayList<SendModel> values) {
        this.values = values;
    }


}
