/*
 * Base client for an XML-over-HTTP service: each call wraps a body object in a header of
 * application and device details, serializes it with XStream, POSTs it to the service URL and
 * turns the reply back into objects. The constructor gathers the header fields from the Android
 * context and prepares the XStream instance; subclasses supply the HttpClient and any extra
 * XStream setup. request(action, headerParameters, data) is the path every overload takes, and it
 * returns the reply body or throws ResponseException when the reply's result code is not OK.
 */
package com.MelveVel.AndroidWebService.Client;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.MelveVel.AndroidWebService.EResultCodeType;
import com.MelveVel.AndroidWebService.Parameters;
import com.MelveVel.AndroidWebService.Request;
import com.MelveVel.AndroidWebService.RequestHeader;
import com.MelveVel.AndroidWebService.Response;
import com.MelveVel.AndroidWebService.ResponseException;
import com.MelveVel.AndroidWebService.ResponseHeader;
import com.MelveVel.AndroidWebService.XStreamBuilder;
import com.thoughtworks.xstream.XStream;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public abstract class AWebService {

	private XStream xstream;
	/**
	 * Sent in every request header; 1 unless changed through the setter.
	 */
	private int protocolVersionCode = 1;
	private String serviceUrl;
	private String appKey;
	private String appId;
	private String deviceId;
	private int appVersionCode;
	private String location;
	private String localization;

	/**
	 * Without a telephony service, deviceId and location stay null; if the package lookup fails
	 * the error is only printed and appVersionCode stays 0.
	 */
	public AWebService(Context ctx, String serviceUrl, String appKey) {
		this.serviceUrl = serviceUrl;
		this.appKey = appKey;
		appId = ctx.getPackageName();
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			deviceId = tm.getDeviceId();
			location = tm.getSimCountryIso();
		}
		localization = Locale.getDefault().getCountry();
		try {
			appVersionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),
					0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The instance is stored before the hooks run because both configure it in place; the
		// subclass hook runs second, so it sees the annotated classes already processed.
		setXstream(new XStream());
		xstreamBasicConfiguration(getXstream());
		xstreamConfiguration(getXstream());
	}

	protected void xstreamBasicConfiguration(XStream xstream) {
		// After this, fromXML accepts only the annotated classes and types under com.MelveVel.
		// Any other type in a reply is rejected.
		XStream.setupDefaultSecurity(xstream);
		xstream.allowTypes(XStreamBuilder.getClassesWithAnnotations());
		xstream.allowTypesByWildcard(new String[] { "com.MelveVel.**" });
		xstream.processAnnotations(XStreamBuilder.getClassesWithAnnotations());
	}

	/**
	 * Called from this class's constructor, before a subclass's own field initializers and
	 * constructor body have run, so an implementation must not rely on its own instance fields.
	 */
	protected abstract void xstreamConfiguration(XStream xstream);

	/**
	 * Called anew for each request; whether one client is shared is up to the subclass.
	 */
	protected abstract HttpClient getHttpClient();

	public XStream getXstream() {
		return xstream;
	}

	public void setXstream(XStream xstream) {
		this.xstream = xstream;
	}

	public int getProtocolVersionCode() {
		return protocolVersionCode;
	}

	public void setProtocolVersionCode(int protocolVersionCode) {
		this.protocolVersionCode = protocolVersionCode;
	}

	public String getServiceUrl() {
		return serviceUrl;
	}

	public void setServiceUrl(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getLocalization() {
		return localization;
	}

	public void setLocalization(String localization) {
		this.localization = localization;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public int getAppVersionCode() {
		return appVersionCode;
	}

	public void setAppVersionCode(int appVersionCode) {
		this.appVersionCode = appVersionCode;
	}

	/**
	 * Sends the XML as a UTF-8 body with an XML content type and hands back the reply's body
	 * stream, which the caller reads and closes.
	 */
	private InputStream doRequest(String xml) throws ClientProtocolException,
			IOException {
		HttpClient httpClient = getHttpClient();
		HttpPost httpPost = new HttpPost(getServiceUrl());
		httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
		StringEntity se = new StringEntity(xml, "UTF-8");
		se.setContentType("application/xml");
		httpPost.setEntity(se);
		HttpResponse response = httpClient.execute(httpPost);
		return response.getEntity().getContent();
	}

	public Object request(String action, Object data)
			throws ClientProtocolException, IOException, ResponseException,
			ClassNotFoundException {
		// Sends data as the body with a header that carries no extra parameters.
		return request(action, null, data);
	}

	public Object request(String action, String[] requestParameters)
			throws ClientProtocolException, IOException, ResponseException,
			ClassNotFoundException {
		// The string array becomes the request body, not header parameters, since null is passed
		// for those.
		return request(action, null, new Parameters(requestParameters));
	}

	public Object request(String action, Parameters headerParameters,
			Object data) throws ClientProtocolException, IOException,
			ResponseException, ClassNotFoundException {
		// Header fields come from this object's current values, so setter changes take effect on
		// the next request.
		RequestHeader requestHeader = createConfiguredRequestHeader(action);
		if (headerParameters != null) {
			requestHeader.setParameters(headerParameters);
		}
		final Request request = new Request();
		request.setHeader(requestHeader);
		request.setBody(data);
		final XStream xstream = getXstream();
		InputStream is = doRequest(xstream.toXML(request));
		// readLine drops line breaks, so each is added back. The reader decodes with the platform
		// default charset.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		String line;
		StringBuilder sb = new StringBuilder();
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line).append('\n');
			}
		} finally {
			reader.close();
		}
		Log.i("XML IN", sb.toString());
		// The reply's root must map to Response; any other root object makes this cast throw
		// ClassCastException.
		final Response response = (Response) xstream.fromXML(sb.toString());
		ResponseHeader responseHeader = response.getHeader();
		// Any result code other than OK becomes a ResponseException with the reply's error code
		// and message, so callers only receive bodies of successful replies.
		if (responseHeader.getResultCode() != EResultCodeType.OK) {
			throw new ResponseException(responseHeader.getErrorCode(),
					responseHeader.getErrorMessage());
		}
		return response.getBody();
	}

	/**
	 * Builds a new header on every call from the identity and version fields; Parameters are added
	 * afterwards by the caller only when given.
	 */
	private RequestHeader createConfiguredRequestHeader(String action) {
		RequestHeader header = new RequestHeader();
		header.setAction(action);
		header.setApplicationId(getAppId());
		header.setApplicationKey(getAppKey());
		header.setDeviceId(getDeviceId());
		// location is null without telephony and then stays null. Both are lowercased with the
		// default locale.
		header.setLocation(getLocation() == null ? null : getLocation().toLowerCase());
		// Example: a default locale country of "US" is sent as "us".
		header.setLocalization(getLocalization().toLowerCase());
		header.setProtocolVersionCode(getProtocolVersionCode());
		header.setApplicationVersionCode(getAppVersionCode());
		return header;
	}
}
