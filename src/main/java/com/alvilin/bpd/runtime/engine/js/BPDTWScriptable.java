package com.alvilin.bpd.runtime.engine.js;

import com.alvilin.bpd.model.runtime.BPDEpvReference;
import com.alvilin.bpd.runtime.engine.BPDExecutionTreeNode;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.script.js.JSHelper;
import com.alvilin.core.script.js.TWEnvironmentNamespaceScriptable;
import com.alvilin.core.script.js.TWPropertyObjectScriptable;

import java.util.HashSet;
import java.util.Set;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * The tw object of a process's scripts: tw.local is the variables of the level the tree node
 * runs in, tw.epv the exposed process values its diagram uses, tw.env the environment variables
 * of the process app, tw.object the constructors of its types, tw.system the instance, its steps
 * and the server (006's BPDTWSystemScriptable) and, while a message is evaluated at the node,
 * tw.message its values.
 */
public class BPDTWScriptable extends ScriptableObject
{
   private static final long serialVersionUID = 1L;

   public String getClassName()
   {
      return "BPDTW";
   }

   /**
    * The tw object of a script that node runs in scope.
    */
   public static BPDTWScriptable create(BPDExecutionTreeNode node, Scriptable scope) throws AlraNoException
   {
      BPDTWScriptable tw = new BPDTWScriptable();
      tw.setParentScope(scope);
      tw.setPrototype(ScriptableObject.getObjectPrototype(scope));

      LocalBPDSymbolTableScriptable local = JSHelper.newClass(LocalBPDSymbolTableScriptable.class, scope);
      local.setSymbolTable(node.getLocalSymbolTable());
      tw.put("local", tw, local);

      BPDTWEpvNamespaceScriptable epv = JSHelper.newClass(BPDTWEpvNamespaceScriptable.class, scope);
      epv.setBpdExecutionContext(node.findBPDExecutionContext());
      Set<Reference<POType.Epv>> epvRefs = new HashSet<Reference<POType.Epv>>();
      for (Object epvReference : node.getDiagram().getDefaultPool().getEpvs())
         epvRefs.add(((BPDEpvReference) epvReference).getEpvId());
      epv.setValidEpvRefs(node.getVersioningContext(), epvRefs);
      tw.put("epv", tw, epv);
      tw.put("env", tw, JSHelper.newClass(TWEnvironmentNamespaceScriptable.class, scope));
      tw.put("object", tw, JSHelper.newClass(TWPropertyObjectScriptable.class, scope));

      BPDTWSystemScriptable system = JSHelper.newClass(BPDTWSystemScriptable.class, scope);
      system.setBpdExecutionContext(node.findBPDExecutionContext());
      system.setBpdExecutionTreeNode(node);
      tw.put("system", tw, system);

      if (node.getMessageValues() != null)
      {
         BPDTWMessageScriptable message = JSHelper.newClass(BPDTWMessageScriptable.class, scope);
         message.setMessageValues(node.getMessageValues());
         tw.put("message", tw, message);
      }
      return tw;
   }
}
