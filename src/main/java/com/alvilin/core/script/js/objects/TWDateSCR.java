/*
 * Exposes a java.util.Calendar to Rhino scripts as the "TWDate" object, with getters and setters
 * for local fields and a parallel set for UTC fields. Two calendars hold the same instant: _cal in
 * its own zone and _UTCcal in GMT. Every local setter ends with updateUTCCalendar and every UTC
 * setter with updateTZCalendar, which copies the instant across, so any new setter must do the
 * same. Script construction goes through jsConstructor, which reaches jsFunction_parse and
 * DateFormatRegistry. Formatting, native Date conversion, XML output, default-value conversion and
 * equality all read _cal.
 */
package com.alvilin.core.script.js.objects;

import com.alvilin.core.helpers.SymbolTableObjectHelperRegistry;
import com.alvilin.core.script.JavaScriptContext;
import com.alvilin.core.script.js.JSHelper;
import com.alvilin.core.util.DateFormatRegistry;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.jdom.Element;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class TWDateSCR extends ScriptableObject
{
   private static final Category logger = Logger.getLogger(TWDateSCR.class);

   /**
    * Main state, created in the JVM default zone at the current time; getCalendar hands out this
    * live instance, and changes made through it are not copied into _UTCcal.
    */
   private Calendar _cal = Calendar.getInstance();
   /**
    * Same instant as _cal but always in GMT, since updateUTCCalendar re-applies GMT and setTime
    * keeps the zone.
    */
   private Calendar _UTCcal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

   /* (non-Javadoc)
    * @see org.mozilla.javascript.ScriptableObject#getClassName()
    */
   public String getClassName()
   {
      return "TWDate";
   }

   public TWDateSCR()
   {
   }

   public String getStringValue()
   {
      return _cal.getTime().toString();
   }

   /*
    * Returns the date string of this object.
    */
   public String toString()
   {
      return _cal.getTime().toString();
   }

   public void setDate(Date d)
   {
      if (logger.isDebugEnabled())
         logger.debug("setDate(), date = " + d);

      _cal.setTime(d);
      updateUTCCalendar();
   }

   public Date getDate()
   {
      return _cal.getTime();
   }

   public void setCalendar(Calendar cal)
   {
      if (logger.isDebugEnabled())
         logger.debug("setCalendar(), cal = " + cal);

      _cal = cal;
      updateUTCCalendar();
   }

   public Calendar getCalendar()
   {
      return _cal;
   }

   /**
    * Constructor called whenever new TWDate is instantiated.
    * @param cx the current Context for this thread
    * @param args the array of arguments
    * @param ctorObj the function object
    * @param inNewExpr is new or not
    */
   public static Scriptable jsConstructor(Context cx, Object[] args, Function ctorObj, boolean inNewExpr)
   {
      // With no arguments the object keeps the current time that its field initialisers captured.
      if (args == null || args.length == 0)
      {
         return new TWDateSCR();
      }
      else if (args.length == 1)
      {
         // Each argument is cast to String, so a number or object passed from script throws
         // ClassCastException rather than a script error.
         String dateString = (String) args[0];
         TWDateSCR result = new TWDateSCR();
         // Passing "undefined" makes jsFunction_parse treat the time zone as not given.
         result.jsFunction_parse(dateString, "yyyy-MM-dd HH:mm:ss.S", "undefined");
         return result;
      }
      else if (args.length == 2)
      {
         String dateString = (String) args[0];
         String formatString = (String) args[1];
         TWDateSCR result = new TWDateSCR();
         result.jsFunction_parse(dateString, formatString, "undefined");
         return result;
      }
      else if (args.length == 3)
      {
         String dateString = (String) args[0];
         String formatString = (String) args[1];
         String timeZone = (String) args[2];
         TWDateSCR result = new TWDateSCR();
         result.jsFunction_parse(dateString, formatString, timeZone);
         return result;
      }
      else
      {
         throw Context.reportRuntimeError("Wrong number of parameters passed to TWDate.");
      }
   }

   public String jsFunction_toString()
   {
      return _cal.getTime().toString();
   }

   public int jsFunction_getDate()
   {
      return _cal.get(Calendar.DATE);
   }

   public int jsFunction_getDay()
   {
      // Calendar numbers days from Sunday = 1 to Saturday = 7, so the result is 1 to 7, not 0 to
      // 6.
      return _cal.get(Calendar.DAY_OF_WEEK);
   }

   public int jsFunction_getFullYear()
   {
      return _cal.get(Calendar.YEAR);
   }

   public int jsFunction_getHours()
   {
      return _cal.get(Calendar.HOUR_OF_DAY);
   }

   public int jsFunction_getMilliseconds()
   {
      return _cal.get(Calendar.MILLISECOND);
   }

   public int jsFunction_getMonth()
   {
      // Calendar months are 0-based, so January returns 0.
      return _cal.get(Calendar.MONTH);
   }

   public int jsFunction_getDayOfWeek()
   {
      return _cal.get(Calendar.DAY_OF_WEEK);
   }

   public int jsFunction_getMinutes()
   {
      return _cal.get(Calendar.MINUTE);
   }

   public int jsFunction_getSeconds()
   {
      return _cal.get(Calendar.SECOND);
   }

   public int jsFunction_getTime()
   {
      // Whole seconds since the epoch: the milliseconds are dropped (1500 ms gives 1), and counts
      // above 2147483647 seconds wrap when cast to int.
      return (int) (_cal.getTime().getTime() / 1000);
   }

   public int jsFunction_getTimezoneOffset()
   {
      // Both offsets are in milliseconds and are summed before converting to minutes, positive
      // east of GMT. A zone at +1h with DST in effect gives (3600000 + 3600000) / 60000 = 120.
      return (_cal.get(Calendar.ZONE_OFFSET)
            + _cal.get(Calendar.DST_OFFSET)) / (60 * 1000);
   }

   public void jsFunction_setDate(int value)
   {
      // A lenient calendar rolls an out-of-range value over, so setDate(32) in January gives 1
      // February once getTime recomputes the fields inside updateUTCCalendar.
      _cal.set(Calendar.DATE, value);
      // Without this call, the UTC getters would keep reporting the instant from before the
      // change.
      updateUTCCalendar();
   }

   public void jsFunction_setDay(int value)
   {
      _cal.set(Calendar.DAY_OF_WEEK, value);
      updateUTCCalendar();
   }

   public void jsFunction_setFullYear(int value)
   {
      _cal.set(Calendar.YEAR, value);
      updateUTCCalendar();
   }

   public void jsFunction_setHours(int value)
   {
      _cal.set(Calendar.HOUR_OF_DAY, value);
      updateUTCCalendar();
   }

   public void jsFunction_setMilliseconds(int value)
   {
      _cal.set(Calendar.MILLISECOND, value);
      updateUTCCalendar();
   }

   public void jsFunction_setMonth(int value)
   {
      _cal.set(Calendar.MONTH, value);
      updateUTCCalendar();
   }

   public void jsFunction_setMinutes(int value)
   {
      _cal.set(Calendar.MINUTE, value);
      updateUTCCalendar();
   }

   public void jsFunction_setSeconds(int value)
   {
      _cal.set(Calendar.SECOND, value);
      updateUTCCalendar();
   }

   public void jsFunction_setTime(int value)
   {
      // The seconds value is widened to long before it is multiplied, so 2000000000 becomes
      // 2000000000000 ms instead of overflowing int.
      _cal.setTime(new Date((long) value * 1000));
      updateUTCCalendar();
   }

   public int jsFunction_getUTCDate()
   {
      return _UTCcal.get(Calendar.DATE);
   }

   public int jsFunction_getUTCDay()
   {
      return _UTCcal.get(Calendar.DAY_OF_WEEK);
   }

   public int jsFunction_getUTCFullYear()
   {
      return _UTCcal.get(Calendar.YEAR);
   }

   public int jsFunction_getUTCHours()
   {
      return _UTCcal.get(Calendar.HOUR_OF_DAY);
   }

   public int jsFunction_getUTCMilliseconds()
   {
      return _UTCcal.get(Calendar.MILLISECOND);
   }

   public int jsFunction_getUTCMonth()
   {
      return _UTCcal.get(Calendar.MONTH);
   }

   public int jsFunction_getUTCMinutes()
   {
      return _UTCcal.get(Calendar.MINUTE);
   }

   public int jsFunction_getUTCSeconds()
   {
      return _UTCcal.get(Calendar.SECOND);
   }

   public int jsFunction_getUTCTime()
   {
      return (int) (_UTCcal.getTime().getTime() / 1000);
   }

   public int jsFunction_getUTCTimezoneOffset()
   {
      // _UTCcal is always in GMT, which has neither a zone offset nor DST, so this returns 0.
      return (_UTCcal.get(Calendar.ZONE_OFFSET)
            + _UTCcal.get(Calendar.DST_OFFSET)) / (60 * 1000);
   }

   public void jsFunction_setUTCDate(int value)
   {
      _UTCcal.set(Calendar.DATE, value);
      // Copies the changed UTC instant back into _cal so the local getters and format see it.
      updateTZCalendar();
   }

   public void jsFunction_setUTCDay(int value)
   {
      // Takes Calendar's 1-based day (Sunday = 1), as getUTCDay gives it and setDay takes it.
      _UTCcal.set(Calendar.DAY_OF_WEEK, value);
      updateTZCalendar();
   }

   public void jsFunction_setUTCFullYear(int value)
   {
      _UTCcal.set(Calendar.YEAR, value);
      updateTZCalendar();
   }

   public void jsFunction_setUTCHours(int value)
   {
      _UTCcal.set(Calendar.HOUR_OF_DAY, value);
      updateTZCalendar();
   }

   public void jsFunction_setUTCMilliseconds(int value)
   {
      _UTCcal.set(Calendar.MILLISECOND, value);
      updateTZCalendar();
   }

   public void jsFunction_setUTCMonth(int value)
   {
      _UTCcal.set(Calendar.MONTH, value);
      updateTZCalendar();
   }

   public void jsFunction_setUTCMinutes(int value)
   {
      _UTCcal.set(Calendar.MINUTE, value);
      updateTZCalendar();
   }

   public void jsFunction_setUTCSeconds(int value)
   {
      _UTCcal.set(Calendar.SECOND, value);
      updateTZCalendar();
   }

   public void jsFunction_setUTCTime(int value)
   {
      _UTCcal.setTime(new Date((long) value * 1000));
      updateTZCalendar();
   }

   private void updateUTCCalendar()
   {
      // setTime moves only the instant, and setTimeZone changes only how fields are shown, so the
      // two calendars end up with one instant viewed in two zones.
      _UTCcal.setTime(_cal.getTime());
      _UTCcal.setTimeZone(TimeZone.getTimeZone("GMT"));
   }

   private void updateTZCalendar()
   {
      // The local zone is saved before copying the instant and restored afterwards, so local
      // getters keep reporting in _cal's zone.
      TimeZone z = _cal.getTimeZone();
      _cal.setTime(_UTCcal.getTime());
      _cal.setTimeZone(z);
   }

   /** 
    * Converts this TWDate to a native JavaScript date object.
    */
   public Scriptable jsFunction_toNativeDate()
   {
      // Each enter must be matched by the exit in the finally block, including when the evaluation
      // throws.
      JavaScriptContext cx = JavaScriptContext.enter();
      try
      {
         // The script source is "new Date(<epoch millis>)", for example "new Date(0)". It is
         // evaluated in this object's top scope, so the result is that scope's native Date.
         return (Scriptable) cx.evaluateString(JSHelper.getTopScope(this),
               "new Date(" + _cal.getTime().getTime() + ")\n",
               "<toNativeDate>", 0, null);
      }
      catch (JavaScriptException e)
      {
         logger.error("Turning TWDate into Date failed (reason: " + e
               + "). Millis=" + _cal.getTime().getTime(), e);
         // The script error keeps the JavaScriptException as its cause, so the original stack
         // trace is not lost.
         RuntimeException e1 = JavaScriptContext
               .reportRuntimeError("Turning TWDate into Date failed (reason: " + e
                     + "). Millis=" + _cal.getTime().getTime());
         e1.initCause(e);
         throw e1;
      }
      finally
      {
         JavaScriptContext.exit();
      }
   }

   /**
    * Uses DateFormatRegistry in order to get DateFormat instance, and returns formatted String from it.
    * @param formatString Optional format; "undefined" is treated as not given.
    * @param tzName Optional name of TimeZone; "undefined" is treated as not given.
    * @return String representation of date
    */
   public String jsFunction_format(String formatString, String tzName)
   {
	  	
	  DateFormatRegistry registry = DateFormatRegistry.getInstance();
	  // Rhino converts an omitted script argument to the string "undefined" for a String
	  // parameter, so it is mapped to null here.
	  if ("undefined".equals(formatString))
	  {
		 formatString = null;
	  }
	  if ("undefined".equals(tzName))
	  {
		 tzName = null;
	  }
      DateFormat dateFormat = registry.getDateFormat(formatString, tzName);
      return dateFormat.format(_cal.getTime());
   }

   /**
    * Parse specified string and sets this date based on it.
    * The DateFormat used for parsing is taken from DateFormatRegistry for the given format and time zone.
    * 
    * @param dateString String with date to parse.
    * @param formatString Optional format; "undefined" is treated as not given.
    * @param tzName Optional name of TimeZone; "undefined" is treated as not given.
    * 
    * @exception RuntimeException If date can't be parsed; its cause is the ParseException.
    */
   public void jsFunction_parse(String dateString, String formatString, String tzName)
   {
	  if ("undefined".equals(formatString))
	  {
		 formatString = null;
	  }
	  if ("undefined".equals(tzName))
	  {
		 tzName = null;
	  }	  
      DateFormat dateFormat = DateFormatRegistry.getInstance().getDateFormat(formatString, tzName);
      try
      {
         // DateFormat.parse reads from the start of the string and throws ParseException when no
         // leading part matches the format.
         Date date = dateFormat.parse(dateString);
         // The parsed instant depends on the time zone of the registry's format, but _cal keeps
         // its own zone for later field reads.
         _cal.setTime(date);
         updateUTCCalendar();
      }
      catch (java.text.ParseException e)
      {
         // formatString in this message is already null when the caller passed "undefined".
         RuntimeException e1 = Context.reportRuntimeError("Unable to parse '" + 
               dateString + "' using format '" + formatString + "' message " + e.getMessage());
         e1.initCause(e);
         throw e1;
      }
   }
   
   public Element toXML()
   {
      return SymbolTableObjectHelperRegistry.toXML(_cal);
   }

   /**
    * Rhino asks for a primitive with a type hint. The number hint gives epoch milliseconds, so
    * arithmetic on a TWDate works on millis, and any unmatched hint, including null, returns the
    * object itself.
    */
   public Object getDefaultValue(Class cl)
   {
      if (logger.isDebugEnabled())
         logger.debug("BEGIN: getDefaultValue(), class = " + cl);

      if (cl == Calendar.class)
         return _cal;
      if (cl == String.class)
         return _cal.getTime().toString();
      if (cl == ScriptRuntime.NumberClass)
         return _cal.getTime().getTime();
      if (cl == Boolean.class)
         return Boolean.TRUE;
      if (cl == Object.class)
         return this;
      return this;
   }

   public boolean equals(Object obj)
   {
      if (!(obj instanceof TWDateSCR))
         return false;
      // Calendar.equals compares the instant and also the calendar settings such as zone and
      // leniency, so the same instant held in different zones is not equal.
      return _cal.equals(((TWDateSCR) obj)._cal);
   }

   public int hashCode()
   {
      // Delegates to the same Calendar that equals compares, keeping hashCode consistent with
      // equals.
      return _cal.hashCode();
   }

}
