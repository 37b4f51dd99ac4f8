/*
 * Binds UserHomepageItem posts into list rows that show the author's avatar, time, title, praise
 * and comment counts, an audit notice and an embedded SampleCoverVideo player. Row views are
 * reused through a ViewHolder stored as the view's tag. A row is inflated and wired only when
 * convertView is null, and each player created that way is added to players so setPause can reach
 * it. Taps on praise, comment, share and more are forwarded to the hosting UserHomepageActivity,
 * so mContext must be that activity. setValues and setUserModel supply the data and the login
 * state before the list is drawn.
 */
package com.solnotro.aifanyu.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basicinfo.model.UserModel;

import com.bumptech.glide.Glide;
import com.solnotro.aifanyu.view.PlayTags;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.set.UserHomepageActivity;
import com.solnotro.aifanyu.model.UserHomepageItem;
import com.solnotro.aifanyu.utils.CommonUtils;
import com.solnotro.aifanyu.view.SampleCoverVideo;

import java.util.ArrayList;

public class UserHomepageAdapter extends BaseAdapter {

    /**
     * setValues stores the caller's list itself, and praise taps change its items in place, so the
     * caller and this adapter see the same data.
     */
    public ArrayList<UserHomepageItem> beans;
    public Context mContext;
    /**
     * The player of the most recently inflated row.
     */
    public SampleCoverVideo sampleCoverVideo;
    /**
     * Every row's player, so setPause reaches the one playing whichever row it is in.
     */
    public ArrayList<SampleCoverVideo> players = new ArrayList<>();
    /**
     * When this is null, a praise tap leaves the row's icon and count as they are but still sends
     * the request to the activity.
     */
    public UserModel userModel;

    public UserHomepageAdapter(Context mContext){
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setValues is called.
        return (beans == null) ? 0 : beans.size();
    }

