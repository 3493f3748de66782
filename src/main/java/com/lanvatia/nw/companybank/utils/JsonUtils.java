/*
 * Null-tolerant readers over org.json plus Gson conversion helpers. Most typed getters take either
 * a parsed JSONObject or a raw response string, a key and a fallback value. They return the
 * fallback instead of throwing when the input or key is null or empty, the key is absent, or the
 * value has the wrong type. The keyed String overloads parse the text into a JSONObject and hand
 * it to the matching JSONObject overload, so a bad document and a missing key end the same way.
 * jsonToBean and toJson convert between JSON text and Java objects through Gson.
 */
package com.lanvatia.nw.companybank.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON工具类
 */
public class JsonUtils {
	private static Gson gson;
	/**
	 * Controls the stack-trace printing in most catch blocks. It is private, starts true and
	 * nothing here assigns it, so those traces always print. getJSONArray(String) and
	 * getJSONArray(JSONObject, String) print without checking it.
	 */
	private static  boolean isPrintException = true;
	/**
	 * JSON 取Long型数据
	 */
	public static long getLong(JSONObject json, String key, Long longDefault) {
		// A null object, or a null or empty key, returns the default before any lookup.
		// "".equals(key) is itself null-safe, so the order of these checks does not matter.
		if (json == null || "".equals(key) || key == null) {
			return longDefault;
		}
		try {
			// getLong throws JSONException when the key is missing or its value cannot be read as
			// a number. The catch below turns that into longDefault.
			return json.getLong(key);
		} catch (JSONException e) {
			if (isPrintException) {
				e.printStackTrace();
			}

		}
		return longDefault;
	}

	public static long getLong(String response, String key, Long longDefault) {
		if ("".equals(response) || response == null) {
			return longDefault;
		}
		try {
			// Only this constructor can reach the catch here, because the JSONObject overload
			// swallows its own lookup errors. A JSONException here means the text is not a JSON
			// object, for example "[1,2]" or "abc". Each keyed String overload below has the same
			// shape.
			JSONObject json = new JSONObject(response);
			return getLong(json, key, longDefault);
		} catch (JSONException e) {
			if (isPrintException) {
				e.printStackTrace();
			}
		}
		return longDefault;
	}

	/**
	 * JSON 取int型数据
	 */
	public static int getInt(JSONObject json, String key, Integer intDefault) {
		if (json == null || key == null || "".equals(key)) {
			return intDefault;
		}
		try {
			// A fractional number is narrowed rather than rejected, so {"n":3.7} with key n gives
			// 3.
			return json.getInt(key);
		} catch (JSONException e) {
			if (isPrintException) {
				e.printStackTrace();
			}

		}
		return intDefault;
	}

	public static int getInt(String response, String key, Integer intDefault) {
		if (response == null || "".equals(response)) {
			return intDefault;
		}
		try {
			JSONObject json = new JSONObject(response);
			return getInt(json, key, intDefault);
		} catch (JSONException e) {
			if (isPrintException) {
				e.printStackTrace();
			}

		}
		return intDefault;
	}

	/**
	 * JSON 取double型数据
	 */
	public static double getDouble(JSONObject json, String key, Double doubleDefault) {
		if (json == null || key == null || "".equals(key)) {
			return doubleDefault;
		}
		try {
			// Integer values come back widened, so {"n":5} gives 5.0.
			return json.getDouble(key);
		} catch (JSONException e) {
			if (isPrintException) {
				e.printStackTrace();
			}
		}
		return doubleDefault;
	}

	public static double getDouble(String response, String key, Double doubleDefault) {
		if (response == null || "".equals(response)) {
			return doubleDefault;
		}
		try {
			JSONObject json = new JSONObject(response);
			return getDouble(json, key, doubleDefault);
		} catch (JSONException e) {
			if (isPrintException) {
				e.printStackTrace();
			}

		}
		return doubleDefault;
	}

	/**
	 * JSON 取string型数据
	 */
	public static String getString(JSONObject json, String key, String strDefault) {
		if (json == null || key == null || "".equals(key)) {
			return strDefault;
		}
		try {
			return json.getString(key);
		} catch (JSONException e) {
			if (isPrintException) {
				e.printStackTrace();
			}
		}
		return strDefault;
	}

	/**
	 * JSON 取string型数据，缺省为空字符串
	 */
	public static String getString(JSONObject json, String key) {
		return getString(json, key, "");
	}

	public static String getString(String response, String key, String strDefault) {
		if (response == null || "".equals(response)) {
			return strDefault;
		}
		try {
			JSONObject json = new JSONObject(response);
			return getString(json, key, strDefault);
		} catch (JSONException e) {
			if (isPrintException) {
				e.printStackTrace();
			}

		}
		return strDefault;
	}

	/**
	 * JSON 取String Array型数据
	 */
	public static String[] getStringArray(JSONObject json, String key, String[] stringDefault) {
		if (json == null || key == null || "".equals(key)) {
			return stringDefault;
		}
		try {
			String[] value = null;
			// Every element is read with getString. If any element fails, the exception discards
			// the partly filled array and stringDefault is returned, so the result is all or
			// nothing. For example, {"k":["a","b"]} with key k gives {"a","b"}, and a missing k
			// gives the default.
			JSONArray jsonArray = json.getJSONArray(key);
			if (jsonArray != null) {
				value = new String[jsonArray.length()];
				for (int i = 0; i < jsonArray.length(); i++) {
					value[i] = jsonArray.getString(i);
				}
				return value;
			} else {
				return stringDefault;
			}
		} catch (JSONException e) {
			if (isPrintException) {
				e.printStackTrace();
			}

		}
		return stringDefault;
	}

