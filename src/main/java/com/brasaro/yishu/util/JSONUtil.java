package com.brasaro.yishu.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: tools for parse the json file.
 * 
 */
public final class JSONUtil {

    /**
     * Every getter here returns the caller's default instead of throwing. A null object, an empty
     * key, text that is not a JSON object, a missing key or a value of the wrong type all fall
     * back to def.
     */
    private static String LOG_TAG = JSONUtil.class.getName();



    /**
     * get long from json object.
     *
     * @param jsonObject json object.
     * @param key long key
     * @param def default value is return null.
     * @return long value
     */
    public static Long getLong(JSONObject jsonObject, String key, Long def) {
        // A missing key or a non-numeric value raises JSONException, which yields def. A
        // fractional number is truncated, so 3.7 gives 3.
        if (jsonObject != null && !StringUtil.isEmpty(key)) {
            try {
                return jsonObject.getLong(key);
            } catch (JSONException e) {

                return def;
            }
        } else {
            return def;
        }
    }

    /**
     * get long value from json string.
     *
     * @param jsonData json string.
     * @param key long key.
     * @param def default value id return null.
     * @return long value.
     */
    public static Long getLong(String jsonData, String key, Long def) {
        Long result = def;
        if (!StringUtil.isEmpty(jsonData)) {
            try {
                // The text is parsed afresh on every call, so reading N keys from one string
                // parses it N times. Parse once and use the JSONObject overloads when reading many
                // keys.
                JSONObject jsonObj = new JSONObject(jsonData);
                return getLong(jsonObj, key, def);
            } catch (JSONException e) {

            }
        }

        return result;
    }

    /**
     * 
     * 从json对象中获得long类型值
     *
     * @param jsonObject json对象
     * @param key long类型键
     * @param def 为空的默认值
     * @return long类型值
     */
    public static long getLong(JSONObject jsonObject, String key, long def) {
        // def is boxed here, so the wrapper never returns null and the unboxing below cannot fail.
        Long result = getLong(jsonObject, key, Long.valueOf(def));

        return result.longValue();
    }

    /**
     * 
     * 从json字符串中获得long类型的值
     *
     * @param jsonData json字符串
     * @param key long类型的key
     * @param def 默认值
     * @return long 值
     */
    public static long getLong(String jsonData, String key, long def) {
        // Boxing def keeps the result non-null, so longValue cannot fail.
        Long result = getLong(jsonData, key, Long.valueOf(def));

        return result.longValue();
    }

    /**
     * 
     * 从json对象中获得int类型值
     *
     * @param jsonObject json对象
     * @param key int类型键
     * @param def 为空的默认值
     * @return int类型值
     */
    public static Integer getInt(JSONObject jsonObject, String key, Integer def) {
        if (jsonObject != null && !StringUtil.isEmpty(key)) {
            try {
                // A fractional number is truncated as in getLong, so 3.7 gives 3.
                return jsonObject.getInt(key);
            } catch (JSONException e) {

                return def;
            }
        } else {
            return def;
        }
    }

