package com.calldorado.optin.pages;

/**
 * Page whose content is driven by a RestrictionState supplied through setModel.
 */
public abstract class ConfigurablePage extends OptinPage {

    protected RestrictionState model;

    protected void setModel(RestrictionState model) {
        this.model = model;
    }
}
