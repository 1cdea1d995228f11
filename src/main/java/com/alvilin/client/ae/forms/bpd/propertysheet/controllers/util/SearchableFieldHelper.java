/*
 * Connects a complex variable property from the property sheet to the inherited searchable-field
 * operations. Each method takes the property and its replacement from the adapter and passes them
 * to the same-named base-class overload. Where a class check or a field type is needed, it first
 * resolves the property's class through the adapter's versioning context.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.controllers.util;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.impl.BPDSearchableFieldHelper;
import com.alvilin.bpd.model.impl.BPDSearchableFieldImpl;
import com.alvilin.bpd.model.impl.BPDTrackedFieldHelper;
import com.alvilin.client.ae.forms.bpd.model.adapters.VariableAdapter;
import com.alvilin.client.delegate.common.TWClassTreeElement;
import com.alvilin.client.persistence.TWClass;

public class SearchableFieldHelper extends BPDSearchableFieldHelper
{
  public static boolean isAllowedToSearch(VariableAdapter.ComplexVariableProperty adapter)
  {
    TWClassTreeElement.TWClassProperty prop = adapter.getProperty();
    TWClass klass = BPDTrackedFieldHelper.getTWClass(adapter.getVersioningContext(), prop.getPropertyClassRef());
    // Array properties are refused by the short-circuit before the class check runs, though the
    // class is still resolved above.
    return (!prop.isArray() && isAllowedToSearch(klass));
  }

  public static BPDSearchableFieldImpl hasSearching(BPDPoolImpl pool, VariableAdapter.ComplexVariableProperty adapter)
  {
    // The lookup uses the adapter's replacement, not the property name.
    return hasSearching(pool, adapter.getReplacement());
  }

  public static BPDSearchableFieldImpl startSearching(BPDPoolImpl pool, VariableAdapter.ComplexVariableProperty adapter) throws BpmnException
  {
    TWClassTreeElement.TWClassProperty prop = adapter.getProperty();
    TWClass klass = BPDTrackedFieldHelper.getTWClass(adapter.getVersioningContext(), prop.getPropertyClassRef());
    // The field is registered under the property name, with a type derived from the resolved class
    // and the same replacement value that hasSearching looks up by.
    return startSearching(pool, adapter.getProperty().getPropertyName(), getFieldType(klass), adapter.getReplacement());
  }
}
