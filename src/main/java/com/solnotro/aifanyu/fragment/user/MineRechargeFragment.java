/*
 * Shows a paged list of the user's orders, requested with type "1", inside a pull-to-refresh list.
 * initData builds the request, and onAPISuccess or onAPIFailure merge the reply into the shared
 * values list, which the adapter then draws. Each trigger sets isRefresh before it calls initData,
 * and that flag decides whether the next reply replaces the list or is appended to it. Pulling
 * down, tapping retry on the empty view and coming back from login all reload the list; pulling up
 * loads the next page; tapping a row opens its detail screen.
 */
package com.solnotro.aifanyu.fragment.user;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import basicinfo.model.ResultModel;
import basicinfo.utils.ScreenUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.login.LoginActivity;
import com.solnotro.aifanyu.activity.user.RechargeInfoActivity;
import com.solnotro.aifanyu.adapter.MineRechargeAdapter;
import com.solnotro.aifanyu.base.BaseFragment;
import com.solnotro.aifanyu.impl.EmptyClickListener;
import com.solnotro.aifanyu.model.OrderModel;
import com.solnotro.aifanyu.utils.APIS;
import com.solnotro.aifanyu.utils.Constant;
import com.solnotro.aifanyu.view.layout.EmptyView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public final class MineRechargeFragment extends BaseFragment {

    public static final Companion Companion = new Companion();
    public final MineRechargeAdapter adapter = new MineRechargeAdapter();
    public ListView listView;
    /**
     * Holds every order received so far, in arrival order. The adapter gets this same list, and
     * its size is the offset of the next page.
     */
    public final ArrayList<OrderModel> values = new ArrayList<>();
    /**
     * True means the next reply replaces values, false means it is appended. It starts true, so
     * the first load begins at offset zero.
     */
    public boolean isRefresh = true;
    /**
     * Element type for Gson, so the reply's data is parsed into an ArrayList of OrderModel rather
     * than generic maps.
     */
    public final Type type = (new OrderListType()).getType();

    /**
     * Delegates to the Companion instance; both return a new fragment with no arguments.
     */
    public static final MineRechargeFragment newInstance() {
        return Companion.newInstance();
    }

    public final MineRechargeAdapter getAdapter() {
        return this.adapter;
    }

    public final ListView getListView() {
        return this.listView;
    }

    public final void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_send;
    }

    @Override
    public void initData() {
        HashMap params = new HashMap();
        // Sets the paging offset: a refresh asks from 0, and a load-more asks from the number of
        // items already held, so with 20 rows shown a pull-up sends start "20".
        if (this.isRefresh) {
            params.put("start", "0");
        } else {
            params.put("start", String.valueOf(this.values.size()));
        }
        params.put("type", "1");
        // The reply comes back through onAPISuccess or onAPIFailure with this same path.
        this.getValue(APIS.INSTANCE.getORDER_LIST(), params);
    }

    @Override
    public void initView(View v) {
        // Uses getView() rather than the v parameter, so the fragment's root view must already
        // exist when this runs.
        View view = getView();
        PullToRefreshListView fragment_send_list = (PullToRefreshListView) view.findViewById(R.id.fragment_send_list);
        // The inner ListView, not the pull-to-refresh wrapper, receives the adapter and all the
        // styling below.
        this.listView = fragment_send_list.getRefreshableView();
        ListView adapterTarget = this.listView;
        if (adapterTarget != null) {
            adapterTarget.setAdapter(this.adapter);
        }

        // One transparent drawable serves as both divider and selector, so rows are separated by
        // 20 dp of empty space and show no press highlight.
        ColorDrawable transparent = new ColorDrawable(Color.TRANSPARENT);
        ListView dividerTarget = this.listView;
        if (dividerTarget != null) {
            dividerTarget.setDivider(transparent);
        }

        ListView heightTarget = this.listView;
        if (heightTarget != null) {
            heightTarget.setDividerHeight(ScreenUtils.dip2px(20.0F));
        }

        ListView target = this.listView;
        if (target != null) {
            target.setSelector(transparent);
        }

        target = this.listView;
        if (target != null) {
            target.setVerticalScrollBarEnabled(false);
        }

        target = this.listView;
        if (target != null) {
            View root = getView();
            // The ListView swaps in this EmptyView by itself whenever the adapter reports no rows.
            target.setEmptyView(root.findViewById(R.id.fragment_send_empty));
        }


    }

    @Override
    public void onAPIFailure(String path, ResultModel resultModel, Exception error) {
        super.onAPIFailure(path, resultModel, error);
        // When isVisible() is false, no views are touched.
        if (isVisible()==false) {
            return;
        }

        PullToRefreshBase pullToRefreshBase = (PullToRefreshBase)this.getView().findViewById(R.id.fragment_send_list);
        if (pullToRefreshBase != null) {
            // Stops the header or footer spinner, whether the request was a refresh or a
            // load-more.
            pullToRefreshBase.onRefreshComplete();
        }

        Collection<OrderModel> value;
        value = this.values;
        boolean flag = value == null || value.isEmpty();
        // The error message is shown only when nothing is loaded yet; if rows are already listed,
        // a failed load-more leaves them on screen.
        if (flag) {

            EmptyView emptyView = (EmptyView)this.getView().findViewById(R.id.fragment_send_empty);
            if(emptyView!=null)
            {
                // A null resultModel passes null as the message.
                emptyView.setErrorData(resultModel==null ? null : resultModel.getMsg());
            }
        }
    }

    @Override
    public void onAPISuccess(String path, ResultModel resultModel) {
        super.onAPISuccess(path, resultModel);
        if (isVisible()==false) {
            return;
        }

        // Only order-list replies are parsed; for any other path, only the spinner at the end is
        // stopped.
        if (TextUtils.equals(path, APIS.INSTANCE.getORDER_LIST())) {
            // Without a data payload, the spinner stops and both values and the adapter stay as
            // they were; resultModel must be non-null here.
            if (resultModel.getData() == null) {
                ((PullToRefreshBase) this.getView().findViewById(R.id.fragment_send_list)).onRefreshComplete();
                return;
            }
            Collection value = getGson().fromJson(resultModel.getData(), this.type);

            if (this.isRefresh) {
                // The list is cleared only after a parsed reply arrives, so the old rows stay
                // visible while a refresh is in flight.
                this.values.clear();
            }

            boolean flag = value == null || value.isEmpty();
            // An empty or null page adds nothing, so loading past the last page leaves the list
            // unchanged.
            if (!flag) {
                this.values.addAll((Collection) value);
            }

            // The adapter receives the whole accumulated list on every reply, not just the new
            // page.
            this.adapter.setValues(this.values);
            flag = this.values == null || this.values.isEmpty();
            // With no rows at all, for example a refresh that returns an empty page after clear(),
            // the EmptyView shows the server's message.
            if (flag) {
                EmptyView emptyView = (EmptyView)this.getView().findViewById(R.id.fragment_send_empty);
                if(emptyView!=null)
                {
                    emptyView.setErrorData(resultModel.getMsg());
                }
            }
        }

        // Every path reaches this except the null-data branch, which stops the spinner itself
        // before returning.
        PullToRefreshBase pullToRefreshBase = (PullToRefreshBase)this.getView().findViewById(R.id.fragment_send_list);
        if (pullToRefreshBase != null) {
            pullToRefreshBase.onRefreshComplete();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code used when the EmptyView opens LoginActivity. resultCode is not
        // checked, so the list reloads however the login screen closed, using the current
        // isRefresh value.
        if (requestCode == 1001) {
            this.initData();
        }

    }

    @Override
    public void setEvent() {

        // There is no null check, so the layout must contain fragment_send_empty.
        EmptyView emptyView = (EmptyView)this.getView().findViewById(R.id.fragment_send_empty);
        emptyView.setClickListener((EmptyClickListener) (new EmptyClickListener() {
            public void refresh() {
                // Retry works like pull-down: the offset restarts at 0 and the reply replaces the
                // list.
                MineRechargeFragment.this.isRefresh = true;
                MineRechargeFragment.this.initData();
            }

            public void toLogin() {
               // Request code 1001 routes the login result back to onActivityResult.
               startActivityForResult(new Intent(MineRechargeFragment.this.getContext(), LoginActivity.class), 1001);
            }
        }));

        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView)this.getView().findViewById(R.id.fragment_send_list);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> base) {
                // Pulling down reloads from offset 0 and replaces the list.
                MineRechargeFragment.this.isRefresh = true;
                MineRechargeFragment.this.initData();
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> base) {
                // Pulling up requests the next page starting at values.size() and appends it.
                MineRechargeFragment.this.isRefresh = false;
                MineRechargeFragment.this.initData();
            }
        });

        // listView is assigned in initView; if it is still null, no row click handler is
        // installed.
        if (this.listView!=null)
        {
            this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // the pull-to-refresh header occupies position 0
                    Object item = MineRechargeFragment.this.getAdapter().getItem(position - 1);

                    OrderModel model = (OrderModel)item;
                    // A null item ends the tap without opening anything.
                    if (model == null) {
                        return;
                    }

                    Intent intent = new Intent(MineRechargeFragment.this.getContext(), RechargeInfoActivity.class);
                    // The tapped order is passed whole as an Intent extra under the
                    // Constant.STRING key.
                    intent.putExtra(Constant.INSTANCE.getSTRING(), model);
                    MineRechargeFragment.this.startActivity(intent);
                }
            });
        }
    }

    /**
     * Holder for the static factory; newInstance builds a fragment with no arguments bundle.
     */
    public static final class Companion {
        public final MineRechargeFragment newInstance() {
            return new MineRechargeFragment();
        }

        public Companion() {
        }
    }
}
