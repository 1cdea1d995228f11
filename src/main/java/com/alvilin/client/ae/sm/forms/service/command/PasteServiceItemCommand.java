/*
 * Pastes the diagram elements and links held on the GEF clipboard into the service diagram of the
 * given viewer, as one undoable command built from child commands. execute checks the clipboard
 * and the selection, then doPaste checks every clipboard element against the target service and
 * builds its child commands. Item commands come first, then link commands, and all of them run in
 * that order. Item and label copies record their clones in clonedElementMap, which the link copies
 * later read, and every copy adds to itemsToSelect. undo reverses the child commands from last to
 * first, and redo replays them without asking the user again.
 */
package com.alvilin.client.ae.sm.forms.service.command;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.command.CommandAbortedException;
import com.alvilin.client.ae.forms.editor.TWDiagramEditorClipboardData;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.forms.service.ServiceEditor;
import com.alvilin.client.ae.sm.forms.service.ServiceGraphicalViewer;
import com.alvilin.client.ae.sm.forms.service.clipboard.ServiceEditorClipboardData;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceEditPart;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessConnection;
import com.alvilin.client.persistence.TWProcessDiagramElement;
import com.alvilin.client.persistence.TWProcessGlobalExceptionHandler;
import com.alvilin.client.persistence.TWProcessGlobalExceptionLink;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessItemErrorHandler;
import com.alvilin.client.persistence.TWProcessLabel;
import com.alvilin.client.persistence.TWProcessStartLink;
import com.alvilin.client.persistence.TWProcessStartPoint;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.twscript.persistence.Script;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.ui.actions.Clipboard;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;

public class PasteServiceItemCommand extends Command {

    private final static Logger logger = Logger.getLogger(PasteServiceItemCommand.class);
    
    /**
     * Must be a ServiceGraphicalViewer, because doPaste casts it to reach the editor.
     */
    private EditPartViewer viewer;
    /**
     * Set by execute and kept for redo and undo; undo may put it back on the clipboard.
     */
    private ServiceEditorClipboardData clipData;
    private ServiceEditor targetEditor;
    /**
     * top and left hold the smallest Y and X of the pasted elements, as found by getTopLeft; they
     * are subtracted so the group keeps its own layout.
     */
    private int top;
    private int left;
    /**
     * Optional extra offset added to every pasted position; when null, the group is placed from
     * the origin.
     */
    private Point mouseLocationRelativeInTargetObject;
    /**
     * Child commands in the order they ran; stays null until the first paste, which is why undo
     * tests it.
     */
    private List<Command> executedCommands;
    /**
     * Model objects to select after the paste, filled by the child commands as they execute.
     */
    private List itemsToSelect;
    /**
     * Maps each clipboard element to its clone by object identity rather than equals.
     */
    private Map<TWProcessDiagramElement, TWProcessDiagramElement> clonedElementMap;
    /**
     * Set when the user declines to replace the target's existing link; the handler and its link
     * are then left out of the paste.
     */
    private boolean skipGlobalExceptionHandler;
    /**
     * Set when the user declines to replace the existing start link; the start point and start
     * link are then skipped.
     */
    private boolean skipStartItem;
    /**
     * Set by redo so checkEditParts does not ask its questions again; it is never cleared.
     */
    private boolean isRedo;

    public PasteServiceItemCommand(EditPartViewer viewer) {
        super(Messages.PasteServiceItemCommand_label);
        this.viewer = viewer;
    }
    
