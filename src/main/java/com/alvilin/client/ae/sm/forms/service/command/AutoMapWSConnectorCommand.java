/*
 * Binds web service connector parameters that have no argument variable to variables of a process.
 * A match needs the same derived name, the same library class resolved from the parameter's XSD
 * type, and the same list-ness. execute splits unbound parameters into those whose type resolves
 * to no library class, shown in an error dialog, and those with no matching variable, offered in a
 * checkbox dialog. A local process variable is added for each checked entry, then a final pass
 * binds every unbound parameter that now has a match to "tw.local." plus the variable name.
 * getParameterName, resolveReferenceForTWType and findMatchingVariable are used in every step, so
 * the naming and type rules stay the same throughout.
 */
package com.alvilin.client.ae.sm.forms.service.command;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.ae.widgets.TWListContentProvider;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessLocalVariable;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessVariable;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.SequenceComparator;
import com.alvilin.core.TWConstants;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.xml.XMLTypeDescriptor;
import com.alvilin.core.xml.XMLTypeDescriptorContext;
import com.alvilin.data.wsdl.TWTypeData;
import com.alvilin.data.wsdl.TWWSDLData;
import com.alvilin.server.eai.core.ConnectorParameter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.log4j.Logger;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.internal.Workbench;

public class AutoMapWSConnectorCommand extends Command
{
  private static final Logger logger = Logger.getLogger(AutoMapServicePropertiesCommand.class);

  /**
   * WSDL data that turns each parameter's type string, parsed as a QName, into TWTypeData.
   */
  private TWWSDLData wsdlData;

  /**
   * Optional context of XML type descriptors; when it is null, only the XSD local name and the
   * fallback table decide the class.
   */
  private XMLTypeDescriptorContext xmlTypeDescriptorContext;

  /**
   * Connector parameters to bind; execute sets argument variables on them in place.
   */
  List<ConnectorParameter> maps;

  /**
   * Parameters the user checked in the question dialog. The list is rebuilt on each checkbox event
   * and stays empty if none fires.
   */
  List<ConnectorParameter> varsCreated;

  /**
   * Fallback from XSD built-in type local names to library class names. It is read only when no
   * library class carries the XSD name itself; e.g. unsignedShort is looked up as Integer.
   */
  private static final Map<String, String> xsdTypesToJSTypes = new HashMap<>();
  static
  {
    xsdTypesToJSTypes.put("string", "String");
    xsdTypesToJSTypes.put("normalizedString", "String");
    xsdTypesToJSTypes.put("token", "String");
    xsdTypesToJSTypes.put("language", "String");
    xsdTypesToJSTypes.put("anyURI", "String");
    xsdTypesToJSTypes.put("QName", "String");

    xsdTypesToJSTypes.put("int", "Integer");
    xsdTypesToJSTypes.put("integer", "Integer");
    xsdTypesToJSTypes.put("nonPositiveInteger", "Integer");
    xsdTypesToJSTypes.put("negativeInteger", "Integer");
    xsdTypesToJSTypes.put("nonNegativeInteger", "Integer");
    xsdTypesToJSTypes.put("positiveInteger", "Integer");
    xsdTypesToJSTypes.put("short", "Integer");
    xsdTypesToJSTypes.put("long", "Decimal");
    xsdTypesToJSTypes.put("byte", "Integer");
    xsdTypesToJSTypes.put("unsignedInt", "Integer");
    xsdTypesToJSTypes.put("unsignedShort", "Integer");
    xsdTypesToJSTypes.put("unsignedLong", "Integer");
    xsdTypesToJSTypes.put("unsignedByte", "Integer");

    xsdTypesToJSTypes.put("base64Binary", "String");
    xsdTypesToJSTypes.put("hexBinary", "String");
    xsdTypesToJSTypes.put("decimal", "Decimal");
    xsdTypesToJSTypes.put("double", "Decimal");
    xsdTypesToJSTypes.put("float", "Decimal");

    xsdTypesToJSTypes.put("boolean", "Boolean");

    xsdTypesToJSTypes.put("dateTime", "Date");
    xsdTypesToJSTypes.put("date", "Date");
    xsdTypesToJSTypes.put("time", "Time");

    xsdTypesToJSTypes.put("anyType", "ANY");
    xsdTypesToJSTypes.put("anySimpleType", "ANY");
  }

  private TWProcess service;

