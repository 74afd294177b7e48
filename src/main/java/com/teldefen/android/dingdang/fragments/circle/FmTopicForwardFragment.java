/*
 * Lets the user repost a topic with an added comment. The constructor keeps the topic id, its text
 * and an optional image path. initView binds the views, renders the original text as HTML with
 * links and builds the public/anonymous menu. onClick toggles the location and square-sync flags,
 * appends @-mentions, opens the menu or calls topicPub. topicPub posts a RepostData built from the
 * edit box, the cached coordinates and the privacy choice. onSuccess handles the RepostData reply
 * by closing the progress dialog, posting an AddTopicEvent and leaving the screen.
 */
package com.teldefen.android.dingdang.fragments.circle;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.db.friend.Friend;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.fragments.group.FmSelectMemberaFragment;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.RepostData;
import com.teldefen.android.dingdang.tools.FormatMark;
import com.teldefen.android.dingdang.tools.MyURLSpan;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.ATEditText;
import com.teldefen.android.dingdang.widget.MPopMenu;
import com.teldefen.android.dingdang.widget.MyLinkMovementMethod;
import com.teldefen.android.dingdang.widget.TopicTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

/**
 * 转发话题
 * 
 */
public class FmTopicForwardFragment extends BaseFragment implements View.OnClickListener, Client.HttpLisener {

	/**
	 * Holds the original topic text. initView replaces it with the FormatMark-converted form
	 * before parsing it as HTML.
	 */
	private String mContent;
	/**
	 * Image URL of the topic. When it is null or empty, initView hides the thumbnail.
	 */
	private String mPath;
	private String mFormatContent = new String();
	@InjectView(R.id.iv_forward_img)
	SimpleDraweeView iv_forward_img;

	@InjectView(R.id.tv_circle_add_loc)
	TextView add_loc;
	@InjectView(R.id.tv_circle_add_syncsquare)
	TextView add_syncsquare;
	@InjectView(R.id.et_fragment_topic_content)
	ATEditText et_fragment_topic_content;
	@InjectView(R.id.tv_topic_forward_remind)
	TextView tv_topic_forward_remind;
	@InjectView(R.id.tv_forward_content)
	TopicTextView tv_forward_content;
	@InjectView(R.id.id_tv_title_small)
	TextView id_tv_title_small;

	private MPopMenu mPPopMenu;
	/**
	 * 是否匿名，0公开，1匿名
	 */
	private int mIsprivate;

	/**
	 * 是否同步到广场
	 */
	private boolean mSyncsquare = true;

	/**
	 * 是否显示位置
	 */
	private boolean mShowLoc = true;

	/**
	 * 话题id
	 */
	private int mTid;
	/**
	 * 转发TOID
	 */
	private int mToid;
	/**
	 * Stores the topic id, plus the text and image path that initView renders. The fields are read
	 * only after the view is created.
	 */
	public FmTopicForwardFragment(int tid,int toid, String content,String path) {
		mTid = tid;
		mContent = content;
		mPath = path;
	}

