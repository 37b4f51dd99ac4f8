/*
 * Renders top-level CommentModel comments with nested reply lists for a CommentListActivity, which
 * must be the Context given to the constructor. Row views are reused through a ViewHolder tag. On
 * each bind, a comment with replies gets a fresh UserHomepageCommentSecondAdapter1 built for its
 * position, and a label reports how many replies remain unloaded. Taps on the avatar, the text and
 * the label are forwarded to the activity with the comment's position and ids. setValues and
 * setFirstDeepColor provide the data and the highlight choice.
 */
package com.solnotro.aifanyu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.star.CommentListActivity;
import com.solnotro.aifanyu.model.CommentModel;
import com.solnotro.aifanyu.model.Replys;
import com.solnotro.aifanyu.utils.CommonUtils;

import java.util.ArrayList;

public class UserHomepageCommentAdapter1 extends BaseAdapter {

    public ArrayList<CommentModel> beans;
    public Context mContext;
    /**
     * When true, row 0 is drawn with a different background from the other rows.
     */
    public boolean firstDeepColor = false;
    /**
     * Refers only to the reply adapter created most recently by any row.
     */
    public UserHomepageCommentSecondAdapter1 adapter;

    public UserHomepageCommentAdapter1(Context mContext){
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return (beans == null) ? 0 : beans.size();
    }

    @Override
    public Object getItem(int position) {
        // Negative positions give null; others go straight to the list.
        if (position < 0){
            return null;
        }
        return beans.get(position);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        View v;

        if (convertView == null) {
            vh = new ViewHolder();
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_homepage_comment_item, null);

            vh.ll = (LinearLayout) v.findViewById(R.id.ll);
            vh.iv_header_face =  (ImageView)v.findViewById(R.id.iv_header_face);
            vh.tv_name = (TextView)v.findViewById(R.id.tv_name);
            vh.tv_time = (TextView)v.findViewById(R.id.tv_time);
            vh.tv_content = (TextView)v.findViewById(R.id.tv_content);

            vh.lv = (ListView)v.findViewById(R.id.lv);
            // Stays on the nested list only while the row shows a comment without replies; binding
            // a comment with replies replaces it.
            adapter = new UserHomepageCommentSecondAdapter1(mContext, position);
            vh.lv.setAdapter(adapter);

            vh.tv_more = (TextView)v.findViewById(R.id.tv_more);

            v.setTag(vh);

        } else {
            vh = (ViewHolder) convertView.getTag();
            v = convertView;
        }

        // Bind phase: runs for new and recycled rows alike.
        final CommentModel bean = beans.get(position);
        Glide.with(parent.getContext()).load(bean.getHeadface()).apply(CommonUtils.getOptions()).into(vh.iv_header_face);
        vh.tv_name.setText(bean.getNickname());
        vh.tv_time.setText(bean.getFormattime());
        vh.tv_content.setText(bean.getContent());

        // A background is set in every branch so a recycled view does not carry row 0's color to
        // other positions.
        if(firstDeepColor){
            if(position == 0){
                vh.ll.setBackgroundColor(Color.parseColor("#F8F8F8"));
            }else{
                vh.ll.setBackgroundColor(Color.parseColor("#fafbfb"));
            }
        }else{
            vh.ll.setBackgroundColor(Color.parseColor("#fafbfb"));
        }

        // Needs a non-null getReplys when reply_num is positive. For instance, 6 replies in total
        // with 4 loaded shows the label with 2; 4 with 4 loaded hides it.
        if(bean.getReply_num() > 0){
            ArrayList<Replys> replys = bean.getReplys();

            // A new adapter per bind gives the nested replies the position this view now shows,
            // even after recycling.
            adapter = new UserHomepageCommentSecondAdapter1(mContext, position);
            vh.lv.setAdapter(adapter);
            adapter.setValues(replys);

            adapter.notifyDataSetChanged();

            vh.tv_more.setText("展开"+(bean.getReply_num() - bean.getReplys().size())+"条回复");
            if(bean.getReply_num() - replys.size() > 0){
                vh.tv_more.setVisibility(View.VISIBLE);
            }else{
                vh.tv_more.setVisibility(View.GONE);
            }

            vh.lv.setVisibility(View.VISIBLE);
        }else{
            vh.lv.setVisibility(View.GONE);
            vh.tv_more.setVisibility(View.GONE);
        }

        // The uid string is parsed as an int; a non-numeric uid throws NumberFormatException.
        vh.iv_header_face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CommentListActivity)mContext).toHomepage(Integer.parseInt(bean.getUid()));
            }
        });

        // The reply index -1 marks a reply to the top-level comment.
        vh.tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CommentListActivity)mContext).setCommentInfo(position, -1, bean.getUid(), bean.getNickname(), bean.getCommentid());
            }
        });

        // Passes the count of replies already loaded, as a string.
        vh.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CommentListActivity)mContext).postMoreComment(position, bean.getCommentid(), bean.getReplys().size()+"");

            }
        });

        return v;
    }

    public void setFirstDeepColor(boolean firstDeepColor){
        this.firstDeepColor = firstDeepColor;
    }


    /**
     * Stores the given list without notifying; call notifyDataSetChanged afterwards.
     */
    public void setValues(ArrayList<CommentModel> values) {
        this.beans = values;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    private class ViewHolder {
        public LinearLayout ll;

        public ImageView iv_header_face;
        public TextView tv_name;
        public TextView tv_time;
        public TextView tv_content;

        public ListView lv;

        public TextView tv_more;
    }
}
