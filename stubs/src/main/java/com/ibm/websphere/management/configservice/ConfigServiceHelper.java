// Stand-in for the application server's helper class of this name (not served by any registry):
// builds the name pattern of a configuration object type and reads an attribute out of a list.
package com.ibm.websphere.management.configservice;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

public class ConfigServiceHelper {
    public static ObjectName createObjectName(String name, String type) throws MalformedObjectNameException {
        return new ObjectName("WebSphere:_Websphere_Config_Data_Type=" + type + (name == null ? ",*" : ",_Websphere_Config_Data_Display_Name=" + name));
    }

    public static Object getAttributeValue(AttributeList attributes, String name) {
        for (Object attribute : attributes) {
            if (((Attribute) attribute).getName().equals(name)) {
                return ((Attribute) attribute).getValue();
            }
        }
        return null;
    }
}
