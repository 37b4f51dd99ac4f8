/*
 * Shows a paged list of orders from the ORDER_LIST endpoint in a pull-to-refresh list, and opens
 * an order's detail screen on tap. initData builds a request with a "start" offset and "type" "0"
 * and hands it to the base class's getValue. onAPISuccess and onAPIFailure match on the same path,
 * decode the payload with Gson into values, feed the adapter, stop the pull indicator and fill the
 * EmptyView message when nothing is held. The isRefresh flag decides whether a request starts at
 * zero and whether its result replaces or extends values; each pull direction and the empty view's
 * retry set it. Coming back from login under request code 1001 reloads the list.
 */
package com.solnotro.aifanyu.fragment.user;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import basicinfo.model.ResultModel;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.login.LoginActivity;
import com.solnotro.aifanyu.activity.user.OrderDetailActivity;
import com.solnotro.aifanyu.adapter.BuyAdapter;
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

public final class BuyFragment extends BaseFragment {
   public ListView listView;
   /**
    * Every order loaded so far, in arrival order. Its size is the offset for the next page, and
    * the adapter is handed this same list.
    */
   public final ArrayList<OrderModel> values;
   public final BuyAdapter buyAdapter;
   /**
    * True means the next request starts at 0 and its result replaces values. False means it starts
    * after the held rows and appends. It starts true, so the first load is a full one.
    */
   public boolean isRefresh;
   /**
    * Runtime generic type for Gson, so the payload decodes to a list of OrderModel rather than a
    * raw list.
    */
   public final Type type;
   public static final Companion Companion = new Companion();

   public int getLayoutId() {
      return R.layout.fragment_send;
   }

   public void initData() {
      HashMap<String, String> map = new HashMap<String, String>();
      if(this.isRefresh) {
         map.put("start", "0");
      } else {
         // The next page begins after the rows already held: with 20 orders loaded, start is "20".
         map.put("start", String.valueOf(this.values.size()));
      }

      map.put("type", "0");
      this.getValue(APIS.INSTANCE.getORDER_LIST(), map);
   }

   public void initView(View v) {
      // Takes the inner ListView that the pull-to-refresh wrapper manages; every list setting
      // below is applied to that inner view.
      PullToRefreshBase refreshBase = (PullToRefreshListView)this.getView().findViewById(R.id.fragment_send_list);
      this.listView = (ListView)refreshBase.getRefreshableView();
      ListView list = this.listView;
      if(list != null) {
         list.setAdapter(this.buyAdapter);
      }

      // One transparent drawable serves as both divider and press selector, so rows show no
      // separator lines or tap highlight.
      ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
      list = this.listView;
      if(list != null) {
         list.setDivider(drawable);
      }

      list = this.listView;
      if(list != null) {
         list.setDividerHeight(0);
      }

      list = this.listView;
      if(list != null) {
         list.setSelector(drawable);
      }

      list = this.listView;
      if(list != null) {
         list.setVerticalScrollBarEnabled(false);
      }

      list = this.listView;
      if(list != null) {
         // ListView swaps to this view by itself whenever its adapter reports no items.
         list.setEmptyView((EmptyView)this.getView().findViewById(R.id.fragment_send_empty));
      }

   }

   public void onAPISuccess(String path, ResultModel resultModel) {
      super.onAPISuccess(path, resultModel);
      // Responses that arrive while the fragment isn't visible are dropped, leaving values and the
      // views as they were.
      if(this.isVisible()) {
         if(path.equals(APIS.INSTANCE.getORDER_LIST())) {
            if(resultModel.getData() == null) {
               return;
            }

            ArrayList<OrderModel> list = (ArrayList<OrderModel>)this.getGson().fromJson(resultModel.getData(), this.type);
            // Clearing happens only after a successful response, so a failed refresh keeps the old
            // rows on screen.
            if(this.isRefresh) {
               this.values.clear();
            }

            // A null or empty page adds nothing, so pulling up past the last page keeps the list
            // as it is.
            if(!(list != null?list.isEmpty():true)) {
               this.values.addAll(list);
            }

            this.buyAdapter.setValues(this.values);
            Collection<OrderModel> current = this.values;
            boolean empty;
            if(current == null || current.isEmpty()) {
               empty = true;
            } else {
               empty = false;
            }

            // The server's message goes into the empty view only when no rows remain after the
            // merge, e.g. a refresh that returned no orders.
            if(empty) {
               EmptyView emptyView = (EmptyView)this.getView().findViewById(R.id.fragment_send_empty);
               if(emptyView != null) {
                  emptyView.setErrorData(resultModel.getMsg());
               }
            }
         }

         // Runs for any path while the fragment is visible, so the spinner also stops for
         // responses from other endpoints.
         PullToRefreshBase refreshBase = (PullToRefreshListView)this.getView().findViewById(R.id.fragment_send_list);
         if(refreshBase != null) {
            refreshBase.onRefreshComplete();
         }
      }

   }

