/*
 * Drives the web service and scoreboard editors against a test server and checks what the server
 * stores or what their pickers offer. startServer runs once for the class and sets the shared run
 * number n and the user "services"+n. ExposedProcessValueEditorTest calls it too and reads n and
 * the helpers. Each test runs as that user, makes its own app with newApp so the library shows it,
 * saves items through their factories and then uses open, getView and save from ItemEditorsTest.
 * Edits are committed with type, or by firing Selection on buttons.
 */
package com.alvilin.client.ae.forms;

import static com.alvilin.client.ae.forms.ItemEditorsTest.getView;
import static com.alvilin.client.ae.forms.ItemEditorsTest.open;
import static com.alvilin.client.ae.forms.ItemEditorsTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.scoreboard.ScoreboardEditor;
import com.alvilin.client.ae.forms.scoreboard.ScoreboardLoadHandler;
import com.alvilin.client.ae.forms.webservice.WebServiceEditor;
import com.alvilin.client.ae.forms.webservice.WebServiceLoadHandler;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.lists.LibraryElementListEditor;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.LayoutFactory;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportFactory;
import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.ScoreboardFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.WebService;
import com.alvilin.client.persistence.WebServiceFactory;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.security.UserPrincipal;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.SecurityContext;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.server.launcher.ServerLauncher;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Text;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The library-item editors of the designer's services under a display (Xvfb), each opened in a
 * plain shell on an item of a new process app: a property changed in the editor is saved through
 * the library and the server holds the change.
 */
public class LibraryItemEditorsTest
{
    /**
     * The run number is shared by the tests of this class and by the classes that import it. It is
     * null until startServer sets it.
     */
    static String n;

    @BeforeClass
    public static void startServer() throws Exception
    {
        // Without a display, the whole class is skipped.
        Assume.assumeTrue("no display", System.getenv("DISPLAY") != null);
        ServerLauncher.startForTests();
        // The number is the last five digits of nanoTime at most, e.g. "34567", and also names the
        // user granted on the next line.
        n = Long.toString(System.nanoTime() % 100000);
        TestPackages.allowToCreateProcessApps("services" + n);
        if (AEPlugin.getAEPlugin() == null)
        {
            new AEPlugin();
        }
    }

    /** A new process app of the test's user, made as the designer makes one (on the system toolkit), shown in the library; its tip. */
    static VersioningContext newApp(String name, String acronym) throws Exception
    {
        // The current user is read from the server's security context, so newApp must be called
        // inside TestPackages.asUser.
        SecurityContext security = (SecurityContext) Registry.getInstance().getObject(RegistryConstants.SECURITY_CONTEXT);
        UserPrincipal admin = new UserPrincipal(security.getCurrentUserId(), security.getCurrentUsername());
        // Name and acronym get the run number appended. For example, ("WS App", "WSA") makes "WS
        // App 34567" with the acronym "WSA34567".
        ID<POType.Branch> app = VersionedAccess.get().createNewBranch(
            BranchCreationDetails.forNewProject(name + " " + n, acronym + n, "", false, "Main", admin, true), () -> null);
        VersioningContext tip = VersioningContext.forTipOfBranch(app);
        // The library is pointed at the new tip so that open finds this app's items.
        AlraNoLibraryModel.getRepositoryServerNode().setLibraryVersioningContext(tip);
        return tip;
    }

    /**
     * Puts text in the editor's field and fires DefaultSelection, as Enter does, which commits it
     * to the model.
     */
    static void type(FreeTextPropertyEditor editor, String text)
    {
        Text widget = editor.getTextWidget();
        widget.setText(text);
        widget.notifyListeners(SWT.DefaultSelection, null);
    }

    @Test
    public void webServiceOperationIsRenamedAndTheServiceProtected() throws Exception
    {
        TestPackages.asUser("services" + n, () -> {
            VersioningContext tip = newApp("WS App", "WSA");
            WebService webService = WebServiceFactory.getInstance().create();
            webService.setName("Quotes");
            webService.addOperation().setName("getQuote");
            WebServiceFactory.getInstance().save(tip, webService);

            WebServiceEditor editor = (WebServiceEditor) open(new WebServiceEditor(), new WebServiceLoadHandler(), POType.WebService, "Quotes");
            TreeEditor operations = (TreeEditor) getView(editor).getPropertyEditor("operations");
            // An operation's fields show for the selected tree node, so the first operation is
            // selected before renaming.
            operations.setSelectedValue(operations.getTreeViewer().getTree().getItem(0).getData());
            type((FreeTextPropertyEditor) getView(editor).getPropertyEditor("operationName"), "getLatestQuote");
            Button isProtected = (Button) getView(editor).getPropertyEditor("isProtected").getControl();
            isProtected.setSelection(true);
            // setSelection does not notify listeners, so the Selection event is what makes the
            // editor take the new state.
            isProtected.notifyListeners(SWT.Selection, null);
            // The WSDL address is built from the configured host and HTTP port, the app acronym
            // and the service name. For the acronym WSA34567 it ends in
            // /alrano/webservices/WSA34567/Quotes.tws?wsdl.
            assertEquals("http://" + TWConfiguration.getInstance().getServer().getHost() + ":" + TWConfiguration.getInstance().getServer().getHttpPort()
                + "/alrano/webservices/WSA" + n + "/Quotes.tws?wsdl", ((Text) getView(editor).getPropertyEditor("wsdlURI").getControl()).getText());
            assertTrue(editor.isDirty() && isProtected.getSelection());
            save(editor, "target/web-service.png");

            // The service is read back by primary key at the tip, so the check is on what the
            // server stored.
            WebService saved = WebServiceFactory.getInstance().findByPrimaryKey(tip, webService.getId());
            assertTrue(saved.getIsProtected());
            assertEquals("getLatestQuote", saved.getOperations().get(0).getName());
        });
    }

