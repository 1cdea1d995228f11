/*
 * Builds a resizable dialog that shows one RuntimeError. It has a white header with the process
 * instance name, an image, a clickable trace and the error time, followed by the error message,
 * the details and a hidden Java stack trace panel. openRuntimeErrorDialog fetches the error from
 * the debug server and opens the dialog. createDialogArea builds the header and body, and
 * createButtonsForButtonBar adds Copy, OK and More. More calls switchMore, which shows or hides
 * the stack trace panel and repacks the shell; the button is enabled only when the error has a
 * Java trace. Copy puts a plain-text report on the system clipboard through the Clipboard created
 * in the constructor.
 */
package com.alvilin.client.ae.dialog;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TwTraceWidget;
import com.alvilin.client.delegate.BPDEngineServicesDelegate;
import com.alvilin.client.delegate.RuntimeErrorAPIDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.data.RuntimeError;
import com.alvilin.server.ejb.bpd.BPDInstanceDescriptor;

import java.text.DateFormat;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/*
 * Show runtime errors in a dialog. 
 */
public class RuntimeErrorDialog extends Dialog
{
    /**
     * Button id of the More toggle. It is also set as the return code each time the panel is
     * toggled.
     */
    public static final int MORE = 9999;

    /**
     * Button id of the copy-to-clipboard button.
     */
    public static final int COPY = 1000;

    RuntimeError err;

    private Composite root;

    private Composite moreContainer;

    private Button moreButton;

    private Text message;

    private Text details;

    private Clipboard cb;

    public RuntimeErrorDialog(Shell shell, RuntimeError sel)
    {
        super(shell);
        // The clipboard is tied to the parent shell's display, and the Copy button's listener uses
        // it later.
        cb = new Clipboard(shell.getDisplay());
        this.err = sel;
    }

    /**
     * Looks up the error for the instance on the debug server. A AlraNoException shows a
     * warning instead of the dialog; other exceptions propagate.
     */
    public static void openRuntimeErrorDialog(Shell shell, BPDInstanceId instanceId)
    {
        try
        {
            RuntimeErrorAPIDelegate apiDelegate = AlraNoLibraryModel.getDebugServerNode().getRuntimeErrorAPI();
            // The error is looked up by an ID of type BPDInstance built from the instance id's raw
            // data.
            RuntimeError error = apiDelegate.findErrorByInstanceId(ID.get(POType.BPDInstance, instanceId.getData()));
            new RuntimeErrorDialog(shell, error).open();
        }
        catch (AlraNoException e)
        {
            MessageDialog.openWarning(shell, Messages.RuntimeErrorDialog_title_1, Messages.RuntimeErrorDialog_message);
        }
    }

