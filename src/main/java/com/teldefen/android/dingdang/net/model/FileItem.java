package com.teldefen.android.dingdang.net.model;

/** A local file sent as a multipart part named after the model field holding it. */
public class FileItem {

	private String path;
	private String contentType;

	public FileItem(String path, String contentType) {
		this.path = path;
		this.contentType = contentType;
	}

	public String getPath() {
		return path;
	}

	public String getName() {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public String getContentType() {
		return contentType;
	}
}
