package com.alvilin.server.eai.soap.wsgen;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.WebService;
import com.alvilin.client.persistence.WebServiceOperation;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.core.XSLTransformations;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.xml.XMLFieldAnnotation;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.logger.WLELoggerConstants;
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
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.axis.components.compiler.CompilerError;
import org.apache.axis.components.compiler.CompilerFactory;
import org.jdom.Element;

/**
 * Provides helper functions for generating the class that implements the web
 * service. This implementation of the class generator is needed only when the
 * communication is SOAP/HTTP. Given a AlraNo Web Service it will generate
 * compiled Java code below the directory pointed by the user.install.root property.
 */
public class WebServiceClassGeneratorImpl implements WebServiceClassGenerator
{
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

    private static final String WSGEN_PACKAGE = "wsgen";    //web service class generator
    private static final String TEMP_DIR = "temp/bpm/ws/inbound/classes";

    //XSL file used to generate the class
    private static final String TO_CLASS_XSL =
        TWConfiguration.getInstance().getServer().getWebservices().getTemplateFile();

    private static final String CLASS_NAME = WebServiceClassGeneratorImpl.class.getName();


    /**
     * Builds the fully qualified name of the generated class. Both the snapshot and the web
     * service version are part of the package, so the same web service in different snapshots or
     * versions gets distinct classes.
     */
    public String getAxisClassName(VersioningContext vContext, WebService ws)
        throws AlraNoException
    {
        TWUUID versionId = ws.getVersionId();
        String packageName = versionId.toString().replace('-', '_');
        String webServiceClassName = ws.getName();
        // prefix the snapshot context uuid in front of the package name.
        String ctx = ID.getUUID(vContext.getSnapshotId()).replace('-', '_');
        // Hyphens in the UUIDs are turned into underscores because '-' is not allowed in a Java
        // identifier. The "c" and "v" prefixes keep each package segment from starting with a
        // digit, since a UUID may. The result has the form wsgen.c<snapshot>.v<version>.<ws name>.
        // The web service name is used as the simple class name unchanged, so it must already be a
        // valid Java identifier.
        return WSGEN_PACKAGE + ".c" + ctx + ".v" + packageName + "." + webServiceClassName;
    }


    /**
     * Builds the XML model, transforms it to Java source, writes the source under the temp
     * directory and compiles it in place. Any IOException is rethrown as a AlraNoException.
     */
    public WebServiceClassGeneratorResult createAxisClass(VersioningContext vContext, WebService ws)
        throws AlraNoException
    {
        String METHOD_NAME = "createAxisClass";
        try
        {
            WebServiceClassGeneratorResult result = new WebServiceClassGeneratorResult();

            List<String> innerClasses = new ArrayList<String>();

            String fullClassName  = getAxisClassName(vContext, ws);  // e.g. wsgen.c<ctx>.v010203.MyWebService

            if (logger.isLoggable(Level.FINE))
            {
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "class name=" + fullClassName);
            }

            //
            // We look up the TW Web Service using breadth-first search, so that we will load classes
            // that are directly referenced by the snapshot, and then the ones referenced by those,
            // etc. Since we are not person specific or timestamp specific, each object's dependencies
            // will always be the same, and we can use a single root path as we map from web service id
            // to the web service and its dependencies.
            //
            Reference<POType.WebService> webServiceReference =
                    ReferenceHelper.breadthFirstIdSearch(vContext, ws.getId());

            // The XML must be built before the transform. createXML also fills innerClasses, which
            // is returned to the caller with the result.
            Element root = createXML(vContext, webServiceReference.getDependencyPath(), ws,
                    fullClassName, innerClasses);
            if (logger.isLoggable(Level.FINE))
            {
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
                            "createAxisClass(), vContext=" + vContext + ", " +
                            "webServiceXML=\n" +
                            XMLUtilities.getXMLAsString(root, true, true, false));
            }

            String packageName = fullClassName
                    .substring(0, fullClassName.lastIndexOf('.')); //wsgen.c<ctx>.v010203
            String packagePath = packageName.replace('.', File.separatorChar);  //wsgen/c<ctx>/v010203
            String classFileBasePath = fullClassName.replace('.', File.separatorChar); //wsgen/c<ctx>/v010203/MyWebService

