package com.talteno.webseries.freemovie.model;

/**
 * One entry of the server's "moreApp" array, filled by Gson.
 */
public class MoreAppModel {
    public String app_name;
    public String package_name;
}
