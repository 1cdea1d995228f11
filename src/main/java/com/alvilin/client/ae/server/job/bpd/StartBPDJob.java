/*
 * Starts a new instance of a BPD on the debug server and can then take the user to the process
 * inspector with that instance selected. The BPD is found either through a ready VersioningContext
 * or through a branch id that becomes a latest-snapshot context when the job runs. The server step
 * stores the new instance id in a field, and the UI step reads that field to select the row.
 * Failures go to an error dialog, which shows a formatted message when the error names a flow
 * object.
 */
package com.alvilin.client.ae.server.job.bpd;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDFlowObjectReference;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.monitoring.BPDProcessInspectorPerspective;
import com.alvilin.client.ae.forms.bpd.monitoring.views.BPDInstanceList;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.BPDEngineServicesDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoDecoratingException;

import org.apache.log4j.Category;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledFormText;
import org.eclipse.ui.internal.Workbench;

import alrano.ae.product.Activator;

public class StartBPDJob extends TWServerJob
{
    private static final Category logger = Category.getInstance(StartBPDJob.class);
    /**
     * Preference holding the answer to the open-inspector question: doUpdateUI skips on NEVER,
     * switches without asking on ALWAYS, and asks on anything else.
     */
    public static final String START_BPD_PREFKEY = "tw.bpd.start.open.pimp"; //$NON-NLS-1$
    public static final String SAVE_BPD_PREFKEY = "tw.bpd.start.save.bpd";  //$NON-NLS-1$
    private Reference<POType.BPD> ref;
    /**
     * Set by one constructor only; the branch constructor leaves it null, and doServerOperation
     * then derives it from branchId.
     */
    private VersioningContext context;
    private ID<POType.Branch> branchId;
    // keep this around so that we can find the BPD in the inspector after it is started.
    private BPDInstanceId instanceId;

    public StartBPDJob(VersioningContext context, Reference<POType.BPD> ref)
    {
        super(Messages.StartBPDJob_jobName);
        this.ref = ref;
        this.context = context;
    }

    public StartBPDJob(ID<POType.Branch> branchId, Reference<POType.BPD> ref)
    {
        super(Messages.StartBPDJob_jobName);
        this.ref = ref;
        this.branchId = branchId;
    }

    protected Object doServerOperation(IProgressMonitor monitor) throws Exception
    {
        if (logger.isDebugEnabled())
            logger.debug("BEGIN: doServerOperation()"); //$NON-NLS-1$

        // Only the branch constructor leaves context null, so the branch's latest snapshot is
        // resolved here, when the job runs, and kept in the field.
        if (context == null)
            context = VersioningContext.forLatestSnapshot(branchId, true);

        BPDEngineServicesDelegate bpdEngine = AlraNoLibraryModel.getDebugServerNode().getBPDEngineServices();
        // The id is stored in the field as well as returned, because doUpdateUI reads the field.
        instanceId = bpdEngine.startBPD(context, ref);
        return instanceId;
    }

