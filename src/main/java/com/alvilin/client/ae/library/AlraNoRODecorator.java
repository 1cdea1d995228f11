/*
 * Decorates every element passed to it with a read-only suffix, a bottom-right overlay image and a
 * foreground colour, each controlled by the plugin's preference store. The constructor registers a
 * preference listener and then reads all settings once, so later preference edits change the flags
 * and the colour that decorate uses. dispose unregisters that listener.
 */
package com.alvilin.client.ae.library;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.resource.Messages;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.swt.graphics.Color;
import org.eclipse.ui.themes.ColorUtil;

public class AlraNoRODecorator implements ILightweightLabelDecorator
{
  boolean showImage = true;
  boolean showSuffix = true;
  /**
   * Static, so all instances share one colour; the constructor's first updatePrefs call disposes
   * this initial dark grey and replaces it with the colour from the preferences.
   */
  static Color fgColor = new Color(null, 50, 50, 50);

  private IPropertyChangeListener prefListener;

  public AlraNoRODecorator() {
    prefListener = new IPropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent event)
      {
        updatePrefs(event.getProperty());
      }};
    AEPlugin.getAEPlugin().getPreferenceStore().addPropertyChangeListener(prefListener);
    updatePrefs(null);
  }

  static ImageDescriptor READ_ONLY_OVERLAY = AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_LIBRARY_READ_ONLY_MARKER);

  private void updatePrefs(String prop) {
    IPreferenceStore store = AEPlugin.getAEPlugin().getPreferenceStore();
    showImage = store.getBoolean("twpref.library.decorator.showimage");
    showSuffix = store.getBoolean("twpref.library.decorator.showsuffix");

    // A null property means the initial load. The colour is rebuilt only then or when the colour
    // key itself changes, and the old colour is disposed first so its native resource is released
    // before the replacement is made.
    if (prop == null || prop.equals("twpref.library.decorator.fgcolor")) {
      fgColor.dispose();
      fgColor = new Color(null, ColorUtil.getColorValue(store.getString("twpref.library.decorator.fgcolor")));
    }
  }


  public void addListener(ILabelProviderListener listener)
  {
  }

  public void dispose()
  {
    AEPlugin.getAEPlugin().getPreferenceStore().removePropertyChangeListener(prefListener);
  }

  /**
   * Returning false means a change to an element's properties never asks the viewer to decorate
   * that element again.
   */
  public boolean isLabelProperty(Object element, String property)
  {
    return false;
  }

  public void removeListener(ILabelProviderListener listener)
  {
  }

  public void decorate(Object element, IDecoration decoration)
  {
    if (showSuffix)
      decoration.addSuffix(Messages.AlraNoRODecorator_suffix);
    if (showImage) 
      decoration.addOverlay(READ_ONLY_OVERLAY, IDecoration.BOTTOM_RIGHT);
    // The foreground colour is applied even when both the suffix and the overlay are switched off.
    decoration.setForegroundColor(fgColor);
  }

}
