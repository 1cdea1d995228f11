/*
 * Supplies a combo editor with an unset entry keyed by null, followed by XMLFieldAnnotation's
 * TIME_ZONE_CLIENT, TIME_ZONE_SERVER and TIME_ZONE_UTC keys, each paired with a localized label in
 * a parallel list.
 */
package com.alvilin.client.ae.forms.variabletype.providers;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;
import com.alvilin.core.xml.XMLFieldAnnotation;

import java.util.ArrayList;
import java.util.List;

public class XMLFieldTimeZoneProvider implements ComboEditorContentProvider
{
  private List comboKeys = new ArrayList();
  private List comboValues = new ArrayList();

  public XMLFieldTimeZoneProvider()
  {
    add(null, Messages.VariableType_provider_default);
    add(XMLFieldAnnotation.TIME_ZONE_CLIENT, Messages.VariableType_provider_client);
    add(XMLFieldAnnotation.TIME_ZONE_SERVER, Messages.VariableType_provider_server);
    add(XMLFieldAnnotation.TIME_ZONE_UTC, Messages.VariableType_provider_utc);
  }

  /**
   * Both lists grow in the same call, so the label for the key at index 2, TIME_ZONE_SERVER, is
   * also at index 2.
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
