package com.calldorado.lookup.binding;

/**
 * Marks a Service that hands out a binder to the app's other processes.
 */
public interface BindableService {

}
