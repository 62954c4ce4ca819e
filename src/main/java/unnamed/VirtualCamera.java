package unnamed;

import java.util.ArrayList;

/**
 * Camera handle that wraps another one: control and info are forwarding wrappers built once at
 * construction, use-case events go to the given listener, and the state observable comes straight
 * from the wrapped camera.
 */
public final class VirtualCamera implements CameraHandle {

    public final CameraHandle delegate;
    public final UseCaseListener listener;
    public final ForwardingCameraControl sessionState;
    public final ForwardingCameraInfo streamConfig;

    public VirtualCamera(CameraHandle cameraInterface,
            UseCaseListener listener,
            ControlConfig useCases) {
        this.delegate = cameraInterface;
        this.listener = listener;
        // The control wrapper is given the use-case configuration, and getControl hands out this
        // one instance every time.
        this.sessionState = new ForwardingCameraControl(cameraInterface.getControl(), useCases);
        this.streamConfig = new ForwardingCameraInfo(cameraInterface.getInfo());
    }

    @Override
    public void onUseCaseActive(CameraUseCase useCase) {
        // Each use-case event passes the ThreadChecks.verifyThread check before the listener is
        // called.
        ThreadChecks.verifyThread();
        listener.onUseCaseActive(useCase);
    }

    @Override
    public void onUseCaseInactive(CameraUseCase useCase) {
        ThreadChecks.verifyThread();
        listener.onUseCaseInactive(useCase);
    }

    @Override
    public void onUseCaseReset(CameraUseCase useCase) {
        ThreadChecks.verifyThread();
        listener.onUseCaseReset(useCase);
    }

    @Override
    public void onUseCaseUpdated(CameraUseCase useCase) {
        ThreadChecks.verifyThread();
        listener.onUseCaseUpdated(useCase);
    }

    @Override
    public void attachUseCases(ArrayList useCases) {
        // Use cases cannot be attached or detached through this handle; both calls always throw.
        throw new UnsupportedOperationException("Operation not supported by VirtualCamera.");
    }

    @Override
    public void detachUseCases(ArrayList useCases) {
        throw new UnsupportedOperationException("Operation not supported by VirtualCamera.");
    }

    @Override
    public CameraInfoHandle getInfo() {
        return streamConfig;
    }

    @Override
    public CameraControlHandle getControl() {
        return sessionState;
    }

    @Override
    public StateObservable getStateObservable() {
        return delegate.getStateObservable();
    }

    @Override
    public boolean hasTransform() {
        // Always reports no transform.
        return false;
    }
}
