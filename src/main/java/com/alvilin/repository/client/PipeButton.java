package com.alvilin.repository.client;

import com.google.gwt.user.client.ui.CustomButton;

/**
 * Button styled as a pipe button, showing the given text as HTML.
 * 
 */
public  class PipeButton extends CustomButton {
  public PipeButton(String text) {
    addStyleName("pipeButton");
    // Text is set as HTML, so markup in it is rendered rather than shown.
    setHTML(text);
  }
}
