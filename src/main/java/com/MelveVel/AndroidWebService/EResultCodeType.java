/*
 * The result codes that XStream reads into ResponseHeader.resultCode.
 */
package com.MelveVel.AndroidWebService;

public enum EResultCodeType {
    OK,
    ERROR
}
