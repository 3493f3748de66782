/*
 * Tags a row for ReleasedAdapter by view type. The seven constants below are the only values
 * @ViewType allows, and the adapter's switch maps each of them to a layout and a holder.
 */
package com.lanvatia.commlib.released.item;

import android.support.annotation.IntDef;

public interface ReleasedItem {
    @ViewType
    int getViewType();

    @IntDef({TYPE_EMPTY, TYPE_MERCHANDISE, TYPE_ARTICLE, TYPE_SURROUNDING,TYPE_MERCHANDISE_PERSON,TYPE_ARTICLE_PERSON,TYPE_SURROUNDING_PERSON})
    @interface ViewType {
    }

    int TYPE_EMPTY = 0;//空数据
    int TYPE_MERCHANDISE = 1;//村内商品
    int TYPE_ARTICLE = 2;//文章
    int TYPE_SURROUNDING = 3;//查周边
    int TYPE_MERCHANDISE_PERSON =4;//个人商品
    int TYPE_ARTICLE_PERSON = 5;//个人文章
    int TYPE_SURROUNDING_PERSON=6;//个人查周边

}
