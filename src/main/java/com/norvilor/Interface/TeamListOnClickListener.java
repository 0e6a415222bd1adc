/*
 * Callback for list rows, reporting the tapped view with either a Team or a club string.
 */
package com.norvilor.Interface;

import android.view.View;

import com.norvilor.model.Team;

public interface TeamListOnClickListener {
    void teamSelected(View v, Team team);

    void clubSelected(View v, String str);
}
