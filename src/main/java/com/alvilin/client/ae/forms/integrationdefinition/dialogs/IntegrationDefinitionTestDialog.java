/*
 * Shows an integration definition's input properties for editing and runs a test with them, or
 * shows the output values of a test run read-only. The first constructor takes the definition and
 * its input properties and enables the Test button; the second takes only output values, so the
 * Test button is never created. Each property gets one editor in createDialogArea, named by its
 * position. propertyChange maps that name back to the property and writes the edited value into
 * parameterValues. Pressing Test schedules a job that sends that same map, and a non-null result
 * opens a second, read-only dialog of this class.
 */
package com.alvilin.client.ae.forms.integrationdefinition.dialogs;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.integrationdefinition.jobs.TestIntegrationDefinitionJob;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.InputRejectedPropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventListener;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.persistence.IC;
import com.alvilin.core.IndexedMap;
import com.alvilin.server.eai.core.Property;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class IntegrationDefinitionTestDialog extends TitleAreaDialog implements
		PropertyEditorEventListener, PropertyChangeListener {
	private static final Category logger = Category
			.getInstance(IntegrationDefinitionTestDialog.class);
	
	public static final String TEST_BUTTON_LABEL = Messages.IntegrationDefinitionTestDialog_testButtonLabel;
	public static final int TEST_BUTTON_ID = 101;

	public static final String CLOSE_BUTTON_LABEL = IDialogConstants.CLOSE_LABEL;
	public static final int CLOSE_BUTTON_ID = IDialogConstants.CLOSE_ID;

	/**
	 * Set only by the editable constructor; it stays null in read-only mode, where the code paths
	 * that read it (the editable title and the Test button) are never reached.
	 */
	private IC integrationDefinition;
	private boolean editable;
	/**
	 * Indexed map of the Property values shown in the dialog.  If editable is true, the values
	 * are the input properties of the integration definition.  Otherwise they are the
	 * output values of a test run.
	 */
	private IndexedMap parameterValues;
	
	public IntegrationDefinitionTestDialog(Shell parentShell, IC integrationDefinition) {
		super(parentShell);
		this.integrationDefinition = integrationDefinition;
		editable = true;
		// The input properties are converted once here, so edits change this map and not whatever
		// getInputProperties returns on a later call.
		parameterValues = Property.delagates2PropertiesMap(integrationDefinition.getInputProperties());
		// OR-ing in SWT.RESIZE keeps the default dialog style bits and also lets the user resize
		// the shell.
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}
	
	/**
	 * After running the test, display output parameter values by calling this constructor
	 * with the output values.
	 * @param parentShell
	 * @param outputParameterValues the indexed map of output parameter values.
	 */
	public IntegrationDefinitionTestDialog(Shell parentShell, IndexedMap outputParameterValues) {
		super(parentShell);
		parameterValues = outputParameterValues;
		editable = false;
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.TitleAreaDialog#createContents(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createContents(Composite parent) {
		Control contents = super.createContents(parent);
		if (editable) {
			setTitle(Messages.IntegrationDefinitionTestDialog_testIntegrationDefinition);
			// The message appends the definition's name after the title text and a single space.
			setMessage(Messages.IntegrationDefinitionTestDialog_testIntegrationDefinition + " " +integrationDefinition.getName());//$NON-NLS-1$
			getShell().setText(Messages.IntegrationDefinitionTestDialog_testIntegrationDefinition);
		} else {
			setTitle(Messages.IntegrationDefinitionTestDialog_testIntegrationDefinitionResults);
			setMessage(Messages.IntegrationDefinitionTestDialog_integrationDefinitionTestResults);
			getShell().setText(Messages.IntegrationDefinitionTestDialog_testIntegrationDefinitionResults);
		}
		return contents;
	}
	
	protected void createButtonsForButtonBar(Composite parent) {
		if (editable) {
			// Passing true makes Test the default button, so pressing Enter starts a test; in
			// read-only mode only Close exists.
			createButton(parent, TEST_BUTTON_ID, TEST_BUTTON_LABEL, true);
		}
		createButton(parent, CLOSE_BUTTON_ID, CLOSE_BUTTON_LABEL, false);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#buttonPressed(int)
	 */
	protected void buttonPressed(int buttonId) {
		switch (buttonId) {
			case CLOSE_BUTTON_ID:
				setReturnCode(CLOSE_BUTTON_ID);
				close();
				break;
			// The braces scope testJob to this case; the break that follows sits outside them.
			case TEST_BUTTON_ID: {
				// The job receives the same map the editors write into, so values committed before
				// Test is pressed are the ones sent to the server.
				TestIntegrationDefinitionJob testJob = new TestIntegrationDefinitionJob(integrationDefinition, parameterValues) {
					protected void doUpdateUI(Object serverOperationObject) {
						// The job's server operation returns null after a failure, and then no
						// result dialog opens.
						if (serverOperationObject != null) {
							// show the output values in a new read-only dialog
							IndexedMap outputParameters = (IndexedMap)serverOperationObject;
				            IntegrationDefinitionTestDialog propsDialog = 
				            	new IntegrationDefinitionTestDialog(IntegrationDefinitionTestDialog.this.getShell(), outputParameters);
				    		propsDialog.open();
						}
					}
				};
				testJob.schedule();
			}
			break;
		}
	}

	protected Control createDialogArea(Composite parent) {
		Composite parentComposite = (Composite) super.createDialogArea(parent);
		
        TWToolkit toolkit = new TWToolkit(parent.getDisplay());
        
        Composite composite = 
        	toolkit.createComposite(parentComposite);

        GridLayout layout = toolkit.createEditorGridLayout();
        
        // Dialog units are turned into pixels using the dialog's font, so spacing scales with the
        // font.
        layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
        layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
        layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
        layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
        
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        composite.setFont(parentComposite.getFont());
        
        // Each editor's name is the string form of this counter, which matches its property's
        // position in iteration order; propertyChange parses it back with Integer.valueOf to find
        // the property.
        int index = 0;

        for (Iterator inputParameterIter = parameterValues.values().iterator(); inputParameterIter.hasNext(); )
        {
        	Property inputParameter = (Property)inputParameterIter.next();
    
        	Map /*<String,String>*/ settings = new HashMap();
        	settings.put("display", inputParameter.getDescription());
       		settings.put("propertyName", "value"); //$NON-NLS-1$ //$NON-NLS-2$
       		settings.put("name", inputParameter.getDescription()); //$NON-NLS-1$
       		settings.put("labelVerticalAlign", "top"); //$NON-NLS-1$ //$NON-NLS-2$

        	String type = inputParameter.getType();
        	
        	// The type is compared case-insensitively with "java.lang.Boolean"; any other type,
        	// including null, gets the text editor.
        	if (Boolean.class.getName().equalsIgnoreCase(type)) {
        		ComboStringPropertyEditor propertyEditor = 
        			new ComboStringPropertyEditor();
        		settings.put("comboContentProviderClass", 
        				BooleanComboContentProvider.INSTANCE);
                propertyEditor.createControl(composite, toolkit, settings);
                propertyEditor.setPropertyName("value"); //$NON-NLS-1$
                propertyEditor.setName(""+index); //$NON-NLS-1$
                propertyEditor.addPropertyEditorEventListener(this);
                propertyEditor.addPropertyChangeListener(this);
                propertyEditor.setData(inputParameter);
                // The combo is preset from the property's current value.
                propertyEditor.setValue(inputParameter.getValue());
                propertyEditor.propertyEditorInitialized();
        		
        	} else {
	            DocumentationPropertyEditor propertyEditor = 
	            	new DocumentationPropertyEditor();
	            // Only the text editor is asked to fill vertically; with labelVerticalAlign set to
	            // top, its label stays aligned with the first line.
	            settings.put("fillVertical", "true");
	            propertyEditor.createControl(composite, toolkit, settings);
	            propertyEditor.setPropertyName("value"); //$NON-NLS-1$
	            propertyEditor.setName(""+index); //$NON-NLS-1$
	            propertyEditor.addPropertyEditorEventListener(this);
	            propertyEditor.addPropertyChangeListener(this);
	            propertyEditor.setData(inputParameter);
	            propertyEditor.propertyEditorInitialized();
        	}
        	
        	index++;
        }
		
		return parentComposite;
	}
	
    /**
     * Holds the editor currently being edited, so that moving to another editor first commits the
     * previous one.
     */
    private TWPropertyEditor currentOpenEditor;
    
	public void startedEditing(PropertyEditorEvent event) {
		if (logger.isDebugEnabled()) {
			logger.debug("startedEditing(" + event.getEditor() + //$NON-NLS-1$
					"), currentOpenEditor=" + currentOpenEditor); //$NON-NLS-1$
		}

		// A repeated start from the same editor changes nothing.
		if (currentOpenEditor != null && currentOpenEditor != event.getEditor()) {
			TWPropertyEditor editor = currentOpenEditor;
			// The field is cleared before updateValue runs, so if that update leads to
			// endedEditing on this listener, it finds no open editor and does not update a second
			// time.
			currentOpenEditor = null;
			editor.updateValue();
		}
		currentOpenEditor = event.getEditor();
	}

	public void endedEditing(PropertyEditorEvent event) {
		if (logger.isDebugEnabled()) {
			logger.debug("endedEditing(" + event.getEditor() + //$NON-NLS-1$
					"), currentOpenEditor=" + currentOpenEditor); //$NON-NLS-1$
		}

		// Only an editor recorded by startedEditing is committed, and the field is cleared first
		// for the same reason as there.
		if (currentOpenEditor != null) {
			TWPropertyEditor editor = currentOpenEditor;
			currentOpenEditor = null;
			editor.updateValue();
		}
	}

	public void inputRejected(InputRejectedPropertyEditorEvent event) {
		if (logger.isDebugEnabled()) {
			logger.debug("inputRejected(), reason = " + event.getReason()); //$NON-NLS-1$
		}	
	}

	public void propertyEditorFocusLost(PropertyEditorEvent event) {
	}

	public void propertyEditorResized(PropertyEditorEvent event) {
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
        // the editor's name (its place), under which the editor is known; the event carries the edited property's
        String propertyName = ((TWPropertyEditor) evt.getSource()).getName();
        Object newValue = evt.getNewValue();
		if (logger.isDebugEnabled()) {
			logger.debug("propertyChange(propertyName=" + propertyName + //$NON-NLS-1$
					", newValue=" + newValue + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		}
        if (propertyName != null) {
        	IndexedMap.Entry/*<Property>*/ propertyEntry = 
        		(IndexedMap.Entry/*<Property>*/)parameterValues.get( Integer.valueOf(propertyName) );
            if (propertyEntry != null) {
	            Property property = (Property)propertyEntry.getValue();
	    		if (logger.isDebugEnabled()) {
	    			logger.debug("Setting value of " + propertyName + ": " + property + " to " + newValue); //$NON-NLS-1$
	    		}
	            // The cast assumes that both editor kinds report String values.
	            property.setValue( (String)newValue );
            } else {
        		logger.warn("No property found."); //$NON-NLS-1$
            }
        }
	}
	
	//used for combos for input parameters of type Boolean.
	private static class BooleanComboContentProvider implements ComboEditorContentProvider {
		public static BooleanComboContentProvider INSTANCE = 
			new BooleanComboContentProvider();
		/**
		 * Index 0, the empty string, is the entry getDefaultValue selects.
		 */
		private static final List/*<String>*/ VALUES =
			Arrays.asList( new String[] {"", "true", "false"} ); //$NON-NLS-1$ //$NON-NLS-2$                                                        
		public List /*Object*/ getComboKeys() {
			// Returning null supplies no separate keys, only the display values.
			return null;
		}
		public List /*Object*/ getComboValues() {
			return VALUES;
		}
		public int getDefaultValue() {
			return 0;
		}
	}
}
