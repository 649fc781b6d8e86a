/*
 * Keeps banner rows, loading-screen rows and two result tables in a SQLite file named kjzinfo.db
 * under a given folder. Each method other than the constructor opens the database and runs
 * create-table-if-not-exists for the tables it uses. It then does one read, insert or delete and
 * closes the database again, so calls may come in any order and no connection is held between
 * them. The file path is data_path and the file name joined as they are, so data_path needs a
 * trailing separator: "/a/b" would open "/a/bkjzinfo.db".
 */
package com.raltenex.fqcarrecord.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltenex.fqcarrecord.obj.Guanggao;
import com.raltenex.fqcarrecord.obj.Loading;

import java.io.File;
import java.util.ArrayList;

public class HandlerInfoSql {
	private String infodatabase = "kjzinfo.db";
	private String data_path = "";

	/**
	 * Creates the folder and any missing parents before a database is opened in it.
	 */
	public HandlerInfoSql(String _datepath) {

		data_path = _datepath;
		File f = new File(data_path);
		if (!f.exists()) {
			f.mkdirs();
		}
	}

	public void cleanbanner() {

		SQLiteDatabase pdb_info = SQLiteDatabase.openOrCreateDatabase(
				data_path + infodatabase, null);

		// The schema is repeated in each banner method so that whichever runs first creates the
		// table; SQLite column types are only affinities, so imgurl keeps whatever string
		// setbanner puts in.
		pdb_info.execSQL("create table if not exists banner( "
				+ "id integer primary key, " + "bannerid integer, "
				+ "imgurl integer, " + "link varchar, " + "isout integer, "
				+ "iconlogo BLOB" + ")");
		// A null where clause deletes every row but keeps the table.
		pdb_info.delete("banner", null, null);
		pdb_info.close();
	}

	public void setbanner(Guanggao gg) {

		SQLiteDatabase pdb_info = SQLiteDatabase.openOrCreateDatabase(
				data_path + infodatabase, null);
		pdb_info.execSQL("create table if not exists banner( "
				+ "id integer primary key, " + "bannerid integer, "
				+ "imgurl integer, " + "link varchar, " + "isout integer, "
				+ "iconlogo BLOB" + ")");

		ContentValues values = new ContentValues();

		values.put("bannerid", gg.getId());
		values.put("link", gg.getLink());
		values.put("imgurl", gg.getimgurl());
		values.put("isout", gg.getType());
		values.put("iconlogo", gg.getImg());

		// With id as the null-column hack, the insert still succeeds when values would otherwise
		// be empty, and id takes the next rowid because it is the integer primary key.
		pdb_info.insert("banner", "id", values);

		pdb_info.close();
	}

	public ArrayList<Guanggao> getbanner() {
		ArrayList<Guanggao> listImage = new ArrayList<Guanggao>();
		SQLiteDatabase pdb_info = SQLiteDatabase.openOrCreateDatabase(
				data_path + infodatabase, null);
		pdb_info.execSQL("create table if not exists banner( "
				+ "id integer primary key, " + "bannerid integer, "
				+ "imgurl integer, " + "link varchar, " + "isout integer, "

				+ "iconlogo BLOB" + ")");
		// No orderBy is given, so the list order is whatever order SQLite returns.
		Cursor c = pdb_info
				.query("banner", null, null, null, null, null, null);

		System.out
				.println("--------------------------------len====" + c.getCount());

		int bannerid = c.getColumnIndex("bannerid");
		int imgurl = c.getColumnIndex("imgurl");
		int link = c.getColumnIndex("link");

		int isout_index = c.getColumnIndex("isout");

		int iconlogo = c.getColumnIndex("iconlogo");
		// On an empty table moveToFirst fails and isAfterLast is true, so an empty list is
		// returned.
		c.moveToFirst();
		while (!c.isAfterLast()) {
			Guanggao gg = new Guanggao();
			gg.setId(c.getInt(bannerid));
			gg.setLink(c.getString(link));
			gg.setType(c.getInt(isout_index));
			gg.setimgurl(c.getString(imgurl));
			gg.setImg(c.getBlob(iconlogo));

			listImage.add(gg);
			c.moveToNext();
		}
		c.close();
		pdb_info.close();

		return listImage;
	}

