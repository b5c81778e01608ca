/*
 * Authenticates against the clocking service and stores the returned employee profile in the app's
 * private "LoginValues" preferences. The constructor opens those preferences. getLoginDetails
 * posts the caller's SOAP envelope with the Authenticate action, parses the reply and keeps the
 * first non-empty Result text in the static result field. For each ProfileInfo element it writes
 * the employee, branch, department, title, mode, image and row fields to the preferences. The
 * return value is that result on success, "invalid url" when the address cannot become a request,
 * or an exception message on any other failure, so callers can tell the cases apart only by the
 * text.
 */
package com.fennodex.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fennodex.MainActivity;
import com.fennodex.utilities.LoginValues;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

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

public class GetLoginDetails {
	/**
	 * Static, so it is shared by every instance and keeps its value between calls; a reply with no
	 * non-empty Result returns whatever was stored before, which is "" at the start.
	 */
	public static String result = "";
	private int recordCount;
	private int nodeCount;
	String emp_no = "";
	String emp_fullname = "";
	String branch_no = "";
	String branch = "";
	String department_no = "";
	String department = "";
	String title = "";
	String mode = "";

	String admin = "";
	String rowno = "";
	String img_url = "";

	/**
	 * Public, so the same preferences file can be opened by this name elsewhere.
	 */
	public static String LOGVALUESPREF = "LoginValues";
	SharedPreferences logvaluesprefs;

	static File root;
	public String NAMESPACE = "http://HRWS/Clocking/";
	public String getLoginDetailssoapaction = "http://HRWS/Clocking/Authenticate";
	public String urlstring = "/services/main.asmx";
	public String URL;
	Context currentcontext;

	public GetLoginDetails(String serviceurl, Context currentcontext) {
		this.currentcontext = currentcontext;
		// Unlike the tasks clients, this one uses the address exactly as given.
		this.URL = serviceurl;
		// MODE_PRIVATE makes the file readable only by this app.
		logvaluesprefs = currentcontext.getSharedPreferences(LOGVALUESPREF,
				Context.MODE_PRIVATE);
	}

