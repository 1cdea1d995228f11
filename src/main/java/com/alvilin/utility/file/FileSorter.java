/*
 * Sorts the lines of a reader into a writer with an external merge sort. Lines are read in batches
 * of up to memorySortLimit. Each batch is sorted in memory and, once the input exceeds one batch,
 * written to a temporary file. mergeFiles then merges those files through a binary heap, first
 * combining groups of fileMergeLimit files into new temporary files when there are more than that.
 * Ties go to the lower file index and each batch sort is stable, so equal lines come out in the
 * order they were read.
 */
package com.alvilin.utility.file;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.collections.BinaryHeap;
import org.apache.commons.collections.PriorityQueue;

public class FileSorter
{
    public static void sortFileByLines(Comparator<String> lineComparator, BufferedReader in, BufferedWriter out, File tempDir)
    throws IOException
    {
        // By default 10000 lines are held in memory and at most 16 files are merged at once.
        sortFileByLines(lineComparator, in, out, tempDir, 10000, 16);
    }

    /**
     * The writer is neither flushed nor closed here; the caller owns it. Empty input writes
     * nothing. fileMergeLimit must be at least 2, because a limit of 1 splits the files into
     * one-file groups, which mergeFiles rejects.
     */
    public static void sortFileByLines(Comparator<String> lineComparator, BufferedReader in, BufferedWriter out, File tempDir, int memorySortLimit, int fileMergeLimit)
    throws IOException
    {
        List<String> lines = new ArrayList<String>(memorySortLimit);
        List<File> tempFiles = new ArrayList<File>();
        int lineCount = 0;
        String line;
        do
        {
            line = in.readLine();

            if (line != null)
            {
                // The check runs before the line is added, so a batch is dumped only when another
                // line arrives. With a limit of 10000, exactly 10000 lines stay in memory and are
                // written directly, while 25000 lines give temp files of 10000, 10000 and 5000.
                if ( lineCount >= memorySortLimit)
                {
                    // sort the lines and write to temp file
                    Collections.sort(lines, lineComparator);
                    tempFiles.add(dumpToTempFile(lines, tempDir));
                    lines.clear();
                    lineCount = 0;
                }

                lines.add(line);
                lineCount++;
            }
        }
        while (line != null);

        if (!lines.isEmpty())
        {
            Collections.sort(lines, lineComparator);
            // No temp files means the whole input fit in one batch. Otherwise this last batch
            // holds at least the line that triggered the last dump, so mergeFiles always receives
            // two or more files.
            if (tempFiles.isEmpty())
            {
                // all lines were processed in memory
                writeLinesToWriter(lines, out);
                return;
            }
            else
            {
                // just dump latest batch to a temp file and fall through to the merge files code
                tempFiles.add(dumpToTempFile(lines, tempDir));
            }
        }

        if (!tempFiles.isEmpty())
        {
            mergeFiles(tempFiles, tempDir, lineComparator, fileMergeLimit, out);
        }
    }

    private static File dumpToTempFile(List<String> lines, File tempDir)
    throws IOException
    {
        File tempFile = newTempFile(tempDir);
        // Merged inputs are deleted right away; deleteOnExit covers files left behind when an
        // exception stops the sort.
        tempFile.deleteOnExit();

        BufferedWriter out = new BufferedWriter(new FileWriter(tempFile));
        try
        {
            writeLinesToWriter(lines, out);
        }
        finally
        {
            out.close();
        }

        return tempFile;
    }

    private static File newTempFile(File tempDir)
    throws IOException
    {
        return File.createTempFile("FileSorter.", ".tmp", tempDir);
    }

    private static void writeLinesToWriter(List<String> lines, BufferedWriter out)
    throws IOException
    {
        for(String line: lines)
        {
            out.write(line);
            // readLine strips line terminators, so every line is ended with '\n' whatever
            // separator the input used.
            out.write('\n');
        }
    }

