/*
 * Posts a caller-built envelope to wsSendEmail and wraps the text of the first Result element,
 * found at any depth, in a one-item list; null means the call or the parse failed.
 */
package com.fennodex.webservices;

import android.content.Context;

import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 * Calls the wsSendEmail SOAP operation, which sends a picture/text or the business card.
 */
public class GetWsSendPictureTextDetails {
	public String soapaction = "http://HRWS/Clocking/wsSendEmail";
	public String URL;
	Context currentcontext;

	public GetWsSendPictureTextDetails(String serviceurl, Context currentcontext) {
		this.currentcontext = currentcontext;
		this.URL = serviceurl;
	}

	/**
	 * Returns a list whose item 0 is the Result text ("1" on success, "" when it is empty or
	 * missing); null when the call fails.
	 */
	public ArrayList<String> getWsSendPictureTextDetails(String request) {
		Element root = SoapCall.post(URL, soapaction, request, "WsSendEmail");
		if (root == null)
			return null;
		String text = SoapCall.firstText(root, "Result");
		ArrayList<String> result = new ArrayList<String>();
		// A missing or empty Result becomes "", so a non-null list always has a non-null item 0.
		result.add(text == null ? "" : text);
		return result;
	}
}
