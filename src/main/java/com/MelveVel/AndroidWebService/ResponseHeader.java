/*
 * The status of a Response as XStream reads it: ResultCode says OK or ERROR, and ErrorCode with
 * ErrorMessage carry the server's reason.
 */
package com.MelveVel.AndroidWebService;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ResponseHeader")
public class ResponseHeader {

    @XStreamAlias("ResultCode")
    private EResultCodeType resultCode;
    /**
     * This is an int, so a reply without ErrorCode leaves it at 0.
     */
    @XStreamAlias("ErrorCode")
    private int errorCode;
    @XStreamAlias("ErrorMessage")
    private String errorMessage;

    public EResultCodeType getResultCode() {
        return resultCode;
    }

    public void setResultCode(EResultCodeType resultCode) {
        this.resultCode = resultCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
