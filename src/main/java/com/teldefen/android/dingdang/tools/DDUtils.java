package com.teldefen.android.dingdang.tools;

import android.util.Log;

import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.UpLoadImageData;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Uploads the files one after another. Each success posts an event that starts the next upload.
 * After the last one it posts UploadOverImageEvent and unregisters; a failed upload posts
 * UploadErrorImageEvent with the failed request instead.
 */
public class DDUtils {
	private List<String> urlList;
	private List<String> fileList;
	/**
	 * Index of the next file to upload; it advances only on success.
	 */
	private int i = 0;
	public DDUtils(List<String> fileList) {
		EventBus.getDefault().register(this);
		this.fileList = fileList;
	}

	public void upLoadAnyImage() {
		// Only this first upload sets source 1; later uploads do not set it.
		UpLoadImageData imageData = new UpLoadImageData(this.fileList.get(i));
		imageData.setSource(1);
		Client.getInstance().post(imageData, lisener);
	}

	Client.HttpLisener lisener = new Client.HttpLisener() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				BaseData basedata) {
			UpLoadImageData data = (UpLoadImageData) basedata;
			if (urlList == null) {
				urlList = new ArrayList<String>();
			}
			urlList.add(data.getUrl());
			i++;
			EventBus.getDefault().post(new UploadAnyImageEvent());
		}

		@Override
		public void onError(BaseData basedata) {
			// On error the chain stops: UploadErrorImageEvent is posted instead of
			// UploadOverImageEvent.
			Log.e("demoapp", "上传错误");
			UploadErrorImageEvent error = new UploadErrorImageEvent();
			error.data = basedata;
			EventBus.getDefault().post(error);
			EventBus.getDefault().unregister(DDUtils.this);
		}
	};

	public class UploadAnyImageEvent {
		final DDUtils owner = DDUtils.this;
	}

	public class UploadOverImageEvent {
		public List<String> urlList;
	}

	public class UploadErrorImageEvent {
		public BaseData data;
	}

	public void onEventMainThread(UploadAnyImageEvent event) {
		if (event.owner != this) {
			return;
		}
		Log.e("demoapp", "要上传一张    " + i);
		if (i < fileList.size()) {
			UpLoadImageData imageData = new UpLoadImageData(fileList.get(i));
			Client.getInstance().post(imageData, lisener);
		} else {
			Log.e("demoapp", "上传完毕    " + i);
			UploadOverImageEvent over = new UploadOverImageEvent();
			over.urlList = urlList;
			EventBus.getDefault().post(over);
			EventBus.getDefault().unregister(this);
		}

	}

}
