package server;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Stand-in routing for hosts the code names: https URLs of a routed host open on the target (the
 * server stand-in) inside this JVM; other hosts open as usual. The factory can be set once per
 * JVM, and test classes may load this class more than once, so targets live in system properties.
 */
public final class HostRoute {
    private static final URL DEFAULT_HTTPS = url(null, "https://localhost/");

    static {
        try {
            URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new Handler() : null);
        } catch (Error alreadySet) {
            // an earlier copy of this class set it; it reads the same properties
        }
    }

    /** Sends https requests for host to target, e.g. http://127.0.0.1:8080. */
    public static void route(String host, String target) {
        System.setProperty("stub.route." + host, target);
    }

    private static URL url(URL context, String spec) {
        try {
            return new URL(context, spec);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static final class Handler extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            String target = System.getProperty("stub.route." + u.getHost());
            return target != null ? url(null, target + u.getFile()).openConnection()
                    : url(DEFAULT_HTTPS, u.toExternalForm()).openConnection();
        }
    }
}
