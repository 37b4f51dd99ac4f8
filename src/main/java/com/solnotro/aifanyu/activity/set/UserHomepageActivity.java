/*
 * Shows a user's homepage: a header with profile details and follow counts above a pull-to-refresh
 * list of that user's works, loaded from the user-home API ten at a time. initData works out which
 * user to show, builds the list and its header, and requests the first page. onRequestAPISuccess
 * fills the header and merges the items into userHomepageList, which the adapter renders;
 * isRefresh decides whether a response replaces or extends that list. isMyself and isFollow, set
 * from each response, decide what the tv_set button does: open profile editing, confirm an
 * unfollow through StarFollowDialog and ViewClickListener, or send a follow request. The public
 * methods praise, more, save, share, showCommentDialog and deleteVideo each act on a single item,
 * and several send the user to LoginActivity when userModel is null.
 */
package com.solnotro.aifanyu.activity.set;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import basicinfo.model.ResultModel;
import basicinfo.model.UserModel;
import basicinfo.utils.BaseUtils;
import basicinfo.utils.ScreenUtils;
import basicinfo.view.CommonTitle;

import com.bumptech.glide.Glide;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.login.LoginActivity;
import com.solnotro.aifanyu.adapter.UserHomepageAdapter;
import com.solnotro.aifanyu.base.BaseActivity;
import com.solnotro.aifanyu.dialog.DownloadVideoDialog;
import com.solnotro.aifanyu.dialog.HomepageCommentDialog;
import com.solnotro.aifanyu.dialog.HomepageMoreDialog;
import com.solnotro.aifanyu.dialog.ShareDialog;
import com.solnotro.aifanyu.dialog.StarFollowDialog;
import com.solnotro.aifanyu.model.ShareInfoModel;
import com.solnotro.aifanyu.model.UserDetailModel;
import com.solnotro.aifanyu.model.UserDetailSchema;
import com.solnotro.aifanyu.model.UserHomepageItem;
import com.solnotro.aifanyu.model.UserHomepageModel;
import com.solnotro.aifanyu.utils.APIS;
import com.solnotro.aifanyu.utils.CommonUtils;
import com.solnotro.aifanyu.utils.Constant;
import com.solnotro.aifanyu.utils.IntentUtils;

import java.util.ArrayList;
import java.util.HashMap;

public final class UserHomepageActivity extends BaseActivity {
  /**
   * isRefresh starts true so the first getList asks for offset 0, and userID starts empty until
   * initData resolves it.
   */
  public UserHomepageActivity() {
    super();
    userID = "";
    adapter = new UserHomepageAdapter(this);
    userHomepageList = new ArrayList<UserHomepageItem>();
    isRefresh = true;
    isMyself = true;
    titleClickListener = new CommonTitle.TitleBarClickListener() {
      @Override
      public void leftClick() {
        super.leftClick();
        UserHomepageActivity.this.finish();
      }
    };
  }

  /**
   * Sent as "userid" with the home, follow and unfollow requests.
   */
  public String userID;

  public final UserHomepageAdapter adapter;

  /**
   * Holds every loaded item across pages; its size is the offset for the next page.
   */
  public ArrayList<UserHomepageItem> userHomepageList;

  /**
   * Logged-in user from CommonUtils; when it is null, praise, more and the tv_set button open
   * LoginActivity with request code 1001 instead of acting.
   */
  public UserModel userModel;

  /**
   * True for the first load or a pull down (offset 0, list cleared on success), false for a pull
   * up (results appended).
   */
  public boolean isRefresh;

  /**
   * Set from is_myself on each response; a missing value counts as true.
   */
  public boolean isMyself;

  /**
   * Set from is_follow when viewing another user, and flipped right away by the follow and
   * unfollow taps.
   */
  public boolean isFollow;

  /**
   * Last parsed response; the click handlers on the count labels read its schema links.
   */
  public UserHomepageModel userHomepage;

  public ListView listView;

  public ImageView mine_header_face;

  public TextView tv_nick;

  public TextView tv_set;

  public TextView tv_mine_gender_and_age;

  public TextView tv_mine_constellation;

