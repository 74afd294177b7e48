package com.teldefen.android.dingdang.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Paths of the pictures just picked, handed from the picture picker to the screen that opened it.
 */
public class Bimp {
	public static List<String> drr = new ArrayList<String>();
}
