/*
 * Same article data as ArticleItem, but reports TYPE_ARTICLE_PERSON so ReleasedAdapter shows it
 * with ArticlePersonViewHolder.
 */
package com.lanvatia.commlib.released.item;

import java.util.List;

/**
 * 个人文章
 */
public class ArticlePersonItem extends ArticleItem {
    public ArticlePersonItem(String id, String title, List<String> images, long time, String mediaType, String author) {
        super(id, title, images, time, mediaType, author);
    }

    @Override
    public int getViewType() {
        return TYPE_ARTICLE_PERSON;
    }
}
