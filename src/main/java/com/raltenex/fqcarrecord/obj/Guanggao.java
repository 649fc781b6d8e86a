package com.raltenex.fqcarrecord.obj;

/**
 * One banner: its id, link, image address, type (isout: 0 opens outside, 1 in-app) and image bytes.
 */
public class Guanggao {
	private int id = 0;
	/**
	 * Strings start as "" so the getters give null only after a setter stores one.
	 */
	private String link = "";
	private String imgurl = "";
	private int type = 0;
	/**
	 * Null until the image bytes are stored; a cached banner carries them.
	 */
	private byte[] img = null;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getimgurl() {
		return imgurl;
	}
	public void setimgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public byte[] getImg() {
		return img;
	}
	public void setImg(byte[] img) {
		this.img = img;
	}
}
