/*
 * Property sheet view for the document attachment connection tab; both constructors only delegate
 * to the generated base, and implementing PropertyView lets the controller return it from
 * getPropertyView.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.autogen.DocumentAttachmentConnectionTabViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;

import org.eclipse.core.runtime.IAdaptable;

public class DocumentAttachmentConnectionTabView extends DocumentAttachmentConnectionTabViewAG implements PropertyView
{
	public DocumentAttachmentConnectionTabView( TWToolkit twtoolkit )
	{
		super( twtoolkit );
	}

	public DocumentAttachmentConnectionTabView( TWToolkit twtoolkit, IAdaptable adapter )
	{
		super( twtoolkit, adapter );
	}

}
