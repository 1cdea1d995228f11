/*
 * Wraps the inherited editor in a two-column composite: the left cell holds whatever
 * super.createEditorWidget builds, the right cell a row of four buttons (Browse, View, Discover,
 * Generate Types) wrapped in ButtonFacade. The facades are returned by getters and no actions are
 * attached to them here. The WSDL address is read from and written to the source widget's text
 * widget, and setWSDLURI reports the new text through valueChanged. updateControls hands enabled
 * and readOnly straight to every facade, regardless of the text.
 */
package com.alvilin.client.ae.forms.soapconnector.editors;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.complex.ButtonFacade;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class WSConnectorPointyHashDiscoveryEditor extends PointyHashPropertyEditor
{

	private ButtonFacade browseButton;
	private ButtonFacade viewButton;
	private ButtonFacade discoveryButton;
	private ButtonFacade generateTypesButton;

    public WSConnectorPointyHashDiscoveryEditor()
	{
		super();
	}
	
	@Override
	protected void createEditorWidget(Composite parent, Map settings)
	{				
		// Column one of this grid holds the inherited editor, column two the button strip.
		Composite main = toolkit.createComposite(parent, SWT.NONE);
		GridLayout layoutMain = new GridLayout();
		layoutMain.numColumns = 2;
	    main.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, false, false, 1, 1));
		main.setLayout(layoutMain);
 
	    Composite editor = toolkit.createComposite(main, SWT.NONE);
	    editor.setLayout(new GridLayout());
	    GridData editorGridData;
	    editor.setLayoutData(editorGridData = new GridData(GridData.FILL, GridData.CENTER, false, false, 1, 1));
	    // Only the editor cell grabs spare width, so the button strip keeps its natural size.
	    editorGridData.grabExcessHorizontalSpace = true;
	    // The superclass builds its widgets inside the editor cell instead of directly in parent.
	    super.createEditorWidget(editor, settings);
	 
		Composite buttons = toolkit.createComposite(main, SWT.NONE);
		GridLayout layoutButtons = new GridLayout();
		// Four columns put all four buttons on one row.
		layoutButtons.numColumns = 4;
		buttons.setLayout(layoutButtons);
		
		// add in the individual component stuff		
		this.browseButton = new ButtonFacade(toolkit.createButton(buttons, Messages.Button_text_browse, SWT.PUSH));
		((Button) browseButton.getControl()).setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false, 1, 1));
		this.viewButton = new ButtonFacade(toolkit.createButton(buttons, Messages.Button_text_view, SWT.PUSH));
		((Button) viewButton.getControl()).setLayoutData(new GridData(GridData.END, GridData.CENTER, false, false, 1, 1));
		this.discoveryButton = new ButtonFacade(toolkit.createButton(buttons, Messages.Button_text_discover, SWT.PUSH));
		((Button) discoveryButton.getControl()).setLayoutData(new GridData(GridData.END, GridData.CENTER, false, false, 1, 1));
		this.generateTypesButton = new ButtonFacade(toolkit.createButton(buttons, Messages.Button_text_generateType, SWT.PUSH));
		((Button) generateTypesButton.getControl()).setLayoutData(new GridData(GridData.END, GridData.CENTER, false, false, 1, 1));
	}

	public ButtonFacade getBrowseButton()
	{
		return browseButton;
	}
	
	public ButtonFacade getViewButton()
	{
		return viewButton;
	}
	
	public ButtonFacade getDiscoveryButton()
	{
		return discoveryButton;
	}
	
	public ButtonFacade getGenerateTypesButton()
	{
		return generateTypesButton;
	}
	
	public String getWSDLURI()
	{
		// Reads the text widget directly, so it returns the field's current text even before any
		// value change is reported.
		return getSourceWidget().getTextWidget().getText();
	}
	
	public void setWSDLURI(String uri)
	{
		getSourceWidget().getTextWidget().setText(uri);
		// Reports uri as the new value right after the text is set, so the property follows the
		// field.
		valueChanged(uri, true);
	}
	
	@Override
	protected void updateControls(boolean enabled, boolean readOnly)
	{
		super.updateControls(enabled, readOnly);
		// The null checks let this run before createEditorWidget has built the buttons; each
		// facade receives the two flags separately rather than one combined enabled state.
		if (browseButton != null)
		{
			browseButton.setEnabled(enabled);
			browseButton.setReadOnly(readOnly);
		}
		if (discoveryButton != null)
		{
			discoveryButton.setEnabled(enabled);
			discoveryButton.setReadOnly(readOnly);
		}
		if (generateTypesButton != null)
		{
			generateTypesButton.setEnabled(enabled);
			generateTypesButton.setReadOnly(readOnly);
		}
		if (viewButton != null)
		{
			viewButton.setEnabled(enabled);
			viewButton.setReadOnly(readOnly);
		}
	}
}
