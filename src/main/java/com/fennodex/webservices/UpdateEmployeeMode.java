/*
 * Posts a caller-built envelope to wsUpdateEmploeeMode and returns the trimmed text of the first
 * Result element in the reply.
 */
package com.fennodex.webservices;

import android.content.Context;

import org.w3c.dom.Element;

/**
 * Calls the wsUpdateEmploeeMode SOAP operation, which switches the employee's mode (1 <-> 2).
 */
public class UpdateEmployeeMode {
	public String soapaction = "http://HRWS/Clocking/wsUpdateEmploeeMode";
	public String URL;
	Context currentcontext;

	public UpdateEmployeeMode(String serviceurl, Context currentcontext) {
		this.currentcontext = currentcontext;
		this.URL = serviceurl;
	}

	/**
	 * Returns the Result text (the new mode); null when the reply gives none or the call fails: no
	 * new mode in the reply means the mode was not changed.
	 */
	public String getUpdateEmpMode(String request) {
		Element root = SoapCall.post(URL, soapaction, request, "UpdateEmployeeMode");
		String result = root == null ? null : SoapCall.firstText(root, "Result");
		// A failed call, a missing Result and a blank one all collapse into null, so callers
		// cannot tell them apart; " 2 " comes back as "2".
		return result == null || result.trim().equals("") ? null : result.trim();
	}
}
