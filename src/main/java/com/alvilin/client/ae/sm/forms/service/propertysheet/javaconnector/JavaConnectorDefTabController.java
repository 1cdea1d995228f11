/*
 * Controls the Java connector definition tab, whose real state is an XML definition string on the
 * connector. loadConfig parses that string into a JavaConnectorConfiguration, and setModel binds
 * it to the generated base together with the connector. Changing the class, the method or the
 * compatibility flag edits that configuration and writes it back as XML through a
 * ChangeDefinitionCommand. The resulting "definition" change reaches the connector listener, which
 * reparses the string so the bound configuration matches what is stored. The class is picked
 * through a popup wired in addViewListeners, and the method through the combo, which calls
 * updateSelection.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.javaconnector;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.reflectionconnector.editors.JavaClassSelectorEditor;
import com.alvilin.client.ae.forms.reflectionconnector.model.adapters.JavaMethodComboEditor;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.JavaConnectorDefTabControllerAG;
import com.alvilin.client.ae.sm.forms.service.propertysheet.javaconnector.commands.ChangeDefinitionCommand;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaClassSelectorPopup;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.javaconnector.persistence.JavaConnector;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.server.eai.core.JavaConnectorConfiguration;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jdom.Element;

public class JavaConnectorDefTabController extends JavaConnectorDefTabControllerAG {
    private static final Logger logger = Logger.getLogger(
        JavaConnectorDefTabController.class);
    private JavaConnectorDefTabView view;
    private JavaConnector javaConnector;
    private TWProcessItem itemModel;
    /**
     * Only "definition" changes reparse the configuration; changes to other connector properties
     * leave it alone.
     */
    private PropertyChangeListener connectorPropertyChangeListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent ev) {
            if ("definition".equals(ev.getPropertyName())) {
                JavaConnectorConfiguration connectorConfig = loadConfig();
                set_connectorConfig(connectorConfig);
            }
        }
    };

    protected PropertyView getPropertyView() {
        return view;
    }

    public void doDispose() {
        if (javaConnector != null) {
            // Detaching the listener keeps a disposed tab from being reloaded by later edits to
            // the connector.
            javaConnector.removePropertyChangeListener(connectorPropertyChangeListener);
        }
        if (view != null) {
            view.dispose();
        }
    }

    protected void propertyHasChanged(TWPropertyEditor editor,
        Object oldValue, Object newValue) {
        // The compatibility flag runs two commands in order: the property change, then a rewrite
        // of the definition from the current connectorConfig.
        if ("isCompatible".equals(editor.getName())) {
            getEditor().executeCommand(
                new ChangePropertyCommand(getPropertyModelObject(editor), editor
                    .getPropertyName(), oldValue, newValue));
            getEditor().executeCommand(new ChangeDefinitionCommand(
                connector, XMLUtilities.getXMLAsString(connectorConfig.toXML())));
        } else if ("javaClassMethods".equals(editor.getName())) {
            // method changes are applied by the combo's selection listener
        } else {
            getEditor().executeCommand(
                new ChangePropertyCommand(getPropertyModelObject(editor), editor
                    .getPropertyName(), oldValue, newValue));
        }
    }

    protected IOperationHistory getOperationHistory() {
        return OperationHistoryFactory.getOperationHistory();
    }

    protected ObjectUndoContext getOperationContext() {
        return new ObjectUndoContext(this);
    }

    public Control getView(Composite parent, TWToolkit toolkit) {
        if (view == null) {
            view = new JavaConnectorDefTabView(toolkit);
            view.setAdapter(this);
            view.createControl(parent);
            // The back-reference lets the view call updateSelection when it falls back to a
            // different method on its own.
            view.setController(this);
            addViewListeners();
        }
        return view.getControl();
    }

    @SuppressWarnings("unchecked")
    protected void addViewListeners() {
        super.addViewListeners();
        JavaMethodComboEditor javaMethodCombo = (JavaMethodComboEditor) view.getJavaClassMethods();
        // The combo starts empty; the view fills it once class metadata has loaded.
        List<Element> initialList = CollectionsFactory.newArrayList();
        javaMethodCombo.setMethodsList(initialList);

        ((JavaClassSelectorEditor) view.getJavaClass()).getSelect().addSelectionListener(
            new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    JavaClassSelectorPopup popup = new JavaClassSelectorPopup();
                    IStructuredSelection selection = popup
                        .open(((JavaClassSelectorEditor) view.getJavaClass())
                            .getSelect(), false, true);

                    if (selection != null) {
                        // the selected label carries the class name in parentheses
                        String className = (String) selection.getFirstElement();
                        // Example: the label "Foo (com.x.Foo)" has "(" at index 4, and
                        // substring(5, length - 1) yields "com.x.Foo" by dropping the final ")".
                        int start = className.indexOf("(");
                        int end = className.length();
                        className = className.substring(start + 1, end - 1);

                        // Choosing the class that is already configured ends here, so no command
                        // is issued.
                        if (className.equals(connectorConfig.getClassName())) {
                            return;
                        }

                        ((JavaClassSelectorEditor) view.getJavaClass())
                            .setClassName(className);
                        connectorConfig.setClassName(className);
                        // A new class makes the old method and parameters meaningless, so they are
                        // reset before the definition is rewritten.
                        connectorConfig.setMethodName("");
                        connectorConfig.setInputParameters(new ArrayList<>());
                        connectorConfig.setOutputParameters(new ArrayList<>());

                        getEditor().executeCommand(
                            new ChangeDefinitionCommand(connector,
                                XMLUtilities.getXMLAsString(connectorConfig.toXML())));
                    }
                }
            });

        javaMethodCombo.getCombo().addSelectionListener(
            new SelectionListener() {
                // Both default selection and normal selection go through updateSelection, so
                // either way of choosing persists the method.
                public void widgetDefaultSelected(SelectionEvent e) {
                    updateSelection();
                }

                public void widgetSelected(SelectionEvent e) {
                    updateSelection();

                }
            });
    }

    @SuppressWarnings("unchecked")
    public void updateSelection() {
        JavaMethodComboEditor javaMethodCombo = (JavaMethodComboEditor) view.getJavaClassMethods();
        Element method = javaMethodCombo.getSelectedMethod();

        // With no method selected nothing is written, and the definition keeps its previous
        // method.
        if (method != null) {
            // The method's metadata is copied into the configuration before it is serialized, so
            // the stored XML describes the chosen method.
            JavaConnectorConfiguration.populateMethodMetaData(connectorConfig, method);
            getEditor().executeCommand(
                new ChangeDefinitionCommand(connector,
                    XMLUtilities.getXMLAsString(connectorConfig.toXML())));
        }
    }

    public void setModel(Object model) {
        // The listener moves from the previous connector to the new one, so only the connector
        // being shown can trigger reloads.
        if (javaConnector != null)
            javaConnector.removePropertyChangeListener(connectorPropertyChangeListener);
        itemModel = (TWProcessItem) ((ServiceItemAE) model).getServiceItemModel();
        javaConnector = (JavaConnector) itemModel.getTWComponentPO();
        javaConnector.addPropertyChangeListener(connectorPropertyChangeListener);
        JavaConnectorConfiguration connectorConfig = loadConfig();
        setBeans(javaConnector, connectorConfig);
        // The view must already exist, which means getView must have been called before setModel.
        view.discoverJavaClassData();
    }

    protected JavaConnectorConfiguration loadConfig() {
        JavaConnectorConfiguration connectorConfig = null;
        String definition = javaConnector.getDefinition();
        connectorConfig = new JavaConnectorConfiguration();
        // If parsing fails, the error is logged and a fresh, unloaded configuration is returned
        // instead of null.
        try {
            connectorConfig.loadFromString(definition);
        } catch (AlraNoException ex) {
            logger.error("Exception in loadConfig()", ex);
        }
        return connectorConfig;
    }
}
