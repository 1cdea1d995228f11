/*
 * Describes one search result column to scripts: its name, an optional display name, the column
 * type, the value type, and whether it may be used in a search condition. Scripts cannot create
 * instances, so Java code builds them through the constructors and setters. Scripts read the
 * values through the jsGet_ properties, which turn the enums into their string values. When the
 * class is defined, finishInit attaches a read-only ValueTypes object to the constructor so
 * scripts can look up value type names.
 */
package com.alvilin.core.script.js;

import com.alvilin.client.LocaleUtils;
import com.alvilin.server.core.Messages;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.FunctionObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class TWSearchColumnMetaDataScriptable extends AbstractTypeAwareScriptableObject
{
   /**
    * A lookup table that scripts can see, in which reading any property returns a value type name
    * string rather than an enum.
    */
   public static class ValueTypesScriptable extends ScriptableObject
   {
      public static enum Type
      {
         String("String"),
         Integer("Integer"),
         DateTime("DateTime"),
         Boolean("Boolean"),
         Decimal("Decimal");

         private String value;

         private Type(String value)
         {
            this.value = value;
         }

         public String getValue()
         {
            return this.value;
         }

         /**
          * Compares the exact, case-sensitive name against each constant's value in turn; for
          * example "Integer" gives Integer, while "integer" or null falls through to the final
          * branch.
          */
         public static Type typeFromName(String name)
         {
            if (String.getValue().equals(name))
               return String;
            else if (Integer.getValue().equals(name))
               return Integer;
            else if (DateTime.getValue().equals(name))
               return DateTime;
            else if (Boolean.getValue().equals(name))
               return Boolean;

            // any other name is treated as Decimal
            else return Type.Decimal;
         }
      }

      @Override
      public String getClassName()
      {
         return "TWSearchColumnValueTypes";
      }

      /**
       * Every property read goes through typeFromName, so ValueTypes.DateTime yields "DateTime"
       * and an unknown property such as ValueTypes.Foo yields "Decimal" rather than not-found.
       */
      @Override
      public Object get(String name, Scriptable start)
      {
         return Type.typeFromName(name).getValue();
      }
   }

	private static final String CLASS_NAME = "TWSearchColumnMetaData";

	private String name = null;
	private String displayName = null;
	private TWSearchColumnScriptable.Types.Type type = null;
   private ValueTypesScriptable.Type valueType = null;

   private boolean isUsableInSearchCondition = false;

	public TWSearchColumnMetaDataScriptable()
	{
		super();
	}

	/**
	 * Leaves the display name null, so jsGet_displayName returns null for columns built this way.
	 */
	public TWSearchColumnMetaDataScriptable(TWSearchColumnScriptable.Types.Type type, String name, ValueTypesScriptable.Type valueType, boolean isUsableInSearchCondition)
	{
	   this(type, name, null, valueType, isUsableInSearchCondition);
	}

	public TWSearchColumnMetaDataScriptable(TWSearchColumnScriptable.Types.Type type, String name, String displayName, ValueTypesScriptable.Type valueType, boolean isUsableInSearchCondition)
	{
	   this.name = name;
	   this.displayName = displayName;
      this.type = type;
      this.valueType = valueType;
      this.isUsableInSearchCondition = isUsableInSearchCondition;
	}

	/**
	 * Rhino calls this when the class is defined; the ValueTypes object is first initialised in
	 * the given scope, then attached read-only, so scripts can read it but not replace it.
	 */
	public static void finishInit(Scriptable scope, FunctionObject constructor, Scriptable prototype)
   {
      ValueTypesScriptable columnValueTypes = new ValueTypesScriptable();

      JSHelper.initJSObject(columnValueTypes, scope);

      constructor.defineProperty("ValueTypes", columnValueTypes, ScriptableObject.READONLY);
   }

   @Override
   public String getClassName()
   {
      return CLASS_NAME;
   }

   /**
    * Refuses construction from script with a message localised for the current user, so instances
    * come only from Java.
    */
   public static Scriptable jsConstructor(Context cx, Object[] args, Function ctorObj, boolean inNewExpr)
		{
			throw Context.reportRuntimeError(Messages.getMessage(LocaleUtils.getCurrentUserLocale(), "core.script.js.new_instance_disallowed", CLASS_NAME));
		}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return this.name;
	}

	public TWSearchColumnScriptable.Types.Type getType()
	{
		return this.type;
	}

   public ValueTypesScriptable.Type getValueType()
   {
      return valueType;
   }

   public void setValueType(ValueTypesScriptable.Type valueType)
   {
      this.valueType = valueType;
   }

   public String getDisplayName()
   {
      return displayName;
   }

   public void setDisplayName(String displayName)
   {
      this.displayName = displayName;
   }

   public String jsGet_name()
	{
		return this.name;
	}

	/**
	 * Exposes the type as its string value, or null when no type was set.
	 */
	public String jsGet_type()
	{
      return this.type != null ? this.type.getValue() : null;
	}

   public String jsGet_valueType()
   {
      return this.valueType != null ? this.valueType.getValue() : null;
   }

   public boolean jsGet_isUsableInSearchCondition()
   {
      return isUsableInSearchCondition;
   }

   public String jsGet_displayName()
   {
      return this.displayName;
   }
}
