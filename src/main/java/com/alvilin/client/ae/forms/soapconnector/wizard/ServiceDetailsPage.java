/*
 * A wizard page that shows one service's key and WSDL URL in read-only single-line fields and its
 * descriptions as a wrapping label. createControl must run before setServiceDetails, because
 * updateDetails writes straight into the widgets it creates. The WSDL URL getter falls back to
 * ServiceDetails.DEFAULT_STRING when no details are set. flushWsdlURLString overwrites the stored
 * URL with that same default.
 */
package com.alvilin.client.ae.forms.soapconnector.wizard;

import com.alvilin.client.ae.resource.Messages;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Page used to view details of an UDDI service.
 */
public class ServiceDetailsPage extends WizardPage
{
  public static final String PAGE_NAME = Messages.ServiceDetailsPage_pageName;
  private ServiceDetails serviceDetails;
  private Text serviceKeyText;
  private Text wsdlURLText;
  private Group descriptionGroup;
  private Label descriptionLabel;

  /**
   * Create a new page.
   */
  public ServiceDetailsPage()
  {
    super(PAGE_NAME);
    setTitle(PAGE_NAME);
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
   */
  public void createControl(Composite parent)
  {
    Composite topLevel = new Composite(parent, SWT.NONE);
    // Two columns, so each label sits to the left of its field.
    topLevel.setLayout(new GridLayout(2, false));

    Label serviceKeyLabel = new Label(topLevel, SWT.CENTER);
    serviceKeyLabel.setText(Messages.ServiceDetailsPage_serviceKeyLabel_text);

    serviceKeyText = new Text(topLevel, SWT.SINGLE | SWT.BORDER | SWT.READ_ONLY);
    serviceKeyText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    Label wsdlURLLabel = new Label(topLevel, SWT.CENTER);
    wsdlURLLabel.setText(Messages.ServiceDetailsPage_wsdlURLLabel_text);

    wsdlURLText = new Text(topLevel, SWT.SINGLE | SWT.BORDER | SWT.READ_ONLY);
    wsdlURLText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    descriptionGroup = new Group(topLevel, SWT.SHADOW_IN);
    descriptionGroup.setText(Messages.ServiceDetailsPage_descriptionGroup_text);
    descriptionGroup.setLayout(new GridLayout(1, false));
    GridData gd = new GridData(GridData.FILL_BOTH);
    // The description group spans both columns and takes the remaining space below the two fields.
    gd.horizontalSpan = 2;
    descriptionGroup.setLayoutData(gd);

    descriptionLabel = new Label(descriptionGroup, SWT.LEFT | SWT.WRAP);
    descriptionLabel.setLayoutData(new GridData(GridData.FILL_BOTH));

    setControl(topLevel);
  }

  /**
   * Set the service details to display.
   * @param serviceDetails
   */
  public void setServiceDetails(ServiceDetails serviceDetails)
  {
    this.serviceDetails = serviceDetails;
    // The widgets must already exist and serviceDetails must be non-null, since updateDetails
    // dereferences both.
    updateDetails();
  }

  public ServiceDetails getServiceDetails()
  {
    return this.serviceDetails;
  }

  private void updateDetails()
  {
    setMessage(NLS.bind(Messages.ServiceDetailsPage_updateDetails_message, serviceDetails.getName()));
    serviceKeyText.setText(serviceDetails.getServiceKey());
    wsdlURLText.setText(serviceDetails.getWsdlURL());
    
    String[] descriptions = serviceDetails.getDescriptions();
    // An empty array is swapped for the default, so the final append below always has a last
    // element to read.
    if (descriptions.length == 0)
    {
      descriptions = ServiceDetails.DEFAULT_DESCRIPTION;
    }

    String text = ""; //$NON-NLS-1$
    // Joins with a newline between entries but none after the last: {"a", "b"} gives "a\nb", and
    // {"a"} gives just "a".
    for (int i = 0; i < descriptions.length - 1; ++i)
    {
      text += descriptions[i] + '\n';
    }
    text += descriptions[descriptions.length - 1];
    descriptionLabel.setText(text);
  }
  
  /**
   * Returns the default string when no details have been set yet.
   */
  public String getWsdlURLString()
  {
    if (serviceDetails != null) {
      return serviceDetails.getWsdlURL();
    }
    else {
      return ServiceDetails.DEFAULT_STRING;
    }
  }
  
  /**
   * Afterwards getWsdlURLString returns the default instead of the real URL; does nothing if no
   * details were set.
   */
  public void flushWsdlURLString()
  {
    if (serviceDetails != null) {
      serviceDetails.setWsdlURL(ServiceDetails.DEFAULT_STRING);
    }
  }
}
