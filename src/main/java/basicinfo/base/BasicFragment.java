package basicinfo.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import basicinfo.http.OkHttpHelper;
import basicinfo.impl.SimpleHttpListener;
import basicinfo.model.ResultModel;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Base of every fragment: inflates getLayoutId, then with the view in place runs initView,
 * initData and setEvent, and routes API results to onAPISuccess/onAPIFailure.
 */
public abstract class BasicFragment extends Fragment {
    /**
     * One Gson per fragment, which subclasses reuse through getGson.
     */
    private final Gson gson = new Gson();

    public abstract int getLayoutId();

    public abstract void initView(View v);

    public abstract void initData();

    public abstract void setEvent();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() is set from here on, which initView and the Kotlin synthetic views need.
        initView(view);
        initData();
        setEvent();
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * An answer that arrives after this fragment's view is gone (its page was replaced) is dropped.
     */
    public void getValue(final String url, HashMap<String, String> params) {
        // The anonymous listener holds this fragment until the request ends.
        OkHttpHelper.getInstance().getAsyncTask(url, params, new SimpleHttpListener() {
            @Override
            public void onSuccess(ResultModel result) {
                // getView() is null after onDestroyView, so views that are gone are never touched.
                if (getView() != null) {
                    onAPISuccess(url, result);
                }
            }

            @Override
            public void onFailure(Exception e, ResultModel result) {
                if (getView() != null) {
                    // Unlike the activity path, failures here also pass on the exception.
                    onAPIFailure(url, result, e);
                }
            }
        });
    }

    public void onAPISuccess(String path, ResultModel resultModel) {
    }

    public void onAPIFailure(String path, ResultModel resultModel, Exception e) {
    }

    /**
     * Progress and error display are left to subclasses; requests don't show progress, since
     * fragments such as MineFragment request twice on start (onViewCreated and onResume).
     */
    public void showProgress() {
    }

    public void dismissDialog() {
    }

    public void showErrorMessage(ResultModel resultModel) {
    }
}
