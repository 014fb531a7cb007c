/*
 * Caches one log row's text views so recycled rows skip view lookups.
 */
package ui.customize;

import android.widget.TextView;

class ViewLogHolder {
	int id;
	TextView tvName, tvDate,tvType,tvBody, tvDeleted;
}
