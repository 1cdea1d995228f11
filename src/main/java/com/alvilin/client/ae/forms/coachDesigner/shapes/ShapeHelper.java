package com.alvilin.client.ae.forms.coachDesigner.shapes;

/**
 * Text helpers of the canvas shapes.
 */
public class ShapeHelper {
  private ShapeHelper() {
  }

  /**
   * The text a label shows on the canvas: a localized label, written as <code>&lt;#= tw.resource.X.Y #&gt;</code>,
   * shows as its key reference (tw.resource.X.Y), as the bundle is only read at run time; null shows as
   * nothing.
   */
  public static String convertLanguageString(String text) {
    if (text == null) {
      return "";
    }
    String trimmed = text.trim();
    if (trimmed.startsWith("<#=") && trimmed.endsWith("#>")) {
      return trimmed.substring(3, trimmed.length() - 2).trim();
    }
    return text;
  }
}
