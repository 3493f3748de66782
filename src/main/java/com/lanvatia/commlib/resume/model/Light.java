/*
 * Holds one resume label: its id, its shown name and whether it is chosen.
 */
package com.lanvatia.commlib.resume.model;

/**
 * 亮点标签 of a resume. id is "" for labels the user typed in; select marks the chosen ones.
 */
public class Light {
    public String id;
    public String name;
    public boolean select;
}
