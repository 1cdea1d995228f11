/*
 * Builds an Eclipse wizard that turns parsed WSDL data into an XML Schema import request and runs
 * it on a background job. The constructor flattens the operations of all services and ports into
 * one list sorted by local name. It also preselects the operation named in the connector
 * configuration, which turns off generate-all. Pages call generateTypes, which builds an
 * XSImportSpec from the current choices and schedules a job. The job's callbacks clear the shared
 * inProgress flag and store the result or error, and navigation and finishing are blocked while
 * that flag is set. Methods that touch this state are synchronized so the flag, result and error
 * are read and written under the wizard's lock.
 */
package com.alvilin.client.ae.forms.soapconnector.wizard;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.forms.soapconnector.jobs.GenerateTypesFromWSDLJob;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.core.xml.schema.imp.XSImportResult;
import com.alvilin.core.xml.schema.imp.XSImportSpec;
import com.alvilin.core.xml.schema.imp.XSImportSpec.ExclusionRule;
import com.alvilin.data.wsdl.TWOperationData;
import com.alvilin.data.wsdl.TWOperationParameterData;
import com.alvilin.data.wsdl.TWPortData;
import com.alvilin.data.wsdl.TWServiceData;
import com.alvilin.data.wsdl.TWTypeData;
import com.alvilin.data.wsdl.TWTypePropertyData;
import com.alvilin.data.wsdl.TWWSDLData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import javax.xml.namespace.QName;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard for generating XML Schema types from a WSDL specification.
 * 
 */
public class GenerateTypesWizard extends Wizard {

  private static final Logger logger = Logger.getLogger(GenerateTypesWizard.class);

  private TWWSDLData wsdlData;
  private String wsdlUri;
  private String user;
  /**
   * Handed unchanged to each generation job; this class never reads or decrypts it.
   */
  private String encryptedPassword;

  /**
   * The options page selects operations by index into this list, so its order must not change
   * after the constructor sorts it.
   */
  private List<TWOperationData> allOperations;
  private TWOperationData connectorOperation;
  /**
   * True means makeImportSpec does no per-operation filtering; the constructor clears it when a
   * configured operation is found.
   */
  private boolean generateAll = true;
  private boolean generateRequestResponseTypes = false;

  /**
   * Whether a generation job has been scheduled and has not yet completed
   * or failed.
   */
  private boolean inProgress;
  /**
   * Upon successful generation, this stores the result object for display on the
   * last page of the wizard.
   */
  private XSImportResult result;
  /**
   * Upon failed generation, this stores the error/exception thrown by the server
   * side operation.
   */
  private Throwable error;
  
  /**
   * Chooses which job constructor generateTypes uses; the constructor does not set it, so callers
   * must call setWSRRRegistry before generateTypes.
   */
  private boolean isWSRRRegistry = false;

  public GenerateTypesWizard(TWWSDLData wsdlData, String wsdlUri, String user, String encryptedPassword,
      SOAPConnectorConfiguration connectorConfig) {

    setWindowTitle(Messages.GenerateTypesWizard_windowTitle);

    this.wsdlData = wsdlData;
    this.wsdlUri = wsdlUri;
    this.user = user;
    this.encryptedPassword = encryptedPassword;

    // Each name is parsed only when its parent name is set, so operationQName is non-null only
    // when service, port and operation are all configured.
    QName serviceQName = null, portQName = null, operationQName = null;
    if (connectorConfig.getServiceName() != null) {
      serviceQName = QName.valueOf(connectorConfig.getServiceName());
      if (connectorConfig.getPortName() != null) {
        portQName = QName.valueOf(connectorConfig.getPortName());
        if (connectorConfig.getOperationName() != null)
          operationQName = QName.valueOf(connectorConfig.getOperationName());
      }
    }

    allOperations = new ArrayList<TWOperationData>();
    if (wsdlData.getServices() != null) {
      for (TWServiceData service : wsdlData.getServices()) {
        if (service.getPorts() != null) {
          for (TWPortData port : service.getPorts()) {
            if (port.getOperations() != null) {
              for (TWOperationData operation : port.getOperations()) {
                allOperations.add(operation);
                // Without a fully configured operation, operations are still collected but none is
                // matched.
                if (operationQName == null)
                  continue;
                // A match needs all three names to be equal; if several operations match, the last
                // one visited wins.
                if (operation.getName().equals(operationQName) && port.getName().equals(portQName)
                    && service.getName().equals(serviceQName)) {
                  connectorOperation = operation;
                }
              }
            }
          }
        }
      }
    }
    // Compares local parts only, and Collections.sort is stable, so operations with the same local
    // name in different namespaces keep their collection order.
    Collections.sort(allOperations, new Comparator<TWOperationData>() {
      public int compare(TWOperationData o1, TWOperationData o2) {
        return o1.getName().getLocalPart().compareTo(o2.getName().getLocalPart());
      }
    });

    // With the configured operation preselected, only its types are generated by default.
    if (connectorOperation != null)
      generateAll = false;
  }

