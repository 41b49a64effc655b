package webservice;

public enum HttpMethod {
    GET,
    POST,
    DELETE,
    PUT
}
