package com.alvilin.expimp;

import com.alvilin.core.AlraNoException;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A legacy (pre-7) export file to import: its content, either a zip of XML files or one XML
 * document, and what to do with each object (by its id in the file); objects without an
 * instruction that clash with an item of the same name get the default resolution (1 exclude,
 * 2 overlay).
 */
public class TWImportInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final int defaultConflictResolution;
    private final Map<String, List<ImportConflictInstruction>> conflictInstructions;
    private byte[] processDefinitionsZip;
    private String preMaxwell_processDefinitionXML;

    public TWImportInfo(int defaultConflictResolution, Map<String, List<ImportConflictInstruction>> conflictInstructions)
    {
        this.defaultConflictResolution = defaultConflictResolution;
        this.conflictInstructions = conflictInstructions != null ? conflictInstructions : new HashMap<String, List<ImportConflictInstruction>>();
    }

    /** Reads the file: a zip is kept as it is, anything else as XML text. */
    public void loadProcessDefinitions(File file) throws AlraNoException
    {
        try
        {
            FileInputStream in = new FileInputStream(file);
            byte[] content;
            try
            {
                content = in.readAllBytes();
            }
            finally
            {
                in.close();
            }
            if (content.length > 1 && content[0] == 'P' && content[1] == 'K')
            {
                processDefinitionsZip = content;
            }
            else
            {
                preMaxwell_processDefinitionXML = new String(content, StandardCharsets.UTF_8);
            }
        }
        catch (Exception e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
    }

    public byte[] getProcessDefinitionsZip()
    {
        return processDefinitionsZip;
    }

    public String getPreMaxwell_processDefinitionXML()
    {
        return preMaxwell_processDefinitionXML;
    }

    public int getDefaultConflictResolution()
    {
        return defaultConflictResolution;
    }

    public void addConflictInstruction(String xmlId, ImportConflictInstruction instruction)
    {
        List<ImportConflictInstruction> instructions = conflictInstructions.get(xmlId);
        if (instructions == null)
        {
            instructions = new ArrayList<ImportConflictInstruction>();
            conflictInstructions.put(xmlId, instructions);
        }
        instructions.add(instruction);
    }

    public List<ImportConflictInstruction> getConflictInstructions(String xmlId)
    {
        return conflictInstructions.get(xmlId);
    }
}
