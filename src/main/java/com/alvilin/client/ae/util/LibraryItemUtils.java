/*
 * Static helpers that gather library items into a deduplicated set and resolve display names,
 * descriptions and property strings for persisted objects, library items, process steps and BPMN
 * objects. Most lookups first ask LibraryNLS for a translation in the current user's locale, keyed
 * by the object's id, and fall back to the object's own name or property when there is none.
 * LocalizablePO objects skip LibraryNLS and read their properties directly.
 */
package com.alvilin.client.ae.util;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.bpmn.BpmnObject;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.LibraryNLS;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
import com.alvilin.client.persistence.common.mixin.LocalizablePO;
import com.alvilin.client.persistence.common.mixin.NamedPO;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.jface.viewers.IStructuredSelection;

public class LibraryItemUtils
{
   private LibraryItemUtils()
   {
   }


   //  Compute items from library items.


   public static Set<TWLibraryItem> computeItemsFromSelection(IStructuredSelection sels)
   {
      return computeItemsFromSelection(sels, null);
   }

   /**
    * Each selected element is cast to TWLibraryItem, so a selection holding any other type fails
    * with ClassCastException. A null filter keeps every element, and the hash set drops
    * duplicates, so an item selected twice yields one entry.
    */
   public static Set<TWLibraryItem> computeItemsFromSelection(IStructuredSelection sels, LibraryItemFilter filter)
   {
      Set<TWLibraryItem> allItems = CollectionsFactory.newHashSet();

      Iterator iter = sels.iterator();
      while (iter.hasNext())
      {
         TWLibraryItem item = (TWLibraryItem) iter.next();
         if (filter != null && !filter.include(item))
         {
            continue;
         }

         addItemsFromLibraryItem(item, allItems, filter);
      }

      return ( allItems );
   }

   public static Set<TWLibraryItem> computeItemsFromLibraryItems(Collection<TWLibraryItem> libraryItems)
   {
      Set<TWLibraryItem> allItems = CollectionsFactory.newHashSet();

      for (TWLibraryItem item : libraryItems)
      {
         addItemsFromLibraryItem(item, allItems, null);
      }

      return ( allItems );
   }

   /**
    * Returns a raw Set holding only the given item.
    */
   public static Set computeItemsFromLibraryItem(TWLibraryItem item)
   {
      Set<TWLibraryItem> allItems = CollectionsFactory.newHashSet();
      addItemsFromLibraryItem(item, allItems, null);
      return ( allItems );
   }

   /**
    * Adds just the item itself; the filter argument is not read here, because filtering happens in
    * the caller's loop.
    */
   private static void addItemsFromLibraryItem(TWLibraryItem item, Set<TWLibraryItem> allItems, LibraryItemFilter filter)
   {
      allItems.add(item);
   }



   //  Get display name.



   public static String getDisplayName(AbstractPO po)
   {
      // Localizable objects carry their text as properties: "displayName" when the object defines
      // it, otherwise "name". Other objects use the LibraryNLS translation and then getName, and
      // return null when there is no translation and the object is not a NamedPO.
      if (po instanceof LocalizablePO)
      {
         if (po.getPropertyNames().contains("displayName"))
         {
            return ( (String) po.getPropertyValue("displayName") );
         }
         else
         {
            return ( (String) po.getPropertyValue("name") );
         }
      }
      else
      {
         String name = LibraryNLS.getDisplayName(po.getId(), LocaleUtils.getCurrentUserLocale());
         if (name == null && po instanceof NamedPO)
         {
            name = ( (NamedPO) po ).getName();
         }
         return ( name );
      }
   }

   /**
    * A step's translation for the current user's locale, keyed by its id; without one, its name.
    */
   public static String getDisplayName(TWProcessItem item)
   {
      String name = LibraryNLS.getDisplayName(item.getId(), LocaleUtils.getCurrentUserLocale());
      return ( name == null ? item.getName() : name );
   }

   /**
    * Delegates to the item, with no LibraryNLS lookup.
    */
   public static String getDisplayName(TWLibraryItem item)
   {
      return ( item.getDisplayName() );
   }

   /**
    * LibraryNLS is queried without a locale here. The translation is returned only when it exists
    * and differs from the item's own display name, so a translation equal to that name also yields
    * null.
    */
   public static String getNLSNameOrNull(TWLibraryItem item)
   {
      String translation = LibraryNLS.getDisplayName(item.getId());
      if (translation != null && !translation.equals(item.getDisplayName()))
      {
         return ( translation );
      }
      else
      {
         return ( null );
      }
   }

   public static String getDisplayName(BpmnObject obj)
   {
      String name = LibraryNLS.getDisplayName(obj.getBpmnId().getObjectId(), LocaleUtils.getCurrentUserLocale());
      if (name == null)
      {
         name = obj.getName();
      }
      return ( name );
   }



   //  Get description.


   public static String getDescription(AbstractPO po)
   {
      // Follows the same pattern as getDisplayName: localizable objects use "description", or else
      // "documentation"; other objects use the translated description, then DescribedPO's own, and
      // otherwise null.
      if (po instanceof LocalizablePO)
      {
         if (po.getPropertyNames().contains("description"))
         {
            return ( (String) po.getPropertyValue("description") );
         }
         else
         {
            return ( (String) po.getPropertyValue("documentation") );
         }
      }
      else
      {
         String description = LibraryNLS.getDescription(po.getId(), LocaleUtils.getCurrentUserLocale());
         if (description == null && po instanceof DescribedPO)
         {
            description = ( (DescribedPO) po ).getDescription();
         }
         return ( description );
      }
   }

   public static String getDescription(TWLibraryItem item)
   {
      return ( item.getDescription() );
   }

   public static String getDescription(BpmnObject obj)
   {
      // Three-step fallback: the translated description, then the translated "documentation"
      // string (a LibraryNLS lookup only, not the object's own property), then the object's name.
      String description = LibraryNLS.getDescription(obj.getBpmnId().getObjectId(), LocaleUtils.getCurrentUserLocale());
      if (description == null)
      {
         description = getString(obj, "documentation");
         if (description == null)
         {
            description = obj.getName();
         }
      }
      return ( description );
   }


   //  get string.


   public static String getString(AbstractPO po, String propertyName)
   {
      // The key joins the UUID part of the id and the property name with a dot, so the property
      // "documentation" gives "<uuid>.documentation". Only when there is no translation is the raw
      // property value read and cast to String.
      String str = LibraryNLS.getString(ID.getUUID(po.getId()) + "." + propertyName, LocaleUtils.getCurrentUserLocale());
      if (str == null)
      {
         str = (String) po.getPropertyValue(propertyName);
      }
      return ( str );
   }

   public static String getString(TWLibraryItem item, String propertyName)
   {
      // Unlike the AbstractPO overload, this has no fallback, so a missing translation returns
      // null.
      return ( LibraryNLS.getString(ID.getUUID(item.getId()) + "." + propertyName, LocaleUtils.getCurrentUserLocale()) );
   }

   public static String getString(BpmnObject obj, String propertyName)
   {
      // Keys on the BPMN object id rather than a UUID; returns null when there is no translation.
      return ( LibraryNLS.getString(obj.getBpmnId().getObjectId() + "." + propertyName, LocaleUtils.getCurrentUserLocale()) );
   }



   //  Inner interfaces and classes.


   public interface LibraryItemFilter
   {
      public boolean include(TWLibraryItem item);
   }

}
