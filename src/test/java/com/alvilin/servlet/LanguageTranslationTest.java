/*
 * Checks that LanguageTranslation.main, given "de", writes each page found under a fixed html
 * folder to the same relative path under that folder name with "_de" appended, with every loc:Mark
 * wrapper replaced by its translated text. The test writes two source pages, runs main once, and
 * compares both outputs as UTF-8 text. A finally block deletes both folder trees whether or not
 * the assertions pass.
 */
package com.alvilin.servlet;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.Test;

public class LanguageTranslationTest {

    /**
     * main reads the pages under the working directory's html folder and writes each page, its
     * marked texts translated, under the same path in the language's folder.
     */
    @Test
    public void mainWritesTheTranslatedPages() throws Exception {
        String web = "\\LSW\\Projects\\teamworksj2ee\\appInf\\web\\html";
        File page = new File(web + File.separator + "inbox" + File.separator + "list.html");
        // The output folder is the source path plus "_de", which matches the language code passed
        // to main.
        File translated = new File(web + "_de" + File.separator + "inbox" + File.separator + "list.html");
        try {
            // mkdirs creates the html and inbox folders first, so the writes below have a parent
            // to write into.
            page.getParentFile().mkdirs();
            Files.write(page.toPath(), "<h1><loc:Mark>Inbox</loc:Mark></h1>\n".getBytes("UTF-8"));
            // a page that begins with a marked text
            File title = new File(page.getParentFile(), "title.html");
            Files.write(title.toPath(), "<loc:Mark>Inbox</loc:Mark>\n".getBytes("UTF-8"));
            LanguageTranslation.main(new String[] {"de"});
            assertEquals("<h1>Posteingang</h1>\n", new String(Files.readAllBytes(translated.toPath()), "UTF-8"));
            assertEquals("Posteingang\n", new String(Files.readAllBytes(new File(translated.getParentFile(), "title.html").toPath()), "UTF-8"));
        } finally {
            for (String folder : new String[] {web, web + "_de"}) {
                if (new File(folder).exists()) {
                    try (Stream<java.nio.file.Path> files = Files.walk(new File(folder).toPath())) {
                        // Reverse order puts each file ahead of its parent folder, so every folder
                        // is already empty when delete reaches it; File.delete reports failure by
                        // returning false rather than throwing, so cleanup cannot hide the test's
                        // own result.
                        files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
                    }
                }
            }
        }
    }
}
