/*
 * Posts a caller-built SOAP envelope with the wsGetLocation SOAP action and turns the reply into a
 * list of LocationValues, one per RECORD element. It also stores the text of the first
 * RECORD_COUNT tag in the static recCount, which is public and shared by every instance rather
 * than returned. The request and parse follow the same steps as the other web-service classes
 * here: fixed timeouts, the whole body read as a string, then a DOM parse with DTDs refused. Any
 * exception gives null, and a reply without records gives an empty list.
 */
package com.fennodex.webservices;

import android.content.Context;
import android.util.Log;

import com.fennodex.MainActivity;
import com.fennodex.utilities.LocationValues;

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

public class GetWsGetLocationDetails {
	public String		URL;
	public String		NAMESPACE					= "http://HRWS/Clocking/";
	/**
	 * Sent verbatim as the soapaction header on every request made by this class.
	 */
	public String		getWsClockingDetailssoapaction	= "http://HRWS/Clocking/wsGetLocation";
	public	String		urlstring					= "/services/main.asmx";

	Context				currentcontext				= null;

	/**
	 * Set per call to the number of RECORD elements, and bounds the outer loop.
	 */
	private int			recordCount;
	/**
	 * Child-node count of the current record, whitespace text nodes included.
	 */
	private int			nodeCount;

	/* Value Object Variables */
	private String locationid, lat, lng, name, name_ar, shortname, shortname_ar, icon_path,
	projectno,distance;
	/**
	 * Public and static, so one value is shared by all instances and all calls. It holds the text
	 * of the first RECORD_COUNT tag as a string, and keeps its previous value when the tag is
	 * missing. It is not compared with the number of RECORD elements actually parsed.
	 */
	public static String recCount;
	static File			root;


    /**
     * Keeps the full endpoint address, which is posted to exactly as given.
     */
    public GetWsGetLocationDetails(String url,Context context) {
		currentcontext = context;
		URL=url;
	}

