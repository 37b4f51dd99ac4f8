/*
 * Hosts the home screen: a title bar, two text tabs that swap a child fragment into the content
 * area, and a sign-in icon. change replaces the content with the chosen fragment, then styles the
 * chosen tab at 20 sp in the title color and the other at 16 sp in the sub-title color. Both child
 * fragments are created once with this fragment and reused on every tab switch. initData loads the
 * user and requests the home page; tapping the sign-in icon opens the sign-in page for a logged-in
 * user and otherwise starts login for result 1001.
 */
package com.solnotro.aifanyu.fragment.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import basicinfo.model.ResultModel;
import basicinfo.model.UserModel;
import basicinfo.utils.ScreenUtils;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.login.LoginActivity;
import com.solnotro.aifanyu.base.BaseFragment;
import com.solnotro.aifanyu.model.HomeModel;
import com.solnotro.aifanyu.utils.APIS;
import com.solnotro.aifanyu.utils.CommonUtils;
import com.solnotro.aifanyu.utils.IntentUtils;

/**
 * description:主页 fragment
 */
public final class MainFragment extends BaseFragment {

    /**
     * Uses replace, so only one child sits in the content container at a time. commit is
     * scheduled, so the swap lands after this call returns, while the text styling below is
     * immediate.
     */
    @SuppressLint("ResourceAsColor")
    private final void change(Fragment fragment, TextView selectedText, TextView selectedLine, TextView otherText, TextView otherLine) {
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            FragmentManager fm = activity.getSupportFragmentManager();
            if (fm != null) {
                FragmentTransaction transaction = fm.beginTransaction();
                if (transaction != null) {
                    FragmentTransaction transition = transaction.replace(R.id.fragment_main_content, fragment);
                    if (transition != null) {
                        transition.commit();
                    }
                }
            }
        }

        Integer color = null;
        // setTextSize(float) works in scaled pixels, so 20 and 16 are sp values.
        selectedText.setTextSize(20.0F);
        Activity selectedActivity = this.getActivity();
        Resources resources;
        Integer colorValue;
        if (selectedActivity != null) {
            resources = selectedActivity.getResources();
            if (resources != null) {
                colorValue = resources.getColor(R.color.color_text_title);
                if (colorValue != null) {
                    color = colorValue;
                    selectedText.setTextColor(color);
                    otherText.setTextSize(16.0F);
                    Activity otherActivity = this.getActivity();
                    if (otherActivity != null) {
                        resources = otherActivity.getResources();
                        if (resources != null) {
                            colorValue = resources.getColor(R.color.color_text_sub_title);
                            if (colorValue != null) {
                                color = colorValue;
                                otherText.setTextColor(color);
                                return;
                            }
                        }
                    }

                    throw new NullPointerException();
                }
            }
        }

