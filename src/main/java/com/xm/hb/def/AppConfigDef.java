package com.xm.hb.def;

/**
 * The game's settings: its id and the URL of its version XML (empty: no update check).
 */
public class AppConfigDef {
    public static String gameId = "1";
    public static String forceConfigUrl = "";
}
