package com.alvilin.client.ae.wizards.bpdattachservice;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.InputRejectedPropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventListener;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * This class creates the user interface required on the first wizard page for
 * the Attach ASSIGN task to library service. The first wizard page is where the
 * user selects the process service to be attached to the activity. The user
 * can either create a new service or select an existing one from the library.
 * 
 */
public class BPDAttachServiceSetupPage extends WizardPage implements PropertyChangeListener,
      PropertyEditorEventListener, IAdaptable
{

   private Button serviceTypeHuman;

   private Button serviceTypeRule;

   private Button serviceTypeSystem;

   private BPDAttachServiceModel model;

   private Button serviceNew;

   private Button oldService;

   private FreeTextPropertyEditor nameEditor;

   /**
    * This is a private process selector editor, used to search the library
    * for process services.
    */
   private LibraryElementSelectorEditor processSelectorEditor;

   private FreeTextPropertyEditor activityEditor;
   
   //only keep track of one editor that is currently open
   private TWPropertyEditor currentOpenEditor;

   /**
    * This is the constructor for the wizard page.
    */
   public BPDAttachServiceSetupPage(BPDAttachServiceModel model)
   {
      super(Messages.BPDAttachServiceSetupPage_pageName);
      this.model = model;
      super.setImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_WIZARD_BPD_ATTACH_SERVICE));
   }

   public void createControl(Composite parent)
   {
      Composite root = new Composite(parent, SWT.NONE);
      root.setLayout(new GridLayout(3, false));

      // Groups span all three columns of the root GridLayout, so this must match the column count
      // passed to the root layout.
      final int span = 3;
      HashMap<Object, Object> settings;

      activityEditor = new FreeTextPropertyEditor();
      settings = new HashMap<Object, Object>();
      settings.put("name", "activityName");
      settings.put("propertyName", "activityName");
      settings.put("display", Messages.BPDAttachServiceSetupPage_activityEditor_displayName);
      activityEditor.setName("activityName");
      activityEditor.setPropertyName("activityName");
      activityEditor.createControl(root, new TWToolkit(root.getDisplay()), settings);
      // The editor is bound to the shared model. Edits also reach the model through
      // propertyChange, which this page is registered for next.
      activityEditor.setData(model);
      activityEditor.addPropertyChangeListener(this);
      activityEditor.addPropertyEditorEventListener(this);

      Group grp1 = new Group(root, SWT.NONE);
      grp1.setText(Messages.BPDAttachServiceSetupPage_group1_text);
      grp1.setLayout(new GridLayout(1, false));
      grp1.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, span, 1));
      serviceTypeHuman = new Button(grp1, SWT.RADIO);
      serviceTypeHuman.setText(Messages.BPDAttachServiceSetupPage_button_serviceTypeHuman_text);
      serviceTypeHuman.setToolTipText(Messages.BPDAttachServiceSetupPage_button_serviceTypeHuman_tooltip);
      serviceTypeHuman.addSelectionListener(new SelectionAdapter()
      {

         public void widgetSelected(SelectionEvent e)
         {
            // model is notified of the change to the wizard page
            model.setType(BPDAttachServiceWizard.TYPE_HUMAN);
         }
      });

      serviceTypeRule = new Button(grp1, SWT.RADIO);
      serviceTypeRule.setText(Messages.BPDAttachServiceSetupPage_button_serviceTypeRule_text);
      serviceTypeRule.setToolTipText(Messages.BPDAttachServiceSetupPage_button_serviceTypeRule_tooltip);
      serviceTypeRule.addSelectionListener(new SelectionAdapter()
      {

         public void widgetSelected(SelectionEvent e)
         {
            // model is notified of the change to the wizard page
            model.setType(BPDAttachServiceWizard.TYPE_RULE);
         }
      });

      serviceTypeSystem = new Button(grp1, SWT.RADIO);
      serviceTypeSystem.setText(Messages.BPDAttachServiceSetupPage_button_serviceTypeSystem_text);
      serviceTypeSystem.setToolTipText(Messages.BPDAttachServiceSetupPage_button_serviceTypeSystem_tooltip);
      serviceTypeSystem.addSelectionListener(new SelectionAdapter()
      {

         public void widgetSelected(SelectionEvent e)
         {
            // model is notified of the change to the wizard page
            model.setType(BPDAttachServiceWizard.TYPE_SYSTEM);
            //update the parameter page UI, fields are disabled and enabled depending on the new selection
            getContainer().updateButtons();
         }
      });

      Group grp2 = new Group(root, SWT.NONE);
      grp2.setText(Messages.BPDAttachServiceSetupPage_group2_text);
      grp2.setLayout(new GridLayout(3, false));
      grp2.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, span, 1));
      
      serviceNew = new Button(grp2, SWT.RADIO);
      serviceNew.setText(Messages.BPDAttachServiceSetupPage_button_serviceNew_text);
      serviceNew.setToolTipText(Messages.BPDAttachServiceSetupPage_button_serviceNew_text);
      serviceNew.addSelectionListener(new SelectionAdapter()
      {

         public void widgetSelected(SelectionEvent e)
         {
            // model is notified of the change to the wizard page
            model.setServiceType(BPDAttachServiceWizard.SERVICE_TYPE_NEW_SERVICE);
            // disable the oldServiceSelection UI
            updateServiceEditors();
            // The name is revalidated after every mode switch, so its error state matches whether
            // the name field is in use.
            nameEditor.manualValidation();
            //update the parameter page UI, fields are disabled and enabled depending on the new selection
            getContainer().updateButtons();
         }
      });
      // The radio spans the full row of grp2, so the name editor that follows starts on its own
      // row.
      serviceNew.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, true, false, span, 1));

      
      nameEditor = new FreeTextPropertyEditor();
      settings = new HashMap<Object, Object>();
      settings.put("name", "newServiceName");
      settings.put("propertyName", "newServiceName");
      settings.put("display", Messages.BPDAttachServiceSetupPage_nameEditor_displayName);
      nameEditor.setName("newServiceName");
      nameEditor.setPropertyName("newServiceName");
      nameEditor.createControl(grp2, new TWToolkit(grp2.getDisplay()), settings);
      nameEditor.setData(model);
      nameEditor.addPropertyChangeListener(this);
      nameEditor.addPropertyEditorEventListener(this);
      
      // refresh the wizard buttons whenever the service name is typed
      nameEditor.getControl().addKeyListener(new KeyListener()
      {
         
         public void keyPressed(KeyEvent event)
         {
         }

         // Refreshing on key release rather than key press lets the button state reflect the text
         // after the keystroke.
         public void keyReleased(KeyEvent e)
         {
            getContainer().updateButtons();
         }
         
      });
      
      
      oldService = new Button(grp2, SWT.RADIO);
      oldService.setText(Messages.BPDAttachServiceSetupPage_button_oldService_text);
      oldService.setToolTipText(Messages.BPDAttachServiceSetupPage_button_oldService_text);
      oldService.addSelectionListener(new SelectionAdapter()
      {

         public void widgetSelected(SelectionEvent e)
         {
            // model is notified of the change to the wizard page
            model.setServiceType(BPDAttachServiceWizard.SERVICE_TYPE_CURRENT_SERVICE);
            updateServiceEditors();
            nameEditor.manualValidation();
            //update the parameter page UI, fields are disabled and enabled depending on the new selection
            getContainer().updateButtons();
         }
      });
      oldService.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, true, false, span, 1));

      
      // separate process selector for picking an existing process service
      processSelectorEditor = new LibraryElementSelectorEditor();
      // The selector asks this page for adapters. getAdapter answers with the library
      // VersioningContext.
      processSelectorEditor.setAdapter(this);
      settings = new HashMap<Object, Object>();
      settings.put("name", "oldServiceId");
      settings.put("propertyName", "oldServiceId");
      settings.put("display", Messages.BPDAttachServiceSetupPage_processSelectorEditor_displayName);
      // Restricts the search to process services. propertyChange relies on this when it narrows
      // the chosen reference to TWProcess.
      settings.put("libraryType", POType.TWProcess);
      settings.put("hideNew", "true");
      processSelectorEditor.setName("oldServiceId");
      processSelectorEditor.setPropertyName("oldServiceId");
      processSelectorEditor.createControl(grp2, new TWToolkit(grp2.getDisplay()), settings);
      processSelectorEditor.setData(model);
      processSelectorEditor.addPropertyChangeListener(this);
      processSelectorEditor.addPropertyEditorEventListener(this);
      
      this.setControl(root);
      
      // The radios mirror the model's initial state. Any service type other than
      // SERVICE_TYPE_NEW_SERVICE shows the existing-service button.
      if (model.getServiceType().intValue() == BPDAttachServiceWizard.SERVICE_TYPE_NEW_SERVICE)
      {
         serviceNew.setSelection(true);
      }
      else
      {
         oldService.setSelection(true);
      }
      
      // TYPE_HUMAN selects the human button and TYPE_RULE the rule button. Every other type shows the
      // system button.
      if (model.getType().intValue() == BPDAttachServiceWizard.TYPE_HUMAN)
      {
         serviceTypeHuman.setSelection(true);
      }
      else if (model.getType().intValue() == BPDAttachServiceWizard.TYPE_RULE)
      {
         serviceTypeRule.setSelection(true);
      }
      else
      {
         serviceTypeSystem.setSelection(true);
      }
      
      // Must run after the radios and both editors exist, so only the editor for the current mode
      // starts enabled.
      updateServiceEditors();
      setTitle(Messages.BPDAttachServiceSetupPage_title);
      setMessage(Messages.BPDAttachServiceSetupPage_message);
   }

   /**
    * Helper method to update the service editor UI depending on how the service
    * selection radio buttons are set.
    */
   protected void updateServiceEditors()
   {
      // Switching on the Integer unboxes it, so a null service type throws NullPointerException.
      // Case 0 and case 1 match the values of SERVICE_TYPE_NEW_SERVICE and
      // SERVICE_TYPE_CURRENT_SERVICE. Any other value leaves both editors as they were.
      switch (model.getServiceType())
      {
         // we are selecting a new service for the activity, disable the old
         // service selector
         case 0:
            nameEditor.setEnabled(true);
            processSelectorEditor.setEnabled(false);
            break;
         // we are selecting a current service, disable the service name text
         // field
         case 1:
            nameEditor.setEnabled(false);
            processSelectorEditor.setEnabled(true);
            break;
      }
   }

   /**
    * The page is complete only when the base check passes and the model reports no errors.
    */
   public boolean isPageComplete()
   {
      if (!super.isPageComplete())
         return false;

      
      //force editor to update in model
      //because name property editor validation rules say blank name is invalid, 
      //but then model hides the errors, means model has to be updated before
      //we get it's error message
      nameEditor.fireEditingEnded();
      
      if (model.getAllModelErrors().size() > 0)
         return false;

      return true;
   }

   public boolean canFlipToNextPage()
   {
      // The parameter page is reachable only while a new service is being created. When an
      // existing service is picked, Next stays disabled.
      return (isPageComplete() && (model.getServiceType().intValue() == BPDAttachServiceWizard.SERVICE_TYPE_NEW_SERVICE));
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
    */
   public void propertyChange(PropertyChangeEvent event)
   {
      // The property names checked here must match the "propertyName" settings given to each
      // editor in createControl.
      if ("oldServiceId".equals(event.getPropertyName()))
      {
         // The reference is narrowed to a process reference before it is stored in the model.
         model.setOldServiceId(POType.TWProcess.cast((Reference) event.getNewValue()));
      }
      if ("newServiceName".equals(event.getPropertyName()))
      {
         model.setNewServiceName((String) event.getNewValue());
      }
      if ("activityName".equals(event.getPropertyName()))
      {
         model.setActivityName((String) event.getNewValue());
      }
   }

   /**
    * @see com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventListener#startedEditing(com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent)
    */
   public void startedEditing(PropertyEditorEvent event)
   {
      //if there is an open editor, close it first,
      //so that it's updated before the next editor starts
      if(currentOpenEditor != null && currentOpenEditor != event.getEditor())
      {
         TWPropertyEditor tmp = currentOpenEditor;
         //set current editor to null before update, because
         //since everything is async, we might get two calls now
         //on updateValue trying to set the current open editor to null instead of 1 at a time
         currentOpenEditor = null;
         tmp.updateValue();
      }
      
      // Whichever editor starts editing becomes the single tracked editor, even when it was
      // already tracked.
      currentOpenEditor = event.getEditor();
      
   }

   /**
    * @see com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventListener#propertyEditorResized(com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent)
    */
   public void propertyEditorResized(PropertyEditorEvent event)
   {
   }

   /**
    * @see com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventListener#inputRejected(com.alvilin.client.ae.widgets.propertyeditors.InputRejectedPropertyEditorEvent)
    */
   public void inputRejected(InputRejectedPropertyEditorEvent event)
   {
   }

   /**
    * @see com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventListener#endedEditing(com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent)
    */
   public void endedEditing(PropertyEditorEvent event)
   {
      // The tracked editor is committed no matter which editor reported the end of editing. With
      // nothing tracked, this is a no-op.
      if(currentOpenEditor != null)
      {
         TWPropertyEditor tmp = currentOpenEditor;
         //set current editor to null before update, because
         //since everything is async, we might get two calls now
         //on updateValue trying to set the current open editor to null instead of 1 at a time
         currentOpenEditor = null;
         tmp.updateValue();
      }
      
   }

   /**
    * @see com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventListener#propertyEditorFocusLost(com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent)
    */
   public void propertyEditorFocusLost(PropertyEditorEvent event)
   {
   }

   /**
    * {@inheritDoc}
    */
   public Object getAdapter(Class adapter)
   {
      // Only VersioningContext is supported. Every other adapter type yields null.
      if (adapter == VersioningContext.class)
      {
         return AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
      }
      return null;
   }
}
