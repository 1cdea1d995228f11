/*
 * Supplies a flat list of metric references to a tree viewer and also labels each row. getElements
 * starts from the library versioning context reached through the path prefix and collects every
 * metric found below it. It keeps only the metrics that have a configuration for the settings'
 * item type and that the settings include, then returns their references sorted by name. getText
 * takes each returned reference, prepends the same prefix, looks up the library item, and shows
 * its display name followed by the tip label or its snapshot name. No row has children or a
 * parent, and every row uses one metric image.
 */
package com.alvilin.client.ae.forms.bpd.model;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.forms.bpd.propertysheet.sheets.helpers.MetricEditorHelper;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.model.TWWorkbenchContentProvider;
import com.alvilin.client.ae.util.LibraryItemUtils;
import com.alvilin.client.ae.widgets.complex.TWTreeModel;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.Metric;
import com.alvilin.client.persistence.MetricFactory;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersionDetails;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.metric.MultipleMetricSettings;
import com.alvilin.server.ejb.security.TWPermission;
import com.alvilin.utility.ThunderdomeMarker;

import java.util.Arrays;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

/**
 * Serves both as the content provider and as the label provider, so one instance can feed a
 * TWTreeModel-based widget on its own.
 */
public class MetricSettingsTreeModel extends TWWorkbenchContentProvider implements TWTreeModel
{
   // static:
   private static final Image metricImage = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_METRIC_16x16);
   /**
    * getChildren returns this shared empty array for every element, so no new array is made on
    * each call.
    */
   private static Object[] EMPTY_OBJECT_ARRAY = new Object[0];
   private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.resource.OriginalMessages");
    
   /**
    * Path that is used twice: getElements resolves the search context through it, and getText
    * prepends it to each reference to rebuild the full path for lookup.
    */
   private DependencyPath pathPrefix;
   /**
    * Supplies the item type and the inclusion rules that the filter loop in getElements applies.
    */
   private MultipleMetricSettings settings;
   
   public MetricSettingsTreeModel(DependencyPath pathPrefix, MultipleMetricSettings settings)
   {
      this.pathPrefix = pathPrefix;
      this.settings = settings;
   }
   
   /**
    * Returns references to the matching metrics, sorted by name without regard to case. A
    * AlraNoException goes to the plugin handler, and whatever was collected up to that point is
    * still sorted and returned. A failure during the filter loop can therefore leave unfiltered
    * metrics in the result.
    */
   public Object[] getElements(Object element)
   {
      // TODO: cache all metricRefs and then only filter
      final Set<TWLibraryItem<POType.Metric>> refs = CollectionsFactory.newHashSet();
      
      try
      {
         VersioningContext rootContext = AlraNoLibraryModel.getRepositoryServerNode().
               getLibraryVersioningContext();
         // The resolved context is used both as the root of the search and as the context in which
         // each metric is loaded by primary key. The two steps must therefore agree on where
         // references start.
         rootContext = Reference.resolveQuietly(rootContext, pathPrefix);
         
         ReferenceHelper.breadthFirstSearch(rootContext, POType.Metric, new ReferenceHelper.ElementPredicate<POType.Metric>()
         {
            public boolean visit(DependencyPath path, TWTreeElement<POType.Metric> element)
            {
               // Each visited metric is wrapped in a library item that carries its path and has no
               // permissions. Only the reference and the name are read from it later.
               refs.add(new TWLibraryItem<POType.Metric>(null, element, path, EnumSet.noneOf(TWPermission.class)));
               return false;
            }
         });

         // TODO: don't do this!
         // Metrics should either be versionable in root, or filterable by path
         // or both
         ThunderdomeMarker.todo("THU-2347");

         // drop metrics that don't apply to the item type or aren't included in the settings
         for (Iterator<TWLibraryItem<POType.Metric>> it = refs.iterator(); it.hasNext();)
         {
            TWLibraryItem<POType.Metric> item = it.next();
            // The full metric is loaded only so that its item-type configuration can be checked
            // against the settings.
            Metric metric = MetricFactory.getInstance().findByPrimaryKey(rootContext, item.getReferenceFromRoot());
            
            // A metric is dropped if either test fails. For example, a metric that is configured
            // for the settings' item type but is not included by the settings is still removed.
            if( metric.getItemTypeConfiguration(settings.getItemType()) == null ||
                !MetricEditorHelper.isIncluded(item.getReferenceFromRoot(), metric, settings))
            {
               // Removing through the iterator is the only way to take items out of the set during
               // this loop without a ConcurrentModificationException.
               it.remove();
            }
         }         
      }
      catch (AlraNoException e)
      {
         AEPlugin.getAEPlugin().handleException(e);
      }
      
      TWLibraryItem<POType.Metric> [] sortedItems = refs.toArray(new TWLibraryItem[refs.size()]);
      // Both names are upper-cased before they are compared. So "alpha" sorts before "Beta",
      // whereas a raw compareTo would place "Beta" first because 'B' comes before 'a'.
      Arrays.sort( sortedItems, new Comparator<TWLibraryItem<POType.Metric>>()
      {
         public int compare(TWLibraryItem<POType.Metric> o1, TWLibraryItem<POType.Metric> o2)
         {
            return (o1.getName().toUpperCase().compareTo(o2.getName().toUpperCase()));
         }
      }); 
      
      // The tree's elements are the references, not the library items. That is why getText
      // receives a Reference and has to look the item up again.
      Reference[] rc = new Reference[sortedItems.length];
      for (int i = 0; i < sortedItems.length; i++)
         rc[i] = sortedItems[i].getReferenceFromRoot();
      
      return rc;
   }

   public Object[] getChildren(Object element)
   {
      return EMPTY_OBJECT_ARRAY;
   }

   public boolean hasChildren(Object element)
   {
      return false;
   }

   public Object getParent(Object element)
   {
      return null;
   }

   public Image getImage(Object object)
   {
      return metricImage;
   }

   public String getText(Object object)
   {
      // resolve the library item for the reference relative to the path prefix
      if (object instanceof Reference)
      {
         Reference relativeReference = (Reference)object;
         Reference fullReference = Reference.prepend(pathPrefix, relativeReference);
         
         // If the lookup fails to find an item, the code falls through to the "?" label.
         TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(null, fullReference);
         if (item != null)
         {
            // Version details are fetched even when the context is the tip, but they are read only
            // when it is not.
            VersionDetails vd = AlraNoLibraryModel.getRepositoryServerNode().
                  getVersionDetails(item.getVersioningContext());
            return LibraryItemUtils.getDisplayName(item) + " - " +
                  (item.getVersioningContext().isTip() ? messages.getString("BPDInstanceList_instanceViewer_snapshotTip") : vd.getSnapshotName());
         }
      } 
      
      // Anything other than a Reference, or a reference whose item cannot be found, is labelled
      // "?".
      return "?";
   }

   public Color getForeground(Object object)
   {
      return null;
   }

   public Color getBackground(Object object)
   {
      return null;
   }

   public Font getFont(Object object)
   {
      return null;
   }

   public void addListener(ILabelProviderListener listener)
   {
   }

   public boolean isLabelProperty(Object object, String propertyName)
   {
      return false;
   }

   public void removeListener(ILabelProviderListener listener)
   {
   }
}