	/**
	 * 根布局
	 */
	private View mRootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// setContentView must place the layout into view before initView runs, because ButterKnife
		// looks the ids up inside that view.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(inflater, view, R.layout.fragment_topic_forward);
		mRootView = view;
		view.setOnTouchListener(this);
		initView(view);
		return view;
	}

	private void initView(View view) {
		// Binding comes first, because every injected field used below is null until this call.
		ButterKnife.inject(this, view);
		id_tv_title_center.setText("转发");
		id_tv_title_small.setVisibility(View.VISIBLE);
		// TextUtils.isEmpty is true for both null and an empty string. In either case the
		// thumbnail is hidden; otherwise the image loads at 60 by 60.
		if (TextUtils.isEmpty(mPath)) {
			iv_forward_img.setVisibility(View.GONE);
		} else {
			Utils.LoadSimpleDraweeViewByUrl(
					iv_forward_img, mPath, 60, 60);
		}
		id_tv_title_right.setVisibility(View.VISIBLE);
		id_tv_title_right.setText("发送");
		et_fragment_topic_content.requestFocus();
		hideSoftInput();

		// The forwarded text is only for display. It handles taps on links but takes no focus and
		// no long press, and setDispatchToParent(true) is set on the custom view.
		tv_forward_content.setMovementMethod(MyLinkMovementMethod.a());
		tv_forward_content.setFocusable(false);
		tv_forward_content.setDispatchToParent(true);
		tv_forward_content.setLongClickable(false);


		mContent = FormatMark.formatTextView(mContent);

		// trim removes the surrounding whitespace before Html.fromHtml runs. parseLinkText then
		// works on the same Spanned that was set as the text.
		Spanned span = Html.fromHtml(mContent.trim());
		tv_forward_content.setText(span);
		MyURLSpan.parseLinkText(tv_forward_content, span);

		// The tapped position is stored as mIsprivate. Item 0 gives 0 and the label 公开; item 1
		// gives 1 and the label 匿名. The menu is dismissed after each choice.
		mPPopMenu = Utils.getMPopMenu(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mIsprivate = position;
				id_tv_title_small.setText(mIsprivate == 0 ? "公开" : "匿名");
				if (mPPopMenu != null) {
					mPPopMenu.dismiss();
				}
			}
		}, new String[]{"公开","匿名"});
		
		// Shows the location string cached under the key mLocation. This matches mShowLoc, which
		// starts as true.
		add_loc.setText(mACache.getAsString("mLocation"));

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
	public void onDestroy() {
		super.onDestroy();
		ButterKnife.reset(this);
	}

	/**
	 * Every listener attached by the injector ends up here, and the view id picks the branch. An
	 * id with no case, such as id_btn_title_publish, falls to default and does nothing.
	 */
	@OnClick({ R.id.tv_circle_add_loc, R.id.tv_circle_add_syncsquare,
			R.id.tv_topic_forward_remind, R.id.id_tv_title_small, R.id.id_tv_title_right, R.id.id_btn_title_publish })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_circle_add_loc:
			// Each tap flips mShowLoc and then repaints the icon and the text color. setBounds is
			// needed because setCompoundDrawables draws a drawable only within its bounds.
			mShowLoc = !mShowLoc;
			if (mShowLoc) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.location_blue);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				add_loc.setCompoundDrawables(drawable, null, null, null);
				add_loc.setTextColor(mMainActivity.getResources().getColor(R.color.circle_add_blue));
			} else {
				Drawable drawable = getResources().getDrawable(
						R.drawable.location_grey);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				add_loc.setCompoundDrawables(drawable, null, null, null);
				add_loc.setTextColor(mMainActivity.getResources().getColor(R.color.circle_text_border));
			}
			break;

		case R.id.tv_circle_add_syncsquare:
			// Only the text color shows the sync state. mSyncsquare starts as true, so the first
			// tap switches the text to the circle_text_border color.
			mSyncsquare = !mSyncsquare;
			if (mSyncsquare) {
				add_syncsquare.setTextColor(mMainActivity.getResources().getColor(R.color.circle_add_blue));
			} else {
				add_syncsquare.setTextColor(mMainActivity.getResources().getColor(R.color.circle_text_border));
			}
			break;

		case R.id.tv_topic_forward_remind:
			// The picked friend's mention is added after the existing text. parseLinkText then
			// applies link spans again to the combined Spanned.
			mMainActivity.showFragment(new FmSelectMemberaFragment(
					new FmSelectMemberaFragment.SelectFinishLisener() {
						@Override
						public void selectFinish(Friend friend) {
							
							//选着@一人后拼接进输入框
							Spanned span = (Spanned) TextUtils.concat(et_fragment_topic_content.getText(), Html.fromHtml(Friend.getAtString(friend)));
							et_fragment_topic_content.setText(span);
							MyURLSpan.parseLinkText(et_fragment_topic_content, span);
						}
					}));
			break;

		case R.id.id_tv_title_small:
			// Shows the privacy menu as a drop-down under the root view.
			mPPopMenu.showAsDropDown(mRootView);
			break;

		case R.id.id_tv_title_right:
			topicPub();
			break;
			
		default:
			break;
		}
	}

    /**
     * Sends the repost. The progress dialog opened here is closed only in onSuccess, when a
     * RepostData reply arrives. The edit box content is converted by FormatMark before it is sent.
     */
    public void topicPub() {
    	showProgressDialog("请稍候...");
    	mFormatContent = FormatMark.getFormatText(et_fragment_topic_content.getText());
    	String sToid = null;
    	// sToid becomes the topic id as text only when mToid is 0; for example, mTid 42 gives
    	// "42". Otherwise sToid stays null.
    	if (mToid == 0) {
    		sToid = mTid + "";
    	}
    	// Longitude and latitude are read from the cache keys mLng and mLat. The privacy choice
    	// mIsprivate is passed along with them.
    	RepostData repostDate = new RepostData(mTid, mFormatContent, sToid,
    			Utils.getCacheFolat("mLng").floatValue(),
    			Utils.getCacheFolat("mLat").floatValue(), mIsprivate);
    	Client.getInstance().post(repostDate, this);
    }
    
	@Override
	public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
		// Only a RepostData reply finishes the screen. The event goes to EventBus subscribers of
		// AddTopicEvent, and onClickListenerBack then leaves the fragment.
		if (basedata instanceof RepostData) {
			dismissProgressDialog();
			EventBus.getDefault().post(new FmAddTopicFragment.AddTopicEvent());
			onClickListenerBack();
		}
	}


}
