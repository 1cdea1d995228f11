package com.alvilin.repository.client;

/**
 * Implemented by panels that choose which of their fields receives focus first.
 */
public interface HasDefaultFocus {

  /**
   * Ask the object to grab the focus of focusible elements.
   */
  public void setDefaultFocus();

}
