package app.validation;

import java.nio.charset.StandardCharsets;

public class TextUtil {

    /**
     * Null becomes the empty string; any other value is returned as is.
     */
    public static String safeValue(String value) {
        return value == null ? "" : value;
    }

    /**
     * Length in UTF-8 bytes, so a Chinese character counts 3. Null counts 0.
     */
    public static int byteLength(String value) {
        return value == null ? 0 : value.getBytes(StandardCharsets.UTF_8).length;
    }
}
