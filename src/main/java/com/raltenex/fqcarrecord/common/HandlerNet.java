/*
 * Fetches a URL with an HTTP GET on a background thread and passes the body text to an OnComPlate
 * listener. When the network is up, the constructor starts the task at once and shows an optional
 * non-cancelable progress dialog. When it is down, the constructor shows a toast and posts
 * handlererror to the main looper. Because execute runs inside the constructor, setcomlistener has
 * to be called right after construction.
 */
package com.raltenex.fqcarrecord.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.raltenex.fqcarrecord.inteface.OnComPlate;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HandlerNet extends AsyncTask {
	private OnComPlate oncom = null;
	private String url;
	private ProgressDialog mProgressDialog;

	public HandlerNet(String _url , Context context,String notice) {
		url = _url;
		if(!Utils.isNetworkConnected(context)){
			Toast.makeText(context, "请检查网络设置!", Toast.LENGTH_SHORT)
			.show();
			// Reported from the main looper, once the caller has set its listener.
			new Handler(context.getMainLooper()).post(new Runnable() {
				public void run() {
					if (oncom != null)
						oncom.handlererror();
				}
			});
		}else{
			// An empty notice shows no dialog.
			if (notice.length() > 0) {
				if (mProgressDialog == null) {

					mProgressDialog = new ProgressDialog(context);
					mProgressDialog.setCancelable(false);
					mProgressDialog.setMessage(notice);
					mProgressDialog.show();

				} else {
					mProgressDialog.setMessage(notice);
				}
			}
			this.execute();
		}
	}
	
	public void setcomlistener(OnComPlate _oncom) {
		oncom = _oncom;
	}
	@Override
	protected void onPreExecute() {

	}

	@Override
	protected String doInBackground(Object... par) {
		try {
			String result = "";
			HttpGet getmoth = new HttpGet(url);
			DefaultHttpClient client = new DefaultHttpClient();

			HttpResponse response = client.execute(getmoth);

			if (response == null)
				return null;
			else {
				HttpEntity htentity = response.getEntity();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(htentity.getContent(), "UTF-8"));
				if (reader != null) {
					int len = 0;
					int count = 0;
					
					char[] temp = new char[1024];
					while ((len = reader.read(temp, 0, temp.length)) >= 0) {
						String lng = new String(temp, 0, len);
						count += lng.length();
						System.out.println(count + ">>>>>>>>>>>>>>>>" + lng);
						result += lng;
					}
					System.out.println(result);
					reader.close();
					return result;
				} else
					return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
if (mProgressDialog != null) {
				
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {

		// The dialog is dismissed before the listener runs, on the main thread, once
		// doInBackground has returned.
		if (mProgressDialog != null) {
			
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		if (oncom != null) {
			if (result != null)
				oncom.complate(result);
			else
				oncom.handlererror();
		}
	}

}
