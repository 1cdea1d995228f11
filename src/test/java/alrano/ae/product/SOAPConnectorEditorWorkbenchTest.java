/*
 * Starts a local REST service registry serving the stock WSDL and a UDDI registry listing two
 * stock services, then launches the designer through ServiceItemEditorsWorkbenchTest.startDesigner
 * with one empty SOAP connector in a new process app. Each test opens that connector from the
 * library and drives the SOAP connector editor's widgets inside ui calls. Results that arrive
 * later are polled with waitFor, which keeps trying while its callback returns null or false. Each
 * test then saves and reads the connector back from the server at the tip of the app's branch.
 * Buttons that open a modal dialog are pressed through asyncExec, so the test thread can go on and
 * find the dialog with window.
 */
package alrano.ae.product;

import static alrano.ae.product.DesignerWorkbenchTest.editor;
import static alrano.ae.product.DesignerWorkbenchTest.item;
import static alrano.ae.product.DesignerWorkbenchTest.propertyView;
import static alrano.ae.product.DesignerWorkbenchTest.runMenu;
import static alrano.ae.product.DesignerWorkbenchTest.ui;
import static alrano.ae.product.DesignerWorkbenchTest.waitFor;
import static alrano.ae.product.DesignerWorkbenchTest.window;
import static alrano.ae.product.ServiceItemEditorsWorkbenchTest.app;
import static alrano.ae.product.ServiceItemEditorsWorkbenchTest.appName;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.ae.forms.soapconnector.SOAPConnectorEditor;
import com.alvilin.client.ae.forms.soapconnector.editors.SOAPConnectorDiscoveryPropertyEditor;
import com.alvilin.client.ae.forms.soapconnector.wizard.FindServicesPage;
import com.alvilin.client.ae.forms.soapconnector.wizard.GenerateTypesFinalResultsPage;
import com.alvilin.client.ae.forms.soapconnector.wizard.GenerateTypesWizard;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.ConnectorDef;
import com.alvilin.client.persistence.ConnectorDefFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.server.eai.soap.wsdl.WSDLTypesImportTest;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import registry.standin.ServiceRegistryServer;
import uddi.standin.UddiRegistryServer;

/**
 * The SOAP connector editor in the workbench as DesignerLauncher starts it, against the stand-in
 * service registry on this machine.
 */
public class SOAPConnectorEditorWorkbenchTest
{
    /**
     * Key of the one connector made in setup; every test opens it by its library name and reloads
     * it by this key, so a test sees whatever an earlier test saved.
     */
    private static ID<POType.Connector> stockConnector;
    /**
     * Null only if setup failed before creating it, which is why stopRegistry checks before
     * stopping.
     */
    private static ServiceRegistryServer registry;
    private static UddiRegistryServer uddi;
    /**
     * The registry's address for the published stock WSDL: the REST root, "Content/" and the key
     * publish returned. The UDDI entry for the quote service points here, and the UDDI test
     * expects exactly this string back in the editor.
     */
    private static String stockWsdlURL;

    @BeforeClass
    public static void startDesigner() throws Exception
    {
        registry = new ServiceRegistryServer("127.0.0.1", 0);
        // The address is built from the registry's root and the key returned by publish, before
        // start is called, and stays fixed for the whole class.
        stockWsdlURL = registry.getRestRootURL() + "Content/" + registry.publish("stock.wsdl", WSDLTypesImportTest.STOCK_WSDL);
        registry.start();
        uddi = new UddiRegistryServer("127.0.0.1", 0);
        // Only the quote service's overview document is the published WSDL; the ticker's points at
        // an address nothing here serves, and the UDDI test's pattern is expected to list the
        // quote service alone.
        uddi.publishService("Stock Exchange", "StockQuoteService", "Stock quotes", "http://127.0.0.1:1/quote", stockWsdlURL);
        uddi.publishService("Stock Exchange", "StockTickerService", "Stock ticker", "http://127.0.0.1:1/ticker", "http://127.0.0.1:1/ticker?wsdl");
        uddi.start();
        // The lambda runs as the new user after the process app exists; "Stock Connector" is the
        // library item startDesigner waits for before returning.
        ServiceItemEditorsWorkbenchTest.startDesigner("SCA", () -> {
            ConnectorDef connector = ConnectorDefFactory.getInstance().create();
            connector.setName("Stock Connector");
            // app is the static branch key that startDesigner sets before running this lambda, so
            // the connector lands in the new process app.
            ConnectorDefFactory.getInstance().save(VersioningContext.forTipOfBranch(app), connector);
            stockConnector = connector.getId();
        }, "Stock Connector");
    }

