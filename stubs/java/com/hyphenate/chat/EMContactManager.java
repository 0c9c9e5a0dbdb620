// Stand-in for Hyphenate's EMContactManager: the logged-in user's contacts and black list, kept in memory.
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Nothing here ever fills the black lists, so getBlackListUsernames always gives an empty list,
 * unlike the Hyphenate SDK, where users can be blacklisted; addContact also calls the listener at
 * once on the calling thread, while the SDK calls onContactAdded only after the other user
 * accepts.
 */
public class EMContactManager {
    private final EMClient client;
    private final Map<String, Set<String>> contacts = new HashMap<>();
    private final Map<String, Set<String>> blackLists = new HashMap<>();
    private EMContactListener listener;

    EMContactManager(EMClient client) {
        this.client = client;
    }

    private String user() throws HyphenateException {
        String user = client.getCurrentUser();
        if (user.isEmpty()) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "user not logged in");
        }
        return user;
    }

    private static Set<String> of(Map<String, Set<String>> map, String user) {
        Set<String> set = map.get(user);
        if (set == null) {
            set = new LinkedHashSet<>();
            map.put(user, set);
        }
        return set;
    }

    public synchronized void setContactListener(EMContactListener listener) {
        this.listener = listener;
    }

    /** Adds the contact on both sides (invitations are accepted at once) and tells the listener. */
    public void addContact(String username, String reason) throws HyphenateException {
        EMContactListener l;
        synchronized (this) {
            l = add(username);
        }
        if (l != null) {
            l.onContactAdded(username);
        }
    }

    private EMContactListener add(String username) throws HyphenateException {
        String user = user();
        if (username == null || username.trim().isEmpty()) {
            throw new HyphenateException(EMError.INVALID_USER_NAME, "invalid user name");
        }
        if (username.equals(user)) {
            throw new HyphenateException(EMError.CONTACT_ADD_FAILED, "cannot add yourself");
        }
        of(contacts, user).add(username);
        of(contacts, username).add(user);
        return listener;
    }

    public synchronized void deleteContact(String username) throws HyphenateException {
        String user = user();
        if (!of(contacts, user).remove(username)) {
            throw new HyphenateException(EMError.USER_NOT_FOUND, "not a contact: " + username);
        }
        of(contacts, username).remove(user);
    }

    /** The logged-in user's contacts (empty when nobody is logged in). */
    public synchronized List<String> getAllContactsFromMemory() {
        String user = client.getCurrentUser();
        return user.isEmpty() ? new ArrayList<String>() : new ArrayList<>(of(contacts, user));
    }

    public synchronized List<String> getBlackListUsernames() {
        String user = client.getCurrentUser();
        return user.isEmpty() ? new ArrayList<String>() : new ArrayList<>(of(blackLists, user));
    }
}
