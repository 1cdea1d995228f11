/*
 * Looks up resource bundle groups by name for scripts and returns an object that reads them in the
 * current user's locale. lookup first handles the special ChartMessages name in the TWSYS toolkit.
 * For other names it finds the group reference and loads the group. It then checks that the group
 * is linked to the current report in scoreboard scope, or to the current process otherwise, before
 * wrapping it with a locale. Persistence failures are rethrown as script runtime errors that keep
 * the original as cause.
 */
package com.alvilin.core.script.js;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportRbgLink;
import com.alvilin.client.persistence.ResourceProcessLink;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.TWResourceBundleGroupFactory;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.common.versioning.VersioningUtils;
import com.alvilin.component.common.workflow.ExecutionContext;
import com.alvilin.component.common.workflow.ExecutionContextRegistry;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.chart.js.ChartMessagesScriptable;
import com.alvilin.core.script.js.objects.SimpleExecutionContext;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 * @exclude
 */
public class TWResourceNamespaceScriptable extends AbstractToolkitLookupScriptable
{
   private static final long serialVersionUID = 1L;

   @Override
   public String getClassName()
   {
      return "TWResourceNamespace";
   }

   /**
    * Using the current execution context, locate the TWResourceBundleGroup with
    * the given name and return a scriptable object with the TWResourceBundleGroup,
    * and the locale established by it. 
    */
   @Override
   protected Object lookup(String name, Scriptable start)
   {
      try
      {
         // ChartMessages in the TWSYS toolkit skips both the bundle group lookup and the
         // attachment check, and takes its locale from getCurrentLocale.
         if (isToolkit() && "TWSYS".equals(getToolkitName()) && name.equals("ChartMessages"))
         {
            Locale locale = getCurrentLocale();
            ChartMessagesScriptable msgScriptable = JSHelper.newClass(ChartMessagesScriptable.class, this);
            msgScriptable.setLocale(locale);
            return msgScriptable;
         }

         VersioningContext verContext = JavaScriptRunner.getCurrentVersioningContext();
         Reference<POType.ResourceBundleGroup> rbgRef = findResourceBundleGroupByName(name);
         // A missing reference and a reference whose group cannot be loaded give the same "doesn't
         // exist" error.
         if (rbgRef == null)
            throw Context.reportRuntimeError("Resource Bundle Group with " + name + " doesn't exist");
         TWResourceBundleGroup rbg = TWResourceBundleGroupFactory.getInstance().findByPrimaryKey(verContext, rbgRef);
         if (rbg == null)
         {
            throw Context.reportRuntimeError("Resource Bundle Group with " + name + " doesn't exist");
         }

         Locale locale;

         Scope.Type scopeType = JavaScriptRunner.getThreadsCurrentRunner().getScopeType();
         // In scoreboard scope the report comes from the thread's JS execution context, which may
         // be a SimpleExecutionContext or a FavoriteContext. The group must appear among the
         // report's links, compared by target id.
         if (scopeType == Scope.Type.SCOREBOARD)
         {
            JSExecutionContext execContext = JSExecutionContext.ThreadExecutionContext.getContext();
            // We have to make sure the RBG is attached to the report
            Report report = null;
            if (execContext instanceof SimpleExecutionContext)
               report = ((SimpleExecutionContext) execContext).getReport();
            else if (execContext instanceof JSExecutionContext.FavoriteContext)
               report = ((JSExecutionContext.FavoriteContext) execContext).getReport();

            @SuppressWarnings("unchecked") List<ReportRbgLink> rbgs = report.getReportRbgLinks();
            boolean found = false;
            for (ReportRbgLink link : rbgs)
            {
               if (Reference.getTargetId(link.getRbgRef()).equals(rbg.getResourceBundleGroupId()))
               {
                  found = true;
                  break;
               }
            }
            if (!found)
               throw Context.reportRuntimeError("Resource Bundle Group with name " + name + " is not attached.");
            locale = execContext.getUserLocale();
         }
         else
         {
            // In all other scopes the group must be linked to the current process of the workflow
            // execution context, and the locale comes from that same context.
            ExecutionContext execContext = ExecutionContextRegistry.getExecutionContext();

            // We have to make sure the RBG is attached to the process
            @SuppressWarnings("unchecked") List<ResourceProcessLink> list = execContext.getCurrentProcess().getResourceProcessLinks();
            locale = execContext.getUserLocale();
            boolean found = false;
            for (ResourceProcessLink plink : list)
            {
               if (Reference.getTargetId(plink.getResourceBundleGroupId()).equals(rbg.getResourceBundleGroupId()))
               {
                  found = true;
                  break;
               }
            }
            if (!found)
               throw Context.reportRuntimeError("Resource Bundle Group with name " + name + " is not attached.");
         }

         TWResourceScriptable ressc = JSHelper.newClass(TWResourceScriptable.class, this);
         ressc.setResourceBundleGroup(rbg);
         ressc.setLocale(locale);
         return ressc;
      }
      catch (AlraNoException e)
      {
         // The checked exception's message becomes the script error text, and initCause keeps the
         // original exception for logs and callers.
         RuntimeException e1 = Context.reportRuntimeError(e.getMessage());
         e1.initCause(e);
         throw e1;
      }
   }

   private Reference<POType.ResourceBundleGroup> findResourceBundleGroupByName(String name)
   {
      VersioningContext rootContext = JavaScriptRunner.getCurrentVersioningContext();
      // Inside a toolkit, a breadth-first search over dependencies accepts the first group whose
      // project short name equals the toolkit name and whose name matches. Otherwise a direct
      // lookup by name in the root context is used.
      if (isToolkit() && getToolkitName() != null)
      {
         return ReferenceHelper.breadthFirstSearch(rootContext, POType.ResourceBundleGroup, new ReferenceHelper.ElementPredicate<POType.ResourceBundleGroup>()
         {
            //negative dependencies cache: dependency paths that belong to other projects
            private Set<DependencyPath> negativeDeps = CollectionsFactory.newHashSet(Arrays.asList(DependencyPath.EMPTY_PATH));
            
            public boolean visit(DependencyPath path, TWTreeElement<POType.ResourceBundleGroup> element)
            {
               //skip paths already known to belong to other projects
               if (!negativeDeps.contains(path))
               {
                  Project project = VersioningUtils.getProject(element.getVersioningContext());
                  if (project.getShortName().equals(getToolkitName()))
                  {
                     // if this is our RBG
                     if (element.getName().equals(name))
                        return true;
                  }
                  else
                  {
                     negativeDeps.add(path);
                  }
               }
               return false;
            }
         });
      }
      else
      {
         return ReferenceHelper.getResourceBundleGroupByName(rootContext, name);
      }
   }

   /**
    * Scoreboard and process scopes read the locale from the thread's JS execution context; every
    * other scope uses the workflow execution context registry.
    */
   private static Locale getCurrentLocale()
   {
      Scope.Type scopeType = JavaScriptRunner.getThreadsCurrentRunner().getScopeType();
      Locale locale;
      if (scopeType == Scope.Type.SCOREBOARD || scopeType == Scope.Type.PROCESS)
      {
         JSExecutionContext execContext = JSExecutionContext.ThreadExecutionContext.getContext();
         locale = execContext.getUserLocale();
      }
      else
      {
         ExecutionContext execContext = ExecutionContextRegistry.getExecutionContext();
         locale = execContext.getUserLocale();
      }
      return locale;
   }
}
