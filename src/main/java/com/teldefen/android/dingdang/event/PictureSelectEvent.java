package com.teldefen.android.dingdang.event;

/**
 * Pictures were picked (their paths are in Bimp.drr). It extends the older event of the same name,
 * so subscribers of either class receive it.
 */
public class PictureSelectEvent extends com.teldefen.android.dingdang.fragments.message.PictureSelectEvent {

	public PictureSelectEvent() {
		super(true);
	}
}
