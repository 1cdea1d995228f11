/*
 * Body tag that cuts its buffered body text down to a limited number of lines and a maximum width
 * per line. Overlong lines are shortened with an ellipsis, and the kept lines are joined with br
 * tags. The body is evaluated once into a buffer, and doAfterBody rewrites it to the enclosing
 * writer, then clears the buffer and stops.
 */
package com.alvilin.web.performanceserver.jsptags.util;

import com.alvilin.web.performanceserver.jsptags.common.BaseTag;
import com.alvilin.web.performanceserver.jsptags.common.BaseTagException;

import java.io.IOException;
import java.util.StringTokenizer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

public class StringLimiter extends BaseTag implements BodyTag {
    private static final int DEFAULT_LINES = 1;
    private static final int DEFAULT_WIDTH = 40;

    /**
     * The content of the body tag
     */
    private BodyContent bodyContent;

    /**
     * The number of lines to display.  If 0, DEFAULT_LINES is used.
     */
    private int lines;

    /**
     * The maximum width of each rendered line.  If 0, DEFAULT_WIDTH is used.
     */
    private int width;


    public int getLines() {
        return lines;
    }

    public void setLines(int lines) {
        this.lines = lines;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int doStartTag() throws JspException {
        super.doStartTag();
        // Buffering is required so that doAfterBody can read the whole body as a string before
        // anything is written.
        return BodyTag.EVAL_BODY_BUFFERED;
    }

    public int doAfterBody() throws JspException {
        String string = bodyContent.getString();

        // Unset attributes stay 0 and are replaced by the defaults of width 40 and one line.
        int calcWidth = getWidth();
        if (calcWidth == 0) {
            calcWidth = DEFAULT_WIDTH;
        }

        int theLines = getLines();
        if (theLines == 0) {
            theLines = DEFAULT_LINES;
        }

        // split into lines
        StringTokenizer st = new StringTokenizer(string, "\r\n");

        // new an array of string for the lines
        String[] lines = new String[theLines];

        // for each line write out only width # of chars
        for (int x = 0; st.hasMoreTokens() && x < theLines; x++) {
            // The tokenizer treats every CR and LF as a delimiter and returns no empty tokens.
            // Blank lines are therefore skipped and do not count toward the limit.
            String line = st.nextToken();
            // With width 10, a 16-character line becomes its first 7 characters plus three
            // periods, exactly 10 in all. Widths below 3 are cut with no ellipsis.
            if (line.length() > calcWidth) {
                //-3 then add three periods.
                line = calcWidth >= 3 ? line.substring(0, calcWidth - 3) + "..." : line.substring(0, calcWidth);
            }
            lines[x] = line;
        }

        try {
            for (int x = 0; x < lines.length; x++) {
                String line = lines[x];
                // Slots stay null when the body has fewer lines than the limit, and nothing is
                // printed for them.
                if (line != null) {
                    //if not the last line add <br/> to wrap
                    if (x == lines.length - 1) {
                        bodyContent.getEnclosingWriter().print(line);
                    } else {
                        bodyContent.getEnclosingWriter().print(line);
                        bodyContent.getEnclosingWriter().println("<br/>");
                    }
                }
            }
        } catch (IOException e) {
            throw new BaseTagException("IO_EXCEPTION",
                                       new String[]{
                                           this.getClass().getName()
                                       },
                                       e);
        }
        // Clearing the buffer keeps the raw body from also being emitted, and SKIP_BODY ends the
        // tag after one pass.
        bodyContent.clearBody();
        return SKIP_BODY;
    }




    public void doInitBody() throws JspException {
        // nothing
    }

    public void setBodyContent(BodyContent bodyContent) {
        this.bodyContent = bodyContent;
    }

    public void release() {
        super.release();
        bodyContent = null;
    }
}
