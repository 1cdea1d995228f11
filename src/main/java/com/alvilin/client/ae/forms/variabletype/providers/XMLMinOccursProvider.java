/*
 * Supplies a combo editor with an unset entry keyed by null, then the Integer keys 0 and 1, each
 * labelled with its own digit as a string.
 */
package com.alvilin.client.ae.forms.variabletype.providers;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;

import java.util.ArrayList;
import java.util.List;

public class XMLMinOccursProvider implements ComboEditorContentProvider
{
  private List comboKeys = new ArrayList();
  private List comboValues = new ArrayList();

  public XMLMinOccursProvider()
  {
    add(null, Messages.VariableType_provider_default);
    add(0, "0");
    add(1, "1");
  }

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
    // Index 0 holds the null key, not the Integer 0, which sits at index 1.
    return 0;
  }
}
