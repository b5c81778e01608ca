/*
 * Posts a caller-built envelope to wsInsertNewClocking and wraps the reply's SAVED field in a
 * one-item list; a failed call or parse is signalled by null rather than an empty list.
 */
package com.fennodex.webservices;

import android.content.Context;

import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 * Calls the wsInsertNewClocking SOAP operation, which stores a clocking in or out.
 */
public class GetWsNewClockingInfoDetails {
	public String soapaction = "http://HRWS/Clocking/wsInsertNewClocking";
	public String URL;
	Context currentcontext;

	public GetWsNewClockingInfoDetails(String serviceurl, Context currentcontext) {
		this.currentcontext = currentcontext;
		this.URL = serviceurl;
	}

	/**
	 * Returns a list whose item 0 is the SAVED flag of the reply's RECORD ("1" when saved, "" when
	 * it is empty or missing); null when the call fails.
	 */
	public ArrayList<String> getWsNewClockingInfoDetails(String request) {
		Element root = SoapCall.post(URL, soapaction, request, "WsInsertNewClocking");
		if (root == null)
			return null;
		ArrayList<String> result = new ArrayList<String>();
		// Item 0 is "" when the reply has no RECORD, or no non-empty SAVED field in it.
		result.add(SoapCall.recordField(root, "SAVED"));
		return result;
	}
}