    public void execute() {
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN");
        }
        // An empty clipboard aborts quietly; every other rejection shows a warning first.
        Clipboard clipboard = Clipboard.getDefault();       
        if (clipboard.getContents() == null) {
            throw new CommandAbortedException();
        }
        if (clipboard.getContents() instanceof TWDiagramEditorClipboardData) {
            TWDiagramEditorClipboardData data = (TWDiagramEditorClipboardData)clipboard.getContents();
            if (data.isEmpty()) {
                throw new CommandAbortedException();
            }            
            if (data instanceof ServiceEditorClipboardData) {
                clipData = (ServiceEditorClipboardData)data;
                IStructuredSelection sel = (IStructuredSelection) viewer.getSelection();
                // The paste needs exactly one selected object, and it must be the service
                // diagram's own edit part.
                if (sel.size() == 1 && sel.getFirstElement() instanceof ServiceEditPart) {
                    doPaste(false);
                    List selection = new ArrayList();
                    // Turns the pasted model objects into their edit parts through the registry;
                    // objects with no registered part are left out of the selection.
                    for (Iterator it = itemsToSelect.iterator(); it.hasNext();) {
                        Object child = it.next();
                        EditPart part = (EditPart)targetEditor.getViewer().getEditPartRegistry().get(child);
                        if (part != null) selection.add(part);
                    }
                    targetEditor.getViewer().setSelection(new StructuredSelection(selection));
                }
                else {
                    // warning runs asynchronously, so the dialog appears after the abort exception
                    // has already been thrown.
                    warning(Messages.PasteServiceItemCommand_messageDialog_warning_message_3); 
                    throw new CommandAbortedException();
                }
            } else {
                warning(NLS.bind(Messages.PasteServiceItemCommand_messageDialog_warning_message_1,
                                 data.getContentDescription()));
                throw new CommandAbortedException();
            }
        } else {
            warning(Messages.PasteServiceItemCommand_messageDialog_warning_message_2); 
            throw new CommandAbortedException();
        }
    }
    
    public void redo() {
        // Must be set before doPaste so checkEditParts skips its dialogs.
        isRedo = true;
        doPaste(true);
    }
    
    private void doPaste(boolean redo) {
        // checkEditParts runs before any child command is built, so a rejected item aborts with no
        // change to the model.
        targetEditor  = ((ServiceGraphicalViewer)viewer).getEditor();
        checkEditParts(clipData.getElements());
        checkEditParts(clipData.getConnections());
        if (!redo) {
            List<Command> commands = CollectionsFactory.newArrayList();
            clonedElementMap = new IdentityHashMap<TWProcessDiagramElement, TWProcessDiagramElement>();
            itemsToSelect = new ArrayList();
            // Item commands are added before link commands, so every clone is in clonedElementMap
            // before a CopyLinkCommand looks it up.
            addCopyItemCommands(commands);
            addCopyLinkCommands(commands);
            executedCommands = CollectionsFactory.newArrayList();
            // A command is recorded only after it executes; if one throws, undo reverses just the
            // commands that ran.
            for (Command command : commands) {
                command.execute();
                executedCommands.add(command);
            }
        } else {
            // Replays the same child commands in their original order, reusing the same clones and
            // connections.
            for (Command command : executedCommands) {
                command.redo();
            }
        }
    }

    public void undo() {
        if (executedCommands != null) {
            // Runs from last to first, so links are removed before the items they join.
            for (int i = executedCommands.size() - 1; i >= 0; i--) {
                executedCommands.get(i).undo();
            }
        }
        Clipboard clipboard = Clipboard.getDefault();
        // If the clipboard now holds empty diagram data, the pasted data is put back so it can be
        // pasted again.
        if (clipboard.getContents() instanceof TWDiagramEditorClipboardData) {
            TWDiagramEditorClipboardData data = (TWDiagramEditorClipboardData)clipboard.getContents();
            if (data.isEmpty()) {
                TWDiagramEditorClipboardData.setClipboard(clipData);
            }            
        }
        // Makes the editor's figures lay out and repaint after the model changes.
        targetEditor.getRooteditPart().getFigure().invalidateTree();
    }
    
    private void getTopLeft(boolean includeStartItem) {
        // Starts at Integer.MAX_VALUE so the first element counted sets both values; if none is
        // counted, both stay at MAX_VALUE.
        left = Integer.MAX_VALUE;
        top = Integer.MAX_VALUE;
        Iterator it = clipData.getElements().iterator();
        while (it.hasNext()) {
            TWProcessDiagramElement element = (TWProcessDiagramElement)it.next();
            // With the start point left out, elements at (100,40), (60,90) and a start point at
            // (10,10) give left 60 and top 40.
            if (!includeStartItem && element instanceof TWProcessStartPoint) continue;
            if (left > element.getX()) {
                left = element.getX();
            }
            if (top > element.getY()) {
                top = element.getY();
            }
        }
    }
    
    private void checkEditParts(Set models) {
        Iterator it = models.iterator();
        while (it.hasNext()) {
            Object o = it.next();
            // Connections are wrapped in ConnectionInfo, so the wrapped connection is unwrapped
            // before the type checks.
            if (o instanceof ServiceEditorClipboardData.ConnectionInfo) {
                o = ((ServiceEditorClipboardData.ConnectionInfo)o).getConnection();
            }
            // Asked once for each matching object; answering no sets the skip flag, while yes
            // leaves the paste to replace the existing link.
            if (o instanceof TWProcessStartPoint && targetEditor.getModel().getService().getStartLink() != null 
                                            && !isRedo) {
                if (!MessageDialog.openQuestion(AEPlugin.getAEPlugin().getActiveWorkbenchShell(), 
                                                Messages.PasteServiceItemCommand_label,
                                                Messages.PasteServiceItemCommand_messageDialog_message_1)) { 
                    skipStartItem = true;
                }
            }
            if (o instanceof TWProcessGlobalExceptionHandler && targetEditor.getModel().getService().getGlobalExceptionLink() != null
                                            && !isRedo) {
                if (!MessageDialog.openQuestion(AEPlugin.getAEPlugin().getActiveWorkbenchShell(), 
                                Messages.PasteServiceItemCommand_label,                                        
                                Messages.PasteServiceItemCommand_messageDialog_message_2)) { 
                    skipGlobalExceptionHandler = true;
                }
            }
            if (o instanceof TWProcessItem) {
                TWProcessItem processItem = (TWProcessItem)o;
                TWComponentPO po = processItem.getTWComponentPO();
                // Regular services refuse scripts whose rule flag is set, human services take any
                // item, and every other type refuses coaches; the first offending item aborts the
                // whole paste.
                if (TWProcess.ServiceType.REGULAR.getType().equals(targetEditor.getModel().getService().getProcessType())) {
                    if (po instanceof Script) {
                        if (((Script)po).getIsRule()) {
                            warning(Messages.PasteServiceItemCommand_messageDialog_warning_message_4); 
                            throw new CommandAbortedException();
                        }
                    }
                } else if (TWProcess.ServiceType.HUMAN.getType().equals(targetEditor.getModel().getService().getProcessType())) {
                    // human services accept any item
                } else {
                    // other service types cannot contain coaches
                    if (po instanceof Coach) {
                        warning(Messages.PasteServiceItemCommand_messageDialog_warning_message_5); 
                        throw new CommandAbortedException();
                    }
                }
            }
        }
    }

    private void addCopyItemCommands(List commands) {
        TWProcess targetProcess = targetEditor.getModel().getService();
        // A skipped start point is also left out of the bounding corner, so it does not pull the
        // group's origin.
        getTopLeft(!skipStartItem);
        Iterator it = clipData.getElements().iterator();
        while (it.hasNext()) {
            TWProcessDiagramElement element = (TWProcessDiagramElement)it.next();
            // Example: an element at (150,70) with left 60, top 40 and a mouse offset of (10,20)
            // is placed at (100,50).
            int offsetX = element.getX() - left;
            int offsetY = element.getY() - top;
            if (mouseLocationRelativeInTargetObject != null) {
                offsetX += mouseLocationRelativeInTargetObject.x;
                offsetY += mouseLocationRelativeInTargetObject.y;
            }
            if (element instanceof TWProcessStartPoint) {
                if (skipStartItem) continue;
                // The start point is not copied: the target's own start point is moved, after its
                // current start link is deleted.
                TWProcessStartPoint startPoint = targetProcess.getStartPoint();
                if (targetProcess.getStartLink() != null) {
                    DeleteServiceLinkCommand command = new DeleteServiceLinkCommand();
                    command.setConnection(targetProcess.getStartLink());
                    commands.add(command);
                }                                            
                MoveServiceItemCommand command = new MoveServiceItemCommand();
                itemsToSelect.add(element);
                command.setServiceItem(startPoint);
                command.setLocation(new Point(offsetX, offsetY));
                commands.add(command); 
            } else if (element instanceof TWProcessGlobalExceptionHandler) {
                if (skipGlobalExceptionHandler) continue;
                // The target's existing handler is moved, after its link is deleted; only when the
                // target has no handler is a new one created.
                TWProcessGlobalExceptionHandler targetHandler = targetProcess.getGlobalExceptionHandler();
                if (targetHandler != null) {
                    if (targetProcess.getGlobalExceptionLink() != null) {
                        DeleteServiceLinkCommand command = new DeleteServiceLinkCommand();
                        command.setConnection(targetProcess.getGlobalExceptionLink());
                        commands.add(command);
                    }
                    itemsToSelect.add(element);
                    MoveServiceItemCommand command = new MoveServiceItemCommand();
                    command.setServiceItem(targetHandler);
                    command.setLocation(new Point(offsetX, offsetY));
                    commands.add(command);
                } else {
                    // The created handler is added neither to itemsToSelect nor to
                    // clonedElementMap.
                    CreateGlobalExceptionHandlerCommand command = new CreateGlobalExceptionHandlerCommand();
                    command.setService(targetProcess);
                    command.setX(offsetX);
                    command.setY(offsetY);
                    commands.add(command); 
                }
            } else if (element instanceof TWProcessItem) {
                // The source versioning context lets the copy remap references when the clipboard
                // came from another branch.
                commands.add(new CopyProcessItemCommand((TWProcessItem)element,
                                                        clipData.getSourceContext(),
                                                        offsetX, offsetY));
            } else if (element instanceof TWProcessLabel) {
                commands.add(new CopyProcessLabelCommand((TWProcessLabel)element, offsetX, offsetY));
            } 
        }
    }
    
    private void addCopyLinkCommands(List commands) {

        Iterator it = clipData.getConnections().iterator();
        while (it.hasNext()) {
            ServiceEditorClipboardData.ConnectionInfo info = (ServiceEditorClipboardData.ConnectionInfo)it.next();
            TWProcessConnection oldConnection = info.getConnection();
            // A link is dropped when the item it leaves from was skipped after the user's answer.
            if ((oldConnection instanceof TWProcessStartLink && skipStartItem) 
                            || (oldConnection instanceof TWProcessGlobalExceptionLink && skipGlobalExceptionHandler)) continue;
            commands.add(new CopyLinkCommand(info));
        }
    }
    
    /**
     * Recreates one clipboard link between the pasted copies of its ends, and on undo removes it
     * through a DeleteServiceLinkCommand.
     */
    private class CopyLinkCommand extends Command {
        private ServiceEditorClipboardData.ConnectionInfo info;
        private CreateServiceLinkCommand command;
        private DeleteServiceLinkCommand deleteCommand;
        private TWProcessConnection connection;

        public CopyLinkCommand(ServiceEditorClipboardData.ConnectionInfo info) {
            this.info = info;
        }

        public void execute() {
            TWProcess targetProcess = targetEditor.getModel().getService();
            TWProcessConnection oldConnection = info.getConnection(); 
            TWProcessDiagramElement oldSource = info.getSource();
            // The ends are looked up among the clones by the clipboard objects held in
            // ConnectionInfo.
            TWModelObject newSource = (TWModelObject)clonedElementMap.get(oldSource);
            TWProcessDiagramElement oldTarget = info.getTarget();
            TWModelObject newTarget = (TWModelObject)clonedElementMap.get(oldTarget);
            // Start and handler links start at the target's own start point or handler, which were
            // moved rather than cloned.
            if (oldConnection instanceof TWProcessStartLink) {
                newSource = targetProcess.getStartPoint();
            } 
            if (oldConnection instanceof TWProcessGlobalExceptionLink) {
                newSource = targetProcess.getGlobalExceptionHandler();
            }                
            
            command = new CreateServiceLinkCommand();
            command.setSource(newSource);
            command.setTarget(newTarget);
            command.setSourcePortLocationId(oldConnection.getFromItemPort().getLocationId());
            command.setTargetPortLocationId(oldConnection.getToItemPort().getLocationId());
            command.setCopyFromConnection(oldConnection);

            // The link is translated by the displacement between the old and the new source element.
            // For a port of an error handler, the displacement of the handler's parent is used.

            TWProcessDiagramElement newElement;
            // Example: if the old source was at (200,100) and its copy is at (90,60), the link's
            // points shift by (-110,-40).
            if (newSource instanceof TWProcessItemErrorHandler) {
                newElement = ((TWProcessItemErrorHandler)newSource).getParent();
            } else {
                newElement = (TWProcessDiagramElement)newSource;
            }

            TWProcessDiagramElement oldElement;
            if(oldSource instanceof TWProcessItemErrorHandler) {
                oldElement = ((TWProcessItemErrorHandler)oldSource).getParent();            
            } else {
                oldElement = oldSource;            
            }

            command.setTranslation(new Point(newElement.getX() - oldElement.getX(),
                                             newElement.getY() - oldElement.getY()));            

            command.execute();
            // Kept so that undo can delete this exact connection.
            connection = command.getCreatedConnection();
            itemsToSelect.add(connection);
        }
        
        public void redo() {
            // Brings the deleted connection back, which needs undo to have run first.
            deleteCommand.undo();
        }

        public void undo() {
            // The first undo deletes the created link; later undos replay that delete, so the same
            // connection object is removed and restored each time.
            if (deleteCommand == null) {
                deleteCommand = new DeleteServiceLinkCommand();
                deleteCommand.setConnection(connection);
                deleteCommand.execute();
            } else {
                deleteCommand.redo();
            }
        }
    }

    public void setMouseLocationRelativeInTargetObject(Point mouseLocationRelativeInTargetObject) {
        this.mouseLocationRelativeInTargetObject = mouseLocationRelativeInTargetObject;
    }
    
    private void warning(final String message) {
        Display.getDefault().asyncExec(new Runnable() {
            @UIThread
            public void run() {
                MessageDialog.openWarning(null, Messages.PasteServiceItemCommand_label, 
                                          message);
            }
        });
    }
   
    /**
     * Tries the requested name, then the single copy form, then the numbered form counting up from
     * 2; the loop ends because the target holds a finite number of items.
     */
    private String getUniqueName(TWProcess targetDiagram, String requestedName) {
        if (isNameUnique(targetDiagram, requestedName)) {
            return requestedName;
        }
        if (isNameUnique(targetDiagram, NLS.bind(Messages.PasteServiceItemCommand_copyof, requestedName))) {
            return NLS.bind(Messages.PasteServiceItemCommand_copyof, requestedName);
        }
        int i = 2;
        while (!isNameUnique(targetDiagram, NLS.bind(Messages.PasteServiceItemCommand_copyofRequestName, i, requestedName))) {
            i++;
        }
        return NLS.bind(Messages.PasteServiceItemCommand_copyofRequestName, i, requestedName);
    }
    
    private boolean isNameUnique(TWProcess targetDiagram, String name) {
        // Compares with equals against every process item in the target, so the match is exact and
        // case sensitive; labels are not checked.
        boolean result = true;
        Iterator it = targetDiagram.getProcessItems().iterator();
        while (it.hasNext()) {
            TWProcessItem obj = (TWProcessItem)it.next();
            if (name.equals(obj.getName())) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Clones one process item into the target service and removes or re-adds that same clone on
     * undo and redo.
     */
    private class CopyProcessItemCommand extends Command {

        private TWProcessItem item;
        private TWProcessItem clone;
        private int x;
        private int y;
        private VersioningContext sourceContext;
        
        public CopyProcessItemCommand(TWProcessItem item, VersioningContext sourceContext, int x, int y) {
            this.item = item;
            this.x = x;
            this.y = y;
            this.sourceContext = sourceContext;
        }

        public void execute() {
            TWProcess targetProcess = targetEditor.getModel().getService();
            // The name is chosen before the clone is added, so the clone is never compared with
            // itself.
            String newName = getUniqueName(targetProcess, item.getName());
            TWProcessItem itemClone = null;
            try {
                itemClone = item.clonePO();
            } catch (AlraNoException e) {
                // The checked clone failure is rethrown unchecked and ends the paste; commands
                // that already ran stay recorded.
                throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
            }
            itemClone.getTWComponentPO();
            targetProcess.addProcessItem(itemClone);
            itemClone.setParent(targetProcess);
            itemClone.setName(newName);
            clone = itemClone;
            clone.setX(x);
            clone.setY(y);
            // Keyed by the clipboard item so that CopyLinkCommand can find the clone from
            // ConnectionInfo; the item's error handler likewise, for a link that leaves by it.
            clonedElementMap.put(item, clone);
            if (item.getErrorHandler() != null) clonedElementMap.put(item.getErrorHandler(), clone.getErrorHandler());
            itemsToSelect.add(clone);
            VersioningContext targetContext = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
            // References need remapping only when the clipboard's branch differs from the branch
            // of the target library.
            if (!sourceContext.getBranchId().equals(targetContext.getBranchId())) {
                List<PODependency> deps = CollectionsFactory.newArrayList();
                // The dependency location is built from the original item's id, not the clone's.
                String newlocation = "processItem:" + ID.toExternalString(item.getId()) + "/";
                clone.internalFindDependencies(clone.getParentId(), newlocation, deps);
                clone.updateExternalDependencies(ReferenceHelper.getUpdatedReferences(sourceContext,
                                                                                      targetContext,
                                                                                      deps)); 
            }
        }
        
        public void undo() {
            // Name, position and parent stay on the clone, so redo can add the same object back.
            clone.remove();
        }
        
        public void redo() {
            targetEditor.getModel().getService().addProcessItem(clone);
        }

    }

    /**
     * Clones one label at the given position; unlike items, labels are not renamed and have no
     * versioning step.
     */
    private class CopyProcessLabelCommand extends Command {

        private TWProcessLabel label;
        private TWProcessLabel clone;
        private int x;
        private int y;
        
        public CopyProcessLabelCommand(TWProcessLabel item, int x, int y) {
            label = item;
            this.x = x;
            this.y = y;
        }

        public void execute() {
            TWProcess targetProcess = targetEditor.getModel().getService();
            TWProcessLabel itemClone = null;
            try {
                // clonePO is cast through Object before it is cast to TWProcessLabel.
                itemClone = (TWProcessLabel)(Object)label.clonePO();
            } catch (AlraNoException e) {
                throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
            }
            targetProcess.addProcessLabel(itemClone);
            itemClone.setParent(targetProcess);
            clone = itemClone;
            clone.setX(x);
            clone.setY(y);
            clonedElementMap.put(label, clone);
            itemsToSelect.add(clone);
        }
        
        public void undo() {
            clone.remove();
        }
        
        public void redo() {
            targetEditor.getModel().getService().addProcessLabel(clone);
        }
    }

}
