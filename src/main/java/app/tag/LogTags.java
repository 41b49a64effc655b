package app.tag;

public final class LogTags {
    // Use for application tag
    public static String tagFor(Class<?> clazz) {
        // Adds a prefix to the simple class name; TokenTask gives "ow_TokenTask".
        return "ow_" + clazz.getSimpleName();
    }
}
