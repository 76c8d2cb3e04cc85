/*
 * Binding for a layout that declares no variables and no observed fields, so every data-binding
 * hook is a no-op. Variables and field changes are refused, executeBindings does nothing, and
 * nothing is ever pending.
 */
package com.calldorado.optin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout/activity_overlay_guide_11. The layout binds no variables; OverlayGuideActivity finds its views by id.
 */
public class OverlayGuide11Binding extends ViewDataBinding {

  public OverlayGuide11Binding(Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Clears any tag left on the root, then setRootTag attaches this binding to the root view.
    root.setTag(null);
    setRootTag(root);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returning false means no observed field changed, so no rebind is triggered.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
    // Still schedules a rebind, although executeBindings has nothing to do.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
