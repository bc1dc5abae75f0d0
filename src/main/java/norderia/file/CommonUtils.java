package norderia.file;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Small helpers for strings, numbers and running processes.
 *
 * All methods are static.
 */
public class CommonUtils {
	public static int counter = 0;
    public static boolean isEmpty(String s) {
        return null == s || 0 == s.length();
    }
    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
    public static String toStringOrEmpty(Object obj) {
        return (null == obj) ? "" : obj.toString();
    }
    public static int toInt(Object obj) {
        return parseInt(toStringOrEmpty(obj));
    }
    public static boolean isKeywordOrEmpty(Object obj) {
        if(obj == null) return false;
        String str = "";
        try {
            str = obj.toString().trim().toLowerCase();
        } catch (Exception e) {
            return false;
        }
        if(str.equals(decodeString(16566, 3163)) || str.equals("")) return true;
        return false;
    }
    public static String booleanToString(Object obj) {
        Boolean bool = null;
        try {
            bool = ((Boolean) obj).booleanValue();
        } catch (Exception e) {
            return decodeString(16565, -27555);
        }
        if(bool == true) return decodeString(16568, -2464);
        else return decodeString(16539, 23730);
    }

    public static int boolToInt(boolean b) {
        return b ? 1 : 0;
    }

    public static boolean intToBool(int n) {
        return (n != 0);
    }

    public static String bitSetToString(BitSet bs) {
        if (null == bs) {
            return "";
        }
        String raw = bs.toString(); // {1, 2, 3, 100}
        return raw.replaceAll(decodeString(16521, 29091), "");
    }

    public static BitSet parseBitSet(String data) {
        if (isEmpty(data)) {
            return new BitSet();
        }
        BitSet bitSet = new BitSet();
        String[] parts = data.split(",");
        for (String part : parts) {
            try {
                int value = Integer.parseInt(part.trim());
                bitSet.set(value);
            } catch (Exception e) {
              // ignore
            }
        }
        return bitSet;
    }
    public static void printAll(Collection<?> collection) {
        for (Object item : collection) {
          try {
            System.out.println(item);
          } catch (Exception e) {
            System.out.println(e.getMessage());
          }
        }
      }
    public static void printMap(Map<?, ?> map) {
        for (Object mapKey : map.keySet()) {
          try{
            String key = mapKey.toString();
            String value = map.get(mapKey).toString();
            System.out.println(key + decodeString(16544, -21803) + value);
          } catch (Exception e) {
            System.out.println(e.getMessage());
          }
        }
      }

    /**
     * Join strings with a separator.
     * 
     * @param array The array of strings to join.
     * @param separator The separator between elements.
     * @return The joined string.
     */
    public static String join(String[] array, String separator) {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < array.length; i++) {
            sb.append(array[i]);
            if(i != array.length - 1) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    /**
     * Join strings with a separator.
     * 
     * @param collection The collection of strings to join.
     * @param separator The separator between elements.
     * @return The joined string.
     */
    public static String join(Collection<String> collection, String separator) {
        return join(collection.toArray(new String[0]), separator);
    }
    public static String stackTraceToString(Exception e) {
        String s = "";
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            s = sw.toString();
        } catch (Exception e2) {
            return "";
        }
        return s;
    }
    public static String[] trimAll(String[] arr) {
        for(int i = 0; i < arr.length; i++) {
            arr[i] = arr[i].trim();
        }
        return arr;
    }
    public static boolean containsString(String[] array, String target) {
        for(String s : array) {
            if(s.equals(target)) return true;
        }
        return false;
    }
    public static String[] difference(String[] a, String[] b) {
    List<String> list = new ArrayList<>();
    for (String s : a) {
      if (!containsString(b, s)) {
        list.add(s);
      }
    }
    return list.toArray(new String[0]);
  }
    public static String safeSubstring(String s, int start, int end) {
        try {
            s = s.substring(start, end);
        } catch (Exception e) {
            // ignore
        }
        return s;
    }
    public static String left(String s, int length) {
        return safeSubstring(s, 0, length);
    } 
    