            String xslResult = XSLTransformations.transform(root, TO_CLASS_XSL);

            String tempDir =  getTempDir();
            String genDir = tempDir + File.separator + packagePath;

            if (logger.isLoggable(Level.FINE))
            {
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "temp dir=" + tempDir);
            }

            // create the directory
            File file = new File(genDir);
            // The package directory must exist before the source file is opened for writing, or
            // the FileWriter would fail.
            if (!file.exists())
            {
                if (!file.mkdirs())
                {
                    throw new AlraNoException(Messages.getMessage
                            ("com.alvilin.server.eai.core.WebServiceClassGenerator.cannot_create_folder",
                                LocaleUtils.getCurrentUserLocale(), new Object[] { genDir }));
                }
            }

            String compilerClassPath = getCompilerClasspath();

            String javaSourceFile  = tempDir + File.separator + classFileBasePath + ".java"; // TEMP_DIR/wsgen/c<ctx>/v010203/MyWebService.java
            String javaClassFile   = tempDir + File.separator + classFileBasePath + ".class";// TEMP_DIR/wsgen/c<ctx>/v010203/MyWebService.class

            if (logger.isLoggable(Level.FINE))
            {
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "compiler classpath=" + compilerClassPath);
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "java source file = " + javaSourceFile);
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "generated class=\n" + xslResult);
            }

            PrintWriter printWriter = new PrintWriter(new BufferedWriter(
                    new FileWriter(javaSourceFile)));
            printWriter.write(xslResult);
            printWriter.flush();
            // The writer is closed before compiling so the compiler reads the complete source.
            printWriter.close();

            // A compilation failure throws, so setWebServiceClassName and the rest are only called
            // for a class that compiled.
            compileAxisClass(fullClassName, javaSourceFile, javaClassFile, tempDir, compilerClassPath);

            result.setWebServiceClassName(fullClassName);
            result.setWebServiceClassFile(javaClassFile);
            result.setInnerClasses(innerClasses);

            return result;
        }
        catch(IOException e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
    }

    /**
     * @return a temporary directory for storing generated Java classes
     */
    private String getTempDir() throws AlraNoException
    {
        String METHOD_NAME = "initTempDir";

        String rootDir = null;
        // There is no fallback location. Without the user.install.root system property, no class
        // can be generated.
        String wsDir = System.getProperty("user.install.root");
        if (wsDir != null)
        {
            rootDir = wsDir;
        }
        else
        {
            throw new AlraNoException(Messages.getMessage
                    ("com.alvilin.server.eai.core.WebServiceClassGenerator.cannot_create_folder",
                    LocaleUtils.getCurrentUserLocale(),
                new Object[] {"<user.install.root>" +
                    File.separator + TEMP_DIR }));
        }

        if (logger.isLoggable(Level.FINE))
        {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "tempdir path=" + rootDir);
        }

        // TEMP_DIR is fixed relative to the install root. The generated packages live below it,
        // e.g. <root>/temp/bpm/ws/inbound/classes/wsgen/c<ctx>/v<ver>.
        String tempDir =  rootDir + File.separator + TEMP_DIR;

        return tempDir;
    }

    /**
     * Determines the classpath required to compile the generated class.
     * @return the classpath necessary to compile the generated class.
     */
    private String getCompilerClasspath()
    {
        String METHOD_NAME = "getCompilerClasspath";

        List paths = WebsphereDelegateHelper.getClassLoaderPaths();
        String jarsOfInterest =
            TWConfiguration.getInstance().getServer().getWebservices().getCompilerClasspath();

        StringTokenizer st = new StringTokenizer(jarsOfInterest, File.pathSeparator);

        StringBuffer buffer = new StringBuffer();

        while (st.hasMoreTokens())
        {
            String jarFile = st.nextToken();
            for (int i = 0; i < paths.size(); i++)
            {
                String path = (String)paths.get(i);

                File filePath = new File(path);
                if (filePath.getName().equalsIgnoreCase(jarFile))
                {
                    buffer.append(path).append(File.pathSeparator);
                    break;
                }
            }
        }

        String compilerClassPath = buffer.toString();

        return compilerClassPath;
    }

    /**
     * Compile the generated class.
     * @param fullClassName   full class name
     * @param javaSourceFile  java source file
     * @param javaClassFile   class file
     * @param destPath        destination path
     * @param compilerClassPath  compilerClassPath
     */
    private void compileAxisClass(String fullClassName, String javaSourceFile, String javaClassFile, String destPath, String compilerClassPath)
        throws IOException, AlraNoException
    {
        org.apache.axis.components.compiler.Compiler compiler =
            CompilerFactory.getCompiler();

        compiler.setDestination(destPath);
        compiler.addFile(javaSourceFile);
        compiler.setClasspath(compilerClassPath);

        boolean compilationOK = compiler.compile();
        if (!compilationOK)
        {
            // delete the class file because of compilation errors
            File classFile = new File(javaClassFile);
            classFile.delete();

            StringBuffer errorMessage = new StringBuffer();

            List<CompilerError> errors = compiler.getErrors();
            int count = errors.size();
            for (int i = 0 ; i < count; i++)
            {
                CompilerError error = errors.get(i);
                // The newline goes only between entries, so the message has no leading or trailing
                // newline. With no reported errors the exception message is empty.
                if (i > 0)
                {
                    errorMessage.append("\n");
                }
                String lineMessage = Messages.getMessage(
                    "com.alvilin.server.eai.core.WebServiceClassGenerator.java_compiler_per_line_message",
                    LocaleUtils.getCurrentUserLocale(), new Object[] {
                        Integer.toString(error.getStartLine()), Integer.toString(error.getStartColumn()),  error.getMessage()
                    }
                );

                errorMessage.append(lineMessage);
            }

            // create a new exception with all error messages
            throw new AlraNoException(errorMessage.toString());
        }
    }

    private static String getParameterClassName(TWClass twClass, boolean isArray)
    {
        return toParameterType(twClass.getWebServiceJavaType(), isArray);
    }

    /**
     * Turns a class name into the parameter type, as an array type when isArray is true.
     * @param className the class name of the parameter type
     * @param isArray   is the parameter array of class name
     * @return className[] if array, className otherwise
     */
    private static String toParameterType(String className, boolean isArray)
    {
        if (isArray)
        {
            return className + "[]";
        }
        else
        {
            return className;
        }
    }

    /**
     * Here is where we generate an XML document with all that we need to know to create an Axis class.
     * @param vContext the versioning context to use for generation.
     * @param path the dependency path of the web service
     * @param ws the web service selected to be mapped
     * @param fullClassName the fully-qualified class name, ex. wsgen.v1234.xyz.MyWebService
     * @param innerClasses collects the names of the generated inner classes
     * @return xml document
     * @exception AlraNoException
     */
    private static Element createXML(VersioningContext vContext, DependencyPath path,
        WebService ws, String fullClassName, List<String> innerClasses)
        throws AlraNoException
    {
        String packageName = fullClassName.substring(0, fullClassName.lastIndexOf('.')); //wsgen.c<ctx>.v010203
        String webServiceClassName = fullClassName.substring(fullClassName.lastIndexOf('.') + 1);

        //ws.webService
        Element root = new Element("webservice");

        root.addContent(ws.createElementWithContent("webServiceId", ws.getWebServiceId()));  //ws.webServiceId
        root.addContent(ws.createElementWithContent("name", ws.getName())); //ws.name
        root.addContent(ws.createElementWithContent("versionId", ws.getVersionId())); //ws.versionId
        root.addContent(ws.createElementWithContent("description", ws.getDescription())); //ws.description
        root.addContent(ws.createElementWithContent("isProtected", ws.getIsProtected())); //ws.isProtected
        root.addContent(ws.createElementWithContent("versioningContext",
                VersioningContext.toExternalString(vContext)));
        root.addContent(ws.createElementWithContent("name", ws.getName()));

        root.addContent(ws.createElementWithContent("className", webServiceClassName));
        root.addContent(ws.createElementWithContent("packageName", packageName));

        //first add all class elements
        Map<Reference<POType.TWClass>, TWClass> twClasses = createTWClassElements(vContext, path, ws, root, innerClasses);

        //keep track of the holder classes that we added so far
        Set<String> holderClasses = new HashSet<String>();

        //ws.operations
        //ws.operation
        int innerClassCount = 0;

        for (WebServiceOperation current : ws.getOperations())
        {
            // Pre-increment, so the first operation records "1".
            innerClasses.add(++innerClassCount + "");  //for nested operation classes

            Element operationElement = new Element("operation");

            root.addContent(operationElement);
            current.toXML(operationElement);

            // load the TWProcess for each web service operation
            Reference<POType.TWProcess> processRef = Reference.prepend(path, current.getProcessRef());
            operationElement.addContent(ws.createElementWithContent("processRefFromRoot",
                    Reference.toExternalString(processRef)));
            TWProcess process = TWProcessFactory.getInstance().findByPrimaryKey(vContext, processRef);

            // Denote the process name that is associated with this operation.
            Element processNameElement = new Element("processName");
            processNameElement.setText(process.getName());
            operationElement.addContent(processNameElement);

            // load a set of all out parameter names
            Set<String> outputParameterNames = new HashSet<String>();
            Iterator<TWProcessParameter> outputParams = process.getProcessParameters().iterator();
            while (outputParams.hasNext())
            {
                TWProcessParameter process_parameter = outputParams.next();
                if (process_parameter.isOutputParameter())
                {
                    outputParameterNames.add(process_parameter.getName());
                }
            }

            for (TWProcessParameter parameter : process.getProcessParameters())
            {
                // We need to make paths relative to a common point instead of having them branch off from
                // the process
                Reference<POType.TWClass> adjustedTWClassRef =
                        Reference.prepend(processRef.getDependencyPath(), parameter.getClassRef());
                TWClass twClass = twClasses.get(adjustedTWClassRef);

                // Every parameter that is not of input type, whatever its type value, is treated
                // as an output.
                if (TWProcessParameter.PARAMETER_TYPE_INPUT.equals(parameter.getParameterType()))
                {
                    //op.inputParameter  OR //op.inOutParam
                    Element inputParameterElement;
                    if (!outputParameterNames.contains(parameter.getName()))
                    {
                        inputParameterElement = new Element("inputParameter");
                    }
                    else
                    {
                        inputParameterElement = new Element("inOutParam");
                    }

                    operationElement.addContent(inputParameterElement);
                    parameter.toXML(inputParameterElement);

                    // op.inputParameter.className
                    Element classElement = new Element("className");
                    String className = getParameterClassName(twClass, parameter.getIsArrayOf());
                    classElement.addContent(className);
                    inputParameterElement.addContent(classElement);

                    Element classRefElement = new Element("classRef");
                    classRefElement.addContent(Reference.toExternalString(adjustedTWClassRef));
                    inputParameterElement.addContent(classRefElement);
                }
                else
                {
                    //op.outputParameter
                    Element outputParameterElement = new Element("outputParameter");
                    operationElement.addContent(outputParameterElement);
                    parameter.toXML(outputParameterElement);

                    // Output parameters are passed through holder classes. The holder name depends
                    // on whether the parameter is an array.
                    String holderClassName = twClass.getWebServiceJavaTypeHolder(parameter.getIsArrayOf());

                    Element classElement = new Element("className");  //ws.outputParameter.className
                    classElement.addContent(holderClassName);
                    outputParameterElement.addContent(classElement);

                    Element classRefElement = new Element("classRef");  // ws.outputParameter.classRef
                    classRefElement.addContent(Reference.toExternalString(adjustedTWClassRef));
                    outputParameterElement.addContent(classRefElement);

                    Element isArrayWrapperElement = new Element("isArrayWrapper");
                    isArrayWrapperElement.addContent(String.valueOf(parameter.getIsArrayOf()));
                    outputParameterElement.addContent(isArrayWrapperElement);

                    // Java type of the holder's value; an array type when the parameter is an array.
                    Element holderValueClassElement = new Element("holderValueJavaClass");
                    if (parameter.getIsArrayOf())
                    {
                        holderValueClassElement.addContent(twClass.getWebServiceJavaType() + "[]");
                    }
                    else
                    {
                        holderValueClassElement.addContent(twClass.getWebServiceJavaType());
                    }
                    outputParameterElement.addContent(holderValueClassElement);

                    //collect all holders (only holders for complex types or arrays need to be defined)
                    if (!holderClasses.contains(holderClassName))
                    {
                        holderClasses.add(holderClassName);

                        // Holders for simple, non-array types are not generated here, so no
                        // element or inner class is added for them.
                        if (twClass.isComplexType() || parameter.getIsArrayOf())
                        {
                            // this is a complex type or array for which a holder entry shall be created

                            Element holderElement = new Element("twClassHolder");
                            root.addContent(holderElement);

                            holderElement.setAttribute("name", holderClassName);

                            holderElement.setAttribute("twClass", twClass.getName());

                            String holderValueJavaClass = getParameterClassName(twClass, parameter.getIsArrayOf());

                            holderElement.setAttribute("holderValueJavaClass",  holderValueJavaClass);

                            holderElement.setAttribute("isArrayWrapper",
                                    String.valueOf(parameter.getIsArrayOf()));


                            innerClasses.add(holderClassName);
                        }
                    }
                }
            }
        }
        return root;
    }

    /**
     * Update the XML documents with all TWClass elements and related elements
     * @param vContext the versioning context
     * @param path the dependency path of the web service
     * @param webService the web service
     * @param root root document
     * @param innerClasses the inner classes
     * @return a Map of TWClasses referenced in this Web Service
     * @throws AlraNoException
     */
    private static Map<Reference<POType.TWClass>, TWClass> createTWClassElements
        (VersioningContext vContext, DependencyPath path, WebService webService, Element root, List<String> innerClasses)
        throws AlraNoException
    {
        //
        // Build up a map of classes used by this web service
        //
        Map<Reference<POType.TWClass>, TWClass> twClasses = getUsedTWClassesByWebService(vContext,
                path, webService);

        for (Map.Entry<Reference<POType.TWClass>, TWClass> entry : twClasses.entrySet())
        {
            Reference<POType.TWClass> twClassRef = entry.getKey();
            TWClass twClass = entry.getValue();

            if (!TWClass.COMPLEX_TYPE.equals(twClass.getType()) &&
                !TWClass.SIMPLE_TYPE.equals(twClass.getType()))
            {
                throw new AlraNoException(Messages.getMessage
                    ("server.eai.core.WebServiceClassGenerator.this_twclass_cannot_be_used_as_webservice_parameter_type",
                    LocaleUtils.getCurrentUserLocale(), new Object[] { twClass.getName() }));
            }

            if (twClass.isComplexType())
            {
                Element classElement = new Element("twClass");
                root.addContent(classElement);
                classElement.addContent(twClass.createElementWithContent("name", twClass.getName()));
                classElement.addContent(twClass.createElementWithContent(
                        "classRef",
                        Reference.toExternalString(twClassRef)));
                Iterator<TWClassProperty> propertyIterator = twClass.getDefinition().getProperties().iterator();
                while (propertyIterator.hasNext())
                {
                    TWClassProperty property = propertyIterator.next();

                    Element propertyElement = new Element("property");  //twClass.property
                    classElement.addContent(propertyElement);

                    // The property reference is resolved relative to the owning class's path. This
                    // matches how doGetUsedTWClassesByWebService keyed the dependent classes, so
                    // the lookup can find them.
                    Reference<POType.TWClass> propertyClassRef =
                            Reference.prepend(twClassRef.getDependencyPath(), property.getClassRef());
                    TWClass propertyClass = twClasses.get(propertyClassRef);
                    propertyElement.addContent(twClass.createElementWithContent("name", property.getName()));
                    propertyElement.addContent(twClass.createElementWithContent(
                            "classRef",
                            Reference.toExternalString(propertyClassRef)));
                    // Always written as "false". Array properties instead get "[]" appended to
                    // javaClass below.
                    propertyElement.addContent(twClass.createElementWithContent("isArrayOf", "false"));
                    String propertyJavaClass = null;

                    // Properties annotated with the XML Schema type "long" map to java.lang.Long
                    XMLFieldAnnotation xmlFieldAnnotation =
                            (XMLFieldAnnotation) property.getAnnotationByType(XMLFieldAnnotation.ANNOTATION_TYPE);
                    // An annotation naming XML Schema "long" overrides the property class's own
                    // Java type. Without a full namespace and type name, the class's web service
                    // Java type is used.
                    if (xmlFieldAnnotation != null)
                    {
                        if (xmlFieldAnnotation.getTypeNamespace() != null && xmlFieldAnnotation.getTypeName() != null)
                        {
                            if (xmlFieldAnnotation.getTypeNamespace().equals("http://www.w3.org/2001/XMLSchema") &&
                                    xmlFieldAnnotation.getTypeName().equals("long"))
                            {
                                propertyJavaClass = "java.lang.Long";
                            }
                        }
                    }

                    if (propertyJavaClass == null)
                    {
                        propertyJavaClass = propertyClass.getWebServiceJavaType();
                    }

                    if (property.isArrayProperty())
                    {
                        // For example, a property whose type maps to "java.lang.String" and is an
                        // array property becomes "java.lang.String[]".
                        propertyJavaClass = propertyJavaClass + "[]";
                    }

                    // With false, toParameterType returns the name unchanged, so any array suffix
                    // comes only from the step above.
                    propertyElement.addContent(twClass.createElementWithContent("javaClass",
                            toParameterType(propertyJavaClass, false)));
                }

                innerClasses.add(twClass.getName());   //for nested static classes
            }
        }
        return twClasses;
    }

    /**
     *
     * @param vContext the versioning context used to resolve all of the TWClass references that hang off
     *        the web service
     * @param path the dependency path of the web service
     * @param webService the web service under consideration
     * @return a map of classes used by a web service
     */
    private static Map<Reference<POType.TWClass>, TWClass> getUsedTWClassesByWebService(VersioningContext vContext,
            DependencyPath path, WebService webService)
        throws AlraNoException
    {
        Map<Reference<POType.TWClass>, TWClass> classes = new HashMap<Reference<POType.TWClass>, TWClass>();

        for (WebServiceOperation current : webService.getOperations())
        {
            // load the TWProcess for each web service operation
            // We need to make paths relative to a common point instead of having them branch off from
            // the web service
            Reference<POType.TWProcess> processRef = Reference.prepend(path, current.getProcessRef());
            TWProcess process = TWProcessFactory.getInstance().findByPrimaryKey(vContext, processRef);

            // get the class definitions for each process
            for (TWProcessParameter parameter : process.getProcessParameters())
            {
                // We need to make paths relative to a common point instead of having them branch off from
                // the process
                Reference<POType.TWClass> classRef = parameter.getClassRef();
                Reference<POType.TWClass> adjustedRef =
                        Reference.prepend(processRef.getDependencyPath(), classRef);
                doGetUsedTWClassesByWebService(vContext, adjustedRef, classes);
            }
        }

        return classes;
    }

    /**
     * Walks a class's dependent classes depth first and adds each one to the map under its rebased
     * reference.
     */
    private static void doGetUsedTWClassesByWebService(VersioningContext vContext,
            Reference<POType.TWClass> classRef, Map<Reference<POType.TWClass>, TWClass> classes)
        throws AlraNoException
    {
        // if we previously mapped this class, we can just exit
        if (classes.get(classRef) != null)
        {
            return;
        }

        TWClass twClass = TWClassFactory.getInstance().findByPrimaryKey(vContext, classRef);
        // The class is put into the map before its dependencies are visited. That way a cycle
        // among classes returns at the check above instead of recursing forever.
        classes.put(classRef, twClass);

        List<Reference<POType.TWClass>> dependentClasses = twClass.getRefsOfDependentClasses();
        // A null dependency list is treated as having no dependent classes.
        if (dependentClasses != null)
        {
            for (Reference<POType.TWClass> depClassRef : dependentClasses)
            {
                Reference<POType.TWClass> adjustedRef =
                        Reference.prepend(classRef.getDependencyPath(), depClassRef);
                doGetUsedTWClassesByWebService(vContext, adjustedRef, classes);
            }
        }
    }
}
