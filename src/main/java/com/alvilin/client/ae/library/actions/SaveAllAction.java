/*
 * Saves every dirty editor known to TWEditorsRegistry in one repository call. run collects each
 * editor's SaveItem and skips editors that return null. It calls save on the repository server
 * node only when at least one item was collected.
 */
package com.alvilin.client.ae.library.actions;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.SaveItem;
import com.alvilin.client.ae.widgets.TWEditor;

import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.actions.ActionFactory;

public class SaveAllAction extends Action implements ActionFactory.IWorkbenchAction
{

	public void dispose() {

	}

	@Override
	public void run() {
		List<TWEditor> dirtyEditors = TWEditorsRegistry.getInstance().getAllDirtyAlraNoEditors();
        // Sized to the number of dirty editors, which is an upper bound on the items collected.
        List<SaveItem> saveItems = CollectionsFactory.newArrayList(dirtyEditors.size());
		for (TWEditor dirtyEditor : dirtyEditors) {
            SaveItem saveItem = dirtyEditor.getSaveItem();
            if( saveItem != null )
                saveItems.add(saveItem);
		}
        if( saveItems.size() > 0 )
            AlraNoLibraryModel.getRepositoryServerNode().save(saveItems );
	}

	public String getDescription() {
		return Messages.SaveAllAction_description; 
	}

	public String getId() {
		return "saveall"; //$NON-NLS-1$
	}

	public String getText() {
		return Messages.SaveAllAction_text; 
	}

	public String getToolTipText() {
		return Messages.SaveAllAction_description; 
	}

}
