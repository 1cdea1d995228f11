/*
 * Supplies a combo editor with an unset entry keyed by null, followed by XMLFieldAnnotation's
 * NODE_TYPE_ELEMENT and NODE_TYPE_ATTRIBUTE keys, each paired with a localized label.
 */
package com.alvilin.client.ae.forms.variabletype.providers;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;
import com.alvilin.core.xml.XMLFieldAnnotation;

import java.util.ArrayList;
import java.util.List;

public class XMLFieldNodeTypeProvider implements ComboEditorContentProvider
{
  private List comboKeys = new ArrayList();
  private List comboValues = new ArrayList();

  public XMLFieldNodeTypeProvider()
  {
    add(null, Messages.VariableType_provider_default);
    add(XMLFieldAnnotation.NODE_TYPE_ELEMENT, Messages.VariableType_provider_element);
    add(XMLFieldAnnotation.NODE_TYPE_ATTRIBUTE, Messages.VariableType_provider_attribute);
  }

  /**
   * Appends to both lists together, which keeps key and label at the same index; adding to only
   * one would shift every later pairing.
   */
  private void add(Object key, String value)
  {
    comboKeys.add(key);
    comboValues.add(value);
  }

  public List getComboKeys()
  {
    return comboKeys;
  }

  public List getComboValues()
  {
    return comboValues;
  }

  public int getDefaultValue()
  {
    return 0;
  }
}
