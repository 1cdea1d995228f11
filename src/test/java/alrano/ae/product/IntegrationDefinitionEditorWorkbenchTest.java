/*
 * Drives the integration definition editor of a running designer workbench through three tests
 * that must run in name order. Setup saves a SOAP connector for a small local calc web service.
 * Test a_ creates a definition of that connector with the new-item wizard, edits it and saves it.
 * Test b_ runs it in the test dialog, and c_ refreshes its parameters. Tests b_ and c_ reuse the
 * editor a_ leaves open, and c_ depends on the description a_ saved. Dialogs that block are opened
 * with display.asyncExec and then polled for with waitFor.
 */
package alrano.ae.product;

import static alrano.ae.product.DesignerWorkbenchTest.answer;
import static alrano.ae.product.DesignerWorkbenchTest.display;
import static alrano.ae.product.DesignerWorkbenchTest.editor;
import static alrano.ae.product.DesignerWorkbenchTest.find;
import static alrano.ae.product.DesignerWorkbenchTest.item;
import static alrano.ae.product.DesignerWorkbenchTest.press;
import static alrano.ae.product.DesignerWorkbenchTest.propertyView;
import static alrano.ae.product.DesignerWorkbenchTest.snapshot;
import static alrano.ae.product.DesignerWorkbenchTest.ui;
import static alrano.ae.product.DesignerWorkbenchTest.view;
import static alrano.ae.product.DesignerWorkbenchTest.waitFor;
import static alrano.ae.product.DesignerWorkbenchTest.window;
import static alrano.ae.product.ServiceItemEditorsWorkbenchTest.app;
import static alrano.ae.product.ServiceItemEditorsWorkbenchTest.appName;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.ae.forms.integrationdefinition.IntegrationDefinitionEditor;
import com.alvilin.client.ae.forms.integrationdefinition.dialogs.IntegrationDefinitionTestDialog;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.ConnectorDef;
import com.alvilin.client.persistence.ConnectorDefFactory;
import com.alvilin.client.persistence.IC;
import com.alvilin.client.persistence.ICFactory;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.server.eai.core.ConnectorParameter;
import com.alvilin.server.eai.soap.OutboundWebServiceTest;

