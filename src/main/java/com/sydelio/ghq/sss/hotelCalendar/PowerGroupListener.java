/*
 * Supplies, for each group position, a display name and a view.
 */
package com.sydelio.ghq.sss.hotelCalendar;

import android.view.View;

public interface PowerGroupListener {

    public String getGroupName(int groupPosition);

    public View getGroupView(int groupPosition);

}
