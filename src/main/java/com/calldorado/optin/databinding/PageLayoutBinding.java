/*
 * Base of the opt-in page bindings. It looks up the background container, image and progress bar
 * by id on the root, then registers the root with the data-binding base with no observed fields.
 * Subclasses add their own lookups after this constructor returns. Every binding hook is empty
 * because the layouts declare no variables.
 */
package com.calldorado.optin.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calldorado.optin.progressbar.StateProgressBar;

import callid.name.announcer.R;

/**
 * Binding of an opt-in page: the views every page layout shares. The layouts bind no variables.
 */
public abstract class PageLayoutBinding extends ViewDataBinding {

  @Nullable
  public final View backgroundContainer;

  @Nullable
  public final ImageView image;

  @Nullable
  public final StateProgressBar progressBar;

  protected PageLayoutBinding(Object bindingComponent, @NonNull View root) {
    // The 0 is the count of observed fields, which matches onFieldChange always returning false.
    super(bindingComponent, root, 0);
    // Any of these is null when a layout lacks the id, hence @Nullable.
    this.backgroundContainer = root.findViewById(R.id.backgroundContainer);
    this.image = root.findViewById(R.id.image);
    this.progressBar = root.findViewById(R.id.progressBar);
    // The root's tag is cleared before setRootTag stores this binding on it.
    root.setTag(null);
    setRootTag(root);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