        throw new NullPointerException();
    }

    public final Fragment[] getFragments() {
        return this.fragments;
    }

    public UserModel userModel;
    /**
     * initView replaces this with the title color; Color.BLACK only holds until then.
     */
    public int textColor = Color.BLACK;
    /**
     * Set in initView to 30% of the screen width, for example 1080 * 0.3 = 324 px on a 1080 px
     * wide screen.
     */
    public int scrollY;
    /**
     * fragments[0] is shown first and by tv2; fragments[1], the video feed, by tv1.
     */
    public final Fragment[] fragments = new Fragment[]{MainFragment2.Companion.newInstance(), MainFragment1.newInstance()};

    /**
     * Static holder for the factory that newInstance delegates to.
     */
    public static final MainFragment.Companion Companion = new MainFragment.Companion();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    public static final MainFragment newInstance() {
        return Companion.newInstance();
    }

    @Override
    public void initView(View v) {
        this.textColor = this.getResources().getColor(R.color.color_text_title);
        // The title background spans the status bar and the bar below it, so its height is the sum
        // of the two.
        int height = ScreenUtils.getStatusBarHeight(this.getContext()) + ScreenUtils.dip2px(50.0F);
        View titleBg = this.getView().findViewById(R.id.fragment_main_title_bg);
        // Changing the height in place does not trigger layout by itself; the requestLayout call
        // below applies it.
        titleBg.getLayoutParams().height = height;
        this.getView().findViewById(R.id.fragment_main_title_bg).requestLayout();
        double screenWidth = (double)ScreenUtils.screenWidth();
        this.scrollY = (int)(screenWidth * 0.3D);
        Fragment fragment = this.fragments[0];
        TextView tv2 = (TextView)this.getView().findViewById(R.id.tv2);
        TextView tvLine2 = (TextView)this.getView().findViewById(R.id.tv_line2);
        TextView tv1 = (TextView)this.getView().findViewById(R.id.tv1);
        TextView tvLine1 = (TextView)this.getView().findViewById(R.id.tv_line1);
        // On first display fragments[0] is shown, with tv2 styled as selected.
        this.change(fragment, tv2, tvLine2, tv1, tvLine1);
    }

    @Override
    public void initData() {
        // May be null for a guest; the sign-in tap reads the user again anyway.
        this.userModel = CommonUtils.getUserModel();
        // No parameters; the answer is matched by this same path in onAPISuccess below.
        this.getValue(APIS.INSTANCE.getHOME_PAGE(), null);
    }

    @Override
    public void onAPIFailure(String path, ResultModel resultModel, Exception ex) {
        super.onAPIFailure(path, resultModel, ex);
    }

    @Override
    public void onAPISuccess(String path, ResultModel resultModel) {
        super.onAPISuccess(path, resultModel);
        // MainFragment2 requests the same path and handles its own answer separately.
        if (path.equals(APIS.INSTANCE.getHOME_PAGE())) {
            if (resultModel.getData() == null) {
                return;
            }

            HomeModel homeModel = getGson().fromJson(resultModel.getData(), HomeModel.class);
        }

    }

    @Override
    public void setEvent() {
        ((TextView)this.getView().findViewById(R.id.tv1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Tapping tv1 shows fragments[1] and gives tv1 the selected style. The views are
                // looked up again on each tap.
                change(getFragments()[1],
                        (TextView)getView().findViewById(R.id.tv1),
                        (TextView)getView().findViewById(R.id.tv_line1),
                        (TextView)getView().findViewById(R.id.tv2),
                        (TextView)getView().findViewById(R.id.tv_line2));
            }
        });
        ((TextView)this.getView().findViewById(R.id.tv2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Tapping tv2 goes back to fragments[0], the tab shown first.
                change(getFragments()[0],
                        (TextView)getView().findViewById(R.id.tv2),
                        (TextView)getView().findViewById(R.id.tv_line2),
                        (TextView)getView().findViewById(R.id.tv1),
                        (TextView)getView().findViewById(R.id.tv_line1));
            }
        });
        ((ImageView)this.getView().findViewById(R.id.iv_sign_in)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The user is read again on each tap, so a guest who has just logged in gets the
                // sign-in page.
                userModel = CommonUtils.getUserModel();
                // A logged-in user gets an intent built from the sign-in URL; a guest is sent to
                // login.
                if (userModel != null) {
                    String signUrl = "http://test.api.example/m/member_sign/add_sign";
                    Activity activity = getActivity();
                    Intent intent = IntentUtils.getIntent(activity, signUrl);
                    // The intent is started only when IntentUtils resolves it to a component;
                    // otherwise the tap does nothing.
                    if (intent != null && intent.getComponent() != null) {
                        Activity ct = getActivity();
                        if (ct != null) {
                            ct.startActivity(intent);
                        }

                        return;
                    } else {
                        return;
                    }
                } else {
                    // Request code 1001 tags the result that comes back from the login screen.
                    startActivityForResult(new Intent(getContext(), LoginActivity.class), 1001);
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Static holder that creates new, argument-free instances.
     */
    public static final class Companion {
        public final MainFragment newInstance() {
            return new MainFragment();
        }

        public Companion() {
        }
    }
}
