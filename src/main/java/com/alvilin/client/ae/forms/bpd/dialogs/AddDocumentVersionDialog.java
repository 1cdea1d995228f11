/*
 * Gathers the details for a new version of a document: a description, a type, and either a local
 * file or a URL, without asking for a name. The type combo drives a stacked panel that shows the
 * file picker for index 0 and the URL field for any other index, and the same index decides which
 * input buttonPressed checks. When OK passes, the values are copied into fields and the dialog
 * closes; when a check fails, an error is shown and the dialog stays open. Read the getters after
 * open() returns OK.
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
 * Dialog used to add a new version of a document
 */
public class AddDocumentVersionDialog extends TitleAreaDialog {
   /**
    * Character limit for the description field; unlike the add dialog's limit, this one is
    * private.
    */
   private static final int DOCUMENT_DESCR_FIELD_SIZE = 512;
   
   private Text fileText;
   private Text urlText;
   private Text descriptionText;
   private Combo docTypeCombo;
   
   /**
    * Filled only when OK succeeds. The location that does not match the chosen type stays null,
    * and docType stays 0 until then.
    */
   private String fileLocation;
   private String urlLocation;
   private String description;
   private long docType;
   
   
   public AddDocumentVersionDialog(Shell parentShell) {
      super(parentShell);
   }
   
   /**
    * Once the base shell and title area exist, sets the window text, a fixed 500 by 260 size, and
    * the title-area title and message.
    */
   protected Control createContents(Composite parent) {
      Control contents = super.createContents(parent);
      getShell().setText(Messages.AddDocumentVersionDialog_shellText);
      getShell().setSize(500, 260);
      setTitle(Messages.AddDocumentVersionDialog_shellTitle);
      setMessage(Messages.AddDocumentVersionDialog_shellMessage);
      
      return contents;
   }
   
   /**
    * Builds the description and type rows in a two-column grid, then adds a separate composite
    * below the grid that stacks the file and URL panels.
    */
   protected Control createDialogArea(Composite parent) {
      Composite parentComposite = (Composite) super.createDialogArea(parent);
      
      Composite composite = new Composite(parentComposite, SWT.NONE);
      composite.setLayout(new GridLayout(2, false));
      composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      
      Label descriptionLabel = new Label(composite, SWT.LEFT);
      descriptionLabel.setText(Messages.DocumentDialog_documentDescription);
      
      descriptionText = new Text(composite, SWT.BORDER | SWT.SINGLE);
      descriptionText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      // Typing stops at 512 characters, and this field has no modify listener, so editing it
      // leaves any error message in place.
      descriptionText.setTextLimit(DOCUMENT_DESCR_FIELD_SIZE);
      
      Label docTypeLabel = new Label(composite, SWT.LEFT);
      docTypeLabel.setText(Messages.DocumentDialog_documentType);
      
      docTypeCombo = new Combo(composite, SWT.SINGLE | SWT.READ_ONLY);
      docTypeCombo.setItems(BpdDocument.DOCUMENT_TYPES);
      // The first type is selected at the start, which matches the file panel that is set as the
      // top control below.
      docTypeCombo.setText(BpdDocument.DOCUMENT_TYPES[0]);

      // Only stackLayout.topControl is visible. The hidden panel keeps its text, and buttonPressed
      // ignores it.
      final StackLayout stackLayout = new StackLayout();
      final Composite resourceLocComposite = new Composite(parentComposite, SWT.NONE);
      resourceLocComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      resourceLocComposite.setLayout(stackLayout);

      // This local panel has the same name as the String field fileLocation and hides it inside
      // this method and its listeners.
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
      // Clearing the error on each edit makes a failed OK message vanish as soon as the user
      // changes the path.
      fileText.addModifyListener(new ModifyListener() {
         public void modifyText(ModifyEvent e) {
            setErrorMessage(null);
         }
      });
      
      Button browseButton = new Button(fileLocation, SWT.PUSH);
      browseButton.setText(Messages.Button_label_browse);
      browseButton.addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent e) {
            FileDialog fileDialog = new FileDialog(getShell(), SWT.OPEN);
            String selectedFile = fileDialog.open();
            // open() returns null when the user cancels
            if (selectedFile != null) {
               // Writing the chosen path into fileText also fires the modify listener above, which
               // clears any error.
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

      stackLayout.topControl = fileLocation;
      
      // Keeps the visible panel in step with the selected type; calling layout() makes the stack
      // show the new top control.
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
      // Passing true makes OK the default button, so Enter also triggers the checks.
      createButton(parent, OK, IDialogConstants.OK_LABEL, true);
      createButton(parent, CANCEL, IDialogConstants.CANCEL_LABEL, false);
   }
   
   /**
    * The checks run only for OK. Each failed check sets an error and returns before the return
    * code is set, so the dialog stays open, and Cancel closes at once with CANCEL and leaves every
    * result field unset.
    */
   protected void buttonPressed(int buttonId) {
      if (buttonId == OK) {
         if (docTypeCombo.getSelectionIndex() == 0){
            if (fileText.getText().equals("")){
               setErrorMessage(Messages.DocumentDialog_errorMessage_2);
               return;
            }
            
            File file = new File(fileText.getText());
            // Rejects paths that do not exist and paths that name directories, since a directory
            // exists but is not a file.
            if (! (file.exists() && file.isFile())){
               setErrorMessage(Messages.AddDocumentVersionDialog_errorMessage_1);
               return;
            }
            fileLocation = fileText.getText();
         }else{
            // Validate the specified URL is valid
            try {
               // Parsing alone decides whether the URL is accepted. An empty field throws because
               // it has no protocol, and the address is never contacted.
               new URL(urlText.getText());
            }
            catch(MalformedURLException e) {
               setErrorMessage(Messages.AddDocumentVersionDialog_errorMessage_2);
               return;
            }
            urlLocation = urlText.getText();
         }
         
         description = descriptionText.getText();
         // Saves the combo index itself, so callers map it through BpdDocument.DOCUMENT_TYPES; 0
         // corresponds to the file branch above.
         docType = docTypeCombo.getSelectionIndex();
      }
      
      setReturnCode(buttonId);
      // Closes through the base implementation after the return code is set, so open() reports
      // which button was pressed.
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

   /**
    * Returns 0 both after Cancel and after OK with the first type, so check the return code to
    * tell the two apart.
    */
   public long getDocType() {
      return docType;
   }
}
