/*
 * Sends one Volley request over HttpURLConnection and turns the reply into an Apache HttpResponse.
 * performRequest lets the interceptor swap the request, merges the headers and passes the URL
 * through the rewriter. It then calls openConnection, which applies timeouts and asks the three
 * abstract hooks how to set up TLS for that URL. The body is written either as a chunked multipart
 * upload with progress callbacks or according to the Volley method, and reading the response code
 * completes the exchange. Subclasses must implement the certificate hooks and may override
 * createConnection and generateBoundary.
 */
package com.norvivia.networking;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import config.ServerUrls;

import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.io.IOUtils;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import app.logging.Logger;
import params.RequestParamItem;
import requests.MultipartRequest;
import request.VolleyRequest;

/**
 * An {@link HttpStack} based on {@link HttpURLConnection}.
 */
public abstract class BaseHurlStack implements HttpStack {
    /**
     * The 64 characters a multipart boundary may be drawn from; generateBoundary picks each
     * character uniformly from this array.
     */
    private static final char[] boundaryChars = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    /**
     * Rewrites each outgoing URL; a null result from rewriteUrl aborts the request with an
     * IOException before any connection is opened.
     */
    private HurlStack.UrlRewriter urlRewriter;
    /**
     * An HTTP request interceptor
     */
    private RequestInterceptor interceptor;
    private String userAgent;

    public BaseHurlStack(HurlStack.UrlRewriter urlRewriter, String userAgent) {
        this.interceptor = new RequestInterceptor();
        // With none given, the configured server setting (ServerUrls) may redirect the fixed hosts.
        this.urlRewriter = urlRewriter != null ? urlRewriter : ServerUrls.HOST_REWRITER;
        this.userAgent = userAgent;
    }

    /**
     * Create an {@link HttpURLConnection} for the specified {@code url}.
     */
    protected HttpURLConnection createConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {

        // The interceptor may replace the request; a null result keeps the original request.
        Request<?> req = interceptor.intercept(request);
        if (req != null) {
            request = req;
        }

        String url = request.getUrl();
        HashMap<String, String> map = new HashMap<>();
        // additionalHeaders are copied after the request's own headers, so on a shared key the
        // additional value wins; e.g. if both set Accept, the value from additionalHeaders is
        // sent.
        map.putAll(request.getHeaders());
        map.putAll(additionalHeaders);
        if (urlRewriter != null) {
            String rewritten = urlRewriter.rewriteUrl(request.getUrl());
            if (rewritten == null) {
                throw new IOException("URL blocked by rewriter: " + request.getUrl());
            }
            url = rewritten;
        }
        // A malformed rewritten URL fails here with MalformedURLException, which is an
        // IOException.
        URL parsedUrl = new URL(url);
        HttpURLConnection connection = openConnection(parsedUrl, request);
        // Multipart requests are always sent as POST, whatever getMethod returns.
        if (request instanceof MultipartRequest) {
            writeMultipartBody(
                    connection,
                    request,
                    map,
                    this.userAgent);
        } else {
            setConnectionMethod(connection, request, map, this.userAgent);
        }
        Logger.debug("androidHurlStack setConnectparam" + url);

        ProtocolVersion protocolVersion = new ProtocolVersion("HTTP", 1, 1);
        // getResponseCode returns -1 when the reply is not valid HTTP; this call also completes
        // the exchange, so connection failures surface here as IOException.
        if (connection.getResponseCode() == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        BasicStatusLine responseStatus =
                new BasicStatusLine(protocolVersion, connection.getResponseCode(), connection.getResponseMessage());
        BasicHttpResponse response = new BasicHttpResponse(responseStatus);
        response.setEntity(toHttpEntity(connection));

        // HttpURLConnection lists the status line under a null key, which is skipped; for a
        // repeated header only its first value is kept.
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if (header.getKey() != null) {
                Header h = new BasicHeader(header.getKey(), header.getValue().get(0));
                response.addHeader(h);
            }
        }
        Logger.debug("androidHurlStack return Response" + url);
        return response;
    }

