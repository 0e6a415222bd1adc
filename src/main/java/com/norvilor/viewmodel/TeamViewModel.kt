/*
 * AndroidViewModel tied to the Application; both team methods return without doing any work.
 */
package com.norvilor.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class TeamViewModel(application: Application) : AndroidViewModel(application) {

    fun getTeamMatches() {

    }

    fun getTeamResponse() {

    }
}
