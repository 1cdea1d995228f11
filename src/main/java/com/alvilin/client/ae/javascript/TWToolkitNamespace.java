package com.alvilin.client.ae.javascript;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.parser.model.IDefinedObject;
import org.mozilla.javascript.parser.model.IObjectMember;
import org.mozilla.javascript.parser.model.internal.InternalModelBuilder;

/**
 * The "toolkit" member of a script namespace (tw.epv.toolkit, tw.resource.toolkit): one member per
 * toolkit the process app depends on, by its name, whose items of the namespace's type the script
 * reaches as at run time (toolkit.&lt;name&gt;.&lt;item&gt;). Read anew on every lookup.
 */
public class TWToolkitNamespace implements IDefinedObject
{
    private final POType itemType;

    public TWToolkitNamespace(POType itemType)
    {
        this.itemType = itemType;
    }

    public String getName()
    {
        return "toolkit";
    }

    public String getDescription()
    {
        return Messages.APIDoc_toolkit_ns_desc;
    }

    /** The toolkits come from the process app's dependencies, so adding one here has no effect. */
    public void addMember(IObjectMember member)
    {
    }

    public IObjectMember getMember(String name)
    {
        for (IObjectMember member : getMembers(""))
        {
            if (member.getName().equals(name))
            {
                return member;
            }
        }
        return null;
    }

    public List<IObjectMember> getMembers(String startsWithName)
    {
        List<IObjectMember> members = new ArrayList<IObjectMember>();
        try
        {
            for (ProjectDependency dependency : ProjectDependencyFactory.getInstance().findActive(
                AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext()))
            {
                if (dependency.getName().startsWith(startsWithName))
                {
                    members.add(InternalModelBuilder.createDefinedVariable(dependency.getName(), "_toolkit_" + itemType.getName()));
                }
            }
        }
        catch (AlraNoException ex)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
        }
        return members;
    }

    public boolean isObjectHidden()
    {
        return false;
    }
}
