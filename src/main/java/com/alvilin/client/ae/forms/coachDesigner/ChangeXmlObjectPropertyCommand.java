package com.alvilin.client.ae.forms.coachDesigner;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.math.BigInteger;

import org.apache.xmlbeans.XmlObject;
import org.eclipse.gef.commands.Command;

/**
 * Sets one property of an element of the coach's XML (its bean setter, the value converted to the
 * setter's type; an empty value unsets an optional property), then has the designer show the changed
 * element. Undo sets the old value back.
 */
public class ChangeXmlObjectPropertyCommand extends Command {
  private final CoachDesignerEditor editor;
  private final XmlObject model;
  private final Object data;
  private final String propertyName;
  private final Object oldValue;
  private final Object newValue;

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

  public void execute() {
    set(newValue);
  }

  public void undo() {
    set(oldValue);
  }

  private void set(Object value) {
    try {
      String name = Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
      if (value == null || "".equals(value)) {
        Method unset = findMethod("unset" + name, 0);
        if (unset != null) {
          unset.invoke(data);
          editor.refreshObject(model);
          return;
        }
      }
      Method setter = findMethod("set" + name, 1);
      if (setter == null) {
        PropertyDescriptor descriptor = new PropertyDescriptor(propertyName, data.getClass());
        setter = descriptor.getWriteMethod();
      }
      setter.invoke(data, convert(value, setter.getParameterTypes()[0]));
    } catch (Exception e) {
      throw new IllegalArgumentException("Cannot set " + propertyName + " to " + value, e);
    }
    editor.refreshObject(model);
  }

  private Method findMethod(String name, int parameters) {
    for (Method method : data.getClass().getMethods()) {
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
