/*
 * Acts as the client for the ads web service: it issues named requests through the AWebService
 * base class and casts each reply to the expected model type.
 */
package com.MelveVel.AndroidAdsService.Client;

import android.content.Context;

import com.MelveVel.AdsService.Ad;
import com.MelveVel.AdsService.Configuration;
import com.MelveVel.AdsService.MoreAppsAds;
import com.MelveVel.AdsService.XStreamBuilder;
import com.MelveVel.AndroidWebService.Client.AWebService;
import com.MelveVel.AndroidWebService.ResponseException;
import com.thoughtworks.xstream.XStream;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class AdsWebService extends AWebService {


    /**
     * Uses API.ADSWS_URL, so the endpoint follows the adsws.url system property.
     */
    public AdsWebService(Context context, String applicationKey) {
        super(context, API.ADSWS_URL, applicationKey);
    }
    public AdsWebService(Context context, String webServiceUrl, String applicationKey) {
        super(context, webServiceUrl, applicationKey);
    }

    /**
     * A new DefaultHttpClient is returned on each call.
     */
    @Override
    protected HttpClient getHttpClient() {
        return new DefaultHttpClient();
    }


    public Configuration getConfiguration() throws ClientProtocolException, IOException, ResponseException, ClassNotFoundException {
        return (Configuration) request("GetConfiguration", null);
    }


    /**
     * Each history id is followed by a semicolon, so {3, 7} becomes "3;7;" and is sent as the
     * name-value pair history. A null or empty array sends no parameters.
     */
    public Ad getOwnPushAd(int[] history) throws ClientProtocolException, IOException, ResponseException, ClassNotFoundException{
        String[] parameters = null;
        if (history != null && history.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (int id : history) {
                sb.append(id + ";");
            }
            parameters = new String[] {"history", sb.toString()};
        }
        return (Ad) request("GetOwnPushAd", parameters);
    }

    public MoreAppsAds getMoreAppsAds() throws ClientProtocolException, IOException, ResponseException, ClassNotFoundException{
        return (MoreAppsAds) request("GetMoreAppsAds", null);
    }

    /**
     * Applies the same security allow-list and aliases as XStreamBuilder, so replies map onto
     * Configuration, Ad and MoreAppsAds.
     */
    @Override
    protected void xstreamConfiguration(XStream xstream) {
        XStreamBuilder.configureXStream(xstream);
    }
}
