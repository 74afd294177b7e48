/*
 * A press-and-hold voice recorder: pressing inside the record area slides a prompt view into
 * place, and the end of that slide starts a SpeexRecorder that writes a .spx file under voicePath.
 * The recorder calls back timerStartOn, which starts a 60-second countdown on the prompt and
 * stamps the start time. Dragging outside the area arms cancel mode. Release either deletes the
 * file or keeps it and reports its length in seconds through OnRecordStateListener. A kept
 * recording shows a finished panel, where a tap plays the file while a 200-step progress ring
 * runs, and delete resets the widget for a new recording.
 */
package com.teldefen.android.dingdang.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.tools.FileCache;
import com.teldefen.android.dingdang.tools.MediaUtils;
import com.teldefen.android.dingdang.tools.ToastUtil;
import com.gauss.recorder.SpeexRecorder;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

import java.io.File;
import java.util.Calendar;

/**
 * 录音
 * 
 *
 */
public class SVoiceRecordLayout extends RelativeLayout implements SpeexRecorder.TimerStart, SpeexRecorder.SpeexRecorderWriteAudioOKListener {

	/**
	 * Only its window position is used, as the origin for the press and drag hit tests in
	 * onTouchEvent.
	 */
	private View record_content_view;
	private TextView recordView;
	private TextView tv_finish_voice_length;
	private RelativeLayout ll_finish_voice;
	private TextView tv_finish_voice_del;
	private RoundProgressBar voice_progressbar;
	private TextView tv_finish_voice_play;

	private OnRecordStateListener mFinishedListerer;