    /**
     * 
     * 从json字符串中获得int类型的值
     *
     * @param jsonData json字符串
     * @param key int类型的key
     * @param def 默认值
     * @return int 值
     */
    public static Integer getInt(String jsonData, String key, Integer def) {
        Integer result = def;
        if (!StringUtil.isEmpty(jsonData)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonData);
                return getInt(jsonObj, key, def);
            } catch (JSONException e) {

            }
        }

        return result;
    }

    /**
     * 
     * 从json对象中获得int类型值
     *
     * @param jsonObject json对象
     * @param key int类型键
     * @param def 为空的默认值
     * @return int类型值
     */
    public static int getInt(JSONObject jsonObject, String key, int def) {
        // The result is never null for the same reason as the long variant.
        Integer result = getInt(jsonObject, key, Integer.valueOf(def));

        return result.intValue();
    }

    /**
     * 
     * 从json字符串中获得int类型的值
     *
     * @param jsonData json字符串
     * @param key int类型的key
     * @param def 默认值
     * @return int 值
     */
    public static int getInt(String jsonData, String key, int def) {
        Integer result = getInt(jsonData, key, Integer.valueOf(def));

        return result.intValue();
    }

    /**
     * 
     * 从json对象中获得String
     *
     * @param jsonObject json对象
     * @param key String的键
     * @param def 默认值
     * @return String
     */
    public static String getString(JSONObject jsonObject, String key, String def) {
        if (jsonObject != null && !StringUtil.isEmpty(key)) {
            try {
                return jsonObject.isNull(key) ? def : jsonObject.getString(key);
            } catch (JSONException e) {

                return def;
            }
        } else {
            return def;
        }
    }

    /**
     * 
     * 从json字符串中获得String
     *
     * @param jsonData json字符串
     * @param key String的键
     * @param def 默认值
     * @return String
     */
    public static String getString(String jsonData, String key, String def) {
        String result = def;

        if (!StringUtil.isEmpty(jsonData)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonData);
                return getString(jsonObj, key, def);
            } catch (JSONException e) {

            }
        }

        return result;
    }

    /**
     * 
     * get String array
     *
     * @param jsonObject json object
     * @param key array key
     * @param def default value
     * @return value
     */
    public static String[] getStringArray(JSONObject jsonObject, String key, String[] def) {
        if (jsonObject != null && !StringUtil.isEmpty(key)) {
            try {
                // If reading any element throws, the whole array is dropped and def is returned,
                // never a partial array. An empty JSON array gives a zero-length array, not def.
                JSONArray statusArray = jsonObject.getJSONArray(key);
                if (statusArray != null) {
                    String[] array = new String[statusArray.length()];

                    for (int i = 0; i < statusArray.length(); i++) {
                        array[i] = statusArray.getString(i);
                    }

                    return array;
                }
            } catch (JSONException e) {
            }
        }

        return def;
    }

    /**
     * get String array.
     *
     * @param jsonData json data
     * @param key array key
     * @param def default value
     * @return value
     */
    public static String[] getStringArray(String jsonData, String key, String[] def) {
        String[] result = def;

        if (!StringUtil.isEmpty(jsonData)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonData);
                return getStringArray(jsonObj, key, def);
            } catch (JSONException e) {

            }
        }

        return result;
    }

    /**
     * get JSONObject
     *
     * @param jsonObject json object
     * @param key JSONObject key
     * @param def default value
     * @return value
     */
    public static JSONObject getJSONObject(JSONObject jsonObject, String key, JSONObject def) {
        if (jsonObject != null && !StringUtil.isEmpty(key)) {
            try {
                return jsonObject.getJSONObject(key);
            } catch (JSONException e) {

                return def;
            }
        } else {
            return def;
        }
    }

    /**
     * get JSONObject
     *
     * @param jsonData json data
     * @param key JSONObject key
     * @param def default value
     * @return value
     */
    public static JSONObject getJSONObject(String jsonData, String key, JSONObject def) {
        JSONObject result = def;

        if (!StringUtil.isEmpty(jsonData)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonData);
                return getJSONObject(jsonObj, key, def);
            } catch (JSONException e) {

            }
        }

        return result;
    }

    public static JSONObject getJSONObject(JSONArray jsonData, int key, JSONObject defObj) {
        JSONObject result = defObj;

        try {
            // Indices outside 0 to length-1 keep defObj instead of throwing. jsonData must be
            // non-null because its length is read directly.
            if (key >= 0 && key < jsonData.length()) {
                result = jsonData.getJSONObject(key);
            }

        } catch (JSONException e) {

        }

        return result;
    }

    /**
     * get JSONArray
     *
     * @param jsonObject json object
     * @param key JSONArray key
     * @param def default value
     * @return value
     */
    public static JSONArray getJSONArray(JSONObject jsonObject, String key, JSONArray def) {
        if (jsonObject != null && !StringUtil.isEmpty(key)) {
            try {
                return jsonObject.getJSONArray(key);
            } catch (JSONException e) {

                return def;
            }
        } else {
            return def;
        }
    }

    /**
     * get JSONArray
     *
     * @param jsonData json data
     * @param key JSONArray key
     * @param def default value
     * @return value
     */
    public static JSONArray getJSONArray(String jsonData, String key, JSONArray def) {
        JSONArray result = def;

        if (!StringUtil.isEmpty(jsonData)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonData);
                return getJSONArray(jsonObj, key, def);
            } catch (JSONException e) {

            }
        }

        return result;
    }

    /**
     * get boolean
     * @param jsonObject json object
     * @param key boolean key
     * @param def default value
     * @return value
     */
    public static boolean getBoolean(JSONObject jsonObject, String key, Boolean def) {
        // def is unboxed on every fallback path, so it must be non-null whenever the object, key
        // or value may be missing. The strings "true" and "false" are accepted as well as
        // booleans.
        if (jsonObject != null && !StringUtil.isEmpty(key)) {
            try {
                return jsonObject.getBoolean(key);
            } catch (JSONException e) {

                return def.booleanValue();
            }
        } else {
            return def.booleanValue();
        }
    }

    /**
     * get boolean.
     *
     * @param json json data
     * @param key boolean key
     * @param def default value
     * @return value
     */
    public static boolean getBoolean(String json, String key, Boolean def) {
        // Empty text returns def without parsing, and def is unboxed here too.
        if (StringUtil.isEmpty(json)) {
            return def.booleanValue();

        }

        try {
            JSONObject jsonObj = new JSONObject(json);
            return getBoolean(jsonObj, key, def);
        } catch (JSONException e) {
            
        }

        return def.booleanValue();
    }

    /**
     * get double.
     *
     * @param jsonObject json object
     * @param key double key
     * @param def default value
     * @return value
     */
    public static Double getDouble(JSONObject jsonObject, String key, Double def) {
        if (jsonObject != null && !StringUtil.isEmpty(key)) {
            try {
                // Numeric strings are parsed as well as numbers.
                return jsonObject.getDouble(key);
            } catch (JSONException e) {

                return def;
            }
        } else {
            return def;
        }
    }

    /**
     * get double.
     *
     * @param jsonData json data
     * @param key double key
     * @param def default value
     * @return value
     */
    public static Double getDouble(String jsonData, String key, Double def) {
        Double result = def;

        if (!StringUtil.isEmpty(jsonData)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonData);
                return getDouble(jsonObj, key, def);
            } catch (JSONException e) {

            }
        }

        return result;
    }

    /**
     * get basic double
     *
     * @param jsonObject json object
     * @param key basic double key
     * @param def default value
     * @return value
     */
    public static double getDouble(JSONObject jsonObject, String key, double def) {
        // Boxing def keeps the result non-null, so doubleValue cannot fail.
        Double result = getDouble(jsonObject, key, Double.valueOf(def));

        return result.doubleValue();
    }

    /**
     * get basic double
     * @param jsonData json data
     * @param key basic double key
     * @param def default value
     * @return value
     */
    public static double getDouble(String jsonData, String key, double def) {
        Double result = getDouble(jsonData, key, Double.valueOf(def));

        return result.doubleValue();
    }
}
