/*
 * Shows and changes the signed-in user's account links: a phone number and a Sina Weibo login.
 * initData fills both rows from the cached UserModel each time the screen resumes and after any
 * server reply that changes the user. Tapping the phone row opens ShowPhoneActivity or
 * SetPhoneActivity. Tapping the Weibo row either offers an unbind dialog, or clears the old Weibo
 * authorization and authorizes again through JShare, passing the token through the handler into a
 * BIND_OAUTH request. Replies are saved as the new user and token, and phoneBindOauth sends the
 * merge request using the bindFlag and openID left by the Weibo flow.
 */
package com.solnotro.aifanyu.activity.set;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basicinfo.base.BasicActivity;
import basicinfo.model.OpenUser;
import basicinfo.model.ResultModel;
import basicinfo.model.UserModel;
import basicinfo.utils.BaseUtils;
import basicinfo.utils.Constants;
import basicinfo.utils.SharedPreferencesUtils;
import basicinfo.view.CommonTitle;

import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.model.AccessTokenInfo;
import cn.jiguang.share.android.model.BaseResponseInfo;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.weibo.SinaWeibo;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.base.BaseActivity;
import com.solnotro.aifanyu.dialog.BindPhoneNumberDialog;
import com.solnotro.aifanyu.dialog.SetUnbindWeiboDialog;
import com.solnotro.aifanyu.model.BindPhoneNumber;
import com.solnotro.aifanyu.utils.APIS;
import com.solnotro.aifanyu.utils.CommonUtils;
import com.solnotro.aifanyu.utils.Constant;

import java.util.HashMap;

/**
 * Each reply is matched to its request by comparing the api string given to onRequestAPISuccess or
 * onRequestAPIFailure with the APIS paths passed to postValue.
 */
public final class SetAccountActivity extends BaseActivity {
   // what == 0: start Weibo authorization; what == 1: send the received third-party credentials to the server
   public final Handler handler = new Handler(new Handler.Callback() {
      @Override
      public final boolean handleMessage(Message message) {
         switch(message.what) {
         case 0:
            // An exception thrown while starting authorization is printed, so it does not escape
            // the message callback.
            try {
               SetAccountActivity activity = SetAccountActivity.this;
               String weiboName = SinaWeibo.Name;
               activity.thirdLogin(weiboName);
            } catch (Throwable error) {
               error.printStackTrace();
            }
            break;
         case 1:
            // The opentype codes are Weibo "1", QQ "2" and Wechat "5". For example, name
            // SinaWeibo.Name, token "t" and openID "u" post opentype=1, accesstoken=t and
            // openuserid=u. A name matching none of the three still posts, with an empty map.
            HashMap<String, String> params = new HashMap<>();
            String platformName = message.getData().getString("name");
            if (TextUtils.equals(platformName, SinaWeibo.Name)) {
               params.put("opentype", "1");
               params.put("accesstoken", message.getData().getString("token"));
               params.put("openuserid", message.getData().getString("openID"));
            } else if (TextUtils.equals(platformName, QQ.Name)) {
               params.put("opentype", "2");
               params.put("accesstoken", message.getData().getString("token"));
               params.put("openuserid", message.getData().getString("openID"));
            } else if (TextUtils.equals(platformName, Wechat.Name)) {
               params.put("opentype", "5");
               params.put("code", "");
            }

            // The reply comes back to onRequestAPISuccess under BIND_OAUTH.
            SetAccountActivity.this.postValue(APIS.INSTANCE.getBIND_OAUTH(), params);
         }

         // Returning false lets the Handler also call its own handleMessage, which a plain Handler
         // leaves empty.
         return false;
      }
   });
   /**
    * Replaced on every initData call. The click listeners read it at tap time, so it reflects the
    * latest refresh.
    */
   public UserModel userModel;
   public boolean isCanUnbindWeibo;
   public SetUnbindWeiboDialog unBindWeibo;
   /**
    * bindFlag becomes "1" on a Weibo tap, and openID takes the id from the last authorization.
    * Both start empty, so phoneBindOauth called before any Weibo flow sends empty strings.
    */
   public String bindFlag = "";
   public String openID = "";
   public BindPhoneNumberDialog bindPhoneNumberDialog;