  @Override
  public void addPages() {
    addPage(new GenerateTypesOptionsPage(this));
    addPage(new GenerateTypesPreviewResultsPage(this));
    addPage(new GenerateTypesFinalResultsPage(this));
  }

  /**
   * Finish is allowed only on the final results page, and only once no job is running.
   */
  @Override
  public synchronized boolean canFinish() {
    IWizardPage currentPage = getContainer().getCurrentPage();
    if (currentPage instanceof GenerateTypesFinalResultsPage) {
      return !isGenerationInProgress();
    } else
      return false;
  }

  @Override
  public synchronized IWizardPage getNextPage(IWizardPage page) {
    if (isGenerationInProgress())
      return null;
    else
      return super.getNextPage(page);
  }

  @Override
  public synchronized IWizardPage getPreviousPage(IWizardPage page) {
    if (isGenerationInProgress())
      return null;
    else
      return super.getPreviousPage(page);
  }

  @Override
  public boolean performFinish() {
    return true;
  }

  public String getEncryptedPassword() {
    return encryptedPassword;
  }

  public String getUser() {
    return user;
  }

  public TWWSDLData getWsdlData() {
    return wsdlData;
  }

  public String getWsdlUri() {
    return wsdlUri;
  }

  public boolean isGenerateAll() {
    return generateAll;
  }

  public void setGenerateAll(boolean generateAll) {
    this.generateAll = generateAll;
  }

  public boolean isGenerateRequestResponseTypes() {
    return generateRequestResponseTypes;
  }

  public void setGenerateRequestResponseTypes(boolean includeRequestResponseTypes) {
    this.generateRequestResponseTypes = includeRequestResponseTypes;
  }

  public List<TWOperationData> getAllOperations() {
    return allOperations;
  }

  public TWOperationData getConnectorOperation() {
    return connectorOperation;
  }

  public synchronized XSImportResult getResult() {
    return result;
  }

  public synchronized Throwable getError() {
    return error;
  }

  /**
   * Kicks off the XSD generation process on a background job.
   */
  public synchronized void generateTypes(boolean previewMode) {
    // A call made while a job is pending is ignored, so at most one generation runs at a time.
    if (!inProgress) {
      XSImportSpec spec = makeImportSpec();
      spec.setPreviewMode(previewMode);
      spec.setImportContext(AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext());
      
      // The two branches differ only in the job constructor; the WSRR branch also passes the
      // registry flag.
      if (isWSRRRegistry) {
        GenerateTypesFromWSDLJob job = new GenerateTypesFromWSDLJob(wsdlUri, user, encryptedPassword, spec, isWSRRRegistry) {
          
          @Override
          protected XSImportResult doServerOperation(final IProgressMonitor monitor) throws Exception {
            // generationStarted updates pages and buttons, so it runs on the display thread
            // through syncExec, which blocks this job until it returns and only then starts the
            // server call.
            Display display = PlatformUI.getWorkbench().getDisplay();            
            display.syncExec(new Runnable() {
              
              @UIThread
              public void run() {                
                generationStarted();
              }
            });
            return super.doServerOperation(monitor);
          }
          
          @Override
          protected void doUpdateUI(XSImportResult result) {
            generationCompleted(result);
          }
  
          @Override
          protected void handleException(Throwable e) {
            // Logs the failure, then records it; generationFailed clears inProgress so the wizard
            // can be used again.
            logger.error(e, e);
            generationFailed(e);
          }
        };

        // Set before scheduling so navigation is locked even before the job's first callback runs.
        this.inProgress = true;
        job.schedule();
      } else {
        /*
         * in this case the server must be UDDI
         */
        GenerateTypesFromWSDLJob job = new GenerateTypesFromWSDLJob(wsdlUri, user, encryptedPassword, spec) {

          @Override
          protected XSImportResult doServerOperation(final IProgressMonitor monitor) throws Exception {
            Display display = PlatformUI.getWorkbench().getDisplay();            
            display.syncExec(new Runnable() {
              
              @UIThread
              public void run() {                
                generationStarted();
              }
            });
            return super.doServerOperation(monitor);
          }
          
          @Override
          protected void doUpdateUI(XSImportResult result) {
            generationCompleted(result);
          }
  
          @Override
          protected void handleException(Throwable e) {
            logger.error(e, e);
            generationFailed(e);
          }
        };
        this.inProgress = true;
        job.schedule();
      }
    }
  }

