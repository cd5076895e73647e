/*
 * Keeps the user profiles, treating the first one as the current user, and asks ViewController to
 * refresh the account views.
 */
package com.renbevia.velderioModule.controllers.containers;

import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.velderioModule.controllers.ViewController;

import java.util.ArrayList;
import java.util.List;

public class ProfileData {
    private List<UserProfileGlobal> userProfileGlobalList = new ArrayList<>();

    public UserProfileGlobal getUserProfileGlobal() {
        // Null when the list is null or empty, otherwise its first element.
        return userProfileGlobalList == null || userProfileGlobalList.isEmpty() ? null : userProfileGlobalList.get(0);
    }

    public void setUserProfileGlobal(UserProfileGlobal userProfileGlobal) {
        // A fresh list replaces the old one, so a null profile leaves the list empty.
        userProfileGlobalList = new ArrayList<>();
        if (userProfileGlobal != null) userProfileGlobalList.add(userProfileGlobal);
    }

    public List<UserProfileGlobal> getUserProfileGlobalList() { return userProfileGlobalList; }
    public void setUserProfileGlobalList(List<UserProfileGlobal> userProfileGlobalList) { this.userProfileGlobalList = userProfileGlobalList; }

    public void updateProfileViews() {
        // Refreshes account activity first, then the navigation drawer.
        ViewController.getViewController().setAccountActivityData();
        ViewController.getViewController().setNavigationDrawerData();
    }
}
