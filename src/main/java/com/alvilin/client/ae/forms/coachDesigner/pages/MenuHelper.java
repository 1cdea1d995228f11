/*
 * Attaches a context menu with one copy entry to a StyledText and updates that entry each time the
 * menu opens. When the menu is shown, the entry is enabled only if the widget has selected text,
 * and it gets the matching enabled or disabled workbench icon. Icons are created lazily and cached
 * by symbolic name. The DisposeListener registered in createMenu disposes and clears the cached
 * icons when the text widget is disposed. createMenu is the single entry point, to be called once
 * after construction.
 */
package com.alvilin.client.ae.forms.coachDesigner.pages;

import com.alvilin.client.ae.resource.Messages;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.internal.WorkbenchImages;

public class MenuHelper
{
  private StyledText source;
  
  public MenuHelper(StyledText source)
  {
    this.source = source;
  }
  
  /**
   * Installs the menu and ties icon cleanup to the text widget's lifetime, so cached images are
   * released when the widget goes away.
   */
  public void createMenu() 
  {
    source.setMenu(createContextMenu(source));
    source.addDisposeListener(new DisposeListener() {
      public void widgetDisposed(DisposeEvent e) { MenuHelper.this.dispose(); } });
  }
    
  private Menu createContextMenu(Control parent)
  {
    Menu menu = new Menu(parent);
    menu.setEnabled(true);
    
    copyItem = new MenuItem(menu, 1048576);
    copyItem.setText(Messages.Menu_copy);
    
    copyItem.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent event) { MenuHelper.this.source.copy(); }
    });
        
    // Enablement is recomputed on every menuShown rather than once, because the selection can
    // change between openings.
    menu.addMenuListener(new MenuAdapter() {
      public void menuShown(MenuEvent event)
      {
        boolean haveSelection = haveNonEmptySelection();
        enableMenuAction(MenuHelper.this.copyItem, haveSelection,
                         "IMG_TOOL_COPY", "IMG_TOOL_COPY_DISABLED");
      }
    });
        
    return menu;
  }
  
  private Map imagesBySymbolicName = new TreeMap();
    
  /**
   * Creates an image for the given workbench symbolic name and caches it.
   * Cached images are disposed in dispose().
   */
  private synchronized Image getImage(String symbolicName)
  {
    Image image = (Image)imagesBySymbolicName.get(symbolicName);
    // A cache miss creates a new image from the workbench descriptor, so each name yields at most
    // one image until dispose; opening the menu many times creates at most the two copy icons.
    if (image == null) {
      image = WorkbenchImages.getImageDescriptor(symbolicName).createImage();
      imagesBySymbolicName.put(symbolicName, image);
    }
    return image;
  }
  
  private synchronized void dispose()
  {
    Iterator images = imagesBySymbolicName.values().iterator();
    while (images.hasNext()) {
      Image image = (Image)images.next();
      image.dispose();
    }
    // Clearing after disposing makes a later getImage create fresh images instead of returning
    // disposed ones.
    imagesBySymbolicName.clear();
  }
  
  private void enableMenuAction(MenuItem item, boolean enabled,
                                String enabledImageName, String disabledImageName)
  {
    // The flag decides both the item's enabled state and which of the two named icons it shows.
    item.setEnabled(enabled);
    if (enabled)
      item.setImage(getImage(enabledImageName));
    else
      item.setImage(getImage(disabledImageName));
  }
  
  private boolean haveNonEmptySelection()
  {
    // A selection of zero characters counts the same as no selection.
    return !StringUtils.isEmpty(source.getSelectionText());
  }
  
  private MenuItem copyItem;
}
