package com.alvilin.server.eai.soap;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.WebService;
import com.alvilin.client.persistence.WebServiceOperation;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.core.XSLTransformations;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.server.eai.soap.wsgen.WebServiceClassGeneratorResult;
import com.alvilin.server.core.Messages;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.axis.components.compiler.CompilerError;
import org.apache.axis.components.compiler.CompilerFactory;
import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Generates the Axis web service class from a WebService bean
 *
 */
public class WebServiceClassGenerator
{
  /**
   * This is read once, when the class loads; later configuration changes are not seen by this
   * class.
   */
  private static final String TO_CLASS_XSL = TWConfiguration.getInstance().getServer().getWebservices().getTemplateFile();
  private static final String WSGEN_PACKAGE = "wsgen";
  private static final String TEMP_DIR = "temp/bpm/ws/inbound/classes";

  private static final Category logCat = Logger.getLogger(WebServiceClassGenerator.class);
  static String compilerClassPath = null;

  private WebServiceClassGenerator()
  {
  }

  private static String getParameterClassName(TWClass twClass, boolean isArray)
  {
    return toParameterType(twClass.getWebServiceJavaType(), isArray);
  }

  private static String toParameterType(String className, boolean isArray)
  {
    if (isArray)
      return className + "[]";
    else
      return className;
  }

