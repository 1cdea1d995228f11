package com.alvilin.client.ae.widgets.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.resource.StringConverter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog asking for two input values, each with its own validator.
 */
public class DualInputDialog extends Dialog {
  /**
   * The title of the dialog.
   */
  private String title;

  /**
   * Ok button widget.
   */
  private Button okButton;

  /**
   * Message label text.
   */
  private String message;

  /**
   * Input value.
   */
  private String value = ""; //$NON-NLS-1$

  /**
   * Input text widget.
   */
  private Text text;

  /**
   * Input Field Error message.
   */
  private Text errorMessageText;
  
  /**
   * Input validator.
   */
  private IInputValidator validator;

  /**
   * Message label text.
   */
  private String message2;

  /**
   * Input value.
   */
  private String value2 = ""; //$NON-NLS-1$

  /**
   * Input text widget.
   */
  private Text text2;

  /**
   * Input Field Error message.
   */
  private Text errorMessageText2;

  /**
   * Input validator.
   */
  private IInputValidator validator2;

  /**
   * Ok button pressed.
   */
  private boolean okPressed;


  /**
   * A null initial value leaves that field empty. A null title or message just skips the shell
   * text or the label. Validators are kept as given.
   */
  public DualInputDialog(Shell parentShell, String dialogTitle, String dialogMessage, String initialValue, String dialogMessage2, String initialValue2, IInputValidator validator1, IInputValidator validator2) {
	  super(parentShell);
	  this.title = dialogTitle;
	  this.message = dialogMessage;
	  if (initialValue != null) {
		  this.value = initialValue;
	  }
	  this.validator = validator1;
	  this.message2 = dialogMessage2;
	  if (initialValue2 == null) {
		  this.value2 = ""; //$NON-NLS-1$
	  } else {
		  this.value2 = initialValue2;
	  }
	  this.validator2 = validator2;
  }

  /**
   * Called when button is pressed.
   *
   * @param buttonId
   */
  protected void buttonPressed(int buttonId) {
	  // Both fields are validated before the result is checked, so both error texts are shown
	  // after a single OK press.
	  if (buttonId == IDialogConstants.OK_ID) {
		  String err = validateInput( validator, text, errorMessageText );
		  String err2 = validateInput( validator2, text2, errorMessageText2 );
		  if (err != null || err2 != null) {
			  // Returning without calling super keeps the dialog open so the user can correct the
			  // input.
			  return;
		  }
		  // Validation ran on the untrimmed text, but only the trimmed text is stored as the
		  // result.
		  value = text.getText().trim();
		  value2 = text2.getText().trim();
		  okPressed = true;
	  } else {
		  // Any button other than OK nulls both values, so callers must check isOkPressed or test
		  // for null.
		  value = null;
		  value2 = null;
		  okPressed = false;
	  }
	  super.buttonPressed(buttonId);
  }

  /**
   * Configures shell.
   * @param shell
   */
  protected void configureShell(Shell shell) {
	  super.configureShell(shell);
	  if (this.title != null) {
		  shell.setText(title);
	  }
  }


  /**
   * Creates the ok and cancel buttons.
   * @param parent the parent composite
   */
  protected void createButtonsForButtonBar(Composite parent) {
	  okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	  createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	  // JFace builds the dialog area before the button bar, so both text widgets already exist
	  // here. Selecting all of the first field lets typing replace its initial value.
	  text.setFocus();
	  if (value != null) {
		  text.setText(value);
		  text.selectAll();	    
	  }
	  if (value2 != null) {
		  text2.setText(value2);
	  }
  }

  /**
   * Returns the Ok button pressed state.
   * @return <code>true</code> if OK button has been pressed
   */
  public boolean isOkPressed() {
	  return okPressed;
  }

