package com.alvilin.client.ae.forms.coachDesigner;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.math.BigInteger;

import com.alvilin.schema.coachdesigner.ButtonDocument;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.gef.commands.Command;

/**
 * Sets one property of an element of the coach's XML (its bean setter, the value converted to the
 * setter's type; an empty value unsets an optional property that is set, and takes away an attribute
 * that has no unset, as a list's size), then has the designer show the changed element. Undo sets
 * the old value back.
 */
public class ChangeXmlObjectPropertyCommand extends Command {
  private final CoachDesignerEditor editor;
  private final XmlObject model;
  private final Object data;
  private final String propertyName;
  private final Object oldValue;
  private final Object newValue;
  private XmlObject button;

  /**
   * @param model the element the designer shows again (the control whose property view made the change)
   * @param data the element that holds the property (the control, or its labeled part)
   */
  public ChangeXmlObjectPropertyCommand(CoachDesignerEditor editor, XmlObject model, Object data, String propertyName,
      Object oldValue, Object newValue) {
    super("Change " + propertyName);
    this.editor = editor;
    this.model = model;
    this.data = data;
    this.propertyName = propertyName;
    this.oldValue = oldValue;
    this.newValue = newValue;
  }

  /** A button's property: the button is shown again too. */
  public ChangeXmlObjectPropertyCommand(CoachDesignerEditor editor, XmlObject model, ButtonDocument.Button button, Object data,
      String propertyName, Object oldValue, Object newValue) {
    this(editor, model, data, propertyName, oldValue, newValue);
    this.button = button;
  }

  public void execute() {
    set(newValue);
  }

  public void undo() {
    set(oldValue);
  }

  private void set(Object value) {
    try {
      Object target = data;
      String property = propertyName;
      // A path ("label.stringValue") names a property of a child element, which is made when missing.
      for (int dot; (dot = property.indexOf('.')) > 0; property = property.substring(dot + 1)) {
        String child = Character.toUpperCase(property.charAt(0)) + property.substring(1, dot);
        Object next = target.getClass().getMethod("get" + child).invoke(target);
        target = next != null ? next : target.getClass().getMethod("addNew" + child).invoke(target);
      }
      String name = Character.toUpperCase(property.charAt(0)) + property.substring(1);
      if (value == null || "".equals(value)) {
        Method unset = findMethod(target, "unset" + name, 0);
        Method isSet = findMethod(target, "isSet" + name, 0);
        if (unset != null) {
          if (isSet == null || Boolean.TRUE.equals(isSet.invoke(target))) {
            unset.invoke(target);
          }
          refresh();
          return;
        }
        Method xget = findMethod(target, "xget" + name, 0);
        XmlObject held = xget == null ? null : (XmlObject) xget.invoke(target);
        if (held != null) {
          XmlCursor attribute = held.newCursor();
          boolean removed = attribute.isAttr() && attribute.removeXml();
          attribute.dispose();
          if (removed) {
            refresh();
            return;
          }
        }
      }
      Method setter = findMethod(target, "set" + name, 1);
      if (setter == null) {
        PropertyDescriptor descriptor = new PropertyDescriptor(property, target.getClass());
        setter = descriptor.getWriteMethod();
      }
      setter.invoke(target, convert(value, setter.getParameterTypes()[0]));
    } catch (Exception e) {
      throw new IllegalArgumentException("Cannot set " + propertyName + " to " + value, e);
    }
    refresh();
  }

  private void refresh() {
    editor.refreshObject(model);
    if (button != null) {
      editor.refreshObject(button);
    }
  }

  private static Method findMethod(Object target, String name, int parameters) {
    for (Method method : target.getClass().getMethods()) {
      if (method.getName().equals(name) && method.getParameterTypes().length == parameters
          && (parameters == 0 || !XmlObject.class.isAssignableFrom(method.getParameterTypes()[0]))) {
        return method;
      }
    }
    return null;
  }

  private static Object convert(Object value, Class<?> type) {
    if (value == null || type.isInstance(value)) {
      return value;
    }
    String text = value.toString();
    if (type == BigInteger.class) {
      return new BigInteger(text);
    }
    if (type == boolean.class || type == Boolean.class) {
      return Boolean.valueOf(text);
    }
    if (type == int.class || type == Integer.class) {
      return Integer.valueOf(text);
    }
    if (type == String.class) {
      return text;
    }
    return value;
  }
}
