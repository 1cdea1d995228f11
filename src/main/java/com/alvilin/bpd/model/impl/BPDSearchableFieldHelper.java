/*
 * Decides which process variables may be searched and which BusinessDataType ordinal their class
 * maps to, then finds, creates or removes searchable fields on a pool, matched by expression text
 * such as "tw.local." plus a variable name. startSearching reuses a field with the same
 * expression, or else tries candidate names until one is unused and createSearchableField
 * succeeds. deleteOrphanedSearchableFields removes each field whose expression names no private,
 * input or output variable of the pool.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.view.BPDViewLocalVariable;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.psapi.data.BusinessDataType;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class BPDSearchableFieldHelper
{
  private static Logger log = Logger.getLogger(BPDSearchableFieldHelper.class);

  /**
   * Tests the base type in a fixed order (string, boolean, integer, decimal, date, time) and
   * returns the first match's ordinal. Any other class, such as a selection type, gets the STRING
   * ordinal. There is no null check here, so klass must not be null.
   */
  public static Integer getFieldType(TWClass klass)
  {
    if(klass.isBaseTypeString())
      return BusinessDataType.STRING.ordinal();
    if(klass.isBaseTypeBoolean())
      return BusinessDataType.BOOLEAN.ordinal();
    if(klass.isBaseTypeInteger())
      return BusinessDataType.INTEGER.ordinal();
    if(klass.isBaseTypeDecimal())
      return BusinessDataType.DECIMAL.ordinal();
    if(klass.isBaseTypeDate())
      return BusinessDataType.DATE.ordinal();
    if(klass.isBaseTypeTime())
      return BusinessDataType.TIME.ordinal();
    // Fall back to string
    return BusinessDataType.STRING.ordinal();
  }
  
  public static boolean isAllowedToSearch(TWClass klass)
  {
    if(klass == null)
      return false;
    
    return
      // Types, which we allow to search
      klass.isBaseTypeString()
      || klass.isBaseTypeDate()
      || klass.isBaseTypeTime()
      || klass.isBaseTypeInteger()
      || klass.isBaseTypeDecimal()
      || klass.isBaseTypeBoolean() 
      || klass.isBaseTypeSelection();
  }

  
  /**
   * A variable qualifies only when it is not an array and its class is one of the base types
   * above. The class is found by classId in the versioning context of the diagram that owns the
   * variable's parent. The && skips the class lookup for array variables.
   */
  public static boolean isAllowedToSearch(BPDViewLocalVariable var)
  {
    // NOTE: simple naive implementation
    return (
        !var.getArrayOf() // Multiple instances are not allowed
        // Non-primitive is not allowed
        && isAllowedToSearch(
            BPDTrackedFieldHelper.getTWClass(
                ((BPDBusinessProcessDiagram) var.getParent().getDiagram()).getVersioningContext(),
                var.getClassId()))
        );
  }
  
  /**
   * Scans the fields in order and compares the full expression text exactly. Returns the first
   * match, or null when none matches.
   */
  public static BPDSearchableFieldImpl hasSearching(BPDPoolImpl pool, String expression)
  {
    List searchableFields = pool.getSearchableFields();
    for ( Iterator iter = searchableFields.iterator(); iter.hasNext(); )
    {
      BPDSearchableFieldImpl sf = (BPDSearchableFieldImpl) iter.next();
      if ( sf.getExpression().getExpression().equals(expression))
        return sf;
    }
    return null;
  }
  
  public static BPDSearchableFieldImpl hasSearching(BPDPoolImpl pool, BPDViewLocalVariable var)
  {
    // Builds the same expression text that startSearching(pool, var) stores, so both methods find
    // the same field.
    return hasSearching(pool, "tw.local." + var.getName());
  }
  
  /**
   * An existing field with the same expression is returned as it is, even if its name or type
   * differs from the arguments.
   */
  public static BPDSearchableFieldImpl startSearching(BPDPoolImpl pool, String name, Integer type, String expression)
      throws BpmnException
  {
    final List searchableFields = pool.getSearchableFields();
    for ( Iterator iter = searchableFields.iterator(); iter.hasNext(); )
    {
      BPDSearchableFieldImpl tf = (BPDSearchableFieldImpl) iter.next();
      if ( tf.getExpression().getExpression().equals(expression) )
        return tf;
    }
    // Create
    boolean created = false;
    // tries starts at -1, and the post-increment in the condition makes the first pass run with 0.
    // Passes run with tries 0 to 1000, 1001 in all, and the loop leaves early only through the
    // return below.
    int tries = -1;
    String tname = null;
    while ( !created && tries++ < 1000 )
    {
      try
      {
        tname = name;
        // Pass 0 uses the name cut to 29 characters. Later passes cut a name longer than 27
        // characters to 26, then append "_" and the pass number. For example, a 30-character name
        // on pass 3 becomes its first 26 characters plus "_3", 28 characters in all.
        if ( tries > 0 )
        {
          if ( tname.length() > 27)
            tname = tname.substring(0, 26);
          tname += "_" + tries;
        }
        else if ( tname.length() > 29)
          tname = tname.substring(0, 29);
        
        // Check that name is not in use
        boolean unique = true;
        for ( Iterator iter = searchableFields.iterator(); iter.hasNext(); )
        {
          BPDSearchableFieldImpl tf = (BPDSearchableFieldImpl) iter.next();
          if(tf.getName().equals(tname))
            unique = false;
        }
        if(!unique) 
        {          
          // continue re-runs the loop condition, which increments tries, so the next pass tries
          // the next suffix.
          continue;
        }
        return pool.createSearchableField(tname, type, expression);
      } catch (BpmnException be)
      {
        if ( log.isDebugEnabled() )
          log.debug("** Cannot create tracking with name " + tname + " (" + be
              + ") Trying again..");
      }
    }
    return null;
  }

  public static BPDSearchableFieldImpl startSearching(BPDPoolImpl pool, BPDViewLocalVariable var)
      throws BpmnException
  {
    // NOTE: simple naive implementation
    TWClass klass = BPDTrackedFieldHelper.getTWClass(
        ((BPDBusinessProcessDiagram) pool.getDiagram()).getVersioningContext(),
        var.getClassId());
    return startSearching(
        pool, 
        var.getName(), 
        getFieldType(klass),
        "tw.local." + var.getName());
  }

  public static void removeSearchin(BPDSearchableFieldImpl tf) throws BpmnException
  {
    tf.remove();
  }
  
  /** Method scans variables and remove all searchable fields, which has no links to the process. */
  public static void deleteOrphanedSearchableFields(BPDPoolImpl impl) throws BpmnException
  {
    List<BPDLocalVariableImpl> variables = impl.getPrivateVariables();
    List<BPDLocalVariableImpl> inVariables = impl.getInputParameters();
    List<BPDLocalVariableImpl> outVariables = impl.getOutputParameters();
    List<BPDSearchableFieldImpl> searchFields = impl.getSearchableFields();
    
    Iterator<BPDSearchableFieldImpl> iter = searchFields.iterator();
    while (iter.hasNext())
    {
      boolean found = false;
      BPDSearchableFieldImpl sf = iter.next();
      
      String s1 = sf.getExpression().getExpression();
      
      for (Iterator<BPDLocalVariableImpl> pvi = variables.iterator(); pvi.hasNext();)
      {
        BPDLocalVariableImpl lv = pvi.next();
        String s2 = "tw.local." + lv.getName();
        // For a variable "order", the expressions "tw.local.order", "tw.local.order.total" and
        // "tw.local.order[].total" all match. "tw.local.orders" does not.
        if (s1.equals(s2) || containsString(s1,s2))
        {
          found = true;
          break;
        }
      }
      
      if(found) continue;

      for (Iterator<BPDLocalVariableImpl> invar = inVariables.iterator(); invar.hasNext();)
      {
        BPDLocalVariableImpl lv = invar.next();
        String s2 = "tw.local." + lv.getName();
        if (s1.equals(s2) || containsString(s1,s2))
        {
          found = true;
          break;
        }
      }
      if(found) continue;

      for (Iterator<BPDLocalVariableImpl> outvar = outVariables.iterator(); outvar.hasNext();)
      {
        BPDLocalVariableImpl lv = outvar.next();
        String s2 = "tw.local." + lv.getName();
        if (s1.equals(s2) || containsString(s1,s2))
        {
          found = true;
          break;
        }
      }
      if(found) continue;

      // NOT FOUND, So clean
      sf.remove();
    }
  }

  /**
   * Only a prefix test: s1 must start with s2 followed by "." or "[].". An s1 equal to s2 returns
   * false here, which is why callers also test equals.
   */
  private static boolean containsString(String s1, String s2)
  {
    if ( s1.startsWith(s2 + ".") || s1.startsWith(s2 + "[]."))
    {
      return true;
    }
    return false;
  }
  
}