    @Override
    public Object getItem(int position) {
        // Negative positions give null; any other position is passed straight to the list.
        if (position < 0){
            return null;
        }
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // No stable ids are kept; every row reports 0.
        return 0;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        View v;

        if (convertView == null) {
            vh = new ViewHolder();
            // With a null root the layout's own root layout attributes are not applied; the
            // ListView gives the row its own params.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_homepage_item, null);

            vh.tv_time = (TextView) v.findViewById(R.id.tv_time);
            vh.tv_title = (TextView)v.findViewById(R.id.tv_title);
            vh.iv_headface = (ImageView)v.findViewById(R.id.iv_headface);

            vh.video = (SampleCoverVideo)v.findViewById(R.id.video_item_player);
            sampleCoverVideo = vh.video;
            // Recycled rows reuse the player already in this list, so its size equals the number
            // of row views created, not the number of items.
            players.add(vh.video);
            // The player's width is only known after the first layout pass, so sizing waits for
            // it; the listener removes itself and runs once per player, making it square, e.g. a
            // width of 720 gives a 720 by 720 player.
            sampleCoverVideo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    //移除监听
                    vh.video.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    //动态添加大小和边距
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(vh.video.getWidth(), vh.video.getWidth());
                    params.leftMargin=15;
                    vh.video.setLayoutParams(params);
                }
            });

            vh.tv_praise = (TextView) v.findViewById(R.id.tv_praise);
            vh.tv_comment = (TextView) v.findViewById(R.id.tv_comment);

            vh.iv_praise = (ImageView) v.findViewById(R.id.iv_praise);
            vh.iv_comment = (ImageView) v.findViewById(R.id.iv_comment);
            vh.iv_share = (ImageView) v.findViewById(R.id.iv_share);
            vh.iv_more = (ImageView)v.findViewById(R.id.iv_more);

            vh.tv_auditing = (TextView) v.findViewById(R.id.tv_auditing);

            v.setTag(vh);

        } else {
            vh = (ViewHolder) convertView.getTag();
            v = convertView;
        }

        // Bind phase: everything from here runs for both new and recycled rows.
        final UserHomepageItem bean = beans.get(position);
        vh.tv_time.setText(bean.getFormat_time());
        vh.tv_title.setText(bean.getTitle());

        Glide.with(parent.getContext()).load(bean.getUserInfo().getHeadface()).apply(CommonUtils.getOptions()).into(vh.iv_headface);

        vh.tv_praise.setText(bean.getPraises().toString());
        vh.tv_comment.setText(bean.getComments().toString());
        // A status of 0 shows the status message; any other value hides it. Both branches are
        // needed because a recycled row may still show the notice.
        if(bean.getStatus()==0){
            vh.tv_auditing.setText(bean.getStatus_msg());
            vh.tv_auditing.setVisibility(View.VISIBLE);
        }else{
            vh.tv_auditing.setVisibility(View.GONE);
        }

        // The icon is set in both branches for the same recycling reason.
        if (bean.is_praise() == 0) {
            vh.iv_praise.setImageResource(R.mipmap.praise_gray);
        } else {
            vh.iv_praise.setImageResource(R.mipmap.praise_red);
        }

        // A new listener is set on every bind so that it captures this row's bean and holder. With
        // a user set, a tap toggles is_praise and moves the count, e.g. 0 and 4 praises becomes 1
        // and 5, and a second tap goes back to 0 and 4.
        vh.iv_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userModel != null) {
                    if (bean.is_praise() == 0) {
                        bean.set_praise(1);
                        bean.setPraises(bean.getPraises()+1);
                        vh.iv_praise.setImageResource(R.mipmap.praise_red);
                    } else {
                        bean.set_praise(0);
                        bean.setPraises(bean.getPraises()-1);
                        vh.iv_praise.setImageResource(R.mipmap.praise_gray);
                    }
                    vh.tv_praise.setText(bean.getPraises()+"");
                }

                ((UserHomepageActivity)mContext).praise(bean.getModule()+"", bean.getId()+"");

            }
        });

        // The activity gets the post id and the current comment count.
        vh.iv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UserHomepageActivity)mContext).showCommentDialog(bean.getId(), bean.getComments());
            }
        });

        vh.iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UserHomepageActivity)mContext).share(bean.getShareinfo(), bean.getVideo());
            }
        });

        // A nonzero is_myself becomes true; the position lets the activity find this row.
        vh.iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UserHomepageActivity)mContext).more(bean.getId(), (bean.is_myself()!=0)?true:false, position);
            }
        });

        // The cover and video are set on every bind so a recycled player is pointed at the post it
        // now shows.
        vh.video.loadCoverImage(bean.getThumb(), R.mipmap.normal_movie);
        vh.video.setUpLazy(bean.getVideo(),true,null,null,"");
        vh.video.getTitleTextView().setVisibility(View.GONE);

        vh.video.getBackButton().setVisibility(View.GONE);
        vh.video.getFullscreenButton().setVisibility(View.GONE);

        // Tag and position are refreshed each bind so the player carries the row it currently
        // represents.
        vh.video.setPlayTag(PlayTags.TAG);
        vh.video.setPlayPosition(position);
        vh.video.setAutoFullWithSize(true);
        vh.video.setReleaseWhenLossAudio(false);
        vh.video.setShowFullAnimation(true);
        vh.video.setIsTouchWiget(false);

        return v;
    }

    /**
     * Pauses every player created so far, including ones in rows now off screen; with no rows
     * created it does nothing.
     */
    public void setPause(){
        for (SampleCoverVideo player : players) {
            player.onVideoPause();
        }
    }

    /**
     * Does not notify the list; the caller must call notifyDataSetChanged after it.
     */
    public void setValues(ArrayList<UserHomepageItem> values) {
        this.beans = values;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    /**
     * Caches the row's view lookups so recycled rows skip findViewById.
     */
    private class ViewHolder {
        public TextView tv_title;
        public TextView tv_time;
        public ImageView iv_headface;
        public SampleCoverVideo video;

        public TextView tv_praise;
        public TextView tv_comment;

        public ImageView iv_praise;
        public ImageView iv_comment;
        public ImageView iv_share;
        public ImageView iv_more;

        public TextView tv_auditing;
    }

}