  /**
   * @param webService Holds the in memory representation of the WS.
   * @param fullClassName The full name of the generated class (package name + class name).
   * @param innerClasses Receives the names of the inner classes defined along with the generated class.
   * @return The XML representation from which the class will be generated.
   * @throws AlraNoException AlraNoException
   */
  private static org.jdom.Element createXML(VersioningContext vContext, WebService webService,
          String fullClassName, List<String> innerClasses) throws AlraNoException
  {
    // the package name is taken from the full class name
    String packageName = fullClassName.substring(0, fullClassName.lastIndexOf('.'));
    // fullClassName comes from getAxisClassName, which always contains dots, so lastIndexOf never
    // returns -1 here.
    String webServiceClassName = fullClassName.substring(fullClassName.lastIndexOf('.') + 1);

    org.jdom.Element root = new org.jdom.Element("webservice");
    root.addContent(webService.createElementWithContent("webServiceId", webService.getWebServiceId()));
    root.addContent(webService.createElementWithContent("name", webService.getName()));
    root.addContent(webService.createElementWithContent("packageName", packageName));
    root.addContent(webService.createElementWithContent("versionId", webService.getVersionId()));
    root.addContent(webService.createElementWithContent("description", webService.getDescription()));
    root.addContent(webService.createElementWithContent("isProtected", webService.getIsProtected()));
    root.addContent(webService.createElementWithContent("versioningContext",
            VersioningContext.toExternalString(vContext)));
    root.addContent(webService.createElementWithContent("className", webServiceClassName));

    // classes referred by the operations, keyed by their references adjusted with the
    // dependency path of the process
    Map<Reference<POType.TWClass>, TWClass> twClasses = createTWClassElements(vContext, webService,
            root, innerClasses);
    // names of the holder classes already added as top level elements
    Set<String> holderClasses = new HashSet<String>();
    int innerClassCount = 0;
    for (final WebServiceOperation current : webService.getOperations())
    {
      // The counter is pre-incremented, so operations are named "1", "2", and so on. These names
      // follow the complex class names that createTWClassElements already added, and come before
      // any holder names added further down.
      innerClasses.add( ++innerClassCount + ""); // one numbered inner class per operation

      Element operationElement = new Element("operation");
      root.addContent(operationElement);

      current.toXML(operationElement);
      Reference<POType.TWProcess> processRef = current.getProcessRef();
      // The process is looked up again here, although getUsedTWClassesByWebService already did so
      // for the same operations.
      TWProcess process = TWProcessFactory.getInstance().findByPrimaryKey(vContext, processRef);
      org.jdom.Element processNameElement = new org.jdom.Element("processName");
      processNameElement.setText(process.getName());
      operationElement.addContent(processNameElement);

      // collect the names of output parameters. Later they are used to decide if we have a INOUT parameter
      Set<String> outputParameterNames = new HashSet<String>();
      for (Iterator<TWProcessParameter> pi = process.getProcessParameters().iterator(); pi.hasNext();)
      {
        TWProcessParameter parameter = pi.next();
        if ( parameter.isOutputParameter() )
          outputParameterNames.add(parameter.getName());
      }

      for (final TWProcessParameter parameter : process.getProcessParameters())
      {
        // the dependency path starts from the process up to the twClass
        Reference<POType.TWClass> adjustedTWClassRef = Reference.prepend(
                processRef.getDependencyPath(), parameter.getClassRef());
        TWClass twClass = twClasses.get(adjustedTWClassRef);
        if (TWProcessParameter.PARAMETER_TYPE_INPUT.equals(parameter.getParameterType()))
        {
          Element inputParameterElement = null;
          // INOUT is decided by name only. The matching output parameter is still visited by this
          // loop and gets its own outputParameter element in the else branch.
          if ( outputParameterNames.contains(parameter.getName()) == false )
            inputParameterElement = new Element("inputParameter");
          else
            // a name that is both input and output is an INOUT parameter
            inputParameterElement = new Element("inOutParam");
          operationElement.addContent(inputParameterElement);
          parameter.toXML(inputParameterElement);
          org.jdom.Element classElement = new org.jdom.Element("className");
          String className = getParameterClassName(twClass, parameter.getIsArrayOf());
          classElement.addContent(className);
          inputParameterElement.addContent(classElement);
          Element classRefElement = new Element("classRef");
          classRefElement.addContent(Reference.toExternalString(adjustedTWClassRef));
          inputParameterElement.addContent(classRefElement);
        }
        else
        {
          Element outputParameterElement = new Element("outputParameter");
          operationElement.addContent(outputParameterElement);
          parameter.toXML(outputParameterElement);
          // The holder name depends on whether the parameter is an array, so the array and
          // non-array forms of one class get separate holders.
          String holderClassName = twClass.getWebServiceJavaTypeHolder(parameter.getIsArrayOf());
          Element classElement = new Element("className");
          classElement.addContent(holderClassName);
          outputParameterElement.addContent(classElement);
          Element classRefElement = new Element("classRef");
          classRefElement.addContent(Reference.toExternalString(adjustedTWClassRef));
          outputParameterElement.addContent(classRefElement);
          Element isArrayWrapperElement = new Element("isArrayWrapper");
          isArrayWrapperElement.addContent(String.valueOf(parameter.getIsArrayOf()));
          outputParameterElement.addContent(isArrayWrapperElement);
          Element holderValueClassElement = new Element("holderValueJavaClass");
          if (parameter.getIsArrayOf())
            holderValueClassElement.addContent(twClass.getWebServiceJavaType() + "[]");
          else
            holderValueClassElement.addContent(twClass.getWebServiceJavaType());
          outputParameterElement.addContent(holderValueClassElement);
          // Holder classes are keyed by name across all operations, so a holder shared by several
          // output parameters is emitted and listed as an inner class only once.
          if (!holderClasses.contains(holderClassName))
          {
            holderClasses.add(holderClassName);
            // Simple, non-array outputs get a holder class name but no twClassHolder element and
            // no inner class entry.
            if (twClass.isComplexType() || parameter.getIsArrayOf())
            {
              Element holderElement = new Element("twClassHolder");
              root.addContent(holderElement);
              holderElement.setAttribute("name", holderClassName);
              holderElement.setAttribute("twClass", twClass.getName());
              String holderValueJavaClass = getParameterClassName(twClass, parameter.getIsArrayOf());
              holderElement.setAttribute("holderValueJavaClass", holderValueJavaClass);
              holderElement.setAttribute("isArrayWrapper",
                      String.valueOf(parameter.getIsArrayOf()));
              innerClasses.add(holderClassName);
            }
          } // if (!holderClasses.contains(holderClassName))
        } // output parameter
      } // parameter loop
    } // process loop
    return root;
  } // createXML()

