/*
 * Maps three layouts of this module to their generated binding classes, checking each root view's
 * tag before creating one. Layout ids first become small local codes through a lookup table; an
 * unknown layout gives 0 and a null result, so the caller can fall back to the mappers listed by
 * collectDependencies.
 */
package callid.name.announcer;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import callid.name.announcer.databinding.ImproveBindingImpl;
import callid.name.announcer.databinding.RatingBindingImpl;
import callid.name.announcer.databinding.RecordItemBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_DIALOGIMPROVE = 1;

  private static final int LAYOUT_DIALOGRATING = 2;

  private static final int LAYOUT_VIEWWIC = 3;

  /**
   * SparseIntArray.get returns 0 for a missing key, which is why the local codes start at 1.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_improve, LAYOUT_DIALOGIMPROVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_rating, LAYOUT_DIALOGRATING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_wic, LAYOUT_VIEWWIC);
  }

  /**
   * Mappers of other modules, consulted for layouts this mapper does not know.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.calldorado.optin.DataBinderMapperImpl());
    result.add(new com.calldorado.sdk.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.dialog_rating gives 2, so only a view tagged "layout/dialog_rating_0"
    // yields a RatingBindingImpl; any other tag throws.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // For a known layout, a root with no tag is an error rather than a fallback to null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGIMPROVE: {
          if("layout/dialog_improve_0".equals(tag)) {
            return new ImproveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_improve is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGRATING: {
          if("layout/dialog_rating_0".equals(tag)) {
            return new RatingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_rating is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWWIC: {
          if("layout/view_wic_0".equals(tag)) {
            return new RecordItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_wic is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    // Multi-root binding gives no binding for these layouts: null for a null or empty array, an
    // unknown layout or a tagged first view; only an untagged first view of a known layout throws.
    if(view == null || view.length == 0 ||  INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || view[0].getTag() != null) {
      return null;
    }
    throw new RuntimeException("view must have a tag");
  }

  @Override
  public int getLayoutId(String tag) {
    // Tags read "layout/<name>_0"; a tag of another layout gives 0.
    switch(tag == null ? "" : tag) {
      case "layout/dialog_improve_0": return R.layout.dialog_improve;
      case "layout/dialog_rating_0": return R.layout.dialog_rating;
      case "layout/view_wic_0": return R.layout.view_wic;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // These layouts declare no binding variables.
    return null;
  }
}
