/*
 * Base binding for the ad container layout: it keeps the inflated root LinearLayout in a public
 * field and inflates the layout through ViewDataBinding.inflateInternal, which returns the
 * concrete binding the data-binding mapper creates for that layout id.
 */
package com.calldorado.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class LinearLayoutBinding extends ViewDataBinding {
  protected LinearLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }

  /**
   * The root view of the inflated layout; final, so it is set once by the constructor and never
   * replaced.
   */
  public final LinearLayout container;

  @Deprecated
  public static LinearLayoutBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // When attachToRoot is true the inflated view is added to root; the cast holds only because
    // this layout id maps to this binding type.
    return (LinearLayoutBinding) ViewDataBinding.inflateInternal(inflater, com.calldorado.sdk.LayoutIds.AD_CONTAINER_LAYOUT, root, attachToRoot, component);
  }

  /**
   * Same as the deprecated variant, but passes DataBindingUtil.getDefaultComponent() as the component.
   */
  public static LinearLayoutBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
