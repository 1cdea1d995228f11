/*
 * Builds a scrollable form for a SOAP connector: seven top-level collapsible sections on a
 * two-column grid, one holding a nested section, whose property editors are mostly bound to one of
 * four model objects. createControl drives construction: initTabFolder makes the section shells
 * and prepareForDisplayTabFolder fills each section once, with each initX method registering its
 * editor in propertyEditors. The set_X methods swap a bound model object, moving this view's
 * listeners to the new object and pushing it into existing editors. The readOnly and enabled flags
 * are remembered so editors created later match. cleanup, run when the root control is disposed,
 * detaches listeners and drops the model references.
 */
package com.alvilin.client.ae.forms.soapconnector.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.soapconnector.editors.SOAPConnectorDiscoveryPropertyEditor;
import com.alvilin.client.ae.forms.soapconnector.model.CertificateAliasModel;
import com.alvilin.client.ae.forms.soapconnector.model.KeyAliasModel;
import com.alvilin.client.ae.forms.soapconnector.model.SOAPConnectorParamTreeModel;
import com.alvilin.client.ae.forms.soapconnector.model.WSDLDataTreeModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor2;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FormTextEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ModificationInfoPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLineExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLinePointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleLabelPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.ConnectorDef;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.SOAPConnectorHeaderParameter;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.server.eai.core.ConnectorParameter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.activities.ActivityEvent;
import org.eclipse.ui.activities.IActivityListener;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

/**
 * Abstract base for the SOAP connector editor view. It builds one scrolled form of collapsible
 * sections and binds each property editor to one of four model objects: connector,
 * connectorConfig, connectorParam or headerParam. It listens for structure and property changes on
 * whichever of those are set, and tracks the "alrano.activity.publicapis" activity to show or
 * hide the GUID field.
 */
