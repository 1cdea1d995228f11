/*
 * Fills the diagram's pop-up menu each time it opens: the editor's undo and redo, cut, copy, paste
 * and delete, then moves up and down for a selected lane or pool, then a group where plug-ins add
 * their actions. The pointer's place when the menu is built is handed to paste and to the move
 * actions.
 */
package com.alvilin.client.ae.forms.bpd;

import com.alvilin.client.ae.forms.bpd.actions.CutOrCopyAction;
import com.alvilin.client.ae.forms.bpd.actions.DeleteAction;
import com.alvilin.client.ae.forms.bpd.actions.MoveDownLaneAction;
import com.alvilin.client.ae.forms.bpd.actions.MoveDownPoolAction;
import com.alvilin.client.ae.forms.bpd.actions.MoveUpLaneAction;
import com.alvilin.client.ae.forms.bpd.actions.MoveUpPoolAction;
import com.alvilin.client.ae.forms.bpd.actions.PasteAction;
import com.alvilin.client.ae.forms.bpd.command.PasteCommand;
import com.alvilin.client.ae.forms.bpd.controller.BPDLaneEditPart;
import com.alvilin.client.ae.forms.bpd.controller.BPDPoolEditPart;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

/**
 * The diagram's context menu: cut, copy and paste (where the menu was opened), delete, and moving
 * the selected lane or pool up or down.
 */
public class BPDEditorContextMenuProvider extends ContextMenuProvider
{
    private final BPDEditor editor;

    public BPDEditorContextMenuProvider(EditPartViewer viewer, BPDEditor editor)
    {
        super(viewer);
        this.editor = editor;
    }

    public void buildContextMenu(IMenuManager menu)
    {
        // Read once, before any action is made, so paste and the move actions all get the point
        // where the menu was opened, in display coordinates.
        Point mouseLocation = Display.getCurrent().getCursorLocation();
        EditPartViewer viewer = getViewer();
        // The editor's own undo and redo actions are added each time, while every other action
        // here is made anew on each build.
        menu.add(editor.getUndoAction());
        menu.add(editor.getRedoAction());
        menu.add(new Separator());
        menu.add(new CutOrCopyAction(viewer, true));
        menu.add(new CutOrCopyAction(viewer, false));
        IAction paste = new PasteAction(mouseLocation, viewer, editor);
        // Paste is enabled only with at least one part selected and a PasteCommand on this viewer
        // that can execute; with nothing selected it stays disabled even when something was
        // copied.
        paste.setEnabled(!viewer.getSelectedEditParts().isEmpty() && new PasteCommand(viewer).canExecute());
        menu.add(paste);
        menu.add(new DeleteAction(viewer));
        // Only the first selected part decides the extra actions: with a lane first and a pool
        // second in the selection, only the lane moves appear.
        Object selected = viewer.getSelectedEditParts().isEmpty() ? null : viewer.getSelectedEditParts().get(0);
        menu.add(new Separator());
        if (selected instanceof BPDLaneEditPart)
        {
            menu.add(new MoveUpLaneAction(mouseLocation, viewer));
            menu.add(new MoveDownLaneAction(mouseLocation, viewer));
        }
        if (selected instanceof BPDPoolEditPart)
        {
            menu.add(new MoveUpPoolAction(mouseLocation, viewer));
            menu.add(new MoveDownPoolAction(mouseLocation, viewer));
        }
        // the plug-ins' actions on the selected parts (plugin.xml: popupMenus)
        menu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
    }
}
