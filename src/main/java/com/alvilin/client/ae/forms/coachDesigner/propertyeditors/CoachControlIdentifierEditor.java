/*
 * Edits a coach control's identifier through a read-only text field and a button that opens an
 * identifier input dialog. The identifier can only change through the dialog. The dialog's result
 * is written into the field and pushed on through updateValue. What the dialog edits depends on
 * the adapter type: a section's control or layout, a labeled control's model, or a button within
 * its button group. For a button, the stored value is then replaced with an id computed from the
 * button and the new identifier.
 */
package com.alvilin.client.ae.forms.coachDesigner.propertyeditors;

import com.alvilin.client.ae.forms.coachDesigner.dialogs.CoachControlIdentifierInputDialog;
import com.alvilin.client.ae.forms.coachDesigner.model.XmlObjectHelper;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.ButtonGroupPresentationTabController;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.LabeledControlControlTabController;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.SectionController;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.ButtonListDecorator;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.schema.coachdesigner.ButtonDocument;

import java.util.Map;

import org.apache.xmlbeans.XmlObject;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class CoachControlIdentifierEditor extends FreeTextPropertyEditor
{

   /**
    * Two-column container for the text field and the change button; it is also handed to the base
    * class as editorWidget.
    */
   private Composite widget;
   private Button changeButton;

   protected void createEditorWidget( Composite parent, Map settings )
   {
      this.widget = toolkit.createComposite( parent );
      GridLayout layout = toolkit.createEditorGridLayout();
      layout.numColumns = 2;
      widget.setLayout( layout );
      widget.setLayoutData( createEditorWidgetGridData( widget, parent, settings ) );

      textWidget = createWidget( widget, settings );
      textWidget.setLayoutData( new GridData( GridData.FILL, GridData.CENTER, true, false, 1, 1 ) );
      // textWidget is inherited; it is created inside the composite rather than directly in parent
      // so that the button can sit beside it.
      initVerificationForTextField( textWidget );

      changeButton = toolkit.createButton( widget,
                                           Messages.CoachDesigner_ControlIdentifierEditor_ChangeButton_Text,
                                           SWT.PUSH );
      changeButton.setLayoutData( new GridData( GridData.END, GridData.CENTER, false, false, 1, 1 ) );

      textWidget.addModifyListener( new ModifyListener()
      {
         public void modifyText( ModifyEvent event )
         {
            textChanged();
         }
      } );
      // While the field has focus it is registered as the active text field. Losing focus
      // unregisters it and reports that editing ended.
      textWidget.addFocusListener( new FocusListener()
      {
         public void focusGained( FocusEvent e )
         {
            registerActiveTextField( textWidget );
         }

         public void focusLost( FocusEvent e )
         {
            unregisterActiveTextField();
            CoachControlIdentifierEditor.this.fireEditingEnded();
         }
      } );
      changeButton.addSelectionListener( new SelectionAdapter()
      {
         @Override
         public void widgetSelected( SelectionEvent event )
         {
            showDialog();
         }
      } );
      addTextContextMenu( textWidget );
      // The field is only a display; identifier changes come only from the dialog through setId.
      textWidget.setEditable( false );
      textChanged();
      this.editorWidget = this.widget;
   }

   protected void updateControls( boolean active, boolean readOnly )
   {
      // Both widgets are enabled from the active flag only; readOnly does not disable the change
      // button here.
      super.updateControls( active, readOnly );
      if( changeButton != null && !changeButton.isDisposed() )
         changeButton.setEnabled( active );
      if( textWidget != null && !textWidget.isDisposed() )
         textWidget.setEnabled( active );
      // Editability is set again after the superclass call, so the field ends read-only whatever
      // that call set.
      textWidget.setEditable( false );
   }



   private void textChanged()
   {
   }

   public Button getChangeButton()
   {
      return changeButton;
   }

   /**
    * Writes the identifier into the field and then calls updateValue, so the editor's value
    * follows the displayed text.
    */
   public void setId( String id )
   {
      textWidget.setText( id );
      updateValue();
   }

   /**
    * Finds the scope and the object to edit from the adapter type. For a section, the control is
    * preferred over the layout, and the whole form is the scope. For a button group tab, the group
    * itself is the scope. If the adapter matches none of these types, or either reference stays
    * null, no dialog opens.
    */
   private void showDialog()
   {
      XmlObject scope = null;
      XmlObject object = null;
      if( getAdapter() instanceof SectionController )
      {
         SectionController controller = (SectionController)getAdapter();
         scope = controller.getCoachDesignerEditor().getDesignCanvasController().getModel().getForm();
         if( controller.getControl() != null )
            object = controller.getControl();
         else if( controller.getLayout() != null )
            object = controller.getLayout();
      }
      else if( getAdapter() instanceof LabeledControlControlTabController )
      {
         LabeledControlControlTabController controller = (LabeledControlControlTabController)getAdapter();
         scope = controller.getCoachDesignerEditor().getDesignCanvasController().getModel().getForm();
         object = controller.getModel();
      }
      else if( getAdapter() instanceof ButtonGroupPresentationTabController )
      {
         ButtonGroupPresentationTabController controller = (ButtonGroupPresentationTabController)getAdapter();
         scope = controller.getButtonGroup();
         object = controller.getButton();
      }
      if( scope != null && object != null )
      {
         String id = XmlObjectHelper.getId( object );
         // The dialog is seeded with the object's current id and opens on the current display's
         // active shell.
         CoachControlIdentifierInputDialog dialog =
            new CoachControlIdentifierInputDialog( Display.getCurrent().getActiveShell(),
                                                   Messages.CoachDesigner_ControlIdentifierInputDialog_Title,
                                                   Messages.CoachDesigner_ControlIdentifierInputDialog_Message,
                                                   scope, object, id );
         if( dialog.open() == Window.OK )
         {
            String newId = dialog.getValue();
            setId( newId );
            // For a button, setId has already stored the raw identifier; setValue then overrides
            // it with the id that ButtonListDecorator derives from the button and the new
            // identifier.
            if( object instanceof ButtonDocument.Button )
            {
               setValue( ButtonListDecorator.calculateButtonId( (ButtonDocument.Button)object, newId ) );
            }
         }
      }
   }

}
