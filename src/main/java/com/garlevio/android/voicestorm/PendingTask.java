/*
 * Every instance joins a static list when constructed; runAll executes them in creation order,
 * also reaching ones created mid-run because size is re-read, then clears the list.
 */
package com.garlevio.android.voicestorm;

import java.util.ArrayList;
import java.util.List;

public abstract class PendingTask {
  private static List<PendingTask> instances = new ArrayList<PendingTask>();

  public PendingTask() {
    instances.add(this);
  }

  public static void runAll() {
    for (int i = 0; i < instances.size(); i++) {
      instances.get(i).execute();
    }
    instances.clear();
  }

  public abstract void execute();
}
