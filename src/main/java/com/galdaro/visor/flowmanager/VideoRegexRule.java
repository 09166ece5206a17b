/*
 * Holds one video URL rule, a map of settings, found by matching a URL against a list of regex
 * rules, and loads the JavaScript file that rule names.
 */
package com.galdaro.visor.flowmanager;

import com.galdaro.mas.android.library.utils.IoUtils;
import com.galdaro.visor.download.ResourcesManager;

import java.io.InputStream;
import java.util.HashMap;
import java.util.regex.PatternSyntaxException;

public class VideoRegexRule {
	private HashMap rule;
	private boolean matchFlag =false;
	public VideoRegexRule(HashMap pRule,boolean pMatchFlag) {
		rule = pRule;
		matchFlag = pMatchFlag;
	}
	/**
	 * Returns null when there is no rule, no "javascript" entry, or the file opens from neither
	 * source; the global payload is tried first and the bundled assets second.
	 */
	public String loadJavascript() {
		String result = null;
		if(rule!=null) {
			String fileName = (String) rule.get("javascript");
			InputStream input = null;
			if(fileName!=null) {
				input = ResourcesManager.getInstance().openGlobalPayloadFile(
						fileName);
				if (input == null) {
					input = ResourcesManager.getInstance().openAssetStream(
							fileName);
				}
			}
			if (input != null) {
				result = IoUtils.readStreamToString(input);
			}
		}
		
		return result;
	}

	/**
	 * Expects an array of maps, each with a "regex" entry; the first pattern that matches the
	 * whole URL wins and a rule built by this method is marked matched. Patterns with bad syntax
	 * are skipped, and null is returned when nothing matches.
	 */
	public static VideoRegexRule match(String pUrl, Object pRules) {
		VideoRegexRule result = null;
		HashMap[] rules = (HashMap[]) pRules;
		for (HashMap item : rules) {
			
			String pattern = (String) item.get("regex");
			try {
				if (pUrl.matches(pattern)) {
					result = new VideoRegexRule(item, true);
					break;
				}
			} catch (PatternSyntaxException e) {
				continue;
			}

		}

		return result;
	}
	public boolean isMatched() {
		return matchFlag;
	}
}
