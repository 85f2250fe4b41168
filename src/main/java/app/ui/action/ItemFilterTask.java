/*
 * Scans the clips returned by activity.fileCleaner.queryClips, keeps those that are not video and
 * whose hasAudio equals wanted, and posts a VideoListRefresher with that list, the slot and the
 * container to the UI thread.
 */
package app.ui.action;

import android.widget.LinearLayout;

import com.torravik.jiluyi.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;

import app.clips.MediaFileInfo;

public final class ItemFilterTask implements Runnable {
  public final MainActivity activity;

  public final LinearLayout container;

  public final int slot;

  public final boolean wanted;

  public ItemFilterTask(MainActivity activity, boolean wanted, int slot, LinearLayout container) {
    this.activity = activity;
    this.wanted = wanted;
    this.slot = slot;
    this.container = container;
  }

  @Override
  public final void run() {
    ArrayList matches = new ArrayList();
    Iterator iterator = activity.fileCleaner.queryClips().iterator();
    while (iterator.hasNext()) {
      MediaFileInfo info = (MediaFileInfo) iterator.next();
      if (info.hasAudio == wanted && !info.isVideo) matches.add(info);
    }
    // The view update goes through runOnUiThread so it reaches the UI thread wherever run
    // executes.
    activity.runOnUiThread(new VideoListRefresher(activity, slot, container, matches, wanted));
  }
}
