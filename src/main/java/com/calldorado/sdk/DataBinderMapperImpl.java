/*
 * Maps the two SDK layouts to their data-binding classes for the data binding library. A layout
 * resource id is turned into a local index of 1 or 2, and the inflated root's tag is checked
 * against the expected layout/<name>_0 string. The matching binding class is then built. Layouts
 * not in the table give null.
 */
package com.calldorado.sdk;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calldorado.sdk.databinding.LinearLayoutBindingImpl;
import com.calldorado.sdk.databinding.WheelPickerBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are layout resource ids and values are the local indices used in the switch;
     * SparseIntArray.get returns 0 for missing keys, which the > 0 check treats as a layout this
     * mapper does not handle.
     */
    private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(2);

    static {
        LAYOUT_IDS.put(LayoutIds.AD_CONTAINER_LAYOUT, 1);
        LAYOUT_IDS.put(LayoutIds.DATE_TIME_PICKER_LAYOUT, 2);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // Adds the androidx base adapters mapper as a dependency mapper.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, LayoutIds.AD_CONTAINER_LAYOUT maps to 1, and a root tagged
        // layout/cdo_ad_container_layout_0 yields a LinearLayoutBindingImpl; any other tag throws.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A known layout whose root has no tag cannot be matched, so it fails at once.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case  1: {
                    if ("layout/cdo_ad_container_layout_0".equals(tag)) {
                        return new LinearLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cdo_ad_container_layout is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/cdo_date_time_picker_0".equals(tag)) {
                        return new WheelPickerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cdo_date_time_picker is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    /**
     * The layout id for a root tag of the form "layout/<name>_0"; 0 for tags of other layouts.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/cdo_ad_container_layout_0":
                return LayoutIds.AD_CONTAINER_LAYOUT;
            case "layout/cdo_date_time_picker_0":
                return LayoutIds.DATE_TIME_PICKER_LAYOUT;
        }
        return 0;
    }

    /**
     * These layouts bind no variables, so there are no BR ids to name.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty view array gives null; for a known layout, the first view must carry a
        // tag.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
