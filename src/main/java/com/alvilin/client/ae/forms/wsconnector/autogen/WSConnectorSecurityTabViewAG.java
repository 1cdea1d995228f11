/*
 * Builds the security tab as one expandable section of nine property editors in a scrolled page,
 * and keeps them bound to the connector configuration. createControl creates the page and the
 * section and passes each editor to add, which keys it by property name, attaches redispatcher and
 * applies the current read-only flag and configuration. The two bean setters move this view's
 * change listener from the old bean to the new one. The configuration setter also gives the
 * configuration to every editor, or clears their data on null. The beans may be set before or
 * after createControl, because add applies whatever configuration is already set.
 */
package com.alvilin.client.ae.forms.wsconnector.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.soapconnector.model.CertificateAliasModel;
import com.alvilin.client.ae.forms.soapconnector.model.KeyAliasModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.AbstractPointyHashJSEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor2;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.component.wsconnector.persistence.WSConnector;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The generated base of the web service step's security tab, on the pattern of the generated views
 * (its editors as the SOAP connector editor's security section): how the call authenticates, its
 * user and password (plain text or script between pointy hashes), the certificate aliases and
 * whether the request and response are signed and encrypted, all bound to connectorConfig.
 */
public abstract class WSConnectorSecurityTabViewAG extends TWAbstractView
{
    /**
     * Creates every widget and editor of the page.
     */
    private final TWToolkit twtoolkit;
    /**
     * add reads this once per editor, so it must be set before createControl for the editors to
     * receive it.
     */
    private IAdaptable adapter;
    private Control rootControl;
    private ScrolledComposite _Page;
    private Composite _PageContent;
    /**
     * Filled by add; setReadOnly and set_connectorConfig reach the editors only through this map,
     * so it is empty until createControl runs.
     */
    private final Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    /**
     * Kept so that editors created later start in the current mode.
     */
    private boolean readOnly;

    protected WSConnector connector;
    protected SOAPConnectorConfiguration connectorConfig;

    public WSConnectorSecurityTabViewAG(TWToolkit twtoolkit)
    {
        this.twtoolkit = twtoolkit;
    }

    public void setAdapter(IAdaptable adapter)
    {
        this.adapter = adapter;
    }

    public Control getControl()
    {
        return rootControl;
    }

    public void dispose()
    {
        // Disposing the scrolled page also disposes its children and fires the dispose listener
        // that removes this view from the beans.
        if (rootControl != null)
            rootControl.dispose();
    }

    public void updateUI()
    {
        // Does nothing before createControl and after disposal.
        if (_Page != null && !_Page.isDisposed())
        {
            // The minimum size is recomputed from the content's preferred size on each call, so
            // editors added or resized since the last call are taken into account.
            _Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
            // Passing true twice discards cached sizes and lays out all descendants, not just the
            // direct children.
            _PageContent.layout(true, true);
        }
    }

    public void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;
        // Updates the editors that already exist; add applies the flag to editors created later.
        for (TWPropertyEditor editor : propertyEditors.values())
            editor.setReadOnly(readOnly);
    }

    public TWPropertyEditor getPropertyEditor(String name)
    {
        TWPropertyEditor editor = propertyEditors.get(name);
        // Names that this view did not create fall back to the TWViewUtils lookup.
        return editor != null ? editor : TWViewUtils.getPropertyEditor(this, name);
    }

    public void createControl(Composite parent)
    {
        // The page is built under the composite returned by createControlBody, not under the
        // parent passed in.
        parent = createControlBody(parent, twtoolkit);
        _Page = twtoolkit.createScrolledComposite(parent);
        _PageContent = twtoolkit.createComposite(_Page);
        GridLayout layout = new GridLayout(1, true);
        layout.marginHeight = layout.marginWidth = 5;
        _PageContent.setLayout(layout);
        _Page.setContent(_PageContent);
        TWSection section = twtoolkit.createTWSection(_PageContent, ExpandableComposite.TWISTIE | ExpandableComposite.TITLE_BAR | Section.EXPANDED);
        section.setText(Messages.WSConnectorSecurityTab_wSSecurity);
        section.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        Composite client = twtoolkit.createComposite(section);
        // Every editor that add creates lays its widgets out in this three-column grid of unequal
        // widths.
        client.setLayout(new GridLayout(3, false));
        section.setClient(client);
        Map authType = settings("authType", Messages.WSConnectorSecurityTab_authentication);
        // The keys are comma-separated values, and comboDisplayValues supplies the text that is
        // shown for them.
        authType.put("comboDisplayKeys", "none,http,usernameTokenPlaintext,usernameTokenDigest");
        authType.put("comboDisplayValues", Messages.WSConnectorSecurityTab_comboDisplayValues);
        add(new ComboStringPropertyEditor2(), "authType", client, authType);
        add(new FreeTextPropertyEditor(), "authUsername", client, settings("authUsername", Messages.WSConnectorSecurityTab_username));
        Map password = settings("authPassword", Messages.WSConnectorSecurityTab_password);
        // The text typed in the password field is masked with '*'.
        password.put("passwordChar", "*");
        add(new AuthPasswordEditor(), "authPassword", client, password);
        Map clientCert = settings("clientCertAlias", Messages.WSConnectorSecurityTab_clientcertificatealias);
        // Editable, so an alias that is not offered by KeyAliasModel can still be typed in.
        clientCert.put("editable", "true");
        clientCert.put("comboContentProviderClass", new KeyAliasModel());
        add(new ComboStringPropertyEditor2(), "clientCertAlias", client, clientCert);
        add(new CheckBoxPropertyEditor(), "signRequest", client, settings("signRequest", Messages.WSConnectorSecurityTab_signrequest));
        add(new CheckBoxPropertyEditor(), "encryptResponse", client, settings("encryptResponse", Messages.WSConnectorSecurityTab_expectencryptedresponse));
        Map serverCert = settings("serverCertAlias", Messages.WSConnectorSecurityTab_servercertificatealias);
        serverCert.put("editable", "true");
        serverCert.put("comboContentProviderClass", new CertificateAliasModel());
        add(new ComboStringPropertyEditor2(), "serverCertAlias", client, serverCert);
        add(new CheckBoxPropertyEditor(), "encryptRequest", client, settings("encryptRequest", Messages.WSConnectorSecurityTab_encryptrequest));
        add(new CheckBoxPropertyEditor(), "signResponse", client, settings("signResponse", Messages.WSConnectorSecurityTab_expectsignedresponse));
        // The root is the scrolled page itself, not the body returned by createControlBody.
        rootControl = _Page;
        // a disposed view (its control tree gone with the editor's) no longer listens to the step's connector
        rootControl.addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent e)
            {
                if (connector != null)
                    connector.removePropertyChangeListener(WSConnectorSecurityTabViewAG.this);
                if (connectorConfig != null)
                    connectorConfig.removePropertyChangeListener(WSConnectorSecurityTabViewAG.this);
            }
        });
        // Sizes the scrolled content now that all editors exist.
        updateUI();
    }

    private static Map settings(String name, String display)
    {
        // Both name and propertyName are set to the property name and display holds the label;
        // callers then add the keys specific to each editor.
        Map settings = new HashMap();
        settings.put("name", name);
        settings.put("propertyName", name);
        settings.put("display", display);
        return settings;
    }

    private void add(TWPropertyEditor editor, String name, Composite parent, Map settings)
    {
        // The adapter is set before createControl, so the editor already has it while building its
        // controls.
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, settings);
        editor.setName(name);
        editor.setPropertyName(name);
        // Keyed by name, so adding a second editor with the same name replaces the first one in
        // the map and leaves the earlier editor out of later read-only and data updates.
        propertyEditors.put(name, editor);
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        editor.propertyEditorInitialized();
        editor.setReadOnly(readOnly);
        // Without a configuration the editor stays unbound until set_connectorConfig runs.
        if (connectorConfig != null)
            editor.setData(connectorConfig);
    }

    @UIThread
    protected void set_connector(WSConnector connector)
    {
        // Removing the listener from the old connector first means this view stops hearing from a
        // connector it no longer shows.
        if (this.connector != null)
            this.connector.removePropertyChangeListener(this);
        this.connector = connector;
        // A null connector leaves the view with no connector listener.
        if (this.connector != null)
            this.connector.addPropertyChangeListener(this);
    }

    @UIThread
    protected void set_connectorConfig(SOAPConnectorConfiguration connectorConfig)
    {
        if (this.connectorConfig != null)
            this.connectorConfig.removePropertyChangeListener(this);
        this.connectorConfig = connectorConfig;
        if (this.connectorConfig != null)
            this.connectorConfig.addPropertyChangeListener(this);
        // Runs only over the editors that already exist; before createControl the map is empty,
        // and add binds each editor when it is created.
        for (TWPropertyEditor editor : propertyEditors.values())
        {
            if (connectorConfig == null)
                editor.clearData();
            else
                editor.setData(connectorConfig);
        }
    }

    /**
     * The call's user's password: plain text (freeTextAuthPassword) or text with script between
     * pointy hashes (authPassword); the editor's own value is the mode, an Integer.
     */
    public static class AuthPasswordEditor extends AbstractPointyHashJSEditor
    {
        /**
         * Names the configuration property that holds the plain-text password.
         */
        public String getFreeTextProperty()
        {
            return "freeTextAuthPassword";
        }

        /**
         * Names the configuration property that holds the text with script between pointy hashes.
         */
        public String getPointyHashProperty()
        {
            return "authPassword";
        }

        /**
         * Reports the boxed currentMode, not the password text, so a change of mode reaches
         * listeners as an Integer new value.
         */
        @Override
        public void updateValue()
        {
            valueChanged(Integer.valueOf(currentMode));
        }

        @Override
        public void setData(Object data)
        {
            // Any data reaches the superclass, but only a SOAPConnectorConfiguration also sets the
            // mode and binds the two inner editors.
            super.setData(data);
            if (data instanceof SOAPConnectorConfiguration)
            {
                // The widget is redrawn for the stored mode, and then both inner editors get the
                // same configuration so each can show its own property.
                this.currentMode = ((SOAPConnectorConfiguration) data).getAuthPasswordMode();
                updateWidget();
                getFreeTextEditor().setData(data);
                getPointyHashEditor().setData(data);
            }
        }
    }
}