  public TextView tv_follow_me;

  public TextView tv_my_fans;

  public TextView tv_my_trends;

  /**
   * A new confirmation dialog is stored here on each unfollow tap so ViewClickListener can dismiss
   * it.
   */
  public StarFollowDialog followDialog;

  /**
   * Created lazily on the first share call and reused afterwards.
   */
  public ShareDialog shareDialog;

  public final CommonTitle.TitleBarClickListener titleClickListener;

  /**
   * Builds one page request. Example: with 23 items loaded and isRefresh false, start is "23" and
   * limit "10"; with isRefresh true, start is "0" whatever is loaded.
   */
  private final void getList() {
    HashMap<String, String> params = new HashMap<>();
    params.put("userid", userID.toString());
    if (isRefresh) {
      params.put("start", "0");
    } else {
      params.put("start", String.valueOf(userHomepageList.size()));
    }
    params.put("limit", "10");
    // The reply is handled by onRequestAPISuccess or onRequestAPIFailure, which act on it only
    // when api equals USER_HOME.
    this.getValue(APIS.INSTANCE.getUSER_HOME(), params);
  }

  @SuppressLint(value = "WrongViewCast")
  private final void initView() {
    View view = LayoutInflater.from(this.getContext()).inflate(R.layout.fragment_user_homepage_top, null);
    int statusBarHeight = ScreenUtils.getStatusBarHeight(this.getContext());
    // When the reported height is zero or less, the spacer keeps its layout height.
    if (statusBarHeight > 0) {
      View stateView = view.findViewById(R.id.state);
      stateView.getLayoutParams().height = statusBarHeight;
      stateView.requestLayout();
    }
    mine_header_face = view.findViewById(R.id.mine_header_face);
    tv_nick = view.findViewById(R.id.tv_nick);
    tv_set = view.findViewById(R.id.tv_set);
    tv_mine_gender_and_age = view.findViewById(R.id.tv_mine_gender_and_age);
    tv_mine_constellation = view.findViewById(R.id.tv_mine_constellation);
    tv_follow_me = view.findViewById(R.id.tv_follow_me);
    tv_my_fans = view.findViewById(R.id.tv_my_fans);
    tv_my_trends = view.findViewById(R.id.tv_my_trends);
    PullToRefreshListView lv = (PullToRefreshListView) this.findViewById(R.id.lv);
    this.listView = lv.getRefreshableView();
    if (this.listView != null) {
      // The header is added before setAdapter, an order ListView requires on older platform
      // versions.
      listView.addHeaderView(view);
    }
    if (this.listView != null) {
      listView.setAdapter(adapter);
    }
    // One transparent drawable serves as both divider and selector, hiding both.
    ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
    if (this.listView != null) {
      listView.setDivider(dw);
    }
    if (this.listView != null) {
      listView.setDividerHeight(0);
    }
    if (this.listView != null) {
      listView.setSelector(dw);
    }
    return;
  }

  /**
   * position must be a valid index into userHomepageList; ArrayList.remove throws
   * IndexOutOfBoundsException otherwise.
   */
  public final void deleteVideo(int position) {
    userHomepageList.remove(position);
    adapter.setValues(userHomepageList);
    adapter.notifyDataSetChanged();
  }

  @Override
  public int getLayoutId() {
    return R.layout.mine_activity_user_homepage;
  }

  @Override
  public void initData() {
    // Works out whose page to show. A string extra under Constant.STRING wins; otherwise the int
    // extra "userID" is used, and its default 0 means the logged-in user. Example: extra 57 and no
    // string gives "57"; no extras gives the current uid.
    this.userID = String.valueOf(this.getIntent().getIntExtra("userID", 0));
    String addFriends = this.getIntent().getStringExtra(Constant.INSTANCE.getSTRING());
    userModel = CommonUtils.getUserModel();
    if (addFriends != null) {
      this.userID = addFriends;
    } else {
      if (this.userID.equals("0")) {
        UserModel userModel = CommonUtils.getUserModel();
        this.userID = String.valueOf(userModel.getUid());
      }
    }
    this.setStateViewHeight(this.findViewById(R.id.state));
    this.setTitleBar(true, 0);
    adapter.setUserModel(userModel);
    {
      PullToRefreshListView lv = (PullToRefreshListView) this.findViewById(R.id.lv);
      // Only pulling from the end is enabled, so the gesture loads further pages; the first page
      // comes from getList below.
      lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }
    // initView must run before getList so the header fields exist when the response is applied.
    this.initView();
    this.getList();
  }

