// Stand-in for the camera library's direct executor: runs each task on the calling thread.
package core;

import java.util.concurrent.Executor;

public class TaskExecutor implements Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
