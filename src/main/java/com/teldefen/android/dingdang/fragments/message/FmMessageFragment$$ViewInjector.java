/*
 * Binding hooks for FmMessageFragment; both inject and reset have empty bodies, so neither binds
 * nor clears any view.
 */
package com.teldefen.android.dingdang.fragments.message;

import butterknife.ButterKnife;

public class FmMessageFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, FmMessageFragment target, Object source) {
  }

  public static void reset(FmMessageFragment target) {
  }
}