	public static String[] getStringArray(String response, String key, String[] stringDefault) {
		if (response == null || "".equals(response)) {
			return stringDefault;
		}
		try {
			JSONObject json = new JSONObject(response);
			return getStringArray(json, key, stringDefault);
		} catch (JSONException e) {
			if (isPrintException) {
				e.printStackTrace();
			}

		}
		return stringDefault;
	}

	/**
	 * JSON 取JSONObject类型数据
	 */
	public static JSONObject getJSONObject(JSONObject json, String key, JSONObject jsonDefault) {
		if (json == null || key == null || "".equals(key)) {
			return jsonDefault;
		}
		try {
			return json.getJSONObject(key);
		} catch (JSONException e) {
			if (isPrintException) {
				e.printStackTrace();
			}

		}
		return jsonDefault;
	}

	public static JSONObject getJSONObject(JSONObject json, String key) {
		// Null is the fallback here, so a missing key or a value that is not an object returns
		// null.
		return getJSONObject(json, key, null);
	}

	public static JSONObject getJSONObject(String response, String key, JSONObject jsonDefault) {
		if (response == null || "".equals(response)) {
			return jsonDefault;
		}
		try {
			JSONObject json = new JSONObject(response);
			return getJSONObject(json, key, jsonDefault);
		} catch (JSONException e) {
			if (isPrintException) {
				e.printStackTrace();
			}

		}
		return jsonDefault;
	}
	
	public static JSONObject getJSONObject(String response) {
		if (response == null || "".equals(response)) {
			return null;
		}
		// Stays null when parsing fails, so callers get null both for empty input and for text
		// that is not a JSON object.
		JSONObject json = null;
		try {
			json = new JSONObject(response);
		} catch (JSONException e) {
			if (isPrintException) {
				e.printStackTrace();
			}

		}
		return json;
	}
	

	/**
	 * JSON 取JSONArray类型数据
	 */
	public static JSONArray getJSONArray(JSONObject json, String key, JSONArray jsonDefault) {
		if (json == null || key == null || "".equals(key)) {
			return jsonDefault;
		}
		try {
			return json.getJSONArray(key);
		} catch (JSONException e) {

			if (isPrintException) {
				e.printStackTrace();
			}
		}
		return jsonDefault;
	}

	public static JSONArray getJSONArray(String response, String key, JSONArray jsonDefault) {
		if (response == null || "".equals(response)) {
			return jsonDefault;
		}
		try {
			JSONObject json = new JSONObject(response);
			return getJSONArray(json, key, jsonDefault);
		} catch (JSONException e) {
			if (isPrintException) {
				e.printStackTrace();
			}

		}
		return jsonDefault;
	}

	public static JSONArray getJSONArray(String response) {
		if (response == null || "".equals(response)) {
			return null;
		}
		JSONArray json = null;
		try {
			// Parses the whole text as a top-level array, unlike the keyed overloads, which expect
			// an object around the value.
			json = new JSONArray(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * JSON 取JSONArray类型数据，失败时返回 null
	 */
	public static JSONArray getJSONArray(JSONObject json,String key) {
		// A lookup failure leaves this null, so a missing key or a value that is not an array
		// returns null.
		JSONArray j_array =null;
		try {
			 j_array = json.getJSONArray(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return j_array;
	}
	
	/**
	 * JSON 取布尔型
	 */
	public static boolean getBoolean(JSONObject json, String key, Boolean booleanDefault) {
		if (json == null || key == null || "".equals(key)) {
			return booleanDefault;
		}
		try {
			return json.getBoolean(key);
		} catch (JSONException e) {
			if (isPrintException) {
				e.printStackTrace();
			}
		}
		return booleanDefault;
	}

	public static boolean getBoolean(String response, String key, Boolean booleanDefault) {
		if (response == null || "".equals(response)) {
			return booleanDefault;
		}

		try {
			JSONObject json = new JSONObject(response);
			return getBoolean(json, key, booleanDefault);
		} catch (JSONException e) {
			if (isPrintException) {
				e.printStackTrace();
			}
		}
		return booleanDefault;
	}

	/**
	 * Gson 解析为对象，空字符串或解析失败时返回 null
	 */
	public static <T> T jsonToBean(String response, Class<T> clazz) {
		if (response == null || "".equals(response)) {
			return null;
		}

		// A new Gson is built on every call. Only JsonSyntaxException is caught, so text that does
		// not parse or does not fit clazz returns null, and callers must check for null.
		Gson gson = new Gson();
		T t = null;
		try {
			t = gson.fromJson(response, clazz);
		} catch (JsonSyntaxException e) {
			if (isPrintException) {
				e.printStackTrace();
			}
		}

		return t;
	}

	/**
	 * 转化字符串
	 */
	public static String toJson(Object object){
		// By default Gson leaves out fields whose value is null and writes a null argument as the
		// text "null".
		Gson gson = new Gson();
		String t = gson.toJson(object);
		return t;
	}
}
