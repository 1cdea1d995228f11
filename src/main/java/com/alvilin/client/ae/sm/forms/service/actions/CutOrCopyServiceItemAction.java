/*
 * Copies or cuts the selected items of a service diagram to the editor clipboard. The run method
 * sorts the viewer's selected edit parts into elements, connections and item error handlers. It
 * then asks the user how to handle selected error handlers and connections whose owning item or
 * endpoints are not selected. It puts the remaining elements and connections into a
 * ServiceEditorClipboardData and installs it as the diagram clipboard. For a cut, it then deletes
 * the copied elements through one compound command on the editor's command stack.
 */
package com.alvilin.client.ae.sm.forms.service.actions;

import static com.gartaro.langutil.collections.CollectionsFactory.newHashSet;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.TWDiagramGraphicalViewer;
import com.alvilin.client.ae.forms.editor.TWDiagramEditorClipboardData;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.forms.service.ServiceEditor;
import com.alvilin.client.ae.sm.forms.service.ServiceGraphicalViewer;
import com.alvilin.client.ae.sm.forms.service.clipboard.ServiceEditorClipboardData;
import com.alvilin.client.ae.sm.forms.service.command.DeleteServiceItemCommand;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceConnectionEditPart;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceItemErrorHandlerEditPart;
import com.alvilin.client.ae.sm.forms.service.model.TWServiceModel;
import com.alvilin.client.persistence.TWProcessConnection;
import com.alvilin.client.persistence.TWProcessDiagramElement;
import com.alvilin.client.persistence.TWProcessItemErrorHandler;
import com.alvilin.client.persistence.TWProcessStartPoint;
import com.alvilin.client.persistence.common.TWModelObject;

import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;

public class CutOrCopyServiceItemAction extends Action
{
   private static final Logger logger = Logger.getLogger(CutOrCopyServiceItemAction.class);

   /**
    * Viewer whose selection is read on each run; the constructor requires it to be a
    * ServiceGraphicalViewer.
    */
   private EditPartViewer viewer;
   private ServiceEditor editor;
   /**
    * True copies only; false makes run delete the copied elements afterwards.
    */
   private boolean copy;


   /**
    * The editor is taken from the viewer once, here, so the viewer must already be attached to its
    * ServiceEditor.
    */
   public CutOrCopyServiceItemAction(String name, ImageDescriptor imageDesc, EditPartViewer viewer, boolean copy)
   {
      super(name, imageDesc);
      this.viewer = viewer;
      this.editor = ((ServiceGraphicalViewer)viewer).getEditor();
      this.copy = copy;
   }

   /**
    * Resolves the selection into complete elements and connections, fills the clipboard, refreshes
    * the editor's clipboard actions and, for a cut, deletes the originals.
    */
   @Override
   public void run()
   {
      if (logger.isDebugEnabled())
         logger.debug("BEGIN: run()");

      IStructuredSelection sel = (IStructuredSelection) viewer.getSelection();
      if (logger.isDebugEnabled())
         logger.debug("sel = " + sel);

      // Build sets containing all of the selected edit parts: regular elements as well as connections
      Set<ServiceConnectionEditPart> connectionParts = newHashSet();
      Set<EditPart> elementParts = newHashSet();
      Set<ServiceItemErrorHandlerEditPart> itemErrorHandlerParts = newHashSet();
      for (Iterator<?> selectionIt = sel.iterator(); selectionIt.hasNext();)
      {
         // Every selected object is cast to AbstractGraphicalEditPart; parts whose model is none
         // of the four checked kinds are silently skipped.
         AbstractGraphicalEditPart selObject = (AbstractGraphicalEditPart) selectionIt.next();
         if (selObject.getModel() instanceof TWProcessDiagramElement)
         {
            elementParts.add(selObject);
         }
         else if (selObject.getModel() instanceof TWProcessConnection)
         {
            connectionParts.add((ServiceConnectionEditPart) selObject);
         }
         else if (selObject.getModel() instanceof TWProcessItemErrorHandler)
         {
            itemErrorHandlerParts.add((ServiceItemErrorHandlerEditPart)selObject);
         }
         else if (selObject.getModel() instanceof TWServiceModel)
         {
            // Selecting the diagram itself counts as select-all, but only once the user confirms.
            if (MessageDialog.openQuestion(AEPlugin.getAEPlugin().getActiveWorkbenchShell(), getText(), Messages.CutOrCopyServiceItemAction_messageDialog_message_1))
            {
               // Copies the registry values into a set so the diagram part can be removed without
               // touching the registry.
               Set<AbstractGraphicalEditPart> editParts = newHashSet(viewer.getEditPartRegistry().values());
               editParts.remove(selObject);
               // Replacing the loop's iterator makes the remaining iterations walk every
               // registered part except the diagram; parts already seen are ignored because the
               // sets drop duplicates.
               selectionIt = editParts.iterator();
            }
         }
      }

      // If the owning item of any selected error handler is missing, either add it
      // to the selection, or eliminate the error handler from further consideration
      checkItemErrorHandlers(elementParts, itemErrorHandlerParts);

      // If any source or target element of the selected connections is missing, either add it
      // to the selection, or eliminate the selected connection from further consideration
      checkSourceAndTarget(elementParts, connectionParts);

      // A selection of only connections or error handlers, whose ends or owners the user declined
      // to add, leaves nothing to copy and ends with a warning.
      if (elementParts.size() == 0)
      {
         MessageDialog.openWarning(AEPlugin.getAEPlugin().getActiveWorkbenchShell(), getText(), Messages.CutOrCopyServiceItemAction_messageDialog_message_2);
         return;
      }

      // The clipboard data records the service's versioning context and whether this is a copy or
      // a cut.
      ServiceEditorClipboardData clipboardData = new ServiceEditorClipboardData(editor.getMpServiceEditor().getServiceModel().getService().getVersioningContext(), copy);
      for (EditPart elementPart : elementParts)
      {
         TWProcessDiagramElement diagramElement = (TWProcessDiagramElement) elementPart.getModel();
         clipboardData.addElement(diagramElement);
         if (logger.isDebugEnabled())
            logger.debug("clipboard element: " + diagramElement);
      }
      for (ServiceConnectionEditPart part : connectionParts)
      {
         // Each connection endpoint part lives inside an element part, so the endpoint's parent
         // gives the diagram element the connection attaches to.
         TWProcessDiagramElement source = ((TWProcessDiagramElement)part.getSource().getParent().getModel());
         TWProcessDiagramElement target = ((TWProcessDiagramElement)part.getTarget().getParent().getModel());
         clipboardData.addConnection((TWProcessConnection) part.getModel(), source, target);
         if (logger.isDebugEnabled())
            logger.debug("clipboard connection: " + part.getModel() + " from " + source + " to " + target);
      }
      // The clipboard is filled before any deletion, so a cut still leaves the removed items
      // available for pasting.
      TWDiagramEditorClipboardData.setClipboard(clipboardData);
      editor.updateCutCopyPasteActions(true);

      // If this action is a "cut", delete the copied items
      if (!copy)
      {
         // Runs only for a cut, after the clipboard has been set.
         CompoundCommand command = getDeleteItemCommand(clipboardData);
         ((TWDiagramGraphicalViewer)viewer).getTWDiagramEditor().executeCommand(command);
      }
   }

