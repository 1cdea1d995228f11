/*
 * Shared base for service script namespaces in the JavaScript model: subclasses call
 * addStaticMembers to get five built-in functions. The property values below are fixed, because
 * the getters return constants and the setters ignore their argument.
 */
package com.alvilin.client.ae.sm.forms.service.javascript;

import com.alvilin.client.ae.resource.Messages;

import java.util.List;

import org.mozilla.javascript.parser.model.IDefinedFunction;
import org.mozilla.javascript.parser.model.IDefinedObject;
import org.mozilla.javascript.parser.model.internal.InternalModelBuilder;

public abstract class AbstractServiceNamespace implements IDefinedObject
{
  /**
   * Appends, without clearing, definitions for toXML, allVars, toString, remove(varName) and
   * applyResultSet(xml, row) in that order. Each takes its documentation text from Messages, with
   * return and parameter types given as the type names shown.
   */
  protected void addStaticMembers(List members)
  {
    IDefinedFunction fun = InternalModelBuilder.createDefinedFunction("toXML", "XMLElement");
    fun.setDocumentation(Messages.AbstractServiceNamespace_functionDocumentation_1);
    members.add(fun);

    fun = InternalModelBuilder.createDefinedFunction("allVars", "*String");
    fun.setDocumentation(Messages.AbstractServiceNamespace_functionDocumentation_2);
    members.add(fun);

    fun = InternalModelBuilder.createDefinedFunction("toString", "String");
    fun.setDocumentation(Messages.AbstractServiceNamespace_functionDocumentation_3);
    members.add(fun);

    fun = InternalModelBuilder.createDefinedFunction("remove", "VOID");
    fun.setDocumentation(Messages.AbstractServiceNamespace_functionDocumentation_4);
    fun.addParameter(InternalModelBuilder.createDefinedParameter("varName", "String"));
    members.add(fun);

    fun = InternalModelBuilder.createDefinedFunction("applyResultSet", "VOID");
    fun.setDocumentation(Messages.AbstractServiceNamespace_functionDocumentation_5);
    fun.addParameter(InternalModelBuilder.createDefinedParameter("xml", "XMLElement"));
    fun.addParameter(InternalModelBuilder.createDefinedParameter("row", "Integer"));
    members.add(fun);
  }


  /**
   * Always 'tw', since setGroupId does nothing.
   */
  public String getGroupId() {
    return "tw";
  }

  public boolean getObjectHasStatic() {
    return false;
  }

  public boolean isShowInRootAC() {
    return false;
  }

  /**
   * A no-op, like the other setters here, so these properties can't be changed.
   */
  public void setGroupId(String id) {
  }

  public void setObjectHasStatic(boolean objectStatic) {
  }

  public void setShowInRootAC(boolean showInRootAC) {
  }
}
