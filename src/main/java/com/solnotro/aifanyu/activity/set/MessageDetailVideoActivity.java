/*
 * Shows the detail of one video opened from a message: the intent extra carries a video id and a
 * comment id, the id is sent to the video detail API, and the success callback fills the views,
 * starts playback and opens the comment dialog aimed at that comment. The `model` field is shared
 * state: it stays null until that response is parsed, and every click handler reads it again at
 * tap time, so taps before the response either do nothing or send placeholder values. The praise
 * handler changes `model` locally, and the share dialog is built once and kept in `shareDialog`.
 * The video area is made square after the first layout pass.
 */
package com.solnotro.aifanyu.activity.set;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import basicinfo.model.ResultModel;
import basicinfo.utils.BaseUtils;
import basicinfo.view.CommonTitle;
import basicinfo.view.RoundedImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.base.BaseActivity;
import com.solnotro.aifanyu.dialog.DownloadVideoDialog;
import com.solnotro.aifanyu.dialog.HomepageCommentDialog;
import com.solnotro.aifanyu.dialog.HomepageMoreDialog;
import com.solnotro.aifanyu.dialog.ShareDialog;
import com.solnotro.aifanyu.model.MainHomepageModel;
import com.solnotro.aifanyu.model.MainHomepageStar;
import com.solnotro.aifanyu.model.MainHomepageUserInfo;
import com.solnotro.aifanyu.model.ShareInfoModel;
import com.solnotro.aifanyu.utils.APIS;
import com.solnotro.aifanyu.utils.CommonUtils;
import com.solnotro.aifanyu.utils.Constant;
import com.solnotro.aifanyu.utils.IntentUtils;
import com.solnotro.aifanyu.view.FullScreenVideoView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 类描述：消息详情视频页面
 */
public final class MessageDetailVideoActivity extends BaseActivity {


    /**
     * Second part of the intent extra. After the detail loads, it is handed to the comment dialog
     * (see `onRequestAPISuccess`) so that dialog can point at this comment.
     */
    public String commentID = "";
    /**
     * Parsed by Gson from the VIDEO_DETAIL response data. Handlers read it at click time rather
     * than caching it, and the praise handler changes its praise flag and count in place.
     */
    public MainHomepageModel model;
    public final String getCommentID() {
        return this.commentID;
    }

