package com.alvilin.client.ae.widgets;

import com.alvilin.client.ae.TWToolkit;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.IFormColors;

/**
 * This is a composite for aligning a text and image side by side.
 * 
 */
public class TWEditorHeader extends Composite {
	/**
	 * The general grid layout through which we lay this out
	 */
	private GridLayout gridLayout;
	
	/**
	 * The label showing the header text
	 */
	private Label text;
	
	private Label image;
	
	/**
     * Creates a new header on the given parent.
     * 
	 * @param name text of the header
	 */
	public TWEditorHeader (Composite parent, TWToolkit toolkit, String name, Image image) {
		super (parent, SWT.NONE);
		// Adapting the composite to the form toolkit gives it the form's colors, like the labels
		// created below.
		toolkit.getFormToolkit ().adapt (this);
		gridLayout = new GridLayout (3, false);
		// Zero margins keep the header flush with the edges of its parent.
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		setLayout (gridLayout);

        text = toolkit.createLabel (this, name);
        text.setFont(JFaceResources.getHeaderFont());
        text.setForeground (toolkit.getFormToolkit ().getColors ().getColor (IFormColors.TITLE));
        // The text label takes up the extra horizontal space, which keeps the image at the right
        // end.
        text.setLayoutData (new GridData (GridData.BEGINNING, GridData.CENTER, true, false));
		
		// This label is created without text and shows only the image.
		this.image = toolkit.createLabel (this, null);
		this.image.setImage (image);
		this.image.setLayoutData(new GridData (GridData.END, GridData.CENTER, false, false));
	}
	
	/**
	 * @param name name to set in the field
	 */
	public void setHeaderDetails(String name, Image image) {
		text.setText (name);
		this.image.setImage (image);
	}
}
