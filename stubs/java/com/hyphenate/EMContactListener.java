// Stand-in for Hyphenate's EMContactListener: told when a contact joins the logged-in user's list.
package com.hyphenate;

public interface EMContactListener {
    void onContactAdded(String username);
}