import java.util.Arrays;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.PlatformUI;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The integration definition editor in the workbench as DesignerLauncher starts it: a definition of
 * a SOAP connector that calls the small web service OutboundWebServiceTest starts on this machine.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class IntegrationDefinitionEditorWorkbenchTest
{
    /**
     * Qualified names are built as "{" + NS + "}local", for example "{urn:test:calc}a" for the
     * first input parameter.
     */
    private static final String NS = "urn:test:calc";
    /**
     * Set once the connector is saved, and compared in a_ with the target of the saved
     * definition's connector reference.
     */
    private static ID<POType.Connector> calcConnector;

    @BeforeClass
    public static void startDesigner() throws Exception
    {
        // The service is started before the connector is configured from its WSDL, and it stays up
        // until stopService because b_ calls it.
        OutboundWebServiceTest.startService();
        // The lambda builds the connector and saves it into the process app before any test runs.
        ServiceItemEditorsWorkbenchTest.startDesigner("IDE", () -> {
            ConnectorDef connector = ConnectorDefFactory.getInstance().create();
            connector.setName("Calc Connector");
            SOAPConnectorConfiguration config = connector.getConnectorConfiguration();
            config.setWsdlURI(OutboundWebServiceTest.wsdlURI);
            config.setServiceName("{" + NS + "}Calc");
            config.setPortName("CalcSoap");
            config.setOperationName("add");
            config.setSendNamespacePrefixOnParameters(true);
            // The connector has two String inputs, a and b, and one output, sum. In b_ the inputs
            // 2 and 40 must come back as "42".
            config.setInputParameters(Arrays.asList(new ConnectorParameter("{" + NS + "}a", "String", null, null),
                new ConnectorParameter("{" + NS + "}b", "String", null, null)));
            config.setOutputParameters(Arrays.asList(new ConnectorParameter("{" + NS + "}sum", "String", null, null)));
            connector.updateDefinition();
            // It is saved at the tip of the app's branch, the same versioning context a_ later
            // reads the saved definition from.
            ConnectorDefFactory.getInstance().save(VersioningContext.forTipOfBranch(app), connector);
            // The id is read after the save so a_ can check which connector the definition refers
            // to.
            calcConnector = connector.getId();
        }, "Calc Connector");
    }

    @AfterClass
    public static void stopService()
    {
        OutboundWebServiceTest.stopService();
    }

    /**
     * Job: the new-item wizard makes an integration definition of the chosen connector (its
     * parameters the connector's), which opens in its editor; an input parameter's description
     * changed and saved, the server has it.
     */
    @Test
    public void a_definitionMadeByTheWizardChangedAndSaved() throws Exception
    {
        // the user selects the connector in the library: the new item goes to its process app
        ui(() -> {
            view().getViewer().setSelection(new StructuredSelection(item(appName, "Calc Connector")), true);
            return null;
        });
        // WizardDialog.open blocks until the dialog closes, so it is queued with asyncExec and
        // this thread finds the dialog with waitFor.
        display.asyncExec(() -> {
            try
            {
                INewWizard wizard = (INewWizard) PlatformUI.getWorkbench().getNewWizardRegistry()
                    .findWizard("com.alvilin.client.ae.forms.integrationdefinition.wizard.CreateNewIntegrationDefinitionWizard").createWizard();
                new WizardDialog(display.getActiveShell(), wizard).open();
            }
            catch (Exception e)
            {
                // Runnable cannot throw checked exceptions, so a failure to find or create the
                // wizard is rethrown unchecked.
                throw new IllegalStateException(e);
            }
        });
        WizardDialog dialog = waitFor("the integration definition wizard", () -> ui(() -> window(WizardDialog.class)));
        ui(() -> {
            // The Text found here is used as the definition's name field.
            Text name = find(dialog.getShell(), Text.class, null);
            name.setText("Calc Definition");
            // A DefaultSelection event acts like pressing Enter, so the wizard's listeners take up
            // the typed name.
            name.notifyListeners(SWT.DefaultSelection, new Event());
            // The select button opens a modal list dialog, so pressing it is queued rather than
            // run inside this ui call. The answer call below then picks the connector and presses
            // OK.
            display.asyncExec(() -> press(dialog.getShell(), Messages.Button_label_select));
            return null;
        });
        answer(org.eclipse.ui.dialogs.ElementListSelectionDialog.class, "Calc Connector", "OK");
        ui(() -> {
            press(dialog.getShell(), "Finish");
            return null;
        });
        IntegrationDefinitionEditor editor = waitFor("the new definition's editor", () -> ui(() -> editor(IntegrationDefinitionEditor.class)));
        ui(() -> {
            TreeEditor parameters = (TreeEditor) propertyView(editor).getPropertyEditor("parameters");
            parameters.getTreeViewer().expandAll();
            // After expandAll, root item 0 holds the inputs and root item 1 the outputs, so
            // item(1).item(0) is the sum output shown by its qualified name.
            assertEquals("{" + NS + "}sum", parameters.getTreeViewer().getTree().getItem(1).getItem(0).getText());
            // Selecting the first input, a, makes the paramDescription editor act on that
            // parameter.
            parameters.setSelectedValue(parameters.getTreeViewer().getTree().getItem(0).getItem(0).getData());
            Text description = ((FreeTextPropertyEditor) propertyView(editor).getPropertyEditor("paramDescription")).getTextWidget();
            description.setText("First addend");
            description.notifyListeners(SWT.DefaultSelection, null);
            // Once a parameter has a description, its tree label shows the description instead of
            // its qualified name.
            assertEquals("First addend", parameters.getTreeViewer().getTree().getItem(0).getItem(0).getText());
            assertTrue(editor.isDirty());
            // doSave gets no progress monitor. The save is awaited below by polling until the
            // editor is no longer dirty.
            editor.doSave(null);
            return null;
        });
        waitFor("the saved definition", () -> ui(() -> !editor.isDirty()));
        ui(() -> {
            snapshot(editor.getSite().getShell(), "target/workbench-integrationDefinitionEditor.png");
            return null;
        });
        // get(0) relies on this definition being the only one in the app. It is read back from the
        // server, not from the editor.
        IC saved = ICFactory.getInstance().findAll(VersioningContext.forTipOfBranch(app)).get(0);
        assertEquals("Calc Definition", saved.getName());
        assertEquals(calcConnector, Reference.getTargetId(saved.getConnectorRef()));
        assertEquals("First addend", saved.getInputProperties().get(0).getDescription());
        // The description edit must not add or remove parameters: both connector inputs remain.
        assertEquals(2, saved.getInputProperties().size());
    }

    /** Job: the test dialog runs the definition with the inputs typed in; the results dialog shows the service's output. */
    @Test
    public void b_testDialogRunsTheDefinition() throws Exception
    {
        // This is the editor a_ opened and saved, still open in the workbench.
        IntegrationDefinitionEditor editor = ui(() -> editor(IntegrationDefinitionEditor.class));
        // The test dialog is modal, so it is opened asynchronously and looked up with waitFor.
        display.asyncExec(editor::openTestDialog);
        IntegrationDefinitionTestDialog dialog = waitFor("the test dialog", () -> ui(() -> window(IntegrationDefinitionTestDialog.class)));
        ui(() -> {
            // The editable Text widgets come in widget-tree order. The first two are the inputs a
            // and b, and each is committed with DefaultSelection.
            Text[] inputs = texts(dialog.getShell());
            inputs[0].setText("2");
            inputs[0].notifyListeners(SWT.DefaultSelection, null);
            inputs[1].setText("40");
            inputs[1].notifyListeners(SWT.DefaultSelection, null);
            press(dialog.getShell(), Messages.IntegrationDefinitionTestDialog_testButtonLabel);
            return null;
        });
        // The results window is any other visible shell whose data is an
        // IntegrationDefinitionTestDialog. Excluding the test dialog's own shell keeps it from
        // matching itself.
        Shell results = waitFor("the results", () -> ui(() -> {
            for (Shell shell : display.getShells())
            {
                if (shell != dialog.getShell() && shell.getData() instanceof IntegrationDefinitionTestDialog && shell.isVisible())
                {
                    return shell;
                }
            }
            return null;
        }));
        ui(() -> {
            snapshot(results, "target/workbench-integrationDefinitionTest.png");
            // The service adds the inputs, 2 + 40, and the first editable Text of the results
            // shows "42".
            assertEquals("42", texts(results)[0].getText());
            return null;
        });
    }

    /** Refresh reads the connector's parameters again: a parameter the definition has keeps its description. */
    @Test
    public void c_refreshKeepsTheParametersDescriptions() throws Exception
    {
        IntegrationDefinitionEditor editor = ui(() -> editor(IntegrationDefinitionEditor.class));
        ui(() -> {
            // Refreshing marks the editor dirty, and waitFor polls until it is.
            editor.refreshParameters();
            return null;
        });
        waitFor("the refreshed parameters", () -> ui(() -> editor.isDirty()));
        ui(() -> {
            TreeEditor parameters = (TreeEditor) propertyView(editor).getPropertyEditor("parameters");
            parameters.getTreeViewer().expandAll();
            // Input a keeps the description saved in a_. Input b never got one, so it still shows
            // its qualified name. The outputs still number one.
            assertEquals("First addend", parameters.getTreeViewer().getTree().getItem(0).getItem(0).getText());
            assertEquals("{" + NS + "}b", parameters.getTreeViewer().getTree().getItem(0).getItem(1).getText());
            assertEquals(1, parameters.getTreeViewer().getTree().getItem(1).getItemCount());
            return null;
        });
    }

    /**
     * Returns the shell's editable Text widgets in depth-first order, the order b_ relies on to
     * tell the inputs apart.
     */
    private static Text[] texts(Shell shell)
    {
        java.util.List<Text> found = new java.util.ArrayList<Text>();
        collect(shell, found);
        return found.toArray(new Text[0]);
    }

    private static void collect(org.eclipse.swt.widgets.Composite parent, java.util.List<Text> found)
    {
        for (org.eclipse.swt.widgets.Control control : parent.getChildren())
        {
            // Read-only Text widgets are skipped so they do not shift the indexes of the editable
            // fields. Any other Composite is searched recursively.
            if (control instanceof Text && (control.getStyle() & SWT.READ_ONLY) == 0)
            {
                found.add((Text) control);
            }
            else if (control instanceof org.eclipse.swt.widgets.Composite)
            {
                collect((org.eclipse.swt.widgets.Composite) control, found);
            }
        }
    }
}
