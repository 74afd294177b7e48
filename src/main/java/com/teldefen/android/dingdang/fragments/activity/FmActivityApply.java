/*
 * Shows sign-up settings: a toggle for whether sign-up is needed and four check boxes for
 * collecting phone, name, company and post. The states start from the constructor's Bundle keys
 * when a Bundle is given. A tap on a row flips its control, and switching the toggle expands or
 * collapses an extra panel with an animation. The right title text writes all five states into the
 * Bundle, passes it to ApplyLisener.applyFinish, and then goes back.
 */
package com.teldefen.android.dingdang.fragments.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.annotation.ExpandCollapseAnimation;
import com.teldefen.android.dingdang.fragments.BaseFragment;

/**
 * The fragment has only a constructor that takes arguments, and Android lint reports such
 * fragments unless this warning is suppressed.
 */
@SuppressLint("ValidFragment")
public class FmActivityApply extends BaseFragment implements View.OnTouchListener {

	@InjectView(R.id.rl_activity_need_apply)
	RelativeLayout rl_activity_need_apply;
	@InjectView(R.id.rl_activity_phone_apply)
	RelativeLayout rl_activity_phone_apply;
	@InjectView(R.id.rl_activity_name_apply)
	RelativeLayout rl_activity_name_apply;
	@InjectView(R.id.rl_activity_company_apply)
	RelativeLayout rl_activity_company_apply;
	@InjectView(R.id.rl_activity_post_apply)
	RelativeLayout rl_activity_post_apply;

	@InjectView(R.id.tb_activity_need_apply)
	ToggleButton tb_activity_need_apply;
	@InjectView(R.id.cb_activity_phone_apply)
	CheckBox cb_activity_phone_apply;
	@InjectView(R.id.cb_activity_name_apply)
	CheckBox cb_activity_name_apply;
	@InjectView(R.id.cb_activity_company_apply)
	CheckBox cb_activity_company_apply;
	@InjectView(R.id.cb_activity_post_apply)
	CheckBox cb_activity_post_apply;

	@InjectView(R.id.ll_activity_apply_more)
	LinearLayout ll_activity_apply_more;
	private ApplyLisener mApplyLisener;
	/**
	 * May stay null until the done action, which creates it if needed.
	 */
	private Bundle mBundle;

	/**
	 * Built once per view creation, for ll_activity_apply_more, and reused on every toggle change.
	 */
	private Animation expand, collapse;

	public FmActivityApply(Bundle b, ApplyLisener applyLisener) {
		this.mBundle = b;
		setApplyLisener(applyLisener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(inflater, view, R.layout.fragment_activity_apply);
		initView(view);
		view.setOnTouchListener(this);
		return view;
	}

	private void initView(View view) {
		ButterKnife.inject(this, view);
		id_tv_title_center.setText("报名");
		id_btn_title_left.setVisibility(View.GONE);
		id_tv_title_left.setVisibility(View.VISIBLE);
		id_tv_title_left.setText("取消");
		id_tv_title_right.setVisibility(View.VISIBLE);
		id_tv_title_right.setText("完成");

		// With no Bundle, the controls keep the checked states the layout gives them.
		if (mBundle != null) {
			tb_activity_need_apply.setChecked(mBundle.getBoolean("needApply"));
			cb_activity_phone_apply.setChecked(mBundle.getBoolean("phoneApply"));
			cb_activity_company_apply.setChecked(mBundle
					.getBoolean("companyApply"));
			cb_activity_post_apply.setChecked(mBundle.getBoolean("postApply"));
			cb_activity_name_apply.setChecked(mBundle.getBoolean("nameApply"));
		}

		expand = ExpandCollapseAnimation
				.getExpandAnimation(ll_activity_apply_more);
		collapse = ExpandCollapseAnimation
				.getCollapseAnimation(ll_activity_apply_more);

		// The listener is attached only after the saved state is restored, so the setChecked calls
		// above do not start an animation.
		tb_activity_need_apply
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// Clearing first stops an animation that is still running, so quick
							// toggling always starts the new animation fresh.
							ll_activity_apply_more.clearAnimation();
							ll_activity_apply_more.startAnimation(expand);
						} else {
							ll_activity_apply_more.clearAnimation();
							ll_activity_apply_more.startAnimation(collapse);
						}
					}
				});

	}

	@OnClick({ R.id.rl_activity_need_apply, R.id.rl_activity_phone_apply,
			R.id.rl_activity_name_apply, R.id.rl_activity_company_apply,
			R.id.rl_activity_post_apply, R.id.id_tv_title_right })
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rl_activity_need_apply:
			tb_activity_need_apply.setChecked(!tb_activity_need_apply
					.isChecked());
			break;
		case R.id.rl_activity_name_apply:
			cb_activity_name_apply.setChecked(!cb_activity_name_apply
					.isChecked());
			break;
		case R.id.rl_activity_phone_apply:
			cb_activity_phone_apply.setChecked(!cb_activity_phone_apply
					.isChecked());
			break;
		case R.id.rl_activity_company_apply:
			cb_activity_company_apply.setChecked(!cb_activity_company_apply
					.isChecked());
			break;
		case R.id.rl_activity_post_apply:
			cb_activity_post_apply.setChecked(!cb_activity_post_apply
					.isChecked());
			break;
		// When no listener is set, nothing is written and the screen just goes back. Otherwise all
		// five keys are stored, even those never read at startup.
		case R.id.id_tv_title_right:
			if (mApplyLisener != null) {
				if (mBundle == null) {
					mBundle = new Bundle();
				}
				mBundle.putBoolean("needApply", tb_activity_need_apply.isChecked());
				mBundle.putBoolean("phoneApply", cb_activity_phone_apply.isChecked());
				mBundle.putBoolean("companyApply", cb_activity_company_apply.isChecked());
				mBundle.putBoolean("postApply", cb_activity_post_apply.isChecked());
				mBundle.putBoolean("nameApply", cb_activity_name_apply.isChecked());
				
				mApplyLisener.applyFinish(mBundle);
				
			}
			onClickListenerBack();
			break;

		default:
			break;
		}
	}

	public void setApplyLisener(ApplyLisener applyLisener) {
		this.mApplyLisener = applyLisener;
	}

	public interface ApplyLisener {
		public void applyFinish(Bundle b);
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
	 * Returning true consumes every touch on the root view, so touches do not pass through to
	 * views underneath this fragment.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
