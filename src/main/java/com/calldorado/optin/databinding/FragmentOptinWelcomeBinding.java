/*
 * Finds the welcome page's views by id once, when the binding is built, and exposes them as final
 * fields. PageWelcomeBinding subclasses it without adding anything. The background, image and
 * progress bar lookups and the root tagging come from the PageLayoutBinding constructor.
 */
package com.calldorado.optin.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import callid.name.announcer.R;

/**
 * Binding of the welcome page.
 */
public class FragmentOptinWelcomeBinding extends PageLayoutBinding {

  @NonNull public final View contentLayout;
  @NonNull public final TextView headerText;
  @NonNull public final TextView introText;
  @NonNull public final TextView phoneTitle;
  @NonNull public final TextView phoneMoreInfo;
  @NonNull public final TextView contactsTitle;
  @NonNull public final TextView contactsMoreInfo;
  @NonNull public final TextView termsText;
  @NonNull public final TextView regulationLinkFirst;
  @NonNull public final TextView regulationLinkSecond;
  @NonNull public final Button acceptButton;

  public FragmentOptinWelcomeBinding(Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    // Each lookup searches the whole tree under root, so nested views are found as well.
    this.contentLayout = root.findViewById(R.id.contentLayout);
    this.headerText = root.findViewById(R.id.headerText);
    this.introText = root.findViewById(R.id.introText);
    this.phoneTitle = root.findViewById(R.id.phoneTitle);
    this.phoneMoreInfo = root.findViewById(R.id.phoneMoreInfo);
    this.contactsTitle = root.findViewById(R.id.contactsTitle);
    this.contactsMoreInfo = root.findViewById(R.id.contactsMoreInfo);
    this.termsText = root.findViewById(R.id.termsText);
    this.regulationLinkFirst = root.findViewById(R.id.regulationLinkFirst);
    this.regulationLinkSecond = root.findViewById(R.id.regulationLinkSecond);
    this.acceptButton = root.findViewById(R.id.acceptButton);
  }
}
