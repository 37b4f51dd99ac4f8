/*
 * Loads one product by the pid from the intent and lets the user choose a quantity and go on to
 * ordering. initData requests product info. The success callback parses the reply into model,
 * copies pid into it and runs makeContent, which fills the cover, title, price, stock bar and info
 * title and ends with showPrice. The plus and minus handlers change currentNumber, and for
 * stock-limited products they move the model's sale count in step; both then refresh through
 * showMinus and showPrice. Checking the agreement box enables buying. A user who is not logged in
 * goes to LoginActivity under request 1001, whose OK result continues to toCreateOrder, and
 * CreateOrderActivity runs under 1002.
 */
package com.solnotro.aifanyu.activity.star;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import basicinfo.model.ResultModel;
import basicinfo.utils.BaseUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.WebActivity;
import com.solnotro.aifanyu.activity.login.LoginActivity;
import com.solnotro.aifanyu.base.BaseActivity;
import com.solnotro.aifanyu.model.ProductModel;
import com.solnotro.aifanyu.utils.APIS;
import com.solnotro.aifanyu.utils.CommonUtils;
import com.solnotro.aifanyu.utils.Constant;

import java.text.DecimalFormat;
import java.util.HashMap;

public final class ProductDetailActivity extends BaseActivity {
    /**
     * Product id from the intent extra. It is sent as the "pid" request parameter and copied into
     * the parsed model, which then carries it on to the order screen.
     */
    public String pid;
    /**
     * Null until the product-info reply parses; it is replaced on each successful reply.
     */
    public ProductModel model;
    /**
     * Unit price parsed from the model's price string in makeContent. It stays 0.0 while that
     * string is empty, so totals show zero.
     */
    public double price;
    /**
     * Quantity kept between 1 and 99 by the plus and minus handlers, and reset to 1 after an order
     * screen returns OK.
     */
    public int currentNumber = 1;
    /**
     * The pattern gives a literal "共 " prefix and exactly two decimals. Example: price 12.5 times
     * quantity 3 is 37.5, shown as "共 37.50".
     */
    public DecimalFormat doubleFormat = new DecimalFormat("共 0.00");

    public final String getPid() {
        return pid;
    }

    public final void setPid(String pid) {
        this.pid = pid;
    }

    public final ProductModel getModel() {
        return model;
    }

    public final void setModel(ProductModel model) {
        this.model = model;
    }

    public final double getPrice() {
        return price;
    }

    public final void setPrice(double price) {
        this.price = price;
    }

    public final int getCurrentNumber() {
        return currentNumber;
    }

    public final void setCurrentNumber(int currentNumber) {
        this.currentNumber = currentNumber;
    }

    public final DecimalFormat getDoubleFormat() {
        return doubleFormat;
    }

    public final void setDoubleFormat(DecimalFormat doubleFormat) {
        this.doubleFormat = doubleFormat;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_detail;
    }

    @Override
    public void initData() {
        pid = this.getIntent().getStringExtra(Constant.INSTANCE.getSTRING());
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", pid);
        this.getValue(APIS.INSTANCE.getPRODUCT_INFO(), params);
        View product_state = this.findViewById(R.id.product_state);
        this.setStateViewHeight(product_state);
    }

