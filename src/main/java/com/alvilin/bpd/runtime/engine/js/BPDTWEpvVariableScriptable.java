package com.alvilin.bpd.runtime.engine.js;

import com.alvilin.core.script.js.AbstractTWEpvVariableScriptable;

/**
 * A variable of an exposed process value as a process's script sees it
 * (tw.epv.<name>.<variable>): its value as of the instance's EPV assign date, or the latest one
 * when the variable changes active processes.
 */
public class BPDTWEpvVariableScriptable extends AbstractTWEpvVariableScriptable
{
   private static final long serialVersionUID = 1L;

   public BPDTWEpvVariableScriptable()
   {
      //Constructor for Rhino
   }

   /**
    * @return "BPDTWEpvVariable"
    */
   public String getClassName()
   {
      return "BPDTWEpvVariable";
   }
}
