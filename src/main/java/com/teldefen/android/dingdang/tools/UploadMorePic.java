/*
 * Declares an empty public class with no fields or methods.
 */
package com.teldefen.android.dingdang.tools;

public class UploadMorePic {
}
