/*
 * Posts a caller-built SOAP envelope to the endpoint URL given to the constructor and parses the
 * XML reply with DOM. Each RECORD element becomes one MyPeople_InoutValues in the returned list,
 * and the NEXT_LEVEL value is stored in the static MyPeople_Birthdays_Fragment.nextlevel. The
 * per-record values are gathered in instance fields, which assignStringsVal clears after each
 * record. Any failure, including a missing NEXT_LEVEL, makes getDetails return null rather than a
 * partial list.
 */
package com.fennodex.webservices;

import android.content.Context;
import android.util.Log;

import com.fennodex.MainActivity;
import com.fennodex.fragments.MyPeople_Birthdays_Fragment;
import com.fennodex.utilities.MyPeople_InoutValues;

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

@SuppressWarnings("deprecation")
public class MyPeople_BirthdaysDetails {

	/**
	 * Loop bounds for the current getDetails call; they are overwritten on each call and each
	 * record.
	 */
	private int recordCount, nodeCount;
	public String NAMESPACE = "http://HRWS/Clocking/";
	/**
	 * Sent as the soapaction header on every request.
	 */
	public String getWsClockingDetailssoapaction = "http://HRWS/Clocking/wsEmployeesUnderMe";
	/**
	 * Full endpoint address taken from the constructor; used as-is for the POST.
	 */
	public String URL;
	public String urlstring = "/services/main.asmx";
	Context currentcontext;
	static File root;
	/**
	 * Scratch values for the record being parsed; they must be "" when a record starts so that a
	 * tag the record lacks reads as empty.
	 */
	String emp_no = "", emp_full_name = "", title = "", time = "", status = "",
			lat = "", lon = "", remarks = "", location_name = "", photo = "",
			mobile = "", email_add = "", rw = "";

	public MyPeople_BirthdaysDetails(String urlstringGet, Context context) {
		currentcontext = context;
		URL = urlstringGet;
	}

