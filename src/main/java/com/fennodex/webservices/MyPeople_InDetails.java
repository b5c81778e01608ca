/*
 * Posts a caller-built SOAP envelope to the employees-under-me clocking service and turns the XML
 * reply into a list of MyPeople_InoutValues, one per RECORD element. getDetails does the whole
 * exchange: it sends the request with a fixed SOAPAction header, reads the body as a string,
 * parses it with DOCTYPE declarations turned off and stores the NEXT_LEVEL number in the static
 * MyPeople_In_Fragment.nextlevel. It then walks each RECORD's children into the instance string
 * fields. Those fields are a per-record scratch area that assignStringsVal clears after each
 * record is copied out, so overlapping calls on one instance would share them.
 */
package com.fennodex.webservices;

import android.content.Context;
import android.util.Log;

import com.fennodex.MainActivity;
import com.fennodex.fragments.MyPeople_In_Fragment;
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

public class MyPeople_InDetails {
	
	
	  /////URL Variables

	  public  String NAMESPACE="http://HRWS/Clocking/";
	  /**
	   * Sent as the soapaction header of every request getDetails makes.
	   */
	  public  String getWsClockingDetailssoapaction="http://HRWS/Clocking/wsEmployeesUnderMe";  
	  public  String urlstring="/services/main.asmx";
	  /**
	   * Full endpoint address that getDetails posts to; only the constructor sets it.
	   */
	  public String URL;
	  ////Employee Details variables
	  String emp_no="";
	  /**
	   * Scratch values for the record being parsed. Each starts empty and is emptied again by
	   * assignStringsVal after the record is stored, so a tag missing from one RECORD yields an
	   * empty string rather than the previous record's value.
	   */
	  String emp_full_name="";
	  String title="";
	  String time="";
	  String status="";
	  String lat="";
	  String lon="";
	  String remarks="";
	  String location_name="";
	  String photo="";
	  String mobile="";
	  String email_add="";
	  String rw="";
	  private String travel="";
	  private String sick="";
	  private String vacation="";
	  private String training="";
	  private String client="";
	  private String personal="";
	  private String absent="";
	  private String in="";
	  private String out="";
	  private String total="";
		
	
	  //////Result related variables
	private int recordCount;
	/**
	 * Loop bounds kept in fields: recordCount holds the RECORD count of the last reply and
	 * nodeCount the child-node count of the record last read.
	 */
	private int nodeCount;

	Context currentcontext;
	static File root;

	//Constructor
	public MyPeople_InDetails(String String_url,Context context){
		this.currentcontext=context;
		// Must be the complete endpoint address, because getDetails posts to it unchanged.
		URL=String_url;
	}
	

