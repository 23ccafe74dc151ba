package com.raltaza.activity;

/**
 * The checkout's web page screen: the same extras ("title", "url") and behaviour as WebActivity.
 */
public class WebActivityForCheckOut extends WebActivity {
}
