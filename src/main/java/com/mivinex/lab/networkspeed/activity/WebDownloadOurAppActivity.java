package com.mivinex.lab.networkspeed.activity;

/**
 * The same page screen as WebWithTopActivity (same views and extras).
 */
public class WebDownloadOurAppActivity extends WebWithTopActivity {
}
