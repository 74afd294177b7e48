/*
 * Static helpers used across the app: regex checks on input, number and boolean conversions,
 * density and resource lookups through the application instance, image loading through Fresco or
 * Universal Image Loader, date text from server times in seconds, file deletion and Base64
 * reading, cached coordinates, and builders for a notification, a date picker and pop menus. The
 * only state kept here is the shared image options object.
 */
package com.teldefen.android.dingdang.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.MainActivity;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.widget.MPopMenu;
import com.teldefen.android.dingdang.widget.datapicker.DateTimePickerDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * Static helpers: checks, conversions, screen and resource values, image loading, dates (server
 * times are seconds), files, cached location and small UI builders.
 */
public class Utils {

	/**
	 * Loading, empty and failed images all show the default portrait; results are cached in memory
	 * and on disk, and EXIF orientation is applied.
	 */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.img_mine_default_portrait).showImageForEmptyUri(R.drawable.img_mine_default_portrait)
			.showImageOnFail(R.drawable.img_mine_default_portrait).cacheInMemory(true).cacheOnDisk(true)
			.considerExifParams(true).build();

	public static boolean isNull(String s) {
		// Blank text and the word null in any case, such as "  NULL ", count as empty.
		return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNum(String s) {
		return s != null && s.matches("\\d+");
	}

	public static boolean isMobileNO(String s) {
		// Exactly eleven digits starting with 1; spaces, a plus sign or a country code fail.
		return s != null && s.matches("1\\d{10}");
	}

	public static boolean isPasswd(String s) {
		// 8 to 20 ASCII letters or digits; any symbol or space fails.
		return s != null && s.matches("[A-Za-z0-9]{8,20}");
	}

	/** Chinese characters only. */
	public static boolean isCharacters(String s) {
		return s != null && s.matches("[\\u4e00-\\u9fa5]+");
	}

	/** Chinese characters, letters and digits only. */
	public static boolean isDAChar(String s) {
		return s != null && s.matches("[\\u4e00-\\u9fa5A-Za-z0-9]+");
	}

	public static boolean isEmail(String s) {
		return s != null && s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	public static boolean isLandLine(String s) {
		// Optional area code (0 plus two or three digits, optional hyphen), then 7 or 8 digits,
		// e.g. "010-12345678" or "12345678".
		return s != null && s.matches("(0\\d{2,3}-?)?\\d{7,8}");
	}

	/** Display length: a Chinese character counts 2. */
	public static int getLength(CharSequence s) {
		int length = 0;
		for (int i = 0; i < s.length(); i++) {
			// Any char above 0xff counts 2, so "ab中" gives 1 + 1 + 2 = 4; each half of a surrogate
			// pair counts separately, so an emoji gives 4.
			length += s.charAt(i) > 0xff ? 2 : 1;
		}
		return length;
	}

	public static int string2Int(String s) {
		try {
			// Null, blank, non-numeric or out-of-int-range text all give 0 instead of throwing.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static int boolean2Int(boolean b) {
		return b ? 1 : 0;
	}

	public static boolean int2Bool(int i) {
		// Only exactly 1 is true; 2 or -1 read as false.
		return i == 1;
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 + 0.5 = 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getWindowWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getWindowHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getScreenWidth(Context context) {
		return getWindowWidth(context);
	}

	public static int getTextColor(int colorRes) {
		return DDApplication.getInstance().getResources().getColor(colorRes);
	}

	public static Drawable getDrawable(int drawableRes) {
		return DDApplication.getInstance().getResources().getDrawable(drawableRes);
	}

	public static float getDimen(int dimenRes) {
		return DDApplication.getInstance().getResources().getDimension(dimenRes);
	}

	public static void setTextViewLeftDraw(TextView tv, int drawableRes) {
		Drawable d = getDrawable(drawableRes);
		// Compound drawables need bounds set before they show; the drawable's minimum size serves
		// as its natural size.
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		tv.setCompoundDrawables(d, null, null, null);
	}

	public static void setTextViewBottomDraw(TextView tv, int drawableRes) {
		Drawable d = getDrawable(drawableRes);
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		tv.setCompoundDrawables(null, null, null, d);
	}

	public static void setTextColor(TextView tv, int colorRes) {
		tv.setTextColor(getTextColor(colorRes));
	}

	public static void setTextBackgroud(TextView tv, int drawableRes) {
		tv.setBackgroundResource(drawableRes);
	}

	public static String formatText(String text, String color) {
		return "<font color=\"" + color + "\">" + text + "</font>";
	}

	/** Strips the paragraph wrapper that Html.toHtml adds. */
	public static String deleteP(String html) {
		// Drops opening p tags with any attributes and closing tags with the whitespace after
		// them.
		return html.replaceAll("<p[^>]*>", "").replaceAll("</p>\\s*", "");
	}

	/** Gives a list inside a ScrollView the height of all its rows. */
	public static void setListviewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED for both sides, so each row reports the height its
			// content wants.
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, hence count - 1 of them: three rows of 50 px with a 2 px
		// divider give 154 px.
		params.height = height + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	public static void LoadSimpleDraweeViewByUrl(SimpleDraweeView view, String uri) {
		if (view != null && uri != null) {
			view.setImageURI(Uri.parse(uri));
		}
	}

	public static void LoadSimpleDraweeViewByUrl(SimpleDraweeView view, String uri, int width, int height) {
		if (view != null && uri != null) {
			// Reusing the old controller keeps the view's current controller state; ResizeOptions
			// has Fresco decode near width x height rather than at full size.
			view.setController(Fresco.newDraweeControllerBuilder().setOldController(view.getController())
					.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
							.setResizeOptions(new ResizeOptions(width, height)).build()).build());
		}
	}

	public static void LoadSimpleDraweeViewByRES(SimpleDraweeView view, int drawableRes) {
		LoadSimpleDraweeViewByUrl(view, "res://" + view.getContext().getPackageName() + "/" + drawableRes);
	}

	public static void LoadImageViewByUrl(ImageView img, String url) {
		if (img != null) {
			ImageLoader.getInstance().displayImage(url, img, options);
		}
	}

	private static String format(String pattern, long millis) {
		// A new formatter on each call, in the default locale and time zone.
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	public static String getStringDate(long seconds) {
		// Server times are seconds, so these methods multiply by 1000 before formatting.
		return format("yyyy年MM月dd日 HH:mm", seconds * 1000L);
	}

	public static String getStringDateSimple(long seconds) {
		return format("MM月dd日", seconds * 1000L);
	}

	public static String getSimpleTime(long seconds) {
		return friendly_time(seconds * 1000L);
	}

	public static String getSimpleLongTime(long seconds) {
		return format("MM-dd HH:mm", seconds * 1000L);
	}

	public static String getDateFormatForDay(String seconds) {
		// Long.parseLong throws on null or non-numeric text, and nothing here catches it.
		return format("yyyy-MM-dd", Long.parseLong(seconds) * 1000L);
	}

	public static String formatDateForCircle(Context context, String seconds) {
		return friendly_time(Long.parseLong(seconds) * 1000L);
	}

	public static String friendly_time(long millis) {
		// Whole minutes elapsed; a time in the future gives a negative count and so reads as 刚刚.
		long minutes = (System.currentTimeMillis() - millis) / 60000L;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		} else if (minutes < 30 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		return format("yyyy-MM-dd", millis);
	}

	/** Chat row time: today "HH:mm", yesterday "昨天 HH:mm", else "MM月dd日 HH:mm". */
	public static String formatDateForMsgBox(Context context, long millis) {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		// Local midnight today; anything from then on is today, and the 24 hours before it are
		// yesterday.
		long start = today.getTimeInMillis();
		if (millis >= start) {
			return format("HH:mm", millis);
		} else if (millis >= start - 24 * 3600 * 1000L) {
			return "昨天 " + format("HH:mm", millis);
		}
		return format("MM月dd日 HH:mm", millis);
	}

	/** Deletes a file; for a directory, its content when recurse, and itself when deleteSelf. */
	public static void deleteFile(String path, boolean deleteSelf, boolean recurse) {
		File file = new File(path);
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (recurse && children != null) {
				for (File child : children) {
					// Children are always deleted in full, whatever deleteSelf says for the top
					// folder.
					deleteFile(child.getAbsolutePath(), true, true);
				}
			}
			if (deleteSelf) {
				// File.delete fails on a folder that still has content, so deleteSelf without
				// recurse removes only an empty folder.
				file.delete();
			}
		} else {
			file.delete();
		}
	}

	/** File content as Base64, the form the server takes in JSON. */
	public static String getFileData(String path) {
		File file = new File(path);
		// The buffer is sized from the file length up front; the loop reads until it is full or
		// the stream ends, since one read may return fewer bytes than asked.
		byte[] data = new byte[(int) file.length()];
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A read failure gives an empty string, not null.
			return "";
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
		}
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static String getFileFormat(String path) {
		int dot = path.lastIndexOf('.');
		// A dot before the last slash belongs to a folder name, so "a.b/c" gives "" and "x/y.jpg"
		// gives "jpg".
		return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot + 1);
	}

	public static Float getCacheFolat(String key) {
		String value = DDApplication.getACacheString(key);
		// A missing or non-numeric cached value gives 0.
		try {
			return Float.valueOf(value);
		} catch (Exception e) {
			return Float.valueOf(0);
		}
	}

	public static float getLat() {
		// Coordinates are read from the app cache under these keys; unset values read as 0.
		return getCacheFolat("mLat").floatValue();
	}

	public static float getLng() {
		return getCacheFolat("mLng").floatValue();
	}

	/** Key of a one-to-one conversation in MessageDBM. */
	public static String getPointUID(int uid) {
		return String.valueOf(uid);
	}

	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** Metres to "500m" or "1.2km". */
	public static String transformationDistance(double metres) {
		if (metres < 1000) {
			// Below 1000 the metres are truncated, so 999.9 gives "999m"; from 1000 one decimal in
			// km, so 1234 gives "1.2km".
			return (int) metres + "m";
		}
		return String.format("%.1fkm", metres / 1000);
	}

	public static void showMsgNotification(Context context, String messageStr, String action) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fields set on this object only carry settings into the builder below, which makes
		// the notification actually shown.
		Notification notification = new Notification();
		notification.icon = R.drawable.icon_notification;
		notification.tickerText = messageStr;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
		notification.ledARGB = 0xff00ff00;
		// The LED blinks 300 ms on and 1000 ms off; the vibration pattern waits 0, buzzes 300,
		// pauses 500 and buzzes 700 ms.
		notification.ledOnMS = 300;
		notification.ledOffMS = 1000;
		notification.vibrate = new long[] { 0, 300, 500, 700 };
		Intent mainIntent = new Intent();
		mainIntent.setClass(context, MainActivity.class);
		mainIntent.setAction(action);
		// CLEAR_TOP brings an existing MainActivity forward and drops activities above it; the
		// caller's action string reaches it through the intent.
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, mainIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notification = new Notification.Builder(context).setSmallIcon(notification.icon).setTicker(messageStr)
				.setAutoCancel(true).setDefaults(notification.defaults)
				.setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
				.setVibrate(notification.vibrate).setContentTitle("示例应用").setContentText(messageStr)
				.setContentIntent(contentIntent).build();
		// With the fixed id 0, each new notification replaces the previous one.
		notificationManager.notify(0, notification);
	}

	/** Starts the push service; the push SDK is not part of this build, so there is nothing to start. */
	public static void startPushWork(Context context) {
	}

	public static void showDataPickerDialog(Context context, DateTimePickerDialog.OnDateTimeSetListener listener) {
		new DateTimePickerDialog(context, listener).show();
	}

	public static MPopMenu getMPopMenu(AdapterView.OnItemClickListener listener, String[] items) {
		// The menu is built on the current MainActivity instance rather than on a passed context.
		MPopMenu menu = new MPopMenu(MainActivity.getInstance());
		menu.addItems(new ArrayList<String>(Arrays.asList(items)));
		menu.setOnItemClickListener(listener);
		return menu;
	}

	public static MPopMenu getMPopMenu(AdapterView.OnItemClickListener listener, int style, String[] items) {
		MPopMenu menu = new MPopMenu(MainActivity.getInstance(), style);
		menu.addItems(new ArrayList<String>(Arrays.asList(items)));
		menu.setOnItemClickListener(listener);
		return menu;
	}
}