   @Override
   public void onResume() {
      super.onResume();
      this.initData();
   }

   @Override
   public void initData() {
      this.setStateViewHeight(this.findViewById(R.id.set_state));
      this.userModel = CommonUtils.getUserModel();
      UserModel currentUser = this.userModel;
      OpenUser openUser;
      // The number is shown only when open_user.mobile is 1. A null user or open_user falls
      // through to the not-bound text.
      if (currentUser != null && (openUser = currentUser.getOpen_user()) != null && openUser.getMobile() == 1) {
         TextView phoneView = (TextView) this.findViewById(R.id.set_phone_number);
         UserModel user = this.userModel;
         phoneView.setText(user != null ? user.getMobile() : null);
      } else {
         TextView phoneView = (TextView) this.findViewById(R.id.set_phone_number);
         phoneView.setText(this.getResources().getString(R.string.phone_not_bound));
      }

      UserModel user = this.userModel;
      if (user != null) {
         OpenUser weiboUser = user.getOpen_user();
         // weibo == 1 means bound. The label is a fixed prefix, then the nickname, then a closing
         // mark, so nick "abc" becomes prefix + "abc" + suffix.
         if (weiboUser != null && weiboUser.getWeibo() == 1) {
            TextView weiboView = (TextView) this.findViewById(R.id.set_weibo);
            StringBuilder builder = (new StringBuilder()).append("\u5df2\u7ed1\u5b9a\uff08 ");
            UserModel latestUser = this.userModel;
            OpenUser latestOpenUser = latestUser != null ? latestUser.getOpen_user() : null;
            weiboView.setText(builder.append(latestOpenUser.getWeibo_nick()).append(" \uff09").toString());
            // Returning here skips the not-bound text below, which is reached for a null user, a
            // null open_user or weibo != 1.
            return;
         }
      }

      TextView weiboView = (TextView) this.findViewById(R.id.set_weibo);
      weiboView.setText(this.getResources().getString(R.string.weibo_not_bound));
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Cancelled or failed results show nothing.
      if (resultCode != RESULT_OK) {
         return;
      }

      // Request code 1003 is used for SetPhoneActivity by both the phone row and the unbind
      // dialog. Either one that finishes with RESULT_OK shows the toast.
      if (requestCode == 1003) {
         BaseUtils.showToast(this, "\u7ed1\u5b9a\u6210\u529f");
      }
      // The changed number from ShowPhoneActivity goes on to the settings screen, which shows it.
      if (requestCode == 1002) {
         this.setResult(RESULT_OK, data);
      }
   }

