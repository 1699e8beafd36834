package com.MelveVel.AndroidWebService;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named request values, built from a flat array of name, value pairs; null gives none.
 */
@XStreamAlias("Parameters")
public class Parameters {

    private Map<String, String> values = new LinkedHashMap<String, String>();

    public Parameters(String[] nameValuePairs) {
        if (nameValuePairs != null) {
            for (int i = 0; i + 1 < nameValuePairs.length; i += 2) {
                values.put(nameValuePairs[i], nameValuePairs[i + 1]);
            }
        }
    }

    public String get(String name) {
        return values.get(name);
    }
}
