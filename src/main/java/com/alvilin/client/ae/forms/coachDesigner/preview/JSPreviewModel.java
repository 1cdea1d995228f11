/*
 * Builds the source text of a JavaScript program that sets up a `tw` object tree (`tw.local`,
 * `tw.system`, `tw.env`, `tw.resource`, `tw.global`) so coach preview scripts can run against a
 * service's data shape. `buildJSModel` is the entry point. It sends each service variable and
 * parameter through `addProcessVariable`, which recurses through `addProperty` over complex class
 * definitions. Each simple leaf ends in either `addSimpleKlass`, which writes a fixed sample by
 * base type, or `addSimpleKlassWithValue`, which writes a supplied literal; nested default values
 * are cut out of the variable's default-value script by `getDefaultValueForProperty`. Every method
 * appends to one shared `StringBuffer`, so each object must be written before its properties are
 * assigned.
 */
package com.alvilin.client.ae.forms.coachDesigner.preview;

import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.persistence.ContextDependenciesLookup;
import com.alvilin.client.persistence.EnvironmentType;
import com.alvilin.client.persistence.EnvironmentTypeFactory;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.EnvironmentVariableSetFactory;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ResourceProcessLink;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessLocalVariable;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessVariable;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.TWResourceBundleGroupFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.data.twclass.TWClassProperty;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class JSPreviewModel
{

  /**
   * Resolved once from the registry when the class loads, then used to list the projects the
   * service's context depends on.
   */
  private static final ContextDependenciesLookup CONTEXT_DEPENDENCIES_LOOKUP =
      (ContextDependenciesLookup) Registry.getInstance().getObject(PsRegistryConstants.CONTEXT_DEPENDENCIES_LOOKUP);

  /**
   * Returns JavaScript source text. `useDefaultValues` chooses between values taken from each
   * variable's default text and fixed samples by type. Lookup failures surface as
   * `AlraNoRuntimeException`.
   */
  public static String buildJSModel(TWProcess service, boolean useDefaultValues)
  {
    StringBuffer jsmodel = new StringBuffer();
    jsmodel.append("var tw = new Object();\n");

    jsmodel.append("tw.local = new Object();\n");
    jsmodel.append("tw.system = new Object();\n");
    jsmodel.append("tw.env = new Object();\n");

    jsmodel.append("var pg = new Object();\n");

    jsmodel.append("tw.system.model = new Object();\n");
    jsmodel.append("tw.system.model.processAppSnapshot = new Object();\n");
    jsmodel.append("tw.system.model.processAppSnapshot.id = \"unknown\";\n");
    jsmodel.append("tw.system.user = new Object();\n");
    jsmodel.append("pg.associatedRole = new Object();\n");
    jsmodel.append("pg.associatedRole.name = new Object();\n");

    // Returns the same `pg` object for any role, so a script reading `pg.associatedRole.name` gets
    // an object instead of failing on `undefined`.
    jsmodel.append("tw.system.model.findParticipantGroupByName = function(role){ return pg; };\n");
    jsmodel.append("tw.global = new Object();\n\n");

    // Role checks return true and the SQL helpers return "X", so preview scripts follow their
    // normal paths without a server.
    jsmodel.append("tw.system.user.isInRole = function(role) { return true; };\n");
    jsmodel.append("tw.system.isUserInRole = function(role) { return true; };\n");
    jsmodel.append("tw.system.variableTypeForVariable = function(varname) { return \"String\";};\n");
    jsmodel.append("tw.system.createFromSql = function (type, jndi, sql) { return \"X\";};\n");
    jsmodel.append("tw.system.createFromPointySql = function (type, jndi, sql) { return \"X\";};\n");
    jsmodel.append("tw.resource = new Object();\n");
    // Variables are written without a duplicate check; if a name repeats, the later assignment in
    // the script wins when it runs.
    List vars = service.getProcessVariables();
    Iterator iter = vars.iterator();
    for (; iter.hasNext();)
    {
      TWProcessVariable var = (TWProcessVariable) iter.next();
      addProcessVariable(jsmodel, service.getVersioningContext(), var, useDefaultValues, var.getDefaultValue());
    }

    // Only the first parameter with a given name is written. The set holds parameter names only,
    // so a parameter that shares a variable's name is still written after that variable.
    Set usedNames = new HashSet();
    List params = service.getProcessParameters();
    for( int i = 0; i < params.size(); i++ )
    {
      TWProcessParameter param = (TWProcessParameter) params.get( i );
      if( !usedNames.contains( param.getName() ) )
      {
        addProcessVariable(jsmodel, service.getVersioningContext(), param, useDefaultValues, param.getDefaultValue());
        usedNames.add( param.getName() );
      }
    }

    // load all environment variables that are accessible from this Context and all of its dependencies
    try
    {
      // Values are read for the Development environment type; other environment types are not
      // consulted.
      EnvironmentType.Type type = EnvironmentType.BasicType.Development;
      // get the default environment type (development)
      EnvironmentTypeFactory envTypeFactory = EnvironmentTypeFactory.getInstance();
      EnvironmentType envType =
          envTypeFactory.findByPrimaryKey(ID.get(POType.EnvironmentType, type.asBigDecimal()));

      // get environment variables for this context and for all dependency contexts
      VersioningContext context = service.getVersioningContext();
      EnvironmentVariableSetFactory envVarSetFactory = EnvironmentVariableSetFactory.getInstance();
      // `find` can yield null for a context with no variable set; such a context contributes
      // nothing.
      EnvironmentVariableSet envVarSet = envVarSetFactory.find(context);
      List<EnvironmentVariable> envVarList = new ArrayList<EnvironmentVariable>();
      if (envVarSet != null)
        envVarList.addAll(envVarSet.getEnvironmentVariables());
      List<ProjectDependency> dependencies =
          CONTEXT_DEPENDENCIES_LOOKUP.lookup(context);
      // get environment variables for all dependency contexts
      for (ProjectDependency dependency : dependencies)
      {
        // Each dependency is read in the context of its target snapshot. `context` is reassigned
        // here, so after the loop it no longer holds the service's own context.
        context = VersioningContext.forSnapshot(dependency.getTargetSnapshotId());
        envVarSet = EnvironmentVariableSetFactory.getInstance().find(context);
        if (envVarSet != null)
          envVarList.addAll(envVarSet.getEnvironmentVariables());
      }
      // add environment variables to the model
      for (EnvironmentVariable envVar : envVarList)
      {
        // The service's own variables come first in the list, then those of the dependencies. A
        // repeated name is assigned again later in the script, so the later entry's value is what
        // scripts see.
        String envName = "tw.env." + envVar.getName();
        // use value as specified for this environment
        String envValue = envVar.getDefaultForEnvironment(envType);
        // A null or empty value for Development falls back to the variable's general default.
        if (envValue == null || envValue.length() == 0)
            // use default environment value if no value specified for this env
            envValue = envVar.getDefaultValue();
        // The quotes make the value non-blank, so it is always written, as a string literal. For
        // example, a variable `host` with value `x` gives `tw.env.host = "x";`.
        addSimpleKlassWithValue(jsmodel, envName, '"' + envValue + '"');
      }
    }
    catch (RuntimeException ex)
    {
      // Only `RuntimeException`s thrown while collecting environment variables are wrapped here.
      throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
    }

    Iterator linkIter = service.getResourceProcessLinks().iterator();
    while (linkIter.hasNext())
    {
      ResourceProcessLink pl = (ResourceProcessLink) linkIter.next();
      TWResourceBundleGroup rbg = null;
      try
      {
        rbg = TWResourceBundleGroupFactory.getInstance().findByPrimaryKey(service.getVersioningContext(), pl.getResourceBundleGroupId());
      }
      catch (AlraNoException ex)
      {
        throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
      }

      // Assigns `tw.resource.<name>` to an identifier `_<name>` that this method does not declare,
      // so the assignment relies on that identifier existing in the scope where the script runs.
      jsmodel.append("tw.resource." + rbg.getName() + " = _" + rbg.getName() + ";\n");
    }

    return jsmodel.toString();
  }

  /**
   * Chooses a sample by base type: boolean gives `true`, date gives a fixed date string, decimal
   * and integer give `1`, and any other type gets `stringValue` quoted. Callers pass the variable
   * or property name, so a string variable `city` becomes `tw.local.city = "city";`.
   */
  private static void addSimpleKlass(TWClass klass, StringBuffer jsmodel, String vname, String stringValue)
  {
    if (klass.isBaseTypeBoolean()) jsmodel.append(vname + " = true;\n");
    else if (klass.isBaseTypeDate()) jsmodel.append(vname + " = \"01/01/2005 12:12:12\";\n");
    else if (klass.isBaseTypeDecimal() || klass.isBaseTypeInteger()) jsmodel.append(vname + " = 1;\n");
    else jsmodel.append(vname + " = \"" + stringValue + "\";\n");
  }

  /**
   * The value is appended unquoted, so callers must pass JavaScript literal text. A blank value
   * writes nothing and leaves the name undefined.
   */
  private static void addSimpleKlassWithValue(StringBuffer jsmodel, String vname, String value)
  {
    if (StringUtils.isNotBlank(value))
    {
      jsmodel.append(vname + " = " + value + ";\n");
    }
  }

  /**
   * For an array, this writes `new Array()` with a `listSelected` sample, `arrayLength` 1 and a
   * `listIsSelected` that returns false. It then carries on with `vname` set to element `[0]`, so
   * the rest describes the first element.
   */
  private static void addProcessVariable(StringBuffer jsmodel, VersioningContext vc, TWProcessLocalVariable var, boolean useDefaultValue, String defaultValue)
  {
    String vname = "tw.local." + var.getName();

    TWClass klass = null;
    try
    {
      klass = TWClassFactory.getInstance().findByPrimaryKey(vc, var.getClassId());
    }
    catch (AlraNoException ex)
    {
      throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
    }

    if (var.getIsArrayOf())
    {
      jsmodel.append(vname + " = new Array();\n");
      if (klass.isComplexType())
      {
        jsmodel.append(vname + ".listSelected = new Object();\n");
        jsmodel.append(vname + ".arrayLength = 1;\n");
        jsmodel.append(vname + ".listIsSelected = function(i) { return false; };\n");
        List properties = klass.getDefinition().getProperties();
        for (Iterator iter = properties.iterator(); iter.hasNext();)
        {
          TWClassProperty prop = (TWClassProperty)iter.next();
          // `listSelected` members get `useDefaultValue` false, so they always receive fixed
          // samples.
          addProperty(jsmodel, klass.getVersioningContext(), prop, vname + ".listSelected", false, null);
        }
      }
      else
        addSimpleKlass(klass, jsmodel, vname + ".listSelected", var.getName());
      // For example, a complex array variable `items` writes `tw.local.items = new Array();` and
      // later `tw.local.items[0] = new Object();` with its properties under `tw.local.items[0]`.
      vname = vname + "[0]";
    }
    if (klass.isComplexType())
    {
      jsmodel.append(vname + " = new Object();\n");

      List properties = klass.getDefinition().getProperties();
      for (Iterator iter = properties.iterator(); iter.hasNext();)
      {
        TWClassProperty prop = (TWClassProperty) iter.next();
        // The whole default text goes down unchanged, so each leaf can search it for its own path.
        addProperty(jsmodel, klass.getVersioningContext(), prop, vname, useDefaultValue, defaultValue);
      }
    }
    else
    {
      if (useDefaultValue)
      {
        // A simple variable's default text is written as-is; a blank default leaves the variable
        // undefined.
        addSimpleKlassWithValue(jsmodel, vname, defaultValue);
      }
      else
      {
        addSimpleKlass(klass, jsmodel, vname, var.getName());
      }
    }
  }

  /**
   * Treats the text after the last semicolon, with newlines removed, as the name of the object the
   * default script builds. It swaps the `tw.local.<var>` prefix of `property` for that name, finds
   * the path in the script, and returns the text between the next `=` and the following `;`.
   * Example: default `a.city = "X";\na` and property `tw.local.addr.city` give the path `a.city`
   * and return ` "X"`, leading space included. Any failed search returns "".
   */
  private static String getDefaultValueForProperty(String defaultValue, String property)
  {
    if (!StringUtils.isEmpty(defaultValue))
    {
      int lastSemicolonPos = defaultValue.lastIndexOf(';');
      String autoObjectName = "";

      if (lastSemicolonPos > -1
          && (lastSemicolonPos + 1) < defaultValue.length())
      {
        autoObjectName = defaultValue.substring(lastSemicolonPos + 1).replaceAll("\n", "");
      }

      if (!StringUtils.isBlank(autoObjectName))
      {
        // search after the "tw.local." prefix
        int separatorIndex = property.indexOf('.', 9);
        int bracketIndex = property.indexOf('[', 9);
        String arrayIndex = "";

        // A bracket counts only when it lies inside the variable segment, before its first dot.
        // For example, `tw.local.items[0].x` becomes `a[0].x`.
        if (bracketIndex > -1 && bracketIndex < separatorIndex)
        {
          // Parse the array index
          int secondBracketIndex = property.indexOf(']', bracketIndex);
          if (secondBracketIndex > -1)
          {
            arrayIndex = property.substring(bracketIndex + 1, secondBracketIndex);
          }
        }

        // With no dot after the variable name there is no property path to look up, and "" is
        // returned.
        if (separatorIndex > -1)
        {
          if (StringUtils.isBlank(arrayIndex))
            property = autoObjectName + property.substring(separatorIndex);
          else
            property = autoObjectName + "[" + arrayIndex + "]" + property.substring(separatorIndex);

          int propertyIndex = defaultValue.indexOf(property);
          if (propertyIndex > -1)
          {
            int afterPropertyIndex = propertyIndex + property.length();
            int equalsIndex = defaultValue.indexOf('=', afterPropertyIndex);
            if (equalsIndex > -1)
            {
              int endIndex = defaultValue.indexOf(';', equalsIndex);
              if (endIndex > -1)
              {
                return defaultValue.substring(equalsIndex + 1, endIndex);
              }
            }
          }
        }
      }
    }
    return "";
  }

  /**
   * Handles one property level the way `addProcessVariable` handles a variable: it extends the
   * path, looks up the property's class, writes array scaffolding, recurses into complex types,
   * and fills simple leaves. Array properties get `listSelected` but no `arrayLength` or
   * `listIsSelected`.
   */
  private static void addProperty(StringBuffer jsmodel, VersioningContext vc, TWClassProperty prop, String vname, boolean useDefaultValue, String defaultValue)
  {
    vname = vname + "." + prop.getName();

    TWClass klass;
    try
    {
      klass = TWClassFactory.getInstance().findByPrimaryKey(vc, prop.getClassRef());
    }
    catch (AlraNoException ex)
    {
      throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
    }

    if (prop.isArrayProperty())
    {
      jsmodel.append(vname + " = new Array();\n");
      if (klass.isComplexType())
      {
        jsmodel.append(vname + ".listSelected = new Object();\n");
        List properties = klass.getDefinition().getProperties();
        for (Iterator iter = properties.iterator(); iter.hasNext();)
        {
          TWClassProperty iprop = (TWClassProperty) iter.next();
          addProperty(jsmodel, klass.getVersioningContext(), iprop, vname + ".listSelected", false, null);
        }
      }
      else
        addSimpleKlass(klass, jsmodel, vname + ".listSelected", prop.getName());
      vname = vname + "[0]";
    }
    if (klass.isComplexType())
    {
      jsmodel.append(vname + " = new Object();\n");
      List properties = klass.getDefinition().getProperties();
      for (Iterator iter = properties.iterator(); iter.hasNext();)
      {
        TWClassProperty iprop = (TWClassProperty) iter.next();
        // Recursion stops at simple types, so depth follows the nesting of class definitions.
        addProperty(jsmodel, klass.getVersioningContext(), iprop, vname, useDefaultValue, defaultValue);
      }
    }
    else
    {
      if (useDefaultValue)
      {
        // The full path, including any `[0]`, is matched against the default script, e.g.
        // `tw.local.items[0].name`.
        addSimpleKlassWithValue(jsmodel, vname, getDefaultValueForProperty(defaultValue, vname));
      }
      else
      {
        addSimpleKlass(klass, jsmodel, vname, prop.getName());
      }
    }
  }

}
