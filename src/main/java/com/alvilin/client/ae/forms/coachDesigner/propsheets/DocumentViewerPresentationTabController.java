/*
 * Binds the document viewer presentation tab to the DocumentViewer element inside a coach
 * control's XML. getView must have created the view before setModel runs, because setModel writes
 * model values into view editors and sets their visibility and enabled state. Single-property
 * edits become commands executed on the editor. The table Add and Remove buttons edit the XML
 * property arrays directly and then ask the coach designer editor to refresh the model. The remote
 * Add button schedules a job that reads class properties from the connected repository and appends
 * new ones. xmlHasChanged reapplies the enabled state after outside XML changes.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.autogen.DocumentViewerPresentationTabControllerAG;
import com.alvilin.client.ae.forms.coachDesigner.model.XmlObjectHelper;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.ECMGetClassPropertiesJob;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.data.RemoteDocumentProperty;
import com.alvilin.schema.coachdesigner.ConnectionTypeProperties;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.DocumentViewerDocument;
import com.alvilin.schema.coachdesigner.Property;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class DocumentViewerPresentationTabController extends DocumentViewerPresentationTabControllerAG {
    private static final Logger logger = Logger.getLogger(DocumentViewerPresentationTabController.class);

	/**
	 * model is the control XML passed to setModel, and process is the editor's main persisted
	 * object. view is created once by getView and is dereferenced by nearly every method.
	 */
	private XmlObject model;
	private TWProcess process;

    private DocumentViewerPresentationTabView view;
    
    public void setModel(Object model) {
        this.model = (XmlObject) model;
        // In case the old xml didn't have a connection, create an empty one. 
        DocumentViewerDocument.DocumentViewer dv = ((ControlDocument.Control) model).getDocumentViewer();
        // Missing child elements are created before anything reads them, so the getters below,
        // setBeans and the view never receive null for these five elements.
        if (dv.getConnectionTypeProperties() == null)
        	dv.addNewConnectionTypeProperties();
        if (dv.getConnectionProperties() == null)
        	dv.addNewConnectionProperties();
        if (dv.getDisplayProperties() == null)
        	dv.addNewDisplayProperties();
        if (dv.getURLDisplayProperties() == null)
        	dv.addNewURLDisplayProperties();
        if (dv.getViewerRemoteDisplayProperties() == null)
        	dv.addNewViewerRemoteDisplayProperties();
        connectionTypeProperties = dv.getConnectionTypeProperties();
        connectionProperties = dv.getConnectionProperties();
        displayProperties = dv.getDisplayProperties();
        urlDisplayProperties = dv.getURLDisplayProperties();
        remoteDisplayProperties = dv.getViewerRemoteDisplayProperties();
        setBeans(connectionTypeProperties, connectionProperties, displayProperties, remoteDisplayProperties, urlDisplayProperties);
        process = (TWProcess)getEditor().getMainEditor().getPO();

        // restore the current model values to the UI -- might be using old model bean values
        view.getConnectionType().setValue(connectionTypeProperties);
        view.getMatchingProperties().setValue(displayProperties);
        Object v = view.getMatchingMode().getValue();
        // A null matching mode counts as "None", so the matching table starts disabled until a
        // mode is chosen.
        view.getMatchingProperties().setEnabled(!"None".equals((v != null?v.toString():"None")));
        view.getRemoteMatchingProperties().setValue(remoteDisplayProperties);
        view.getRemoteMatchingProperties().setEnabled(true);
        showDisplayProperties(connectionTypeProperties);

        //The fields are only enabled when the Association type is None.
        boolean isEnabled = isAssociationTypeNone();
        // This runs last, so the enabled state it sets replaces the one set for the two matching
        // tables above, while the matching table stays disabled when the matching mode is None.
        setFieldsEnabled(isEnabled);

        // The stored process id is overwritten whenever it is null, empty or different from the
        // current process's external id. For example, an id stored under another process is
        // replaced with this process's id. The call changes the XML directly rather than through
        // an undoable command.
        String processId = connectionProperties.getProcessId();
        if (processId == null || "".equals(processId) ||
        		!ID.toExternalString(process.getId()).equals(processId))
        	connectionProperties.setProcessId(ID.toExternalString(process.getId()));

    }    
    
    /**
     * The matching table needs two things to be enabled: enable must be true and the matching mode
     * must not be "None", with a null mode counting as "None". Every other field simply follows
     * enable.
     */
    private void setFieldsEnabled(boolean enable) {
        view.getConnectionType().setEnabled(enable);
        view.getUrl().setEnabled(enable);
        view.getUsername().setEnabled(enable);
        view.getRepositoryID().setEnabled(enable);
        view.getPasswordMode().setEnabled(enable);
        view.getAssociateWithProcessInstance().setEnabled(enable);
        view.getMatchingMode().setEnabled(enable);
        Object mode = view.getMatchingMode().getValue();
        view.getMatchingProperties().setEnabled(enable && !"None".equals((mode != null?mode.toString():"None")));
        view.getItemClassName().setEnabled(enable);
        view.getRemoteMatchingMode().setEnabled(enable);
        view.getRemoteMatchingProperties().setEnabled(enable);
        view.getUrlDisplay().setEnabled(enable);
    }
    
    /**
     * When the association type is absent, the method returns true, so older XML keeps its fields
     * editable. Any value other than 0 disables them.
     */
    private boolean isAssociationTypeNone() {
        DocumentViewerDocument.DocumentViewer dv = ((ControlDocument.Control) model).getDocumentViewer();
        
        if (dv.isSetAssociationType()) {
            //an AssociationType of 0 means None.
            return dv.getAssociationType().intValue()==0;
        }
        return true;
    }
    
	private void showDisplayProperties(ConnectionTypeProperties ctp)
	{
		// Only the remote type (1) shows the URL, repository, user name and password fields. Any
		// value outside 0 to 2 throws AlraNoRuntimeException, so no panel is left visible in that
		// case.
		int cp = ctp.getValue().intValue();
		switch (cp) {
		case 0:		// Resource Properties
			view.getdisplayProperties().setVisible(true);
			view.getremoteDisplayProperties().setVisible(false);
			view.geturlDisplayProperties().setVisible(false);
			showConnectionProperties(false);
			break;
		case 1:		// Remote Properties
			view.getremoteDisplayProperties().setVisible(true);
			view.getdisplayProperties().setVisible(false);
			view.geturlDisplayProperties().setVisible(false);
			showConnectionProperties(true);
			break;
		case 2:		// Selected web page display
			view.geturlDisplayProperties().setVisible(true);
			view.getremoteDisplayProperties().setVisible(false);
			view.getdisplayProperties().setVisible(false);
			showConnectionProperties(false);
			break;
		default:
			throw new AlraNoRuntimeException("Unknown connection type: " + cp);
		}
		
		// updateUI is called once, after all the visibility changes for the chosen type have been
		// made.
		view.updateUI();
	}
	
	private void showConnectionProperties(boolean isShow)
	{
		view.getUrl().setVisible(isShow);
		view.getRepositoryID().setVisible(isShow);
		view.getUsername().setVisible(isShow);
		view.getPasswordMode().setVisible(isShow);
	}   
	
	protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
		if (logger.isDebugEnabled())
			logger.debug("propertyHasChanged(" + editor.getName() + ", " + oldValue + ", " + newValue + ")");
		// The command carries the editor's bean (getData) and its property name. If the edited
		// bean is the connection type element, the visible panels are re-chosen immediately after
		// the command runs.
		getEditor().executeCommand(new ChangeXmlObjectPropertyCommand(getCoachDesignerEditor(), model, editor.getData(), editor.getPropertyName(), oldValue, newValue));
		if (editor.getData() instanceof ConnectionTypeProperties)
			showDisplayProperties((ConnectionTypeProperties)editor.getData());
	}
	
	protected void addViewListeners() {
		super.addViewListeners();	
		
		((TableEditor)view.getMatchingProperties()).getTableModel().addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				getCoachDesignerEditor().refreshObject(model);
			}
		});
		
		((TableEditor)view.getMatchingProperties()).getStandardButton(TWTable.ADD).addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				TableViewer table = ((TableEditor)view.getMatchingProperties()).getTableViewer();
				// A new row uses the label-and-value message as both its name and its value. It is
				// added straight into the XML, so it is not recorded as an undoable command.
				Property pr = displayProperties.addNewProperty();
				pr.setName(Messages.Property_labelAndValue);
	    		pr.setValue(Messages.Property_labelAndValue);
	    		table.refresh();
				getCoachDesignerEditor().refreshObject(model);
			}	
		});
		
		((TableEditor)view.getMatchingProperties()).getStandardButton(TWTable.REMOVE).addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
    			TableViewer table = ((TableEditor)view.getMatchingProperties()).getTableViewer();
    			// Indices are processed in the order SWT returns them. After row k is removed,
    			// each later index greater than k is decremented so that it still points at the
    			// same row. For example, a selection of {1,3} removes row 1, then turns 3 into 2
    			// and removes that row, which was originally row 3.
    			int[] selected = table.getTable().getSelectionIndices();
    			for (int i = 0; i < selected.length; i++) {
    				int selectedIndex = selected[i];
    				displayProperties.removeProperty(selectedIndex);
    				for (int j = i + 1; j < selected.length; j++) {
    					int stillSelecting = selected[j];
    					if (stillSelecting > selectedIndex)
    						selected[j]--;
    				}
    			}
    			getCoachDesignerEditor().refreshObject(model);
    			table.refresh();
			}	
		});

		((TableEditor)view.getRemoteMatchingProperties()).getTableModel().addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				getCoachDesignerEditor().refreshObject(model);
			}
		});
		
		((TableEditor)view.getRemoteMatchingProperties()).getStandardButton(TWTable.ADD).addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// get the property.
		    	String className = remoteDisplayProperties.getItemClassName();
				// A password mode of 1 sends the stored password field. Any other mode sends the
				// free-text password instead.
				boolean passwordMode = (connectionProperties.getPasswordMode().intValue() == 1);
				ECMGetClassPropertiesJob job = new ECMGetClassPropertiesJob(process,
					connectionProperties.getUrl(),
					connectionProperties.getRepositoryID(),
					connectionProperties.getUsername(),
					passwordMode ? connectionProperties.getPassword() : connectionProperties.getFreeTextPassword(),
					passwordMode, className) {
					
					// A remote property is appended only if it is both selectable and queryable
					// and its "name(datatype)" label is not already present. The label check reads
					// the live array, so a duplicate within the fetched list is added only once.
					// For example, name Title with datatype String becomes "Title(String)" with an
					// empty value.
					protected void doUpdateUI(List<RemoteDocumentProperty> list) {
						// Populate the properties list with the real properties from the ecmsystem
                        // we skip the ones that are either unselectable or unqueryable
						// we only add the ones that are not already in the list
						for (RemoteDocumentProperty remoteDocumentProperty : list) {
                            if (remoteDocumentProperty.isSelectable() && remoteDocumentProperty.isQueryable()) {
                                if (!containsProperty(remoteDisplayProperties.getPropertyArray(), remoteDocumentProperty)) {
                                    Property matchProp = remoteDisplayProperties.addNewProperty();
                                    String propName = remoteDocumentProperty.getName();
                                    String datatype = remoteDocumentProperty.getDatatype();
                                    // the display property should show both the name and the datatype
                                    matchProp.setName(propName + "(" + datatype + ")");
                                    matchProp.setValue("");
                                }
                            }
						}
                        TableViewer viewer = ((TableEditor)view.getRemoteMatchingProperties()).getTableViewer();
                        viewer.refresh();
                        getCoachDesignerEditor().refreshObject(model);
					}

					// Adds nothing of its own; failures go to the job base class's handling
					// unchanged.
					protected void handleException(Throwable e) {
						super.handleException(e);
					}
				};
				// schedule our job
				job.schedule();
			}	
		});
		
		((TableEditor)view.getRemoteMatchingProperties()).getStandardButton(TWTable.REMOVE).addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
    			TableViewer table = ((TableEditor)view.getRemoteMatchingProperties()).getTableViewer();
    			int[] selected = table.getTable().getSelectionIndices();
    			for (int i = 0; i < selected.length; i++) {
    				int selectedIndex = selected[i];
    				remoteDisplayProperties.removeProperty(selectedIndex);
    				for (int j = i + 1; j < selected.length; j++) {
    					int stillSelecting = selected[j];
    					if (stillSelecting > selectedIndex)
    						selected[j]--;
    				}
    			}
    			getCoachDesignerEditor().refreshObject(model);
    			table.refresh();
			}	
		});

        view.getMatchingMode().addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// Unlike setFieldsEnabled, this enables the matching table whenever the new value
				// is anything other than the string "None", and it does not check the association
				// type.
				view.getMatchingProperties().setEnabled(!"None".equals(evt.getNewValue()));
			}
		});
     }

    /**
     * The label is rebuilt in the same "name(datatype)" form that doUpdateUI writes, so a row
     * renamed by hand no longer counts as a match and can be added again.
     */
    private boolean containsProperty(Property[] propertyArray, RemoteDocumentProperty remoteDocumentProperty) {
        // entries are stored as "name(datatype)"
        String displayName = remoteDocumentProperty.getName() + "(" + remoteDocumentProperty.getDatatype() + ")";
        for (Property property : propertyArray) {
            if (displayName.equals(property.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The view and its listeners are created once. addViewListeners runs after createControl
     * because it reaches into the table editors' buttons and models, which must already exist.
     */
    public Control getView(Composite parent, TWToolkit toolkit) {
        if (view == null) {
            view = new DocumentViewerPresentationTabView(toolkit);
            view.setAdapter(this);
            view.createControl(parent);
            addViewListeners();
        }

        return view.getControl();
    }

    protected PropertyView getPropertyView() {
        return view;
    }

    public void xmlHasChanged() {
        super.xmlHasChanged();

        // The enabled state is reapplied only when both a view and a model exist and
        // XmlObjectHelper does not report the model as orphaned, because isAssociationTypeNone
        // reads through the model.
        if (view != null && model != null) {
            if (!XmlObjectHelper.isOrphaned(model)) {
                boolean isEnabled = isAssociationTypeNone();
                setFieldsEnabled(isEnabled);
            }
        }
    }
}
