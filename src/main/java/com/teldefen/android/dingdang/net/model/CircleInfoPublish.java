/*
 * Builds a publish payload from a uid, a type, a text message and a list of image paths. Each path
 * that passes the Utils.isNull check becomes a FileItem tagged image/jpg. ddc_image_num is the
 * count of those items, as a string.
 */
package com.teldefen.android.dingdang.net.model;

import com.teldefen.android.dingdang.tools.Utils;

import java.util.ArrayList;
import java.util.LinkedList;

public class CircleInfoPublish extends BaseData {
	/*
	 * //动态发布 { "action": "ddc_circle", "m":" sendDdcCircle ",//发送动态 “uid” : xxx,
	 * //当前用户id " ddc_type ": xxxx",../动态类型 “ ddc_message “” ，//动态文字内容
	 * ddc_image_num：xx,//动态图片数量 文件数组"ddc_image" }
	 */

	public String uid;
	public String ddc_type;
	public String ddc_message;
	public String ddc_image_num;
	public ArrayList<FileItem> ddc_image;
	public String circle_id;

	public CircleInfoPublish(String uid, String ddc_type, String ddc_message, LinkedList<String> imageIds) {
		this.uid = uid;
		this.ddc_type = ddc_type;
		this.ddc_message = ddc_message;

		this.ddc_image = new ArrayList<FileItem>();
		// The null check sits in the loop condition, so a null list simply yields zero items and
		// causes no exception.
		for (int i = 0;imageIds != null && i < imageIds.size(); i++) {
			String imagePath = imageIds.get(i);
			if(Utils.isNull(imagePath)) {
				continue;
			}
			FileItem portraitfileitem = new FileItem(imagePath, "image/jpg");
			ddc_image.add(portraitfileitem);
		}
		// The count is taken after filtering, so skipped paths are not included. With a null or
		// empty list the value is "0".
		this.ddc_image_num = "" + ddc_image.size();

		this.urlSuffix = "c=ddc_circle&m=sendDdcCircle";
	}

}
