/*
 * Builds a table report and adds it to the shared controller's model, then builds the reports view
 * inside a shell. The view gets a proxy site whose action bars hand back the test's own toolbar
 * and menu managers. The test checks the first table row and saves a snapshot. It then finds the
 * export action on the toolbar by its label, runs it, and picks the newly written analysis*.html
 * file from the temp directory to check how a cell was written. Without a DISPLAY variable the
 * test is skipped, not failed.
 */
package com.alvilin.client.ae.analyzer.analysis.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.analyzer.analysis.util.AnalysisReportController;
import com.alvilin.client.ae.analyzer.analysis.util.TableAnalysisReport;
import com.alvilin.client.ae.forms.ItemEditorsTest;
import com.alvilin.client.ae.resource.Messages;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewSite;
import org.junit.Assume;
import org.junit.Test;

/**
 * The analysis reports view under a display (Xvfb), in a plain shell: it shows the report an
 * analysis added, and its HTML export writes the report's table to a file.
 */
public class AnalysisReportsViewTest
{
    @Test
    public void showsTheSelectedReportAndExportsIt() throws Exception
    {
        Assume.assumeTrue("no display", System.getenv("DISPLAY") != null);
        // A plugin is created only when the static accessor returns none, so one made by an
        // earlier test is reused.
        if (AEPlugin.getAEPlugin() == null)
        {
            new AEPlugin();
        }
        TableAnalysisReport report = new TableAnalysisReport("Wait times", "Wait times by step", "Step", "Average wait");
        // The angle brackets in this cell are what the export check at the end looks for in
        // escaped form.
        report.addRow("Review <claim>", "4.5");
        report.addRow("Pay, then close", "1.25");
        // The report is added to the shared model before the view is built, so the view finds it
        // there.
        AnalysisReportController.getInstance().getModel().addReport(report);

        Shell shell = new Shell(Display.getDefault());
        shell.setLayout(new FillLayout());
        final ToolBarManager toolBar = new ToolBarManager();
        final MenuManager menu = new MenuManager();
        // The proxy answers getToolBarManager and getMenuManager with the test's managers and
        // returns null for every other method, so the view's actions land on toolBar.
        final IActionBars bars = (IActionBars) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IActionBars.class },
            (proxy, method, args) -> method.getName().equals("getToolBarManager") ? toolBar
                : method.getName().equals("getMenuManager") ? menu : null);
        // The site proxy answers only getActionBars; every other call returns null.
        IViewSite site = (IViewSite) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IViewSite.class },
            (proxy, method, args) -> method.getName().equals("getActionBars") ? bars : null);
        AnalysisReportsView view = new AnalysisReportsView();
        // init runs before createPartControl, so the action bars are in place when the view fills
        // the shell.
        view.init(site);
        view.createPartControl(shell);
        // The toolbar control is created after the view's, so the table is child 0 of the shell.
        toolBar.createControl(shell);
        shell.setSize(500, 300);
        shell.open();
        Table table = (Table) shell.getChildren()[0];
        assertEquals("Review <claim>", table.getItem(0).getText(0));
        ItemEditorsTest.snapshot(shell, "target/analysis-reports.png");

        File tmp = new File(System.getProperty("java.io.tmpdir"));
        // The cutoff is set one second back, so an export file whose timestamp is rounded down
        // still counts as new.
        long before = System.currentTimeMillis() - 1000;
        // The export action is found by its label text; the loop checks that it is enabled and
        // then runs it.
        for (IContributionItem item : toolBar.getItems())
        {
            if (item instanceof ActionContributionItem
                && Messages.AnalysisReportsView_exportToHtmlAction_text.equals(((ActionContributionItem) item).getAction().getText()))
            {
                assertTrue(((ActionContributionItem) item).getAction().isEnabled());
                ((ActionContributionItem) item).getAction().run();
            }
        }
        File exported = null;
        // Of the matching files, the last one in listing order is kept.
        for (File file : tmp.listFiles())
        {
            if (file.getName().startsWith("analysis") && file.getName().endsWith(".html") && file.lastModified() >= before)
            {
                exported = file;
            }
        }
        String html = new String(Files.readAllBytes(exported.toPath()), StandardCharsets.UTF_8);
        // The expected cell has &lt; and &gt; in place of the brackets, showing that the export
        // escapes cell text; the whole HTML is the failure message.
        assertTrue(html, html.contains("<td>Review &lt;claim&gt;</td><td>4.5</td>"));
        shell.dispose();
    }
}