  /**
   * Builds the exclusion rules in two passes. When generate-all is off, every type not reachable
   * from the selected operations and the root elements of unselected operations are excluded
   * COMPLETELY. Then, unless request/response types are wanted, each operation's root elements and
   * root types get DECLARING_TYPE when no parameter refers to them. Both passes write into the
   * same maps, so the second pass replaces a COMPLETELY rule for the same key.
   */
  private XSImportSpec makeImportSpec() {
    XSImportSpec spec = new XSImportSpec();
    Set<String> excludedNamespaces = new HashSet<String>();
    // The schema, SOAP encoding and WSDL namespaces are excluded regardless of which operations
    // are selected.
    excludedNamespaces.add("http://www.w3.org/2001/XMLSchema");
    excludedNamespaces.add("http://schemas.xmlsoap.org/soap/encoding/");
    excludedNamespaces.add("http://schemas.xmlsoap.org/wsdl/");
    spec.setExcludedNamespaces(excludedNamespaces);

    /*
     * Exclude any types or elements not associated with any included operations.
     */
    if (!isGenerateAll()) {
      // Breadth-first walk over type references: the queue holds names still to visit and
      // includedTypes marks those already visited, so cycles and shared types are expanded once.
      Queue<QName> typesToProcess = new LinkedList<QName>();
      Set<QName> includedTypes = new HashSet<QName>();
      Set<TWOperationData> includedOperations = new HashSet<TWOperationData>();

      // Relies on the options page being registered under the name Options and on its indices
      // pointing into allOperations.
      GenerateTypesOptionsPage page = (GenerateTypesOptionsPage) getPage("Options"); //$NON-NLS-1$
      int[] indices = page.getSelectedOperationIndices();
      for (int i : indices) {
        TWOperationData operation = allOperations.get(i);
        includedOperations.add(operation);

        if (operation.getRootDocumentInputElementType() != null)
          typesToProcess.add(operation.getRootDocumentInputElementType());
        if (operation.getRootDocumentOutputElementType() != null)
          typesToProcess.add(operation.getRootDocumentOutputElementType());
        // Parameter lists must be non-null here; only the root document types are null-checked.
        for (TWOperationParameterData parameter : operation.getInputParameters()) {
          typesToProcess.add(parameter.getType());
        }
        for (TWOperationParameterData parameter : operation.getOutputParameters()) {
          typesToProcess.add(parameter.getType());
        }
      }

      while (!typesToProcess.isEmpty()) {
        QName typeName = typesToProcess.remove();
        if (includedTypes.contains(typeName))
          continue;

        includedTypes.add(typeName);
        // A name that getXSDType cannot resolve still counts as included but adds nothing further
        // to the walk.
        TWTypeData type = wsdlData.getXSDType(typeName);
        if (type != null) {
          // An array contributes only its element type; any other type contributes the type of
          // each property.
          if (type.isArray())
            typesToProcess.add(type.getArrayType());
          else if (type.getProperties() != null) {
            for (TWTypePropertyData property : type.getProperties()) {
              typesToProcess.add(property.getXsdType());
            }
          }
        }
      }

      // Example: if the only selected operation takes type A, A has a property of type B, and B is
      // an array of C, then the walk includes A, B and C, and every other declared type is
      // excluded completely.
      for (TWTypeData type : wsdlData.getXSDTypesValues()) {
        if (!includedTypes.contains(type.getName())) {
          spec.getExcludableTypes().put(type.getName(), ExclusionRule.COMPLETELY);
        }
      }
      // The type walk covers only types, so the root elements of unselected operations are
      // excluded here separately.
      for (TWOperationData operation : allOperations) {
        if (!includedOperations.contains(operation)) {
          if (operation.getRootDocumentInputElement() != null)
            spec.getExcludableElements().put(operation.getRootDocumentInputElement(), ExclusionRule.COMPLETELY);
          if (operation.getRootDocumentOutputElement() != null)
            spec.getExcludableElements().put(operation.getRootDocumentOutputElement(), ExclusionRule.COMPLETELY);
        }
      }
    }

    if (!generateRequestResponseTypes) {
      /*
       * If not including request/response types, then exclude those
       * specifically, unless they're identical to encompassed
       * parameter (input/output) types or referenced elsewhere.
       */
      for (TWOperationData operation : allOperations) {
        if (operation.getRootDocumentInputElement() != null) {
          if (!isReferencedByOperations(allOperations, operation.getRootDocumentInputElement()))
            spec.getExcludableElements().put(operation.getRootDocumentInputElement(), ExclusionRule.DECLARING_TYPE);
        }
        if (operation.getRootDocumentInputElementType() != null) {
          if (!isReferencedByOperations(allOperations, operation.getRootDocumentInputElementType()))
            spec.getExcludableTypes().put(operation.getRootDocumentInputElementType(), ExclusionRule.DECLARING_TYPE);
        }
        if (operation.getRootDocumentOutputElement() != null) {
          if (!isReferencedByOperations(allOperations, operation.getRootDocumentOutputElement()))
            spec.getExcludableElements().put(operation.getRootDocumentOutputElement(), ExclusionRule.DECLARING_TYPE);
        }
        if (operation.getRootDocumentOutputElementType() != null) {
          if (!isReferencedByOperations(allOperations, operation.getRootDocumentOutputElementType()))
            spec.getExcludableTypes().put(operation.getRootDocumentOutputElementType(), ExclusionRule.DECLARING_TYPE);
        }
      }
    }

    return spec;
  }

