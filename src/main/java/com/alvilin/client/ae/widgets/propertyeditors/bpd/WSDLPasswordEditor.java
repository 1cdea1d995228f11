package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.client.persistence.SOAPConnectorConfiguration;

/**
 * The password a web service step reads its WSDL with: plain text (freeTextHttpPassword) or text
 * with script between pointy hashes (httpPassword); the editor's own value is the mode, an Integer.
 */
public class WSDLPasswordEditor extends AbstractPointyHashJSEditor {

  public String getFreeTextProperty() {
    return "freeTextHttpPassword";
  }

  public String getPointyHashProperty() {
    return "httpPassword";
  }

  @Override
  public void updateValue() {
    valueChanged(Integer.valueOf(currentMode));
  }

  @Override
  public void setData(Object data) {
    super.setData(data);
    if (data instanceof SOAPConnectorConfiguration) {
      this.currentMode = ((SOAPConnectorConfiguration) data).getHttpPasswordMode();
      updateWidget();
      getFreeTextEditor().setData(data);
      getPointyHashEditor().setData(data);
    }
  }
}