    protected Control createDialogArea(Composite parent)
    {
        getShell().setText(Messages.RuntimeErrorDialog_shellText);
        // title
        Composite titleArea = new Composite(parent, SWT.NONE);
        // INHERIT_DEFAULT makes the labels and canvas in the header take its white background.
        titleArea.setBackgroundMode(SWT.INHERIT_DEFAULT);
        titleArea.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
        titleArea.setBackground(getShell().getDisplay().getSystemColor(SWT.COLOR_WHITE));
        // Two columns: the title fills row one on the left, with the image to its right spanning
        // three rows. The trace and the date fill rows two and three on the left.
        titleArea.setLayout(new GridLayout(2, false));

        Label title = new Label(titleArea, SWT.NONE);
        title.setFont(JFaceResources.getBannerFont());
        GridData titleGD = new GridData(SWT.BEGINNING, SWT.BEGINNING, true, true);
        titleGD.horizontalIndent = 6;
        title.setLayoutData(titleGD);
        {
            try {
                BPDEngineServicesDelegate bpdEngineServices = AlraNoLibraryModel.getDebugServerNode().getBPDEngineServices();
                // The instance name comes from a second call to the debug server; a null name is
                // shown as the none label.
                BPDInstanceDescriptor instDescr = bpdEngineServices.describeBPDExecutionContext(new BPDInstanceId(err.getInstanceId()));
                String instanceName = instDescr.getInstanceName();
                title.setText(NLS.bind(Messages.RuntimeErrorDialog_text_1, instanceName == null ? Messages.CommonLabel_none : instanceName));
            }
            catch (AlraNoException e) {
                // createDialogArea cannot declare checked exceptions, so a failed lookup is
                // rethrown unchecked and stops the dialog from being built.
                throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
            }
        }

        // icon
        Canvas titleBanner = new Canvas(titleArea, SWT.NONE)
        {
            public Point computeSize(int wHint, int hHint, boolean changed)
            {
                // The size is fixed at 75 by 66 pixels whatever the layout hints are, so the
                // header keeps room for the image.
                return new Point(75, 66);
            }
        };
        final Image image = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_WIZARD_NEW_BPD);
        titleBanner.addPaintListener(new PaintListener()
        {
            public void paintControl(PaintEvent e)
            {
                // On each paint the image is drawn unscaled at the canvas origin.
                e.gc.drawImage(image, 0, 0);
            }
        });
        GridData titleBannerGd = new GridData(SWT.FILL, SWT.FILL, false, false);
        titleBannerGd.verticalSpan = 3;
        titleBanner.setLayoutData(titleBannerGd);

        // trace
        TwTraceWidget trace = new TwTraceWidget(titleArea, SWT.NONE, err.getTwTrace());
        GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        // The 600-pixel width hint matches the one on the message text below.
        gridData.widthHint = 600;
        trace.setLayoutData(gridData);