  /**
   * Adds an element for each complex class used by the web service operations, together with
   * its properties, to the xml document.
   *
   * @param vContext versioning context
   * @param webService webService
   * @param root root element
   * @return map of all classes used by the operations. The classes are identified
   * by their reference adjusted with the dependency path of the process
   * @throws AlraNoException if a class is neither a complex nor a simple type
   */
  private static Map<Reference<POType.TWClass>,TWClass>
        createTWClassElements(final VersioningContext vContext, final WebService webService,
      final Element root, final List<String> innerClasses) throws AlraNoException
  {
    final Map<Reference<POType.TWClass>,TWClass> twClasses =
            getUsedTWClassesByWebService(vContext, webService);
    for (Map.Entry<Reference<POType.TWClass>,TWClass> entry : twClasses.entrySet())
    {
      Reference<POType.TWClass> twClassRef = entry.getKey();
      TWClass twClass = entry.getValue();
      // Simple types stay in the returned map for parameter and property lookups but produce no
      // twClass element. Any other type aborts generation.
      if (TWClass.COMPLEX_TYPE.equals(twClass.getType())
                || TWClass.SIMPLE_TYPE.equals(twClass.getType()))
      {
        if (twClass.isComplexType())
        {
          org.jdom.Element classElement = new org.jdom.Element("twClass");
          root.addContent(classElement);
          classElement.addContent(twClass.createElementWithContent("name", twClass.getName()));
          classElement.addContent(twClass.createElementWithContent("classRef",
                  Reference.toExternalString(twClassRef)));
          Iterator<TWClassProperty> propertyIterator =
                   twClass.getDefinition().getProperties().iterator();
          while (propertyIterator.hasNext())
          {
            TWClassProperty property = propertyIterator.next();
            org.jdom.Element propertyElement = new org.jdom.Element("property");
            classElement.addContent(propertyElement);
            // The property classes were collected as dependent classes of this class, so they are
            // in the twClasses map under a reference adjusted with the same dependency path
            Reference<POType.TWClass> propertyClassRef = Reference.prepend(
                    twClassRef.getDependencyPath(), property.getClassRef());
            TWClass propertyClass = twClasses.get(propertyClassRef);
            propertyElement.addContent(twClass.createElementWithContent("name", property.getName()));
            propertyElement.addContent(twClass.createElementWithContent("classRef",
                    Reference.toExternalString(propertyClassRef)));
            // Array-ness is carried by the "[]" suffix on javaClass, so isArrayOf is always
            // written as "false". toParameterType with false returns the name unchanged.
            propertyElement.addContent(twClass.createElementWithContent("isArrayOf", "false"));
            String propertyJavaClass;
            if ( property.isArrayProperty() )
              propertyJavaClass = propertyClass.getWebServiceJavaType() + "[]";
            else
              propertyJavaClass = propertyClass.getWebServiceJavaType();
            propertyElement.addContent(twClass.createElementWithContent("javaClass",
                    toParameterType(propertyJavaClass, false)));
          }
          innerClasses.add(twClass.getName());
        }
      }
      else
      {
        // there are only two known types that may be used as parameters
        throw new AlraNoException(Messages.getMessage(
               "server.eai.core.WebServiceClassGenerator.this_twclass_cannot_be_used_"
               + "as_webservice_parameter_type", LocaleUtils.getCurrentUserLocale(), new Object[] {twClass.getName()}));
      }
    }
    return twClasses;
  }

  /**
   * Scans processes bound to web service operations and collects the classes used
   * as variable data types.
   *
   * @param vContext vContext
   * @param webService webService
   * @return map of the classes used by web service, including their dependent classes.
   * The classes are identified by their reference adjusted with the process dependency path.
   * @throws AlraNoException AlraNoException
   */
  private static Map<Reference<POType.TWClass>,TWClass>
          getUsedTWClassesByWebService(
      final VersioningContext vContext, final WebService webService) throws AlraNoException
  {
    Map<Reference<POType.TWClass>,TWClass> classes = new HashMap<Reference<POType.TWClass>,TWClass>();

    for (final WebServiceOperation current : webService.getOperations())
    {
      TWProcess process = TWProcessFactory.getInstance().findByPrimaryKey(vContext, current.getProcessRef());
      for (final TWProcessParameter parameter : process.getProcessParameters())
      {
        // the dependency path starts from the process up to the twClass
        Reference<POType.TWClass> classRef = parameter.getClassRef();
        // The process dependency path is prepended so that classes from different dependency paths
        // get distinct keys.
        Reference<POType.TWClass> adjustedRef = Reference.prepend(
                current.getProcessRef().getDependencyPath(), classRef);
        doGetUsedTWClassesByWebService(vContext, adjustedRef, classes);
      }
    }
    return classes;
  }

