/*
 * Maps edits in a document viewer property view onto ChangePropertyOperation commands and mirrors
 * five schema beans into that view. Each PropertyChangeEvent is unpacked by propertyChange and
 * routed to propertyHasChanged, which picks one of twelve editor names, applies that name's
 * convert hook to the old and new values, and passes the command to performOperation. The setBeans
 * method and the set_ setters keep a field and the view's copy of each bean in step, which
 * requires the view from getPropertyView to be a DocumentViewerPresentationTabViewAG. List add,
 * remove and move events are logged and otherwise ignored.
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
import com.alvilin.schema.coachdesigner.ConnectionProperties;
import com.alvilin.schema.coachdesigner.ConnectionTypeProperties;
import com.alvilin.schema.coachdesigner.DisplayProperties;
import com.alvilin.schema.coachdesigner.URLDisplayProperties;
import com.alvilin.schema.coachdesigner.ViewerRemoteDisplayProperties;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * A subclass must provide getPropertyView and may override any convert hook to reshape values
 * before they reach the model.
 */
public abstract class DocumentViewerPresentationTabControllerAG extends AbstractCoachDesignerTabController implements PropertyChangeListener, PropertyListEventListener {
   /**
    * Bean references shared with the view; each is replaced wholesale by its set_ method and may
    * be null.
    */
   protected ConnectionTypeProperties connectionTypeProperties;
   protected ConnectionProperties connectionProperties;
   protected DisplayProperties displayProperties;
   /**
    * Unlike the other fields, this holds the viewer-specific ViewerRemoteDisplayProperties type.
    */
   protected ViewerRemoteDisplayProperties remoteDisplayProperties;
   protected URLDisplayProperties urlDisplayProperties;
   private static final Logger log = Logger.getLogger(DocumentViewerPresentationTabControllerAG.class);
   /**
    * Matching in propertyHasChanged uses case-sensitive equals on literals equal to these
    * constants, so an editor named "connectionType" would not match this capitalised name and
    * would only be logged as unhandled.
    */
   protected static final String EDITOR_CONNECTIONTYPE = "ConnectionType";
   protected static final String EDITOR_URL = "url";
   protected static final String EDITOR_REPOSITORYID = "repositoryID";
   protected static final String EDITOR_USERNAME = "username";
   protected static final String EDITOR_PASSWORDMODE = "passwordMode";
   protected static final String EDITOR_ASSOCIATEWITHPROCESSINSTANCE = "associateWithProcessInstance";
   protected static final String EDITOR_MATCHINGMODE = "matchingMode";
   protected static final String EDITOR_MATCHINGPROPERTIES = "matchingProperties";
   protected static final String EDITOR_ITEMCLASSNAME = "itemClassName";
   protected static final String EDITOR_REMOTEMATCHINGMODE = "remoteMatchingMode";
   protected static final String EDITOR_REMOTEMATCHINGPROPERTIES = "remoteMatchingProperties";
   protected static final String EDITOR_URLDISPLAY = "urlDisplay";

   /**
    * Each test below runs without else, but the twelve names are distinct, so at most one sets
    * command. Example: an editor named "url" changing from "a" to "b" runs converturlValue on
    * both, which returns them unchanged, and yields ChangePropertyOperation(editor.getData(),
    * editor.getPropertyName(), "a", "b").
    */
   protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
      // Remains null for an unrecognised name or a null property name, and in that case no
      // operation is performed.
      ChangePropertyOperation command = null;
      if(log.isDebugEnabled()) {
         log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
      }

      // Failures in a hook, in building the operation or in performOperation are routed to the
      // plug-in's handler rather than thrown back into the view.
      try {
         // The property name check keeps an editor with no target property from producing an
         // operation.
         if("ConnectionType".equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = this.convertConnectionTypeValue(oldValue);
            newValue = this.convertConnectionTypeValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }

         if("url".equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = this.converturlValue(oldValue);
            newValue = this.converturlValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }

         if("repositoryID".equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = this.convertrepositoryIDValue(oldValue);
            newValue = this.convertrepositoryIDValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }

         if("username".equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = this.convertusernameValue(oldValue);
            newValue = this.convertusernameValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }

         if("passwordMode".equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = this.convertpasswordModeValue(oldValue);
            newValue = this.convertpasswordModeValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }

         if("associateWithProcessInstance".equals(editor.getName()) && editor.getPropertyName() != null) {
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

         if("urlDisplay".equals(editor.getName()) && editor.getPropertyName() != null) {
            oldValue = this.converturlDisplayValue(oldValue);
            newValue = this.converturlDisplayValue(newValue);
            command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
         }

         // The command goes to the inherited performOperation, which receives at most one command
         // per event.
         if(command != null) {
            this.performOperation(command);
         } else {
            // Unmatched changes are only logged; the bean keeps its previous value.
            log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
         }
      } catch (Exception e) {
         AEPlugin.getAEPlugin().handleException(e);
      }

   }

