package com.calldorado.optin.pages;

/**
 * Page whose content is driven by an OverlayPageCallback supplied through setModel.
 */
public abstract class ConfigurablePage extends OptinPage {

    protected OverlayPageCallback model;

    protected void setModel(OverlayPageCallback model) {
        this.model = model;
    }
}
