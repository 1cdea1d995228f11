/*
 * Wires a GEF service editor into the workbench action bars. Undo, redo, zoom in and zoom out are
 * registered as retarget actions, and the toolbar gets a zoom combo between two separators. When
 * an MPServiceEditor becomes active, its own cut, copy, paste, delete, select-all and find actions
 * are installed as global handlers. Only then does the superclass bind the retarget actions to the
 * new editor.
 */
package com.alvilin.client.ae.sm.forms.service;

import org.apache.log4j.Logger;
import org.eclipse.gef.ui.actions.ActionBarContributor;
import org.eclipse.gef.ui.actions.RedoRetargetAction;
import org.eclipse.gef.ui.actions.UndoRetargetAction;
import org.eclipse.gef.ui.actions.ZoomComboContributionItem;
import org.eclipse.gef.ui.actions.ZoomInRetargetAction;
import org.eclipse.gef.ui.actions.ZoomOutRetargetAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.actions.ActionFactory;

public class ServiceEditorActionBarContributor extends ActionBarContributor {

    private static final Logger logger = Logger.getLogger(ServiceEditorActionBarContributor.class);

    private IEditorPart activeEditor;

    /**
     * Contributes control combo box to workbench's toolbar.
     *
     * @param toolBarManager  manager of the toolbar
     */
    @Override
    public void contributeToToolBar(IToolBarManager toolBarManager) {
        super.contributeToToolBar(toolBarManager);

        toolBarManager.add(new Separator());
        // The combo is built from the workbench page rather than from a given editor, so it can
        // follow whichever part is active on that page.
        toolBarManager.add(new ZoomComboContributionItem(getPage()));
        toolBarManager.add(new Separator());
    }



    /**
     * Declares no global action keys. The edit-action handlers are instead set directly from the
     * editor in setActiveEditor.
     */
    protected void declareGlobalActionKeys() {
    }


    /*
     * (non-Javadoc)
     * @see org.eclipse.gef.ui.actions.ActionBarContributor#setActiveEditor(org.eclipse.ui.IEditorPart)
     */
    @Override
    public void setActiveEditor(IEditorPart targetEditor) {

        IActionBars bars = getActionBars();

        // Activating the same editor again returns before anything is touched, so the superclass
        // is not re-notified either.
        if (activeEditor == targetEditor)
            return;

        activeEditor = targetEditor;

        // set up global actions
        if (activeEditor instanceof MPServiceEditor) {
            // Each handler is looked up in the editor's own action registry by the standard
            // workbench id, so the editor must have registered actions under those ids.
            MPServiceEditor ed = (MPServiceEditor) activeEditor;
            bars.setGlobalActionHandler(ActionFactory.CUT.getId(), ed.getAction(ActionFactory.CUT.getId()));
            bars.setGlobalActionHandler(ActionFactory.COPY.getId(), ed.getAction(ActionFactory.COPY.getId()));
            bars.setGlobalActionHandler(ActionFactory.PASTE.getId(), ed.getAction(ActionFactory.PASTE.getId()));
            bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), ed.getAction(ActionFactory.DELETE.getId()));
            bars.setGlobalActionHandler(ActionFactory.SELECT_ALL.getId(), ed.getAction(ActionFactory.SELECT_ALL.getId()));
            bars.setGlobalActionHandler(ActionFactory.FIND.getId(), ed.getAction(ActionFactory.FIND.getId()));
        }

        // This runs after the global handlers are set, so the retarget actions built in
        // buildActions are rebound to the new editor last.
        super.setActiveEditor(targetEditor);
    }


    @Override
    protected void buildActions() {
        // These four retarget actions carry no behaviour of their own. The active editor supplies
        // the real handlers when the superclass rebinds them.
        addRetargetAction(new UndoRetargetAction());
        addRetargetAction(new RedoRetargetAction());
        addRetargetAction(new ZoomInRetargetAction());
        addRetargetAction(new ZoomOutRetargetAction());
    }

}
