/*
 * String constants for featureType, plus the FeatureTypeRule annotation that lets Android lint
 * flag any other string passed where it is applied; RetentionPolicy.SOURCE keeps that check to
 * build time only.
 */
package com.lanvatia.nflib.model;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * featureType of the news screens: "0" news columns, "1" friend-circle columns, "3" the
 * recommended channel's columns.
 */
public class FeatureType {
    public static final String NEWS = "0";
    public static final String FRIEND_CIRCLE = "1";
    public static final String CHANNEL = "3";

    @StringDef({NEWS, FRIEND_CIRCLE, CHANNEL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FeatureTypeRule {
    }
}
