package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.client.persistence.ILOGConnectorConfiguration;

/**
 * The password a rules connector step reaches the rules server's admin connector with: plain text
 * (freeTextJmxPassword) or text with script between pointy hashes (jmxPassword); the editor's own
 * value is the mode, an Integer.
 */
public class ILOGPasswordEditor extends AbstractPointyHashJSEditor {

  public String getFreeTextProperty() {
    return "freeTextJmxPassword";
  }

  public String getPointyHashProperty() {
    return "jmxPassword";
  }

  @Override
  public void updateValue() {
    valueChanged(Integer.valueOf(currentMode));
  }

  @Override
  public void setData(Object data) {
    super.setData(data);
    if (data instanceof ILOGConnectorConfiguration) {
      this.currentMode = ((ILOGConnectorConfiguration) data).getJmxPasswordMode();
      updateWidget();
      getFreeTextEditor().setData(data);
      getPointyHashEditor().setData(data);
    }
  }
}
