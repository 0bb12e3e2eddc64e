package com.ralvanix.rapidSpell.web;

import jakarta.servlet.ServletRequest;

/**
 * The licence check of the web controls. It refuses every key, the empty one included: no key is
 * known to be valid for this product here, and no request, setting or date makes it pass. So every
 * licence-guarded request is answered with its "not licensed" reply.
 */
class K {

	/** the licence type; never "Evaluation (time limit)" here */
	String LSN = "";
	/** the licence details */
	String[] LIPS = {""};

	/**
	 * Neither argument is read, so the result cannot depend on the request or the key.
	 */
	boolean cLic(ServletRequest request, String key) {
		return false;
	}
}
