package com.alvilin.client.ae.forms.coachDesigner.model;

import com.alvilin.schema.coachdesigner.ButtonDocument;
import com.alvilin.schema.coachdesigner.ButtonDocument.Button;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.ControlDocument.Control;
import com.alvilin.schema.coachdesigner.FormDocument.Form;
import com.alvilin.schema.coachdesigner.LayoutDocument;
import com.alvilin.schema.coachdesigner.LayoutDocument.Layout;
import com.alvilin.schema.coachdesigner.SingleSelectDocument.SingleSelect;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.values.XmlValueDisconnectedException;

public class XmlObjectHelper {
	 /**
	  * One or more ASCII letters, digits or underscores, and nothing else.
	  */
	 private static Pattern validIdPattern = Pattern.compile("[0-9A-Za-z_]+");

	  /**
	   * Returns true if the XmlObject is disconnected from the underlying XmlModel.
	   * If this is true, the XmlObject is unusable and will cause XmlValueDisconnnectedExceptions anytime
	   * a method is called that reads or writes XML.
	   */
	  public static boolean isOrphaned(XmlObject obj) {
	    try {
	      // Creating a cursor throws on a disconnected object. The cursor is only a probe, so it
	      // is disposed at once.
	      XmlCursor cur = obj.newCursor();
	      cur.dispose();
	      return false;
	    } catch (XmlValueDisconnectedException e) {
	      return true;
	    }
	  }

	  /**
	   * Ensures that the id attribute of each part of the newObject is unique in the tree, adjusting if necessary.
	   */
	  public static void ensureUniqueIds(Form form, XmlObject newObject) {
	    // get all ids in the parent Xml Document
	    Map parentIds = getIds(form, false);

	    // a map for child ids
	    Map newParentIds = new HashMap();

	    // make the parent ids unique so we can detect collisions with the child ids
	    if (makeIdsUnique(newParentIds, parentIds)) {
	      // The map starts empty, so this pass renames only duplicates already inside the form. It
	      // also leaves newParentIds holding every form id.
	      updateIds(form, newParentIds);
	    }

	    // get ids in the XmlObject to be added under the parent
	    Map newObjectIds = getIds(newObject, false);

	    // make the new object's ids unique against the parent ids
	    if (makeIdsUnique(newParentIds, newObjectIds)) {
	      // newParentIds already holds all form ids, so clashing new ids get renamed. Clashes
	      // within the new object are caught too. Button ids are not collected in either pass.
	      updateIds(newObject, newParentIds);
	    }
	  }

	  /**
	   * Tests to see if an id is unique across an entire form document,
	   * @param object an XmlObject that is part of the hierarchy for
	   * which the id must be unique.
	   * @param id to test
	   * @return true if the id is unique
	   */
	  public static boolean isIdUnique(XmlObject object, String id) {
	    // For a control or layout, ids across the enclosing form are checked, buttons included.
	    // Any other object, such as a button group, checks only the ids reachable downward from
	    // it. A null id is never reported unique.
	    XmlObject root = object;
	    if (object instanceof Control || object instanceof Layout) {
	      XmlCursor cur = object.newCursor();
	      while (cur.toParent()) {
	        if (cur.getObject() instanceof Form) {
	          root = cur.getObject();
	          break;
	        }
	      }
	      cur.dispose();
	    }
	    Map ids = getIds(root, true);
	    return id != null && !ids.containsValue(id);
	  }

	  /**
	   * Returns the id of an XmlObject.
	   */
	  public static String getId(XmlObject object) {
	    // Any type other than Layout, Control or Button yields null.
	    String id = null;
	    if (object instanceof LayoutDocument.Layout) {
	      id = ((LayoutDocument.Layout) object).getId();
	    } else if (object instanceof ControlDocument.Control) {
	      id = ((ControlDocument.Control) object).getId();
	    } else if (object instanceof ButtonDocument.Button) {
	      id = ((ButtonDocument.Button) object).getId();
	    }
	    return id;
	  }

	  /**
	   * Returns true if id is valid.
	   */
	  public static boolean validateId(String id) {
	    // A null id throws NullPointerException from matcher.
	    return validIdPattern.matcher(id).matches();
	  }

	  /**
	   * Forces each entry in the map to have a unique value. Note that newIds is not modified.
	   */ 
	  private static boolean makeIdsUnique(Map originalIds, Map newIds) {
	    // Splits an id into a non-digit-ending prefix and its trailing digits. An id with no
	    // trailing digits, or made only of digits, does not match and keeps the whole id as
	    // prefix.
	    Pattern idPattern = Pattern.compile("(.*[^0-9])([0-9]+)");
	    boolean modified = false;
	    // HashMap iteration order decides which of two duplicates keeps its id, not document
	    // order.
	    for (Iterator iterator = newIds.entrySet().iterator(); iterator.hasNext();) {
	      Entry entry = (Entry) iterator.next();
	      Integer hashCode = (Integer) entry.getKey();
	      String id = (String) entry.getValue();
	      if (originalIds.containsValue(id)) {
	        modified = true;
	        Matcher m = idPattern.matcher(id);
	        if (m.matches()) {
	          // parseInt throws NumberFormatException when the trailing digits exceed the int
	          // range.
	          id = makeNewId(originalIds, m.group(1), Integer.parseInt(m.group(2)));
	        } else {
	          id = makeNewId(originalIds, id, 0);
	        }
	      }
	      // Every entry is recorded, renamed or not, so later entries are checked against it.
	      originalIds.put(hashCode, id); 
	    }
	    return modified;
	  }

	  private static String makeNewId(Map originalIds, String prefix, int suffix) {
	    while (originalIds.containsValue(prefix + Integer.toString(++suffix)));
	    return prefix + Integer.toString(suffix);
	  }

	  /**
	   * Objects are matched by the hashCode that getIds recorded. Buttons are not traversed, so
	   * their ids are never changed. An id is written only when it differs.
	   */
	  private static void updateIds(XmlObject obj, final Map newIds) {
	    FormVisitor visitor = new FormVisitor() {
	      public void visit(Layout layout) {
	        String originalId = layout.getId();
	        String newId = (String) newIds.get(layout.hashCode());
	        if (newId != null && !newId.equals(originalId)) {
	          layout.setId(newId);
	        }
	      }
	      public void visit(Control control) {
	        String originalId = control.getId();
	        String newId = (String) newIds.get(control.hashCode());
	        if (newId != null && !newId.equals(originalId)) {
	          control.setId(newId);
	        }
	      }
	      public void visit(Button button) {
	        String originalId = button.getId();
	        String newId = (String) newIds.get(button.hashCode());
	        if (newId != null && !newId.equals(originalId)) {
	          button.setId(newId);
	        }
	      }
	      public void visit(SingleSelect singleSelect) {
	      }
	    };
	    new FormTraverser(obj).traverse(visitor); 
	  }

	  /**
	   * Maps each visited object's hashCode to its id. SingleSelects add no entry.
	   */
	  private static Map getIds(final XmlObject obj, final boolean traverseButtons) {
	    final Map ids = new HashMap();
	    FormVisitor visitor = new FormVisitor() {
	      public void visit(Layout layout) {
	        ids.put(layout.hashCode(), layout.getId());
	      }
	      public void visit(Control control) {
	        ids.put(control.hashCode(), control.getId());
	      }
	      public void visit(Button button) {
	        ids.put(button.hashCode(), button.getId());
	      }
	      public void visit(SingleSelect singleSelect) {
	      }
	    };
	    new FormTraverser(obj, traverseButtons).traverse(visitor);
	    return ids;
	  }
}