  @Override
  public void onRequestAPISuccess(String api, ResultModel model) {
    super.onRequestAPISuccess(api, model);
    if (api.equals(APIS.INSTANCE.getUSER_HOME())) {
      // A response without data leaves the page unchanged; the pull indicator still stops.
      if ((model != null ?  model.getData()
      : null) != null) {
        // Gson turns the data payload into the page model; every read below guards against a null
        // model or user detail.
        userHomepage = this.getGson().fromJson( model.getData(), UserHomepageModel.class);
        (Glide.with(this).load(userHomepage != null && userHomepage.getUser_detail() != null ? userHomepage.getUser_detail().getHeadface()
        : null)).apply(CommonUtils.getOptions()).into(this.mine_header_face);
        if (tv_nick != null) {
          tv_nick.setText(userHomepage != null && userHomepage.getUser_detail() != null ? userHomepage.getUser_detail().getNick()
          : null);
        }
        Integer myself = userHomepage != null && userHomepage.getUser_detail() != null ? userHomepage.getUser_detail().is_myself()
        : null;
        if (myself == null || myself != 0) {
          isMyself = true;
          if (tv_set != null) {
            tv_set.setText("编辑资料");
          }
          // Example: fans 12 gives "12 " followed by the label in gray, rendered by Html.fromHtml.
          // With no user detail, String.valueOf prints "null" as the count.
          String fans = new StringBuilder().append(String.valueOf(userHomepage != null && userHomepage.getUser_detail() != null ? userHomepage.getUser_detail().getFans()
          : null)).append(" ").toString() + "<font color='#70768E'>关注我的</font>";
          if (tv_follow_me != null) {
            tv_follow_me.setText(Html.fromHtml(fans));
          }
          String follows = new StringBuilder().append(String.valueOf(userHomepage != null && userHomepage.getUser_detail() != null ? userHomepage.getUser_detail().getFollows()
          : null)).append(" ").toString() + "<font color='#70768E'>我关注的</font>";
          if (tv_my_fans != null) {
            tv_my_fans.setText(Html.fromHtml(follows));
          }
        } else {
          isMyself = false;
          Integer follow = userHomepage != null && userHomepage.getUser_detail() != null ? userHomepage.getUser_detail().is_follow()
          : null;
          // A missing or non-zero is_follow counts as already following, shown as "followed"; zero
          // shows "+ follow".
          if (follow == null || follow != 0) {
            isFollow = true;
            if (tv_set != null) {
              tv_set.setText("已关注");
            }
          } else {
            isFollow = false;
            if (tv_set != null) {
              tv_set.setText("+ 关注");
            }
          }
          String fans = new StringBuilder().append(String.valueOf(userHomepage != null && userHomepage.getUser_detail() != null ? userHomepage.getUser_detail().getFans()
          : null)).append(" ").toString() + "<font color='#70768E'>关注TA的</font>";
          if (tv_follow_me != null) {
            tv_follow_me.setText(Html.fromHtml(fans));
          }
          String follows = new StringBuilder().append(String.valueOf(userHomepage != null && userHomepage.getUser_detail() != null ? userHomepage.getUser_detail().getFollows()
          : null)).append(" ").toString() + "<font color='#70768E'>TA关注的</font>";
          if (tv_my_fans != null) {
            tv_my_fans.setText(Html.fromHtml(follows));
          }
        }
        // a missing gender counts as not empty and shows the male icon
        if (!"".equals(userHomepage != null && userHomepage.getUser_detail() != null ? userHomepage.getUser_detail().getGender()
        : null)) {
          // Only the value "2" selects the female icon; setBounds is needed because
          // setCompoundDrawables draws with the drawable's own bounds.
          if ("2".equals(userHomepage != null && userHomepage.getUser_detail() != null ? userHomepage.getUser_detail().getGender()
          : null)) {
            Drawable drawableL = this.getResources().getDrawable(R.drawable.female);
            if (drawableL != null) {
              drawableL.setBounds(0, 0, drawableL.getMinimumWidth(), drawableL.getMinimumHeight());
            }
            if (tv_mine_gender_and_age != null) {
              tv_mine_gender_and_age.setCompoundDrawables(drawableL, null, null, null);
            }
          } else {
            Context context = this.getContext();
            Resources resources = context != null ? context.getResources() : null;
            Drawable drawableL = resources != null ? resources.getDrawable(R.drawable.mine_male) : null;
            if (drawableL != null) {
              drawableL.setBounds(0, 0, drawableL.getMinimumWidth(), drawableL.getMinimumHeight());
            }
            if (tv_mine_gender_and_age != null) {
              tv_mine_gender_and_age.setCompoundDrawables(drawableL, null, null, null);
            }
          }
          if (tv_mine_gender_and_age != null) {
            tv_mine_gender_and_age.setVisibility(View.VISIBLE);
          }
        }
        // Gender and age share one TextView: gender sets the left icon, age sets the text, and
        // either being non-empty makes it visible.
        if (!"".equals(userHomepage != null && userHomepage.getUser_detail() != null ? userHomepage.getUser_detail().getAge()
        : null)) {
          if (tv_mine_gender_and_age != null) {
            tv_mine_gender_and_age.setText(userHomepage != null && userHomepage.getUser_detail() != null ? userHomepage.getUser_detail().getAge()
            : null);
          }
          if (tv_mine_gender_and_age != null) {
            tv_mine_gender_and_age.setVisibility(View.VISIBLE);
          }
        }
        if (tv_mine_constellation != null) {
          tv_mine_constellation.setText(userHomepage != null && userHomepage.getUser_detail() != null ? userHomepage.getUser_detail().getConstellation()
          : null);
        }
        if (tv_my_trends != null) {
          // Example: total_items 8 gives "works(8)".
          tv_my_trends.setText("作品(" + String.valueOf(userHomepage != null ? userHomepage.getTotal_items()
        : null) + ")");
        }
        // When the response has no items list, userHomepageList is left as it is, even on a
        // refresh.
        ArrayList<UserHomepageItem> list = userHomepage != null ? userHomepage.getItems()
        : null;
        if (list != null) {
          if (isRefresh) {
            userHomepageList.clear();
          }
          userHomepageList.addAll(list);
        }
        // The adapter is always handed the same list instance and then told to redraw.
        adapter.setValues(userHomepageList);
        adapter.notifyDataSetChanged();
        {
          // Stops the pull indicator whether or not items arrived.
          PullToRefreshListView lv = (PullToRefreshListView) this.findViewById(R.id.lv);
          if (lv != null) {
            lv.onRefreshComplete();
          }
        }
      } else {
        ((PullToRefreshListView) this.findViewById(R.id.lv)).onRefreshComplete();
      }
    }
  }

