// Stand-in for the YouTube Android player API, which no registry serves: it plays nothing and
// fetches nothing, but keeps what it is told and reports to its listeners on the main looper.
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Empty here; the API's base activity also runs its player views' lifecycle.
 */
public class YouTubeBaseActivity extends Activity {
}
