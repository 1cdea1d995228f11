/*
 * Shows a script property as a link. While the editor has data and is not read-only, activating
 * the link opens a resizable dialog holding the current value as text. OK passes the typed text on
 * through valueChanged, and Cancel changes nothing. The dialog opens over the service editor's
 * shell when one is set, or otherwise over the link's own shell.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.common.editors;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * A script property shown as a link: the link opens a dialog over the service editor where the
 * script is edited; OK hands the new script on as the property's value. Without data the link
 * does nothing.
 */
public class EmbeddedSccriptHyperlinkEditor extends LabelPropertyEditor
{
    private Hyperlink link;
    /**
     * Optional; when it is null, the dialog's parent is the link's shell.
     */
    private MPServiceEditor mpserviceeditor;

    /** The service editor the dialog opens over. */
    public void setMpserviceeditor(MPServiceEditor mpserviceeditor)
    {
        this.mpserviceeditor = mpserviceeditor;
    }

    @Override
    protected void createEditorWidget(Composite parent, Map settings)
    {
        link = toolkit.createHyperlink(parent, Messages.EmbeddedSccriptHyperlinkEditor_linkText, SWT.NONE);
        // The link is the editor's widget, so the base editor sizes and enables it like any other
        // widget.
        editorWidget = link;
        link.setLayoutData(createEditorWidgetGridData(link, parent, settings));
        link.addHyperlinkListener(new HyperlinkAdapter()
        {
            public void linkActivated(HyperlinkEvent e)
            {
                // With no data or in read-only mode the link does nothing, so no dialog opens.
                if (getData() != null && !isReadOnly())
                {
                    ScriptDialog dialog = new ScriptDialog(mpserviceeditor == null ? link.getShell() : mpserviceeditor.getSite().getShell());
                    if (dialog.open() == Dialog.OK)
                    {
                        // The dialog's script field is read only after OK, when okPressed has set
                        // it.
                        valueChanged(dialog.script, true);
                    }
                }
            }
        });
    }

    /** The script of the property in a text area; OK keeps the text typed. */
    private class ScriptDialog extends Dialog
    {
        private Text text;
        /**
         * Null until OK is pressed; Cancel leaves it null and no value is passed on.
         */
        private String script;

        ScriptDialog(Shell parent)
        {
            super(parent);
            setShellStyle(getShellStyle() | SWT.RESIZE);
        }

        protected void configureShell(Shell shell)
        {
            super.configureShell(shell);
            shell.setText(Messages.EmbeddedSccriptHyperlinkEditor_shellText);
        }

        protected Control createDialogArea(Composite parent)
        {
            Composite area = (Composite) super.createDialogArea(parent);
            text = new Text(area, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
            // The dialog starts from the editor's current value, shown as empty text when the
            // value is null.
            text.setText(getValue() == null ? "" : getValue().toString());
            GridData data = new GridData(GridData.FILL_BOTH);
            // A starting size of 400 by 200 pixels; the resize style lets the user enlarge the
            // dialog.
            data.widthHint = 400;
            data.heightHint = 200;
            text.setLayoutData(data);
            return area;
        }

        protected void createButtonsForButtonBar(Composite parent)
        {
            createButton(parent, IDialogConstants.OK_ID, Messages.EmbeddedSccriptHyperlinkEditor_button_label_1, true);
            createButton(parent, IDialogConstants.CANCEL_ID, Messages.EmbeddedSccriptHyperlinkEditor_button_label_2, false);
        }

        protected void okPressed()
        {
            // The text is read before super.okPressed closes the dialog, because closing disposes
            // the text widget.
            script = text.getText();
            super.okPressed();
        }
    }
}
