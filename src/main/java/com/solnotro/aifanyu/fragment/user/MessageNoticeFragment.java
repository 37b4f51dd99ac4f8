/*
 * Shows a paged list of notice messages from the GET_NOTICE_MESSAGE endpoint in a pull-to-refresh
 * list. initData sends a "start" offset and "type" "0" through the base class's getValue, and
 * onAPISuccess and onAPIFailure react only to that path. Successful pages are decoded with Gson
 * into values, which the adapter shows; an empty result or a failure with nothing loaded puts a
 * message into the EmptyView. isRefresh, set by pull-down, pull-up or the empty view's retry,
 * decides between reloading from zero and appending. Rows have no tap action, and returning from
 * login under request code 1001 reloads.
 */
package com.solnotro.aifanyu.fragment.user;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import basicinfo.model.ResultModel;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnotro.aifanyu.R;
import com.solnotro.aifanyu.activity.login.LoginActivity;
import com.solnotro.aifanyu.adapter.MessageNoticeAdapter;
import com.solnotro.aifanyu.base.BaseFragment;
import com.solnotro.aifanyu.impl.EmptyClickListener;
import com.solnotro.aifanyu.model.MessageNoticeModel;
import com.solnotro.aifanyu.utils.APIS;
import com.solnotro.aifanyu.view.layout.EmptyView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public final class MessageNoticeFragment extends BaseFragment {
   public ListView listView;
   /**
    * Every notice loaded so far; its size is the next page's offset, and the adapter is given this
    * same list.
    */
   public final ArrayList<MessageNoticeModel> values;
   public final MessageNoticeAdapter noticeAdapter;
   /**
    * True makes the next request start at 0 and replace values; false continues after the held
    * rows. It starts true so the first load is full.
    */
   public boolean isRefresh;
   /**
    * Element type for Gson, captured through TypeToken because generic types are erased at
    * runtime.
    */
   public final Type type;
   public static final Companion Companion = new Companion();

   public int getLayoutId() {
      // Uses the same layout as the order list, which is where the fragment_send ids looked up
      // below come from.
      return R.layout.fragment_send;
   }

   public void initData() {
      HashMap<String, String> map = new HashMap<String, String>();
      if(this.isRefresh) {
         map.put("start", "0");
      } else {
         // The next page starts after the rows held: with 30 notices loaded, start is "30".
         map.put("start", String.valueOf(this.values.size()));
      }

      map.put("type", "0");
      this.getValue(APIS.INSTANCE.getGET_NOTICE_MESSAGE(), map);
   }

   public void initView(View v) {
      PullToRefreshBase refreshBase = (PullToRefreshListView)this.getView().findViewById(R.id.fragment_send_list);
      // Takes the inner ListView that the pull-to-refresh wrapper manages; the settings below
      // apply to it.
      this.listView = (ListView)refreshBase.getRefreshableView();
      ListView list = this.listView;
      if(list != null) {
         list.setAdapter(this.noticeAdapter);
      }

      // The same transparent drawable is used for divider and selector, so rows have no separator
      // lines or tap highlight.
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
         // ListView shows this view by itself while the adapter has no items.
         list.setEmptyView((EmptyView)this.getView().findViewById(R.id.fragment_send_empty));
      }

   }

   public void onAPISuccess(String path, ResultModel resultModel) {
      super.onAPISuccess(path, resultModel);
      // Responses that arrive while the fragment isn't visible are ignored, and values stays
      // unchanged.
      if(this.isVisible()) {
         if(path.equals(APIS.INSTANCE.getGET_NOTICE_MESSAGE())) {
            // A null payload ends the pull and returns early.
            if(resultModel.getData() == null) {
               ((PullToRefreshListView)this.getView().findViewById(R.id.fragment_send_list)).onRefreshComplete();
               return;
            }

            ArrayList<MessageNoticeModel> list = (ArrayList<MessageNoticeModel>)this.getGson().fromJson(resultModel.getData(), this.type);
            // Old rows are cleared only once a new page has arrived, so they stay visible until
            // then.
            if(this.isRefresh) {
               this.values.clear();
            }

            // A null or empty page adds nothing, so pulling up at the end leaves the list
            // unchanged.
            if(!(list != null?list.isEmpty():true)) {
               this.values.addAll(list);
            }

            this.noticeAdapter.setValues(this.values);
            Collection<MessageNoticeModel> current = this.values;
            boolean empty;
            if(current == null || current.isEmpty()) {
               empty = true;
            } else {
               empty = false;
            }

            // The server message goes into the empty view only when the list holds no notices
            // after the merge.
            if(empty) {
               EmptyView emptyView = (EmptyView)this.getView().findViewById(R.id.fragment_send_empty);
               if(emptyView != null) {
                  emptyView.setErrorData(resultModel.getMsg());
               }
            }
         }

         // Any path reaching here while visible stops the spinner, not only the notice list.
         PullToRefreshBase refreshBase = (PullToRefreshListView)this.getView().findViewById(R.id.fragment_send_list);
         if(refreshBase != null) {
            refreshBase.onRefreshComplete();
         }
      }

   }

   public void onAPIFailure(String path, ResultModel model, Exception e) {
      super.onAPIFailure(path, model, e);
      // Failure keeps values as they were; only the spinner stops and, if nothing is loaded, a
      // message is shown.
      if(this.isVisible()) {
         PullToRefreshBase refreshBase = (PullToRefreshListView)this.getView().findViewById(R.id.fragment_send_list);
         if(refreshBase != null) {
            refreshBase.onRefreshComplete();
         }

         Collection<MessageNoticeModel> current = this.values;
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
               // With no result model there is no server text, so null is passed on.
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
      // Pairs with the login launch in toLogin. The result code is ignored, so any return reloads
      // with the current isRefresh.
      if(requestCode == 1001) {
         this.initData();
      }

   }

   /**
    * No item click listener is set here, so tapping a notice row starts nothing.
    */
   public void setEvent() {
      ((EmptyView)this.getView().findViewById(R.id.fragment_send_empty)).setClickListener(new EmptyClickListener() {
         public void refresh() {
            MessageNoticeFragment.this.isRefresh = true;
            MessageNoticeFragment.this.initData();
         }

         public void toLogin() {
            Fragment fragment = MessageNoticeFragment.this;
            fragment.startActivityForResult(new Intent(fragment.getContext(), LoginActivity.class), 1001);
         }
      });
      ((PullToRefreshListView)this.getView().findViewById(R.id.fragment_send_list)).setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
         public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            MessageNoticeFragment.this.isRefresh = true;
            MessageNoticeFragment.this.initData();
         }

         public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-up asks for the page after the held rows and appends it.
            MessageNoticeFragment.this.isRefresh = false;
            MessageNoticeFragment.this.initData();
         }
      });
   }

   public MessageNoticeFragment() {
      this.values = new ArrayList<MessageNoticeModel>();
      this.noticeAdapter = new MessageNoticeAdapter();
      this.isRefresh = true;
      Type listType = (new TypeToken<ArrayList<MessageNoticeModel>>() {
      }).getType();
      this.type = listType;
   }

   /**
    * Static factory through Companion; both only call the no-argument constructor.
    */
   public static final MessageNoticeFragment newInstance() {
      return Companion.newInstance();
   }

   public static final class Companion {
      public final MessageNoticeFragment newInstance() {
         return new MessageNoticeFragment();
      }

      public Companion() {
      }
   }
}
