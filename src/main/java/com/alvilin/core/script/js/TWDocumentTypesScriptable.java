package com.alvilin.core.script.js;

import com.alvilin.client.LocaleUtils;
import com.alvilin.server.core.Messages;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * TWDocumentTypes scriptable.  Implements the JavaScript TWDocumentTypes object.
 */
public class TWDocumentTypesScriptable extends ScriptableObject
{
  /** The name of this object class. */
  private static final String CLASS_NAME = "TWDocumentTypes";

  /**
   * Get the class name for this object.
   * 
   * @return the string "TWDocumentTypes".
   */
  public String getClassName()
  {
    return CLASS_NAME;
  }


  /**
   * Implementation of the JavaScript TWDocumentTypes object.
   * Creating instances with "new", disallowed!
   */
  public static Scriptable jsConstructor(Context cx, Object[] args, Function ctorObj, boolean inNewExpr)
  {
    throw Context.reportRuntimeError(Messages.getMessage(LocaleUtils.getCurrentUserLocale(),
      "core.script.js.new_instance_disallowed", CLASS_NAME, new Object[0]));
  }


  @Override
  public Object get(String name, Scriptable start)
  {
    Object result = null;
    // Maps the capitalized property names to the lowercase type strings, so `Types.File` gives
    // "file" and `Types.URL` gives "url". Other names fall through to normal property lookup.
    if (TWDocumentScriptable.FILE_TEXT.equals(name))
    {
      result = TWDocumentScriptable.Types.File;
    }
    else if (TWDocumentScriptable.URL_TEXT.equals(name))
    {
      result = TWDocumentScriptable.Types.URL;
    }
    else
    {
      result = super.get(name, start);
    }
    return result;
  }
}
