package alrano;

import com.alvilin.utility.XMLBuilderFactory;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.HashMap;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.jdom.input.SAXBuilder;

/**
 * An XML utility for validating the well-formedness and validity of XML documents.
 */
public class SimpleXMLValidator
{
    /* HashMap key */
    /**
     * Key for indicating if the XML is valid or not.
     */
    final public static String RETURN_KEY_VALIDATION_STATUS = "isValid";
    /**
     * Key for a message with details on why the XML is not valid.
     */
    final public static String RETURN_KEY_ERROR_MESSAGE = "ErrorMessage";

    /**
     * Shared by all three validate overloads.
     */
    private static final Category cat = Logger.getLogger(SimpleXMLValidator.class.getName());

    /**
     * Validates the specified XML file to determine whether it
     * is valid and well formed.
     * @param fileContainingXML The XML file to validate.
     * @return Returns a HashMap object indicating whether the XML file is
     * well-formed and valid. 
     * <ul>
     *      <li>SimpleXMLValidator.RETURN_KEY_VALIDATION_STATUS - [Boolean] TRUE if the XML file is valid, FALSE otherwise.</li>
     *      <li>SimpleXMLValidator.RETURN_KEY_ERROR_MESSAGE - [String] A detailed message about the validity of the XML, absent if valid.</li>
     * </ul>
     * @throws IOException
     */
    public static HashMap validate(File fileContainingXML) throws IOException
    {
        // The guard keeps the path string from being built when debug logging is off.
        if (cat.isDebugEnabled())
        {
            cat.debug("validate with File: " + fileContainingXML.getAbsolutePath());
        }
        // The whole file is read into memory and then checked by the String overload. A read
        // failure propagates as IOException and is not reported in the map.
        String xmlString = Files.getTextFromFile(fileContainingXML);
        return validate(xmlString);

    }

    /**
     * Validates the specified XML string to determine whether it
     * is well-formed and valid.
     * @param xmlString The XML string to validate.
     * @return Returns a hashMap object with the following indices containing data:
     * <ul>
     *      <li>SimpleXMLValidator.RETURN_KEY_VALIDATION_STATUS - [Boolean] TRUE if the XML is valid, FALSE otherwise.</li>
     *      <li>SimpleXMLValidator.RETURN_KEY_ERROR_MESSAGE - [String] A detailed message about the validity of the XML, absent if valid.</li>
     * </ul>
     */
    public static HashMap validate(String xmlString)
    {
        if (cat.isDebugEnabled())
        {
            cat.debug("validate with String: " + "\n" + xmlString);
        }
        // Capacity 2, because the map never holds more than the two keys.
        HashMap hashMap = new HashMap(2);

        /*
        * Create the SAX Parser
        */
        try
        {

            SAXBuilder saxParser = com.alvilin.utility.XMLBuilderFactory.getSAXBuilder();
            // Validation is switched on, so the document is checked against its declared grammar,
            // not only for well-formedness.
            saxParser.setValidation(true);
            // Entities defined outside the document are not loaded, so checking never fetches
            // external entity content.
            saxParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            StringReader sr = new StringReader(xmlString);
            /* parse the XML */
            saxParser.build(sr);

            hashMap.put(RETURN_KEY_VALIDATION_STATUS, Boolean.TRUE);

        }
        catch (Throwable t)
        {
            // Any Throwable ends here, including a null input string. The message stored below can
            // itself be null.
            hashMap.put(RETURN_KEY_VALIDATION_STATUS, Boolean.FALSE);
            hashMap.put(RETURN_KEY_ERROR_MESSAGE, t.getMessage());

        }
        if (cat.isDebugEnabled())
        {
            cat.debug("Returning: " + "\n" + hashMap);
        }
        return hashMap;
    }

    /**
     * Validates the XML document at the specified URL to determine whether it
     * is well-formed and valid.
     * @param xmlURL The URL of the XML document to validate.
     * @return A HashMap with the same keys as the other validate methods.
     * @throws IOException
     */
    public static HashMap validate(URL xmlURL) throws IOException
    {
        // Unlike the File overload, no read happens before the try, so fetch errors from the URL
        // are also caught into the map.
        if (cat.isDebugEnabled())
        {
            cat.debug("validate with URL: " + "\n" + xmlURL);
        }
        HashMap hashMap = new HashMap(2);
        /*
        * Create the SAX Parser
        */
        try
        {

            SAXBuilder saxParser = com.alvilin.utility.XMLBuilderFactory.getSAXBuilder();
            // Same parser settings as the String overload. Keep the two in step.
            saxParser.setValidation(true);
            saxParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            /* parse the XML */
            saxParser.build(xmlURL);

            hashMap.put(RETURN_KEY_VALIDATION_STATUS, Boolean.TRUE);

        }
        catch (Throwable t)
        {
            hashMap.put(RETURN_KEY_VALIDATION_STATUS, Boolean.FALSE);
            hashMap.put(RETURN_KEY_ERROR_MESSAGE, t.getMessage());
        }

        if (cat.isDebugEnabled())
        {
            cat.debug("Returning: " + "\n" + hashMap);
        }

        return hashMap;
    }
}
