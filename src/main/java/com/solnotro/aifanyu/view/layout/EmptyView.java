/*
 * Builds a centred vertical placeholder in code, made of an image, a grey caption and a blue
 * button, for empty or failed pages. setErrorData picks the image, caption and button label and
 * stores the type as the button's tag. The click listener reads that tag to choose between asking
 * the EmptyClickListener to log in or to refresh. setErrorData has to run before the button can be
 * clicked, because the click handler casts the tag to int.
 */
package com.solnotro.aifanyu.view.layout;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.impl.EmptyClickListener;

public class EmptyView extends LinearLayout {
    public TextView titleView;
    public Button button;
    public ImageView coverView;
    public EmptyClickListener listener;

    public EmptyView(Context context) {
        this(context,null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }
    public EmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void setImage(int id) {
        coverView.setImageResource(id);
    }

    /**
     * GONE, unlike INVISIBLE, frees the image's space, so the caption and button move up.
     */
    public void setShowImage(boolean flag){
        if (flag){
            coverView.setVisibility(VISIBLE);
        }else{
            coverView.setVisibility(GONE);
        }

    }
    private void initView() {
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        coverView = new ImageView(getContext());
        addView(coverView);
        titleView = new TextView(getContext());
        titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.font_color_gray));
        titleView.setTextSize(12);
        titleView.setGravity(Gravity.CENTER);
        // Padding is in dp scaled by density; at density 3 that is 15 px above and 75 px below.
        titleView.setPadding(0, (int) (metrics.density * 5), 0, (int) (metrics.density * 25));
        addView(titleView);
        button = new Button(getContext());
        button.setBackgroundResource(R.drawable.corners_solid_blue);
        button.setTextColor(Color.WHITE);
        // 120 by 40 dp; at density 2 the button is 240 by 80 px.
        LayoutParams layoutParams = new LayoutParams((int) (120 * metrics.density), (int) (metrics.density * 40));
        button.setLayoutParams(layoutParams);
        button.setTextSize(16);
        // clickListener is already non-null here, because field initializers run as soon as super
        // returns, before initView is called.
        button.setOnClickListener(clickListener);
        addView(button);
    }

    public View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener!=null){
                // The tag is the type last passed to setErrorData. Only 3004 goes to login, and
                // every other type, 3005 included, calls refresh; nothing happens while no
                // listener is set.
                if (3004==(int)v.getTag()){
                    listener.toLogin();
                }else {
                    listener.refresh();
                }

            }
        }
    };
    /**
     * 设置页面数据
     * @param str 显示的字符串
     * @param type 3004 时按钮跳转到登陆页面，其他值时按钮刷新页面
     */
    public void setErrorData(String str,int type) {
        setImage(R.drawable.icon_data_empty);
        // Null or empty text falls back to the default caption.
        if (TextUtils.isEmpty(str)){
            titleView.setText("这里空空如也～～～");
        }else{
            titleView.setText(str);
        }

        if (type==3004){
            button.setText(R.string.base_empty_login);
        }else if (type==3005){
            button.setText(R.string.empty_item_back);
        }else{
            button.setText(basicinfo.R.string.base_refresh);
        }
        // Stored as a boxed Integer, which the click handler unboxes to pick login or refresh.
        button.setTag(type);

    }

    /**
     * 设置页面数据
     * @param str 显示的字符串
     */
    public void setErrorData(String str) {
        // Type 0 shows the refresh label and makes clicks call refresh.
        setErrorData(str,0);
    }
    public void setErrorDataSize(float size) {
        titleView.setTextSize(size);
    }
    public void setClickListener(EmptyClickListener l){
        listener=l;
    }
    public void setErrorNet(String str) {
        // The order matters: setErrorData puts up the empty-data image, and this call then
        // replaces it with the network error image.
        setErrorData(str);
        setImage(R.drawable.icon_net_link_error);
    }
}
