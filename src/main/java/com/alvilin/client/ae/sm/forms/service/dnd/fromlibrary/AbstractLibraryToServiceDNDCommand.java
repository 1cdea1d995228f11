/*
 * Base GEF command for dropping a library item onto a service diagram: subclasses build the new
 * process item, and this class picks its name and drives execute, undo and redo. setItemLocation
 * and setLibraryItem must be called before execute, because both values are passed to
 * createProcessItem and getProcessItemName reads the library item's name. execute stores the
 * created item in processItem, and undo and redo then remove and re-add that same object on the
 * editor's current service.
 */
package com.alvilin.client.ae.sm.forms.service.dnd.fromlibrary;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.forms.service.ServiceEditor;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.util.List;
import java.util.Set;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;

public abstract class AbstractLibraryToServiceDNDCommand extends Command {
  private ServiceEditor editor;
  private Point itemLocation;
  private TWLibraryItem<POType.TWProcess> libraryItem;

  /**
   * Set by execute; it stays null when creation failed, which turns undo and redo into no-ops.
   */
  private TWProcessItem processItem;

  protected AbstractLibraryToServiceDNDCommand(ServiceEditor editor) {
    this.editor = editor;
  }

  public abstract TWProcessItem createProcessItem(TWProcess service, Point itemLocation, TWLibraryItem<POType.TWProcess> libraryItem) throws AlraNoException;

  public void setItemLocation(Point itemLocation) {
    this.itemLocation = itemLocation;
  }

  public void setLibraryItem(TWLibraryItem<POType.TWProcess> libraryItem) {
    this.libraryItem = libraryItem;
  }

  /**
   * Builds a name that is unique within the service, compared case-insensitively. With 'Task' and
   * 'task1' already taken and an initial name of 'Task', 'Task' is taken, 'Task1' is taken, and
   * 'Task2' is returned.
   */
  public String getProcessItemName() {
    String initialName = libraryItem.getName();

    if (initialName == null)
      initialName = Messages.AlraNoLibraryModel_uniqueName_prefix;

    TWProcess service = editor.getModel().getService();
    List<TWProcessItem> processItems = service.getProcessItems();

    Set<String> names = CollectionsFactory.newHashSet(processItems.size() * 2 + 1);
    for (TWProcessItem processItem : processItems) {
      String name = processItem.getName();

      // Items without a name are skipped, so they never block a candidate.
      if (name != null) names.add(name.toLowerCase());
    }

    // first candidate is the plain name, then the name with a numeric suffix
    for (int x = 0; x < Integer.MAX_VALUE; x++) {
      String name = initialName + x;

      if (x == 0) name = initialName;
      if (!names.contains(name.toLowerCase())) return name;
    }

    return initialName;
  }

  public void execute() {
    try {
      processItem = createProcessItem(
          editor.getModel().getService(),
          itemLocation,
          libraryItem
      );
    } catch (AlraNoException e) {

      // On failure the exception is only printed, and processItem is cleared.
      processItem = null;
      e.printStackTrace();
    }
  }

  public void undo() {
    TWProcess service = editor.getModel().getService();

    if (processItem != null) service.removeProcessItem(processItem);
  }

  public void redo() {
    TWProcess service = editor.getModel().getService();

    if (processItem != null) service.addProcessItem(processItem);
  }
}
