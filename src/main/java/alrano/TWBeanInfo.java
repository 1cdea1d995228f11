package alrano;

import java.beans.MethodDescriptor;
import java.beans.ParameterDescriptor;
import java.beans.SimpleBeanInfo;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The base of the BeanInfo classes that describe a Java integration's methods (XBeanInfo for class
 * X, found by java.beans.Introspector): each MethodInfo names a method of the bean class, its
 * display signature and a display name for each argument.
 */
public abstract class TWBeanInfo extends SimpleBeanInfo
{
    private static final Logger logger = Logger.getLogger(TWBeanInfo.class);

    private final MethodInfo[] methods;

    protected TWBeanInfo(MethodInfo[] methods)
    {
        this.methods = methods;
    }

    /** The class of the bean whose methods this BeanInfo describes. */
    protected abstract Class getBeanClass();

    /** Called for a described method that the bean class does not have; the method is left out. */
    protected void handleException(Throwable exception)
    {
        logger.warn("Method left out of " + getClass().getName(), exception);
    }

    @Override
    public MethodDescriptor[] getMethodDescriptors()
    {
        List<MethodDescriptor> descriptors = new ArrayList<MethodDescriptor>(methods.length);
        for (MethodInfo methodInfo : methods)
        {
            try
            {
                descriptors.add(methodInfo.toMethodDescriptor());
            }
            catch (NoSuchMethodException e)
            {
                handleException(e);
            }
        }
        return descriptors.toArray(new MethodDescriptor[descriptors.size()]);
    }

    /** One described method: its name, display signature and arguments in call order. */
    public static class MethodInfo
    {
        private final Class beanClass;
        private final String name;
        private final String displayName;
        private final List<Class> argumentTypes = new ArrayList<Class>();
        private final List<String> argumentNames = new ArrayList<String>();

        public MethodInfo(Class beanClass, String name, String displayName)
        {
            this.beanClass = beanClass;
            this.name = name;
            this.displayName = displayName;
        }

        public void addArgument(Class type, String displayName)
        {
            argumentTypes.add(type);
            argumentNames.add(displayName);
        }

        public String getName()
        {
            return name;
        }

        public String getDisplayName()
        {
            return displayName;
        }

        MethodDescriptor toMethodDescriptor() throws NoSuchMethodException
        {
            Method method = beanClass.getMethod(name, argumentTypes.toArray(new Class[argumentTypes.size()]));
            ParameterDescriptor[] parameters = new ParameterDescriptor[argumentNames.size()];
            for (int i = 0; i < parameters.length; i++)
            {
                parameters[i] = new ParameterDescriptor();
                parameters[i].setName(argumentNames.get(i));
                parameters[i].setDisplayName(argumentNames.get(i));
            }
            MethodDescriptor descriptor = new MethodDescriptor(method, parameters);
            descriptor.setDisplayName(displayName);
            return descriptor;
        }
    }
}
