/*
 * Empty activity with no behaviour beyond Activity's defaults.
 */
package com.orange.pad;

import android.app.Activity;

public class ResultActivity extends Activity {
}
