/*
 * Turns a URL query string into RequestParams by splitting on '&' and cutting each pair at its
 * first '='; both sides are URL-decoded as UTF-8, and a null query gives empty params.
 */
package com.teldefen.android.net;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class NetUtils {

	/** Params of a URL query "k=v&k2=v2" (URL-decoded); null gives empty params. */
	public static RequestParams decodeUrlParams(String query) {
		RequestParams params = new RequestParams();
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.length() == 0) {
					continue;
				}
				int i = pair.indexOf('=');
				String key = i < 0 ? pair : pair.substring(0, i);
				// A pair with no '=', such as "flag", becomes key "flag" with an empty value, and
				// "a=b=c" gives key "a" with value "b=c".
				String value = i < 0 ? "" : pair.substring(i + 1);
				try {
					params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
		return params;
	}
}
