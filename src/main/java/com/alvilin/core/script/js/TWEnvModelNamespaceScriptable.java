/*
 * Exposes the model environment-variable namespace to JavaScript as a lookup object with an empty
 * base name, flagged as model-scoped when constructed; script code cannot create one with new.
 */
package com.alvilin.core.script.js;

import com.alvilin.client.LocaleUtils;
import com.alvilin.server.core.Messages;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

/**
 * The model environment variable namespace scriptable.
 */
public class TWEnvModelNamespaceScriptable extends AbstractTWEnvLookupScriptable
{
  private static final String CLASS_NAME = "TWEnvModelNamespaceScriptable";


  /**
   * Constructor.  Simply set that this is a model variable.
   */
  public TWEnvModelNamespaceScriptable()
  {
    super();
    // Sets the inherited model flag, which makeIntermediate copies onto every intermediate derived
    // from this namespace.
    setModel(true);
  }


  /**
   * Constructor is disallowed
   */
  public static Scriptable jsConstructor(Context cx, Object[] args, Function ctorObj, boolean inNewExpr)
  {
    throw Context.reportRuntimeError(Messages.getMessage(LocaleUtils.getCurrentUserLocale(),
      "core.script.js.new_instance_disallowed", CLASS_NAME, new Object[0]));
  }


  /**
   * @{inheritDoc}
   */
  public String getClassName()
  {
    return CLASS_NAME;
  }


  /**
   * @{inheritDoc}
   */
  @Override
  protected String getBaseName()
  {
    // Empty as at the namespace root, unlike an intermediate, which returns its variable's name.
    return "";
  }
}
