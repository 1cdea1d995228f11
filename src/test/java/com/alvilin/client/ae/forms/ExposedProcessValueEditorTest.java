/*
 * Drives the exposed process value editor through its property editors and checks what the server
 * stores. It borrows its setup from the two sibling test classes: startServer and the run number n
 * from LibraryItemEditorsTest, and open, getView and save from ItemEditorsTest. Each test runs as
 * the user "services"+n. It makes a fresh app with newApp, stores an item through its factory and
 * then opens the editor on that item by type and name. The first test commits edits and reads the
 * item back by primary key, while the second only inspects the type picker and closes the shell
 * itself.
 */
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
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvFactory;
import com.alvilin.client.persistence.EpvVar;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.expimp.TestPackages;

import java.util.ArrayList;
import java.util.List;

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
        // Sets n and grants the user "services"+n the right to make process apps, which both tests
        // rely on. The assumption inside it skips this whole class when no display is set.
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

            // open picks the app's own item by name, so the item must already be saved when the
            // editor opens.
            ExposedProcessValueEditor editor = (ExposedProcessValueEditor) open(new ExposedProcessValueEditor(),
                new ExposedProcessValueLoadHandler(), POType.Epv, "Rates");
            TableEditor variables = (TableEditor) getView(editor).getPropertyEditor("epvVars");
            // Standard button 2 of the table adds a row. The assertion that follows expects
            // exactly one row in a new item.
            variables.getStandardButton(2).notifyListeners(SWT.Selection, null);
            assertEquals(1, variables.getTableViewer().getTable().getItemCount());
            // The variable's own fields, such as varName, apply to the selected row, so the row is
            // selected before typing.
            variables.setSelectedValue(variables.getTableViewer().getElementAt(0));
            type((FreeTextPropertyEditor) getView(editor).getPropertyEditor("varName"), "interestRate");
            type((FreeTextPropertyEditor) getView(editor).getPropertyEditor("name"), "Interest Rates");
            assertTrue(editor.isDirty());
            save(editor, "target/exposed-process-value.png");

            Epv saved = EpvFactory.getInstance().findByPrimaryKey(tip, epv.getId());
            assertEquals("Interest Rates", saved.getName());
            EpvVar variable = saved.getEpvVars().get(0);
            assertEquals("interestRate", variable.getVarName());
            // Only varName was typed, so epvVar1 is the name the editor itself gave to the first
            // added variable.
            assertEquals("epvVar1", variable.getName());
        });
    }

    /** On an app that depends on a toolkit, each type the two reach (System Data's through both) is offered once, by the nearest path. */
    @Test
    public void theVariableTypeSelectorListsEachTypeOnce() throws Exception
    {
        TestPackages.asUser("services" + n, () -> {
            // The toolkit is made as a separate project, and the second part of the result is cast
            // to Branch to get its id. Its tip then gets a complex type named Claim.
            ID<POType.Branch> toolkit = ((com.alvilin.client.persistence.Branch) TestPackages.repository()
                .createNewProject("EPV Toolkit " + n, "Main", "EPT" + n, "", true).getSecond()).getBranchId();
            TWClass claim = TWClassFactory.getInstance().create();
            claim.setName("Claim");
            claim.setType(TWClass.COMPLEX_TYPE);
            TWClassFactory.getInstance().save(VersioningContext.forTipOfBranch(toolkit), claim);
            VersioningContext tip = newApp("EPV Typed App", "EPT");
            // The app depends on snapshot 1 of the toolkit, so Claim reaches the app through one
            // dependency.
            TestPackages.repository().addProjectDependency(tip, TestPackages.repository().createSnapshot(toolkit, "1", "").getId());
            Epv epv = EpvFactory.getInstance().create();
            epv.setName("Limits");
            EpvFactory.getInstance().save(tip, epv);

            ExposedProcessValueEditor editor = (ExposedProcessValueEditor) open(new ExposedProcessValueEditor(),
                new ExposedProcessValueLoadHandler(), POType.Epv, "Limits");
            List<String> names = new ArrayList<String>();
            for (TWLibraryItem item : ((LibraryElementSelectorEditor) getView(editor).getPropertyEditor("variableTypeRef")).getSelectableItems())
            {
                names.add(item.getName());
                // Integer can be reached directly at path length 1, or through the toolkit at a
                // greater length. The picker must offer it by the shorter path.
                if (item.getName().equals("Integer"))
                    assertEquals(1, item.getReferenceFromRoot().getDependencyPath().length());
            }
            assertTrue(names.toString(), names.contains("Claim") && names.contains("Integer") && names.contains("String"));
            // A HashSet drops duplicates, so equal sizes mean that no name is listed twice. The
            // list itself is the failure message.
            assertEquals(names.toString(), new java.util.HashSet<String>(names).size(), names.size());
            // Nothing was saved, so the shell is closed here rather than by save.
            editor.getSite().getShell().dispose();
        });
    }
}
