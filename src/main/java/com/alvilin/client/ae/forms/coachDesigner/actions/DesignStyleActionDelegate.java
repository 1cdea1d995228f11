/*
 * Keeps the code, split and design view buttons in step with the coach designer editor held by the
 * active service editor. The editor and the action list are static, so all delegate instances
 * share them, and switching to a different editor throws away the actions collected so far. Each
 * action's id suffix maps to a style number, which is compared with the editor's current style to
 * enable and check that button. Running an action changes the editor's style and then refreshes
 * every registered button.
 */
package com.alvilin.client.ae.forms.coachDesigner.actions;

import com.alvilin.client.ae.forms.coachDesigner.CoachDesignerEditor;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;

public class DesignStyleActionDelegate implements IEditorActionDelegate {
    private final static Logger log = Logger.getLogger(DesignStyleActionDelegate.class);
    
    /**
     * Shared by all instances, so each action registered through any delegate lands in one list
     * for the current editor.
     */
    private static CoachDesignerEditor editor;
    private static List<IAction> actions = new ArrayList();
    
    public DesignStyleActionDelegate() {
        super();
    }
    
    public void setActiveEditor(IAction action, IEditorPart targetEditor) {
        if (targetEditor == null) {
            if (editor != null) {
                editor.setDesignStyleActionDelegate(null);
            }
            return;
        }
        
        // The cast means any target part that is not an MPServiceEditor fails here with a
        // ClassCastException.
        CoachDesignerEditor coachDesignerEditor = ((MPServiceEditor)targetEditor).getCoachDesignerEditor();
        //switch to the newly activated coach designer editor
        if(editor != coachDesignerEditor){
            editor = coachDesignerEditor;
            editor.setDesignStyleActionDelegate(this);
            // and throw out old actions and manage these
            actions = new ArrayList();
        }
        editor.setDesignStyleActionDelegate(this);
        actions.add(action);
        updateButton(action);
    }
    
    // 2 = code view, 1 = split view, 0 = design view
    private int getStyleForActionId(IAction action) {
        // Only the id's ending matters: an id ending in "splitView" gives 1, and an id with none
        // of the three endings throws.
        String id = action.getId();
        if (id.endsWith("codeView")) {
            return 2;
        } else if (id.endsWith("splitView")) {
            return 1;
        } else if (id.endsWith("designView")) {
            return 0;
        }
        throw new RuntimeException("Illegal id of DesignStyleActionDelegate action (" + id + ")");
    }
    
    private void updateButton(IAction action) {
        if (log.isDebugEnabled()) {
            log.debug("Updating button for " + editor + " ,  "   + action);
        }
        // Null until an editor has been activated, in which case the button is left as it is.
        if (editor == null) return;
        int type = getStyleForActionId(action);
        int ctype = editor.getDesignStyle();
        if (log.isDebugEnabled()) {
            log.debug("Updating button for " + action.getId() + " to " + (type == ctype));
        }
        // Enabledness comes from the editor's canChangeDesignStyle for this style, so it is
        // rechecked on every refresh.
        action.setEnabled(editor.canChangeDesignStyle(type));
        action.setChecked(type == ctype);
    }
    
    private void updateButtons() {
        Iterator iter = actions.iterator();
        while (iter.hasNext()) {
            IAction act= (IAction)iter.next();
            if (log.isDebugEnabled()) {
                log.debug("Also updating " + act.getId());
            }
            updateButton(act);
        }
    }
    
    public void updateActions() {
        updateButtons();
    }
    
    public void run(IAction action) {
        int type = getStyleForActionId(action);
        editor.changeDesignStyle(type);
        // Checked at once so the pressed button shows its state; updateButtons then recomputes
        // every registered button from the editor's new style.
        action.setChecked(true);
        updateButtons();
    }
    
    public void selectionChanged(IAction action, ISelection selection) {
        if (log.isDebugEnabled()) {
            log.debug("SELECTION CHANGED IN " + action);
        }
        // A selection change re-runs the enable and check logic for all registered actions, not
        // just the one passed in.
        updateButtons();
    }
    
}
