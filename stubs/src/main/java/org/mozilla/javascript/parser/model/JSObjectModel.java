// Stand-in for the script editor's object model (org.mozilla.javascript.parser.model, not served):
// what a script document's script sees: the variables and objects of its import block, and the
// prototypes of the types they have. Script assist asks it for the members an expression such as
// "tw.local.na" may go on with.
package org.mozilla.javascript.parser.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.mozilla.javascript.parser.model.internal.InternalModelBuilder;

public class JSObjectModel
{
    private final List<IObjectProtoCollection> collections = new ArrayList<IObjectProtoCollection>();
    private final List<IObjectMember> importBlock = new ArrayList<IObjectMember>();

    public void addObjectPrototypeCollection(IObjectProtoCollection collection)
    {
        if (!collections.contains(collection))
        {
            collections.add(collection);
        }
    }

    /** A later member of the same name stands in place of the earlier one. */
    public void addToImportBlock(IObjectMember member)
    {
        IObjectMember earlier = findImported(member.getName());
        if (earlier != null)
        {
            importBlock.remove(earlier);
        }
        importBlock.add(member);
    }

    /**
     * The members that may complete the expression: its last dotted part is the start of their
     * names, the parts before it lead from the import block through the members' types.
     */
    public List<IObjectMember> getMembers(String expression)
    {
        String[] parts = expression.split("\\.", -1);
        List<IObjectMember> found = new ArrayList<IObjectMember>();
        String start = parts[parts.length - 1];
        if (parts.length == 1)
        {
            for (IObjectMember member : importBlock)
            {
                if (member.getName().startsWith(start)
                    && !(member instanceof IDefinedObject && ((IDefinedObject) member).isObjectHidden()))
                {
                    found.add(member);
                }
            }
            return found;
        }
        IDefinedObject object = objectOf(findImported(parts[0]));
        for (int i = 1; i < parts.length - 1 && object != null; i++)
        {
            object = objectOf(object.getMember(parts[i]));
        }
        if (object != null)
        {
            found.addAll(object.getMembers(start));
        }
        return found;
    }

    private IObjectMember findImported(String name)
    {
        for (IObjectMember member : importBlock)
        {
            if (member.getName().equals(name))
            {
                return member;
            }
        }
        return null;
    }

    /** An object stands for itself; a variable or function leads to the prototype of its type. */
    private IDefinedObject objectOf(IObjectMember member)
    {
        if (member instanceof IDefinedObject)
        {
            return (IDefinedObject) member;
        }
        if (!(member instanceof IDefinedVariable))
        {
            return null;
        }
        String type = ((IDefinedVariable) member).getType();
        for (IObjectProtoCollection collection : collections)
        {
            IDefinedObject prototype = collection.getPrototype(type);
            if (prototype != null)
            {
                return prototype;
            }
        }
        IObjectMember named = findImported(type);
        return named instanceof IDefinedObject ? (IDefinedObject) named : null;
    }

    /**
     * Reads prototypes from XML: under the root, an object element (name, description) per type
     * holds property elements (name, type) and function elements (name, returns,
     * description) with their parameter elements (name, type).
     */
    public static IObjectProtoCollection generateModel(Document document, String name)
    {
        final String collectionName = name;
        final Map<String, IDefinedObject> prototypes = new HashMap<String, IDefinedObject>();
        for (Object o : document.getRootElement().getChildren("object"))
        {
            Element objectElement = (Element) o;
            IDefinedObject prototype = InternalModelBuilder.createDefinedObject(
                objectElement.getAttributeValue("name"), objectElement.getAttributeValue("description"));
            for (Object p : objectElement.getChildren("property"))
            {
                Element property = (Element) p;
                prototype.addMember(InternalModelBuilder.createDefinedVariable(
                    property.getAttributeValue("name"), property.getAttributeValue("type")));
            }
            for (Object f : objectElement.getChildren("function"))
            {
                Element functionElement = (Element) f;
                IDefinedFunction function = InternalModelBuilder.createDefinedFunction(
                    functionElement.getAttributeValue("name"), functionElement.getAttributeValue("returns"));
                function.setDocumentation(functionElement.getAttributeValue("description"));
                for (Object a : functionElement.getChildren("parameter"))
                {
                    Element parameter = (Element) a;
                    function.addParameter(InternalModelBuilder.createDefinedParameter(
                        parameter.getAttributeValue("name"), parameter.getAttributeValue("type")));
                }
                prototype.addMember(function);
            }
            prototypes.put(prototype.getName(), prototype);
        }
        return new IObjectProtoCollection()
        {
            public String getName()
            {
                return collectionName;
            }

            public IDefinedObject getPrototype(String type)
            {
                return prototypes.get(type);
            }
        };
    }
}
