/*
 * Posts a caller-built SOAP envelope with the wsClockingInfo SOAP action and turns the XML reply
 * into a ProfileWithLocationValues. The single public method sets up an HTTP client with fixed
 * timeouts, reads the whole reply as a string, and parses it into a DOM with DTDs refused. From
 * the DOM it reads three summary values (last date, last time and last status id) and builds one
 * ProfileValues per RECORD element. The summary and per-record strings are held in instance fields
 * while parsing, so they carry over between calls on the same object. Any exception along the way
 * yields null rather than a partial result.
 */
package com.fennodex.webservices;

import android.content.Context;
import android.util.Log;

import com.fennodex.MainActivity;
import com.fennodex.utilities.ProfileValues;
import com.fennodex.utilities.ProfileWithLocationValues;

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

public class GetWsClockingInfoDetails {
	public String		URL;
	public String		NAMESPACE					= "http://HRWS/Clocking/";
	/**
	 * Sent verbatim as the soapaction header on every request made by this class.
	 */
	public String		getWsClockingDetailssoapaction	= "http://HRWS/Clocking/wsClockingInfo";
	public	String		urlstring					= "/services/main.asmx";

	Context				currentcontext				= null;

	/**
	 * Set on each call from the number of RECORD elements found, and bounds the outer loop.
	 */
	private int			recordCount;
	/**
	 * Child-node count of the record being parsed, including whitespace text nodes as well as
	 * elements.
	 */
	private int			nodeCount;

	/* Value Object Variables */
	String              date, time, statusid, statusname, lon,
	                    lat,remarks,locationname,locationpic,counter,lastdate,lasttime, laststatusid;
	static File			root;


    /**
     * Stores the full endpoint address, which is posted to exactly as given with nothing appended.
     */
    public GetWsClockingInfoDetails(String url,Context context) {
		currentcontext = context;
		URL=url;
	}

