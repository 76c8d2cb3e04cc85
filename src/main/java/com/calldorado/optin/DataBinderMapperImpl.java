/*
 * Connects layout resource ids and view tags to binding classes for the data binding runtime.
 * layoutIds turns a layout id into a case number from 1 to 6 that getDataBinder switches on. The
 * view's tag must then equal the expected tag string, or an exception is thrown. getLayoutId maps
 * a tag back to its layout id, and collectDependencies adds the base adapters mapper so that its
 * bindings are looked up as well.
 */
package com.calldorado.optin;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calldorado.optin.databinding.CpraLimitDataBinding;
import com.calldorado.optin.databinding.OverlayGuide11Binding;
import com.calldorado.optin.databinding.OverlayGuideBinding;
import com.calldorado.optin.databinding.PageGenericBinding;
import com.calldorado.optin.databinding.PageWelcomeBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Values 1 to 6 are the switch cases below, not resource ids.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(6);

  static {
    layoutIds.put(LayoutRes.activityOverlayGuide, 1);
    layoutIds.put(LayoutRes.activityOverlayGuide11, 2);
    layoutIds.put(LayoutRes.optin_page, 3);
    layoutIds.put(LayoutRes.pageWelcome, 4);
    layoutIds.put(LayoutRes.cpraLimitData, 5);
    layoutIds.put(LayoutRes.activityDoNotSellMyData, 6);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so a layout not listed above fails the check
    // and the method returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // A mapped layout must have a tag of the form "layout/<name>_0"; a missing tag throws before
      // any case is tried.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Example: a page_welcome view tagged "layout/page_welcome_0" reaches case 4 and gets a
          // PageWelcomeBinding; any other tag on that view throws IllegalArgumentException.
          if ("layout/activity_overlay_guide_0".equals(tag)) {
            return new OverlayGuideBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_overlay_guide is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_overlay_guide_11_0".equals(tag)) {
            return new OverlayGuide11Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_overlay_guide_11 is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/page_generic_0".equals(tag)) {
            return new PageGenericBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for page_generic is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/page_welcome_0".equals(tag)) {
            return new PageWelcomeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for page_welcome is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_cpra_limit_data_0".equals(tag)) {
            return new CpraLimitDataBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cpra_limit_data is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/activity_do_not_sell_my_data_0".equals(tag)) {
            return new CpraLimitDataBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_do_not_sell_my_data is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returns null for a null or empty array. For a mapped layout it only checks that the first
    // view has a tag, and then returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Both a null tag and an unknown tag give 0. For example, "layout/page_welcome_0" gives
    // LayoutRes.pageWelcome.
    if (tag == null) {
      return 0;
    }
    switch (tag) {
      case "layout/activity_overlay_guide_0": return LayoutRes.activityOverlayGuide;
      case "layout/activity_overlay_guide_11_0": return LayoutRes.activityOverlayGuide11;
      case "layout/page_generic_0": return LayoutRes.optin_page;
      case "layout/page_welcome_0": return LayoutRes.pageWelcome;
      case "layout/activity_cpra_limit_data_0": return LayoutRes.cpraLimitData;
      case "layout/activity_do_not_sell_my_data_0": return LayoutRes.activityDoNotSellMyData;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The layouts declare no variables, so BR holds only _all.
    return localId == 0 ? "_all" : null;
  }
}
