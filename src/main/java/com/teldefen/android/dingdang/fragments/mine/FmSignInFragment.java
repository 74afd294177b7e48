/*
 * Declares an empty class with no fields, methods or supertype.
 */
package com.teldefen.android.dingdang.fragments.mine;

public class FmSignInFragment{

}
