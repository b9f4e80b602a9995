/*
 * Base for domain objects that convert to and from org.json objects using the FieldInfo metadata
 * QnApplication built for each table. The constructor stores the runtime class's table name, and
 * both parseFromJSON and toJSON look that name up, lowercased, in QnApplication.instance.tables,
 * so they work only after onCreate has scanned the class. parseFromJSON matches JSON keys to
 * fields case-insensitively and builds nested domains through their public no-argument
 * constructors. toJSON writes non-null fields under their column names and recurses in the same
 * way. Equality and hash code both use the table name together with the id.
 */
package cn.beldavel.android.domain;

import cn.beldavel.android.QnApplication;
import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.mapping.FieldInfo;
import cn.beldavel.android.mapping.TableInfo;
import cn.beldavel.android.log.Logger;
import cn.beldavel.android.util.EntityReflector;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseDomain<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "Id")
	protected Long mId = null;

	/**
	 * Table name of the runtime class; it serves as the key into the tables map and as half of the
	 * identity used by equals.
	 */
	protected String domainName;

	/**
	 * Equal when both table name and id match, with two nulls counting as a match, e.g. two new
	 * objects of one class with null ids are equal.
	 */
	@Override
	public boolean equals(Object o) {
		System.out.println("equals");
		System.out.println(o);
		boolean b = false;
		if (o != null)
			if (o instanceof BaseDomain) {
				BaseDomain domain = (BaseDomain) o;
				if ((domainName == null ? domain.domainName == null : domainName.equals(domain.domainName))
						&& (mId == null ? domain.mId == null : mId.equals(domain.mId)))
					b = true;
			}
		return b;
	}

	/**
	 * Combines the same two fields as equals, so equal objects always get equal hashes.
	 */
	@Override
	public int hashCode() {
		int h = domainName == null ? 0 : domainName.hashCode();
		return 31 * h + (mId == null ? 0 : mId.hashCode());
	}

	/**
	 * Because getClass() is the runtime class, a subclass instance records its own table name, not
	 * BaseDomain's.
	 */
	public BaseDomain() {

		domainName = EntityReflector.getTableName(this.getClass());

	}

	public Long getId() {
		return mId;
	}

	@SuppressWarnings("unchecked")
	public void parseFromJSON(JSONObject jo) {

		// get returns null for a class missing from the map, and reading .fields then throws a
		// NullPointerException.
		Map<String, FieldInfo> fields = QnApplication.instance.tables.get(domainName.toLowerCase()).fields;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Iterator<String> itKey = jo.keys();
		while (itKey.hasNext()) {
			String key = itKey.next();
			// Keys with no matching field are ignored, and case does not matter: UserName and
			// username reach the same field.
			if (fields.containsKey(key.toLowerCase())) {
				FieldInfo fieldInfo = fields.get(key.toLowerCase());
				Field field = fieldInfo.field;

				field.setAccessible(true);
				// The try covers one key, so a failure is logged and parsing continues with the
				// next key.
				try {

					switch (fieldInfo.type) {

					case DATE:
					case SQLDATE:
						// A value of exactly 10 characters is read as a date only; any other
						// length as date and time. A parse failure leaves the field unchanged.
						if (jo.getString(key).length() == 10)
							field.set(this, sdf.parse(jo.getString(key)));
						else
							field.set(this, format.parse(jo.getString(key)));
						break;
					case OTHER:
						break;
					case DOUBLE:
						field.set(this, jo.getDouble(key));
						break;
					case FLOAT:
						// Parsing the text form accepts both JSON numbers and numeric strings.
						field.set(this, Float.valueOf(jo.get(key).toString()));
						break;
					case LONG:
						field.set(this, jo.getLong(key));
						break;
					case INTEGER:
						field.set(this, jo.getInt(key));
						break;
					case CHARACTER:
						field.set(this, jo.getString(key));
						break;
					case BOOLEAN:
						field.set(this, jo.getBoolean(key));
						break;
					case BYTE:
						field.set(this, Byte.valueOf(jo.getString(key)));
						break;
					case STRING:
						field.set(this, jo.getString(key));
						break;
					case DOMAIN:
						// Accepts either an object or an array, in which case only its first
						// element is used; anything else leaves the field unchanged.
						JSONObject subjo = jo.optJSONObject(key);
						if (subjo == null) {
							JSONArray ja = jo.optJSONArray(key);
							if (ja != null && ja.length() > 0)
								subjo = ja.getJSONObject(0);
						}
						if (subjo != null) {
							TableInfo tableInfo = QnApplication.instance.tables.get(fieldInfo.columnName.toLowerCase());

							Constructor constructor;
							// The nested object is built with the public no-argument constructor;
							// a failure is logged and the field keeps its value.
							try {
								constructor = tableInfo.parserClass.getConstructor();
								BaseDomain domain = (BaseDomain) constructor.newInstance();
								domain.parseFromJSON(subjo);
								field.set(this, domain);

							} catch (NoSuchMethodException e) {
								Logger.logException(e);
							} catch (InstantiationException e) {
								Logger.logException(e);
							} catch (InvocationTargetException e) {
								Logger.logException(e);
							}
						}
						break;
					case DOMAINS:
						// Expects an array whose first object wraps the real list under its first
						// key, e.g. {"items":[{"item":[{},{}]}]} yields two objects; a single
						// object under that key becomes a one-element list.
						JSONArray jsonArray = jo.optJSONArray(key);
						if (jsonArray != null && jsonArray.length() != 0) {
							JSONObject jsonObject = jsonArray.optJSONObject(0);
							if (jsonObject != null) {

								String keyName = jsonObject.keys().next();
								JSONArray subArray = jsonObject.optJSONArray(keyName);
								if(subArray==null){
									//是单一对象，生成数组
									JSONObject s= jsonObject.optJSONObject(keyName);
									if(s!=null){
										subArray=new JSONArray();
										subArray.put(s);
									}
								}
								
								if(subArray == null || subArray.length() == 0)
									break;

								TableInfo tableInfo = QnApplication.instance.tables.get(fieldInfo.columnName.toLowerCase());

								try {
									Constructor constructor = tableInfo.parserClass.getConstructor();
									List list = new ArrayList();
									// Every element must be an object; otherwise getJSONObject
									// throws, the outer handler logs it, and the field is left
									// unset.
									for (int i = 0; i < subArray.length(); i++) {
										BaseDomain domain = (BaseDomain) constructor.newInstance();
										domain.parseFromJSON(subArray.getJSONObject(i));
										list.add(domain);
									}
									field.set(this, list);

								} catch (NoSuchMethodException e) {
									Logger.logException(e);
								} catch (InstantiationException e) {
									Logger.logException(e);
								} catch (InvocationTargetException e) {
									Logger.logException(e);
								}
							}
						}
						break;
					case STRINGS:
						// Uses the same wrapper shape as DOMAINS; getString converts each element
						// to its text form.
						JSONArray jsa = jo.optJSONArray(key);
						if (jsa != null && jsa.length() != 0) {
							JSONObject jso = jsa.optJSONObject(0);
							if (jso != null) {

								String keyName = jso.keys().next();
								JSONArray subArray = jso.optJSONArray(keyName);
								if(subArray==null){
									//是单一对象，生成数组
									Object s= jso.opt(keyName);
									// JSONObject.NULL is excluded so a JSON null does not become a
									// list element.
									if(s!=null && s!=JSONObject.NULL){
										subArray=new JSONArray();
										subArray.put(s);
									}
								}
								
								if(subArray == null || subArray.length() == 0)
									break;

								List<String> list = new ArrayList<String>();
								for (int i = 0; i < subArray.length(); i++) {
									list.add(subArray.getString(i));
								}
								field.set(this, list);
							}
						}

						break;
					}

				} catch (IllegalArgumentException e) {
					Logger.logException(e);
				} catch (IllegalAccessException e) {
					Logger.logException(e);
				} catch (SecurityException e) {
					Logger.logException(e);
				} catch (ParseException e) {
					Logger.logException(e);
				} catch (JSONException e) {
					Logger.logError(e + " " + (jo == null ? "null" : jo.toString()));
				}
			}
		}

	}

	public void setId(Long mId) {
		this.mId = mId;
	}

	public JSONObject toJSON() {

		Map<String, FieldInfo> fields = QnApplication.instance.tables.get(domainName.toLowerCase()).fields;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Iteration order of the HashMap decides key order, so output order is unspecified; only
		// non-null field values are written.
		Set<String> keySet = fields.keySet();
		JSONObject json = new JSONObject();

		for (String key : keySet) {
			FieldInfo fieldInfo = fields.get(key.toLowerCase());

			// The output key is the original column name, not the lowercase map key, e.g. Id stays
			// Id.
			String columnName = fieldInfo.name;

			Field field = fieldInfo.field;

			try {
				Object value = field.get(this);
				if (value != null) {
					switch (fieldInfo.type) {

					case DATE:
					case SQLDATE:
						// Both date types use the date-and-time pattern, so a value parsed from a
						// 10-character date is written back with a 00:00:00 time.
						json.put(columnName, format.format((Date) value));
						break;
					case OTHER:
						break;
					case DOUBLE:
						json.put(columnName, ((Double) value).doubleValue());
						break;
					case FLOAT:
						// Float is widened to double before it is stored.
						json.put(columnName, ((Float) value).doubleValue());
						break;
					case LONG:
						json.put(columnName, ((Long) value).longValue());
						break;
					case INTEGER:
						json.put(columnName, ((Integer) value).intValue());
						break;
					case CHARACTER:
						json.put(columnName, value);
						break;
					case BOOLEAN:
						json.put(columnName, ((Boolean) value).booleanValue());
						break;
					case BYTE:
						json.put(columnName, ((Byte) value).byteValue());
						break;
					case STRING:
						json.put(columnName, (String) value);
						break;
					case DOMAIN:
						if (value != null && value instanceof BaseDomain)
							json.put(columnName, ((BaseDomain) value).toJSON());
						break;
					case DOMAINS:
						if (value != null && value instanceof List) {
							JSONArray array = new JSONArray();
							// Null elements and elements that are not domains are dropped from the
							// array.
							for (Object o : (List) value) {
								if (o != null && o instanceof BaseDomain) {
									array.put(((BaseDomain) o).toJSON());
								}
							}
							json.put(columnName, array);
						}
						break;
					case STRINGS:
						if (value != null && value instanceof List) {
							JSONArray array = new JSONArray();
							for (Object s : (List) value) {
								if (s != null && s instanceof String)
									array.put(s);
							}
							json.put(columnName, array);
						}
						break;
					}
				}

			} catch (IllegalArgumentException e) {
				Logger.logException(e);
			} catch (IllegalAccessException e) {
				Logger.logException(e);
			} catch (SecurityException e) {
				Logger.logException(e);
			} catch (JSONException e) {
				// The error is logged with the JSON built so far, and the loop continues with the
				// next field.
				Logger.logError(e + " " + json.toString());
			}
		}
		return json;
	}

}