    @Override
    protected void handleException(Throwable e)
    {
        // When the decoded message carries a flow object id, the error is tied to that step of the
        // BPD and shown as formatted text; otherwise a plain error dialog shows the raw message.
        final AlraNoDecoratingException.MessageDecoder decoder = AlraNoDecoratingException.newDecoder(e.getMessage());
        if (decoder.getFlowObjectId() != null)
        {
            final BPDFlowObjectReference errorFlowObjectRef = BPDFlowObjectReference.fromExternalString(decoder.getFlowObjectId());

            logger.error("Exception occured during start of process: " + e, e); //$NON-NLS-1$

            // The dialog gets a null message and overrides createMessageArea to add a scrolled
            // form text, so the message can carry bold tags and line breaks.
            MessageDialog errorDialog = new MessageDialog(Workbench.getInstance().getActiveWorkbenchWindow().getShell(), Messages.StartBPDJob_messageDialog_title_1, null, null,
                MessageDialog.ERROR, new String[]{IDialogConstants.OK_LABEL}, 0)
            {
                @Override
                protected Control createMessageArea(Composite parent)
                {
                    Composite c = (Composite) super.createMessageArea(parent);
                    ScrolledFormText s = new ScrolledFormText(c, true);
                    s.setBackground(c.getBackground());
                    TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay());

                    s.setFormText(toolkit.createFormText(s, true));

                    try
                    {
                        // The order matters. Every < and > is escaped before <br/> and the bold
                        // tags are added, so only those tags survive as markup. Example:
                        // "a<b>x</b><c" becomes "a<b>x</b>&lt;c".
                        String message = decoder.getMessage().replaceAll("\\<", "&lt;"); //$NON-NLS-1$ //$NON-NLS-2$
                        message = message.replaceAll("\\>", "&gt;"); //$NON-NLS-1$ //$NON-NLS-2$
                        // Newlines become <br/> only after escaping, so these new tags are not
                        // escaped themselves.
                        message = message.replaceAll("\\\n", "<br/>"); //$NON-NLS-1$ //$NON-NLS-2$
                        // Escaped bold tags in either case go back to lowercase markup: "<B>x</B>"
                        // becomes "&lt;B&gt;x&lt;/B&gt;" when escaped and then "<b>x</b>".
                        message = message.replaceAll("&lt;b&gt;", "\\<b\\>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                        message = message.replaceAll("&lt;B&gt;", "\\<b\\>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                        message = message.replaceAll("&lt;/b&gt;", "\\</b\\>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                        message = message.replaceAll("&lt;/B&gt;", "\\</b\\>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                        s.setText(NLS.bind(Messages.StartBPDJob_text_1, errorFlowObjectRef.getFlowObjectName(), message));
                    }
                    catch (Throwable malformedXMLMessage)
                    {
                        // If formatting fails, the raw decoded message is shown through a second
                        // template with tag parsing and URL expansion turned off.
                        StartBPDJob.logger.error("Unable to format the error message.", malformedXMLMessage); //$NON-NLS-1$
                        s.getFormText().setText(NLS.bind(Messages.StartBPDJob_text_2, errorFlowObjectRef.getFlowObjectName(), decoder.getMessage()), false, false);
                    }

                    GridData data = new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
                    // Sets the preferred width to 300 horizontal dialog units, converted to pixels
                    // for the dialog's font.
                    data.widthHint = convertHorizontalDLUsToPixels(300);
                    s.setLayoutData(data);

                    return c;
                }
            };

            errorDialog.open();
        }
        else
        {
            // Without a flow object id, the whole exception message is bound into the plain error
            // text.
            MessageDialog.openError(Workbench.getInstance().getActiveWorkbenchWindow().getShell(), Messages.StartBPDJob_messageDialog_title_1, NLS.bind(Messages.StartBPDJob_messageDialog_message_1, e.getMessage()));
        }
    }

    protected void doUpdateUI(Object serverResult)
    {
        IPreferenceStore store = AEPlugin.getAEPlugin().getPreferenceStore();
        String key = store.getString(START_BPD_PREFKEY);

        // NEVER skips all navigation, even when the inspector is already the active perspective.
        if (key.equals(MessageDialogWithToggle.NEVER))
            return;

        IWorkbench workbench = PlatformUI.getWorkbench();

        String curPerspectiveId = Workbench.getInstance().getActiveWorkbenchWindow().getActivePage().getPerspective().getId();
        // A perspective whose id starts with the inspector's id counts as already showing it; only
        // then is the view opened directly in the current page.
        if (!curPerspectiveId.startsWith(BPDProcessInspectorPerspective.PERSPECTIVE_ID))
        {
            if (!key.equals(MessageDialogWithToggle.ALWAYS))
            {
                // If the toggle is checked, the dialog stores the answer under START_BPD_PREFKEY,
                // and later runs skip the question.
                MessageDialogWithToggle md = MessageDialogWithToggle.openYesNoQuestion(Workbench.getInstance().getActiveWorkbenchWindow().getShell(),
                    Messages.StartBPDJob_messageDialog_title_2, Messages.StartBPDJob_messageDialog_message_2, Messages.StartBPDJob_messageDialog_toggleMessage,
                    false, store, START_BPD_PREFKEY);

                // Choosing No, or closing the dialog, leaves the current perspective as it is.
                if (md.getReturnCode() != IDialogConstants.YES_ID)
                    return;
            }
            try
            {
                IWorkbenchPage page = workbench.showPerspective(BPDProcessInspectorPerspective.PERSPECTIVE_ID, workbench.getActiveWorkbenchWindow());
                // Refreshing the instance list with the stored instanceId selects the instance
                // this job just started.
                BPDInstanceList instList = (BPDInstanceList) page.showView("com.alvilin.client.ae.monitoring.views.BPDInstanceList"); //$NON-NLS-1$
                instList.forceRefreshAndSelection(instanceId);
            }
            catch (WorkbenchException e)
            {
                // A failure to switch perspective or open the view goes to the plugin's exception
                // handler instead of being thrown.
                AEPlugin.getAEPlugin().handleException(e);
            }
        }
        else
        {
            try
            {
                // Already in the inspector, the code only shows the instance list and refreshes it
                // with the new instance selected.
                BPDInstanceList instList = (BPDInstanceList) Workbench.getInstance().getActiveWorkbenchWindow().getActivePage().showView("com.alvilin.client.ae.monitoring.views.BPDInstanceList"); //$NON-NLS-1$
                instList.forceRefreshAndSelection(instanceId);
            }
            catch (WorkbenchException e)
            {
                AEPlugin.getAEPlugin().handleException(e);
            }
        }

    }
}
