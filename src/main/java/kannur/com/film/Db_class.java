/*
 * Stores favourite films and theatres, a list of news items and a title, message and date table in
 * one SQLite database, with calls to add, check, list and delete entries. open must be called
 * before any other method and close after use; the list adapter opens and closes one instance
 * around each favourite check or toggle. Methods that return a cursor leave closing it to the
 * caller.
 */
package kannur.com.film;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Db_class
{

	/**
	 * Set by open and released by close; after close, open is needed again before the next call.
	 */
	SQLiteDatabase db;
	String Database_name_="innathe_cinema";

	String table_film="film";
	String table_theatre="theatre";
	String table_news="news";

	/**
	 * The film and theatre tables have no primary key or unique name, so the same name can be
	 * added more than once; the favourite checks only test that some row matches.
	 */
	String Create_table_film="create table film (_id integer auto increment,name text);";
	String Create_table_theatre="create table theatre (_id integer auto increment,name text,lat text,lon text,phone text);";
	/**
	 * Only news has a real autoincrement key, which load_news sorts on and delete_news matches.
	 */
	String Create_table_news="create table news (_id INTEGER PRIMARY KEY AUTOINCREMENT,name text,desc text,link text,date text);";

	String Table_name="Table_name";
	/**
	 * Same definition as in Database_operations, created here in this database as well.
	 */
	String Query="create table "+Table_name+" (id int auto increment,title text,msg text,date text);";
	database_helper_class db_helper_;

	public Db_class(Context context)
	{
		db_helper_=new database_helper_class(context);
	}

	void open()
	{
		db=db_helper_.getWritableDatabase();
	}

	//	for theatre
	void add_to_fav_theate(String name,String lat,String lon,String phone)
	{
		ContentValues cv=new ContentValues();
		cv.put("name", name);
		cv.put("lat", lat);
		cv.put("lon", lon);
		cv.put("phone", phone);
		db.insert(table_theatre, null, cv);
	}
	void add_to_fav_film(String name)
	{
		ContentValues cv=new ContentValues();
		cv.put("name", name);
		db.insert(table_film, null, cv);
	}
	void close()
	{
		db.close();
	}
	boolean film_is_fav(String name)
	{
		// True when at least one row has exactly this name; SQLite's default text comparison is
		// case-sensitive, so "Abc" and "abc" do not match.
		Cursor c=db.query(table_film, new String[]{"_id"}, "name=?", new String[]{String.valueOf(name)}, null, null,null);
		boolean fav=c.moveToFirst();
		c.close();
		return  fav;
	}
	boolean theat_is_fav(String name)
	{
		Cursor c=db.query(table_theatre, new String[]{"_id"}, "name=?", new String[]{String.valueOf(name)}, null, null,null);
		boolean fav=c.moveToFirst();
		c.close();
		return  fav;
	}
	Cursor fav_films()
	{
		// Unsorted; the caller must close the cursor.
		Cursor c=db.query(table_film, new String[]{"name"}, null, null, null, null,null);
		return  c;
	}
	Cursor fav_theatres()
	{
		Cursor c=db.query(table_theatre, new String[]{"name","lat","lon","phone"}, null, null, null, null,null);
		return  c;
	}
	void delete_from_fav_theat(String name)
	{
		// Removes every row with this name, so duplicate entries go together.
		db.delete(table_theatre, "name=?", new String[]{String.valueOf(name)});
	}
	void delete_from_fav_film(String name)
	{
		db.delete(table_film, "name=?", new String[]{String.valueOf(name)});
	}
	//for news

	void add_news(String title,String news,String link)
	{
		ContentValues cv=new ContentValues();
		// The title is stored in column name and the text in desc; date gets no value and stays
		// null.
		cv.put("name", title);
		cv.put("desc", news);
		cv.put("link", link);
		db.insert(table_news, null, cv);
	}

	Cursor load_news()
	{
		// "link,_id" works as one entry because the projection is joined into the SELECT list,
		// giving four columns; the highest _id, the newest row, comes first.
		Cursor c=db.query(table_news, new String[]{"name","desc","link,_id"}, null,null,null,null,"_id desc");
		return  c;
	}

	void delete_news(String id)
	{
		// The id is bound as a string argument, and SQLite compares it against the integer key.
		db.delete(table_news, "_id=?", new String[]{String.valueOf(id)});
	}


	//	for user defined
	Cursor  retreive_all_data()
	{
		Cursor c=db.query(Table_name, new String[]{"id","title","msg","date"}, null, null, null, null, null);
		return c;
	}
	void insert_data(String n,String a,String date)
	{
		ContentValues cv=new ContentValues();
		// As in Database_operations, the first argument goes into msg and the second into title.
		cv.put("msg",n);
		cv.put("title",a);
		cv.put("date",date);
		db.insert(Table_name, null, cv);
	}

	class database_helper_class extends SQLiteOpenHelper
	{

		public database_helper_class(Context context)
		{
			// Version 2: a database stored with version 1 is passed to onUpgrade rather than
			// recreated.
			super(context ,Database_name_,null ,2);
			this.getWritableDatabase();
		}
		@Override
		public void onCreate(SQLiteDatabase db) 
		{
			// A failed create is not caught, so the creation is rolled back and tried again at the
			// next open.
			db.execSQL(Create_table_film);
			db.execSQL(Create_table_theatre);
			db.execSQL(Create_table_news);
			db.execSQL(Query);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int version) 
		{
			// Only empties the two favourites tables; the schema, the news rows and the title,
			// message and date table are left as they are.
			db.delete(table_film, null, null);
			db.delete(table_theatre, null, null);
		}
	}
}
