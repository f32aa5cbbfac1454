package com.uc.quark;

/**
 * Supplies the cookie and the user agent of the download requests.
 */
public interface HeaderProvider {
    /**
     * The cookie is asked for per url. The user agent is the same for every request.
     */
    String getCookie(String url);

    String getUserAgent();
}
