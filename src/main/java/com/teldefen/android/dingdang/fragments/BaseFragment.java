/*
 * Supplies the shared behavior of screens hosted by MainActivity. When a subclass enables the
 * title bar, onCreateView inflates a common frame, and initView binds its title and bottom-bar
 * views to one click listener that handles back and tab switching. Subclasses add their own
 * content with setContentView, get initData on the first onStart, and receive EventBus events
 * between onCreate and onDestroy. Requests go out through requestByTask to Client with this
 * fragment as the Client.HttpLisener, and onError sends token errors to the login screen and
 * toasts the others. The progress dialog and the toast are kept per instance and reused.
 */
package com.teldefen.android.dingdang.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.MainActivity;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.event.BaseEvent;
import com.teldefen.android.dingdang.fragments.circle.FmCircleFragment;
import com.teldefen.android.dingdang.fragments.friend.FmFriendFragment;
import com.teldefen.android.dingdang.fragments.login.FmMainLoginFragment;
import com.teldefen.android.dingdang.fragments.message.FmMessageFragment;
import com.teldefen.android.dingdang.fragments.mine.FmMineFragment;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.tools.NetUtils;
import com.teldefen.android.dingdang.tools.SettingPreferences;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.MProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.afinal.simplecache.ACache;
import org.apache.http.Header;

/**
 * Base fragment hosted by MainActivity: title bar and bottom bar setup,
 * back stack handling, progress dialog, toasts and soft input helpers.
 */
public abstract class BaseFragment extends Fragment implements View.OnTouchListener, Client.HttpLisener{
	// bottom bar tabs
	protected View id_all_message;
	protected ImageButton id_btn_message;
	protected TextView id_tv_message;

	protected View id_all_friend;
	protected ImageButton id_btn_friend;
	protected TextView id_tv_friend;

	protected View id_all_circle;
	protected ImageButton id_btn_dingdang_circle;
	protected TextView id_tv_circle;

	protected View id_all_mine;
	protected ImageButton id_btn_mine;
	protected TextView id_tv_mine;

	/** titleLayout */
	protected View include_title;
	protected ImageButton id_btn_title_left;
	protected TextView id_tv_title_left;
	protected ImageButton id_ib_title_right;

	protected TextView id_tv_title_center;
	protected ImageView id_iv_title_right;
	protected TextView id_tv_title_right;
	protected TextView id_btn_title_right;

	protected ImageView id_iv_title_rightl;
	protected TextView id_tv_title_rightl;
	
	protected View include_bottom;

	/**
	 * Set only in onAttach when the host is a MainActivity. The dialog, toast, back and tab
	 * helpers all dereference it, so they need such a host.
	 */
	public MainActivity mMainActivity;
	/**
	 * Reused while it is showing; showProgressDialog creates a new one only when none exists or
	 * the last one is no longer showing.
	 */
	private MProgressDialog mProgressDialog;
	/**
	 * Bound to the main looper, so runnables posted here run on the UI thread whichever thread
	 * posts them.
	 */
	public Handler mHandler = new Handler(Looper.getMainLooper());
	public String TAG = "dingdang";

	/** Unread prompts on the bottom bar */
	protected ImageView id_iv_bottom_message_prompt;
	protected ImageView id_iv_bottom_friend_prompt;
	protected ImageView id_iv_bottom_circle_prompt;
	protected ImageView id_iv_bottom_mine_prompt;
	/** key  */
	protected static final String UID = "uid";

	/** Whether the subclass shows the bottom bar */
	abstract protected boolean enableBottomBar();

