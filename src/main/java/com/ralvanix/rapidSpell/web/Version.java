package com.ralvanix.rapidSpell.web;

/**
 * provides the version information for RapidSpell.
 */
public class Version {

    /**
     * returns the complete version string.
     *
     * @return the version number.
     */
    public static String getVersion() {
        return "RapidSpellWeb 5.4.221018";
    }
}
