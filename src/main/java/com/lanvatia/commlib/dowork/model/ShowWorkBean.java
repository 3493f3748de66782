/*
 * Holds the result of a handled booking as a list of materials, each a name with its attachment
 * urls. Both lists start empty, so a reader can iterate without a null check.
 */
package com.lanvatia.commlib.dowork.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 办理结果: the materials handed in for a booking, each with its attachment urls.
 */
public class ShowWorkBean {
    public List<Material> material = new ArrayList<>();

    public static class Material {
        public String materialName;
        /**
         * Image urls of the material; an ArrayList, as the gallery needs.
         */
        public ArrayList<String> materialAttachids = new ArrayList<>();
    }
}
