/*
 * action is the item's position in ActionMenu's list, counting from 0.
 */
package com.belralia.filelock.ui;

/**
 * Receives the index of the menu item that the user chose.
 */
public interface ItemActionCallback {
    void onAction(int action);
}
