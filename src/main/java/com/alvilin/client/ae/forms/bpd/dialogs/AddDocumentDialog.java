/*
 * Collects a new document's name, description, type and either a local file path or a URL in a
 * JFace title-area dialog. createDialogArea builds the fields and a stacked panel whose visible
 * half follows the type combo: index 0 shows the file picker, and any other index shows the URL
 * field. On OK, buttonPressed checks the input, copies it into plain fields and closes the dialog.
 * If a check fails, it shows an error and keeps the dialog open. Callers should read the getters
 * after open() returns OK, because the fields are filled only then.
 */
package com.alvilin.client.ae.forms.bpd.dialogs;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.data.BpdDocument;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog used to add a new document
 */
public class AddDocumentDialog extends TitleAreaDialog {
   /**
    * Maximum number of characters the name field accepts, applied through setTextLimit.
    */
   public static final int DOCUMENT_NAME_FIELD_SIZE = 25;
   /**
    * Maximum number of characters the description field accepts.
    */
   public static final int DOCUMENT_DESCR_FIELD_SIZE = 512;
   private Text docNameText;
   private Text fileText;
   private Text urlText;
   private Text descriptionText;
   private Combo docTypeCombo;
   
   /**
    * These results are copied from the widgets only when OK passes every check, and until then
    * they stay null, with docType at 0. Only the location that matches the chosen type is set.
    */
   private String fileLocation;
   private String urlLocation;
   private String docName;
   private String description;
   private long docType;
   
   
   public AddDocumentDialog(Shell parentShell) {
      super(parentShell);
   }
   
   /**
    * Runs the base construction first so the shell and title area exist. It then sets the window
    * text, a fixed 500 by 280 size, and the title and message shown in the title area.
    */
   protected Control createContents(Composite parent) {
      Control contents = super.createContents(parent);
      getShell().setText(Messages.AddDocumentDialog_text);
      getShell().setSize(500, 280);
      setTitle(Messages.AddDocumentDialog_title);
      setMessage(Messages.AddDocumentDialog_message);
      
      return contents;
   }
   
