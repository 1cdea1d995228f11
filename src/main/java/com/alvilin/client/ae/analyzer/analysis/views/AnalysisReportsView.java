/*
 * Shows the analysis report that the shared report model marks as selected, and offers actions to
 * export it, remove reports or switch between them. The view registers as a property-change
 * listener on the controller's model when its controls are created and unregisters on dispose.
 * Model events named selectedReport or reports drive the private updateView methods, which refresh
 * the cached selection, the action enablement and the report controls in the parent composite.
 * Export actions write the selected report to a temporary UTF-8 file and open it with a program
 * the platform associates with an extension.
 */
package com.alvilin.client.ae.analyzer.analysis.views;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.analyzer.analysis.util.AnalysisReportController;
import com.alvilin.client.ae.analyzer.analysis.util.ITWAnalysisReport;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.part.ViewPart;

public class AnalysisReportsView extends ViewPart implements PropertyChangeListener {
  public static final String ID = "alrano.ae.analyzer.analysis.views.AnalysisReportsView";     //$NON-NLS-1$

  /**
   * Charset used by both export actions when writing their temporary files.
   */
  private static final String OUTPUT_ENCODING = "UTF-8";

  private Action exportToExcelAction;
  private Action exportToHtmlAction;

  private Action removeAction;
  private Action removeAllAction;
  /**
   * Controls this view created itself, holding only the placeholder browser shown when no report
   * is selected; they are disposed when a report later replaces the empty state.
   */
  private List controlsToDispose = new ArrayList();

  private Composite controlParent;
  /**
   * Cached copy of the model's selected report, refreshed by updateView() and read by every
   * action, so an action acts on whatever the model held at the last event.
   */
  private ITWAnalysisReport selectedReport;
  private MenuManager mymenu;


  public void createPartControl(Composite parent) {
    controlParent = parent;
    // Registering before reading the selection means any selection change fired after this point
    // reaches propertyChange.
    AnalysisReportController.getInstance().getModel().addPropertyChangeListener(this);

    // The actions must exist before contributeToActionBars adds them and before updateView enables
    // them; in the reverse order both would work with null actions.
    makeActions();
    contributeToActionBars();

    selectedReport = AnalysisReportController.getInstance().getModel().getSelectedReport();
    // Passing null as the old report treats the start as the empty state, so the first report's
    // controls or the placeholder browser are created without disposing anything.
    updateView(null, selectedReport);
  }

  public void dispose() {
    super.dispose();
    AnalysisReportController.getInstance().getModel().removePropertyChangeListener(this);
  }

  private void contributeToActionBars() {
    IActionBars bars = getViewSite().getActionBars();
    fillLocalPullDown(bars.getMenuManager());
    fillLocalToolBar(bars.getToolBarManager());
  }

  private void fillLocalPullDown(IMenuManager manager) {
    manager.add(exportToExcelAction);
    manager.add(exportToHtmlAction);
    manager.add(new Separator());
    manager.add(removeAction);
    manager.add(removeAllAction);
    manager.add(new Separator());
    manager.add(mymenu = new MenuManager(Messages.AnalysisReportsView_reports_menuMgr));
    mymenu.setRemoveAllWhenShown(true);
    // Rebuilds one radio item per report each time the menu opens, so the menu matches the model's
    // current list; choosing an item only sets the model selection, and the view changes when the
    // resulting selectedReport event arrives.
    mymenu.addMenuListener(new IMenuListener() {
      public void menuAboutToShow(IMenuManager manager) {
        manager.removeAll();
        ArrayList reps = AnalysisReportController.getInstance().getModel().getReports();
        Iterator iter = reps.iterator();
        while (iter.hasNext()) {
          final ITWAnalysisReport rep = (ITWAnalysisReport) iter.next();
          // The label is the report name followed by its creation date in parentheses.
          Action act = new Action(rep.getName() + " (" + rep.getCreationDate() + ")", Action.AS_RADIO_BUTTON) {
            public void run() {
              AnalysisReportController.getInstance().getModel().setSelectedReport(rep);
            }
          };
          // Identity comparison with the cached selection checks only the item of the report
          // currently shown.
          if (rep == selectedReport)
            act.setChecked(true);
          else
            act.setChecked(false);
          manager.add(act);
        }
      }
    });
  }

