// Stand-in for the cocos2d-android engine (not the real library): hands the view's touches on.
// Targeted delegates are offered a new pointer in order of priority; each one whose
// ccTouchesBegan returns true claims it, and a swallowing one keeps it from the rest. Moves and
// ends of a pointer go to its claimers; pointers no one claimed go to the standard delegates.
package org.cocos2d.events;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.cocos2d.protocols.CCTouchDelegateProtocol;

public class CCTouchDispatcher {
    private static final CCTouchDispatcher shared_ = new CCTouchDispatcher();

    private static class Handler {
        final CCTouchDelegateProtocol delegate;
        final int priority;
        final boolean swallows;

        Handler(CCTouchDelegateProtocol delegate, int priority, boolean swallows) {
            this.delegate = delegate;
            this.priority = priority;
            this.swallows = swallows;
        }
    }

    private final List<Handler> targeted_ = new ArrayList<Handler>();
    private final List<Handler> standard_ = new ArrayList<Handler>();
    private final Map<Integer, List<CCTouchDelegateProtocol>> claims_ = new HashMap<Integer, List<CCTouchDelegateProtocol>>();
    private boolean dispatchEvents_ = true;

    public static CCTouchDispatcher sharedDispatcher() {
        return shared_;
    }

    public void addTargetedDelegate(CCTouchDelegateProtocol delegate, int priority, boolean swallows) {
        add(targeted_, new Handler(delegate, priority, swallows));
    }

    public void addDelegate(CCTouchDelegateProtocol delegate, int priority) {
        add(standard_, new Handler(delegate, priority, false));
    }

    private void add(List<Handler> list, Handler handler) {
        removeDelegate(handler.delegate);
        int at = list.size();
        while (at > 0 && list.get(at - 1).priority > handler.priority) {
            at--;
        }
        list.add(at, handler);
    }

    public void removeDelegate(CCTouchDelegateProtocol delegate) {
        for (List<Handler> list : List.of(targeted_, standard_)) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).delegate == delegate) {
                    list.remove(i);
                }
            }
        }
        for (List<CCTouchDelegateProtocol> claimers : claims_.values()) {
            claimers.remove(delegate);
        }
    }

    public void removeAllDelegates() {
        targeted_.clear();
        standard_.clear();
        claims_.clear();
    }

    public void setDispatchEvents(boolean dispatchEvents) {
        dispatchEvents_ = dispatchEvents;
    }

    public void onTouchEvent(MotionEvent event) {
        if (!dispatchEvents_) {
            return;
        }
        int id = event.getPointerId(event.getActionIndex());
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
            List<CCTouchDelegateProtocol> claimers = new ArrayList<CCTouchDelegateProtocol>();
            for (Handler handler : new ArrayList<Handler>(targeted_)) {
                if (handler.delegate.ccTouchesBegan(event)) {
                    claimers.add(handler.delegate);
                    if (handler.swallows) {
                        break;
                    }
                }
            }
            if (claimers.isEmpty()) {
                toStandard(delegate -> delegate.ccTouchesBegan(event));
            } else {
                claims_.put(id, claimers);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            boolean unclaimed = false;
            for (int i = 0; i < event.getPointerCount(); i++) {
                List<CCTouchDelegateProtocol> c = claims_.get(event.getPointerId(i));
                if (c == null) {
                    unclaimed = true;
                } else {
                    for (CCTouchDelegateProtocol delegate : new ArrayList<CCTouchDelegateProtocol>(c)) {
                        delegate.ccTouchesMoved(event);
                    }
                }
            }
            if (unclaimed) {
                toStandard(delegate -> delegate.ccTouchesMoved(event));
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
        case MotionEvent.ACTION_CANCEL:
            Predicate<CCTouchDelegateProtocol> end = event.getActionMasked() == MotionEvent.ACTION_CANCEL
                    ? delegate -> delegate.ccTouchesCancelled(event)
                    : delegate -> delegate.ccTouchesEnded(event);
            List<CCTouchDelegateProtocol> ended = claims_.remove(id);
            if (ended != null) {
                for (CCTouchDelegateProtocol delegate : ended) {
                    end.test(delegate);
                }
            } else {
                toStandard(end);
            }
            break;
        default:
            break;
        }
    }

    // The standard delegates in turn, until one handles it.
    private void toStandard(Predicate<CCTouchDelegateProtocol> call) {
        for (Handler handler : new ArrayList<Handler>(standard_)) {
            if (call.test(handler.delegate)) {
                break;
            }
        }
    }
}
