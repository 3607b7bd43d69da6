/*
 * Faq's text screen with the about title and text, set before onCreate reads them.
 */
package torvidex.com.smart_farm_boundary.Activity;

import torvidex.com.smart_farm_boundary.R;

public class About extends Faq {

	public About() {
		title = " ABOUT";
		text = R.string.about_text;
	}
}
