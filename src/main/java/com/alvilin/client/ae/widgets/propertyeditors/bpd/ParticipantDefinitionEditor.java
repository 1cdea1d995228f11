/*
 * Edits a participant as plain text, with a Select button that fills the field from a group picked
 * in a roles popup. A two-column composite holds the text field and the button. Picking a group,
 * or setting a value from outside, rewrites the text, and `updateValue` then reports the field's
 * text as the new value. Focus handlers register the field as the active text field and end
 * editing when focus leaves.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.client.ae.library.RolesViewerPopup;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.TextLabelPropertyEditor;
import com.alvilin.client.persistence.UserGroup;

import java.util.Map;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class ParticipantDefinitionEditor extends TextLabelPropertyEditor
{
	protected Text textWidget;
    private Button selbutton;
    protected static final String EMPTY_STRING = ""; //$NON-NLS-1$
    
    private Composite layoutWidget;
    
	protected Control createWidget(Composite parent, Map settings) {
    	// The composite is briefly stored as `editorWidget` and then replaced by the text field
    	// below. `createEditorWidget` also sets it to the text field again once the widgets exist.
    	layoutWidget = (Composite) (editorWidget = toolkit.createComposite(parent));
    	// There are two columns, so the text field fills the left cell and the button sits at its
    	// natural width on the right. Zero margins keep the pair aligned with the other editors.
    	GridLayout gl = new GridLayout(2, false);
    	gl.marginWidth = 0;
    	gl.marginHeight = 0;
    	layoutWidget.setLayout(gl);
    	layoutWidget.setLayoutData(createEditorWidgetGridData(layoutWidget, parent, settings));
    	
    	editorWidget = textWidget = toolkit.createText(layoutWidget, EMPTY_STRING, SWT.BORDER);
    	textWidget.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
    	
    	selbutton = toolkit.createButton(layoutWidget, Messages.ParticipantDefinitionEditor_button_select, SWT.PUSH);
    	selbutton.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
				// The popup is limited to groups. It returns null when nothing is chosen, and then
				// the text and the value stay as they were.
				RolesViewerPopup popup = new RolesViewerPopup(selbutton.getShell(), 0, 0, RolesViewerPopup.Type.Group);
				UserGroup grp = (UserGroup) popup.openAndReturn((Control) e.widget);
				if (grp != null) {
					// The group name is wrapped in a localized pattern, not used raw. The result
					// is pushed straight through `updateValue`, so the chosen group is committed
					// without waiting for focus loss.
					textWidget.setText(NLS.bind(Messages.ParticipantDefinitionEditor_widget_role, grp.getName()));
					updateValue();
				}
			}
    		
    	});
    	
    	textWidget.addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent e) {
				registerActiveTextField(textWidget);
			}

			public void focusLost(FocusEvent e) {
				// Unregistering comes before `fireEditingEnded`, so the field is no longer marked
				// active when listeners hear that editing has ended.
				unregisterActiveTextField();
				fireEditingEnded();
			}
    		
    	});
    
    	textWidget.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {}

			public void widgetSelected(SelectionEvent e) {
                // A selection change inside the text refreshes the text actions, so they follow
                // the current selection.
                updateTextActions();
			}
    	});
    	
    	return layoutWidget;
	}
    
    @Override
	protected void createEditorWidget(Composite parent, Map settings) {
    	createWidget(parent, settings);
    
        // Verification is attached to the text field only, not to the surrounding composite.
        initVerificationForTextField(textWidget);
    
        editorWidget = textWidget;
	}
    
    @Override
	public void setVisible(boolean visible) {
    	super.setVisible(visible);
    	// `editorWidget` refers to the text field alone, so the wrapping composite, and with it
    	// the button, is shown or hidden here as well.
    	layoutWidget.setVisible(visible);
    }
    
    @Override
	public void setValue(Object value)
    {
        super.setValue(value);
        // Incoming values are ignored once the text field has been disposed.
        if (!textWidget.isDisposed())
        {
            if (value != null)
            {
                // The text is rewritten only when it differs, so setting the same value leaves the
                // field untouched. Null is shown as an empty field.
                if (!value.equals(textWidget.getText()))
                {
                    textWidget.setText((String) value);
                }
            }
            else
            {
                if (!EMPTY_STRING.equals(textWidget.getText()))
                {
                    textWidget.setText(EMPTY_STRING);
                }
            }
        }
    }
    
    @Override
	public void updateValue()
    {
        valueChanged(textWidget.getText());
    }
    
	@Override
    protected void updateControls(boolean enabled, boolean readOnly)
    {
        super.updateControls(enabled, readOnly);
        // Read-only keeps the text enabled but not editable. The button needs both enabled and not
        // read-only, so it cannot change the value in a read-only editor.
        textWidget.setEditable(!readOnly);
        selbutton.setEnabled(enabled && !readOnly);
    }

}
