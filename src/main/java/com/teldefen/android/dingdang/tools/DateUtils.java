package com.teldefen.android.dingdang.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtils {

	/** The last 12 months, oldest first, ending with the current one, e.g. "2015年10月". */
	public static String[] getStrMonths() {
		String[] months = new String[12];
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyy年M月");
		for (int i = months.length - 1; i >= 0; i--) {
			months[i] = format.format(calendar.getTime());
			calendar.add(Calendar.MONTH, -1);
		}
		return months;
	}
}
