/*
 * Collects text params and file streams under string keys and turns them into a query string or a
 * request body. Both maps are LinkedHashMaps, so params come out in the order their keys were
 * first put, and putting a key again replaces its value in place. getEntity picks the body form: a
 * UTF-8 form-encoded entity when no file was added, otherwise a multipart body with all text
 * fields first, then the files.
 */
package com.teldefen.android.net;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Text params (UTF-8) and file parts of a request. */
public class RequestParams {
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	private final LinkedHashMap<String, String> urlParams = new LinkedHashMap<String, String>();
	private final LinkedHashMap<String, FileWrapper> fileParams = new LinkedHashMap<String, FileWrapper>();

	private static class FileWrapper {
		InputStream inputStream;
		String fileName;
		String contentType;
	}

	public RequestParams() {
	}

	public void put(String key, String value) {
		// A null key or value is ignored rather than stored, so put(k, null) leaves an existing k
		// in place.
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	public void put(String key, InputStream in, String fileName, String contentType) {
		// The file name and content type may be null; only the key and the stream are required.
		if (key != null && in != null) {
			FileWrapper file = new FileWrapper();
			file.inputStream = in;
			file.fileName = fileName;
			file.contentType = contentType;
			fileParams.put(key, file);
		}
	}

	/**
	 * A key can sit in both maps at once, so remove clears it from each.
	 */
	public void remove(String key) {
		urlParams.remove(key);
		fileParams.remove(key);
	}

	/** URL-encoded "k=v&k2=v2" of the text params. */
	public String getParamString() {
		// Only the text params go in; file parts never appear in the query string.
		return URLEncodedUtils.format(getParamsList(), UTF_8);
	}

	/** Form entity for text params only, multipart/form-data when there is a file part. */
	HttpEntity getEntity() {
		if (fileParams.isEmpty()) {
			return new UrlEncodedFormEntity(getParamsList(), UTF_8);
		}
		MultipartEntityBuilder builder = MultipartEntityBuilder.create()
				.setMode(HttpMultipartMode.BROWSER_COMPATIBLE).setCharset(UTF_8);
		ContentType text = ContentType.create("text/plain", UTF_8);
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			builder.addTextBody(entry.getKey(), entry.getValue(), text);
		}
		for (Map.Entry<String, FileWrapper> entry : fileParams.entrySet()) {
			FileWrapper file = entry.getValue();
			// With no content type given, the part is sent as application/octet-stream.
			ContentType type = file.contentType == null ? ContentType.DEFAULT_BINARY : ContentType.create(file.contentType);
			builder.addBinaryBody(entry.getKey(), file.inputStream, type, file.fileName);
		}
		return builder.build();
	}

	private List<NameValuePair> getParamsList() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		return list;
	}
}