  /** private bpmn variable icon */
  private static final Image bpmnPrivateVar =
    AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_OUTLINE_PRIVATE_VARIABLE_16x16);

  /**
   * All four arguments are kept as given; all resolving happens later in execute.
   */
  public AutoMapWSConnectorCommand(List<ConnectorParameter> maps, TWProcess service,
    TWWSDLData wsdlData, XMLTypeDescriptorContext xmlTypeDescriptorContext)
  {
    this.maps = maps;
    this.service = service;
    this.wsdlData = wsdlData;
    this.xmlTypeDescriptorContext = xmlTypeDescriptorContext;
  }

  public void execute()
  {
    // Unbound, resolvable parameters with no matching variable; these are offered for creation.
    List<ConnectorParameter> needsNewVar = CollectionsFactory.newArrayList();
    // Unbound parameters whose type resolves to no library class.
    List<ConnectorParameter> incompatibleParameters = CollectionsFactory.newArrayList();

    for (ConnectorParameter map : maps)
    {
      if ((map.getArgumentVariable() == null) || (map.getArgumentVariable().length() == 0))
      {
        // QName.valueOf accepts the "{namespace}local" form or a bare local part.
        TWTypeData typeData = wsdlData.getXSDType(QName.valueOf(map.getType()));
        

        // A type with no resolvable class can be neither matched nor created. The parameter is
        // listed as incompatible and kept out of needsNewVar, and the final pass also finds no
        // match for it and only logs it.
        if(resolveReferenceForTWType(typeData)==null)
        {
          incompatibleParameters.add(map);
          continue;
        }
        
        TWProcessLocalVariable var = findMatchingVariable(getParameterName(map), typeData);
        if (var == null)
        {
          // create a new variable in the process
          needsNewVar.add(map);
        }
      }
    }

    // we can ask to have them create the variables
    varsCreated = CollectionsFactory.newArrayList();
    // The error dialog comes first, with only an OK button and no checkboxes; it just lists the
    // incompatible parameters.
    if (incompatibleParameters.size() > 0)
    {
      Display.getDefault().syncExec(new Runnable() 
      {
        @UIThread
        public void run()
        {
          MessageDialog dialog = new MessageDialog(Workbench.getInstance()
            .getActiveWorkbenchWindow().getShell(),
            Messages.WSConnectorAutoMapDialog_Title,
            null,
            Messages.WSConnectorAutoMapDialog_CanNotMapVarsMessage,
            MessageDialog.ERROR,
            new String[] { IDialogConstants.OK_LABEL }, 0) 
          {
            private TableViewer list;

            @Override
            protected Control createCustomArea(Composite parent)
            {
              list = new TableViewer(parent, SWT.BORDER | SWT.V_SCROLL);
              list.setContentProvider(new TWListContentProvider());
              list.setLabelProvider(new ITableLabelProvider() 
              {

                public Image getColumnImage(Object element, int columnIndex)
                {
                  return bpmnPrivateVar;
                }

                public String getColumnText(Object element, int columnIndex)
                {
                  ConnectorParameter map = (ConnectorParameter) element;
                  // Shows the raw type string, because these types have no library class to name.
                  return map.getName() + " (" +map.getType()+")"; 
                }

                public void addListener(ILabelProviderListener listener)
                {
                }

                public void dispose()
                {
                }

                public boolean isLabelProperty(Object element, String property)
                {
                  return false;
                }

                public void removeListener(ILabelProviderListener listener)
                {
                }

              });
              // setup list
              list.setInput(incompatibleParameters);

              Control control = list.getControl();
              GridData data = new GridData(GridData.FILL_HORIZONTAL);
              data.widthHint = convertWidthInCharsToPixels(20);
              data.heightHint = convertHeightInCharsToPixels(5);
              control.setLayoutData(data);
              applyDialogFont(control);
              return control;
            }

          };
          dialog.open();
        }
      });
    }
    
    // This dialog is skipped when every resolvable unbound parameter already has a match.
    if (needsNewVar.size() > 0)
    {
      Display.getDefault().syncExec(new Runnable() 
      {
        @UIThread
        public void run()
        {
          MessageDialog dialog = new MessageDialog(Workbench.getInstance()
              .getActiveWorkbenchWindow().getShell(),
              Messages.WSConnectorAutoMapDialog_Title,
              null,
              Messages.WSConnectorAutoMapDialog_DidNotFindVarsMessage,
              MessageDialog.QUESTION,
              new String[] { IDialogConstants.OK_LABEL }, 0) 
          {

            private TableViewer list;

            @Override
            protected Control createCustomArea(Composite parent)
            {
              list = new TableViewer(parent, SWT.BORDER | SWT.CHECK | SWT.V_SCROLL);
              list.setContentProvider(new TWListContentProvider());
              list.setLabelProvider(new ITableLabelProvider() 
              {

                public Image getColumnImage(Object element, int columnIndex)
                {
                  return bpmnPrivateVar;
                }

                public String getColumnText(Object element, int columnIndex)
                {
                  ConnectorParameter map = (ConnectorParameter) element;
                  TWTypeData typeData = wsdlData.getXSDType(QName.valueOf(map.getType()));
                  String type = getTWType(typeData).getName(); 
                  // The label is the derived variable name with the class name, plus a list marker
                  // for array types, e.g. customerID (String) (List).
                  return getParameterName(map) + " (" + type + ")"+(typeData.isArray() ? " (List)" : ""); 
                }

                public void addListener(ILabelProviderListener listener)
                {
                }

                public void dispose()
                {
                }

                public boolean isLabelProperty(Object element, String property)
                {
                  return false;
                }

                public void removeListener(ILabelProviderListener listener)
                {
                }

              });
              // setup list
              list.setInput(needsNewVar);

              Control control = list.getControl();
              GridData data = new GridData(GridData.FILL_HORIZONTAL);
              data.widthHint = convertWidthInCharsToPixels(20);
              data.heightHint = convertHeightInCharsToPixels(5);
              control.setLayoutData(data);
              applyDialogFont(control);

              list.getTable().addSelectionListener(new SelectionListener() 
              {

                public void widgetSelected(SelectionEvent e)
                {
                  // find out which ones they have selected
                  varsCreated = CollectionsFactory.newArrayList();
                  // Row i is taken as needsNewVar entry i, which relies on the table keeping the
                  // input order.
                  for (int i = 0; i < list.getTable().getItems().length; i++)
                  {
                    if (list.getTable().getItem(i).getChecked())
                    {
                      varsCreated.add(needsNewVar.get(i));
                    }
                  }
                }

                public void widgetDefaultSelected(SelectionEvent e)
                {
                }

              });

              return control;
            }

          };
          dialog.open();
        }
      });
      if (logger.isDebugEnabled())
      {
        logger.debug("Creating : " + varsCreated);
      }
      try
      {
        // create the variables they want
        for (ConnectorParameter map : varsCreated)
        {
          TWTypeData typeData = wsdlData.getXSDType(QName.valueOf(map.getType()));
          TWProcessVariable var = service.addProcessVariable();
          var.setName(getParameterName(map));
          // Each entry passed the resolvability check in the first pass, and the class comes from
          // the same lookup that matching uses.
          Reference<POType.TWClass> ref = resolveReferenceForTWType(typeData);
          var.setClassId(ref);
          var.setSeq(SequenceComparator.getNextSequenceNumber(service.getProcessVariables()));
          var.setNamespace(TWConstants.LOCAL_NAMESPACE_ID);
          // The array flag is part of the match, so it must be copied for the final pass to bind
          // this variable.
          var.setIsArrayOf(typeData.isArray());
          // Unlike in the service-properties command, the description names the process that
          // receives the variable.
          var.setDescription(NLS.bind(Messages.TWProcessVariable_variableDescription,
            service.getName()));
        }
      }
      catch (Exception e)
      {
        // A failure stops the remaining variables from being added. The exception goes to the
        // plugin handler, and binding still runs.
        AEPlugin.getAEPlugin().handleException(e);
      }

    }
    // Runs over the parameters without an argument variable. Any match sets the binding to
    // "tw.local." plus the variable name.
    for (ConnectorParameter map : maps)
    {
      if ((map.getArgumentVariable() != null) && (map.getArgumentVariable().length() > 0))
      {
        continue;
      }
      TWTypeData typeData = wsdlData.getXSDType(QName.valueOf(map.getType()));

      String paramName = getParameterName(map);
      TWProcessLocalVariable var = null;
      // Newly added variables match here by name, class and array flag.
      var = findMatchingVariable(paramName, typeData);
      if (var != null)
      {
        map.setArgumentVariable("tw.local." + var.getName());

      }
      else
      {
        logger.warn("Still not find var " + paramName + " " + map.getType());
      }
    }

  }

  /**
   * Builds a variable name from the description with "[SOAP Header]" removed, or from the name
   * when the description is null or empty, keeping only a-z, A-Z and 0-9. Leading digits are
   * dropped, the first letter is lowercased unless the second letter is not lowercase, and the
   * result is cut to 64 characters. E.g. "[SOAP Header] Customer-ID" becomes " Customer-ID", then
   * "CustomerID", then "customerID". "URL" stays "URL", and "123abc" becomes "abc".
   */
  private String getParameterName(ConnectorParameter map)
  {
    String result = "";
    if (map.getDescription() != null && !map.getDescription().equals(""))
    {
      result =
        map.getDescription().replaceAll("\\[SOAP Header\\]", "").replaceAll("([^a-zA-Z0-9])", "");
    }
    else
    {
      result = map.getName().replaceAll("([^a-zA-Z0-9])", "");
    }

    // Cannot start with a numeral
    result = result.replaceAll("(^[0-9]+)", "");

    // Assume second letter is lowercase is local name and use it to see if we should lowercase
    // first letter
    boolean secondLetterIsLowercase = true;
    // A one-character result counts as having a lowercase second letter, so "X" becomes "x"; an
    // empty result stays empty.
    if (result.length() > 1)
    {
      secondLetterIsLowercase = Character.isLowerCase(result.charAt(1));
    }

    if (secondLetterIsLowercase && result.length() > 0)
    {
      result = (result.charAt(0) + "").toLowerCase() + result.substring(1);
    }

    if (result.length() > 64)
    {
      result = result.substring(0, 64);
    }

    return result;
  }

  /**
   * Loads the library class for a type through the same reference lookup used for matching.
   * Returns null when the type resolves to nothing or the lookup throws AlraNoException, which is
   * only logged.
   */
  private TWClass getTWType(TWTypeData type)
  {
    RepositoryServerNode rsn = AlraNoLibraryModel.getRepositoryServerNode();

    TWClass twType = null;
    try
    {
      VersioningContext ctx = rsn.getLibraryVersioningContext();
      Reference<POType.TWClass> ref = resolveReferenceForTWType(type);
      if(ref !=null)
      {
        twType = TWClassFactory.getInstance().findQuietlyByPrimaryKey(ctx, ref);
      }
    }
    catch (AlraNoException e)
    {
      logger.error(e.getMessage(),e);
    }

    return twType;
  }

  /**
   * Resolves a type to a library class reference, using the item type for arrays. The XSD local
   * name is the first candidate. It is replaced by the class name of an XML type descriptor found
   * by type or, failing that, by element. If no library class has that name, the fallback table is
   * tried. E.g. an array of xsd:int with no descriptor and no class named int is looked up as
   * Integer.
   */
  private Reference<POType.TWClass> resolveReferenceForTWType(TWTypeData type)
  {
    // Get mapping from XSD to BPD type system
    QName qname;
    if(type.isArray())
    {
      qname = type.getArrayType();
    }
    else
    {
      qname = type.getName();  
    }
    
    String name = qname.getLocalPart();
    
    if (xmlTypeDescriptorContext != null)
    {
      XMLTypeDescriptor typeDesc = xmlTypeDescriptorContext.findTypeDescriptorByType(qname);
      if(typeDesc == null)
      {
        typeDesc = xmlTypeDescriptorContext.findTypeDescriptorByElement(qname);
      }
      if(typeDesc!=null)
      {
        name = typeDesc.getTWClass().getName();
      }
    }

    RepositoryServerNode rsn = AlraNoLibraryModel.getRepositoryServerNode();

    TWLibraryItem<POType.TWClass> twClassItem = rsn.findLibraryItemByName(name, POType.TWClass);

    if (twClassItem==null)
    {
      twClassItem = rsn.findLibraryItemByName(xsdTypesToJSTypes.get(name), POType.TWClass);
    }
    // Returns null when neither name lookup finds a library item.
    return twClassItem != null ? twClassItem.getReferenceFromRoot() : null;
  }

  /**
   * looks for variable with the specified name and type in process variables and parameters
   * 
   * @param paramName
   * @param type
   * @return matching variable or null
   */
  private TWProcessLocalVariable findMatchingVariable(String paramName, TWTypeData type)
  {
    // look for that same param in the service
    for (TWProcessVariable var : service.getProcessVariables())
    {
      // The reference is recomputed for each variable, and a null reference matches nothing. The
      // name, class and array flag must all agree, and variables are searched before parameters.
      Reference<POType.TWClass> ref = resolveReferenceForTWType(type);
      
      if(ref !=null && var.getName().equals(paramName)
          && var.getClassId().equals(ref) && var.getIsArrayOf() == type.isArray())
      {
        return var;
      }
    }
    // Parameters are searched only when no process variable matched.
    for (TWProcessParameter var : service.getProcessParameters())
    {
      Reference<POType.TWClass> ref = resolveReferenceForTWType(type);
      if (ref != null && var.getName().equals(paramName) && var.getClassId().equals(ref)
          && var.getIsArrayOf() == type.isArray())
      {
        return var;
      }
    }
    return null;
  }

  

}
