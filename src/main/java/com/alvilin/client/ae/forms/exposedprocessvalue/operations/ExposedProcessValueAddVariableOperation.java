/*
 * Adds one new variable to an Epv as an undoable editor operation. execute creates the variable,
 * gives it names unique within the Epv and sets its type to the repository's default TWClass item.
 * The created variable is kept in a field, so undo removes that same object and redo puts it back
 * with its names and type intact; undo and redo therefore assume execute has run first.
 */
package com.alvilin.client.ae.forms.exposedprocessvalue.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvVar;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.UniqueNameGenerator;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ExposedProcessValueAddVariableOperation extends TWEditorOperation {

	private Epv epv;
	
	private EpvVar epvVar;

	public ExposedProcessValueAddVariableOperation(Epv epv) {
        super("Adding EPV Variable"); //$NON-NLS-1$
        this.epv = epv;
	}

	public IStatus execute(IProgressMonitor iProgressMonitor, IAdaptable iAdaptable) throws ExecutionException {

		// The variable is kept in a field so that undo and redo act on this exact instance rather
		// than on a new one.
		epvVar = epv.addEpvVar();
		// Unique values are generated separately for the "name" and "varName" properties, each
		// checked against the other variables of this Epv.
		epvVar.setName(UniqueNameGenerator.getInstance().generateUniqueName(epv, epvVar, "name", false)); //$NON-NLS-1$
		epvVar.setVarName(UniqueNameGenerator.getInstance().generateUniqueName(epv, epvVar, "varName", false)); //$NON-NLS-1$
		
    	TWLibraryItem li = AlraNoLibraryModel.getRepositoryServerNode().findDefaultForType(POType.TWClass);
		
		epvVar.setVariableTypeRef(li.getReferenceFromRoot());
		
        return Status.OK_STATUS;
	}

	public IStatus redo(IProgressMonitor iProgressMonitor, IAdaptable iAdaptable) throws ExecutionException {

		// Re-adds the instance kept from execute, so no new names are generated and the type
		// reference set in execute is unchanged.
		epv.addEpvVar(epvVar);
		
		return Status.OK_STATUS;
	}

	public IStatus undo(IProgressMonitor iProgressMonitor, IAdaptable iAdaptable) throws ExecutionException {

		epv.removeEpvVar(epvVar);
		
		return Status.OK_STATUS;
	}

}
