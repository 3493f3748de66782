/*
 * Holds one article row for ReleasedAdapter, with a selected flag and image-count tests that view
 * holders use to choose a grid, a single image or no image.
 */
package com.lanvatia.commlib.released.item;

import java.util.List;

public class ArticleItem extends SelectableItem implements ReleasedItem {
    public String id;
    public List<String> images;
    public String title;
    /**
     * Not a constructor argument, so it stays null unless assigned directly, and the holders then
     * hide the address line.
     */
    public String address;
    public long time;
    public String mediaType;
    public String author;

    public ArticleItem(String id, String title, List<String> images, long time, String mediaType,String author) {
        this.id = id;
        this.images = images;
        this.title = title;
        this.time = time;
        this.mediaType=mediaType;
        this.author=author;
    }

    /**
     * A null or empty list makes both tests false; size 1 counts as single and size 3 as multiple.
     */
    public boolean hasSingleImage() {
        return images != null && images.size() == 1;
    }

    public boolean hasMultipleImages() {
        return images != null && images.size() > 1;
    }

    @Override
    public int getViewType() {
        return TYPE_ARTICLE;
    }
}
