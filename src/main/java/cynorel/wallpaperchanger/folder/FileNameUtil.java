package cynorel.wallpaperchanger.folder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sort keys for file names: every run of digits is padded to ten places, so "img2" comes before
 * "img10".
 */
final class FileNameUtil {
    private static final Pattern DIGITS = Pattern.compile("\\d+");

    final String toSortKey(String fileName) {
        Matcher matcher = DIGITS.matcher(fileName);
        StringBuffer key = new StringBuffer();
        while (matcher.find()) {
            String digits = matcher.group();
            matcher.appendReplacement(key, "0000000000".substring(Math.min(10, digits.length())) + digits);
        }
        matcher.appendTail(key);
        return key.toString();
    }
}
