/*
 * Wraps the published CircleInfoPublish, fixed at construction, so that it travels as one event.
 */
package com.teldefen.android.dingdang.fragments.message;

import com.teldefen.android.dingdang.net.model.CircleInfoPublish;

/**
 * A square post was published.
 */
public class CircleSquareEvent {
	private CircleInfoPublish circleInfoPublish;

	public CircleSquareEvent(CircleInfoPublish circleInfoPublish) {
		this.circleInfoPublish = circleInfoPublish;
	}

	public CircleInfoPublish getCircleInfoPublish() {
		return circleInfoPublish;
	}
}
