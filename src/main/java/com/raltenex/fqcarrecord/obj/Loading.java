package com.raltenex.fqcarrecord.obj;

/**
 * The splash picture: its id, image bytes, how long it shows, its address and the showload flag.
 */
public class Loading {
	private int id = 0;
	/**
	 * Null until a splash picture has been fetched and cached.
	 */
	private byte[] img = null;
	/**
	 * Milliseconds; the splash shows for 3 s when nothing else is set.
	 */
	private int showtime = 3000;
	private String url = "";
	private int showload = 0;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public byte[] getImg() {
		return img;
	}
	public void setImg(byte[] img) {
		this.img = img;
	}
	public int getShowtime() {
		return showtime;
	}
	public void setShowtime(int showtime) {
		this.showtime = showtime;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getShowload() {
		return showload;
	}
	public void setShowload(int showload) {
		this.showload = showload;
	}
}
