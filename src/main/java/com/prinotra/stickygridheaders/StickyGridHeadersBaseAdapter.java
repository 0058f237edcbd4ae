package com.prinotra.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersBaseAdapter extends ListAdapter {

    /** Gets the count of all Headers.
     * @return The count of all Headers.
    */
    int getNumHeaders();

    /** Returns the view for the specified Header.
     * @param position The Header represented by this view.
     * @param convertView The old view to reuse, if possible. You should check that this view is non-null and of an appropriate type before using. If it is not possible to convert this view to display the correct data, this method can create a new view.
     * @param parent The parent that this view will eventually be attached to.
     * @return A View corresponding to the data at the specified position.
    */
	View getHeaderView(int position, View convertView, ViewGroup parent);
	
	/** Returns the count of subheaders for the specified Header.
	 * @param header The Header.
	 * @return The count of subheaders for the specified Header.
	 */
	int getCountForHeader(int header);
	
}
