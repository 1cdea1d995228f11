/*
 * Edits a variable binding by showing a variable icon and the binding text, with a Select button
 * and an optional Clear button. Select asks the service editor to open a variable chooser,
 * filtered by bindingFilter. The chosen binding is reported through valueChanged, shortened to a
 * relative form when it lies under parentBinding. setExtraData must supply the service editor
 * before Select is pressed. setValue and doSetValue keep the icon, the text and the Clear button
 * in step with the current value.
 */
package com.alvilin.client.ae.forms.coachDesigner.propertyeditors;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.model.DragableBinding;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class CoachVariableBindingEditor extends LabelPropertyEditor
{

   private static final Category logger = Category.getInstance( CoachVariableBindingEditor.class );

   /**
    * Shared across all instances and loaded from the plugin when the class is first initialized.
    */
   static final Image VARIABLE_IMAGE =
           AEPlugin.getAEPlugin().getImage( AEConstants.IMAGE_BPD_OUTLINE_PRIVATE_VARIABLE_16x16 );

   private Button select;
   private Button clear;
   private Composite widget;
   private Label varImage;
   private Label varText;

   private MPServiceEditor serviceEditor;
   private String parentBinding;

   /**
    * Passed to the variable chooser. The setting is read in createEditorWidget; a later
    * three-argument setExtraData call overwrites it, even with null.
    */
   private String bindingFilter = null;

   protected void createEditorWidget( Composite parent, Map settings )
   {
      widget = toolkit.createComposite( parent );
      editorWidget = widget;
      editorWidget.setLayoutData( createEditorWidgetGridData( editorWidget, parent, settings ) );
      widget.setLayout( toolkit.createEditorGridLayout() );
      varImage = toolkit.createLabel( widget, null );
      GridData gd = new GridData( GridData.FILL, GridData.CENTER, false, false, 1, 1 );
      // The fixed height matches the 16x16 variable icon, so an empty label keeps the row height.
      gd.heightHint = 16;
      varImage.setLayoutData( gd );
      varText = toolkit.createLabel( widget, null );
      gd = new GridData( GridData.FILL, GridData.CENTER, true, false, 1, 1 );
      varText.setFont( JFaceResources.getFont( JFaceResources.TEXT_FONT ) );
      gd.heightHint = 16;
      varText.setLayoutData( gd );
      Composite buttons = toolkit.createComposite( widget, SWT.NONE );
      buttons.setLayoutData( new GridData( GridData.END, GridData.CENTER, false, false, 1, 1 ) );
      FillLayout fl = new FillLayout();
      fl.spacing = 3;
      buttons.setLayout( fl );
      select = toolkit.createButton( buttons, Messages.CoachVariableBindingEditor_select, SWT.NONE );
      select.addSelectionListener( new SelectionAdapter()
      {
         public void widgetSelected( SelectionEvent e )
         {
            // Uses the serviceEditor set by setExtraData. A null result leaves the value
            // unchanged.
            DragableBinding binding = serviceEditor.openAndSelectVariable( select, bindingFilter );
            if( binding != null )
            {
               String selected = binding.getBinding();
               // store the binding relative to the parent binding
               if( parentBinding != null && selected.startsWith( parentBinding + "." ) )
               {
                  // A parent of "tw.local.order" turns its child "tw.local.order.date" into ".date";
                  // "tw.local.orderX", beside it, is stored whole.
                  selected = selected.substring( parentBinding.length() );
               }
               valueChanged( selected );
            }
         }
      } );
      if( settings.containsKey( "bindingFilter" ) )
         bindingFilter = (String)settings.get( "bindingFilter" );
      // Only the key's presence matters. Without it, clear stays null, which is why every use of
      // clear checks for null.
      if( settings.containsKey( "clearButton" ) )
      {
         clear = toolkit.createButton( buttons, Messages.CoachVariableBindingEditor_clear, SWT.NONE );
         clear.addSelectionListener( new SelectionAdapter()
         {
            public void widgetSelected( SelectionEvent e )
            {
               // Empty string means no binding; doSetValue then removes the icon and disables
               // Clear.
               valueChanged( "" );
            }
         } );
      }
      widget.layout();
   }

   /**
    * Null or empty shows nothing and disables Clear. Any other value shows the icon and text and
    * relays the composite to fit the text. Clear is then enabled only when the editor is enabled
    * and not read-only. Nothing happens once either label is disposed.
    */
   private void doSetValue( String value )
   {
      if( varImage.isDisposed() || varText.isDisposed() )
         return;
      if( value == null || value.equals( "" ) )
      {
         varImage.setImage( null );
         varText.setText( "" );
         if( clear != null )
            clear.setEnabled( false );
      }
      else
      {
         varImage.setImage( VARIABLE_IMAGE );
         varText.setText( value );
         if( clear != null )
            clear.setEnabled( isEnabled() && !isReadOnly() );
         widget.layout();
      }
   }

   /**
    * The superclass stores the value first; the labels are then refreshed from it, so the value
    * must be a String or null.
    */
   public void setValue( Object value )
   {
      super.setValue( value );
      doSetValue( (String)value );
   }

   /**
    * Labels follow only the active flag. Select also needs the editor to be writable, and Clear
    * additionally needs a non-null value.
    */
   protected void updateControls( boolean active, boolean readOnly )
   {
      if( !varImage.isDisposed() )
         varImage.setEnabled( active );
      if( !varText.isDisposed() )
         varText.setEnabled( active );
      if( !select.isDisposed() )
         select.setEnabled( active && !readOnly );
      if( clear != null && !clear.isDisposed() )
        clear.setEnabled(active && !readOnly && value!=null);
   }


   public void setExtraData( MPServiceEditor serviceEditor, String parentBinding )
   {
      this.serviceEditor = serviceEditor;
      this.parentBinding = parentBinding;
   }


   public void setExtraData( MPServiceEditor serviceEditor, String parentBinding, String bindingFilter )
   {
      setExtraData( serviceEditor, parentBinding );
      this.bindingFilter = bindingFilter;
   }


   /**
    * Reports the displayed text, which is the value as last set, in relative form when it was
    * shortened against parentBinding.
    */
   public void updateValue()
   {
      String newValue = varText.getText();
      valueChanged( newValue );
   }


}