    public final void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_detail_video;
    }

    @Override
    public void initData() {
        // The extra must be present and contain a '|'. If it is null, `split` throws. If it has no
        // '|', the list has one element and `get(1)` throws.
        String stringExtra = this.getIntent().getStringExtra(Constant.INSTANCE.getSTRING());
        // The extra holds the video id and the comment id separated by '|'
        List<String> parts = Arrays.asList(stringExtra.split("\\|", -1));
        // Example: "42|7" gives ["42", "7"], so commentID becomes "7" and "42" is sent as the id.
        // The -1 limit keeps trailing empties: "42|" gives ["42", ""], so commentID becomes an
        // empty string instead of the index failing.
        this.commentID = parts.get(1);
        // The only request parameter is the video id. The reply is matched against the same
        // VIDEO_DETAIL api string in `onRequestAPISuccess`.
        HashMap map = new HashMap<>();
        map.put("id", parts.get(0));
        this.getValue(APIS.INSTANCE.getVIDEO_DETAIL(), map);
        ((RelativeLayout)this.findViewById(R.id.rl_video)).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Runs after layout, when the real width is known; before that the width would be
            // zero. The listener is removed first, because `setLayoutParams` triggers another
            // layout pass that would otherwise call this again. Example: a width of 1080 gives
            // 1080 by 1080 params.
            @Override
            public void onGlobalLayout() {
                ((RelativeLayout)MessageDetailVideoActivity.this.findViewById(R.id.rl_video)).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Make the video area square, as wide as it is laid out
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(((RelativeLayout)MessageDetailVideoActivity.this.findViewById(R.id.rl_video)).getWidth(), ((RelativeLayout)MessageDetailVideoActivity.this.findViewById(R.id.rl_video)).getWidth());
                // CENTER_IN_PARENT keeps the square centered after
                // the original params are replaced.
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                ((RelativeLayout)MessageDetailVideoActivity.this.findViewById(R.id.rl_video)).setLayoutParams(params);
            }
        });
    }

    /**
     * Wires the title bar and every control. Handlers that depend on the video detail read `model`
     * when tapped, not when wired, so they see the loaded data once it arrives.
     */
    @Override
    public void setEvent() {

        ((CommonTitle) findViewById(R.id.ct)).setTitleBarClickListener(titleClickListener);
        // Loop the video and fade out the thumbnail once playback shows
        VideoView videoView = (FullScreenVideoView) findViewById(R.id.video_view);
        if (videoView != null) {
            // Called for each player info event, not only the first one. Looping is set again each
            // time and the thumbnail fade is started again, which leaves the thumbnail at alpha 0
            // once it has faded.
            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public final boolean onInfo(MediaPlayer mp, int what, int extra) {
                    mp.setLooping(true);
                    ImageView imageView = (ImageView) MessageDetailVideoActivity.this.findViewById(R.id.img_thumb);
                    if (imageView != null) {
                        ViewPropertyAnimator animator = imageView.animate();
                        if (animator != null) {
                            ViewPropertyAnimator fadeAnimator = animator.alpha(0.0F);
                            if (fadeAnimator != null) {
                                // 200 ms fade of the thumbnail from its current alpha to fully
                                // transparent, uncovering the video underneath.
                                ViewPropertyAnimator timedAnimator = fadeAnimator.setDuration(200L);
                                if (timedAnimator != null) {
                                    timedAnimator.start();
                                }
                            }
                        }
                    }

                    // Returning false reports the info event as not handled by this listener.
                    return false;
                }
            });
        }
        ((FullScreenVideoView) this.findViewById(R.id.video_view)).setOnClickListener(new View.OnClickListener() {
            // Tapping the video surface only pauses it and shows the play icon at full alpha.
            // Resuming goes through the play icon handler below.
            @Override
            public final void onClick(View view) {
                ((ImageView) MessageDetailVideoActivity.this.findViewById(R.id.img_play)).animate().alpha(1.0F).start();
                ((FullScreenVideoView) MessageDetailVideoActivity.this.findViewById(R.id.video_view)).pause();
            }
        });
        VideoView preparedVideoView = (FullScreenVideoView) this.findViewById(R.id.video_view);

        if (preparedVideoView != null) {

            preparedVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public final void onPrepared(MediaPlayer it) {
                }
            });
        }

        ImageView playView = (ImageView) this.findViewById(R.id.img_play);
        if (playView != null) {

            // The play icon toggles playback based on the VideoView's actual state, so it stays
            // correct after the video surface pauses playback on its own tap.
            playView.setOnClickListener(new View.OnClickListener() {
                public boolean isPlaying = true;

                public final boolean isPlaying() {
                    return this.isPlaying;
                }

                public final void setPlaying(boolean isPlaying) {
                    this.isPlaying = isPlaying;
                }

                @Override
                public void onClick(View v) {
                    VideoView video = (FullScreenVideoView) MessageDetailVideoActivity.this.findViewById(R.id.video_view);
                    if (video == null) {
                        throw new NullPointerException();
                    }

                    // Playing: show the icon and pause. Paused or not yet started: hide the icon
                    // and start.
                    if (video.isPlaying()) {
                        ((ImageView) MessageDetailVideoActivity.this.findViewById(R.id.img_play)).animate().alpha(1.0F).start();
                        ((FullScreenVideoView) MessageDetailVideoActivity.this.findViewById(R.id.video_view)).pause();
                        this.isPlaying = false;
                    } else {
                        ((ImageView) MessageDetailVideoActivity.this.findViewById(R.id.img_play)).animate().alpha(0.0F).start();
                        ((FullScreenVideoView) MessageDetailVideoActivity.this.findViewById(R.id.video_view)).start();
                        this.isPlaying = true;
                    }

                }
            });
        }
        ((ImageView) this.findViewById(R.id.iv_more)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The more dialog gets the video id and whether the viewer owns the video. Nothing
                // is shown until `model` is loaded.
                HomepageMoreDialog dialog = new HomepageMoreDialog();
                // The model is null until the detail request succeeds, so tapping the more button
                // before then does nothing.
                MainHomepageModel current = model;
                if (current == null) {
                    return;
                }

                int id = current.getId();
                current = model;
                if (current == null) {
                    throw new NullPointerException();
                }
                // `is_myself` is an int flag: any nonzero value counts as the viewer's own video.
                boolean isMyself = current.is_myself() != 0;
                dialog.setData(id, isMyself);


                dialog.setContext(MessageDetailVideoActivity.this, 2, 0);
                FragmentManager fragmentManager = MessageDetailVideoActivity.this.getSupportFragmentManager();
                if (fragmentManager != null) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    if (transaction != null) {
                        FragmentTransaction added = transaction.add(dialog, "homepageMore");
                        if (added != null) {
                            // `commitAllowingStateLoss` lets the dialog be added even after the
                            // activity state is saved. In that case the addition is not restored
                            // if the activity is recreated.
                            added.commitAllowingStateLoss();
                        }
                    }
                }

            }
        });
        ((ImageView) this.findViewById(R.id.iv_praise)).setOnClickListener(new View.OnClickListener() {
            // Sends the praise request, then flips the local state right away without waiting for
            // the reply. The request carries the video's module and id.
            @Override
            public final void onClick(View it) {
                HashMap params = new HashMap<>();
                MainHomepageModel current = MessageDetailVideoActivity.this.model;
                params.put("module", String.valueOf(current != null ? current.getModule() : null));
                current = MessageDetailVideoActivity.this.model;
                params.put("id", String.valueOf(current != null ? current.getId() : null));
                MessageDetailVideoActivity.this.getValue(APIS.INSTANCE.getPRAISE(), params);
                current = MessageDetailVideoActivity.this.model;
                // Example: `is_praise` 0 with 5 praises becomes `is_praise` 1 with 6 praises and
                // the red icon. Any other value becomes 0 with 4 praises and the gray icon, so a
                // second tap undoes the first.
                if (current != null && current.is_praise() == 0) {
                    current = MessageDetailVideoActivity.this.model;
                    if (current != null) {
                        current.set_praise(1);
                    }

                    current = MessageDetailVideoActivity.this.model;
                    if (current != null) {
                        MainHomepageModel latest = MessageDetailVideoActivity.this.model;
                        if (latest == null) {
                            throw new NullPointerException();
                        }

                        // The new count is derived from the current count in `model`, so repeated
                        // taps alternate +1 and -1 around the loaded value.
                        current.setPraises(latest.getPraises() + 1);
                    }

                    ((ImageView)MessageDetailVideoActivity.this.findViewById(R.id.iv_praise)).setImageResource(R.mipmap.praise_red);
                } else {
                    current = MessageDetailVideoActivity.this.model;
                    if (current != null) {
                        current.set_praise(0);
                    }

                    current = MessageDetailVideoActivity.this.model;
                    if (current != null) {
                        MainHomepageModel latest = MessageDetailVideoActivity.this.model;
                        if (latest == null) {
                            throw new NullPointerException();
                        }

                        current.setPraises(latest.getPraises() - 1);
                    }

                    ((ImageView)MessageDetailVideoActivity.this.findViewById(R.id.iv_praise)).setImageResource(R.mipmap.praise_gray);
                }

                TextView praiseText = (TextView)MessageDetailVideoActivity.this.findViewById(R.id.tv_praise);
                current = MessageDetailVideoActivity.this.model;

                // The label shows the count just changed above, so it matches the icon without a
                // round trip to the server.
                praiseText.setText(String.valueOf(current != null ? current.getPraises() : null));
            }
        });
        ((ImageView) this.findViewById(R.id.iv_comment)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Builds a comment dialog for the whole video, with no target comment id. This
                // differs from the one opened on load, which targets commentID.
                HomepageCommentDialog dialog = new HomepageCommentDialog();
                dialog.setMContext(MessageDetailVideoActivity.this);
                MainHomepageModel current = MessageDetailVideoActivity.this.model;

                dialog.setObjectID(String.valueOf(current != null ? current.getId() : null));
                current = MessageDetailVideoActivity.this.model;

                dialog.setTo_uid(String.valueOf(current != null ? current.getUid() : null));
                current = MessageDetailVideoActivity.this.model;
                MainHomepageUserInfo userInfo;
                String nick;
                // The nickname comes from the nested user info. Either `model` or its user info
                // being null leaves it null.
                if (current != null && (userInfo = current.getUserInfo()) != null) {
                    nick = userInfo.getNick();
                } else {
                    nick = null;
                }

                // The comment dialog needs the author's nickname; without a loaded model or user
                // info the tap does nothing.
                if (nick == null) {
                    return;
                }

                dialog.setTo_nickname(nick);
                current = MessageDetailVideoActivity.this.model;
                // The current comment count is passed as text for the dialog to show.
                dialog.setCommentNumber(String.valueOf(current != null ? current.getComments() : null));
                FragmentManager fragmentManager = MessageDetailVideoActivity.this.getSupportFragmentManager();
                if (fragmentManager != null) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    if (transaction != null) {
                        FragmentTransaction added = transaction.add(dialog, "commentDialog");
                        if (added != null) {
                            added.commitAllowingStateLoss();
                        }
                    }
                }


            }
        });
        ((ImageView) this.findViewById(R.id.iv_share)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Share is offered only when the loaded model has share info. Otherwise the tap
                // does nothing.
                MainHomepageModel current = model;
                ShareInfoModel shareInfo = current != null ? current.getShareinfo() : null;
                if (shareInfo != null) {
                    // The dialog is built and configured only on the first tap. Later taps reuse
                    // the same instance with the share info and video path taken from that first
                    // configuration.
                    if (shareDialog == null) {
                        shareDialog = new ShareDialog();
                        ShareDialog dialog = shareDialog;
                        if (dialog != null) {
                            dialog.setShareInfo(shareInfo);
                        }

                        dialog = shareDialog;
                        if (dialog != null) {
                            dialog.setImageFlag(true);
                        }

                        dialog = shareDialog;
                        if (dialog != null) {
                            dialog.setSaveFlag(true);
                        }

                        dialog = shareDialog;
                        if (dialog != null) {
                            dialog.setActivityFlag(1);
                        }
                        dialog = shareDialog;
                        if (dialog != null) {
                            dialog.setMContext(MessageDetailVideoActivity.this);
                        }
                        dialog = shareDialog;
                        if (dialog != null) {
                            // `model` is non-null here, because `shareInfo` was read from it
                            // above.
                            dialog.setVideoPath(model.getVideo());
                        }

                        dialog = shareDialog;
                        if (dialog != null) {
                            dialog.setShareCallBack(new ShareDialog.ShareCallBack() {
                                @Override
                                public void success(String message) {
                                    // Shows the message reported on a successful share as a toast.
                                    // A failed share shows nothing.
                                    BaseUtils.showToast(getContext(), message);
                                }

                                @Override
                                public void error() {
                                }
                            });
                        }
                    }

                    Fragment shareFragment = MessageDetailVideoActivity.this.shareDialog;
                    if (shareFragment == null) {
                        throw new NullPointerException();
                    }

                    // Drop a previously added instance before showing it again
                    if (shareFragment.isAdded()) {
                        // A plain commit is used here, unlike the other dialog additions, which
                        // allow state loss. Removing first lets `show` add the same instance again
                        // under the "share" tag.
                        FragmentManager fragmentManager = MessageDetailVideoActivity.this.getSupportFragmentManager();
                        if (fragmentManager != null) {
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            if (transaction != null) {
                                ShareDialog added = MessageDetailVideoActivity.this.shareDialog;
                                if (added == null) {
                                    throw new NullPointerException();
                                }
                                FragmentTransaction removed = transaction.remove(added);
                                if (removed != null) {
                                    removed.commit();
                                }
                            }
                        }
                    }

                    DialogFragment dialogFragment = MessageDetailVideoActivity.this.shareDialog;
                    if (dialogFragment != null) {
                        // `show` adds the fragment through its own transaction with the "share"
                        // tag.
                        dialogFragment.show(MessageDetailVideoActivity.this.getSupportFragmentManager(), "share");
                    }
                }
            }
        });
        ((ImageView) this.findViewById(R.id.iv_same)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {

                // Turns the model's schema string into an Intent through IntentUtils. The screen
                // is launched only when that Intent resolves to a component.
                Context context = MessageDetailVideoActivity.this.getContext();
                MainHomepageModel current = model;
                Intent intent = IntentUtils.getIntent(context, current != null ? current.getSchema() : null);
                if (intent != null && intent.getComponent() != null) {
                    Activity activity = MessageDetailVideoActivity.this.getActivity();
                    if (activity != null) {
                        activity.startActivity(intent);
                    }
                }


            }
        });


    }

    /**
     * The left title button runs the base behaviour and then closes this screen.
     */
    public final CommonTitle.TitleBarClickListener titleClickListener = (new CommonTitle.TitleBarClickListener() {
        @Override
        public void leftClick() {
            super.leftClick();
            MessageDetailVideoActivity.this.finish();
        }
    });
    @Override
    public void onResume() {
        // On the first resume the detail has not arrived, so `model` is null and a null thumbnail
        // is requested. The success callback loads the thumbnail again once `model` exists.
        super.onResume();
        ImageView thumbView = (ImageView) this.findViewById(R.id.img_thumb);
        if (thumbView == null) {
            throw new NullPointerException();
        }

        RequestManager requestManager = Glide.with(thumbView);
        // Playback is restarted on every resume, which also resumes a video left paused by the
        // user.
        requestManager.load(model != null ? model.getThumb() : null).apply(CommonUtils.getOptions()).into((ImageView) this.findViewById(R.id.img_thumb));
        ((FullScreenVideoView) this.findViewById(R.id.video_view)).start();
    }

    /**
     * Created lazily by the share handler and reused across taps, so its configuration is set
     * once.
     */
    public ShareDialog shareDialog;
    /**
     * Only closes this screen. No request is made here.
     */
    public final void deleteVideo() {

        finish();
    }

    /**
     * Shows a download dialog for the given video URL, using the same state-loss-tolerant commit
     * as the other dialogs.
     */
    public final void save(String url) {
        DownloadVideoDialog downloadVideoDialog = new DownloadVideoDialog();
        downloadVideoDialog.setVideoUrl(url);
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (transaction != null) {
                FragmentTransaction added = transaction.add(downloadVideoDialog, "downloadVideo");
                if (added != null) {
                    added.commitAllowingStateLoss();
                }
            }
        }
    }

    @Override
    public void onRequestAPIFailure(String api, ResultModel result) {
        super.onRequestAPIFailure(api, result);
        if (TextUtils.equals(api, APIS.INSTANCE.getVIDEO_DETAIL())) {
            ;
        } else if (TextUtils.equals(api, APIS.INSTANCE.getCOMMENT_LIST())) {
            ;
        }
    }

    /**
     * Every screen field is filled from the parsed VIDEO_DETAIL data. The response must include
     * user info, a nickname and a star entry: each is checked and a NullPointerException is thrown
     * when it is missing.
     */
    @Override
    public void onRequestAPISuccess(String api, ResultModel result) {
        super.onRequestAPISuccess(api, result);
        if (TextUtils.equals(api, APIS.INSTANCE.getVIDEO_DETAIL())) {
            if ((result != null ? result.getData() : null) != null) {
                // Replaces `model` with the parsed data. From now on, every handler that reads it
                // sees the loaded video.
                model = getGson().fromJson(result.getData(), MainHomepageModel.class);
                RequestManager headerManager = Glide.with((RoundedImageView) MessageDetailVideoActivity.this.findViewById(R.id.riv_header_face));
                MainHomepageModel current = model;
                // A null `model` or null user info leaves the header URL null, which is passed on
                // to Glide unchanged.
                String headface = current != null ? current.getUserInfo() != null ? current.getUserInfo().getHeadface() : null : null;
                headerManager.load(headface).apply(CommonUtils.getOptions()).into((RoundedImageView) findViewById(R.id.riv_header_face));
                TextView nameText = (TextView) findViewById(R.id.tv_name);
                current = model;
                MainHomepageUserInfo userInfo = current != null ? current.getUserInfo() : null;
                if (userInfo == null) {
                    throw new NullPointerException();
                }

                nameText.setText(userInfo.getNick());
                ((TextView) findViewById(R.id.tv_time)).setText( (model!=null)?model.getFormat_time():null);
                ((TextView) findViewById(R.id.tv_title)).setText( (model!=null)?model.getTitle():null);
                // Uses the same convention as the praise toggle: 0 means not praised (gray), and
                // any other value means praised (red).
                if (model!=null&&model.is_praise()==0) {
                    ((ImageView) findViewById(R.id.iv_praise)).setImageResource(R.mipmap.praise_gray);
                }else {
                    ((ImageView) findViewById(R.id.iv_praise)).setImageResource(R.mipmap.praise_red);
                }
                ((TextView) findViewById(R.id.tv_praise)).setText( String.valueOf(model!=null?model.getPraises():null) );
                ((TextView) findViewById(R.id.tv_comment)).setText( String.valueOf(model!=null?model.getComments():null) );
                ImageView thumbView = (ImageView) findViewById(R.id.img_thumb);
                if (thumbView == null) {
                    throw new NullPointerException();
                }
                // Loads the thumbnail again now that `model` has data. It covers the video until
                // the first info event fades it out.
                Glide.with(thumbView).load( (model!=null)?model.getThumb():null).apply(CommonUtils.getOptions()).into((ImageView) findViewById(R.id.img_thumb));
                MainHomepageStar star = model != null ? model.getStar() : null;
                if (star == null) {
                    throw new NullPointerException();
                }
                // The star entry's cover image goes on the button that opens the schema link.
                Glide.with((ImageView) findViewById(R.id.iv_same)).load(star.getCover()).apply(CommonUtils.getOptions()).into((ImageView) findViewById(R.id.iv_same));

                ((FullScreenVideoView) findViewById(R.id.video_view)).setVideoPath( (model!=null)?model.getVideo():null);
                FullScreenVideoView videoView = (FullScreenVideoView) findViewById(R.id.video_view);
                if (videoView != null) {
                    // Playback starts after the path is set. The info listener wired in `setEvent`
                    // then fades out the thumbnail.
                    videoView.start();
                }
                // Opened automatically so that arriving from a message lands on the comments, with
                // commentID pointing at the comment from the intent extra.
                HomepageCommentDialog commentDialog = new HomepageCommentDialog();
                commentDialog.setMContext(this);
                commentDialog.setCommentID(commentID);
                commentDialog.setCommentNumber( String.valueOf(model!=null?model.getComments():null));
                commentDialog.setObjectID( String.valueOf(model!=null?model.getId():null));
                commentDialog.setTo_uid( String.valueOf(model!=null?model.getUid():null));
                String nick =  model!=null?model.getUserInfo()!=null?model.getUserInfo().getNick():null:null;
                if (nick == null) {
                    throw new NullPointerException();
                }

                commentDialog.setTo_nickname(nick);
                // The deep-colour flag is passed as true only for this automatically opened
                // dialog, not for the one the comment button opens.
                commentDialog.setFirstDeepColor(true);
                getSupportFragmentManager().beginTransaction().add(commentDialog, "commentDialog").commitAllowingStateLoss();
            }
        } else {
            TextUtils.equals(api, APIS.INSTANCE.getCOMMENT_LIST());
        }
    }

}
