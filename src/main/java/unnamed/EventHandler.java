/*
 * Routes messages to one of three targets chosen by kind: dialog clicks and dismissals (0), state
 * events of a MapAnimator (1), or a refresh of a RefreshTarget (any other kind). The target is
 * held weakly, so queued messages don't keep it alive. For kind 1, postEvent queues events and
 * handleMessage runs them on the handler's thread. There, start (3) and stop (0) flip the
 * animator's running flag, which gates the other events.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventHandler extends Handler {
  public final int kind;
  public WeakReference reference;

  /**
   * Sets kind 2, which handleMessage's default branch serves with refresh(true).
   */
  public EventHandler(RefreshTarget activity) {
    kind=2;
    this.reference = new WeakReference(activity);
  }

  public EventHandler(int kind) {
    this.kind=kind;
  }

  public void postEvent(int type) {
    MapAnimator movement = (MapAnimator)this.reference.get();
    if (movement != null) {
      if (type == 0) {
        boolean clear = false;
        // A stop while the animator is idle, with a start (3) or forward (2) still queued, only
        // removes those events. For example, if the animator is idle with 3 pending, postEvent(0)
        // removes it and sends nothing, so the animator never starts. Otherwise the pending 2 and
        // 3 are removed and the stop is sent.
        if (!movement.running && (this.hasMessages(3) || this.hasMessages(2))) {
          clear = true;
        }

        this.removeMessages(3);
        this.removeMessages(2);
        if (clear) {
          return;
        }
      }

      Message msg = new Message();
      msg.what = type;
      this.sendMessage(msg);
    }

  }

  @Override
  public final void handleMessage(Message msg) {
    switch(kind) {
      case 0:
        switch (msg.what) {
          // The button constants are negative, so they don't clash with dismiss code 1; msg.obj
          // holds the listener and the referent is passed as the dialog.
          case DialogInterface.BUTTON_POSITIVE:
          case DialogInterface.BUTTON_NEGATIVE:
          case DialogInterface.BUTTON_NEUTRAL:
            DialogInterface.OnClickListener onClickListener = (DialogInterface.OnClickListener) msg.obj;
            onClickListener.onClick((DialogInterface) reference.get(), msg.what);
            break;
          case 1 :        // dismiss the dialog
            DialogInterface dialog = (DialogInterface)msg.obj;
            dialog.dismiss();
            break;
        }
        break;
      case 1:
        MapAnimator animator = (MapAnimator)this.reference.get();
        if (animator != null) {
          switch(msg.what) {
            case 0:
              CopyOnWriteArrayList receivers = animator.valueReceivers;
              // Stop runs once: it clears running and pushes the current value to each receiver,
              // and a repeated stop finds running already false.
              if (animator.running) {
                animator.running = false;
                if (!receivers.isEmpty()) {
                  Iterator iterator = receivers.iterator();

                  while(iterator.hasNext()) {
                    ((MapAnimator)iterator.next()).applyValue(animator.value);
                  }
                }
              }
              break;
            case 1:
              CopyOnWriteArrayList endListeners = animator.endListeners;
              if (!endListeners.isEmpty() && !animator.running) {
                Iterator iterator = endListeners.iterator();

                while(iterator.hasNext()) {
                  AnimationEndListener animationEnd = (AnimationEndListener)iterator.next();
                  animationEnd.onAnimationEnd();
                }
              }
              break;
            case 2:
              CopyOnWriteArrayList forwardTargets = animator.forwardTargets;
              // Forwarding re-posts event 2 on each target's own handler, so it cascades down that
              // target's own forward targets.
              if (!forwardTargets.isEmpty() && !animator.running) {
                Iterator iterator = forwardTargets.iterator();

                while(iterator.hasNext()) {
                  MapAnimator animation = (MapAnimator)iterator.next();
                  EventHandler eventHandler = animation.handler;
                  eventHandler.postEvent(2);
                }
              }
              break;
            case 3:
              CopyOnWriteArrayList startListeners = animator.startListeners;
              // Start sets running and notifies start listeners once; end and forward events are
              // ignored until a stop clears it.
              if (!animator.running) {
                animator.running = true;
                if (!startListeners.isEmpty()) {
                  Iterator iterator = startListeners.iterator();

                  while(iterator.hasNext()) {
                    AnimationStartListener animationStart = (AnimationStartListener)iterator.next();
                    animationStart.onAnimationStart();
                  }
                }
              }
          }

          return;
        }
        break;
      default:
        RefreshTarget activity = (RefreshTarget)this.reference.get();
        if (activity != null) {
          activity.refresh(true);
        }
    }

  }
}
