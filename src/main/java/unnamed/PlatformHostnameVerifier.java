/*
 * HTTPS hostname verifier that hands every check to the default HostnameVerifier of
 * HttpsURLConnection, so it accepts exactly what that default accepts.
 */
package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * PlatformHostnameVerifier:https 域名校验
 */
public final class PlatformHostnameVerifier implements HostnameVerifier {

    /**
     * Checks if hostnames match.
     */
    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
