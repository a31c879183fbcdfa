package app.fragments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A catalogue category that MediaItem.fromJson files its items under, found by id in byId.
 */
public class Category {
    /**
     * Static, so one map is shared by all callers for the life of the process.
     */
    public static Map<String, Category> byId = new HashMap<>();

    public String logo;
    public List<MediaItem> items = new ArrayList<>();
}
