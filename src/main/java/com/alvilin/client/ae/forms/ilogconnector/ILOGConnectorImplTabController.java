/*
 * Drives an editor tab for a rule-service connector. It loads the connector's configuration into
 * the tab's view and lets the user pick a RES server from environment variables. It then fetches
 * the deployed rulesets, narrows a rule path through four cascading combos, and discovers the
 * ruleset's WSDL to fill in the service, port, operation and parameters. setModel writes straight
 * into the view, so it must run after getView; it copies the configuration into fields that the
 * listener handlers then read and update. Background jobs report back through doUpdateUI or
 * handleException, and every config change reaches the connector as a
 * ChangeILOGConnectorDefinition command carrying the whole configuration serialized to XML.
 */
package com.alvilin.client.ae.forms.ilogconnector;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.ilogconnector.autogen.ILOGConnectorImplTabControllerAG;
import com.alvilin.client.ae.forms.soapconnector.editors.ILOGRulePartEditor;
import com.alvilin.client.ae.forms.soapconnector.jobs.DiscoverWSDLDataJob;
import com.alvilin.client.ae.forms.soapconnector.jobs.ILOGRulesetsJob;
import com.alvilin.client.ae.forms.soapconnector.wizard.GenerateTypesWizard;
import com.alvilin.client.ae.forms.wsconnector.WSConnectorJSUtils;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.forms.service.propertysheet.ilogconnector.commands.ChangeILOGConnectorDefinition;
import com.alvilin.client.ae.util.BrowserControl;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.persistence.ContextDependenciesLookup;
import com.alvilin.client.persistence.EnvironmentType;
import com.alvilin.client.persistence.EnvironmentTypeFactory;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.EnvironmentVariableSetFactory;
import com.alvilin.client.persistence.EnvironmentVariableType;
import com.alvilin.client.persistence.ILOGConnectorConfiguration;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.ilogconnector.persistence.ILOGConnector;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.data.ilog.ILOGRulesetData;
import com.alvilin.data.wsdl.TWOperationData;
import com.alvilin.data.wsdl.TWOperationParameterData;
import com.alvilin.data.wsdl.TWPortData;
import com.alvilin.data.wsdl.TWServiceData;
import com.alvilin.data.wsdl.TWWSDLData;
import com.alvilin.server.eai.core.ConnectorParameter;

