/*
 * Supplies action filters for adaptable objects: a request for IActionFilter gets one shared
 * filter, any other adapter type gets null, and the filter passes each attribute test to
 * AbstractBPDWorkbenchAdapter.testWritableAttribute.
 */
package com.alvilin.client.ae.forms.bpd.model;

import com.alvilin.client.ae.forms.bpd.model.adapters.AbstractBPDWorkbenchAdapter;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.IActionFilter;

/**
 * Adapters
 */
public class ActionFilterAdapterFactory implements IAdapterFactory
{
   /**
    * Created once and handed out for every request, since the filter keeps no state of its own.
    */
   private static BPDVariableAdapter adapter = new BPDVariableAdapter();

   public Object getAdapter(Object adaptableObject, Class adapterType)
   {
      if (adapterType == IActionFilter.class)
      {
         return adapter;
      }
      else
      {
         return null;
      }
   }

   public Class[] getAdapterList()
   {
      // Must list exactly the types getAdapter can return, here only IActionFilter.
      return new Class[] { IActionFilter.class };
   }

   private static class BPDVariableAdapter implements IActionFilter
   {
      public boolean testAttribute(Object target, String name, String value)
      {
         return AbstractBPDWorkbenchAdapter.testWritableAttribute(target, name, value);
      }
   }
}
