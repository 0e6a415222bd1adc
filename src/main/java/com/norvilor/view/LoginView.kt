/*
 * Callback the login screen implements to learn that login succeeded.
 */
package com.norvilor.view

interface LoginView {
    fun loginSucessfully()
}
