/*
 * Looks up the views of the generic opt-in page and of the CPRA limit-data and do-not-sell screens
 * from one root, once, at construction. This lets several layouts share one binding type. Each
 * field holds whatever findViewById returns for its id, so a layout without that id leaves the
 * field null, and callers must check for null before use. The shared background, image and
 * progress bar come from the PageLayoutBinding constructor, which runs first and also tags the
 * root.
 */
package com.calldorado.optin.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import callid.name.announcer.R;

/**
 * Binding shared by the generic opt-in page (page_generic), the CPRA limit-data screen and the
 * do-not-sell screen. A view a layout does not have is null.
 */
public class CpraLimitDataBinding extends PageLayoutBinding {

  // generic page
  @Nullable public final TextView header;
  @Nullable public final TextView title;
  @Nullable public final TextView description;
  @Nullable public final Button button;

  // CPRA and do-not-sell screens
  @Nullable public final View closeButton;
  @Nullable public final TextView appNameText;
  @Nullable public final TextView titleText;
  @Nullable public final TextView headerText;
  @Nullable public final TextView bodyText;
  @Nullable public final TextView descriptionText;
  @Nullable public final View pageContent;
  @Nullable public final View pageFooter;
  @Nullable public final View switchLayout;
  @Nullable public final View contentContainer;
  @Nullable public final View hiddenHeader;
  @Nullable public final View hiddenFooter;

  /**
   * PageGenericBinding passes its arguments straight to this constructor, so both bindings see the
   * same set of lookups.
   */
  public CpraLimitDataBinding(Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    // findViewById searches the root's whole view tree and returns null when no descendant has the
    // id. The @Nullable fields allow for exactly that case.
    this.header = root.findViewById(R.id.header);
    this.title = root.findViewById(R.id.title);
    this.description = root.findViewById(R.id.description);
    this.button = root.findViewById(R.id.button);
    // closeButton and the views typed as plain View give access only to View methods such as
    // visibility and click listeners, unless the caller casts them.
    this.closeButton = root.findViewById(R.id.closeButton);
    this.appNameText = root.findViewById(R.id.appNameText);
    this.titleText = root.findViewById(R.id.titleText);
    this.headerText = root.findViewById(R.id.headerText);
    this.bodyText = root.findViewById(R.id.bodyText);
    this.descriptionText = root.findViewById(R.id.descriptionText);
    this.pageContent = root.findViewById(R.id.pageContent);
    this.pageFooter = root.findViewById(R.id.pageFooter);
    this.switchLayout = root.findViewById(R.id.switchLayout);
    this.contentContainer = root.findViewById(R.id.contentContainer);
    this.hiddenHeader = root.findViewById(R.id.hiddenHeader);
    this.hiddenFooter = root.findViewById(R.id.hiddenFooter);
  }
}
