/*
 * A control keeps entries of target, method name and event mask. EventManager stores them in
 * registration order. Sending events calls each entry whose mask shares a bit with the sent
 * events, through PPDispatchUtils.perform.
 */
package com.altero.pugpig.ui;

import com.altero.pugpig.util.PPDispatchUtils;

import java.util.ArrayList;

// Target-action: targets register a method name for an event mask; sending events calls each match with the sender.
public interface Control {

    void addActionForControlEvents(Object target, String action, int controlEvents);

    void removeActionForControlEvents(Object target, String action, int controlEvents);

    void sendActionsForControlEvents(int controlEvents);

    class EventManager {

        private final Object owner;
        private final ArrayList<Object[]> actions = new ArrayList<>();

        public EventManager(Object owner) {
            this.owner = owner;
        }

        public void addActionForControlEvents(Object target, String action, int controlEvents) {
            // Duplicates are not merged, so adding the same entry twice makes it fire twice per
            // event.
            actions.add(new Object[]{target, action, controlEvents});
        }

        public void removeActionForControlEvents(Object target, String action, int controlEvents) {
            // The loop walks backward so that removing at i does not shift entries still to be
            // checked. The target is compared by identity, and any overlapping bit removes an
            // entry: removing with mask 2 drops one registered with 3.
            for (int i = actions.size() - 1; i >= 0; i--) {
                Object[] a = actions.get(i);
                if (a[0] == target && a[1].equals(action) && ((int)a[2] & controlEvents) != 0) {
                    actions.remove(i);
                }
            }
        }

        // A null sender stands for the owner.
        public void sendActionsForControlEvents(int controlEvents, Object sender) {
            // The loop runs over a copy, so an action that adds or removes entries while it is
            // being called cannot disturb the iteration.
            for (Object[] a : new ArrayList<>(actions)) {
                if (((int)a[2] & controlEvents) != 0) {
                    PPDispatchUtils.perform(a[0], (String)a[1], sender != null ? sender : owner);
                }
            }
        }
    }
}
