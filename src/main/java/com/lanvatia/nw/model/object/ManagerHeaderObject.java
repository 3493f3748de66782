/*
 * Carries three display strings, two counts and an image URL, as a ManagerModel item with type
 * code 1; the counts are kept as text, not numbers.
 */
package com.lanvatia.nw.model.object;

import com.lanvatia.nw.model.ManagerModel;

public class ManagerHeaderObject implements ManagerModel {
    int type = 1;
    public String rigister_count;
    public String active_count;
    public String image_url;

    public ManagerHeaderObject(String rigister_count, String active_count, String image_url) {
        this.rigister_count = rigister_count;
        this.active_count = active_count;
        this.image_url = image_url;
    }

    @Override
    public int getType() {
        return type;
    }
}
