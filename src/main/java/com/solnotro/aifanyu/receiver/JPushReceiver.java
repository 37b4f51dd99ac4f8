/*
 * Handles JPush SDK broadcasts by action. It forwards the registration id to StatService,
 * processes custom messages and opens a target screen when a notification is tapped; the remaining
 * actions are only logged. The JSON extra becomes a PushExtraBean, and IntentUtils.getIntent turns
 * its schema into an Intent, which is started only if it resolves to a component. A LOGOUT push
 * opens its screen immediately, while other messages show a system-alert dialog only when this
 * app's task is on top.
 */
package com.solnotro.aifanyu.receiver;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import basicinfo.R;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.MtjConfig;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solnotro.aifanyu.model.PushExtraBean;
import com.solnotro.aifanyu.utils.Constant;
import com.solnotro.aifanyu.utils.IntentUtils;

import org.json.JSONObject;

import java.util.List;

public class JPushReceiver extends BroadcastReceiver {

	public static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// The open is reported for every incoming broadcast, before the action is checked.
		JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));

		switch (intent.getAction()) {
			case JPushInterface.ACTION_REGISTRATION_ID:
				String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
				StatService.setPushId(context, MtjConfig.PushPlatform.JIGUANG, regId);
				Log.e(TAG, "[MyReceiver] 接收Registration Id : " + regId);
				break;
			case JPushInterface.ACTION_MESSAGE_RECEIVED:
				Log.e(TAG,"[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
				processCustomMessage(context, bundle);
				break;
			case JPushInterface.ACTION_NOTIFICATION_RECEIVED:
				Log.e(TAG, "[MyReceiver] 接收到推送下来的通知");
				Log.e(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
				break;
			case JPushInterface.ACTION_NOTIFICATION_OPENED:
				Log.e(TAG, "[MyReceiver] 用户点击打开了通知");
				String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
				if (!TextUtils.isEmpty(extra)) {
					try {
						// Any parse or start failure is caught and printed, so a malformed extra
						// leaves the tap without navigation.
						PushExtraBean pushExtraBean = new Gson().fromJson(extra, PushExtraBean.class);
						if (pushExtraBean != null) {
							Intent intent1 = IntentUtils.getIntent(context, pushExtraBean.schema);
							if (intent1 != null && intent1.getComponent() != null) {//被打开的界面是否存在
								intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent1);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case JPushInterface.ACTION_RICHPUSH_CALLBACK:
				Log.e(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
				break;
			case JPushInterface.ACTION_CONNECTION_CHANGE:
				boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
				Log.e(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
				break;
			default:
				Log.e(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
				break;
		}
	}


	/**
	 * Parses the extra JSON into a PushExtraBean and dispatches on push_type. When there is no
	 * extra, the raw message is shown in a one-button dialog, but only in the foreground. Parse
	 * and dialog errors are caught and printed.
	 */
	private void processCustomMessage(Context context, Bundle bundle) {
		try {
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			if (!TextUtils.isEmpty(extra)) {
				JSONObject jsonObject = new JSONObject(extra);
				Gson gson = new Gson();
				// The extra first goes through JSONObject, so text that is not a JSON object
				// throws here and ends in the catch.
				PushExtraBean pushExtraBean = gson.fromJson(jsonObject.toString(), new TypeToken<PushExtraBean>() {
				}.getType());
				String push_type = pushExtraBean.push_type;
				switch (push_type){
					case "LOGOUT":
						Intent intent = IntentUtils.getIntent(context, pushExtraBean.schema);
						if (intent != null && intent.getComponent() != null) {//被打开的界面是否存在
							// The message text reaches the LOGOUT screen under the key returned by
							// Constant.INSTANCE.getSTRING().
							intent.putExtra(Constant.INSTANCE.getSTRING(), message);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
						break;
					default:
						// Pushes other than LOGOUT are dropped when the app is in the background.
						if (isForeground(context)){
							showMessage(context,pushExtraBean.schema, message);
						}
						break;
				}
			} else {
				if(isForeground(context)){
					showSingleDialog(context, message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 一个按钮
	 */
	private void showSingleDialog(Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.app_achieve, null);
		Dialog dialog = builder.create();
		// The receiver context has no activity window, so the dialog is raised as a system alert
		// window.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}

	/**
	 * 确定后打开推送指定界面的对话框
	 */
	private void showMessage(Context context, String schema, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		builder.setMessage(message);
		// The schema is resolved to an Intent only when the positive button is tapped; the
		// negative button just closes the dialog.
		builder.setPositiveButton(R.string.app_achieve, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = IntentUtils.getIntent(context, schema);
				if (intent != null && intent.getComponent() != null) {//被打开的界面是否存在
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		});
		builder.setNegativeButton(R.string.cancel, null);
		Dialog dialog = builder.create();
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}

	/**
	 * 程序是否在前台运行
	 */
	public boolean isForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		ComponentName topActivity = tasks.get(0).topActivity;
		return !TextUtils.isEmpty(topActivity.getPackageName()) && topActivity.getPackageName().equals(context.getPackageName());
	}
}
