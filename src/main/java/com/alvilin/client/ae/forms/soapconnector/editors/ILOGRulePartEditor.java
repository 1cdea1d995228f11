package com.alvilin.client.ae.forms.soapconnector.editors;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWOneFillLayout;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Shows one of three controls depending on the RES connection state: an empty label for NOSERVER,
 * free text for NOCONNECTION, and a read-only combo for CONNECTED.
 */
public class ILOGRulePartEditor extends LabelPropertyEditor
{

	public enum RESConnectState
	{
		NOSERVER,
		NOCONNECTION,
		CONNECTED
	}
	
	private RESConnectState resConnectState = RESConnectState.NOSERVER; //the state of the RES connection
	private Composite container;
	private Composite details;

	private final TWOneFillLayout detailsLayout = new TWOneFillLayout();
	private Label fieldLabel;
	private Text fieldText;
	private Combo fieldCombo;
	
	private SelectionListener selectionListener;
	
	@Override
	protected void createEditorWidget(Composite parent, Map settings)
	{
		container = toolkit.createComposite(parent, SWT.NONE);
		container.setLayout(new FillLayout());
		container.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		
		// details
		details = toolkit.getFormToolkit().createComposite(container, SWT.NONE);
		details.setLayout(detailsLayout);
		details.setSize(0, 10);
		fieldLabel = toolkit.createLabel(details, "");
		fieldText = toolkit.createText(details, "", SWT.BORDER);
		fieldText.addFocusListener(new FocusListener()
		{
			@Override
			public void focusGained(FocusEvent e)
			{
			}
			
			@Override
			public void focusLost(FocusEvent e)
			{
				fireEditingEnded();
			}
			
		});
		fieldText.addVerifyListener(new VerifyListener()
		{
			@Override
			public void verifyText(VerifyEvent e)
			{
				// Verify events also fire when setText is called from code. The focus check means
				// only user typing starts an edit, and the flag stops repeated start
				// notifications.
				if (fieldText.isFocusControl() && !isCurrentlyEditing)
					fireEditingStarted();
			}
			
		});
		fieldCombo = toolkit.createCombo(details, SWT.BORDER | SWT.READ_ONLY);
		fieldCombo.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// The external listener is notified before this editor reports the new value.
				if (selectionListener != null)
					selectionListener.widgetSelected(e);
				updateValue();
			}
			
		});

		editorWidget = container;
		// Applies the initial NOSERVER state, so only the empty label shows until a caller reports
		// another state.
		setEditorState(resConnectState); // force the display to update
	}

	@Override
	protected void createModifierComposite(Composite parent, Map settings) {
		// no modifier controls for this editor
	}

	
	/**
	 * Enables or disables the version picker
	 * 
	 * @param enabled
	 */
	public void setComboEnabled(boolean enabled)
	{
		fieldCombo.setEnabled(enabled);
	}
	
	/**
	 * Populates the version picker with the specified values
	 * 
	 * @param valueList
	 */
	public void setComboValues(String[] valueList)
	{
		fieldCombo.setItems(valueList);
	}
	
	/**
	 * Sets the listener to notify when a selection is made
	 * @param listener
	 */
	public void setSelectionListener(SelectionListener listener)
	{
		selectionListener = listener;
	}
	
	/**
	 * Determines what edit field is active based on the state of the RES connection
	 * @param flag
	 */
	public void setEditorState(RESConnectState flag)
	{
		resConnectState = flag;
		switch (resConnectState)
		{
			case CONNECTED:
				detailsLayout.setShowControl(fieldCombo);
				label.setVisible(true);
				break;
			case NOCONNECTION:
				detailsLayout.setShowControl(fieldText);
				label.setVisible(true);
				break;
			default:
				detailsLayout.setShowControl(fieldLabel);
				label.setVisible(false);
		}

		// The inner composite is laid out first, then its container and parent, so the control
		// just swapped in is sized before the outer layouts are recomputed.
		details.layout(true, true);
		// set the layout on the container, so it get's the right size, then layout the compositio where the editor is.
		container.layout();
		container.getParent().layout();
	}	
	
	@Override
	public void updateValue() 
	{
		valueChanged(getValue());
	}
	
	@Override
	public String getValue() 
	{
		String value = "";
		// Under NOSERVER neither control is read, so the value is always "". Only free text is
		// trimmed.
		switch (resConnectState)
		{
			case CONNECTED:
				value = fieldCombo.getText();
				break;
			case NOCONNECTION:
				value = fieldText.getText().trim();
				break;
		}
		// if version label has "Latest" selected, return blank value
		if (getPropertyName().contains("Version") && value.equalsIgnoreCase(Messages.ILOGConnectorImplTab_latestVersion))
			value = "";
		return value;
	}

	@Override
	public void setValue(Object value) 
	{
		super.setValue(value);
		String s = "";
		// Null becomes "". Both controls get the value, so it is still there after a state switch.
		// A read-only combo only changes its text when the value matches one of its items.
		if (value != null)
		{
			if(value instanceof String)
				s = (String)value;
			else
				s = value.toString();
		}
		fieldCombo.setText(s);
		fieldText.setText(s);
	}
}