   /**
    * Lays out a two-column grid of label and field pairs, then adds a second composite below it
    * that holds the file and URL panels stacked on top of each other.
    */
   protected Control createDialogArea(Composite parent) {
      Composite parentComposite = (Composite) super.createDialogArea(parent);
      
      Composite composite = new Composite(parentComposite, SWT.NONE);
      composite.setLayout(new GridLayout(2, false));
      composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      
      Label docNameLabel = new Label(composite, SWT.LEFT);
      docNameLabel.setText(Messages.AddDocumentDialog_documentLabel);
      
      docNameText = new Text(composite, SWT.BORDER | SWT.SINGLE);
      docNameText.setLayoutData(new GridData(200, SWT.DEFAULT));
      docNameText.setTextLimit(DOCUMENT_NAME_FIELD_SIZE);
      // Editing the name clears any error left by a failed OK, so the message disappears once the
      // user starts correcting it.
      docNameText.addModifyListener(new ModifyListener() {
         public void modifyText(ModifyEvent e) {
            setErrorMessage(null);
         }
      });
      
      Label descriptionLabel = new Label(composite, SWT.LEFT);
      descriptionLabel.setText(Messages.DocumentDialog_documentDescription);
      
      descriptionText = new Text(composite, SWT.BORDER | SWT.SINGLE);
      descriptionText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      descriptionText.setTextLimit(DOCUMENT_DESCR_FIELD_SIZE);
      
      Label docTypeLabel = new Label(composite, SWT.LEFT);
      docTypeLabel.setText(Messages.DocumentDialog_documentType);
      
      docTypeCombo = new Combo(composite, SWT.SINGLE | SWT.READ_ONLY);
      docTypeCombo.setItems(BpdDocument.DOCUMENT_TYPES);
      // Starts on the first type, which is index 0 and so matches the file panel shown below.
      docTypeCombo.setText(BpdDocument.DOCUMENT_TYPES[0]);

      // StackLayout shows only its topControl, but both location panels stay created. Text typed
      // into the hidden panel is kept, and buttonPressed ignores it.
      final StackLayout stackLayout = new StackLayout();
      final Composite resourceLocComposite = new Composite(parentComposite, SWT.NONE);
      resourceLocComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      resourceLocComposite.setLayout(stackLayout);

      // This local Composite hides the String field fileLocation for the rest of the method, so
      // the listeners below refer to the panel, not to the stored path.
      final Composite fileLocation = new Composite(resourceLocComposite, SWT.NONE);
      fileLocation.setLayout(new GridLayout(3, false));
      GridData fileGridData = new GridData(GridData.FILL_HORIZONTAL);
      fileGridData.horizontalSpan = 2;
      fileLocation.setLayoutData(fileGridData);
      
      Label fileLabel = new Label(fileLocation, SWT.LEFT);
      fileLabel.setText(Messages.DocumentDialog_fileLabel);

      fileText = new Text(fileLocation, SWT.BORDER|SWT.SINGLE);
      GridData fileTextGridData = new GridData();
      fileTextGridData.horizontalAlignment = SWT.FILL;
      fileTextGridData.grabExcessHorizontalSpace = true;
      fileText.setLayoutData(fileTextGridData);
      fileText.addModifyListener(new ModifyListener() {
         public void modifyText(ModifyEvent e) {
            setErrorMessage(null);
         }
      });
      
      Button browseButton = new Button(fileLocation, SWT.PUSH);
      browseButton.setText(Messages.Button_label_browse);
      // Fills the path field from a native open-file dialog; the user can also type the path by
      // hand.
      browseButton.addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent e) {
            FileDialog fileDialog = new FileDialog(getShell(), SWT.OPEN);
            String selectedFile = fileDialog.open();
            // open() returns null when the user cancels
            if (selectedFile != null) {
               fileText.setText(selectedFile);
            }
         }
      });

      final Composite urlLocation = new Composite(resourceLocComposite, SWT.NONE);
      urlLocation.setLayout(new GridLayout(2, false));
      GridData urlGridData = new GridData(GridData.FILL_HORIZONTAL);
      urlGridData.horizontalSpan = 2;
      urlLocation.setLayoutData(urlGridData);
      
      Label urlLabel = new Label(urlLocation, SWT.LEFT);
      urlLabel.setText(Messages.DocumentDialog_urlLabel);

      urlText = new Text(urlLocation, SWT.BORDER|SWT.SINGLE);
      urlText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      urlText.addModifyListener(new ModifyListener() {
         public void modifyText(ModifyEvent e) {
            setErrorMessage(null);
         }
      });      

      // Matches the combo's initial first item, so the visible panel and the branch that
      // buttonPressed checks agree before any selection change.
      stackLayout.topControl = fileLocation;
      
      // Switches the visible panel when the type changes, and layout() is needed so the stack
      // redraws with the new top control.
      docTypeCombo.addSelectionListener(new SelectionAdapter() {
          public void widgetSelected(SelectionEvent e) {
             if (docTypeCombo.getSelectionIndex() == 0) {
                stackLayout.topControl = fileLocation;
                resourceLocComposite.layout();
             }else{
                stackLayout.topControl = urlLocation;
                resourceLocComposite.layout();
             }
          }
       });
      
      return composite;
   }

   protected void createButtonsForButtonBar(Composite parent) {
      // OK is the default button, so pressing Enter runs the same checks as clicking it.
      createButton(parent, OK, IDialogConstants.OK_LABEL, true);
      createButton(parent, CANCEL, IDialogConstants.CANCEL_LABEL, false);
   }
   
   /**
    * Replaces the base handling so that OK can be refused. Each failed check sets an error message
    * and returns before setReturnCode, which leaves the dialog open, while Cancel skips the checks
    * and closes with CANCEL.
    */
   protected void buttonPressed(int buttonId) {
      if (buttonId == OK) {
         
         // An empty name is rejected first, before the location is checked.
         if (docNameText.getText().equals("")){
            setErrorMessage(Messages.AddDocumentDialog_errorMessage_1);
            return;
         }
         
         if (docTypeCombo.getSelectionIndex() == 0){
            if (fileText.getText().equals("")){
               setErrorMessage(Messages.DocumentDialog_errorMessage_2);
               return;
            }
            
            // The path must name an existing regular file. For example, a directory path passes
            // exists() but fails isFile(), so it is rejected.
            File file = new File(fileText.getText());
            if (! (file.exists() && file.isFile())){
               setErrorMessage(Messages.AddDocumentDialog_errorMessage_3);
               return;
            }
            fileLocation = fileText.getText();
         }else{
            // Validate the specified URL is valid
            try {
               new URL(urlText.getText());
            }
            catch(MalformedURLException e) {
               setErrorMessage(Messages.AddDocumentDialog_errorMessage_4);
               return;
            }
            urlLocation = urlText.getText();
         }
         
         docName = docNameText.getText();
         description = descriptionText.getText();
         // The type is stored as the combo index, which is an index into
         // BpdDocument.DOCUMENT_TYPES; 0 is the file-based branch.
         docType = docTypeCombo.getSelectionIndex();
      }
      
      // Records OK or CANCEL as the value that open() returns, before the window closes.
      setReturnCode(buttonId);
      super.close();
   }
   
   public String getFileLocation() {
      return fileLocation;
   }

   public String getUrlLocation() {
      return urlLocation;
   }
   
   public String getDescription() {
      return description;
   }

   public String getDocName() {
      return docName;
   }
   
   /**
    * Returns the index of the chosen type in BpdDocument.DOCUMENT_TYPES.
    */
   public long getDocType() {
      return docType;
   }
}
