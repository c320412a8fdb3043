/*
 * Wraps either the logged-in user or another user; each constructor sets only one of the two
 * fields, and isCurrentlyLoggedInUser reports which was given. getUser and getProfileImageUrl
 * prefer the logged-in branch, while for other users the image URL comes from the user's picture
 * map through the Companion helper.
 */
package com.garlevio.android.voicestorm.profile.model;

import android.util.Log;

import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiUser;

public final class SelectedUser {
    private DsApiUser user;
    private DsApiCurrentUser currentUser;
    /**
     * Holds the image lookup; the private constructor leaves this field as the only Companion
     * instance.
     */
    public static final com.garlevio.android.voicestorm.profile.model.SelectedUser.Companion Companion = new com.garlevio.android.voicestorm.profile.model.SelectedUser.Companion();
    
    public final DsApiUser getUser() {
        DsApiUser localUser;
        // A non-null currentUser wins, so an object built from DsApiCurrentUser returns that
        // object's user while the user field stays null.
        if (currentUser != null) {
            localUser = currentUser.getUser();
        } else {
            localUser = user;
        }
        return localUser;
    }
    
    public final boolean isCurrentlyLoggedInUser() {
        return currentUser != null;
    }
    
    public final java.lang.String getProfileImageUrl() {
        java.lang.String imageUrl;
        if (currentUser != null) {
            // Reads the URL from the DsApiCurrentUser singleton, not from the held currentUser
            // field.
            com.garlevio.dsapi.v1.DsApiCurrentUser currentLoggedUser = com.garlevio.dsapi.v1.DsApiCurrentUser.getInstance();
            imageUrl = currentLoggedUser.getProfileImageUrl();
        } else {
            if (user != null) {
                com.garlevio.dsapi.v1.type.DsApiUser tmpUser = user;
                // Asks for the "Original" size entry of the picture map.
                imageUrl = Companion.getImageUrl(tmpUser, "Original");
            } else {
                imageUrl = null;
            }
        }
        return imageUrl;
    }
    
    public SelectedUser(DsApiCurrentUser currentUser) {
        super();
        this.currentUser = currentUser;
    }
    
    public SelectedUser(DsApiUser user) {
        super();
        this.user = user;
    }
    
    public static final class Companion {
        
        private final java.lang.String getImageUrl(com.garlevio.dsapi.v1.type.DsApiUser user, java.lang.String key) {
            if (user != null) {
                // A null picture map returns null without logging.
                if (user.profilePictureImages != null) {
                    DsApiImageInfo tmp = user.profilePictureImages.get(key);
                    // Returns the URL only when the size entry and its url are both present;
                    // otherwise it logs an error and falls through to null.
                    if (tmp != null && tmp.url != null) {
                        return tmp.url;
                    }
                    Log.e("DsApiCurrentUser", "getProfileImageUrl: " + (("no user image for size: " + key)));
                }
            }
            return null;
        }
        
        private Companion() {
            super();
        }
    }
}
