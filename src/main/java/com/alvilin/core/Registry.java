package com.alvilin.core;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The registry of the program's shared objects: the beans of the Spring context in
 * registry-context.xml on the class path, made on first use. Objects are asked for by the names of
 * com.alvilin.server.RegistryConstants and its kin; EJB cores by their simple class name.
 */
public class Registry
{
    public static final String CONTEXT_FILE = "registry-context.xml";

    private static Registry instance;

    private final ApplicationContext context;

    protected Registry(ApplicationContext context)
    {
        this.context = context;
    }

    public static synchronized Registry getInstance()
    {
        if (instance == null)
        {
            instance = new Registry(new ClassPathXmlApplicationContext(CONTEXT_FILE));
        }
        return instance;
    }

    /**
     * Closes the context, whose beans release what they hold; the next getInstance builds a new
     * one.
     */
    public static synchronized void close()
    {
        if (instance != null)
        {
            ((ConfigurableApplicationContext) instance.context).close();
            instance = null;
        }
    }

    /**
     * The bean of that name; Spring's NoSuchBeanDefinitionException when there is none.
     */
    public Object getObject(String name)
    {
        return context.getBean(name);
    }

    public <T> T getObject(String name, Class<T> type)
    {
        return context.getBean(name, type);
    }

    /**
     * The core bean (annotated com.alvilin.server.CoreBean) registered under the core class's simple
     * name, as the delegate interface it implements.
     */
    public <C, D> D getEjbCore(Class<C> coreClass, Class<D> delegateInterface)
    {
        return getEjbCore(coreClass.getSimpleName(), delegateInterface);
    }

    public <D> D getEjbCore(String coreName, Class<D> delegateInterface)
    {
        return context.getBean(coreName, delegateInterface);
    }
}