  /**
   * Build the dialog area composite.
   */
  protected Control createDialogArea(Composite parent) {
	  Composite composite = (Composite) super.createDialogArea(parent);
	  if (message != null) {
		  Label label = new Label(composite, SWT.WRAP);
		  label.setText(message);
		  GridData data = new GridData(GridData.GRAB_HORIZONTAL
		      | GridData.HORIZONTAL_ALIGN_FILL);
		  // A fixed width hint makes long messages wrap at 300 dialog units instead of widening
		  // the dialog.
		  data.widthHint = convertHorizontalDLUsToPixels(300);
		  label.setLayoutData(data);
		  label.setFont(parent.getFont());
	  }

	  text = new Text(composite, getInputTextStyle());
	  text.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL
	      | GridData.HORIZONTAL_ALIGN_FILL));
	  errorMessageText = new Text(composite, SWT.READ_ONLY | SWT.WRAP);

	  errorMessageText.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL
	      | GridData.HORIZONTAL_ALIGN_FILL));

	  // The widget background is used so the read-only error text reads as a label, not an input.
	  errorMessageText.setBackground(errorMessageText.getDisplay()
	  .getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
	  
	  // clear the error as soon as the input changes
	  ModifyListener ml = new ModifyListener() {

		public void modifyText(ModifyEvent e) {
			// Errors are shown only on OK and are removed by the first edit to that field.
			clearError( errorMessageText );			
		}};
	  text.addModifyListener( ml );
	  


	  if (message2 != null) {
		  Label label = new Label(composite, SWT.WRAP);
		  label.setText(message2);
		  GridData data = new GridData(GridData.GRAB_HORIZONTAL
		      | GridData.HORIZONTAL_ALIGN_FILL);
		  data.widthHint = convertHorizontalDLUsToPixels(300);
		  label.setLayoutData(data);
		  label.setFont(parent.getFont());
	  }

	  text2 = new Text(composite, getInputTextStyle());
	  text2.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL
	      | GridData.HORIZONTAL_ALIGN_FILL));
	  errorMessageText2 = new Text(composite, SWT.READ_ONLY | SWT.WRAP);
	  GridData data = new GridData(GridData.GRAB_HORIZONTAL
	      | GridData.HORIZONTAL_ALIGN_FILL);
	  // Only the second error text spans six grid rows, which leaves room below the last field for
	  // a wrapped message.
	  data.verticalSpan = 6;
	  errorMessageText2.setLayoutData(data);

	  errorMessageText2.setBackground(errorMessageText2.getDisplay()
	  .getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
	  
	  // clear the error as soon as the input changes
	  ModifyListener ml2 = new ModifyListener() {

		public void modifyText(ModifyEvent e) {
			clearError( errorMessageText2 );			
		}};
	  text2.addModifyListener( ml2 );
	  
	  

	  applyDialogFont(composite);
	  return composite;
  }

  /**
   * Returns the ok button.
   * @return the ok button widget
   */
  protected Button getOkButton() {
	  return okButton;
  }

  /**
   * Returns the text widget.
   * @return text widget
   */
  protected Text getText() {
	  return text;
  }

  /**
   * Returns the validator.
   * @return the validator
   */
  protected IInputValidator getValidator() {
	  return validator;
  }

  /**
   * Returns the dialog input.
   * @return input string
   */
  public String getValue() {
	  return value;
  }

  public String getValue2() {
    return value2;
	}

protected Text getText2() {
	return text2;
}

protected IInputValidator getValidator2() {
	return validator2;
}
/**
   * Validates the input.
   *
   * <p>
   * Delegates the request to the supplied input validator object; if it finds
   * the input invalid, the error message is displayed in the given error text.
   * Called when the OK button is pressed.
   * </p>
   */
  protected String validateInput(IInputValidator val,Text text, Text errText) {
	  // A null result means the input is valid; the error text is then left as it is, already
	  // cleared by the modify listener.
	  String errorMessage = val.isValid(text.getText());
	  if (errorMessage!=null && !errText.isDisposed() ) {
		  errText.setText( errorMessage==null?" \n ":errorMessage); //$NON-NLS-1$
		  // A whitespace-only message is still set but is disabled and hidden.
		  boolean hasError = errorMessage != null && (StringConverter.removeWhiteSpaces(errorMessage)).length() > 0;
		  errText.setEnabled(hasError);
		  errText.setVisible(hasError);
		  errText.getParent().update();
	    // Both error texts share one parent composite, so this relays out the area for either
	    // field.
	    errorMessageText2.getParent().layout();
	  }
	  return errorMessage;
  }

  private void clearError(Text text) {
	  // Only the text is cleared; enabled and visible flags keep their last values.
	  text.setText(""); //$NON-NLS-1$
  }

  /**
   * Allows for override in subclasses.
   * 
   * @see org.eclipse.swt.widgets.Text 
   * @return style bits for the new input field
   */
  protected int getInputTextStyle() {
	  // The same style is used for both input fields.
	  return SWT.SINGLE | SWT.BORDER;
  }

}
