package volleyutil;

/**
 * Upload progress of a request, in percent.
 */
public interface RequestProgressListener {
    void onProgress(int percent);

    void onSecondaryProgress(int percent);
}
