/*
 * Supplies a combo editor with an unset entry keyed by null, then Boolean.TRUE and Boolean.FALSE,
 * each with a localized label held at the same index in a parallel list.
 */
package com.alvilin.client.ae.forms.variabletype.providers;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;

import java.util.ArrayList;
import java.util.List;

public class BooleanProvider implements ComboEditorContentProvider
{
  private List comboKeys = new ArrayList();
  private List comboValues = new ArrayList();

  public BooleanProvider()
  {
    add(null, Messages.VariableType_provider_default);
    add(Boolean.TRUE, Messages.VariableType_provider_true);
    add(Boolean.FALSE, Messages.VariableType_provider_false);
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

  /**
   * Returns 0, the position of the null-keyed entry added first in the constructor.
   */
  public int getDefaultValue()
  {
    return 0;
  }
}
