package com.alvilin.core.script.js;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.delegate.EnvironmentServicesDelegateFactory;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.Messages;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

/**
 * The environment variable namespace scriptable.
 */
public class TWEnvironmentNamespaceScriptable extends AbstractTWEnvLookupScriptable
{
  /** The name of this object class. */
  private static final String CLASS_NAME = "TWEnvironmentNamespace";

  /**
   * Constructor is disallowed 
   */
  public static Scriptable jsConstructor(Context cx, Object[] args, Function ctorObj, boolean inNewExpr)
  {
    throw Context.reportRuntimeError(Messages.getMessage(LocaleUtils.getCurrentUserLocale(),
      "core.script.js.new_instance_disallowed", CLASS_NAME, new Object[0]));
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
  
  
  /**
   * Update this variable to the value specified.
   * 
   * @param envVarScr the variable to update
   * @param value the string value to set
   * @throws AlraNoException if the update fails
   */
  public void jsFunction_update(TWEnvironmentVariableScriptable envVarScr, String value) throws AlraNoException
  {
    // If the scriptable has no variable, nothing is updated and no error is raised. Only the
    // variable's name is used, and the value is always written in the root versioning context.
    EnvironmentVariable envVar = envVarScr.getVariable();
    if (envVar != null)
    {
      VersioningContext context = JavaScriptRunner.getRootVersioningContext();
      EnvironmentServicesDelegateFactory.getInstance().newInstance().setNamedValue(context, envVar.getName(), value);
    }
  }


  /**
   * @{inheritDoc}
   */
  @Override
  protected String getBaseName()
  {
    return "";
  }
}
