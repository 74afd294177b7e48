/*
 * Event holder whose only field records a Class, set by whoever creates it.
 */
package com.teldefen.android.dingdang.event;

public class BaseEvent {

	public Class fromClass;

}