	public SVoiceRecordLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The layout is attached to this view, so findViews can look up its children; every
		// constructor runs inflate, findViews and init in this order.
		LayoutInflater.from(context).inflate(R.layout.view_svoice, this, true);
		findViews();
		init();
	}

	public SVoiceRecordLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_svoice, this, true);
		findViews();
		init();
	}

	public SVoiceRecordLayout(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_svoice, this, true);
		findViews();
		init();
	}

	private void findViews() {
		record_content_view = findViewById(R.id.record_content_view);
		recordView = (TextView) findViewById(R.id.tv_recordvoice);
		tv_finish_voice_length = (TextView) findViewById(R.id.tv_finish_voice_length);
		ll_finish_voice = (RelativeLayout) findViewById(R.id.ll_finish_voice);
		tv_finish_voice_del = (TextView) findViewById(R.id.tv_finish_voice_del);
		voice_progressbar = (RoundProgressBar) findViewById(R.id.voice_progressbar);
		tv_finish_voice_play = (TextView) findViewById(R.id.tv_finish_voice_play);
		// A tap on the finished panel toggles playback of voiceName, and isPlay decides whether
		// this tap starts or stops it.
		ll_finish_voice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isPlay) {
					isPlay = true;
					MediaUtils.getInstance().playLocAudio(voiceName, new MediaUtils.MediaListener() {

						@Override
						public void onStop(int what, Object obj) {
							isPlay = false;
							tv_finish_voice_play.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_add_voice_finish));
						}

						@Override
						public void onPrepare(int what, Object obj) {
						}

						@Override
						public void onPlaying(int what, Object obj) {
							tv_finish_voice_play.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_add_voice_play));
							// Each playback restarts the ring from step 0 in the playing colour,
							// and mRoundProgressTask then advances it.
							nProgress = 0;
							voice_progressbar.setCricleProgressColor(0xffffdd00);
							handler.post(mRoundProgressTask);
						}

						@Override
						public void onError(int what, Object obj) {
						}
					}, new Object());
				} else {
					// Stopping clears isPlay at once; onStop also clears it and restores the idle
					// icon.
					isPlay = false;
					MediaUtils.getInstance().stopAudio();
				}
			}
		});
		// The 200 here matches the 200 steps counted by mRoundProgressTask.
		voice_progressbar.setMax(200);
		tv_finish_voice_del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing isFinish lets onTouchEvent accept presses again; the recorded file
				// itself is not removed here.
				isFinish = false;
				recordView.setVisibility(View.VISIBLE);
				ll_finish_voice.setVisibility(View.GONE);
				tv_finish_voice_length.setText("0''");
				if (mFinishedListerer != null) {
					mFinishedListerer.onDeleteRecord();
				}
			}
		});
	}

	public void setOnRecordListener(OnRecordStateListener l) {
		mFinishedListerer = l;
	}

	/**
	 * 1 means idle and 2 means pressed, so MOVE and UP are ignored unless a DOWN was accepted
	 * first.
	 */
	private int flag = 1;
	/**
	 * Passed to each SpeexRecorder, and used by afterWriteAudio to post its UI changes.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};

	/**
	 * Computed once per instance, when the field is initialised at construction.
	 */
	private String voicePath = FileCache.getInstance().getValidSdCardPath() + "/.voices/";
	private TextView voice_time;
	private ColorStateList promptTextColors;
	private ObjectAnimator bounceAnim = null;
	protected long _timeEnd;
	protected long _timeStart;

	/**
	 * Set by afterWriteAudio once a long enough recording is kept; while true, onTouchEvent
	 * consumes touches without recording.
	 */
	private boolean isFinish = false;

	/**
	 * If voicePath exists but is not a directory, it is deleted and recreated as one; the second
	 * check creates it when absent.
	 */
	private void init() {
		File file = new File(voicePath);
		if (!file.isDirectory()) {
			file.delete();
			file.mkdirs();
		}
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	private final static int RECORD_MAX_TIME = 60; // 最长录音时间(60秒)
	private static final int RECORD_MIN_TIME = 1; // 最短录音时间(1秒)
	// 录音结束后文件路径
	private String voiceName;

	private SpeexRecorder _recorder;
	private int _voiceLength;

	/**
	 * Prefix of the countdown text, switched between the normal and the cancel wording as the
	 * finger leaves or re-enters the area.
	 */
	private String startText = "录音开始";

	/**
	 * Runs mRoundProgressTask on the finished panel's progress ring.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		};
	};

	private boolean isPlay = false;
	/**
	 * True from startRecord until the reverse slide reaches its bottom, so a release before the
	 * slide completes records nothing.
	 */
	private boolean isRecoding = false;
	private boolean isShort = false;
	/**
	 * True while the dragged finger is outside the record area; on release it selects cancel
	 * instead of finish.
	 */
	private boolean isLoosen = false;

	@SuppressLint("ResourceAsColor")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isFinish) {
			return true;
		}
		// Touches do nothing until setPromptView has supplied the prompt view.
		if (null == voice_time) {
			return false;
		}

		// getRawX/getRawY are screen coordinates, compared here with the record area's window
		// origin.
		int[] location = new int[2];
		record_content_view.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标，
		int btn_rc_Y = location[1];
		int btn_rc_X = location[0];
		if (event.getAction() == MotionEvent.ACTION_DOWN && flag == 1) {
			// 判断手势按下的位置是否是语音录制按钮的范围内
			if (event.getRawY() > btn_rc_Y && event.getRawX() > btn_rc_X) {
				voice_time.setVisibility(View.VISIBLE);
				voice_time.setBackgroundColor(getResources().getColor(R.color.circle_add_green));
				// 录音文件路径
				voiceName = voicePath + System.currentTimeMillis() + ".spx";
			}
			// start() and the flag change run for any idle DOWN; only the prompt display and the
			// new file name depend on the press position.
			start();
			flag = 2;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && flag == 2) { // 如果手指在屏幕上滑动过一个组件
			// 获得这个组件的宽和高
			int l = getRight() - getLeft();
			int h = getBottom() - getTop();
			// The box uses record_content_view's origin with this layout's width and height.
			if (event.getRawX() < btn_rc_X || event.getRawX() > btn_rc_X + l || event.getRawY() < btn_rc_Y || event.getRawY() > btn_rc_Y + h) {
				// Colour and prompt text change only on the transition, not on every move outside.
				if (!isLoosen) {
					voice_time.setBackgroundColor(getResources().getColor(R.color.circle_add_orange));
					startText = "松开取消";
				}
				isLoosen = true;
			} else {
				if (isLoosen) {
					voice_time.setBackgroundColor(getResources().getColor(R.color.circle_add_green));
					startText = "录音开始";
				}
				isLoosen = false;
			}
		} else if ((event.getAction() == MotionEvent.ACTION_UP) && flag == 2) {
			flag = 1;
			reverseAnimation();
			// If the slide has not finished, isRecoding is still false, so the release only plays
			// the reverse slide.
			if (isRecoding) {
				Log.e("dingdang", "结合：" + isLoosen);
				if (isLoosen) {
					recordCancle();
				} else {
					finishRevord();
				}
			}
		}

		return true;
	}

	private int nProgress = 0;

	private Runnable mRoundProgressTask = new Runnable() {
		@Override
		public void run() {
			// With _voiceLength 5000 ms each step waits 5000/200 = 25 ms, so steps 0 to 200 take
			// about 5 seconds before the ring is greyed and parked at 200.
			if (nProgress > 200) {
				handler.removeCallbacks(mRoundProgressTask); // 移除消息
				voice_progressbar.setCricleProgressColor(0xffd1d1d1);
				voice_progressbar.setProgress(200);
				return;
			}
			voice_progressbar.setProgress(nProgress);
			nProgress++;
			handler.postDelayed(mRoundProgressTask, (_voiceLength / 200)); // 再次发送消息
		}
	};

	/**
	 * The prompt's original text colours are saved so start() can undo the red applied in the last
	 * ten seconds.
	 */
	public void setPromptView(TextView vs, View finsh) {
		voice_time = vs;
		promptTextColors = voice_time.getTextColors();
		voice_time.setText(getContext().getString(R.string.s_tv_message_voice_time, RECORD_MAX_TIME));
	}

	/**
	 * The listener hears of the cancel before the recorder stops, and the partial .spx file is
	 * then deleted.
	 */
	private void recordCancle() {
		mFinishedListerer.onCanceledRecord();
		stop();
		flag = 1;
		File file = new File(voiceName);
		if (file.exists()) {
			file.delete();
		}
	}

	private void start() {
		voice_time.setTextColor(promptTextColors);
		voice_time.setText("准备");
		startAnimation();
	}

	/**
	 * 开始录音
	 */
	private void startRecord() {
		_recorder = new SpeexRecorder(voiceName, mHandler);
		_recorder.setTimerStart(this);
		_recorder.setSpeexRecorderWriteAudioOKListener(this);
		_recorder.startRecorder();
		isRecoding = true;
	}

	// 结束
	private void stop() {
		flag = 1;
		if (_recorder != null) {
			_recorder.setRecording(false);
			_recorder = null;
		}
		// Cancelling the countdown freezes the prompt text until the next press.
		_timer.cancel(); //停止录音,停止定时器
	}

	/**
	 * 结束录音
	 */
	private void finishRevord() {
		stop();
		_timeEnd = Calendar.getInstance().getTimeInMillis();
		// Length is in milliseconds: 3500 ms shows 3'' and reports 3 seconds to the listener.
		_voiceLength = (int) Math.rint(Double.valueOf(_timeEnd - _timeStart));
		// Below 1000 ms, no panel is shown and no listener call is made here.
		if (_voiceLength >= RECORD_MIN_TIME * 1000) {
			Log.e("dingdang", "_timeEnd" + _timeEnd + "_timeStart" + _timeStart);
			tv_finish_voice_length.setText((_voiceLength / 1000) + "''");
			recordView.setVisibility(View.GONE);
			ll_finish_voice.setVisibility(View.VISIBLE);
			if (mFinishedListerer != null) {
				mFinishedListerer.onFinishedRecord(voiceName, (_voiceLength / 1000));
			}
		}
	}

	/**
	 * startAnimation
	 * 
	 * 开始动画
	 */
	public void startAnimation() {
		createAnimation();
		bounceAnim.start();
	}

	/**
	 * reverseAnimation
	 * 
	 * 反向动画
	 */
	public void reverseAnimation() {
		createAnimation();
		voice_time.setBackgroundColor(Color.RED);
		voice_time.setText("录音结束");
		bounceAnim.reverse();
	}

	private void createAnimation() {
		if (bounceAnim == null) {
			// Built once, on first use, so it keeps the prompt height from that moment; later
			// calls reuse this animator.
			bounceAnim = ObjectAnimator.ofFloat(voice_time, "translationY", new float[] { 0, voice_time.getHeight() });
			bounceAnim.setDuration(1000);
			bounceAnim.setInterpolator(new Interpolator() {
				@Override
				public float getInterpolation(float input) {
					RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) voice_time.getLayoutParams();
					// The top margin runs from minus the height at input 0 up to 0 at input 1,
					// e.g. with height 80 from -80 to 0, sliding the prompt into view.
					rl.setMargins(0, (int) (voice_time.getHeight() * (input - 1)), 0, 0);
					voice_time.setLayoutParams(rl);

					// The end of the upward slide is what starts the recorder, unless a recording
					// is finished or already running.
					if (input == 1) {// 上升结束
						if (!isFinish && !isRecoding) {
							startRecord();
						}
					}

					if (input == 0) {// 下降结束
						isRecoding = false;
					}

					// Returning 0 pins translationY at 0, so only the margin set above moves the
					// view.
					return 0;
				}
			});
			bounceAnim.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
				}

			});
		}
	}

	/** 录音最长60秒 每隔1秒更新录音时间 */
	CountDownTimer _timer = new CountDownTimer(RECORD_MAX_TIME * 1000, 1000) {
		// Shows the whole seconds left, e.g. 9800 ms left shows 9; from 10 seconds down the text
		// turns red.
		public void onTick(long millisUntilFinished) {
			if ((millisUntilFinished / 1000) < 11 && (millisUntilFinished / 1000 > -1)) {
				voice_time.setTextColor(Color.parseColor("#e60012"));
			}
			voice_time.setText(startText + (millisUntilFinished / 1000));
		}

		public void onFinish() {
		}
	};

	/**
	 * Called by the recorder once it begins; the timestamp taken here is what finishRevord and
	 * afterWriteAudio measure from.
	 */
	@Override
	public void timerStartOn() {
		mFinishedListerer.onStartRecord();
		_timer.start();
		_timeStart = Calendar.getInstance().getTimeInMillis();
	}

	@Override
	public void afterWriteAudio() {
		if ((System.currentTimeMillis() - _timeStart) < 1000) {
			Runnable rannable = new Runnable() {
				@Override
				public void run() {
					ToastUtil.showToast("录音时间太短", Toast.LENGTH_LONG);
				}
			};
			mHandler.post(rannable);
		} else {
			if (!isLoosen) {
				isFinish = true;

				Runnable rannable = new Runnable() {
					@Override
					public void run() {
						recordView.setVisibility(View.GONE);
						ll_finish_voice.setVisibility(View.VISIBLE);
					}
				};
				mHandler.post(rannable);
			}
		}
	}

	/**
	 * Receives the saved path and whole-second length on finish, plus notices of start, cancel and
	 * delete.
	 */
	public interface OnRecordStateListener {
		public void onFinishedRecord(String finishedPath, int recordTime);

		public void onCanceledRecord();

		public void onStartRecord();

		public void onDeleteRecord();
	}
}
