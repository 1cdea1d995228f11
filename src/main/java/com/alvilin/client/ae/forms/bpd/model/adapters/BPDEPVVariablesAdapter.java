/*
 * Shows a pool's exposed process values as one outline node. The node's children are the pool's
 * EPVs, its label and icon are fixed, and its parent is the one passed in at construction. It
 * adapts only to IWorkbenchAdapter, and it passes action-filter tests to the shared
 * writable-attribute check.
 */
package com.alvilin.client.ae.forms.bpd.model.adapters;

import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDPool;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;

import java.util.ArrayList;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IActionFilter;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class BPDEPVVariablesAdapter extends AbstractBPDWorkbenchAdapter implements IAdaptable, IActionFilter
{
   private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.resource.OriginalMessages");
   private static final ImageDescriptor bpmnVars = AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_EXPOSED_PROCESS_VALUE_ELEMENT);

   BPDPoolImpl pool;
   Object parent;

   public BPDEPVVariablesAdapter(BPDPool pool, Object parent)
   {
      // The cast means the constructor throws ClassCastException for any pool that is not a
      // BPDPoolImpl.
      this.pool = (BPDPoolImpl) pool;
      this.parent = parent;
   }

   public Object[] getChildren(Object o)
   {
      // A new list is built on every call, so the returned array reflects the pool's current EPVs
      // and the caller gets its own array.
      ArrayList all = new ArrayList();
      all.addAll(pool.getEpvs());
      return all.toArray();
   }

   public ImageDescriptor getImageDescriptor(Object object)
   {
      return bpmnVars;
   }

   public String getLabel(Object o)
   {
      return messages.getString("BPDEPVVariablesAdapter.epv");
   }

   public Object getParent(Object o)
   {
      return parent;
   }

   public Object getAdapter(Class adapter)
   {
      if (adapter == IWorkbenchAdapter.class)
      {
         return this;
      }
      // Any adapter type other than IWorkbenchAdapter yields null.
      return null;
   }

   public Object getParent()
   {
      return parent;
   }

   public BPDPoolImpl getPool()
   {
      return pool;
   }

   public boolean testAttribute(Object target, String name, String value)
   {
      return AbstractBPDWorkbenchAdapter.testWritableAttribute(target, name, value);
   }
}
