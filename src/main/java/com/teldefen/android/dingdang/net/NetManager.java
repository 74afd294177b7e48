/*
 * Sends request objects to one fixed API host and turns the replies back into objects of the same
 * class. requestSync reads the request's declared fields by reflection to build POST parameters
 * and file parts, posts them through the NET library, and parses the JSON reply with Gson.
 * requestByTask hands the same data to a NetTask together with a listener. File downloads append a
 * name to the host URL.
 */
package com.teldefen.android.dingdang.net;

import android.util.Log;

import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.FileItem;
import com.teldefen.android.dingdang.net.model.UserInfoNamePortrait;
import com.teldefen.android.dingdang.tools.DLog;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.net.NET;
import com.teldefen.android.net.NetException;
import com.teldefen.android.net.RequestParams;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class NetManager {
	public static final String BASE_HOST = "http://203.0.113.1/ddc_api/index.php?";
	public static String BASE_URL=BASE_HOST;
	private static NetManager instance;
	public static final String FILE_DOWN_URL = BASE_HOST;

	private NetManager() {
	}

	/**
	 * Lazily creates the single shared instance on the first call.
	 */
	public static synchronized NetManager getInstance() {
		if (instance == null) {
			synchronized (NetManager.class) {
				if (instance == null) {
					instance = new NetManager();
				}
			}
		}
		return instance;
	}

	@SuppressWarnings("unchecked")
	public void requestByTask(BaseData data, NetRespListener listener) {
		NetTask<BaseData> task = new NetTask<BaseData>(listener);
		task.execute(data);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public <D extends BaseData> D requestSync(D srcData) {

		if (srcData == null)
			return srcData;
		String json = null;
		RequestParams netParams;
		try {
			netParams = extractParams(srcData);
		} catch (IllegalArgumentException e) {
			DLog.v("上传文件不存在------" + e.getMessage() + "-url--"
					+ srcData.getUrl() + "-----------------------------");
			return srcData;
		}
		String urlString = srcData.getUrl();

		try {
			// Each call sets the shared NET timeout to 60 000 ms before posting.
			NET.getNetCenter().setTimeout(60*1000);
			json = NET.postSync(urlString, netParams);
		} catch (NetException e) {
			DLog.v("网络连接错误-----" + e.getMessage() + "-url--"
					+ srcData.getUrl() + "----------------------------");
			e.printStackTrace();
		} catch (java.lang.OutOfMemoryError e) {
			DLog.v("内存溢出错误------" + e.getMessage() + "-url--"
					+ srcData.getUrl() + "-----------------------------");
		}
		DLog.d("json-url", urlString + "");
		DLog.d("json", json + "");
		D t = null;
		if (json != null) {
			if(srcData instanceof UserInfoNamePortrait){
				Log.e("main", json);
			}
			Gson gson = new Gson();
			try {
				t = (D) gson.fromJson(json, srcData.getClass());
			} catch (Exception e) {
				e.printStackTrace();
				DLog.v("数据解析错误------" + e.getMessage() + "--------------------------------");
			}
		}
		if(t != null){
			// Gson builds the reply object fresh, so the request's _key is copied onto it.
			t._key = srcData._key;
		}
		return t != null ? t : srcData;
	}

	@SuppressWarnings({"rawtypes","unchecked" })
	static RequestParams extractParams(Object srcData) {
		RequestParams netParams = new RequestParams();
		ArrayList<Field> reqList = new ArrayList<Field>();
		Class cls = srcData.getClass();
		Field f[] = cls.getDeclaredFields();
		for (Field field : f) {
			reqList.add(field);
		}
		for (Field rf : reqList) {
			// _key is not sent as a request parameter
			if(rf != null && "_key".equals(rf.getName())){
				continue;
			}
			rf.setAccessible(true);
			Object value = null;
			try {
				value = rf.get(srcData);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			if (value == null || Utils.isNull(value.toString()))
				continue;
			// A FileItem becomes a file part named after the field and opened from its path; a
			// missing file stops the whole extraction with IllegalArgumentException.
			if (value instanceof FileItem) {
				FileItem file = (FileItem) value;
				try {
					netParams.put(rf.getName(),
							new FileInputStream(file.getPath()),
							file.getName(), file.getContentType());
				} catch (FileNotFoundException e) {
					throw new IllegalArgumentException("upload file not found: " + file.getPath(), e);
				}
				continue;
			}
			// Lists are sent only as file parts, each FileItem named as the field name plus its
			// index. For example, a field imgs holding two files gives imgs0 and imgs1; other
			// elements and the list itself are not sent.
			if (value instanceof java.util.ArrayList) {
				ArrayList imgs = (ArrayList) value;
				for (int i = 0; imgs != null && i < imgs.size(); i++) {
					Object object = imgs.get(i);
					if (object != null && object instanceof FileItem) {
						FileItem file = (FileItem) object;
						try {
							netParams.put(rf.getName() + i,
									new FileInputStream(file.getPath()),
									file.getName(), file.getContentType());
						} catch (FileNotFoundException e) {
							throw new IllegalArgumentException("upload file not found: " + file.getPath(), e);
						}
					}
				}
				continue;
			}
			// Other values go as their toString, except a value whose text is [] in any letter
			// case.
			if(!value.toString().equalsIgnoreCase("[]"))
				netParams.put(rf.getName(), value.toString());
		}
		// app_id is added to every request after the fields.
		netParams.put("app_id", "1");

		return netParams;
	}
	/**
	 * 同步下载文件
	 * 
	 * @param name
	 * @return
	 * @throws NetException
	 */
	public InputStream FileDownLoadSync(String name, boolean isCached,long cachedTime) throws NetException {
		// Returns the downloaded bytes as a stream, or null when NET returns no buffer; the
		// caching flags pass straight to NET.
		String urlString = FILE_DOWN_URL + name;
		byte[] buffer = NET.getSyncWithBinary(isCached,cachedTime, urlString, null);
		if (buffer != null) {
			ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(
					buffer);
			return arrayInputStream;
		}
		return null;
	}

	public String getFileUrl(String name) {
		String urlString = FILE_DOWN_URL + name;
		return urlString;
	}

	
}