   /**
    * Identity hook for ConnectionType: returns the value as given; it and the eleven hooks below
    * are each called once for the old and once for the new value of their editor.
    */
   protected Object convertConnectionTypeValue(Object value) {
      return value;
   }

   protected Object converturlValue(Object value) {
      return value;
   }

   protected Object convertrepositoryIDValue(Object value) {
      return value;
   }

   protected Object convertusernameValue(Object value) {
      return value;
   }

   protected Object convertpasswordModeValue(Object value) {
      return value;
   }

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

   /**
    * The last identity hook, for urlDisplay; without an override the editor value is stored
    * unchanged.
    */
   protected Object converturlDisplayValue(Object value) {
      return value;
   }

   /**
    * The view used for listener registration and for receiving the five beans; the set_ methods
    * cast it to DocumentViewerPresentationTabViewAG, so another type throws ClassCastException.
    */
   protected abstract PropertyView getPropertyView();

   /**
    * Hooks this controller up to the view's property change, editor and list events so that its
    * handlers receive them.
    */
   @UIThread
   protected void addViewListeners() {
      this.getPropertyView().addPropertyChangeListener(this);
      this.getPropertyView().addPropertyEditorEventListener(this);
      this.getPropertyView().addPropertyListEventListener(this);
   }

   /**
    * Sets the five beans in order (connection type, connection, display, remote display, URL
    * display), each through its setter so the view receives it as well.
    */
   protected void setBeans(ConnectionTypeProperties connectionTypeProperties, ConnectionProperties connectionProperties, DisplayProperties displayProperties, ViewerRemoteDisplayProperties remoteDisplayProperties, URLDisplayProperties urlDisplayProperties) {
      this.set_connectionTypeProperties(connectionTypeProperties);
      this.set_connectionProperties(connectionProperties);
      this.set_displayProperties(displayProperties);
      this.set_remoteDisplayProperties(remoteDisplayProperties);
      this.set_urlDisplayProperties(urlDisplayProperties);
   }

   /**
    * The field is assigned before the view call, so the controller already holds the new bean
    * should the view react synchronously; the other four setters follow the same order.
    */
   @UIThread
   public void set_connectionTypeProperties(ConnectionTypeProperties connectionTypeProperties) {
      this.connectionTypeProperties = connectionTypeProperties;
      ((DocumentViewerPresentationTabViewAG)this.getPropertyView()).set_connectionTypeProperties(connectionTypeProperties);
   }

   @UIThread
   public void set_connectionProperties(ConnectionProperties connectionProperties) {
      this.connectionProperties = connectionProperties;
      ((DocumentViewerPresentationTabViewAG)this.getPropertyView()).set_connectionProperties(connectionProperties);
   }

   @UIThread
   public void set_displayProperties(DisplayProperties displayProperties) {
      this.displayProperties = displayProperties;
      ((DocumentViewerPresentationTabViewAG)this.getPropertyView()).set_displayProperties(displayProperties);
   }

   @UIThread
   public void set_remoteDisplayProperties(ViewerRemoteDisplayProperties remoteDisplayProperties) {
      this.remoteDisplayProperties = remoteDisplayProperties;
      ((DocumentViewerPresentationTabViewAG)this.getPropertyView()).set_remoteDisplayProperties(remoteDisplayProperties);
   }

   @UIThread
   public void set_urlDisplayProperties(URLDisplayProperties urlDisplayProperties) {
      this.urlDisplayProperties = urlDisplayProperties;
      ((DocumentViewerPresentationTabViewAG)this.getPropertyView()).set_urlDisplayProperties(urlDisplayProperties);
   }

   /**
    * A non-TWPropertyEditor source fails this cast before propertyHasChanged's try block, so that
    * exception reaches the caller instead of the plug-in's handler.
    */
   @Override
   public void propertyChange(PropertyChangeEvent evt) {
      TWPropertyEditor editor = (TWPropertyEditor)evt.getSource();
      Object oldValue = evt.getOldValue();
      Object newValue = evt.getNewValue();
      this.propertyHasChanged(editor, oldValue, newValue);
   }

   /**
    * List requests change nothing here; each of the four list handlers only writes a debug trace
    * of the event.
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
    * Gives back the editor's data object, which is the object propertyHasChanged's operations
    * modify.
    */
   public Object getPropertyModelObject(TWPropertyEditor property) {
      return property.getData();
   }
}
