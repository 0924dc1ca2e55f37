package library.http.http.client.multipart;

/**
 * Selects how multipart bodies are formatted: strictly to the standard, or as browsers send them.
 */
public enum HttpMultipartMode {

    /** Strict RFC-compliant mode */
    STRICT,

    /** Browser emulation mode */
    BROWSER_COMPATIBLE,

}
