/*
 * Property tab view for a coach form, with its layout built by the base FormViewAG. The
 * constructor also keeps the toolkit in a field, and postInitGUI only delegates to the base.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.autogen.FormViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class FormView extends FormViewAG implements PropertyView {	
	private TWToolkit toolkit;
	
	private Button transformCoachXML;

	public FormView(TWToolkit twtoolkit) {
		super(twtoolkit);
		toolkit = twtoolkit;
	}
	
	public void postInitGUI(Composite parent) {
		super.postInitGUI(parent);
	}	

}
