/*
 * Exposes the EPVs linked to one service as variables in the JavaScript model. Each member query
 * rebuilds the member list from the service's current EPV links and fetches each EPV from the
 * repository to get its name. Results therefore follow link changes, but each call costs one
 * lookup per link. The list ends with a toolkit namespace for the EPV type. Name, description,
 * group id and the flags are fixed, and their setters and addMember ignore their arguments.
 */
package com.alvilin.client.ae.sm.forms.service.javascript;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.javascript.TWToolkitNamespace;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvFactory;
import com.alvilin.client.persistence.EpvProcessLink;
import com.alvilin.client.persistence.TWProcess;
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

public class ServiceEpvNamespace implements IDefinedObject
{
  private TWProcess service;
  private ArrayList<IObjectMember> members;

  public ServiceEpvNamespace(TWProcess service)
  {
    this.service = service;
  }

  /**
   * Returns the field list itself; the next member query replaces it with a new list rather than
   * changing this one.
   */
  public  ArrayList getMembers(){
    updateMembers();
    return members;
  }


  private void updateMembers()
  {
    members = CollectionsFactory.newArrayList();
    for (EpvProcessLink link : service.getEpvProcessLinks())
    {
      createMember(link);
    }
    members.add(new TWToolkitNamespace(POType.Epv));
  }

  /**
   * The variable is named after the EPV and typed '_epvobject_' plus the external form of its id.
   * A failed lookup is rethrown unchecked, which aborts the whole rebuild.
   */
  private void createMember(EpvProcessLink link)
  {
    try
    {
      Epv epv = EpvFactory.getInstance().findByPrimaryKey(AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext(), link.getEpvId());
      members.add(InternalModelBuilder.createDefinedVariable(epv.getName(), "_epvobject_" + Reference.toExternalString(link.getEpvId())));
    }
    catch(AlraNoException ex)
    {
      throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
    }
  }

  public String getName()
  {
    return "TWServiceEpvNamespace";
  }

  public void setName(String name)
  {
  }

  public void addMember(IObjectMember member)
  {
  }

  /**
   * Exact, case-sensitive match; returns the first hit or null.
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
   * Case-sensitive prefix filter; an empty prefix returns every member, including the toolkit
   * namespace.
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
    return Messages.APIDoc_epv_ns_desc;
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

  public String getGroupId() {
    return "epv";
  }

  public void setGroupId(String id) {
  }

  public boolean isShowInRootAC() {
    return false;
  }

  public void setShowInRootAC(boolean showInRootAC) {
  }
}
