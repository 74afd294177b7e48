/*
 * Edits the remark name for the user whose uid is passed to the constructor. The title's Done text
 * posts the entered text together with mUid as a SetRemarkData through Client, with this fragment
 * as the listener. A successful SetRemarkData response shows a toast and navigates back.
 */
package com.teldefen.android.dingdang.fragments.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.SetRemarkData;
import com.teldefen.android.dingdang.tools.ToastUtil;

import org.apache.http.Header;

/**
 * @description 修改备注
 */
public class FmSetRemarkFragment extends BaseFragment implements Client.HttpLisener {
    @InjectView(R.id.et_only)
    EditText et_only;
    /**
     * uid of the user whose remark is changed; it is set once in the constructor and sent with
     * every request.
     */
    private int mUid;

    /**
     * mUid是修改备注的对象的UId
     *
     * @param uid
     */
    public FmSetRemarkFragment(int uid) {
        mUid = uid;
    }

    @Override
    protected boolean enableTitleBar() {
        return true;
    }

    @Override
    protected boolean enableBottomBar() {

        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setContentView(inflater, view, R.layout.fragment_edittext);
        // Touches on the root view are passed to this fragment's own touch listener.
        view.setOnTouchListener(this);
        initView(view);
        return view;
    }

    public void initView(View view) {
        ButterKnife.inject(this, view);
        id_tv_title_center.setText("修改备注");
        et_only.setHint("备注名");
        id_tv_title_right.setText("完成");
        id_tv_title_right.setVisibility(View.VISIBLE);
        id_tv_title_right.setTextColor(getResources().getColor(R.color.blue));
    }

    @OnClick(R.id.id_tv_title_right)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_tv_title_right:
                // Empty text sends nothing and gives no feedback; otherwise each click sends one
                // request, so repeated taps send repeated posts.
                if (!TextUtils.isEmpty(et_only.getText().toString())) {
                    SetRemarkData setRemark = new SetRemarkData(mUid, et_only.getText().toString());
                    Client.getInstance().post(setRemark,this);
                }

                break;

            default:
                break;
        }
    }


    @Override
    public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
          // Only a SetRemarkData response counts as success here; any other BaseData type is
          // ignored.
          if (basedata instanceof SetRemarkData){
              ToastUtil.showToast("修改成功");
              onClickListenerBack();
          }
    }

    @Override
    public void onDestroy() {
        // Bindings are cleared before the superclass teardown runs.
        ButterKnife.reset(this);
        super.onDestroy();
    }
}
