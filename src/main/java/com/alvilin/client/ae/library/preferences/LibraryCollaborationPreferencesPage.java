/*
 * Preference page with one checkbox that stores the library auto-checkout flag in the plugin's
 * preference store. The constructor binds the store and sets the description. The field-editor
 * base class then loads, shows and saves the value once createFieldEditors has registered the
 * editor on the GRID-style layout.
 */
package com.alvilin.client.ae.library.preferences;

import com.alvilin.client.ae.AEMessages;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.resource.Messages;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preferences page for library collaboration settings.
 */
@SuppressWarnings("restriction")
public class LibraryCollaborationPreferencesPage extends FieldEditorPreferencePage
  implements IWorkbenchPreferencePage
{
  public LibraryCollaborationPreferencesPage()
  {
    super(GRID);
    // The store is bound here, before field editors are created, so the editors load and save
    // their values in the plugin's store.
    setPreferenceStore(AEPlugin.getAEPlugin().getPreferenceStore());
    setDescription(AEMessages.getString("preferences.library.collaboration.description", null)); //$NON-NLS-1$ 
  }
  
  protected void createFieldEditors()
  {
    final Composite parent = getFieldEditorParent();
    
    // This key string is how the value is stored; renaming it leaves values saved earlier under
    // the old key.
    addField(new BooleanFieldEditor(
      "twpref.library.collaboration.autocheckout", //$NON-NLS-1$
      Messages.LibraryCollaborationPreferencesPage_field_label,
      parent));

  }
  
  /**
   * Nothing is taken from the workbench; the store is already bound in the constructor.
   */
  public void init(IWorkbench workbench) { }
  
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