    @AfterClass
    public static void stopRegistry()
    {
        // AfterClass runs even when setup failed part way, so each registry is stopped only if it
        // was created.
        if (registry != null)
        {
            registry.stop();
        }
        if (uddi != null)
        {
            uddi.stop();
        }
    }

    /**
     * Job: a SOAP connector opened from the library finds its WSDL in the service registry through
     * the web services explorer (Browse) and discovers it, its operation chosen and its request to
     * be signed; the generate-types wizard previews, then makes the variable type
     * of the operation's complex type on the server; the connector is saved with its WSDL, operation and signing.
     */
    @Test
    public void soapConnectorDiscoversAWsdlAndGeneratesTypes() throws Exception
    {
        runMenu(() -> item(appName, "Stock Connector"), "Open");
        // Polls until the workbench has an active SOAP connector editor; editor returns null until
        // then.
        SOAPConnectorEditor editor = waitFor("the SOAP connector editor", () -> ui(() -> editor(SOAPConnectorEditor.class)));
        // The "wsdlURI" property editor carries the address field and the Browse, Discover and
        // Generate Types buttons the test presses.
        SOAPConnectorDiscoveryPropertyEditor wsdl = (SOAPConnectorDiscoveryPropertyEditor) ui(() -> propertyView(editor).getPropertyEditor("wsdlURI"));
        // Browse opens the explorer as a modal wizard; pressing it later through asyncExec lets
        // this thread return and poll for the dialog.
        DesignerWorkbenchTest.display.asyncExec(() -> wsdl.getBrowseButton().notifyListeners(SWT.Selection, null));
        WizardDialog explorer = waitFor("the web services explorer", () -> ui(() -> window(WizardDialog.class)));
        ui(() -> {
            // The second combo of the registry page takes the registry's address; the first is
            // left as it opens, unlike the UDDI test, which selects a registry kind in it.
            Composite registryPage = (Composite) explorer.getCurrentPage().getControl();
            ((Combo) java.util.Arrays.stream(registryPage.getChildren()).filter(Combo.class::isInstance).skip(1).findFirst().get()).setText(registry.getRestRootURL());
            next(explorer);
            Composite servicesPage = (Composite) explorer.getCurrentPage().getControl();
            // The page's only text field gets the name pattern; find with a null label matches the
            // first widget of that class.
            DesignerWorkbenchTest.find(servicesPage, Text.class, null).setText("Stock.*");
            DesignerWorkbenchTest.find(servicesPage, Button.class, Messages.Button_text_searchServices).notifyListeners(SWT.Selection, null);
            return null;
        });
        // The search runs asynchronously; waitFor ends once the page reports a selected service
        // name.
        waitFor("the registry's service", () -> ui(() -> ((FindServicesPage) explorer.getCurrentPage()).getSelectedServiceName()));
        ui(() -> {
            next(explorer);
            // press matches the button's label, so the mnemonic ampersand is removed from the
            // standard Finish label.
            DesignerWorkbenchTest.press(explorer.getShell(), IDialogConstants.FINISH_LABEL.replace("&", ""));
            return null;
        });
        // Returns null until the field holds an address under the registry's Content path, so the
        // wait lasts until the explorer has filled it; the value is kept to compare with the saved
        // connector.
        String wsdlURL = waitFor("the WSDL's address", () -> ui(() -> wsdl.getWSDLURI().startsWith(registry.getRestRootURL() + "Content/") ? wsdl.getWSDLURI() : null));
        ui(() -> {
            // Discovery is started and the signing box set in one UI turn; setSelection alone
            // sends no SWT event, so Selection is fired to let the editor record the change.
            wsdl.getDiscoveryButton().notifyListeners(SWT.Selection, null);
            Button signRequest = (Button) propertyView(editor).getPropertyEditor("signRequest").getControl();
            signRequest.setSelection(true);
            signRequest.notifyListeners(SWT.Selection, null);
            return null;
        });
        TreeEditor operations = (TreeEditor) ui(() -> propertyView(editor).getPropertyEditor("operations"));
        // Waits for a single chain of three levels, one service with one child holding one
        // operation, and returns that leaf; any other shape yields null and the wait goes on.
        TreeItem operation = waitFor("the discovered operation", () -> ui(() -> {
            org.eclipse.swt.widgets.Tree tree = operations.getTreeViewer().getTree();
            return tree.getItemCount() == 1 && tree.getItem(0).getItemCount() == 1 && tree.getItem(0).getItem(0).getItemCount() == 1
                ? tree.getItem(0).getItem(0).getItem(0) : null;
        }));
        ui(() -> {
            assertEquals("StockQuoteService", operations.getTreeViewer().getTree().getItem(0).getText());
            // Selecting the operation's data is what fills the "parameters" editor, whose first
            // row must then be getQuote.
            operations.getTreeViewer().setSelection(new StructuredSelection(operation.getData()), true);
            TreeEditor parameters = (TreeEditor) propertyView(editor).getPropertyEditor("parameters");
            assertEquals("getQuote", parameters.getTreeViewer().getTree().getItem(0).getText());
            return null;
        });

        // Generate Types also opens a modal wizard, so it is pressed through asyncExec as Browse
        // was.
        DesignerWorkbenchTest.display.asyncExec(() -> wsdl.getGenerateTypesButton().notifyListeners(SWT.Selection, null));
        WizardDialog wizard = waitFor("the generate types wizard", () -> ui(() -> window(WizardDialog.class)));
        ui(() -> next(wizard));
        // The preview is computed after the page change; a non-null wizard result marks it done.
        waitFor("the preview", () -> ui(() -> ((GenerateTypesWizard) wizard.getCurrentPage().getWizard()).getResult() != null));
        ui(() -> next(wizard));
        // The final page must be showing, with a result, complete and finishable, before Finish is
        // pressed; pressing earlier could finish without the generated types.
        waitFor("the generated types", () -> ui(() -> wizard.getCurrentPage() instanceof GenerateTypesFinalResultsPage
            && ((GenerateTypesWizard) wizard.getCurrentPage().getWizard()).getResult() != null && wizard.getCurrentPage().isPageComplete()
            && ((GenerateTypesWizard) wizard.getCurrentPage().getWizard()).canFinish()));
        ui(() -> {
            DesignerWorkbenchTest.snapshot(wizard.getShell(), "target/workbench-generateTypes.png");
            DesignerWorkbenchTest.press(wizard.getShell(), IDialogConstants.FINISH_LABEL.replace("&", ""));
            // The save follows Finish in the same UI turn, so it stores the connector as the
            // wizard left it.
            editor.doSave(null);
            return null;
        });
        // The save completes later; the editor's dirty flag clearing marks it done before the
        // server is queried.
        waitFor("the saved connector", () -> ui(() -> !editor.isDirty()));
        ui(() -> {
            DesignerWorkbenchTest.snapshot(editor.getSite().getShell(), "target/workbench-soapConnector.png");
            return null;
        });

        // Reads at the tip of the branch, where the wizard's generated type and the saved
        // connector both live.
        VersioningContext tip = VersioningContext.forTipOfBranch(app);
        TWClass quote = TWClassFactory.getInstance().findByName(tip, "Quote");
        // The three property names joined with spaces in order, so one assertion checks both the
        // names and their order.
        assertEquals("symbol price trades", quote.getDefinition().getProperties().get(0).getName() + " "
            + quote.getDefinition().getProperties().get(1).getName() + " " + quote.getDefinition().getProperties().get(2).getName());
        // The third property, trades, must be an array property.
        assertTrue(quote.getDefinition().getProperties().get(2).isArrayProperty());
        // The second property, price, must reference the type named Decimal.
        assertEquals("Decimal", TWClassFactory.getInstance().findQuietlyByPrimaryKey(tip, quote.getDefinition().getProperties().get(1).getClassRef()).getName());
        ConnectorDef saved = ConnectorDefFactory.getInstance().findByPrimaryKey(tip, stockConnector);
        // The saved address must equal the one Browse put in the field, along with the chosen
        // operation and signing on the next lines.
        assertEquals(wsdlURL, saved.getConnectorConfiguration().getWsdlURI());
        assertEquals("getQuote", saved.getConnectorConfiguration().getOperationName());
        assertTrue(saved.getConnectorConfiguration().isSignRequest());
    }

