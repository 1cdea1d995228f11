/*
 * Supplies page information that is embedded in a JSP resource of the web application.
 * getInputStream opens the page's .jsp file through the servlet context. makeInputStreamFromPage
 * then extracts the text between two marker lines inside the first JSP comment, returning it as a
 * Reader, or null when the page or the markers are missing.
 */
package com.alvilin.servlet.util;

import com.alvilin.servlet.exceptions.LswServletException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;

import javax.servlet.ServletContext;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class PageInfoSourceXMLServlet extends PageInfoSourceXML implements Serializable {

    public static final String fileVersion = "#%#Id#%#";
    private static final Category logCat = Logger.getLogger(PageInfoSourceXMLServlet.class.getName());

    private static String DEFAULT_ENCODING = "UTF-8";

    private ServletContext context = null;

    public PageInfoSourceXMLServlet(ServletContext context) throws LswServletException {
        this.context = context;
    }

    protected Reader getInputStream(String pageName) {
        // For page name "orders/list" the resource read is "orders/list.jsp".
        InputStream in = context.getResourceAsStream(pageName + ".jsp");
        if (in != null) {
            return makeInputStreamFromPage(in);
        }
        return null;
    }


    private Reader makeInputStreamFromPage(InputStream in) {
        try {
            BufferedReader br = new BufferedReader( new InputStreamReader( in, DEFAULT_ENCODING ) );

            String line = br.readLine();
            for( ; line != null; line = br.readLine() ) {
                if( line.startsWith( "<%--" ))
                    break;
              
            }
            if( line == null ) {
                return null;
            }

            // The opening marker must be the line directly after the first "<%--" line; anything
            // else means the page carries no embedded data.
            line = br.readLine();
            if( line == null || !line.startsWith( "-@+@-" )) {
                return null;
            }
            StringBuffer sb = new StringBuffer(1024);
            for(line = br.readLine(); line != null; line = br.readLine()) {
                if( line.startsWith( "-@+@-" ))
                    break;
                // Lines are joined without separators, so "<a>" and "</a>" on two lines become
                // "<a></a>".
                sb.append(line);
            }
            return new StringReader(sb.toString());

        } catch (IOException ioe) {
            logCat.error("IOException", ioe);
        } finally {
            try {
                // Runs on every path, including the early null returns, so the resource stream is
                // always closed.
                in.close();
            } catch (IOException ioe) {
                logCat.error("IOException", ioe);
            }
        }
        return null;
    }

}
