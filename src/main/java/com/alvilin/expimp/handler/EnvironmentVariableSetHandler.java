/*
 * On import, elements are matched to stored variables by comparing each element's id child text
 * with the external string of each variable's id. Variables with a match are updated and get their
 * defaults set, elements without a match create new variables, and whatever stays unmatched is
 * removed at the end.
 */
package com.alvilin.expimp.handler;

import com.alvilin.client.persistence.EnvironmentType;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.EnvironmentVariableSetFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.util.HashMap;
import java.util.Map;

import org.jdom.Element;

/**
 * Exports and imports the environment variable set of a process app or toolkit: each variable is
 * an environmentVariable element, its default for each environment type an environmentDefault
 * element (type, value).
 */
public class EnvironmentVariableSetHandler extends SimpleExportHandler<POType.EnvironmentVariableSet, EnvironmentVariableSet>
{
    public EnvironmentVariableSetHandler()
    {
        super(EnvironmentVariableSetFactory.getInstance().getAdapter(), POType.EnvironmentVariableSet);
    }

    @Override
    protected void exportParts(EnvironmentVariableSet po, Element element) throws Exception
    {
        for (EnvironmentVariable variable : po.getEnvironmentVariables())
        {
            Element part = exportPart(element, "environmentVariable", variable);
            // A type whose default is null gets no element, so on import it is left as it was.
            for (EnvironmentType.BasicType type : EnvironmentType.BasicType.values())
            {
                String value = variable.getDefaultForEnvironment(type);
                if (value != null)
                {
                    part.addContent(new Element("environmentDefault").setAttribute("type", type.name()).setText(value));
                }
            }
        }
    }

    /** A variable of the set with the id of an element is updated, one without is added; the others are removed. */
    @Override
    protected void readParts(EnvironmentVariableSet po, Element element) throws Exception
    {
        Map<String, EnvironmentVariable> stored = new HashMap<String, EnvironmentVariable>();
        for (EnvironmentVariable variable : po.getEnvironmentVariables())
        {
            // Keyed by the external string form, the same text that the id child is looked up by.
            stored.put(ID.toExternalString(variable.getId()), variable);
        }
        for (Object o : element.getChildren("environmentVariable"))
        {
            Element part = (Element) o;
            // Removing on match means that a second element with the same id, or an element
            // without an id child, creates a new variable.
            EnvironmentVariable variable = stored.remove(part.getChildText("id"));
            if (variable == null)
            {
                variable = po.addEnvironmentVariable();
            }
            else
            {
                variable.setRecordState(3);
            }
            readProperties(variable, part);
            for (Object d : part.getChildren("environmentDefault"))
            {
                Element environmentDefault = (Element) d;
                // valueOf throws for a type name that BasicType lacks, which stops the read
                // partway through.
                variable.setDefaultForEnvironment(EnvironmentType.BasicType.valueOf(environmentDefault.getAttributeValue("type")), environmentDefault.getText());
            }
        }
        // Runs only after every element has been read, so only variables that no element named are
        // removed.
        for (EnvironmentVariable variable : stored.values())
        {
            po.removeEnvironmentVariable(variable);
        }
    }
}
