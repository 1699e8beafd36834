/*
 * The reply counterpart of Request: a ResponseHeader that says how the call went, plus a body of
 * any type, named Header and Body.
 */
package com.MelveVel.AndroidWebService;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("Response")
public class Response {

    @XStreamAlias("Header")
    private ResponseHeader header;
    @XStreamAlias("Body")
    private Object body;

    public ResponseHeader getHeader() {
        return header;
    }

    public void setHeader(ResponseHeader header) {
        this.header = header;
    }

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }
}
