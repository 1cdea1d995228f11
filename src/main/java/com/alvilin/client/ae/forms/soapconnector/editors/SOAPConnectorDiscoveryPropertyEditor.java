/*
 * Builds a single five-column row holding the inherited text field followed by Browse, View,
 * Discover and Generate Types buttons. The buttons are handed out through getters and no actions
 * are attached to them here; this class only manages when they are enabled. Every text change
 * re-runs textChanged, which enables View and Discover only for non-empty text in an enabled,
 * editable editor, while updateControls sets Browse and Generate Types from the enabled and
 * read-only flags alone. Losing focus or calling setWSDLURI pushes the field's text through
 * updateValue so the property value follows what is shown.
 */
package com.alvilin.client.ae.forms.soapconnector.editors;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Editor with toolbar allowing to choose wsdl file,
 * view wsdl, discover and generate types
 */
public class SOAPConnectorDiscoveryPropertyEditor extends FreeTextPropertyEditor
{

    /**
     * Holds the text field and all four buttons, and is published as editorWidget once everything
     * is built.
     */
    private Composite widget;
    private Button browseButton;
    private Button viewButton;
    private Button discoveryButton;
    private Button generateTypesButton;

    public SOAPConnectorDiscoveryPropertyEditor()
    {
        super();
    }

    @Override
    public void setValue(Object givenValue)
    {
        super.setValue(givenValue);
    }

    @Override
    protected void createEditorWidget(Composite parent, Map settings)
    {
        widget = toolkit.createComposite(parent);
        GridLayout layout = toolkit.createEditorGridLayout();
        // One column for the text field plus one per button, so all five controls share a single
        // row.
        layout.numColumns = 5;
        widget.setLayout(layout);
        widget.setLayoutData(createEditorWidgetGridData(widget, parent, settings));

        // text widget, lets concrete subclasses manufacture some specialized text widget,
        // which then becomes part of this composite
        textWidget = createWidget(widget, settings);
        // need to replace the layout data for the text widget to fill the available
        // horizontal space
        textWidget.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1));

        // make sure control verification is set up
        initVerificationForTextField(textWidget);

        // add in the individual component stuff
        browseButton = toolkit.createButton(widget, Messages.Button_text_browse, SWT.PUSH);
        // END alignment without grabbing space keeps each button at its natural width on the
        // right, leaving the spare width to the text field.
        browseButton.setLayoutData(new GridData(GridData.END, GridData.CENTER, false, false, 1, 1));
        viewButton = toolkit.createButton(widget, Messages.Button_text_view, SWT.PUSH);
        viewButton.setLayoutData(new GridData(GridData.END, GridData.CENTER, false, false, 1, 1));
        discoveryButton = toolkit.createButton(widget, Messages.Button_text_discover, SWT.PUSH);
        discoveryButton.setLayoutData(new GridData(GridData.END, GridData.CENTER, false, false, 1, 1));
        generateTypesButton = toolkit.createButton(widget, Messages.Button_text_generateType, SWT.PUSH);
        generateTypesButton.setLayoutData(new GridData(GridData.END, GridData.CENTER, false, false, 1, 1));

        // Fires on every edit, including the setText in setWSDLURI, so View and Discover always
        // track the current text.
        textWidget.addModifyListener(new ModifyListener()
        {
            @Override
            public void modifyText(ModifyEvent event)
            {
                textChanged();
            }
        });

        textWidget.addFocusListener(new FocusListener()
        {
            @Override
            public void focusGained(FocusEvent e)
            {
                registerActiveTextField(textWidget);
            }

            @Override
            public void focusLost(FocusEvent e)
            {
                // The active-field registration is dropped first, then the typed text is committed
                // and the editing session closed.
                unregisterActiveTextField();
                // the typed address is handed on, as Browse's is
                updateValue();
                fireEditingEnded();
            }
        });

        addTextContextMenu(textWidget);
        // No modify event has fired yet, so this call sets View and Discover to match the starting
        // text.
        textChanged();
        editorWidget = widget;
    }

    public Button getBrowseButton()
    {
        return browseButton;
    }

    public Button getViewButton()
    {
        return viewButton;
    }

    public Button getDiscoveryButton()
    {
        return discoveryButton;
    }

    public Button getGenerateTypesButton()
    {
        return generateTypesButton;
    }

    /**
     * Returns the field text as typed, without trimming.
     */
    public String getWSDLURI()
    {
        return textWidget.getText();
    }

    /**
     * setText triggers textChanged through the modify listener, and updateValue then commits the
     * text; SWT's Text rejects a null argument with IllegalArgumentException.
     */
    public void setWSDLURI(String wsdlURI)
    {
        textWidget.setText(wsdlURI);
        updateValue();
    }

    /**
     * enables the view and discover buttons only when there is text
     * and the editor is enabled and editable
     */
    private void textChanged()
    {
        // The null checks let this run before the widgets exist; without a text widget the text
        // stays null and both buttons are disabled.
        String text = null;
        if (textWidget != null)
        {
            text = textWidget.getText();
        }

        // For example "" gives false; "a.wsdl" in an enabled, editable editor gives true; the same
        // text in a read-only editor gives false.
        boolean enable = (text != null && text.length() > 0);
        enable &= (isEnabled() && !isReadOnly());

        if (viewButton != null)
            viewButton.setEnabled(enable);
        if (discoveryButton != null)
            discoveryButton.setEnabled(enable);
    }

    /**
     * Unlike textChanged, this reads browseButton and generateTypesButton without null checks, so
     * it expects createEditorWidget to have run first; those two buttons ignore the text.
     */
    @Override
    protected void updateControls(boolean enabled, boolean readOnly)
    {
        super.updateControls(enabled, readOnly);
        textChanged();
        browseButton.setEnabled(enabled && !readOnly);
        generateTypesButton.setEnabled(enabled && !readOnly);
    }
}
