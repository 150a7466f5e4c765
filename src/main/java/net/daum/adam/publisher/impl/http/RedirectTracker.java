/*
 * Redirect handler that remembers where a request ended up. It starts from the requested URL and
 * is replaced each time the client resolves a redirect Location, so result messages can report the
 * final address.
 */
package net.daum.adam.publisher.impl.http;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

final class RedirectTracker extends DefaultRedirectHandler {

    private URI lastUri;

    /**
     * An unparsable URL leaves lastUri null, and getUriString then returns an empty string instead
     * of null.
     */
    RedirectTracker(String uri) {
        try {
            lastUri = new URI(uri);
        } catch (URISyntaxException ignored) { }
    }

    final String getUriString() {
        return lastUri != null ? lastUri.toString() : "";
    }

    @Override
    public final URI getLocationURI(HttpResponse response, HttpContext context) throws ProtocolException {
        lastUri = super.getLocationURI(response, context);
        return lastUri;
    }
}
