/*
 * Calls a SOAP 1.1 web service through ksoap2 to list wallpapers, search them and ask for a
 * download address sized to a screen. The two list calls turn each row of the response into a
 * HashMap with the keys wid, original_path, thumb_path, screen_size, Title, Descr, Category and
 * downloaded, a superset of the keys Database_handler stores. Paths from the server are rewritten
 * by getValidUrl from a server file path into an encoded URL. Each call blocks until the server
 * answers, catches every exception and logs it, then returns an empty, partial or default result.
 */
package in.ramazan.wallpapers;

import android.util.Log;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Soap_functions {

	// The system property wallpapers.service points the app at another server.
	private static String URL = System.getProperty("wallpapers.service", "http://api.example/islamic_wallpapers_web_services/Service.asmx?WSDL");
	/**
	 * SOAP namespace of the service; each SOAP_ACTION below is this namespace followed by the
	 * method name.
	 */
	private static String NAMESPACE = "http://tempuri.org/";
	/**
	 * Shared static fields. Only getImageUrlToDownload writes them; the two list methods declare
	 * locals with the same names instead.
	 */
	private static String METHOD_NAME = null;
	private static String SOAP_ACTION = null;
	

	
	/**
	 * Fetches the full wallpaper list. Every value is trimmed, and a missing property becomes an
	 * empty string.
	 */
	public ArrayList<HashMap<String, String>> getWallpaperOfRamazan() {
		String METHOD_NAME = "getWallpaperOfRamazan";
		String SOAP_ACTION = "http://tempuri.org/getWallpaperOfRamazan";
		ArrayList<HashMap<String, String>> retList = new ArrayList<HashMap<String, String>>();
		try {
			// Turns off HTTP keep-alive for the whole process, not only for this call, because it
			// is a JVM system property.
			System.setProperty("http.keepAlive", "false");
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Formats the request the way .NET ASMX services expect, with parameters in the
			// method's namespace.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.getResponse();
			if (result != null) {
				// Rows are read from the first child of the response's second property, and the
				// first property is skipped. Children that are not SoapObject are ignored.
				SoapObject response1 = (SoapObject) result.getProperty(1);
				SoapObject response2 = (SoapObject) response1.getProperty(0);
				for (int i = 0; i < response2.getPropertyCount(); i++) {
					Object property = response2.getProperty(i);
					if (property instanceof SoapObject) {
						SoapObject wallpaperObj = (SoapObject) property;

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("wid", wallpaperObj.getPropertySafelyAsString("wid", "").toString().trim());
						map.put("original_path", wallpaperObj.getPropertySafelyAsString("original_path","").toString().trim());
						map.put("thumb_path",getValidUrl( wallpaperObj.getPropertySafelyAsString("thumb_path","").toString().trim()));
						map.put("screen_size",wallpaperObj.getPropertySafelyAsString("screen_size","").toString().trim());

						map.put("Title", wallpaperObj.getPropertySafelyAsString("Title","").toString().trim());
						map.put("Descr", wallpaperObj.getPropertySafelyAsString("Descr","").toString().trim());
						map.put("Category", wallpaperObj.getPropertySafelyAsString("Category", "").toString().trim());
						map.put("downloaded", wallpaperObj.getPropertySafelyAsString(
										"downloaded", "").toString().trim());

						retList.add(map);
					}
				}
				return retList;
			}
		} catch (Exception e) {
			// An exception after some rows were added still leads to the return below, so the
			// caller gets the rows collected so far.
			Log.i("getWallpaperOfRamazan() exception", e.toString());
		}
		return retList;
	}

	/**
	 * Same request and parsing as getWallpaperOfRamazan, plus a txt parameter, but here no value
	 * is trimmed.
	 */
	public ArrayList<HashMap<String, String>> searchWallpapers(String txt) {
		String METHOD_NAME = "searchWallpapers";
		String SOAP_ACTION = "http://tempuri.org/searchWallpapers";
		ArrayList<HashMap<String, String>> retList = new ArrayList<HashMap<String, String>>();
		try {
			System.setProperty("http.keepAlive", "false");
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			 request.addProperty("txt", txt);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.getResponse();
			if (result != null) {
				SoapObject response1 = (SoapObject) result.getProperty(1);
				SoapObject response2 = (SoapObject) response1.getProperty(0);
				for (int i = 0; i < response2.getPropertyCount(); i++) {
					Object property = response2.getProperty(i);
					if (property instanceof SoapObject) {
						SoapObject wallpaperObj = (SoapObject) property;
	
						HashMap<String, String> map = new HashMap<String, String>();
	
						map.put("wid", wallpaperObj.getPropertySafelyAsString("wid", "").toString());
						map.put("original_path", wallpaperObj.getPropertySafelyAsString("original_path","").toString());
						map.put("thumb_path",getValidUrl(wallpaperObj.getPropertySafelyAsString("thumb_path", "").toString()));
						map.put("screen_size", wallpaperObj.getPropertySafelyAsString("screen_size","").toString());

						map.put("Title", wallpaperObj.getPropertySafelyAsString("Title", "").toString());
						map.put("Descr", wallpaperObj.getPropertySafelyAsString("Descr", "").toString());
						map.put("Category", wallpaperObj.getPropertySafelyAsString("Category", "").toString());
						map.put("downloaded", wallpaperObj.getPropertySafelyAsString("downloaded", "").toString());
	
						retList.add(map);
					}
				}
				return retList;
			}
		} catch (Exception e) {
			Log.i("searchWallpapers() exception", e.toString());
		}
		return retList;
	}
	/**
	 * Asks the server for a download address for original_path at the given width and height, and
	 * returns it after getValidUrl. On any failure, or a null response, it returns the string 0.
	 */
	public String getImageUrlToDownload(String original_path,int width,int height) {
		METHOD_NAME = "getImageUrlToDownload";
		SOAP_ACTION = "http://tempuri.org/getImageUrlToDownload";
		String UrlToDownload = "0";
		try {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			 request.addProperty("original_path", original_path);
			 request.addProperty("width", width);
			 request.addProperty("height", height);
			 Log.i("getImageUrlToDownload request",request.toString());

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			// The response must be a single primitive; any other shape throws ClassCastException,
			// which the catch turns into the 0 result.
			SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
			if (result != null) {
				UrlToDownload = getValidUrl(result.toString());
				Log.i("result",result.toString());
			}
		} catch (Exception e) {
			Log.i("getImageUrlToDownload() exception", e.toString());
		}
		return UrlToDownload;
	}

	public String getValidUrl(String baseURL) {
		baseURL = baseURL.replace("\\", "/").replace("C:/inetpub/vhosts/",
				"http://").replace("httpdocs/", "");
		return getUrl(baseURL);
	}

	/**
	 * Splits the URL into its parts and rebuilds it with the multi-argument URI constructor, which
	 * percent-encodes characters that are illegal in those parts, so a path of /img/a b.jpg
	 * becomes /img/a%20b.jpg. If parsing fails, the input is returned unchanged.
	 */
	public String getUrl(String Url) {
		try {
			URL url = new URL(Url);
			URI uri = new URI(url.getProtocol(), url.getUserInfo(),
					url.getHost(), url.getPort(), url.getPath(), url.getQuery(),
					url.getRef());
			url = uri.toURL();
			Url = url.toString();
		} catch (Exception e) {
			Log.i("getUrl Exception ", e.toString());
		}
		return Url;
	}

}
