/*
 * Checks FileUtil's recursive search and listing on a new temporary folder, built by folder() for
 * each test, that holds a.txt at the top and b.txt in sub.
 */
package com.norrotra.easybuycn.toolutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    /** A folder with a.txt, and b.txt in its subfolder sub. */
    private static Path folder() throws Exception {
        Path dir = Files.createTempDirectory("files");
        Files.createDirectory(dir.resolve("sub"));
        Files.writeString(dir.resolve("a.txt"), "a");
        Files.writeString(dir.resolve("sub/b.txt"), "b");
        return dir;
    }

    @Test
    public void searchWithoutAMatchFindsNothing() throws Exception {
        Path dir = folder();
        // listAllFiles returns the full path of the file it finds, here inside the subfolder, and
        // null when no file has that name.
        assertEquals(dir.resolve("sub/b.txt").toString(), FileUtil.listAllFiles(dir.toString(), "b.txt"));
        assertNull(FileUtil.listAllFiles(dir.toString(), "c.txt"));
    }

    @Test
    public void listsHoldEachFileOnceSubfoldersFirst() throws Exception {
        Path dir = folder();
        // The second call on the same folder gives the same two entries, so the list does not
        // build up between calls; files from subfolders come before those at the top.
        for (int i = 0; i < 2; i++) {
            assertEquals("[" + dir.resolve("sub/b.txt") + ", " + dir.resolve("a.txt") + "]", FileUtil.getFileList(dir.toString()).toString());
        }
        // The File overload lists the same paths in the same order.
        assertEquals("[" + dir.resolve("sub/b.txt") + ", " + dir.resolve("a.txt") + "]", FileUtil.getFileList(new File(dir.toString())).toString());
    }
}
