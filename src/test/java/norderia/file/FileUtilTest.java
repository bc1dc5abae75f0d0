package norderia.file;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilTest {

    @TempDir
    Path tmp;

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
        assertEquals("", FileUtil.readProperty(path("a.properties"), "missing"));
        assertNull(FileUtil.loadProperties(path("none.properties")));
        assertEquals("", FileUtil.readProperty(path("none.properties"), "port"));
    }

    @Test
    void textFiles() {
        String file = path("t.txt");
        assertTrue(FileUtil.writeText(file, "  one \n"));
        assertTrue(FileUtil.appendText(file, "two", "UTF-8"));
        assertEquals("  one \ntwo", FileUtil.readText(file));
        assertArrayEquals(new String[]{"one", "two"}, FileUtil.readLines(file, "UTF-8"));
        assertTrue(FileUtil.writeText(file, "\u00e9", "UTF-8"));
        assertEquals("\u00e9", FileUtil.readText(file, "UTF-8"));
        assertEquals("", FileUtil.readText(path("none.txt")));
        assertEquals(0, FileUtil.readLines(path("none.txt")).length);
        assertFalse(FileUtil.writeText(path("no/such/dir.txt"), "x"));
    }

    @Test
    void gzipAndZip() throws Exception {
        try (GZIPOutputStream gz = new GZIPOutputStream(new FileOutputStream(path("a.gz")))) {
            gz.write("packed".getBytes(StandardCharsets.UTF_8));
        }
        FileUtil.decompressGzip(path("a.gz"), path("a.out"));
        assertEquals("packed", Files.readString(tmp.resolve("a.out")));

        Files.createDirectories(tmp.resolve("z/sub"));
        Files.writeString(tmp.resolve("z/a.txt"), "a");
        Files.writeString(tmp.resolve("z/sub/b.txt"), "b");
        FileUtil.zipDirectory(path("z"), path("z.zip"));
        List<String> names = new ArrayList<>();
        try (ZipFile zip = new ZipFile(path("z.zip"))) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                names.add(e.getName());
            }
            assertEquals("b", new String(zip.getInputStream(zip.getEntry("sub" + File.separator + "b.txt")).readAllBytes()));
        }
        Collections.sort(names);
        assertEquals(List.of("a.txt", "sub" + File.separator + "b.txt"), names);
    }

    @Test
    void sizesBelowOneKilobyte() {
        assertEquals("0", FileUtil.formatSize(0));
        assertEquals("1023", FileUtil.formatSize(1023));
    }
}
