/*
 * Stand-in for the app update library (org.lzh.framework.updatepluginlib), which can't be had here:
 * checks a version URL, asks the user, downloads the new package and starts its install.
 */
package org.lzh.framework.updatepluginlib.model;

/** Turns the version URL's answer into an Update. */
public interface UpdateParser {
    Update parse(String response) throws Exception;
}
