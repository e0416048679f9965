/*
 * Static helpers that send form-encoded HTTP POST requests to one server and turn each reply into
 * a status string. On every call the endpoint is rebuilt from the JSON text returned by
 * DatabaseUtil.getlatestipchanged(). Each request carries a reqId field that selects the server
 * operation, plus one to three argument fields. The download methods check connectivity, ask for
 * gzip, peek at the body with hasReply and pass the open reader to a DatabaseUtil insert or save
 * method, whose return value becomes the result. The other methods read the reply line by line and
 * return its last line. Most failures come back as strings such as FAILED rather than as
 * exceptions.
 */
package com.renvarel.collection;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and the class keeps no state between calls, so each method builds its own
 * HttpClient, parameters and DatabaseUtil, and needs only a Context to reach the database that
 * holds the endpoint.
 */
public class ServletUtillity {

	/**
	 * Connection timeout in milliseconds for sendPhotoToServer, sendMMRFdetailsToServer and
	 * sendEBDFdetailsToServer: 600000 ms is 600 seconds, or 10 minutes, to open the connection.
	 */
	public static final int WAIT_TIMEOUT = 600000;
	/**
	 * Same millisecond unit as WAIT_TIMEOUT: 3000 is 3 seconds.
	 */
	public static final int REGISTRATION_TIMEOUT = 3000;

