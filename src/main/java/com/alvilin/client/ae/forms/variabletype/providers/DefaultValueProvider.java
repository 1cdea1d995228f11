/*
 * Supplies a combo editor with one entry, a null key paired with the localized default label.
 */
package com.alvilin.client.ae.forms.variabletype.providers;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;

import java.util.ArrayList;
import java.util.List;

public class DefaultValueProvider implements ComboEditorContentProvider
{
  private List comboKeys = new ArrayList();
  private List comboValues = new ArrayList();

  public DefaultValueProvider()
  {
    add(null, Messages.VariableType_provider_default);
  }

  private void add(Object key, String value)
  {
    comboKeys.add(key);
    comboValues.add(value);
  }

  /**
   * Returns the list field itself, not a copy, so a caller that changes it changes this provider's
   * entries.
   */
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
    // 0 is the position of that single null-keyed entry.
    return 0;
  }
}
