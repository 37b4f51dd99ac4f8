package basicinfo.http;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import basicinfo.BaseApplication;
import basicinfo.R;
import basicinfo.activity.DialogActivity;
import basicinfo.impl.HttpResultListener;
import basicinfo.impl.ReqCallBack;
import basicinfo.model.ExtendModel;
import basicinfo.model.ResultModel;
import basicinfo.utils.BaseUtils;
import basicinfo.utils.Constants;
import basicinfo.utils.SharedPreferencesUtils;
import basicinfo.utils.XXTEA;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class OkHttpHelper {


	public String host;
	
	public final String TAG = OkHttpHelper.class.getSimpleName();
	public Handler mHandler = new Handler();
	public OkHttpClient client = new OkHttpClient();
	public Call call;
	public Gson mGson;
	public String userAgent;
	public static OkHttpHelper okHttpHelper;

	public static OkHttpHelper getInstance() {

		// The null check is outside the synchronized block and not repeated inside, so two threads
		// can each build an instance.
		if (okHttpHelper == null) {
			synchronized (OkHttpHelper.class) {
				okHttpHelper = new OkHttpHelper();
				return okHttpHelper;
			}
		}

		return okHttpHelper;
	}

	public OkHttpHelper() {
		OkHttpClient.Builder builder = client.newBuilder();
		// 设置超时时间
		builder.connectTimeout(30, TimeUnit.SECONDS);
		builder.writeTimeout(30, TimeUnit.SECONDS);
		builder.readTimeout(15, TimeUnit.SECONDS);
		// 错误重连
		builder.retryOnConnectionFailure(false);
		client = builder.build();
		mGson = new Gson();
		userAgent = buildUserAgent();

	}

	public void postFile(String url, final Map<String, String> params,
			final HttpResultListener listener) {
		Request request = getPostFileRequest(url, params);
		// Every request overwrites this single shared field, so cancel() only stops the most
		// recent call made through this helper.
		call = client.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				sendFailure(e, listener);
			}

			@Override
			public void onResponse(Call call, Response resp) {
				sendSuccess(resp, listener);
			}
		});
	}

	/**
	 * 获取通过以httppost表单形式上传文件的请求
	 *
	 * */
	private Request getPostFileRequest(String url,
			Map<String, String> params) {
		Request.Builder requestBuild = new Request.Builder();
		String basicUrl = getBaseUrl(url);
		requestBuild.url(basicUrl);
		MultipartBody.Builder mb = new MultipartBody.Builder();
		mb.setType(MultipartBody.FORM);

		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				// A "file" key is read as a local path and sent as a file part named after the
				// file; every other entry becomes a plain text field.
				if ("file".equals(key)) {
					File file = new File(value);
					mb.addFormDataPart("file", file.getName(),
							RequestBody.create(null, file));
					
				} else {
					
					mb.addFormDataPart(key, value);
				}
			}
		}

		requestBuild.post(mb.build());
		requestBuild.tag(url);
		return requestBuild.build();
	}


	private Request getRequest(String url, Map<String, String> params,
			boolean isPost) {
		// 检查网络
		if (!BaseUtils.isNetworkAvailable(BaseApplication.getContext())) {
			// 未连接网络
			showNetNoneDialog();
			return null;
		}

		Request.Builder requestBuilder = new Request.Builder();
		StringBuffer url2 = new StringBuffer();
		
		url2.append(url);
		
		// A POST with null or empty params is sent with an empty form body, still as a POST.
		if (isPost) {
			if (params != null && !params.isEmpty()) {
				FormBody.Builder fb = new FormBody.Builder();
				for (Map.Entry<String, String> entry : params.entrySet()) {
					String key = entry.getKey();
					String value = entry.getValue();


					// Entries with an empty or null key or value are dropped from the form body.
					if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
						fb.add(key, value);
					}
				}
				RequestBody formBody = fb.build();
				requestBuilder.post(formBody);
			} else {
				requestBuilder.post(new FormBody.Builder().build());
			}
		} else {
			// Query values are appended without URL-encoding and leave a trailing "&", e.g. {a=1}
			// gives "path?a=1&".
			if (params != null && !params.isEmpty()) {
				url2.append("?");
				for (Map.Entry<String, String> entry : params.entrySet()) {
					String key = entry.getKey();
					String value = entry.getValue();
					url2.append(key).append("=").append(value).append("&");
				}
			}
		}

		Log.e("爱饭娱", getBaseUrl(url2.toString()));
		// The "ak" header below is read from preferences on every request, so a token saved later
		// applies to subsequent calls.
		requestBuilder.url(getBaseUrl(url2.toString()));
		requestBuilder.tag(url);
		requestBuilder.removeHeader("User-Agent");
		requestBuilder.header("User-Agent", userAgent);
		requestBuilder.header("si",XXTEA.encrypt(BaseUtils.getSign(BaseApplication.getContext())));
		requestBuilder.header("ak",SharedPreferencesUtils.getUtils().getString(Constants.TOKEN));
		
		return requestBuilder.build();
	}


	public void executePostAsyncTask(String url, Map<String, String> params,
			final HttpResultListener listener) {

		executeAsyncTask(true, url, params, listener);
	}

	public void getAsyncTask(String url, HashMap<String, String> params,
			final HttpResultListener listener) {
		executeAsyncTask(false, url, params, listener);
	}

	public void executeAsyncTask(boolean isPost, String url,
			Map<String, String> params, final HttpResultListener listener) {
		Request request = getRequest(url, params, isPost);

		if (request != null) {
			
			
			
			call = client.newCall(request);
			if (!call.isExecuted())
				call.enqueue(new Callback() {

					@Override
					public void onFailure(Call call, IOException e) {
						// 请求失败
						sendFailure(e, listener);
					}

					@Override
					public void onResponse(Call call, Response response) {
						sendSuccess(response, listener);
					}
				});
		} else {
			// 请求出错
			sendFailure(new NetworkErrorException(), listener);
		}
	}

	/***
	 * 取消请求
	 */
	public void cancel() {
		if (call != null) {
			call.cancel();
		}
	}

	private void sendFailure(final Exception e,
			final HttpResultListener resultListener) {
		ResultModel rsModel = new ResultModel();
		ExtendModel extendModel = new ExtendModel();
		extendModel.setDesc(BaseApplication.getContext().getResources()
				.getString(R.string.error_msg));
		rsModel.setExtend(extendModel);
		rsModel.setMsg(extendModel.getDesc());
		sendFailure(e, resultListener, rsModel);
	}

	/**
	 * 请求失败
	 *
	 * */
	private void sendFailure(final Exception e,
			final HttpResultListener resultListener,
			final ResultModel resultModel) {
		
		// Posted to the handler so the listener runs on the thread that created this helper, not
		// on the OkHttp callback thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (resultListener != null) {
					resultListener.onFailure(e, resultModel);
				}
			}
		});
	}

	/**
	 * 请求成功；且json格式正确 resultModel包含成功的非0结果
	 * */

	private void sendSuccess(Response response,
			HttpResultListener listener) {

		if (listener != null) {
			try {
				String url = response.request().url().toString();
				String stringResult = null;
				// Absolute "http" URLs and "/service" paths are read as plain text; any other
				// relative path is taken to be a zlib-deflated body and inflated before decoding
				// as UTF-8. Changing which prefixes count as plain changes how every relative
				// endpoint is decoded.
				if (url.startsWith("http") || url.startsWith("/service")) {
					stringResult = response.body().string();
				} else {
					// Inflates in 1024-byte chunks into memory, so the whole decompressed body is
					// held at once; a body that is not deflate data throws, which the catch below
					// turns into a failure callback.
					Inflater decompresser = new Inflater();
					InflaterInputStream in = new InflaterInputStream(response
							.body().byteStream(), decompresser);
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] bb = new byte[1024];
					int temp = 0;
					while ((temp = in.read(bb)) != -1) {
						out.write(bb, 0, temp);
					}
					out.flush();
					out.close();
					in.close();
					stringResult = new String(out.toByteArray(), "UTF-8");
				}
				sendState(stringResult, listener,url);

			} catch (Exception ex) {
				ex.printStackTrace();
				sendFailure(ex, listener);

			} finally {
				// Runs on both success and error so the response body is always released; the
				// string() and stream reads above do not cover the exception path.
				response.body().close();
			}

		}
	}

	private void sendState(final String string,
                           final HttpResultListener resultListener, final String tag) {
		try {
			// An empty or null body reports the generic error message to onFailure.
			if (TextUtils.isEmpty(string)) {
				sendFailure(new Exception(), resultListener);
				return;
			}
			mHandler.post(new Runnable() {

						@Override
						public void run() {
							// Only a body containing the text "result" is parsed; anything else
							// reports the generic error message without parsing.
							if (string.contains("result")) {
								ResultModel resultModel;
								// A body that is not a JSON object reports the generic error message.
								try {
									resultModel = getResultModel(string);
								} catch (JsonParseException ex) {
									sendFailure(ex, resultListener);
									return;
								}
								Log.e(TAG, "------sendState="+resultModel.toString()+" url="+tag);
								// Only a result of exactly 1 counts as success; every other value
								// is passed to onFailure together with the parsed model so the
								// caller can read its message.
								if (resultModel.getResult() == 1) {
									// The listener is not null-checked here; sendSuccess only
									// reaches this point when it was non-null.
									resultListener.onSuccess(resultModel);
								} else {
									sendFailure(new Exception(), resultListener, resultModel);
								}
							} else {
								sendFailure(new Exception(), resultListener);
							}
						}

					});
		} catch (Exception ex) {
			ex.printStackTrace();
			sendFailure(ex, resultListener);
		}
	}

	public ResultModel getResultModel(String response) {
		return mGson.fromJson(response, ResultModel.class);
	}

	private void showNetNoneDialog() {
		Context ctx = BaseApplication.getContext();
		// activity顶层窗口执行
		Intent autoUpdateDialog = new Intent(ctx, DialogActivity.class);
		autoUpdateDialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(autoUpdateDialog);
	}

	/**
	 * 异步下载文件 无参 GET 请求
	 *
	 * @param url
	 * @param destFileDir
	 * @param destFileName
	 *            文件名
	 * @param callBack
	 */

	public <T> void executeDownLoadFile(String url, final String destFileDir,
			final String destFileName, final ReqCallBack<T> callBack) {
		// 判断SDCard是否可用
		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			failedCallBack("sdcard  unmountable", callBack);
			return;
		}


		// Saves directly under the external storage root, so destFileDir has no effect on where
		// the file is written.
		final File file = new File(new File(Environment.getExternalStorageDirectory().getAbsolutePath()),
				destFileName);
		// Deletes any existing file first, so a failed download leaves no file rather than the old
		// copy.
		if (file.exists()) {
			file.delete();
		}

		Request.Builder requestBuilder = new Request.Builder();
		requestBuilder.url(url);
		Request request = requestBuilder.build();
		call = client.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Log.e(TAG, e.toString());
				failedCallBack("downloadFail", callBack);
			}

			@Override
			public void onResponse(Call call, Response resp) {
				InputStream is = null;
				byte[] buf = new byte[2048];
				int len;
				FileOutputStream fos = null;
				try {
					is = resp.body().byteStream();
					// An error status fails before the file is created, so an error page is not saved.
					if (!resp.isSuccessful())
						throw new IOException("HTTP " + resp.code());
					fos = new FileOutputStream(file);
					while ((len = is.read(buf)) != -1) {
						fos.write(buf, 0, len);
					}
					fos.flush();
					// 下载完成
					successCallBack((T) file, callBack);
				} catch (IOException e) {
					Log.e(TAG, e.toString());
					failedCallBack("downloadFail", callBack);
				} finally {
					try {
						if (is != null)
							is.close();
						if (fos != null)
							fos.close();
					} catch (IOException e) {
						Log.e(TAG, e.toString());
					}
				}
			}
		});
	}

	/**
     * 请求失败
     *
     * @param errMsg
     *            错误信息
     * @param callBack
     *            响应监听器
     * @param <T>
     */
    private <T> void failedCallBack(final String errMsg,
                                    final ReqCallBack<T> callBack) {
        if (callBack != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onReqFailed(errMsg);
                }
            });
        }
    }

    /**
     * 请求成功
     *
     * @param t
     *            返回结果
     * @param callBack
     *            响应监听器
     * @param <T>
     */
    private <T> void successCallBack(final T t, final ReqCallBack<T> callBack) {
        if (callBack != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onReqSuccess(t);
                }
            });
        }
    }

	// 获取baseurl
	private String getBaseUrl(String url) {
		// Any URL starting with "http" is used as is; everything else is prefixed with host, which
		// stays null until init is called.
		if (url.startsWith("http")) {
			return url;
		} else {
			return host + url;
		}
	}

	private String buildUserAgent() {

		StringBuffer sb = new StringBuffer();

		// Builds the User-Agent value from the app's version name, e.g. version 1.2 gives "afyapp
		// v1.2".
		sb.append("afyapp").append(" ").append("v")
				.append(BaseUtils.getVersionName(BaseApplication.getContext()));

		return sb.toString();
	}

	public void init(String host) {
		this.host = host;
	}
}
