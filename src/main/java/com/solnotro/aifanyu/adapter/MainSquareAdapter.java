package com.solnotro.aifanyu.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import basicinfo.model.UserModel;

import com.bumptech.glide.Glide;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.fragment.home.MainFragment1;
import com.solnotro.aifanyu.model.MainHomepageModel;
import com.solnotro.aifanyu.utils.CommonUtils;

import java.util.ArrayList;

/**
 * Full-screen pages of the video square. MainFragment1 plays the video of the page in view; the
 * buttons of each page call back its public methods.
 */
public class MainSquareAdapter extends RecyclerView.Adapter<MainSquareAdapter.ViewHolder> {

    public MainFragment1 fragment;
    public UserModel userModel;
    public ArrayList<MainHomepageModel> models;

    public MainSquareAdapter(MainFragment1 fragment, UserModel userModel) {
        this.fragment = fragment;
        this.userModel = userModel;
    }

    /**
     * Keeps the given list itself and does not notify; the caller must call notifyDataSetChanged()
     * for the pages to change.
     */
    public void setModels(ArrayList<MainHomepageModel> models) {
        this.models = models;
    }

    /**
     * A null user means nobody is logged in; praise taps then skip the local toggle.
     */
    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached without models.
        return models == null ? 0 : models.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_square, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final MainHomepageModel model = models.get(position);
        // The thumbnail is reloaded on every bind, even when the video path is unchanged.
        Glide.with(holder.imgThumb).load(model.getThumb()).apply(CommonUtils.getOptions()).into(holder.imgThumb);
        // A page bound to a new video starts as its thumbnail; MainFragment1 starts the video and
        // fades it out. Rebinding the same video (after a page load) keeps its playback.
        if (!TextUtils.equals(model.getVideo(), holder.videoPath)) {
            holder.videoPath = model.getVideo();
            // Thumbnail fully visible and play icon hidden until MainFragment1 starts playback.
            holder.imgThumb.setAlpha(1f);
            holder.imgPlay.setAlpha(0f);
            holder.videoView.setVideoPath(model.getVideo());
        }
        holder.title.setText(model.getTitle());
        holder.praiseNumber.setText(String.valueOf(model.getPraises()));
        holder.commentNumber.setText(String.valueOf(model.getComments()));
        holder.praise.setImageResource(model.is_praise() == 0 ? R.mipmap.praise_gray : R.mipmap.praise_red);
        // Without user info, the name and avatar views keep whatever the recycled holder last
        // showed.
        if (model.getUserInfo() != null) {
            holder.name.setText(model.getUserInfo().getNick());
            Glide.with(holder.headface).load(model.getUserInfo().getHeadface()).apply(CommonUtils.getOptions()).into(holder.headface);
        }
        if (model.getStar() != null) {
            Glide.with(holder.same).load(model.getStar().getCover()).apply(CommonUtils.getOptions()).into(holder.same);
        }

        // Listeners are replaced on every bind, so each one acts on the model bound at that
        // moment.
        holder.praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in tap toggles the praise at once; MainFragment1 sends it, or opens
                // login without a user.
                if (userModel != null) {
                    // Toggles praise and moves the count by one. For example, 12 unpraised becomes
                    // 13 praised, and a second tap gives 12 again.
                    if (model.is_praise() == 0) {
                        model.set_praise(1);
                        model.setPraises(model.getPraises() + 1);
                    } else {
                        model.set_praise(0);
                        model.setPraises(model.getPraises() - 1);
                    }
                    holder.praise.setImageResource(model.is_praise() == 0 ? R.mipmap.praise_gray : R.mipmap.praise_red);
                    holder.praiseNumber.setText(String.valueOf(model.getPraises()));
                }
                // Called whether or not a user is set; MainFragment1 decides between sending and
                // opening login.
                fragment.praise(String.valueOf(model.getModule()), String.valueOf(model.getId()));
            }
        });
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.comment(String.valueOf(model.getId()), String.valueOf(model.getComments()));
            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.getShareinfo() != null) {
                    fragment.share(model.getShareinfo(), model.getVideo());
                }
            }
        });
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position from bind time; a nonzero is_myself marks the user's own
                // item.
                fragment.more(model.getId(), model.is_myself() != 0, position);
            }
        });
        holder.same.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.same(model.getSchema());
            }
        });
        // One listener shared by the avatar and the nickname.
        View.OnClickListener authorListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.getUserInfo() != null) {
                    fragment.userHomepage(model.getUserInfo().getSchema(), model.getUid());
                }
            }
        };
        holder.headface.setOnClickListener(authorListener);
        holder.name.setOnClickListener(authorListener);
        holder.make.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.make();
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public VideoView videoView;
        public ImageView imgThumb;
        public ImageView imgPlay;
        public ImageView headface;
        public TextView name;
        public TextView title;
        public ImageView praise;
        public TextView praiseNumber;
        public ImageView comment;
        public TextView commentNumber;
        public ImageView share;
        public ImageView more;
        public ImageView same;
        public TextView make;
        /**
         * Path last given to videoView, null in a new holder, so the first bind always sets a
         * path.
         */
        public String videoPath;

        public ViewHolder(@NonNull View view) {
            super(view);
            videoView = view.findViewById(R.id.videoView);
            imgThumb = view.findViewById(R.id.imgThumb);
            imgPlay = view.findViewById(R.id.imgPlay);
            headface = view.findViewById(R.id.iv_headface);
            name = view.findViewById(R.id.tv_name);
            title = view.findViewById(R.id.tv_title);
            praise = view.findViewById(R.id.iv_praise);
            praiseNumber = view.findViewById(R.id.tv_praise);
            comment = view.findViewById(R.id.iv_comment);
            commentNumber = view.findViewById(R.id.tv_comment);
            share = view.findViewById(R.id.iv_share);
            more = view.findViewById(R.id.iv_more);
            same = view.findViewById(R.id.iv_same);
            make = view.findViewById(R.id.tv_make);
        }
    }
}
