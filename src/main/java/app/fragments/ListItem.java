/*
 * Plain holder for one list tile's title, image, URL, count and position, with a column count that
 * starts at 14.
 */
package app.fragments;

import java.util.HashMap;
import java.util.Vector;

public class ListItem {
	public String title;
	public String image;
	public int columns = 14;
	public int count;
	public int position;
	public String url;

	static {
		new HashMap<>();
		new HashMap<>();
	}

	public ListItem() {
		new Vector<>();
	}
}
