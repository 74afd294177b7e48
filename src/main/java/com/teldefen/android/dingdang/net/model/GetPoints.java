/*
 * Holds two corner pairs (ltlat/ltlng and rblat/rblng), a separate lat/lng pair and a filter
 * string. All values are ints except the filter, and urlSuffix is set to the empty string.
 * EventPoint describes one point by id, position, speed, direction and type, and data is typed as
 * a list of them.
 */
package com.teldefen.android.dingdang.net.model;

import java.util.ArrayList;

public class GetPoints extends BaseData {

	
	//{"action":"bus","m":"getPoints","ltlat":39914126,"ltlng":116349023,"rblat":39908653,"rblng":116364680,"uid":"000000000000000","filter":""}
	public int ltlat;
	public int ltlng;
	public int rblat;
	public int rblng;
	public int lat;
	public int lng;
	public String filter;
	public GetPoints(int ltlat, int ltlng, int rblat, int rblng, int lat, int lng, String filter) {
		this.ltlat = ltlat;
		this.ltlng = ltlng;
		this.rblat = rblat;
		this.rblng = rblng;
		this.lat = lat;
		this.lng = lng;
		this.filter = filter;
		this.urlSuffix = "";
	}
	
	
	/**
	 * The constructor never fills this list, so it stays null until it is assigned.
	 */
	public ArrayList<EventPoint> data;
	public class EventPoint{
		public int pid = 0;
		public int lat;
		public int lng;
		public int speed;
		public int direction;
		public int type;
	}
	
	
	//{
	//	"errcode": 0,
	//	"errmsg": "",
	//	"p": [{
	//		"item": [0, 39914828, 116349239, 0, 1, 0, [1, 2, 3, 5, 6, 7, 16, 17, 18]
	//		}, {
	//		"item": [1, 39913856, 116350785, 4, 2, 0, [6]
	//		}, {
	//		"item": [2, 39913300, 116350453, 2, 1, 0, [11]
	//		}]
	//}

	
	
}