  /**
   * Scans output and input parameters of every operation passed in, not just the selected ones, so
   * a wrapper is kept whenever any operation's parameter uses it.
   */
  private boolean isReferencedByOperations(List<TWOperationData> operations, QName typeName) {
    for (TWOperationData operation : operations) {
      if (isReferencedByParameters(operation.getOutputParameters(), typeName))
        return true;
      if (isReferencedByParameters(operation.getInputParameters(), typeName))
        return true;
    }
    return false;
  }

  /**
   * True when a parameter's type equals the name or, according to wsdlData.isTypeReferenced,
   * refers to it; the first hit ends the scan.
   */
  private boolean isReferencedByParameters(List<TWOperationParameterData> params, QName typeName) {
    for (TWOperationParameterData param : params) {
      QName paramTypeName = param.getType();
      if (paramTypeName.equals(typeName))
        return true;
      if (wsdlData.isTypeReferenced(paramTypeName, typeName))
        return true;
    }
    return false;
  }

  /**
   * Gets whether or not XSD generation is in progress.
   */
  protected synchronized boolean isGenerationInProgress() {
    return inProgress;
  }

  /**
   * Notifies the results page only if it is the current page, then refreshes the buttons so they
   * reflect the inProgress flag that generateTypes has already set.
   */
  protected synchronized void generationStarted() {
    IWizardPage currentPage = getContainer().getCurrentPage();
    if (currentPage instanceof GenerateTypesResultsPage) {
      GenerateTypesResultsPage resultsPage = (GenerateTypesResultsPage) currentPage;
      resultsPage.generationStarted();
    }

    getContainer().updateButtons();
  }

  /**
   * Stores the result and clears the flag before notifying the page, so the page and updateButtons
   * see the finished state; any error stored by an earlier run is not reset here.
   */
  protected synchronized void generationCompleted(XSImportResult result) {
    this.result = result;
    this.inProgress = false;

    IWizardPage currentPage = getContainer().getCurrentPage();
    if (currentPage instanceof GenerateTypesResultsPage) {
      GenerateTypesResultsPage resultsPage = (GenerateTypesResultsPage) currentPage;
      resultsPage.generationCompleted(result);
    }

    getContainer().updateButtons();
  }

  /**
   * Mirrors generationCompleted for a failure; any result stored by an earlier run is not reset
   * here.
   */
  protected synchronized void generationFailed(Throwable error) {
    this.error = error;
    this.inProgress = false;

    IWizardPage currentPage = getContainer().getCurrentPage();
    if (currentPage instanceof GenerateTypesResultsPage) {
      GenerateTypesResultsPage resultsPage = (GenerateTypesResultsPage) currentPage;
      resultsPage.generationFailed(error);
    }

    getContainer().updateButtons();
  }

  public boolean isWSRRRegistry() {
		return isWSRRRegistry;
	}

	public void setWSRRRegistry(boolean isWSRRRegistry) {
		this.isWSRRRegistry = isWSRRRegistry;
	}
	
}
