/*
 * Asks the clocking service for the list of GMT time zones with the wsGetGMTInfo action and
 * returns it together with the selected zone and a cached flag. getWsClockingGMTDetails posts the
 * caller's envelope, parses the reply into a DOM and reads the first SELECTED_ID, SELECTED_NAME
 * and CACHED values. It builds one LocationGMTValues for each RECORD from its GMT_ID and NAME
 * tags, and fills the attendance database with that list when the database holds no GMT rows.
 * Everything is packed into one GMTWithSleectedValues object; null is returned when the request,
 * the parsing or a database call throws.
 */
package com.fennodex.webservices;

import android.content.Context;
import android.util.Log;

import com.fennodex.MainActivity;
import com.fennodex.database.IAttendanceDatabase;
import com.fennodex.utilities.GMTWithSleectedValues;
import com.fennodex.utilities.LocationGMTValues;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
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

public class GetWsClockingGMTDetails {
	private int recordCount;
	private int nodeCount;
	/**
	 * These fields start as null, and each is overwritten only when its tag appears in the reply.
	 */
	String selectedid;
	String selectedname;
	String cached;
	String gmt_id;
	String gmt_name;
	static File root;
	/**
	 * The database handle comes from the caller and is used only to check for stored GMT rows and
	 * to insert them.
	 */
	private IAttendanceDatabase iAttDb = null;

	public String NAMESPACE = "http://HRWS/Clocking/";
	public String getWsClockingDetailssoapaction = "http://HRWS/Clocking/wsGetGMTInfo";
	public String urlstring = "/services/main.asmx";
	public String URL;
	Context currentcontext;

	public GetWsClockingGMTDetails(String serviceurl, Context currentcontext,
			IAttendanceDatabase iAttDb) {
		this.currentcontext = currentcontext;
		this.URL = serviceurl;
		this.iAttDb = iAttDb;
	}

	/**
	 * The database is touched after the whole reply is parsed, so a parse failure leaves it
	 * unchanged.
	 */
	public GMTWithSleectedValues getWsClockingGMTDetails(String request) {
		GMTWithSleectedValues gmtlocObj = new GMTWithSleectedValues();
		ArrayList<LocationGMTValues> getgmtList = new ArrayList<LocationGMTValues>();
		// create HttpClient
		DefaultHttpClient httpWsclient = new DefaultHttpClient();
		HttpParams httpWsparams = httpWsclient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpWsparams, 30000);
		// Uses a 30 s connection timeout and a 40 s read timeout; going past either throws into
		// the catch, which returns null.
		HttpConnectionParams.setSoTimeout(httpWsparams, 40000);

