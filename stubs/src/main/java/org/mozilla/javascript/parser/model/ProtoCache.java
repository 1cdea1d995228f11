// Stand-in for the script editor's object model (org.mozilla.javascript.parser.model, not served):
// prototype collections kept by name once read, for every script document of the program.
package org.mozilla.javascript.parser.model;

import java.util.HashMap;
import java.util.Map;

public class ProtoCache
{
    private static final Map<String, IObjectProtoCollection> collections = new HashMap<String, IObjectProtoCollection>();

    public static synchronized IObjectProtoCollection getObjectProtoCollection(String name)
    {
        return collections.get(name);
    }

    public static synchronized void setObjectProtoCollection(String name, IObjectProtoCollection collection)
    {
        collections.put(name, collection);
    }
}