  /**
   * Adds the class and, recursively, all its dependent classes (props, simple types)
   * to the classes map.
   *
   * @param vContext vContext
   * @param classRef twClassRef
   * @param classes classes
   */
  private static void doGetUsedTWClassesByWebService(VersioningContext vContext,
          Reference<POType.TWClass> classRef, Map<Reference<POType.TWClass>,TWClass> classes)
                  throws AlraNoException
  {
    // Returning on an existing entry ends the recursion for classes already collected, including
    // ones reached again through a dependency cycle.
    if (classes.get(classRef) != null)
      return;

    TWClass twClass = TWClassFactory.getInstance().findByPrimaryKey(vContext, classRef);
    // The class is put before its dependents are visited, so a dependent that refers back to this
    // class finds it and stops instead of recursing forever.
    classes.put(classRef, twClass);

    List<Reference<POType.TWClass>> dependentClasses = twClass.getRefsOfDependentClasses();
    if ( dependentClasses != null )
    {
      for (Reference<POType.TWClass> depClassRef : dependentClasses)
      {
        // make sure you adjust with the current class dependency path
        Reference<POType.TWClass> adjustedRef = Reference.prepend(classRef.getDependencyPath(),
                depClassRef);
        doGetUsedTWClassesByWebService(vContext, adjustedRef, classes);
      }
    }
  }

  /**
   * Generates and compiles the Axis web service class for the specified WebService bean and its operations.
   *
   * @param vContext The context under which the version will be generated.
   * @param webService The web service bean used for listing the overall data that will be used.
   * @return The name and class file of the generated axis class together with its inner classes.
   * @throws AlraNoException If the class cannot be generated or compiled.
   */
  public static WebServiceClassGeneratorResult createAxisClass(VersioningContext vContext,
          WebService webService) throws AlraNoException
  {
    final String METHOD_NAME = "createAxisClass";
    try
    {
      List<String> innerClasses = new ArrayList<String>();
      String fullClassName = getAxisClassName(vContext,webService);
      // The debug guards skip building the XML and source dumps when debug logging is off.
      if (logCat.isDebugEnabled())
        logCat.debug("class name=" + fullClassName);
      org.jdom.Element root = createXML(vContext, webService,fullClassName, innerClasses);
      if (logCat.isDebugEnabled())
        logCat.debug(METHOD_NAME + "(), vContext=" + vContext + ", "
                + "webServiceXML=\n" + XMLUtilities.getXMLAsString(root, true, true, false));

      // Package and path come from the same name as the class. For example "wsgen.vab_cd.Svc"
      // gives package "wsgen.vab_cd" and source "<tempDir>/wsgen/vab_cd/Svc.java".
      String packageName = fullClassName.substring(0, fullClassName.lastIndexOf('.'));
      String packagePath = packageName.replace('.', File.separatorChar);
      String classFileBasePath = fullClassName.replace('.', File.separatorChar);

      String xslResult = XSLTransformations.transform(root, TO_CLASS_XSL);
      String tempDir = getTempDir();
      String genDir = tempDir + File.separator + packagePath;
      if (logCat.isDebugEnabled())
        logCat.debug("temp dir=" + tempDir);

      // prepare the dir
      File file = new File(genDir);
      // An existing directory is reused. mkdirs creates the missing parent directories too.
      if (!file.exists() && !file.mkdirs())
        throw new AlraNoException(Messages.getMessage("com.alvilin.server.eai.core.WebServiceClassGenerator.cannot_create_folder",
                LocaleUtils.getCurrentUserLocale(), new Object[] {genDir}));

      String compilerClassPath = getCompilerClasspath();
      String javaSourceFile = tempDir + File.separator + classFileBasePath + ".java";
      String javaClassFile = tempDir + File.separator + classFileBasePath + ".class";
      if (logCat.isDebugEnabled())
      {
        logCat.debug("compiler classpath=" + compilerClassPath);
        logCat.debug("java source file = " + javaSourceFile);
        logCat.debug("generated class=\n" + xslResult);
      }

      // FileWriter overwrites any earlier source with the same name and uses the platform default
      // charset.
      PrintWriter printWriter = new PrintWriter(new BufferedWriter(new FileWriter(javaSourceFile)));
      printWriter.write(xslResult);
      printWriter.flush();
      printWriter.close();

      ////////////////////////////////////////////////////
      // Compile the generated class and delete the class
      // file if compiler errors occurred
      ////////////////////////////////////////////////////
      compileAxisClass(fullClassName, javaSourceFile, javaClassFile, tempDir, compilerClassPath);

      WebServiceClassGeneratorResult result = new WebServiceClassGeneratorResult();
      result.setWebServiceClassName(fullClassName);
      result.setWebServiceClassFile(javaClassFile);
      result.setInnerClasses(innerClasses);
      return result;
    }
    catch (IOException e)
    {
      throw AlraNoException.asAlraNoException(e);
    }
  }

