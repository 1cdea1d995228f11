/*
 * Shows a process parameter mapping as a hyperlink that reads the parameter name plus its class
 * name, and opens that class's library item when clicked. The class is looked up by reference
 * through the repository server node's versioning context, both when the label is built and again
 * on each click. `setValue` stores the mapping and rebuilds the label. `updateValue` does nothing,
 * so the editor never reports a value change.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.forms.model.ParameterMappingModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;
import com.alvilin.client.persistence.common.POType;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.Hyperlink;

public class ProcessParameterLabelEditor extends LabelPropertyEditor {

	private Hyperlink libraryItem;

	private Composite widget;

	@Override
	protected void createEditorWidget(Composite parent, Map settings) {
		widget = toolkit.getFormToolkit().createComposite(parent);
		editorWidget = widget;
		GridData gdeditor;
		// The grid data is kept so its width hint can be set to -1, `SWT.DEFAULT`, which sizes the
		// editor to its content.
		editorWidget.setLayoutData(gdeditor = createEditorWidgetGridData(editorWidget, parent, settings));
		widget.setLayout(toolkit.createEditorGridLayout());
		gdeditor.widthHint = -1;
		// The placeholder text is replaced by `updateData` as soon as a value is set.
		libraryItem = toolkit.createHyperlink(widget, "()", SWT.NONE); //$NON-NLS-1$
		GridData gd = new GridData(GridData.FILL, GridData.CENTER, false, false, 3, 1);
		gd.heightHint = 16;
		libraryItem.setLayoutData(gd);
		
		libraryItem.addHyperlinkListener(new IHyperlinkListener() {

			public void linkActivated(HyperlinkEvent e) {
				ParameterMappingModel<?, ?> mappingModel = (ParameterMappingModel<?, ?>) getValue();
				RepositoryServerNode rsn = AlraNoLibraryModel.getRepositoryServerNode();
				TWLibraryItem<POType.TWClass> klass = null;
				// Only a mapping with a class reference can open anything. The click does nothing
				// when the reference is null or the lookup finds no item.
				if (mappingModel.getClassRef() != null) {
					klass = rsn.findLibraryItem(rsn.getLibraryVersioningContext(), mappingModel.getClassRef());
				}
				if (klass != null) {
					TWEditorsRegistry.getInstance().openAlraNoItem(klass);
				}
			}

			public void linkEntered(HyperlinkEvent e) {
			}

			public void linkExited(HyperlinkEvent e) {
			}
			
		});
	}

	/**
	 * Does nothing when the value is null, which leaves the previous label and tooltip in place.
	 */
	private void updateData() {
		ParameterMappingModel<?, ?> paramMapping = (ParameterMappingModel<?, ?>) getValue();
		if (paramMapping != null) {
			RepositoryServerNode rsn = AlraNoLibraryModel.getRepositoryServerNode();
			TWLibraryItem<POType.TWClass> klass = null;
			if (paramMapping.getClassRef() != null) {
				klass = rsn.findLibraryItem(rsn.getLibraryVersioningContext(), paramMapping.getClassRef());
			}
			String text = paramMapping.getName();
			String tooltip = null;
			// A list parameter uses a localized "list of" pattern around the class name, and any
			// other parameter gets the class name in parentheses. With no class found, only the
			// name is shown.
			if (klass != null) {
				if (paramMapping.isList()) {
					text += NLS.bind(Messages.CommonLabel_listOf, klass.getName());
				} else {
					text += " ("+klass.getName()+")"; //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
			// Labels over 23 characters are cut to 20 plus an ellipsis, and the full text moves to
			// the tooltip. A 30-character label becomes 23 characters shown. Shorter labels get a
			// null tooltip, which clears any earlier one.
			if (text.length() > 23) {
				tooltip = text;
				text = text.substring(0, 20)+"..."; //$NON-NLS-1$
			}
			libraryItem.setText(text);
			libraryItem.setToolTipText(tooltip);
			// The label's width changes with its text, so both this composite and its parent are
			// laid out again.
			widget.layout();
			widget.getParent().layout();
		}
	}

	@Override
	public void updateValue() {}

	@Override
	public void setValue(Object value) {
		super.setValue(value);
		updateData();
	}

	@Override
	protected void updateControls(boolean enabled, boolean readOnly) {
		// Only enablement is applied; `readOnly` is not used here.
		libraryItem.setEnabled(enabled);
		widget.setEnabled(enabled);
	}

	@Override
	protected Object getPropertyValue() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		// The whole edited object is the value, not one named property.
		return getData();
	}

	@Override
	protected boolean isChangeToEditedProperty(PropertyChangeEvent evt) {
		// Every property change on the edited object counts, because the label is built from the
		// whole mapping.
		return true;
	}

	@Override
	public void setPropertyName(String propertyName) {
		throw new RuntimeException("ProcessParameterLabelEditor does not support \"propertyName\" attribute."); //$NON-NLS-1$
	}
}
