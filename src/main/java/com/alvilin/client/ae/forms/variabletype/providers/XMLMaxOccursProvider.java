/*
 * Supplies a combo editor with an unset entry keyed by null, the Integer 1 labelled "1", and
 * Integer.MAX_VALUE labelled with the localized unbounded text.
 */
package com.alvilin.client.ae.forms.variabletype.providers;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;

import java.util.ArrayList;
import java.util.List;

public class XMLMaxOccursProvider implements ComboEditorContentProvider
{
  private List comboKeys = new ArrayList();
  private List comboValues = new ArrayList();

  public XMLMaxOccursProvider()
  {
    add(null, Messages.VariableType_provider_default);
    // The int literal is autoboxed, so the key is an Integer object while its label is the string
    // "1".
    add(1, "1");
    add(Integer.MAX_VALUE, Messages.VariableType_provider_unbounded);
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
    return 0;
  }
}
