/*
 * Keeps the Java connector tab's method combo in line with the configured class. When the
 * configuration's className changes, or when the controller calls discoverJavaClassData after
 * setModel, it schedules a LoadClassMethodsJob for that class. The job's doUpdateUI fills the
 * combo from the returned method elements, and selectMethodFromConfig then selects the entry whose
 * signature matches the configuration. If that method is missing, the first method is chosen and
 * pushed back through the controller, so the stored definition is rewritten to match.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.javaconnector;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.reflectionconnector.editors.JavaClassSelectorEditor;
import com.alvilin.client.ae.forms.reflectionconnector.jobs.LoadClassMethodsJob;
import com.alvilin.client.ae.forms.reflectionconnector.model.adapters.JavaMethodComboEditor;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.JavaConnectorDefTabViewAG;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.core.XMLUtilities;
import com.alvilin.server.eai.core.JavaConnectorConfiguration;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.core.runtime.IAdaptable;
import org.jdom.Element;

public class JavaConnectorDefTabView extends JavaConnectorDefTabViewAG
    implements PropertyView {
    private static final Category logger = Category
        .getInstance(JavaConnectorDefTabView.class);
    private JavaConnectorDefTabController controller;

    public JavaConnectorDefTabView(TWToolkit twtoolkit, IAdaptable adapter) {
        super(twtoolkit, adapter);
    }

    public JavaConnectorDefTabView(TWToolkit twtoolkit) {
        super(twtoolkit);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        Object source = evt.getSource();
        if (logger.isDebugEnabled())
            logger.debug("propertyChange: " + propertyName + ", "
                    + evt.getNewValue() + ", " + source.getClass());
        // The base bindings handle the event first; only afterwards does a className change from
        // the configuration start loading the class again.
        super.propertyChange(evt);
        if (source instanceof JavaConnectorConfiguration
            && "className".equals(propertyName)) {
            discoverJavaClassData();
        }
    }

    public void setController(JavaConnectorDefTabController controller) {
        this.controller = controller;
    }

    @SuppressWarnings("unchecked")
    public void discoverJavaClassData() {
        if (logger.isDebugEnabled())
            logger.debug("Discovering java class data...");
        JavaClassSelectorEditor javaClassEditor = (JavaClassSelectorEditor) getJavaClass();
        final String className = javaClassEditor.getJavaClass();
        if (className == null || className.length() == 0 || "<none>".equalsIgnoreCase(className)) {
            JavaMethodComboEditor javaClassMethodsEditor = (JavaMethodComboEditor)getJavaClassMethods();
            List<Element> initialList = CollectionsFactory.newArrayList();
            javaClassMethodsEditor.getContentProvider().setClassMetaData(initialList);
            return;
        }
        if (logger.isDebugEnabled())
            logger.debug("Class name: " + className);

        // When a load fails, the error is logged and shown as a validation error on the class
        // selector, and the method list keeps its earlier contents.
        LoadClassMethodsJob loadClassMethodsJob = new LoadClassMethodsJob(className) {
            @Override
            protected void doUpdateUI(Element serverOperationObject) {
                updateJavaClassData(serverOperationObject);
            }

            @Override
            protected void handleException(Throwable t) {
                JavaConnectorDefTabView.logger.debug("Can't discover class " + className, t);
                JavaClassSelectorEditor classSelectorEditor = (JavaClassSelectorEditor)getJavaClass();
                classSelectorEditor.showValidationError(new ValidationError(
                    3, null, null, "",
                    className + " is not found due to exception: " + t));
            }
        };
        loadClassMethodsJob.schedule();
    }

    @SuppressWarnings("unchecked")
    public void updateJavaClassData(Element javaClassMetaData) {
        if (logger.isDebugEnabled())
            logger.debug("Updating java class data: "
                + XMLUtilities.getXMLAsString(javaClassMetaData));
        JavaMethodComboEditor javaClassMethodsEditor = (JavaMethodComboEditor)getJavaClassMethods();
        // Only child elements named "method" become combo entries.
        List<Element> methodElements = javaClassMetaData.getChildren("method");
        javaClassMethodsEditor.getContentProvider().setClassMetaData(methodElements);
        selectMethodFromConfig();
    }

    @SuppressWarnings("unchecked")
    private void selectMethodFromConfig() {
        JavaMethodComboEditor javaClassMethodsEditor = (JavaMethodComboEditor) getJavaClassMethods();
        // Without a bound configuration there is no method to match, so the combo selection is
        // left as it is.
        if (connectorConfig == null)
            return;
        List<Element> methodElements = javaClassMethodsEditor.getMethodList();
        String methodName = connectorConfig.getMethodName();
        if (methodName == null)
            return;
        int foundIndex = -1;
        // An empty method name skips the search and falls through to selecting the first method.
        if (!"".equals(methodName)) {
            // The loop stops at the first match. Example: with methods [a, b, c] and a
            // configuration matching b, foundIndex becomes 1, and select(1) runs without rewriting
            // the definition.
            for (int i = 0; foundIndex < 0 && i < methodElements.size(); i++) {
                Element methodElement = methodElements.get(i);
                if (connectorConfig.isMatchingSignature(methodElement))
                    foundIndex = i;
            }
        }
        if (foundIndex >= 0) {
            javaClassMethodsEditor.getCombo().select(foundIndex);
        } else if (methodElements.size() > 0) {
            // configured method is not available: fall back to the first one
            javaClassMethodsEditor.getCombo().select(0);
            updateSelectedMethod();
        }
    }

    /**
     * Compares the selected method with the configured signature. A different method is copied
     * into the configuration and saved through the controller, while no selection clears both
     * parameter lists.
     */
    private void updateSelectedMethod() {
        logger.debug("Updating selected method");
        JavaMethodComboEditor javaClassMethodsEditor =
            (JavaMethodComboEditor)getJavaClassMethods();
        if (connectorConfig != null) {
            Element methodElement = javaClassMethodsEditor.getSelectedMethod();
            if (logger.isDebugEnabled())
                logger.debug("Method: " + (methodElement != null ? XMLUtilities.getXMLAsString(methodElement) : null));
            if (!connectorConfig.isMatchingSignature(methodElement)) {
                if (methodElement != null) {
                    JavaConnectorConfiguration.populateMethodMetaData(connectorConfig, methodElement);
                    // This requires setController to have been called, and it runs the
                    // controller's ChangeDefinitionCommand for the selected method.
                    controller.updateSelection();
                } else {
                    connectorConfig.setInputParameters(null);
                    connectorConfig.setOutputParameters(null);
                }
            } else {
                logger.debug("Methods are the same");
            }
        }
    }
}
