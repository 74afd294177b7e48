/*
 * Request for the task check route; the returned count lands in number.
 */
package com.teldefen.android.dingdang.net.model;

public class TaskNum extends BaseData {
	public int number;

	public TaskNum() {
		urlSuffix = "c=task&m=check";
	}
}
