/*
 * Builds a connector property tab with two sections: a discovery section holding a server combo,
 * SOAP port and JMX username and password editors plus a Connect button, and a rule section
 * holding four rule-part editors plus View and Generate Types buttons. Each section's controls are
 * built lazily by its checkControlsCreated method, which runs its body once under a flag and then
 * stores the base-class editors in typed fields; the value getters and setters delegate to those
 * fields, so a section must be built before they are used. Button listeners can be supplied before
 * or after the buttons exist. The connect state pushes into the four rule editors and decides
 * which rule buttons are visible.
 */
package com.alvilin.client.ae.forms.ilogconnector;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.ilogconnector.autogen.ILOGConnectorImplTabViewAG;
import com.alvilin.client.ae.forms.soapconnector.editors.ILOGRulePartEditor;
import com.alvilin.client.ae.forms.soapconnector.model.ILOGServerComboProvider;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.ILOGPasswordEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;

import java.beans.PropertyChangeEvent;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class ILOGConnectorImplTabView extends ILOGConnectorImplTabViewAG implements PropertyView
{

    private static final Logger logger = Logger.getLogger(ILOGConnectorImplTabView.class);

    /**
     * Kept so the lazily built sections can create their buttons and the button-row composite with
     * the same toolkit.
     */
    private final TWToolkit toolkit;
    private Button connectButton;
    private Button viewButton;
    private Button generateTypesButton;
    private SelectionListener connectButtonListener;
    private SelectionListener viewButtonListener;
    private SelectionListener generateTypesButtonListener;

    /**
     * These flags make each section's controls get built only once, however often the check
     * methods are called.
     */
    private boolean controlsCreatedDiscoverySection = false;
    private boolean controlsCreatedRuleSection = false;

    private ComboPropertyEditor server;
    private PointyHashPropertyEditor soapPort;
    private PointyHashPropertyEditor jmxUsername;
    private ILOGPasswordEditor jmxPassword;
	private ILOGRulePartEditor ruleAppName;
	private ILOGRulePartEditor ruleAppVersion;
	private ILOGRulePartEditor rulesetName;
	private ILOGRulePartEditor rulesetVersion;
	
	/**
	 * Starts at NOSERVER, so a first call to the state setter with NOSERVER changes nothing and
	 * leaves both rule buttons hidden.
	 */
	private ILOGRulePartEditor.RESConnectState resConnectState = ILOGRulePartEditor.RESConnectState.NOSERVER;

    public ILOGConnectorImplTabView(TWToolkit twtoolkit, IAdaptable adapter)
    {
        super(twtoolkit, adapter);
        toolkit = twtoolkit;
    }

    public ILOGConnectorImplTabView(TWToolkit twtoolkit)
    {
        super(twtoolkit);
        toolkit = twtoolkit;
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        // The superclass handles the event before the UI refresh, so updateUI sees whatever state
        // the superclass has updated.
        super.propertyChange(evt);
        updateUI();
    }

    /**
     * The rule section's editors and buttons must already have been built by
     * checkControlsCreatedRuleSection, because this dereferences them.
     */
    public void setRESConnectState(ILOGRulePartEditor.RESConnectState state)
    {
    	// An unchanged state returns at once, skipping editor updates and the re-layout.
    	if (resConnectState != state)
    	{
    		resConnectState = state;
    		ruleAppName.setEditorState(state);
    		ruleAppVersion.setEditorState(state);
       		rulesetName.setEditorState(state);
       		rulesetVersion.setEditorState(state);
       		
       		boolean generateTypesVisible = false, viewVisible = false;
    		// CONNECTED falls through into NOCONNECTION, so CONNECTED shows both buttons,
    		// NOCONNECTION shows only Generate Types, and every other state hides both.
    		switch(state)
    		{
    		case CONNECTED:
    			// View visible only in the Connected state
    			viewVisible = true;
    			// Fall-through
    		case NOCONNECTION:
    			// Generate Types visible in the Connected and NoConnection states
    			generateTypesVisible = true;
    			break;
    		default:
    			break;
    		}

    		viewButton.setVisible(viewVisible);
    		generateTypesButton.setVisible(generateTypesVisible);

    		// Layout these
			getRuleSectionClient().layout(true,true);
    		
    		// Called after the rule section is re-laid out, since showing or hiding buttons
    		// changes that section's size.
    		updatePageUI();
    	}
    }
    
	/**
	 * Returns true only on the call that builds the controls and false on every later call.
	 */
	protected boolean checkControlsCreatedDiscoverySection(boolean onlyIfVisible)
    {
        if (!controlsCreatedDiscoverySection)
        {
            Composite discoverySectionClient = getDiscoverySectionClient();
            initSubsDiscoverySection(discoverySectionClient);
            
            // Hook up to the server, soap port and JMX editors directly
            server = (ComboPropertyEditor)getServer();
            
            // Each cast assumes the base class built an editor of exactly this type; any other
            // type throws ClassCastException.
            soapPort = (PointyHashPropertyEditor)getSoapPort();

            jmxUsername = (PointyHashPropertyEditor)getJmxUsername();
            jmxPassword= (ILOGPasswordEditor)getJmxPassword();
            
            // create the Connect button
            createConnectButton(discoverySectionClient);
            
            updatePageUI();
            // The flag is set only after building has finished, so an exception part way through
            // leaves it false.
            controlsCreatedDiscoverySection= true;
            return true;
        }
        return false;
    }

    protected boolean checkControlsCreatedRuleSection(boolean onlyIfVisible)
    {
        if (!controlsCreatedRuleSection)
        {
            Composite ruleSectionClient = getRuleSectionClient();
            initSubsRuleSection(ruleSectionClient);
            
            // Hook up to our custom editors
            ruleAppName = (ILOGRulePartEditor)this.getRuleAppName();
            ruleAppVersion = (ILOGRulePartEditor)this.getRuleAppVersion();
            rulesetName = (ILOGRulePartEditor)this.getRulesetName();
            rulesetVersion = (ILOGRulePartEditor)this.getRulesetVersion();
            // Only the two name editors get horizontally filling layout data; the two version
            // editors keep their existing layout data.
            ruleAppName.getControl().setLayoutData(getHFillGridData(true));
            rulesetName.getControl().setLayoutData(getHFillGridData(true));

            // create the View & Generate buttons
            Composite buttonRow = toolkit.createComposite(ruleSectionClient);
            // The row spans 4 columns, the column count set in createRuleSectionClientGridLayout,
            // so it takes a full row of its own below the editors.
            buttonRow.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 4, 1));
            // Two columns so View sits at the left and Generate Types at the right of the same
            // row.
            buttonRow.setLayout(new GridLayout(2, false));
            createViewButton(buttonRow);
            createGenerateTypesButton(buttonRow);
            buttonRow.layout();
            ruleSectionClient.layout();
            updatePageUI();
            controlsCreatedRuleSection= true;
            return true;
        }
        return false;
    }

    // Horizontally filling, vertically centered single-cell layout data
    private GridData getHFillGridData(boolean grab)
    {
        return new GridData(SWT.FILL, SWT.CENTER, grab, false, 1, 1);
    }
 
    /**
     * Four columns with no margins and 3-pixel spacing between cells.
     */
    public GridLayout createRuleSectionClientGridLayout(Composite sectionClient)
    {
        GridLayout gl = new GridLayout();
        gl.numColumns = 4;
        gl.makeColumnsEqualWidth = false;
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }
    
    private void createConnectButton(Composite parent)
    {
    	 // Attaches any Connect listener stored earlier by setConnectButtonListener; if none has
    	 // been set yet, it is attached later by that setter.
    	 connectButton = createButton(parent, Messages.ILOGConnectorImplTab_buttonConnectQuery, connectButtonListener);
    	// Right-aligned, spanning three columns
         connectButton.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false, 3, 1));
    }

    private void createViewButton(Composite parent)
    {
    	viewButton = createButton(parent, Messages.Button_text_view, viewButtonListener);
    	viewButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false, 1, 1));
    	// Hidden until the connect state setter makes it visible.
    	viewButton.setVisible(false);
    }

    private void createGenerateTypesButton(Composite parent)
    {
    	generateTypesButton = createButton(parent, Messages.Button_text_generateType, generateTypesButtonListener);
    	generateTypesButton.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false, 1, 1));
    	generateTypesButton.setVisible(false);
    }
    
    /**
     * Creates a push button with the given label, attaching the listener if one is given.
     */
    private Button createButton(Composite parent, String label, SelectionListener listener)
    {
        Button button = toolkit.createButton(parent, label, SWT.PUSH);

        // connect listener if non-null is passed
        if (listener != null)
        {
            button.addSelectionListener(listener);
        }
        return button;
    }

    public void setButtonListener(Button button, SelectionListener listener)
    {
    	// When the button has not been built yet, nothing is attached here; the stored listener is
    	// attached when the button is created.
    	if (button!= null && listener != null) {
    		button.addSelectionListener(listener);
    	}
    }
    
    public void setConnectButtonListener(SelectionListener listener)
    {
    	this.connectButtonListener = listener;
    	// Each call adds one more listener to an existing button; listeners added earlier are not
    	// removed.
    	setButtonListener(connectButton, connectButtonListener);
    }

    public void setViewButtonListener(SelectionListener listener)
    {
    	this.viewButtonListener = listener;
    	setButtonListener(viewButton, viewButtonListener);
    }
  
    public void setGenerateTypesButtonListener(SelectionListener listener)
    {
    	this.generateTypesButtonListener = listener;
    	setButtonListener(generateTypesButton, generateTypesButtonListener);
    }
    
    public void setRuleAppNameSelectionListener(SelectionListener listener)
	{
		// The rule-part editor fields stay null until the rule section is built, so these setters
		// must not be called before then.
		ruleAppName.setSelectionListener(listener);
	}

    public void setRuleAppVersionSelectionListener(SelectionListener listener)
	{
		ruleAppVersion.setSelectionListener(listener);
	}

    public void setRulesetNameSelectionListener(SelectionListener listener)
	{
		rulesetName.setSelectionListener(listener);
	}

    public void setRulesetVersionSelectionListener(SelectionListener listener)
	{
		rulesetVersion.setSelectionListener(listener);
	}
    
    //---------------------------------------------------------
    // set up what we need to display and manipulate...
    //---------------------------------------------------------

    public void setServerSelectionListener(SelectionListener listener)
	{
		// The listener goes straight onto the editor's underlying combo widget.
		server.getCombo().addSelectionListener(listener);
	}
    
    public void setServerList(Set<String> serverSet)
    {
    	// The server editor's content provider must be an ILOGServerComboProvider; the set given
    	// here becomes the list of servers it provides.
    	ILOGServerComboProvider provider = (ILOGServerComboProvider)server.getContentProvider();
    	provider.setILOGServers(serverSet);
    }
    
    public String getServerValue()
	{
		// The editor value is cast to String, so a non-String value throws ClassCastException.
		return (String)server.getValue();
	}

    public String getSOAPPortValue()
	{
		return soapPort.getStringValue();
	}

    public String getJmxUsernameValue()
	{
		return jmxUsername.getStringValue();
	}

    public int getJmxPasswordMode()
    {
        // The password editor has two inner editors, and this mode is passed through unchanged;
        // the two getters below each read one of them.
        return jmxPassword.getCurrentMode();
    }
    
    public String getPointyHashJmxPasswordValue()
    {
        return jmxPassword.getPointyHashEditor().getStringValue();
    }

    public String getFreeTextJmxPasswordValue()
    {
        // The free-text value is taken from the text widget itself rather than through the editor.
        return jmxPassword.getFreeTextEditor().getTextWidget().getText();
    }

    public String getRuleAppNameValue()
	{
		return ruleAppName.getValue();
	}
    
    public String getRuleAppVersionValue()
	{
		return ruleAppVersion.getValue();
	}
    
    public String getRulesetNameValue()
	{
		return rulesetName.getValue();
	}
    
    public String getRulesetVersionValue()
	{
		return rulesetVersion.getValue();
	}
    
    public void setServerValue(String serverValue)
	{
		server.setValue(serverValue);
	}

    public void setSoapPortValue(String soapPortValue)
	{
		soapPort.setValue(soapPortValue);
	}

    public void setJmxUsernameValue(String username)
	{
		jmxUsername.setValue(username);
	}

    public void setJmxPasswordMode(int mode)
    {
        jmxPassword.setCurrentMode(mode);
    }
    
    public void setPointyHashJmxPasswordValue(String pointyHashPassword)
    {
        jmxPassword.getPointyHashEditor().setValue(pointyHashPassword);
    }

    public void setFreeTextJmxPasswordValue(String freeTextPassword)
    {
        // Goes through the free-text editor's setValue, while the getter above reads the widget
        // text directly.
        jmxPassword.getFreeTextEditor().setValue(freeTextPassword);
    }
    
    public void setRuleAppNameValue(String name)
	{
		ruleAppName.setValue(name);
	}
    
    public void setRuleAppVersionValue(String version)
	{
		ruleAppVersion.setValue(version);
	}
    
    public void setRulesetNameValue(String name)
	{
		rulesetName.setValue(name);
	}
    
    public void setRulesetVersionValue(String version)
	{
		rulesetVersion.setValue(version);
	}
    
    public void setRuleAppNameComboValues(String[] items)
	{
		// The given strings become the choices in this editor's combo; the three setters below do
		// the same for the other rule-part editors.
		ruleAppName.setComboValues(items);
	}
    
    public void setRuleAppVersionComboValues(String[] items)
	{
		ruleAppVersion.setComboValues(items);
	}
    
    public void setRulesetNameComboValues(String[] items)
	{
		rulesetName.setComboValues(items);
	}
    
    public void setRulesetVersionComboValues(String[] items)
	{
		rulesetVersion.setComboValues(items);
	}
    
    public void setRuleAppNameComboEnabled(boolean enabled)
	{
		// Enables or disables this editor's combo; the three setters below do the same for the
		// other rule-part editors.
		ruleAppName.setComboEnabled(enabled);
	}
    
    public void setRuleAppVersionComboEnabled(boolean enabled)
	{
		ruleAppVersion.setComboEnabled(enabled);
	}
    
    public void setRulesetNameComboEnabled(boolean enabled)
	{
		rulesetName.setComboEnabled(enabled);
	}
    
    public void setRulesetVersionComboEnabled(boolean enabled)
	{
		rulesetVersion.setComboEnabled(enabled);
	}
    
}
