/*
 * Base binding for the layout with id DATE_TIME_PICKER_LAYOUT, exposing its three WheelPicker
 * views as public final fields and inflating that layout without attaching it to any parent.
 */
package com.calldorado.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.aigestudio.wheelpicker.WheelPicker;

public abstract class WheelPickerBinding extends ViewDataBinding {
  /**
   * Receives the three pickers in the order the generated subclass resolves them from its view-id
   * map, slots 1 to 3.
   */
  protected WheelPickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WheelPicker firstWheelPicker, WheelPicker secondWheelPicker, WheelPicker thirdWheelPicker) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstWheelPicker = firstWheelPicker;
    this.secondWheelPicker = secondWheelPicker;
    this.thirdWheelPicker = thirdWheelPicker;
  }

  public final WheelPicker firstWheelPicker;

  public final WheelPicker secondWheelPicker;

  public final WheelPicker thirdWheelPicker;

  @Deprecated
  public static WheelPickerBinding inflateWithComponent(LayoutInflater inflater, Object component) {
    // Passes a null parent and attachToRoot false, so the caller must add the returned root view
    // to a container itself.
    return (WheelPickerBinding) ViewDataBinding.inflateInternal(inflater, com.calldorado.sdk.LayoutIds.DATE_TIME_PICKER_LAYOUT, null, false, component);
  }

  /**
   * Uses DataBindingUtil.getDefaultComponent() as the component.
   */
  public static WheelPickerBinding inflate(LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }
}
