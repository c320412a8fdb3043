/*
 * Small stand-in written for this project for ExoPlayer (the 2.7/2.8-era API the app was written
 * against), which is not available here. It offers only the members the app calls.
 */
package com.google.android.exoplayer2.upstream;

import java.util.HashMap;
import java.util.Map;

public interface HttpDataSource extends DataSource {
    /**
     * Request headers sent with every request of the data sources a factory makes.
     */
    final class RequestProperties {
        private final Map<String, String> properties = new HashMap<>();

        public synchronized void set(String name, String value) {
            properties.put(name, value);
        }
    }

    interface Factory extends DataSource.Factory {
        @Override
        HttpDataSource createDataSource();

        RequestProperties getDefaultRequestProperties();
    }

    abstract class BaseFactory implements Factory {
        private final RequestProperties defaultRequestProperties = new RequestProperties();

        @Override
        public final HttpDataSource createDataSource() {
            return createDataSourceInternal(defaultRequestProperties);
        }

        @Override
        public final RequestProperties getDefaultRequestProperties() {
            return defaultRequestProperties;
        }

        protected abstract HttpDataSource createDataSourceInternal(RequestProperties defaultRequestProperties);
    }
}
