/*
 * Implements ow with two entry points: execute passes camera.a(cameraId), wrapped by wh1.b, to
 * Preconditions2.Y together with a NotificationPayload around an ib(10) and the executor given at
 * construction, while executeAsync hands a CameraInfo holding this task to AppHelpers.s.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class CapturePipelineTask implements ow {
    public final qv camera;
    public final Executor executor;
    public final int cameraId;

    public CapturePipelineTask(qv camera, SerialExecutor executor, int cameraId) {
        this.camera = camera;
        this.executor = executor;
        this.cameraId = cameraId;
    }

    @Override
    public final ta2 execute() {
        IoUtil.O(3, "Camera2CapturePipeline");

        wh1 sameThreadExecutor = wh1.b(camera.a(cameraId));
        ib transform =
                new ib(10);

        return Preconditions2.Y(sameThreadExecutor, new NotificationPayload(0, transform), executor);
    }

    @Override
    public final ta2 executeAsync() {
        return AppHelpers.s(new CameraInfo(5, this));
    }
}
