/*
 * Carries a changed square post, its circle id and whether it was removed; the values are set once
 * in the constructor and read through getters.
 */
package com.teldefen.android.dingdang.fragments.message;

import com.teldefen.android.dingdang.event.BaseEvent;
import com.teldefen.android.dingdang.net.model.SquareResult;

/**
 * A square post changed (isDel: removed) in its detail screen.
 */
public class CircleDetailEvent extends BaseEvent {
	private SquareResult squareResult;
	private String circleID;
	/**
	 * True when the post was removed.
	 */
	private boolean isDel;

	public CircleDetailEvent(SquareResult squareResult, String circleID, boolean isDel, boolean refreshed) {
		this.squareResult = squareResult;
		this.circleID = circleID;
		this.isDel = isDel;
	}

	public SquareResult getSquareResult() {
		return squareResult;
	}

	public String getCircleID() {
		return circleID;
	}

	public boolean isDel() {
		return isDel;
	}
}