    /**
     * The envelope must be a complete SOAP message and is sent unchanged as the body. The method
     * returns null when sending, reading or parsing throws. It returns an object with an empty
     * profile list when the reply holds no RECORD elements.
     */
    public ProfileWithLocationValues getWsClockingInfoDetails(String envelop)
    {
        ProfileWithLocationValues proflocObj = new ProfileWithLocationValues();
        ArrayList<ProfileValues> getprofileList = new ArrayList<ProfileValues>();

    	// A fresh client is made per call, and its connection manager is shut down on both the
    	// success and the failure path.
    	final DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParams = httpClient.getParams();
		// Uses a 30000 ms connect timeout and a 40000 ms read timeout. Either timeout surfaces as
		// an exception, and the catch below turns it into a null result.
		HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
		HttpConnectionParams.setSoTimeout(httpParams, 40000);
		// Sends an Expect: 100-continue header, so the client waits for the server's interim reply
		// before sending the body.
		HttpProtocolParams.setUseExpectContinue(httpClient.getParams(), true);

		final HttpPost httppost = new HttpPost(URL);

		httppost.setHeader("soapaction", getWsClockingDetailssoapaction);
		httppost.setHeader("Content-Type", "text/xml; charset=utf-8");


	    HttpEntity entity;

	    try {

	      // Encodes the envelope as UTF-8 to agree with the charset named in the Content-Type
	      // header.
	      entity = new StringEntity(envelop, "UTF-8");
	      httppost.setEntity(entity);
	      // Reads the whole body into memory and returns it as one string. The HTTP status is not
	      // checked here, so a non-XML error body makes the later parse throw and the method
	      // return null.
	      ResponseHandler<String> rh = new ResponseHandler<String>() {
	        @Override
	        public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
	          HttpEntity entity = response.getEntity();
	          StringBuffer out = new StringBuffer();
	          byte[] b = EntityUtils.toByteArray(entity);
	          out.append(new String(b, 0, b.length));
	          return out.toString();
	          }
	        };

	      // Blocks until the handler has read the reply. On Android a network call on the main
	      // thread throws, so callers must run this off it.
	      final String response = httpClient.execute(httppost, rh);
	      // The full reply is logged only when MainActivity.logflag is true.
	      if(MainActivity.logflag==true){
	      Log.v("WsClockingInfo response", response);
	      }

	      final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	      // Refuse DTDs so the response cannot pull in external entities
	      try {
	    	  factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	      } catch (ParserConfigurationException ignored) {
	      }
	      factory.setExpandEntityReferences(false);
	      final DocumentBuilder builder = factory.newDocumentBuilder();
	      // Parsing from a StringReader means the text is already decoded, so the reply's own XML
	      // encoding declaration plays no part in decoding.
	      final Document doc = builder.parse(new InputSource(new StringReader(response)));
	      final Element root = doc.getDocumentElement();

	      // Provide a list of the nodes with the specified tag name
	      NodeList items = root.getElementsByTagName("RECORD");
	      // getElementsByTagName searches all descendants in document order, so item(0) below is
	      // the first such tag anywhere in the reply, however deeply nested.
	      NodeList items1 = root.getElementsByTagName("LAST_DATE");
	      NodeList items2 = root.getElementsByTagName("LAST_TIME");
	      NodeList items3 = root.getElementsByTagName("LAST_STATUS_ID");


	      recordCount = items.getLength();
	      // item(0) is null when the tag is absent. The field is then left untouched and keeps
	      // whatever an earlier call on this instance stored, or null on the first call.
	      Node resultnode=items1.item(0);
	      Node child;

	      if (resultnode != null)
		  {
			  // An empty element such as <LAST_DATE/> has no child and gives "" rather than null.
			  child = resultnode.getFirstChild();
			  if (child == null)
				  lastdate = "";
			  else
				  lastdate = child.getNodeValue();
	      }

	      resultnode=items2.item(0);
	      if (resultnode != null)
		  {
			  child = resultnode.getFirstChild();
			  if (child == null)
				  lasttime = "";
			  else
				  lasttime = child.getNodeValue();
	      }


	      resultnode=items3.item(0);
	      if (resultnode != null)
		  {
			  child = resultnode.getFirstChild();
			  if (child == null)
				  laststatusid = "";
			  else
				  laststatusid = child.getNodeValue();
	      }

	      // Builds one ProfileValues per RECORD in document order, so a reply with two RECORD
	      // elements gives a list of two.
	      for (int i = 0; i < recordCount; ++i)
	      {
	    	  // Provide a list of node children of each of the above entry nodes
	    	  final NodeList properties = items.item(i).getChildNodes();
	    	  nodeCount = properties.getLength();
	    	  // a tag missing from a record reads as an empty one
	    	  date = time = statusid = statusname = lon = lat = remarks = locationname = locationpic = counter = "";
	    	  for (int j = 0; j < nodeCount; ++j)
	    	  {
	    		  final Node property = properties.item(j);
	    		  // Names are compared ignoring case, so <date> and <DATE> both match. Whitespace
	    		  // text children are named "#text" and match none.
	    		  final String       text         = property.getNodeName();
	              // These are independent ifs, not a chain, so each child is tested against all
	              // ten names. If a tag repeats in one record the last one wins, e.g.
	              // <TIME>1</TIME><TIME>2</TIME> leaves time as "2". Only the first child's value
	              // is read, and that is null if the first child is itself an element.
	              if (text.equalsIgnoreCase("DATE"))
	                  if (property.hasChildNodes())
	                      date = property.getFirstChild().getNodeValue();
	                  else
	                	  date = "";
	              if (text.equalsIgnoreCase("TIME"))
	                  if (property.hasChildNodes())
	                      time = property.getFirstChild().getNodeValue();
	                  else
	                	  time = "";
	              if (text.equalsIgnoreCase("STATUS_ID"))
	                  if (property.hasChildNodes())
	                      statusid = property.getFirstChild().getNodeValue();
	                  else
	                	  statusid = "";
	              if (text.equalsIgnoreCase("STATUS_NAME"))
	                  if (property.hasChildNodes())
	                      statusname = property.getFirstChild().getNodeValue();
	                  else
	                	  statusname = "";
	              if (text.equalsIgnoreCase("LON"))
	                  if (property.hasChildNodes())
	                      lon = property.getFirstChild().getNodeValue();
	                  else
	                	  lon = "";
	              if (text.equalsIgnoreCase("LAT"))
	                  if (property.hasChildNodes())
	                      lat = property.getFirstChild().getNodeValue();
	                  else
	                	  lat = "";
	              if (text.equalsIgnoreCase("REMARKS"))
	                  if (property.hasChildNodes())
	                      remarks = property.getFirstChild().getNodeValue();
	                  else
	                	  remarks = "";
	              if (text.equalsIgnoreCase("LOCATION_NAME"))
	                  if (property.hasChildNodes())
	                      locationname = property.getFirstChild().getNodeValue();
	                  else
	                	  locationname = "";
	              if (text.equalsIgnoreCase("LOCATION_PIC"))
	                  if (property.hasChildNodes())
	                      locationpic = property.getFirstChild().getNodeValue();
	                  else
	                	  locationpic = "";
	              if (text.equalsIgnoreCase("COUNTER"))
	                  if (property.hasChildNodes())
	                      counter = property.getFirstChild().getNodeValue();
	                  else
	                	  counter = "";
	             }


	      		// Set the Value Objects to the array List
		      		 ProfileValues profilevalues = new ProfileValues();

				         profilevalues.setDate(date);
				         profilevalues.setTime(time);
				         profilevalues.setStatusid(statusid);
				         profilevalues.setStatusname(statusname);
				         profilevalues.setLon(lon);
				         profilevalues.setLat(lat);
				         profilevalues.setRemarks(remarks);
				         profilevalues.setLocationname(locationname);
				         profilevalues.setLocationpic(locationpic);
				         profilevalues.setCounter(counter);
				         getprofileList.add(profilevalues);

	      }

	      // Summary values are set only after all records are read. They come from the first
	      // LAST_* tags anywhere in the reply, regardless of which RECORD, if any, contains them.
	      proflocObj.setLastdate(lastdate);
	      proflocObj.setLasttime(lasttime);
	      proflocObj.setLaststatusid(laststatusid);
	      proflocObj.setGetprofileList(getprofileList);


	    }
	    catch (Exception e) {
	    	if(MainActivity.logflag==true){
	        Log.v("exception", e.toString());
	    	}
	        e.printStackTrace();
	        // Shut down here as well as below, because this branch returns early.
	        httpClient.getConnectionManager().shutdown();
	        // null stands for any failure, including timeouts and malformed XML, so callers must
	        // test for it before use.
	        return null;
	        }

	    	  httpClient.getConnectionManager().shutdown();
	  	      return proflocObj;
    }


}
