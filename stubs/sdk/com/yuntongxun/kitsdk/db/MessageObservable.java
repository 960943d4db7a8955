// Stand-in for Yuntongxun's com.yuntongxun.kitsdk.db.MessageObservable (IM UI kit, not served): tells its observers
// that the messages of a session changed.
package com.yuntongxun.kitsdk.db;

import java.util.ArrayList;
import java.util.List;

public class MessageObservable {
    private final List<OnMessageChange> mObservers = new ArrayList<>();

    public void registerObserver(OnMessageChange observer) {
        mObservers.add(observer);
    }

    public void unregisterObserver(OnMessageChange observer) {
        mObservers.remove(observer);
    }

    public void notifyChanged(String session) {
        for (OnMessageChange observer : new ArrayList<>(mObservers)) {
            observer.onChanged(session);
        }
    }
}
