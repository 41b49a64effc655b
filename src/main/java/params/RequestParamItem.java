package params;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * One name/value item of a request: sent form-encoded in a body, or as one part of a multipart body.
 */
public interface RequestParamItem {

    String getName();

    String getValue();

    Part toPart(String encoding);
}
