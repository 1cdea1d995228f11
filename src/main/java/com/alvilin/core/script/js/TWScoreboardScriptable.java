/*
 * Read-only script view of a scoreboard, filled in from Java through the constructor,
 * setScoreboard and setExposedUrl. Each getter requires a scoreboard and raises a script error
 * otherwise. Scripts cannot construct instances.
 */
package com.alvilin.core.script.js;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.Messages;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

public class TWScoreboardScriptable extends AbstractTypeAwareScriptableObject
{
   static private final String CLASS_NAME = "TWScoreboard";

   private Scoreboard scoreboard = null;
   private String exposedUrl = null;
   
   public TWScoreboardScriptable()
   {
   }

   public TWScoreboardScriptable(Scoreboard scoreboard)
   {
      this.scoreboard = scoreboard;
   }

   public void setScoreboard(Scoreboard scoreboard)
   {
      this.scoreboard = scoreboard;
   }

   public void setExposedUrl(String exposedUrl)
   {
      this.exposedUrl = exposedUrl;
   }

   @Override
   public String getClassName()
   {
      return CLASS_NAME;
   }

   /**
    * Only the scoreboard is checked; exposedUrl may still be unset, and then url reads as null.
    */
   private void validateInitialization()
   {
      if (scoreboard == null)
         throw Context.reportRuntimeError("Scoreboard object not initialized");
   }

   public static Scriptable jsConstructor(Context cx, Object[] args, Function ctorObj, boolean inNewExpr)
   {
      throw Context.reportRuntimeError(Messages.getMessage(LocaleUtils.getCurrentUserLocale(),
                                                           "core.script.js.new_instance_disallowed", CLASS_NAME));
   }


   public String jsGet_id()
   {
      validateInitialization();
      // The id is returned in its external string form, while systemID returns the scoreboard's
      // GUID instead.
      return ID.toExternalString(scoreboard.getId());
   }

   public String jsGet_systemID()
   {
      validateInitialization();
      return scoreboard.getGuid();
   }

   public String jsGet_name()
   {
      validateInitialization();
      return scoreboard.getName();
   }

   public String jsGet_url() throws AlraNoException
   {
      validateInitialization();
      return exposedUrl;
   }

   public String jsGet_title() throws AlraNoException
   {
      validateInitialization();
      return scoreboard.getTitle();
   }
}
