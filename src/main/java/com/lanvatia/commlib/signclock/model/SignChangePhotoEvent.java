/*
 * Event payload carrying one path string, stored exactly as the constructor receives it.
 */
package com.lanvatia.commlib.signclock.model;

/**
 * Posted when a new cover photo was picked for the sign card; photopath is the local file.
 */
public class SignChangePhotoEvent {
    public String photopath;

    public SignChangePhotoEvent(String photopath) {
        this.photopath = photopath;
    }
}
