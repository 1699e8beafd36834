package com.MelveVel.AndroidWebService;

public class XStreamBuilder {
    /**
     * Returns a new array on each call, holding the five annotated envelope classes listed below.
     */
    public static Class<?>[] getClassesWithAnnotations() {
        return new Class<?>[] {
            Request.class,
            RequestHeader.class,
            Response.class,
            ResponseHeader.class,
            Parameters.class
        };
    }
}
