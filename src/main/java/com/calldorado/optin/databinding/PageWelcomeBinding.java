package com.calldorado.optin.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Binding of layout/page_welcome, the layout of the welcome page.
 */
public class PageWelcomeBinding extends FragmentOptinWelcomeBinding {

  public PageWelcomeBinding(Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
  }
}