    @Override
    public void setEvent() {
        AppCompatImageView product_back = (AppCompatImageView) this.findViewById(R.id.product_back);
        product_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ProductDetailActivity.this.finish();
            }
        });
        TextView product_plus = (TextView) this.findViewById(R.id.product_plus);
        product_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Beyond the 99 cap, a product with stock_total > 0 may only grow while sale + 1 <
                // stock_total. Each step also bumps the model's sale count locally, so the
                // remaining stock shrinks as the quantity rises. A stock_total of 0 or less means
                // no stock limit.
                if (ProductDetailActivity.this.getCurrentNumber() < 99) {
                    ProductModel productModel = ProductDetailActivity.this.getModel();
                    // Before the product response has arrived there is no model, and a tap changes nothing.
                    if (productModel == null) return;
                    if (productModel.getStock_total() > 0) {
                        int stockTotal = productModel.getStock_total();
                        // Example: with stock_total 10 and sale 8 the difference is 2, so the
                        // quantity rises and sale becomes 9. On the next tap the difference is 1,
                        // so only the stock toast is shown.
                        if (stockTotal - productModel.getSale() > 1) {
                            ProductDetailActivity.this.setCurrentNumber(ProductDetailActivity.this.getCurrentNumber() + 1);
                            productModel.setSale(productModel.getSale() + 1);
                        } else {
                            BaseUtils.showToast(ProductDetailActivity.this, ProductDetailActivity.this.getResources().getString(R.string.stock_not_enough));
                        }
                    } else {
                        // With no stock limit only the 99 cap applies.
                        ProductDetailActivity.this.setCurrentNumber(ProductDetailActivity.this.getCurrentNumber() + 1);
                    }
                }

                // Both refreshes run even when the count did not change, so the minus button's
                // look and the total always match currentNumber.
                ProductDetailActivity.this.showMinus();
                ProductDetailActivity.this.showPrice();
            }
        });
        TextView product_minus = (TextView) this.findViewById(R.id.product_minus);
        product_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The quantity never drops below 1. For a stock-limited product, sale is lowered
                // with it, so the plus check sees that stock again.
                if (ProductDetailActivity.this.getCurrentNumber() > 1) {
                    ProductModel productModel = ProductDetailActivity.this.getModel();
                    if (productModel.getStock_total() > 0) {
                        productModel.setSale(productModel.getSale() - 1);
                        ProductDetailActivity.this.setCurrentNumber(ProductDetailActivity.this.getCurrentNumber() - 1);
                    } else {
                        ProductDetailActivity.this.setCurrentNumber(ProductDetailActivity.this.getCurrentNumber() - 1);
                    }
                }

                ProductDetailActivity.this.showMinus();
                ProductDetailActivity.this.showPrice();
            }
        });
        Button product_buy = (Button) this.findViewById(R.id.product_buy);
        product_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // With no stored user, login is requested first, and buying resumes in
                // onActivityResult only if login returns OK.
                if (CommonUtils.getUserModel() == null) {
                    ProductDetailActivity.this.startActivityForResult(new Intent(ProductDetailActivity.this.getContext(), LoginActivity.class), 1001);
                } else {
                    ProductDetailActivity.this.toCreateOrder();
                }
            }
        });
        ((CheckBox) findViewById(R.id.cb_telecommunication_duty_agreement))
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        Button product_buy = (Button) findViewById(R.id.product_buy);
                        // The buy button is enabled only while the agreement box is checked.
                        product_buy.setEnabled(isChecked);
                    }
                });
        ((TextView) findViewById(R.id.tv_telecommunication_duty_agreement))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        Intent intent = new Intent(getContext(), WebActivity.class);
                        // Hands the model's protocol value to WebActivity under the STRING key, or
                        // null if the product has not loaded yet.
                        intent.putExtra(Constant.INSTANCE.getSTRING(), getModel() != null ? getModel().getTelecom_exemption_protocol() : null);
                        startActivity(intent);
                    }
                });
    }

    @Override
    public void onRequestAPISuccess(String api, ResultModel model) {
        super.onRequestAPISuccess(api, model);

        // Any exception thrown while parsing or in makeContent is caught and printed here. The
        // screen is then left with whatever was filled before the throw.
        try {
            if (TextUtils.equals(api, APIS.INSTANCE.getPRODUCT_INFO())) {
                if (model != null && model.getData() != null) {
                    // Gson maps the reply's data onto ProductModel. A null result stops here with
                    // no rendering.
                    this.model = this.getGson().fromJson(model.getData(), ProductModel.class);
                    if (this.model == null) {
                        return;
                    }

                    ProductModel productModel = this.model;
                    if (productModel != null) {
                        productModel.setPid(this.pid);
                    }

                    this.makeContent();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the login started from the buy button; 1002 is the order screen started by
        // toCreateOrder.
        switch(requestCode) {
            case 1001:
                if (resultCode != RESULT_OK) {
                    return;
                }

                this.toCreateOrder();
                break;
            case 1002:
                if (resultCode != RESULT_OK) {
                    return;
                }

                // The quantity is reset before finishing. playType is the model's play_type boxed
                // as an Integer, or null when no model has loaded.
                this.currentNumber = 1;
                this.showPrice();
                Intent intent = new Intent();
                ProductModel productModel = this.model;
                intent.putExtra("playType", productModel != null ? Integer.valueOf(productModel.getPlay_type()) : null);
                this.setResult(RESULT_OK, intent);
                this.finish();
        }

    }

    private final void makeContent() {
        Button product_buy = (Button) this.findViewById(R.id.product_buy);
        product_buy.setVisibility(View.VISIBLE);
        // The banner image is preferred; share_img is loaded instead when the banner is null or
        // empty.
        if (TextUtils.isEmpty(model != null ? model.getBanner() : null)) {
            RequestManager loader = Glide.with(this.getContext());
            loader.load(model != null ? model.getShare_img() : null).apply(CommonUtils.getOptions())
                    .into((ImageView) this.findViewById(R.id.product_cover));
        } else {
            RequestManager loader = Glide.with(this.getContext());
            loader.load(model != null ? model.getBanner() : null).apply(CommonUtils.getOptions())
                    .into((ImageView) this.findViewById(R.id.product_cover));
        }
        TextView tv_sell_out_time = (TextView) this.findViewById(R.id.tv_sell_out_time);
        tv_sell_out_time.setText(model != null ? model.getShelf_desc() : null);
        /* play_type 为 4 时不显示购买数量 */
        if (model != null && model.getPlay_type() == 4) {
            LinearLayout ll_number = (LinearLayout) findViewById(R.id.ll_number);
            ll_number.setVisibility(LinearLayout.GONE);
        } else {
            LinearLayout ll_number = (LinearLayout) findViewById(R.id.ll_number);
            ll_number.setVisibility(LinearLayout.VISIBLE);
        }
        TextView product_content = (TextView) this.findViewById(R.id.product_content);
        product_content.setText(model != null ? model.getContent() : null);
        product_content = (TextView) this.findViewById(R.id.product_content);
        product_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Builds the shelf description, a newline, then the title. setTextStyle styles characters
        // 0 to shelfDesc.length(), so only the shelf line gets the size and colour. Example: shelf
        // "限时" and title "X" give "限时\nX", styled over 0..2.
        String titleText = (new StringBuilder()).append(model != null ? model.getShelf_desc() : null).append("\n").append(model != null ? model.getTitle() : null).toString();
        // The shelf description is drawn in the text colour with a "99" alpha prefix
        String txtColor = model != null ? model.getTxt_color() : null;
        // Example: "#FF0000" becomes "#99FF0000", an ARGB value whose alpha 0x99 is 153 of 255,
        // about 60% opacity.
        String titleColorText = txtColor != null ? txtColor.replace("#", "#99") : null;
        int titleColor = Color.parseColor(titleColorText);
        TextView product_title = (TextView) this.findViewById(R.id.product_title);
        String shelfDesc = model != null ? model.getShelf_desc() : null;
        product_title.setText(BaseUtils.setTextStyle(titleText, 0, shelfDesc.length(), 12, titleColor, 0));
        TextView product_price = (TextView) this.findViewById(R.id.product_price);
        product_price.setText((new StringBuilder()).append(model != null ? model.getPrice() : null).append(" 元").toString());
        if (!TextUtils.isEmpty(model != null ? model.getPrice() : null)) {
            // Example: a price string "12.50" gives a unit price of 12.5 for showPrice.
            this.price = Double.parseDouble(model.getPrice());
        }

        // A positive stock_total shows the stock bar with that maximum. Progress is capped at the
        // maximum, so with stock 100 and sale 120 the bar shows 100.
        if (model.getStock_total() > 0) {
            ProgressBar pb_limited = (ProgressBar) this.findViewById(R.id.pb_limited);
            pb_limited.setMax(model.getStock_total());
            int sale = model.getSale();
            if (sale >= model.getStock_total()) {
                pb_limited = (ProgressBar) this.findViewById(R.id.pb_limited);
                pb_limited.setProgress(model.getStock_total());
            } else {
                pb_limited = (ProgressBar) this.findViewById(R.id.pb_limited);
                pb_limited.setProgress(model.getSale());
            }

            TextView tv_remainder = (TextView) this.findViewById(R.id.tv_remainder);
            tv_remainder.setText(model != null ? model.getStock_tips() : null);
            LinearLayout ll_progress_limited = (LinearLayout) this.findViewById(R.id.ll_progress_limited);
            ll_progress_limited.setVisibility(View.VISIBLE);
        } else {
            LinearLayout ll_progress_limited = (LinearLayout) this.findViewById(R.id.ll_progress_limited);
            ll_progress_limited.setVisibility(View.GONE);
        }

        // A null info title leaves the view as it was; an empty one hides it; any other value is
        // shown.
        if ((model != null ? model.getInfo_title() : null) != null) {
            if (!"".equals(model != null ? model.getInfo_title() : null)) {
                TextView tv_content_tile = (TextView) this.findViewById(R.id.tv_content_tile);
                tv_content_tile.setText(model != null ? model.getInfo_title() : null);
                tv_content_tile = (TextView) this.findViewById(R.id.tv_content_tile);
                tv_content_tile.setVisibility(View.VISIBLE);
            } else {
                TextView tv_content_tile = (TextView) this.findViewById(R.id.tv_content_tile);
                tv_content_tile.setVisibility(View.GONE);
            }
        }

        // Draws the first quantity and total using the price just parsed.
        this.showPrice();
    }

    @Override
    public void onRequestAPIFailure(String api, ResultModel model) {
        super.onRequestAPIFailure(api, model);
        this.showErrorMessage(model);
    }

    public final void toCreateOrder() {
        Intent intent = new Intent(this.getContext(), CreateOrderActivity.class);
        // putExtra needs ProductModel to be Serializable or Parcelable. The model passed on
        // includes any sale increments made locally by the plus button.
        intent.putExtra(Constant.INSTANCE.getSTRING(), this.model);
        intent.putExtra(Constant.INSTANCE.getMEDIA(), this.currentNumber);
        this.startActivityForResult(intent, 1002);
    }

    private final void showMinus() {
        // A quantity of 1 dims the minus button to 30% opacity; the minus handler itself prevents
        // going lower.
        if (this.currentNumber == 1) {
            TextView product_minus = (TextView) this.findViewById(R.id.product_minus);
            product_minus.setAlpha(0.3F);
        } else {
            TextView product_minus = (TextView) this.findViewById(R.id.product_minus);
            product_minus.setAlpha(1.0F);
        }

    }

    private final void showPrice() {
        ProductModel productModel;
        TextView product_order = (TextView) this.findViewById(R.id.product_order);
        product_order.setText(String.valueOf(this.currentNumber));
        TextView price_total_price = (TextView) this.findViewById(R.id.price_total_price);
        // The total is the unit price times the quantity, rendered by doubleFormat.
        price_total_price.setText(this.doubleFormat.format(this.price * (double) this.currentNumber));
        // Only a market price that equals "" hides the discount tag and old price; any other
        // value, null included, shows them.
        if (!"".equals(model != null ? model.getMarketprice() : null)) {
            TextView tv_price_discount_tag = (TextView) this.findViewById(R.id.tv_price_discount_tag);
            productModel = model;
            tv_price_discount_tag.setText(productModel != null ? productModel.getTag() : null);
            tv_price_discount_tag = (TextView) this.findViewById(R.id.tv_price_discount_tag);
            tv_price_discount_tag.setVisibility(View.VISIBLE);
            productModel = model;
            String marketPrice = productModel != null ? productModel.getMarketprice() : null;
            TextView tv_product_old_price = (TextView) this.findViewById(R.id.tv_product_old_price);
            tv_product_old_price.setText(marketPrice + " 元");
            // Strike through the old price
            ((TextView) this.findViewById(R.id.tv_product_old_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tv_product_old_price = (TextView) this.findViewById(R.id.tv_product_old_price);
            tv_product_old_price.setVisibility(View.VISIBLE);
        } else {
            TextView tv_price_discount_tag = (TextView) this.findViewById(R.id.tv_price_discount_tag);
            tv_price_discount_tag.setVisibility(View.GONE);
            TextView tv_product_old_price = (TextView) this.findViewById(R.id.tv_product_old_price);
            tv_product_old_price.setVisibility(View.GONE);
        }
    }
}
