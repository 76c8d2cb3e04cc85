/*
 * Implements ServiceAccess by holding one ServiceComponent and adds no other behavior.
 */
package com.raltatia;

public final class ServiceHolder implements ServiceAccess {
  public final ServiceComponent service;

  public ServiceHolder(ServiceComponent service) {
    this.service = service;
  }
}