	/**
	 * Returns the row count from before the insert, so the first call returns 0.
	 */
	public int setloading(Loading load) {

		SQLiteDatabase pdb_info = SQLiteDatabase.openOrCreateDatabase(
				data_path + infodatabase, null);
		pdb_info.execSQL("create table if not exists loading_tablev1( "
				+ "id integer primary key, " + "loadid integer, "
				+ "showtime integer, " + "showload integer, "
				+ "picurl varchar, " + "pic BLOB" + ")");
		// The rows are only counted here; the count is taken before the insert below.
		Cursor c = pdb_info.query("loading_tablev1", null, null, null, null,
				null, "id asc");

		int resultid = c.getCount();
		c.close();

		ContentValues values = new ContentValues();

		// loadid is always written as 0, so rows differ only in id.
		values.put("loadid", 0);
		values.put("picurl", load.getUrl());
		values.put("pic", load.getImg());
		values.put("showtime", load.getShowtime());
		values.put("showload", load.getShowload());
		pdb_info.insert("loading_tablev1", "id", values);

		pdb_info.close();
		return resultid;
	}

	/**
	 * Runs the caller's SQL with its bound arguments after making sure the loading table exists.
	 * When several rows match, each one overwrites the fields of the same object, so the last row
	 * wins; with no match, a Loading with nothing set is returned.
	 */
	public Loading getloading(String sql, String[] strarr) {
		Loading loadobj = new Loading();
		SQLiteDatabase pdb_info = SQLiteDatabase.openOrCreateDatabase(
				data_path + infodatabase, null);
		pdb_info.execSQL("create table if not exists loading_tablev1( "
				+ "id integer primary key, " + "loadid integer, "
				+ "showtime integer, " + "showload integer, "
				+ "picurl varchar, " + "pic BLOB" + ")");
		Cursor c = pdb_info.rawQuery(sql, strarr);

		int picurl = c.getColumnIndex("picurl");
		int pic = c.getColumnIndex("pic");
		int showtime = c.getColumnIndex("showtime");
		int showload = c.getColumnIndex("showload");

		c.moveToFirst();
		while (!c.isAfterLast()) {

			loadobj.setImg(c.getBlob(pic));
			loadobj.setShowtime(c.getInt(showtime));
			loadobj.setUrl(c.getString(picurl));
			loadobj.setShowload(c.getInt(showload));
			c.moveToNext();
		}
		c.close();
		pdb_info.close();
		return loadobj;
	}

	public void cleanloading() {

		SQLiteDatabase pdb_info = SQLiteDatabase.openOrCreateDatabase(
				data_path + infodatabase, null);
		pdb_info.execSQL("create table if not exists loading_tablev1( "
				+ "id integer primary key, " + "loadid integer, "
				+ "showtime integer, " + "showload integer, "
				+ "picurl varchar, " + "pic BLOB" + ")");

		pdb_info.delete("loading_tablev1", null, null);

		pdb_info.close();
	}

	/**
	 * Creates both result tables first, so the deletes find them even in a fresh database.
	 */
	public void cleanresult() {

		SQLiteDatabase pdb_info = SQLiteDatabase.openOrCreateDatabase(
				data_path + infodatabase, null);
		pdb_info.execSQL("create table if not exists resulttable( "
				+ "id integer primary key, " + "resultid integer, "
				+ "times varchar, " + "level varchar, "
				+ "currenttime varchar, " + "result integer " + ")");

		pdb_info.execSQL("create table if not exists qtresulttable( "
				+ "id integer primary key, " + "resultid varchar, "
				+ "qtid varchar, " + "steps integer, " + "selects varchar" + ")");
		pdb_info.delete("resulttable", null, null);
		pdb_info.delete("qtresulttable", null, null);

		pdb_info.close();
	}
}
