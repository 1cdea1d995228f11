/*
 * Shows a Java connector definition's parameters as editable rows and keeps those rows across
 * updates while the parameters keep their shape. show joins the input and output parameters in
 * that order and compares them by index, name and type, with the ones shown. On a match it only
 * copies each argumentVariable onto the shown parameter objects; otherwise it clears the old
 * editors and rebuilds both sections from parameter tree adapters. shownParameters and
 * mappingEditors are the state the two paths share, and setAdapter and createControl must run
 * before show.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.javaconnector;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.reflectionconnector.model.MethodParameterType;
import com.alvilin.client.ae.forms.reflectionconnector.model.adapters.ReflectionConnectorMethodParameterAdapter;
import com.alvilin.client.ae.forms.reflectionconnector.model.adapters.ReflectionConnectorMethodParametersAdapter;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor;
import com.alvilin.server.eai.core.ConnectorParameter;
import com.alvilin.server.eai.core.JavaConnectorConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The Java connector step's mapping tab: a section for the method's input parameters and one for
 * its output, as the parameter tree's nodes group them, and a row for each parameter (its node's
 * label: name and type) with the variable or expression it is mapped to, its argumentVariable.
 * The rows are made again when the definition's parameters change, else they show its mappings.
 */
public class JavaConnectorMappingTabView extends TWAbstractView
{
    private final TWToolkit twtoolkit;
    private IAdaptable adapter;
    private ScrolledComposite page;
    private Composite content;
    /**
     * Index 0 holds the input rows and 1 the output rows; showRows sets each title from its
     * adapter's label.
     */
    private final TWSection[] sections = new TWSection[2];
    private final List<TWPropertyEditor> mappingEditors = new ArrayList<TWPropertyEditor>();
    /**
     * Parameters the rows were built for, inputs then outputs; sameParameters compares against it
     * by index.
     */
    private List<ConnectorParameter> shownParameters = new ArrayList<ConnectorParameter>();

    public JavaConnectorMappingTabView(TWToolkit twtoolkit)
    {
        this.twtoolkit = twtoolkit;
    }

    public void setAdapter(IAdaptable adapter)
    {
        this.adapter = adapter;
    }

    public void createControl(Composite parent)
    {
        page = twtoolkit.createScrolledComposite(parent);
        content = twtoolkit.createComposite(page);
        content.setLayout(new GridLayout(1, true));
        page.setContent(content);
        for (int i = 0; i < sections.length; i++)
        {
            sections[i] = twtoolkit.createTWSection(content, ExpandableComposite.TWISTIE | ExpandableComposite.TITLE_BAR | Section.EXPANDED);
            sections[i].setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
            Composite client = twtoolkit.createComposite(sections[i]);
            // each editor: its label, its modifiers, its widget
            client.setLayout(new GridLayout(3, false));
            sections[i].setClient(client);
        }
    }

    public Control getControl()
    {
        return page;
    }

    public void dispose()
    {
        if (page != null)
        {
            page.dispose();
        }
    }

    public void updateUI()
    {
        if (page != null && !page.isDisposed())
        {
            content.layout(true, true);
            page.setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        }
    }

    public void setReadOnly(boolean readOnly)
    {
        for (TWPropertyEditor editor : mappingEditors)
        {
            editor.setReadOnly(readOnly);
        }
    }

    /** The mapping's editor of the parameter of that name (arg0, ..., result). */
    public TWPropertyEditor getPropertyEditor(String name)
    {
        // First editor named after the parameter, or null for no match; inputs and outputs share
        // one list, so the first in input-then-output order wins.
        for (TWPropertyEditor editor : mappingEditors)
        {
            if (editor.getName().equals(name))
            {
                return editor;
            }
        }
        return null;
    }

    /** Shows the definition's parameters and their mappings. */
    public void show(JavaConnectorConfiguration config)
    {
        // Same order as shownParameters, so entries compare by index.
        List<ConnectorParameter> parameters = new ArrayList<ConnectorParameter>(config.getInputParameters());
        parameters.addAll(config.getOutputParameters());
        // E.g. shown [arg0 String, result int] and new [arg0 String, result int] with arg0 now
        // mapped to a new expression: the shown arg0 takes that expression and no row is rebuilt.
        if (sameParameters(parameters))
        {
            for (int i = 0; i < parameters.size(); i++)
            {
                shownParameters.get(i).setArgumentVariable(parameters.get(i).getArgumentVariable());
            }
            return;
        }
        // A different shape: old editors release their data before the rows are replaced.
        for (TWPropertyEditor editor : mappingEditors)
        {
            editor.clearData();
        }
        mappingEditors.clear();
        shownParameters = parameters;
        showRows(sections[0], new ReflectionConnectorMethodParametersAdapter(MethodParameterType.INPUT, config.getInputParameters(), null));
        showRows(sections[1], new ReflectionConnectorMethodParametersAdapter(MethodParameterType.OUTPUT, config.getOutputParameters(), null));
        updateUI();
    }

    private boolean sameParameters(List<ConnectorParameter> parameters)
    {
        // Not the same when sizes differ or no editor exists yet, so the first show and every show
        // of a definition with no parameters rebuild.
        boolean same = parameters.size() == shownParameters.size() && !mappingEditors.isEmpty();
        // Stops at the first pair that differs in name or type.
        for (int i = 0; same && i < parameters.size(); i++)
        {
            // Types go through String.valueOf, so two null types match as "null" and a null type
            // never throws here.
            same = parameters.get(i).getName().equals(shownParameters.get(i).getName())
                && String.valueOf(parameters.get(i).getType()).equals(String.valueOf(shownParameters.get(i).getType()));
        }
        return same;
    }

    private void showRows(TWSection section, ReflectionConnectorMethodParametersAdapter parameters)
    {
        section.setText(parameters.getLabel(parameters));
        Composite client = (Composite) section.getClient();
        // Old rows are disposed before the new ones are made.
        for (Control row : client.getChildren())
        {
            row.dispose();
        }
        for (Object child : parameters.getChildren(parameters))
        {
            // Each child adapter wraps one ConnectorParameter; the editor takes the parameter's
            // name as its name and the adapter's label as its display text.
            ConnectorParameter parameter = ((ReflectionConnectorMethodParameterAdapter) child).getParameter();
            Map settings = new HashMap();
            settings.put("name", parameter.getName());
            settings.put("display", ((ReflectionConnectorMethodParameterAdapter) child).getLabel(child));
            TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
            editor.setAdapter(adapter);
            editor.createControl(client, twtoolkit, settings);
            editor.setName(parameter.getName());
            // The row edits the parameter's argumentVariable, and the editor is bound to that
            // parameter object as its data.
            editor.setPropertyName("argumentVariable");
            editor.addPropertyChangeListener(redispatcher);
            editor.addPropertyEditorEventListener(redispatcher);
            editor.setData(parameter);
            mappingEditors.add(editor);
        }
    }
}
