/*
 * Shows the conversation list. Messages are read from the user database's MessageDBM into
 * mMessageList, which is handed to MessageAdapter to back a SwipeMenuListView. Swipe menu actions
 * pin, unpin or delete an entry, saving each change through MessageDBM before the list is updated.
 * A long press deletes after a confirm dialog, and a tap opens a one-to-one or group chat
 * fragment. The list is reloaded when the fragment is shown again, after login and on chat message
 * events, and the title bar's right button toggles a popup whose two choices open other fragments.
 */
package com.teldefen.android.dingdang.fragments.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.adapter.MessageAdapter;
import com.teldefen.android.dingdang.db.chat.Message;
import com.teldefen.android.dingdang.db.chat.MessageDBM;
import com.teldefen.android.dingdang.event.MessageEvent;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.fragments.group.FmMemberChoice;
import com.teldefen.android.dingdang.fragments.login.LoginEvent;
import com.teldefen.android.dingdang.tools.DDPopupWindow;
import com.teldefen.android.dingdang.tools.DialogUtils;
import com.teldefen.android.dingdang.tools.MessageListCreator;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.swipemenulistview.SwipeMenu;
import com.teldefen.android.dingdang.widget.swipemenulistview.SwipeMenuCreator;
import com.teldefen.android.dingdang.widget.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements the click, item-click and long-click listener interfaces; the title button and long
 * press go to this instance, while taps and swipe menu clicks use anonymous listeners set in
 * initView.
 */