	public ArrayList<MyPeople_InoutValues> getDetails(String envelope) {
		ArrayList<MyPeople_InoutValues> getInOutList = new ArrayList<MyPeople_InoutValues>();
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpParams params = httpClient.getParams();
		// Timeouts are in milliseconds: 30 s to connect, 40 s of socket inactivity while reading.
		HttpConnectionParams.setConnectionTimeout(params, 1000 * 30);
		HttpConnectionParams.setSoTimeout(params, 1000 * 40);
		HttpProtocolParams.setUseExpectContinue(httpClient.getParams(), true);
		HttpPost httppost = new HttpPost(URL);
		httppost.setHeader("soapaction", getWsClockingDetailssoapaction);
		httppost.setHeader("Content-Type", "text/xml; charset=utf-8");
		try {
			HttpEntity entity = null;
			entity = new StringEntity(envelope, "UTF-8");
			httppost.setEntity(entity);
			// Response handler
			ResponseHandler<String> rh = new ResponseHandler<String>() {
				// invoked when client receives response
				public String handleResponse(HttpResponse response)
						throws ClientProtocolException, IOException {

					HttpEntity entity = response.getEntity();
					StringBuffer out = new StringBuffer();
					byte[] b = EntityUtils.toByteArray(entity);

					// The bytes are decoded with the platform default charset, not a charset from
					// the response headers.
					out.append(new String(b, 0, b.length));
					return out.toString();
				}
			};

			// The handler does not check the HTTP status, so an error page body is returned and
			// parsed like any other reply.
			String responseString = httpClient.execute(httppost, rh);
			if (MainActivity.logflag)
				Log.v("MyPeople_BirthdaysDetails response", responseString);

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Refuse DOCTYPE declarations where the parser supports it
			try {
				// Parsers that do not know this feature throw; the exception is ignored and
				// parsing continues with default settings.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
			}
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(responseString));

			Document doc = db.parse(is);
			Element element = doc.getDocumentElement();
			// Matches descendants at any depth, in document order; unlike the child-tag checks
			// below, this match is case-sensitive.
			NodeList items = element.getElementsByTagName("RECORD");

			NodeList items2 = element.getElementsByTagName("NEXT_LEVEL");

			// Reads the text of the first NEXT_LEVEL element; if it is absent, empty or not an
			// integer, the exception skips all records and the method returns null.
			MyPeople_Birthdays_Fragment.nextlevel = Integer.parseInt(items2
					.item(0).getFirstChild().getNodeValue());

			recordCount = items.getLength();

			for (int i = 0; i < recordCount; i++) {
				// Child nodes include whitespace text nodes named "#text"; they match no tag below
				// and are ignored.
				NodeList properties = items.item(i).getChildNodes();
				nodeCount = properties.getLength();
				for (int j = 0; j < nodeCount; j++) {
					Node property = properties.item(j);
					String name = property.getNodeName();
					// Only the first child's value is taken, so text split across several child
					// nodes keeps just its first part; an empty element gives "".
					if (name.equalsIgnoreCase("EMP_NO")) {
						if (property.hasChildNodes())
							emp_no = property.getFirstChild().getNodeValue();
						else
							emp_no = "";
					} else if (name.equalsIgnoreCase("EMP_FULL_NAME")) {
						if (property.hasChildNodes())
							emp_full_name = property.getFirstChild()
									.getNodeValue();
						else
							emp_full_name = "";
					} else if (name.equalsIgnoreCase("TITLE")) {
						if (property.hasChildNodes())
							title = property.getFirstChild().getNodeValue();
						else
							title = "";
					} else if (name.equalsIgnoreCase("TIME")) {
						if (property.hasChildNodes())
							time = property.getFirstChild().getNodeValue();
						else
							time = "";
					}

					// A separate if chain from the one above, but tag names are distinct, so each
					// node still sets at most one field; if a tag repeats, the last one wins.
					if (name.equalsIgnoreCase("STATUS")) {
						if (property.hasChildNodes())

							status = property.getFirstChild().getNodeValue();
						else
							status = "";
					}

					if (name.equalsIgnoreCase("LAT")) {
						if (property.hasChildNodes()) {
							lat = property.getFirstChild().getNodeValue();
						} else {
							lat = "";
						}
					}

					if (name.equalsIgnoreCase("LON")) {
						if (property.hasChildNodes()) {
							lon = property.getFirstChild().getNodeValue();
						} else {
							lon = "";
						}
					} else if (name.equalsIgnoreCase("REMARKS")) {
						if (property.hasChildNodes())
							remarks = property.getFirstChild().getNodeValue();
						else
							remarks = "";
					} else if (name.equalsIgnoreCase("LOCATION_NAME")) {
						if (property.hasChildNodes())
							location_name = property.getFirstChild()
									.getNodeValue();
						else
							location_name = "";
					} else if (name.equalsIgnoreCase("PHOTO")) {
						if (property.hasChildNodes())
							photo = property.getFirstChild().getNodeValue();
						else
							photo = "";
					} else if (name.equalsIgnoreCase("MOBILE_NO")) {
						if (property.hasChildNodes())
							mobile = property.getFirstChild().getNodeValue();
						else
							mobile = "";
					} else if (name.equalsIgnoreCase("EMAIL_ADD")) {
						if (property.hasChildNodes())
							email_add = property.getFirstChild().getNodeValue();
						else
							email_add = "";
					} else if (name.equalsIgnoreCase("RW")) {
						if (property.hasChildNodes())
							rw = property.getFirstChild().getNodeValue();
						else
							rw = "";
					}

				}

				// A new object per record, so list entries do not share state.
				MyPeople_InoutValues val = new MyPeople_InoutValues();
				val.setEmp_no(emp_no);
				val.setEmp_full_name(emp_full_name);
				val.setTitle(title);
				val.setTime(time);
				val.setStatus(status);
				val.setLat(lat);
				val.setLon(lon);
				val.setRemarks(remarks);
				val.setLocation_name(location_name);
				val.setPhoto(photo);
				val.setMobile(mobile);
				val.setEmail_add(email_add);
				val.setRw(rw);

				getInOutList.add(val);
				// Clearing here keeps a tag missing from the next record from inheriting this
				// record's value.
				assignStringsVal();
			}
		} catch (Exception e) {
			if (MainActivity.logflag)
				Log.v("exception", e.toString());
			e.printStackTrace();
			// The connection manager is shut down on both the error path and the success path.
			httpClient.getConnectionManager().shutdown();
			return null;
		}
		httpClient.getConnectionManager().shutdown();
		// Empty list when the reply has NEXT_LEVEL but no RECORD elements.
		return getInOutList;
	}

	/**
	 * Resets every scratch field to "", so getDetails must call it after each record is copied
	 * out.
	 */
	private void assignStringsVal() {

		emp_no = "";
		emp_full_name = "";
		title = "";
		time = "";
		status = "";
		lat = "";
		lon = "";
		remarks = "";
		location_name = "";
		photo = "";
		mobile = "";
		email_add = "";
		rw = "";

	}
}
