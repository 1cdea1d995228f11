/*
 * Wizard page that adds a type combo and a process selector to the basic new-item page and binds
 * both to the wizard's model. Each editor gets a settings map and the same name and property name
 * through setters, and is built with createControl. It then forwards its property changes to the
 * inherited redispatcher and is given the model as data. A listener on the model marks the page
 * complete whenever a changed property has a non-null new value, while isPageComplete also
 * requires the model's process reference.
 */
package com.alvilin.client.ae.forms.undercoveragent.wizard;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.undercoveragent.editors.UCAServicesViewerFilter;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardPage;
import com.alvilin.client.persistence.common.POType;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.swt.widgets.Composite;

public class CreateNewUnderCoverAgentMainPage extends CreateNewBasicWizardPage
{
   private static final Category logger = Category.getInstance(CreateNewUnderCoverAgentMainPage.class);

   public static final String PROCESS_SELECTOR_NAME = "processSelector"; //$NON-NLS-1$
   private static final String PROCESS_SELECTOR_DISPLAY = Messages.CreateNewUnderCoverAgentMainPage_processSelectorDisplay;
   
   public static final String TYPE_NAME = "typeSelector"; //$NON-NLS-1$
   private static final String TYPE_DISPLAY = Messages.CreateNewUnderCoverAgentMainPage_typeDisplay;
   
   LibraryElementSelectorEditor processSelectorEditor;
   /**
    * Package-visible so the wizard's forceType can disable this editor after the page is built.
    */
   ComboPropertyEditor ucaTypeEditor;
   
   public CreateNewUnderCoverAgentMainPage()
   {
      super(AEPlugin.getAEPlugin().getAEResources().getNewText(POType.UCA),
            AEPlugin.getAEPlugin().getAEResources().getNewTextHint(POType.UCA),
            ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(SMConstants.IMAGE_WIZARD_NEW_UCA));
   }

   protected void addWizardWidgets(Composite composite, TWToolkit toolkit)
   {
      super.addWizardWidgets(composite, toolkit);
      
      try
      {
         // The cast assumes this page is hosted by a CreateNewUnderCoverAgentWizard; any other
         // wizard throws ClassCastException, which the catch below logs.
         CreateNewUnderCoverAgentModel model = (CreateNewUnderCoverAgentModel) ((CreateNewUnderCoverAgentWizard) getWizard()).getModel();
         
         ucaTypeEditor = new ComboPropertyEditor();
         Map settings = new HashMap();
         settings.put("name", TYPE_NAME);
         settings.put("propertyName", "type");
         settings.put("display", TYPE_DISPLAY);
         settings.put("comboDisplayValues", Messages.CreateNewUnderCoverAgentMainPage_comboDisplayValues);
         // The keys 1 and 2 pair by position with the comma-separated labels in
         // comboDisplayValues; the wizard turns the chosen key into the model's BigDecimal type.
         settings.put("comboDisplayKeys", "1,2");
         ucaTypeEditor.setName(TYPE_NAME);
         ucaTypeEditor.setPropertyName("type");
         ucaTypeEditor.createControl(composite, toolkit, settings);
         ucaTypeEditor.addPropertyChangeListener(redispatcher);
         ucaTypeEditor.setData(model);
         
         processSelectorEditor = new LibraryElementSelectorEditor();
         processSelectorEditor.setAdapter(this);
         settings = new HashMap();
         settings.put("name", PROCESS_SELECTOR_NAME);
         settings.put("propertyName", "processRef");
         settings.put("display", PROCESS_SELECTOR_DISPLAY);
         settings.put("libraryType", POType.TWProcess);
         settings.put("additionalFilter", new UCAServicesViewerFilter());
         settings.put("hideNew", "true");
         processSelectorEditor.setName(PROCESS_SELECTOR_NAME);
         processSelectorEditor.setPropertyName("processRef");
         processSelectorEditor.createControl(composite, toolkit, settings);
         processSelectorEditor.addPropertyChangeListener(redispatcher);
         processSelectorEditor.setData(model);
         // Any model property change with a null new value marks the page incomplete, and a
         // non-null one marks it complete.
         model.addPropertyChangeListener(new PropertyChangeListener()
            {
               public void propertyChange(PropertyChangeEvent evt)
               {
                  if (evt.getNewValue() == null)
                     setPageComplete(false);
                  else
                     setPageComplete(true);
               }
            });
         
      }
      catch (Exception e)
      {
         // A failure here is only logged, so the page can show without one or both editors.
         logger.error("An error occurred creating the process selector editor", e);
      }
   }
   
   @Override
   public boolean isPageComplete()
   {
      // The process reference is checked here too because the model listener sets completion from
      // whichever property changed last, so a type change alone could otherwise mark the page
      // complete.
      if (!super.isPageComplete())
         return false;
      CreateNewUnderCoverAgentModel model = (CreateNewUnderCoverAgentModel) ((CreateNewUnderCoverAgentWizard) getWizard()).getModel();
      if (model.getProcessRef() != null)
         return true;
      else
         return false;
   }
}
