package com.tecnick.htmlutils.htmlentities;

import org.apache.commons.text.StringEscapeUtils;

/**
 * Stand-in for the Tecnick HTMLEntities library, which no registry here serves: only the member
 * that LeitorRSSService calls, handing on to commons-text.
 */
public class HTMLEntities {

	public static String htmlentities(String str) {
		return StringEscapeUtils.escapeHtml4(str);
	}
}
