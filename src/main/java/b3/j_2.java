package b3;

import com.torravik.jiluyi.MainActivity;

/**
 * Kind 10 is MainActivity's refresh task: onResume posts it and onPause removes it. Each run
 * brings the controls up to date and posts itself again a second later.
 */
public final class j_2 implements Runnable {
    public final int kind;
    public final Object target;

    public j_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        MainActivity activity = (MainActivity) target;
        activity.updateControls();
        activity.mainHandler.postDelayed(this, 1000L);
    }
}