    /**
     * The envelope is sent unchanged as the request body. Returns null on any exception, and an
     * empty list when the reply has no RECORD elements.
     */
    public ArrayList<LocationValues> getWsGetLocationDetails(String envelop)
    {

        ArrayList<LocationValues> getLocList = new ArrayList<LocationValues>();

    	// A new client per call, shut down on both the success and the failure path.
    	final DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParams = httpClient.getParams();
		// Uses a 30000 ms connect timeout and a 40000 ms read timeout. A timeout throws and ends
		// in a null result.
		HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
		HttpConnectionParams.setSoTimeout(httpParams, 40000);
		// Sends Expect: 100-continue, so the body is held back until the server's interim reply.
		HttpProtocolParams.setUseExpectContinue(httpClient.getParams(), true);

		final HttpPost httppost = new HttpPost(URL);

		httppost.setHeader("soapaction", getWsClockingDetailssoapaction);
		httppost.setHeader("Content-Type", "text/xml; charset=utf-8");


	    HttpEntity entity;

	    try {

	      // UTF-8 encoding matches the charset named in the Content-Type header.
	      entity = new StringEntity(envelop, "UTF-8");
	      httppost.setEntity(entity);
	      // Reads the whole body into one string without checking the HTTP status. A non-XML error
	      // body therefore fails in the parser and yields null.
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

	      // Blocks until the reply is read, so callers on Android must run this off the main
	      // thread.
	      final String response = httpClient.execute(httppost, rh);
	      if(MainActivity.logflag==true){
	      Log.v("WsGetLocation response", response);
	      }

	      final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	      // Refuse DTDs so the response cannot pull in external entities
	      try {
	    	  factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	      } catch (ParserConfigurationException ignored) {
	      }
	      factory.setExpandEntityReferences(false);
	      final DocumentBuilder builder = factory.newDocumentBuilder();
	      // Parses an already-decoded string, so the reply's encoding declaration does not affect
	      // decoding.
	      final Document doc = builder.parse(new InputSource(new StringReader(response)));
	      final Element root = doc.getDocumentElement();

	      // Provide a list of the nodes with the specified tag name
	      NodeList items = root.getElementsByTagName("RECORD");
	      // Searched anywhere under the root; only the first match is read.
	      NodeList items1 = root.getElementsByTagName("RECORD_COUNT");
	      recordCount = items.getLength();

	      Node resultnode=items1.item(0);
	      Node child;

	      if (resultnode != null)
		  {
			  // An empty <RECORD_COUNT/> gives "" rather than null. <RECORD_COUNT>5</RECORD_COUNT>
			  // sets recCount to the string "5".
			  child = resultnode.getFirstChild();
			  if (child == null)
				  recCount = "";
			  else
				  recCount = child.getNodeValue();
	      }

	      // Adds one LocationValues per RECORD in document order.
	      for (int i = 0; i < recordCount; ++i)
	      {
	    	  // Provide a list of node children of each of the above entry nodes
	    	  final NodeList properties = items.item(i).getChildNodes();
	    	  nodeCount = properties.getLength();
	    	  // A tag missing from a record gives "", as an empty one does. Whitespace "#text"
	    	  // children match no tag.
	    	  locationid = lat = lng = name = name_ar = shortname = shortname_ar = icon_path = projectno = distance = "";
	    	  for (int j = 0; j < nodeCount; ++j)
	    	  {
	    		  final Node property = properties.item(j);
	    		  final String       text  = property.getNodeName();
	              // These are independent, case-insensitive ifs. The whole name is compared, so
	              // NAME does not match NAME_AR or SHORT_NAME, and each element fills exactly one
	              // field. A repeated tag in one record keeps its last value.
	              if (text.equalsIgnoreCase("LOCATION_ID"))
	                  if (property.hasChildNodes())
	                      locationid = property.getFirstChild().getNodeValue();
	                  else
	                	  locationid = "";
	              if (text.equalsIgnoreCase("LAT"))
	                  if (property.hasChildNodes())
	                      lat = property.getFirstChild().getNodeValue();
	                  else
	                	  lat = "";
	              if (text.equalsIgnoreCase("LNG"))
	                  if (property.hasChildNodes())
	                      lng = property.getFirstChild().getNodeValue();
	                  else
	                	  lng = "";
	              if (text.equalsIgnoreCase("NAME"))
	                  if (property.hasChildNodes())
	                      name = property.getFirstChild().getNodeValue();
	                  else
	                	  name = "";
	              if (text.equalsIgnoreCase("NAME_AR"))
	                  if (property.hasChildNodes())
	                      name_ar = property.getFirstChild().getNodeValue();
	                  else
	                	  name_ar = "";
	              if (text.equalsIgnoreCase("SHORT_NAME"))
	                  if (property.hasChildNodes())
	                      shortname = property.getFirstChild().getNodeValue();
	                  else
	                	  shortname = "";
	              if (text.equalsIgnoreCase("SHORT_NAME_AR"))
	                  if (property.hasChildNodes())
	                      shortname_ar = property.getFirstChild().getNodeValue();
	                  else
	                	  shortname_ar = "";
	              if (text.equalsIgnoreCase("ICON_PATH"))
	                  if (property.hasChildNodes())
	                      icon_path = property.getFirstChild().getNodeValue();
	                  else
	                	  icon_path = "";
	              if (text.equalsIgnoreCase("PROJECT_NO"))
	                  if (property.hasChildNodes())
	                      projectno = property.getFirstChild().getNodeValue();
	                  else
	                	  projectno = "";
	              if (text.equalsIgnoreCase("DISTANCE"))
	                  if (property.hasChildNodes())
	                      distance = property.getFirstChild().getNodeValue();
	                  else
	                	  distance = "";
	             }


	      		// Set the Value Objects to the array List
		      		 LocationValues locvalues = new LocationValues();

		      		// lat, lng and distance are passed on as the raw strings from the reply, with
		      		// no numeric check here.
		      		locvalues.setLocationid(locationid);
		      		locvalues.setLng(lng);
		      		locvalues.setLat(lat);
		      		locvalues.setName(name);
		      		locvalues.setName_ar(name_ar);
		      		locvalues.setShortname(shortname);
		      		locvalues.setShortname_ar(shortname_ar);
		      		locvalues.setIcon_path(icon_path);
		      		locvalues.setProjectno(projectno);
		      		locvalues.setDistance(distance);
		      		getLocList.add(locvalues);


	      }

	    }
	    catch (Exception e) {
	    	if(MainActivity.logflag==true){
	        Log.v("exception", e.toString());
	    	}
	        e.printStackTrace();
	        // Shut down here too, since this branch returns early.
	        httpClient.getConnectionManager().shutdown();
	        // null stands for any failure, including timeouts and malformed XML, so callers must
	        // check for it before use.
	        return null;
	        }

	    	  // Reached only when nothing threw; the client is released before the list is
	    	  // returned.
	    	  httpClient.getConnectionManager().shutdown();
	  	      return getLocList;
    }


}
