package com.teldefen.android.dingdang.widget.datapicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Dialog with a date picker and a time picker; "确定" hands the chosen moment to the listener as a
 * Unix time in seconds.
 */
public class DateTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	public interface OnDateTimeSetListener {
		void OnDateTimeSet(AlertDialog dialog, long date);
	}

	private final DatePicker mDatePicker;
	private final TimePicker mTimePicker;
	private final OnDateTimeSetListener mListener;

	/** Opens on the current date and time. */
	public DateTimePickerDialog(Context context, OnDateTimeSetListener listener) {
		super(context);
		mListener = listener;
		Calendar c = Calendar.getInstance();
		mDatePicker = new DatePicker(context);
		mDatePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
		mTimePicker = new TimePicker(context);
		mTimePicker.setIs24HourView(true);
		mTimePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
		mTimePicker.setCurrentMinute(c.get(Calendar.MINUTE));
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.addView(mDatePicker);
		content.addView(mTimePicker);
		ScrollView scroll = new ScrollView(context);
		scroll.addView(content);
		setView(scroll);
		setButton(BUTTON_POSITIVE, "确定", this);
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
	}

	/** The chosen date and time, in seconds. */
	public long getDateTime() {
		mDatePicker.clearFocus();
		mTimePicker.clearFocus();
		Calendar c = Calendar.getInstance();
		c.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
				mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute(), 0);
		return c.getTimeInMillis() / 1000;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_POSITIVE && mListener != null) {
			mListener.OnDateTimeSet(this, getDateTime());
		}
	}
}
