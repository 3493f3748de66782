/* Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves
   (stubs/, not the real library): what a share carries, with its title, thumbnail and description. */
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    private String title;
    private String description;
    private UMImage thumb;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
