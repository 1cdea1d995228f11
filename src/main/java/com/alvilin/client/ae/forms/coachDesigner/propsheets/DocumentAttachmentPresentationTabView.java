/*
 * Subclasses the base attachment presentation view. Once the base has finished its own
 * post-initialisation, it switches four tables to the JFace text font: attached properties,
 * matching properties, remote matching properties and column display values.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.autogen.DocumentAttachmentPresentationTabViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.complex.TWTable;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

public class DocumentAttachmentPresentationTabView extends DocumentAttachmentPresentationTabViewAG implements PropertyView {

	public DocumentAttachmentPresentationTabView(TWToolkit twtoolkit) {
		super(twtoolkit);
	}

	public DocumentAttachmentPresentationTabView(TWToolkit twtoolkit, IAdaptable iadaptable) {
		super(twtoolkit, iadaptable);
	}

	public void postInitGUI(Composite parent) {
		super.postInitGUI(parent);
		// Each editor's control is cast to TWTable to reach its JFace viewer and, through that,
		// the SWT table. If an editor's control is some other type, this throws
		// ClassCastException. Super runs first so that the base setup is complete before the fonts
		// change.
		Table t = ((TWTable)getAttachedProperties().getControl()).getTableViewer().getTable();
		t.setFont(JFaceResources.getFont(JFaceResources.TEXT_FONT));
		t = ((TWTable)getMatchingProperties().getControl()).getTableViewer().getTable();
		t.setFont(JFaceResources.getFont(JFaceResources.TEXT_FONT));
		t = ((TWTable)getRemoteMatchingProperties().getControl()).getTableViewer().getTable();
		t.setFont(JFaceResources.getFont(JFaceResources.TEXT_FONT));
		t = ((TWTable)getColumnDisplayValues().getControl()).getTableViewer().getTable();
		t.setFont(JFaceResources.getFont(JFaceResources.TEXT_FONT));
	}
}
