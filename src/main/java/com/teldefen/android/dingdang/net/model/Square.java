/*
 * Request for the circle or square feed: type 1 selects the circle route and any other value
 * selects the square route. Both start at page 1, and the returned items fill circle.
 */
package com.teldefen.android.dingdang.net.model;

import java.util.ArrayList;

public class Square extends BaseData {
	public String limit, page;
	public String uid;
	public String timeline;
	public ArrayList<SquareResult> circle;

	public Square() {
	}
	public Square(int type,String key,String uid,String timeline ,String limit) {
		_key = key;
		this.uid = uid;
		this.timeline = timeline;
		page = "1";
		this.limit = limit;
		if(type == 1){
			urlSuffix = "c=circle&m=getCircle";
		}else{
			urlSuffix = "c=ddc_circle&m=getSquare";
		}

	}
}
