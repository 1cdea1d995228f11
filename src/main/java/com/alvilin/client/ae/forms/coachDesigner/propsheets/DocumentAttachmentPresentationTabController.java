/*
 * Drives the Presentation tab of a document attachment control in the coach designer, binding its
 * XML to the tab's widgets. setModel dereferences view, so getView must have created the view
 * first; getView also registers the listeners, once. Table buttons edit the XmlBeans property
 * lists directly and then call refreshObject on the designer editor, while other widget edits go
 * through propertyHasChanged as editor commands. The connection type decides whether the local
 * display panel or the remote panels and column table are shown, and xmlHasChanged re-checks it
 * after each XML change. The remote ADD button fetches class properties from the configured
 * repository and merges them into three lists.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.autogen.DocumentAttachmentPresentationTabControllerAG;
import com.alvilin.client.ae.forms.coachDesigner.model.XmlObjectHelper;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.ECMGetClassPropertiesJob;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.data.ICIDataType;
import com.alvilin.data.RemoteDocumentProperty;
import com.alvilin.schema.coachdesigner.ConnectionProperties;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.DocumentAttachmentDocument;
import com.alvilin.schema.coachdesigner.Property;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Logic for handling events on the Presentation tab of the DocumentAttachment property sheet.
 *
 */
public class DocumentAttachmentPresentationTabController extends DocumentAttachmentPresentationTabControllerAG {

    private static final Logger logger = Logger.getLogger(DocumentAttachmentPresentationTabController.class);
    /**
     * Created lazily by getView and kept for the controller's lifetime; it is null until then, and
     * most methods assume it exists.
     */
    private DocumentAttachmentPresentationTabView view;
    /**
     * The control XML object passed to setModel; later commands and refreshObject calls all target
     * this object.
     */
    private XmlObject model;
    /**
     * Process taken from the main editor's PO in setModel and handed to the remote property fetch
     * job.
     */
    private TWProcess process;
    /**
     * Connection type for which the panels are currently laid out, so xmlHasChanged only re-lays
     * out when the type flips between local and remote.
     */
    private boolean isLocalConnection;

    /**
     * Binding order matters: the four lists must exist before they are stored in the inherited
     * fields and passed to setBeans and the table editors.
     */
    public void setModel(Object model) {
        this.model = (XmlObject) model;

        DocumentAttachmentDocument.DocumentAttachment documentAttachment = getDocumentAttachment(model);

        // Each missing list is created on the model, so the table editors and button handlers
        // never see a null list; opening the tab can therefore add empty elements to the XML.
        if (documentAttachment.getDisplayProperties() == null) {
            documentAttachment.addNewDisplayProperties();
        }

        if (documentAttachment.getUploadProperties() == null) {
            documentAttachment.addNewUploadProperties();
        }

        if (documentAttachment.getRemoteDisplayProperties() == null) {
            documentAttachment.addNewRemoteDisplayProperties();
        }

        if (documentAttachment.getColumnDisplayProperties() == null)
            documentAttachment.addNewColumnDisplayProperties();

        // These fields are not declared here and come from the superclass; the button handlers
        // read them later, so they must point at the same instances that were handed to the
        // tables.
        displayProperties = documentAttachment.getDisplayProperties();
        uploadProperties = documentAttachment.getUploadProperties();
        remoteDisplayProperties = documentAttachment.getRemoteDisplayProperties();
        columnDisplayProperties = documentAttachment.getColumnDisplayProperties();

        setBeans(displayProperties, uploadProperties, remoteDisplayProperties, columnDisplayProperties);

        process = (TWProcess) getEditor().getMainEditor().getPO();

        view.getAttachedProperties().setValue(uploadProperties);
        // A null add-properties value counts as TRUE here, unlike getBooleanValue(Object), which
        // defaults to FALSE.
        view.getAttachedProperties().setEnabled(getBooleanValue(view.getAddProperties().getValue(), Boolean.TRUE));

        view.getMatchingProperties().setValue(displayProperties);

        Object matchingMode = view.getMatchingMode().getValue();
        // A null matching mode is treated as "None", which leaves the matching table disabled.
        view.getMatchingProperties().setEnabled(!"None".equals(matchingMode != null ? matchingMode.toString() : "None"));

        view.getRemoteMatchingProperties().setValue(remoteDisplayProperties);
        view.getRemoteMatchingProperties().setEnabled(true);

        view.getColumnDisplayValues().setValue(columnDisplayProperties);
        view.getColumnDisplayValues().setEnabled(true);

        PointyHashPropertyEditor defaultNameEditor = (PointyHashPropertyEditor) view.getDefaultName();
        String current = defaultNameEditor.getSourceWidget().getTextWidget().getText();

        // User-editable only makes sense once a default name exists, so it is enabled only for
        // non-empty text.
        view.getUserEditable().setEnabled(!"".equals(current));

        // Runs after the tables are enabled above, so it can disable the default name,
        // user-editable, add-properties and attached-properties widgets when the enabled flag is
        // false or null.
        this.setDocumentUploadEnabled(getBooleanValue(view.getEnabled().getValue()));

        // Records the current connection type for later comparison in xmlHasChanged.
        isLocalConnection = this.isLocalConnection(documentAttachment);
        showDisplayProperties(isLocalConnection);
    }

