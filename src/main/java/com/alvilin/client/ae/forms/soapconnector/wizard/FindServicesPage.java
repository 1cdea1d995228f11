/*
 * Provides a wizard page where the user types a service name pattern, runs a registry search and
 * picks one result from a single-selection list. Pressing the search button schedules a background
 * job through the wizard's UDDI proxy. When the job reports back, the found names fill the list
 * and the first is selected; an error message appears if nothing matched or the search failed. The
 * updated flag records that the query text or the results changed since it was last cleared.
 * Subclasses change the search by overriding getSelectionAdapter and setting registryType and the
 * wildcard token.
 */
package com.alvilin.client.ae.forms.soapconnector.wizard;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.core.ExceptionHandler;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.uddi4j.UDDIException;
import org.uddi4j.response.ServiceList;

/**
 * Wizard page that searches a service registry by service name and lists the
 * matching services so the user can select one.
 */
public class FindServicesPage extends WizardPage
{
  public static final String PAGE_NAME = Messages.FindServicesPage_pageName;

  private Text findServicesText;
  private List servicesList;
  /**
   * Must be set before createControl, which copies it into the query field; clearPage also
   * restores it there.
   */
  protected String wildcardToken = "%";
  /**
   * Chooses which branch in createControl attaches the search listener: 0 or 1 for UDDI, 2 for the
   * other registry. It stays 0 under the String constructor unless a subclass sets it.
   */
  protected int registryType = 0;

  private boolean updated;

  public FindServicesPage()
  {
    // The page name doubles as the title, and the message embeds the wildcard token (% here).
    super(PAGE_NAME);
    setTitle(PAGE_NAME);
    setMessage(NLS.bind(Messages.FindServicesPage_message, wildcardToken));
    registryType = 1;
  }

  /**
   * Leaves the title, the message and registryType (0) to the subclass; the wildcard stays %
   * unless it is changed.
   */
  public FindServicesPage(String pageName)
  {
    super(pageName);
  }

  /**
   * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
   */
  public void createControl(Composite parent)
  {
    Composite topLevel = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout(2, false);
    topLevel.setLayout(layout);

    // find by service name
    Label findServicesLabel = new Label(topLevel, SWT.CENTER);
    findServicesLabel.setText(Messages.FindServicesPage_text_name);
    findServicesText = new Text(topLevel, SWT.BORDER | SWT.SINGLE);
    GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
    findServicesText.setLayoutData(gridData);
    // This initial text is set before the modify listener is added below, so it does not flag the
    // page as updated.
    findServicesText.setText(wildcardToken);

    Button searchServicesButton = new Button(topLevel, SWT.PUSH);
    searchServicesButton.setText(Messages.Button_text_searchServices);
    gridData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
    gridData.horizontalSpan = 2;
    searchServicesButton.setLayoutData(gridData);

    // UDDI registries (types 0 and 1) and WSRR (type 2) each supply their own search listener
    if (registryType == 1 || registryType == 0)
    {
      searchServicesButton.addSelectionListener(getSelectionAdapter());
    }
    if (registryType == 2)
    {
      searchServicesButton.addSelectionListener(getSelectionAdapter());
    }

    // Any edit, including clearPage resetting the text, flags the page as updated and clears a
    // previous error.
    findServicesText.addModifyListener(new ModifyListener()
    {
      public void modifyText(ModifyEvent e)
      {
        updated = true;
        setErrorMessage(null);
      }
    });

    Label selectServiceLabel = new Label(topLevel, SWT.CENTER);
    gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
    gridData.horizontalSpan = 2;
    selectServiceLabel.setLayoutData(gridData);
    selectServiceLabel.setText(Messages.FindServicesPage_text_availServices);

    servicesList = new List(topLevel, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
    gridData = new GridData(GridData.FILL_HORIZONTAL);
    gridData.heightHint = 200;
    gridData.horizontalSpan = 2;
    servicesList.setLayoutData(gridData);

    // The list starts empty until a search fills it through updateDataItems.
    String[] items = new String[0];
    servicesList.setItems(items);

    setControl(topLevel);
  }

  public String getQueryString()
  {
    return findServicesText.getText();
  }

  /**
   * Replaces the list content, selects the first entry and flags the page as updated; the search
   * job's callback calls this.
   */
  public void updateDataItems(String[] dataItems)
  {
    this.servicesList.setItems(dataItems);
    this.servicesList.setSelection(0);
    this.updated = true;
  }

  /**
   * Empties the list and restores the wildcard query. That setText fires the modify listener, so
   * the page ends up flagged as updated.
   */
  public void clearPage()
  {
    this.servicesList.setItems(new String[0]);
    this.findServicesText.setText(wildcardToken);
  }

  /**
   * Returns null when nothing is selected, for example after clearPage or before any search.
   */
  public String getSelectedServiceName()
  {
    return servicesList.getSelection().length == 0 ? null : servicesList.getSelection()[0];
  }

  public boolean isUpdated()
  {
    return updated;
  }

  public void setUpdated(boolean updated)
  {
    this.updated = updated;
  }

  public String getWildcardToken()
  {
    return wildcardToken;
  }

  public void setWildcardToken(String wildcardToken)
  {
    this.wildcardToken = wildcardToken;
  }

  /**
   * Each press reads the current query text and schedules a new find job. If the result has names,
   * the error is cleared. For example, a query matching nothing shows the not-found message with
   * that query. A failure shows the innermost cause: in full for a UDDIException, by its message
   * otherwise.
   */
  protected SelectionAdapter getSelectionAdapter()
  {
    SelectionAdapter uddiSelectionAdapter = new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent event)
      {
        UddiProxy proxy = ((WebServicesExplorerWizard) getWizard()).getUddiProxy();
        UDDIFindServicesJob job = new UDDIFindServicesJob(proxy, getQueryString())
        {
          protected void doUpdateUI(ServiceList serviceList)
          {
            try
            {
              String[] dataItems = Utils.getServicesNames(serviceList);

              updateDataItems(dataItems);
              if (dataItems.length > 0)
              {
                setErrorMessage(null);
              }
              else
              {
                setErrorMessage(NLS.bind(Messages.FindServicesPage_errorMessage, getQueryString()));
              }
            }
            catch (Exception e)
            {
              Throwable lowest = ExceptionHandler.findLowestThrowable(e);
              if (lowest instanceof UDDIException)
              {
                setErrorMessage(lowest.toString());
              }
              else
              {
                setErrorMessage(lowest.getMessage());
              }
            }
          }
        };
        job.schedule();
      }
    };

    return uddiSelectionAdapter;
  }

}
