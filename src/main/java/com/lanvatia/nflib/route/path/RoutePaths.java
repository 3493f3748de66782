/*
 * Route path constants under the /user group, for use as ARouter paths.
 */
package com.lanvatia.nflib.route.path;

public class RoutePaths {
  public static final String NEW_TASK_PATH="/user/newtask";
  public static final String REPORT_PATH="/user/report";
}