    /**
     * The model is cast to ControlDocument.Control, so any other object type fails here with a
     * ClassCastException.
     */
    private DocumentAttachmentDocument.DocumentAttachment getDocumentAttachment(Object model) {
        return ((ControlDocument.Control) model).getDocumentAttachment();
    }

    /**
     * Local connections show only the local display panel; any other type shows the remote display
     * panel, the remote advanced panel and the column table instead, then updateUI lays the tab
     * out again.
     */
    private void showDisplayProperties(boolean localConnection) {
        view.getdisplayProperties().setVisible(localConnection);

        view.getremoteDisplayProperties().setVisible(!localConnection);
        view.getremoteAdvancedProperties().setVisible(!localConnection);
        view.getColumnDisplayValues().setVisible(!localConnection);
        view.updateUI();
    }

    /**
     * Does nothing before both getView and setModel have run, and skips orphaned models. The
     * panels are swapped only when the connection type moved between local and remote, for example
     * from type 0 to 1, not from 1 to 2.
     */
    public void xmlHasChanged() {
        super.xmlHasChanged();
        if(view == null || model == null) return;
        if(!XmlObjectHelper.isOrphaned(model)) {
            boolean isLocalConnection = isLocalConnection(getDocumentAttachment(model));
            if(this.isLocalConnection != isLocalConnection) {
                showDisplayProperties(isLocalConnection);
                this.isLocalConnection = isLocalConnection;
            }
        }
    }

    private boolean isLocalConnection(DocumentAttachmentDocument.DocumentAttachment documentAttachment) {
        // connection type 0 is the local connection
        return documentAttachment.getConnectionType().intValue() == 0;
    }