import java.math.BigDecimal;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class ILOGConnectorImplTabController extends ILOGConnectorImplTabControllerAG {

    private static Logger logger = Logger.getLogger(ILOGConnectorImplTabController.class);

    // Only needed to construct list of servers from environment variables
    private static final BigDecimal ILOG_RES_TYPE = EnvironmentVariableType.BasicType.ILOG_RES.asBigDecimal();
    /**
     * Fetched from the registry once, when the class loads; constructILOGServers uses it to list
     * the project dependencies of the process's versioning context, whose snapshots add further
     * environment variables.
     */
    private static final ContextDependenciesLookup CONTEXT_DEPENDENCIES_LOOKUP = (ContextDependenciesLookup) Registry
            .getInstance().getObject(PsRegistryConstants.CONTEXT_DEPENDENCIES_LOOKUP);

    /**
     * Paired with config in setModel: both are replaced only when getConnectorConfig succeeds.
     * config is the working copy that the handlers edit; updateConnector and propertyHasChanged
     * write it back to this connector as XML.
     */
    private ILOGConnector connector;
    private ILOGConnectorConfiguration config;
    private TWProcessItem itemModel;
    private TWProcess process;

    /**
     * Result of the last WSDL discovery. It is null until discovery succeeds, and it is set back
     * to null when discovery fails or is skipped.
     */
    private TWWSDLData wsdlData = null;

    /**
     * serverName is a key of serverMap and serverUri is its value. serverUri may be null when the
     * name has no matching environment variable or that variable has no value.
     */
    private String serverName;
    private String serverUri;
    /**
     * Maps each RES-typed environment variable name to its development-environment value, or to
     * its default value when that is empty. constructILOGServers replaces the whole map each time
     * it runs.
     */
    private Map<String, String> serverMap;
    private String soapPort;

    private String jmxUsername;
    /**
     * Decides which of the two password fields applies: 1 selects the pointy-hash expression, and
     * any other value selects the free text.
     */
    private int jmxPasswordMode;
    private String pointyHashJmxPassword;
    private String freeTextJmxPassword;

    /**
     * The four rule path parts. An empty version means "latest", and the view shows LATEST_VERSION
     * in its place; an empty name means nothing is selected yet.
     */
    private String ruleAppName;
    private String ruleAppVersion;
    private String rulesetName;
    private String rulesetVersion;

    private ILOGConnectorImplTabView view;

    /**
     * Cache of fetched ruleset lists, keyed by connector. It lives as long as this controller, so
     * reopening a connector already connected in this tab skips the RES round trip.
     */
    private Map<ILOGConnector, List<ILOGRulesetData>> rulesetListForConnector;
    private List<ILOGRulesetData> rulesetList;
    /**
     * Set by setupGenerateTypes before discovery starts. setWSDLConfig reads it later to build the
     * endpoint address.
     */
    private ILOGRulesetData rulesetData;

    private static final String LATEST_VERSION = Messages.ILOGConnectorImplTab_latestVersion;
    private static final String DEFAULT_SOAP_PORT = "8880"; //$NON-NLS-1$
    private static final String[] EMPTY_NAME_LIST = new String[] {};
    /**
     * Disabled version combos still hold the latest-version entry, so the view has a value to show
     * for the empty-string convention.
     */
    private static final String[] EMPTY_VERSION_LIST = new String[] { LATEST_VERSION };

    // Keys of the connection values resolved by WSConnectorJSUtils.evaluateJSValues
    private static final String PORT_PROPERTY = "port"; //$NON-NLS-1$
    private static final String USER_PROPERTY = "user"; //$NON-NLS-1$
    private static final String PASSWORD_PROPERTY = "password"; //$NON-NLS-1$

    protected PropertyView getPropertyView() {
        return view;
    }

    /**
     * Binds a new service item. It reads the configuration, copies it into fields, replaces nulls
     * with empty strings, fills every view widget, and then picks the RES connect state. The view
     * must already exist, because every view call here uses the field set by getView.
     */
    public void setModel(Object model) {
        // load current data
        itemModel = (TWProcessItem) ((ServiceItemAE) model).getServiceItemModel();
        process = itemModel.getParent();
        ILOGConnector newConnector = (ILOGConnector) itemModel.getTWComponentPO();
        // If the config cannot be read, the method returns before anything is reassigned, so the
        // tab keeps showing the previous connector.
        try {
            config = newConnector.getConnectorConfig();
        } catch (Exception e) {
            // the previous connector and config stay bound together
            logger.error("Exception in setModel()", e); //$NON-NLS-1$
            AEPlugin.getAEPlugin().handleException(e);
            return;
        }
        connector = newConnector;
        setBeans(connector, config);
        serverName = config.getServer();
        soapPort = config.getSoapPort();
        jmxUsername = config.getJmxUsername();
        jmxPasswordMode = config.getJmxPasswordMode();
        pointyHashJmxPassword = config.getJmxPassword();
        freeTextJmxPassword = config.getFreeTextJmxPassword();
        ruleAppName = config.getRuleAppName();
        ruleAppVersion = config.getRuleAppVersion();
        rulesetName = config.getRulesetName();
        rulesetVersion = config.getRulesetVersion();

        // Must run before the lookups below, because serverUri is taken from the map this call
        // rebuilds.
        constructILOGServers();

        // populate the fields, null and empty string on a new component
        if (serverName == null) {
            serverName = ""; //$NON-NLS-1$
        }
        if (soapPort == null) {
            soapPort = ""; //$NON-NLS-1$
        }
        // A new component has no server yet, so it gets the default SOAP port. Example: server
        // null and port null become "" and "8880".
        if (serverName.equals("")) { //$NON-NLS-1$
            serverUri = ""; //$NON-NLS-1$
            if (soapPort.equals("")) { //$NON-NLS-1$
                soapPort = DEFAULT_SOAP_PORT;
            }
        } else {
            // This yields null when the stored server name no longer matches a RES-typed
            // environment variable; isValidServerURI then rejects it.
            serverUri = serverMap.get(serverName);
        }

        if (ruleAppName == null) {
            ruleAppName = ""; //$NON-NLS-1$
        }
        if (ruleAppVersion == null) {
            ruleAppVersion = ""; //$NON-NLS-1$
        }
        if (rulesetName == null) {
            rulesetName = ""; //$NON-NLS-1$
        }
        if (rulesetVersion == null) {
            rulesetVersion = ""; //$NON-NLS-1$
        }

        // Keep the configured server selectable even without a matching environment variable
        if (!serverMap.keySet().contains(serverName)) {
            // A blank server name also gets an entry here, so the combo can show the empty
            // selection.
            serverMap.put(serverName, null);
        }

        view.setServerList(serverMap.keySet());
        view.setServerValue(this.serverName);

        view.setSoapPortValue(soapPort);
        view.setJmxUsernameValue(jmxUsername);
        view.setJmxPasswordMode(jmxPasswordMode);
        view.setPointyHashJmxPasswordValue(pointyHashJmxPassword);
        view.setFreeTextJmxPasswordValue(freeTextJmxPassword);

        view.setRuleAppNameValue(this.ruleAppName);
        // The stored empty string means "latest", so the view gets the localized latest label
        // instead of a blank entry.
        view.setRuleAppVersionValue(ruleAppVersion.equals("") ? LATEST_VERSION : ruleAppVersion); //$NON-NLS-1$
        view.setRulesetNameValue(this.rulesetName);
        view.setRulesetVersionValue(rulesetVersion.equals("") ? LATEST_VERSION : rulesetVersion); //$NON-NLS-1$

        // Reuse a ruleset list already fetched for this connector.
        if (rulesetListForConnector == null) {
            rulesetListForConnector = new HashMap<ILOGConnector, List<ILOGRulesetData>>();
            rulesetList = null;
        } else {
            // Null means this connector has not been connected during this controller's lifetime.
            rulesetList = rulesetListForConnector.get(connector);
        }

        // With a usable server and a rule app name, the rule path combos open only if a cached
        // list exists. Otherwise the state is NOCONNECTION and the user must press Connect.
        // Without both, the state is NOSERVER.
        if (isValidServerURI(serverUri) && ruleAppName != null && ruleAppName.length() > 0) {
            if (rulesetList != null) {
                view.setRESConnectState(ILOGRulePartEditor.RESConnectState.CONNECTED);
                setupRulePathSelection();
            } else {
                view.setRESConnectState(ILOGRulePartEditor.RESConnectState.NOCONNECTION);
            }
        } else {
            view.setRESConnectState(ILOGRulePartEditor.RESConnectState.NOSERVER);
        }
    }

    public void doDispose() {
        if (view != null) {
            view.dispose();
        }
    }

    /**
     * Creates the view on the first call only, so listeners are attached once. Later calls return
     * the same control, whatever parent is passed.
     */
    public Control getView(Composite parent, TWToolkit toolkit) {
        if (view == null) {
            view = new ILOGConnectorImplTabView(toolkit);
            view.setAdapter(this);
            view.createControl(parent);
            addViewListeners();
        }
        return view.getControl();
    }

    /**
     * Wires every button and combo of the view to its handler. The server combo is handled inline
     * because a change of server resets the whole rule path.
     */
    protected void addViewListeners() {
        super.addViewListeners();

        view.setConnectButtonListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                connect();
            }
        });

        view.setGenerateTypesButtonListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                setupGenerateTypes();
            }
        });

        view.setViewButtonListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                viewRule();
            }
        });

        view.setRuleAppNameSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                setSelectedRuleAppName();
            }
        });

        view.setRuleAppVersionSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                setSelectedRuleAppVersion();
            }
        });

        view.setRulesetNameSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                setSelectedRulesetName();
            }
        });

        view.setRulesetVersionSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                setSelectedRulesetVersion();
            }
        });

        view.setServerSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                String selectedServer = view.getServerValue();
                // Re-selecting the current server does nothing, so a fetched rule path survives a
                // no-op selection.
                if (!serverName.equals(selectedServer)) {
                    // changing to a different server
                    serverName = selectedServer;
                    serverUri = serverMap.get(serverName);
                    // An empty SOAP port falls back to the default, and the view is updated so the
                    // two stay in step.
                    soapPort = view.getSOAPPortValue();
                    if (soapPort.equals("")) { //$NON-NLS-1$
                        soapPort = DEFAULT_SOAP_PORT;
                        view.setSoapPortValue(soapPort);
                    }
                    // The rebuild drops any placeholder entry that setModel added for a server
                    // without a variable, so the combo lists only servers backed by environment
                    // variables.
                    constructILOGServers();
                    view.setServerList(serverMap.keySet());
                    view.setServerValue(serverName);

                    // Force full rule path selection
                    rulesetList = null;
                    // Service, port, operation and endpoint were derived from the old server's
                    // ruleset. They are wiped together with the rule path, and the cleared path is
                    // written into config.
                    clearWsdlConfig();
                    ruleAppName = "";
                    ruleAppVersion = "";
                    rulesetName = "";
                    rulesetVersion = "";
                    setRulePathConfig();

                    // Need to set the connector here because changing the
                    // server via combo box does not trigger propertyHasChanged() call.
                    updateConnector();
                    // The new server has not been contacted yet, so the state drops back to
                    // NOSERVER.
                    view.setRESConnectState(ILOGRulePartEditor.RESConnectState.NOSERVER);
                }
            }
        });
    }

    /**
     * Reads the server, port, user and password from the view, and resolves any JavaScript
     * expressions in them within the process context. It then validates the values and starts the
     * RES query. The local soapPort shadows the field, so the field is not updated here.
     */
    private void connect() {
        serverName = view.getServerValue();
        serverUri = serverMap.get(serverName);
        String soapPort = view.getSOAPPortValue();
        String username = view.getJmxUsernameValue();
        // The password is either the free text or the pointy-hash value wrapped as an expression,
        // chosen by the mode; evaluateJSValues then resolves it like the other values.
        String mode = evaluatePasswordMode(view.getJmxPasswordMode(), view.getFreeTextJmxPasswordValue(), view
                .getPointyHashJmxPasswordValue());
        HashMap<String, String> values = CollectionsFactory.newHashMap();
        // Resolve JavaScript expressions in the connection values
        values.put(PORT_PROPERTY, soapPort);
        values.put(USER_PROPERTY, username);
        values.put(PASSWORD_PROPERTY, mode);
        WSConnectorJSUtils.evaluateJSValues(process, values);
        soapPort = values.get(PORT_PROPERTY);
        username = values.get(USER_PROPERTY);
        String password = values.get(PASSWORD_PROPERTY);

        // The validity checks run after expression evaluation, so a port given as an expression is
        // tested on its resolved value.
        if (!isValidServerURI(serverUri)) {
            view.setRESConnectState(ILOGRulePartEditor.RESConnectState.NOSERVER);
            showError(Messages.ILOGConnectorImplTab_invalidServer); // No Server configuration
            return;
        }
        if (soapPort == null || soapPort.trim().length() == 0) {
            view.setRESConnectState(ILOGRulePartEditor.RESConnectState.NOCONNECTION);
            showWarning(Messages.ILOGConnectorImplTab_invalidSoapPort);
            return;
        }

        // Only the host is taken from the server URI. The port sent to RES is the SOAP port, not
        // the URI's port.
        String resHost = URI.create(serverUri).getHost();
        resConnect(resHost, soapPort, username, password);
    }

    /**
     * Runs the ruleset query as a background job. On success, the list is stored in the field and
     * in the per-connector cache, and the rule path combos are rebuilt. On failure, the state
     * becomes NOCONNECTION and an error is shown.
     */
    private void resConnect(String hostName, String soapPort, String username, String password) {
        ILOGRulesetsJob job = new ILOGRulesetsJob(hostName, soapPort, username, password) {
            protected void doUpdateUI(List<ILOGRulesetData> result) {
                view.setRESConnectState(ILOGRulePartEditor.RESConnectState.CONNECTED);
                rulesetList = result;
                rulesetListForConnector.put(connector, rulesetList);
                setupRulePathSelection();
            }

            protected void handleException(Throwable e) {
                logger.error(e, e);
                view.setRESConnectState(ILOGRulePartEditor.RESConnectState.NOCONNECTION);
                Throwable cause = e;
                // Walks the cause chain to its deepest throwable, so the dialog shows the root
                // failure rather than a wrapper.
                for (Throwable causeIter = e.getCause(); causeIter != null; causeIter = cause.getCause()) {
                    cause = causeIter;
                }
                showError(cause.toString());
            }
        };
        job.schedule();
    }

    /**
     * Reacts to a new rule app name. An empty name locks every lower combo. Any other name offers
     * its versions plus the latest label, lists the rulesets of the latest version, and leaves the
     * ruleset version locked until a ruleset is picked.
     */
    private void setSelectedRuleAppName() {
        // rule app name has changed
        String newRuleAppName = view.getRuleAppNameValue();
        if (!ruleAppName.equals(newRuleAppName)) {
            ruleAppName = newRuleAppName;
            if (ruleAppName.equals("")) { //$NON-NLS-1$
                // null rule app string set rule path to nothing
                selectionStateRuleApp();
            } else {
                // set rule app version to latest
                // set ruleset name to available rulesets
                // set ruleset version to latest
                ruleAppVersion = ""; //$NON-NLS-1$

                view.setRuleAppVersionComboValues(getRuleAppVersions(ruleAppName));
                view.setRuleAppVersionValue(LATEST_VERSION);

                view.setRulesetNameComboValues(getRulesetNames(ruleAppName, ruleAppVersion));
                rulesetName = ""; //$NON-NLS-1$
                selectionStateRuleset();
            }
        }
    }

    /**
     * Keeps the later selections only if they still exist under the new rule app version: a
     * ruleset name that is gone clears the ruleset choice, and a ruleset version that is gone
     * falls back to latest. With no ruleset chosen, the only change is the stored version.
     */
    private void setSelectedRuleAppVersion() {
        String newRuleAppVersion = view.getRuleAppVersionValue();
        if (!ruleAppVersion.equals(newRuleAppVersion)) {
            ruleAppVersion = newRuleAppVersion;
            // rule app version has changed
            if (rulesetName.equals("")) { //$NON-NLS-1$
                // no ruleset selected - nothing to do
                return;
            }

            String[] rulesetNames = getRulesetNames(ruleAppName, ruleAppVersion);
            // Example: ruleset "pricing" exists in version 1.0 but not in 2.0, so switching to 2.0
            // clears the name and relocks the ruleset version combo.
            if (!containedIn(rulesetNames, rulesetName)) {
                // set ruleset name to available rulesets
                rulesetName = ""; //$NON-NLS-1$
                // set ruleset version to latest
                selectionStateRuleset();
                return;
            }

            String[] rulesetVersions = getRulesetVersions(ruleAppName, ruleAppVersion, rulesetName);
            if (!containedIn(rulesetVersions, rulesetVersion)) {
                // set ruleset version to latest
                rulesetVersion = ""; //$NON-NLS-1$
            }
        }
    }

    /**
     * A new ruleset name offers its versions and unlocks the version combo. Clearing the name
     * returns to the state where only the app and ruleset combos are active.
     */
    private void setSelectedRulesetName() {
        String newRulesetName = view.getRulesetNameValue();
        // ruleset name has changed
        if (!rulesetName.equals(newRulesetName)) {
            rulesetName = newRulesetName;
            if (rulesetName.equals("")) { //$NON-NLS-1$
                // set ruleset name to available rulesets
                selectionStateRuleset();
            } else {
                // set ruleset version to available versions
                rulesetVersion = ""; //$NON-NLS-1$

                view.setRulesetVersionComboValues(getRulesetVersions(ruleAppName, ruleAppVersion, rulesetName));
                view.setRulesetVersionValue(LATEST_VERSION);
                selectionStateFinish();
            }
        }
    }

    /**
     * The last combo in the cascade, so nothing below it needs resetting.
     */
    private void setSelectedRulesetVersion() {
        rulesetVersion = view.getRulesetVersionValue();
    }

    /**
     * Restores a saved rule path against a freshly fetched ruleset list. It fills each combo in
     * turn and stops at the first name that the list no longer offers, leaving the combos below
     * locked. A missing version is not a stop; it falls back to latest.
     */
    private void setupRulePathSelection() {

        String[] ruleAppNames = getRuleAppNames();
        view.setRuleAppNameComboValues(ruleAppNames);
        view.setRuleAppNameComboEnabled(true);
        // containedIn treats an empty list as containing everything, so with no rulesets at all
        // the stored name is kept and the cascade continues.
        if (!containedIn(ruleAppNames, this.ruleAppName)) {
            this.ruleAppName = "";
            selectionStateRuleApp();
            return;
        } else {
            view.setRuleAppNameValue(this.ruleAppName);
        }

        String[] ruleAppVersions = getRuleAppVersions(this.ruleAppName);
        view.setRuleAppVersionComboValues(ruleAppVersions);
        view.setRuleAppVersionComboEnabled(true);
        // The version list always includes the latest label, so it is never empty. A stored
        // version that is absent from it becomes "" (latest).
        if (!containedIn(ruleAppVersions, ruleAppVersion)) {
            this.ruleAppVersion = "";
            view.setRuleAppVersionValue(LATEST_VERSION);
        } else {
            view.setRuleAppVersionValue(this.ruleAppVersion);
        }

        String[] rulesetNames = getRulesetNames(ruleAppName, ruleAppVersion);
        view.setRulesetNameComboValues(rulesetNames);
        view.setRulesetNameComboEnabled(true);
        if (!containedIn(rulesetNames, this.rulesetName)) {
            this.rulesetName = "";
            selectionStateRuleset();
            return;
        } else {
            view.setRulesetNameValue(this.rulesetName);
        }

        String[] rulesetVersions = getRulesetVersions(this.ruleAppName, this.ruleAppVersion, this.rulesetName);
        view.setRulesetVersionComboValues(rulesetVersions);
        view.setRulesetVersionComboEnabled(true);
        if (!containedIn(rulesetVersions, this.rulesetVersion)) {
            this.rulesetVersion = "";
            view.setRulesetVersionValue(LATEST_VERSION);
        } else {
            view.setRulesetVersionValue(this.rulesetVersion);
        }
    }

    /**
     * Selection state with only the rule app combo usable. The three lower parts are cleared, and
     * their combos are locked with placeholder contents.
     */
    private void selectionStateRuleApp() {
        ruleAppVersion = ""; //$NON-NLS-1$
        rulesetName = ""; //$NON-NLS-1$
        rulesetVersion = ""; //$NON-NLS-1$

        view.setRuleAppNameValue(ruleAppName);
        view.setRuleAppVersionComboEnabled(false);
        view.setRuleAppVersionComboValues(EMPTY_VERSION_LIST);
        view.setRuleAppVersionValue(LATEST_VERSION);
        view.setRulesetNameComboEnabled(false);
        view.setRulesetNameComboValues(EMPTY_NAME_LIST);
        view.setRulesetNameValue(rulesetName);
        view.setRulesetVersionComboEnabled(false);
        view.setRulesetVersionComboValues(EMPTY_VERSION_LIST);
        view.setRulesetVersionValue(LATEST_VERSION);
    }

    // rule app name and rule app version are fixed
    // rule set list is available in member variable - resetting
    private void selectionStateRuleset() {
        // The ruleset version falls back to latest, and its combo is locked until a ruleset name
        // is chosen.
        rulesetVersion = ""; //$NON-NLS-1$

        view.setRuleAppVersionComboEnabled(true);
        view.setRulesetNameComboEnabled(true);
        view.setRulesetNameValue(this.rulesetName);
        view.setRulesetVersionComboEnabled(false);
        view.setRulesetVersionComboValues(EMPTY_VERSION_LIST);
        view.setRulesetVersionValue(LATEST_VERSION);
    }

    /**
     * Final state, with all four combos usable. The version values were already loaded by the
     * caller.
     */
    private void selectionStateFinish() {
        // rule app name, rule app version, and rule set name are
        // fixed
        // rule set version list is available in member variable
        view.setRulesetVersionComboEnabled(true);
    }

    /**
     * Distinct rule app names in natural string order, taken from the fetched list. rulesetList
     * must be non-null, which holds once a connection has succeeded or a cached list was found.
     */
    private String[] getRuleAppNames() {
        Set<String> ruleAppSortedSet = new TreeSet<String>();
        for (ILOGRulesetData ruleset : rulesetList) {
            ruleAppSortedSet.add(ruleset.getRuleAppName());
        }
        return ruleAppSortedSet.toArray(new String[] {});
    }

    /**
     * Versions of one rule app, sorted by VersionComparator, with duplicates collapsed by the
     * TreeSet. Example: 1.9, 1.10 and 2.0 come out in that order, unlike plain string order.
     */
    private String[] getRuleAppVersions(String ruleAppName) {
        Set<String> ruleAppVersionSortedSet = new TreeSet<String>(new VersionComparator());
        for (ILOGRulesetData ruleset : rulesetList) {
            if (ruleset.getRuleAppName().equals(ruleAppName)) {

                ruleAppVersionSortedSet.add(ruleset.getRuleAppVersion());
            }
        }
        // Adding the latest label means the array is never empty, so getLatestRuleAppVersion can
        // always index its last element.
        ruleAppVersionSortedSet.add(LATEST_VERSION);
        return ruleAppVersionSortedSet.toArray(new String[] {});
    }

    /**
     * Ruleset names under one rule app version, in natural order. An empty version is first
     * resolved to the highest one.
     */
    private String[] getRulesetNames(String ruleAppName, String ruleAppVersion) {
        Set<String> rulesetSortedSet = new TreeSet<String>();
        String version = ruleAppVersion;
        if (version.equals("")) { //$NON-NLS-1$
            version = getLatestRuleAppVersion(ruleAppName);
        }
        for (ILOGRulesetData ruleset : rulesetList) {
            if (ruleset.getRuleAppName().equals(ruleAppName) && version.equals(ruleset.getRuleAppVersion())) {

                rulesetSortedSet.add(ruleset.getRulesetName());
            }
        }
        return rulesetSortedSet.toArray(new String[] {});
    }

    /**
     * Versions of one ruleset within a rule app version, ordered like the rule app versions and
     * including the latest label. Matching needs all three of app name, resolved app version and
     * ruleset name.
     */
    private String[] getRulesetVersions(String ruleAppName, String ruleAppVersion, String rulesetName) {
        Set<String> rulesetVersionSortedSet = new TreeSet<String>(new VersionComparator());
        String version = ruleAppVersion;
        if (version.equals("")) { //$NON-NLS-1$
            version = getLatestRuleAppVersion(ruleAppName);
        }
        for (ILOGRulesetData ruleset : rulesetList) {
            if (ruleset.getRuleAppName().equals(ruleAppName) && version.equals(ruleset.getRuleAppVersion())
                    && ruleset.getRulesetName().equals(rulesetName)) {
                rulesetVersionSortedSet.add(ruleset.getRulesetVersion());
            }
        }
        rulesetVersionSortedSet.add(LATEST_VERSION);
        return rulesetVersionSortedSet.toArray(new String[] {});
    }

    /**
     * Returns the last element of the comparator-sorted list. A label that is not of the form
     * major.minor sorts below any major.minor version, so the highest real version wins when one
     * exists.
     */
    private String getLatestRuleAppVersion(String ruleAppName) {
        String[] sortedVersions = getRuleAppVersions(ruleAppName);
        return sortedVersions[sortedVersions.length - 1];
    }

    private String getLatestRulesetVersion(String ruleAppName, String ruleAppVersion, String rulesetName) {
        String[] sortedVersions = getRulesetVersions(ruleAppName, ruleAppVersion, rulesetName);
        return sortedVersions[sortedVersions.length - 1];
    }

    /**
     * Plain membership test, except that an empty list counts as a match. This lets
     * setupRulePathSelection keep stored values when the server reports nothing.
     */
    private boolean containedIn(String[] list, String item) {
        if (list.length == 0) {
            return true;
        }
        for (int i = 0; i < list.length; i++) {
            if (item.equals(list[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the rule path from the view, saves it into config, and checks that a rule app and a
     * ruleset are chosen. It then starts WSDL discovery at the ruleset's decision service URI with
     * the query appended.
     */
    private void setupGenerateTypes() {
        // obtain rule path
        ruleAppName = view.getRuleAppNameValue();
        ruleAppVersion = view.getRuleAppVersionValue();
        rulesetName = view.getRulesetNameValue();
        rulesetVersion = view.getRulesetVersionValue();

        // Set the config
        setRulePathConfig();

        // The path is written to config before this check, so an incomplete path is still saved
        // even though no discovery starts.
        if (ruleAppName.length() == 0 || rulesetName.length() == 0) {
            showError(Messages.ILOGConnectorImplTab_invalidRulePath);
            return;
        }
        rulesetData = new ILOGRulesetData(ruleAppName, ruleAppVersion, rulesetName, rulesetVersion);
        String discoverUri = constructILOGUri(serverUri, rulesetData) + "?WSDL"; //$NON-NLS-1$
        // Discovery is sent with no credentials; the JMX user and password serve only the RES
        // ruleset query.
        String user = null;
        String password = null;
        discoverServiceData(discoverUri, user, password);
    }

    /**
     * Completes discovery on the UI side. The config is rewritten from the result, even a null
     * one, and the type generation wizard opens only when WSDL data arrived.
     */
    private void finishGenerateTypes(TWWSDLData discoveredWsdlData, String discoverUri) {
        wsdlData = discoveredWsdlData;
        // With null data, this blanks the service, port, operation and parameters, yet still sets
        // the endpoint built from the server expression.
        setWSDLConfig();
        if (wsdlData == null) {
            return;
        }

        try {
            GenerateTypesWizard wizard = new GenerateTypesWizard(wsdlData, discoverUri, null, null, config);
            WizardDialog wizardDialog = new WizardDialog(AEPlugin.getAEPlugin().getActiveWorkbenchShell(), wizard);
            wizardDialog.open();
        } catch (Exception ex) {
            AEPlugin.getAEPlugin().handleException(ex);
        }
    }

    /*
     * Determine the set of RES servers from the environment variables of the process and the snapshots it depends on
     */
    private void constructILOGServers() {
        // Collects environment variables from the process's own version and from each snapshot it
        // depends on. It keeps the RES-typed ones as name to value in a fresh serverMap. Any
        // failure is rethrown unchecked, which leaves serverMap as it was if the failure came
        // before it was replaced.
        try {
            VersioningContext context = process.getVersioningContext();
            // first the environment variables of the local version
            EnvironmentVariableSetFactory envVarSetFactory = EnvironmentVariableSetFactory.getInstance();
            EnvironmentVariableSet envVarSet = envVarSetFactory.find(context);

            List<EnvironmentVariable> envVarList = new ArrayList<EnvironmentVariable>();
            if (envVarSet != null) {
                envVarList.addAll(envVarSet.getEnvironmentVariables());
            }

            // Add all the environment variables of the dependencies
            List<ProjectDependency> dependencies = CONTEXT_DEPENDENCIES_LOOKUP
                    .lookup(context);
            // Dependencies are read in the order returned by the lookup, and serverMap.put keeps
            // the last value per name. A dependency variable can therefore replace a same-named
            // one from the local version.
            for (ProjectDependency dependency : dependencies) {
                context = VersioningContext.forSnapshot(dependency.getTargetSnapshotId());
                envVarSet = EnvironmentVariableSetFactory.getInstance().find(context);
                if (envVarSet != null) {
                    envVarList.addAll(envVarSet.getEnvironmentVariables());
                }
            }

            serverMap = new HashMap<String, String>();

            // Retrieve the default server for the development environment
            EnvironmentType.Type type = EnvironmentType.BasicType.Development;
            EnvironmentTypeFactory envTypeFactory = EnvironmentTypeFactory.getInstance();
            // Values are resolved for the development environment type, the one that applies while
            // editing.
            EnvironmentType envType = envTypeFactory.findByPrimaryKey(ID.get(
                    POType.EnvironmentType, type.asBigDecimal()));

            for (EnvironmentVariable envVar : envVarList) {
                ID<POType.EnvironmentVariableType> envVarType = envVar.getEnvVarTypeId();
                if (ILOG_RES_TYPE.equals(ID.getBigDecimal(envVarType))) {
                    // with a variable with the right type, record the server address
                    String envName = envVar.getName();
                    // An empty or null development value falls back to the variable's default
                    // value.
                    String envValue = envVar.getDefaultForEnvironment(envType);
                    // if we don't have a value, use the project default value
                    if (envValue == null || envValue.length() == 0) {
                        envValue = envVar.getDefaultValue();
                    }

                    serverMap.put(envName, envValue);
                }
            }
        } catch (Exception ex) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
        }
    }

    /**
     * The decision service address is the server base plus a fixed service path plus the ruleset's
     * rule path. It is used both for discovery, with a literal URI, and for the stored endpoint,
     * with an expression.
     */
    private String constructILOGUri(String serverUri, ILOGRulesetData rulesetData) {
        return serverUri + "/DecisionService/ws" + rulesetData.getRulePath();
    }

    /**
     * Runs discovery as a background job when a URI is given. Success, failure and an empty URI
     * all end in finishGenerateTypes, so the config is rewritten in every case.
     */
    private void discoverServiceData(final String wsdlUri, String user, String password) {
        if (logger.isDebugEnabled()) {
            logger.debug("Discover service data for URI :  " + wsdlUri); //$NON-NLS-1$
        }
        if (wsdlUri != null && wsdlUri.length() > 0) {
            DiscoverWSDLDataJob discoverWSDLDataJob = new DiscoverWSDLDataJob(wsdlUri, user, password) {
                protected void doUpdateUI(TWWSDLData serverOperationObject) {
                    finishGenerateTypes(serverOperationObject, wsdlUri);
                }

                @Override
                protected void handleException(Throwable e) {
                    // The superclass reports the error first; the null result then clears the WSDL
                    // part of the config.
                    super.handleException(e);
                    finishGenerateTypes(null, wsdlUri);
                }
            };
            discoverWSDLDataJob.schedule();
        } else {
            finishGenerateTypes(null, wsdlUri);
        }
    }

    /**
     * Copies the discovered WSDL into config and points the endpoint at the chosen server's
     * environment variable, then persists the result. The nested loops overwrite the names on each
     * pass, so the last service, port and operation seen are kept, while parameters from every
     * operation are collected.
     */
    private void setWSDLConfig() {
        String serviceName = "";
        String portName = "";
        String operationName = "";
        List<ConnectorParameter> inputParameterList = CollectionsFactory.newArrayList();
        List<ConnectorParameter> outputParameterList = CollectionsFactory.newArrayList();
        if (wsdlData != null) {
            List<TWServiceData> serviceList = wsdlData.getServices();
            for (TWServiceData service : serviceList) {
                serviceName = service.getName().toString();
                List<TWPortData> portList = service.getPorts();
                for (TWPortData port : portList) {
                    portName = port.getName().toString();
                    List<TWOperationData> operationList = port.getOperations();
                    for (TWOperationData operation : operationList) {
                        operationName = operation.getName().toString();
                        List<TWOperationParameterData> inputList = operation.getInputParameters();
                        for (TWOperationParameterData param : inputList) {
                            ConnectorParameter connectorParameter = retrieveConnector(param);
                            inputParameterList.add(connectorParameter);
                        }

                        List<TWOperationParameterData> outputList = operation.getOutputParameters();
                        for (TWOperationParameterData param : outputList) {
                            ConnectorParameter connectorParameter = retrieveConnector(param);
                            outputParameterList.add(connectorParameter);
                        }
                    }
                }
            }
        }
        config.setServiceName(serviceName);
        config.setPortName(portName);
        config.setOperationName(operationName);
        config.setInputParameters(inputParameterList);
        config.setOutputParameters(outputParameterList);

        // The endpoint uses an expression naming the environment variable instead of the resolved
        // serverUri, so the stored address follows the variable's value.
        String serverJSExpression = WSConnectorJSUtils.wrapWithExpressionPointyHashes("tw.env." + serverName);
        String endpointAddressUri = constructILOGUri(serverJSExpression, rulesetData);

        // Point the endpoint at the server's environment variable expression
        config.setEndpointAddress(endpointAddressUri);
        // The override flag makes the connector use this endpoint, and the WSDL URI is derived
        // from the same expression form.
        config.setOverrideEndpointAddress(true);
        config.setWsdlURI(endpointAddressUri + "?WSDL");

        // update the connector with the WSDL definition
        updateConnector();
    }

    /*
     * Clear all WSDL information in the connector implementation.
     */
    private void clearWsdlConfig() {
        // Resets every WSDL-derived config value. The change is not persisted here; callers either
        // run updateConnector or rely on propertyHasChanged's final command.
        config.setServiceName("");
        config.setPortName("");
        config.setOperationName("");
        config.setInputParameters(null);
        config.setOutputParameters(null);
        config.setEndpointAddress("");
        config.setOverrideEndpointAddress(false);
        config.setWsdlURI("");
    }

    /**
     * Copies the four rule path fields into config without persisting. The next
     * ChangeILOGConnectorDefinition carries them.
     */
    private void setRulePathConfig() {
        config.setRuleAppName(ruleAppName);
        config.setRuleAppVersion(ruleAppVersion);
        config.setRulesetName(rulesetName);
        config.setRulesetVersion(rulesetVersion);
    }

    /**
     * Opens the RES ruleset page for the rule path chosen in the view. Empty versions are replaced
     * by the highest known version, which needs rulesetList to have been fetched.
     */
    private void viewRule() {

        ruleAppName = view.getRuleAppNameValue();
        ruleAppVersion = view.getRuleAppVersionValue();
        rulesetName = view.getRulesetNameValue();
        rulesetVersion = view.getRulesetVersionValue();

        if (ruleAppName.length() == 0 || rulesetName.length() == 0) {
            showError(Messages.ILOGConnectorImplTab_invalidRulePath);
            return;
        }

        // Example: app "loan", version "", ruleset "score", version "1.2", with highest app
        // version "2.0", gives query values loan, 2.0, score and 1.2 after the server base and
        // page path.
        StringBuffer sb = new StringBuffer();
        sb.append(serverUri);
        sb.append("/res/protected/viewRuleset.jsf");
        sb.append("?ruleappname=");
        sb.append(ruleAppName);
        sb.append("&ruleappversion=");
        if (ruleAppVersion.equals("")) {
            sb.append(getLatestRuleAppVersion(ruleAppName));
        } else {
            sb.append(ruleAppVersion);
        }
        sb.append("&rulesetname=");
        sb.append(rulesetName);
        sb.append("&rulesetversion=");
        if (rulesetVersion.equals("")) {
            sb.append(getLatestRulesetVersion(ruleAppName, ruleAppVersion, rulesetName));
        } else {
            sb.append(rulesetVersion);
        }

        BrowserControl.displayURL(sb.toString());
    }

    /**
     * Turns one WSDL operation parameter into a connector parameter. It keeps the qualified name
     * and type as strings and uses the local name as the description.
     */
    private ConnectorParameter retrieveConnector(TWOperationParameterData operationParameterData) {
        ConnectorParameter connectorParameter = new ConnectorParameter();
        connectorParameter.setName(operationParameterData.getName().toString());
        connectorParameter.setType(operationParameterData.getType().toString());
        // Header parameters are marked in the description so that they can be told apart from body
        // parameters.
        connectorParameter
                .setDescription(operationParameterData.isHeader() ? operationParameterData.getName().getLocalPart()
                        + " [SOAP Header]" : operationParameterData.getName().getLocalPart());
        return connectorParameter;
    }

    /**
     * Persists a property change from an editor. JMX password edits go straight into config by
     * kind: an Integer value sets the mode, and otherwise the editor type decides which password
     * field is set. Other edits run a property command first. Each path that does not throw then
     * writes the whole config as XML.
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {

        try {
            String editorName = editor.getName();
            if ("jmxPassword".equals(editorName)) {
                if (newValue instanceof Integer) {
                    config.setJmxPasswordMode(((Integer) newValue).intValue());
                } else if (editor instanceof PointyHashPropertyEditor) {
                    config.setJmxPassword(newValue.toString());
                } else if (editor instanceof FreeTextPropertyEditor) {
                    config.setFreeTextJmxPassword(newValue.toString());
                }
            } else {
                getEditor().executeCommand(
                        new ChangePropertyCommand(getPropertyModelObject(editor), editor.getPropertyName(), oldValue,
                                newValue));
                // if serverName or rule path is changed, the Type Generation and the port info had become invalid
                if ("server".equals(editorName) || "ruleAppName".equals(editorName)
                        || "ruleAppVersion".equals(editorName) || "rulesetName".equals(editorName)
                        || "rulesetVersion".equals(editorName)) {
                    clearWsdlConfig();
                }

            }
            // Runs after either branch, so config changes made above, including the cleared WSDL
            // values, reach the connector in the same edit.
            getEditor().executeCommand(
                    new ChangeILOGConnectorDefinition(connector, XMLUtilities.getXMLAsString(config.toXML())));
        } catch (Exception e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    // Update our connector with the config XMLDocument.
    private void updateConnector() {
        // Writes the whole current config into the connector through the editor's command stack. A
        // failure is passed to the plugin's handler and leaves the connector unchanged by this
        // call.
        try {
            getEditor().executeCommand(
                    new ChangeILOGConnectorDefinition(connector, XMLUtilities.getXMLAsString(config.toXML())));
        } catch (AlraNoException e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    // Convenience method to determine whether we're using pointy hashes
    // for the password or free text.
    private boolean isPointyHashPasswordMode(int mode) {
        // Mode 1 is the pointy-hash password; every other mode value counts as free text.
        return mode == 1;
    }

    // Returns the password of the selected mode; a pointy hash password is
    // wrapped as an expression.
    private String evaluatePasswordMode(int mode, String freeTextPassword, String pointyHashPassword) {
        // The pointy-hash value is wrapped so that evaluateJSValues treats it as an expression to
        // resolve.
        return isPointyHashPasswordMode(mode) ? WSConnectorJSUtils.wrapWithExpressionPointyHashes(pointyHashPassword)
                : freeTextPassword;
    }

    /**
     * Accepts only an absolute URI with a host, an explicit positive port and an empty path. A
     * base with a trailing slash or an extra path segment fails, as does one with no port, since
     * getPort then returns -1.
     */
    private boolean isValidServerURI(String serverUri) {
        if (serverUri == null) {
            return false;
        }
        try {
            URI uri = new URI(serverUri);
            String path = uri.getPath();
            if (path == null) {
                path = ""; //$NON-NLS-1$
            }
            return uri.isAbsolute() && uri.getHost() != null && uri.getPort() > 0 && path.equals("");
        } catch (URISyntaxException e) {
            return false;
        }
    }

    /**
     * Posts the dialog through asyncExec, so it can be called from background job callbacks. The
     * dialog appears after the current UI event finishes.
     */
    private void showError(final String reason) {
        Display.getDefault().asyncExec(new Runnable() {
            @UIThread
            public void run() {
                MessageDialog.openError(AEPlugin.getAEPlugin().getActiveWorkbenchShell(), Messages.Dialog_title_error,
                        reason);
            }
        });
    }

    private void showWarning(final String reason) {
        Display.getDefault().asyncExec(new Runnable() {
            @UIThread
            public void run() {
                MessageDialog.openWarning(AEPlugin.getAEPlugin().getActiveWorkbenchShell(),
                        Messages.Dialog_title_warning, reason);
            }
        });
    }

    /**
     * Orders versions of the form major.minor numerically. Anything with another number of
     * dot-separated parts sorts before them, and such versions are compared as strings among
     * themselves. Equal numbers compare as 0, so a TreeSet keeps only one of "1.0" and "1.00".
     */
    private class VersionComparator implements Comparator<String> {

        public int compare(String v1, String v2) {
            String[] v1parts = v1.split("\\.");
            String[] v2parts = v2.split("\\.");
            if (v1parts.length != 2) {
                return (v2parts.length != 2) ? v1.compareTo(v2) : -1;
            } else if (v2parts.length != 2) {
                return 1;
            }

            // A non-numeric part, as in "1.x", makes parseInt throw NumberFormatException, which
            // propagates out of the TreeSet insert.
            int major1 = Integer.parseInt(v1parts[0]);
            int major2 = Integer.parseInt(v2parts[0]);
            // Subtraction gives the sign directly. Example: 1.10 against 1.9 has major 0, then
            // minor 10 - 9 = 1, so 1.10 sorts after 1.9.
            int compare = major1 - major2;
            if (compare == 0) {
                int minor1 = Integer.parseInt(v1parts[1]);
                int minor2 = Integer.parseInt(v2parts[1]);
                compare = minor1 - minor2;
            }

            return compare;
        }

    }

}
