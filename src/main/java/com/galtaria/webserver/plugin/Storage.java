/*
 * Gives callers SQLite access through three actions: run a single SQL statement, create a
 * versioned database, or bulk-insert JSON rows. Opened database handles are cached in dbs by name.
 * openDatabase and createOrOpenDB fill that cache, executeSql and batchInsert reuse it, and
 * onDestroy closes every handle. Query results come back as a JSON array text of row objects whose
 * values are strings.
 */
package com.galtaria.webserver.plugin;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Storage extends Plugin {
	static final String TAG = Storage.class.getSimpleName();
	
	/**
	 * Prefixes that isDDL compares against the lowercased SQL text.
	 */
	private static final String DROP  = "drop";    
    private static final String CREATE = "create";    
    private static final String ALTER  = "alter";    
    private static final String TRUNCATE = "truncate";

    String path = null;
    /**
     * One open handle per database name; an entry lives until it is replaced by createOrOpenDB or
     * closed in onDestroy.
     */
    HashMap<String,SQLiteDatabase> dbs = new HashMap<String, SQLiteDatabase>();
	@Override
	public PluginResult exec(String action, JSONObject args) throws ActionNotFoundException {
		if("exeSQL".equals(action)){
			return exeSql(args);
		}
		else if("createDatabase".equals(action))
			return createDatabase(args);
		else if("batchInsert".equals(action))
			return batchInsert(args);
		else throw new ActionNotFoundException("Storage", action);
	}

	/**
	 * The columns field is a comma-separated list of names, and each element of data must contain
	 * every listed name. All inserts share one transaction, so one failing row leaves none
	 * committed.
	 */
	private PluginResult batchInsert(JSONObject args) {
		try {
			String dbName = args.getString("dbName");
			String tableName = args.getString("tableName");
			String columns = args.getString("columns");
			JSONArray data = args.getJSONArray("data");
			SQLiteDatabase db = this.openDatabase(dbName);
			db.beginTransaction();  //手动设置开始事务  
			try{  
				for(int i=0;i<data.length();i++){  
					//批量插入逻辑  
					JSONObject jo = data.getJSONObject(i);
					// Names are used exactly as split, so "id, name" yields the column " name"
					// with a leading space.
					String[] columnsArray = columns.split(",");
					ContentValues cv = new ContentValues();
					for(int j=0;j<columnsArray.length;j++){
						// Values are stored as strings; a row object without one of the columns
						// throws and aborts the batch.
						cv.put(columnsArray[j], jo.getString(columnsArray[j]));
					}
					db.insertOrThrow(tableName, null, cv);
				}
				db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交  
			}catch(Exception e){
				// The finally block still runs after this return, ending the transaction without
				// success, which rolls the inserts back.
				return new PluginResult(e.getMessage(),PluginResult.Status.ERROR);
			}
			finally{  
				db.endTransaction();  //处理完成  
			} 
			return new PluginResult("ok");
		} catch (JSONException e) {
			e.printStackTrace();
			return new PluginResult(e.getMessage(),PluginResult.Status.ERROR);
		}
	}

	/**
	 * All four fields are required; the database is cached open afterwards for exeSQL and
	 * batchInsert.
	 */
	private PluginResult createDatabase(JSONObject args) {
		try {
			String dbname = args.getString("dbName");
			String createSQL = args.getString("createSQL");
			String upgradSQL = args.getString("upgradSQL");
			int version = args.getInt("version");
			this.createOrOpenDB(dbname,createSQL,upgradSQL,version);
			return new PluginResult("ok");
		} catch (Exception e) {
			e.printStackTrace();
			return new PluginResult(e.getMessage(),PluginResult.Status.ERROR);
		}
	}

	private PluginResult exeSql(JSONObject args) {
		return executeSql(args);
	}

	public SQLiteDatabase openDatabase(String dbname){
		if (dbs.containsKey(dbname)){
			return dbs.get(dbname);
		}
		else {
			// Opens or creates the file in the app's database directory with no version check,
			// unlike createOrOpenDB.
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(dbname), null);
			dbs.put(dbname, db);
			return db;
		}
	}
	
	public void setStorage(String pkgname) {
		path = "/data/data/" + pkgname + "/databases/";
	}

	/**
	 * SQLiteOpenHelper runs createSQL when the file is new and upgradSQL when the stored version
	 * is below version. The same single upgrade statement runs whatever the old and new versions
	 * are.
	 */
	private void createOrOpenDB(final String dbname, final String createSQL,final String upgradSQL,final int version) {
		SQLiteOpenHelper helper = new SQLiteOpenHelper(context, dbname,
				null, version) {
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				db.execSQL(upgradSQL);
			}

			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL(createSQL);
			}
		};
		SQLiteDatabase db = helper.getWritableDatabase();
		SQLiteDatabase old = dbs.put(dbname, db);
		// Closing the handle it replaces keeps the cache from holding an unreachable open
		// connection.
		if (old != null && old != db) old.close();
	}

	public PluginResult executeSql(JSONObject args) {
		try {
			String sql = args.getString("sql");
			
			String dbName = args.getString("dbName");
			
			SQLiteDatabase db = this.openDatabase(dbName);
			//判断是否DDL
			if(isDDL(sql)){
				db.execSQL(sql);
				return new PluginResult("exc sql ok");
			}
			String[] params = null;
			// Bind parameters are read only from a JSONArray, each element as a string; for
			// example [1,"a"] becomes {"1","a"}.
			if (args.has("params")&&args.get("params") instanceof JSONArray) {
				JSONArray a = args.getJSONArray("params");
				final int len = a.length();
				params = new String[len];
				for (int n = 0; n < len; n++) {
					params[n] = a.getString(n);
				}
			}

			Cursor select = null;
			// Only SQL that begins with "select" after trimming returns rows; anything else runs
			// through execSQL and returns "ok".
			if(sql.trim().toLowerCase().startsWith("select")){
				Log.i("DroidHtml5","SELECT SQL : "+sql);
				PluginResult result = null;
				select = db.rawQuery(sql, params);
				try {
					result = processResults(select);
				} finally {
					// The cursor is closed even if building the JSON fails.
					select.close();
				}
				return result;// 数据
				
			}else{
				Log.i("DroidHtml5","OTHER SQL : "+sql);
				if (params != null) db.execSQL(sql, params); else db.execSQL(sql);
				return new PluginResult("ok");
			}
		} catch(SQLiteException e){
			e.printStackTrace();
			return new PluginResult(e.getMessage(),PluginResult.Status.ERROR);
		} catch (JSONException e) {
			e.printStackTrace();
			return new PluginResult(e.getMessage(),PluginResult.Status.ERROR);
		}
	}

	private boolean isDDL(String sql) {
		String sql2 = sql.toLowerCase();
		return sql2.startsWith(DROP)||sql2.startsWith(CREATE)||sql2.startsWith(ALTER)||sql2.startsWith(TRUNCATE);
	}

	/**
	 * An empty cursor gives "[]". Otherwise each row becomes an object keyed by column name; for
	 * example rows (1,'a') and (2,'b') give [{"id":"1","name":"a"},{"id":"2","name":"b"}]. Columns
	 * holding NULL are left out, because put with a null value removes the key.
	 */
	public PluginResult processResults(Cursor cursor) {
		String result = "[]";
		if (cursor.moveToFirst()) {
			JSONArray array = new JSONArray();
			JSONObject row;
			String colName;
			String value;
			int colCount = cursor.getColumnCount();
			do {
				row = new JSONObject();
				try {
					for (int i = 0; i < colCount; ++i) {
						colName = cursor.getColumnName(i);
						value = cursor.getString(i);
						row.put(colName, value);
					}
					array.put(row);
				} catch (JSONException e) {
					// A row whose object cannot be built is logged and left out of the array.
					e.printStackTrace();
				}
			} while (cursor.moveToNext());
			result = array.toString();
		}
		return new PluginResult(result);
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		// After this the plugin's context is gone and every cached handle is closed; the cleared
		// map lets a later openDatabase reopen by name.
		context = null;
		for (SQLiteDatabase sqLiteDatabase : dbs.values()) {
			sqLiteDatabase.close();
			Log.d(TAG, "db close :" + sqLiteDatabase.toString());
		}
		dbs.clear();
	}

}
