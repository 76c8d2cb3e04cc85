package com.calldorado.optin.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Binding of layout/page_generic, the layout of the permission, location, Chinese and overlay
 * pages.
 */
public class PageGenericBinding extends CpraLimitDataBinding {

  public PageGenericBinding(Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
