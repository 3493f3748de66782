/* Stand-in for PictureSelector 2.x (LuckSiege): the constants shared by PictureSelector, its model
   and the stand-in picker activity (stubs/, not the real library) */
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** Media kinds, as PictureMimeType.ofImage()/ofVideo() return them. */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    /** selectionMode values. */
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    /** Result Intent extra: an ArrayList of LocalMedia (read it with PictureSelector.obtainMultipleResult). */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureConfig() {
    }
}
