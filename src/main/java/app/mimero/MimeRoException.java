package app.mimero;

/**
 * A card operation that could not give a result.
 */
public class MimeRoException extends Exception {

    public MimeRoException(String message) {
        super(message);
    }
}