	/**
	 * The preferences are written inside the parse loop, so they are updated only when the reply
	 * contains at least one ProfileInfo.
	 */
	public String getLoginDetails(String request) {
		// create HttpClient
		DefaultHttpClient httpWsclient = new DefaultHttpClient();
		HttpParams httpWsparams = httpWsclient.getParams();
		// Uses a 30 s connection timeout and a 40 s read timeout; a timeout ends in the catch,
		// which returns the exception's message.
		HttpConnectionParams.setConnectionTimeout(httpWsparams, 30000);
		HttpConnectionParams.setSoTimeout(httpWsparams, 40000);

		HttpProtocolParams.setUseExpectContinue(httpWsclient.getParams(), true);
		HttpPost httpWspostprofilegroup;
		try {
			// HttpPost throws IllegalArgumentException on an address that is not a valid URI; that
			// case returns "invalid url" before any request is sent.
			httpWspostprofilegroup = new HttpPost(URL);
		} catch (Exception e) {
			e.printStackTrace();
			return "invalid url";
		}
		httpWspostprofilegroup.setHeader("soapaction",
				getLoginDetailssoapaction);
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
				Log.v("GetLoginDetails info  response", res);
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
			// Profile data comes from ProfileInfo elements, not from RECORD elements as in the
			// tasks clients.
			NodeList items = profileinfoxmldoc
					.getElementsByTagName("ProfileInfo");

			NodeList resultlist = profileinfoxmldoc
					.getElementsByTagName("Result");

			recordCount = items.getLength();
			Node result2 = resultlist.item(0);
			if (result2 != null) {
				// A Result whose first child is empty text is skipped, so result keeps its earlier
				// value: <Result>OK</Result> sets "OK", while <Result></Result> leaves result
				// unchanged.
				if (result2.hasChildNodes() && !result2.getFirstChild().getNodeValue().equalsIgnoreCase("")) {
					result = result2.getFirstChild().getNodeValue();
				}
			}
			for (int i = 0; i < recordCount; i++) {
				NodeList rec = items.item(i).getChildNodes();

				nodeCount = rec.getLength();

				// a tag missing from this ProfileInfo reads as an empty one
				emp_no = emp_fullname = branch_no = branch = department_no = department = "";
				title = mode = admin = rowno = img_url = "";
				for (int j = 0; j < nodeCount; j++) {
					Node text = rec.item(j);

					String tag = text.getNodeName();

					// Tags match without regard to case; whitespace "#text" children match none of
					// them, and only the value of the first child node is read.
					if (tag.equalsIgnoreCase("EMP_NO")) {
						if (text.hasChildNodes()) {
							emp_no = text.getFirstChild().getNodeValue();
						} else {
							emp_no = "";
						}
					}

					if (tag.equalsIgnoreCase("EMP_FULL_NAME")) {
						if (text.hasChildNodes()) {
							emp_fullname = text.getFirstChild().getNodeValue();
						} else {
							emp_fullname = "";
						}
					}

					if (tag.equalsIgnoreCase("BRANCH_NO")) {
						if (text.hasChildNodes()) {
							branch_no = text.getFirstChild().getNodeValue();
						} else {
							branch_no = "";
						}
					}

					if (tag.equalsIgnoreCase("BRANCH")) {

						if (text.hasChildNodes()) {
							branch = text.getFirstChild().getNodeValue();
						} else {
							branch = "";
						}
					}

					if (tag.equalsIgnoreCase("DEPARTMENT_NO")) {
						if (text.hasChildNodes()) {
							department_no = text.getFirstChild().getNodeValue();
						} else {
							department_no = "";
						}
					}

					if (tag.equalsIgnoreCase("DEPARTMENT")) {

						if (text.hasChildNodes()) {
							department = text.getFirstChild().getNodeValue();
						} else {
							department = "";
						}

					}

					if (tag.equalsIgnoreCase("TITLE")) {

						if (text.hasChildNodes()) {
							title = text.getFirstChild().getNodeValue();
						} else {
							title = "";
						}
					}

					if (tag.equalsIgnoreCase("MODE")) {
						if (text.hasChildNodes()) {
							mode = text.getFirstChild().getNodeValue();
						} else {
							mode = "";
						}
					}

					if (tag.equalsIgnoreCase("IMG_URL")) {
						if (text.hasChildNodes()) {
							img_url = text.getFirstChild().getNodeValue();
						} else {
							img_url = "";
						}
					}

					if (tag.equalsIgnoreCase("ADMIN")) {
						if (text.hasChildNodes()) {
							admin = text.getFirstChild().getNodeValue();
						} else {
							admin = "";
						}
					} else if (tag.equalsIgnoreCase("ROWS_NO")) {
						if (text.hasChildNodes()) {
							rowno = text.getFirstChild().getNodeValue();
						} else {
							rowno = "";
						}
					}

				}

				LoginValues loginvalues = new LoginValues();
				loginvalues.setEmp_no(emp_no);
				loginvalues.setEmp_fullname(emp_fullname);
				loginvalues.setBranch_no(branch_no);
				loginvalues.setBranch(branch);
				loginvalues.setDepartment_no(department_no);
				loginvalues.setDepartment(department);
				loginvalues.setTitle(title);
				loginvalues.setMode(mode);
				loginvalues.setImg_url(img_url);
				loginvalues.setRowno(rowno);

				// Every ProfileInfo writes the same keys, so with several profiles the stored
				// values are those of the last one; commit writes them synchronously before the
				// loop goes on.
				SharedPreferences.Editor edit = logvaluesprefs.edit();
				edit.putString("names", emp_fullname);
				edit.putString("empno", emp_no);
				edit.putString("imageurl", img_url);
				edit.putString("title", title);
				edit.putString("department", department);
				edit.putString("branch", branch);
				edit.putString("departmentno", department_no);
				edit.putString("branchno", branch_no);
				edit.putString("mode", mode);
				edit.putString("rowno", rowno);
				edit.commit();

			}

		} catch (Exception e) {
			if (MainActivity.logflag) {
				Log.v("exception", e.toString());
			}
			e.printStackTrace();
			httpWsclient.getConnectionManager().shutdown();
			// Returns the exception text instead of null; the text may itself be null when the
			// exception carries no message.
			return e.getMessage();

		}

		// The client is shut down on both paths so its connections are released.
		httpWsclient.getConnectionManager().shutdown();

		return result;

	}

}
