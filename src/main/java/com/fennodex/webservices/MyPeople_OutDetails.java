/*
 * Posts a caller-built SOAP envelope to the employees-under-me clocking service and returns one
 * MyPeople_InoutValues per RECORD element in the reply. Before any record is read, the reply's
 * NEXT_LEVEL number is stored in the static MyPeople_Out_Fragment.nextlevel. getDetails reads each
 * record's child tags into instance string fields, copies them into a new result object and then
 * calls assignStringsVal to empty them before the next record. Because these fields carry state
 * between steps, overlapping calls on one instance would share them.
 */
package com.fennodex.webservices;

import android.content.Context;
import android.util.Log;

import com.fennodex.MainActivity;
import com.fennodex.fragments.MyPeople_Out_Fragment;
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

public class MyPeople_OutDetails {
	
	
	  /////URL Variables

	  public  String NAMESPACE="http://HRWS/Clocking/";
	  /**
	   * Sent as the soapaction header of every request getDetails makes.
	   */
	  public  String getWsClockingDetailssoapaction="http://HRWS/Clocking/wsEmployeesUnderMe";  
	  public  String urlstring="/services/main.asmx";
	  /**
	   * Endpoint address that getDetails posts to; only the constructor sets it.
	   */
	  public String URL;
	  ////Employee Details variables
	  String emp_no="";
	  /**
	   * Per-record scratch values. Each tag found in a RECORD overwrites one of them, and
	   * assignStringsVal empties all of them once the record is stored.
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
	  
	
	  //////Result related variables
	private int recordCount;
	/**
	 * Loop bounds kept in fields: the RECORD count of the last reply and the child-node count of
	 * the record last read.
	 */
	private int nodeCount;

	Context currentcontext;
	static File root;

	//Constructor
	public MyPeople_OutDetails(String String_url,Context context){
		this.currentcontext=context;
		// Used unchanged as the post address, so it must be the full endpoint address.
		URL=String_url;
	}
	

	/**
	 * Returns the records in reply order and an empty list when there is no RECORD. Any failure in
	 * sending, parsing or reading NEXT_LEVEL returns null instead.
	 */
	public ArrayList<MyPeople_InoutValues> getDetails(String soaprequest) {
		final ArrayList<MyPeople_InoutValues> getInOutList=new ArrayList<MyPeople_InoutValues>();
			DefaultHttpClient httpClient = new DefaultHttpClient();
			//Timeout settings
			HttpParams httpParams = httpClient.getParams();
			// Connecting may take up to 30 seconds and waiting for data up to 40. A timeout throws
			// from execute and ends in the null return.
			HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
			HttpConnectionParams.setSoTimeout(httpParams,40000);
			HttpProtocolParams.setUseExpectContinue(httpClient.getParams(), true);
			
			HttpPost httppost = new HttpPost(URL);
			
			//set SOAPAction to the header
			httppost.setHeader("soapaction",getWsClockingDetailssoapaction);
			httppost.setHeader("Content-Type","text/xml; charset=utf-8");
			
			try {
						HttpEntity en = new StringEntity(soaprequest, "UTF-8");
						httppost.setEntity(en);
						// Buffers the whole body and decodes it with the platform default charset,
						// because the String constructor used here takes no charset.
						ResponseHandler<String> resHandler = new ResponseHandler<String>() {
							public String handleResponse(HttpResponse response)
									throws ClientProtocolException, IOException {
								HttpEntity entity = response.getEntity();
								StringBuffer out=new StringBuffer();
								byte[] b = EntityUtils.toByteArray(entity);
								out.append(new String(b,0,b.length));
								return  out.toString();
							}
						};
				//execute http post
				String str = httpClient.execute(httppost, resHandler);
				if (MainActivity.logflag)Log.v("MyPeopleoutDetails response", str);
				
				//Getting the SOAP Response nodes
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				//Reject DOCTYPE declarations so no external entities get resolved
				try {
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException pce) {
					// If the parser rejects the feature, parsing still goes ahead, with only
					// entity expansion turned off.
					dbf.setExpandEntityReferences(false);
				}
				DocumentBuilder db = dbf.newDocumentBuilder();
				InputSource is = new InputSource(new StringReader(str));
				Document doc = db.parse(is);
				Element structure = doc.getDocumentElement();
				
				//group - Nodes List of Employee details
				NodeList group = structure.getElementsByTagName("RECORD");
				NodeList nextlevel=structure.getElementsByTagName("NEXT_LEVEL");
				// Needs an integer as the first child of the first NEXT_LEVEL element:
				// <NEXT_LEVEL>3</NEXT_LEVEL> sets the fragment's nextlevel to 3. If the element is
				// missing or not numeric, the call throws and returns null before any record is
				// read.
				MyPeople_Out_Fragment.nextlevel=Integer.parseInt(nextlevel.item(0).getFirstChild().getNodeValue());
				
				
				//Fetches the Each Node value
				recordCount = group.getLength();
				for (int i = 0; i < recordCount; i++) {
					Node node2 = group.item(i);
					NodeList feature = node2.getChildNodes();
					// Whitespace between tags shows up as #text nodes, which match no tag name
					// below and are skipped.
					nodeCount = feature.getLength();
					for (int j = 0; j < nodeCount; j++) {
						
						Node node3 = feature.item(j);
						String nodename = node3.getNodeName();
						// Matching ignores case, and the value is the first child's node value. So
						// <RW>1</RW> gives 1, while an empty <RW/> falls back to an empty string.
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
					// Emptying the fields after each add keeps a record without some tag from
					// showing the previous record's value.
					assignStringsVal();
					
				}
			} catch (Exception e) {
				if (MainActivity.logflag)Log.v("exception", e.toString());
				e.printStackTrace();
				// The client is shut down on both the failure path and the success path, so each
				// call releases its own connections.
				httpClient.getConnectionManager().shutdown();
				return null;
			}
			httpClient.getConnectionManager().shutdown();
	
	
		return getInOutList;
	}
	/**
	 * Puts every scratch field back to the empty string that a missing tag should yield.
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

	}

	
	}
