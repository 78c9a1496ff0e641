// Stand-in for AutoLayout's AutoLayoutWidgetActivity (com.zhy:autolayout, not served by any Maven
// registry). AutoLayout swaps layouts for views that scale sizes from a design screen; this
// stand-in does no scaling. It extends RxLifecycle's RxAppCompatActivity because the app's
// activities call bindToLifecycle() on it.
package com.zhy.autolayout;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

public class AutoLayoutWidgetActivity extends RxAppCompatActivity {
}
