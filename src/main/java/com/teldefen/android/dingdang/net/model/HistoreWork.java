/*
 * An empty BaseData subtype that adds no fields and no route.
 */
package com.teldefen.android.dingdang.net.model;

public class HistoreWork  extends BaseData {
}
