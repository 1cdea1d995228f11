/*
 * Creates a new UCA definition from the page's model. propertyChange copies the process reference
 * and type from editor events into the model before passing each event on. performFinish builds
 * the definition from that model, links the chosen process, assigns the default queue and saves
 * it.
 */
package com.alvilin.client.ae.forms.undercoveragent.wizard;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.ae.wizards.CreateNewBasicWizard;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.UnderCoverAgentDef;
import com.alvilin.client.persistence.UnderCoverAgentDefFactory;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.TWUUID;

import java.beans.PropertyChangeEvent;
import java.math.BigDecimal;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class CreateNewUnderCoverAgentWizard extends CreateNewBasicWizard<POType.UCA>
{
   protected IWorkbench workbench;
   protected IStructuredSelection selection;
   private CreateNewUnderCoverAgentMainPage mainpage;

   public CreateNewUnderCoverAgentWizard()
   {
      super(new CreateNewUnderCoverAgentModel());
   }

   @SuppressWarnings("unchecked")
   public boolean performFinish()
   {
      CreateNewUnderCoverAgentModel model = (CreateNewUnderCoverAgentModel) getModel();
      UnderCoverAgentDef underCoverAgent  = UnderCoverAgentDefFactory.getInstance().createUCA(true);
      underCoverAgent.setName(model.getName());
      
      RepositoryServerNode rsn = AlraNoLibraryModel.getRepositoryServerNode();
      final TWLibraryItem<POType.TWProcess> newProcess =
         rsn.findLibraryItem(
               rsn.getLibraryVersioningContext(),
               model.getProcessRef()
               );
      // The library item is looked up in the current versioning context so the callable reference
      // can be set together with its tree element.
      underCoverAgent.setCallableRefByUser(model.getProcessRef(), (TWTreeProcessElement) (Object) newProcess.getElement());
      
      underCoverAgent.setQueue(ID.get(POType.SyncQueue, BigDecimal.valueOf(0))); // set to default async queue
      underCoverAgent.setSchedType(model.getType());
      // BigDecimal.equals also compares scale: a type parsed from "2" has scale 0 and matches,
      // while one parsed from "2.0" would not. Only that type gets a fresh UUID as its event name.
      if (BigDecimal.valueOf(2).equals(underCoverAgent.getSchedType()))
      {
        underCoverAgent.setSchedEventName(TWUUID.newUUID().toString());
      }
      saveAndOpen((AbstractLibraryPO) underCoverAgent);
      return true;
   }

   @Override
   public void propertyChange(PropertyChangeEvent evt)
   {
      String propertyName = evt.getPropertyName();
      if (CreateNewUnderCoverAgentMainPage.PROCESS_SELECTOR_NAME.equals(propertyName))
      {
         ((CreateNewUnderCoverAgentModel) getModel()).setProcessRef(POType.TWProcess.cast((Reference) evt.getNewValue()));
      }
      
      // The combo key arrives as an object and is parsed through its string form, so "1" becomes
      // 1; a null value would become "null" and throw NumberFormatException.
      if (CreateNewUnderCoverAgentMainPage.TYPE_NAME.equals(propertyName))
      {
         ((CreateNewUnderCoverAgentModel) getModel()).setType(new BigDecimal(String.valueOf(evt.getNewValue())));
      }          

      super.propertyChange(evt);
   }

   public void addPages()
   {
      addPage(mainpage = new CreateNewUnderCoverAgentMainPage());
   }
   
   /**
    * Must be called after the page's controls exist, since mainpage and ucaTypeEditor are only set
    * by addPages and addWizardWidgets. The type is then fixed and the combo disabled.
    */
   public void forceType(BigDecimal type)
   {
     ((CreateNewUnderCoverAgentModel) getModel()).setType(type);
     mainpage.ucaTypeEditor.setEnabled(false);
   }
}
