/*
 * Describes sixteen SQLConnector methods to the TWBeanInfo superclass. A static initializer builds
 * one MethodInfo per method from its name, a signature string and one labelled argument type per
 * parameter, then fixes the list as a shared array. Each constructor call hands that array to the
 * superclass, and getBeanClass reports the class the entries were built against. The six entries
 * that take a TWObject statement each have a Flat twin that takes the statement as a String, plus
 * a TWList of parameters and an Integer row limit.
 */
package alrano;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class SQLConnectorBeanInfo extends TWBeanInfo
{
    private static final Logger logger = Logger.getLogger(SQLConnectorBeanInfo.class);

    /**
     * Every MethodInfo below is created against this class and getBeanClass returns it, so
     * changing it moves both at once.
     */
    private static final Class beanClass = SQLConnector.class;

    /**
     * Assigned exactly once, at the end of the static block below, which runs before any
     * constructor can pass it on.
     */
    private static final MethodInfo[] beanMethods;
    static {
        // A list lets entries be added or removed without keeping a count; it is turned into the
        // array at the end.
        ArrayList<MethodInfo> methods = new ArrayList<MethodInfo>();
        // Reused for every entry: each object is added to the list before the variable points at
        // the next, so the list keeps all sixteen.
        MethodInfo methodInfo;

        // Every entry has the same shape: class, method name, signature string, then addArgument
        // calls in parameter order. The types passed match the signature string one for one, and
        // the labels are the only readable text per argument.
        methodInfo = new MethodInfo(beanClass, "getDatabaseType", "getDatabaseType(String)");
        methodInfo.addArgument(String.class, "JNDI DataSource Name");
        methods.add(methodInfo);

        // Four plain Strings, so only the labels tell script, separator, data source and return
        // type apart; their order must match the signature.
        methodInfo = new MethodInfo(beanClass, "executeScript", "executeScript(String, String, String, String)");
        methodInfo.addArgument(String.class, "SQL Script");
        methodInfo.addArgument(String.class, "SQL Statement Separator");
        methodInfo.addArgument(String.class, "JNDI DataSource Name");
        methodInfo.addArgument(String.class, "Return Type (SQLResult, XMLElement, Record, or complex type name)");
        methods.add(methodInfo);

        methodInfo = new MethodInfo(beanClass, "call", "call(TWObject, String, String)");
        methodInfo.addArgument(TWObject.class, "SQL Statement (SQLStatement)");
        methodInfo.addArgument(String.class, "JNDI DataSource Name");
        methodInfo.addArgument(String.class, "Return Type (SQLResult, XMLElement, Record, or complex type name)");
        methods.add(methodInfo);

        // Flat twin of call: the TWObject becomes three arguments, statement text, parameter
        // TWList and Integer row limit, while data source and return type keep their trailing
        // order.
        methodInfo = new MethodInfo(beanClass, "callFlat", "callFlat(String, TWList, Integer, String, String)");
        methodInfo.addArgument(String.class, "SQL Statement (String)");
        methodInfo.addArgument(TWList.class, "Parameter List (TWList)");
        // Integer.class and int.class are distinct Class objects, so Max Rows must keep the boxed
        // type the signature string names.
        methodInfo.addArgument(Integer.class, "Max Rows (Integer)");
        methodInfo.addArgument(String.class, "JNDI DataSource Name");
        methodInfo.addArgument(String.class, "Return Type (SQLResult, XMLElement, Record, or complex type name)");
        methods.add(methodInfo);

        // Takes a TWList of statements instead of one TWObject; no Flat form is registered for it.
        methodInfo = new MethodInfo(beanClass, "callMultiple", "callMultiple(TWList, String, String)");
        methodInfo.addArgument(TWList.class, "SQL Statements (list of SQLStatement)");
        methodInfo.addArgument(String.class, "JNDI DataSource Name");
        methodInfo.addArgument(String.class, "Return Type (SQLResult, XMLElement, Record, or complex type name)");
        methods.add(methodInfo);

        methodInfo = new MethodInfo(beanClass, "execute", "execute(TWObject, String, String)");
        methodInfo.addArgument(TWObject.class, "SQL Statement (SQLStatement)");
        methodInfo.addArgument(String.class, "JNDI DataSource Name");
        methodInfo.addArgument(String.class, "Return Type (SQLResult, XMLElement, Record, or complex type name)");
        methods.add(methodInfo);

        methodInfo = new MethodInfo(beanClass, "executeFlat", "executeFlat(String, TWList, Integer, String, String)");
        methodInfo.addArgument(String.class, "SQL Statement (String)");
        methodInfo.addArgument(TWList.class, "Parameter List (TWList)");
        methodInfo.addArgument(Integer.class, "Max Rows (Integer)");
        methodInfo.addArgument(String.class, "JNDI DataSource Name");
        methodInfo.addArgument(String.class, "Return Type (SQLResult, XMLElement, Record, or complex type name)");
        methods.add(methodInfo);

        methodInfo = new MethodInfo(beanClass, "executeMultiple", "executeMultiple(TWList, String, String)");
        methodInfo.addArgument(TWList.class, "SQL Statements (list of SQLStatement)");
        methodInfo.addArgument(String.class, "JNDI DataSource Name");
        methodInfo.addArgument(String.class, "Return Type (SQLResult, XMLElement, Record, or complex type name)");
        methods.add(methodInfo);

        // LOB entries take no return type; instead they take a primitive int column index, a file
        // path and, for output, an append flag.
        methodInfo = new MethodInfo(beanClass, "blobToFile", "blobToFile(TWObject, int, String, boolean, String)");
        methodInfo.addArgument(TWObject.class, "SQL Statement (SQLStatement)");
        methodInfo.addArgument(int.class, "Blob Output Index");
        methodInfo.addArgument(String.class, "Output File Path");
        methodInfo.addArgument(boolean.class, "Append to Output File");
        methodInfo.addArgument(String.class, "JNDI DataSource Name");
        methods.add(methodInfo);

        // For example, this form's seven arguments are the three that replace the TWObject, then
        // index, path, append flag and data source in blobToFile's order.
        methodInfo = new MethodInfo(beanClass, "blobToFileFlat", "blobToFileFlat(String, TWList, Integer, int, String, boolean, String)");
        methodInfo.addArgument(String.class, "SQL Statement (String)");
        methodInfo.addArgument(TWList.class, "Parameter List (TWList)");
        methodInfo.addArgument(Integer.class, "Max Rows (Integer)");
        methodInfo.addArgument(int.class, "Blob Output Index");
        methodInfo.addArgument(String.class, "Output File Path");
        methodInfo.addArgument(boolean.class, "Append to Output File");
        methodInfo.addArgument(String.class, "JNDI DataSource Name");
        methods.add(methodInfo);

        methodInfo = new MethodInfo(beanClass, "fileToBlob", "fileToBlob(TWObject, int, String, String)");
        methodInfo.addArgument(TWObject.class, "SQL Statement (SQLStatement)");
        methodInfo.addArgument(int.class, "Blob Parameter Index");
        methodInfo.addArgument(String.class, "Input File Path");
        methodInfo.addArgument(String.class, "JNDI DataSource Name");
        methods.add(methodInfo);

        methodInfo = new MethodInfo(beanClass, "fileToBlobFlat", "fileToBlobFlat(String, TWList, Integer, int, String, String)");
        methodInfo.addArgument(String.class, "SQL Statement (String)");
        methodInfo.addArgument(TWList.class, "Parameter List (TWList)");
        methodInfo.addArgument(Integer.class, "Max Rows (Integer)");
        methodInfo.addArgument(int.class, "Blob Parameter Index");
        methodInfo.addArgument(String.class, "Input File Path");
        methodInfo.addArgument(String.class, "JNDI DataSource Name");
        methods.add(methodInfo);

        // Clob entries differ from their blob counterparts only by a Character Encoding String
        // placed directly after the file path.
        methodInfo = new MethodInfo(beanClass, "clobToFile", "clobToFile(TWObject, int, String, String, boolean, String)");
        methodInfo.addArgument(TWObject.class, "SQL Statement (SQLStatement)");
        methodInfo.addArgument(int.class, "Clob Output Index");
        methodInfo.addArgument(String.class, "Output File Path");
        methodInfo.addArgument(String.class, "Character Encoding");
        methodInfo.addArgument(boolean.class, "Append to Output File");
        methodInfo.addArgument(String.class, "JNDI DataSource Name");
        methods.add(methodInfo);

        methodInfo = new MethodInfo(beanClass, "clobToFileFlat", "clobToFileFlat(String, TWList, Integer, int, String, String, boolean, String)");
        methodInfo.addArgument(String.class, "SQL Statement (String)");
        methodInfo.addArgument(TWList.class, "Parameter List (TWList)");
        methodInfo.addArgument(Integer.class, "Max Rows (Integer)");
        methodInfo.addArgument(int.class, "Clob Output Index");
        methodInfo.addArgument(String.class, "Output File Path");
        methodInfo.addArgument(String.class, "Character Encoding");
        methodInfo.addArgument(boolean.class, "Append to Output File");
        methodInfo.addArgument(String.class, "JNDI DataSource Name");
        methods.add(methodInfo);

        methodInfo = new MethodInfo(beanClass, "fileToClob", "fileToClob(TWObject, int, String, String, String)");
        methodInfo.addArgument(TWObject.class, "SQL Statement (SQLStatement)");
        methodInfo.addArgument(int.class, "Clob Parameter Index");
        methodInfo.addArgument(String.class, "Input File Path");
        methodInfo.addArgument(String.class, "Character Encoding");
        methodInfo.addArgument(String.class, "JNDI DataSource Name");
        methods.add(methodInfo);

        methodInfo = new MethodInfo(beanClass, "fileToClobFlat", "fileToClobFlat(String, TWList, Integer, int, String, String, String)");
        methodInfo.addArgument(String.class, "SQL Statement (String)");
        methodInfo.addArgument(TWList.class, "Parameter List (TWList)");
        methodInfo.addArgument(Integer.class, "Max Rows (Integer)");
        methodInfo.addArgument(int.class, "Clob Parameter Index");
        methodInfo.addArgument(String.class, "Input File Path");
        methodInfo.addArgument(String.class, "Character Encoding");
        methodInfo.addArgument(String.class, "JNDI DataSource Name");
        methods.add(methodInfo);

        // Copies the sixteen entries in insertion order; this is the order the superclass
        // receives.
        beanMethods = methods.toArray(new MethodInfo[methods.size()]);
    }

    public SQLConnectorBeanInfo()
    {
        super(beanMethods);
    }

    protected Class getBeanClass()
    {
        return beanClass;
    }

    /**
     * The throwable is passed as the log message object, and nothing is rethrown, so the caller
     * carries on after logging.
     */
    protected void handleException(Throwable exception)
    {
        logger.error(exception);
    }
}
