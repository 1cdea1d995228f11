/*
 * Builds a three-column row inside one composite: a read-only text, a browse button and a download
 * button. Browsing passes the chosen path to valueChanged, shows it and ends editing. Downloading
 * schedules a background job on the asset's local reference, and the job's doUpdateUI copies the
 * fetched file to the target the user chose. setValue and refresh decide the text: a picked path,
 * otherwise the asset's name.
 */
package com.alvilin.client.ae.forms.managedasset;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.managedasset.job.DownloadAssetDataJob;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.common.Reference;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Text;

/**
 * The file of a managed asset (its data is the asset): the asset's name, or the file the user
 * picked to replace its content at the next save (the value, a path); and a button that
 * downloads the stored content to a file the user names.
 */
public class ManagedAssetFileEditor extends LabelPropertyEditor
{
    private Text pathText;
    private Button browseButton;
    private Button downloadButton;

    @Override
    protected void createEditorWidget(Composite parent, Map settings)
    {
        Composite composite = toolkit.createComposite(parent);
        // editorWidget is the superclass's handle to this editor's control, so the whole composite
        // counts as the one editor widget.
        editorWidget = composite;
        GridLayout layout = new GridLayout(3, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        composite.setLayout(layout);
        GridData data = createEditorWidgetGridData(composite, parent, settings);
        // Resets whatever width hint the shared grid-data helper gave, so the row takes its
        // computed width.
        data.widthHint = SWT.DEFAULT;
        composite.setLayoutData(data);
        // The text is read-only, so a path can only arrive through the browse dialog.
        pathText = toolkit.createText(composite, "", SWT.BORDER | SWT.READ_ONLY);
        pathText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        browseButton = toolkit.createButton(composite, Messages.Button_label_browse, SWT.PUSH);
        browseButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // FileDialog.open returns null when the user cancels, and then the value stays
                // unchanged.
                String path = new FileDialog(browseButton.getShell(), SWT.OPEN).open();
                if (path != null)
                {
                    replaceWith(path);
                }
            }
        });
        downloadButton = toolkit.createButton(composite, Messages.DownloadAssetDataJob_jobName, SWT.PUSH);
        downloadButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                FileDialog dialog = new FileDialog(downloadButton.getShell(), SWT.SAVE);
                // Prefills the save dialog with the shown text, which is the asset's name unless a
                // file has been picked.
                dialog.setFileName(pathText.getText());
                String path = dialog.open();
                if (path != null)
                {
                    download(new File(path));
                }
            }
        });
    }

    /** The file at the path becomes the asset's content at the next save. */
    public void replaceWith(String path)
    {
        // The value is reported before the text is updated and before editing is declared ended,
        // so listeners see the new path when the end event arrives.
        valueChanged(path);
        pathText.setText(path);
        fireEditingEnded();
    }

    /** Writes the asset's stored content to the target, off the user interface thread. */
    public DownloadAssetDataJob download(final File target)
    {
        // Requires the editor's data to be the ManagedAsset that the view set; its id selects what
        // the job fetches.
        ManagedAsset asset = (ManagedAsset) getData();
        DownloadAssetDataJob job = new DownloadAssetDataJob(Reference.getLocalReference(asset.getId()))
        {
            @Override
            protected void doUpdateUI(File file)
            {
                try
                {
                    // The job passes the downloaded file to doUpdateUI. REPLACE_EXISTING lets the
                    // save dialog's overwrite choice stand; without it, Files.copy throws
                    // FileAlreadyExistsException for an existing target.
                    Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                catch (Exception e)
                {
                    // A failed copy is reported through the plugin's handler instead of escaping
                    // the job.
                    AEPlugin.getAEPlugin().handleException(e);
                }
            }
        };
        job.schedule();
        // The scheduled job is returned so a caller can wait on it or watch it.
        return job;
    }

    /** The data's name is shown until a file is picked. */
    @Override
    public void refresh()
    {
        // Passing null makes the text fall back to the asset's name, or to an empty string when
        // there is no data.
        setValue(null);
    }

    @Override
    public void setValue(Object value)
    {
        super.setValue(value);
        // setValue can run before createEditorWidget or after disposal. The guard then skips the
        // text, while the superclass still stores the value.
        if (pathText != null && !pathText.isDisposed())
        {
            ManagedAsset asset = (ManagedAsset) getData();
            // For example, value "/tmp/lib.jar" shows that path, while value null with an asset
            // named "lib" shows "lib".
            pathText.setText(value != null ? value.toString() : asset != null ? asset.getName() : "");
        }
    }

    @Override
    protected void updateControls(boolean enabled, boolean readOnly)
    {
        super.updateControls(enabled, readOnly);
        // Only browseButton is checked, because both buttons are created together in
        // createEditorWidget.
        if (browseButton != null && !browseButton.isDisposed())
        {
            // Browsing changes the value, so it needs write access; downloading only reads, so it
            // stays enabled in read-only mode.
            browseButton.setEnabled(enabled && !readOnly);
            downloadButton.setEnabled(enabled);
        }
    }
}