	//Method Calls the webservice 
	public ArrayList<MyPeople_InoutValues> getDetails(String soaprequest) {
		// Holds the records in reply order. The method returns an empty list when the reply has no
		// RECORD, and null when sending, parsing or reading NEXT_LEVEL throws, so callers must
		// check for null first.
		final ArrayList<MyPeople_InoutValues> getInOutList=new ArrayList<MyPeople_InoutValues>();
			DefaultHttpClient httpClient = new DefaultHttpClient();
			//Timeout settings
			HttpParams httpParams = httpClient.getParams();
			// Waits up to 30 seconds to connect and up to 40 seconds for data. When either limit
			// passes, execute throws, and the catch below returns null.
			HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
			HttpConnectionParams.setSoTimeout(httpParams,40000);
			// With Expect: 100-continue the client sends the headers first and waits for the
			// server's go-ahead before it sends the body.
			HttpProtocolParams.setUseExpectContinue(httpClient.getParams(), true);
			
			HttpPost httppost = new HttpPost(URL);
			//set SOAPAction to the header
			httppost.setHeader("soapaction",getWsClockingDetailssoapaction);
			httppost.setHeader("Content-Type","text/xml; charset=utf-8");
			
			try {
						// Encodes the envelope as UTF-8 to match the charset in the Content-Type
						// header.
						HttpEntity en = new StringEntity(soaprequest, "UTF-8");
						httppost.setEntity(en);
						// Reads the whole body into bytes and decodes them with the platform
						// default charset, because the String constructor used here takes no
						// charset.
						ResponseHandler<String> resHandler = new ResponseHandler<String>() {
							public String handleResponse(HttpResponse response)
									throws ClientProtocolException, IOException {
								HttpEntity entity2 = response.getEntity();
								StringBuffer out=new StringBuffer();
								byte[] b = EntityUtils.toByteArray(entity2);
								out.append(new String(b,0,b.length));
								return  out.toString();
							}
						};
				//execute http post
				String str = httpClient.execute(httppost, resHandler);
				if (MainActivity.logflag)Log.v("MyPeopleInDetails response", str);
				
				//Getting the SOAP Response nodes
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				//Reject DOCTYPE declarations so no external entities get resolved
				try {
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException pce) {
					// A parser that does not know the feature throws here. The fallback only stops
					// entity references from being expanded, and parsing goes on.
					dbf.setExpandEntityReferences(false);
				}
				DocumentBuilder db = dbf.newDocumentBuilder();
				InputSource is = new InputSource(new StringReader(str));
				// A reply that is not well-formed XML makes parse throw, which ends in the null
				// return.
				Document doc = db.parse(is);
				Element structure = doc.getDocumentElement();
				
				//group - Nodes List of Employee details
				NodeList group = structure.getElementsByTagName("RECORD");
				
				NodeList nextlevel=structure.getElementsByTagName("NEXT_LEVEL");
				// Read before any record. The first NEXT_LEVEL element's first child must hold an
				// integer: <NEXT_LEVEL>2</NEXT_LEVEL> sets the fragment's nextlevel to 2. A
				// missing, empty or non-numeric element throws, so the call returns null and no
				// records come back.
				MyPeople_In_Fragment.nextlevel=Integer.parseInt(nextlevel.item(0).getFirstChild().getNodeValue());
				
				//Fetches the Each Node value
				recordCount = group.getLength();
				for (int i = 0; i < recordCount; i++) {
					Node node2 = group.item(i);
					// The children include whitespace text nodes. Their name, #text, matches none
					// of the tags below, so they are skipped.
					NodeList feature = node2.getChildNodes();
					nodeCount = feature.getLength();
					for (int j = 0; j < nodeCount; j++) {
						
						Node node3 = feature.item(j);
						String nodename = node3.getNodeName();
						// Tag names are compared without regard to case, and each value is the
						// first child's node value. So <EMP_NO>42</EMP_NO> gives 42, while an
						// empty <EMP_NO/> gives an empty string.
						if (nodename.equalsIgnoreCase("EMP_NO")) {
							if (node3.hasChildNodes())emp_no = node3.getFirstChild().getNodeValue();
							else emp_no="";
							
						} else if(nodename.equalsIgnoreCase("EMP_FULL_NAME")) {
							if (node3.hasChildNodes())emp_full_name = node3.getFirstChild().getNodeValue();
							else emp_full_name="";
						}else if(nodename.equalsIgnoreCase("TITLE")) {
							if (node3.hasChildNodes())title = node3.getFirstChild().getNodeValue();
							else title="";
						}else if(nodename.equalsIgnoreCase("TIME")) {
							if (node3.hasChildNodes())time = node3.getFirstChild().getNodeValue();
							else time="";
						}if(nodename.equalsIgnoreCase("STATUS")) {
							if (node3.hasChildNodes())status = node3.getFirstChild().getNodeValue();
							else status="";
						}if(nodename.equalsIgnoreCase("LAT")) {
							if (node3.hasChildNodes())lat = node3.getFirstChild().getNodeValue();
							else lat="";
						}if(nodename.equalsIgnoreCase("LON")) {
							if (node3.hasChildNodes())lon = node3.getFirstChild().getNodeValue();
							else lon="";
						}else if(nodename.equalsIgnoreCase("REMARKS")) {
							if (node3.hasChildNodes())remarks = node3.getFirstChild().getNodeValue();
							else remarks="";
						}else if(nodename.equalsIgnoreCase("LOCATION_NAME")) {
							if (node3.hasChildNodes())location_name = node3.getFirstChild().getNodeValue();
							else location_name="";
						}else if(nodename.equalsIgnoreCase("PHOTO")) {
							if (node3.hasChildNodes())photo = node3.getFirstChild().getNodeValue();
							else photo="";
						}else if(nodename.equalsIgnoreCase("MOBILE_NO")) {
							if (node3.hasChildNodes())mobile = node3.getFirstChild().getNodeValue();
							else mobile="";
						}else if(nodename.equalsIgnoreCase("EMAIL_ADD")) {
							if (node3.hasChildNodes())email_add = node3.getFirstChild().getNodeValue();
							else email_add="";
						}else if(nodename.equalsIgnoreCase("RW")) {
							if (node3.hasChildNodes())rw = node3.getFirstChild().getNodeValue();
							else rw="";
						}else if(nodename.equalsIgnoreCase("TRAVEL")) {
							if (node3.hasChildNodes())travel = node3.getFirstChild().getNodeValue();
							else travel="";
						}else if(nodename.equalsIgnoreCase("SICK")) {
							if (node3.hasChildNodes())sick = node3.getFirstChild().getNodeValue();
							else sick="";
						}else if(nodename.equalsIgnoreCase("VACATION")) {
							if (node3.hasChildNodes())vacation = node3.getFirstChild().getNodeValue();
							else vacation="";
						}else if(nodename.equalsIgnoreCase("TRAINING")) {
							if (node3.hasChildNodes())training = node3.getFirstChild().getNodeValue();
							else training="";
						}if(nodename.equalsIgnoreCase("CLIENT")) {
							if (node3.hasChildNodes())client = node3.getFirstChild().getNodeValue();
							else client="";
						}if(nodename.equalsIgnoreCase("PERSONAL")) {
							if (node3.hasChildNodes())personal = node3.getFirstChild().getNodeValue();
							else personal="";
						}if(nodename.equalsIgnoreCase("ABSENT")) {
							if (node3.hasChildNodes())absent = node3.getFirstChild().getNodeValue();
							else absent="";
						}else if(nodename.equalsIgnoreCase("IN")) {
							if (node3.hasChildNodes())in = node3.getFirstChild().getNodeValue();
							else in="";
						}else if(nodename.equalsIgnoreCase("OUT")) {
							if (node3.hasChildNodes())out = node3.getFirstChild().getNodeValue();
							else out="";
						}else if(nodename.equalsIgnoreCase("TOTAL")) {
							if (node3.hasChildNodes())total = node3.getFirstChild().getNodeValue();
							else total="";
						}
					}
					//Assign the values to class
					MyPeople_InoutValues emp1=new MyPeople_InoutValues();
					emp1.setEmp_no(emp_no);
					emp1.setEmp_full_name(emp_full_name);
					emp1.setTitle(title);
					emp1.setTime(time);
					emp1.setStatus(status);
					emp1.setLat(lat);
					emp1.setLon(lon);
					emp1.setRemarks(remarks);
					emp1.setLocation_name(location_name);
					emp1.setPhoto(photo);
					emp1.setMobile(mobile);
					emp1.setEmail_add(email_add);
					emp1.setRw(rw);
					
					getInOutList.add(emp1);
					// Clearing after the add keeps the next record from inheriting values for tags
					// it lacks. The object just added already holds its own references to the
					// strings.
					assignStringsVal();
					
				}
			} catch (Exception e) {
				if (MainActivity.logflag)Log.v("exception", e.toString());
				e.printStackTrace();
				// The connection manager is shut down on both exit paths, so each call releases
				// the client it created.
				httpClient.getConnectionManager().shutdown();
				return null;
			}
			httpClient.getConnectionManager().shutdown();
	
	
		return getInOutList;
	}
	/**
	 * Resets every scratch field, including the absence and in/out figures, to the empty string
	 * that a missing tag should produce.
	 */
	private void assignStringsVal() {
		
		emp_no="";
		emp_full_name="";
		 title="";
		 time="";
		 status="";
		 lat="";
		 lon="";
		 remarks="";
		 location_name="";
		photo="";
		mobile="";
		 email_add="";
		 rw="";
		 travel="";
		  sick="";
		  vacation="";
		  training="";
		  client="";
		  personal="";
		  absent="";
		  in="";
		  out="";
		  total="";

	}

	
	}
