/*
 * Shows a preferences page with a localized description and no field editors, bound to the
 * plugin's preference store; createFieldEditors and init are left empty.
 */
package com.alvilin.client.ae.preferences;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.resource.Messages;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class AlraNoPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

    public AlraNoPreferencePage() {
        super(GRID);
        // Setting the store in the constructor means any field editor added later would load its
        // value from the plugin store and save it there.
        setPreferenceStore(AEPlugin.getAEPlugin().getPreferenceStore());
        setDescription(Messages.AlraNoPreferencePage_description);
    }

    /**
     * Creates the field editors.
     */
    protected void createFieldEditors() {
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
     */
    public void init(IWorkbench workbench) {
    }
}