    /**
     * Job: Browse, the UDDI registry at its inquiry address, the services whose name starts with a
     * text, the one picked: its WSDL's address (its binding's tModel's overview document) lands in
     * the editor and Discover reads it; saved, the server's connector has it.
     */
    @Test
    public void soapConnectorFindsItsWsdlInAUddiRegistry() throws Exception
    {
        runMenu(() -> item(appName, "Stock Connector"), "Open");
        SOAPConnectorEditor editor = waitFor("the SOAP connector editor", () -> ui(() -> editor(SOAPConnectorEditor.class)));
        SOAPConnectorDiscoveryPropertyEditor wsdl = (SOAPConnectorDiscoveryPropertyEditor) ui(() -> propertyView(editor).getPropertyEditor("wsdlURI"));
        ui(() -> {
            // The address is cleared first so the later wait can only succeed on the value this
            // test's explorer sets, not one left by an earlier save.
            wsdl.setWSDLURI("");
            return null;
        });
        DesignerWorkbenchTest.display.asyncExec(() -> wsdl.getBrowseButton().notifyListeners(SWT.Selection, null));
        WizardDialog explorer = waitFor("the web services explorer", () -> ui(() -> window(WizardDialog.class)));
        ui(() -> {
            Combo[] combos = java.util.Arrays.stream(((Composite) explorer.getCurrentPage().getControl()).getChildren()).filter(Combo.class::isInstance).toArray(Combo[]::new);
            // The registry kind is chosen by its message text, and the Selection event lets the
            // page react to the new choice before the address is typed into the second combo.
            combos[0].select(combos[0].indexOf(Messages.OpenRegistryPage_choose_1));
            combos[0].notifyListeners(SWT.Selection, null);
            combos[1].setText(uddi.getInquiryURL());
            next(explorer);
            Composite servicesPage = (Composite) explorer.getCurrentPage().getControl();
            // The test expects the lowercase pattern with its % wildcard to match
            // StockQuoteService and not StockTickerService, which the list assertion below checks.
            DesignerWorkbenchTest.find(servicesPage, Text.class, null).setText("stockq%");
            DesignerWorkbenchTest.find(servicesPage, Button.class, Messages.Button_text_searchServices).notifyListeners(SWT.Selection, null);
            return null;
        });
        waitFor("the registry's service", () -> ui(() -> ((FindServicesPage) explorer.getCurrentPage()).getSelectedServiceName()));
        ui(() -> {
            // The page's list must hold exactly the one matching service.
            assertEquals("[StockQuoteService]", java.util.Arrays.toString(DesignerWorkbenchTest.find((Composite) explorer.getCurrentPage().getControl(), org.eclipse.swt.widgets.List.class, null).getItems()));
            next(explorer);
            DesignerWorkbenchTest.snapshot(explorer.getShell(), "target/workbench-uddiExplorer.png");
            DesignerWorkbenchTest.press(explorer.getShell(), IDialogConstants.FINISH_LABEL.replace("&", ""));
            return null;
        });
        // Waits until the field holds exactly the address published as the quote service's
        // overview document.
        waitFor("the WSDL's address", () -> ui(() -> stockWsdlURL.equals(wsdl.getWSDLURI()) ? wsdl : null));
        ui(() -> {
            wsdl.getDiscoveryButton().notifyListeners(SWT.Selection, null);
            return null;
        });
        TreeEditor operations = (TreeEditor) ui(() -> propertyView(editor).getPropertyEditor("operations"));
        // Waits until discovery has read that WSDL and shows one service named StockQuoteService.
        waitFor("the discovered service", () -> ui(() -> operations.getTreeViewer().getTree().getItemCount() == 1
            && "StockQuoteService".equals(operations.getTreeViewer().getTree().getItem(0).getText()) ? operations : null));
        ui(() -> {
            editor.doSave(null);
            return null;
        });
        waitFor("the saved connector", () -> ui(() -> !editor.isDirty()));
        // Reads the connector back from the server; its address must be the published one.
        assertEquals(stockWsdlURL, ConnectorDefFactory.getInstance().findByPrimaryKey(VersioningContext.forTipOfBranch(app), stockConnector).getConnectorConfiguration().getWsdlURI());
    }

