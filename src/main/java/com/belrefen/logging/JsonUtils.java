/*
 * Converts between JSON text, Gson trees and Java values, turning failures into empty results. The
 * parse helpers return a new empty JsonObject or list, while fromJson2 first tries a default
 * instance before giving up with null.
 */
package com.belrefen.logging;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public final class JsonUtils
{



	public static JsonArray toJsonArray(long[] vals)
	{
		JsonArray arr = new JsonArray();
		for (long val : vals)
		{
			arr.add(val);
		}

		return arr;
	}




	public static JsonObject parseJsonObject(String data)
	{
		JsonObject obj = null;
		try
		{
			if (data != null)
			{
				// getAsJsonObject throws for arrays or primitives, so input such as "[1]" also
				// ends in the empty object below.
				obj = JsonParser.parseString(data).getAsJsonObject();
			}
		}
		catch (Exception ex)
		{
			// do nothing
		}

		if (obj != null)
			return obj;

		// ensure we return a new object on failure
		return new JsonObject();
	}


	



	public static <T> T fromJson2(String json, Class<T> clazz)
	{
		try
		{
			Gson gson = new Gson();
			T data = gson.fromJson(json, clazz);
			// Gson yields null for null or empty input; the class is then built through its
			// no-argument constructor, and null is returned if that fails.
			if (data != null)
				return data;

			// construct default
			return clazz.newInstance();
		}
		catch (Exception e)
		{
			return null;
		}
	}


	public static ArrayList<Long> parseLongListElement(JsonElement arrElement)
	{
		ArrayList data = null;

		try
		{
			Gson gson = new Gson();
			Type type = new TypeToken<ArrayList<Long>>(){}.getType();
			// For example, [1,2] gives a list of the Longs 1 and 2; malformed input or a non-array
			// leaves data null, and an empty list is returned.
			data = gson.fromJson(arrElement, type);
		}
		catch (Exception ex)
		{
			// do nothing
		}

		if (data != null)
			return data;

		return new ArrayList<>();
	}

	public static ArrayList<Long> parseLongList(String json)
	{
		ArrayList data = null;

		try
		{
			Gson gson = new Gson();
			Type type = new TypeToken<ArrayList<Long>>(){}.getType();
			data = gson.fromJson(json, type);
		}
		catch (Exception ex)
		{
			// do nothing
		}

		if (data != null)
			return data;

		return new ArrayList<>();
	}

	public static ArrayList<String> parseStringList(String json)
	{
		ArrayList data = null;

		try
		{
			Gson gson = new Gson();
			Type type = new TypeToken<ArrayList<String>>(){}.getType();
			data = gson.fromJson(json, type);
		}
		catch (Exception ex)
		{
			// do nothing
		}

		if (data != null)
			return data;

		return new ArrayList<>();
	}
}
