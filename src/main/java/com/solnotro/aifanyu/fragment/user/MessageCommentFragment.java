/*
 * Shows a paged list of comment messages from the GET_COMMENT_MESSAGE endpoint in a
 * pull-to-refresh list, and opens the target a tapped message points to. initData sends a "start"
 * offset and "type" "0" through the base class's getValue. onAPISuccess and onAPIFailure filter on
 * that path, decode the payload with Gson into values, hand the list to the adapter, end the pull
 * indicator and put a message into the EmptyView when nothing is held. isRefresh is the shared
 * switch between reloading from zero and appending the next page; pull-down, pull-up and the empty
 * view's retry each set it before calling initData. Returning from login under request code 1001
 * reloads.
 */
package com.solnotro.aifanyu.fragment.user;

import android.app.Activity;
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
import com.solnotro.aifanyu.adapter.MessageCommentAdapter;
import com.solnotro.aifanyu.base.BaseFragment;
import com.solnotro.aifanyu.impl.EmptyClickListener;
import com.solnotro.aifanyu.model.MessageCommentModel;
import com.solnotro.aifanyu.utils.APIS;
import com.solnotro.aifanyu.utils.IntentUtils;
import com.solnotro.aifanyu.view.layout.EmptyView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public final class MessageCommentFragment extends BaseFragment {
   public ListView listView;
   /**
    * All comment messages loaded so far. Its size is the offset sent on pull-up, and the adapter
    * receives this same list.
    */
   public final ArrayList<MessageCommentModel> values;
   public final MessageCommentAdapter commentAdapter;
   /**
    * True means the next request starts at 0 and replaces values; false means it continues after
    * the held rows. It starts true for the first load.
    */
   public boolean isRefresh;
   /**
    * Generic list type captured for Gson, since a plain class literal cannot carry the element
    * type.
    */
   public final Type type;
   public static final Companion Companion = new Companion();

   public int getLayoutId() {
      return R.layout.fragment_message_comment;
   }

   public void initData() {
      HashMap<String, String> map = new HashMap<String, String>();
      if(this.isRefresh) {
         map.put("start", "0");
      } else {
         // Continues after the rows already held: with 15 messages loaded, start is "15".
         map.put("start", String.valueOf(this.values.size()));
      }

      map.put("type", "0");
      this.getValue(APIS.INSTANCE.getGET_COMMENT_MESSAGE(), map);
   }

   public void initView(View v) {
      // This layout must contain views with the ids fragment_send_list and fragment_send_empty,
      // because both are looked up here and below.
      PullToRefreshBase refreshBase = (PullToRefreshListView)this.getView().findViewById(R.id.fragment_send_list);
      this.listView = (ListView)refreshBase.getRefreshableView();
      ListView list = this.listView;
      if(list != null) {
         list.setAdapter(this.commentAdapter);
      }

      // A single transparent drawable is used as both divider and selector, removing separator
      // lines and the tap highlight.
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
         // ListView shows this empty view on its own whenever the adapter has no items.
         list.setEmptyView((EmptyView)this.getView().findViewById(R.id.fragment_send_empty));
      }

   }

   public void onAPISuccess(String path, ResultModel resultModel) {
      super.onAPISuccess(path, resultModel);
      // Nothing is updated while the fragment isn't visible, including values, so a late response
      // is simply lost.
      if(this.isVisible()) {
         if(path.equals(APIS.INSTANCE.getGET_COMMENT_MESSAGE())) {
            // A null payload ends the pull and returns early.
            if(resultModel.getData() == null) {
               ((PullToRefreshListView)this.getView().findViewById(R.id.fragment_send_list)).onRefreshComplete();
               return;
            }

            ArrayList<MessageCommentModel> list = (ArrayList<MessageCommentModel>)this.getGson().fromJson(resultModel.getData(), this.type);
            // A refresh drops the old rows only once new data has arrived, so the list never
            // blanks out while waiting.
            if(this.isRefresh) {
               this.values.clear();
            }

            // A null or empty page leaves values as they were, so a pull-up past the end changes
            // nothing.
            if(!(list != null?list.isEmpty():true)) {
               this.values.addAll(list);
            }

            this.commentAdapter.setValues(this.values);
            Collection<MessageCommentModel> current = this.values;
            boolean empty;
            if(current == null || current.isEmpty()) {
               empty = true;
            } else {
               empty = false;
            }

            // The server message is shown only when no rows remain at all, e.g. a refresh that
            // came back empty.
            if(empty) {
               EmptyView emptyView = (EmptyView)this.getView().findViewById(R.id.fragment_send_empty);
               if(emptyView != null) {
                  emptyView.setErrorData(resultModel.getMsg());
               }
            }
         }

         // Stops the spinner for any path while visible, not only for the comment list.
         PullToRefreshBase refreshBase = (PullToRefreshListView)this.getView().findViewById(R.id.fragment_send_list);
         if(refreshBase != null) {
            refreshBase.onRefreshComplete();
         }
      }

   }

   public void onAPIFailure(String path, ResultModel model, Exception e) {
      super.onAPIFailure(path, model, e);
      // Failure leaves values intact; the spinner stops, and a message appears only if nothing was
      // loaded before.
      if(this.isVisible()) {
         PullToRefreshBase refreshBase = (PullToRefreshListView)this.getView().findViewById(R.id.fragment_send_list);
         if(refreshBase != null) {
            refreshBase.onRefreshComplete();
         }

         Collection<MessageCommentModel> current = this.values;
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
               // With no result model there is no server text, so null goes to the empty view.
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
      // Matches the code used when launching login. resultCode is ignored, so any return reloads
      // with the current isRefresh; after a pull-up that means appending rather than restarting.
      if(requestCode == 1001) {
         this.initData();
      }

   }

   public void setEvent() {
      ((EmptyView)this.getView().findViewById(R.id.fragment_send_empty)).setClickListener(new EmptyClickListener() {
         public void refresh() {
            MessageCommentFragment.this.isRefresh = true;
            MessageCommentFragment.this.initData();
         }

         public void toLogin() {
            Fragment fragment = MessageCommentFragment.this;
            // The login result comes back through onActivityResult under 1001.
            fragment.startActivityForResult(new Intent(fragment.getContext(), LoginActivity.class), 1001);
         }
      });
      ((PullToRefreshListView)this.getView().findViewById(R.id.fragment_send_list)).setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
         public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            MessageCommentFragment.this.isRefresh = true;
            MessageCommentFragment.this.initData();
         }

         public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-up requests the page after the held rows and appends it.
            MessageCommentFragment.this.isRefresh = false;
            MessageCommentFragment.this.initData();
         }
      });
      ListView list = this.listView;
      if(list != null) {
         list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // position counts the list's header row
               Object item = MessageCommentFragment.this.commentAdapter.getItem(position - 1);
               // Taps that resolve to no item do nothing.
               if(item != null) {
                  MessageCommentModel model = (MessageCommentModel)item;
                  // IntentUtils turns the message's schema string into an Intent. It is launched
                  // only when an Intent comes back with a target component, so a schema that
                  // resolves to nothing makes the tap a no-op.
                  Intent intent = IntentUtils.getIntent(MessageCommentFragment.this.getContext(), model.getSchema());
                  if(intent != null && null != intent.getComponent()) {
                     // getActivity is null once the fragment is detached, and the launch is
                     // skipped then.
                     Activity activity = MessageCommentFragment.this.getActivity();
                     if(activity != null) {
                        activity.startActivity(intent);
                     }
                  }
               }

            }
         });
      }

   }

   public MessageCommentFragment() {
      this.values = new ArrayList<MessageCommentModel>();
      this.commentAdapter = new MessageCommentAdapter();
      this.isRefresh = true;
      Type listType = (new TypeToken<ArrayList<MessageCommentModel>>() {
      }).getType();
      this.type = listType;
   }

   /**
    * Static factory routed through Companion; both only call the no-argument constructor.
    */
   public static final MessageCommentFragment newInstance() {
      return Companion.newInstance();
   }

   public static final class Companion {
      public final MessageCommentFragment newInstance() {
         return new MessageCommentFragment();
      }

      public Companion() {
      }
   }
}