        trace.addSelectionListener(new SelectionListener()
        {

            public void widgetSelected(SelectionEvent event)
            {
                // Each selectable element of the trace widget is expected to carry its TwTraceLine
                // as widget data.
                RuntimeError.TwTraceLine trace = (RuntimeError.TwTraceLine) event.widget.getData();
                VersioningContext context = trace.getVersioningContext();
                // A tip snapshot context is replaced by the latest snapshot in the same branch, so
                // the item is looked up in that snapshot.
                if (context.isTip() && context.getType().equals(VersioningContext.Type.Snapshot))
                {
                    context = VersioningContext.forLatestSnapshotInSameBranch(context.getSnapshotId(), true);
                }
                TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(context, trace.getId());
                TWEditorsRegistry.getInstance().showOpenOrOpenAlraNoItemEditor(item);
            }

            public void widgetDefaultSelected(SelectionEvent event)
            {
            }
        });
        // date
        Label date = new Label(titleArea, SWT.NONE);
        GridData dateGD = new GridData(SWT.BEGINNING, SWT.BEGINNING, true, true);
        dateGD.horizontalIndent = 6;
        date.setLayoutData(dateGD);
        // FULL date style with LONG time style, in the default locale.
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.LONG);
        date.setText(df.format(err.getTimestamp()));

        Label titleBarSeparator = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
        titleBarSeparator.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
        // main part
        root = (Composite) super.createDialogArea(parent);
        root.setLayout(new GridLayout(1, false));

        // Read-only wrapped text on the widget background color reads like a label but still lets
        // the user select and copy the message.
        message = new Text(root, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP);
        message.setBackground(getShell().getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
        GridData messageGD = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        messageGD.widthHint = 600;
        message.setLayoutData(messageGD);
        message.setText(err.getErrorMessage());

        details = new Text(root, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP);
        details.setBackground(getShell().getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
        details.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
        details.setText(err.toString());

        moreContainer = new Composite(root, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        moreContainer.setLayout(layout);
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
        moreContainer.setVisible(false);
        // exclude together with setVisible(false) keeps the panel out of the layout, so it takes
        // no space until switchMore includes it.
        data.exclude = true;
        data.heightHint = 400;
        data.widthHint = 600;
        moreContainer.setLayoutData(data);

        Label lbl = new Label(moreContainer, SWT.NONE);
        lbl.setText(Messages.RuntimeErrorDialog_text_2);
        ScrolledComposite javaTraceScroller = new ScrolledComposite(moreContainer, SWT.BORDER | SWT.V_SCROLL
                | SWT.H_SCROLL);
        Text javaTrace = new Text(javaTraceScroller, SWT.MULTI);
        javaTraceScroller.setContent(javaTrace);
        // A missing Java trace shows as empty text; the More button stays disabled in that case.
        javaTrace.setText(err.getJavaTrace() == null ? "" : err.getJavaTrace());
        // ScrolledComposite does not size its content, so the text is given its full preferred
        // size and the scrollbars cover whatever does not fit in the 600 by 400 panel.
        javaTrace.setSize(javaTrace.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        GridData data1 = new GridData(SWT.FILL, SWT.FILL, true, true);

        javaTraceScroller.setLayoutData(data1);
        root.pack();
        root.layout();
        return root;
    }

    protected void setShellStyle(int newShellStyle)
    {
        // Adds resize and maximize to whatever style the base dialog asks for, so the user can
        // enlarge the stack trace panel.
        super.setShellStyle(newShellStyle | SWT.RESIZE | SWT.MAX);
    }

    protected void createButtonsForButtonBar(Composite parent)
    {
        Button copyButton = createButton(parent, COPY, Messages.Button_label_copyToClipboard, false);
        copyButton.setEnabled(true);
        copyButton.addSelectionListener(new SelectionAdapter()
        {

            public void widgetSelected(SelectionEvent e)
            {
                // The report uses CRLF line breaks and puts the sections in the order message,
                // details, error trace, Java trace. Message and details are read back from the
                // text widgets.
                StringBuilder sb = new StringBuilder();
                sb.append("---Error mssage: \r\n");
                sb.append(message.getText()).append("\r\n");
                sb.append("---Error details: \r\n");
                sb.append(details.getText()).append("\r\n\r\n");
                sb.append("---Error stack trace: \r\n\r\n");
                sb.append(err.humanReadableTrace());
                sb.append("---Java stack trace: \r\n");
                // A null Java trace is appended by StringBuilder as the text null.
                sb.append(err.getJavaTrace());
                TextTransfer tt = TextTransfer.getInstance();
                // TextTransfer places the report on the clipboard as plain text.
                cb.setContents(new Object[] { sb.toString() }, new Transfer[] { tt });
            }
        });
        Button ok = createButton(parent, SWT.OK, Messages.Button_label_ok, true);
        ok.setEnabled(true);
        ok.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // The return code is set to SWT.OK before closing, which replaces any MORE code
                // left by earlier toggles.
                setReturnCode(SWT.OK);
                close();
            }
        });
        moreButton = createButton(parent, MORE, Messages.Button_label_more_1, false);
        // Without a Java trace there is nothing to expand, so More is disabled.
        moreButton.setEnabled(err.getJavaTrace() != null);
        moreButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                switchMore();
            }    
        });        
    }

    private void switchMore()
    {
        // Visibility is toggled first; the label, the exclude flag and the shell size all follow
        // the new state.
        moreContainer.setVisible(!moreContainer.getVisible());
        if (moreContainer.getVisible())
        {
            moreButton.setText(Messages.Button_label_more_2);
        }
        else
        {
            moreButton.setText(Messages.Button_label_more_1);
        }
        GridData data = (GridData) moreContainer.getLayoutData();
        data.exclude = !moreContainer.getVisible();
        // pack recomputes the shell size from the new layout, growing it for the panel's 600 by
        // 400 hints when shown and shrinking it when hidden. It also discards any size the user
        // set by hand.
        root.getShell().pack();
        root.getShell().layout();
        // The return code becomes MORE; the OK button later replaces it with SWT.OK.
        setReturnCode(MORE);
    }
}
