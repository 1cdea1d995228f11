/*
 * Preference page for how library items are decorated in four states: normal, checked out, checked
 * in but not yet committed, and tracking the latest library version. For each of the first three
 * states it stores an image toggle, a suffix toggle and a foreground color, under keys that differ
 * only in their middle segment. The tracking state has only a suffix toggle. Headings from
 * createLabel separate the groups, and the field-editor base class loads and saves every
 * registered value in the plugin store bound by the constructor.
 */
package com.alvilin.client.ae.library.preferences;

import com.alvilin.client.ae.AEMessages;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.resource.Messages;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preferences page for the decorations shown on library items.
 */
@SuppressWarnings("restriction")
public class LibraryDecorationPreferencesPage extends FieldEditorPreferencePage
  implements IWorkbenchPreferencePage
{

  public LibraryDecorationPreferencesPage()
  {
    super(GRID);
    // Binding the store before createFieldEditors runs makes every editor below read and write the
    // plugin's store.
    setPreferenceStore(AEPlugin.getAEPlugin().getPreferenceStore());
    setDescription(AEMessages.getString("preferences.library.decorator.description", null)); //$NON-NLS-1$  
  }
  
  protected void createFieldEditors()
  {
    // All headings and editors share this one parent, so the order they are created in is the
    // order they appear on the page.
    final Composite parent = getFieldEditorParent();
   
    //--------------------------------------
    // About the normal decorations
    //--------------------------------------
    createLabel (parent, Messages.LibraryDecorationPreferencesPage_label_1);
    // Keys here carry no state segment; the checkout and checkin groups insert 'checkout' or
    // 'checkin' after 'library'.
    addField(new BooleanFieldEditor(
      "twpref.library.decorator.showimage", //$NON-NLS-1$
      Messages.LibraryDecorationPreferencesPage_field_1,
      parent));
    addField(new BooleanFieldEditor(
      "twpref.library.decorator.showsuffix", //$NON-NLS-1$
      Messages.LibraryDecorationPreferencesPage_field_2,
      parent));
    addField(new ColorFieldEditor(
      "twpref.library.decorator.fgcolor", //$NON-NLS-1$
      Messages.LibraryDecorationPreferencesPage_field_3,
      parent));
    
    //--------------------------------------
    // Everything important about checkouts
    //--------------------------------------
    createLabel (parent, Messages.LibraryDecorationPreferencesPage_label_2);
    // Reuses field_1's label with a different key, so the three image toggles read alike and only
    // the heading above tells them apart.
    addField (new BooleanFieldEditor(
      "twpref.library.checkout.decorator.showimage", //$NON-NLS-1$
      Messages.LibraryDecorationPreferencesPage_field_1,
      parent));
    // The suffix labels differ per state (field_2, field_4, field_5), unlike the shared image and
    // color labels.
    addField(new BooleanFieldEditor(
      "twpref.library.checkout.decorator.showsuffix", //$NON-NLS-1$
      Messages.LibraryDecorationPreferencesPage_field_4, parent));
    // Shares field_3's color label with the normal and checkin groups, while the checkout key
    // keeps it a separate stored value.
    addField(new ColorFieldEditor(
      "twpref.library.checkout.decorator.fgcolor", //$NON-NLS-1$
      Messages.LibraryDecorationPreferencesPage_field_3,
      parent));
    
    //--------------------------------------
    // and finally the same thing for "checked in but not committed" data
    //--------------------------------------
    createLabel (parent, Messages.LibraryDecorationPreferencesPage_label_3);
    addField (new BooleanFieldEditor(
      "twpref.library.checkin.decorator.showimage", //$NON-NLS-1$
      Messages.LibraryDecorationPreferencesPage_field_1,
      parent));
    addField(new BooleanFieldEditor(
      "twpref.library.checkin.decorator.showsuffix", //$NON-NLS-1$
      Messages.LibraryDecorationPreferencesPage_field_5, parent));
    addField(new ColorFieldEditor(
      "twpref.library.checkin.decorator.fgcolor", //$NON-NLS-1$
      Messages.LibraryDecorationPreferencesPage_field_3,
      parent));
    
    //--------------------------------------
    // Indicate if a version should be tracking the latest version in the library
    //--------------------------------------
    createLabel (parent, Messages.LibraryDecorationPreferencesPage_label_4);
    // The tracking group stores only a suffix toggle; it has no image or color keys.
    addField(new BooleanFieldEditor(
      "twpref.library.tracking.decorator.showsuffix", //$NON-NLS-1$
      Messages.LibraryDecorationPreferencesPage_field_6,
      parent));
    
    //finalize
    parent.layout(); 
  }
  
  /**
   * Nothing is taken from the workbench; the store is already bound in the constructor.
   */
  public void init(IWorkbench workbench) { }
  
  /**
   * Adds a left-aligned heading that spans two grid columns and fills the available width, placed
   * before the editors that follow it.
   */
  private Label createLabel(Composite parent, String labelString)
  {
    Label label = new Label(parent, SWT.LEFT);
    label.setText(labelString);
    GridData gd = new GridData();

    gd.horizontalSpan = 2;
    gd.horizontalAlignment = GridData.FILL;
    label.setLayoutData(gd);

    return label;
  }

}
