/*
 * A Request pairs a RequestHeader with a body of any type, which XStream names Header and Body;
 * both are set and read through plain accessors.
 */
package com.MelveVel.AndroidWebService;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("Request")
public class Request {

    @XStreamAlias("Header")
    private RequestHeader header;
    @XStreamAlias("Body")
    private Object body;

    public RequestHeader getHeader() {
        return header;
    }

    public void setHeader(RequestHeader header) {
        this.header = header;
    }

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }
}
