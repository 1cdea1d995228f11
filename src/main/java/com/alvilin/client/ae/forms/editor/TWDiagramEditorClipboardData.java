package com.alvilin.client.ae.forms.editor;

import org.eclipse.gef.ui.actions.Clipboard;

/**
 * What a diagram editor puts on the shared clipboard: the kind of diagram tells whether another
 * editor can paste it.
 */
public abstract class TWDiagramEditorClipboardData
{
    public static void setClipboard(TWDiagramEditorClipboardData data)
    {
        Clipboard.getDefault().setContents(data);
    }

    public abstract boolean isEmpty();

    /** What the data holds, for the message of an editor that cannot paste it. */
    public abstract String getContentDescription();
}
