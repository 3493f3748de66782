/*
 * Plain holder with three lists, one per card side and one for the licence, each able to hold
 * several keys.
 */
package com.lanvatia.commlib.yellowpage.model;

import java.util.List;

/**
 * The documents of a shop's verification: front and back of the owner's ID card and the business
 * licence, each as uploaded image keys.
 */
public class LifeVerifyDetail {

    public List<String> frontAttachid;
    public List<String> backAttachid;
    public List<String> licenceAttachid;
}
