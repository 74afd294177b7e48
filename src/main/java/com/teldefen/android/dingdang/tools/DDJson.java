package com.teldefen.android.dingdang.tools;

import com.google.gson.GsonBuilder;

public class DDJson {

	/** JSON of the @Expose fields only: what a request sends. */
	public static String toJsonWithExposeAnnoFields(Object obj) {
		return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(obj);
	}
}
