/*
 * Builds the signed-in user's profile page: a list header with avatar, nick, ID and balance and
 * order counters, placed above a menu list that is filled from the GET_MINE response. initView
 * sets up the header on the inner ListView of the pull-to-refresh list. initData first fills the
 * header from the stored user model through showInfo, then requests GET_MINE, whose result
 * onAPISuccess writes into the counters and menuAdapter. userModel is shared by every click
 * handler: when it is null they open the login screen, otherwise the target screen. Login,
 * homepage and settings use request code 1001 so that onActivityResult reloads the data, while
 * ring tone entries use 1002 to switch the host's tab.
 */
package com.solnotro.aifanyu.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basicinfo.model.OpenUser;
import basicinfo.model.ResultModel;
import basicinfo.model.UserModel;
import basicinfo.utils.BaseUtils;
import basicinfo.utils.ScreenUtils;
import basicinfo.utils.SharedPreferencesUtils;
import basicinfo.view.CommonTitle;
import basicinfo.view.RoundedImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.login.LoginActivity;
import com.solnotro.aifanyu.activity.set.SetActivity;
import com.solnotro.aifanyu.activity.set.SetPhoneActivity;
import com.solnotro.aifanyu.activity.set.UserHomepageActivity;
import com.solnotro.aifanyu.activity.user.MineOrderActivity;
import com.solnotro.aifanyu.activity.user.MinePriceActivity;
import com.solnotro.aifanyu.adapter.MineMenuAdapter;
import com.solnotro.aifanyu.base.BaseFragment;
import com.solnotro.aifanyu.model.MenuBean;
import com.solnotro.aifanyu.model.MineModel;
import com.solnotro.aifanyu.utils.APIS;
import com.solnotro.aifanyu.utils.CommonUtils;
import com.solnotro.aifanyu.utils.IntentUtils;

import kotlin.text.StringsKt;

import java.util.Arrays;

public final class MineFragment extends BaseFragment {

    /**
     * Shared by three steps: initHeaderView sets it as the list adapter, onAPISuccess fills it
     * with menu entries, and the item click listener looks entries up by position.
     */
    public final MineMenuAdapter menuAdapter = new MineMenuAdapter();
    /**
     * Balance counter in the header; initHeaderView sets its width, and both showInfo and
     * onAPISuccess write its text.
     */
    public TextView blanceView;
    public TextView orderView;
    /**
     * Set by showInfo from CommonUtils.getUserModel; null means nobody is signed in, and every
     * click handler checks it to choose between the target screen and login.
     */
    public UserModel userModel;
    /**
     * Inner ListView of the PullToRefreshListView, which holds both the header and the menu rows.
     */
    public ListView listView;
    public ImageView iv_sign_in;