	/** Whether the subclass shows the title bar */
	abstract protected boolean enableTitleBar();
	/**
	 * The instanceof guard means a host of another type leaves mMainActivity null instead of
	 * throwing here.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof MainActivity)
			this.mMainActivity = (MainActivity) activity;
	}

	/**
	 * Returns the runtime class name, the same form the tab listener passes to findFragmentByTag.
	 */
	public String getFragmentTag() {
		return this.getClass().getName();
	}
	/**
	 * Registration here pairs with unregister in onDestroy, so events arrive for the whole life of
	 * the instance, even while its view is gone.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}
	
	/** Key events forwarded by the activity; not consumed by default */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Only the title-bar path inflates the frame and runs initView. Otherwise every title and
	 * bottom-bar field stays null, and a subclass has to supply its own view by overriding this
	 * method.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		if(enableTitleBar()) {
			view = inflater.inflate(R.layout.fragment_abstract_layout, container, false);
			initView(view);
		}else {
			view = super.onCreateView(inflater, container, savedInstanceState);
		}
		return view;
	}
	
	/** Binds the title bar and bottom bar views */
	private void initView(View view) {
		include_title = view.findViewById(R.id.include_title);
		/** title bar */
		id_btn_title_left = (ImageButton) view.findViewById(R.id.id_btn_title_left);
		// The image and the text on the left of the title both lead to the back handling in
		// onClickListener.
		id_btn_title_left.setOnClickListener(onClickListener);
		id_tv_title_left = (TextView) view.findViewById(R.id.id_tv_title_left);
		id_tv_title_left.setOnClickListener(onClickListener);

		id_ib_title_right = (ImageButton) view.findViewById(R.id.id_ib_title_right);
		id_tv_title_right = (TextView) view.findViewById(R.id.id_tv_title_right);
		id_btn_title_right = (TextView) view.findViewById(R.id.id_btn_title_right);
		id_tv_title_rightl = (TextView) view.findViewById(R.id.id_tv_title_rightl);
		id_tv_title_center = (TextView) view.findViewById(R.id.id_tv_title_center);
		id_iv_title_right = (ImageView) view.findViewById(R.id.id_iv_title_right);
		id_iv_title_rightl = (ImageView) view.findViewById(R.id.id_iv_title_rightl);
		
		/** bottom bar */
		include_bottom = view.findViewById(R.id.include_bottom);
		// Only visibility depends on enableBottomBar; the tab views below are bound and given
		// listeners either way.
		if (enableBottomBar()) {
			include_bottom.setVisibility(View.VISIBLE);
		} else {
			include_bottom.setVisibility(View.GONE);
		}
		// Each tab registers both its container and its button, so a tap on either one switches
		// screens.
		id_all_message = view.findViewById(R.id.id_all_message);
		id_all_message.setOnClickListener(onClickListener);
		id_btn_message = (ImageButton) view.findViewById(R.id.id_btn_message);
		id_btn_message.setOnClickListener(onClickListener);
		id_tv_message = (TextView) view.findViewById(R.id.id_tv_message);
		id_all_friend = view.findViewById(R.id.id_all_friend);
		id_all_friend.setOnClickListener(onClickListener);
		id_btn_friend = (ImageButton) view.findViewById(R.id.id_btn_friend);
		id_btn_friend.setOnClickListener(onClickListener);
		id_tv_friend = (TextView) view.findViewById(R.id.id_tv_friend);

		id_all_circle = view.findViewById(R.id.id_all_circle);
		id_all_circle.setOnClickListener(onClickListener);
		id_btn_dingdang_circle = (ImageButton) view.findViewById(R.id.id_btn_dingdang_circle);
		id_btn_dingdang_circle.setOnClickListener(onClickListener);
		id_tv_circle = (TextView)view.findViewById(R.id.id_tv_circle);

		id_all_mine = view.findViewById(R.id.id_all_mine);
		id_all_mine.setOnClickListener(onClickListener);
		id_btn_mine = (ImageButton) view.findViewById(R.id.id_btn_mine);
		id_btn_mine.setOnClickListener(onClickListener);

		id_tv_message = (TextView) view.findViewById(R.id.id_tv_message);
		id_iv_bottom_message_prompt = (ImageView) view.findViewById(R.id.id_iv_bottom_message_prompt);
		id_iv_bottom_friend_prompt = (ImageView) view.findViewById(R.id.id_iv_bottom_friend_prompt);
		id_iv_bottom_circle_prompt = (ImageView) view.findViewById(R.id.id_iv_bottom_circle_prompt);
		id_iv_bottom_mine_prompt = (ImageView) view.findViewById(R.id.id_iv_bottom_mine_prompt);
	}

	/** Disables the current tab button and refreshes the unread prompts of the others */
	protected void disableBottomButton(ImageButton btn) {
		// This does nothing when the bottom bar is disabled, even though its views are bound.
		if (enableBottomBar()) {
			id_btn_message.setEnabled(true);
			id_btn_friend.setEnabled(true);
			id_btn_dingdang_circle.setEnabled(true);
			id_btn_mine.setEnabled(true);
			// All four buttons are enabled first and then only the current one is disabled, so
			// calls from different tabs always leave exactly one disabled.
			btn.setEnabled(false);
			// The current tab's own prompt is left unchanged. Each other prompt follows its
			// database source: a friend-verify unread count of 3 shows the friend dot, and 0 hides
			// it.
			if (btn != id_btn_message) {
				if (DDApplication.getInstance().getDBDingdangUserHelper().getMessageDBM().hasUnread()) {
					id_iv_bottom_message_prompt.setVisibility(View.VISIBLE);
				} else {
					id_iv_bottom_message_prompt.setVisibility(View.GONE);
				}
			}
			if (btn != id_btn_friend) {
				if (DDApplication.getInstance().getDBDingdangUserHelper().getFriendVerifyDBM().getUnreadNum() > 0) {
					id_iv_bottom_friend_prompt.setVisibility(View.VISIBLE);
				} else {
					id_iv_bottom_friend_prompt.setVisibility(View.GONE);
				}
			}
			if (btn != id_btn_dingdang_circle) {
				// The circle prompt uses the total count of circle push rows rather than an unread
				// flag.
				if (DDApplication.getInstance().getDBDingdangUserHelper().getCirclePushDBM().getCount() > 0) {
					id_iv_bottom_circle_prompt.setVisibility(View.VISIBLE);
				} else {
					id_iv_bottom_circle_prompt.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/** Refresh data */
	public void refreshData(boolean isreflash) {};

	/** Adds the content layout into the root content container */
	protected void setContentView(LayoutInflater inflater, View root,int layout_id) {
		// The root must come from the title-bar frame, because the container is looked up there;
		// the added child fills it in both directions.
		LinearLayout linearLayoutRoot = (LinearLayout) root.findViewById(R.id.linearLayoutRootContent);
		View v = inflater.inflate(layout_id, linearLayoutRoot, false);
		linearLayoutRoot.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Checks whether a user id and token are cached
	 * @return true if logged in
	 */
	protected boolean isLogin(boolean showErrorWhenNotLogined) {
		boolean isLogin = true;
		String id = DDApplication.getACacheString("sp_userinfo_uid");
		String token = DDApplication.getACacheString("sp_setting_token");
		// If Utils.isNull holds for either the cached uid or the cached token, the user counts as
		// logged out; both values are needed.
		if (Utils.isNull(id) || Utils.isNull(token) ) {
			isLogin = false;
		}
		// The toast is optional, so callers can check the login state silently.
		if (showErrorWhenNotLogined&&!isLogin) {
			toast("\u5bf9\u4e0d\u8d77,\u60a8\u8fd8\u6ca1\u6709\u767b\u5f55");
		}
		return isLogin;
	}
	/**
	 * Remembers the back stack and flags a redirect to login when not logged in
	 * @return true if logged in
	 */
	protected boolean loginDingdang() {
		// Reads the sp_userinfo_islogin preference, a different source from the cached uid and
		// token that isLogin checks.
		boolean isLogin = SettingPreferences.getSettingValue(mMainActivity, "sp_userinfo_islogin", false);
		if (!isLogin) {
			// Each back-stack entry name is stored as both key and value, so duplicate names
			// collapse into one. The map goes to MainActivity and the static MINE_TO_LOGIN flag is
			// raised; no navigation happens here.
			HashMap<String, String> fragmentTags = new HashMap<String, String>();
			for(int i=0;i<mMainActivity.getSupportFragmentManager().getBackStackEntryCount();i++){  
				FragmentManager.BackStackEntry entry = mMainActivity.getSupportFragmentManager().getBackStackEntryAt(i);
				fragmentTags.put(entry.getName(), entry.getName());
			}
			mMainActivity.setFragmentTags(fragmentTags);
			MainActivity.MINE_TO_LOGIN = true;
		}
		return isLogin;
	}

	/**
	 * Shows the progress dialog
	 * @param msg
	 */
	protected void showProgressDialog(String msg) {
		// With the network disabled, no dialog is shown: any open one is closed and a short toast
		// appears instead.
		if (NetUtils.NET_TYPE.TYPE_NET_WORK_DISABLED == NetUtils.getNetType(getActivity())) {
			dismissProgressDialog();
			Toast.makeText(getActivity(), "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25", Toast.LENGTH_SHORT).show();
		}else {
			// A null or empty message falls back to a fixed default text.
			if (Utils.isNull(msg)) {
				msg = "\u6b63\u5728\u52a0\u8f7d";
			}
			// A dialog that is already showing is reused and only its text changes, so
			// back-to-back calls update one dialog instead of stacking several.
			if (mProgressDialog == null || !mProgressDialog.isShowing()) {
				mProgressDialog = MProgressDialog.createDialog(mMainActivity,
						R.layout.alert_dialog_progress, true);
			}
			TextView txtView = (TextView) mProgressDialog.getCustomContentView()
					.findViewById(R.id.id_tv_message);
			txtView.setText(msg);
			// The listener is empty, so cancelling only closes the dialog and sends nothing back
			// to the request.
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {	
				@Override
				public void onCancel(DialogInterface p1) {
				}
			});
			mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Only the menu key is consumed; every other key, back included, gets the
					// dialog's default handling.
					return keyCode == KeyEvent.KEYCODE_MENU;
				}
			});
			mProgressDialog.show();
		}
	}

	/**
	 * Dismisses the progress dialog
	 */
	protected void dismissProgressDialog() {
		// Does nothing when no dialog exists or the dialog is already hidden.
		if ((mProgressDialog != null) && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Back button: removes the top fragment of the back stack
	 */
	protected void onClickListenerBack() {
		if(mMainActivity.getSupportFragmentManager() != null){
			int stackCount = mMainActivity.getSupportFragmentManager().getBackStackEntryCount();
			
			// With an empty back stack nothing happens.
			if (stackCount > 0) {
				// Uses the top entry's name as the fragment tag. It removes that fragment with a
				// right-push animation and then pops the entry at once, so the count has dropped
				// by one before the method returns.
				FragmentManager.BackStackEntry entry = mMainActivity.getSupportFragmentManager()
						.getBackStackEntryAt(mMainActivity
								.getSupportFragmentManager()
								.getBackStackEntryCount() - 1);
				Fragment f = getFragmentManager().findFragmentByTag(
						entry.getName());
				FragmentTransaction fragmentTransaction = mMainActivity.getSupportFragmentManager()
						.beginTransaction();
				fragmentTransaction.setCustomAnimations(
						R.anim.push_right_in, R.anim.push_right_out);
				// Allowing state loss avoids the exception a normal commit throws after the
				// activity has saved its state.
				fragmentTransaction.remove(f).commitAllowingStateLoss();
				mMainActivity.getSupportFragmentManager().popBackStackImmediate();
			}
			
		}
	}
	/** Application cache */
	protected ACache mACache;
	
	/**
	 * Returns the cached user name, or an empty string when none is stored, so callers never
	 * receive null.
	 */
	protected String getLoginUserName() {
		String userName = mACache.getAsString("sp_setting_username");
		if (userName == null) {
			userName = "";
		}
		return userName;
	}
	
	/**
	 * Returns the cached avatar value, or an empty string when none is stored.
	 */
	protected String getLoginUserAvatar() {
		mACache.put("asd", "asd");
		Log.e("dingdang", mACache.toString());
		String userName = mACache.getAsString("sp_setting_useravatar");
		if (userName == null) {
			userName = "";
		}
		return userName;
	}

	/** Whether initData has already run */
	private boolean isLoadData = false;

	public BaseFragment() {
		DDApplication.getInstance();
		// The cache reference is copied at construction, before any lifecycle callback runs.
		mACache = DDApplication.mACache;
	}
	
	/** Click handling for the title bar and bottom bar */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			/** back */
			case R.id.id_btn_title_left:
			case R.id.id_tv_title_left:
				// The keyboard is hidden before the stack is popped, so it does not stay open over
				// the previous screen.
				hideSoftInput();
				onClickListenerBack();
				break;
				
				/** bottom bar tabs */
			case R.id.id_all_message:
			case R.id.id_btn_message:
				// Each tab reuses the fragment already found under its class-name tag and creates
				// one only when the lookup returns null; switchFragment then moves from this
				// fragment to that one.
				BaseFragment toFragment = (BaseFragment) mMainActivity.getSupportFragmentManager().findFragmentByTag(FmMessageFragment.class.getName());
				if (toFragment == null) {
					toFragment = new FmMessageFragment();
				}
				mMainActivity.switchFragment(BaseFragment.this, toFragment);
				break;
			case R.id.id_all_friend:
			case R.id.id_btn_friend:
				BaseFragment friend = (BaseFragment) mMainActivity.getSupportFragmentManager().findFragmentByTag(FmFriendFragment.class.getName());
				if (friend == null) {
					friend = new FmFriendFragment();
				}
				mMainActivity.switchFragment(BaseFragment.this, friend);
				break;
			case R.id.id_all_circle:
			case R.id.id_btn_dingdang_circle:
				BaseFragment circle = (BaseFragment) mMainActivity.getSupportFragmentManager().findFragmentByTag(FmCircleFragment.class.getName());
				if (circle == null) {
					circle = new FmCircleFragment();
				}
				mMainActivity.switchFragment(BaseFragment.this, circle);
				break;
			case R.id.id_all_mine:
			case R.id.id_btn_mine:
				BaseFragment mine = (BaseFragment) mMainActivity.getSupportFragmentManager().findFragmentByTag(FmMineFragment.class.getName());
				if (mine == null) {
					mine = new FmMineFragment();
				}
				mMainActivity.switchFragment(BaseFragment.this, mine);
				break;
			default:
				break;
			}
		}
	};
	
	
	@Override
	public void onStart() {
		super.onStart();
		// initData runs only on the first start. Later starts after a stop keep what was loaded,
		// because the flag stays true.
		if((!isLoadData)) {
			initData();
		}
		isLoadData = true;
	}
	
	/** Loads data on the first start */
	protected void initData() {}
	@Override
	public void onResume() {
		super.onResume();

	}
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the register call in onCreate, so the bus no longer holds this fragment after
		// it is destroyed.
		EventBus.getDefault().unregister(this);
	}
	
	/** Reused toast */
	private Toast toast = null;
	/** Custom toast view */
	private View toastView = null;
	private TextView textView = null;

	public void toast(String notice) {
		// Null or empty notices are ignored.
		if(notice == null || notice.length() == 0){
			return;
		}

		// The custom view is inflated once and the Toast is created once. Later calls only change
		// the text and call show again, instead of building a new toast each time.
		if(toastView == null) {
			toastView = LayoutInflater.from(mMainActivity).inflate(R.layout.toast,null);
			textView = (TextView) toastView.findViewById(R.id.toast_text);
		}

		if (toast == null) {
			toast = Toast.makeText(mMainActivity, notice, Toast.LENGTH_SHORT);

			// The custom view is attached only when the toast is created; after that, its text
			// view is updated in place.
			if( toastView != null &&  textView != null ) {
				textView.setText(notice);
				toast.setView(toastView);
			}
			toast.show();
		} else {
			
			if( toastView != null &&  textView != null ) {
				textView.setText(notice);
			} else {
				// Without the custom view, the Toast's own text is replaced.
				toast.setText(notice);	
			}
			
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	
	/** Hides the soft keyboard */
	public void hideSoftInput() {
		// Any exception is swallowed, for example when getCurrentFocus returns null because no
		// view has focus, so the call then does nothing.
		try {
			InputMethodManager imm = (InputMethodManager) mMainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mMainActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {

		}
	}

	/** Shows the soft keyboard */
	public void showSoftInput() {
		try {
			InputMethodManager imm = (InputMethodManager) mMainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(mMainActivity.getCurrentFocus(), 0);
		} catch (Exception e) {

		}
	}
	
	public void showSoftInput(EditText et) {
		// Focus is requested first, because the input method is shown for the focused view.
		et.requestFocus();  
		InputMethodManager manager = (InputMethodManager)  
				et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
		manager.showSoftInput(et, 0);
	}
	
	public void hideSoftInput(EditText et) {
		// Focus is cleared first and the keyboard is then hidden using the field's own window
		// token; unlike the no-argument forms, exceptions here are not caught.
		et.clearFocus();

		InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
	}
	
	/** EventBus callback on the main thread */
	public void onEventMainThread(BaseEvent baseEvent) {
		
	}
	
	/** Posts an http request */
	public void requestByTask(BaseData baseData, String progressMsg,
			boolean showProgressDialog) {
		// A null message skips the dialog even when showProgressDialog is true.
		if (showProgressDialog && progressMsg != null) {
			showProgressDialog(progressMsg);
		}
		// This fragment is passed as the listener, so the result comes back through onSuccess or
		// onError below.
		Client.getInstance().post(baseData, this);
	}

	/** Posts an http request with the default progress message */
	public void requestByTask(BaseData baseData) {
		requestByTask(baseData, "正在加载", true);
	}

	/**
	 * Returns an empty string for a null bundle or a missing key, and never null.
	 */
	protected String getString(Bundle bundle, String key) {
		String value;
		if (bundle == null) {
			value = "";
		} else {
			value = bundle.getString(key);
			if (value == null) {
				value = "";
			}
		}
		return value;
	}

	protected int getInt(Bundle bundle, String key) {
		// A null bundle gives 0, and Bundle.getInt also gives 0 for a missing key.
		return bundle == null ? 0 : bundle.getInt(key);
	}

	/**
	 * Needs the title-bar frame; without it, id_tv_title_center is null.
	 */
	protected void setTitle(String title) {
		id_tv_title_center.setText(title);
	}
	
	/**
	 * Returns the application object, whose context outlives this fragment and its activity.
	 */
	protected Context getApplicationContext() {
		return DDApplication.getInstance();
	}
	
	/**
	 * Any view that uses this fragment as its touch listener consumes every touch it receives.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
	
	public void showView(View view) {
		if(view != null){
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Null views are ignored. GONE also frees the view's layout space, unlike INVISIBLE.
	 */
	public void hideView(View view) {
		if(view != null){
			view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The request code and headers are dropped, so subclasses see only the parsed data.
	 */
	@Override
	public void onSuccess(int requestCode, Header[] headers, BaseData baseData) {
		onSuccess(baseData);
	}

	/** Result hooks of the screens that take the result alone. */
	public void onSuccess(BaseData baseData) {
	}

	public void onFail(BaseData baseData) {
	}

	@Override
	public void onError(BaseData baseData) {
		// onFail runs before the dialog closes. An error message starting with "token" clears the
		// history and opens login; any other message is shown as a toast.
		onFail(baseData);
		dismissProgressDialog();
		if (baseData.getError().getMessage().startsWith("token")) {
			mMainActivity.showFragmentClearHisFragment(new FmMainLoginFragment(), true);
		}else {
			toast(baseData.getError().getMessage());	
		}
	}
}
