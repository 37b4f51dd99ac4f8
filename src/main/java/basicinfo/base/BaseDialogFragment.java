package basicinfo.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of every dialog: inflates getLayoutId, then with the view in place runs initView, initData
 * and setEvent.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public abstract int getLayoutId();

    public abstract void initView(View v);

    public abstract void initData();

    public abstract void setEvent();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only once the view exists. The order is fixed, so initData and setEvent may use
        // views set up in initView.
        initView(view);
        initData();
        setEvent();
    }

    /**
     * The view, or an exception when there is none (support-fragment 28 has no requireView).
     */
    public final View requireView() {
        // Null before onCreateView and after onDestroyView.
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView()");
        }
        return view;
    }
}