  @Override
  public void onRequestAPIFailure(String api, ResultModel model) {
    // On failure the error is shown and the pull indicator stopped, so the list can be pulled
    // again.
    super.onRequestAPIFailure(api, model);
    if (api.equals(APIS.INSTANCE.getUSER_HOME())) {
      showErrorMessage(model);
      ((PullToRefreshListView) this.findViewById(R.id.lv)).onRefreshComplete();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    this.adapter.setPause();
  }

  /**
   * module and id go straight into the request; onRequestAPISuccess ignores the PRAISE reply, so
   * nothing on this page changes here.
   */
  public final void praise(String module, String id) {
    if (userModel != null) {
      HashMap<String, String> params = new HashMap<>();
      params.put("module", module);
      params.put("id", id);
      getValue(APIS.INSTANCE.getPRAISE(), params);
    } else {
      this.startActivityForResult(new Intent(this.getContext(), LoginActivity.class), 1001);
    }
  }

  /**
   * Counts and ids are passed to the dialog as strings; commitAllowingStateLoss avoids the
   * exception a plain commit throws after the state is saved.
   */
  public final void showCommentDialog(int objectID, int number) {
    HomepageCommentDialog dialog = new HomepageCommentDialog();
    dialog.setMContext(this);
    dialog.setObjectID(String.valueOf(objectID));
    dialog.setCommentNumber(String.valueOf(number));
    this.getSupportFragmentManager().beginTransaction().add(dialog, "commentDialog").commitAllowingStateLoss();
  }

  /**
   * status and collect configure the dialog's options, and position identifies the tapped item.
   */
  public final void more(int status, boolean collect, int position) {
    if (userModel != null) {
      HomepageMoreDialog dialog = new HomepageMoreDialog();
      dialog.setData(status, collect);
      dialog.setContext(this, 1, position);
      {
        FragmentManager manager = this.getSupportFragmentManager();
        FragmentTransaction transaction = manager != null ? manager.beginTransaction()
        : null;
        if (transaction != null) {
          transaction.add(dialog, "homepageMore");
        }
        if (transaction != null) {
          transaction.commitAllowingStateLoss();
        }
      }
    } else {
      this.startActivityForResult(new Intent(this.getContext(), LoginActivity.class), 1001);
    }
  }

  /**
   * Unlike more and praise, saving a video needs no logged-in user.
   */
  public final void save(String url) {
    DownloadVideoDialog dialog = new DownloadVideoDialog();
    dialog.setVideoUrl(url);
    {
      FragmentManager manager = this.getSupportFragmentManager();
      FragmentTransaction transaction = manager != null ? manager.beginTransaction()
      : null;
      if (transaction != null) {
        transaction.add(dialog, "downloadVideo");
      }
      if (transaction != null) {
        transaction.commitAllowingStateLoss();
      }
    }
  }

  public final StarFollowDialog getFollowDialog() {
    return this.followDialog;
  }

  public final void setFollowDialog(StarFollowDialog followDialog) {
    this.followDialog = followDialog;
  }

  @Override
  public void setEvent() {
    ((CommonTitle) this.findViewById(R.id.ct_title)).setTitleBarClickListener(this.titleClickListener);
    {
      PullToRefreshListView lv = (PullToRefreshListView) this.findViewById(R.id.lv);
      lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
          UserHomepageActivity.this.isRefresh = true;
          UserHomepageActivity.this.getList();
        }
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
          UserHomepageActivity.this.isRefresh = false;
          UserHomepageActivity.this.getList();
        }
      }
      );
    }
    // One button with three roles: edit own profile, confirm an unfollow, or follow; each needs a
    // logged-in user.
    if (this.tv_set != null) {
      tv_set.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
          if (UserHomepageActivity.this.userModel != null) {
            if (UserHomepageActivity.this.isMyself) {
              UserHomepageActivity.this.startActivity(new Intent(UserHomepageActivity.this, UserEditActivity.class));
            } else if (UserHomepageActivity.this.isFollow) {
              // The dialog is stored before it is shown so ViewClickListener can reach it when the
              // confirm button is tapped.
              UserHomepageActivity.this.setFollowDialog(new StarFollowDialog());
              StarFollowDialog followDialog = UserHomepageActivity.this.getFollowDialog();
              followDialog.setClickListener(new ViewClickListener());
              FragmentTransaction transaction = UserHomepageActivity.this.getSupportFragmentManager().beginTransaction();
              StarFollowDialog followDialog1 = UserHomepageActivity.this.getFollowDialog();
              transaction.add(followDialog1, "followDialog").commitAllowingStateLoss();
            } else {
              // isFollow and the label switch at once; the FOLLOW reply is not examined in this
              // class.
              HashMap<String, String> params = new HashMap<>();
              params.put("userid", UserHomepageActivity.this.userID.toString());
              UserHomepageActivity.this.getValue(APIS.INSTANCE.getFOLLOW(), params);
              UserHomepageActivity.this.isFollow = true;
              TextView textView = UserHomepageActivity.this.tv_set;
              if (textView != null) {
                textView.setText("已关注");
              }
            }
          } else {
            UserHomepageActivity.this.startActivityForResult(new Intent(UserHomepageActivity.this.getContext(), LoginActivity.class), 1001);
          }
        }
      }
      );
    }
    if (this.tv_follow_me != null) {
      tv_follow_me.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
          // Opens the fans list link from the response schema; before any response, or when the
          // link gives no target component, the tap does nothing.
          UserHomepageModel model = userHomepage;
          UserDetailModel userDetail = model != null ? model.getUser_detail() : null;
          UserDetailSchema schema = userDetail != null ? userDetail.getSchema() : null;
          Intent intent = IntentUtils.getIntent(UserHomepageActivity.this.getContext(), schema != null ? schema.getFans_list()
          : null);
          if ((intent != null ? intent.getComponent()
          : null) != null) {
            UserHomepageActivity.this.startActivity(intent);
          }
        }
      }
      );
    }
    if (this.tv_my_fans != null) {
      tv_my_fans.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
          // Same as the fans label, but opens the follows list link.
          UserHomepageModel model = userHomepage;
          UserDetailModel userDetail = model != null ? model.getUser_detail() : null;
          UserDetailSchema schema = userDetail != null ? userDetail.getSchema() : null;
          Intent intent = IntentUtils.getIntent(UserHomepageActivity.this.getContext(), schema != null ? schema.getFollows_list()
          : null);
          if ((intent != null ? intent.getComponent()
          : null) != null) {
            UserHomepageActivity.this.startActivity(intent);
          }
        }
      }
      );
    }
  }

  /**
   * The dialog is built once. Each call hands it the tapped video's shareinfo and videoUrl.
   */
  public final void share(ShareInfoModel shareinfo, String videoUrl) {
    // The null checks inside this block never fail, since the dialog was just created.
    if (this.shareDialog == null) {
      this.shareDialog = new ShareDialog();
      {
        if (this.shareDialog != null) {
          shareDialog.setImageFlag(true);
        }
        if (this.shareDialog != null) {
          shareDialog.setSaveFlag(true);
        }
        if (this.shareDialog != null) {
          shareDialog.setMContext(this);
        }
        {
          if (this.shareDialog != null) {
            shareDialog.setShareCallBack(new ShareDialog.ShareCallBack() {
              @Override
              public void error() {
              }
              @Override
              public void success(String msg) {
                BaseUtils.showToast(UserHomepageActivity.this.getContext(), msg);
              }
            }
            );
          }
        }
      }
    }
    shareDialog.setShareInfo(shareinfo);
    shareDialog.setVideoPath(videoUrl);
    {
      Fragment fragment = this.shareDialog;
      // A dialog still added from an earlier share is removed first, because showing a fragment
      // that is already added throws.
      if (fragment.isAdded()) {
        FragmentManager manager = this.getSupportFragmentManager();
        FragmentTransaction transaction = manager != null ? manager.beginTransaction()
        : null;
        if (transaction != null) {
          ShareDialog shareDialog = this.shareDialog;
          transaction.remove(shareDialog);
        }
        if (transaction != null) {
          transaction.commit();
        }
      }
    }
    {
      if (this.shareDialog != null) {
        shareDialog.show(this.getSupportFragmentManager(), "share");
      }
    }
  }

  /**
   * Handles taps inside StarFollowDialog; only the confirm button acts, and only while a dialog is
   * stored.
   */
  public final class ViewClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      if (v.getId() == R.id.tv_confirm) {
        if (UserHomepageActivity.this.getFollowDialog() != null) {
          UserHomepageActivity.this.getFollowDialog().dismiss();
          {
            HashMap<String, String> params = new HashMap<>();
            params.put("userid", UserHomepageActivity.this.userID.toString());
            // Unfollow mirrors follow: the request is sent and isFollow and the label reset to "+
            // follow" without waiting for the reply.
            UserHomepageActivity.this.getValue(APIS.INSTANCE.getUNFOLLOW(), params);
            UserHomepageActivity.this.isFollow = false;
            TextView textView = UserHomepageActivity.this.tv_set;
            if (textView != null) {
              textView.setText("+ 关注");
            }
          }
        }
      }
    }
  }
}
