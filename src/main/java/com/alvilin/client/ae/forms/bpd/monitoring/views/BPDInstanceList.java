/*
 * Shows, in one view, a page of process instances on the left and, for the single instance
 * selected, its tasks, tokens and documents stacked on the right. Every server call runs in a
 * background job, and that job's doUpdateUI applies the answer. An answer is dropped when its
 * table is disposed or it no longer matches the newest refresh or the current selection. Changing
 * the instance selection sets which toolbar actions are enabled and reloads the detail tables. The
 * toolbar actions call back into the public methods here; these schedule jobs, then read the list
 * again.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.views;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDTokenSnapshot;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchFilter;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchResult;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.dialog.RuntimeErrorDialog;
import com.alvilin.client.ae.forms.bpd.dialogs.AddDocumentDialog;
import com.alvilin.client.ae.forms.bpd.dialogs.AddDocumentVersionDialog;
import com.alvilin.client.ae.forms.bpd.monitoring.jobs.LoadInstanceDescriptorJob;
import com.alvilin.client.ae.forms.bpd.monitoring.jobs.MultiDeleteInstanceJob;
import com.alvilin.client.ae.forms.bpd.monitoring.jobs.MultiResumeInstanceJob;
import com.alvilin.client.ae.forms.bpd.monitoring.jobs.MultiSuspendInstanceJob;
import com.alvilin.client.ae.forms.bpd.monitoring.jobs.MultiTerminateInstanceJob;
import com.alvilin.client.ae.forms.bpd.monitoring.jobs.RefreshInstanceListJob;
import com.alvilin.client.ae.forms.bpd.monitoring.jobs.RefreshTaskListJob;
import com.alvilin.client.ae.forms.bpd.monitoring.views.actions.AbstractInstanceAction;
import com.alvilin.client.ae.forms.bpd.monitoring.views.actions.AbstractTaskAction;
import com.alvilin.client.ae.forms.bpd.monitoring.views.actions.DebugTaskAction;
import com.alvilin.client.ae.forms.bpd.monitoring.views.actions.DeleteInstancesAction;
import com.alvilin.client.ae.forms.bpd.monitoring.views.actions.NextInstancesPageAction;
import com.alvilin.client.ae.forms.bpd.monitoring.views.actions.PreviousInstancesPageAction;
import com.alvilin.client.ae.forms.bpd.monitoring.views.actions.RefreshInstancesAction;
import com.alvilin.client.ae.forms.bpd.monitoring.views.actions.ResumeInstancesAction;
import com.alvilin.client.ae.forms.bpd.monitoring.views.actions.RunTaskAction;
import com.alvilin.client.ae.forms.bpd.monitoring.views.actions.SuspendInstancesAction;
import com.alvilin.client.ae.forms.bpd.monitoring.views.actions.TerminateInstancesAction;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.ae.server.job.bpd.FireTimerJob;
import com.alvilin.client.ae.util.BrowserControl;
import com.alvilin.client.delegate.common.ServiceLocator;

import com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegateFactory;
import com.alvilin.client.persistence.Task;
import com.alvilin.data.Document;
import com.alvilin.data.DocumentShell;
import com.alvilin.server.core.TaskCore;
import com.alvilin.server.ejb.bpd.BPDInstanceDescriptor;
import com.alvilin.server.ejb.bpd.BPDInstanceDescriptorNode;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.part.ViewPart;

/**
 * The process inspector's list: the instances of the library's branch on the debug server, a page
 * at a time, newest first; the tasks, tokens and documents of the instance selected. Instances are
 * suspended, resumed, terminated and deleted, tasks run or debugged in the browser, the timer a
 * token waits on fired, documents and their versions added.
 */
public class BPDInstanceList extends ViewPart
{
    /**
     * View id under which the process inspector perspective places this view and anchors the
     * execution state view beside it.
     */
    public static final String ID = "com.alvilin.client.ae.monitoring.views.BPDInstanceList";

    private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.resource.OriginalMessages");

    private TableViewer instancesViewer;
    private TableViewer tasksViewer;
    private TableViewer tokensViewer;
    private TableViewer documentsViewer;
    /**
     * Toolbar actions that get this view. dispose releases them, so each must be an instance
     * action or a task action.
     */
    private final List<Action> actions = new ArrayList<Action>();
    private Action fireTimerAction;
    private Action addDocumentAction;
    private Action addDocumentVersionAction;
    /**
     * Zero-based page asked for. The page actions move it and forceRefreshAndSelection resets it.
     */
    private int pageIndex;
    /**
     * Whether the last answer shown reported a further page; it enables the next-page action.
     */
    private boolean hasMorePages;
    /** Counts the refreshes asked for; only the last one's answer is shown. */
    private int refreshes;

