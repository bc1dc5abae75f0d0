/*
 * Exercises FileUtil's string-path helpers against real files in a JUnit temporary directory. It
 * covers properties and text files, folder listings, copying, renaming and deleting, path
 * splitting, gzip and zip. The helpers path and tree build the paths and a small two-level
 * fixture, and listing results are sorted before comparison so order does not matter. Each success
 * is paired with a failure case that expects false, null, an empty string or an empty array rather
 * than an exception.
 */
package norderia.file;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilTest {

    /**
     * JUnit injects a fresh directory for each test and removes it afterwards, so tests never see
     * each other's files.
     */
    @TempDir
    Path tmp;

    /**
     * Gives an absolute string path inside the temporary directory, since FileUtil takes paths as
     * strings.
     */
    private String path(String name) {
        return tmp.resolve(name).toString();
    }

    @Test
    void propertiesFiles() {
        Properties props = new Properties();
        props.setProperty("port", "53");
        assertTrue(FileUtil.saveProperties(path("a.properties"), props));
        assertEquals("53", FileUtil.loadProperties(path("a.properties")).getProperty("port"));
        assertEquals("53", FileUtil.readProperty(path("a.properties"), "port"));
        // A missing key and a missing file both read back as "", while loading a missing file
        // returns null.
        assertEquals("", FileUtil.readProperty(path("a.properties"), "missing"));
        assertNull(FileUtil.loadProperties(path("none.properties")));
        assertEquals("", FileUtil.readProperty(path("none.properties"), "port"));
    }

    @Test
    void textFiles() {
        String file = path("t.txt");
        assertTrue(FileUtil.writeText(file, "  one \n"));
        assertTrue(FileUtil.appendText(file, "two", "UTF-8"));
        // The second write appends without adding a newline, and readText keeps the surrounding
        // spaces.
        assertEquals("  one \ntwo", FileUtil.readText(file));
        // readLines, unlike readText, trims each line, so "  one " comes back as "one".
        assertArrayEquals(new String[]{"one", "two"}, FileUtil.readLines(file, "UTF-8"));
        // Writing with a charset replaces the earlier content, and 'é' round-trips when the same
        // charset is used for reading.
        assertTrue(FileUtil.writeText(file, "\u00e9", "UTF-8"));
        assertEquals("\u00e9", FileUtil.readText(file, "UTF-8"));
        // Missing files read as an empty string or an empty array.
        assertEquals("", FileUtil.readText(path("none.txt")));
        assertEquals(0, FileUtil.readLines(path("none.txt")).length);
        // A write into a directory that does not exist returns false rather than creating the
        // directory.
        assertFalse(FileUtil.writeText(path("no/such/dir.txt"), "x"));
    }

    // d/a.txt and d/sub/b.txt, named without a trailing slash
    private String tree(String name) throws Exception {
        Files.createDirectories(tmp.resolve(name + "/sub"));
        Files.writeString(tmp.resolve(name + "/a.txt"), "a");
        Files.writeString(tmp.resolve(name + "/sub/b.txt"), "bb");
        return path(name);
    }

    /**
     * Sorts a copy so comparisons do not depend on the order the file system lists entries.
     */
    private static List<String> sorted(String[] names) {
        List<String> list = new ArrayList<>(Arrays.asList(names));
        Collections.sort(list);
        return list;
    }

    @Test
    void listingFolders() throws Exception {
        String d = tree("d");
        // Both calls descend into sub and return full paths.
        assertEquals(List.of(d + "/a.txt", d + "/sub/b.txt"), sorted(FileUtil.listAllFiles(d)));
        assertEquals(List.of(d + "/a.txt", d + "/sub/b.txt"), sorted(FileUtil.listFilesWithSuffix(d, ".txt")));
        assertEquals(0, FileUtil.listFilesWithSuffix(d, ".log").length);
        // These calls stay at the top level, so the file in sub is not listed.
        assertArrayEquals(new String[]{"a.txt"}, FileUtil.listFileNames(d));
        assertArrayEquals(new String[]{d + "/a.txt"}, FileUtil.listFilePaths(d));
        // As asserted, the next two calls yield only the subdirectory sub, by name and by path,
        // while listEntries returns both kinds.
        assertArrayEquals(new String[]{"sub"}, FileUtil.listNonDirectories(d));
        assertArrayEquals(new String[]{d + "/sub"}, FileUtil.listNonDirectoryPaths(d));
        assertEquals(List.of("a.txt", "sub"), sorted(FileUtil.listEntries(d)));
        // A missing folder gives empty arrays, not null.
        assertEquals(0, FileUtil.listAllFiles(path("none")).length);
        assertEquals(0, FileUtil.listFilePaths(path("none")).length);
    }

    @Test
    void copyingMovingAndDeleting() throws Exception {
        String d = tree("d");
        assertTrue(FileUtil.copyFile(d + "/a.txt", path("c.txt")));
        // copyFile will not overwrite an existing target: it returns false and c.txt still holds
        // "a".
        assertFalse(FileUtil.copyFile(d + "/sub/b.txt", path("c.txt")));
        assertEquals("a", Files.readString(tmp.resolve("c.txt")));
        // Only a true flag allows overwriting; a missing source fails even with the flag set.
        assertFalse(FileUtil.copyFileWithFlag(d + "/sub/b.txt", path("c.txt"), false));
        assertTrue(FileUtil.copyFileWithFlag(d + "/sub/b.txt", path("c.txt"), true));
        assertEquals("bb", Files.readString(tmp.resolve("c.txt")));
        assertFalse(FileUtil.copyFileWithFlag(path("none"), path("c.txt"), true));
        assertTrue(FileUtil.renameFile(path("c.txt"), path("e.txt")));
        assertTrue(FileUtil.deleteFile(path("e.txt")));
        // The file is already gone after the delete, so removing it again returns false.
        assertFalse(FileUtil.removeFile(path("e.txt")));

        assertTrue(FileUtil.makeDirectories(path("copy/of")));
        String copy = path("copy/of");
        // The target directory already exists, and the whole tree, including sub/b.txt, is copied
        // into it.
        assertTrue(FileUtil.copyDirectory(d, copy));
        assertEquals("bb", Files.readString(tmp.resolve("copy/of/sub/b.txt")));
        assertEquals(List.of(copy + "/a.txt", copy + "/sub/b.txt"), sorted(FileUtil.listAllFiles(copy)));
        // A non-empty tree is removed completely; a second call on the vanished path returns
        // false.
        assertTrue(FileUtil.deleteDirectory(d));
        assertFalse(new File(d).exists());
        assertFalse(FileUtil.deleteDirectory(d));
    }

    @Test
    void pathParts() throws Exception {
        String d = tree("d");
        assertTrue(FileUtil.isFile2(d + "/a.txt"));
        assertFalse(FileUtil.isFile2(d));
        assertTrue(FileUtil.isDirectory2(d));
        // Parent and file name split at the last '/', while the two substring helpers split at the
        // last '.', so "b.c.txt" keeps "b.c" before the extension.
        assertEquals("a", FileUtil.getParentPath("a/b.c.txt"));
        assertEquals("b.c.txt", FileUtil.getFileName("a/b.c.txt"));
        assertEquals(new File("x").getAbsolutePath(), FileUtil.getAbsolutePath2("x"));
        assertEquals(2, FileUtil.fileLength(d + "/sub/b.txt"));
        assertEquals("a/b.c", FileUtil.substringBeforeLast("a/b.c.txt"));
        assertEquals("txt", FileUtil.substringAfterLast("a/b.c.txt"));
    }

    @Test
    void gzipAndZip() throws Exception {
        // Closing the stream through try-with-resources writes the gzip trailer before the file is
        // decompressed.
        try (GZIPOutputStream gz = new GZIPOutputStream(new FileOutputStream(path("a.gz")))) {
            gz.write("packed".getBytes(StandardCharsets.UTF_8));
        }
        FileUtil.decompressGzip(path("a.gz"), path("a.out"));
        assertEquals("packed", Files.readString(tmp.resolve("a.out")));

        Files.createDirectories(tmp.resolve("z/sub"));
        Files.writeString(tmp.resolve("z/a.txt"), "a");
        Files.writeString(tmp.resolve("z/sub/b.txt"), "b");
        // Entry names are relative to the zipped folder with '/' separators, and only the two
        // files appear, with no entries for directories.
        FileUtil.zipDirectory(path("z"), path("z.zip"));
        List<String> names = new ArrayList<>();
        try (ZipFile zip = new ZipFile(path("z.zip"))) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                names.add(e.getName());
            }
            assertEquals("b", new String(zip.getInputStream(zip.getEntry("sub/b.txt")).readAllBytes()));
        }
        Collections.sort(names);
        assertEquals(List.of("a.txt", "sub/b.txt"), names);
    }

    @Test
    void sizesBelowOneKilobyte() {
        // Sizes below one kilobyte come back as the bare number without a unit; 1023 is the
        // largest such value.
        assertEquals("0", FileUtil.formatSize(0));
        assertEquals("1023", FileUtil.formatSize(1023));
    }
}
