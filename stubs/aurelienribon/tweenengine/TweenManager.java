// Stand-in for the Universal Tween Engine 6.3 (aurelienribon.tweenengine, not served by any registry):
// keeps the running tweens and advances them by the time given to update.
package aurelienribon.tweenengine;

import java.util.ArrayList;

public class TweenManager {
    private final ArrayList<BaseTween<?>> objects = new ArrayList<BaseTween<?>>();

    /**
     * Unlike the Tween Engine, adding never starts the tween here.
     */
    public synchronized TweenManager add(BaseTween<?> object) {
        if (!objects.contains(object)) {
            objects.add(object);
        }
        return this;
    }

    public void update(float delta) {
        ArrayList<BaseTween<?>> running;
        synchronized (this) {
            running = new ArrayList<BaseTween<?>>(objects);
        }
        for (BaseTween<?> tween : running) {
            tween.update(delta);
        }
        synchronized (this) {
            for (int i = objects.size() - 1; i >= 0; i--) {
                if (objects.get(i).isFinished()) {
                    objects.remove(i);
                }
            }
        }
    }

    public synchronized void killAll() {
        for (BaseTween<?> tween : objects) {
            tween.kill();
        }
        objects.clear();
    }
}