  private static void compileAxisClass(String fullClassName, String javaSourceFile,
          String javaClassFile, String destPath, String compilerClassPath)
          throws IOException, AlraNoException
  {
    org.apache.axis.components.compiler.Compiler compiler = CompilerFactory.getCompiler();
    // The destination is the temp root, not genDir. The compiler adds the package directories
    // itself, so the class file lands at javaClassFile.
    compiler.setDestination(destPath);
    compiler.addFile(javaSourceFile);
    compiler.setClasspath(compilerClassPath);
    boolean compilationOK = compiler.compile();
    if (!compilationOK)
    {
      // cleanup artifacts
      new File(javaClassFile).delete();
      StringBuffer errorMessage = new StringBuffer();
      List<CompilerError> errors = compiler.getErrors();
      final int count = errors.size();
      for (int i = 0; i < count; i++)
      {
        CompilerError error = errors.get(i);
        // Messages are joined with newlines and have no trailing newline. If compilation fails
        // without reported errors, the exception message is empty.
        if (i > 0)
          errorMessage.append("\n");

        String lineMessage = Messages.getMessage("com.alvilin.server.eai.core.WebServiceClassGenerator.java_compiler_per_line_message",
                LocaleUtils.getCurrentUserLocale(), new Object[] { Integer.toString(error.getStartLine()),
            Integer.toString(error.getStartColumn()),
            error.getMessage()});

        errorMessage.append(lineMessage);
      }
      throw new AlraNoException(errorMessage.toString());
    } // (!compilationOK)
  }

  private static String getCompilerClasspath()
  {
    List paths = WebsphereDelegateHelper.getClassLoaderPaths();
    String jarsOfInterest = TWConfiguration.getInstance().getServer().getWebservices().getCompilerClasspath();
    // The configured value is a list of jar file names separated by the platform path separator.
    StringTokenizer st = new StringTokenizer(jarsOfInterest, File.pathSeparator);
    StringBuffer buffer = new StringBuffer();
    while (st.hasMoreTokens())
    {
      String jarFile = st.nextToken();
      for (int i = 0; i < paths.size(); i++)
      {
        String path = (String) paths.get(i);
        File filePath = new File(path);
        // Jar names are matched case-insensitively against the last path element only. The first
        // matching class loader path wins. Names with no match are silently left out.
        if (filePath.getName().equalsIgnoreCase(jarFile))
        {
          buffer.append(path).append(File.pathSeparator);
          break;
        }
      }
    }
    // The result ends with a trailing path separator, or is empty when nothing matched. Entries
    // follow the order of the configured list.
    return buffer.toString();
  }

  private static String getTempDir() throws AlraNoException
  {
    String rootDir = null;
    // the temp dir is located under the install root of the server
    String wsDir = System.getProperty("user.install.root");

    // without the install root the temp dir cannot be determined
    if (wsDir == null)
      throw new AlraNoException(Messages.getMessage("com.alvilin.server.eai.core.WebServiceClassGenerator.cannot_create_folder",
              LocaleUtils.getCurrentUserLocale(), new Object[] { "<user.install.root>" + File.separator + TEMP_DIR}));
    
    if (logCat.isDebugEnabled())
      logCat.debug("tempdir path=" + wsDir);
    rootDir = wsDir;
    return rootDir + File.separator + TEMP_DIR;
  }

  public static String getAxisClassName(VersioningContext vContext, WebService webService) throws AlraNoException
  {
    // include snapshot into package name
    String snapshotId = vContext.getSnapshotId().toString();

    /* Keep the part after the first "." and replace "-" with "_",
     * as "-" is not allowed in a package name.
     */
    String snapshotIdString = snapshotId.substring(snapshotId.indexOf(".")+1).replace('-', '_');

    String webServiceClassName = webService.getName();
    return WSGEN_PACKAGE + ".v" + snapshotIdString + "." + webServiceClassName;
  }
}
