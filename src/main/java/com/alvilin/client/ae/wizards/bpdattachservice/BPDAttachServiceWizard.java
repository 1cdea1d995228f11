package com.alvilin.client.ae.wizards.bpdattachservice;

import com.alvilin.bpd.component.flowcomponent.activity.ae.ActivityAE;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.persistence.common.POType;

import org.eclipse.jface.wizard.Wizard;

/**
 * This is the wizard class for attaching a service to an activity. It is
 * composed of two wizard pages, namely setup and parameter page.
 * 
 */
public class BPDAttachServiceWizard extends Wizard
{
   /**
    * These Integer values are compared through intValue() and matched as literals 0 and 1 in the
    * setup page's switch, so changing them breaks that page.
    */
   public static final Integer SERVICE_TYPE_NEW_SERVICE = 0;

   public static final Integer SERVICE_TYPE_CURRENT_SERVICE = 1;

   public static final Integer TYPE_HUMAN = 0;

   public static final Integer TYPE_SYSTEM = 1;

   public static final Integer TYPE_RULE = 2;
   
   public static final String DEFAULT_SERVICE_NAME = "Default Human Service";

   private BPDAttachServiceModel model;

   private BPDAttachServiceSetupPage setuppage;

   private BPDAttachServiceParametersPage parampage;

   /**
    * Creates the wizard for the given editor and activity.
    */
   public BPDAttachServiceWizard(MPBPDEditor editor, ActivityAE activity)
   {
      model = new BPDAttachServiceModel();
      model.setActivityName(activity.getBPMNModel().getFlowObject().getName());
      // The wizard starts in new-service mode, so the setup page first enables the name field.
      model.setServiceType(SERVICE_TYPE_NEW_SERVICE);
      
      //based on lane type, set the task type
      if (((BPDLaneImpl) activity.getBPMNModel().getFlowObject().getLane()).getSystemLane())
      { 
         model.setType(TYPE_SYSTEM);
      }
      else
      { 
         model.setType(TYPE_HUMAN);
      } 
      
      model.setEditor(editor);
      model.setActivity(activity);
      
      //default to default human service
      TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode().getSystemDataByName(POType.TWProcess, DEFAULT_SERVICE_NAME);
      
      if(item != null)
      {
         model.setOldServiceId(item.getReferenceFromRoot());
      }
      // The proposed new service name defaults to the activity's name.
      model.setNewServiceName(activity.getBPMNModel().getFlowObject().getName());
      
      setWindowTitle(Messages.BPDAttachServiceWizard_windowTitle);
   }

   /**
    * Adding the page to the wizard.
    */
   public void addPages()
   {
      // Pages run in the order added: setup first, then parameters.
      addPage(setuppage = new BPDAttachServiceSetupPage(model));
      addPage(parampage = new BPDAttachServiceParametersPage(model));
   }

   /**
    * This method is called when 'Finish' button is pressed in the wizard. It
    * executes the attach service command on the BPD editor.
    */
   public boolean performFinish()
   {
      // Returning true closes the wizard once the attach command has been handed to the BPD
      // editor.
      model.getEditor().getBPDEditor().executeCommand(new BPDAttachServiceCommand(model));
      return true;
   }

   /**
    * {@inheritDoc}
    */
   public boolean performCancel()
   {
      return super.performCancel();
   }
}
