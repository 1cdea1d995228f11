package com.alvilin.core.script.js;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.Messages;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * The environment variable scriptable.
 */
public class TWEnvironmentVariableScriptable extends ScriptableObject
{
  /** The name of this object class. */
  private static final String CLASS_NAME = "TWEnvironmentVariable";

  /**
   * Null until it is set through the constructor or the setter. `jsFunction_getName` throws a
   * script error while it is null.
   */
  private EnvironmentVariable variable = null;


  /**
   * Rhino's `defineClass` needs a public no-argument constructor. Instances built this way have no
   * variable until `setVariable` is called.
   */
  public TWEnvironmentVariableScriptable()
  {}


  public TWEnvironmentVariableScriptable(EnvironmentVariable variable)
  {
    this.variable = variable;
  }


  /**
   * Constructor is disallowed
   */
  public static Scriptable jsConstructor(Context cx, Object[] args, Function ctorObj, boolean inNewExpr)
  {
    throw Context.reportRuntimeError(Messages.getMessage(LocaleUtils.getCurrentUserLocale(),
      "core.script.js.new_instance_disallowed", CLASS_NAME, new Object[0]));
  }


  private void validateInitialization()
  {
    if (variable == null)
    {
      throw Context.reportRuntimeError(Messages.getMessage("bpd.runtime.engine.js.TWProcessInstance.uninitialized",
        LocaleUtils.getCurrentUserLocale(), new Object[0]));
    }
  }


  public EnvironmentVariable getVariable()
  {
    return variable;
  }


  public void setVariable(EnvironmentVariable variable)
  {
    this.variable = variable;
  }


  /**
   * @inheritDoc
   */
  public String getClassName()
  {
    return CLASS_NAME;
  }


  /**
   * Get the name of this variable.
   * 
   * @return this variables name
   */
  public String jsFunction_getName()
  {
    validateInitialization();

    return variable.getName();
  }


  /**
   * Parent lookup is not implemented; always returns null.
   * 
   * @return null
   * @throws AlraNoException never thrown at present
   */
  public TWEnvironmentNamespaceScriptable jsFunction_getParent() throws AlraNoException
  {
    // Always returns null, whatever the state of this object.
    return null;
  }
}
