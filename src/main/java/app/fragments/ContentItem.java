/*
 * Serializable record for one channel or content entry with its link, group, EPG field, number,
 * logo and lock data; equality looks at the name alone.
 */
package app.fragments;

import java.io.Serializable;
import java.util.HashMap;

public class ContentItem implements Serializable {
	public boolean locked;
	public boolean favorite;
	public String name;
	public String link;
	public String group;
	public String epg;
	public int number;
	public String logo;
	public String password;
    public String title;

	static {
		new HashMap<>();
		new HashMap<>();
	}

	@Override
	public boolean equals(Object o) {
		if(o == this)
			return true;
		if(o instanceof ContentItem)
			return ((ContentItem) o).name.equals(name);
		return false;
	}

	public String getLogo() {
		return logo;
	}

	@Override
	public String toString() {
		// Prints the number then the name, for example "5 News".
		return number + " " + name;
	}
}
