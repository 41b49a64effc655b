package webservice;

/**
 * JSON sends the params map as a JSON body; URL sends it form-encoded.
 */
public enum BodyType {
    JSON,
    URL
}