    /**
     * Wraps every widget edit in a ChangeXmlObjectPropertyCommand run through the editor, with the
     * editor's data object as target and the old and new values.
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        if (logger.isDebugEnabled())
            logger.debug("propertyHasChanged(" + editor.getName() + ", " + oldValue + ", " + newValue + ")");

        getEditor().executeCommand(new ChangeXmlObjectPropertyCommand(getCoachDesignerEditor(), model, editor.getData(), editor.getPropertyName(), oldValue, newValue));
    }

    /**
     * Wires each table editor: table model changes and ADD and REMOVE buttons edit the lists and
     * refresh the designer, plus UP and DOWN for the column table; it then adds the enable rules
     * between the matching mode, add-properties, default name and enabled widgets.
     */
    protected void addViewListeners() {
        super.addViewListeners();

        ((TableEditor) view.getMatchingProperties()).getTableModel().addPropertyChangeListener(new PropertyChangeListener() {
            // Edits inside the matching table already changed the XML, so the designer only needs
            // refreshing.
            public void propertyChange(PropertyChangeEvent evt) {
                // Chain property change
                getCoachDesignerEditor().refreshObject(model);
            }
        });

        ((TableEditor) view.getMatchingProperties()).getStandardButton(TWTable.ADD).addSelectionListener(new SelectionAdapter() {
            // Appends a placeholder row to the local display list, with the same label text as
            // name and value, then refreshes the table and the designer.
            public void widgetSelected(SelectionEvent e) {
                final TableViewer viewer = ((TableEditor) view.getMatchingProperties()).getTableViewer();
                final Property pr = displayProperties.addNewProperty();
                pr.setName(Messages.Property_labelAndValue);
                pr.setValue(Messages.Property_labelAndValue);

                viewer.refresh();

                // Chain property change
                getCoachDesignerEditor().refreshObject(model);
            }
        });

        ((TableEditor) view.getMatchingProperties()).getStandardButton(TWTable.REMOVE).addSelectionListener(new SelectionAdapter() {
            // Removes every selected row from the local display list. Each removal shifts later
            // rows up one, so later indices above it are lowered; selection [1, 3] removes row 1,
            // turns 3 into 2, then removes row 2, the original row 3.
            public void widgetSelected(SelectionEvent e) {
                final TableViewer viewer = ((TableEditor) view.getMatchingProperties()).getTableViewer();
                int[] selected = viewer.getTable().getSelectionIndices();

                for (int i = 0; i < selected.length; i++) {
                    int selectedIndex = selected[i];
                    displayProperties.removeProperty(selectedIndex);

                    // correct down the indexes of the rest of the elements of
                    // the selected array in case of multiples
                    for (int j = i + 1; j < selected.length; j++) {
                        int stillSelecting = selected[j];
                        if (stillSelecting > selectedIndex) {
                            selected[j]--;
                        }
                    }
                }

                getCoachDesignerEditor().refreshObject(model);

                viewer.refresh();
            }
        });

        ((TableEditor) view.getRemoteMatchingProperties()).getTableModel().addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // Chain property change
                getCoachDesignerEditor().refreshObject(model);
            }
        });

        ((TableEditor) view.getRemoteMatchingProperties()).getStandardButton(TWTable.ADD).addSelectionListener(new SelectionAdapter() {
            // Fetches the remote class's properties using the connection settings and the item
            // class name in the remote display list, then merges them into the lists in
            // doUpdateUI.
            public void widgetSelected(SelectionEvent e) {

                final DocumentAttachmentDocument.DocumentAttachment documentAttachment = getDocumentAttachment(model);
                final ConnectionProperties connectionProperties = documentAttachment.getConnectionProperties();

                String className = remoteDisplayProperties.getItemClassName();
                // password mode 1 takes the password from a variable, otherwise the free text password is used
                boolean isPasswordJs = connectionProperties.getPasswordMode().intValue() == 1;

                // With password mode 1, the variable password is sent and isPasswordJs is true;
                // any other mode sends the free text password.
                new ECMGetClassPropertiesJob(process, connectionProperties.getUrl(), connectionProperties.getRepositoryID(), connectionProperties.getUsername(), isPasswordJs ? connectionProperties.getPassword() : connectionProperties.getFreeTextPassword(), isPasswordJs, className) {

                    // Each fetched property that is both selectable and queryable updates three
                    // lists; all others are ignored. The remote match list gets "name(datatype)",
                    // the column list and upload list get the plain name.
                    protected void doUpdateUI(List<RemoteDocumentProperty> properties) {

                        for (RemoteDocumentProperty remoteDocumentProperty : properties) {
                            if (remoteDocumentProperty.isSelectable() && remoteDocumentProperty.isQueryable()) {
                                String propName = remoteDocumentProperty.getName();
                                // A property already present under either its plain name or
                                // "name(datatype)" is not added again, so repeated fetches do not
                                // duplicate match rows.
                                if (!containsProperty(remoteDisplayProperties.getPropertyArray(), remoteDocumentProperty)) {
                                    Property matchProp = remoteDisplayProperties.addNewProperty();
                                    String datatype = remoteDocumentProperty.getDatatype();
                                    matchProp.setName(propName + "(" + datatype + ")");
                                    matchProp.setValue("");
                                }

                                boolean addingNewUploadProp = false;
                                String datatypeName = remoteDocumentProperty.getDatatype();
                                // Stays UNKNOWN when the datatype is null or empty, so a new
                                // upload row then gets UNKNOWN's default value.
                                ICIDataType dt = ICIDataType.UNKNOWN;

                                // Existing column rows are reused by plain name; only their
                                // datatype is refreshed, and their value is kept.
                                Property displayProp = DocumentAttachmentPresentationTabController.this.getProperty(columnDisplayProperties.getPropertyArray(), remoteDocumentProperty.getName());
                                if (displayProp == null) {
                                    displayProp = columnDisplayProperties.addNewProperty();
                                    displayProp.setName(propName);
                                    displayProp.setValue("");
                                }

                                // A non-empty datatype is stored on the column row; otherwise any
                                // earlier datatype is unset.
                                if (datatypeName != null && datatypeName.length() > 0) {
                                    dt = ICIDataType.forName(datatypeName);
                                    displayProp.setDatatype(datatypeName);
                                }
                                else {
                                    displayProp.unsetDatatype();
                                }

                                // Upload rows are also looked up by plain name;
                                // addingNewUploadProp records whether this fetch created the row.
                                Property uploadProp = DocumentAttachmentPresentationTabController.this.getProperty(uploadProperties.getPropertyArray(), remoteDocumentProperty.getName());
                                if (uploadProp == null) {
                                    uploadProp = uploadProperties.addNewProperty();
                                    addingNewUploadProp = true;
                                    uploadProp.setName(propName);
                                }

                                if (datatypeName != null && datatypeName.length() > 0) {
                                    dt = ICIDataType.forName(datatypeName);                                    
                                    uploadProp.setDatatype(datatypeName);
                                }
                                else {
                                    uploadProp.unsetDatatype();
                                }

                                // Add a default value for the data type if this is a new entry.
                                // Will not override previous value in the table.
                                if (addingNewUploadProp)
                                    uploadProp.setValue(dt.getDefaultValue().toString());

                                // Runs on every fetch, so an existing row's required flag follows
                                // the repository; the attached table's REMOVE button keeps rows
                                // whose flag is true.
                                uploadProp.setRequired(remoteDocumentProperty.isRequired());
                            }
                        }


                        // All three tables can have changed, so each viewer is refreshed before
                        // the designer is refreshed once.
                        TableViewer matchingViewer = ((TableEditor) view.getRemoteMatchingProperties()).getTableViewer();
                        matchingViewer.refresh();
                        TableViewer displayViewer = ((TableEditor) view.getColumnDisplayValues()).getTableViewer();
                        displayViewer.refresh();
                        TableViewer uploadViewer = ((TableEditor) view.getAttachedProperties()).getTableViewer();
                        uploadViewer.refresh();

                        getCoachDesignerEditor().refreshObject(model);
                    }

                    // Adds no handling of its own and delegates to the job's default exception
                    // handling.
                    protected void handleException(Throwable exception) {
                        super.handleException(exception);
                    }
                }
                        .schedule();
            }
        });

        ((TableEditor) view.getRemoteMatchingProperties()).getStandardButton(TWTable.REMOVE).addSelectionListener(new SelectionAdapter() {
            // Same removal and index correction as the local matching table, applied to the remote
            // display list.
            public void widgetSelected(SelectionEvent e) {
                final TableViewer viewer = ((TableEditor) view.getRemoteMatchingProperties()).getTableViewer();
                int[] selected = viewer.getTable().getSelectionIndices();

                for (int i = 0; i < selected.length; i++) {
                    int selectedIndex = selected[i];
                    remoteDisplayProperties.removeProperty(selectedIndex);

                    // correct down the indexes of the rest of the elements of
                    // the selected array in case of multiples
                    for (int j = i + 1; j < selected.length; j++) {
                        int stillSelecting = selected[j];
                        if (stillSelecting > selectedIndex) {
                            selected[j]--;
                        }
                    }
                }

                getCoachDesignerEditor().refreshObject(model);

                viewer.refresh();
            }
        });

        ((TableEditor) view.getAttachedProperties()).getTableModel().addPropertyChangeListener(new PropertyChangeListener() {
            // Edits inside the attached table already changed the upload list, so only the
            // designer is refreshed.
            public void propertyChange(PropertyChangeEvent evt) {
                // Chain Property Change
                getCoachDesignerEditor().refreshObject(model);
            }
        });

        ((TableEditor) view.getAttachedProperties()).getStandardButton(TWTable.ADD).addSelectionListener(new SelectionAdapter() {
            // Appends a placeholder upload row, with the same label text as name and value.
            public void widgetSelected(SelectionEvent e) {
                final TableViewer viewer = ((TableEditor) view.getAttachedProperties()).getTableViewer();
                final Property pr = uploadProperties.addNewProperty();
                pr.setName(Messages.Property_labelAndValue);
                pr.setValue(Messages.Property_labelAndValue);

                viewer.refresh();

                // Chain Property Change
                getCoachDesignerEditor().refreshObject(model);
            }
        });

        ((TableEditor) view.getAttachedProperties()).getStandardButton(TWTable.REMOVE).addSelectionListener(new SelectionAdapter() {
            // Removes selected upload rows unless their required flag is set to true.
            public void widgetSelected(SelectionEvent e) {
                final TableViewer viewer = ((TableEditor) view.getAttachedProperties()).getTableViewer();
                int[] selected = viewer.getTable().getSelectionIndices();

                for (int i = 0; i < selected.length; i++) {
                    int selectedIndex = selected[i];
                    Property prop = uploadProperties.getPropertyArray()[selectedIndex];
                    // Only removed rows shift the rest, so later indices are lowered only after a
                    // removal; with selection [0, 2] and row 0 required, row 0 stays and row 2 is
                    // removed at its original index.
                    if (!prop.isSetRequired() || (prop.isSetRequired() && prop.getRequired() == false)) {
                        uploadProperties.removeProperty(selectedIndex);

                        // correct down the indexes of the rest of the elements
                        // of the selected array in case of multiples
                        for (int j = i + 1; j < selected.length; j++) {
                            int stillSelecting = selected[j];
                            if (stillSelecting > selectedIndex) {
                                selected[j]--;
                            }
                        }
                    }
                }

                getCoachDesignerEditor().refreshObject(model);

                viewer.refresh();
            }
        });

        ((TableEditor) view.getColumnDisplayValues()).getTableModel().addPropertyChangeListener(new PropertyChangeListener() {
            // Edits in the column table already changed the column list, so only the designer is
            // refreshed.
            public void propertyChange(PropertyChangeEvent evt) {
                // Chain Property Change
                getCoachDesignerEditor().refreshObject(model);
            }
        });

        ((TableEditor) view.getColumnDisplayValues()).getStandardButton(TWTable.REMOVE).addSelectionListener(new SelectionAdapter() {
            // Same removal and index correction as the matching tables, applied to the column
            // list.
            public void widgetSelected(SelectionEvent e) {
                final TableViewer viewer = ((TableEditor) view.getColumnDisplayValues()).getTableViewer();
                int[] selected = viewer.getTable().getSelectionIndices();

                for (int i = 0; i < selected.length; i++) {
                    int selectedIndex = selected[i];

                    columnDisplayProperties.removeProperty(selectedIndex);

                    // correct down the indexes of the rest of the elements of
                    // the selected array in case of multiples
                    for (int j = i + 1; j < selected.length; j++) {
                        int stillSelecting = selected[j];
                        if (stillSelecting > selectedIndex) {
                            selected[j]--;
                        }
                    }
                }

                getCoachDesignerEditor().refreshObject(model);

                viewer.refresh();
            }
        });

        // moves the selected column one position up
        ((TableEditor) view.getColumnDisplayValues()).getStandardButton(TWTable.UP).addSelectionListener(new SelectionAdapter() {
            // Moves the row up by removing it and inserting a new row one slot higher, rebuilt
            // from its name and value only; for row 2 the row is removed and a new one inserted at
            // index 1.
            public void widgetSelected(SelectionEvent e) {
                final TableViewer viewer = ( (TableEditor) view.getColumnDisplayValues() ).getTableViewer();
                final int selectedIndex = viewer.getTable().getSelectionIndex();
                // The top row (0) cannot move up, and -1 means nothing is selected.
                if(selectedIndex <= 0) return;

                final Property selectedProperty = columnDisplayProperties.getPropertyArray(selectedIndex);
                final String name = selectedProperty.getName();
                final String value = selectedProperty.getValue();
                columnDisplayProperties.removeProperty(selectedIndex);
                final Property newProperty = columnDisplayProperties.insertNewProperty(selectedIndex - 1);
                newProperty.setName(name);
                newProperty.setValue(value);
                getCoachDesignerEditor().refreshObject(model);
                viewer.getTable().setSelection(selectedIndex);
                viewer.refresh();
                // Keeps the moved row selected at its new index, then updateButtons refreshes the
                // button states for that row.
                viewer.getTable().setSelection(selectedIndex-1);
                ( (TableEditor) view.getColumnDisplayValues() ).getTWTable().updateButtons();
            }
        });

        // moves the selected column one position down
        ((TableEditor) view.getColumnDisplayValues()).getStandardButton(TWTable.DOWN).addSelectionListener(new SelectionAdapter() {
            // Mirror of the UP handler: for row 1 the row is removed and a new row with the same
            // name and value is inserted at index 2.
            public void widgetSelected(SelectionEvent e) {
                final TableViewer viewer = ( (TableEditor) view.getColumnDisplayValues() ).getTableViewer();
                final int selectedIndex = viewer.getTable().getSelectionIndex();
                // The last row cannot move further down.
                if(selectedIndex >= viewer.getTable().getItemCount() - 1) return;

                final Property selectedProperty = columnDisplayProperties.getPropertyArray(selectedIndex);
                final String name = selectedProperty.getName();
                final String value = selectedProperty.getValue();
                columnDisplayProperties.removeProperty(selectedIndex);
                final Property newProperty = columnDisplayProperties.insertNewProperty(selectedIndex + 1);
                newProperty.setName(name);
                newProperty.setValue(value);
                getCoachDesignerEditor().refreshObject(model);
                viewer.refresh();
                viewer.getTable().setSelection( selectedIndex + 1);
                ((TableEditor) view.getColumnDisplayValues()).getTWTable().updateButtons();

            }
        });
        
        // Re-applies the setModel rule whenever the mode changes: the matching table is editable
        // unless the new mode is "None".
        view.getMatchingMode().addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                view.getMatchingProperties().setEnabled(!"None".equals(evt.getNewValue()));
            }
        });

        view.getAddProperties().addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // The attached table is editable only while add-properties is on.
                view.getAttachedProperties().setEnabled((Boolean) evt.getNewValue());
            }
        });

        final PointyHashPropertyEditor defaultNameEditor = (PointyHashPropertyEditor) view.getDefaultName();
        // Clearing the default name disables user-editable and forces it back to TRUE; any
        // non-empty text enables it.
        defaultNameEditor.getSourceWidget().getTextWidget().addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent event) {
                String current = defaultNameEditor.getSourceWidget().getTextWidget().getText();
                view.getUserEditable().setEnabled(!"".equals(current));

                if ("".equals(current)) {
                    view.getUserEditable().setValue(Boolean.TRUE);
                }
            }
        });

        // Toggling the enabled widget re-runs the whole upload enable logic.
        view.getEnabled().addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                setDocumentUploadEnabled((Boolean) evt.getNewValue());
            }
        });

    }

    /**
     * True when the array has a row named either after the remote property or after its
     * "name(datatype)" form.
     */
    private boolean containsProperty(Property[] propertyArray, RemoteDocumentProperty remoteDocumentProperty) {
        return getProperty(propertyArray, remoteDocumentProperty.getName()) != null
                || getProperty(propertyArray, remoteDocumentProperty.getName() + "(" + remoteDocumentProperty.getDatatype() + ")") != null;
    }

    /**
     * Returns the first row whose name equals propertyName exactly, or null when none matches.
     * Each row needs a non-null name, since getName() is called on it.
     */
    private Property getProperty(Property[] propertyArray, String propertyName) {
        // look up an already defined property by name
        for (Property property : propertyArray) {
            if (property.getName().equals(propertyName)) {
                return property;
            }
        }

        return null;
    }

    /**
     * Builds the view on the first call only and returns the same control after that, so listeners
     * are registered once.
     */
    public Control getView(Composite parent, TWToolkit tk) {
        if (view == null) {
            view = new DocumentAttachmentPresentationTabView(tk);
            view.setAdapter(this);
            view.createControl(parent);
            addViewListeners();
        }
        return view.getControl();
    }

    /**
     * The default name and add-properties widgets follow val directly. User-editable also needs
     * non-empty default name text, and the attached table also needs add-properties to be true,
     * where null counts as false.
     */
    private void setDocumentUploadEnabled(Boolean val) {

        final PointyHashPropertyEditor defaultNameEditor = (PointyHashPropertyEditor) view.getDefaultName();
        view.getDefaultName().setEnabled(val);
        view.getUserEditable().setEnabled(val && defaultNameEditor.getSourceWidget().getTextWidget().getText().length() != 0);
        view.getAddProperties().setEnabled(val);
        view.getAttachedProperties().setEnabled(val && getBooleanValue(view.getAddProperties().getValue()));
    }

    private Boolean getBooleanValue(Object value) {
        return getBooleanValue(value, Boolean.FALSE);
    }

    /**
     * Returns the default for null; any non-null value is cast to Boolean.
     */
    private Boolean getBooleanValue(Object value, Boolean defaultValue) {
        return value != null ? (Boolean) value : defaultValue;
    }

    /**
     * Disposes the view only if getView ever created it.
     */
    @Override
    public void doDispose() {
        super.doDispose();
        if (view != null) view.dispose();
    }

    /**
     * Returns null until getView has created the view.
     */
    protected PropertyView getPropertyView() {
        return view;
    }

}
