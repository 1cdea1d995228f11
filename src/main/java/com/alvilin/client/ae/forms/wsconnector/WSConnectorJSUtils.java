package com.alvilin.client.ae.forms.wsconnector;

import com.alvilin.client.ae.forms.coachDesigner.preview.JSPreviewModel;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.core.script.js.EmbededJScriptFactory;

import java.util.Map;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;

/**
 * Helpers that evaluate embedded script values with Rhino against a script model built from a
 * process.
 */
public class WSConnectorJSUtils {

  private static final Logger logger = Logger.getLogger(WSConnectorJSUtils.class);

  private static String evaluateJSValue(Context context, Scriptable scope, String value) {
    // The value is converted from its embedded script form into plain script before evaluation.
    value = EmbededJScriptFactory.getEmbededJScript(value).getParsedScript();
    Object result = context.evaluateString(scope, value, "value", 0, null);
    // An undefined or null result becomes an empty string.
    return (result != Context.getUndefinedValue() && result != null) ? Context.toString(result) : "";
  }
  
  /**
   * Evaluate js script for the value passed in
   * @param process
   * @param value
   * @return the evaluated value, or the original value if evaluation fails
   */
  public static String evaluateJSValue(TWProcess process, String value) {
    Context context = Context.enter();
    try {
      // Level -1 runs Rhino in interpreted mode instead of compiling the scripts.
      context.setOptimizationLevel(-1);
      Scriptable scope = context.initStandardObjects();
      // The scope is preloaded with the process model so the scripts can reference its variables.
      String jsModel = JSPreviewModel.buildJSModel(process, true);
      context.evaluateString(scope, jsModel, "init", 0, null);
      value = evaluateJSValue(context, scope, value);
    } catch (Exception e) {
      logger.error("Exception in JS evaluation of service model: " + e, e);
      return value;
    } finally {
      Context.exit();
    }
    return value;
  }
  
  /**
   * Evaluate js script for the values in the Map passed in, modifying the Map values in-place.
   * @param process
   * @param values
   */
  public static void evaluateJSValues(TWProcess process, Map<String, String> values) {
    Context context = Context.enter();
    context.setOptimizationLevel(-1);
    Scriptable scope = context.initStandardObjects();
    String jsModel = JSPreviewModel.buildJSModel(process, true);
    try {
      context.evaluateString(scope, jsModel, "init", 0, null);
      // put on an existing key only replaces its value, so updating entries during this iteration
      // does not disturb it.
      for (Map.Entry<String, String> entry : values.entrySet()) {
        String value = entry.getValue();
        if (value != null) {
          try {
            value = evaluateJSValue(context, scope, value);
            values.put(entry.getKey(), value);
          } catch (Exception e) {
            logger.error("Exception in JS evaluation, value: " + entry.getValue(), e);
          }
        }
      }
    } catch (RhinoException e) {
      logger.error("Exception in JS evaluation of service model at line: " + e.lineSource(), e);
      return;
    } finally {
      Context.exit();
    }
  }
  
  /**
   * Check whether the value, ignoring surrounding whitespace, starts with "<#".
   * 
   * @param value
   * @return false for null
   */
  public static boolean startsWithPointyHashes(String value) {
    if (value == null)
      return false;
    
    return value.trim().startsWith("<#");
  }

  /**
   * Wrap the value in "<#= " and " #>" unless it already starts with "<#".
   * @param value
   * @return the wrapped value
   */
  public static String wrapWithExpressionPointyHashes(String value) {
    // For example "a.b" becomes "<#= a.b #>", while "  <#= x #>" is returned unchanged with its
    // whitespace; null becomes "<#= null #>".
    return startsWithPointyHashes(value) ?
        value :
      "<#= " + value + " #>";
  }
}
