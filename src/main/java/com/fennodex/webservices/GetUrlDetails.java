/*
 * Looks up a service URL through the getURL operation: the request is posted as given, and the
 * text of the first getURLResult element is trimmed before it is returned.
 */
package com.fennodex.webservices;

import android.content.Context;

import org.w3c.dom.Element;

/**
 * Calls the getURL SOAP operation, which gives the company's clocking service URL.
 */
public class GetUrlDetails {
	public String soapaction = "http://OALinks/getURL";
	public String URL;
	Context currentcontext;

	public GetUrlDetails(String serviceurl, Context currentcontext) {
		this.currentcontext = currentcontext;
		this.URL = serviceurl;
	}

	/**
	 * Returns getURLResult; null when the reply has none or an empty one (an unknown company), and
	 * "" when the call fails.
	 */
	public String getDetails(String request) {
		Element root = SoapCall.post(URL, soapaction, request, "GetUrlDetails");
		// Returning "" here, unlike the null below, lets callers tell a failed call from a reply
		// without a URL.
		if (root == null)
			return "";
		String url = SoapCall.firstText(root, "getURLResult");
		return url == null || url.trim().equals("") ? null : url.trim();
	}
}
