package co.lorbemex.android;

/**
 * Maps each verb to the method string sent on the wire.
 */
public enum HttpMethod {

    Get("GET"),
    Post("POST"),
    Put("PUT"),
    // PATCH is sent as POST
    Patch("POST"),
    Delete("DELETE");

    public final String value;

    HttpMethod(String value) {
        this.value = value;
    }

}