	/**
	 * Posts the device's imei_no and the given installed_on date under reqId 49, then passes the
	 * reply to DatabaseUtil.insertIntoEmpDeviceMas, whose return string is returned unchanged.
	 * Failure results are ERROR IN SERVER for an empty body, Unable to connect to the server. for
	 * any exception, and Sorry, No Internet Connection when checkiInternet reports no network.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String downloadEmployeeDeviceMass(Context context,String imei_no,
			String lastInstalledDt) {
		String status = null;
		// Only on API levels above 9, where StrictMode is available. permitAll replaces the
		// calling thread's policy, so a policy that forbids network access does not reject the
		// blocking execute call below, even on the UI thread. The relaxed policy stays on that
		// thread after this method returns.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// Connectivity is checked before anything is opened, so with no network neither a
		// DatabaseUtil nor an HTTP client is created, and the no-connection string is returned at
		// once.
		if (checkiInternet(context) == true) {
			// Held open for the whole try block because the insert method reads the reply stream
			// and writes to the database. It is closed after the try/catch, on both the normal
			// path and the exception path, because the catch does not rethrow.
			DatabaseUtil utils = new DatabaseUtil(context);
			InputStream instream = null;
			BufferedReader br = null;
			try {
				ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
				// reqId tells the server which operation to run, and the pairs that follow are
				// that operation's arguments. The order of adding only fixes the order of fields
				// in the encoded body.
				namevaluepair.add(new BasicNameValuePair("reqId","49")); 
			
				namevaluepair.add(new BasicNameValuePair("imei_no",imei_no));
				namevaluepair.add(new BasicNameValuePair("installed_on",lastInstalledDt));
				// The endpoint is read from the database on each call. getlatestipchanged's value
				// is turned into text and parsed as JSON, and a missing ip, port, application or
				// class key makes getString throw JSONException, which the catch below reports as
				// the connection-failure message.
				JSONObject obj = new JSONObject(utils.getlatestipchanged()
						.toString());
				// The four stored values are joined as scheme, ip, colon, port, slash,
				// application, slash, class. For example, ip h, port 80, application app and class
				// Svc give the address of Svc under app on host h, port 80.
				String ip = "http://" + obj.getString("ip") + ":"
						+ obj.getString("port") + "/"
						+ obj.getString("application") + "/"
						+ obj.getString("class");
				System.out.println("ip is ::" + ip);
				// 30000 ms is 30 seconds to establish the connection. Only the connection timeout
				// is set, so this value does not bound how long the server takes to send or finish
				// the reply.
				int timeoutConnection = 30000;
				HttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutConnection);
				HttpClient httpClient = new DefaultHttpClient(httpParameters);
				// trim() strips whitespace only from the two ends of the joined string. Spaces
				// stored inside a value, for example between the port and the application, stay in
				// the URI.
				HttpPost httpPost = new HttpPost(ip.trim());
				
				// Asks the server for a compressed body. The decision to decompress is made below
				// from the response header, not from this request.
				httpPost.addHeader("Accept-Encoding", "gzip, deflate");
				// The UrlEncodedFormEntity constructor declares UnsupportedEncodingException, and
				// like every exception in this block it lands in the single catch.
				httpPost.setEntity(new UrlEncodedFormEntity(namevaluepair));
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity responseEntity = response.getEntity();
				instream = responseEntity.getContent();
				Header contentEncoding = response
						.getFirstHeader("Content-Encoding");
				// getFirstHeader returns null when the response has no Content-Encoding header,
				// hence the null test before getValue. Any value containing gzip is unwrapped, and
				// any other encoding is read as it arrives.
				if (contentEncoding != null
						&& contentEncoding.getValue().contains("gzip")) {
					// The GZIPInputStream constructor reads the gzip header right away and throws
					// an IOException if the body is not gzip data, which the catch turns into the
					// failure message.
					instream = new GZIPInputStream(instream);
				}
				// With no charset given, InputStreamReader decodes the bytes with the platform
				// default charset.
				br = new BufferedReader(new InputStreamReader(instream));
				// hasReply blocks until the first character or the end of the stream and then
				// rewinds, so the insert method still reads the body from its start. A body with
				// no characters at all gives ERROR IN SERVER and the insert is not called.
				if (hasReply(br)) {
					System.out.println("1111111111 inside if loop ");
					// The DatabaseUtil method consumes br, and whatever string it returns, success
					// text or not, is this method's result. An exception it throws becomes the
					// connection-failure message.
					status = utils.insertIntoEmpDeviceMas(br);
				} else {
					status="ERROR IN SERVER";
				}
				br.close();
				instream.close();
			} catch (Exception e) {
				status = "Unable to connect to the server.";
				e.printStackTrace();
			}
			utils.close();
		} else {
			// These failure wordings are shared with downloadsudata, downloadOpnrScheduleDetails,
			// downloadPortionScheduleDetails and downloadMrData, while downloadPaymentData,
			// download and addConsumer return FAILED. Callers comparing results must match the
			// wording of the method they call.
			status = "Sorry, No Internet Connection";
		}
		return status;
	}
	
	/**
	 * Posts the logged-in employee code from Utils.edm as mrcode under reqId 13 and stores the
	 * reply through insertIntoBillingOutput. The no-network path and the exception path both
	 * return FAILED, so the string alone does not tell them apart.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String downloadPaymentData(Context context) {
		String status = null;
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// With no network the method returns FAILED without creating a DatabaseUtil or a client.
		if (checkiInternet(context) == true) {
			DatabaseUtil utils = new DatabaseUtil(context);
			InputStream instream = null;
			BufferedReader br = null;
			try {
				ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
				namevaluepair.add(new BasicNameValuePair("reqId","13")); 
				// Utils.edm is read when the call runs. If it is null, the NullPointerException is
				// thrown inside the try, caught, and reported as FAILED.
				System.out.println("Data Downloading for mrcode "+Utils.edm.empcode);
				namevaluepair.add(new BasicNameValuePair("mrcode",Utils.edm.empcode));
				JSONObject obj = new JSONObject(utils.getlatestipchanged()
						.toString());
				String ip = "http://" + obj.getString("ip") + ":"
						+ obj.getString("port") + "/"
						+ obj.getString("application") + "/"
						+ obj.getString("class");
				System.out.println("ip is ::" + ip);
				// 900000 ms is 900 seconds, or 15 minutes, to establish the connection, compared
				// with 30 seconds in the other download methods. As elsewhere, reading the reply
				// is not limited by this value.
				int timeoutConnection = 900000;
				HttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutConnection);
				HttpClient httpClient = new DefaultHttpClient(httpParameters);
				HttpPost httpPost = new HttpPost(ip.trim());
				httpPost.addHeader("Accept-Encoding", "gzip, deflate");
				httpPost.setEntity(new UrlEncodedFormEntity(namevaluepair));
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity responseEntity = response.getEntity();
				instream = responseEntity.getContent();
				Header contentEncoding = response
						.getFirstHeader("Content-Encoding");
				if (contentEncoding != null
						&& contentEncoding.getValue().contains("gzip")) {
					instream = new GZIPInputStream(instream);
				}
				br = new BufferedReader(new InputStreamReader(instream));
				// An empty body returns ERROR IN SERVER here. That is the only result of this
				// method other than FAILED that does not come from the database layer.
				if (hasReply(br)) {
					// The reply is stored through insertIntoBillingOutput, unlike download and
					// addConsumer, which use insertIntoBillingInput.
					status = utils.insertIntoBillingOutput(br);
				} else {
					status="ERROR IN SERVER";
				}
				br.close();
				instream.close();
			} catch (Exception e) {
				// The exception case returns the same FAILED string as the no-network branch
				// below.
				status = "FAILED";
				e.printStackTrace();
			}
			utils.close();
		} else {
			status = "FAILED";
		}
		return status;
	}

	/**
	 * Posts emp_code from Utils.edm under reqId 905 and stores the reply through
	 * insertIntoBillingInput. Failures and a missing network both give FAILED, and an empty reply
	 * gives ERROR IN SERVER.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String download(Context context) {
		String status = null;
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		if (checkiInternet(context) == true) {
			DatabaseUtil utils = new DatabaseUtil(context);
			InputStream instream = null;
			BufferedReader br = null;
			try {
				ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
				namevaluepair.add(new BasicNameValuePair("reqId", "905")); 
				System.out.println("Data Downloading for bccode "+ Utils.edm.empcode);
				// The field name here is emp_code, while downloadPaymentData and downloadsudata
				// send the same Utils.edm value under mrcode. Each reqId expects the field name
				// its method uses.
				namevaluepair.add(new BasicNameValuePair("emp_code",
						Utils.edm.empcode));
				JSONObject obj = new JSONObject(utils.getlatestipchanged()
						.toString());
				String ip = "http://" + obj.getString("ip") + ":"
						+ obj.getString("port") + "/"
						+ obj.getString("application") + "/"
						+ obj.getString("class");
				System.out.println("ip is ::" + ip);
				// 30000 ms, so 30 seconds to connect.
				int timeoutConnection = 30000;
				HttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutConnection);
				HttpClient httpClient = new DefaultHttpClient(httpParameters);
				HttpPost httpPost = new HttpPost(ip.trim());
				httpPost.addHeader("Accept-Encoding", "gzip, deflate");
				httpPost.setEntity(new UrlEncodedFormEntity(namevaluepair));
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity responseEntity = response.getEntity();
				instream = responseEntity.getContent();
				Header contentEncoding = response
						.getFirstHeader("Content-Encoding");
				if (contentEncoding != null
						&& contentEncoding.getValue().contains("gzip")) {
					instream = new GZIPInputStream(instream);
				}
				br = new BufferedReader(new InputStreamReader(instream));
				if (hasReply(br)) {
					// The same parser is used by addConsumer, so the replies for reqId 905 and
					// reqId 904 must both be in the form insertIntoBillingInput reads.
					status = utils.insertIntoBillingInput(br);
				} else {
					status="ERROR IN SERVER";
				}
				br.close();
				instream.close();
			} catch (Exception e) {
				status = "FAILED";
				e.printStackTrace();
			}
			utils.close();
		} else {
			status = "FAILED";
		}
		return status;
	}

	/**
	 * Same flow as download, but under reqId 904 and with a contract_acc pair carrying contractNo
	 * placed before emp_code. The reply goes through the same insertIntoBillingInput path, and
	 * every failure returns FAILED.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String addConsumer(Context context, String contractNo) {
		String status = null;
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		if (checkiInternet(context) == true) {
			DatabaseUtil utils = new DatabaseUtil(context);
			InputStream instream = null;
			BufferedReader br = null;
			try {
				ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
				// reqId 904 here, compared with 905 in download. The parsing and storing of the
				// reply are shared between the two.
				namevaluepair.add(new BasicNameValuePair("reqId", "904"));
				namevaluepair.add(new BasicNameValuePair("contract_acc",
						contractNo));
				System.out.println("Data Downloading for bccode "
						+ Utils.edm.empcode);
				namevaluepair.add(new BasicNameValuePair("emp_code",
						Utils.edm.empcode));
				JSONObject obj = new JSONObject(utils.getlatestipchanged()
						.toString());
				String ip = "http://" + obj.getString("ip") + ":"
						+ obj.getString("port") + "/"
						+ obj.getString("application") + "/"
						+ obj.getString("class");
				System.out.println("ip is ::" + ip);
				// 30 seconds to connect, the same as download.
				int timeoutConnection = 30000;
				HttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutConnection);
				HttpClient httpClient = new DefaultHttpClient(httpParameters);
				HttpPost httpPost = new HttpPost(ip.trim());
				httpPost.addHeader("Accept-Encoding", "gzip, deflate");
				httpPost.setEntity(new UrlEncodedFormEntity(namevaluepair));
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity responseEntity = response.getEntity();
				instream = responseEntity.getContent();
				Header contentEncoding = response
						.getFirstHeader("Content-Encoding");
				if (contentEncoding != null
						&& contentEncoding.getValue().contains("gzip")) {
					instream = new GZIPInputStream(instream);
				}
				br = new BufferedReader(new InputStreamReader(instream));
				if (hasReply(br)) {
					status = utils.insertIntoBillingInput(br);
				} else {
					status="ERROR IN SERVER";
				}
				br.close();
				instream.close();
			} catch (Exception e) {
				status = "FAILED";
				e.printStackTrace();
			}
			utils.close();
		} else {
			status = "FAILED";
		}
		return status;
	}

	/**
	 * Posts mrcode from Utils.edm under reqId 6 and stores the reply through insertIntoSuInput.
	 * Failures use the descriptive wordings rather than FAILED.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String downloadsudata(Context context) {
		String status = null;
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		if (checkiInternet(context) == true) {
			DatabaseUtil utils = new DatabaseUtil(context);
			InputStream instream = null;
			BufferedReader br = null;
			try {
				ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
				namevaluepair.add(new BasicNameValuePair("reqId", "6")); 
				System.out.println("Data Downloading for mrcode "+Utils.edm.empcode);
				namevaluepair.add(new BasicNameValuePair("mrcode",Utils.edm.empcode));
				JSONObject obj = new JSONObject(utils.getlatestipchanged()
						.toString());
				String ip = "http://" + obj.getString("ip") + ":"
						+ obj.getString("port") + "/"
						+ obj.getString("application") + "/"
						+ obj.getString("class");
				System.out.println("ip is ::" + ip);
				// 30000 ms, so 30 seconds to establish the connection.
				int timeoutConnection = 30000;
				HttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutConnection);
				HttpClient httpClient = new DefaultHttpClient(httpParameters);
				HttpPost httpPost = new HttpPost(ip.trim());
				httpPost.addHeader("Accept-Encoding", "gzip, deflate");
				httpPost.setEntity(new UrlEncodedFormEntity(namevaluepair));
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity responseEntity = response.getEntity();
				instream = responseEntity.getContent();
				Header contentEncoding = response
						.getFirstHeader("Content-Encoding");
				if (contentEncoding != null
						&& contentEncoding.getValue().contains("gzip")) {
					instream = new GZIPInputStream(instream);
				}
				br = new BufferedReader(new InputStreamReader(instream));
				if (hasReply(br)) {
					// Whatever insertIntoSuInput returns is this method's result unchanged.
					status= utils.insertIntoSuInput(br);
				} else {
					status="ERROR IN SERVER";
				}
				br.close();
				instream.close();
			} catch (Exception e) {
				status = "Unable to connect to the server.";
				e.printStackTrace();
			}
			utils.close();
		} else {
			status = "Sorry, No Internet Connection";
		}
		return status;
	}

	/**
	 * Posts contractaccno and billmth under reqId 22 and returns the last line of the reply. No
	 * gzip is requested and nothing is stored. A JSONException from reading the stored endpoint is
	 * declared rather than caught, so it reaches the caller, while IOException and its subtypes
	 * give FAILED. A runtime exception, such as one from a malformed address, is not caught
	 * either.
	 */
	public static String getUpdatedBillingData(Context context,String consAccNo,String billMonth)
			throws JSONException {
		String status = null;
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		try {
			// Unlike the download methods, the connectivity check runs inside the try, and no
			// network simply sets FAILED in the else branch.
			if (checkiInternet(context) == true) {
				System.out.println("INVOKE SERVELET");
				ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
				namevaluepair.add(new BasicNameValuePair("reqId","22"));
				namevaluepair.add(new BasicNameValuePair("contractaccno",consAccNo));
				namevaluepair.add(new BasicNameValuePair("billmth",billMonth));
				// 40000 ms is 40 seconds to establish the connection.
				int timeoutConnection = 40000;
				HttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutConnection);
				HttpClient httpClient = new DefaultHttpClient(httpParameters);
				// The database is opened only to read the endpoint and is closed before the
				// request starts, so it is not held open while waiting on the network.
				DatabaseUtil utils = new DatabaseUtil(context);
				JSONObject obj = new JSONObject(utils.getlatestipchanged()
						.toString());
				utils.close();
				String ip = "http://" + obj.getString("ip") + ":"
						+ obj.getString("port") + "/"
						+ obj.getString("application") + "/"
						+ obj.getString("class");
				System.out.println("ip is ::" + ip);
				// Unlike the other methods, the joined address is passed here without trim().
				HttpPost httpPost = new HttpPost(ip);
				httpPost.setEntity(new UrlEncodedFormEntity(namevaluepair));
				HttpResponse response = httpClient.execute(httpPost);
				BufferedReader rd = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()));
				String line = "";
				// Every line overwrites status, so the result is the last line read. The FAILED
				// and NODATA branches store the same text the else branch would. For example,
				// lines X and NODATA give NODATA, and an empty body leaves status null, which is
				// what the caller receives.
				while ((line = rd.readLine()) != null) {
					System.out.println("status........" + line);
					if (line.equals("FAILED")) {
						status = "FAILED";
					} else if(line.equals("NODATA")){
						status = "NODATA";
					}
					else {
						status = line;
					}
					System.out.println("Bulk data sending Status : " + line);
				}
			} else {
				status = "FAILED";
			}
		} catch (ConnectTimeoutException e) {
			status = "FAILED";
			System.out.println("Your connection timedout");
		} catch (UnsupportedEncodingException e) {
			status = "FAILED";
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			status = "FAILED";
			e.printStackTrace();
		} catch (IOException e) {
			status = "FAILED";
			e.printStackTrace();
		}
			System.out.println("status              :: " + status);
		
		return status;
	}

	/** Waits for the reply's first character, which may arrive after the headers; false for an empty body. */
	private static boolean hasReply(BufferedReader br) throws IOException {
		// The read-ahead limit of 1 covers exactly the single character read next, which keeps the
		// mark valid so reset() can rewind. The parser called afterwards therefore sees the body
		// from its first character. An IOException from the read goes to the caller's catch.
		br.mark(1);
		boolean any = br.read() != -1;
		br.reset();
		return any;
	}

	/**
	 * Returns true only when there is an active network that reports itself both available and
	 * connected. getActiveNetworkInfo returns null when no network is active, and the first test
	 * handles that case. This reflects only the device's link and says nothing about whether the
	 * server can be reached. The call needs the ACCESS_NETWORK_STATE permission.
	 */
	public static boolean checkiInternet(Context context) {
		boolean flag = false;
		ConnectivityManager conMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected())
			flag = true;
		else {
			flag = false;
			System.out.println("Internet Connection Not Present");
		}
		return flag;
	}

	/**
	 * Uploads the caller's data string under reqId 21 and returns the last line of the reply. Any
	 * exception gives FAILED, and a reply with no lines gives null. There is no connectivity
	 * check, so without a network execute throws and the result is FAILED.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String sendPhotoToServer(Context context, String data) {
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		String status =null;
		try {
			System.out.println("Calling Server");
			ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
			namevaluepair.add(new BasicNameValuePair("reqId", "21"));
			namevaluepair.add(new BasicNameValuePair("data", data));
			// WAIT_TIMEOUT, so 600000 ms or 10 minutes to connect. The payload upload and the
			// reply are not limited by it.
			int timeoutConnection = WAIT_TIMEOUT;
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			// Opened only to read the endpoint and closed before execute, so the database is not
			// held while the upload runs.
			DatabaseUtil utils = new DatabaseUtil(context);
			JSONObject obj = new JSONObject(utils.getlatestipchanged()
					.toString());
			utils.close();
			String ip = "http://" + obj.getString("ip") + ":"
					+ obj.getString("port") + "/"
					+ obj.getString("application") + "/"
					+ obj.getString("class");
			System.out.println("ip is ::" + ip);
			HttpPost httpPost = new HttpPost(ip.trim());
			httpPost.setEntity(new UrlEncodedFormEntity(namevaluepair));
			HttpResponse response = httpClient.execute(httpPost);
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			String line = "";
			// Each line replaces the one before. A reply of lines A then B returns B, and an empty
			// reply leaves status null.
			while ((line = rd.readLine()) != null) {
				System.out.println("Data Downloading Status : " + line);
				status = line;
			}
		} catch (Exception e) {
			status = "FAILED";
			e.printStackTrace();
		}
		return status;
	}

	
	/**
	 * Same flow as sendPhotoToServer, but with reqId 9020 and the same 10-minute WAIT_TIMEOUT for
	 * connecting. Returns the reply's last line, FAILED on any exception, or null for an empty
	 * reply.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String sendMMRFdetailsToServer(Context context, String data) {
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		String status =null;
		try {
			System.out.println("Calling Server");
			ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
			// Only the reqId differs from sendEBDFdetailsToServer, which sends 9021 with the same
			// data field.
			namevaluepair.add(new BasicNameValuePair("reqId", "9020"));
			namevaluepair.add(new BasicNameValuePair("data", data));
			int timeoutConnection = WAIT_TIMEOUT;
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			DatabaseUtil utils = new DatabaseUtil(context);
			JSONObject obj = new JSONObject(utils.getlatestipchanged()
					.toString());
			utils.close();
			String ip = "http://" + obj.getString("ip") + ":"
					+ obj.getString("port") + "/"
					+ obj.getString("application") + "/"
					+ obj.getString("class");
			System.out.println("ip is ::" + ip);
			HttpPost httpPost = new HttpPost(ip.trim());
			httpPost.setEntity(new UrlEncodedFormEntity(namevaluepair));
			HttpResponse response = httpClient.execute(httpPost);
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			String line = "";
			while ((line = rd.readLine()) != null) {
				System.out.println("Data Downloading Status : " + line);
				status = line;
			}
		} catch (Exception e) {
			status = "FAILED";
			e.printStackTrace();
		}
		return status;
	}
	
	
	/**
	 * Identical to sendMMRFdetailsToServer except for reqId 9021. There is no connectivity check,
	 * and a missing network shows up as FAILED.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String sendEBDFdetailsToServer(Context context, String data) {
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		String status =null;
		try {
			System.out.println("Calling Server");
			ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
			namevaluepair.add(new BasicNameValuePair("reqId", "9021"));
			namevaluepair.add(new BasicNameValuePair("data", data));
			// WAIT_TIMEOUT again: 600 seconds to establish the connection.
			int timeoutConnection = WAIT_TIMEOUT;
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			DatabaseUtil utils = new DatabaseUtil(context);
			JSONObject obj = new JSONObject(utils.getlatestipchanged()
					.toString());
			utils.close();
			String ip = "http://" + obj.getString("ip") + ":"
					+ obj.getString("port") + "/"
					+ obj.getString("application") + "/"
					+ obj.getString("class");
			System.out.println("ip is ::" + ip);
			HttpPost httpPost = new HttpPost(ip.trim());
			httpPost.setEntity(new UrlEncodedFormEntity(namevaluepair));
			HttpResponse response = httpClient.execute(httpPost);
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			String line = "";
			while ((line = rd.readLine()) != null) {
				System.out.println("Data Downloading Status : " + line);
				status = line;
			}
		} catch (Exception e) {
			status = "FAILED";
			e.printStackTrace();
		}
		return status;
	}
	
	/**
	 * Sends the caller's data under reqId 4 and returns the reply's last line, FAILED on any
	 * exception, or null for an empty reply.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String sendReadingDeatilsToServer(Context context, String data){
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		String status =null;
		try {
			System.out.println("Calling Server");
			ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
			namevaluepair.add(new BasicNameValuePair("reqId", "4"));
			namevaluepair.add(new BasicNameValuePair("data", data));
			// 400000 ms is 400 seconds, or 6 minutes 40 seconds, to connect.
			int timeoutConnection = 400000;
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			DatabaseUtil utils = new DatabaseUtil(context);
			JSONObject obj = new JSONObject(utils.getlatestipchanged()
					.toString());
			utils.close();
			String ip = "http://" + obj.getString("ip") + ":"
					+ obj.getString("port") + "/"
					+ obj.getString("application") + "/"
					+ obj.getString("class");
			System.out.println("ip is ::" + ip);
			HttpPost httpPost = new HttpPost(ip.trim());
			httpPost.setEntity(new UrlEncodedFormEntity(namevaluepair));
			HttpResponse response = httpClient.execute(httpPost);
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			String line = "";
			while ((line = rd.readLine()) != null) {
				System.out.println("Data Downloading Status : " + line);
				status = line;
			}
		} catch (Exception e) {
			status = "FAILED";
			e.printStackTrace();
		}
		return status;
	}
	
	/**
	 * Sends the caller's data under reqId 31, with the same 400-second connection timeout and the
	 * same last-line result as sendReadingDeatilsToServer.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String sendReturnMrToServer(Context context, String data){
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		String status =null;
		try {
			System.out.println("Calling Server");
			
			ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
			namevaluepair.add(new BasicNameValuePair("reqId", "31"));
			namevaluepair.add(new BasicNameValuePair("data", data));
			int timeoutConnection = 400000;
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			DatabaseUtil utils = new DatabaseUtil(context);
			JSONObject obj = new JSONObject(utils.getlatestipchanged()
					.toString());
			utils.close();
			String ip = "http://" + obj.getString("ip") + ":"
					+ obj.getString("port") + "/"
					+ obj.getString("application") + "/"
					+ obj.getString("class");
			System.out.println("ip is ::" + ip);
			HttpPost httpPost = new HttpPost(ip.trim());
			httpPost.setEntity(new UrlEncodedFormEntity(namevaluepair));
			HttpResponse response = httpClient.execute(httpPost);
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			String line = "";
			while ((line = rd.readLine()) != null) {
				System.out.println("Data Downloading Status : " + line);
				status = line;
			}
		} catch (Exception e) {
			status = "FAILED";
			e.printStackTrace();
		}
		return status;
	}
	
	/**
	 * Posts emp_code from Utils.edm under reqId 19 and stores the reply through
	 * saveopnrscheduledetails. It has the 30-second connection timeout and the descriptive failure
	 * strings of downloadEmployeeDeviceMass.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String downloadOpnrScheduleDetails(Context context) {
		String status = null;
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		if (checkiInternet(context) == true) {
			DatabaseUtil utils = new DatabaseUtil(context);
			InputStream instream = null;
			BufferedReader br = null;
			try {
				ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
				namevaluepair.add(new BasicNameValuePair("reqId","19")); 
				namevaluepair.add(new BasicNameValuePair("emp_code",Utils.edm.empcode));
				JSONObject obj = new JSONObject(utils.getlatestipchanged()
						.toString());
				String ip = "http://" + obj.getString("ip") + ":"
						+ obj.getString("port") + "/"
						+ obj.getString("application") + "/"
						+ obj.getString("class");
				System.out.println("ip is ::" + ip);
				int timeoutConnection = 30000;
				HttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutConnection);
				HttpClient httpClient = new DefaultHttpClient(httpParameters);
				HttpPost httpPost = new HttpPost(ip.trim());
				
				// As in the other download methods, the request asks for gzip, and only a gzip
				// response header triggers decompression.
				httpPost.addHeader("Accept-Encoding", "gzip, deflate");
				httpPost.setEntity(new UrlEncodedFormEntity(namevaluepair));
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity responseEntity = response.getEntity();
				instream = responseEntity.getContent();
				Header contentEncoding = response
						.getFirstHeader("Content-Encoding");
				if (contentEncoding != null
						&& contentEncoding.getValue().contains("gzip")) {
					instream = new GZIPInputStream(instream);
				}
				br = new BufferedReader(new InputStreamReader(instream));
				if (hasReply(br)) {
					// An empty reply never reaches saveopnrscheduledetails, because hasReply
					// answers it with ERROR IN SERVER.
					status = utils.saveopnrscheduledetails(br);
				} else {
					status="ERROR IN SERVER";
				}
				br.close();
				instream.close();
			} catch (Exception e) {
				status = "Unable to connect to the server.";
				e.printStackTrace();
			}
			utils.close();
		} else {
			status = "Sorry, No Internet Connection";
		}
		return status;
	}
	
	/**
	 * Sends only reqId 5, with no employee or device field, so this request does not read
	 * Utils.edm. The reply is stored through saveportionscheduledetails, and the failure strings
	 * are the descriptive ones.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String downloadPortionScheduleDetails(Context context) {
		String status = null;
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		if (checkiInternet(context) == true) {
			DatabaseUtil utils = new DatabaseUtil(context);
			InputStream instream = null;
			BufferedReader br = null;
			try {
				ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
				// With a single pair the encoded body holds only the reqId field.
				namevaluepair.add(new BasicNameValuePair("reqId","5")); 
				JSONObject obj = new JSONObject(utils.getlatestipchanged()
						.toString());
				String ip = "http://" + obj.getString("ip") + ":"
						+ obj.getString("port") + "/"
						+ obj.getString("application") + "/"
						+ obj.getString("class");
				System.out.println("ip is ::" + ip);
				int timeoutConnection = 30000;
				HttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutConnection);
				HttpClient httpClient = new DefaultHttpClient(httpParameters);
				HttpPost httpPost = new HttpPost(ip.trim());
				
				httpPost.addHeader("Accept-Encoding", "gzip, deflate");
				httpPost.setEntity(new UrlEncodedFormEntity(namevaluepair));
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity responseEntity = response.getEntity();
				instream = responseEntity.getContent();
				Header contentEncoding = response
						.getFirstHeader("Content-Encoding");
				if (contentEncoding != null
						&& contentEncoding.getValue().contains("gzip")) {
					instream = new GZIPInputStream(instream);
				}
				br = new BufferedReader(new InputStreamReader(instream));
				if (hasReply(br)) {
					status = utils.saveportionscheduledetails(br);
				} else {
					status="ERROR IN SERVER";
				}
				br.close();
				instream.close();
			} catch (Exception e) {
				status = "Unable to connect to the server.";
				e.printStackTrace();
			}
			utils.close();
		} else {
			status = "Sorry, No Internet Connection";
		}
		return status;
	}
	
	/**
	 * Sends the caller's data under reqId 7 with a 400-second connection timeout and returns the
	 * reply's last line, FAILED on any exception, or null for an empty reply.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String sendmappingDeatilsToServer(Context context, String data){
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		String status =null;
		try {
			System.out.println("Calling Server");
			ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
			namevaluepair.add(new BasicNameValuePair("reqId", "7"));
			namevaluepair.add(new BasicNameValuePair("data", data));
			int timeoutConnection = 400000;
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			DatabaseUtil utils = new DatabaseUtil(context);
			JSONObject obj = new JSONObject(utils.getlatestipchanged()
					.toString());
			utils.close();
			String ip = "http://" + obj.getString("ip") + ":"
					+ obj.getString("port") + "/"
					+ obj.getString("application") + "/"
					+ obj.getString("class");
			System.out.println("ip is ::" + ip);
			HttpPost httpPost = new HttpPost(ip.trim());
			httpPost.setEntity(new UrlEncodedFormEntity(namevaluepair));
			HttpResponse response = httpClient.execute(httpPost);
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			String line = "";
			while ((line = rd.readLine()) != null) {
				System.out.println("Data Downloading Status : " + line);
				status = line;
			}
		} catch (Exception e) {
			status = "FAILED";
			e.printStackTrace();
		}
		return status;
	}
	
	/**
	 * Sends reqId 8, a fixed appVersion string and the imei, and returns the last line of the
	 * reply. The parameters come in the order imei then Context, the reverse of the other methods.
	 * Neither StrictMode nor connectivity is touched here. On a thread whose policy forbids
	 * network access, execute throws and the catch returns FAILED, unless an earlier call in this
	 * class has already relaxed that thread's policy.
	 */
	public static String downloadAppVersionDetails(String imei,Context context) {
		String status = null;
		try {
			System.out.println("downloadAppVersionDetails ::::::::::::::::: ");
			ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
			namevaluepair.add(new BasicNameValuePair("reqId", "8"));
			// The version reported to the server is this literal, not one read from the installed
			// package.
			namevaluepair.add(new BasicNameValuePair("appVersion","MVB-1.7"));
			namevaluepair.add(new BasicNameValuePair("imei",imei));
			// 30000 ms, so 30 seconds to connect.
			int timeoutConnection = 30000;
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			DatabaseUtil utils = new DatabaseUtil(context);
			JSONObject obj = new JSONObject(utils.getlatestipchanged()
					.toString());
			utils.close();
			String ip = "http://" + obj.getString("ip") + ":"
					+ obj.getString("port") + "/"
					+ obj.getString("application") + "/"
					+ obj.getString("class");
			HttpPost httpPost = new HttpPost(ip.trim());
			httpPost.setEntity(new UrlEncodedFormEntity(namevaluepair));
			HttpResponse response = httpClient.execute(httpPost);
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			String line = "";
			while ((line = rd.readLine()) != null) {
				System.out.println("status........" + line);
				status = line;
			}
		} catch (Exception e) {
			status = "FAILED";
			e.printStackTrace();
		}
			return status;
	}
	
	/**
	 * Sends mr_code under reqId 9 and returns the reply's last line or FAILED. The field name has
	 * an underscore, unlike the mrcode used by the download methods. As in
	 * downloadAppVersionDetails, the code given is used as is, and there is no StrictMode or
	 * connectivity step.
	 */
	public static String downloadDailyMrMessage(String mrcode,Context context) {
		String status = null;
		try {
			ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
			namevaluepair.add(new BasicNameValuePair("reqId", "9"));
			namevaluepair.add(new BasicNameValuePair("mr_code",mrcode));
			int timeoutConnection = 30000;
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			DatabaseUtil utils = new DatabaseUtil(context);
			JSONObject obj = new JSONObject(utils.getlatestipchanged()
					.toString());
			utils.close();
			String ip = "http://" + obj.getString("ip") + ":"
					+ obj.getString("port") + "/"
					+ obj.getString("application") + "/"
					+ obj.getString("class");
			HttpPost httpPost = new HttpPost(ip.trim());
			httpPost.setEntity(new UrlEncodedFormEntity(namevaluepair));
			HttpResponse response = httpClient.execute(httpPost);
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			String line = "";
			while ((line = rd.readLine()) != null) {
				System.out.println("status........" + line);
				status = line;
			}
		} catch (Exception e) {
			status = "FAILED";
			e.printStackTrace();
		}
			return status;
	}
	
	/**
	 * Sends the caller's data under reqId 12 with a 400-second connection timeout. The Context is
	 * used only to open DatabaseUtil and read the endpoint. The result is the reply's last line,
	 * FAILED on any exception, or null for an empty reply.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String sendMissedConsumerDataToServer(
			Context missedConsumerEntryContext, String data) {
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		String status =null;
		try {
			System.out.println("Calling Server");
			ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
			namevaluepair.add(new BasicNameValuePair("reqId", "12"));
			namevaluepair.add(new BasicNameValuePair("data", data));
			int timeoutConnection = 400000;
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			DatabaseUtil utils = new DatabaseUtil(missedConsumerEntryContext);
			JSONObject obj = new JSONObject(utils.getlatestipchanged()
					.toString());
			utils.close();
			String ip = "http://" + obj.getString("ip") + ":"
					+ obj.getString("port") + "/"
					+ obj.getString("application") + "/"
					+ obj.getString("class");
			System.out.println("ip is ::" + ip);
			HttpPost httpPost = new HttpPost(ip.trim());
			httpPost.setEntity(new UrlEncodedFormEntity(namevaluepair));
			HttpResponse response = httpClient.execute(httpPost);
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			String line = "";
			while ((line = rd.readLine()) != null) {
				System.out.println("Data Saving Status : " + line);
				status = line;
			}
		} catch (Exception e) {
			status = "FAILED";
			e.printStackTrace();
		}
		return status;
	}
	
	/**
	 * Sends bc_code under reqId 38 with a 400-second connection timeout. Unlike the download
	 * methods, the reply is not stored, and only the final line of a multi-line reply is returned.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String getMyCollectionData(
			Context context, String bcCode) {
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		String status =null;
		try {
			System.out.println("Calling Server");
			ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
			namevaluepair.add(new BasicNameValuePair("reqId", "38"));
			namevaluepair.add(new BasicNameValuePair("bc_code", bcCode));
			int timeoutConnection = 400000;
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			DatabaseUtil utils = new DatabaseUtil(context);
			JSONObject obj = new JSONObject(utils.getlatestipchanged()
					.toString());
			utils.close();
			String ip = "http://" + obj.getString("ip") + ":"
					+ obj.getString("port") + "/"
					+ obj.getString("application") + "/"
					+ obj.getString("class");
			System.out.println("ip is ::" + ip);
			HttpPost httpPost = new HttpPost(ip.trim());
			httpPost.setEntity(new UrlEncodedFormEntity(namevaluepair));
			HttpResponse response = httpClient.execute(httpPost);
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			String line = "";
			while ((line = rd.readLine()) != null) {
				System.out.println("My Collection data : " + line);
				status = line;
			}
		} catch (Exception e) {
			status = "FAILED";
			e.printStackTrace();
		}
		return status;
	}
	
	/**
	 * Generic sender: the caller chooses the reqId, and the JSON object's toString text goes in
	 * the data field. StrictMode is not changed here. A null object throws NullPointerException
	 * inside the try, and the result is FAILED.
	 */
	public static String sendReadingToServer(Context context,String reqId,JSONObject object){
		String status = null;
		try {
			
			ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
			namevaluepair.add(new BasicNameValuePair("reqId", reqId));
			namevaluepair.add(new BasicNameValuePair("data", object.toString()));
			// 400000 ms, so 400 seconds to establish the connection.
			int timeoutConnection = 400000;
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			DatabaseUtil utils = new DatabaseUtil(context);
			JSONObject obj = new JSONObject(utils.getlatestipchanged()
					.toString());
			utils.close();
			String ip = "http://" + obj.getString("ip") + ":"
					+ obj.getString("port") + "/"
					+ obj.getString("application") + "/"
					+ obj.getString("class");
			System.out.println("ip is ::" + ip);
			HttpPost httpPost = new HttpPost(ip.trim());
			httpPost.setEntity(new UrlEncodedFormEntity(namevaluepair));
			HttpResponse response = httpClient.execute(httpPost);
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			String line = "";
			while ((line = rd.readLine()) != null) {
				System.out.println("status........" + line.toString());
				// The FAILED branch stores the same text as the else branch, so the result is the
				// last line, or null for an empty body.
				if (line.equals("FAILED")) {
					status = "FAILED";
				} else {
					status = line;
				}
				System.out.println("Bulk data sending Status : " + line);
			}
		} catch (Exception e) {
			status = "FAILED";
			e.printStackTrace();
		}
		return status;
	}
	
	/**
	 * Like sendReadingToServer, but the JSON text goes in a field named obj rather than data, the
	 * arguments come in the order context, object, reqId, and StrictMode is relaxed first.
	 */
	public static String sendInfoToServer(Context context, JSONObject object,String reqId) {
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		String status = null;
		try {
			
			ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
			namevaluepair.add(new BasicNameValuePair("reqId", reqId));
			namevaluepair.add(new BasicNameValuePair("obj", object.toString()));
			// 400 seconds to connect, the same as the other JSON senders.
			int timeoutConnection = 400000;
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			DatabaseUtil utils = new DatabaseUtil(context);
			JSONObject obj = new JSONObject(utils.getlatestipchanged()
					.toString());
			utils.close();
			String ip = "http://" + obj.getString("ip") + ":"
					+ obj.getString("port") + "/"
					+ obj.getString("application") + "/"
					+ obj.getString("class");
			System.out.println("obj is "+obj.toString());
			System.out.println("ip is ::" + ip);
			HttpPost httpPost = new HttpPost(ip.trim());
			httpPost.setEntity(new UrlEncodedFormEntity(namevaluepair));
			HttpResponse response = httpClient.execute(httpPost);
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			String line = "";
			while ((line = rd.readLine()) != null) {
				System.out.println("status........" + line.toString());
				if (line.equals("FAILED")) {
					status = "FAILED";
				} else {
					status = line;
				}
				System.out.println("Bulk data sending Status : " + line);
			}
		} catch (ConnectTimeoutException e) {
			status = "FAILED";
			System.out.println("Your connection timedout");
		} catch (UnsupportedEncodingException e) {
			status = "FAILED";
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			status = "FAILED";
			e.printStackTrace();
		} catch (IOException e) {
			status = "FAILED";
			e.printStackTrace();
		} catch (Exception e) {
			status = "FAILED";
			e.printStackTrace();
		}
		System.out.println("status              :: " + status);
		return status;
	}
	
	
	/**
	 * Sends the caller's data under reqId 24 and returns the reply's last line, FAILED on any
	 * exception, or null for an empty reply.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String sendMessageToServer(Context context, String data){
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		String status =null;
		try {
			System.out.println("Calling Server");
			ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
			namevaluepair.add(new BasicNameValuePair("reqId", "24"));
			namevaluepair.add(new BasicNameValuePair("data", data));
			// 200000 ms is 200 seconds, or 3 minutes 20 seconds, to connect.
			int timeoutConnection = 200000;
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			DatabaseUtil utils = new DatabaseUtil(context);
			JSONObject obj = new JSONObject(utils.getlatestipchanged()
					.toString());
			utils.close();
			String ip = "http://" + obj.getString("ip") + ":"
					+ obj.getString("port") + "/"
					+ obj.getString("application") + "/"
					+ obj.getString("class");
			System.out.println("ip is ::" + ip);
			HttpPost httpPost = new HttpPost(ip.trim());
			httpPost.setEntity(new UrlEncodedFormEntity(namevaluepair));
			HttpResponse response = httpClient.execute(httpPost);
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			String line = "";
			while ((line = rd.readLine()) != null) {
				System.out.println("Data Downloading Status : " + line);
				status = line;
			}
		} catch (Exception e) {
			status = "FAILED";
			e.printStackTrace();
		}
		return status;
	}
	
	/**
	 * Sends the caller's data under reqId 15 with a 200-second connection timeout. The result
	 * rules are the same as sendMessageToServer.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String sendPaymentDataToServer(Context context, String data){
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		String status =null;
		try {
			System.out.println("Calling Server");
			ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
			// reqId 15 here, compared with 9037 in sendPaymentDrDataToServer. The two methods are
			// otherwise the same.
			namevaluepair.add(new BasicNameValuePair("reqId", "15"));
			namevaluepair.add(new BasicNameValuePair("data", data));
			int timeoutConnection = 200000;
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			DatabaseUtil utils = new DatabaseUtil(context);
			JSONObject obj = new JSONObject(utils.getlatestipchanged()
					.toString());
			utils.close();
			String ip = "http://" + obj.getString("ip") + ":"
					+ obj.getString("port") + "/"
					+ obj.getString("application") + "/"
					+ obj.getString("class");
			System.out.println("ip is ::" + ip);
			HttpPost httpPost = new HttpPost(ip.trim());
			httpPost.setEntity(new UrlEncodedFormEntity(namevaluepair));
			HttpResponse response = httpClient.execute(httpPost);
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			String line = "";
			while ((line = rd.readLine()) != null) {
				System.out.println("Data Downloading Status : " + line);
				status = line;
			}
		} catch (Exception e) {
			status = "FAILED";
			e.printStackTrace();
		}
		return status;
	}
	
	/**
	 * Sends the caller's data under reqId 9037 with a 200-second connection timeout and returns
	 * the reply's last line, FAILED, or null for an empty reply.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String sendPaymentDrDataToServer(Context context, String data){
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		String status =null;
		try {
			System.out.println("Calling Server");
			ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
			namevaluepair.add(new BasicNameValuePair("reqId", "9037"));
			namevaluepair.add(new BasicNameValuePair("data", data));
			int timeoutConnection = 200000;
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			DatabaseUtil utils = new DatabaseUtil(context);
			JSONObject obj = new JSONObject(utils.getlatestipchanged()
					.toString());
			utils.close();
			String ip = "http://" + obj.getString("ip") + ":"
					+ obj.getString("port") + "/"
					+ obj.getString("application") + "/"
					+ obj.getString("class");
			System.out.println("ip is ::" + ip);
			HttpPost httpPost = new HttpPost(ip.trim());
			httpPost.setEntity(new UrlEncodedFormEntity(namevaluepair));
			HttpResponse response = httpClient.execute(httpPost);
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			String line = "";
			while ((line = rd.readLine()) != null) {
				System.out.println("Data Downloading Status : " + line);
				status = line;
			}
		} catch (Exception e) {
			status = "FAILED";
			e.printStackTrace();
		}
		return status;
	}
	
	/**
	 * Sends the caller's data under reqId 906 with a 200-second connection timeout and the same
	 * last-line result.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String sendDCNoticeDataToServer(Context context, String data){
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		String status =null;
		try {
			System.out.println("Calling Server");
			ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
			namevaluepair.add(new BasicNameValuePair("reqId", "906"));
			namevaluepair.add(new BasicNameValuePair("data", data));
			int timeoutConnection = 200000;
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			DatabaseUtil utils = new DatabaseUtil(context);
			JSONObject obj = new JSONObject(utils.getlatestipchanged()
					.toString());
			utils.close();
			String ip = "http://" + obj.getString("ip") + ":"
					+ obj.getString("port") + "/"
					+ obj.getString("application") + "/"
					+ obj.getString("class");
			System.out.println("ip is ::" + ip);
			HttpPost httpPost = new HttpPost(ip.trim());
			httpPost.setEntity(new UrlEncodedFormEntity(namevaluepair));
			HttpResponse response = httpClient.execute(httpPost);
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			String line = "";
			while ((line = rd.readLine()) != null) {
				System.out.println("Data Downloading Status : " + line);
				status = line;
			}
		} catch (Exception e) {
			status = "FAILED";
			e.printStackTrace();
		}
		return status;
	}
	
	/**
	 * Posts mrcode from Utils.edm and the year argument under reqId 915, then stores the reply
	 * through insertIntoMrBookDetails. Failures use the descriptive strings, and an empty reply
	 * gives ERROR IN SERVER.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String downloadMrData(Context context,String year) {
		String status = null;
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		if (checkiInternet(context) == true) {
			DatabaseUtil utils = new DatabaseUtil(context);
			InputStream instream = null;
			BufferedReader br = null;
			try {
				ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
				namevaluepair.add(new BasicNameValuePair("reqId", "915")); 
				System.out.println("Data Downloading for mrcode "+Utils.edm.empcode);
				namevaluepair.add(new BasicNameValuePair("mrcode",Utils.edm.empcode));
				// year is sent as given, with no format check, so the server receives exactly the
				// caller's text.
				namevaluepair.add(new BasicNameValuePair("year",year));
				JSONObject obj = new JSONObject(utils.getlatestipchanged()
						.toString());
				String ip = "http://" + obj.getString("ip") + ":"
						+ obj.getString("port") + "/"
						+ obj.getString("application") + "/"
						+ obj.getString("class");
				System.out.println("ip is ::" + ip);
				// 30000 ms, so 30 seconds to connect, the same as the other download methods apart
				// from downloadPaymentData.
				int timeoutConnection = 30000;
				HttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutConnection);
				HttpClient httpClient = new DefaultHttpClient(httpParameters);
				HttpPost httpPost = new HttpPost(ip.trim());
				httpPost.addHeader("Accept-Encoding", "gzip, deflate");
				httpPost.setEntity(new UrlEncodedFormEntity(namevaluepair));
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity responseEntity = response.getEntity();
				instream = responseEntity.getContent();
				Header contentEncoding = response
						.getFirstHeader("Content-Encoding");
				if (contentEncoding != null
						&& contentEncoding.getValue().contains("gzip")) {
					instream = new GZIPInputStream(instream);
				}
				br = new BufferedReader(new InputStreamReader(instream));
				if (hasReply(br)) {
					status= utils.insertIntoMrBookDetails(br);
				} else {
					status="ERROR IN SERVER";
				}
				br.close();
				instream.close();
			} catch (Exception e) {
				status = "Unable to connect to the server.";
				e.printStackTrace();
			}
			utils.close();
		} else {
			status = "Sorry, No Internet Connection";
		}
		return status;
	}
	
	/**
	 * Same flow as sendInfoToServer: the caller's reqId comes in as id, the JSON text goes in the
	 * obj field, and every exception becomes FAILED. This method does not log the stored endpoint
	 * object.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String DataSendToserverForMrBookReport(Context context,JSONObject object,String id) {
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		String status = null;
		try {
			ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
			namevaluepair.add(new BasicNameValuePair("reqId", id));
			// Uses the field name obj, as sendInfoToServer does. MrfDataSendToserver sends its
			// JSON under data instead.
			namevaluepair.add(new BasicNameValuePair("obj", object.toString()));
			int timeoutConnection = 400000;
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			DatabaseUtil utils = new DatabaseUtil(context);
			JSONObject obj = new JSONObject(utils.getlatestipchanged()
					.toString());
			utils.close();
			String ip = "http://" + obj.getString("ip") + ":"
					+ obj.getString("port") + "/"
					+ obj.getString("application") + "/"
					+ obj.getString("class");
			System.out.println("ip is ::" + ip);
			HttpPost httpPost = new HttpPost(ip.trim());
			httpPost.setEntity(new UrlEncodedFormEntity(namevaluepair));
			HttpResponse response = httpClient.execute(httpPost);
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			String line = "";
			while ((line = rd.readLine()) != null) {
				System.out.println("status........" + line);
				if (line.equals("FAILED")) {
					status = "FAILED";
				} else {
					status = line;
				}
				System.out.println("Bulk data sending Status : " + line);
			}
		} catch (ConnectTimeoutException e) {
			status = "FAILED";
			System.out.println("Your connection timedout");
		} catch (UnsupportedEncodingException e) {
			status = "FAILED";
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			status = "FAILED";
			e.printStackTrace();
		} catch (IOException e) {
			status = "FAILED";
			e.printStackTrace();
		} catch (Exception e) {
			status = "FAILED";
			e.printStackTrace();
		}
		System.out.println("status              :: " + status);
		return status;
	}

	/**
	 * Caller-chosen reqId with the JSON text in the data field, like sendReadingToServer, but with
	 * StrictMode relaxed and every exception mapped to FAILED. The payload is logged before it is
	 * sent.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String MrfDataSendToserver(Context context,JSONObject object,String id) {
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		String status = null;
		try {
			// object.toString() is called here first, so a null object throws NullPointerException
			// before any pair is built, and the catch returns FAILED.
			System.out.println("Object is"+object.toString());
			ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
			namevaluepair.add(new BasicNameValuePair("reqId", id));
			namevaluepair.add(new BasicNameValuePair("data", object.toString()));
			int timeoutConnection = 400000;
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			DatabaseUtil utils = new DatabaseUtil(context);
			JSONObject obj = new JSONObject(utils.getlatestipchanged()
					.toString());
			utils.close();
			String ip = "http://" + obj.getString("ip") + ":"
					+ obj.getString("port") + "/"
					+ obj.getString("application") + "/"
					+ obj.getString("class");
			System.out.println("ip is ::" + ip);
			HttpPost httpPost = new HttpPost(ip.trim());
			httpPost.setEntity(new UrlEncodedFormEntity(namevaluepair));
			HttpResponse response = httpClient.execute(httpPost);
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			String line = "";
			while ((line = rd.readLine()) != null) {
				System.out.println("status........" + line);
				if (line.equals("FAILED")) {
					status = "FAILED";
				} else {
					status = line;
				}
				System.out.println("Bulk data sending Status : " + line);
			}
		} catch (ConnectTimeoutException e) {
			status = "FAILED";
			System.out.println("Your connection timedout");
		} catch (UnsupportedEncodingException e) {
			status = "FAILED";
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			status = "FAILED";
			e.printStackTrace();
		} catch (IOException e) {
			status = "FAILED";
			e.printStackTrace();
		} catch (Exception e) {
			status = "FAILED";
			e.printStackTrace();
		}
		System.out.println("status              :: " + status);
		return status;
	}
	
	/**
	 * Same as MrfDataSendToserver, except the payload is already a String and is placed in data as
	 * given, with no toString conversion.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String MMrfDataSendToserver(Context context,String object,String id) {
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		String status = null;
		try {
			System.out.println("Object is"+object);
			ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
			namevaluepair.add(new BasicNameValuePair("reqId", id));
			namevaluepair.add(new BasicNameValuePair("data",object));
			// 400 seconds to connect, matching the other caller-chosen-reqId senders except
			// fetchNamefromServer.
			int timeoutConnection = 400000;
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			DatabaseUtil utils = new DatabaseUtil(context);
			JSONObject obj = new JSONObject(utils.getlatestipchanged()
					.toString());
			utils.close();
			String ip = "http://" + obj.getString("ip") + ":"
					+ obj.getString("port") + "/"
					+ obj.getString("application") + "/"
					+ obj.getString("class");
			System.out.println("ip is ::" + ip);
			HttpPost httpPost = new HttpPost(ip.trim());
			httpPost.setEntity(new UrlEncodedFormEntity(namevaluepair));
			HttpResponse response = httpClient.execute(httpPost);
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			String line = "";
			while ((line = rd.readLine()) != null) {
				System.out.println("status........" + line);
				if (line.equals("FAILED")) {
					status = "FAILED";
				} else {
					status = line;
				}
				System.out.println("Bulk data sending Status : " + line);
			}
		} catch (ConnectTimeoutException e) {
			status = "FAILED";
			System.out.println("Your connection timedout");
		} catch (UnsupportedEncodingException e) {
			status = "FAILED";
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			status = "FAILED";
			e.printStackTrace();
		} catch (IOException e) {
			status = "FAILED";
			e.printStackTrace();
		} catch (Exception e) {
			status = "FAILED";
			e.printStackTrace();
		}
		System.out.println("status              :: " + status);
		return status;
	}
	
	/**
	 * Caller-chosen reqId with bc_code as the only argument, and a 100000 ms (100-second)
	 * connection timeout. Returns the reply's last line, FAILED for any exception, or null for an
	 * empty reply.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String fetchNamefromServer(Context context,String bc_code,String id) {
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		String status = null;
		try {
			System.out.println("Bccode is"+bc_code);
			ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
			namevaluepair.add(new BasicNameValuePair("reqId", id));
			namevaluepair.add(new BasicNameValuePair("bc_code",bc_code));
			int timeoutConnection = 100000;
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			DatabaseUtil utils = new DatabaseUtil(context);
			JSONObject obj = new JSONObject(utils.getlatestipchanged()
					.toString());
			utils.close();
			String ip = "http://" + obj.getString("ip") + ":"
					+ obj.getString("port") + "/"
					+ obj.getString("application") + "/"
					+ obj.getString("class");
			System.out.println("ip is ::" + ip);
			HttpPost httpPost = new HttpPost(ip.trim());
			httpPost.setEntity(new UrlEncodedFormEntity(namevaluepair));
			HttpResponse response = httpClient.execute(httpPost);
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			String line = "";
			while ((line = rd.readLine()) != null) {
				System.out.println("status........" + line);
				if (line.equals("FAILED")) {
					status = "FAILED";
				} else {
					status = line;
				}
				System.out.println("Bulk data sending Status : " + line);
			}
		} catch (ConnectTimeoutException e) {
			status = "FAILED";
			System.out.println("Your connection timedout");
		} catch (UnsupportedEncodingException e) {
			status = "FAILED";
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			status = "FAILED";
			e.printStackTrace();
		} catch (IOException e) {
			status = "FAILED";
			e.printStackTrace();
		} catch (Exception e) {
			status = "FAILED";
			e.printStackTrace();
		}
		System.out.println("status              :: " + status);
		return status;
	}
	
	/**
	 * Sends the caller's data under reqId 23 with a 200000 ms (200-second) connection timeout.
	 * Returns the reply's last line, FAILED on any exception, or null when the reply has no lines.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String cancelMRDataInServer(Context context,String data){
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		String status =null;
		try {
			System.out.println("Calling Server");
			ArrayList<NameValuePair> namevaluepair = new ArrayList<NameValuePair>();
			namevaluepair.add(new BasicNameValuePair("reqId", "23"));
			namevaluepair.add(new BasicNameValuePair("data", data));
			int timeoutConnection = 200000;
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			DatabaseUtil utils = new DatabaseUtil(context);
			JSONObject obj = new JSONObject(utils.getlatestipchanged()
					.toString());
			utils.close();
			String ip = "http://" + obj.getString("ip") + ":"
					+ obj.getString("port") + "/"
					+ obj.getString("application") + "/"
					+ obj.getString("class");
			System.out.println("ip is ::" + ip);
			HttpPost httpPost = new HttpPost(ip.trim());
			httpPost.setEntity(new UrlEncodedFormEntity(namevaluepair));
			HttpResponse response = httpClient.execute(httpPost);
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			String line = "";
			while ((line = rd.readLine()) != null) {
				System.out.println("Data Downloading Status : " + line);
				status = line;
			}
		} catch (Exception e) {
			status = "FAILED";
			e.printStackTrace();
		}
		return status;
	}
	
}
