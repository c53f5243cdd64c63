/*
 * Keeps title, message and date rows in one table of a local SQLite database, with calls to list
 * all rows, insert one, update or delete rows by title, and clear the table. The constructor
 * builds the helper, which opens a writable database once; open_ must still be called before any
 * other method, because every query and write goes through the sql field that only open_ sets.
 */
package kannur.com.film;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class Database_operations 
{
	SQLiteDatabase sql;
	String Database_name="my_db";
	String Table_name="Table_name";
	String Query="create table "+Table_name+" (id int auto increment,title text,msg text,date text);";
	db_n db_;
	
	public Database_operations(Context c)
	{
		db_=new db_n(c);
	}
	void open_()
	{
		Log.d("db", "sql=db_.getWritableDatabase();");
		sql=db_.getWritableDatabase();
	}
	Cursor  retreive_all_data()
	{
		Log.d("retreive_all_data", "retreive_all_data");
		// Returns every column of every row, with no filter or order; the caller owns the cursor
		// and must close it.
		Cursor c=sql.query(Table_name, new String[]{"id","title","msg","date"}, null, null, null, null, null);
		return c;
	}
	void insert_data1()
	{
		ContentValues cv=new ContentValues();
		// Writes one fixed sample row each time it is called, so repeated calls add identical
		// rows.
		cv.put("msg","my message");
		cv.put("title","admin Testing");
		cv.put("date","10-11-2010");
		sql.insert(Table_name, null, cv);
		Log.d("insert_data1", "insert_data1");
	}
	void insert_data(String n,String a,String date)
	{
		ContentValues cv=new ContentValues();
		// The first argument goes into msg and the second into title, so callers pass the message
		// before the title.
		cv.put("msg",n);
		cv.put("title",a);
		cv.put("date",date);
		sql.insert(Table_name, null, cv);
	}
	void delete_all()
	{
		// A null where clause deletes every row of the table.
		sql.delete(Table_name,null, null);
	}
	void delete_selected_value(String old)
	{
		// Rows are matched by their title, as in update_value.
		sql.delete(Table_name,"title=?", new String[]{String.valueOf(old)});
	}
	void update_value(String n, String a,String old)
	{
		ContentValues c=new ContentValues();
		// n becomes the new title and a the new message, while date is left as it was; with old
		// "A", every row titled "A" is rewritten.
		c.put("title",n);
		c.put("msg",a);
		sql.update(Table_name, c, "title=?", new String[]{String.valueOf(old)});
	}
	class db_n extends SQLiteOpenHelper
	{

			public db_n(Context context)
			{
				// Version 1: a database stored with a lower version is passed to onUpgrade instead
				// of onCreate.
				super(context ,Database_name,null ,1 );
				this.getWritableDatabase();
			}
			@Override
			public void onCreate(SQLiteDatabase db) 
			{
				try
				{
					// A failing statement is logged and swallowed, so onCreate returns normally
					// and the database is still marked as created.
					db.execSQL(Query);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int version) 
			{
				 db.execSQL("Drop "+Table_name+" if exists");
			}
	}
}
