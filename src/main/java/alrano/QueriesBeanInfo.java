/*
 * Describes the Queries bean to the surrounding framework: a static table of four method
 * descriptors, each naming a Queries method, its signature string and a labelled argument type per
 * parameter, is built once at class load and handed to the TWBeanInfo superclass by the
 * constructor. The table covers two overloads each of callStoredProcedure and executeSQL.
 * getBeanClass reports Queries, and handleException logs any throwable at error level.
 */
package alrano;

public class QueriesBeanInfo extends TWBeanInfo
{
    private final static org.apache.log4j.Category logCat =
            org.apache.log4j.Logger.getLogger(QueriesBeanInfo.class);

    private static Class beanClass = alrano.Queries.class;

    /**
     * The array length of four must equal the number of entries filled in below; writing a fifth
     * slot would fail class initialization with an ArrayIndexOutOfBoundsException.
     */
    private static MethodInfo[] queriesBeanMethods = new MethodInfo[4];
    static
    {
        // use to describe a method of the bean
        queriesBeanMethods[0] = new MethodInfo(beanClass, "callStoredProcedure", "callStoredProcedure(String, String, String, String)");
        // Labels are added in parameter order, one per String parameter of the four-argument
        // callStoredProcedure overload.
        queriesBeanMethods[0].addArgument(String.class, "Stored Procedure Name");
        queriesBeanMethods[0].addArgument(String.class, "Schema Name");
        queriesBeanMethods[0].addArgument(String.class, "Arguments");
        queriesBeanMethods[0].addArgument(String.class, "JNDI DataSource Name");

        queriesBeanMethods[1] = new MethodInfo(beanClass, "executeSQL", "executeSQL(String, String)");
        queriesBeanMethods[1].addArgument(String.class, "SQL Expression");
        queriesBeanMethods[1].addArgument(String.class, "JNDI DataSource Name");

        queriesBeanMethods[2] = new MethodInfo(beanClass, "executeSQL", "executeSQL(String, String, Integer)");
        queriesBeanMethods[2].addArgument(String.class, "SQL Expression");
        queriesBeanMethods[2].addArgument(String.class, "JNDI DataSource Name");
        // Integer.class rather than int, matching executeSQL's boxed maxRecords parameter.
        queriesBeanMethods[2].addArgument(Integer.class, "Maximum Records");

        queriesBeanMethods[3] = new MethodInfo(beanClass, "callStoredProcedure", "callStoredProcedure(String, String, String, String, String)");
        queriesBeanMethods[3].addArgument(String.class, "Stored Procedure Name");
        queriesBeanMethods[3].addArgument(String.class, "Schema Name");
        queriesBeanMethods[3].addArgument(String.class, "Arguments");
        // Argument Types sits fourth, before the data source name, as argTypes does in the
        // five-argument callStoredProcedure signature.
        queriesBeanMethods[3].addArgument(String.class, "Argument Types");
        queriesBeanMethods[3].addArgument(String.class, "JNDI DataSource Name");
    }

    public QueriesBeanInfo()
    {
        // Every instance is given the same static array.
        super(queriesBeanMethods);
    }

    public Class getBeanClass()
    {
        return beanClass;
    }

    protected void handleException(Throwable exception)
    {

        logCat.error("Exception", exception);
    }
}
