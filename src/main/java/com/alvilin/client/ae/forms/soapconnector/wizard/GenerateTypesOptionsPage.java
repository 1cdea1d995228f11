/*
 * Lets the user choose which WSDL operations the types wizard generates types for, and whether
 * request and response types are included. The controls are built from the wizard's current
 * settings and operation list. Both check boxes write their state straight back to the wizard on
 * each click. The operation list is preselected with the wizard's connector operation, and it and
 * its label are disabled while generate-all is checked. The wizard reads the chosen rows through
 * getSelectedOperationIndices.
 */
package com.alvilin.client.ae.forms.soapconnector.wizard;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.data.wsdl.TWOperationData;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;

@SuppressWarnings("restriction")
public class GenerateTypesOptionsPage extends WizardPage
{
  private GenerateTypesWizard wizard;
  private Button generateAllButton;
  private Button includeRequestResponseTypesButton;
  private List availableOperationsList;

  public GenerateTypesOptionsPage(GenerateTypesWizard wizard)
  {
    super("Options");

    setTitle(Messages.GenerateTypesOptionsPage_title);
    setMessage(Messages.GenerateTypesOptionsPage_message);

    this.wizard = wizard;
  }

  public void createControl(Composite parent)
  {
    TWToolkit toolkit = new TWToolkit(parent.getDisplay());

    Composite composite = toolkit.createComposite(parent);
    composite.setLayout(new GridLayout(1, true));
    composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    generateAllButton = new Button(composite, SWT.CHECK);
    generateAllButton.setText(Messages.GenerateTypesOptionsPage_generateAllButton_text);
    // The initial check state comes from the wizard, and the enabled states of the label and list
    // below derive from it.
    generateAllButton.setSelection(wizard.isGenerateAll());

    final Label selectOperationsLabel = new Label(composite, SWT.LEFT);
    selectOperationsLabel.setText(Messages.GenerateTypesOptionsPage_selectOperationsLabel_text);
    selectOperationsLabel.setEnabled(!generateAllButton.getSelection());

    availableOperationsList = new List(composite, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
    GridData gd = new GridData(GridData.FILL_HORIZONTAL);
    gd.heightHint = 200;
    availableOperationsList.setLayoutData(gd);

    // Stays -1 when no operation equals the wizard's connector operation, so nothing is
    // preselected; if several entries are equal, the last one wins.
    int selected = -1;
    if (wizard.getAllOperations().size() > 0)
    {
      String[] items = new String[wizard.getAllOperations().size()];
      for (int i = 0; i < items.length; ++i)
      {
        TWOperationData operation = wizard.getAllOperations().get(i);
        // Rows follow the order of getAllOperations, so a row index equals the index of its
        // operation there; for example, row 2 is getAllOperations().get(2).
        items[i] = operation.getName().getLocalPart();
        if (operation.equals(wizard.getConnectorOperation()))
        {
          selected = i;
        }
      }
      availableOperationsList.setItems(items);
    }

    if (selected >= 0)
    {
      availableOperationsList.select(selected);
      availableOperationsList.showSelection();
    }

    // Picking an operation clears any error message on the page.
    availableOperationsList.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        setErrorMessage(null);
      }
    });
    availableOperationsList.setEnabled(!generateAllButton.getSelection());

    // Keeps the label and list enabled only while generate-all is off, and records the choice in
    // the wizard immediately.
    generateAllButton.addSelectionListener(new SelectionListener ()
    {
      public void widgetSelected(SelectionEvent e)
      {
        selectOperationsLabel.setEnabled(!generateAllButton.getSelection());
        availableOperationsList.setEnabled(!generateAllButton.getSelection());
        wizard.setGenerateAll(generateAllButton.getSelection());
      }

      public void widgetDefaultSelected(SelectionEvent e)
      {
      }
    });

    includeRequestResponseTypesButton = new Button(composite, SWT.CHECK);
    includeRequestResponseTypesButton.setText(Messages.GenerateTypesOptionsPage_includeRRTypesButton_text);
    includeRequestResponseTypesButton.setSelection(wizard.isGenerateRequestResponseTypes());
    // Written to the wizard on every click rather than when the page is left.
    includeRequestResponseTypesButton.addSelectionListener(new SelectionListener()
    {
      public void widgetSelected(SelectionEvent e)
      {
        wizard.setGenerateRequestResponseTypes(includeRequestResponseTypesButton.getSelection());
      }

      public void widgetDefaultSelected(SelectionEvent e)
      {
      }
    });

    setControl(composite);
  }

  /**
   * Indices map into the wizard's getAllOperations order. Rows stay selected while the list is
   * disabled, so the result can be non-empty even with generate-all checked.
   */
  public int[] getSelectedOperationIndices()
  {
    return availableOperationsList.getSelectionIndices();
  }
}
