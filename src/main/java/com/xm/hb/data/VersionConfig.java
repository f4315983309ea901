/*
 * Holds the update entry read from the game's version XML: game id, package name, version code and
 * the force flag, which is kept as a string. It is Serializable so it can travel as an Intent
 * extra.
 */
package com.xm.hb.data;

import java.io.Serializable;

/**
 * The "update" element of the game's version XML.
 */
public class VersionConfig implements Serializable {
    private String gameid;
    private String packageName;
    private int versionCode;
    private String isForceUpdate;

    public String getGameid() {
        return gameid;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getIsForceUpdate() {
        return isForceUpdate;
    }
}
