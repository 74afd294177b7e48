/*
 * Requests the task list. day and task hold the day string and the SignInResult entries, each with
 * an id, name, description, int status and point string. The three constants name the status
 * values 1, 2 and 3.
 */
package com.teldefen.android.dingdang.net.model;

import java.util.List;

public class SignIn extends BaseData {
	public static final int TASK_STATUE_UNCOMPLETE = 1;
	public static final int TASK_STATUE_GET = 2;
	public static final int TASK_STATUE_COMPLETE = 3;

	
	public String day;
	public List<SignInResult> task;

	public SignIn() {

		this.urlSuffix = "c=task&m=getTaskList";
		// c=task&m=getTaskList
		// { "action": "task",
		// "m":"getTaskList", //获取登录天数
		// "uid":xxxx
		// }
		//
		// ->
		// {
		// "point":"xxx",//总积分
		// "day":”xx”,//登录天数
		// “task”://任务状态 1未完成 2完成 3已领取
		// [{
		// "id":"xxx",//任务id
		// "name":"xxx",/名称
		// "status":x
		// ....
		//
		// }........];
		// }
	}

	/**
	 * Returns the task field itself, which is null until it is set.
	 */
	public List<SignInResult> getTaskList() {
		return task;
	}
	
	public class SignInResult {
		public String id;
		public String name;
		public String desc;
		public int status;
		public String point;
	}
}
