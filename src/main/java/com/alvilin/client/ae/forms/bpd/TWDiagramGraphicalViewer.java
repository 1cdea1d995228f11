package com.alvilin.client.ae.forms.bpd;

import com.alvilin.client.ae.forms.editor.TWDiagramEditor;

import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;

/**
 * The graphical viewer of a diagram editor: the diagram's actions reach the editor through it, to
 * run their commands on the editor's command stack.
 */
public class TWDiagramGraphicalViewer extends ScrollingGraphicalViewer
{
    private final TWDiagramEditor diagramEditor;

    public TWDiagramGraphicalViewer(TWDiagramEditor diagramEditor)
    {
        this.diagramEditor = diagramEditor;
    }

    public TWDiagramEditor getTWDiagramEditor()
    {
        return diagramEditor;
    }
}
