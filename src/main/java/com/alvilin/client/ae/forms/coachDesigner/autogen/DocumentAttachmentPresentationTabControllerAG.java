/*
 * Turns edits made in a property view's editors into ChangePropertyOperation commands and keeps
 * four schema beans in step with that view. propertyChange unpacks each event and hands it to
 * propertyHasChanged, which matches the editor's name against fourteen known names, passes the old
 * and new values through that name's convert hook and gives the built command to performOperation.
 * setBeans and the set_ methods store each bean in a field and also push it into the view, which
 * must be a DocumentAttachmentPresentationTabViewAG. addViewListeners registers this controller on
 * the view; list events (add, remove, move) are only logged.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.coachDesigner.AbstractCoachDesignerTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.schema.coachdesigner.ColumnDisplayProperties;
import com.alvilin.schema.coachdesigner.DisplayProperties;
import com.alvilin.schema.coachdesigner.RemoteDisplayProperties;
import com.alvilin.schema.coachdesigner.UploadProperties;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Abstract because a subclass must supply the view through getPropertyView; the convert hooks are
 * the other place a subclass can change behaviour.
 */
public abstract class DocumentAttachmentPresentationTabControllerAG extends AbstractCoachDesignerTabController implements PropertyChangeListener, PropertyListEventListener {
   /**
    * Current beans; each set_ method assigns whatever it receives, null included, and passes the
    * same reference on to the view.
    */
   protected DisplayProperties displayProperties;
   protected UploadProperties uploadProperties;
   protected RemoteDisplayProperties remoteDisplayProperties;
   protected ColumnDisplayProperties columnDisplayProperties;
   /**
    * Used only for the debug traces and the warning about unhandled editors.
    */
   private static final Logger log = Logger.getLogger(DocumentAttachmentPresentationTabControllerAG.class);
   /**
    * Editor names that propertyHasChanged recognises; the tests there compare against equal string
    * literals rather than these constants, so changing a constant alone does not change which
    * editor is matched.
    */
   protected static final String EDITOR_ASSOCIATEWITHPROCESSINSTANCE = "associateWithProcessInstance";
   protected static final String EDITOR_MATCHINGMODE = "matchingMode";
   protected static final String EDITOR_MATCHINGPROPERTIES = "matchingProperties";
   protected static final String EDITOR_ITEMCLASSNAME = "itemClassName";
   protected static final String EDITOR_REMOTEMATCHINGMODE = "remoteMatchingMode";
   protected static final String EDITOR_REMOTEMATCHINGPROPERTIES = "remoteMatchingProperties";
   protected static final String EDITOR_COLUMNDISPLAYVALUES = "columnDisplayValues";
   protected static final String EDITOR_ENABLED = "enabled";
   protected static final String EDITOR_DEFAULTNAME = "defaultName";
   protected static final String EDITOR_USEREDITABLE = "userEditable";
   protected static final String EDITOR_ADDPROPERTIES = "addProperties";
   protected static final String EDITOR_ATTACHEDPROPERTIES = "attachedProperties";
   protected static final String EDITOR_HIDEINPORTAL = "hideInPortal";
   protected static final String EDITOR_MAXRESULTSIZE = "maxResultSize";

   /**
    * Builds at most one command per call: every test below runs in turn without else, but the
    * fourteen names all differ, so only one can match. Example: an editor named "enabled"
    * reporting FALSE then TRUE gives ChangePropertyOperation(editor.getData(),
    * editor.getPropertyName(), FALSE, TRUE), since convertenabledValue returns its argument
    * unchanged.
    */
   protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
      // Stays null when no name matches or the matching editor has a null property name, which
      // leads to the warning at the end instead of an operation.
      ChangePropertyOperation command = null;
      // The guard avoids building the message string when debug output is off.
      if(log.isDebugEnabled()) {
         log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
      }

