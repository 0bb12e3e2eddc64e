package com.ralvanix.rapidSpell.desktop;

import java.net.URLConnection;

class Key {
    /**
     * Stays "full" unless init finds the evaluation manifest on the classpath.
     */
    public static String ver = "full";
    public static void init() {
        URLConnection yc;
	// A missing resource makes getResource return null; the resulting exception is swallowed,
	// keeping "full".
	try {
            // The evaluation manifest is only bundled with the evaluation edition
            yc = Key.class.getResource("/META-INF/MANIFEST-FX-Eval.MF").openConnection();
	    if (yc!=null) ver = "evaluation";
        } catch (Exception e) {}
    }
}
