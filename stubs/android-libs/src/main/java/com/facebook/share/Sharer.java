/*
 * Small stand-in written for this project for the Facebook share SDK, which is not available
 * here. It offers only the members the app calls.
 */
package com.facebook.share;

public interface Sharer {
    final class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