public class FmMessageFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    private SwipeMenuListView mListView;
    private MessageAdapter mAdapter;
    /**
     * The list passed to MessageAdapter in initView; initData and the login handler refill this
     * same object with clear and addAll instead of reassigning the field.
     */
    private List<Message> mMessageList = new ArrayList<Message>();
    private PopupWindow mPopupWindow;
    /**
     * Holds the current delete-confirm dialog, or null; onItemLongClick dismisses any earlier one
     * first, so at most one is tracked.
     */
    private DialogUtils dialogUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setContentView(inflater, view, R.layout.fragment_message);
        initView(view);
        // Marks the message tab in the bottom bar; refreshData repeats this.
        disableBottomButton(id_btn_message);
        return view;
    }

    private void initView(View view) {
        ButterKnife.inject(this, view);
        id_btn_title_left.setVisibility(View.GONE);
        id_tv_title_center.setText(R.string.s_tv_message_title);
        // The callback reads mPopupWindow only when a popup item is clicked, which is after the
        // field is assigned below.
        DDPopupWindow ddpop = new DDPopupWindow(mMainActivity, new DDPopupWindow.DDPoplisetener() {
            @Override
            public void onClicklisetener(int id) {
                // topic_pub opens FmMemberChoice with argument 2 and activity_pub opens
                // FmAddFriendFragment; any other id only dismisses the popup.
                switch (id) {
                    case R.id.topic_pub: {
                        mMainActivity.showFragment(new FmMemberChoice(2));
                        break;
                    }

                    case R.id.activity_pub: {
                        mMainActivity.showFragment(new FmAddFriendFragment());
                        break;
                    }

                    default:
                        break;
                }

                mPopupWindow.dismiss();
            }
        });
        mPopupWindow = ddpop.getMessagePopupWindow();

        mAdapter = new MessageAdapter(mMainActivity, -1, mMessageList);
        mListView = (SwipeMenuListView) view.findViewById(R.id.id_message_listview);
        mListView.setAdapter(mAdapter);
        // Long presses go to this fragment's onItemLongClick; short taps are handled by the
        // anonymous listener set further down.
        mListView.setOnItemLongClickListener(this);


        id_ib_title_right.setVisibility(View.VISIBLE);
        id_ib_title_right.setImageResource(R.drawable.img_dingdang_circle_publish);
        id_ib_title_right.setPadding(10, 10, 10, 10);
        id_ib_title_right.setOnClickListener(this);

        // Builds the swipe menu; in the click handler below, menu index 0 is treated as the pin
        // toggle and index 1 as delete.
        SwipeMenuCreator creator = new MessageListCreator(DDApplication.getInstance());
        mListView.setMenuCreator(creator);

        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu,
                                           int index) {
                // position indexes mMessageList directly, so it has to match the adapter's row
                // order.
                Message message = mMessageList.get(position);
                switch (index) {
                    case 0:
                        // 置顶
                        int top = message.getTop();
                        // Toggles pinning: top 0 pins, top 1 unpins, and any other top value
                        // leaves the entry unchanged.
                        if (top == 0) {
                            setTop(mMessageList.get(position), true);
                        } else if (1 == top) {
                            setTop(mMessageList.get(position), false);
                        }
                        break;
                    case 1:
                        //删除
                        deleteMsg(mMessageList.get(position));
                        break;
                }
                return false;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Any exception while reading the item or building the chat fragment is printed
                // and the tap is ignored.
                try {

                    Message item = mMessageList.get(position);
                    final int type = item.getType();
                    // 1: 单聊, 2: 群聊
                    if (type == 1) {
                        mMainActivity.showFragment(new FmChatPiontFragment(mMessageList.get(position).getFromuid(), mMessageList.get(position).getNickname(), mMessageList.get(position).getPortrait()));
                    } else if (type == 2) {
                        mMainActivity.showFragment(new FmChatGroupFragment(mMessageList.get(position).getGid(), mMessageList.get(position).getTitle(), mMessageList.get(position).getLogo()));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }


    @Override
    protected void initData() {
        // Reloads everything from the database rather than merging; if the query returns null, the
        // current list and display stay as they are.
        MessageDBM messageDBM = DDApplication.getInstance().getDBDingdangUserHelper().getMessageDBM();
        List<Message> messageList = messageDBM.getAllByTimeDesc();
        if (null != messageList) {
            mMessageList.clear();
            mMessageList.addAll(messageList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void refreshData(boolean needNet) {
        // needNet is ignored; a refresh only marks the message tab in the bottom bar again.
        disableBottomButton(id_btn_message);
    }

    /**
     * 隐藏
     */
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Reloads whenever the fragment is shown again, so changes made while it was hidden
        // appear.
        if (!hidden) {
            initData();
        }
    }

    @OnClick({})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ib_title_right:
                // The right title button toggles the popup, which drops down anchored to the
                // button itself.
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                } else {
                    mPopupWindow.showAsDropDown(id_ib_title_right);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean enableTitleBar() {
        return true;
    }

    @Override
    protected boolean enableBottomBar() {
        return true;
    }

    /**
     * Saves the new flag through MessageDBM, re-sorts with descendSort and, when pinning, moves
     * the message to index 0 so it leads even pinned entries with newer times. Example: A pinned
     * at time 100, B unpinned at 90, C unpinned at 70; pinning C sorts to [A, C, B], then the move
     * gives [C, A, B]. An unpinned entry stays where the sort puts it among the unpinned ones by
     * time.
     */
    private void setTop(Message message, boolean isTop) {
        MessageDBM messageDBM = DDApplication.getInstance().getDBDingdangUserHelper().getMessageDBM();
        message.setTop(Utils.boolean2Int(isTop));
        messageDBM.updateOne(message);
        descendSort();
        if (isTop) {
            // 置顶
            mMessageList.remove(message);
            mMessageList.add(0, message);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long arg3) {
        // 删除消息
        if (null != dialogUtils) {
            dialogUtils.dismiss();
            dialogUtils = null;
        }
        // Button 0 cancels and button 1 deletes the row at the position captured when the long
        // press happened; both clear dialogUtils.
        dialogUtils = new DialogUtils(mMainActivity, "", "确定要删除该消息吗?", new DialogUtils.OnDialogSelectId() {
            @Override
            public void onClick(int whichButton) {

                // 0: 取消, 1: 确定
                if (whichButton == 0) {
                    dialogUtils.dismiss();
                    dialogUtils = null;
                } else if (whichButton == 1) {
                    deleteMsg(mAdapter.getItem(position));
                    dialogUtils.dismiss();
                    dialogUtils = null;
                }

            }
        }, 0);
        dialogUtils.setConfirmText("确定");
        dialogUtils.show();
        return true;
    }

    /**
     * Deletes the row from the database first, then removes it from the adapter, which updates the
     * visible list.
     */
    private void deleteMsg(Message msg) {
        MessageDBM messageDBM = DDApplication.getInstance().getDBDingdangUserHelper().getMessageDBM();
        messageDBM.delete(msg);
        mAdapter.remove(msg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long arg3) {
        if (position >= 0 && position < mAdapter.getCount()) {
            Message item = mAdapter.getItem(position);
        }
    }

    private String bool2String(boolean flag) {
        return flag ? "1" : "0";
    }

    /**
     * 根据isTop排列顺序，置顶的排在前，如果isTop的值相同，按照消息时间的降序来排列，最近时间的排在前
     */
    private void descendSort() {
        // Orders by top descending, so a higher top value comes first, then by msgTime descending.
        // Example: (top 1, time 10) precedes (top 0, time 99), and between two top 0 entries time
        // 99 precedes time 10; equal top and time compare as 0.
        Collections.sort(mMessageList, new Comparator<Message>() {

            @Override
            public int compare(Message lhs, Message rhs) {
                boolean compareTop = lhs.getTop() > rhs.getTop();

                if (compareTop) {
                    return -1;
                } else {
                    if (lhs.getTop() < rhs.getTop()) {
                        return 1;
                    } else {
                        if (lhs.getMsgTime() < rhs.getMsgTime()) {
                            return 1;
                        }
                        if (lhs.getMsgTime() > rhs.getMsgTime()) {
                            return -1;
                        }
                        return 0;
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases ButterKnife bindings after the superclass teardown.
        ButterKnife.reset(this);
    }

    /**
     * 聊天处理消息
     *
     * @param baseEvent
     */
    public void onEventMainThread(MessageEvent baseEvent) {

        String msg = baseEvent.getMsg();
        // The three chat message kinds reload the list from the database; friend_push only shows
        // the friend prompt on the bottom bar, and any other string is ignored.
        if (msg.equals("return_chat_msg")
                || msg.equals("new_msg")
                || msg.equals("new_msg_group")) {
            initData();
        } else if (baseEvent.getMsg().equals("friend_push")) {
            id_iv_bottom_friend_prompt.setVisibility(View.VISIBLE);
        }
    }

    public void onEventMainThread(LoginEvent loginEvent) {
        // After login the list is reloaded from the database in the same way as initData.
        MessageDBM messageDBM = DDApplication.getInstance().getDBDingdangUserHelper().getMessageDBM();
        List<Message> messageList = messageDBM.getAllByTimeDesc();
        if (null != messageList) {
            mMessageList.clear();
            mMessageList.addAll(messageList);
            mAdapter.notifyDataSetChanged();
        }

    }
}