   /**
    * Builds one delete command per original element held by the clipboard data, so all deletions
    * run as a single compound command.
    */
   private CompoundCommand getDeleteItemCommand(ServiceEditorClipboardData clipData)
   {
      CompoundCommand command = new CompoundCommand();
      for (TWProcessDiagramElement element : clipData.getOriginalElements())
      {
         // Start points are copied but never deleted by a cut.
         if (element instanceof TWProcessStartPoint)
         {
            continue;
         }
         command.add(new DeleteServiceItemCommand((TWModelObject) element));
      }
      return command;
   }

   /**
    * Checks the source and target of each connection to see if they are included in the selection.
    * If any are missing, then either include them as well in the selection, or drop the connection
    * from further consideration.
    * @param elementParts element edit parts
    * @param connectionParts connection edit parts
    */
   private void checkSourceAndTarget(Set<EditPart> elementParts, Set<ServiceConnectionEditPart> connectionParts)
   {
      Set<EditPart> incompleteConnectionParts = newHashSet();
      Set<EditPart> missingParts = newHashSet();
      for (ServiceConnectionEditPart part : connectionParts)
      {
         // A connection can end on an error handler inside an item; in that case the owning item
         // is the element that must be selected.
         EditPart source = part.getSource().getParent();
         if (source instanceof ServiceItemErrorHandlerEditPart)
            source = source.getParent();
         // A connection missing both ends is recorded once in the incomplete set, while both
         // missing elements are collected.
         if (!elementParts.contains(source))
         {
            missingParts.add(source);
            incompleteConnectionParts.add(part);
            if (logger.isDebugEnabled())
               logger.debug("Selection was missing source " + source);
         }
         EditPart target = part.getTarget().getParent();
         if (target instanceof ServiceItemErrorHandlerEditPart)
            target = target.getParent();
         if (!elementParts.contains(target))
         {
            missingParts.add(target);
            incompleteConnectionParts.add(part);
            if (logger.isDebugEnabled())
               logger.debug("Selection was missing target " + target);
         }
      }

      if (!missingParts.isEmpty())
      {
         // One question covers every missing endpoint across all connections.
         if (MessageDialog.openQuestion(AEPlugin.getAEPlugin().getActiveWorkbenchShell(), getText(), Messages.CutOrCopyServiceItemAction_messageDialog_message_3))
         {
            for (EditPart element : missingParts)
               elementParts.add(element);
            elementParts.addAll(missingParts);
         }
         else
         {
            // On refusal, every connection with at least one unselected end is dropped, and the
            // selected elements stay as they are.
            connectionParts.removeAll(incompleteConnectionParts);
         }
      }
   }

   /**
    * For each selected error handler whose owning item (its parent part) is not selected, asks
    * once whether to add all such owners to the element set, or else drops those handlers from the
    * handler set.
    */
   private void checkItemErrorHandlers(Set<EditPart> elementParts, Set<ServiceItemErrorHandlerEditPart> itemErrorHandlerParts)
   {
      Set<ServiceItemErrorHandlerEditPart> orphanedItemErrorHandlerParts = newHashSet();
      Set<EditPart> missingElementParts = newHashSet();
      for (ServiceItemErrorHandlerEditPart part : itemErrorHandlerParts)
      {
         if (!elementParts.contains(part.getParent()))
         {
            missingElementParts.add(part.getParent());
            orphanedItemErrorHandlerParts.add(part);
            if (logger.isDebugEnabled())
               logger.debug("Selection was missing error handler's owning item: " + part);
         }
      }
      if (!missingElementParts.isEmpty())
      {
         if (MessageDialog.openQuestion(
               AEPlugin.getAEPlugin().getActiveWorkbenchShell(),
               getText(),
               Messages.CutOrCopyServiceItemAction_messageDialog_message_4))
         {
            elementParts.addAll(missingElementParts);
         }
         else
         {
            // After this, run does not place the handler set itself on the clipboard; it only adds
            // owners to the element set.
            itemErrorHandlerParts.removeAll(orphanedItemErrorHandlerParts);
         }
      }
   }
}