   @Override
   public void setEvent() {
      ((CommonTitle) this.findViewById(R.id.commonTitle)).setTitleBarClickListener(this.getTitleBarClickListener());
      ((RelativeLayout) this.findViewById(R.id.rl_set_phone_number)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            UserModel user = SetAccountActivity.this.getUserModel();
            if (user != null) {
               OpenUser openUser = user.getOpen_user();
               if (openUser != null && openUser.getMobile() == 1) {
                  BasicActivity activity = SetAccountActivity.this;
                  Intent intent = new Intent(activity.getContext(), ShowPhoneActivity.class);
                  String extraKey = Constant.INSTANCE.getSTRING();
                  UserModel currentUser = SetAccountActivity.this.getUserModel();
                  // Code 1002 opens the view of a bound number and passes the current number as an
                  // extra under the key from Constant.INSTANCE.getSTRING().
                  activity.startActivityForResult(intent.putExtra(extraKey, currentUser != null ? currentUser.getMobile() : null), 1002);
                  return;
               }
            }

            BasicActivity activity = SetAccountActivity.this;
            // No bound number: open SetPhoneActivity with code 1003 to add one.
            activity.startActivityForResult(new Intent(activity.getContext(), SetPhoneActivity.class), 1003);
         }
      });
      ((RelativeLayout) this.findViewById(R.id.rl_set_weibo)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // "1" is the Weibo opentype, later sent as opentype by the unbind request and by
            // phoneBindOauth.
            SetAccountActivity.this.setBindFlag("1");
            UserModel user = SetAccountActivity.this.getUserModel();
            if (user != null) {
               OpenUser openUser = user.getOpen_user();
               if (openUser != null && openUser.getWeibo() == 1) {
                  SetAccountActivity.this.setUnBindWeibo(new SetUnbindWeiboDialog());
                  UserModel currentUser = SetAccountActivity.this.getUserModel();
                  OpenUser currentOpenUser;
                  // Without a bound phone number the Weibo account cannot be unbound
                  if (currentUser != null && (currentOpenUser = currentUser.getOpen_user()) != null && currentOpenUser.getMobile() == 0) {
                     SetAccountActivity.this.setCanUnbindWeibo(false);
                     SetUnbindWeiboDialog dialog = SetAccountActivity.this.getUnBindWeibo();
                     // The same flag is later read by UnBindWeiboClickListener to choose between
                     // unbinding and adding a phone.
                     dialog.setUnbind(SetAccountActivity.this, SetAccountActivity.this.isCanUnbindWeibo(), new UnBindWeiboClickListener());
                  } else {
                     SetAccountActivity.this.setCanUnbindWeibo(true);
                     SetUnbindWeiboDialog dialog = SetAccountActivity.this.getUnBindWeibo();
                     dialog.setUnbind(SetAccountActivity.this, SetAccountActivity.this.isCanUnbindWeibo(), new UnBindWeiboClickListener());
                  }

                  // A fresh dialog is added on each tap. commitAllowingStateLoss lets the add go
                  // through even after the activity has saved its state.
                  FragmentTransaction transaction = SetAccountActivity.this.getSupportFragmentManager().beginTransaction();
                  SetUnbindWeiboDialog dialog = SetAccountActivity.this.getUnBindWeibo();
                  transaction.add(dialog, "unBindWeibo").commitAllowingStateLoss();
                  return;
               }
            }

            // Not bound: clear any stored Weibo authorization first. The new authorization starts
            // from its completion callback.
            SetAccountActivity activity = SetAccountActivity.this;
            String weiboName = SinaWeibo.Name;
            activity.removeAuthorize(weiboName);
         }
      });
   }

   /**
    * Only the tv_confirm view acts; clicks on other views are ignored. Confirm closes the dialog,
    * then unbinds when a phone is bound or opens SetPhoneActivity with code 1003 when it is not.
    */
   public final class UnBindWeiboClickListener implements View.OnClickListener {
      @Override
      public void onClick(View v) {
         if (v.getId() == R.id.tv_confirm) {
            if (SetAccountActivity.this.getUnBindWeibo() != null) {
               DialogFragment dialog = SetAccountActivity.this.getUnBindWeibo();
               dialog.dismiss();
            }

            if (SetAccountActivity.this.isCanUnbindWeibo()) {
               HashMap<String, String> params = new HashMap<>();
               // opentype comes from bindFlag, which is "1" after a Weibo tap.
               params.put("opentype", SetAccountActivity.this.getBindFlag());
               SetAccountActivity.this.postValue(APIS.INSTANCE.getUNBIND_OAUTH(), params);
            } else {
               BasicActivity activity = SetAccountActivity.this;
               activity.startActivityForResult(new Intent(activity.getContext(), SetPhoneActivity.class), 1003);
            }

         }
      }
   }

   @Override
   public void onRequestAPISuccess(String api, ResultModel result) {
      super.onRequestAPISuccess(api, result);
      if (TextUtils.equals(api, APIS.INSTANCE.getUNBIND_OAUTH())) {
         // USER is saved before parsing. If parsing yields null, USER is already replaced but the
         // token stays unchanged and the screen is not redrawn.
         if ((result != null ? result.getData() : null) != null) {
            SharedPreferencesUtils.getUtils().saveStringValue(Constants.USER, String.valueOf(result != null ? result.getData() : null));
            UserModel user = this.getGson().fromJson(result != null ? result.getData() : null, UserModel.class);
            if (user == null) {
               return;
            }

            SharedPreferencesUtils.getUtils().saveStringValue(Constants.TOKEN, user.getAccesstoken());
            this.initData();
            BaseUtils.showToast(this, "\u89e3\u7ed1\u6210\u529f");
         }
      } else if (TextUtils.equals(api, APIS.INSTANCE.getBIND_OAUTH())) {
         if ((result != null ? result.getData() : null) != null) {
            BindPhoneNumber bindPhoneNumber = this.getGson().fromJson(result != null ? result.getData() : null, BindPhoneNumber.class);
            if (bindPhoneNumber == null) {
               return;
            }

            // Third-party account not yet linked to a phone number: ask the user to bind one
            if (bindPhoneNumber.getIsbinded() == 0) {
               // The dialog is kept in the field so phoneBindOauth can dismiss it. setFrom(0) and
               // the parsed reply are handed to the dialog before it is shown.
               this.bindPhoneNumberDialog = new BindPhoneNumberDialog();
               BindPhoneNumberDialog dialog = this.bindPhoneNumberDialog;
               dialog.setMContext(this);
               dialog = this.bindPhoneNumberDialog;
               dialog.setFrom(0);
               dialog = this.bindPhoneNumberDialog;
               dialog.setBindPhoneNumber(bindPhoneNumber);
               FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
               dialog = this.bindPhoneNumberDialog;
               transaction.add(dialog, "bindPhoneNumber").commitAllowingStateLoss();
            } else {
               // An already linked account: the same data is read as a full user, stored as USER
               // and TOKEN, and the rows are redrawn.
               SharedPreferencesUtils.getUtils().saveStringValue(Constants.USER, String.valueOf(result != null ? result.getData() : null));
               UserModel user = this.getGson().fromJson(result != null ? result.getData() : null, UserModel.class);
               if (user != null) {
                  SharedPreferencesUtils.getUtils().saveStringValue(Constants.TOKEN, user.getAccesstoken());
                  this.initData();
               }
            }
         }
      } else if (TextUtils.equals(api, APIS.INSTANCE.getMOBILE_MERGE_OAUTH())) {
         // The merge reply is stored the same way and confirmed with a toast only when it parses
         // to a user.
         if ((result != null ? result.getData() : null) != null) {
            SharedPreferencesUtils.getUtils().saveStringValue(Constants.USER, String.valueOf(result != null ? result.getData() : null));
            UserModel user = this.getGson().fromJson(result != null ? result.getData() : null, UserModel.class);
            if (user != null) {
               SharedPreferencesUtils.getUtils().saveStringValue(Constants.TOKEN, user.getAccesstoken());
               this.initData();
               BaseUtils.showToast(this, "\u7ed1\u5b9a\u6210\u529f");
            }
         }
      }

   }

   @Override
   public void onRequestAPIFailure(String api, ResultModel result) {
      super.onRequestAPIFailure(api, result);
      // Every failing request, whatever its api, shows the server's error message.
      this.showErrorMessage(result);
   }

   /**
    * Removes the stored authorization for the named platform through JShare. Only the Weibo row
    * calls it.
    */
   public final void removeAuthorize(String name) {
      JShareInterface.removeAuthorize(name, new AuthListener() {
         @Override
         public void onComplete(Platform platform, int action, BaseResponseInfo info) {
            // Once the old authorization is removed, start a fresh Weibo authorization
            if (action == Platform.ACTION_REMOVE_AUTHORIZING) {
               SetAccountActivity.this.getHandler().sendEmptyMessage(0);
            }

         }

         @Override
         public void onError(Platform platform, int action, int errorCode, Throwable error) {
         }

         @Override
         public void onCancel(Platform platform, int action) {
         }
      });
   }

   /**
    * Public entry for finishing a merge. It dismisses the bind dialog if one exists, then posts
    * MOBILE_MERGE_OAUTH. After a Weibo tap and an authorization returning openid "x", it sends
    * opentype=1 and openuserid=x.
    */
   public final void phoneBindOauth() {
      DialogFragment dialog = this.bindPhoneNumberDialog;
      if (dialog != null) {
         dialog.dismiss();
      }

      HashMap<String, String> params = new HashMap<>();
      params.put("opentype", this.bindFlag);
      params.put("openuserid", this.openID);
      this.postValue(APIS.INSTANCE.getMOBILE_MERGE_OAUTH(), params);
   }

   /**
    * name is final because the callback puts it into the message bundle, where the handler uses it
    * to pick the opentype.
    */
   public final void thirdLogin(final String name) {
      JShareInterface.authorize(name, new AuthListener() {
         @Override
         public void onError(Platform platform, int action, int errorCode, Throwable error) {
         }

         @Override
         public void onComplete(Platform platform, int action, BaseResponseInfo data) {
            // Only a completed authorize action carrying an AccessTokenInfo goes on. Any other
            // action or result type is dropped.
            if (action == Platform.ACTION_AUTHORIZING) {
               if (data instanceof AccessTokenInfo) {
                  AccessTokenInfo info = (AccessTokenInfo) data;
                  String token = info.getToken();
                  info.getExpiresIn();
                  info.getRefeshToken();
                  String openid = info.getOpenid();
                  SetAccountActivity activity = SetAccountActivity.this;
                  // openID is stored on the activity as well as in the message, because
                  // phoneBindOauth reads it later.
                  activity.setOpenID(openid);
                  info.getOriginData();
                  Message message = new Message();
                  Bundle bundle = new Bundle();
                  bundle.putString("name", name);
                  bundle.putString("token", token);
                  bundle.putString("openID", openid);
                  message.setData(bundle);
                  // what = 1 routes the message to the BIND_OAUTH branch of the handler.
                  message.what = 1;
                  SetAccountActivity.this.getHandler().sendMessage(message);
               }

            }
         }

         @Override
         public void onCancel(Platform platform, int action) {
         }
      });
   }

   /**
    * Used by the anonymous listeners to reach the handler.
    */
   public final Handler getHandler() {
      return this.handler;
   }

   public final UserModel getUserModel() {
      return this.userModel;
   }

   public final void setUserModel(UserModel userModel) {
      this.userModel = userModel;
   }

   public final boolean isCanUnbindWeibo() {
      return this.isCanUnbindWeibo;
   }

   /**
    * Set on each Weibo tap before the dialog is built, so UnBindWeiboClickListener reads the value
    * chosen for that tap.
    */
   public final void setCanUnbindWeibo(boolean isCanUnbindWeibo) {
      this.isCanUnbindWeibo = isCanUnbindWeibo;
   }

   public final SetUnbindWeiboDialog getUnBindWeibo() {
      return this.unBindWeibo;
   }

   /**
    * The listener reads this dialog back to dismiss it. It is replaced on each tap of a bound
    * Weibo row.
    */
   public final void setUnBindWeibo(SetUnbindWeiboDialog unBindWeibo) {
      this.unBindWeibo = unBindWeibo;
   }

   public final String getBindFlag() {
      return this.bindFlag;
   }

   public final void setBindFlag(String bindFlag) {
      this.bindFlag = bindFlag;
   }

   public final String getOpenID() {
      return this.openID;
   }

   public final void setOpenID(String openID) {
      this.openID = openID;
   }

   public final BindPhoneNumberDialog getBindPhoneNumberDialog() {
      return this.bindPhoneNumberDialog;
   }

   public final void setBindPhoneNumberDialog(BindPhoneNumberDialog bindPhoneNumberDialog) {
      this.bindPhoneNumberDialog = bindPhoneNumberDialog;
   }

   /**
    * The base activity inflates this layout, and the findViewById calls above look up views in it.
    */
   @Override
   public int getLayoutId() {
      return R.layout.activity_set_account;
   }
}
