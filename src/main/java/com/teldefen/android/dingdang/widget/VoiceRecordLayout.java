/*
 * A hold-to-talk voice recorder widget. Pressing inside the record button starts a SpeexRecorder
 * writing a timestamp-named .spx file, and sliding above the button shows a cancel hint. On
 * release it cancels and deletes the file, rejects a take under one second, or finishes and
 * reports the file name and whole seconds to the OnRecordStateListener. The shared mHandler runs
 * two self-reposting tasks while startVoiceT is non-zero, and it re-enables touch when the
 * CircleProgress cooldown ends. setPromptView must be called before touches are handled, and
 * setOnRecordListener before the first press, because onStartRecord is called on the listener
 * directly.
 */
package com.teldefen.android.dingdang.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.tools.FileCache;
import com.teldefen.android.dingdang.tools.ToastUtil;
import com.gauss.recorder.SpeexRecorder;

import java.io.File;

public class VoiceRecordLayout extends RelativeLayout implements SpeexRecorder.TimerStart,
		SpeexRecorder.SpeexRecorderWriteAudioOKListener {
	private OnRecordStateListener mFinishedListerer;
	private static final int RECORD_MIN_TIME = 1;// 最小录音时间
	private static final int RECORD_MAX_TIME = 60;// 最大录音时间
	/**
	 * Period in milliseconds of mProgressTask; each tick adds one second to voiceLength.
	 */
	private static final int UPDATE_PROGRESS_INTERVAL = 1000;
	/**
	 * Period in milliseconds of mPollTask.
	 */
	private static final int POLL_INTERVAL = 300;
	private View promptView;// 录音提示框
	private View record_content_view;// 录音内容框--按住说话
	private View del_re;
	private View voice_rcd_hint_rcding;
	private TextView recordView;
	private TextView voice_time;
	private int flag = 1;// 1：未录音，2：录音中
	private ImageView volume;
	/**
	 * Wall-clock milliseconds; startVoiceT of 0 means no recording and makes both polling tasks
	 * stop.
	 */
	private long startVoiceT, endVoiceT;
	private String voicePath;
	private String voiceName;
	private SpeexRecorder _recorder;
	private CircleProgress circleProgress;
	/**
	 * Seconds passed to CircleProgress.startCartoom after each finished recording; init sets 10.
	 */
	private int countDown;// 倒计时时长
	private boolean canTouch;// 阻止频繁录音
	private boolean isShort;// 是否是短时间录音
	// 录音时长
	private int voiceLength;

	public VoiceRecordLayout(Context context) {
		super(context);
		// The layout must be inflated before findViews, which looks up its children.
		LayoutInflater.from(context).inflate(R.layout.view_voice_record_layout, this, true);
		findViews();
		init();
	}

	public VoiceRecordLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_voice_record_layout, this, true);
		findViews();
		init();
	}

	public VoiceRecordLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.view_voice_record_layout, this, true);
		findViews();
		init();
	}

	private void findViews() {
		record_content_view = this.findViewById(R.id.record_content_view);
		recordView = (TextView) this.findViewById(R.id.tv_recordvoice);
		circleProgress = (CircleProgress) findViewById(R.id.circle_record_clock);
		circleProgress.setFill(true);
	}

	public void setOnRecordListener(OnRecordStateListener finishedListerer) {
		mFinishedListerer = finishedListerer;
	}

	private void init() {
		// The path ends with a slash so the file name can be appended directly.
		voicePath = new StringBuilder(String.valueOf(FileCache.getInstance().getValidSdCardPath())).append("/.voices/").toString();
		countDown = 10;
		isShort = false;
		File file = new File(voicePath);
		// A plain file sitting at the path is removed so a directory can be created in its place.
		if (!file.isDirectory()) {
			file.delete();
			file.mkdirs();
		}
		if (!file.exists()) {
			file.mkdirs();
		}

		// Starts idle: touch enabled, countdown ring hidden.
		setRecordState(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While canTouch is false (short-take lockout, cooldown or max time reached), no event is
		// consumed.
		if (canTouch) {
			if (promptView != null) {
				// The button's top-left corner in window coordinates is the boundary: a press must
				// land below and right of it, and a finger above its top edge means cancel.
				final int[] location = new int[2];
				record_content_view.getLocationInWindow(location);
				final int btn_rc_Y = location[1];
				final int btn_rc_X = location[0];

				if (event.getAction() == MotionEvent.ACTION_DOWN && flag == 1) {
					if (event.getRawY() > btn_rc_Y && event.getRawX() > btn_rc_X) {
						mFinishedListerer.onStartRecord();
						promptView.setVisibility(View.VISIBLE);
						voice_rcd_hint_rcding.setVisibility(View.GONE);
						// After 300 ms, unless the release already flagged a too-short take,
						// switch the prompt to the recording hint.
						mHandler.postDelayed(new Runnable() {
							public void run() {
								if (!isShort) {
									// 没有触发action_up事件，说明已经加载录音框
									voice_rcd_hint_rcding.setVisibility(View.VISIBLE);
									del_re.setVisibility(View.GONE);
									record_content_view.setBackgroundResource(R.drawable.btn_speak_off);
								}
							}
						}, 300);
						startVoiceT = System.currentTimeMillis();
						// Names look like voicePath plus startVoiceT plus ".spx", so each press
						// gets its own millisecond-stamped file.
						voiceName = new StringBuilder(voicePath).append(startVoiceT).append(".spx").toString();
						start(voiceName);
						// flag 2 means a second ACTION_DOWN is ignored and only the matching
						// ACTION_UP ends the take.
						flag = 2;
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP && flag == 2) {// 松开手指，发送
					promptView.setVisibility(View.GONE);

					if (event.getRawY() < btn_rc_Y) {
						recordCancle();
					} else {// 录音结束
						endVoiceT = System.currentTimeMillis();
						// Integer division truncates: 999 ms gives 0, below RECORD_MIN_TIME, so
						// the take is rejected, while 1500 ms gives 1 and finishes.
						int time = (int) ((endVoiceT - startVoiceT) / 1000);
						if (time < RECORD_MIN_TIME) {// 时间太短
							isShort = true;
							// Blocks new presses for 400 ms after a rejected take.
							canTouch = false;
							recordCancle();
							mHandler.postDelayed(new Runnable() {
								public void run() {
									isShort = false;
									canTouch = true;
								}
							}, 400);
							ToastUtil.showToast(getContext(), "录音时间太短！", 3000);

						} else {
							recordFinish();
						}
					}
					return true;
				}
				// Move events, and downs or ups that did not match the flag, only switch the hint
				// according to the finger's height.
				if (event.getRawY() < btn_rc_Y) {// 上滑，取消语音

					voice_rcd_hint_rcding.setVisibility(View.GONE);
					del_re.setVisibility(View.VISIBLE);
					recordView.setText(R.string.s_tv_chat_voice_undo);
				} else {

					voice_rcd_hint_rcding.setVisibility(View.VISIBLE);
					del_re.setVisibility(View.GONE);
					recordView.setText(R.string.s_tv_chat_voice_presson);
				}
				return true;
			}
			// Without a prompt view, touches are left to other views.
			return false;
		} else {
			// 时间太短或者正在处理录音数据，不允许频繁录音
			return false;
		}
	}

	@Override
	public void afterWriteAudio() {

	}

	@Override
	public void timerStartOn() {

	}

	public void setPromptView(View promptView) {
		this.promptView = promptView;
		volume = (ImageView) promptView.findViewById(R.id.voice_icon);
		voice_time = (TextView) promptView.findViewById(R.id.voice_time);
		// 显示倒计时
		voice_time.setText(getContext().getString(R.string.s_tv_message_voice_time, RECORD_MAX_TIME));

		del_re = promptView.findViewById(R.id.voice_delete);
		voice_rcd_hint_rcding = promptView.findViewById(R.id.voice_record);
		int[] del_location = new int[2];
		del_re.getLocationInWindow(del_location);
	}

	/** 取消录音 */
	private void recordCancle() {
		// The listener is told first; stop() then resets the prompt, and the file from the last
		// start is deleted because the take is discarded.
		mFinishedListerer.onCanceledRecord();
		startVoiceT = 0;
		voiceLength = 0;
		del_re.setVisibility(View.GONE);
		voice_rcd_hint_rcding.setVisibility(View.GONE);
		record_content_view.setBackgroundResource(R.drawable.btn_speak_on);
		stop();
		flag = 1;
		File file = new File(voiceName);
		if (file.exists()) {
			file.delete();
		}

	}

	/** 录音完成 */
	private void recordFinish() {
		endVoiceT = System.currentTimeMillis();
		// Truncated whole seconds; when reported, a value above RECORD_MAX_TIME is capped, so 75
		// becomes 60.
		int time = (int) ((endVoiceT - startVoiceT) / 1000);

		startVoiceT = 0;
		voiceLength = 0;
		stop();
		promptView.setVisibility(View.GONE);
		// 结束录音时将录音状态切换为不可录音
		setRecordState(false);
		voice_rcd_hint_rcding.setVisibility(View.GONE);
		flag = 1;
		mFinishedListerer.onFinishedRecord(voiceName, mFinishedListerer == null ? time : time > RECORD_MAX_TIME ? RECORD_MAX_TIME
				: time);
	}

	/**
	 * 当前是否可以录音
	 */
	public boolean getRecordState() {
		// Returns false during the post-finish cooldown, the short-take lockout, or after the
		// maximum time was reached.
		return canTouch;
	}

	/**
	 * 设置录音状态
	 * 
	 * @param isRecording
	 *            true：显示"按住说话"，并且可点击，false：显示"正在录音"，并且不可点击
	 */
	public void setRecordState(boolean isRecording) {
		// true enables touch and hides the ring; false disables touch and runs the countdown ring.
		if (isRecording) {
			canTouch = true;
			record_content_view.setBackgroundResource(R.drawable.btn_speak_on);
			// 停止动画播放
			circleProgress.setVisibility(View.GONE);
			circleProgress.stopCartoom();
		} else {
			canTouch = false;
			record_content_view.setBackgroundResource(R.drawable.btn_speak_off);
			// 开启倒计时动画
			circleProgress.setVisibility(View.VISIBLE);
			circleProgress.showRemainTimeText();
			circleProgress.setChatState();
			circleProgress.stopCartoom();
			// Stopping first restarts any running animation; its end callback sends a message so
			// that handleMessage calls setRecordState(true).
			circleProgress.startCartoom(countDown);
			circleProgress.setCircleProgressListenter(new CircleProgress.CircleProgressListenter() {
				@Override
				public void endListenter() {
					Message msg = mHandler.obtainMessage();
					mHandler.sendMessage(msg);
				}
			});
		}
	}

	/**
	 * Every message handled here re-enables recording, including any sent by the SpeexRecorder
	 * that receives this handler in start.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			setRecordState(true);
		}
	};

	/**
	 * 音量显示，当前为空实现
	 */
	private void updateDisplay(double signalEMA) {
	}

	private void start(String name) {
		// A new recorder is created for every take, writing to the given file.
		_recorder = new SpeexRecorder(name, mHandler);
		_recorder.setTimerStart(this);
		_recorder.setSpeexRecorderWriteAudioOKListener(this);
		_recorder.startRecorder();
		// Pending runs from an earlier take are removed first so the timers do not tick twice.
		mHandler.removeCallbacks(mPollTask);
		mHandler.removeCallbacks(mProgressTask);
		mHandler.postDelayed(mPollTask, POLL_INTERVAL);
		mHandler.postDelayed(mProgressTask, UPDATE_PROGRESS_INTERVAL);
	}

	private void stop() {
		recordView.setText(R.string.s_tv_chat_voice_presson);
		voice_time.setText(getContext().getString(R.string.s_tv_message_voice_time, RECORD_MAX_TIME));
		voice_time.setTextColor(Color.parseColor("#00a2f2"));
		// The recorder is stopped by clearing its recording flag.
		_recorder.setRecording(false);
		volume.setImageResource(R.drawable.amp1);
	}

	private Runnable mPollTask = new Runnable() {
		public void run() {
			double amp = 1.0;
			updateDisplay(amp);
			// Cancel and finish zero startVoiceT, which ends this loop on its next run.
			if (startVoiceT == 0) {
				mHandler.removeCallbacks(mPollTask);
			} else {
				mHandler.postDelayed(mPollTask, POLL_INTERVAL);
			}
		}
	};

	private Runnable mProgressTask = new Runnable() {
		public void run() {
			if (startVoiceT == 0) {
				mHandler.removeCallbacks(mProgressTask);
			} else {
				// 录音时间+1s
				voiceLength++;
				updateProgress();// 更新剩余时间
				mHandler.postDelayed(mProgressTask, UPDATE_PROGRESS_INTERVAL);
			}
		}
	};

	/**
	 * 更新录音进度条框
	 */
	private void updateProgress() {
		// After 59 ticks the take finishes on its own; canTouch stays false so the still-held
		// finger's events are ignored.
		if (voiceLength >= RECORD_MAX_TIME - 1) {
			canTouch = false;
			recordFinish();
		} else if (startVoiceT != 0) {
			// From voiceLength 55 the text turns red and the icon alternates each second (55 gives
			// amp2, 56 gives amp3); the remaining time shown is 60 minus voiceLength, so 5 at 55.
			if (voiceLength >= RECORD_MAX_TIME - 5) {
				voice_time.setTextColor(Color.parseColor("#e60012"));
				if (voiceLength % 2 == 1) {
					volume.setImageResource(R.drawable.amp2);
				} else {
					volume.setImageResource(R.drawable.amp3);
				}
			}
			voice_time.setText(getContext().getString(R.string.s_tv_message_voice_time, RECORD_MAX_TIME - voiceLength));
		}
	}

	/**
	 * 记录录音相关状态的接口
	 */
	public interface OnRecordStateListener {

		/** 开始录音 */
		public void onStartRecord();

		/** 录音完成 */
		public void onFinishedRecord(String recordName, int recordTime);

		/** 取消录音 */
		public void onCanceledRecord();

	}

	/**
	 * 设置倒计时时长
	 */
	public void setCountDown(int countDown) {
		// Takes effect at the next startCartoom, that is after the next finished recording.
		this.countDown = countDown;
	}
}
