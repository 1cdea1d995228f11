/*
 * Builds the optimizer preferences page, which writes three settings to the plugin's preference
 * store. The page uses the grid-style field-editor layout. It holds a radio choice that stores
 * either "latest" or "tracked" as the KPI threshold mode, then a plain label, then two check boxes
 * for whether date-time values specify days and seconds. Editors are created in the order they
 * should appear, because they all share the same parent composite.
 */
package com.alvilin.client.ae.preferences;

import com.alvilin.client.ae.AEMessages;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.resource.Messages;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class OptimizerPreferencesPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

    public OptimizerPreferencesPage() {
        super(GRID);
        setPreferenceStore(AEPlugin.getAEPlugin().getPreferenceStore());
        // The description comes from AEMessages under a key, while the other labels come from the
        // static Messages fields.
        setDescription(AEMessages.getString("preferences.optimizer.description", null));
    }

    /**
     * Creates the field editors.
     */
    protected void createFieldEditors() {
        // Every editor and the label must be created on this one composite so they share its grid
        // layout.
        Composite parent = getFieldEditorParent();

        // One column stacks the two choices vertically, and the final true wraps them in a group
        // box titled by the label. Choosing the first entry stores "latest" under this key, and
        // the second stores "tracked".
        RadioGroupFieldEditor radioGroup = new RadioGroupFieldEditor( "twpref.optimizer.kpi_thresholds", Messages.OptimizerPreferencesPage_radioGroup_label, 1, new String[][]
        { { Messages.OptimizerPreferencesPage_radioGroup_labelValues_1, "latest" }, { Messages.OptimizerPreferencesPage_radioGroup_labelValues_2, "tracked" } }, //$NON-NLS-1$ //$NON-NLS-2$
            parent, true );
        addField(radioGroup);

        createLabel( parent, Messages.OptimizerPreferencesPage_label );
        BooleanFieldEditor bool1 = new BooleanFieldEditor("twpref.optimizer.datetime.specify_days", Messages.OptimizerPreferencesPage_field_label_1, parent);
        addField(bool1);
        BooleanFieldEditor bool2 = new BooleanFieldEditor("twpref.optimizer.datetime.specify_seconds", Messages.OptimizerPreferencesPage_field_label_2, parent);
        addField(bool2);
        // The label is not a field editor, so the composite is laid out again to place it together
        // with the editors.
        parent.layout();
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
     */
    public void init(IWorkbench workbench) {
    }

	/**
	 * Creates a left-aligned label that spans two columns of the parent's grid layout and
	 * stretches across them; the new label is returned.
	 */
	private Label createLabel (Composite parent, String text) {
		Label label = new Label (parent, SWT.LEFT);
		label.setText(text);
		final GridData data = new GridData();
		data.horizontalSpan = 2;
		data.horizontalAlignment = SWT.FILL;
		label.setLayoutData(data);
		return label;
	};

}