    public static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }
    public static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0;
        }
    }
    public static Double parseDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0.0;
        }
    }

  // ---------- NULL‑SAFE EQUALS ----------
  /**
   * Null‑safe string equals.
   * @param a first string (may be null)
   * @param b second string (may be null)
   * @return true if both are null or a.equals(b)
   */
  public static boolean nullSafeEquals(String a, String b) {
    if (a == null && b == null) return true;
    if (a == null || b == null) return false;
    try {
      return a.equals(b);
    } catch (Exception e) {
      return false;
    }
  }

  // ---------- ASCII CHECK ----------
  /**
   * Check if a string contains only ASCII characters.
   * @param s string to check
   * @return true if all chars are 0‑127
   */
  public static boolean isAscii(String s) {
    for (int i = 0; i < s.length(); i++) {
      if (s.charAt(i) > 127) return false;
    }
    return true;
  }

  // ---------- PATTERN CHECKS ----------
  /**
   * Check a string against a fixed pattern.
   * @param s string to check
   * @return true if the whole string matches
   */
  public static boolean matchesFormat(String s) {
    return s.matches(decodeString(16518, 31881));
  }
  public static boolean matchesAltFormat(String s) {
    return s.matches(decodeString(16514, 3646));
  }

  // ---------- QUICK SLEEP ----------
  /**
   * Sleep for given milliseconds, ignoring any exception.
   * @param millis milliseconds to sleep
   */
  public static void sleep(int millis) {
    try {
      Thread.sleep(millis);
    } catch (Exception e) {
      // ignore
    }
  }

  // ---------- CODE DESCRIPTION ----------
  /**
   * Map a numeric code to its message text.
   * @param code numeric code
   * @return description or the code itself as string
   */
  public static String describeCode(int code) {
    switch (code) {
      case 1: return "" ;
      case 2: return decodeString(16541, -5898) ;
      case 5: return decodeString(16525, -29293); 
      case 6: return decodeString(16547, -17493) ;
      case 12: return decodeString(16516, -29725); 
      case 15: return decodeString(16545, -17359) ;
      case 16: return decodeString(16537, 2400) ;
      case 17: return decodeString(16526, -26669) ;
      case 18: return decodeString(16567, 29527) ;
      case 24: return decodeString(16574, 30443); 
      case 25: return decodeString(16531, -17445) ;
      case 28: return decodeString(16512, -29440) ;
      case 29: return decodeString(16536, 20734) ;
      case 33: return decodeString(16519, 11139); 
      case 35: return decodeString(16515, 11920);
      case 36: return decodeString(16535, 3019) ;
      case 37: return decodeString(16546, 31015) ;
      case 39: return decodeString(16563, -15026) ;
      case 41: return decodeString(16543, 16181) ;
      case 42: return decodeString(16517, 9765) ;
      case 43: return decodeString(16522, -9051) ;
      case 44: return decodeString(16575, 23558);
      case 45: return decodeString(16540, 19221);
      case 46: return decodeString(16569, 15889);
      case 47: return decodeString(16572, 5479) ;
      case 48: return decodeString(16523, -18222);
      case 49: return decodeString(16513, -28117);
      case 50: return decodeString(16538, -21569);
      case 51: return decodeString(16560, 22480);
      case 52: return decodeString(16534, 4929);
      case 55: return decodeString(16520, 22944) ;
      case 99: return decodeString(16570, -4726);
      case 249: return decodeString(16527, -6273);
      case 250: return decodeString(16528, -24059);
      case 251: return decodeString(16562, -27973);
      case 252: return decodeString(16564, 5747); 
      case 255: return "";
      case 257: return decodeString(16542, 22472);
      case 32768: return decodeString(16533, -11519) ;
      case 32769: return decodeString(16532, -32676);
    default: return code+"";
    }
  }
  
