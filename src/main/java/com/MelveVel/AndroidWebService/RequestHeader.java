/*
 * Identifies one call to the web service: which action, which application and device, what
 * location, localization and version codes, and any named Parameters. Every field except action
 * has only a setter, so a caller fills the header in before XStream writes it out under the
 * aliases shown. Only action can also be read back.
 */
package com.MelveVel.AndroidWebService;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("RequestHeader")
public class RequestHeader {

    @XStreamAlias("Action")
    private String action;
    @XStreamAlias("ApplicationId")
    private String applicationId;
    @XStreamAlias("ApplicationKey")
    private String applicationKey;
    @XStreamAlias("DeviceId")
    private String deviceId;
    @XStreamAlias("Location")
    private String location;
    @XStreamAlias("Localization")
    private String localization;
    /**
     * Both version codes are primitives, so a header whose code was never set still carries the
     * value 0 for it.
     */
    @XStreamAlias("ProtocolVersionCode")
    private int protocolVersionCode;
    @XStreamAlias("ApplicationVersionCode")
    private int applicationVersionCode;
    /**
     * Stays null until setParameters is called.
     */
    @XStreamAlias("Parameters")
    private Parameters parameters;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setApplicationKey(String applicationKey) {
        this.applicationKey = applicationKey;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLocalization(String localization) {
        this.localization = localization;
    }

    public void setProtocolVersionCode(int protocolVersionCode) {
        this.protocolVersionCode = protocolVersionCode;
    }

    public void setApplicationVersionCode(int applicationVersionCode) {
        this.applicationVersionCode = applicationVersionCode;
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }
}
