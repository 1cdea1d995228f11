/*
 * Supplies a combo editor with an unset entry keyed by null and one entry keyed by the XML Schema
 * namespace URI.
 */
package com.alvilin.client.ae.forms.variabletype.providers;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Category;

public class XMLNamespaceProvider implements ComboEditorContentProvider
{
  private static final Category logger = Category.getInstance(XMLNamespaceProvider.class);

  private List comboKeys = new ArrayList();
  private List comboValues = new ArrayList();

  public XMLNamespaceProvider()
  {
    add(null, Messages.VariableType_provider_default);
    // The key is the bare URI string; only the label carries the readable prefix, so code reading
    // the selected key gets the URI alone.
    add("http://www.w3.org/2001/XMLSchema", "XML Schema Namespace (http://www.w3.org/2001/XMLSchema)");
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
