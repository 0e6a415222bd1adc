package com.norvilor.model

/**
 * Gson fills this from the login response.
 */
class UserModel {

    var uuid: String? = null

}