   public void onAPIFailure(String path, ResultModel model, Exception e) {
      super.onAPIFailure(path, model, e);
      // On failure values stay untouched; only the spinner stops and, if nothing is loaded, a
      // message is shown.
      if(this.isVisible()) {
         PullToRefreshBase refreshBase = (PullToRefreshListView)this.getView().findViewById(R.id.fragment_send_list);
         if(refreshBase != null) {
            refreshBase.onRefreshComplete();
         }

         Collection<OrderModel> current = this.values;
         boolean empty;
         if(current == null || current.isEmpty()) {
            empty = true;
         } else {
            empty = false;
         }

         if(empty) {
            EmptyView emptyView = (EmptyView)this.getView().findViewById(R.id.fragment_send_empty);
            if(emptyView != null) {
               String msg;
               // Without a result model there is no server message, so null is passed on.
               if(model != null) {
                  msg = model.getMsg();
               } else {
                  msg = null;
               }

               emptyView.setErrorData(msg);
            }
         }
      }

   }

   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // 1001 pairs with the login launch in toLogin. The result code is not checked, so any return
      // reloads, using whatever isRefresh was last set.
      if(requestCode == 1001) {
         this.initData();
      }

   }

   public void setEvent() {
      ((EmptyView)this.getView().findViewById(R.id.fragment_send_empty)).setClickListener(new EmptyClickListener() {
         public void refresh() {
            BuyFragment.this.isRefresh = true;
            BuyFragment.this.initData();
         }

         public void toLogin() {
            Fragment fragment = BuyFragment.this;
            fragment.startActivityForResult(new Intent(fragment.getContext(), LoginActivity.class), 1001);
         }
      });
      ((PullToRefreshListView)this.getView().findViewById(R.id.fragment_send_list)).setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
         public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            BuyFragment.this.isRefresh = true;
            BuyFragment.this.initData();
         }

         public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-up asks for the page after the held rows and appends it.
            BuyFragment.this.isRefresh = false;
            BuyFragment.this.initData();
         }
      });
      ListView list = this.listView;
      if(list != null) {
         list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // position counts the list's header row
               Object item = BuyFragment.this.buyAdapter.getItem(position - 1);
               // Taps that resolve to no item are ignored.
               if(item != null) {
                  OrderModel model = (OrderModel)item;
                  Intent intent = new Intent(BuyFragment.this.getContext(), OrderDetailActivity.class);
                  // The whole order travels as an Intent extra under Constant's key, so OrderModel
                  // must be storable in an Intent.
                  intent.putExtra(Constant.INSTANCE.getSTRING(), model);
                  BuyFragment.this.startActivity(intent);
               }

            }
         });
      }

   }

   public BuyFragment() {
      this.values = new ArrayList<OrderModel>();
      this.buyAdapter = new BuyAdapter();
      this.isRefresh = true;
      Type listType = (new TypeToken<ArrayList<OrderModel>>() {
      }).getType();
      this.type = listType;
   }

   /**
    * Static factory that goes through Companion; both only call the no-argument constructor.
    */
   public static final BuyFragment newInstance() {
      return Companion.newInstance();
   }

   public static final class Companion {
      public final BuyFragment newInstance() {
         return new BuyFragment();
      }

      public Companion() {
      }
   }
}
