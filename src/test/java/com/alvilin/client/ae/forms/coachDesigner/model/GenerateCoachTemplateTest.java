/*
 * Tests GenerateCoachTemplate's macro expansion in two ways: on inline strings, and on every
 * template file listed in the templates.txt of two webapp folders. For each file, readURL loads
 * the text and generateTemplate replaces its macros. The result is then parsed and
 * schema-validated with XMLBeans as a ControlDocument, so a bad expansion or a bad template fails
 * here.
 */
package com.alvilin.client.ae.forms.coachDesigner.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.schema.coachdesigner.ControlDocument;

import java.io.File;
import java.nio.file.Files;

import org.apache.xmlbeans.XmlOptions;
import org.junit.Test;

/**
 * The coach templates the server serves: their macros become the designer's words, and each one the
 * palette lists is a valid coach control once they are.
 */
public class GenerateCoachTemplateTest
{
    @Test
    public void macrosBecomeTheMessagesAndOtherTextStays()
    {
        // A worked case: "${CoachTemplate_Two_Column}" becomes the Messages field of that name. "$
        // {x}" (a space after the dollar) and "${no such key}" (spaces in the key) come out
        // unchanged.
        assertEquals("<tw:Label>" + Messages.CoachTemplate_Two_Column + "</tw:Label> $ {x} ${no such key}",
            GenerateCoachTemplate.generateTemplate("<tw:Label>${CoachTemplate_Two_Column}</tw:Label> $ {x} ${no such key}"));
        // A well-formed key with no matching message yields the bare key without the ${ } wrapper.
        assertEquals("Unknown_Key_Of_Coach", GenerateCoachTemplate.generateTemplate("${Unknown_Key_Of_Coach}"));
    }

    @Test
    public void eachListedTemplateIsAValidControl() throws Exception
    {
        for (String folder : new String[] { "sectionTemplates", "controlTemplates" })
        {
            // The path is relative, so the test must run with the project root as its working
            // directory.
            File dir = new File("src/main/webapp/alrano/coachdesigner/" + folder);
            for (String line : Files.readAllLines(new File(dir, "templates.txt").toPath()))
            {
                // Blank lines and lines starting with # in templates.txt name no template and are
                // skipped.
                if (line.trim().length() == 0 || line.startsWith("#"))
                {
                    continue;
                }
                String xml = GenerateCoachTemplate.generateTemplate(
                    GenerateCoachTemplate.readURL(new File(dir, line.trim().replace(' ', '_')).toURI().toURL()));
                // Any "${" left over is a macro the expansion did not replace; the listed name is
                // the failure message.
                assertTrue(line, xml.indexOf("${") < 0);
                ControlDocument control = ControlDocument.Factory.parse(xml);
                java.util.List<org.apache.xmlbeans.XmlError> errors = new java.util.ArrayList<org.apache.xmlbeans.XmlError>();
                // The error listener collects the schema errors so they appear in the failure
                // message next to the template's name.
                assertTrue(line + " " + errors, control.validate(new XmlOptions().setErrorListener(errors)));
                // A template with a section must document that section; any other template must
                // document its control.
                assertTrue(line, control.getControl().getSection() != null ? control.getControl().getSection().getDocumentation() != null
                    : control.getControl().getDocumentation() != null);
            }
        }
    }
}
