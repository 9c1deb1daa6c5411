package john.com.mykit.baseconverter.utils;

public class Utils {

    /** Strips every leading c from s; gives "" when nothing else is left. */
    public static String ltrim(String s, char c) {
        int i = 0;
        while (i < s.length() && s.charAt(i) == c) {
            i++;
        }
        return s.substring(i);
    }
}
