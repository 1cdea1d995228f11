// Stand-in for the script editor's object model (org.mozilla.javascript.parser.model, not served):
// makes the model's variables, parameters, functions and objects.
package org.mozilla.javascript.parser.model.internal;

import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.parser.model.IDefinedFunction;
import org.mozilla.javascript.parser.model.IDefinedObject;
import org.mozilla.javascript.parser.model.IDefinedParameter;
import org.mozilla.javascript.parser.model.IDefinedVariable;
import org.mozilla.javascript.parser.model.IObjectMember;

public class InternalModelBuilder
{
    public static IDefinedVariable createDefinedVariable(String name, String type)
    {
        return new DefinedParameter(name, type);
    }

    public static IDefinedParameter createDefinedParameter(String name, String type)
    {
        return new DefinedParameter(name, type);
    }

    public static IDefinedFunction createDefinedFunction(String name, String returnType)
    {
        return new DefinedFunction(name, returnType);
    }

    public static IDefinedObject createDefinedObject(String name, String description)
    {
        return new DefinedObject(name, description);
    }

    private static class DefinedParameter implements IDefinedParameter
    {
        private final String name;
        private final String type;

        DefinedParameter(String name, String type)
        {
            this.name = name;
            this.type = type;
        }

        public String getName()
        {
            return name;
        }

        public String getType()
        {
            return type;
        }
    }

    private static class DefinedFunction extends DefinedParameter implements IDefinedFunction
    {
        private String documentation;
        private final List<IDefinedParameter> parameters = new ArrayList<IDefinedParameter>();

        DefinedFunction(String name, String returnType)
        {
            super(name, returnType);
        }

        public void setDocumentation(String documentation)
        {
            this.documentation = documentation;
        }

        public String getDocumentation()
        {
            return documentation;
        }

        public void addParameter(IDefinedParameter parameter)
        {
            parameters.add(parameter);
        }

        public List getParameters()
        {
            return parameters;
        }
    }

    private static class DefinedObject implements IDefinedObject
    {
        private final String name;
        private final String description;
        private final List<IObjectMember> members = new ArrayList<IObjectMember>();

        DefinedObject(String name, String description)
        {
            this.name = name;
            this.description = description;
        }

        public String getName()
        {
            return name;
        }

        public String getDescription()
        {
            return description;
        }

        public void addMember(IObjectMember member)
        {
            members.add(member);
        }

        public IObjectMember getMember(String memberName)
        {
            for (IObjectMember member : members)
            {
                if (member.getName().equals(memberName))
                {
                    return member;
                }
            }
            return null;
        }

        public List getMembers(String startsWithName)
        {
            List<IObjectMember> found = new ArrayList<IObjectMember>();
            for (IObjectMember member : members)
            {
                if (member.getName().startsWith(startsWithName))
                {
                    found.add(member);
                }
            }
            return found;
        }

        public boolean isObjectHidden()
        {
            return false;
        }
    }
}
