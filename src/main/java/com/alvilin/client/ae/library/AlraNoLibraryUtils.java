package com.alvilin.client.ae.library;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.ServerNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.internal.Workbench;

/**
 * Static helpers for library selections.
 */
public class AlraNoLibraryUtils
{

  /**
   * Copies the given items into an array.
   *
   * @param elements
   *          Items to copy.
   * @return The items as an array.
   */
  public static TWLibraryItem[] convertSetToArray(Collection<TWLibraryItem> elements) {
    return elements.toArray(new TWLibraryItem[elements.size()]);
  }

  /**
   * Every selected element must be a TWLibraryItem, or the cast fails.
   */
  public static TWLibraryItem[] convertSetToArray(IStructuredSelection nodes) {
    TWLibraryItem[] content = new TWLibraryItem[nodes.size()];
    int i = 0;
    for (Iterator iter = nodes.iterator(); iter.hasNext();) {
        TWLibraryItem item = (TWLibraryItem) iter.next();
        content[i] = item;
        i++;
    }
    return content;
  }

  /**
   * Drops every item whose ancestor is also in the set, so only the top-most items remain. The
   * given set is changed and returned. Removals are gathered first and applied after the loops.
   */
  public static Set cleanSubItemsFromSelections(Set selection) {
    Object[] o = selection.toArray();
    ArrayList remove = new ArrayList();
    for (int i = o.length; --i>=0;) {
      TWLibraryItem cur = (TWLibraryItem)o[i];
      boolean deleteItem = false;
      for (int j=o.length; --j>=0 && !deleteItem;) {
        TWLibraryItem possibleParent = (TWLibraryItem)o[j];
        if (!cur.equals(possibleParent) && isInHierarchy(possibleParent, cur)) {
          remove.add(cur);
          deleteItem = true;
        }
      }
    }
    //objects to remove
    selection.removeAll(remove);

    return selection;
  }


  /**
   * Checks if the selected <i>subordinate</i> item is in the hierarchy
   * of a selected <code>possibleParent</code>
   *
   * @param possibleParent found parent
   * @param item subordinate item
   * @return <code>true</code> if they have a parent-child relationship
   */
  public static boolean isInHierarchy(TWLibraryItem possibleParent, TWLibraryItem item) {
    // Walks up the parents until a ServerNode. Every ancestor below it must be a TWLibraryItem.
    for (Object parent = item.getParent(item); !(parent instanceof ServerNode); parent = ((TWLibraryItem)parent).getParent(parent)) {
        if (parent.equals(possibleParent))
          return true;
    }
    return false;
  }


  /**
   * Converts selected library nodes into a set, so that an object
   * selected more than once appears only once.
   *
   * @param sel
   *          Multi-selectable nodes.
   * @return Set of the selected elements.
   */
  public static Set convertSelectionToSet(IStructuredSelection sel)
  {
    Set set = new HashSet();
    for (Iterator iter = sel.iterator(); iter.hasNext();)
    {
      Object element = iter.next();
      set.add(element);
    }
    return set;
  }

  
  /**
   * Always reports the library as connected.
   */
  public static boolean isLibraryConnected()
  {
    return true;
  }

  public static boolean checkLibraryConnected()
  {
    return true;
  }


  static public void showDefaultParticipantWarning() {
  	// Needs an active workbench window for the dialog's parent shell.
  	MessageDialog.openWarning(Workbench.getInstance().getActiveWorkbenchWindow().getShell(), Messages.AlraNoLibraryUtils_title, Messages.AlraNoLibraryUtils_message);
  }

}