    @Test
    public void scoreboardGetsATitleAndAReport() throws Exception
    {
        TestPackages.asUser("services" + n, () -> {
            VersioningContext tip = newApp("Board App", "SBA");
            Report report = ReportFactory.getInstance().create();
            report.setName("Sales");
            ReportFactory.getInstance().save(tip, report);
            Scoreboard scoreboard = ScoreboardFactory.getInstance().create();
            scoreboard.setName("Overview");
            ScoreboardFactory.getInstance().save(tip, scoreboard);

            ScoreboardEditor editor = (ScoreboardEditor) open(new ScoreboardEditor(), new ScoreboardLoadHandler(), POType.Scoreboard, "Overview");
            type((FreeTextPropertyEditor) getView(editor).getPropertyEditor("title"), "Sales Overview");
            LibraryElementListEditor reports = (LibraryElementListEditor) getView(editor).getPropertyEditor("scoreboardReportLinks");
            // The first selectable report is added through its reference from the root, and the
            // table row must then show Sales.
            reports.addElement(reports.getSelectableItems().get(0).getReferenceFromRoot());
            assertEquals("Sales", reports.getTWTable().getTableViewer().getTable().getItem(0).getText(0));
            assertTrue(editor.isDirty());
            save(editor, "target/scoreboard.png");

            Scoreboard saved = ScoreboardFactory.getInstance().findByPrimaryKey(tip, scoreboard.getId());
            assertEquals("Sales Overview", saved.getTitle());
            // The link must point at the report's id and carry sequence number 1 as the first
            // link.
            assertEquals(report.getId(), Reference.getTargetId(saved.getScoreboardReportLinks().get(0).getReportRef()));
            assertEquals(1, saved.getScoreboardReportLinks().get(0).getSeq().intValue());
        });
    }

    /** The pickers of the editors: a web service operation runs a general system service only; a scoreboard takes no chart layout (the toolkit's other layouts it does). */
    @Test
    public void pickersOfferOnlyWhatTheItemsMayTake() throws Exception
    {
        TestPackages.asUser("services" + n, () -> {
            VersioningContext tip = newApp("Pickers App", "PKA");
            // One process of each type is made, and only the General System Service should be
            // offered to an operation.
            for (String[] service : new String[][] { { "Nightly", "General System Service" }, { "Review", "Human Service" } })
            {
                TWProcess process = TWProcessFactory.getInstance().createProcess();
                process.setName(service[0]);
                process.setProcessType(service[1]);
                TWProcessFactory.getInstance().save(tip, process);
            }
            // The app gets two layouts, of which the scoreboard picker must list Board but not
            // Dial.
            for (String name : new String[] { "Board", "Dial" })
            {
                Layout layout = LayoutFactory.getInstance().create();
                layout.setName(name);
                LayoutFactory.getInstance().save(tip, layout);
            }
            WebService webService = WebServiceFactory.getInstance().create();
            webService.setName("Jobs");
            WebServiceFactory.getInstance().save(tip, webService);
            Scoreboard scoreboard = ScoreboardFactory.getInstance().create();
            scoreboard.setName("Board View");
            ScoreboardFactory.getInstance().save(tip, scoreboard);

            WebServiceEditor webServiceEditor = (WebServiceEditor) open(new WebServiceEditor(), new WebServiceLoadHandler(), POType.WebService, "Jobs");
            assertEquals("[Nightly]", names(((LibraryElementSelectorEditor) getView(webServiceEditor).getPropertyEditor("operationProcessRef")).getSelectableItems()));
            webServiceEditor.getSite().getShell().dispose();
            ScoreboardEditor scoreboardEditor = (ScoreboardEditor) open(new ScoreboardEditor(), new ScoreboardLoadHandler(), POType.Scoreboard, "Board View");
            // The list is compared in order: Board from this app, then CoachDesigner, which this
            // test does not make.
            assertEquals("[Board, CoachDesigner]", names(((LibraryElementSelectorEditor) getView(scoreboardEditor).getPropertyEditor("layoutRef")).getSelectableItems()));
            scoreboardEditor.getSite().getShell().dispose();
        });
    }

    /**
     * Joins the items' names in list order into List.toString form, e.g. "[Nightly]", so a whole
     * picker can be checked with one equality.
     */
    private static String names(List<TWLibraryItem> items)
    {
        List<String> names = new ArrayList<String>();
        for (TWLibraryItem item : items)
        {
            names.add(item.getName());
        }
        return names.toString();
    }
}
