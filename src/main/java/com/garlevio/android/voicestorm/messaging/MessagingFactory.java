package com.garlevio.android.voicestorm.messaging;

import android.app.Application;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;

/**
 * Creates the app's background clients.
 */
public class MessagingFactory {

    private final Application app;

    private MessagingFactory(Application app) {
        this.app = app;
    }

    public static MessagingFactory from(Application app) {
        return new MessagingFactory(app);
    }

    /**
     * The job queue that runs the app's API requests: up to three at a time, with one consumer
     * thread kept alive for two minutes after the queue runs dry.
     */
    public JobManager createApiClient() {
        Configuration configuration = new Configuration.Builder(app)
                .id("api")
                .minConsumerCount(1)
                .maxConsumerCount(3)
                .loadFactor(1)
                .consumerKeepAlive(120)
                .build();
        return new JobManager(configuration);
    }
}
