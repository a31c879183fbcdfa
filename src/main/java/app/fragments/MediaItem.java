/*
 * Builds one MediaItem from a JSON object in a server reply. It fills fields inherited from
 * ContentItem and its own, attaches the item to its Category when one is registered, and records
 * it in two static maps shared by every parse.
 */
package app.fragments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaItem extends ContentItem {
	
public String protocol;	
public int hasFiles; 

/**
 * Static and never cleared here, so these maps keep entries from all earlier fromJson calls.
 */
public static Map<String, MediaItem> itemsByName = new HashMap<String, MediaItem>();
public static Map<String, MediaItem> itemsById = new HashMap<String, MediaItem>();
	
public String added = "";
public String director = "";
public String actors = "";

public String time = "";
public String year = "";
public String age = "";
public String rating = "";
public List<String> series = new ArrayList<>();
public String note = "";

/**
 * When allowDuplicates is false, a name already in itemsByName gives null before anything else is
 * read. Any exception while reading returns the item filled so far, without adding it to the maps;
 * a non-numeric "id" therefore returns an almost empty item.
 */
public static MediaItem fromJson(JSONObject obj, String host, boolean allowDuplicates) {
	MediaItem result = new MediaItem();
	try {
		result.number = Integer.parseInt(obj.getString("id"));
		String cmd = obj.getString("cmd");
		// The text after the first space becomes epg, but only when that space is not at index 0.
		// For example, "abc def" gives "def", while "abc" and " abc" are kept whole.
		int spaceLoc = cmd.indexOf(" ");
		if (spaceLoc>0)
			result.epg = cmd.substring(spaceLoc+1);
		else
			result.epg = cmd;
		
		result.group = obj.has("category_id") ? obj.getString("category_id") : obj.getString("genre_id");
		result.name = obj.getString("name");
		if (!allowDuplicates)
			if (itemsByName.containsKey(result.name))
				return null;

		result.title = obj.getString("description");
		String icopath = obj.getString("screenshot_uri");
		// A relative path such as "/img/a.jpg" with host "example.com" becomes MediaUtils.scheme +
		// "://example.com/img/a.jpg"; absolute http or https URLs are used as they are.
		if (icopath.startsWith("http://") || icopath.startsWith("https://"))
			result.link = icopath;
		else
			result.link = MediaUtils.scheme+"://" + host + icopath;
		result.password = obj.getString("id");
		if (obj.has("director"))
			result.director = obj.getString("director");;
		if (obj.has("actors"))
			result.actors = obj.getString("actors");;
		if (obj.has("age"))
			result.age = obj.getString("age");;
		if (obj.has("year"))
			result.year = obj.getString("year");;
		if (obj.has("time"))
			result.time = obj.getString("time");;
			if (obj.has("rating_imdb"))
				result.rating = obj.getString("rating_imdb");
			else if (obj.has("tmdb_rating"))
				result.rating = obj.getString("tmdb_rating");;
			if (obj.has("rating_mpaa"))
				obj.getString("rating_mpaa");;
			if (obj.has("added"))
				result.added = obj.getString("added");
			if (obj.has("has_files"))
				result.hasFiles = obj.getInt("has_files");

		if (obj.has("series")){
			try {

				List<String> seasons = new ArrayList<>();
				JSONArray array = obj.getJSONArray("series");
				// Reads the array back to front, so ["1","2","3"] is stored as ["3","2","1"]. A
				// JSONException part way through leaves series as the earlier empty list.
				for (int i = array.length()-1; i>=0; i--){
					seasons.add(array.getString(i));
				}
				result.series = seasons;


			} catch (JSONException e) {
			}
		}

		// "censored" is required and must parse as an integer; only 1 locks the item.
		int censored = Integer.parseInt(obj.getString("censored"));
		if (censored == 1) {
			result.locked = true;
		} else {
			result.locked = false;
		}


		result.protocol = obj.getString("protocol").trim();


		try {
			if (obj.has("kinopoisk_id")){
				obj.getString("kinopoisk_id");
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		String catId = result.group;
		// The category link is added before the map puts below, and only for items that passed the
		// duplicate check.
		Category cat = Category.byId.get(catId);
		if (null != cat) {
			result.logo = cat.logo;
			cat.items.add(result);
		}
	} catch (Exception e) {
		e.printStackTrace();
		return result;
	}

	try {
		itemsByName.put(result.name, result);
	}
	catch (Exception ignored) {
		return null;
	}

	try {
		itemsById.put(result.password, result);
	}
	catch (Exception ignored) {
	}

	return result;		
	}

public String getYear() {
	return year;
}

public boolean isStreamable() {
	String protocol = this.protocol;

	if (protocol!=null && protocol.equalsIgnoreCase("custom")){
		return true;
	}else {

		return !epg.startsWith("http://") && !epg.startsWith("https://") && !epg.startsWith("rtmp://") &&
				!epg.startsWith("rtsp://");
	}

}

}
