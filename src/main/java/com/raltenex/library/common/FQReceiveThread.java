/*
 * Thread that loads a bitmap from a URL through Utils.getBitMap and sends it to the given Handler
 * in a message with what 1, arg1 set to the index and obj set to the bitmap.
 */
package com.raltenex.library.common;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

public class FQReceiveThread extends Thread{
	String url="";
	int index=0;
	Handler handler;
	public FQReceiveThread(String _url,int _index,Handler _handler){
		url=_url;
		index=_index;
		handler=_handler;
	}
	public void run(){
		System.out.println(url);
		Bitmap bitmap=Utils.getBitMap(url);
		Message msg=new Message();
		msg.what=1;
		msg.arg1=index;
		msg.obj=bitmap;
		handler.sendMessage(msg);
	}
}