    public void createPartControl(Composite parent)
    {
        // The horizontal sash puts the multi-select instance table on the left and a vertical sash
        // of the three single-select detail tables on the right.
        SashForm sash = new SashForm(parent, SWT.HORIZONTAL);
        instancesViewer = table(sash, SWT.MULTI, "BPDInstanceList_instance", "BPDInstanceList_name", "BPDInstanceList_status");
        SashForm details = new SashForm(sash, SWT.VERTICAL);
        tasksViewer = table(details, SWT.SINGLE, "BPDInstanceList_task", "BPDInstanceList_subject", "BPDInstanceList_status");
        tokensViewer = table(details, SWT.SINGLE, "BPDInstanceList_token", "BPDInstanceList_location", "BPDInstanceList_treeNode");
        documentsViewer = table(details, SWT.SINGLE, "BPDInstanceList_document", "BPDInstanceList_fileName", "BPDInstanceList_version");

        // The order of these nine actions fixes the toolbar groups below: indices 0 to 2 page
        // through the list, 3 to 6 act on instances, 7 and 8 on tasks.
        actions.add(new RefreshInstancesAction(this));
        actions.add(new PreviousInstancesPageAction(this));
        actions.add(new NextInstancesPageAction(this));
        actions.add(new SuspendInstancesAction(this));
        actions.add(new ResumeInstancesAction(this));
        actions.add(new TerminateInstancesAction(this));
        actions.add(new DeleteInstancesAction(this));
        actions.add(new RunTaskAction(this));
        actions.add(new DebugTaskAction(this));
        // The three detail actions are kept in fields so that updateDetailActions can enable them
        // directly.
        fireTimerAction = new Action(messages.getString("BPDInstanceList_fireTimer_label")) {
            public void run()
            {
                fireTimer();
            }
        };
        addDocumentAction = new Action(messages.getString("BPDInstanceList_addDocument_label")) {
            public void run()
            {
                addDocument();
            }
        };
        addDocumentVersionAction = new Action(messages.getString("BPDInstanceList_addDocumentVersion_label")) {
            public void run()
            {
                addDocumentVersion();
            }
        };
        IToolBarManager toolBar = getViewSite().getActionBars().getToolBarManager();
        for (int i = 0; i < actions.size(); i++)
        {
            toolBar.add(actions.get(i));
            // A separator follows index 2 (next page) and index 6 (delete), which splits the
            // paging, instance and task groups.
            if (i == 2 || i == 6)
                toolBar.add(new Separator());
        }
        toolBar.add(fireTimerAction);
        toolBar.add(addDocumentAction);
        toolBar.add(addDocumentVersionAction);
        getViewSite().getActionBars().updateActionBars();

        instancesViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event)
            {
                instanceSelectionChanged();
            }
        });
        instancesViewer.addDoubleClickListener(new IDoubleClickListener() {
            public void doubleClick(DoubleClickEvent event)
            {
                BPDInstanceSearchResult[] selected = getSelectedInstances();
                // Only a single selected instance with execution status 3 opens the runtime error
                // dialog for its id; any other double-click does nothing.
                if (selected.length == 1 && selected[0].getExecutionStatus() == 3)
                    RuntimeErrorDialog.openRuntimeErrorDialog(getSite().getShell(), selected[0].getInstanceId());
            }
        });
        // One listener serves the three detail tables: a row picked there only changes which
        // detail actions are enabled.
        ISelectionChangedListener detailsListener = new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event)
            {
                updateDetailActions();
            }
        };
        tasksViewer.addSelectionChangedListener(detailsListener);
        tokensViewer.addSelectionChangedListener(detailsListener);
        documentsViewer.addSelectionChangedListener(detailsListener);
        // Makes instance selections visible to the workbench selection service, so other views can
        // follow the instance picked here.
        getSite().setSelectionProvider(instancesViewer);
        // Runs once with nothing selected, so every action except refresh starts disabled until
        // the first page arrives.
        instanceSelectionChanged();
        refreshInstances(false);
    }

    private TableViewer table(Composite parent, int style, String... columnKeys)
    {
        // Each table adds full-row selection and a border to the style it is given; each column
        // gets its header from a message key and a fixed width of 130.
        TableViewer viewer = new TableViewer(parent, style | SWT.FULL_SELECTION | SWT.BORDER);
        viewer.getTable().setHeaderVisible(true);
        for (String key : columnKeys)
        {
            TableColumn column = new TableColumn(viewer.getTable(), SWT.LEFT);
            column.setText(messages.getString(key));
            column.setWidth(130);
        }
        // ArrayContentProvider takes the lists the jobs return directly as input; one Labels type
        // renders all four tables by element type.
        viewer.setContentProvider(new ArrayContentProvider());
        viewer.setLabelProvider(new Labels());
        return viewer;
    }

    public void setFocus()
    {
        instancesViewer.getControl().setFocus();
    }

    public void dispose()
    {
        // Anything that is not an AbstractInstanceAction is cast to AbstractTaskAction, so the
        // list may hold only these two kinds.
        for (Action action : actions)
        {
            if (action instanceof AbstractInstanceAction)
                ((AbstractInstanceAction) action).dispose();
            else
                ((AbstractTaskAction) action).dispose();
        }
        super.dispose();
    }

    /** Reads the current page again; keepSelection selects again the instances selected. */
    public void refreshInstances(boolean keepSelection)
    {
        // Ids are kept rather than result objects, because the new answer holds new objects;
        // matching by id lets the same instances be selected again.
        List<BigDecimal> selectedIds = new ArrayList<BigDecimal>();
        if (keepSelection)
        {
            for (BPDInstanceSearchResult instance : getSelectedInstances())
                selectedIds.add(instance.getInstanceId().getData());
        }
        refresh(selectedIds);
    }

    /** Shows the first page, then selects the instance given (one just started). */
    public void forceRefreshAndSelection(BPDInstanceId instanceId)
    {
        // The page is reset before refresh reads pageIndex, so the first page is read and the
        // given id is selected if that page holds it.
        pageIndex = 0;
        refresh(Collections.singletonList(instanceId.getData()));
    }

    private void refresh(final List<BigDecimal> selectedIds)
    {
        // Stamps this request. A later refresh raises refreshes, and an older answer is then
        // ignored. Example: refresh 4 is scheduled and refresh 5 follows before 4 answers; 4's
        // doUpdateUI sees 4 != 5 and returns, so only the data of 5 is shown.
        final int refresh = ++refreshes;
        // Limits the search to the snapshots the debug server has for the branch of the library's
        // versioning context.
        BPDInstanceSearchFilter filter = new BPDInstanceSearchFilter();
        filter.addSnapshots(AlraNoLibraryModel.getDebugServerNode().getAvailableSnapshots(
            AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext().getBranchId()));
        // pageIndex is read when the job is built, so a page change made afterwards does not alter
        // this request.
        new RefreshInstanceListJob(filter, pageIndex) {
            protected void doUpdateUI(List<BPDInstanceSearchResult> result)
            {
                // Drops the answer once the view is disposed or a newer refresh has begun.
                if (instancesViewer.getControl().isDisposed() || refresh != refreshes)
                    return;
                // Taken from the job as its answer is shown; instanceSelectionChanged below reads
                // it to enable the next-page action.
                hasMorePages = getHasMorePages();
                // A null answer shows an empty table rather than failing; the loop below treats it
                // the same way.
                instancesViewer.setInput(result == null ? Collections.emptyList() : result);
                List<BPDInstanceSearchResult> reselected = new ArrayList<BPDInstanceSearchResult>();
                // Instances on the new page whose ids were selected before are selected again; any
                // selected id missing from the page drops out.
                for (BPDInstanceSearchResult instance : result == null ? Collections.<BPDInstanceSearchResult>emptyList() : result)
                {
                    if (selectedIds.contains(instance.getInstanceId().getData()))
                        reselected.add(instance);
                }
                // The true flag reveals the reselected rows.
                instancesViewer.setSelection(new StructuredSelection(reselected), true);
                // Called so that every action's enablement, the page buttons included, and the
                // detail tables follow the new page and selection.
                instanceSelectionChanged();
            }
        }.schedule();
    }

    public void nextBPDInstancePage()
    {
        // The page moves before the answer arrives; the selection is not kept because it belongs
        // to another page.
        pageIndex++;
        refreshInstances(false);
    }

    public void previousBPDInstancePage()
    {
        // instanceSelectionChanged enables the previous-page action only while pageIndex is above
        // 0.
        pageIndex--;
        refreshInstances(false);
    }

    public void suspendInstances()
    {
        // The selected instances are captured when the job is built. Once the server answers, the
        // list is read again with those instances kept selected, so their new status shows.
        new MultiSuspendInstanceJob(getSelectedInstances()) {
            protected void doUpdateUI(Object result)
            {
                refreshInstances(true);
            }
        }.schedule();
    }

    public void resumeInstances()
    {
        new MultiResumeInstanceJob(getSelectedInstances()) {
            protected void doUpdateUI(Object result)
            {
                refreshInstances(true);
            }
        }.schedule();
    }

    public void terminateInstances()
    {
        new MultiTerminateInstanceJob(getSelectedInstances()) {
            protected void doUpdateUI(Object result)
            {
                refreshInstances(true);
            }
        }.schedule();
    }

    public void deleteInstances()
    {
        // Deleted instances leave the list, so this refresh keeps no selection.
        new MultiDeleteInstanceJob(getSelectedInstances()) {
            protected void doUpdateUI(Object result)
            {
                refreshInstances(false);
            }
        }.schedule();
    }

    /** Opens the selected task's page in the browser, as the designer's user. */
    public void runTask()
    {
        startTask(false);
    }

    /** Opens the selected task's page in the browser, stepping through its service. */
    public void debugTask()
    {
        startTask(true);
    }

    private void startTask(boolean debug)
    {
        // Uses the first selected task; updateDetailActions enables run and debug only while a
        // task is selected and not closed.
        Task task = (Task) ((IStructuredSelection) tasksViewer.getSelection()).getFirstElement();
        // The task id is turned into a number and passed with the default user and password; debug
        // is passed to BrowserControl unchanged.
        BrowserControl.startTask(com.alvilin.client.persistence.common.ID.getBigDecimal(task.getId()), ServiceLocator.getDefaultUser(),
            ServiceLocator.getDefaultPassword(), debug);
    }

    /** Fires the timer the selected token waits on, then shows the instance as it moved on. */
    public void fireTimer()
    {
        // Fire timer is enabled only with a token selected. The node's data is the token snapshot
        // that gives the instance id, and the node's own tree node id is passed with it.
        BPDInstanceDescriptorNode token = (BPDInstanceDescriptorNode) ((IStructuredSelection) tokensViewer.getSelection()).getFirstElement();
        new FireTimerJob(((BPDTokenSnapshot) token.getData()).getBpdInstanceId(), token.getTreeNodeId()) {
            protected void doUpdateUI(Object serverResult)
            {
                // Firing moves the instance on, so the list is read again with the selection kept.
                refreshInstances(true);
            }
        }.schedule();
    }

    /** Adds a document, a file or a URL, to the selected instance. */
    public void addDocument()
    {
        AddDocumentDialog dialog = new AddDocumentDialog(getSite().getShell());
        // Cancelling the dialog adds nothing.
        if (dialog.open() != Window.OK)
            return;
        Document document = document(dialog.getDocType(), dialog.getFileLocation(), dialog.getUrlLocation());
        document.setDocName(dialog.getDocName());
        saveDocument(document, false);
    }

    /** Adds a new version, a file or a URL, of the selected document. */
    public void addDocumentVersion()
    {
        // Add version is enabled only with a document selected, and documents fill only while
        // exactly one instance is selected, so document() below finds that instance.
        DocumentShell parent = (DocumentShell) ((IStructuredSelection) documentsViewer.getSelection()).getFirstElement();
        AddDocumentVersionDialog dialog = new AddDocumentVersionDialog(getSite().getShell());
        if (dialog.open() != Window.OK)
            return;
        Document document = document(dialog.getDocType(), dialog.getFileLocation(), dialog.getUrlLocation());
        // Parent id, name and portal flag are copied from the selected document, so the new
        // version carries that document's identity and name.
        document.setParentID(parent.getParentID());
        document.setDocName(parent.getDocName());
        document.setHideInPortal(parent.getHideInPortal());
        saveDocument(document, true);
    }

    private Document document(long docType, String fileLocation, String urlLocation)
    {
        Document document = new Document();
        // Takes the first selected instance; both callers run only while exactly one instance is
        // selected.
        document.setBpdInstanceID(getSelectedInstances()[0].getInstanceId().getData().longValue());
        document.setFileType(docType);
        // Type 0 is read as a local file: the name is its last path segment and its bytes are read
        // whole. Any other type keeps the URL as the file name and carries no data.
        document.setFileName(docType == 0 ? new File(fileLocation).getName() : urlLocation);
        if (docType == 0)
        {
            try
            {
                document.setDocumentData(Files.readAllBytes(new File(fileLocation).toPath()));
                // Files.probeContentType returns null when it cannot determine the type, which
                // leaves the content type null.
                document.setContentType(Files.probeContentType(new File(fileLocation).toPath()));
            }
            catch (java.io.IOException e)
            {
                // A read failure escapes as an unchecked exception from the action, so no save job
                // is scheduled.
                throw new IllegalStateException(e);
            }
        }
        return document;
    }

    private void saveDocument(final Document document, final boolean version)
    {
        // The server call runs in a job off the UI thread; each save makes a new document
        // delegate.
        new TWServerJob<Object>(messages.getString("BPDInstanceList_saveDocument_jobName")) {
            protected Object doServerOperation(IProgressMonitor monitor) throws Exception
            {
                // version chooses between adding a version to an existing document and creating a
                // new one.
                if (version)
                    BPDInstanceDocumentAPIDelegateFactory.getInstance().newInstance().createDocumentVersion(document);
                else
                    BPDInstanceDocumentAPIDelegateFactory.getInstance().newInstance().createDocument(document);
                return null;
            }

            protected void doUpdateUI(Object result)
            {
                // Reloading the selection's details fetches the documents again, so the new
                // document or version shows.
                instanceSelectionChanged();
            }
        }.schedule();
    }

    public BPDInstanceSearchResult[] getSelectedInstances()
    {
        // Keeps the selection's order; with nothing selected the result is an empty array.
        List<?> selected = ((IStructuredSelection) instancesViewer.getSelection()).toList();
        return selected.toArray(new BPDInstanceSearchResult[selected.size()]);
    }

    /** The instance actions that apply to the selection; the tasks, tokens and documents of the one selected. */
    private void instanceSelectionChanged()
    {
        BPDInstanceSearchResult[] selected = getSelectedInstances();
        // Each flag starts true only when something is selected, then every selected status
        // narrows it. Example: statuses 1 and 6 give running false (6 is not 1), suspended false
        // (1 is neither 6 nor 3) and live true, so only terminate and delete are enabled.
        boolean running = selected.length > 0;
        boolean suspended = selected.length > 0;
        boolean live = selected.length > 0;
        for (BPDInstanceSearchResult instance : selected)
        {
            running &= instance.getExecutionStatus() == 1;
            suspended &= instance.getExecutionStatus() == 6 || instance.getExecutionStatus() == 3;
            live &= instance.getExecutionStatus() == 1 || instance.getExecutionStatus() == 6 || instance.getExecutionStatus() == 3;
        }
        // Actions are enabled by id through the shared manager: refresh is always on, previous
        // page needs pageIndex above 0, and next page needs the last answer's flag.
        InstancesActionManager manager = InstancesActionManager.getInstance();
        manager.setEnabled("refreshInstances", true);
        manager.setEnabled("selectPrevInstances", pageIndex > 0);
        manager.setEnabled("selectNextInstances", hasMorePages);
        manager.setEnabled("suspendInstances", running);
        manager.setEnabled("resumeInstances", suspended);
        manager.setEnabled("terminateInstances", live);
        manager.setEnabled("deleteInstances", selected.length > 0);
        // The detail tables are emptied first, so rows of an earlier instance never stay next to a
        // new selection.
        tasksViewer.setInput(Collections.emptyList());
        tokensViewer.setInput(Collections.emptyList());
        documentsViewer.setInput(Collections.emptyList());
        updateDetailActions();
        // Details load only for a single instance; none or several selected leave the tables
        // empty.
        if (selected.length != 1)
            return;
        // Three jobs start together and may finish in any order. Each checks isShown, so an answer
        // that arrives after the user picked another instance is dropped.
        final BigDecimal instanceId = selected[0].getInstanceId().getData();
        new RefreshTaskListJob(instanceId) {
            protected void doUpdateUI(Object tasks)
            {
                if (!tasksViewer.getControl().isDisposed() && isShown(instanceId))
                    tasksViewer.setInput(tasks);
            }
        }.schedule();
        new LoadInstanceDescriptorJob(AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext(), instanceId) {
            protected void doUpdateUI(Object descriptor)
            {
                if (!tokensViewer.getControl().isDisposed() && isShown(instanceId))
                    tokensViewer.setInput(tokens(((BPDInstanceDescriptor) descriptor).getRoot(), new ArrayList<BPDInstanceDescriptorNode>()));
            }
        }.schedule();
        new TWServerJob<List<DocumentShell>>(messages.getString("BPDInstanceList_loadDocuments_jobName")) {
            protected List<DocumentShell> doServerOperation(IProgressMonitor monitor) throws Exception
            {
                // Documents come back as shells; the add-version action later reads its parent id,
                // name and portal flag from them.
                return BPDInstanceDocumentAPIDelegateFactory.getInstance().newInstance().getDocumentsByInstance(instanceId.longValue());
            }

            protected void doUpdateUI(List<DocumentShell> documents)
            {
                if (!documentsViewer.getControl().isDisposed() && isShown(instanceId))
                    documentsViewer.setInput(documents);
            }
        }.schedule();
    }

    private boolean isShown(BigDecimal instanceId)
    {
        BPDInstanceSearchResult[] selected = getSelectedInstances();
        // True only while exactly the one given instance is selected.
        return selected.length == 1 && selected[0].getInstanceId().getData().equals(instanceId);
    }

    private static List<BPDInstanceDescriptorNode> tokens(BPDInstanceDescriptorNode node, List<BPDInstanceDescriptorNode> tokens)
    {
        // Walks the tree depth first, adding a node before its children, into the one list passed
        // in, which is then returned. Example: a root with a token child A and a child B that
        // holds token C yields [A, C].
        if (node.getType() == BPDInstanceDescriptorNode.TOKEN)
            tokens.add(node);
        for (BPDInstanceDescriptorNode child : node.getChildren())
            tokens(child, tokens);
        return tokens;
    }

    private void updateDetailActions()
    {
        Task task = (Task) ((IStructuredSelection) tasksViewer.getSelection()).getFirstElement();
        // A null status counts as open, because equals is called on the closed constant.
        boolean open = task != null && !TaskCore.STATUS_CLOSED.equals(task.getStatus());
        TasksActionManager.getInstance().setEnabled("runTask", open);
        TasksActionManager.getInstance().setEnabled("debugTask", open);
        // Fire timer needs a selected token, add document needs exactly one selected instance, and
        // add version needs a selected document.
        fireTimerAction.setEnabled(!tokensViewer.getSelection().isEmpty());
        addDocumentAction.setEnabled(getSelectedInstances().length == 1);
        addDocumentVersionAction.setEnabled(!documentsViewer.getSelection().isEmpty());
    }

    /** The columns of the four tables. */
    private static class Labels extends LabelProvider implements ITableLabelProvider
    {
        public Image getColumnImage(Object element, int columnIndex)
        {
            return null;
        }

        public String getColumnText(Object element, int columnIndex)
        {
            // Column 0 gives the first text, column 1 the second, and any other index the third.
            if (element instanceof BPDInstanceSearchResult)
            {
                BPDInstanceSearchResult instance = (BPDInstanceSearchResult) element;
                // The status text is looked up by a key built from the number; status 1, for
                // example, reads BPDInstanceList_status_1.
                return columnIndex == 0 ? String.valueOf(instance.getInstanceId().getData()) : columnIndex == 1
                    ? instance.getInstanceName() : messages.getString("BPDInstanceList_status_" + instance.getExecutionStatus());
            }
            if (element instanceof Task)
            {
                Task task = (Task) element;
                return columnIndex == 0 ? String.valueOf(com.alvilin.client.persistence.common.ID.getBigDecimal(task.getId())) : columnIndex == 1 ? task.getSubject()
                    : messages.getString("BPDInstanceList_taskStatus_" + task.getStatus());
            }
            if (element instanceof DocumentShell)
            {
                DocumentShell document = (DocumentShell) element;
                return columnIndex == 0 ? document.getDocName() : columnIndex == 1 ? document.getFileName() : String.valueOf(document.getVersion());
            }
            // Any element that is not an instance, task or document is taken to be a token node
            // holding a BPDTokenSnapshot.
            BPDInstanceDescriptorNode token = (BPDInstanceDescriptorNode) element;
            BPDTokenSnapshot snapshot = (BPDTokenSnapshot) token.getData();
            return columnIndex == 0 ? snapshot.getTokenId() : columnIndex == 1 ? String.valueOf(snapshot.getLocationId()) : String.valueOf(token.getTreeNodeId());
        }
    }
}
