/*
 * Posts a caller-built SOAP request to a web service and turns the XML reply into a list of weekly
 * attendance rows. getDetails sends the body with fixed timeouts and reads the whole reply into a
 * string. It parses that string with DOM and builds one ReportsWeeklyValues per RECORD element
 * from its DATE, PRESENT, SICK, VACATION, CLIENT, PERSONAL and ABSENT children. The per-record
 * strings and loop counters are instance fields reused on every call, so one instance should not
 * run getDetails on two threads at once.
 */
package com.fennodex.webservices;

import android.content.Context;
import android.util.Log;

import com.fennodex.MainActivity;
import com.fennodex.utilities.ReportsWeeklyValues;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class WeeklyReportDetails {
	static File root;

	public String NAMESPACE = "http://HRWS/Clocking/";
	public String getWsClockingDetailssoapaction = "http://HRWS/Clocking/wsAttendanceReport";
	public String urlstring = "/services/main.asmx";
	Context currentcontext;
	public String URL;
	/** Cleared at the start of each RECORD, so a missing tag reads as "". */
	String date="",present="",sick="",vacation="",client="",personal="",absent="";
  

    /**
     * The url is used unchanged as the POST target.
     */
    public WeeklyReportDetails(String url, Context con) {
        currentcontext = con;
        URL = url;
       

    }

	/**
	 * Blocks on the network, so it belongs off the UI thread. xmlstring is sent as the whole body,
	 * so it must already be a complete SOAP envelope. Returns null on any exception, whether from
	 * network or parsing, and an empty list when the reply holds no RECORD elements.
	 */
	public ArrayList<ReportsWeeklyValues> getDetails(String xmlstring) {
		ArrayList<ReportsWeeklyValues> getLocList = new ArrayList<ReportsWeeklyValues>();

		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpParams params = httpClient.getParams();

		// Allows 30 s to open the connection and 40 s of silence while reading.
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		HttpConnectionParams.setSoTimeout(params, 40000);

		// Sends Expect: 100-continue, so the server can refuse before the body is uploaded.
		HttpProtocolParams.setUseExpectContinue(httpClient.getParams(), true);
		HttpPost httppost = new HttpPost(URL);

		httppost.setHeader("soapaction", getWsClockingDetailssoapaction);
		httppost.setHeader("Content-Type", "text/xml; charset=utf-8");

		try {
			HttpEntity entity = new StringEntity(xmlstring, "UTF-8");

			httppost.setEntity(entity);

			ResponseHandler<String> rh = new ResponseHandler<String>() {

				public String handleResponse(HttpResponse response)
						throws ClientProtocolException, IOException {
					// Get hold of the response entity
					HttpEntity entity = response.getEntity();

					StringBuffer out = new StringBuffer();
					byte[] b = EntityUtils.toByteArray(entity);
					// Decodes with the platform default charset, not the charset named in the
					// response headers.
					out.append(new String(b, 0, b.length));
					return out.toString();

				}

			};

			String response = httpClient.execute(httppost, rh);
			if (MainActivity.logflag)
				Log.v("WeeklyReportDetails response", response);
			
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputSource inStream = new InputSource();
			inStream.setCharacterStream(new StringReader(response));
			Document doc = builder.parse(inStream);
			Element root = doc.getDocumentElement();

			// Searches all descendants with a case-sensitive name, so RECORD is found at any
			// depth, such as inside the SOAP Body.
			NodeList items = root.getElementsByTagName("RECORD");

			recordCount = items.getLength();

			for (int i = 0; i < recordCount; i++) {
				Node item = items.item(i);

				NodeList properties = item.getChildNodes();

				nodeCount = properties.getLength();
				date = present = sick = vacation = client = personal = absent = "";

				for (int j = 0; j < nodeCount; j++) {
					Node property = properties.item(j);
					// Child names match ignoring case, so <date> also counts. Whitespace text
					// nodes are named #text and match nothing. If a tag repeats within one record,
					// the last one wins.
					String name = property.getNodeName();

					if (name.equalsIgnoreCase("DATE")) {

						if (property.hasChildNodes()) {

							// Only the first child node is read, so a value split across text and
							// CDATA keeps just its first part.
							date = property.getFirstChild().getNodeValue();
						} else {
							date = "";
						}
					} else if (name.equalsIgnoreCase("PRESENT")) {

						if (property.hasChildNodes()) {

							present = property.getFirstChild().getNodeValue();
						} else {
							present = "";
						}
					} else if (name.equalsIgnoreCase("SICK")) {

						if (property.hasChildNodes()) {
							sick = property.getFirstChild().getNodeValue();
						} else {
							sick = "";
						}

					} else if (name.equalsIgnoreCase("VACATION")) {

						if (property.hasChildNodes()) {
							vacation = property.getFirstChild().getNodeValue();
						} else {
							vacation = "";
						}

					} else if (name.equalsIgnoreCase("CLIENT")) {

						if (property.hasChildNodes()) {
							client = property.getFirstChild().getNodeValue();
						} else {
							client = "";
						}

					} else if (name.equalsIgnoreCase("PERSONAL")) {

						if (property.hasChildNodes()) {
							personal = property.getFirstChild().getNodeValue();
						} else {
							personal = "";
						}

					} else if (name.equalsIgnoreCase("ABSENT")) {

						if (property.hasChildNodes()) {
							absent = property.getFirstChild().getNodeValue();
						} else {
							absent = "";
						}

					}

				}
				
				// One object per RECORD, added in document order.
				ReportsWeeklyValues values = new ReportsWeeklyValues();
				values.setDate(date);
				values.setPresent(present);
				values.setSick(sick);
				values.setVacation(vacation);
				values.setClient(client);
				values.setPersonal(personal);
				values.setAbsent(absent);	

				getLocList.add(values);

			}

		} catch (Exception e) {
			 if(MainActivity.logflag)Log.v("exception", e.toString());
			e.printStackTrace();
			// Releases the connection before returning null, as the success path does below.
			ClientConnectionManager cm = httpClient.getConnectionManager();
			cm.shutdown();

			return null;
		}

		ClientConnectionManager cm = httpClient.getConnectionManager();
		cm.shutdown();
		return getLocList;
	}

	
	/**
	 * Set from the latest reply and read only by the loops above.
	 */
	private int recordCount;
	private int nodeCount;

}
