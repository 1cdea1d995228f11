package com.alvilin.bpd.runtime.engine.js;

/**
 * tw.local of a process's scripts: the variables of the local symbol table of the level the
 * script runs in.
 */
public class LocalBPDSymbolTableScriptable extends AbstractBPDSymbolTableScriptable
{
   private static final long serialVersionUID = 1L;

   public LocalBPDSymbolTableScriptable()
   {
      //Constructor for Rhino
   }

   /**
    * @return "BPDTWLocal"
    */
   public String getClassName()
   {
      return "BPDTWLocal";
   }
}
