package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;

import java.util.List;

/**
 * A service of the library: its name, kind (process type), stored XML, parameters, and the steps
 * of its diagram from the start point on.
 */
public class TWProcess extends AbstractLibraryPO<POType.TWProcess> implements NamedPO
{
    private static final long serialVersionUID = 1L;

    /** How a service is exposed to the users of the runtime, by the value stored for it. */
    public enum ExposedType
    {
        STARTABLE_SERVICE("StartableService"), PROJECT_PAGE("ProjectPage");

        private final String dbValue;

        ExposedType(String dbValue)
        {
            this.dbValue = dbValue;
        }

        /** The type stored as the value, or null for none. */
        public static ExposedType fromDbValue(String value)
        {
            for (ExposedType type : values())
            {
                if (type.dbValue.equals(value))
                {
                    return type;
                }
            }
            return null;
        }
    }

    /** The kinds of service, by their process type. */
    public enum ServiceType
    {
        INSTALLATION("Installation Service");

        private final String type;

        ServiceType(String type)
        {
            this.type = type;
        }

        public String getType()
        {
            return type;
        }

        /** The name the service type is shown under: its process type. */
        public String getName()
        {
            return type;
        }

        /** The service type of a process type as the database holds it; null for another. */
        public static ServiceType fromDbValue(String processType)
        {
            for (ServiceType serviceType : values())
            {
                if (serviceType.type.equals(processType))
                    return serviceType;
            }
            return null;
        }
    }

    private String name;
    private String processType;
    private String xmlData;
    private final List<TWProcessParameter> processParameters = CollectionsFactory.newArrayList();
    private final TWProcessStartPoint startPoint = new TWProcessStartPoint();
    private final TWProcessStartLink startLink = new TWProcessStartLink();
    private final List<TWProcessItem> processItems = CollectionsFactory.newArrayList();
    private TWProcessItem startProcessItem;

    @Override
    public POType.TWProcess getPOType()
    {
        return POType.TWProcess;
    }

    public String getName()
    {
        return name;
    }

    public String getDisplayName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getProcessType()
    {
        return processType;
    }

    public void setProcessType(String processType)
    {
        this.processType = processType;
    }

    public String getXmlData()
    {
        return xmlData;
    }

    public List<TWProcessParameter> getProcessParameters()
    {
        return processParameters;
    }

    public TWProcessStartPoint getStartPoint()
    {
        return startPoint;
    }

    public TWProcessStartLink getStartLink()
    {
        return startLink;
    }

    /** Adds a step that runs the named component. */
    public TWProcessItem createProcessItemForTWComponent(String componentName, String name)
    {
        TWProcessItem item = new TWProcessItem(componentName, name);
        processItems.add(item);
        return item;
    }

    /** The step the start link leads to. */
    public void setStartProcessItem(TWProcessItem startProcessItem)
    {
        this.startProcessItem = startProcessItem;
    }
}
