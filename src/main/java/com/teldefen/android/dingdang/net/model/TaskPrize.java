/*
 * Request for the task receive route for one task_id; points holds the result.
 */
package com.teldefen.android.dingdang.net.model;

public class TaskPrize extends BaseData{
	public String points;
	public String task_id;

	public TaskPrize(String task_id) {
		this.task_id = task_id;
		urlSuffix = "c=task&m=receive";
	}
}
