package com.alvilin.core.script.js;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.Messages;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;

/**
 * A wrapper for intermediate variables (i.e., variables whose children are names instead of actual value).
 */
public class TWEnvIntermediateScriptable extends AbstractTWEnvLookupScriptable
{
  /** The name of this object class. */
  private static final String CLASS_NAME = "TWEnvIntermediate";
  
  /** The variable we wrap. */
  private EnvironmentVariable variable = null;
  /**
   * Constructor is disallowed 
   */
  public static Scriptable jsConstructor(Context cx, Object[] args, Function ctorObj, boolean inNewExpr)
  {
    throw Context.reportRuntimeError(Messages.getMessage(LocaleUtils.getCurrentUserLocale(),
      "core.script.js.new_instance_disallowed", CLASS_NAME, new Object[0]));
  }
  
  
  /**
   * Make an intermediate from an AbstractEnvLookup scriptable.  This is a convenience factory method.
   * 
   * @param original the original
   * @return the copy
   */
  public static TWEnvIntermediateScriptable makeIntermediate(AbstractTWEnvLookupScriptable original)
  {
    // Copies the toolkit flag, toolkit name and model flag. The variable is not copied, so callers
    // must set it before use.
    TWEnvIntermediateScriptable result = new TWEnvIntermediateScriptable();
    result.setToolkit(original.isToolkit());
    result.setToolkitName(original.getToolkitName());
    result.setModel(original.isModel());
    return result;
  }
  
  
  /**
   * @inheritDoc
   */
  protected String getNSName()
  {
    return "env";
  }
  
  
  /**
   * @inheritDoc
   */
  public String getClassName()
  {
    return CLASS_NAME;
  }

  
  public EnvironmentVariable getVariable()
  {
    return variable;
  }
  
  
  public void setVariable(EnvironmentVariable variable)
  {
    this.variable = variable;
  }
  
  
  private void validateInitialization()
  {
    if (variable == null)
    {
      // Every script-facing method calls this first, so an intermediate with no variable raises a
      // script error instead of a Java null dereference.
      throw Context.reportRuntimeError(Messages.getMessage(LocaleUtils.getCurrentUserLocale(), "js.uninitialized", this.getClass().getName(), new Object[0]));
    }
  }
  
  
  /**
   * Get the name of the intermediate.  This is just the intermediates name
   * (e.g., "foo" if the full context was "env.foo")
   * 
   * @return the context name
   */
  public String jsFunction_getName()
  {
    validateInitialization();
    return variable.getName();
  }

  
  /**
   * Get the parent of this variable.
   * 
   * @return the parent variable
   * @throws AlraNoException if the delegate call fails
   */
  public Scriptable jsFunction_getParent() throws AlraNoException
  {
    validateInitialization();
    // The parent is wrapped as an intermediate with the same toolkit and model settings as this
    // one.
    EnvironmentVariable parent = getEnvDelegate().getParent(variable.getContext(), variable);
    TWEnvIntermediateScriptable result = makeIntermediate(this);
    result.setVariable(parent);
    JSHelper.initJSObject(result, this);
    return result;
  }
  
  
  /**
   * Get the children (if any) that belong to this context.
   * 
   * @return an array of scriptables (either an intermediate or a variable depending on the object)
   * @throws AlraNoException if call to environment delegate fails
   */
  public NativeArray jsFunction_getChildren() throws AlraNoException
  {
    validateInitialization();
    // Children are looked up by this variable's context and name. Intermediate children are
    // wrapped as intermediates; leaf children are wrapped as TWEnvironmentVariableScriptable. The
    // loop variable shadows the field.
    Set<EnvironmentVariable> children =
      getEnvDelegate().lookupChildrenInContext(
        variable.getContext(), variable.getName());
    List<Scriptable> scriptables = new ArrayList<Scriptable>(children.size());
    for (EnvironmentVariable variable : children)
    {
      if (variable.isIntermediate())
      {
        TWEnvIntermediateScriptable scriptable = makeIntermediate(this);
        scriptable.setVariable(variable);
        JSHelper.initJSObject(scriptable, this);
        scriptables.add(scriptable);
      }
      else
      {
        TWEnvironmentVariableScriptable scriptable = new TWEnvironmentVariableScriptable(variable);
        JSHelper.initJSObject(scriptable, this);
        scriptables.add(scriptable);
      }
    }
    return JSHelper.collectionToJSArray(scriptables, this);
  }


  /**
   * @{inheritDoc}
   */
  @Override
  protected String getBaseName()
  {
    // Gives an empty base name while no variable is set, rather than failing.
    if (variable != null)
    {
      return variable.getName();
    }
    else
    {
      return "";
    }
  }
}
