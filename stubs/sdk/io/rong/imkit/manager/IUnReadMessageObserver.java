// Stand-in for Rong Cloud's io.rong.imkit.manager.IUnReadMessageObserver (IM UI kit, not served): hears unread counts.
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
