package com.alvilin.client.ae.forms.bpd.model;

import com.alvilin.client.ae.forms.bpd.model.adapters.AbstractBPDWorkbenchAdapter;

import org.eclipse.ui.IActionFilter;

/**
 * Base class for BPDVariableCollection classes to obtain the
 * implementation of IActionFilter functionality.
 */
public abstract class AbstractBPDVariableCollection implements BPDVariableCollection, IActionFilter
{
   public boolean testAttribute(Object target, String name, String value)
   {
      // Uses the same writable-attribute test as the adapter factory, so filters answer alike for
      // collections and adapted objects.
      return AbstractBPDWorkbenchAdapter.testWritableAttribute(target, name, value);
   }
}
