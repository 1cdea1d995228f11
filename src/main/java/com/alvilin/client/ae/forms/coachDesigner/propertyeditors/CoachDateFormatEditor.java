/*
 * Edits a date format property with a read-only combo of predefined formats and a JavaScript
 * expression field for a custom format. The combo entries come from the comma-separated
 * "comboDisplayValues" setting. A leading '*' on one entry marks it as the custom choice. Choosing
 * a predefined entry produces that format as a double-quoted string literal. Choosing the custom
 * entry produces the expression text as typed. setValue reverses this mapping to pick the combo
 * entry and fill the custom field.
 */
package com.alvilin.client.ae.forms.coachDesigner.propertyeditors;

import com.gartaro.jseditor.JSDocument;
import com.gartaro.jseditor.widget.JSSourceViewerSingleLineWidget;
import com.alvilin.client.ae.javascript.JavaScriptProtoHelper;
import com.alvilin.client.ae.widgets.complex.JavaScriptExpressionField;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.util.Map;

import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class CoachDateFormatEditor extends LabelPropertyEditor
{

   private Combo formatSelector;
   /**
    * Combo labels, with the '*' marker removed from the custom entry.
    */
   private String[] predefinedFormats;
   /**
    * Index of the custom entry; it stays 0 when no entry starts with '*', so the first entry then
    * acts as custom.
    */
   private int indexOfCustomFormat;
   private JavaScriptExpressionField customFormat;

   protected void createEditorWidget( final Composite parent, Map settings )
   {
      Composite widget = toolkit.createComposite( parent, SWT.NONE );
      widget.setLayout( toolkit.createEditorGridLayout() );
      GridData widgetLayoutData = createEditorWidgetGridData( widget, parent, settings );
      widget.setLayoutData( widgetLayoutData );
      formatSelector = toolkit.createCombo( widget, SWT.READ_ONLY | SWT.BORDER );
      formatSelector.setLayoutData( new GridData( GridData.BEGINNING, GridData.CENTER, false, false, 1, 1 ) );
      readFormatStrings( settings );
      formatSelector.setItems( predefinedFormats );
      formatSelector.addSelectionListener( new SelectionListener()
      {
         public void widgetSelected( SelectionEvent selectionEvent )
         {
            updateValue();
         }

         public void widgetDefaultSelected( SelectionEvent selectionEvent )
         {
         }
      } );

      Composite customFormatContainer = toolkit.createComposite( widget, SWT.NONE );
      customFormatContainer.setLayoutData( new GridData( GridData.FILL, GridData.CENTER, true, false, 2, 1 ) );
      customFormatContainer.setLayout( new FillLayout() );
      customFormat = new JavaScriptExpressionField( customFormatContainer, SWT.BORDER, true );
      JSDocument customFormatDocument = customFormat.getDocument();
      // The custom field's object model is loaded with the basic prototypes and the editor's local
      // JavaScript collections before any text is entered.
      JavaScriptProtoHelper.addBasicAlraNoProtos( customFormatDocument.getObjectModel() );
      addLocalEditorJSCollections( customFormatDocument );
      final JSSourceViewerSingleLineWidget expressionWidget = customFormat.getExpressionWidget();
      customFormat.getDocument().addDocumentListener( new IDocumentListener()
      {
         public void documentAboutToBeChanged( DocumentEvent event )
         {
            // Editing-started is reported only when the styled text holds focus, so text written
            // without focus, as in setValue, does not report editing.
            if( expressionWidget.getStyledTextWidget().isFocusControl() )
            {
               fireEditingStarted();
            }
         }

         public void documentChanged( DocumentEvent event )
         {
         }
      } );
      expressionWidget.addSelectionChangedListener( new ISelectionChangedListener()
      {
         public void selectionChanged( SelectionChangedEvent event )
         {
         }
      } );
      expressionWidget.getStyledTextWidget().addFocusListener( new FocusListener()
      {
         public void focusGained(FocusEvent e)
         {
         }
         public void focusLost(FocusEvent e)
         {
            // Leaving the custom field ends editing; the value itself is pushed only by
            // updateValue.
            fireEditingEnded();
         }
      });

      widget.layout();
      editorWidget = widget;
   }

   /**
    * Splits the setting and finds the custom entry. For example "MM/dd/yyyy,*Custom,yyyy-MM-dd"
    * gives the items MM/dd/yyyy, Custom and yyyy-MM-dd, with indexOfCustomFormat 1. Only the first
    * starred entry is marked; any later star stays in its label. A missing setting throws a
    * RuntimeException.
    */
   private void readFormatStrings( Map settings )
   {
      String valuesString = (String)settings.get( "comboDisplayValues" );
      if( valuesString == null )
         throw new RuntimeException( "CoachDateFormatEditor requires comboDisplayValues option" );
      predefinedFormats = valuesString.split( "," );
      indexOfCustomFormat = 0;
      // an entry prefixed with '*' marks the custom format choice
      for( int i = 0; i < predefinedFormats.length; i++ )
      {
         if( predefinedFormats[i].charAt( 0 ) == '*' )
         {
            indexOfCustomFormat = i;
            predefinedFormats[i] = predefinedFormats[i].substring( 1 );
            break;
         }
      }
   }

   /**
    * With the custom entry selected, the field is enabled and its raw text becomes the value.
    * Otherwise the field is disabled and the label is quoted, so selecting yyyy-MM-dd yields
    * "yyyy-MM-dd" with the quotes.
    */
   public void updateValue()
   {
      int indexOfCurrentSelection = formatSelector.getSelectionIndex();
      if( indexOfCurrentSelection == indexOfCustomFormat )
      {
         customFormat.setEnabled( true );
         valueChanged( customFormat.getText() );
      }
      else
      {
         customFormat.setEnabled( false );
         valueChanged( "\"" + predefinedFormats[indexOfCurrentSelection] + "\"" );
      }
   }

   public void setValue( Object value )
   {
      if( !formatSelector.isDisposed() )
      {
         if( value != null )
         {
            int indexOfValue = -1;
            String valueToCheck;
            // One pair of surrounding quotes is stripped before comparing, so "MM/dd/yyyy" with
            // quotes matches the unquoted combo label.
            if( ( (String)value ).startsWith( "\"" ) && ((String)value).endsWith( "\"" ) )
            {
               valueToCheck = ((String)value).substring( 1, ((String)value).length() - 1 );
            }
            else
            {
               valueToCheck = (String)value;
            }
            for( int i = 0; i < predefinedFormats.length; i++ )
            {
               if( predefinedFormats[i].equals( valueToCheck ) )
               {
                  indexOfValue = i;
                  break;
               }
            }
            if( indexOfValue != -1 )
            {
               formatSelector.select( indexOfValue );
               customFormat.setText( "" );
               customFormat.setEnabled( false );
            }
            else
            {
               // An unmatched value selects the custom entry and is shown whole, quotes included,
               // as an expression.
               formatSelector.select( indexOfCustomFormat );
               customFormat.setEnabled( true );
               customFormat.setText( (String)value );
            }
         }
         else
         {
            // A null value selects entry 0 and clears and disables the custom field.
            formatSelector.select( 0 );
            customFormat.setText( "" );
            customFormat.setEnabled( false );
         }
      }
   }

   protected void updateControls( boolean active, boolean readOnly )
   {
      super.updateControls( active, readOnly );
      int indexOfCurrentSelection = formatSelector.getSelectionIndex();
      // The custom field is enabled only while the editor is active and the custom entry is
      // selected; read-only makes it non-editable and disables the combo.
      customFormat.setEnabled( active && indexOfCurrentSelection == indexOfCustomFormat );
      customFormat.setEditable( !readOnly );
      formatSelector.setEnabled( active && !readOnly );
   }

}
