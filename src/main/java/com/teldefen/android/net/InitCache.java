/*
 * Builds a CacheManager for string keys and BAT values in a given directory. It supplies one
 * shared helper that tells the cache how to validate, size, persist and key its entries. A BAT
 * pairs response bytes with the time they were stored. The helper writes that time into the file's
 * last-modified stamp and reads it back, so an entry's age survives a reload from disk. The key
 * method turns a request URL plus its parameters into a cache key.
 */
package com.teldefen.android.net;

import android.content.Context;

import com.teldefen.android.net.core.CacheConfiguration;
import com.teldefen.android.net.core.CacheManager;
import com.teldefen.android.net.utils.IoUtils;
import com.teldefen.android.net.utils.LG;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;

public class InitCache {
	
	public static class BAT {
		public byte [] data;
		public long time;
		public BAT(byte[] data, long time) {
			this.data = data;
			this.time = time;
		}
		public BAT() {};
		@Override
		public String toString() {
			return "BAT [data=" + Arrays.toString(data) + ", time=" + time
					+ "]";
		}
	}
	
	/**
	 * Every manager built here uses the same static helper below.
	 */
	public static CacheManager<String, BAT> init(Context context,File dir) {
			CacheConfiguration<String, BAT> cacheConfiguration = new CacheConfiguration.Builder<String, BAT>(context,dir, helper)
			        .build();
			CacheManager<String, BAT> cm = new CacheManager<String, BAT>(cacheConfiguration);
			return cm;
	}
		
	
	//N---E---T---请求组合---初始化缓存库
	@SuppressWarnings("all")
	private static CacheConfiguration.CacheProcessHelper<String, BAT> helper = new CacheConfiguration.CacheProcessHelper<String, BAT>() {
		@Override
		public boolean checkData(BAT data) {
			// Null or zero-length data fails this check, so an empty response body is not accepted
			// as valid cache data.
			return data!=null && data.data!=null && data.data.length>0;
		}
		@Override
		public int getSize(BAT value) {
			// Size is counted in payload bytes, and a missing payload counts as zero.
			if(value != null&&value.data!=null) {
				return value.data.length;
			} else {
				LG.h("N---E---T（getSize方法）参数BAT为空");
				return 0;//不占用内存
			}
		}
		@Override
		public BAT VfromFile(File file) {
			BAT bat = null;
			if(file!=null && file.exists()) {
				// The file's last-modified time becomes the stored time, matching what VtoFile
				// sets.
				long time = file.lastModified();
				InputStream is = null;
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				try {
					is = new FileInputStream(file); //读到内存
					IoUtils.copyStream(is, os); //读到字节流
					byte [] data = os.toByteArray();//读到数组
					bat = new BAT();
					bat.data = data;
					bat.time = time;
					// On a read error the exception is printed and null is returned.
					return bat;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					IoUtils.closeSilently(is);
					IoUtils.closeSilently(os);
				}
			} else {
				LG.h("N---E---T（VfromFile方法）参数File为空或者File不存在");
			}
			return bat;
		}
		@Override
		public boolean VtoFile(BAT bat, File toFile) {
			if(bat==null || bat.data == null || toFile == null) {
				LG.h("N---E---T（VtoFile方法）参数为空BAT OR File");
				return false;
			} else {
				OutputStream os = null;
				InputStream is = null;
				try {
					os = new BufferedOutputStream(new FileOutputStream(toFile), 32 * 1024);
					is = new ByteArrayInputStream(bat.data); //读入内存
					IoUtils.copyStream(is, os);
					// Setting the modification time after the write is what lets VfromFile recover
					// the original storage time.
					toFile.setLastModified(bat.time);
					return true;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					IoUtils.closeSilently(is);
					IoUtils.closeSilently(os);
				}
				return false;
			}
		}
		@Override
		public String getKeyFromURI(Object...args) {
			// args[0]：请求地址，args[1]：请求参数
			String uri = (String)args[0];							
			// args must hold the URL string first and a RequestParams, possibly null, second.
			RequestParams params = (RequestParams)args[1];
			try {
				StringBuilder sb = new StringBuilder();
				URI u = new URI(uri);
				String host = u.getHost();
				String path = u.getPath();
				sb.append(host);
				sb.append(path);
				sb.append("?");
				
				/* 解析参数 */
				 RequestParams uriParams = NetUtils.decodeUrlParams(u.getQuery());//自己拼装的
				 // Dropping code and token from the URL's own query makes requests that differ
				 // only in these values share one key.
				 uriParams.remove("code");
				 uriParams.remove("token");
				 sb.append(uriParams.getParamString());//添加自己拼装参数
				
				 if(params!=null) {
					 sb.append("&");
					 sb.append(params.getParamString());//添加请求的参数
				 }
				
				 uri = sb.toString();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			// If the URL cannot be parsed, the original URL string is returned unchanged as the
			// key.
			return uri;
		}
	};

}