public abstract class SOAPConnectorEditorViewAG extends TWAbstractEditorView implements TWModelObjectStructureChangeListener,
                                                                                       IActivityListener
{
   /**
    * Used for debug traces of model swaps and structure events, and for a warning when an activity
    * event arrives after the widgets are gone.
    */
   private static final Logger log = Logger.getLogger(SOAPConnectorEditorViewAG.class);

   /**
    * Editor names, passed both to setName and as the "name" setting. The same literal strings key
    * the propertyEditors map, so getPropertyEditor and isPropertyEditorCreated accept these
    * values. A constant can differ from the model property its editor binds to:
    * EDITOR_HTTPPASSWORD, for instance, edits "freeTextHttpPassword".
    */
   protected static final String EDITOR_NAME = "name";
   protected static final String EDITOR_GUID = "guid";
   protected static final String EDITOR_LASTMODIFIED = "lastModified";
   protected static final String EDITOR_DESCRIPTION = "description";
   protected static final String EDITOR_USAGE = "usage";
   protected static final String EDITOR_WSDLURI = "wsdlURI";
   protected static final String EDITOR_WSDLPROTECTED = "wsdlProtected";
   protected static final String EDITOR_HTTPUSERNAME = "httpUsername";
   protected static final String EDITOR_HTTPPASSWORD = "httpPassword";
   protected static final String EDITOR_OPERATIONS = "operations";
   protected static final String EDITOR_PARAMETERS = "parameters";
   protected static final String EDITOR_PARAMDESCRIPTION = "paramDescription";
   protected static final String EDITOR_PARAMDEFAULTVALUE = "paramDefaultValue";
   protected static final String EDITOR_PARAMNAME = "paramName";
   protected static final String EDITOR_PARAMTYPE = "paramType";
   protected static final String EDITOR_ACTOR = "actor";
   protected static final String EDITOR_MUSTUNDERSTAND = "mustUnderstand";
   protected static final String EDITOR_SCRIPTUSED = "scriptUsed";
   protected static final String EDITOR_SCRIPT = "script";
   protected static final String EDITOR_OVERRIDEENDPOINTADDRESS = "overrideEndpointAddress";
   protected static final String EDITOR_ENDPOINTADDRESS = "endpointAddress";
   protected static final String EDITOR_AUTHTYPE = "authType";
   protected static final String EDITOR_AUTHUSERNAME = "authUsername";
   protected static final String EDITOR_AUTHPASSWORD = "authPassword";
   protected static final String EDITOR_CLIENTCERTALIAS = "clientCertAlias";
   protected static final String EDITOR_SIGNREQUEST = "signRequest";
   protected static final String EDITOR_ENCRYPTRESPONSE = "encryptResponse";
   protected static final String EDITOR_SERVERCERTALIAS = "serverCertAlias";
   protected static final String EDITOR_ENCRYPTREQUEST = "encryptRequest";
   protected static final String EDITOR_SIGNRESPONSE = "signResponse";

   /**
    * Creates every composite, section and editor control. It is set only by the constructors and
    * read by all init methods, so it must be non-null before createControl runs.
    */
   private TWToolkit twtoolkit = null;
   /**
    * Root of the widget tree, the scrolled composite returned by initTabFolder. It is null before
    * createControl and again after cleanup, and activityChanged and resizeListener test for that
    * null to skip work.
    */
   private Control rootControl;
   /**
    * Editors keyed by name, filled by the initX methods and iterated by setReadOnly and cleanup. A
    * second init of the same editor replaces the earlier map entry under the same key.
    */
   private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
   /**
    * Handed to each editor through setAdapter when the editor is created. Changing this field
    * later does not reach editors that already exist.
    */
   private IAdaptable adapter;

   /**
    * The four model objects. Each set_X method keeps this view registered as structure and
    * property listener on whichever object is current, and cleanup unregisters and nulls all of
    * them.
    */
   protected ConnectorDef connector;
   /**
    * Enabled state for the Common editors, stored by updateAll_connector. An initX method applies
    * it only when connector is already non-null at creation time. The other three flags below
    * follow the same rule for their own model object.
    */
   protected boolean _connectorEnabled=true;
   protected SOAPConnectorConfiguration connectorConfig;
   protected boolean _connectorConfigEnabled=true;
   protected ConnectorParameter connectorParam;
   protected boolean _connectorParamEnabled=true;
   protected SOAPConnectorHeaderParameter headerParam;
   protected boolean _headerParamEnabled=true;

   /**
    * Without an adapter, editors receive a null adapter unless setAdapter is called before
    * createControl.
    */
   public SOAPConnectorEditorViewAG(TWToolkit twtoolkit)
   {
      this.twtoolkit = twtoolkit;
   }

   public SOAPConnectorEditorViewAG(TWToolkit twtoolkit, IAdaptable adapter)
   {
      this.twtoolkit = twtoolkit;
      this.adapter = adapter;
   }

   /**
    * Only editors created after this call see the new adapter, because each initX reads the field
    * once at creation.
    */
   public void setAdapter(IAdaptable adapter)
   {
      this.adapter = adapter;
   }

   /* IActivityListener method implementation */
   public void activityChanged(ActivityEvent activityEvent)
   {
      // Null before createControl and after cleanup; in both cases there is no form to update.
      if (rootControl == null)
      {
         return;
      }
      // Disposed but not yet cleaned up, so listening stops here and later events do not reach a
      // dead widget tree.
      if (rootControl.isDisposed())
      {
         log.warn("Still listening for activities but the view is disposed! Deactivating now..");
         deactivateActivityListeners();
         return;
      }
      boolean change = false;
      // Re-evaluates the GUID editor's visibility, then recomputes the scroll minimum, because
      // showing or hiding that editor changes the content's preferred size.
      updateActivity();
      updateTabFolderUI();
   }

   /**
    * Registers for changes of the activity that drives the GUID field. createControl calls this
    * only after the form is built, so an event finds _guid already created;
    * deactivateActivityListeners is the matching removal, used by cleanup and activityChanged.
    */
   protected void activateActivityListeners()
   {
      ActivityUtils.getActivity("alrano.activity.publicapis").addActivityListener(this);
   }

   protected void deactivateActivityListeners()
   {
      ActivityUtils.getActivity("alrano.activity.publicapis").removeActivityListener(this);
   }

   /**
    * The GUID editor is visible only while the activity is enabled. Before the Common section is
    * filled _guid is null and nothing happens, so this is safe to call from activityChanged at any
    * time.
    */
   protected void updateActivity()
   {
      if (_guid != null)
      {
         _guid.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis"));
      }
   }

   /**
    * Public listener attached to every editor. When an editor reports a resize, the root's parent
    * lays out just that editor's control path instead of the whole form. Once cleanup has nulled
    * rootControl, resize events are ignored.
    */
   public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
   {
      public void propertyEditorResized(PropertyEditorEvent event)
      {
         // Layout the control which caused the resize.
         if (rootControl != null)
         {
            rootControl.getParent().layout(new Control[] {event.getEditor().getControl()});
         }
      }
   };

   /**
    * Remembered by setReadOnly so editors created later start in the same state; each initX passes
    * it on right after propertyEditorInitialized.
    */
   private boolean readOnly = false;

   /**
    * Hook that createControl calls once the form exists; here it only refreshes the scroll area
    * size and layout.
    */
   public void updateUI()
   {
      updateTabFolderUI();
   }

   /**
    * Empty hook run with the body composite before any section exists.
    */
   public void preInitGUI(Composite parent)
   {
   }

   /**
    * Empty hook run after all sections and editors exist, but before activity listening starts.
    */
   public void postInitGUI(Composite parent)
   {
   }

   /**
    * Gets the main control which is created for the view. You need to make sure
    * that the control is created before calling this method.
    * @return Control or null if the control has not been created.
    */
   @Override
   public Control getControl()
   {
      return rootControl;
   }

   /**
    * Disposing the root fires the dispose listener added in createControl, which runs cleanup.
    * After cleanup has nulled rootControl, a second call does nothing.
    */
   public void dispose()
   {
      if (rootControl != null)
      {
         rootControl.dispose();
      }
   }

   /**
    * Extra controls that must follow setReadOnly. The list is created lazily by addCustomFacade
    * and stays null until the first facade arrives.
    */
   private List<ControlFacade> customFacades = null;
   /**
    * Scrolled container and its content composite. The content uses a two-column equal-width grid,
    * and every top-level section is its child.
    */
   private ScrolledComposite _TabFolder;
   private Composite _TabFolderContent;
   /**
    * For each section: the TWSection, the client composite that holds its editors, and a flag that
    * checkControlsCreated sets once the client is filled.
    */
   private TWSection _CommonSection;
   private Composite _CommonSectionClient;
   private Composite _CommonSectionHeader;
   private boolean _controlsCreatedCommonSection;
   private TWPropertyEditor _name;
   private TWPropertyEditor _guid;
   private TWPropertyEditor _lastModified;
   private TWPropertyEditor _description;
   private TWSection _UsageSection;
   private Composite _UsageSectionClient;
   private Composite _UsageSectionHeader;
   private boolean _controlsCreatedUsageSection;
   private TWPropertyEditor _usage;
   private TWSection _DiscoverySection;
   private Composite _DiscoverySectionClient;
   private Composite _DiscoverySectionHeader;
   private boolean _controlsCreatedDiscoverySection;
   private TWPropertyEditor _wsdlURI;
   private TWPropertyEditor _wsdlProtected;
   private TWPropertyEditor _httpUsername;
   private TWPropertyEditor _httpPassword;
   private TWPropertyEditor _operations;
   private TWSection _ParametersSection;
   private Composite _ParametersSectionClient;
   private Composite _ParametersSectionHeader;
   private boolean _controlsCreatedParametersSection;
   private TWPropertyEditor _parameters;
   private TWSection _ParameterDetailsSection;
   private Composite _ParameterDetailsSectionClient;
   private Composite _ParameterDetailsSectionHeader;
   private boolean _controlsCreatedParameterDetailsSection;
   private TWPropertyEditor _paramDescription;
   private TWPropertyEditor _paramDefaultValue;
   private TWPropertyEditor _paramName;
   private TWPropertyEditor _paramType;
   /**
    * The header parameter section is nested inside the Parameter Details client and has no
    * creation flag of its own; it is built together with the Parameter Details editors.
    */
   private TWSection _HeaderParameterDetailsSection;
   private Composite _HeaderParameterDetailsSectionClient;
   private Composite _HeaderParameterDetailsSectionHeader;
   private TWPropertyEditor _actor;
   private TWPropertyEditor _mustUnderstand;
   private TWPropertyEditor _scriptUsed;
   private TWPropertyEditor _script;
   private TWSection _RuntimeSection;
   private Composite _RuntimeSectionClient;
   private Composite _RuntimeSectionHeader;
   private boolean _controlsCreatedRuntimeSection;
   private TWPropertyEditor _overrideEndpointAddress;
   private TWPropertyEditor _endpointAddress;
   private TWSection _SecuritySection;
   private Composite _SecuritySectionClient;
   private Composite _SecuritySectionHeader;
   private boolean _controlsCreatedSecuritySection;
   private TWPropertyEditor _authType;
   private TWPropertyEditor _authUsername;
   private TWPropertyEditor _authPassword;
   private TWPropertyEditor _clientCertAlias;
   private TWPropertyEditor _signRequest;
   private TWPropertyEditor _encryptResponse;
   private TWPropertyEditor _serverCertAlias;
   private TWPropertyEditor _encryptRequest;
   private TWPropertyEditor _signResponse;

   /**
    * Stores the flag for editors not yet created and applies it at once to every registered editor
    * and every facade. A facade added afterwards keeps its own state until the next call.
    */
   public void setReadOnly(boolean readOnly)
   {
      this.readOnly = readOnly;
      for (TWPropertyEditor e : propertyEditors.values())
      {
         e.setReadOnly(readOnly);
      }
      if (customFacades != null)
      {
         for (ControlFacade facade : customFacades)
         {
            facade.setReadOnly(readOnly);
         }
      }
   }

   /**
    * Duplicates are kept, so a facade added twice receives each setReadOnly call twice.
    */
   public void addCustomFacade(ControlFacade facade)
   {
      if (customFacades == null)
      {
         customFacades = CollectionsFactory.newArrayList();
      }
      customFacades.add(facade);
   }

   /**
    * Runs from the dispose listener. It stops activity listening, clears rootControl, unhooks
    * resizeListener from every registered editor, then detaches from and forgets each of the four
    * model objects.
    */
   public void cleanup()
   {
      // Make sure that we are not activity listener any longer
      deactivateActivityListeners();
      // Cleared early so activityChanged and resizeListener return at once if events still arrive
      // during teardown.
      rootControl = null;
      // Remove the listeners from the property editors and clear their data.
      for (Iterator it = propertyEditors.values().iterator(); it.hasNext();)
      {
         TWPropertyEditor e = (TWPropertyEditor) it.next();
         e.removePropertyEditorEventListener(resizeListener);
         e.clearData();
      }
      // remove the PropertyChangeListeners and StructureChangeListeners
      if (connector != null)
      {
         connector.removeStructureChangeListener(this);
         connector.removePropertyChangeListener(this);
      }
      // Nulled even when it was already null, so after cleanup the view holds no model object and
      // a later set_connector has nothing to detach.
      connector = null;
      if (connectorConfig != null)
      {
         connectorConfig.removeStructureChangeListener(this);
         connectorConfig.removePropertyChangeListener(this);
      }
      connectorConfig = null;
      if (connectorParam != null)
      {
         connectorParam.removeStructureChangeListener(this);
         connectorParam.removePropertyChangeListener(this);
      }
      connectorParam = null;
      if (headerParam != null)
      {
         headerParam.removeStructureChangeListener(this);
         headerParam.removePropertyChangeListener(this);
      }
      headerParam = null;
   }

   /**
    * Gets the property editor with the specified name
    * @param name name of the property editor
    * @return the property editor if found otherwise null
    */
   public TWPropertyEditor getPropertyEditor(String name)
   {
      TWPropertyEditor editor = propertyEditors.get(name);
      // Not registered in this view's map, so search the view
      if (editor == null)
      {
         editor = TWViewUtils.getPropertyEditor(this, name);
      }
      return editor;
   }

   /**
    * Checks whether the property editor with the specified name is already created
    * @param name name of the property editor
    * @return true if the editor is created otherwise false
    */
   protected boolean isPropertyEditorCreated(String name)
   {
      // True only for keys an initX method has put into the map, for example "guid" after
      // initGuid. An editor that getPropertyEditor finds only through TWViewUtils does not count.
      return propertyEditors.containsKey(name);
   }

   @Override
   public void createControl(Composite parent)
   {
      // createControlBody may return a different composite, and everything below is built inside
      // that returned one.
      parent = createControlBody(parent, twtoolkit);
      preInitGUI(parent);
      // Builds every section and editor. rootControl has to be set before activity listening
      // starts, because activityChanged returns early while it is null.
      rootControl = initTabFolder(parent);
      postInitGUI(parent);
      // Listening starts only after the form exists, so an activity change cannot reach half-built
      // editors.
      activateActivityListeners();
      // Applies the current activity state once, since no event reports the state that was already
      // in place.
      updateActivity();
      updateUI();
      // Ties cleanup to the widget lifetime, so disposing the root from outside this class also
      // detaches every listener.
      rootControl.addDisposeListener(new DisposeListener(){
         public void widgetDisposed(DisposeEvent e)
         {
            SOAPConnectorEditorViewAG.this.cleanup();
         }
      });
   }

   /**
    * Structure changes on any bound object only produce a debug trace here; the method is public
    * and non-final, so a subclass can react instead.
    */
   public void objectAdded(TWModelObjectStructureChangeEvent evt)
   {
      if (log.isDebugEnabled())
      {
         log.debug("objectAdded("+evt+")");
      }
   }

   public void objectRemoved(TWModelObjectStructureChangeEvent evt)
   {
      if (log.isDebugEnabled())
      {
         log.debug("objectRemoved("+evt+")");
      }
   }

   /**
    * Moves this view's listeners from the previous connector to the new one, so events from a
    * replaced object stop arriving. The new value, null included, goes to each Common editor that
    * exists. Editors created later pick it up in their initX if it is non-null. Enabled state is
    * not reapplied here.
    */
   @UIThread
   protected void set_connector(ConnectorDef connector)
   {
      if (log.isDebugEnabled())
      {
         log.debug("set_connector("+connector+")");
      }
      if (this.connector != null)
      {
         this.connector.removeStructureChangeListener(this);
         this.connector.removePropertyChangeListener(this);
      }
      this.connector = connector;
      if (this.connector != null)
      {
         this.connector.addStructureChangeListener(this);
         this.connector.addPropertyChangeListener(this);
      }
      if (this.connector == null) {}
      if (_name != null)
      {
         _name.setData(connector);
      }
      if (_guid != null)
      {
         _guid.setData(connector);
      }
      if (_lastModified != null)
      {
         _lastModified.setData(connector);
      }
      if (_description != null)
      {
         _description.setData(connector);
      }
   }

   /**
    * Stores the flag for editors not yet created and applies it to the four Common editors that
    * exist. Read-only state is kept separately, so an editor can end up enabled and read-only at
    * once.
    */
   public void updateAll_connector(boolean enabled)
   {
      _connectorEnabled=enabled;
      if (_name != null)
      {
         _name.setEnabled(enabled);
      }
      if (_guid != null)
      {
         _guid.setEnabled(enabled);
      }
      if (_lastModified != null)
      {
         _lastModified.setEnabled(enabled);
      }
      if (_description != null)
      {
         _description.setEnabled(enabled);
      }
   }

   /**
    * Same swap pattern as set_connector, for the configuration that backs fifteen editors: four in
    * Discovery, two in Runtime and nine in Security. The operations tree in Discovery is not among
    * them.
    */
   @UIThread
   protected void set_connectorConfig(SOAPConnectorConfiguration connectorConfig)
   {
      if (log.isDebugEnabled())
      {
         log.debug("set_connectorConfig("+connectorConfig+")");
      }
      if (this.connectorConfig != null)
      {
         this.connectorConfig.removeStructureChangeListener(this);
         this.connectorConfig.removePropertyChangeListener(this);
      }
      this.connectorConfig = connectorConfig;
      if (this.connectorConfig != null)
      {
         this.connectorConfig.addStructureChangeListener(this);
         this.connectorConfig.addPropertyChangeListener(this);
      }
      if (this.connectorConfig == null) {}
      if (_wsdlURI != null)
      {
         _wsdlURI.setData(connectorConfig);
      }
      if (_wsdlProtected != null)
      {
         _wsdlProtected.setData(connectorConfig);
      }
      if (_httpUsername != null)
      {
         _httpUsername.setData(connectorConfig);
      }
      if (_httpPassword != null)
      {
         _httpPassword.setData(connectorConfig);
      }
      if (_overrideEndpointAddress != null)
      {
         _overrideEndpointAddress.setData(connectorConfig);
      }
      if (_endpointAddress != null)
      {
         _endpointAddress.setData(connectorConfig);
      }
      if (_authType != null)
      {
         _authType.setData(connectorConfig);
      }
      if (_authUsername != null)
      {
         _authUsername.setData(connectorConfig);
      }
      if (_authPassword != null)
      {
         _authPassword.setData(connectorConfig);
      }
      if (_clientCertAlias != null)
      {
         _clientCertAlias.setData(connectorConfig);
      }
      if (_signRequest != null)
      {
         _signRequest.setData(connectorConfig);
      }
      if (_encryptResponse != null)
      {
         _encryptResponse.setData(connectorConfig);
      }
      if (_serverCertAlias != null)
      {
         _serverCertAlias.setData(connectorConfig);
      }
      if (_encryptRequest != null)
      {
         _encryptRequest.setData(connectorConfig);
      }
      if (_signResponse != null)
      {
         _signResponse.setData(connectorConfig);
      }
   }

   /**
    * Covers the same fifteen configuration editors as set_connectorConfig. Editors not yet created
    * read _connectorConfigEnabled in their initX, but only when connectorConfig is already set.
    */
   public void updateAll_connectorConfig(boolean enabled)
   {
      _connectorConfigEnabled=enabled;
      if (_wsdlURI != null)
      {
         _wsdlURI.setEnabled(enabled);
      }
      if (_wsdlProtected != null)
      {
         _wsdlProtected.setEnabled(enabled);
      }
      if (_httpUsername != null)
      {
         _httpUsername.setEnabled(enabled);
      }
      if (_httpPassword != null)
      {
         _httpPassword.setEnabled(enabled);
      }
      if (_overrideEndpointAddress != null)
      {
         _overrideEndpointAddress.setEnabled(enabled);
      }
      if (_endpointAddress != null)
      {
         _endpointAddress.setEnabled(enabled);
      }
      if (_authType != null)
      {
         _authType.setEnabled(enabled);
      }
      if (_authUsername != null)
      {
         _authUsername.setEnabled(enabled);
      }
      if (_authPassword != null)
      {
         _authPassword.setEnabled(enabled);
      }
      if (_clientCertAlias != null)
      {
         _clientCertAlias.setEnabled(enabled);
      }
      if (_signRequest != null)
      {
         _signRequest.setEnabled(enabled);
      }
      if (_encryptResponse != null)
      {
         _encryptResponse.setEnabled(enabled);
      }
      if (_serverCertAlias != null)
      {
         _serverCertAlias.setEnabled(enabled);
      }
      if (_encryptRequest != null)
      {
         _encryptRequest.setEnabled(enabled);
      }
      if (_signResponse != null)
      {
         _signResponse.setEnabled(enabled);
      }
   }

   /**
    * Binds the four Parameter Details editors. The editors of the nested header section take their
    * object from set_headerParam instead.
    */
   @UIThread
   protected void set_connectorParam(ConnectorParameter connectorParam)
   {
      if (log.isDebugEnabled())
      {
         log.debug("set_connectorParam("+connectorParam+")");
      }
      if (this.connectorParam != null)
      {
         this.connectorParam.removeStructureChangeListener(this);
         this.connectorParam.removePropertyChangeListener(this);
      }
      this.connectorParam = connectorParam;
      if (this.connectorParam != null)
      {
         this.connectorParam.addStructureChangeListener(this);
         this.connectorParam.addPropertyChangeListener(this);
      }
      if (this.connectorParam == null) {}
      if (_paramDescription != null)
      {
         _paramDescription.setData(connectorParam);
      }
      if (_paramDefaultValue != null)
      {
         _paramDefaultValue.setData(connectorParam);
      }
      if (_paramName != null)
      {
         _paramName.setData(connectorParam);
      }
      if (_paramType != null)
      {
         _paramType.setData(connectorParam);
      }
   }

   /**
    * Enables or disables only the four parameter editors; the nested header editors have their own
    * flag.
    */
   public void updateAll_connectorParam(boolean enabled)
   {
      _connectorParamEnabled=enabled;
      if (_paramDescription != null)
      {
         _paramDescription.setEnabled(enabled);
      }
      if (_paramDefaultValue != null)
      {
         _paramDefaultValue.setEnabled(enabled);
      }
      if (_paramName != null)
      {
         _paramName.setEnabled(enabled);
      }
      if (_paramType != null)
      {
         _paramType.setEnabled(enabled);
      }
   }

   /**
    * Binds the four editors of the nested header section. They exist as soon as the Parameter
    * Details section is filled, so after createControl a call reaches all four.
    */
   @UIThread
   protected void set_headerParam(SOAPConnectorHeaderParameter headerParam)
   {
      if (log.isDebugEnabled())
      {
         log.debug("set_headerParam("+headerParam+")");
      }
      if (this.headerParam != null)
      {
         this.headerParam.removeStructureChangeListener(this);
         this.headerParam.removePropertyChangeListener(this);
      }
      this.headerParam = headerParam;
      if (this.headerParam != null)
      {
         this.headerParam.addStructureChangeListener(this);
         this.headerParam.addPropertyChangeListener(this);
      }
      if (this.headerParam == null) {}
      if (_actor != null)
      {
         _actor.setData(headerParam);
      }
      if (_mustUnderstand != null)
      {
         _mustUnderstand.setData(headerParam);
      }
      if (_scriptUsed != null)
      {
         _scriptUsed.setData(headerParam);
      }
      if (_script != null)
      {
         _script.setData(headerParam);
      }
   }

   /**
    * Flag and editor states for the nested header editors only.
    */
   public void updateAll_headerParam(boolean enabled)
   {
      _headerParamEnabled=enabled;
      if (_actor != null)
      {
         _actor.setEnabled(enabled);
      }
      if (_mustUnderstand != null)
      {
         _mustUnderstand.setEnabled(enabled);
      }
      if (_scriptUsed != null)
      {
         _scriptUsed.setEnabled(enabled);
      }
      if (_script != null)
      {
         _script.setEnabled(enabled);
      }
   }

   /**
    * The content must be attached to the scrolled composite before sections are filled, because
    * each checkControlsCreated call runs updateTabFolderUI, which reads both _TabFolder and
    * _TabFolderContent.
    */
   protected ScrolledComposite initTabFolder(Composite parent)
   {
      _TabFolder=twtoolkit.createScrolledComposite(parent);
      _TabFolderContent=twtoolkit.createComposite(_TabFolder);
      // Two equal columns. With the section spans used below, the rows are Common | Usage, then
      // Discovery across both columns, then Parameters | Parameter Details, then Runtime |
      // Security.
      GridLayout gridLayout=new GridLayout(2,true);
      gridLayout.marginHeight=5;
      gridLayout.marginWidth=5;
      _TabFolderContent.setLayout(gridLayout);
      _TabFolder.setContent(_TabFolderContent);
      initSubsTabFolder(_TabFolderContent);
      prepareForDisplayTabFolder();
      return _TabFolder;
   }

   /**
    * All controls on TabFolder must be created before looking at them or setting their values.
    */
   protected void prepareForDisplayTabFolder()
   {
      // onlyIfVisible is true, but every section currently counts as visible, so all seven
      // sections are filled here, in top-to-bottom order.
      checkControlsCreatedCommonSection(true);
      checkControlsCreatedUsageSection(true);
      checkControlsCreatedDiscoverySection(true);
      checkControlsCreatedParametersSection(true);
      checkControlsCreatedParameterDetailsSection(true);
      checkControlsCreatedRuntimeSection(true);
      checkControlsCreatedSecuritySection(true);
   }

   /**
    * Sets the scroll minimum to the content's preferred size, so scrollbars appear once the
    * viewport is smaller. For example, content preferring 600 pixels of height in a 400-pixel view
    * scrolls by 200. Requires initTabFolder to have run, since both fields are dereferenced.
    */
   public void updateTabFolderUI()
   {
      _TabFolder.setMinSize(_TabFolderContent.computeSize(SWT.DEFAULT,SWT.DEFAULT));
      _TabFolderContent.layout();
   }

   /**
    * @param parent = TabFolder where subitems need to be added. 
    */
   final protected void initSubsTabFolder(Composite parent)
   {
      // Creation order is grid order, because GridLayout places children in the order they were
      // added.
      initCommonSection(parent);
      initUsageSection(parent);
      initDiscoverySection(parent);
      initParametersSection(parent);
      initParameterDetailsSection(parent);
      initRuntimeSection(parent);
      initSecuritySection(parent);
   }

   /**
    * @return (ScrolledComposite) The TabFolder.
    */
   public ScrolledComposite getTabFolder()
   {
      return _TabFolder;
   }

   /**
    * Creates the GridLayout which will be used for the CommonSectionClient.
    * @param sectionClient The Composite to which the layout will be applied.
    * @return GridLayout
    */
   public GridLayout createCommonSectionClientGridLayout(Composite sectionClient)
   {
      // Three columns of unequal width, no margins and 3-pixel gaps. Every section client repeats
      // these values in its own method, so changing one section's spacing leaves the others
      // untouched.
      int columns=3;
      GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight=0;
      gl.marginWidth=0;
      gl.horizontalSpacing=3;
      gl.verticalSpacing=3;
      return gl;
   }

   /**
    * @param parent = TabFolderContent
    * @return (TWSection) The constructed (and laid out) Common section.
    */
   protected Control initCommonSection(Composite parent)
   {
      // Starts expanded, with a title bar and a twistie to collapse it.
      _CommonSection=twtoolkit.createTWSection(parent,ExpandableComposite.TITLE_BAR|ExpandableComposite.TWISTIE|ExpandableComposite.EXPANDED);
      _CommonSection.setText(Messages.mockups_common);
      // One column wide; grabs vertical space while expanded. The listener below drops the grab on
      // collapse, so a collapsed header does not stretch its row.
      final GridData gd=new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
      _CommonSection.setLayoutData(gd);
      _CommonSection.addExpansionListener(new ExpansionAdapter(){
         public void expansionStateChanged(ExpansionEvent e)
         {
            gd.grabExcessVerticalSpace=e.getState();
            // Re-applies the modified layout data before the relayout that follows.
            _CommonSection.setLayoutData(gd);
            // Expanding or collapsing changes the content height, so the scroll minimum is
            // recomputed.
            updateTabFolderUI();
         }
      }
      );
      _CommonSectionClient=twtoolkit.createComposite(_CommonSection);
      _CommonSection.setClient(_CommonSectionClient);
      _CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));
      return _CommonSection;
   }

   /**
    * @param onlyIfVisible . If true create Visible Controls Only
    * @return Whether it created anything on this call
    */
   protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible)
   {
      // Returns true only on the call that actually creates the controls; after that the flag
      // turns every call into a no-op returning false. Because visible is a local set to true,
      // onlyIfVisible currently changes nothing.
      if (!_controlsCreatedCommonSection)
      {
         // TODO factor in visibility of TabItem
         boolean visible=true;
         if (onlyIfVisible&&!visible)
         {
            return false;
         }
         // All controls are on this SECTION, so we are done.
         initSubsCommonSection(_CommonSectionClient);
         _controlsCreatedCommonSection=true;
         // Newly created editors change the content size, so the scroll area is resized right
         // away.
         updateTabFolderUI();
         return true;
      }
      return false;
   }

   /**
    * @param parent = TWSection's composite 
    */
   final protected void initSubsCommonSection(Composite parent)
   {
      // Call order is visual order: the client's three-column grid is filled row by row in
      // creation order.
      initName(parent);
      initGuid(parent);
      initLastModified(parent);
      initDescription(parent);
   }

   /**
    * Creates the title-area composite on first request and returns that same composite afterwards.
    * FillLayout with zero margins and spacing lets a single added control take the whole slot.
    */
   public Composite getCommonSectionTextClient()
   {
      if (_CommonSection.getTextClient()==null)
      {
         Composite client = twtoolkit.createComposite(_CommonSection);
         FillLayout fl=new FillLayout();
         fl.marginHeight=0;
         fl.marginWidth=0;
         fl.spacing=0;
         client.setLayout(fl);
         _CommonSection.setTextClient(client);
      }
      return (Composite)_CommonSection.getTextClient();
   }

   public TWSection getCommonSection()
   {
      return _CommonSection;
   }

   public Composite getCommonSectionClient()
   {
      return _CommonSectionClient;
   }

   /**
    * Creation sequence shared by every initX: build the editor, configure it from its settings
    * map, register it, hook redispatcher and resizeListener, mark it initialized, apply read-only,
    * then bind and enable it only if the model object is already set.
    */
   protected Control initName(Composite parent)
   {
      _name=new SelectableTextPropertyEditor();
      _name.setAdapter(adapter);
      _name.createControl(parent,twtoolkit,getNameSettings());
      _name.setName(EDITOR_NAME);
      // Binds to the connector's displayName property, although the editor and its key are both
      // named "name".
      _name.setPropertyName("displayName");
      propertyEditors.put("name",_name);
      _name.addPropertyChangeListener(redispatcher);
      _name.addPropertyEditorEventListener(redispatcher);
      _name.addPropertyEditorEventListener(resizeListener);
      _name.propertyEditorInitialized();
      _name.setReadOnly(readOnly);
      // While connector is still null, the editor stays unbound until set_connector, and its
      // enabled state is left as created.
      if (connector != null)
      {
         _name.setEnabled(_connectorEnabled);
         _name.setData(connector);
      }
      return _name.getControl();
   }

   /**
    * @return HashMap used by the internals to initialize the TW Property Editor.
    */
   protected Map getNameSettings()
   {
      // Keys read by the editor during createControl: the editor name, the model property and the
      // label text.
      HashMap settings=new HashMap();
      settings.put("name",EDITOR_NAME);
      settings.put("propertyName","displayName");
      settings.put("display",Messages.mockups_name);
      return settings;
   }

   /**
    * Creates the Common editors on demand if needed. This is valid only after createControl,
    * because filling the section needs its client composite and the scroll fields.
    */
   public TWPropertyEditor getName()
   {
      if (_name == null)
      {
         checkControlsCreatedCommonSection(false);
      }
      return _name;
   }

   /**
    * Visibility of this editor is driven later by updateActivity, not here.
    */
   protected Control initGuid(Composite parent)
   {
      _guid=new SelectableTextPropertyEditor();
      _guid.setAdapter(adapter);
      _guid.createControl(parent,twtoolkit,getGuidSettings());
      _guid.setName(EDITOR_GUID);
      _guid.setPropertyName("guid");
      propertyEditors.put("guid",_guid);
      _guid.addPropertyChangeListener(redispatcher);
      _guid.addPropertyEditorEventListener(redispatcher);
      _guid.addPropertyEditorEventListener(resizeListener);
      _guid.propertyEditorInitialized();
      _guid.setReadOnly(readOnly);
      if (connector != null)
      {
         _guid.setEnabled(_connectorEnabled);
         _guid.setData(connector);
      }
      return _guid.getControl();
   }

   /**
    * @return HashMap used by the internals to initialize the TW Property Editor.
    */
   protected Map getGuidSettings()
   {
      HashMap settings=new HashMap();
      settings.put("name",EDITOR_GUID);
      settings.put("propertyName","guid");
      settings.put("display",Messages.mockups_systemid);
      return settings;
   }

   public TWPropertyEditor getGuid()
   {
      if (_guid == null)
      {
         checkControlsCreatedCommonSection(false);
      }
      return _guid;
   }

   /**
    * No property name is set, unlike most editors in this class; the editor receives the connector
    * only through setData.
    */
   protected Control initLastModified(Composite parent)
   {
      _lastModified=new ModificationInfoPropertyEditor();
      _lastModified.setAdapter(adapter);
      _lastModified.createControl(parent,twtoolkit,getLastModifiedSettings());
      _lastModified.setName(EDITOR_LASTMODIFIED);
      propertyEditors.put("lastModified",_lastModified);
      _lastModified.addPropertyChangeListener(redispatcher);
      _lastModified.addPropertyEditorEventListener(redispatcher);
      _lastModified.addPropertyEditorEventListener(resizeListener);
      _lastModified.propertyEditorInitialized();
      _lastModified.setReadOnly(readOnly);
      if (connector != null)
      {
         _lastModified.setEnabled(_connectorEnabled);
         _lastModified.setData(connector);
      }
      return _lastModified.getControl();
   }

   /**
    * @return HashMap used by the internals to initialize the TW Property Editor.
    */
   protected Map getLastModifiedSettings()
   {
      HashMap settings=new HashMap();
      settings.put("name",EDITOR_LASTMODIFIED);
      settings.put("display",Messages.mockups_modified);
      settings.put("default","tw_admin (06/12/2004 08:00:01)");
      return settings;
   }

   public TWPropertyEditor getLastModified()
   {
      if (_lastModified == null)
      {
         checkControlsCreatedCommonSection(false);
      }
      return _lastModified;
   }

   /**
    * Documentation editor bound to the connector's description, distinct from paramDescription,
    * which edits a parameter's description.
    */
   protected Control initDescription(Composite parent)
   {
      _description=new DocumentationPropertyEditor();
      _description.setAdapter(adapter);
      _description.createControl(parent,twtoolkit,getDescriptionSettings());
      _description.setName(EDITOR_DESCRIPTION);
      _description.setPropertyName("description");
      propertyEditors.put("description",_description);
      _description.addPropertyChangeListener(redispatcher);
      _description.addPropertyEditorEventListener(redispatcher);
      _description.addPropertyEditorEventListener(resizeListener);
      _description.propertyEditorInitialized();
      _description.setReadOnly(readOnly);
      if (connector != null)
      {
         _description.setEnabled(_connectorEnabled);
         _description.setData(connector);
      }
      return _description.getControl();
   }

   /**
    * @return HashMap used by the internals to initialize the TW Property Editor.
    */
   protected Map getDescriptionSettings()
   {
      HashMap settings=new HashMap();
      // fillVertical lets the editor grow with the section, and labelVerticalAlign top keeps its
      // label level with the first line.
      settings.put("fillVertical","true");
      settings.put("name",EDITOR_DESCRIPTION);
      settings.put("propertyName","description");
      settings.put("labelVerticalAlign","top");
      settings.put("display",Messages.mockups_documentation);
      return settings;
   }

   public TWPropertyEditor getDescription()
   {
      if (_description == null)
      {
         checkControlsCreatedCommonSection(false);
      }
      return _description;
   }

   /**
    * Creates the GridLayout which will be used for the UsageSectionClient.
    * @param sectionClient The Composite to which the layout will be applied.
    * @return GridLayout
    */
   public GridLayout createUsageSectionClientGridLayout(Composite sectionClient)
   {
      // Same three-column grid as the Common client.
      int columns=3;
      GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight=0;
      gl.marginWidth=0;
      gl.horizontalSpacing=3;
      gl.verticalSpacing=3;
      return gl;
   }

   /**
    * @param parent = TabFolderContent
    * @return (TWSection) The constructed (and laid out) Usage section.
    */
   protected Control initUsageSection(Composite parent)
   {
      _UsageSection=twtoolkit.createTWSection(parent,ExpandableComposite.TITLE_BAR|ExpandableComposite.TWISTIE|ExpandableComposite.EXPANDED);
      _UsageSection.setText(Messages.SOAPConnectorEditor_usage);
      // No vertical grab, so Usage keeps its preferred height beside Common in the first row. That
      // is why its expansion listener only relayouts.
      final GridData gd=new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
      _UsageSection.setLayoutData(gd);
      _UsageSection.addExpansionListener(new ExpansionAdapter(){
         public void expansionStateChanged(ExpansionEvent e)
         {
            updateTabFolderUI();
         }
      }
      );
      _UsageSectionClient=twtoolkit.createComposite(_UsageSection);
      _UsageSection.setClient(_UsageSectionClient);
      _UsageSectionClient.setLayout(createUsageSectionClientGridLayout(_UsageSectionClient));
      return _UsageSection;
   }

   /**
    * @param onlyIfVisible . If true create Visible Controls Only
    * @return Whether it created anything on this call
    */
   protected boolean checkControlsCreatedUsageSection(boolean onlyIfVisible)
   {
      if (!_controlsCreatedUsageSection)
      {
         // TODO factor in visibility of TabItem
         boolean visible=true;
         if (onlyIfVisible&&!visible)
         {
            return false;
         }
         // All controls are on this SECTION, so we are done.
         initSubsUsageSection(_UsageSectionClient);
         _controlsCreatedUsageSection=true;
         updateTabFolderUI();
         return true;
      }
      return false;
   }

   /**
    * @param parent = TWSection's composite 
    */
   final protected void initSubsUsageSection(Composite parent)
   {
      // The Usage section holds a single editor.
      initUsage(parent);
   }

   public Composite getUsageSectionTextClient()
   {
      if (_UsageSection.getTextClient()==null)
      {
         Composite client = twtoolkit.createComposite(_UsageSection);
         FillLayout fl=new FillLayout();
         fl.marginHeight=0;
         fl.marginWidth=0;
         fl.spacing=0;
         client.setLayout(fl);
         _UsageSection.setTextClient(client);
      }
      return (Composite)_UsageSection.getTextClient();
   }

   public TWSection getUsageSection()
   {
      return _UsageSection;
   }

   public Composite getUsageSectionClient()
   {
      return _UsageSectionClient;
   }

   protected Control initUsage(Composite parent)
   {
      // Unbound editor: it has no property name and receives no model object here; it shows the
      // usage text supplied in its settings.
      _usage=new FormTextEditor();
      _usage.setAdapter(adapter);
      _usage.createControl(parent,twtoolkit,getUsageSettings());
      _usage.setName(EDITOR_USAGE);
      propertyEditors.put("usage",_usage);
      _usage.addPropertyChangeListener(redispatcher);
      _usage.addPropertyEditorEventListener(redispatcher);
      _usage.addPropertyEditorEventListener(resizeListener);
      _usage.propertyEditorInitialized();
      _usage.setReadOnly(readOnly);
      return _usage.getControl();
   }

   /**
    * @return HashMap used by the internals to initialize the TW Property Editor.
    */
   protected Map getUsageSettings()
   {
      HashMap settings=new HashMap();
      settings.put("fillVertical","true");
      settings.put("name",EDITOR_USAGE);
      // Empty display label, with the body text passed under "text".
      settings.put("display","");
      settings.put("text",Messages.SOAPConnectorEditor_usageText);
      return settings;
   }

   public TWPropertyEditor getUsage()
   {
      if (_usage == null)
      {
         checkControlsCreatedUsageSection(false);
      }
      return _usage;
   }

   /**
    * Creates the GridLayout which will be used for the DiscoverySectionClient.
    * @param sectionClient The Composite to which the layout will be applied.
    * @return GridLayout
    */
   public GridLayout createDiscoverySectionClientGridLayout(Composite sectionClient)
   {
      int columns=3;
      GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight=0;
      gl.marginWidth=0;
      gl.horizontalSpacing=3;
      gl.verticalSpacing=3;
      return gl;
   }

   /**
    * @param parent = TabFolderContent
    * @return (TWSection) The constructed (and laid out) Discovery section.
    */
   protected Control initDiscoverySection(Composite parent)
   {
      _DiscoverySection=twtoolkit.createTWSection(parent,ExpandableComposite.TITLE_BAR|ExpandableComposite.TWISTIE|ExpandableComposite.EXPANDED);
      _DiscoverySection.setText(Messages.mockups_discovery);
      // Spans both grid columns, so Discovery takes a full row. It grabs vertical space while
      // expanded, like Common, and its listener toggles that grab.
      final GridData gd=new GridData(GridData.FILL, GridData.FILL, true, true, 2, 1);
      _DiscoverySection.setLayoutData(gd);
      _DiscoverySection.addExpansionListener(new ExpansionAdapter(){
         public void expansionStateChanged(ExpansionEvent e)
         {
            gd.grabExcessVerticalSpace=e.getState();
            _DiscoverySection.setLayoutData(gd);
            updateTabFolderUI();
         }
      }
      );
      _DiscoverySectionClient=twtoolkit.createComposite(_DiscoverySection);
      _DiscoverySection.setClient(_DiscoverySectionClient);
      _DiscoverySectionClient.setLayout(createDiscoverySectionClientGridLayout(_DiscoverySectionClient));
      return _DiscoverySection;
   }

   /**
    * @param onlyIfVisible . If true create Visible Controls Only
    * @return Whether it created anything on this call
    */
   protected boolean checkControlsCreatedDiscoverySection(boolean onlyIfVisible)
   {
      if (!_controlsCreatedDiscoverySection)
      {
         // TODO factor in visibility of TabItem
         boolean visible=true;
         if (onlyIfVisible&&!visible)
         {
            return false;
         }
         // All controls are on this SECTION, so we are done.
         initSubsDiscoverySection(_DiscoverySectionClient);
         _controlsCreatedDiscoverySection=true;
         updateTabFolderUI();
         return true;
      }
      return false;
   }

   /**
    * @param parent = TWSection's composite 
    */
   final protected void initSubsDiscoverySection(Composite parent)
   {
      // Creation order sets row order in the three-column client: URI, protection flag,
      // credentials, then the operations tree.
      initWsdlURI(parent);
      initWsdlProtected(parent);
      initHttpUsername(parent);
      initHttpPassword(parent);
      initOperations(parent);
   }

   public Composite getDiscoverySectionTextClient()
   {
      if (_DiscoverySection.getTextClient()==null)
      {
         Composite client = twtoolkit.createComposite(_DiscoverySection);
         FillLayout fl=new FillLayout();
         fl.marginHeight=0;
         fl.marginWidth=0;
         fl.spacing=0;
         client.setLayout(fl);
         _DiscoverySection.setTextClient(client);
      }
      return (Composite)_DiscoverySection.getTextClient();
   }

   public TWSection getDiscoverySection()
   {
      return _DiscoverySection;
   }

   public Composite getDiscoverySectionClient()
   {
      return _DiscoverySectionClient;
   }

   protected Control initWsdlURI(Composite parent)
   {
      // Uses the discovery-specific editor type, bound to wsdlURI on the configuration object.
      _wsdlURI=new SOAPConnectorDiscoveryPropertyEditor();
      _wsdlURI.setAdapter(adapter);
      _wsdlURI.createControl(parent,twtoolkit,getWsdlURISettings());
      _wsdlURI.setName(EDITOR_WSDLURI);
      _wsdlURI.setPropertyName("wsdlURI");
      propertyEditors.put("wsdlURI",_wsdlURI);
      _wsdlURI.addPropertyChangeListener(redispatcher);
      _wsdlURI.addPropertyEditorEventListener(redispatcher);
      _wsdlURI.addPropertyEditorEventListener(resizeListener);
      _wsdlURI.propertyEditorInitialized();
      _wsdlURI.setReadOnly(readOnly);
      if (connectorConfig != null)
      {
         _wsdlURI.setEnabled(_connectorConfigEnabled);
         _wsdlURI.setData(connectorConfig);
      }
      return _wsdlURI.getControl();
   }

   /**
    * @return HashMap used by the internals to initialize the TW Property Editor.
    */
   protected Map getWsdlURISettings()
   {
      HashMap settings=new HashMap();
      settings.put("name",EDITOR_WSDLURI);
      settings.put("propertyName","wsdlURI");
      settings.put("display",Messages.SOAPConnectorEditor_wSDLURI);
      return settings;
   }

   public TWPropertyEditor getWsdlURI()
   {
      if (_wsdlURI == null)
      {
         checkControlsCreatedDiscoverySection(false);
      }
      return _wsdlURI;
   }

   protected Control initWsdlProtected(Composite parent)
   {
      // Checkbox bound to wsdlProtected on the configuration.
      _wsdlProtected=new CheckBoxPropertyEditor();
      _wsdlProtected.setAdapter(adapter);
      _wsdlProtected.createControl(parent,twtoolkit,getWsdlProtectedSettings());
      _wsdlProtected.setName(EDITOR_WSDLPROTECTED);
      _wsdlProtected.setPropertyName("wsdlProtected");
      propertyEditors.put("wsdlProtected",_wsdlProtected);
      _wsdlProtected.addPropertyChangeListener(redispatcher);
      _wsdlProtected.addPropertyEditorEventListener(redispatcher);
      _wsdlProtected.addPropertyEditorEventListener(resizeListener);
      _wsdlProtected.propertyEditorInitialized();
      _wsdlProtected.setReadOnly(readOnly);
      if (connectorConfig != null)
      {
         _wsdlProtected.setEnabled(_connectorConfigEnabled);
         _wsdlProtected.setData(connectorConfig);
      }
      return _wsdlProtected.getControl();
   }

   /**
    * @return HashMap used by the internals to initialize the TW Property Editor.
    */
   protected Map getWsdlProtectedSettings()
   {
      HashMap settings=new HashMap();
      settings.put("name",EDITOR_WSDLPROTECTED);
      settings.put("propertyName","wsdlProtected");
      settings.put("display",Messages.SOAPConnectorEditor_protectedWSDL);
      return settings;
   }

   public TWPropertyEditor getWsdlProtected()
   {
      if (_wsdlProtected == null)
      {
         checkControlsCreatedDiscoverySection(false);
      }
      return _wsdlProtected;
   }

   protected Control initHttpUsername(Composite parent)
   {
      // Bound to httpUsername on the configuration.
      _httpUsername=new PointyHashPropertyEditor();
      _httpUsername.setAdapter(adapter);
      _httpUsername.createControl(parent,twtoolkit,getHttpUsernameSettings());
      _httpUsername.setName(EDITOR_HTTPUSERNAME);
      _httpUsername.setPropertyName("httpUsername");
      propertyEditors.put("httpUsername",_httpUsername);
      _httpUsername.addPropertyChangeListener(redispatcher);
      _httpUsername.addPropertyEditorEventListener(redispatcher);
      _httpUsername.addPropertyEditorEventListener(resizeListener);
      _httpUsername.propertyEditorInitialized();
      _httpUsername.setReadOnly(readOnly);
      if (connectorConfig != null)
      {
         _httpUsername.setEnabled(_connectorConfigEnabled);
         _httpUsername.setData(connectorConfig);
      }
      return _httpUsername.getControl();
   }

   /**
    * @return HashMap used by the internals to initialize the TW Property Editor.
    */
   protected Map getHttpUsernameSettings()
   {
      HashMap settings=new HashMap();
      settings.put("name",EDITOR_HTTPUSERNAME);
      settings.put("propertyName","httpUsername");
      settings.put("display",Messages.SOAPConnectorEditor_username);
      // canBeEmpty is false with an empty defaultRequiredText. widthHint 200 and left alignment
      // keep the text box narrow instead of filling the column, matching the HTTP password field
      // below.
      settings.put("canBeEmpty","false");
      settings.put("widthHint","200");
      settings.put("horizontalAlign","left");
      settings.put("defaultRequiredText","");
      return settings;
   }

   public TWPropertyEditor getHttpUsername()
   {
      if (_httpUsername == null)
      {
         checkControlsCreatedDiscoverySection(false);
      }
      return _httpUsername;
   }

   protected Control initHttpPassword(Composite parent)
   {
      // Key and editor name are httpPassword, but the bound property is freeTextHttpPassword.
      _httpPassword=new FreeTextPropertyEditor();
      _httpPassword.setAdapter(adapter);
      _httpPassword.createControl(parent,twtoolkit,getHttpPasswordSettings());
      _httpPassword.setName(EDITOR_HTTPPASSWORD);
      _httpPassword.setPropertyName("freeTextHttpPassword");
      propertyEditors.put("httpPassword",_httpPassword);
      _httpPassword.addPropertyChangeListener(redispatcher);
      _httpPassword.addPropertyEditorEventListener(redispatcher);
      _httpPassword.addPropertyEditorEventListener(resizeListener);
      _httpPassword.propertyEditorInitialized();
      _httpPassword.setReadOnly(readOnly);
      if (connectorConfig != null)
      {
         _httpPassword.setEnabled(_connectorConfigEnabled);
         _httpPassword.setData(connectorConfig);
      }
      return _httpPassword.getControl();
   }

   /**
    * @return HashMap used by the internals to initialize the TW Property Editor.
    */
   protected Map getHttpPasswordSettings()
   {
      HashMap settings=new HashMap();
      settings.put("name",EDITOR_HTTPPASSWORD);
      settings.put("propertyName","freeTextHttpPassword");
      settings.put("display",Messages.SOAPConnectorEditor_password);
      settings.put("canBeEmpty","false");
      // Typed characters are echoed as "*".
      settings.put("passwordChar","*");
      settings.put("widthHint","200");
      settings.put("horizontalAlign","left");
      settings.put("defaultRequiredText","");
      return settings;
   }

   public TWPropertyEditor getHttpPassword()
   {
      if (_httpPassword == null)
      {
         checkControlsCreatedDiscoverySection(false);
      }
      return _httpPassword;
   }

   protected Control initOperations(Composite parent)
   {
      // Tree editor with no property name and no model object set by this view. Its content comes
      // from the tree model in its settings.
      _operations=new TreeEditor();
      _operations.setAdapter(adapter);
      _operations.createControl(parent,twtoolkit,getOperationsSettings());
      _operations.setName(EDITOR_OPERATIONS);
      propertyEditors.put("operations",_operations);
      _operations.addPropertyChangeListener(redispatcher);
      _operations.addPropertyEditorEventListener(redispatcher);
      _operations.addPropertyEditorEventListener(resizeListener);
      _operations.propertyEditorInitialized();
      _operations.setReadOnly(readOnly);
      return _operations.getControl();
   }

   /**
    * @return HashMap used by the internals to initialize the TW Property Editor.
    */
   protected Map getOperationsSettings()
   {
      HashMap settings=new HashMap();
      settings.put("fillVertical","true");
      settings.put("name",EDITOR_OPERATIONS);
      settings.put("display","");
      // A new WSDLDataTreeModel is created each time these settings are requested.
      settings.put("treeModel",new WSDLDataTreeModel());
      return settings;
   }

   public TWPropertyEditor getOperations()
   {
      if (_operations == null)
      {
         checkControlsCreatedDiscoverySection(false);
      }
      return _operations;
   }

   /**
    * Creates the GridLayout which will be used for the ParametersSectionClient.
    * @param sectionClient The Composite to which the layout will be applied.
    * @return GridLayout
    */
   public GridLayout createParametersSectionClientGridLayout(Composite sectionClient)
   {
      int columns=3;
      GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight=0;
      gl.marginWidth=0;
      gl.horizontalSpacing=3;
      gl.verticalSpacing=3;
      return gl;
   }

   /**
    * @param parent = TabFolderContent
    * @return (TWSection) The constructed (and laid out) Parameters section.
    */
   protected Control initParametersSection(Composite parent)
   {
      _ParametersSection=twtoolkit.createTWSection(parent,ExpandableComposite.TITLE_BAR|ExpandableComposite.TWISTIE|ExpandableComposite.EXPANDED);
      _ParametersSection.setText(Messages.mockups_parameters);
      // One column wide and grabs vertical space while expanded, sitting beside Parameter Details;
      // the listener drops the grab on collapse.
      final GridData gd=new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
      _ParametersSection.setLayoutData(gd);
      _ParametersSection.addExpansionListener(new ExpansionAdapter(){
         public void expansionStateChanged(ExpansionEvent e)
         {
            gd.grabExcessVerticalSpace=e.getState();
            _ParametersSection.setLayoutData(gd);
            updateTabFolderUI();
         }
      }
      );
      _ParametersSectionClient=twtoolkit.createComposite(_ParametersSection);
      _ParametersSection.setClient(_ParametersSectionClient);
      _ParametersSectionClient.setLayout(createParametersSectionClientGridLayout(_ParametersSectionClient));
      return _ParametersSection;
   }

   /**
    * @param onlyIfVisible . If true create Visible Controls Only
    * @return Whether it created anything on this call
    */
   protected boolean checkControlsCreatedParametersSection(boolean onlyIfVisible)
   {
      if (!_controlsCreatedParametersSection)
      {
         // TODO factor in visibility of TabItem
         boolean visible=true;
         if (onlyIfVisible&&!visible)
         {
            return false;
         }
         // All controls are on this SECTION, so we are done.
         initSubsParametersSection(_ParametersSectionClient);
         _controlsCreatedParametersSection=true;
         updateTabFolderUI();
         return true;
      }
      return false;
   }

   /**
    * @param parent = TWSection's composite 
    */
   final protected void initSubsParametersSection(Composite parent)
   {
      // Parameters holds only the parameter tree.
      initParameters(parent);
   }

   public Composite getParametersSectionTextClient()
   {
      if (_ParametersSection.getTextClient()==null)
      {
         Composite client = twtoolkit.createComposite(_ParametersSection);
         FillLayout fl=new FillLayout();
         fl.marginHeight=0;
         fl.marginWidth=0;
         fl.spacing=0;
         client.setLayout(fl);
         _ParametersSection.setTextClient(client);
      }
      return (Composite)_ParametersSection.getTextClient();
   }

   public TWSection getParametersSection()
   {
      return _ParametersSection;
   }

   public Composite getParametersSectionClient()
   {
      return _ParametersSectionClient;
   }

   protected Control initParameters(Composite parent)
   {
      // Unbound tree editor like operations; its content comes from SOAPConnectorParamTreeModel.
      _parameters=new TreeEditor();
      _parameters.setAdapter(adapter);
      _parameters.createControl(parent,twtoolkit,getParametersSettings());
      _parameters.setName(EDITOR_PARAMETERS);
      propertyEditors.put("parameters",_parameters);
      _parameters.addPropertyChangeListener(redispatcher);
      _parameters.addPropertyEditorEventListener(redispatcher);
      _parameters.addPropertyEditorEventListener(resizeListener);
      _parameters.propertyEditorInitialized();
      _parameters.setReadOnly(readOnly);
      return _parameters.getControl();
   }

   /**
    * @return HashMap used by the internals to initialize the TW Property Editor.
    */
   protected Map getParametersSettings()
   {
      HashMap settings=new HashMap();
      settings.put("fillVertical","true");
      settings.put("name",EDITOR_PARAMETERS);
      settings.put("display","");
      // A new tree model instance is created for every settings request.
      settings.put("treeModel",new SOAPConnectorParamTreeModel());
      return settings;
   }

   public TWPropertyEditor getParameters()
   {
      if (_parameters == null)
      {
         checkControlsCreatedParametersSection(false);
      }
      return _parameters;
   }

   /**
    * Creates the GridLayout which will be used for the ParameterDetailsSectionClient.
    * @param sectionClient The Composite to which the layout will be applied.
    * @return GridLayout
    */
   public GridLayout createParameterDetailsSectionClientGridLayout(Composite sectionClient)
   {
      int columns=3;
      GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight=0;
      gl.marginWidth=0;
      gl.horizontalSpacing=3;
      gl.verticalSpacing=3;
      return gl;
   }

   /**
    * @param parent = TabFolderContent
    * @return (TWSection) The constructed (and laid out) Parameter details section.
    */
   protected Control initParameterDetailsSection(Composite parent)
   {
      _ParameterDetailsSection=twtoolkit.createTWSection(parent,ExpandableComposite.TITLE_BAR|ExpandableComposite.TWISTIE|ExpandableComposite.EXPANDED);
      _ParameterDetailsSection.setText(Messages.mockups_parameters_details);
      // No vertical grab, so this section keeps its preferred height next to Parameters.
      final GridData gd=new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
      _ParameterDetailsSection.setLayoutData(gd);
      _ParameterDetailsSection.addExpansionListener(new ExpansionAdapter(){
         public void expansionStateChanged(ExpansionEvent e)
         {
            updateTabFolderUI();
         }
      }
      );
      _ParameterDetailsSectionClient=twtoolkit.createComposite(_ParameterDetailsSection);
      _ParameterDetailsSection.setClient(_ParameterDetailsSectionClient);
      _ParameterDetailsSectionClient.setLayout(createParameterDetailsSectionClientGridLayout(_ParameterDetailsSectionClient));
      return _ParameterDetailsSection;
   }

   /**
    * @param onlyIfVisible . If true create Visible Controls Only
    * @return Whether it created anything on this call
    */
   protected boolean checkControlsCreatedParameterDetailsSection(boolean onlyIfVisible)
   {
      if (!_controlsCreatedParameterDetailsSection)
      {
         // TODO factor in visibility of TabItem
         boolean visible=true;
         if (onlyIfVisible&&!visible)
         {
            return false;
         }
         // All controls are on this SECTION, so we are done.
         initSubsParameterDetailsSection(_ParameterDetailsSectionClient);
         _controlsCreatedParameterDetailsSection=true;
         updateTabFolderUI();
         return true;
      }
      return false;
   }

   /**
    * @param parent = TWSection's composite 
    */
   final protected void initSubsParameterDetailsSection(Composite parent)
   {
      // The four parameter editors come first; the nested header section is created last so it
      // sits below them in the three-column grid.
      initParamDescription(parent);
      initParamDefaultValue(parent);
      initParamName(parent);
      initParamType(parent);
      // Builds the header section and all its editors immediately, inside this client.
      initHeaderParameterDetailsSection(parent);
   }

   public Composite getParameterDetailsSectionTextClient()
   {
      if (_ParameterDetailsSection.getTextClient()==null)
      {
         Composite client = twtoolkit.createComposite(_ParameterDetailsSection);
         FillLayout fl=new FillLayout();
         fl.marginHeight=0;
         fl.marginWidth=0;
         fl.spacing=0;
         client.setLayout(fl);
         _ParameterDetailsSection.setTextClient(client);
      }
      return (Composite)_ParameterDetailsSection.getTextClient();
   }

   public TWSection getParameterDetailsSection()
   {
      return _ParameterDetailsSection;
   }

   public Composite getParameterDetailsSectionClient()
   {
      return _ParameterDetailsSectionClient;
   }

   protected Control initParamDescription(Composite parent)
   {
      // Key paramDescription but bound property description on the connector parameter, unlike the
      // Common editor keyed "description", which edits the connector.
      _paramDescription=new FreeTextPropertyEditor();
      _paramDescription.setAdapter(adapter);
      _paramDescription.createControl(parent,twtoolkit,getParamDescriptionSettings());
      _paramDescription.setName(EDITOR_PARAMDESCRIPTION);
      _paramDescription.setPropertyName("description");
      propertyEditors.put("paramDescription",_paramDescription);
      _paramDescription.addPropertyChangeListener(redispatcher);
      _paramDescription.addPropertyEditorEventListener(redispatcher);
      _paramDescription.addPropertyEditorEventListener(resizeListener);
      _paramDescription.propertyEditorInitialized();
      _paramDescription.setReadOnly(readOnly);
      if (connectorParam != null)
      {
         _paramDescription.setEnabled(_connectorParamEnabled);
         _paramDescription.setData(connectorParam);
      }
      return _paramDescription.getControl();
   }

   /**
    * @return HashMap used by the internals to initialize the TW Property Editor.
    */
   protected Map getParamDescriptionSettings()
   {
      HashMap settings=new HashMap();
      settings.put("name",EDITOR_PARAMDESCRIPTION);
      settings.put("propertyName","description");
      settings.put("display",Messages.SOAPConnectorEditor_lombardiParameterName);
      return settings;
   }

   public TWPropertyEditor getParamDescription()
   {
      if (_paramDescription == null)
      {
         checkControlsCreatedParameterDetailsSection(false);
      }
      return _paramDescription;
   }

   protected Control initParamDefaultValue(Composite parent)
   {
      // Multi-line editor bound to the parameter's defaultValue property.
      _paramDefaultValue=new MultiLinePointyHashPropertyEditor();
      _paramDefaultValue.setAdapter(adapter);
      _paramDefaultValue.createControl(parent,twtoolkit,getParamDefaultValueSettings());
      _paramDefaultValue.setName(EDITOR_PARAMDEFAULTVALUE);
      _paramDefaultValue.setPropertyName("defaultValue");
      propertyEditors.put("paramDefaultValue",_paramDefaultValue);
      _paramDefaultValue.addPropertyChangeListener(redispatcher);
      _paramDefaultValue.addPropertyEditorEventListener(redispatcher);
      _paramDefaultValue.addPropertyEditorEventListener(resizeListener);
      _paramDefaultValue.propertyEditorInitialized();
      _paramDefaultValue.setReadOnly(readOnly);
      if (connectorParam != null)
      {
         _paramDefaultValue.setEnabled(_connectorParamEnabled);
         _paramDefaultValue.setData(connectorParam);
      }
      return _paramDefaultValue.getControl();
   }

   /**
    * @return HashMap used by the internals to initialize the TW Property Editor.
    */
   protected Map getParamDefaultValueSettings()
   {
      HashMap settings=new HashMap();
      settings.put("name",EDITOR_PARAMDEFAULTVALUE);
      settings.put("propertyName","defaultValue");
      // Label aligned to the top, because the editor spans several lines.
      settings.put("labelVerticalAlign","top");
      settings.put("display",Messages.mockups_defaultValue);
      return settings;
   }

   public TWPropertyEditor getParamDefaultValue()
   {
      if (_paramDefaultValue == null)
      {
         checkControlsCreatedParameterDetailsSection(false);
      }
      return _paramDefaultValue;
   }

   protected Control initParamName(Composite parent)
   {
      // Label-style editor bound to the parameter's name property.
      _paramName=new SimpleLabelPropertyEditor();
      _paramName.setAdapter(adapter);
      _paramName.createControl(parent,twtoolkit,getParamNameSettings());
      _paramName.setName(EDITOR_PARAMNAME);
      _paramName.setPropertyName("name");
      propertyEditors.put("paramName",_paramName);
      _paramName.addPropertyChangeListener(redispatcher);
      _paramName.addPropertyEditorEventListener(redispatcher);
      _paramName.addPropertyEditorEventListener(resizeListener);
      _paramName.propertyEditorInitialized();
      _paramName.setReadOnly(readOnly);
      if (connectorParam != null)
      {
         _paramName.setEnabled(_connectorParamEnabled);
         _paramName.setData(connectorParam);
      }
      return _paramName.getControl();
   }

   /**
    * @return HashMap used by the internals to initialize the TW Property Editor.
    */
   protected Map getParamNameSettings()
   {
      HashMap settings=new HashMap();
      settings.put("name",EDITOR_PARAMNAME);
      settings.put("propertyName","name");
      settings.put("display",Messages.SOAPConnectorEditor_webServiceParameterName);
      return settings;
   }

   public TWPropertyEditor getParamName()
   {
      if (_paramName == null)
      {
         checkControlsCreatedParameterDetailsSection(false);
      }
      return _paramName;
   }

   protected Control initParamType(Composite parent)
   {
      // Free-text editor bound to the parameter's type property.
      _paramType=new FreeTextPropertyEditor();
      _paramType.setAdapter(adapter);
      _paramType.createControl(parent,twtoolkit,getParamTypeSettings());
      _paramType.setName(EDITOR_PARAMTYPE);
      _paramType.setPropertyName("type");
      propertyEditors.put("paramType",_paramType);
      _paramType.addPropertyChangeListener(redispatcher);
      _paramType.addPropertyEditorEventListener(redispatcher);
      _paramType.addPropertyEditorEventListener(resizeListener);
      _paramType.propertyEditorInitialized();
      _paramType.setReadOnly(readOnly);
      if (connectorParam != null)
      {
         _paramType.setEnabled(_connectorParamEnabled);
         _paramType.setData(connectorParam);
      }
      return _paramType.getControl();
   }

   /**
    * @return HashMap used by the internals to initialize the TW Property Editor.
    */
   protected Map getParamTypeSettings()
   {
      HashMap settings=new HashMap();
      settings.put("name",EDITOR_PARAMTYPE);
      settings.put("propertyName","type");
      settings.put("display",Messages.SOAPConnectorEditor_webServiceType);
      return settings;
   }

   public TWPropertyEditor getParamType()
   {
      if (_paramType == null)
      {
         checkControlsCreatedParameterDetailsSection(false);
      }
      return _paramType;
   }

   /**
    * Creates the GridLayout which will be used for the HeaderParameterDetailsSectionClient.
    * @param sectionClient The Composite to which the layout will be applied.
    * @return GridLayout
    */
   public GridLayout createHeaderParameterDetailsSectionClientGridLayout(Composite sectionClient)
   {
      // Same three-column grid as the other clients; the header editors lay out inside it.
      int columns=3;
      GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight=0;
      gl.marginWidth=0;
      gl.horizontalSpacing=3;
      gl.verticalSpacing=3;
      return gl;
   }

   /**
    * @param parent = Composite to which this Section is added
    * @return (TWSection) The constructed (and laid out) Header Parameter details section.
    */
   protected Control initHeaderParameterDetailsSection(Composite parent)
   {
      _HeaderParameterDetailsSection=twtoolkit.createTWSection(parent,ExpandableComposite.TITLE_BAR|ExpandableComposite.TWISTIE|ExpandableComposite.EXPANDED);
      _HeaderParameterDetailsSection.setText(Messages.SOAPConnectorEditor_headerDetails);
      final GridData gd=new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
      // Spans all three columns of the Parameter Details grid, so it occupies a full row beneath
      // the parameter editors.
      gd.horizontalSpan=3;
      _HeaderParameterDetailsSection.setLayoutData(gd);
      // Plain composite adapted to the form toolkit, unlike the other section clients, which
      // twtoolkit creates directly.
      _HeaderParameterDetailsSectionClient=new Composite(_HeaderParameterDetailsSection,SWT.NONE);
      twtoolkit.getFormToolkit().adapt(_HeaderParameterDetailsSectionClient);
      _HeaderParameterDetailsSection.setClient(_HeaderParameterDetailsSectionClient);
      _HeaderParameterDetailsSectionClient.setLayout(createHeaderParameterDetailsSectionClientGridLayout(_HeaderParameterDetailsSectionClient));
      _HeaderParameterDetailsSection.addExpansionListener(new ExpansionAdapter(){
         public void expansionStateChanged(ExpansionEvent e)
         {
            updateTabFolderUI();
         }
      }
      );
      // Filled right away rather than through a checkControlsCreated flag, since this section
      // already lives inside the lazily filled Parameter Details section.
      initSubsHeaderParameterDetailsSection(_HeaderParameterDetailsSectionClient);
      return _HeaderParameterDetailsSection;
   }

   /**
    * @param parent = TWSection's composite 
    */
   final protected void initSubsHeaderParameterDetailsSection(Composite parent)
   {
      initActor(parent);
      initMustUnderstand(parent);
      initScriptUsed(parent);
      initScript(parent);
   }

   /**
    * Header editors exist exactly when Parameter Details has been filled, so the check delegates
    * to that section.
    */
   protected boolean checkControlsCreatedHeaderParameterDetailsSection(boolean onlyIfVisible)
   {
      return checkControlsCreatedParameterDetailsSection(onlyIfVisible);
   }

   /**
    * Unlike the other section getters, this one first ensures the section exists, because it is
    * created only while Parameter Details is filled.
    */
   public TWSection getHeaderParameterDetailsSection()
   {
      checkControlsCreatedHeaderParameterDetailsSection(false);
      return _HeaderParameterDetailsSection;
   }

   public Composite getHeaderParameterDetailsSectionTextClient()
   {
      // Goes through getHeaderParameterDetailsSection, so the section exists before its text
      // client is looked up.
      if (getHeaderParameterDetailsSection().getTextClient()==null)
      {
         Composite client = twtoolkit.createComposite(_HeaderParameterDetailsSection);
         FillLayout fl=new FillLayout();
         fl.marginHeight=0;
         fl.marginWidth=0;
         fl.spacing=0;
         client.setLayout(fl);
         _HeaderParameterDetailsSection.setTextClient(client);
      }
      return (Composite)_HeaderParameterDetailsSection.getTextClient();
   }

   public Composite getHeaderParameterDetailsSectionClient()
   {
      // Same creation guarantee as getHeaderParameterDetailsSection before the client is returned.
      checkControlsCreatedHeaderParameterDetailsSection(false);
      return _HeaderParameterDetailsSectionClient;
   }

   protected Control initActor(Composite parent)
   {
      // Bound to the header parameter's actor property.
      _actor=new PointyHashPropertyEditor();
      _actor.setAdapter(adapter);
      _actor.createControl(parent,twtoolkit,getActorSettings());
      _actor.setName(EDITOR_ACTOR);
      _actor.setPropertyName("actor");
      propertyEditors.put("actor",_actor);
      _actor.addPropertyChangeListener(redispatcher);
      _actor.addPropertyEditorEventListener(redispatcher);
      _actor.addPropertyEditorEventListener(resizeListener);
      _actor.propertyEditorInitialized();
      _actor.setReadOnly(readOnly);
      if (headerParam != null)
      {
         _actor.setEnabled(_headerParamEnabled);
         _actor.setData(headerParam);
      }
      return _actor.getControl();
   }

   /**
    * @return HashMap used by the internals to initialize the TW Property Editor.
    */
   protected Map getActorSettings()
   {
      HashMap settings=new HashMap();
      settings.put("name",EDITOR_ACTOR);
      settings.put("propertyName","actor");
      settings.put("display",Messages.SOAPConnectorEditor_actor);
      return settings;
   }

   public TWPropertyEditor getActor()
   {
      if (_actor == null)
      {
         checkControlsCreatedHeaderParameterDetailsSection(false);
      }
      return _actor;
   }

   protected Control initMustUnderstand(Composite parent)
   {
      // Same editor type as actor, bound to mustUnderstand on the header parameter.
      _mustUnderstand=new PointyHashPropertyEditor();
      _mustUnderstand.setAdapter(adapter);
      _mustUnderstand.createControl(parent,twtoolkit,getMustUnderstandSettings());
      _mustUnderstand.setName(EDITOR_MUSTUNDERSTAND);
      _mustUnderstand.setPropertyName("mustUnderstand");
      propertyEditors.put("mustUnderstand",_mustUnderstand);
      _mustUnderstand.addPropertyChangeListener(redispatcher);
      _mustUnderstand.addPropertyEditorEventListener(redispatcher);
      _mustUnderstand.addPropertyEditorEventListener(resizeListener);
      _mustUnderstand.propertyEditorInitialized();
      _mustUnderstand.setReadOnly(readOnly);
      if (headerParam != null)
      {
         _mustUnderstand.setEnabled(_headerParamEnabled);
         _mustUnderstand.setData(headerParam);
      }
      return _mustUnderstand.getControl();
   }

   /**
    * @return HashMap used by the internals to initialize the TW Property Editor.
    */
   protected Map getMustUnderstandSettings()
   {
      HashMap settings=new HashMap();
      settings.put("name",EDITOR_MUSTUNDERSTAND);
      settings.put("propertyName","mustUnderstand");
      settings.put("display",Messages.SOAPConnectorEditor_mustunderstand);
      return settings;
   }

   public TWPropertyEditor getMustUnderstand()
   {
      if (_mustUnderstand == null)
      {
         checkControlsCreatedHeaderParameterDetailsSection(false);
      }
      return _mustUnderstand;
   }

   protected Control initScriptUsed(Composite parent)
   {
      // Checkbox bound to scriptUsed on the header parameter.
      _scriptUsed=new CheckBoxPropertyEditor();
      _scriptUsed.setAdapter(adapter);
      _scriptUsed.createControl(parent,twtoolkit,getScriptUsedSettings());
      _scriptUsed.setName(EDITOR_SCRIPTUSED);
      _scriptUsed.setPropertyName("scriptUsed");
      propertyEditors.put("scriptUsed",_scriptUsed);
      _scriptUsed.addPropertyChangeListener(redispatcher);
      _scriptUsed.addPropertyEditorEventListener(redispatcher);
      _scriptUsed.addPropertyEditorEventListener(resizeListener);
      _scriptUsed.propertyEditorInitialized();
      _scriptUsed.setReadOnly(readOnly);
      if (headerParam != null)
      {
         _scriptUsed.setEnabled(_headerParamEnabled);
         _scriptUsed.setData(headerParam);
      }
      return _scriptUsed.getControl();
   }

   /**
    * @return HashMap used by the internals to initialize the TW Property Editor.
    */
   protected Map getScriptUsedSettings()
   {
      HashMap settings=new HashMap();
      settings.put("name",EDITOR_SCRIPTUSED);
      settings.put("propertyName","scriptUsed");
      settings.put("display",Messages.SOAPConnectorEditor_usescript);
      return settings;
   }

   public TWPropertyEditor getScriptUsed()
   {
      if (_scriptUsed == null)
      {
         checkControlsCreatedHeaderParameterDetailsSection(false);
      }
      return _scriptUsed;
   }

   protected Control initScript(Composite parent)
   {
      // Multi-line expression editor bound to the header parameter's script property.
      _script=new MultiLineExpressionPropertyEditor();
      _script.setAdapter(adapter);
      _script.createControl(parent,twtoolkit,getScriptSettings());
      _script.setName(EDITOR_SCRIPT);
      _script.setPropertyName("script");
      propertyEditors.put("script",_script);
      _script.addPropertyChangeListener(redispatcher);
      _script.addPropertyEditorEventListener(redispatcher);
      _script.addPropertyEditorEventListener(resizeListener);
      _script.propertyEditorInitialized();
      _script.setReadOnly(readOnly);
      if (headerParam != null)
      {
         _script.setEnabled(_headerParamEnabled);
         _script.setData(headerParam);
      }
      return _script.getControl();
   }

   /**
    * @return HashMap used by the internals to initialize the TW Property Editor.
    */
   protected Map getScriptSettings()
   {
      HashMap settings=new HashMap();
      settings.put("name",EDITOR_SCRIPT);
      settings.put("propertyName","script");
      settings.put("display",Messages.mockups_script);
      // noLabel and hideLabel both suppress the label, and heightHint asks for 140 pixels of
      // height.
      settings.put("noLabel","true");
      settings.put("hideLabel","true");
      settings.put("heightHint","140");
      return settings;
   }

   public TWPropertyEditor getScript()
   {
      if (_script == null)
      {
         checkControlsCreatedHeaderParameterDetailsSection(false);
      }
      return _script;
   }

   /**
    * Creates the GridLayout which will be used for the RuntimeSectionClient.
    * @param sectionClient The Composite to which the layout will be applied.
    * @return GridLayout
    */
   public GridLayout createRuntimeSectionClientGridLayout(Composite sectionClient)
   {
      int columns=3;
      GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight=0;
      gl.marginWidth=0;
      gl.horizontalSpacing=3;
      gl.verticalSpacing=3;
      return gl;
   }

   /**
    * @param parent = TabFolderContent
    * @return (TWSection) The constructed (and laid out) Runtime section.
    */
   protected Control initRuntimeSection(Composite parent)
   {
      _RuntimeSection=twtoolkit.createTWSection(parent,ExpandableComposite.TITLE_BAR|ExpandableComposite.TWISTIE|ExpandableComposite.EXPANDED);
      _RuntimeSection.setText(Messages.SOAPConnectorEditor_runtime);
      // No vertical grab; Runtime keeps its preferred height in the last row beside Security.
      final GridData gd=new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
      _RuntimeSection.setLayoutData(gd);
      _RuntimeSection.addExpansionListener(new ExpansionAdapter(){
         public void expansionStateChanged(ExpansionEvent e)
         {
            updateTabFolderUI();
         }
      }
      );
      _RuntimeSectionClient=twtoolkit.createComposite(_RuntimeSection);
      _RuntimeSection.setClient(_RuntimeSectionClient);
      _RuntimeSectionClient.setLayout(createRuntimeSectionClientGridLayout(_RuntimeSectionClient));
      return _RuntimeSection;
   }

   /**
    * @param onlyIfVisible . If true create Visible Controls Only
    * @return Whether it created anything on this call
    */
   protected boolean checkControlsCreatedRuntimeSection(boolean onlyIfVisible)
   {
      if (!_controlsCreatedRuntimeSection)
      {
         // TODO factor in visibility of TabItem
         boolean visible=true;
         if (onlyIfVisible&&!visible)
         {
            return false;
         }
         // All controls are on this SECTION, so we are done.
         initSubsRuntimeSection(_RuntimeSectionClient);
         _controlsCreatedRuntimeSection=true;
         updateTabFolderUI();
         return true;
      }
      return false;
   }

   /**
    * @param parent = TWSection's composite 
    */
   final protected void initSubsRuntimeSection(Composite parent)
   {
      // Checkbox first, then the address field below it.
      initOverrideEndpointAddress(parent);
      initEndpointAddress(parent);
   }

   public Composite getRuntimeSectionTextClient()
   {
      if (_RuntimeSection.getTextClient()==null)
      {
         Composite client = twtoolkit.createComposite(_RuntimeSection);
         FillLayout fl=new FillLayout();
         fl.marginHeight=0;
         fl.marginWidth=0;
         fl.spacing=0;
         client.setLayout(fl);
         _RuntimeSection.setTextClient(client);
      }
      return (Composite)_RuntimeSection.getTextClient();
   }

   public TWSection getRuntimeSection()
   {
      return _RuntimeSection;
   }

   public Composite getRuntimeSectionClient()
   {
      return _RuntimeSectionClient;
   }

   protected Control initOverrideEndpointAddress(Composite parent)
   {
      // Checkbox bound to overrideEndpointAddress on the configuration.
      _overrideEndpointAddress=new CheckBoxPropertyEditor();
      _overrideEndpointAddress.setAdapter(adapter);
      _overrideEndpointAddress.createControl(parent,twtoolkit,getOverrideEndpointAddressSettings());
      _overrideEndpointAddress.setName(EDITOR_OVERRIDEENDPOINTADDRESS);
      _overrideEndpointAddress.setPropertyName("overrideEndpointAddress");
      propertyEditors.put("overrideEndpointAddress",_overrideEndpointAddress);
      _overrideEndpointAddress.addPropertyChangeListener(redispatcher);
      _overrideEndpointAddress.addPropertyEditorEventListener(redispatcher);
      _overrideEndpointAddress.addPropertyEditorEventListener(resizeListener);
      _overrideEndpointAddress.propertyEditorInitialized();
      _overrideEndpointAddress.setReadOnly(readOnly);
      if (connectorConfig != null)
      {
         _overrideEndpointAddress.setEnabled(_connectorConfigEnabled);
         _overrideEndpointAddress.setData(connectorConfig);
      }
      return _overrideEndpointAddress.getControl();
   }

   /**
    * @return HashMap used by the internals to initialize the TW Property Editor.
    */
   protected Map getOverrideEndpointAddressSettings()
   {
      HashMap settings=new HashMap();
      settings.put("name",EDITOR_OVERRIDEENDPOINTADDRESS);
      settings.put("propertyName","overrideEndpointAddress");
      settings.put("display",Messages.SOAPConnectorEditor_overrideEndpointAddress);
      return settings;
   }

   public TWPropertyEditor getOverrideEndpointAddress()
   {
      if (_overrideEndpointAddress == null)
      {
         checkControlsCreatedRuntimeSection(false);
      }
      return _overrideEndpointAddress;
   }

   protected Control initEndpointAddress(Composite parent)
   {
      // Free-text editor bound to endpointAddress on the configuration.
      _endpointAddress=new FreeTextPropertyEditor();
      _endpointAddress.setAdapter(adapter);
      _endpointAddress.createControl(parent,twtoolkit,getEndpointAddressSettings());
      _endpointAddress.setName(EDITOR_ENDPOINTADDRESS);
      _endpointAddress.setPropertyName("endpointAddress");
      propertyEditors.put("endpointAddress",_endpointAddress);
      _endpointAddress.addPropertyChangeListener(redispatcher);
      _endpointAddress.addPropertyEditorEventListener(redispatcher);
      _endpointAddress.addPropertyEditorEventListener(resizeListener);
      _endpointAddress.propertyEditorInitialized();
      _endpointAddress.setReadOnly(readOnly);
      if (connectorConfig != null)
      {
         _endpointAddress.setEnabled(_connectorConfigEnabled);
         _endpointAddress.setData(connectorConfig);
      }
      return _endpointAddress.getControl();
   }

   /**
    * @return HashMap used by the internals to initialize the TW Property Editor.
    */
   protected Map getEndpointAddressSettings()
   {
      HashMap settings=new HashMap();
      settings.put("name",EDITOR_ENDPOINTADDRESS);
      settings.put("propertyName","endpointAddress");
      settings.put("display",Messages.SOAPConnectorEditor_endpointAddressURL);
      return settings;
   }

   public TWPropertyEditor getEndpointAddress()
   {
      if (_endpointAddress == null)
      {
         checkControlsCreatedRuntimeSection(false);
      }
      return _endpointAddress;
   }

   /**
    * Creates the GridLayout which will be used for the SecuritySectionClient.
    * @param sectionClient The Composite to which the layout will be applied.
    * @return GridLayout
    */
   public GridLayout createSecuritySectionClientGridLayout(Composite sectionClient)
   {
      // Same three-column grid as the other clients.
      int columns=3;
      GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight=0;
      gl.marginWidth=0;
      gl.horizontalSpacing=3;
      gl.verticalSpacing=3;
      return gl;
   }

   /**
    * @param parent = TabFolderContent
    * @return (TWSection) The constructed (and laid out) Security section.
    */
   protected Control initSecuritySection(Composite parent)
   {
      _SecuritySection=twtoolkit.createTWSection(parent,ExpandableComposite.TITLE_BAR|ExpandableComposite.TWISTIE|ExpandableComposite.EXPANDED);
      _SecuritySection.setText(Messages.SOAPConnectorEditor_wSSecurity);
      // No vertical grab, so Security keeps its preferred height next to Runtime.
      final GridData gd=new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
      _SecuritySection.setLayoutData(gd);
      _SecuritySection.addExpansionListener(new ExpansionAdapter(){
         public void expansionStateChanged(ExpansionEvent e)
         {
            updateTabFolderUI();
         }
      }
      );
      _SecuritySectionClient=twtoolkit.createComposite(_SecuritySection);
      _SecuritySection.setClient(_SecuritySectionClient);
      _SecuritySectionClient.setLayout(createSecuritySectionClientGridLayout(_SecuritySectionClient));
      return _SecuritySection;
   }

   /**
    * @param onlyIfVisible . If true create Visible Controls Only
    * @return Whether it created anything on this call
    */
   protected boolean checkControlsCreatedSecuritySection(boolean onlyIfVisible)
   {
      if (!_controlsCreatedSecuritySection)
      {
         // TODO factor in visibility of TabItem
         boolean visible=true;
         if (onlyIfVisible&&!visible)
         {
            return false;
         }
         // All controls are on this SECTION, so we are done.
         initSubsSecuritySection(_SecuritySectionClient);
         _controlsCreatedSecuritySection=true;
         updateTabFolderUI();
         return true;
      }
      return false;
   }

   /**
    * @param parent = TWSection's composite 
    */
   final protected void initSubsSecuritySection(Composite parent)
   {
      // Nine editors in this order form the rows of the three-column client.
      initAuthType(parent);
      initAuthUsername(parent);
      initAuthPassword(parent);
      initClientCertAlias(parent);
      initSignRequest(parent);
      initEncryptResponse(parent);
      initServerCertAlias(parent);
      initEncryptRequest(parent);
      initSignResponse(parent);
   }

   public Composite getSecuritySectionTextClient()
   {
      if (_SecuritySection.getTextClient()==null)
      {
         Composite client = twtoolkit.createComposite(_SecuritySection);
         FillLayout fl=new FillLayout();
         fl.marginHeight=0;
         fl.marginWidth=0;
         fl.spacing=0;
         client.setLayout(fl);
         _SecuritySection.setTextClient(client);
      }
      return (Composite)_SecuritySection.getTextClient();
   }

   public TWSection getSecuritySection()
   {
      return _SecuritySection;
   }

   public Composite getSecuritySectionClient()
   {
      return _SecuritySectionClient;
   }

   protected Control initAuthType(Composite parent)
   {
      // Combo bound to authType on the configuration.
      _authType=new ComboStringPropertyEditor2();
      _authType.setAdapter(adapter);
      _authType.createControl(parent,twtoolkit,getAuthTypeSettings());
      _authType.setName(EDITOR_AUTHTYPE);
      _authType.setPropertyName("authType");
      propertyEditors.put("authType",_authType);
      _authType.addPropertyChangeListener(redispatcher);
      _authType.addPropertyEditorEventListener(redispatcher);
      _authType.addPropertyEditorEventListener(resizeListener);
      _authType.propertyEditorInitialized();
      _authType.setReadOnly(readOnly);
      if (connectorConfig != null)
      {
         _authType.setEnabled(_connectorConfigEnabled);
         _authType.setData(connectorConfig);
      }
      return _authType.getControl();
   }

   /**
    * @return HashMap used by the internals to initialize the TW Property Editor.
    */
   protected Map getAuthTypeSettings()
   {
      HashMap settings=new HashMap();
      settings.put("name",EDITOR_AUTHTYPE);
      settings.put("propertyName","authType");
      settings.put("display",Messages.SOAPConnectorEditor_authentication);
      // Four comma-separated keys that pair by position with the entries of the display values
      // message.
      settings.put("comboDisplayKeys","none,http,usernameTokenPlaintext,usernameTokenDigest");
      settings.put("comboDisplayValues",Messages.SOAPConnectorEditor_comboDisplayValues);
      return settings;
   }

   public TWPropertyEditor getAuthType()
   {
      if (_authType == null)
      {
         checkControlsCreatedSecuritySection(false);
      }
      return _authType;
   }

   protected Control initAuthUsername(Composite parent)
   {
      // Free-text editor bound to authUsername on the configuration.
      _authUsername=new FreeTextPropertyEditor();
      _authUsername.setAdapter(adapter);
      _authUsername.createControl(parent,twtoolkit,getAuthUsernameSettings());
      _authUsername.setName(EDITOR_AUTHUSERNAME);
      _authUsername.setPropertyName("authUsername");
      propertyEditors.put("authUsername",_authUsername);
      _authUsername.addPropertyChangeListener(redispatcher);
      _authUsername.addPropertyEditorEventListener(redispatcher);
      _authUsername.addPropertyEditorEventListener(resizeListener);
      _authUsername.propertyEditorInitialized();
      _authUsername.setReadOnly(readOnly);
      if (connectorConfig != null)
      {
         _authUsername.setEnabled(_connectorConfigEnabled);
         _authUsername.setData(connectorConfig);
      }
      return _authUsername.getControl();
   }

   /**
    * @return HashMap used by the internals to initialize the TW Property Editor.
    */
   protected Map getAuthUsernameSettings()
   {
      HashMap settings=new HashMap();
      settings.put("name",EDITOR_AUTHUSERNAME);
      settings.put("propertyName","authUsername");
      // Shares its label message with the HTTP username in Discovery, but has no width or
      // alignment hints.
      settings.put("display",Messages.SOAPConnectorEditor_username);
      settings.put("canBeEmpty","false");
      return settings;
   }

   public TWPropertyEditor getAuthUsername()
   {
      if (_authUsername == null)
      {
         checkControlsCreatedSecuritySection(false);
      }
      return _authUsername;
   }

   protected Control initAuthPassword(Composite parent)
   {
      _authPassword=new FreeTextPropertyEditor();
      _authPassword.setAdapter(adapter);
      _authPassword.createControl(parent,twtoolkit,getAuthPasswordSettings());
      _authPassword.setName(EDITOR_AUTHPASSWORD);
      // Key and editor name are authPassword, but the bound property is freeTextAuthPassword.
      _authPassword.setPropertyName("freeTextAuthPassword");
      propertyEditors.put("authPassword",_authPassword);
      _authPassword.addPropertyChangeListener(redispatcher);
      _authPassword.addPropertyEditorEventListener(redispatcher);
      _authPassword.addPropertyEditorEventListener(resizeListener);
      _authPassword.propertyEditorInitialized();
      _authPassword.setReadOnly(readOnly);
      if (connectorConfig != null)
      {
         _authPassword.setEnabled(_connectorConfigEnabled);
         _authPassword.setData(connectorConfig);
      }
      return _authPassword.getControl();
   }

   /**
    * @return HashMap used by the internals to initialize the TW Property Editor.
    */
   protected Map getAuthPasswordSettings()
   {
      HashMap settings=new HashMap();
      settings.put("name",EDITOR_AUTHPASSWORD);
      settings.put("propertyName","freeTextAuthPassword");
      settings.put("display",Messages.SOAPConnectorEditor_password);
      settings.put("canBeEmpty","false");
      settings.put("passwordChar","*");
      return settings;
   }

   public TWPropertyEditor getAuthPassword()
   {
      if (_authPassword == null)
      {
         checkControlsCreatedSecuritySection(false);
      }
      return _authPassword;
   }

   protected Control initClientCertAlias(Composite parent)
   {
      // Combo bound to clientCertAlias; its entries come from the KeyAliasModel in its settings.
      _clientCertAlias=new ComboStringPropertyEditor2();
      _clientCertAlias.setAdapter(adapter);
      _clientCertAlias.createControl(parent,twtoolkit,getClientCertAliasSettings());
      _clientCertAlias.setName(EDITOR_CLIENTCERTALIAS);
      _clientCertAlias.setPropertyName("clientCertAlias");
      propertyEditors.put("clientCertAlias",_clientCertAlias);
      _clientCertAlias.addPropertyChangeListener(redispatcher);
      _clientCertAlias.addPropertyEditorEventListener(redispatcher);
      _clientCertAlias.addPropertyEditorEventListener(resizeListener);
      _clientCertAlias.propertyEditorInitialized();
      _clientCertAlias.setReadOnly(readOnly);
      if (connectorConfig != null)
      {
         _clientCertAlias.setEnabled(_connectorConfigEnabled);
         _clientCertAlias.setData(connectorConfig);
      }
      return _clientCertAlias.getControl();
   }

   /**
    * @return HashMap used by the internals to initialize the TW Property Editor.
    */
   protected Map getClientCertAliasSettings()
   {
      HashMap settings=new HashMap();
      settings.put("name",EDITOR_CLIENTCERTALIAS);
      settings.put("propertyName","clientCertAlias");
      settings.put("display",Messages.SOAPConnectorEditor_clientcertificatealias);
      settings.put("editable","true");
      // The entry holds a new KeyAliasModel instance, created on each settings request.
      settings.put("comboContentProviderClass",new KeyAliasModel());
      return settings;
   }

   public TWPropertyEditor getClientCertAlias()
   {
      if (_clientCertAlias == null)
      {
         checkControlsCreatedSecuritySection(false);
      }
      return _clientCertAlias;
   }

   protected Control initSignRequest(Composite parent)
   {
      // Checkbox bound to signRequest on the configuration.
      _signRequest=new CheckBoxPropertyEditor();
      _signRequest.setAdapter(adapter);
      _signRequest.createControl(parent,twtoolkit,getSignRequestSettings());
      _signRequest.setName(EDITOR_SIGNREQUEST);
      _signRequest.setPropertyName("signRequest");
      propertyEditors.put("signRequest",_signRequest);
      _signRequest.addPropertyChangeListener(redispatcher);
      _signRequest.addPropertyEditorEventListener(redispatcher);
      _signRequest.addPropertyEditorEventListener(resizeListener);
      _signRequest.propertyEditorInitialized();
      _signRequest.setReadOnly(readOnly);
      if (connectorConfig != null)
      {
         _signRequest.setEnabled(_connectorConfigEnabled);
         _signRequest.setData(connectorConfig);
      }
      return _signRequest.getControl();
   }

   /**
    * @return HashMap used by the internals to initialize the TW Property Editor.
    */
   protected Map getSignRequestSettings()
   {
      HashMap settings=new HashMap();
      settings.put("name",EDITOR_SIGNREQUEST);
      settings.put("propertyName","signRequest");
      settings.put("display",Messages.SOAPConnectorEditor_signrequest);
      return settings;
   }

   public TWPropertyEditor getSignRequest()
   {
      if (_signRequest == null)
      {
         checkControlsCreatedSecuritySection(false);
      }
      return _signRequest;
   }

   protected Control initEncryptResponse(Composite parent)
   {
      // Checkbox bound to encryptResponse on the configuration.
      _encryptResponse=new CheckBoxPropertyEditor();
      _encryptResponse.setAdapter(adapter);
      _encryptResponse.createControl(parent,twtoolkit,getEncryptResponseSettings());
      _encryptResponse.setName(EDITOR_ENCRYPTRESPONSE);
      _encryptResponse.setPropertyName("encryptResponse");
      propertyEditors.put("encryptResponse",_encryptResponse);
      _encryptResponse.addPropertyChangeListener(redispatcher);
      _encryptResponse.addPropertyEditorEventListener(redispatcher);
      _encryptResponse.addPropertyEditorEventListener(resizeListener);
      _encryptResponse.propertyEditorInitialized();
      _encryptResponse.setReadOnly(readOnly);
      if (connectorConfig != null)
      {
         _encryptResponse.setEnabled(_connectorConfigEnabled);
         _encryptResponse.setData(connectorConfig);
      }
      return _encryptResponse.getControl();
   }

   /**
    * @return HashMap used by the internals to initialize the TW Property Editor.
    */
   protected Map getEncryptResponseSettings()
   {
      HashMap settings=new HashMap();
      settings.put("name",EDITOR_ENCRYPTRESPONSE);
      settings.put("propertyName","encryptResponse");
      settings.put("display",Messages.SOAPConnectorEditor_expectencryptedresponse);
      return settings;
   }

   public TWPropertyEditor getEncryptResponse()
   {
      if (_encryptResponse == null)
      {
         checkControlsCreatedSecuritySection(false);
      }
      return _encryptResponse;
   }

   protected Control initServerCertAlias(Composite parent)
   {
      // Combo bound to serverCertAlias; its entries come from a new CertificateAliasModel.
      _serverCertAlias=new ComboStringPropertyEditor2();
      _serverCertAlias.setAdapter(adapter);
      _serverCertAlias.createControl(parent,twtoolkit,getServerCertAliasSettings());
      _serverCertAlias.setName(EDITOR_SERVERCERTALIAS);
      _serverCertAlias.setPropertyName("serverCertAlias");
      propertyEditors.put("serverCertAlias",_serverCertAlias);
      _serverCertAlias.addPropertyChangeListener(redispatcher);
      _serverCertAlias.addPropertyEditorEventListener(redispatcher);
      _serverCertAlias.addPropertyEditorEventListener(resizeListener);
      _serverCertAlias.propertyEditorInitialized();
      _serverCertAlias.setReadOnly(readOnly);
      if (connectorConfig != null)
      {
         _serverCertAlias.setEnabled(_connectorConfigEnabled);
         _serverCertAlias.setData(connectorConfig);
      }
      return _serverCertAlias.getControl();
   }

   /**
    * @return HashMap used by the internals to initialize the TW Property Editor.
    */
   protected Map getServerCertAliasSettings()
   {
      HashMap settings=new HashMap();
      settings.put("name",EDITOR_SERVERCERTALIAS);
      settings.put("propertyName","serverCertAlias");
      settings.put("display",Messages.SOAPConnectorEditor_servercertificatealias);
      settings.put("editable","true");
      settings.put("comboContentProviderClass",new CertificateAliasModel());
      return settings;
   }

   public TWPropertyEditor getServerCertAlias()
   {
      if (_serverCertAlias == null)
      {
         checkControlsCreatedSecuritySection(false);
      }
      return _serverCertAlias;
   }

   protected Control initEncryptRequest(Composite parent)
   {
      // Checkbox bound to encryptRequest on the configuration.
      _encryptRequest=new CheckBoxPropertyEditor();
      _encryptRequest.setAdapter(adapter);
      _encryptRequest.createControl(parent,twtoolkit,getEncryptRequestSettings());
      _encryptRequest.setName(EDITOR_ENCRYPTREQUEST);
      _encryptRequest.setPropertyName("encryptRequest");
      propertyEditors.put("encryptRequest",_encryptRequest);
      _encryptRequest.addPropertyChangeListener(redispatcher);
      _encryptRequest.addPropertyEditorEventListener(redispatcher);
      _encryptRequest.addPropertyEditorEventListener(resizeListener);
      _encryptRequest.propertyEditorInitialized();
      _encryptRequest.setReadOnly(readOnly);
      if (connectorConfig != null)
      {
         _encryptRequest.setEnabled(_connectorConfigEnabled);
         _encryptRequest.setData(connectorConfig);
      }
      return _encryptRequest.getControl();
   }

   /**
    * @return HashMap used by the internals to initialize the TW Property Editor.
    */
   protected Map getEncryptRequestSettings()
   {
      HashMap settings=new HashMap();
      settings.put("name",EDITOR_ENCRYPTREQUEST);
      settings.put("propertyName","encryptRequest");
      settings.put("display",Messages.SOAPConnectorEditor_encryptrequest);
      return settings;
   }

   public TWPropertyEditor getEncryptRequest()
   {
      if (_encryptRequest == null)
      {
         checkControlsCreatedSecuritySection(false);
      }
      return _encryptRequest;
   }

   protected Control initSignResponse(Composite parent)
   {
      // Checkbox bound to signResponse on the configuration, the last row of the Security section.
      _signResponse=new CheckBoxPropertyEditor();
      _signResponse.setAdapter(adapter);
      _signResponse.createControl(parent,twtoolkit,getSignResponseSettings());
      _signResponse.setName(EDITOR_SIGNRESPONSE);
      _signResponse.setPropertyName("signResponse");
      propertyEditors.put("signResponse",_signResponse);
      _signResponse.addPropertyChangeListener(redispatcher);
      _signResponse.addPropertyEditorEventListener(redispatcher);
      _signResponse.addPropertyEditorEventListener(resizeListener);
      _signResponse.propertyEditorInitialized();
      _signResponse.setReadOnly(readOnly);
      if (connectorConfig != null)
      {
         _signResponse.setEnabled(_connectorConfigEnabled);
         _signResponse.setData(connectorConfig);
      }
      return _signResponse.getControl();
   }

   /**
    * @return HashMap used by the internals to initialize the TW Property Editor.
    */
   protected Map getSignResponseSettings()
   {
      HashMap settings=new HashMap();
      settings.put("name",EDITOR_SIGNRESPONSE);
      settings.put("propertyName","signResponse");
      settings.put("display",Messages.SOAPConnectorEditor_expectsignedresponse);
      return settings;
   }

   /**
    * Like the other editor getters, this creates the Security editors on demand and is valid only
    * after createControl.
    */
   public TWPropertyEditor getSignResponse()
   {
      if (_signResponse == null)
      {
         checkControlsCreatedSecuritySection(false);
      }
      return _signResponse;
   }

}
