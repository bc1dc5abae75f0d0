/*
 * Static helpers for files and directories: reading and writing text and properties, keeping
 * key-value config files, listing and walking directory trees, copying and deleting, gunzipping a
 * file, zipping a directory and formatting byte counts. Many methods catch exceptions and report
 * failure as false, "", null or an empty array instead of throwing. The recursive walkers combine
 * listFileNames (regular files) with listNonDirectories (which returns subdirectory names). The
 * config, tail and size helpers take their separators, format patterns, charset name and unit
 * suffixes from an eleven-entry string table. The static initializer unpacks that table, and
 * decodeString decodes each entry through keyByte on first use and caches it.
 */
package norderia.file;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtil {

    /**
     * Raw table entries filled once by the static initializer; decodeString reads them by index 0
     * to 10, and its cache below is the only state the class keeps.
     */
    private static final String[] ENCODED_STRINGS;
    /**
     * Decoded entries per index, null until decodeString first asks for that index and filled in
     * on first use.
     */
    private static final String[] DECODED_STRINGS;

    static {
        // Unpacks the length-prefixed string table in two parts
        String[] strings = new String[11];
        // Count of chunks stored so far, across both packed parts; more than eleven chunks in
        // total would overflow the array.
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first chunk of each part has a fixed length and no prefix char; each later chunk is
        // preceded by one char whose code is its length.
        int chunkLength = 3;
        // pos starts at -1 because every pass increments it first: for the first chunk this gives
        // 0, and for later chunks it steps over the length char. Trace: reading 3 chars from 0
        // leaves pos at 3, charAt(3) becomes the next length, and the next pass reads from 4.
        int pos = -1;
        boolean secondPart = false;
        while (packedLength > 0) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            // Each char of the chunk is XORed with one of seven masks, chosen by its position
            // modulo 7, so the masks repeat every seven chars.
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 111;
                        break;
                    case 1:
                        mask = 37;
                        break;
                    case 2:
                        mask = 92;
                        break;
                    case 3:
                        mask = 93;
                        break;
                    case 4:
                        mask = 57;
                        break;
                    case 5:
                        mask = 68;
                        break;
                    default:
                        mask = 35;
                        break;
                }
                chars[j] = (char) (chars[j] ^ mask);
                j++;
            } while (j < chars.length);
            // Interning makes each unpacked entry the shared canonical String instance.
            strings[count++] = new String(chars).intern();
            pos += chunkLength;
            // If chars remain, the char at pos gives the next chunk length, and the following pass
            // skips it with pos++.
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // The second part is the last; once it is used up the loop ends.
            if (secondPart) {
                break;
            }
            // Switches to the second packed part, whose first chunk has length 2, with the same
            // pos -1 start.
            packed = "";
            packedLength = packed.length();
            chunkLength = 2;
            pos = -1;
            secondPart = true;
        }
        // A fresh cache of matching size; its entries stay null until decodeString fills them.
        ENCODED_STRINGS = strings;
        DECODED_STRINGS = new String[11];
    }

    /**
     * Returns null, not an empty Properties, when the file cannot be opened or parsed, so callers
     * must check for null; readProperty does.
     */
    public static Properties loadProperties(String configPath) {
        Properties props = new Properties();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(configPath));
            props.load(fis);
            // The stream is closed here and again in finally; the second close is wrapped so any
            // exception it throws is ignored.
            fis.close();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e2) {
            }
        }
        return props;
    }

    /**
     * Gives "" when the file cannot be loaded; otherwise the looked-up value goes through
     * CommonUtils.toStringOrEmpty.
     */
    public static String readProperty(String configPath, String key) {
        Properties props = loadProperties(configPath);
        if (props == null) {
            return "";
        }
        return CommonUtils.toStringOrEmpty(props.get(key));
    }

    /**
     * Opens the file in append mode, creating it if absent. Returns false on any exception,
     * including an unknown charset name or a missing parent directory.
     */
    public static boolean appendText(String filePath, String content, String charset) {
        try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath, true), charset))) {
            writer.write(content);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Uses the JVM default charset, so the bytes written depend on the platform setting.
     */
    public static boolean appendText(String filePath, String content) {
        return appendText(filePath, content, Charset.defaultCharset().toString());
    }

    /**
     * Truncates and overwrites the file. Returns false on any failure; try-with-resources closes
     * the writer, which flushes the buffered text.
     */
    public static boolean writeText(String filePath, String content, String charset) {
        try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath), charset))) {
            writer.write(content);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean writeText(String filePath, String content) {
        return writeText(filePath, content, Charset.defaultCharset().toString());
    }

    /**
     * Sizes a char buffer from the file length in bytes, which is at least the char count for
     * single- and multi-byte charsets, and fills it with one read call. Any failure yields "".
     */
    public static String readText(String filePath, String charset) {
        String content;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), charset))) {
            char[] buffer = new char[(int) new File(filePath).length()];
            int read = reader.read(buffer, 0, buffer.length);
            // read returns -1 for an empty file; Math.max turns that into a zero-length String
            // rather than an exception.
            content = new String(buffer, 0, Math.max(read, 0));
        } catch (Exception e) {
            return "";
        }
        return content;
    }

    public static String readText(String filePath) {
        return readText(filePath, Charset.defaultCharset().toString());
    }

    /**
     * Each line is trimmed before it is stored. If reading fails part way, the lines read so far
     * are still returned; a file that cannot be opened gives an empty array.
     */
    public static String[] readLines(String filePath, String charset) {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), charset))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line.trim());
            }
        } catch (Exception e) {
        }
        return lines.toArray(new String[0]);
    }

    public static String[] readLines(String filePath) {
        return readLines(filePath, Charset.defaultCharset().toString());
    }

    /**
     * Scans lines in file order and returns the value of the first line whose key matches exactly;
     * no match gives "".
     */
    public static String getConfigValue(String configFilePath, String keyName) {
        for (String line : readLines(configFilePath)) {
            String line2 = line.trim();
            // Only lines holding '=' (char code 61) count; the rest, such as blank lines, are
            // skipped.
            if (line2.indexOf(61) != -1) {
                // Splits into at most two parts on a separator from the string table (index 8,
                // since 21784 ^ 0x5510 = 8), so any later separators stay in the value.
                String[] pairs = line2.split(decodeString(21784, 5147), 2);
                if (pairs.length > 0) {
                    if (pairs[0].equals(keyName)) {
                        // A matching line that yields only the key gives "" as its value.
                        return pairs.length == 2 ? pairs[1] : "";
                    }
                }
            }
        }
        return "";
    }

    /**
     * Builds a map from every line holding '='. A key that appears more than once keeps the value
     * of its last line, since HashMap.put replaces earlier entries.
     */
    public static Map<String, String> readConfigMap(String configFilePath) {
        Map<String, String> configMap = new HashMap<>();
        for (String line : readLines(configFilePath)) {
            String line2 = line.trim();
            if (line2.indexOf(61) != -1) {
                // Separator from table index 10 (21786 ^ 0x5510), split into at most two parts
                // like getConfigValue.
                String[] pairs = line2.split(decodeString(21786, -32425), 2);
                if (pairs.length == 1) {
                    configMap.put(pairs[0], "");
                } else if (pairs.length == 2) {
                    configMap.put(pairs[0], pairs[1]);
                }
            }
        }
        return configMap;
    }

    /**
     * Rewrites the whole file from the map. Line order follows the map's iteration order, so a
     * HashMap from readConfigMap does not keep the original order.
     */
    public static void writeConfigMap(String configFilePath, Map<String, String> configMap) {
        StringBuilder sb = new StringBuilder();
        for (String key : configMap.keySet()) {
            String value = CommonUtils.toStringOrEmpty(configMap.get(key));
            // Each entry is formatted with a pattern from table index 6, taking key then value.
            sb.append(String.format(decodeString(21782, -28209), key, value));
        }
        // trim drops leading and trailing whitespace of the whole text, including a final line
        // break the pattern may add.
        writeText(configFilePath, sb.toString().trim());
    }

    /**
     * Rewrites the file line by line, replacing each line whose key equals keyName, and appends
     * one entry if none matched. Every kept line is trimmed, and all other lines, comments and
     * blanks included, survive in order.
     */
    public static void setConfigValue(String filePath, String keyName, String keyValue) {
        StringBuilder sb = new StringBuilder();
        boolean found = false;
        String line;
        for (String l : readLines(filePath)) {
            line = l.trim();
            // This split has no limit, unlike getConfigValue, but only the first part is compared,
            // so the result is the same for matching.
            String[] pairs = line.split(decodeString(21784, 5147));
            // Every line with the key is replaced, so duplicate keys all get the new value.
            if (pairs.length > 0 && pairs[0].equals(keyName)) {
                line = String.format(decodeString(21779, 2419), new Object[]{keyName, keyValue});
                found = true;
            }
            sb.append(line);
            sb.append('\n');
        }
        if (!found) {
            // Appended only when no line matched; the format pattern comes from table index 1.
            sb.append(String.format(decodeString(21777, -19053), new Object[]{keyName, keyValue}));
        }
        // The trim removes the '\n' added after the last line, so the file never ends with that
        // line break.
        writeText(filePath, sb.toString().trim());
    }

    /**
     * Despite the name, keeps only entries that are directories and returns their bare names. A
     * path that is not a directory, or a listing that fails, gives an empty array.
     */
    public static String[] listNonDirectories(String filePath) {
        File file = new File(filePath);
        if (!file.isDirectory()) {
            return new String[0];
        }
        String[] names = file.list();
        if (names == null) {
            return new String[0];
        }
        List<String> namesList = new ArrayList<>();
        for (String name : names) {
            File f = new File(filePath + "/" + name);
            if (f.isDirectory()) {
                namesList.add(name);
            }
        }
        String[] results = new String[namesList.size()];
        namesList.toArray(results);
        return results;
    }

    /**
     * Turns the subdirectory names into paths. The separator depends on whether the name itself
     * holds a backslash, not on filePath. Example: dir "a" with subdirectory "b" gives "a/b".
     */
    public static String[] listNonDirectoryPaths(String filePath) {
        String[] names = listNonDirectories(filePath);
        for (int i = 0; i < names.length; i++) {
            if (names[i].indexOf('\\') > -1) {
                names[i] = filePath + '\\' + names[i];
            } else {
                names[i] = filePath + '/' + names[i];
            }
        }
        return names;
    }

    /**
     * Returns full paths, filePath + "/" + name, of regular files directly inside the directory;
     * subdirectories are not searched.
     */
    public static String[] listFilePaths(String filePath) {
        File file = new File(filePath);
        if (!file.isDirectory()) {
            return new String[0];
        }
        String[] names = file.list();
        if (names == null) {
            return new String[0];
        }
        List<String> namesList = new ArrayList<>();
        for (String name : names) {
            String path = filePath + "/" + name;
            if (new File(path).isFile()) {
                namesList.add(path);
            }
        }
        String[] results = new String[namesList.size()];
        namesList.toArray(results);
        return results;
    }

    /**
     * Truncates the file and stores the properties with no header comment. On failure it prints
     * the exception to standard output and returns false.
     */
    public static boolean saveProperties(String filePath, Properties props) {
        OutputStream fos = null;
        try {
            File file = new File(filePath);
            fos = new FileOutputStream(file);
            props.store(fos, null);
            return true;
        } catch (Exception e) {
            System.out.println(e);
            return false;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Copies in 1024-byte blocks and never overwrites: it returns false when the source is missing
     * or the target already exists. An I/O error also returns false, and any bytes already written
     * stay in the target.
     */
    public static boolean copyFile(String fromFile, String toFile) {
        File ff = new File(fromFile);
        File tf = new File(toFile);
        if (ff.exists() && !tf.exists()) {
            FileInputStream fi = null;
            FileOutputStream fo = null;
            try {
                fi = new FileInputStream(ff);
                fo = new FileOutputStream(tf);
                byte[] buffer = new byte[1024];
                while (true) {
                    // read returns -1 only at end of stream, which ends the copy.
                    int len = fi.read(buffer);
                    if (len == -1) {
                        break;
                    } else {
                        fo.write(buffer, 0, len);
                    }
                }
            } catch (Exception e) {
                return false;
            } finally {
                try {
                    if (fi != null) {
                        fi.close();
                    }
                    if (fo != null) {
                        fo.close();
                    }
                } catch (Exception e2) {
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Same block copy as copyFile, except that forceCopy true overwrites an existing target.
     * Without the flag, an existing target gives false just as copyFile does.
     */
    public static boolean copyFileWithFlag(String fromFile, String toFile, boolean forceCopy) {
        File ff = new File(fromFile);
        File tf = new File(toFile);
        if (ff.exists()) {
            if (forceCopy || !tf.exists()) {
                FileInputStream fi = null;
                FileOutputStream fo = null;
                try {
                    fi = new FileInputStream(ff);
                    fo = new FileOutputStream(tf);
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int len = fi.read(buffer);
                        if (len == -1) {
                            break;
                        } else {
                            fo.write(buffer, 0, len);
                        }
                    }
                } catch (Exception e) {
                    return false;
                } finally {
                    try {
                        if (fi != null) {
                            fi.close();
                        }
                        if (fo != null) {
                            fo.close();
                        }
                    } catch (Exception e2) {
                    }
                }
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * mkdirs creates any missing parents. It returns false when the directory already exists, so
     * false does not always mean failure.
     */
    public static boolean makeDirectories(String filePath) {
        return new File(filePath).mkdirs();
    }

    /**
     * File.renameTo may fail across file systems or when the target exists; the result is its
     * boolean.
     */
    public static boolean renameFile(String fromFile, String toFile) {
        return new File(fromFile).renameTo(new File(toFile));
    }

    public static boolean deleteFile(String file) {
        return new File(file).delete();
    }

    /**
     * Same effect as deleteFile; File.delete fails on a non-empty directory.
     */
    public static boolean removeFile(String filePath) {
        return new File(filePath).delete();
    }

    /**
     * Seeks to len bytes before the end, reads exactly len bytes, decodes them with the charset
     * named at table index 4, trims, splits on the pattern at index 5 and returns the last piece.
     * Any exception, such as len larger than the file, leaves "".
     */
    public static String readTail(String filePath, int len) {
        String content = "";
        RandomAccessFile randomFile = null;
        try {
            randomFile = new RandomAccessFile(filePath, "");
            randomFile.seek(randomFile.length() - ((long) len));
            byte[] bytes = new byte[len];
            randomFile.readFully(bytes);
            randomFile.close();
            String[] strs = new String(bytes, decodeString(21780, 24881)).trim().split(decodeString(21781, 20979));
            content = strs[strs.length - 1];
        } catch (Exception e) {
            content = "";
        } finally {
            if (randomFile != null) {
                try {
                    randomFile.close();
                } catch (Exception e2) {
                }
            }
        }
        return content;
    }

    /**
     * Returns File.list directly, so the result is null when the path is not a readable directory.
     */
    public static String[] listEntries(String filePath) {
        return new File(filePath).list();
    }

    /**
     * Returns bare names of the regular files in the directory. When File.list returns null, the
     * loop throws NullPointerException, and the recursive callers below rely on catching it.
     */
    public static String[] listFileNames(String filePath) {
        String[] names = new File(filePath).list();
        List<String> namesList = new ArrayList<>();
        for (String name : names) {
            String file = filePath + "/" + name;
            if (new File(file).isFile()) {
                namesList.add(name);
            }
        }
        String[] results = new String[namesList.size()];
        namesList.toArray(results);
        return results;
    }

    /**
     * Depth-first walk: adds the paths of this directory's files, then recurses into each
     * subdirectory, so a parent's files come before its subtrees. NullPointerException from an
     * unreadable directory reaches the caller.
     */
    public static void collectFilePaths(String searchPath, ArrayList<String> allFiles) {
        for (String name : listFileNames(searchPath)) {
            allFiles.add(searchPath + "/" + name);
        }
        String[] files = listNonDirectories(searchPath);
        for (String dir : files) {
            collectFilePaths(searchPath + "/" + dir, allFiles);
        }
    }

    /**
     * Any unreadable directory in the tree discards everything found so far and gives an empty
     * array.
     */
    public static String[] listAllFiles(String searchPath) {
        ArrayList<String> allFiles = new ArrayList<>();
        try {
            collectFilePaths(searchPath, allFiles);
        } catch (NullPointerException e) {
            return new String[0];
        }
        String[] results = new String[allFiles.size()];
        allFiles.toArray(results);
        return results;
    }

    /**
     * Suffix matching is case-sensitive. String concatenation turns a null suffix into "null", so
     * no NullPointerException occurs there; only names ending in "null" match.
     */
    public static void collectFilesWithSuffix(String searchPath, String suffix, ArrayList<String> allFiles) {
        String[] names = listFileNames(searchPath);
        String suff = "" + suffix;
        for (String name : names) {
            if (name.endsWith(suff)) {
                allFiles.add(searchPath + "/" + name);
            }
        }
        String[] files = listNonDirectories(searchPath);
        for (String dir : files) {
            collectFilesWithSuffix(searchPath + "/" + dir, suffix, allFiles);
        }
    }

    /**
     * As with listAllFiles, a NullPointerException from any directory in the walk returns an empty
     * array, not a partial list.
     */
    public static String[] listFilesWithSuffix(String searchPath, String suffix) {
        ArrayList<String> allFiles = new ArrayList<>();
        try {
            collectFilesWithSuffix(searchPath, suffix, allFiles);
        } catch (NullPointerException e) {
            return new String[0];
        }
        String[] results = new String[allFiles.size()];
        allFiles.toArray(results);
        return results;
    }

    /**
     * Copies the files first, then creates and fills each subdirectory recursively. It stops at
     * the first failure, leaving a partial copy. toDir must exist, and no target file or
     * subdirectory may exist yet, because copyFile refuses to overwrite and mkdir fails on an
     * existing directory.
     */
    public static boolean copyDirectory(String fromDir, String toDir) {
        String[] files;
        try {
            files = listFileNames(fromDir);
        } catch (NullPointerException e) {
            return false;
        }
        String fromFile;
        String toFile;
        for (String file : files) {
            fromFile = fromDir + "/" + file;
            toFile = toDir + "/" + file;
            if (!copyFile(fromFile, toFile)) {
                return false;
            }
        }
        files = listNonDirectories(fromDir);
        for (String dir : files) {
            fromFile = fromDir + "/" + dir;
            toFile = toDir + "/" + dir;
            if (!new File(toFile).mkdir()) {
                return false;
            }
            if (!copyDirectory(fromFile, toFile)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Deletes the files, then each subdirectory recursively, then the directory itself. This order
     * matters because File.delete fails on a non-empty directory. A failure part way returns false
     * with some content already gone.
     */
    public static boolean deleteDirectory(String dir) {
        String[] files;
        try {
            files = listFileNames(dir);
        } catch (NullPointerException e) {
            return false;
        }
        String targetFile;
        for (String file : files) {
            targetFile = dir + "/" + file;
            if (!new File(targetFile).delete()) {
                return false;
            }
        }
        files = listNonDirectories(dir);
        for (String subDir : files) {
            targetFile = dir + "/" + subDir;
            if (!deleteDirectory(targetFile)) {
                return false;
            }
        }
        return new File(dir).delete();
    }

    /**
     * Streams the gzip data into newFile in 1024-byte blocks. All exceptions are swallowed, so the
     * caller gets no signal, and a bad archive can leave a partial or empty output file.
     */
    public static void decompressGzip(String gzipFile, String newFile) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = new BufferedInputStream(new GZIPInputStream(new FileInputStream(gzipFile)));
            outputStream = new BufferedOutputStream(new FileOutputStream(newFile));
            byte[] buf = new byte[1024];
            while (true) {
                int num = inputStream.read(buf);
                // With a non-empty buffer, read gives -1 only at end of data, so any value of 0 or
                // less ends the loop.
                if (num > 0) {
                    outputStream.write(buf, 0, num);
                } else {
                    break;
                }
            }
        } catch (Exception e) {
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e2) {
            }
        }
    }

    public static boolean isFile2(String filePath) {
        return new File(filePath).isFile();
    }

    public static boolean isDirectory2(String filePath) {
        return new File(filePath).isDirectory();
    }

    /**
     * Returns null when the path has no parent part, e.g. a bare name such as "a.txt".
     */
    public static String getParentPath(String filePath) {
        return new File(filePath).getParent();
    }

    public static String getFileName(String filePath) {
        return new File(filePath).getName();
    }

    /**
     * Cuts at the last dot: "a.tar.gz" gives "a.tar". Without a dot, lastIndexOf returns -1 and
     * substring(0, -1) throws StringIndexOutOfBoundsException.
     */
    public static String substringBeforeLast(String str) {
        return str.substring(0, str.lastIndexOf("."));
    }

    /**
     * Gives the text after the last dot: "a.tar.gz" gives "gz". Without a dot, the index -1 + 1 =
     * 0 returns the whole string.
     */
    public static String substringAfterLast(String str) {
        return str.substring(str.lastIndexOf(".") + 1);
    }

    public static String getAbsolutePath2(String filePath) {
        return new File(filePath).getAbsolutePath();
    }

    /**
     * Pre-order walk that adds every entry, directories included, before descending into it.
     * listFiles returns null for an unreadable directory, which makes the loop throw
     * NullPointerException.
     */
    public static void collectFiles(File directory, List<File> fileList) {
        for (File file : directory.listFiles()) {
            fileList.add(file);
            if (file.isDirectory()) {
                collectFiles(file, fileList);
            }
        }
    }

    /**
     * Writes a zip of all regular files under dirPath, with paths relative to it. Directory
     * entries are skipped, so empty directories are not stored. A path that is not a directory
     * does nothing, and other failures are printed, not thrown.
     */
    public static void zipDirectory(String dirPath, String zipFileName) {
        try {
            File root = new File(dirPath);
            if (!root.isDirectory()) {
                return;
            }
            List<File> fileList = new ArrayList<>();
            collectFiles(root, fileList);
            // Both streams close at the end of this block; closing the ZipOutputStream writes the
            // archive's central directory.
            try (FileOutputStream outputStream = new FileOutputStream(zipFileName);
                 ZipOutputStream zipOutputStream = new ZipOutputStream(outputStream)) {
                for (File file : fileList) {
                    if (!file.isDirectory()) {
                        addZipEntry(root, file, zipOutputStream);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * The entry name is the source's canonical path minus the root's canonical path and the
     * following separator, with platform separators changed to '/'. Example: root /data/a and
     * source /data/a/x/y.txt give "x/y.txt". The source must lie inside root, or the substring
     * fails.
     */
    public static void addZipEntry(File root, File source, ZipOutputStream zipOutputStream) throws FileNotFoundException, IOException {
        try (FileInputStream fileInputStream = new FileInputStream(source)) {
            zipOutputStream.putNextEntry(new ZipEntry(source.getCanonicalPath().substring(root.getCanonicalPath().length() + 1, source.getCanonicalPath().length()).replace(File.separatorChar, '/')));
            byte[] buffer = new byte[1024];
            while (true) {
                int len = fileInputStream.read(buffer);
                // With a 1024-byte buffer, read gives -1 only at end of file; the entry is closed
                // then, before the next putNextEntry.
                if (len >= 0) {
                    zipOutputStream.write(buffer, 0, len);
                } else {
                    zipOutputStream.closeEntry();
                    return;
                }
            }
        }
    }

    /**
     * At 1048576 bytes or more, the size is divided by 1048576 and formatted with the pattern and
     * suffix at table indices 7 and 9. At 1024 or more, it is divided by 1024 with indices 0 and
     * 2. Smaller sizes are plain digits with no suffix. Example: 1536 takes the second branch as
     * 1.5 before formatting.
     */
    public static String formatSize(long size) {
        if (size >= 1048576) {
            return new DecimalFormat(decodeString(21783, -16344)).format(((double) size) / 1048576.0d) + decodeString(21785, 22486);
        } else if (size >= 1024) {
            return new DecimalFormat(decodeString(21776, -23129)).format(((double) size) / 1024.0d) + decodeString(21778, -3543);
        } else {
            return String.valueOf(size);
        }
    }

    /**
     * File.length returns 0 for a missing file, so 0 does not tell a missing file from an empty
     * one.
     */
    public static long fileLength(String filePath) {
        return new File(filePath).length();
    }

    // Decodes and caches an entry of the string table
    private static String decodeString(int id, int seed) {
        // The id is XORed with 0x5510 to get a table index: 21784 is 0x5518, which gives 8, and
        // the ids used in this class map to 0 through 10.
        int index = (id ^ 0x5510) & 0xffff;
        if (DECODED_STRINGS[index] == null) {
            char[] chars = ENCODED_STRINGS[index].toCharArray();
            // keyByte of the entry's first char, taken as a byte, is subtracted from each seed
            // byte so the two starting keys depend on both the seed and the entry.
            int key = keyByte(chars[0] & 0xff);
            // Even positions start from the seed's low byte. For seed 5147 (0x141B) that is 27
            // minus the key byte, wrapped into 0 to 255 by adding 256 when negative.
            int evenKey = (seed & 0xff) - key;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Odd positions start from the seed's second byte. For 5147 that is 0x14 = 20; for
            // -32425, masking gives 0x8157, so 0x81 = 129.
            int oddKey = ((seed & 0xffff) >>> 8) - key;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    // After each char, its key is rotated right by 3 bits within a byte and XORed
                    // with the char just decoded, so each char's key depends on every earlier char
                    // at the same parity.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Storing the result means each index is decoded only once; later calls return the
            // cached String.
            DECODED_STRINGS[index] = new String(chars).intern();
        }
        return DECODED_STRINGS[index];
    }

    /**
     * Fixed lookup from a byte value to a key byte. The returned values are all distinct; any
     * input outside 0 to 254, including 255, gets the default.
     */
    private static int keyByte(int value) {
        switch (value) {
            case 0: return 235;
            case 1: return 173;
            case 2: return 147;
            case 3: return 132;
            case 4: return 195;
            case 5: return 25;
            case 6: return 213;
            case 7: return 239;
            case 8: return 86;
            case 9: return 198;
            case 10: return 40;
            case 11: return 13;
            case 12: return 91;
            case 13: return 124;
            case 14: return 94;
            case 15: return 59;
            case 16: return 118;
            case 17: return 47;
            case 18: return 88;
            case 19: return 249;
            case 20: return 177;
            case 21: return 54;
            case 22: return 18;
            case 23: return 214;
            case 24: return 23;
            case 25: return 168;
            case 26: return 62;
            case 27: return 215;
            case 28: return 43;
            case 29: return 63;
            case 30: return 89;
            case 31: return 108;
            case 32: return 31;
            case 33: return 211;
            case 34: return 212;
            case 35: return 113;
            case 36: return 203;
            case 37: return 240;
            case 38: return 201;
            case 39: return 191;
            case 40: return 58;
            case 41: return 156;
            case 42: return 149;
            case 43: return 169;
            case 44: return 129;
            case 45: return 224;
            case 46: return 151;
            case 47: return 104;
            case 48: return 209;
            case 49: return 190;
            case 50: return 110;
            case 51: return 157;
            case 52: return 60;
            case 53: return 78;
            case 54: return 252;
            case 55: return 227;
            case 56: return 30;
            case 57: return 200;
            case 58: return 153;
            case 59: return 98;
            case 60: return 171;
            case 61: return 248;
            case 62: return 45;
            case 63: return 52;
            case 64: return 254;
            case 65: return 137;
            case 66: return 4;
            case 67: return 56;
            case 68: return 144;
            case 69: return 220;
            case 70: return 237;
            case 71: return 66;
            case 72: return 174;
            case 73: return 64;
            case 74: return 85;
            case 75: return 186;
            case 76: return 135;
            case 77: return 61;
            case 78: return 100;
            case 79: return 17;
            case 80: return 244;
            case 81: return 138;
            case 82: return 133;
            case 83: return 37;
            case 84: return 117;
            case 85: return 48;
            case 86: return 216;
            case 87: return 229;
            case 88: return 101;
            case 89: return 71;
            case 90: return 182;
            case 91: return 21;
            case 92: return 27;
            case 93: return 42;
            case 94: return 208;
            case 95: return 72;
            case 96: return 183;
            case 97: return 189;
            case 98: return 67;
            case 99: return 84;
            case 100: return 143;
            case 101: return 179;
            case 102: return 152;
            case 103: return 112;
            case 104: return 231;
            case 105: return 232;
            case 106: return 233;
            case 107: return 136;
            case 108: return 9;
            case 109: return 142;
            case 110: return 79;
            case 111: return 15;
            case 112: return 181;
            case 113: return 126;
            case 114: return 50;
            case 115: return 255;
            case 116: return 146;
            case 117: return 222;
            case 118: return 246;
            case 119: return 172;
            case 120: return 51;
            case 121: return 148;
            case 122: return 164;
            case 123: return 158;
            case 124: return 125;
            case 125: return 49;
            case 126: return 70;
            case 127: return 99;
            case 128: return 74;
            case 129: return 1;
            case 130: return 46;
            case 131: return 3;
            case 132: return 39;
            case 133: return 155;
            case 134: return 8;
            case 135: return 76;
            case 136: return 185;
            case 137: return 20;
            case 138: return 218;
            case 139: return 199;
            case 140: return 5;
            case 141: return 167;
            case 142: return 128;
            case 143: return 116;
            case 144: return 22;
            case 145: return 236;
            case 146: return 55;
            case 147: return 140;
            case 148: return 29;
            case 149: return 150;
            case 150: return 141;
            case 151: return 230;
            case 152: return 184;
            case 153: return 16;
            case 154: return 69;
            case 155: return 127;
            case 156: return 188;
            case 157: return 111;
            case 158: return 245;
            case 159: return 32;
            case 160: return 204;
            case 161: return 75;
            case 162: return 217;
            case 163: return 165;
            case 164: return 166;
            case 165: return 219;
            case 166: return 115;
            case 167: return 159;
            case 168: return 105;
            case 169: return 14;
            case 170: return 36;
            case 171: return 65;
            case 172: return 81;
            case 173: return 170;
            case 174: return 251;
            case 175: return 206;
            case 176: return 26;
            case 177: return 175;
            case 178: return 109;
            case 179: return 114;
            case 180: return 221;
            case 181: return 12;
            case 182: return 225;
            case 183: return 123;
            case 184: return 28;
            case 185: return 80;
            case 186: return 96;
            case 187: return 68;
            case 188: return 57;
            case 189: return 193;
            case 190: return 241;
            case 191: return 120;
            case 192: return 207;
            case 193: return 87;
            case 194: return 24;
            case 195: return 234;
            case 196: return 19;
            case 197: return 107;
            case 198: return 33;
            case 199: return 242;
            case 200: return 131;
            case 201: return 187;
            case 202: return 121;
            case 203: return 35;
            case 204: return 11;
            case 205: return 139;
            case 206: return 253;
            case 207: return 163;
            case 208: return 77;
            case 209: return 228;
            case 210: return 102;
            case 211: return 238;
            case 212: return 92;
            case 213: return 93;
            case 214: return 205;
            case 215: return 7;
            case 216: return 103;
            case 217: return 162;
            case 218: return 134;
            case 219: return 73;
            case 220: return 178;
            case 221: return 180;
            case 222: return 176;
            case 223: return 106;
            case 224: return 194;
            case 225: return 6;
            case 226: return 90;
            case 227: return 38;
            case 228: return 122;
            case 229: return 250;
            case 230: return 34;
            case 231: return 10;
            case 232: return 202;
            case 233: return 83;
            case 234: return 82;
            case 235: return 0;
            case 236: return 154;
            case 237: return 130;
            case 238: return 243;
            case 239: return 41;
            case 240: return 161;
            case 241: return 192;
            case 242: return 97;
            case 243: return 197;
            case 244: return 95;
            case 245: return 196;
            case 246: return 160;
            case 247: return 226;
            case 248: return 223;
            case 249: return 53;
            case 250: return 2;
            case 251: return 119;
            case 252: return 210;
            case 253: return 247;
            case 254: return 44;
            default: return 145;
        }
    }
}