  private void fillLocalToolBar(IToolBarManager manager) {
    manager.add(exportToExcelAction);
    manager.add(exportToHtmlAction);
    manager.add(new Separator());
    manager.add(removeAction);
    manager.add(removeAllAction);
  }

  private void makeActions() {
    exportToExcelAction = new Action() {
      public void run() {
        if (selectedReport == null)
          return;
        try {
          File fle;
          // Reports that cannot produce spreadsheet output are written as HTML instead, which is
          // why this action is enabled when either export is supported.
          if (selectedReport.canExportToExcel()) {
            fle = File.createTempFile("simanalysis", ".csv");
            final BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(fle), OUTPUT_ENCODING));
            try {
              selectedReport.exportToExcel(out);
            } finally {
              // Closing in finally flushes the buffered output before the file is handed to an
              // external program, and releases the file even when the export throws.
              out.close();
            }
          } else {
            fle = File.createTempFile("simanalysis", ".html");
            final BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(fle), OUTPUT_ENCODING));
            try {
              selectedReport.exportToHtml(out);
            } finally {
              out.close();
            }
          }

          // The viewer is looked up by the xls extension whichever format was written; a missing
          // program goes to the same handler as a write failure.
          Program p = Program.findProgram("xls");
          if (p == null) {
            throw new IOException("Eclipse could not find a suitable program for viewing spreadsheet files");
          }
          p.execute(fle.toString());
        } catch (IOException e) {
          AEPlugin.getAEPlugin().handleException(e);
        }
      }
    };
    exportToExcelAction.setText(Messages.AnalysisReportsView_exportToExcelAction_text);
    exportToExcelAction.setToolTipText(Messages.AnalysisReportsView_exportToExcelAction_toolTipText);
    exportToExcelAction.setImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(
        AEConstants.IMAGE_BPD_TOOLS_EXPORT_TO_EXCEL_16x16));
    exportToExcelAction.setDisabledImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(
        AEConstants.IMAGE_BPD_TOOLS_EXPORT_TO_EXCEL_16x16));

    exportToHtmlAction = new Action() {
      public void run() {
        if (selectedReport == null)
          return;
        try {
          File fle = File.createTempFile("analysis", ".html");
          final BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
              new FileOutputStream(fle), OUTPUT_ENCODING));
          try {
            selectedReport.exportToHtml(out);
          } finally {
            out.close();
          }

          // Falls back to a program registered for xml when none is registered for html; if
          // neither exists, the thrown Exception reaches the plugin's handler like any write
          // error.
          Program p = Program.findProgram("html");
          if (p == null) {
            p = Program.findProgram("xml");
            if (p == null) {
              throw new Exception("Eclipse could not find a suitable program for viewing HTML files");
            }
          }

          p.execute(fle.toString());
        } catch (Exception e) {
          AEPlugin.getAEPlugin().handleException(e);
        }
      }
    };
    exportToHtmlAction.setText(Messages.AnalysisReportsView_exportToHtmlAction_text);
    exportToHtmlAction.setToolTipText(Messages.AnalysisReportsView_exportToHtmlAction_toolTipText);
    exportToHtmlAction.setImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(
        AEConstants.IMAGE_BPD_TOOLS_EXPORT_TO_HTML_16x16));
    exportToHtmlAction.setDisabledImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(
        AEConstants.IMAGE_BPD_TOOLS_EXPORT_TO_HTML_16x16));

    removeAction = new Action() {
      public void run() {
        // Enabled only while a report is selected, as set in updateView(); any refresh of this
        // view comes from the events the model fires.
        AnalysisReportController.getInstance().getModel().removeReport(selectedReport);
      }
    };
    removeAction.setText(Messages.AnalysisReportsView_removeAction_text);
    removeAction.setToolTipText(Messages.AnalysisReportsView_removeAction_toolTipText);
    removeAction.setImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(
        AEConstants.IMAGE_COMMON_REMOVE_16x16));
    removeAction.setDisabledImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(
        AEConstants.IMAGE_COMMON_REMOVE_DISABLED_16x16));

    removeAllAction = new Action() {
      public void run() {
        // Removes all reports by handing the model a new empty list.
        AnalysisReportController.getInstance().getModel().setReports(new ArrayList());
      }
    };
    removeAllAction.setText(Messages.AnalysisReportsView_removeAllAction_text);
    removeAllAction.setToolTipText(Messages.AnalysisReportsView_removeAllAction_toolTipText);
    removeAllAction.setImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(
        AEConstants.IMAGE_COMMON_REMOVE_ALL_16x16));
    removeAllAction.setDisabledImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(
        AEConstants.IMAGE_COMMON_REMOVE_ALL_DISABLED_16x16));
  }

  public void setFocus() {
  }

  /* (non-Javadoc)
   * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
   */
  public void propertyChange(PropertyChangeEvent evt) {
    String evtPropertyName = evt.getPropertyName();
    // Only two property names are handled: a selection change swaps the displayed controls from
    // the old to the new report, while a reports change only refreshes the cached selection and
    // action enablement; other names are ignored.
    if ("selectedReport".equals(evtPropertyName)) {
      updateView((ITWAnalysisReport) evt.getOldValue(), (ITWAnalysisReport) evt.getNewValue());
    } else if ("reports".equals(evtPropertyName)) {
      updateView();
    }
  }
  /**
   * updateView() must run first. It refreshes selectedReport and sets both export actions from the
   * selection and its capabilities. The block below then narrows export enablement to what the new report
   * supports; in the reverse order that would be overwritten.
   */
  private void updateView(ITWAnalysisReport oldReport, ITWAnalysisReport newReport) {
    this.updateView();

    // Nothing is rebuilt when the same instance arrives again, for example null followed by null.
    if (oldReport != newReport) {
      if (oldReport != null) {
        // A previous report disposes the controls it created; the view's own list is emptied only
        // when leaving the empty state.
        oldReport.disposeControls();
      } else if (!controlsToDispose.isEmpty()) {
        // Dispose controls this view created itself (e.g. the placeholder browser).
        for (Iterator it = controlsToDispose.iterator(); it.hasNext(); ) {
          Control c = (Control) it.next();
          c.dispose();
        }
        controlsToDispose.clear();
      }

      // Controls can only be built once createPartControl has stored the parent.
      if (controlParent != null) {
        if (newReport != null) {
          setContentDescription(newReport.getContentDescription());
          newReport.createControls(controlParent);

          exportToExcelAction.setEnabled(newReport.canExportToExcel() || newReport.canExportToHtml());
          exportToHtmlAction.setEnabled(newReport.canExportToHtml());
        } else {
          setContentDescription("");
          // With no report selected, a browser showing a message fills the part; it is tracked so
          // the next report can dispose it.
          Browser browser = new Browser(controlParent, SWT.MOZILLA);
          browser.setText(Messages.AnalysisReportsView_browser_text);
          controlsToDispose.add(browser);

          exportToExcelAction.setEnabled(false);
          exportToHtmlAction.setEnabled(false);
        }

        // Lays out all descendants, not just direct children, so the newly created controls get
        // sizes.
        controlParent.layout(true, true);
      }
    }
  }

  /**
   * Reads the model's report list and selection and derives every action's enabled state: remove
   * needs a selection, each export needs a selection supporting its format (spreadsheet export
   * also accepts HTML-capable reports), and remove-all needs at least one report.
   */
  private void updateView() {
    ArrayList reports = AnalysisReportController.getInstance().getModel().getReports();
    selectedReport = AnalysisReportController.getInstance().getModel().getSelectedReport();

    removeAction.setEnabled(selectedReport != null);
    exportToExcelAction.setEnabled(selectedReport != null
        && (selectedReport.canExportToExcel() || selectedReport.canExportToHtml()));
    exportToHtmlAction.setEnabled(selectedReport != null && selectedReport.canExportToHtml());

    removeAllAction.setEnabled(reports.size() > 0);
  }
}
