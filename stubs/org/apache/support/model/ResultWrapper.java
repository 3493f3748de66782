/*
 * Stand-in placeholder (stubs/, no library behind it): ResultWrapper.Data is used only as the type argument of a
 * CachedGenericCallback whose data nobody reads (ActivitiesCreate), so it holds no fields.
 */
package org.apache.support.model;

public class ResultWrapper {

    public static class Data {
    }
}
