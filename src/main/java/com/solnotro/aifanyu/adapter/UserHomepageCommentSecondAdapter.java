/*
 * Binds Replys records into the nested reply list shown under one top-level comment in a
 * HomepageCommentDialog. Each adapter is built with the parent comment's position. A tap on a
 * reply's text sends the dialog both that parent position and the reply's own position, so it can
 * tell which reply is being answered. A tap on the avatar opens the replier's homepage. The reply
 * list comes from setValues, and getCount is 0 until then.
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
import com.solnotro.aifanyu.dialog.HomepageCommentDialog;
import com.solnotro.aifanyu.model.Replys;
import com.solnotro.aifanyu.utils.CommonUtils;

import java.util.ArrayList;

public class UserHomepageCommentSecondAdapter extends BaseAdapter {

    public ArrayList<Replys> beans;
    public Context mContext;
    public HomepageCommentDialog userHomepageDialog;
    /**
     * Set by the constructor to the position of the top-level comment these replies belong to.
     */
    public int parentPosition = -1;

    public UserHomepageCommentSecondAdapter(Context mContext, HomepageCommentDialog userHomepageDialog, int position){
        this.mContext = mContext;
        this.userHomepageDialog = userHomepageDialog;
        this.parentPosition = position;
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
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_homepage_comment_second_item, null);

            vh.iv_header_face =  (ImageView)v.findViewById(R.id.iv_header_face);
            vh.tv_name = (TextView)v.findViewById(R.id.tv_name);
            vh.tv_time = (TextView)v.findViewById(R.id.tv_time);
            vh.tv_content = (TextView)v.findViewById(R.id.tv_content);

            vh.tv_more = (TextView)v.findViewById(R.id.tv_more);

            v.setTag(vh);

        } else {
            vh = (ViewHolder) convertView.getTag();
            v = convertView;
        }

        // Bind phase: runs for new and recycled rows alike.
        final Replys bean = beans.get(position);
        // Glide is started from the image view's own context rather than the parent's.
        Glide.with(vh.iv_header_face.getContext()).load(bean.getHeadface()).apply(CommonUtils.getOptions()).into(vh.iv_header_face);
        vh.tv_name.setText(bean.getNickname());
        vh.tv_time.setText(bean.getFormattime());

        // A reply aimed at another reply gets the 回复 prefix, then the target's nickname and a
        // full-width colon before the content. For example, target A with content hi shows 回复A：hi,
        // while a reply with no target shows just hi.
        if(bean.getReply() != null){
            vh.tv_content.setText("回复"+bean.getReply().getNickname()+"："+bean.getContent());
        }else{
            vh.tv_content.setText(bean.getContent());
        }

        vh.tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false marks this as a reply within a thread; the uid and comment id are turned
                // into strings.
                userHomepageDialog.setCommentInfo(parentPosition, position, bean.getUid()+"", bean.getNickname(), bean.getCommentid()+"", false);
            }
        });

        vh.iv_header_face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The uid is passed as is, without the string parsing the top-level adapter does.
                userHomepageDialog.toHomepage(bean.getUid());
            }
        });

        return v;
    }

    /**
     * Stores the given list; the caller notifies.
     */
    public void setValues(ArrayList<Replys> values) {
        this.beans = values;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    private class ViewHolder {
        public ImageView iv_header_face;
        public TextView tv_name;
        public TextView tv_time;
        public TextView tv_content;

        public TextView tv_more;
    }
}