    /**
     * Needs getView() to be non-null, so it can only run from initView; the header is inflated
     * with no parent because it is added later as a list header.
     */
    private final void initHeaderView() {
        /**
         * 获取头布局
         */
        View headView;
        /**
         * 获取头布局view
         */
        headView = LayoutInflater.from(getContext()).inflate(R.layout.view_mine_header, null);
        // Sizes the spacer to the status bar height so that header content starts below the status
        // bar; the spacer is left as laid out when the reported height is 0.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());
        if (statusBarHeight > 0) {
            View stateView = headView.findViewById(R.id.state_layout);
            stateView.getLayoutParams().height = statusBarHeight;
            stateView.requestLayout();
        }
        iv_sign_in = headView.findViewById(R.id.iv_sign_in);
        // The two counters share the screen width minus 40dp; for example, on a 1080px screen at
        // density 3, 40dp is 120px, so each counter gets (1080 - 120) / 2 = 480px.
        int w = (ScreenUtils.screenWidth() - ScreenUtils.dip2px(40.0F)) / 2;
        blanceView = headView.findViewById(R.id.mine_blance);
        if (blanceView != null) {
            ViewGroup.LayoutParams layoutParams =blanceView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = w;
            }
        }
        if (blanceView != null) {
            blanceView.requestLayout();
        }
        orderView = headView.findViewById(R.id.mine_order);
        if (orderView != null) {
            ViewGroup.LayoutParams layoutParams =orderView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = w;
            }
        }
        if (orderView != null) {
            orderView.requestLayout();
        }
        // Gets the list from the fragment's root view, so the fragment layout must already be
        // inflated.
        listView = ((PullToRefreshListView) getView().findViewById(R.id.mine_list_view)).getRefreshableView();
        if (listView != null) {
            // The header goes in before the adapter, so the rows ahead of the menu entries are
            // what the item click listener skips when it offsets positions by 2.
            listView.addHeaderView(headView);
            listView.setAdapter(menuAdapter);
        }
        // One transparent drawable serves as both divider and selector, which removes item
        // separators and the pressed highlight.
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        if (listView != null) {
            listView.setDivider(colorDrawable);
            listView.setDividerHeight(0);
            listView.setSelector(colorDrawable);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initData() {
        showInfo();
        getValue(APIS.INSTANCE.getGET_MINE(), null);
    }

    @Override
    public void initView(View v) {
        PullToRefreshListView refreshListView = getView().findViewById(R.id.mine_list_view);
        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        initHeaderView();
    }

    @Override
    public void onAPIFailure(String path, ResultModel resultModel, Exception e) {

        super.onAPIFailure(path, resultModel, e);
        showErrorMessage(resultModel);
    }

    @Override
    public void onAPISuccess(String path, ResultModel resultModel) {

        super.onAPISuccess(path, resultModel);
        if(APIS.INSTANCE.getGET_MINE().equals(path)) {
            if(resultModel.getData() == null) {
                return;
            }
            MineModel model = getGson().fromJson(resultModel.getData(), MineModel.class);
            if (model != null) {
                MineModel.InfoBean info = model.getInfo();
                String blance = (info != null) ? info.getBlance() :null;
                // A missing or empty balance becomes "0", so the styled range computed from its
                // length below is never empty.
                if (TextUtils.isEmpty(blance)) {
                    blance = "0";
                }
                // getString already puts blance into the text; the extra String.format with an
                // empty argument array passes the result through formatting once more.
                String string = this.getString(R.string.mine_blance, new Object[]{blance});
                Object[] args = new Object[0];
                String blanceValue = String.format(string, Arrays.copyOf(args, args.length));
                if(blanceView != null) {
                    // Styles characters 0 to blance.length(), with the size 18 and black passed
                    // in; this assumes the value starts the string. For example, blance "12.50"
                    // styles the first 5 characters.
                    blanceView.setText(BaseUtils.setTextStyle(blanceValue, 0, blance.length(), 18, Color.BLACK, 0));
                }
                MineModel.InfoBean orderInfo = model.getInfo();
                String order = orderInfo != null ? orderInfo.getOrder() : null;

                // Same default as the balance: a missing order value shows as "0".
                if (TextUtils.isEmpty(order)) {
                    order = "0";
                }
                string = this.getString(R.string.mine_order, new Object[]{order});
                args = new Object[0];
                String mineOrder = String.format(string, Arrays.copyOf(args, args.length));
                if(orderView!= null) {
                    orderView.setText(BaseUtils.setTextStyle(mineOrder, 0, order.length(), 18, Color.BLACK, 0));
                }
                // Replaces the menu entries and redraws the list below the header.
                menuAdapter.setValues(model.getMenu());
                menuAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Two branches: with a stored user it shows avatar, nick, ID and homepage link; without one it
     * shows the default avatar, a login prompt and zero counters, and hides ID and homepage.
     */
    private final void showInfo() {
        userModel = CommonUtils.getUserModel();
        if (userModel != null) {
            Context context = getContext();
            if(context != null) {
                RequestManager requestManager = Glide.with(context);
                requestManager.load(userModel != null ? userModel.getHeadface() : null)
                        .apply(CommonUtils.getOptions()).into((RoundedImageView) getView().findViewById(R.id.mine_header_face));
            }
            TextView nickView = getView().findViewById(R.id.mine_nick);
            nickView.setText(userModel != null ? userModel.getNick() : null);
            OpenUser openUser = userModel.getOpen_user();
            // The bind-phone prompt appears at most once per uid. When the open user's mobile is 0
            // and the key "mineBindPhoneNumber" + uid holds an empty string, the flag is saved
            // first and the prompt is shown; later calls find the flag set and skip it.
            if (openUser != null && openUser.getMobile() == 0) {
                if (SharedPreferencesUtils.getUtils().getString("mineBindPhoneNumber" + userModel.getUid()).equals("")) {
                    SharedPreferencesUtils.getUtils().saveStringValue("mineBindPhoneNumber" + userModel.getUid(), "mineBindPhoneNumber");
                    LinearLayout ll_set_phone = getView().findViewById(R.id.ll_set_phone);
                    ll_set_phone.setVisibility(View.VISIBLE);
                }
            }

            TextView idView = getView().findViewById(R.id.mine_id);
            idView.setText("ID：" + String.valueOf(userModel != null ? userModel.getUid() : null));
            idView.setVisibility(View.VISIBLE);
            LinearLayout ll_homepage = getView().findViewById(R.id.ll_homepage);
            ll_homepage.setVisibility(View.VISIBLE);
        } else {
            Context context = getContext();
            if(context != null) {
                Glide.with(context).load(R.mipmap.default_head)
                        .into((RoundedImageView) getView().findViewById(R.id.mine_header_face));
            }
            ((TextView) getView().findViewById(R.id.mine_nick)).setText(R.string.login_click);
            // When signed out both counters show "0.00", and the fixed styled range 0 to 4 covers
            // exactly those four characters.
            String format = this.getString(R.string.mine_blance, new Object[]{"0.00"});
            Object[] args = new Object[0];
            String blanceValue = String.format(format, Arrays.copyOf(args, args.length));
            if (blanceView != null) {
                blanceView.setText(BaseUtils.setTextStyle(blanceValue, 0, 4, 18, Color.BLACK, 0));
            }
            format =  this.getString(R.string.mine_order, new Object[]{"0.00"});
            args = new Object[0];
            String minOrderPrice = String.format(format, Arrays.copyOf(args, args.length));
            if( orderView != null) {
                orderView.setText(BaseUtils.setTextStyle(minOrderPrice, 0, 4, 18, Color.BLACK, 0));
            }

            TextView idView = getView().findViewById(R.id.mine_id);
            idView.setVisibility(View.GONE);
            LinearLayout ll_homepage = getView().findViewById(R.id.ll_homepage);
            ll_homepage.setVisibility(View.GONE);
        }

    }
    
    
    /**
     * Both screens start with request code 1001, so on return onActivityResult runs initData,
     * which reads the user model again.
     */
    private final void loginOrEdit() {
        if(userModel != null) {

            startActivityForResult(new Intent(getContext(), UserHomepageActivity.class),1001);
        }else{
            startActivityForResult(new Intent(getContext(), LoginActivity.class),1001);
        }
    }

    @Override
    public void setEvent() {
        if (iv_sign_in != null) {
            iv_sign_in.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(userModel != null) {
                        // The sign-in target is turned into an Intent by IntentUtils and started
                        // only when it resolves to a component and the fragment is still attached
                        // to an activity.
                        Intent intent = IntentUtils.getIntent(getActivity(), "http://test.api.example/m/member_sign/add_sign");
                        if (intent != null && intent.getComponent() != null) {
                            if(getActivity() != null){
                                getActivity().startActivity(intent);
                            }
                        }
                    }else{
                        startActivityForResult(new Intent(getContext(), LoginActivity.class),1001);
                    }
                }
            });
        }
        if (orderView != null) {
            orderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(userModel != null) {
                        startActivity(new Intent(getContext(), MineOrderActivity.class));
                    }else{
                        startActivityForResult(new Intent(getContext(), LoginActivity.class),1001);
                    }

                }
            });
        }
        if (blanceView != null) {
            blanceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(userModel != null) {
                        startActivity(new Intent(getContext(), MinePriceActivity.class));
                    }else{
                        startActivityForResult(new Intent(getContext(), LoginActivity.class),1001);
                    }

                }
            });
        }
        getView().findViewById(R.id.mine_nick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginOrEdit();
            }
        });
        getView().findViewById(R.id.ll_homepage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginOrEdit();
            }
        });
        ((CommonTitle) getView().findViewById(R.id.mine_title)).setTitleBarClickListener(new CommonTitle.TitleBarClickListener() {
            @Override
            public void rightClick() {
                super.rightClick();
                startActivityForResult(new Intent(getContext(), SetActivity.class),1001);
            }
        });
        if(listView != null){
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Subtracts 2 from the list position to get the adapter index past the rows
                    // ahead of the menu entries.
                    Object item = menuAdapter.getItem(position - 2);
                    if (item != null) {
                        MenuBean menuBean =(MenuBean) item;
                        // Entries whose schema IntentUtils cannot map to a component are ignored.
                        Intent intent = IntentUtils.getIntent(getContext(), menuBean.getSchema());
                        if (intent != null && intent.getComponent() != null) {
                            String schema = menuBean.getSchema();
                            if (schema == null) {
                                throw new NullPointerException();
                            }
                            // Routing by schema text: "alarm_clock_list" needs sign-in;
                            // "ring_tone" needs sign-in and uses request code 1002; any other
                            // schema opens directly.
                            if (StringsKt.contains(schema, "alarm_clock_list", false)) {
                                if(userModel != null) {

                                    startActivity(intent);
                                }else{
                                    startActivityForResult(new Intent(getContext(), LoginActivity.class),1001);
                                }
                            } else {
                                schema = menuBean.getSchema();
                                if (schema == null) {
                                    throw new NullPointerException();
                                }
                                if (StringsKt.contains(schema, "ring_tone", false)) {
                                    if(userModel != null) {

                                        startActivityForResult(intent,1002);
                                    }else{
                                        startActivityForResult(new Intent(getContext(), LoginActivity.class),1001);
                                    }
                                } else {
                                    startActivity(intent);
                                }
                            }
                        }

                    }
                }
            });
        }

        //     跳转设置绑定手机号码

        RelativeLayout rl_hint_set_phone_number = getView().findViewById(R.id.rl_hint_set_phone_number);
        // Hides the bind-phone prompt; because showInfo already saved the flag for this uid, the
        // prompt does not come back.
        rl_hint_set_phone_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout ll_set_phone = getView().findViewById(R.id.ll_set_phone);
                ll_set_phone.setVisibility(View.GONE);
            }
        });
        ImageView iv_bind = getView().findViewById(R.id.iv_bind);
        // Opens phone binding without a request code, so returning from it reloads data only
        // through onResume.
        iv_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SetPhoneActivity.class));
            }
        });
    }
    
    @Override
    public void onResume() {
        super.onResume();
        initData();
        this.menuAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showInfo();}
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 covers login, homepage, settings and login redirects; data is reloaded whatever the
        // result code.
        if (requestCode == 1001 ) {
            this.initData();
        } else if (requestCode == 1002){
            // A successful ring tone result selects tab index 1 of the host activity's main_tab;
            // if the activity, tab layout or tab is missing, nothing happens.
            if(resultCode == Activity.RESULT_OK) {
                Activity activity = this.getActivity() ;
                if (activity != null) {
                    TabLayout tabLayout = activity.findViewById(R.id.main_tab);
                    if (tabLayout != null) {
                        TabLayout.Tab tab = tabLayout.getTabAt(1);
                        if (tab != null) {
                            tab.select();
                        }
                    }
                }
            }
        }
    }

    /**
     * Delegates to Companion so callers use the same factory in both forms.
     */
    public static final MineFragment newInstance() {
        return Companion.newInstance();
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {

        public final MineFragment newInstance() {
            return new MineFragment();
        }

        public Companion() {
        }
    }
}
