/*
 * Sends a caller-built SOAP envelope to the wsInsertNewLocation operation at the URL given to the
 * constructor. It returns the SAVED field of the reply's first RECORD; SoapCall does the HTTP call
 * and the parsing.
 */
package com.fennodex.webservices;

import android.content.Context;

import org.w3c.dom.Element;

/**
 * Calls the wsInsertNewLocation SOAP operation (the add-location screen) and reads SAVED from the
 * reply's RECORD.
 */
public class AddLocationDetails {
	public String		URL;
	public String		soapaction	= "http://HRWS/Clocking/wsInsertNewLocation";

	Context				currentcontext				= null;

	public AddLocationDetails(String url, Context context) {
		currentcontext = context;
		URL = url;
	}

	/**
	 * Posts envelop unchanged. Returns the SAVED text ("1" when stored, "" when the reply has none),
	 * or null when the call or the parse fails.
	 */
	public String getAddLocationDetails(String envelop) {
		// The last argument only tags the logged reply.
		Element root = SoapCall.post(URL, soapaction, envelop, "WsInsertNewLocation");
		return root == null ? null : SoapCall.recordField(root, "SAVED");
	}
}
