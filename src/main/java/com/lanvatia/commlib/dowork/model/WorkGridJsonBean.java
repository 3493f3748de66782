/*
 * Describes the materials one booking item requires. Each ListBean mixes what the server sends
 * (id, name, required flag, remark, and the parallel key and url lists of files already on file)
 * with two client-side lists that change while the user adds or removes images. Every list starts
 * empty, so a material that arrives without attachments can still be read and appended to.
 */
package com.lanvatia.commlib.dowork.model;

import com.lanvatia.nflib.model.UploadImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 办事材料清单: the materials a booking item asks for. Materials already on file come with their
 * attachment keys and urls; the upload lists are kept on the client while the user adds or
 * removes images.
 */
public class WorkGridJsonBean {
    /**
     * Starts empty, so a bean built without a list can still be iterated.
     */
    public List<ListBean> list = new ArrayList<>();

    public static class ListBean {
        public int id;
        public String materialName;
        /**
         * "1" required, "0" optional.
         */
        public String isRequire;
        /**
         * 说明; "" when there is none.
         */
        public String remark = "";
        /**
         * Keys of the files already on file for this material.
         */
        public List<String> commonMaterialAttachkeys = new ArrayList<>();
        /**
         * Urls of the files already on file, in the order of the keys.
         */
        public List<String> commonMaterialAttachids = new ArrayList<>();
        /**
         * Keys of the uploaded files that will be sent (client side).
         */
        public List<String> uploadImagesList = new ArrayList<>();
        /**
         * Images shown in the material's grid (client side).
         */
        public List<UploadImage> displayImagesList = new ArrayList<>();
    }
}
