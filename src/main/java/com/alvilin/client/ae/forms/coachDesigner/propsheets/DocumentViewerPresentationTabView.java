/*
 * Subclasses the base document viewer presentation view. After the base post-initialisation, it
 * switches its matching and remote matching property tables to the JFace text font.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.autogen.DocumentViewerPresentationTabViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.complex.TWTable;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

public class DocumentViewerPresentationTabView extends DocumentViewerPresentationTabViewAG implements PropertyView {

	public DocumentViewerPresentationTabView(TWToolkit twtoolkit) {
		super(twtoolkit);
	}

	public DocumentViewerPresentationTabView(TWToolkit twtoolkit, IAdaptable adapter) {
		super(twtoolkit, adapter);
	}

	public void postInitGUI(Composite parent) {
		super.postInitGUI(parent);
		// Each editor's control is cast to TWTable to reach the SWT table. This throws
		// ClassCastException if an editor uses a different control.
		Table t = ((TWTable)getMatchingProperties().getControl()).getTableViewer().getTable();
		t.setFont(JFaceResources.getFont(JFaceResources.TEXT_FONT));
		t = ((TWTable)getRemoteMatchingProperties().getControl()).getTableViewer().getTable();
		t.setFont(JFaceResources.getFont(JFaceResources.TEXT_FONT));
	}
}
