package app.fragments.model;

import app.fragments.ContentItem;

import java.util.HashMap;
import java.util.Map;

/**
 * A channel of an M3U list, found by its name in channelsByName.
 */
public class ChannelItem extends ContentItem {
    /**
     * Shared by all screens, and a later channel with the same name replaces the earlier one.
     */
    public static Map<String, ChannelItem> channelsByName = new HashMap<>();
}
