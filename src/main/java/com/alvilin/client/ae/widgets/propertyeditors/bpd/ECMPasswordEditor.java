/*
 * Edits a connection password through a free-text and a pointy-hash sub-editor, keeping the
 * selected mode in step with the password mode in ConnectionProperties.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.schema.coachdesigner.ConnectionProperties;

import java.math.BigInteger;

import org.apache.xmlbeans.XmlObject;

public class ECMPasswordEditor extends AbstractPointyHashJSEditor {

  public String getFreeTextProperty() {
    return "freeTextPassword";
  }

  public String getPointyHashProperty() {
    return "password";
  }
  
  @Override
  public void updateValue() {
    valueChanged( BigInteger.valueOf(currentMode));
  }

  @Override
  public void setData(XmlObject data) {
    super.setData(data);
    // Other data types are stored by the superclass only; mode, widget and sub-editors stay as
    // they were.
    if (data instanceof ConnectionProperties) {
      this.currentMode = ((ConnectionProperties)data).getPasswordMode().intValue();
      updateWidget();
      getFreeTextEditor().setData(data);
      getPointyHashEditor().setData(data);
    }      
  }
}
