/*
 * Lets a holder expose its dependency component, of type C, through getComponent.
 */
package com.welvalor.somfy.di;

public interface HasComponent<C> {
  public C getComponent();
}
