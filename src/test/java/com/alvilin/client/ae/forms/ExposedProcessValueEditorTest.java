package com.alvilin.client.ae.forms;

import static com.alvilin.client.ae.forms.ItemEditorsTest.getView;
import static com.alvilin.client.ae.forms.ItemEditorsTest.open;
import static com.alvilin.client.ae.forms.ItemEditorsTest.save;
import static com.alvilin.client.ae.forms.LibraryItemEditorsTest.n;
import static com.alvilin.client.ae.forms.LibraryItemEditorsTest.newApp;
import static com.alvilin.client.ae.forms.LibraryItemEditorsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.ae.forms.exposedprocessvalue.ExposedProcessValueEditor;
import com.alvilin.client.ae.forms.exposedprocessvalue.ExposedProcessValueLoadHandler;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvFactory;
import com.alvilin.client.persistence.EpvVar;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.expimp.TestPackages;

import org.eclipse.swt.SWT;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The exposed process value editor under a display (Xvfb), in a plain shell on an item of a new
 * process app: a variable added and a name changed are saved, and the server holds them.
 */
public class ExposedProcessValueEditorTest
{
    @BeforeClass
    public static void startServer() throws Exception
    {
        LibraryItemEditorsTest.startServer();
    }

    @Test
    public void exposedProcessValueGetsAVariableAndANewName() throws Exception
    {
        TestPackages.asUser("services" + n, () -> {
            VersioningContext tip = newApp("EPV App", "EPA");
            Epv epv = EpvFactory.getInstance().create();
            epv.setName("Rates");
            EpvFactory.getInstance().save(tip, epv);

            ExposedProcessValueEditor editor = (ExposedProcessValueEditor) open(new ExposedProcessValueEditor(),
                new ExposedProcessValueLoadHandler(), POType.Epv, "Rates");
            TableEditor variables = (TableEditor) getView(editor).getPropertyEditor("epvVars");
            variables.getStandardButton(2).notifyListeners(SWT.Selection, null);
            assertEquals(1, variables.getTableViewer().getTable().getItemCount());
            variables.setSelectedValue(variables.getTableViewer().getElementAt(0));
            type((FreeTextPropertyEditor) getView(editor).getPropertyEditor("varName"), "interestRate");
            type((FreeTextPropertyEditor) getView(editor).getPropertyEditor("name"), "Interest Rates");
            assertTrue(editor.isDirty());
            save(editor, "target/exposed-process-value.png");

            Epv saved = EpvFactory.getInstance().findByPrimaryKey(tip, epv.getId());
            assertEquals("Interest Rates", saved.getName());
            EpvVar variable = saved.getEpvVars().get(0);
            assertEquals("interestRate", variable.getVarName());
            assertEquals("epvVar1", variable.getName());
        });
    }

}
