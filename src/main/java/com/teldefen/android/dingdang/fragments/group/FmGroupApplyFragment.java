/*
 * Shows the join requests for group mGid and lets the user agree to or refuse each one. initData
 * posts a JoinGroupListData request with this fragment as listener; onSuccess appends the returned
 * members to mJoinList and redraws JoinAdapter, which reads that list directly. Each pending row's
 * buttons send the decision through applyPublish, which posts a GroupInviteauditData to the same
 * listener. initView has to run before a list reply arrives, because onSuccess uses mJoinAdapter,
 * and onDestroy clears the bound list view.
 */
package com.teldefen.android.dingdang.fragments.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.group.GroupInviteauditData;
import com.teldefen.android.dingdang.net.model.group.JoinGroupListData;
import com.teldefen.android.dingdang.tools.ToastUtil;
import com.teldefen.android.dingdang.tools.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class FmGroupApplyFragment extends BaseFragment implements Client.HttpLisener {

    /**
     * Members in server order, appended by onSuccess and changed in place when a row's button sets
     * a member's status, so getView redraws each decision from this list.
     */
    private List<JoinGroupListData.JMember> mJoinList = new ArrayList<>();

    @InjectView(R.id.pull_refresh_list)
    ListView pull_refresh_list;

    private JoinAdapter mJoinAdapter;

    private int mGid;

    /**
     * With this constructor mGid stays 0, and initData then asks for the list of group 0.
     */
    public FmGroupApplyFragment() {

    }

    public FmGroupApplyFragment(int gid) {
        mGid = gid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setContentView(inflater, view, R.layout.fragment_apply_list);
        initView(view);

        return view;
    }

    /**
     * Binds pull_refresh_list first, since the adapter is set on it right after.
     */
    public void initView(View view) {
        ButterKnife.inject(this, view);
        mJoinAdapter = new JoinAdapter();
        pull_refresh_list.setAdapter(mJoinAdapter);
    }

    @Override
    protected void initData() {
        JoinGroupListData joinData = new JoinGroupListData(mGid);
        Client.getInstance().post(joinData, this);
    }

    /**
     * Keeps no list of its own: getCount and getItem read mJoinList, so a change there shows up
     * after notifyDataSetChanged.
     */
    class JoinAdapter extends BaseAdapter {
        LayoutInflater inflater;

        @Override
        public int getCount() {
            return mJoinList.size();
        }

        @Override
        public JoinGroupListData.JMember getItem(int position) {
            return mJoinList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The inflater is made once, on the first getView, from mMainActivity.
            if (inflater == null) {
                inflater = LayoutInflater.from(mMainActivity);
            }
            ViewHolder holder;
            // A new row is inflated and its holder stored as the tag; a recycled row gets its
            // holder back from the tag, so findViewById runs once per row view.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_group_apply, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.item_tv_group_apply_pic = (SimpleDraweeView) convertView.findViewById(R.id.item_tv_group_apply_pic);
                holder.item_tv_group_apply_name = (TextView) convertView.findViewById(R.id.item_tv_group_apply_name);
                holder.item_tv_group_apply_confirm = (TextView) convertView.findViewById(R.id.item_tv_group_apply_confirm);
                holder.item_tv_group_apply_refuse = (TextView) convertView.findViewById(R.id.item_tv_group_apply_refuse);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final JoinGroupListData.JMember member = getItem(position);
            holder.item_tv_group_apply_name.setText(member.getName());
            // The default portrait goes in before the avatar is loaded, so a recycled row starts
            // from it rather than from the previous member's picture.
            holder.item_tv_group_apply_pic.setImageResource(R.drawable.img_mine_default_portrait);
            Utils.LoadSimpleDraweeViewByUrl(holder.item_tv_group_apply_pic, member.getAvatar(), 35, 35);

            // This row's buttons are held for the listener, which changes both of them whichever
            // one is clicked.
            final TextView tv_group_apply_confirm = holder.item_tv_group_apply_confirm;
            final TextView tv_group_apply_refuse = holder.item_tv_group_apply_refuse;
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // df is 1 for agree and 0 for refuse or any other view. The listener changes
                    // these two buttons and the member's status (so a redrawn row keeps the
                    // decision), shows df in a toast and sends the decision.
                    int df = 0;
                    if (view.getId() == R.id.item_tv_group_apply_confirm) {
                        df = 1;
                        tv_group_apply_confirm.setText("已通过");
                        tv_group_apply_refuse.setVisibility(View.GONE);
                    } else if (view.getId() == R.id.item_tv_group_apply_refuse) {
                        df = 0;
                        tv_group_apply_refuse.setText("已拒绝");
                        tv_group_apply_confirm.setVisibility(View.GONE);
                    }

                    // Example: agree gives df 1 and status 1; refuse gives df 0 and status 2,
                    // matching cases 1 and 2 below.
                    member.setStatus(df == 1 ? 1 : 2);
                    ToastUtil.showToast("df:" + df, Toast.LENGTH_LONG);
                    // The id is the tag that case 0 sets to member.getId() on both buttons.
                    applyPublish((String) view.getTag(), df);
                }
            };

            // Status 0 is pending, 1 agreed and 2 refused, going by the labels. Each branch sets
            // both buttons' visibility, so a recycled row cannot keep the previous row's state.
            // Any other status leaves the row as recycled. Only pending rows keep a listener.
            holder.item_tv_group_apply_confirm.setOnClickListener(null);
            holder.item_tv_group_apply_refuse.setOnClickListener(null);
            switch (member.getStatus()) {
                case 0:
                    holder.item_tv_group_apply_confirm.setText("同意");
                    holder.item_tv_group_apply_refuse.setText("拒绝");
                    holder.item_tv_group_apply_confirm.setVisibility(View.VISIBLE);
                    holder.item_tv_group_apply_refuse.setVisibility(View.VISIBLE);
                    // Tagging both buttons with the member id is what lets the shared listener
                    // send the right id.
                    holder.item_tv_group_apply_confirm.setTag(member.getId());
                    holder.item_tv_group_apply_refuse.setTag(member.getId());
                    holder.item_tv_group_apply_confirm.setOnClickListener(clickListener);
                    holder.item_tv_group_apply_refuse.setOnClickListener(clickListener);
                    break;
                case 1:
                    holder.item_tv_group_apply_confirm.setText("已同意");
                    holder.item_tv_group_apply_confirm.setVisibility(View.VISIBLE);
                    holder.item_tv_group_apply_refuse.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.item_tv_group_apply_refuse.setText("已拒绝");
                    holder.item_tv_group_apply_confirm.setVisibility(View.GONE);
                    holder.item_tv_group_apply_refuse.setVisibility(View.VISIBLE);
                    break;
            }

            return convertView;
        }

        class ViewHolder {
            SimpleDraweeView item_tv_group_apply_pic;
            TextView item_tv_group_apply_name, item_tv_group_apply_confirm, item_tv_group_apply_refuse;
        }
    }

    @Override
    protected boolean enableTitleBar() {
        return true;
    }

    @Override
    protected boolean enableBottomBar() {
        return false;
    }

    /**
     * pass is df from the row listener, 1 to agree and 0 to refuse. The reply comes to onSuccess,
     * which acts only on JoinGroupListData.
     */
    public void applyPublish(String id, int pass) {
        GroupInviteauditData inviteaudit = new GroupInviteauditData(id, pass);
        Client.getInstance().post(inviteaudit, this);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
        // Only JoinGroupListData replies change the list; any other reply is ignored here.
        if (basedata instanceof JoinGroupListData) {
            JoinGroupListData jList = (JoinGroupListData) basedata;
            // Each list reply appends its members after those already shown, and nothing in this
            // class clears mJoinList.
            mJoinList.addAll(jList.getList());
            mJoinAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets pull_refresh_list back to null through the generated injector's reset.
        ButterKnife.reset(this);
    }
}
