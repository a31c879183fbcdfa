/*
 * Tree node with a key, value and label, plus a list of child nodes.
 */
package app.fragments;

import java.util.ArrayList;
import java.util.List;

public class MenuNode {
    public String key;
    public String value;
    public String label;
    public List<MenuNode> children = new ArrayList<>();
}
