/*
 * Registers three Users method descriptions, getUser and two resolveAddresses overloads, in a
 * fixed-size array that every constructor call passes to TWBeanInfo; handleException logs a fixed
 * message together with the throwable.
 */
package alrano;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class UsersBeanInfo extends TWBeanInfo
{
    private static final Category logCat = Logger.getLogger(UsersBeanInfo.class);
    private static Class beanClass = Users.class;
    private static MethodInfo[] usersBeanMethods;

    static
    {
        // Sized to exactly three; adding an entry without raising this runs index past the end,
        // which throws during class initialization.
        usersBeanMethods = new MethodInfo[3];
        int index = 0;

        MethodInfo getUser = new MethodInfo(beanClass, "getUser", "getUser(String)");
        getUser.addArgument(String.class, "*Username or UserId");
        usersBeanMethods[index++] = getUser;

        MethodInfo resolveAddresses_1 = new MethodInfo(beanClass, "resolveAddresses", "resolveAddresses(String)");
        resolveAddresses_1.addArgument(String.class, "*String of addresses to resolve");
        usersBeanMethods[index++] = resolveAddresses_1;

        // Same method name as the entry above; the signature string and the extra second argument
        // tell the two overloads apart.
        MethodInfo resolveAddresses_2 = new MethodInfo(beanClass, "resolveAddresses", "resolveAddresses(String, String)");
        resolveAddresses_2.addArgument(String.class, "*String of addresses to resolve");
        resolveAddresses_2.addArgument(String.class, "*Username or UserId");
        usersBeanMethods[index++] = resolveAddresses_2;
    }

    public UsersBeanInfo()
    {
        super(usersBeanMethods);
    }

    /**
     * You need to return the class of the javabean you
     * are exposing.
     */
    public Class getBeanClass()
    {
        return beanClass;
    }

    protected void handleException(Throwable exception)
    {
        logCat.error("Exception", exception);
    }
}
