package app.vm;

/**
 * Turns one request frame into its reply frame.
 */
public interface ByteProcessor {

    byte[] process(byte[] indata);
}
