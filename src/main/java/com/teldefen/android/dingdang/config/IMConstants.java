/*
 * Collects shared integer and string constants for chat file storage, activity registration, group
 * roles, message channels, topics, audio playback mode and feed names.
 */
package com.teldefen.android.dingdang.config;

import android.os.Environment;

import java.io.File;

public class IMConstants {
	public final static String GENFILENAME = "dingdang";

	/**
	 * Built once when the class loads from the external storage root, giving root/dingdang/Chat/
	 * with a trailing separator so file names can be appended directly.
	 */
	public final static String DEFAULT_SAVE_CHAT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + GENFILENAME + File.separator + "Chat" + File.separator;

	public final static int CLIENT_ERROR_NO_NET = 3001;

	public final static int ACTIVITY = 1;

	public final static int ACTIVITY_UPLOAD_AVA = 1001;

	/**
	 * 报名状态
	 */
	public final static int ACTIVITY_REGISTER_STATE_WAIT = 0;
	/**
	 * Registration states include a negative value, so -1 means not registered, while 0, which is
	 * also an int's default, means waiting.
	 */
	public final static int ACTIVITY_REGISTER_STATE_NO = -1;
	public final static int ACTIVITY_REGISTER_STATE_PASS = 1;
	public final static int ACTIVITY_REGISTER_STATE_REFUSE = 2;

	/******************************** GROUP start ************************************/
	public final static int GROUP_CREATER = 0; // 群主
	public final static int GROUP_ANI = 1; // 群组管理
	public final static int GROUP_MEMBER = 2; // 群成员
	public final static int GROUP_NO_MEMBER = 3; // 待加入群组
	/******************************** GROUP end ************************************/

	/**
	 * 消息频道，点对点，群组
	 */
	public final static int IM_MESSAGE_POINT = 1;
	public final static int IM_MESSAGE_GROUP = 2;

	/******************************** TOPIC start ************************************/
	public final static int TOPIC = 0;
	/**
	 * Topic kinds skip 1: the values are 0, 2 and 3.
	 */
	public final static int RETOPIC = 2;
	public final static int Interested = 3;
	/******************************** TOPIC end ************************************/
	public static final class Media {
		/**
		 * Playback modes are strings stored under the PLAY_AUDIO_MODE key, so compare them with
		 * equals rather than as numbers.
		 */
		public final static String SPEAKERPHONE_MODE = "0"; // 扬声器
		public final static String EARPHONE_MODE = "1"; // 听筒
		public final static String PLAY_AUDIO_MODE = "play_audio_mode";
	}

	public final static int CHAT_DB_ISME = 1;

	public final static String CIRCLE = "circle"; //活动
	public final static String SQUARE = "square"; //广场
	public final static String HOT = "hot"; //热点
}