// ---------- CLAMP INT ----------
  /**
   * Clamp an integer between min and max.
   * @param value value to clamp
   * @param min lower bound
   * @param max upper bound
   * @return clamped value
   */
  public static int clamp(int value, int min, int max) {
    if (value < min) value = min;
    if (value > max) value = max;
    return value;
  }

  // ---------- CLAMP LONG ----------
  /**
   * Clamp a long between min and max.
   * @param value value to clamp
   * @param min lower bound
   * @param max upper bound
   * @return clamped value
   */
  public static long clamp(long value, long min, long max) {
    if (value < min) value = min;
    if (value > max) value = max;
    return value;
  }

  // ---------- STRIP PATTERNS ----------
  /**
   * Remove every match of two fixed patterns, one after the other.
   * @param s input string
   * @return cleaned string
   */
  public static String stripPatterns(String s) {
    return s.replaceAll(decodeString(16524, -17053), "").replaceAll(decodeString(16561, -6103), "");
  }

  // ---------- EXCESS CALCULATOR ----------
  /**
   * Compute input * chunkSize - input, never below zero.
   * @param input input number
   * @param chunkSize multiplier
   * @return excess
   */
  public static int excessFor(int input, int chunkSize) {
    // treat 0 and negative as 1
    if (chunkSize <= 0 ) chunkSize = 1;
    int totalCapacity = chunkSize * (input);
    int excess = totalCapacity - input;
    if (excess < 0) excess = 0;
    return excess;
  }

  // ---------- EXEC COMMAND PLUS CAPTURE OUTPUT+ERROR ----------
  /**
   * Execute a command and capture its output.
   * Stdout is appended when it is not empty, otherwise stderr.
   * Returns true if exit code = 0.
   * @param cmd command array
   * @param output StringBuilder to fill with output or error; null gives false
   * @return success or not
   */
  public static boolean execCommand(String[] cmd, StringBuilder output) {
    if (output == null) return false;
    StringBuilder stdout = new StringBuilder();
    StringBuilder stderr = new StringBuilder();
    BufferedReader outReader = null;
    BufferedReader errReader = null;
    try {
      Process p = Runtime.getRuntime().exec(cmd);
      outReader = new BufferedReader(new InputStreamReader(p.getInputStream()));
      errReader = new BufferedReader(new InputStreamReader(p.getErrorStream()));
      final BufferedReader err = errReader;
      // stderr is drained alongside stdout, so a child that fills one pipe cannot block
      Thread errThread = new Thread(() -> {
        try {
          int c;
          while ((c = err.read()) != -1) stderr.append((char) c);
        } catch (Exception x) {}
      });
      errThread.start();
      int ch;
      while ((ch = outReader.read()) != -1) stdout.append((char) ch);
      outReader.close();
      errThread.join();
      errReader.close();
      p.waitFor();
      if (stdout.length() > 0) output.append(stdout);
      else if (stderr.length() > 0) output.append(stderr);
      return (p.exitValue() == 0);
    } catch (Exception e) {
      System.out.println(e);
      return false;
    } finally {
      try { if (outReader != null) outReader.close(); } catch (Exception x) {}
      try { if (errReader != null) errReader.close(); } catch (Exception x) {}
    }
  }

  // ---------- EXEC OUTPUT JUST TEXT ----------
  public static String execOutput(String[] cmd) {
    StringBuilder buf = new StringBuilder();
    execCommand(cmd, buf);
    return buf.toString();
  }

  // ---------- EXEC NO‑ARG COMMAND ----------
  public static boolean execNoArgs(String cmd, StringBuilder output) {
    String[] parts = new String[]{cmd};
    return execCommand(parts, output);
  }

  // ---------- EXEC NO‑ARG COMMAND JUST TEXT ----------
  public static String execString(String cmd) {
    StringBuilder buf = new StringBuilder();
    execNoArgs(cmd, buf);
    return buf.toString();
  }

  // ---------- SYSTEM PROPERTY CHECKS ----------
  public static boolean propertyContainsMarker() {
    return System.getProperty(decodeString(16530, 21697)).toLowerCase().contains(decodeString(16573, 13466));
  }
  public static boolean otherPropertyContainsMarker() {
    return System.getProperty(decodeString(16571, -32041)).toLowerCase().contains(decodeString(16529, 4336));
  }

  // ---------- COUNT HOW MANY TIMES A CHAR APPEARS ----------
  /**
   * Count occurrences of a character in a string.
   * @param s string to scan
   * @param c character to find
   * @return count
   */
  public static int countChar(String s, char c) {
    int n = 0;
    for (int i = 0; i < s.length(); i++) {
      if (s.charAt(i) == c) {
    	  n++;
      }
    }
    return n;
  }

  // ---------- BYTE LENGTH OF A STRING ----------
  /**
   * Length of a string where chars up to 0xFF count one and all others count two.
   * @param s string to measure
   * @return byte count
   */
  public static int byteLength(String s) {
    int len = 0;
    for (int i = 0; i < s.toCharArray().length; i++) {
      if (s.toCharArray()[i] < 0) {
        len += 2;
      } else if (s.toCharArray()[i] <= 0xFF) {
        len++;
      } else {
        len += 2;
      }
    }
    return len;
  }

  // ---------- TRUNCATE KEEP BYTES ----------
  /**
   * Return the leading chars whose byte count, as in byteLength, stays within the limit.
   * @param s input string
   * @param byteLimit byte limit
   * @return truncated string
   */
  public static String truncateToBytes(String s, int byteLimit) {
    char[] arr = s.toCharArray();
    int len = 0;
    int i = 0;
    for (i = 0; i < arr.length; i++) {
      if (arr[i] < 0) {
        len += 2;
      } else if (arr[i] <= 0xFF) {
        len++;
      } else {
        len += 2;
      }
      if (len > byteLimit) {
        break;
      }
    }
    return new String(arr, 0, i);
  }

  // ---------- TRUNCATE KEEP BYTES, FINISHING THE CURRENT WORD ----------
  /**
   * Like truncateToBytes (counting chars up to 0xFF as one), but once the limit is passed
   * the cut moves on past the run of letters and digits it falls into.
   * @param s input string
   * @param byteLimit byte limit
   * @return truncated string
   */
  public static String truncateAlnum(String s, int byteLimit) {
    char[] arr = s.toCharArray();
    int len = 0;
    int i = 0;
    for (i = 0; i < arr.length; i++) {
      if (arr[i] < 0) {
        len += 2;
      } else if (arr[i] <= 0xFF) {
        len++;
      } else {
        len += 2;
      }
      if (len > byteLimit) {
        while (i < arr.length && Character.isLetterOrDigit(arr[i])) {
          i++;
        }
        break;
      }
    }
    return new String(arr, 0, i);
  }

  // ---------- SHORTEN STRING BY REMOVING TRAILING CHARS ----------
  /**
   * Remove trailing chars until the byteLength of the string fits within byteLimit.
   * @param s input string
   * @param byteLimit byte limit
   * @return trimmed string
   */
  public static String trimToByteLength(String s, int byteLimit) {
    while (byteLength(s) > byteLimit) {
      s = s.substring(0, s.length() - 1);
    }
    return s;
  }

  // ---------- CHECK ALL CHARS ARE DIGITS ----------
  public static boolean isAllDigits(String s) {
    for (char c : s.toCharArray()) {
      if (!Character.isDigit(c)) {
        return false;
      }
    }
    return true;
  }

  // ---------- COUNT OCCURRENCES OF SUBSTRING ----------
  /**
   * Count how many times a substring appears in the original string.
   * @param s string to scan
   * @param sub substring to search
   * @return count
   */
  public static int countOccurrences(String s, String sub) {
    if (sub.isEmpty()) return 0;
    int count = 0;
    int start = 0;
    while (true) {
      int index = s.indexOf(sub, start);
      if (index == -1) {
        break;
      }
      count++;
      start = index + sub.length();
    }
    return count;
  }

  // ---------- IGNORE CASE VARIANTS FOR countOccurrences, substringBetween ----------
  public static int countOccurrencesIgnoreCase(String s, String sub) {
    s = s.toLowerCase();
    sub = sub.toLowerCase();
    return countOccurrences(s, sub);
  }
  // ---------- IS LETTER ----------
  /**
   * Check if a char is a letter (uppercase or lowercase).
   * @param c char to check
   * @return true if a..z or A..Z
   */
  public static boolean isLetter(char c) {
    if (c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z') {
      return true;
    }
    return false;
  }

  // ---------- ALPHA CHECK ----------
  public static boolean isAlpha(String s) {
    for (char c : s.toCharArray()) {
      if (c >= 'A' && c <= 'z' && (c <= 'Z' || c >= 'a')) {
    
      } else {
        return false;
      }
    }
    return true;
  }

  // ---------- IS DIGIT ----------
  public static boolean isDigit(char c) {
    return c >= '0' && c <= '9';
  }

  // ---------- IS ALPHANUMERIC ----------
  public static boolean isAlphanumeric(char c) {
    return c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9';
  }

  // ---------- IS DOUBLE BYTE CHAR ----------
  /**
   * Check if a char is a double byte character.
   * @param c char to check
   * @return true if two bytes
   */
  public static boolean isDoubleByteChar(char c) {
    byte[] b = String.valueOf(c).getBytes();
    return (b[0] & 0xFF) >= 0xCA && (b[0] & 0xFF) <= 0xFD && (b[1] & 0xFF) >= 0xA1 && (b[1] & 0xFF) <= 0xFE;
  }

  // ---------- SUBSTRING BETWEEN TWO DELIMITERS ----------
  /**
   * Get substring between two delimiters.
   * @param s string to scan
   * @param start start delimiter
   * @param end end delimiter
   * @return substring between the delimiters
   */
  public static String substringBetween(String s, String start, String end) {
    return substringBetween(s, start, end, 0);
  }
  public static String substringBetweenIgnoreCase(String s, String start, String end) {
    return substringBetweenIgnoreCase(s, start, end, 0);
  }
 
  // ---------- SUBSTRING BETWEEN WITH FROM INDEX ----------
  public static String substringBetween(String s, String start, String end, int fromIndex) {
    try {
    int startIndex = s.indexOf(start, fromIndex);
    int endIndex = s.indexOf(end, startIndex + start.length());
    if (startIndex == -1 || endIndex == -1) {
      return "";
    }
    return s.substring(startIndex + start.length(), endIndex);
  } catch (Exception e) {
    return "";
  }
  }
  
  public static String substringBetweenIgnoreCase(String s, String start, String end, int fromIndex) {
    String lower = s.toLowerCase();
    String lowerStart = start.toLowerCase();
    String lowerEnd = end.toLowerCase();
    
    try {
      int startIndex = lower.indexOf(lowerStart, fromIndex);
      int endIndex = lower.indexOf(lowerEnd, startIndex + start.length());
      if (startIndex == -1 || endIndex == -1) {
        return "";
      }
      // the result keeps the original case
      return s.substring(startIndex + lowerStart.length(), endIndex);
    } catch (Exception e) {
      return "";
    }
  }
  // ---------- RANDOM NUMBER GENERATOR IN RANGE ----------
  /**
   * Generate a random integer within range.
   * @param min min value (inclusive)
   * @param max max value (inclusive)
   * @return random int
   */
  public static int randomInt(int min, int max) {
    return new Random().nextInt(max - min + 1) + min;
  }

  // ---------- REMOVE DUPLICATES ----------
  /**
   * Remove duplicates from a list.
   * @param list original list
   * @return new list without duplicates
   */
  public static List<String> removeDuplicates(List<String> list) {
    Map<String, Object> map = new LinkedHashMap<String, Object>();
    for (String obj : list) {
      map.put(obj, null);
    }
    return  new ArrayList<String>(map.keySet());
  }

  // ---------- PERCENT OF WHOLE ----------
  /**
   * Express the part as a percentage of the whole.
   * @param whole reference value
   * @param part value to express
   * @return percentage
   */
  public static double percentOf(double whole, double part) {
    return (part * 100.0) / whole;
  }

  // ---------- DISCOUNT CALCULATION ----------
  /**
   * Calculate price after discount.
   * @param price original price
   * @param percent discount percentage (e.g. 10 for 10%)
   * @return price after discount
   */
  public static double discount(double price, double percent) {
    return price * ((100.0 - percent) * 0.01);
  }

  private static String decodeString(int id, int seed) {
    int index = (id ^ 0x4090) & 0xffff;
    if (decodedStrings[index] == null) {
        char[] arr = encodedStrings[index].toCharArray();
        int shift;
        switch((int)arr[0] & 0xff){
case 0: shift = 159; break;
case 1: shift = 115; break;
case 2: shift = 145; break;
case 3: shift = 16; break;
case 4: shift = 152; break;
case 5: shift = 105; break;
case 6: shift = 66; break;
case 7: shift = 125; break;
case 8: shift = 2; break;
case 9: shift = 217; break;
case 10: shift = 76; break;
case 11: shift = 155; break;
case 12: shift = 31; break;
case 13: shift = 21; break;
case 14: shift = 238; break;
case 15: shift = 207; break;
case 16: shift = 60; break;
case 17: shift = 148; break;
case 18: shift = 58; break;
case 19: shift = 33; break;
case 20: shift = 130; break;
case 21: shift = 228; break;
case 22: shift = 218; break;
case 23: shift = 116; break;
case 24: shift = 25; break;
case 25: shift = 42; break;
case 26: shift = 24; break;
case 27: shift = 134; break;
case 28: shift = 18; break;
case 29: shift = 149; break;
case 30: shift = 223; break;
case 31: shift = 98; break;
case 32: shift = 146; break;
case 33: shift = 74; break;
case 34: shift = 220; break;
case 35: shift = 166; break;
case 36: shift = 23; break;
case 37: shift = 237; break;
case 38: shift = 198; break;
case 39: shift = 150; break;
case 40: shift = 89; break;
case 41: shift = 211; break;
case 42: shift = 128; break;
case 43: shift = 171; break;
case 44: shift = 232; break;
case 45: shift = 242; break;
case 46: shift = 253; break;
case 47: shift = 107; break;
case 48: shift = 6; break;
case 49: shift = 181; break;
case 50: shift = 174; break;
case 51: shift = 175; break;
case 52: shift = 151; break;
case 53: shift = 17; break;
case 54: shift = 252; break;
case 55: shift = 108; break;
case 56: shift = 36; break;
case 57: shift = 53; break;
case 58: shift = 126; break;
case 59: shift = 99; break;
case 60: shift = 40; break;
case 61: shift = 35; break;
case 62: shift = 201; break;
case 63: shift = 226; break;
case 64: shift = 248; break;
case 65: shift = 109; break;
case 66: shift = 79; break;
case 67: shift = 30; break;
case 68: shift = 251; break;
case 69: shift = 124; break;
case 70: shift = 212; break;
case 71: shift = 180; break;
case 72: shift = 63; break;
case 73: shift = 225; break;
case 74: shift = 194; break;
case 75: shift = 7; break;
case 76: shift = 47; break;
case 77: shift = 138; break;
case 78: shift = 139; break;
case 79: shift = 213; break;
case 80: shift = 136; break;
case 81: shift = 163; break;
case 82: shift = 244; break;
case 83: shift = 51; break;
case 84: shift = 59; break;
case 85: shift = 29; break;
case 86: shift = 110; break;
case 87: shift = 112; break;
case 88: shift = 114; break;
case 89: shift = 75; break;
case 90: shift = 8; break;
case 91: shift = 231; break;
case 92: shift = 54; break;
case 93: shift = 1; break;
case 94: shift = 82; break;
case 95: shift = 233; break;
case 96: shift = 131; break;
case 97: shift = 103; break;
case 98: shift = 44; break;
case 99: shift = 129; break;
case 100: shift = 210; break;
case 101: shift = 157; break;
case 102: shift = 205; break;
case 103: shift = 172; break;
case 104: shift = 39; break;
case 105: shift = 41; break;
case 106: shift = 132; break;
case 107: shift = 169; break;
case 108: shift = 71; break;
case 109: shift = 183; break;
case 110: shift = 9; break;
case 111: shift = 204; break;
case 112: shift = 83; break;
case 113: shift = 52; break;
case 114: shift = 68; break;
case 115: shift = 73; break;
case 116: shift = 22; break;
case 117: shift = 34; break;
case 118: shift = 91; break;
case 119: shift = 95; break;
case 120: shift = 10; break;
case 121: shift = 4; break;
case 122: shift = 144; break;
case 123: shift = 122; break;
case 124: shift = 243; break;
case 125: shift = 15; break;
case 126: shift = 64; break;
case 127: shift = 235; break;
case 128: shift = 50; break;
case 129: shift = 48; break;
case 130: shift = 85; break;
case 131: shift = 72; break;
case 132: shift = 206; break;
case 133: shift = 104; break;
case 134: shift = 32; break;
case 135: shift = 158; break;
case 136: shift = 81; break;
case 137: shift = 57; break;
case 138: shift = 189; break;
case 139: shift = 254; break;
case 140: shift = 147; break;
case 141: shift = 185; break;
case 142: shift = 234; break;
case 143: shift = 106; break;
case 144: shift = 84; break;
case 145: shift = 13; break;
case 146: shift = 176; break;
case 147: shift = 46; break;
case 148: shift = 154; break;
case 149: shift = 140; break;
case 150: shift = 88; break;
case 151: shift = 188; break;
case 152: shift = 160; break;
case 153: shift = 78; break;
case 154: shift = 221; break;
case 155: shift = 196; break;
case 156: shift = 245; break;
case 157: shift = 120; break;
case 158: shift = 203; break;
case 159: shift = 3; break;
case 160: shift = 195; break;
case 161: shift = 93; break;
case 162: shift = 209; break;
case 163: shift = 255; break;
case 164: shift = 197; break;
case 165: shift = 97; break;
case 166: shift = 80; break;
case 167: shift = 118; break;
case 168: shift = 156; break;
case 169: shift = 94; break;
case 170: shift = 216; break;
case 171: shift = 208; break;
case 172: shift = 153; break;
case 173: shift = 219; break;
case 174: shift = 240; break;
case 175: shift = 20; break;
case 176: shift = 184; break;
case 177: shift = 101; break;
case 178: shift = 230; break;
case 179: shift = 165; break;
case 180: shift = 45; break;
case 181: shift = 38; break;
case 182: shift = 69; break;
case 183: shift = 229; break;
case 184: shift = 0; break;
case 185: shift = 56; break;
case 186: shift = 19; break;
case 187: shift = 55; break;
case 188: shift = 187; break;
case 189: shift = 67; break;
case 190: shift = 119; break;
case 191: shift = 26; break;
case 192: shift = 164; break;
case 193: shift = 70; break;
case 194: shift = 100; break;
case 195: shift = 43; break;
case 196: shift = 141; break;
case 197: shift = 143; break;
case 198: shift = 177; break;
case 199: shift = 202; break;
case 200: shift = 142; break;
case 201: shift = 250; break;
case 202: shift = 28; break;
case 203: shift = 193; break;
case 204: shift = 214; break;
case 205: shift = 113; break;
case 206: shift = 92; break;
case 207: shift = 162; break;
case 208: shift = 61; break;
case 209: shift = 14; break;
case 210: shift = 200; break;
case 211: shift = 191; break;
case 212: shift = 117; break;
case 213: shift = 86; break;
case 214: shift = 65; break;
case 215: shift = 199; break;
case 216: shift = 121; break;
case 217: shift = 222; break;
case 218: shift = 111; break;
case 219: shift = 190; break;
case 220: shift = 137; break;
case 221: shift = 182; break;
case 222: shift = 215; break;
case 223: shift = 96; break;
case 224: shift = 77; break;
case 225: shift = 192; break;
case 226: shift = 5; break;
case 227: shift = 161; break;
case 228: shift = 247; break;
case 229: shift = 49; break;
case 230: shift = 102; break;
case 231: shift = 173; break;
case 232: shift = 87; break;
case 233: shift = 62; break;
case 234: shift = 239; break;
case 235: shift = 123; break;
case 236: shift = 236; break;
case 237: shift = 170; break;
case 238: shift = 246; break;
case 239: shift = 27; break;
case 240: shift = 168; break;
case 241: shift = 167; break;
case 242: shift = 179; break;
case 243: shift = 135; break;
case 244: shift = 12; break;
case 245: shift = 127; break;
case 246: shift = 227; break;
case 247: shift = 178; break;
case 248: shift = 241; break;
case 249: shift = 224; break;
case 250: shift = 37; break;
case 251: shift = 90; break;
case 252: shift = 249; break;
case 253: shift = 133; break;
case 254: shift = 11; break;
default: shift = 186; break;
}

        int evenKey = (seed & 0xff) - shift;
        if (evenKey < 0) evenKey += 256;
        int oddKey = ((seed & 0xffff) >>> 8) - shift;
        if (oddKey < 0) oddKey += 256;

        for (int i = 0; i < arr.length; i++) {
            if (i % 2 == 0) {
                arr[i] ^= evenKey;
                evenKey = ((evenKey >>> 3 | evenKey << 5) ^ arr[i]) & 0xff; 
            } else {
                arr[i] ^= oddKey;
                oddKey = ((oddKey >>> 3 | oddKey << 5) ^ arr[i]) & 0xff; 
            }
        }
        decodedStrings[index] = new String(arr).intern();
      }
      return decodedStrings[index];
    }

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    String[] unpacked = new String[52];
    int count = 0;
    // each block is a run of masked pieces; the first piece is four chars long,
    // every later one is preceded by a char holding its length
    String[] blocks = {"", ""};
    for (String block : blocks) {
      int length = block.length();
      int pieceLength = 4;
      int pos = -1;
      while (length > 0) {
        pos++;
        char[] piece = block.substring(pos, pos + pieceLength).toCharArray();
        for (int j = 0; j < piece.length; j++) {
          int mask;
          switch (j % 7) {
            case 0: mask = 48; break;
            case 1: mask = 53; break;
            case 2: mask = 118; break;
            case 3: mask = 15; break;
            case 4: mask = 49; break;
            case 5: mask = 51; break;
            default: mask = 115; break;
          }
          piece[j] ^= mask;
        }
        unpacked[count++] = new String(piece).intern();
        pos += pieceLength;
        if (pos >= length) {
          break;
        }
        pieceLength = block.charAt(pos);
      }
    }
    encodedStrings = unpacked;
    decodedStrings = new String[52];
  }
}