    private static void mergeFiles(List<File> files, File tempDir, Comparator<String> lineComparator, int fileMergeLimit, BufferedWriter out)
    throws IOException
    {
        int numFiles = files.size();
        // Every caller here passes at least two files, so a single file means that rule was
        // broken.
        if (numFiles == 1)
        {
            throw new IllegalStateException("Shouldn't happen: mergeFiles had a 1-element list of files to merge");
        }
        else if (numFiles <= fileMergeLimit)
        {
            // do a direct merge to out
            PriorityQueue pq = new BinaryHeap(new WrappedLineComparator(lineComparator));
            // Each heap entry is one pending line tagged with its file index, so the heap holds at
            // most one line per file.
            List<BufferedReader> readers = new ArrayList<BufferedReader>(numFiles);
            try
            {
                List<BufferedReaderLineIterator> lineIterators = new ArrayList<BufferedReaderLineIterator>(numFiles);

                for(File f: files)
                {
                    BufferedReader in = new BufferedReader(new FileReader(f));
                    readers.add(in);
                    lineIterators.add(new BufferedReaderLineIterator(in));
                }
                // Seeds the heap with the first line of each file; empty files add nothing.
                for(int i = 0; i < numFiles; i++)
                {
                    BufferedReaderLineIterator lineSource = lineIterators.get(i);
                    if (lineSource.hasNext())
                    {
                        String line = lineSource.next();
                        pq.insert(new WrappedLine(line, i));
                    }
                }

                while ( ! pq.isEmpty() )
                {
                    // The smallest line is popped and replaced by the next line from the same
                    // file, so that file stays in the heap until it runs out.
                    WrappedLine wl = (WrappedLine) pq.pop();
                    int idx = wl.fileIndex;
                    BufferedReaderLineIterator lineSource = lineIterators.get(idx);
                    if (lineSource.hasNext())
                    {
                        String line = lineSource.next();
                        pq.insert(new WrappedLine(line, idx));
                    }
                    out.write(wl.line);
                    out.write('\n');
                }
            }
            finally
            {
                for(BufferedReader reader: readers)
                {
                    reader.close();
                }
                // The input files are deleted whether or not the merge finished, including temp
                // files handed down by the caller.
                for(File tmpFile: files)
                {
                    tmpFile.delete();
                }
            }
        }
        else
        {
            // otherwise, create a number of temporary files containing merged contents of files, and recursively call mergeFiles on those
            List<File> newTempFiles = new ArrayList<File>();
            for(int i = 0; i < numFiles; i += fileMergeLimit)
            {
                // Example with a limit of 16 and 33 files: groups start at 0, 16 and 32. The last
                // group has one file, which is passed on as it is, leaving 3 files for the final
                // direct merge.
                if (i + 1 == numFiles)
                {
                    // only 1 left, pass it through unmerged
                    newTempFiles.add(files.get(i));
                }
                else
                {
                    File tmp = newTempFile(tempDir);
                    tmp.deleteOnExit();
                    BufferedWriter tmpOut = new BufferedWriter(new FileWriter((tmp)));
                    try
                    {
                        // Each group has between 2 and fileMergeLimit files, so this recursive
                        // call does a direct merge into tmp and deletes the group's inputs.
                        mergeFiles(files.subList(i, Math.min(i + fileMergeLimit, numFiles)), tempDir, lineComparator, fileMergeLimit, tmpOut);
                    }
                    finally
                    {
                        tmpOut.close();
                    }
                    newTempFiles.add(tmp);
                }
            }
            // Each level cuts the file count by about a factor of fileMergeLimit, so the recursion
            // ends in a direct merge.
            mergeFiles(newTempFiles, tempDir, lineComparator, fileMergeLimit, out);
        }
    }

    /**
     * Pairs a line with the index of the file it came from, so the merge knows which reader
     * supplies the next line.
     */
    private static class WrappedLine
    {
        private String line;
        private int fileIndex;

        public WrappedLine(String line, int fileIndex)
        {
            this.line = line;
            this.fileIndex = fileIndex;
        }
    }

    /** Compares WrappedLine using a contained Comparator to compare line contents first.
     *  If they are the same according to this Comparator, then the fileIndex values are
     *  compared: the lower fileIndex is "smaller", equal indexes are "equal". */
    private static class WrappedLineComparator implements Comparator<WrappedLine>
    {
        private Comparator<String> lineComparator;

        public WrappedLineComparator(Comparator<String> lineComparator)
        {
            this.lineComparator = lineComparator;
        }

        @Override
        public int compare(WrappedLine wl1, WrappedLine wl2)
        {
            // Earlier files hold earlier input, so letting the lower index win ties keeps equal
            // lines in input order.
            int compare = lineComparator.compare(wl1.line, wl2.line);
            if (compare == 0)
            {
                if (wl1.fileIndex < wl2.fileIndex)
                {
                    return -1;
                }
                else if (wl1.fileIndex > wl2.fileIndex)
                {
                    return 1;
                }
                return 0;
            }
            else
            {
                return compare;
            }
        }
    }

}