    /** Job: a WSDL address typed into the editor (the field then left) is the connector's; saved, the server's connector has it. */
    @Test
    public void soapConnectorKeepsATypedWsdlAddress() throws Exception
    {
        runMenu(() -> item(appName, "Stock Connector"), "Open");
        SOAPConnectorEditor editor = waitFor("the SOAP connector editor", () -> ui(() -> editor(SOAPConnectorEditor.class)));
        // The "?typed" suffix makes the address differ from anything Browse may have saved
        // earlier, so the check can only pass on the typed value.
        final String typed = stockWsdlURL + "?typed";
        ui(() -> {
            Text address = ((SOAPConnectorDiscoveryPropertyEditor) propertyView(editor).getPropertyEditor("wsdlURI")).getTextWidget();
            address.setText(typed);
            // The field commits on FocusOut; the dirty check right after shows the commit happens
            // within that event.
            address.notifyListeners(SWT.FocusOut, new Event());
            assertTrue(editor.isDirty());
            editor.doSave(null);
            return null;
        });
        waitFor("the saved connector", () -> ui(() -> !editor.isDirty()));
        assertEquals(typed, ConnectorDefFactory.getInstance().findByPrimaryKey(VersioningContext.forTipOfBranch(app), stockConnector).getConnectorConfiguration().getWsdlURI());
    }

    /**
     * Moves to the page the current page names as its next; returns null so it can be the whole
     * body of a ui lambda.
     */
    private static Object next(WizardDialog dialog)
    {
        dialog.showPage(dialog.getCurrentPage().getNextPage());
        return null;
    }
}
