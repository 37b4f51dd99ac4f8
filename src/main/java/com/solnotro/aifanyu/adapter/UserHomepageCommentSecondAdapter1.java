/*
 * Fills a list of replies nested under one parent comment, each row with avatar, nickname, time
 * and content. The host passes its context and the parent's position, then hands over the reply
 * list through setValues. Until then the count stays zero. Row views are recycled through a holder
 * kept in each view's tag. Taps on the avatar or the content call into the context cast to
 * CommentListActivity, so the adapter has to be built with that activity as its context.
 */
package com.solnotro.aifanyu.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.star.CommentListActivity;
import com.solnotro.aifanyu.model.Replys;
import com.solnotro.aifanyu.utils.CommonUtils;

import java.util.ArrayList;

public class UserHomepageCommentSecondAdapter1 extends BaseAdapter {

    public Context mContext;
    public ArrayList<Replys> beans;
    /**
     * Index of the parent comment in the outer list. It is passed back together with the row
     * position when a reply's content is tapped, so the activity gets both levels.
     */
    public int parentPosition = -1;

    public UserHomepageCommentSecondAdapter1(Context context, int parentPosition) {
        mContext = context;
        this.parentPosition = parentPosition;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached to its list before setValues
        // is called.
        return beans == null ? 0 : beans.size();
    }

    @Override
    public Object getItem(int i) {
        if (i < 0) return null;
        return beans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(final int position, View view, ViewGroup viewgroup) {
        ViewHolder viewHolder = null;

        // A new row is inflated and its child views are looked up once. A recycled row reuses the
        // holder stored in its tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(viewgroup.getContext());
            view = inflater.inflate(R.layout.item_user_homepage_comment_second, null);
            viewHolder.iv_header_face = view.findViewById(R.id.iv_header_face);
            viewHolder.tv_name = view.findViewById(R.id.tv_name);
            viewHolder.tv_time = view.findViewById(R.id.tv_time);
            viewHolder.tv_content = view.findViewById(R.id.tv_content);
            viewHolder.tv_more = view.findViewById(R.id.tv_more);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final Replys bean = beans.get(position);

        Glide.with(viewHolder.iv_header_face.getContext()).load(bean.getHeadface()).apply(CommonUtils.getOptions()).into(viewHolder.iv_header_face);
        viewHolder.tv_name.setText(bean.getNickname());
        viewHolder.tv_time.setText(bean.getFormattime());

        viewHolder.tv_content.setText(bean.getContent());

        // A reply aimed at another user puts that user's nickname before the content, e.g.
        // nickname B and content X give "回复B：X". Otherwise the plain content is shown.
        if (bean.getReply() != null) {
            viewHolder.tv_content.setText("回复" + bean.getReply().getNickname() + "：" + bean.getContent());
        } else {
            viewHolder.tv_content.setText(bean.getContent());
        }
        viewHolder.iv_header_face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CommentListActivity) mContext).toHomepage(bean.getUid());
            }
        });

        // Passes the parent position, this row's position, and the replier's uid and comment id
        // (both turned into strings) to setCommentInfo.
        viewHolder.tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CommentListActivity) mContext).setCommentInfo(parentPosition, position,
                        bean.getUid() + "", bean.getNickname(), bean.getCommentid() + "");
            }
        });

        return view;
    }

    /**
     * Keeps the row's child views so recycled rows skip findViewById. tv_more is looked up but
     * never filled here.
     */
    private class ViewHolder {
        public ImageView iv_header_face;
        public TextView tv_name;
        public TextView tv_time;
        public TextView tv_content;
        public TextView tv_more;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up on the
     * next redraw.
     */
    public void setValues(ArrayList<Replys> beans){
        this.beans = beans;
    }

}