      // An exception from a convert hook, the operation's constructor or performOperation goes to
      // the plug-in's handler instead of propagating to the view that fired the event.
      try {
         // An editor without a property name gives the operation no model property to address, so
         // it is skipped here and later reported as unhandled.
         if("associateWithProcessInstance".equals(editor.getName()) && editor.getPropertyName() != null) {
            // Old and new values pass through the same hook, so the operation records both in the
            // same form.
            oldValue = this.convertassociateWithProcessInstanceValue(oldValue);
            newValue = this.convertassociateWithProcessInstanceValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }

         if("matchingMode".equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = this.convertmatchingModeValue(oldValue);
            newValue = this.convertmatchingModeValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }

         if("matchingProperties".equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = this.convertmatchingPropertiesValue(oldValue);
            newValue = this.convertmatchingPropertiesValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }

         if("itemClassName".equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = this.convertitemClassNameValue(oldValue);
            newValue = this.convertitemClassNameValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }

         if("remoteMatchingMode".equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = this.convertremoteMatchingModeValue(oldValue);
            newValue = this.convertremoteMatchingModeValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }

         if("remoteMatchingProperties".equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = this.convertremoteMatchingPropertiesValue(oldValue);
            newValue = this.convertremoteMatchingPropertiesValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }

         if("columnDisplayValues".equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = this.convertcolumnDisplayValuesValue(oldValue);
            newValue = this.convertcolumnDisplayValuesValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }

         if("enabled".equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = this.convertenabledValue(oldValue);
            newValue = this.convertenabledValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }

         if("defaultName".equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = this.convertdefaultNameValue(oldValue);
            newValue = this.convertdefaultNameValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }

         if("userEditable".equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = this.convertuserEditableValue(oldValue);
            newValue = this.convertuserEditableValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }

         if("addProperties".equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = this.convertaddPropertiesValue(oldValue);
            newValue = this.convertaddPropertiesValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }

         if("attachedProperties".equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = this.convertattachedPropertiesValue(oldValue);
            newValue = this.convertattachedPropertiesValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }

         if("hideInPortal".equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = this.converthideInPortalValue(oldValue);
            newValue = this.converthideInPortalValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }

         if("maxResultSize".equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = this.convertmaxResultSizeValue(oldValue);
            newValue = this.convertmaxResultSizeValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }

         // performOperation is inherited from AbstractCoachDesignerTabController and receives the
         // one command built above.
         if(command != null) {
            this.performOperation(command);
         } else {
            // Reached for an unknown editor name or a null property name; the change is dropped
            // apart from this log entry.
            log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
         }
      } catch (Exception e) {
         AEPlugin.getAEPlugin().handleException(e);
      }

   }

   /**
    * Identity hook for the associateWithProcessInstance editor; like every convert method below,
    * it returns its argument unchanged, and overriding it lets a subclass map an editor value
    * before it is stored, applied to both the old and the new value.
    */
   protected Object convertassociateWithProcessInstanceValue(Object value) {
      return value;
   }

   protected Object convertmatchingModeValue(Object value) {
      return value;
   }

   protected Object convertmatchingPropertiesValue(Object value) {
      return value;
   }

   protected Object convertitemClassNameValue(Object value) {
      return value;
   }

   protected Object convertremoteMatchingModeValue(Object value) {
      return value;
   }

   protected Object convertremoteMatchingPropertiesValue(Object value) {
      return value;
   }

   protected Object convertcolumnDisplayValuesValue(Object value) {
      return value;
   }

   protected Object convertenabledValue(Object value) {
      return value;
   }

   protected Object convertdefaultNameValue(Object value) {
      return value;
   }

   protected Object convertuserEditableValue(Object value) {
      return value;
   }

   protected Object convertaddPropertiesValue(Object value) {
      return value;
   }

   protected Object convertattachedPropertiesValue(Object value) {
      return value;
   }

   protected Object converthideInPortalValue(Object value) {
      return value;
   }

   /**
    * Last of the identity hooks; the maxResultSize value reaches the operation exactly as the
    * editor reported it unless this is overridden.
    */
   protected Object convertmaxResultSizeValue(Object value) {
      return value;
   }

   /**
    * Supplies the view this controller listens to and pushes beans into; the set_ methods cast it
    * to DocumentAttachmentPresentationTabViewAG, so any other view type makes them throw
    * ClassCastException.
    */
   protected abstract PropertyView getPropertyView();

   /**
    * Registers this controller for the view's property changes, editor events and list events, so
    * edits in the view reach propertyChange and the list handlers below.
    */
   @UIThread
   protected void addViewListeners() {
      this.getPropertyView().addPropertyChangeListener(this);
      this.getPropertyView().addPropertyEditorEventListener(this);
      this.getPropertyView().addPropertyListEventListener(this);
   }

   /**
    * Assigns the four beans in a fixed order (display, upload, remote display, column display),
    * each through its setter so the view is updated along with the field.
    */
   protected void setBeans(DisplayProperties displayProperties, UploadProperties uploadProperties, RemoteDisplayProperties remoteDisplayProperties, ColumnDisplayProperties columnDisplayProperties) {
      this.set_displayProperties(displayProperties);
      this.set_uploadProperties(uploadProperties);
      this.set_remoteDisplayProperties(remoteDisplayProperties);
      this.set_columnDisplayProperties(columnDisplayProperties);
   }

   /**
    * Each setter writes the field before updating the view, so the field already holds the new
    * bean if the view calls back during its update.
    */
   @UIThread
   public void set_displayProperties(DisplayProperties displayProperties) {
      this.displayProperties = displayProperties;
      ((DocumentAttachmentPresentationTabViewAG)this.getPropertyView()).set_displayProperties(displayProperties);
   }

   @UIThread
   public void set_uploadProperties(UploadProperties uploadProperties) {
      this.uploadProperties = uploadProperties;
      ((DocumentAttachmentPresentationTabViewAG)this.getPropertyView()).set_uploadProperties(uploadProperties);
   }

   @UIThread
   public void set_remoteDisplayProperties(RemoteDisplayProperties remoteDisplayProperties) {
      this.remoteDisplayProperties = remoteDisplayProperties;
      ((DocumentAttachmentPresentationTabViewAG)this.getPropertyView()).set_remoteDisplayProperties(remoteDisplayProperties);
   }

   @UIThread
   public void set_columnDisplayProperties(ColumnDisplayProperties columnDisplayProperties) {
      this.columnDisplayProperties = columnDisplayProperties;
      ((DocumentAttachmentPresentationTabViewAG)this.getPropertyView()).set_columnDisplayProperties(columnDisplayProperties);
   }

   /**
    * The event source must be a TWPropertyEditor; the cast happens outside propertyHasChanged's
    * try block, so another source type throws ClassCastException to the caller rather than
    * reaching the plug-in's handler.
    */
   @Override
   public void propertyChange(PropertyChangeEvent evt) {
      TWPropertyEditor editor = (TWPropertyEditor)evt.getSource();
      Object oldValue = evt.getOldValue();
      Object newValue = evt.getNewValue();
      this.propertyHasChanged(editor, oldValue, newValue);
   }

   /**
    * A list add request is only traced at debug level and changes no bean; the remove and move
    * handlers below behave the same way.
    */
   public void propertyMemberAddRequested(PropertyListEvent event) {
      if(log.isDebugEnabled()) {
         log.debug("propertyMemberAddRequested(" + event + ")");
      }

   }

   public void propertyMemberRemoveRequested(PropertyListEvent event) {
      if(log.isDebugEnabled()) {
         log.debug("propertyMemberRemoveRequested(" + event + ")");
      }

   }

   public void propertyMemberMoveDownRequested(PropertyListEvent event) {
      if(log.isDebugEnabled()) {
         log.debug("propertyMemberMoveDownRequested(" + event + ")");
      }

   }

   public void propertyMemberMoveUpRequested(PropertyListEvent event) {
      if(log.isDebugEnabled()) {
         log.debug("propertyMemberMoveUpRequested(" + event + ")");
      }

   }

   /**
    * Returns the editor's data object, the same object propertyHasChanged passes as the target of
    * each ChangePropertyOperation.
    */
   public Object getPropertyModelObject(TWPropertyEditor property) {
      return property.getData();
   }
}
