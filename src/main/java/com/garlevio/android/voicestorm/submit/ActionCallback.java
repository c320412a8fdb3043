package com.garlevio.android.voicestorm.submit;

/**
 * One action run in the background on the app's job queue: execute holds the work.
 */
public abstract class ActionCallback extends BaseJob {

    public abstract void execute() throws Exception;

    @Override
    public void onRun() throws Throwable {
        execute();
    }
}
