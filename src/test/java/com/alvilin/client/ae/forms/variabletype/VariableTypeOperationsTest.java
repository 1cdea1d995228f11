/*
 * Checks the remove operations for a type's properties and for a validator's selection options.
 * Both act on lists filled by index-based add calls. Each operation is executed and then undone
 * with null arguments, and the list order afterwards is compared as text, so a removed item that
 * comes back in the wrong place fails.
 */
package com.alvilin.client.ae.forms.variabletype;

import static org.junit.Assert.assertEquals;

import com.alvilin.client.ae.forms.variabletype.operations.VariableTypeRemovePropertyOperation;
import com.alvilin.client.ae.forms.variabletype.operations.VariableTypeRemoveSelectionOptionOperation;
import com.alvilin.core.Option;
import com.alvilin.data.twclass.TWClassDefinitionData;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.data.twclass.ValidatorConfigData;

import org.eclipse.core.runtime.Status;
import org.junit.Test;

/**
 * The variable type editor's operations on a type's definition: what is removed comes back at its
 * place on undo; what is not there is not removed.
 */
public class VariableTypeOperationsTest
{
    @Test
    public void aRemovedPropertyOrOptionComesBackAtItsPlace() throws Exception
    {
        TWClassDefinitionData definition = new TWClassDefinitionData();
        for (String name : new String[] { "a", "b", "c" })
        {
            // Adding at the current size appends each property, which gives the order a, b, c.
            definition.addProperty(definition.getProperties().size(), new TWClassProperty(name, null, false));
        }
        // The middle property b is removed, so an undo that appended at the end would give [a, c,
        // b] and fail.
        VariableTypeRemovePropertyOperation remove = new VariableTypeRemovePropertyOperation(definition, definition.getProperties().get(1));
        remove.execute(null, null);
        assertEquals("[a, c]", names(definition));
        remove.undo(null, null);
        assertEquals("[a, b, c]", names(definition));
        // A property never added to the definition makes execute return CANCEL_STATUS.
        assertEquals(Status.CANCEL_STATUS, new VariableTypeRemovePropertyOperation(definition, new TWClassProperty("d", null, false)).execute(null, null));

        ValidatorConfigData config = new ValidatorConfigData();
        config.addOption(0, new Option("red"));
        config.addOption(1, new Option("green"));
        VariableTypeRemoveSelectionOptionOperation removeOption = new VariableTypeRemoveSelectionOptionOperation(config, config.getOptions().get(0));
        removeOption.execute(null, null);
        // The comparison relies on Option's toString giving its text, as "[green]" shows.
        assertEquals("[green]", config.getOptions().toString());
        removeOption.undo(null, null);
        assertEquals("[red, green]", config.getOptions().toString());
    }

    /**
     * Builds "[a, b, c]" in the same shape as List.toString. The separator goes in only once the
     * builder holds more than the opening bracket, and an empty definition gives "[]".
     */
    private static String names(TWClassDefinitionData definition)
    {
        StringBuilder names = new StringBuilder("[");
        for (TWClassProperty property : definition.getProperties())
        {
            names.append(names.length() > 1 ? ", " : "").append(property.getName());
        }
        return names.append("]").toString();
    }
}
