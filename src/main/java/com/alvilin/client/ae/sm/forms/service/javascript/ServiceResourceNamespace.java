/*
 * Mirrors the EPV namespace for resource bundle groups: the JavaScript model sees one variable per
 * resource bundle group linked to the service, plus a toolkit namespace for the
 * ResourceBundleGroup type. Members are not kept between calls. getMembers, getMember and the
 * prefix query each rebuild the list from the service's current links, with one repository lookup
 * per link. All other properties are constants, and addMember and every setter ignore their
 * argument.
 */
package com.alvilin.client.ae.sm.forms.service.javascript;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.javascript.TWToolkitNamespace;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.persistence.ResourceProcessLink;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.TWResourceBundleGroupFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.mozilla.javascript.parser.model.IDefinedObject;
import org.mozilla.javascript.parser.model.IObjectMember;
import org.mozilla.javascript.parser.model.internal.InternalModelBuilder;

public class ServiceResourceNamespace implements IDefinedObject
{
  private TWProcess service;
  /**
   * Replaced wholesale by each rebuild; it holds the linked groups in link order, with the toolkit
   * namespace last.
   */
  private ArrayList<IObjectMember> members;

  public ServiceResourceNamespace(TWProcess service)
  {
    this.service = service;
  }

  public ArrayList getMembers()
  {
    updateMembers();
    return members;
  }

  private void updateMembers()
  {
    members = CollectionsFactory.newArrayList();
    for (ResourceProcessLink link : service.getResourceProcessLinks())
    {
      createMember(link);
    }
    members.add(new TWToolkitNamespace(POType.ResourceBundleGroup));
  }

  /**
   * The name is the group's name, and the type is '_ResourceBundle_' plus the external string of
   * the id. When a lookup fails, the checked exception becomes a runtime one, so the query throws
   * instead of returning a partial list.
   */
  private void createMember(ResourceProcessLink link)
  {
    try
    {
      TWResourceBundleGroup rbg = TWResourceBundleGroupFactory.getInstance().findByPrimaryKey(AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext(), link.getResourceBundleGroupId());
      members.add(InternalModelBuilder.createDefinedVariable(rbg.getName(), "_ResourceBundle_" + Reference.toExternalString(link.getResourceBundleGroupId())));
    }
    catch(AlraNoException ex)
    {
      throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
    }
  }

  public String getName()
  {
    return "TWServiceResourceNamespace";
  }

  public void setName(String name)
  {
  }

  public void addMember(IObjectMember member)
  {
  }

  /**
   * Returns the first member whose name equals name exactly, or null when none does.
   */
  public IObjectMember getMember(String name)
  {
    updateMembers();
    for (IObjectMember member : members)
    {
      if (member.getName().equals(name))
      {
        return member;
      }
    }
    return null;
  }

  /**
   * Collects matches into a new Vector, so callers may change it without touching the field;
   * matching is case-sensitive.
   */
  public List getMembers(String startsWithName)
  {
    updateMembers();
    List<IObjectMember> ret = new Vector<IObjectMember>();
    for (IObjectMember member : members)
    {
      if (member.getName().startsWith(startsWithName))
      {
        ret.add(member);
      }
    }
    return ret;
  }

  public boolean isObjectStatic()
  {
    return false;
  }

  public void setObjectStatic(boolean objectStatic)
  {
  }

  public String getDescription()
  {
    return Messages.APIDoc_resource_ns_desc;
  }

  public void setDescription(String description)
  {
  }

  public boolean isObjectHidden()
  {
    return true;
  }

  public boolean getObjectHasStatic() {
    return false;
  }

  public void setObjectHasStatic(boolean objectStatic) {
  }

  /**
   * Always 'resource', since setGroupId does nothing.
   */
  public String getGroupId() {
    return "resource";
  }

  public void setGroupId(String id) {
  }

  public boolean isShowInRootAC() {
    return false;
  }

  public void setShowInRootAC(boolean showInRootAC) {
  }
}
