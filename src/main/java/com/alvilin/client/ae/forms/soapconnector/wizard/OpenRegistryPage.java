/*
 * Builds a wizard page where the user picks a registry type, enters or chooses an inquiry URL, and
 * optionally gives credentials. The registry combo sets the currentRegistryTypeSelected code and
 * controls whether the protected checkbox can be used. The checkbox in turn enables, or disables
 * and clears, the username and password fields through toggleCredentialAccess. Edits to the URL
 * set a flag that callers read and reset. The URL, credential and secured getters read live
 * widgets, so they work only after createControl has run.
 */
package com.alvilin.client.ae.forms.soapconnector.wizard;

import com.alvilin.client.ae.resource.Messages;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class OpenRegistryPage extends WizardPage {
  
  public final static String PAGE_NAME = Messages.OpenRegistryPage_pageName;
  public final static String UDDI_REGISTRY_CHOICE = Messages.OpenRegistryPage_choose_1;
  public final static String WSRR_REGISTRY_CHOICE = Messages.OpenRegistryPage_choose_2;
  
  private final static String REGISTRY_URL_LABEL = Messages.OpenRegistryPage_label_wsrrREST;
  private final static String REGISTRY_PROTECTED_LABEL = Messages.OpenRegistryPage_ISProtected;
  private final static String REGISTRY_USERNAME = Messages.OpenRegistryPage_UserName;
  private final static String REGISTRY_PASSWORD = Messages.OpenRegistryPage_Password;
  
  /**
   * Codes stored in currentRegistryTypeSelected; its initial 0 matches neither and lasts only
   * until createControl finishes.
   */
  public final static int UDDI_BROWSER = 1;
  public final static int WSRR_BROWSER = 2;
  
  /**
   * An editable drop-down, so the URL can be typed or picked from the stored values.
   */
  private Combo inquiryURLText;
  /**
   * Becomes true on the first edit after createControl attaches its listener; only callers reset
   * it.
   */
  private boolean inquiryURLUpdated;
  private Combo registryTypeSelection;
  private int currentRegistryTypeSelected = 0;
  private Label inquiryURLLabel;
  private Label registryProtectedLabel;
  private Button registryProtectedChoice;
  private Text usernameText;
  private Text passwordText;


  public OpenRegistryPage() {
    super(PAGE_NAME);
    setTitle(PAGE_NAME);
    setMessage(Messages.OpenRegistryPage_message);
  }

  public void createControl(Composite parent) {
    Composite topLevel = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout(2, false);
    topLevel.setLayout(layout);
    
    Label registryTypeLabel = new Label(topLevel, SWT.CENTER);
    registryTypeLabel.setText(Messages.OpenRegistryPage_label_registryType);
    registryTypeSelection = new Combo(topLevel, SWT.READ_ONLY | SWT.DROP_DOWN | SWT.CENTER);

    GridData selectionGrid = new GridData(GridData.FILL_HORIZONTAL);
    selectionGrid.grabExcessHorizontalSpace = true;
    selectionGrid.horizontalAlignment = SWT.FILL;
    registryTypeSelection.setLayoutData(selectionGrid);
    // WSRR is added first, so the index 0 selected at the end of createControl is WSRR.
    registryTypeSelection.add(WSRR_REGISTRY_CHOICE);
    registryTypeSelection.add(UDDI_REGISTRY_CHOICE);
    
    inquiryURLLabel = new Label(topLevel, SWT.CENTER);
    inquiryURLLabel.setText(REGISTRY_URL_LABEL);
    inquiryURLText = new Combo(topLevel, SWT.BORDER | SWT.DROP_DOWN);

    GridData urlGrid = new GridData(GridData.FILL_HORIZONTAL);
    urlGrid.grabExcessHorizontalSpace = true;
    urlGrid.horizontalAlignment = SWT.FILL;
    inquiryURLText.setLayoutData(urlGrid);
    inquiryURLText.setText("");  //$NON-NLS-1$
    
    registryProtectedLabel = new Label(topLevel, SWT.CENTER);
    registryProtectedLabel.setText(REGISTRY_PROTECTED_LABEL);
    registryProtectedLabel.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false, 1, 1));
    
    registryProtectedChoice = new Button(topLevel,SWT.CHECK);
    registryProtectedChoice.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false, 1, 1));
    registryProtectedChoice.setSelection(false);
    
    Label userLabel = new Label(topLevel, SWT.WRAP);
    userLabel.setText(REGISTRY_USERNAME);
    userLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    usernameText = new Text(topLevel, SWT.SINGLE | SWT.BORDER);
    usernameText.setLayoutData(new GridData(400, SWT.DEFAULT));
    // The credential fields start disabled to match the unchecked protected box.
    usernameText.setEnabled(false);
    
    Label passwordLabel = new Label(topLevel, SWT.WRAP);
    passwordLabel.setText(REGISTRY_PASSWORD);
    passwordLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    passwordText = new Text(topLevel, SWT.SINGLE | SWT.BORDER);
    passwordText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    // Only the display is masked; getPassword returns the plain text.
    passwordText.setEchoChar('*');
    passwordText.setEnabled(false);
    
    // Default selection and normal selection both go to the same toggle, so keyboard and mouse
    // changes behave alike.
    registryProtectedChoice.addSelectionListener(new SelectionListener(){

      public void widgetDefaultSelected(SelectionEvent e) {
        toggleCredentialAccess();
      }

      public void widgetSelected(SelectionEvent arg0) {
        toggleCredentialAccess();
      }});
      
    // With an empty array the combo gets no items and the user must type a URL.
    String[] inquiryURLComboValues = Utils.getInquiryURLComboValues();
    if (inquiryURLComboValues.length > 0)
      inquiryURLText.setItems(inquiryURLComboValues);

    inquiryURLText.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        inquiryURLUpdated = true;
        // Clears any error shown for the previous URL as soon as the user edits it.
        setErrorMessage(null);
      }
    });

    
    // Both handlers apply the same mapping. UDDI disables and unchecks the protected box and calls
    // toggleCredentialAccess to clear and disable the credentials. WSRR only re-enables the box
    // and leaves the credentials to it. Any other text leaves the state unchanged.
    registryTypeSelection.addSelectionListener(new SelectionListener() {
      
      public void widgetDefaultSelected(SelectionEvent e) {
        String       selection    = registryTypeSelection.getText();
        
        if (selection != null) {
          if (UDDI_REGISTRY_CHOICE.equals(selection)) {
            currentRegistryTypeSelected = UDDI_BROWSER;
            registryProtectedChoice.setEnabled(false);
            registryProtectedChoice.setSelection(false);
            toggleCredentialAccess();
          } else if (WSRR_REGISTRY_CHOICE.equals(selection)) {
            currentRegistryTypeSelected = WSRR_BROWSER;
            registryProtectedChoice.setEnabled(true);
          }
        }
      }
      
      public void widgetSelected(SelectionEvent e) {
        String selection = registryTypeSelection.getText();
        if (selection != null) {
          if (UDDI_REGISTRY_CHOICE.equals(selection)) {
            currentRegistryTypeSelected = UDDI_BROWSER;
            registryProtectedChoice.setEnabled(false);
            registryProtectedChoice.setSelection(false);
            toggleCredentialAccess();
          } else if (WSRR_REGISTRY_CHOICE.equals(selection)) {
            currentRegistryTypeSelected = WSRR_BROWSER;
            registryProtectedChoice.setEnabled(true);
          }
        }
      }
    });
    
    // Combo.select does not fire selection listeners, so the WSRR code is set here by hand; the
    // checkbox is already enabled by default.
    registryTypeSelection.select(0);
    currentRegistryTypeSelected = WSRR_BROWSER;
    setControl(topLevel);
  }
  
  /**
   * Unchecking also empties both fields, so getUserName and getPassword then return empty strings
   * rather than stale credentials.
   */
  private void toggleCredentialAccess() {
    boolean selected = registryProtectedChoice.getSelection();
    if(selected) {
      usernameText.setEnabled(true);
      passwordText.setEnabled(true);
    }
    else {
      usernameText.setEnabled(false);
      usernameText.setText("");  //$NON-NLS-1$
      passwordText.setEnabled(false);
      passwordText.setText(""); //$NON-NLS-1$
    }
  }

  public String getInquiryURL() {
    return inquiryURLText.getText();
  }

  public boolean isInquiryURLUpdated() {
    return inquiryURLUpdated;
  }

  public void setInquiryURLUpdated(boolean inquiryURLUpdated) {
    this.inquiryURLUpdated = inquiryURLUpdated;
  }

  public int getCurrentRegistryTypeSelected() {
    return this.currentRegistryTypeSelected;
  }
  
  /**
   * False both for UDDI and for the initial 0 code.
   */
  public boolean isRegistryWSRR() {
    return this.currentRegistryTypeSelected == WSRR_BROWSER;
  }
  
  /**
   * Reflects only the checkbox; choosing UDDI unchecks and disables it, so this is false for UDDI.
   */
  public boolean getIsSecured() {
    return this.registryProtectedChoice.getSelection();
  }
  
  public String getUserName() {
    return this.usernameText.getText();
  }
  
  public String getPassword() {
    return this.passwordText.getText();
  }
}
