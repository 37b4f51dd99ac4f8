package basicinfo.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import basicinfo.http.OkHttpHelper;
import basicinfo.impl.HttpResultListener;
import basicinfo.impl.SimpleHttpListener;
import basicinfo.model.ResultModel;
import basicinfo.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base of every activity: sets the layout from getLayoutId, then runs initData and setEvent, and
 * routes API results to onRequestAPISuccess/onRequestAPIFailure with the path that was requested.
 */
public abstract class BasicActivity extends AppCompatActivity {
    /**
     * Permission results with any other request code are ignored below.
     */
    private static final int REQUEST_PERMISSION = 1000;
    // There is no swipe-back layout here; the flag is only kept.
    private boolean swipeBackEnable = true;

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void setEvent();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initData and setEvent, so both can look up views.
        setContentView(getLayoutId());
        initData();
        setEvent();
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * This overload always shows progress.
     */
    public void getValue(String url, HashMap<String, String> params) {
        getValue(url, true, params);
    }

    public void getValue(String url, boolean showProgress, HashMap<String, String> params) {
        if (showProgress) {
            showProgress();
        }
        OkHttpHelper.getInstance().getAsyncTask(url, params, createListener(url));
    }

    public void postValue(String url, HashMap<String, String> params) {
        showProgress();
        OkHttpHelper.getInstance().executePostAsyncTask(url, params, createListener(url));
    }

    /**
     * The listener keeps the url, so a subclass can tell apart answers to requests that run at the
     * same time.
     */
    private HttpResultListener createListener(final String url) {
        return new SimpleHttpListener() {
            @Override
            public void onSuccess(ResultModel result) {
                // Dismissed on both paths, even when showProgress was skipped.
                dismissProgress();
                onRequestAPISuccess(url, result);
            }

            @Override
            public void onFailure(Exception e, ResultModel result) {
                dismissProgress();
                onRequestAPIFailure(url, result);
            }
        };
    }

    public void onRequestAPISuccess(String api, ResultModel model) {
    }

    public void onRequestAPIFailure(String api, ResultModel model) {
    }

    /**
     * Requests the permissions not yet granted. Returns true when it had to ask; onRequestPermission
     * follows once all of them are granted. Returns false when all were granted already.
     */
    public boolean checkPermission(String... permissions) {
        // Called with no permissions, this returns false and requests nothing.
        List<String> needed = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        if (needed.isEmpty()) {
            return false;
        }
        ActivityCompat.requestPermissions(this, needed.toArray(new String[0]), REQUEST_PERMISSION);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        // An empty grantResults passes this loop, and onRequestPermission is still called.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // Not called when any permission is denied, so the subclass hears nothing in that case.
        onRequestPermission();
    }

    public void onRequestPermission() {
    }

    /**
     * Sizes the status bar placeholder view to the status bar height.
     */
    public void setStateViewHeight(View stateView) {
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        // 0 means the size is unknown, and the view keeps its layout height. stateView must
        // already have layout params.
        if (statusBarHeight > 0) {
            stateView.getLayoutParams().height = statusBarHeight;
            stateView.requestLayout();
        }
    }

    /**
     * Lets the content run under the status bar, which takes the given colour (0 = transparent).
     */
    public void setTitleBar(boolean immersive, int statusBarColor) {
        if (!immersive) {
            return;
        }
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // LAYOUT_FULLSCREEN draws the content under the status bar. LAYOUT_STABLE keeps the
            // insets fixed when bars change.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Without this flag setStatusBarColor has no effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
        } else {
            // Before Lollipop the bar can only be made translucent, and statusBarColor is ignored.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    /**
     * No progress UI here; subclasses show their own.
     */
    public void showProgress() {
    }

    public void dismissProgress() {
    }
}
