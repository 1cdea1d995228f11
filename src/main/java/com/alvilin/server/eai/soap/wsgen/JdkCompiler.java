/*
 * Axis calls addFile and the setters to configure a compile, then compile, then getErrors. compile
 * turns the stored settings into javac options, runs the system compiler on every added file, and
 * converts every diagnostic, warnings included, into a CompilerError held in errors until the next
 * compile.
 */
package com.alvilin.server.eai.soap.wsgen;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import org.apache.axis.components.compiler.Compiler;
import org.apache.axis.components.compiler.CompilerError;

/**
 * The compiler that Axis's CompilerFactory gives the web service class generator (named in
 * META-INF/services): the JDK's own (javax.tools), as Axis's built-in one looks for a javac class
 * that newer JDKs no longer export.
 */
public class JdkCompiler implements Compiler
{
    /**
     * Never cleared, so each compile compiles every file added so far.
     */
    private final List<String> files = new ArrayList<String>();
    /**
     * Cleared at the start of each compile and refilled from its diagnostics.
     */
    private final List<CompilerError> errors = new ArrayList<CompilerError>();
    private String source;
    private String destination;
    private String classpath;
    private String encoding;

    public void addFile(String file)
    {
        files.add(file);
    }

    public void setSource(String source)
    {
        this.source = source;
    }

    public void setDestination(String destination)
    {
        this.destination = destination;
    }

    public void setClasspath(String classpath)
    {
        this.classpath = classpath;
    }

    public void setEncoding(String encoding)
    {
        this.encoding = encoding;
    }

    public boolean compile() throws IOException
    {
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        // A runtime without the javax.tools compiler gives null, reported as IOException.
        if (compiler == null)
            throw new IOException("This JVM has no Java compiler (javax.tools)");
        // With the local variable table, from which Axis reads the methods' parameter names.
        List<String> options = new ArrayList<String>(Arrays.asList("-g"));
        addOption(options, "-d", destination);
        addOption(options, "-classpath", classpath);
        addOption(options, "-sourcepath", source);
        addOption(options, "-encoding", encoding);
        DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<JavaFileObject>();
        errors.clear();
        // The file manager is closed when the task ends, whether it succeeds or throws.
        try (StandardJavaFileManager fileManager = compiler.getStandardFileManager(diagnostics, null, null))
        {
            boolean ok = compiler.getTask(null, fileManager, diagnostics, options, null,
                fileManager.getJavaFileObjectsFromStrings(files)).call();
            for (Diagnostic<? extends JavaFileObject> d : diagnostics.getDiagnostics())
            {
                // The flag is true only for ERROR diagnostics; start and end are the same line and
                // column, an unknown position comes through as -1 (Diagnostic.NOPOS), and a
                // diagnostic without a source gets a null file name.
                errors.add(new CompilerError(d.getSource() == null ? null : d.getSource().getName(), d.getKind() == Diagnostic.Kind.ERROR,
                    (int) d.getLineNumber(), (int) d.getColumnNumber(), (int) d.getLineNumber(), (int) d.getColumnNumber(), d.getMessage(null)));
            }
            // False when the compile reported an error, which errors then holds.
            return ok;
        }
    }

    /**
     * Raw List, as the Axis Compiler interface declares it.
     */
    public List getErrors() throws IOException
    {
        return errors;
    }

    private static void addOption(List<String> options, String name, String value)
    {
        // A null or empty setting adds no option, leaving javac's default.
        if (value != null && value.length() > 0)
        {
            options.add(name);
            options.add(value);
        }
    }
}
