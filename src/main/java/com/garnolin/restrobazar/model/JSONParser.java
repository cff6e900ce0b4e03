package com.garnolin.restrobazar.model;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Sends form parameters the way the screens' own requests do and parses the reply as one JSON
 * object.
 */
public class JSONParser {

	/**
	 * Returns the reply as a JSONObject, or null when the request fails or no JSON object came
	 * back.
	 */
	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		String result = "";
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response;
			if (method.equals("POST")) {
				HttpPost httppost = new HttpPost(url);
				httppost.setEntity(new UrlEncodedFormEntity(params));
				response = httpclient.execute(httppost);
			} else {
				response = httpclient.execute(new HttpGet(url + "?" + URLEncodedUtils.format(params, "utf-8")));
			}
			InputStream is = response.getEntity().getContent();
			BufferedReader rd = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = rd.readLine()) != null) {
				result += line;
			}
			return new JSONObject(result);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
