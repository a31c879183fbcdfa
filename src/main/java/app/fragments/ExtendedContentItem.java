package app.fragments;

/**
 * Adds nothing to ContentItem.
 */
public class ExtendedContentItem extends ContentItem {
}
