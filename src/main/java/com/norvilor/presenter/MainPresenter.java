/*
 * Declares an empty presenter class with no members.
 */
package com.norvilor.presenter;

public class MainPresenter  {
}