		HttpProtocolParams.setUseExpectContinue(httpWsclient.getParams(), true);
		HttpPost httpWspostprofilegroup = new HttpPost(URL);
		httpWspostprofilegroup.setHeader("soapaction",
				getWsClockingDetailssoapaction);
		httpWspostprofilegroup
				.setHeader("Content-Type", "text/xml; charset=utf-8");
		try {
			HttpEntity postentity = new StringEntity(request, "UTF-8");
			httpWspostprofilegroup.setEntity(postentity);

			// Create a response handler
			ResponseHandler<String> httpWsrh = new ResponseHandler<String>() {
				@Override
				public String handleResponse(HttpResponse response)
						throws ClientProtocolException, IOException {
					HttpEntity entity = response.getEntity();
					StringBuffer out = new StringBuffer();
					byte[] result = EntityUtils.toByteArray(entity);
					// Buffers the whole body and decodes it with the platform default charset.
					String content = new String(result, 0, result.length);
					out.append(content);
					return out.toString();
				}
			};

			// Request response from URL

			String res = httpWsclient.execute(
					httpWspostprofilegroup, httpWsrh);
			if (MainActivity.logflag) {
				Log.v("WsClockingGMT Info response", res);
			}

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// refuse DOCTYPE declarations so the response cannot pull in external entities
			try {
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException pce) {
				// If the parser does not support the DOCTYPE feature, entity references are left
				// unexpanded instead.
				dbf.setExpandEntityReferences(false);
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(res));
			Document doc = db.parse(is);
			Element profileinfoxmldoc = doc.getDocumentElement();
			NodeList items = profileinfoxmldoc.getElementsByTagName("RECORD");
			recordCount = items.getLength();
			NodeList nodefetchlist = profileinfoxmldoc
					.getElementsByTagName("SELECTED_ID");

			// Only the first SELECTED_ID anywhere in the document is read; an empty element gives
			// "", and an absent one leaves selectedid as it was.
			if (nodefetchlist.getLength() > 0) {
				Node selectedid_node = nodefetchlist.item(0);
				if (selectedid_node.getFirstChild() == null) {
					selectedid = "";
				} else

					selectedid = selectedid_node.getFirstChild().getNodeValue();

			}

			NodeList nodefetchlist1 = profileinfoxmldoc
					.getElementsByTagName("SELECTED_NAME");

			if (nodefetchlist1.getLength() > 0) {
				Node selectedname_node = nodefetchlist1.item(0);
				if (selectedname_node.getFirstChild() == null) {
					selectedname = "";
				} else
					selectedname = selectedname_node.getFirstChild()
							.getNodeValue();

			}

			NodeList nodefetchlist2 = profileinfoxmldoc
					.getElementsByTagName("CACHED");
			// CACHED is passed on as raw text; it is not converted to a boolean here.
			if (nodefetchlist2.getLength() > 0) {
				Node cached_node = nodefetchlist2.item(0);
				if (cached_node.getFirstChild() == null) {
					cached = "";
				} else
					cached = cached_node.getFirstChild().getNodeValue();
			}
			for (int i = 0; i < recordCount; i++) {
				NodeList rec = items.item(i).getChildNodes();

				nodeCount = rec.getLength();
				// a tag missing from a record reads as an empty one
				gmt_id = gmt_name = "";

				for (int j = 0; j < nodeCount; j++) {
					Node text = rec.item(j);

					String tag = text.getNodeName();

					// Tags match without regard to case, and only the value of the first child
					// node is taken.
					if (tag.equalsIgnoreCase("GMT_ID")) {
						if (text.hasChildNodes()) {
							gmt_id = text.getFirstChild().getNodeValue();
						} else {
							gmt_id = "";
						}
					}

					// NAME is matched only among the record's direct children, because the loop
					// walks child nodes rather than all descendants.
					if (tag.equalsIgnoreCase("NAME")) {
						if (text.hasChildNodes()) {
							gmt_name = text.getFirstChild().getNodeValue();
						} else {
							gmt_name = "";
						}
					}

				}
				LocationGMTValues gmtvalues = new LocationGMTValues();
				gmtvalues.setGmt_id(gmt_id);
				gmtvalues.setGmt_name(gmt_name);
				getgmtList.add(gmtvalues);
			}

			// cache the GMT list locally only when nothing is stored yet
			if (iAttDb.GetAllGMTValues().isEmpty()) {
				for (LocationGMTValues locationGMTValues : getgmtList) {
					iAttDb.INSERTGMT(locationGMTValues.getGmt_id(),
							locationGMTValues.getGmt_name());
				}
			}

			gmtlocObj.setSelectedid(selectedid);
			gmtlocObj.setSelectedname(selectedname);
			gmtlocObj.setCached(cached);
			// The list is handed over as built, in document order, even when it is empty.
			gmtlocObj.setLocgmtObj(getgmtList);

		} catch (Exception e) {
			if (MainActivity.logflag) {
				Log.v("exception", e.toString());
			}
			e.printStackTrace();
			// The client is shut down on both paths so its connections are released before
			// returning.
			httpWsclient.getConnectionManager().shutdown();
			return null;

		}

		httpWsclient.getConnectionManager().shutdown();

		return gmtlocObj;

	}
}
