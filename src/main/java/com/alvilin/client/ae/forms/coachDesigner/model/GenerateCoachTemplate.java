package com.alvilin.client.ae.forms.coachDesigner.model;

import com.alvilin.client.ae.resource.Messages;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The coach templates the server serves (the initial coach, the palette's sections and controls)
 * hold macros <code>${Key}</code> for the words shown to the user; a template is read and each macro
 * replaced by the designer's message of that key in the user's locale.
 */
public class GenerateCoachTemplate {

  private static final String DEFAULT_ENCODING = "UTF-8";

  private static final Pattern MACRO = Pattern.compile("\\$\\{([A-Za-z0-9_]+)\\}");

  private GenerateCoachTemplate() {
  }

  /**
   * Reads the template at the url as UTF-8, each line ended by a newline.
   */
  public static String readURL(URL url) throws IOException {
    BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream(), DEFAULT_ENCODING));
    try {
      StringBuffer sb = new StringBuffer();
      String line;
      while ((line = br.readLine()) != null) {
        sb.append(line);
        sb.append('\n');
      }
      return sb.toString();
    } finally {
      br.close();
    }
  }

  /**
   * Replaces each macro of the template by its message, escaped for XML; a key that is no message
   * stands as itself.
   */
  public static String generateTemplate(String xmlTemplate) {
    Matcher m = MACRO.matcher(xmlTemplate);
    StringBuffer sb = new StringBuffer();
    while (m.find()) {
      m.appendReplacement(sb, Matcher.quoteReplacement(escape(Messages.getString(m.group(1)))));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  private static String escape(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
