/*
 * Supplies banner images to the gallery, wrapping each position onto imgList by modulo. Items that
 * already hold image bytes are decoded at once. Items without bytes show a placeholder and start a
 * ReceiveThread, which fetches the image from the service URL joined with the item's image path.
 * The thread posts the bitmap and list index to handler, which stores the image as PNG bytes in
 * the item, saves the item through HandlerInfoSql and calls notifyDataSetChanged. Content is
 * filled only for newly created views; a recycled convertView is returned unchanged.
 */
package com.raltenex.fqcarrecord.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.raltenex.fqcarrecord.R;
import com.raltenex.fqcarrecord.common.HandlerInfoSql;
import com.raltenex.fqcarrecord.common.Utils;
import com.raltenex.fqcarrecord.obj.Guanggao;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
	private Context _context;
	private ArrayList<Guanggao> imgList = new ArrayList<Guanggao>();
	private Guanggao gg;
	private HandlerInfoSql his;

	public ImageAdapter(Context context, ArrayList<Guanggao> _imgList, HandlerInfoSql _his) {
		_context = context;
		imgList = _imgList;
		his = _his;
	}

	public int getCount() {
		// Reporting Integer.MAX_VALUE lets the gallery scroll without end, and positions are
		// wrapped by the list size; an empty list has no positions at all.
		return imgList.size() == 0 ? 0 : Integer.MAX_VALUE;
	}

	public void setList(ArrayList<Guanggao> _imgList) {
		imgList = _imgList;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			ViewHolder viewHolder = new ViewHolder();
			ImageView imageView = new ImageView(_context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
			convertView = imageView;
			viewHolder.imageView = imageView;

			if (imgList.size() == 0) {
				return null;
			}
			// Maps the huge gallery position onto the list; position 1000 with 3 items gives index
			// 1.
			int currentindex = position % imgList.size();
			gg = imgList.get(currentindex);
			if (gg.getImg() == null) {
				// The placeholder is set as the background, so a bitmap set later draws over it.
				imageView.setBackgroundResource(R.drawable.banner);
				ReceiveThread rt = new ReceiveThread(_context.getString(R.string.service_url) + "/" + gg.getimgurl(), currentindex);
				rt.start();
			} else {
				Bitmap sceneicon = BitmapFactory.decodeByteArray(gg.getImg(), 0, gg.getImg().length);
				imageView.setImageBitmap(sceneicon);
			}
		} else {
		}
		return convertView;
	}

	/**
	 * A Handler built without a looper binds to the creating thread's looper, so image storage and
	 * notifyDataSetChanged run there and not on the download thread.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				int index = msg.arg1;
				// This check stores only the first result; if two views of the same index each
				// start a download, a later bitmap for an already filled item is dropped.
				if (imgList.get(index).getImg() == null) {
					Bitmap bitmap = (Bitmap) msg.obj;
					if (bitmap != null) {
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						// PNG is lossless, so the quality value 60 has no effect on the stored
						// bytes.
						bitmap.compress(Bitmap.CompressFormat.PNG, 60, stream);
						byte[] b = stream.toByteArray();
						imgList.get(index).setImg(b);
						// 写入数据库
						his.setbanner(imgList.get(index));
						notifyDataSetChanged();
					}
				}
			}
		}
	};

	/**
	 * Downloads a single image and always posts a message, even when the bitmap is null, which the
	 * handler then ignores.
	 */
	private class ReceiveThread extends Thread {
		String url = "";
		int index = 0;

		ReceiveThread(String _url, int _index) {
			url = _url;
			index = _index;
		}

		@Override
		public void run() {
			Bitmap bitmap = Utils.getBitMap(url);
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = index;
			msg.obj = bitmap;
			handler.sendMessage(msg);
		}
	}

	private static class ViewHolder {
		ImageView imageView;
	}
}
