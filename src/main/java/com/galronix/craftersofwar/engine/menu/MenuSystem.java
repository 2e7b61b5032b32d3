/*
 * Keeps a stack of open menus in one RelativeLayout and runs navigation one transaction at a time.
 * Requests go into menuQueue, where a null entry means back. The head of the queue is the
 * transaction in progress, and a new one starts only when the queue grows from empty to one entry.
 * A transaction slides out the top menu; the animation's end calls moveToNextMenu, which drops the
 * head, builds or destroys menus, reports the full-screen state and starts the next queued
 * request. Lifecycle calls reach only menus already in menuStructure.
 */
package com.galronix.craftersofwar.engine.menu;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galronix.craftersofwar.CraftersofWar;
import com.galronix.craftersofwar.LoadingScreen;
import com.galronix.craftersofwar.engine.Utility;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * Menu system which contains multiple menus which can be opened, looked through and closed
 */
public class MenuSystem {
    private WeakReference<CraftersofWar> parent = new WeakReference<>(null);
    //Menus ready to be opened
    private LinkedList<CustomMenu> menuQueue = new LinkedList<>();
    //Menus currently open
    private LinkedList<CustomMenu> menuStructure = new LinkedList<>();
    /**
     * Blocks a second back close while one is animating; moveToNextMenu resets it when a step
     * completes.
     */
    private boolean canBackAgain = true;
    private RelativeLayout layout;
    private MenuSystemListener listener;

    public MenuSystem(CraftersofWar cow, MenuSystemListener listener) {
        layout = new RelativeLayout(cow);
        parent = new WeakReference<>(cow);
        this.listener = listener;
    }

    public ViewGroup getLayout() {
        return layout;
    }

    public void onStart() {
        for (CustomMenu c : menuStructure) {
            c.onStart();
        }
    }

    public void onPause() {
        for (CustomMenu c : menuStructure) {
            c.onPause();
        }
    }

    public void onStop() {
        for (CustomMenu c : menuStructure) {
            c.onStop();
        }
    }

    public void onResume() {
        for (CustomMenu c : menuStructure) {
            c.onResume();
        }
    }

    public void onDestroy() {
        for (CustomMenu c : menuStructure) {
            c.onDestroy();
        }
        menuStructure.clear();
        menuQueue.clear();
    }

    /**
     * Handles the navigation back
     */
    public void previousMenu() {
        // Null marks a back step; it starts at once only when nothing else is pending, otherwise
        // it waits its turn.
        menuQueue.add(null);
        if (menuQueue.size() == 1)
            openNextMenuTransaction();
    }

    void postNextMenu(long duration, final boolean next) {
        if (layout != null) {
            // Posted on the layout so the step completes after the views have slid off screen.
            layout.postDelayed(() -> moveToNextMenu(next), duration);
        }
    }

    void moveToNextMenu(boolean next) {
        try {
            // The finished transaction leaves the queue; an empty queue is only logged.
            menuQueue.removeFirst();
        } catch (NoSuchElementException e) {
            Utility.handleException(e);
        }
        canBackAgain = true;
        if (menuStructure.isEmpty())
            return;
        // Forward: the menu below the new top is hidden, or removed for good if it is a
        // LoadingScreen, then the new top builds and opens itself via onCreate. Back: the top is
        // destroyed and detached and the one below reopens, which needs at least two open menus.
        if (next) {
            if (menuStructure.size() > 1) {
                CustomMenu current = menuStructure.get(menuStructure.size() - 2);
                if (current instanceof LoadingScreen) {
                    removeMenu(current);
                } else
                    current.hideViews();
            }
            menuStructure.getLast().onCreate();
        } else {
            menuStructure.getLast().onDestroy();
            layout.removeView(menuStructure.getLast().getLayout());
            menuStructure.removeLast();
            menuStructure.getLast().openMenu();
        }
        listener.OnFullScreenTransition(menuStructure.getLast().isFullScreen());
        openNextMenuTransaction();
    }

    public void removeMenu(CustomMenu menu) {
        menu.onDestroy();
        layout.removeView(menu.getLayout());
        menuStructure.remove(menu);
    }

    public void removeLast() {
        removeMenu(getCurrentMenu());
    }

    public void openMenu(CustomMenu menu) {
        openMenu(menu, null);
    }


    /**
     * Opens a new menu
     *
     * @param newMenu New menu
     */
    public void openMenu(CustomMenu newMenu, CustomMenu.MenuTransactionListener listener) {
        if (newMenu == null || parent.get() == null)
            return;
        // Skips a request whose class matches the last queued entry, so a double tap opens one
        // menu; a queued back (null) never matches. The menu is attached on enqueue, before it is
        // built.
        if (menuQueue.isEmpty() || !newMenu.getClass().isInstance(menuQueue.getLast())) {
            newMenu.attachToApplication(parent.get(), listener);
            menuQueue.addLast(newMenu);
            if (menuQueue.size() == 1)
                openNextMenuTransaction();
        }
    }

    /**
     * Handles back navigation and navigating into a new menu
     */
    private void openNextMenuTransaction() {
        if (menuQueue.isEmpty())
            return;

        CustomMenu next = menuQueue.getFirst();
        if (next == null) {
            // Going back from the only open menu leaves the game instead.
            if (menuStructure.size() <= 1) {
                if (parent.get() != null)
                    parent.get().leaveGame();
            } else {
                if (canBackAgain) {
                    canBackAgain = false;
                    menuStructure.getLast().closeMenu(false);
                    //Leave fullscreen mode if the menu returned to is not fullscreen
                    if (menuStructure.size() > 1 && !menuStructure.get(menuStructure.size() - 2).isFullScreen())
                        listener.OnFullScreenTransition(false);
                }
            }
        } else {
            // The first menu has nothing to close, so it is built at once; otherwise the current
            // top slides out and its animation end completes the step. The new layout is attached
            // only after the step has started.
            menuStructure.addLast(next);
            if (menuStructure.size() == 1)
                moveToNextMenu(true);
            else
                menuStructure.get(menuStructure.size() - 2).closeMenu(true);
            layout.addView(next.getLayout(), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public CustomMenu getCurrentMenu() {
        // A queued request counts as current, so this can return a menu not yet built, or null
        // when the last queued entry is a back step.
        if (menuQueue.size() > 0) return menuQueue.getLast();
        if (menuStructure.size() > 0) return menuStructure.getLast();
        return null;
    }

    public boolean noMenusOpen() {
        return menuStructure.isEmpty();
    }

    public interface MenuSystemListener {
        void OnFullScreenTransition(boolean value);
    }
}
