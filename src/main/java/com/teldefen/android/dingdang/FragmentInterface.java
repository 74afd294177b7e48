/*
 * Declares an interface with no methods, so implementing it adds no members.
 */
package com.teldefen.android.dingdang;

public interface FragmentInterface {
}