    /**
     * Opens an {@link HttpURLConnection} with parameters.
     *
     * @return an open connection
     */
    private HttpURLConnection openConnection(URL url, Request<?> request) throws IOException {
        HttpURLConnection connection = createConnection(url);

        // The same value bounds both connecting and each read, so a 2500 ms timeout allows up to
        // 2500 ms for each.
        int timeoutMs = request.getTimeoutMs();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setUseCaches(false);
        connection.setDoInput(true);

        Logger.debug("openConnection hasCerturl" + url);
        // use caller-provided custom SslSocketFactory, if any, for HTTPS
        if (hasCustomCertificate(url)) {
            Logger.debug("openConnection hasCerturl22" + url);
            X509HostnameVerifier hostnameVerifier;
            if (useStrictHostnameVerifier(url)) {
                Logger.debug("openConnection hasCerturl33" + url);
                hostnameVerifier = SSLSocketFactory.STRICT_HOSTNAME_VERIFIER;
            } else {
                Logger.debug("openConnection hasCerturl44" + url);
                hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
            }
            // The factory is requested even for plain http URLs, where it goes unused.
            javax.net.ssl.SSLSocketFactory sslSocketFactory = createSslSocketFactory(url);
            if ("https".equals(url.getProtocol())) {
                Logger.debug("openConnection hasCerturl55" + url);
                // The cast holds because the protocol was just checked to be https.
                HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
                httpsConnection.setHostnameVerifier(hostnameVerifier);
                // A null factory leaves the connection's default socket factory in place while the
                // chosen hostname verifier still applies.
                if (sslSocketFactory != null && hasCustomCertificate(url)) {
                    Logger.debug("openConnection hasCerturl66" + url);
                    httpsConnection.setSSLSocketFactory(sslSocketFactory);
                }
            }
        } else {
            Logger.debug("openConnection hasCerturl77" + url);
            // This replaces the process-wide default factory that HttpsURLConnection instances
            // created afterwards inherit.
            useDefaultTrust(url);
        }

        return connection;
    }

    /**
     * Decides per URL whether openConnection installs its own hostname verifier and socket
     * factory.
     */
    protected abstract boolean hasCustomCertificate(URL url);

    /**
     * Supplies the socket factory for the URL; a null result is tolerated by openConnection.
     */
    protected abstract javax.net.ssl.SSLSocketFactory createSslSocketFactory(URL url);

    /**
     * True selects strict hostname verification, false the browser-compatible verifier.
     */
    protected abstract boolean useStrictHostnameVerifier(URL url);

    /**
     * Only a non-null body turns on output and sets Content-Type; with a null body no Content-Type
     * is sent and nothing is written.
     */
    private static void writeBody(HttpURLConnection connection, Request<?> request) throws IOException, AuthFailureError {
        byte[] body = request.getBody();
        if (body != null) {
            connection.setDoOutput(true);
            connection.addRequestProperty("Content-Type", request.getBodyContentType());
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            try {
                out.write(body);
            } finally {
                out.close();
            }
        }
    }

    /**
     * Builds the whole multipart body in memory, then streams it in 1024-byte chunks so progress
     * can be reported; the method is set to POST before getOutputStream opens the connection.
     */
    private void writeMultipartBody(HttpURLConnection connection, Request<?> request, HashMap<String, String> map, String userAgent) throws IOException, ProtocolException, AuthFailureError {
        String paramsEncoding = null;
        if(request instanceof MultipartRequest){
             paramsEncoding = ((MultipartRequest) request).getParamsEncoding();
        }

        String boundary = generateBoundary();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", String.format("multipart/form-data; boundary=%s", boundary));

        // Each RequestParamItem becomes one Part, in list order, encoded with the request's params
        // encoding.
        List<RequestParamItem> fileList = ((MultipartRequest) request).getParamItems();
        setHeaders(connection, userAgent, map, request);

        OutputStream out = connection.getOutputStream();
        Part[] parts = new Part[fileList.size()];

        int index = 0;
        for (RequestParamItem paramItem : fileList) {
            parts[index] = paramItem.toPart(paramsEncoding);
            index = index + 1;
        }
        ByteArrayOutputStream sos = new ByteArrayOutputStream();
        // The boundary is encoded as ISO-8859-1; every boundary character is ASCII, so each
        // becomes one byte.
        Part.sendParts(sos, parts, boundary.getBytes("ISO-8859-1"));
        byte[] contentBytes = sos.toByteArray();
        try {
        // write in 1024-byte chunks, reporting progress before each chunk
        for (int i = 0; i < contentBytes.length; i += 1024) {
            // Progress is the share written before this chunk, truncated; for a 3000-byte body the
            // values are 0, 34 and 68, and 100 is reported only after the loop.
            int progress = (int) ((((float) i) / ((float) contentBytes.length)) * 100f);
            if (request instanceof VolleyRequest) {
                if (((VolleyRequest) request).getProgressListener() != null) {
                    ((VolleyRequest) request).getProgressListener().onProgress(progress);
                }
            }
            // The last chunk takes the remainder, so 3000 bytes go out as 1024, 1024 and 952.
            if ((contentBytes.length - i) >= 1024) {
                out.write(contentBytes, i, 1024);
            } else {
                out.write(contentBytes, i, contentBytes.length - i);
            }

        }
        if (request instanceof VolleyRequest) {
            if (((VolleyRequest) request).getProgressListener() != null) {
                ((VolleyRequest) request).getProgressListener().onProgress(100);
            }
        }
            // Closing inside the try lets write errors surface; the finally block closes quietly
            // again, which covers the paths that threw before reaching here.
            out.flush();
            out.close();
        } finally {
            IOUtils.closeQuietly(sos);
            IOUtils.closeQuietly(out);
        }
    }

    private static void setHeaders(HttpURLConnection connection, String userAgent, Map<String, String> requestHeaders, Request<?> request) {
        // setRequestProperty replaces any User-Agent, but the loop below uses addRequestProperty,
        // so a User-Agent in the map is added as a second value instead of replacing it.
        connection.setRequestProperty("User-Agent", userAgent);
        Iterator<String> keys = requestHeaders.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            connection.addRequestProperty(key, requestHeaders.get(key));
        }
    }

    /**
     * Headers must be set before the body is written, because getOutputStream in writeBody opens
     * the connection and later header changes would throw IllegalStateException.
     */
    private static void setConnectionMethod(HttpURLConnection connection, Request<?> request, HashMap<String, String> map, String userAgent) throws IOException, AuthFailureError {
        setHeaders(connection, userAgent, map, request);
        switch (request.getMethod()) {
            // Methods other than GET, POST, PUT and DELETE, such as HEAD or PATCH, are rejected
            // here; GET and DELETE never send a body.
            default:
                throw new IllegalStateException("Unknown method type.");
            case Request.Method.GET:
                connection.setRequestMethod("GET");
                break;
            case Request.Method.POST:
                connection.setRequestMethod("POST");
                writeBody(connection, request);
                break;
            case Request.Method.PUT:
                connection.setRequestMethod("PUT");
                writeBody(connection, request);
                break;
            case Request.Method.DELETE:
                connection.setRequestMethod("DELETE");
                break;
        }
    }

    /**
     * Initializes an {@link org.apache.http.HttpEntity} from the given {@link java.net.HttpURLConnection}.
     *
     * @return an HttpEntity populated with data from <code>connection</code>.
     */
    private static HttpEntity toHttpEntity(HttpURLConnection connection) {
        BasicHttpEntity entity = new BasicHttpEntity();
        InputStream inputStream;
        try {
            // getInputStream throws for error statuses, so the body of such a reply is read from
            // the error stream instead.
            inputStream = connection.getInputStream();
        } catch (IOException ioe) {
            inputStream = connection.getErrorStream();
        }
        // An error reply without a body has no stream; the entity must still have content, or
        // reading it fails and the reply's status and headers are lost.
        if (inputStream == null) {
            inputStream = new java.io.ByteArrayInputStream(new byte[0]);
        }
        entity.setContent(inputStream);
        // getContentLength returns -1 when the length is unknown, and that value is passed through
        // unchanged.
        entity.setContentLength(connection.getContentLength());
        entity.setContentEncoding(connection.getContentEncoding());
        entity.setContentType(connection.getContentType());
        return entity;
    }

    protected String generateBoundary() {
        StringBuilder buf = new StringBuilder();
        Random rand = new Random();
        int count = rand.nextInt(11) + 30; // a random size from 30 to 40
        for (int i = 0; i < count; i++) {
            buf.append(boundaryChars[rand.nextInt(boundaryChars.length)]);
        }
        return buf.toString();
    }

    /**
     * Installs a TLS socket factory with platform default trust as the process-wide default; any
     * failure is printed and swallowed, so the request still proceeds.
     */
    private void useDefaultTrust(URL url) {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // null trust managers select the platform's default certificate validation
            context.init(null, null, new SecureRandom());
            javax.net.ssl.SSLSocketFactory sslSocketFactory = context.getSocketFactory();
            HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
